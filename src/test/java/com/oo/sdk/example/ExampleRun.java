package com.oo.sdk.example;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import com.oo.sdk.utils.IdentifierGetter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/**
 * Plays the example game under Robolectric and prints the log: the SDK starts, the banner shows
 * after 5 s, the reward button appears after 7 s, and the player taps it and the dialog's button.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {
    @Test
    public void play() {
        ShadowLog.stream = System.out;
        ActivityController<ExampleActivity> game = Robolectric.buildActivity(ExampleActivity.class).setup();
        ExampleActivity activity = game.get();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(8));

        activity.findViewById(IdentifierGetter.getIDIndentifier(activity, "btn_icon_1")).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println("AdDialog showing: " + dialog.isShowing());
        dialog.findViewById(IdentifierGetter.getIDIndentifier(activity, "oo_dialog_btn")).performClick();
        shadowOf(getMainLooper()).idle();
        game.pause();
        shadowOf(getMainLooper()).idle();
    }
}
