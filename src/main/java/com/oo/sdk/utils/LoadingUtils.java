package com.oo.sdk.utils;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.oo.sdk.BusinessAd;

public class LoadingUtils {
    /**
     * Puts the game's left button on the left edge of the content view. A tap opens the privacy
     * page of the channel.
     */
    public static void addGameLeftBtn(final Activity activity) {
        View leftBtn = activity.getLayoutInflater()
                .inflate(IdentifierGetter.getLayoutIndentifier(activity, "oo_game_left_btn"), null);
        leftBtn.setOnClickListener(view -> BusinessAd.getInstance().privacy(activity));
        activity.addContentView(leftBtn, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.CENTER_VERTICAL));
    }
}
