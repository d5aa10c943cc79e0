/*
 * A themed Dialog whose layout and button are found by resource name in onCreate. The button's
 * handler does nothing but call the constructor's listener, so dismissing the dialog and showing
 * the video are up to that listener.
 */
package com.oo.sdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.oo.sdk.utils.IdentifierGetter;

/**
 * Offers the player a video for a reward; the button hands the choice to the listener.
 */
public class AdDialog extends Dialog {
    private final IAdClickListener adClickListener;

    public interface IAdClickListener {
        void OnClick();
    }

    public AdDialog(Context context, int themeResId, IAdClickListener adClickListener) {
        super(context, themeResId);
        this.adClickListener = adClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come first, or findViewById below finds no button and returns null.
        setContentView(IdentifierGetter.getLayoutIndentifier(getContext(), "oo_ad_dialog"));
        findViewById(IdentifierGetter.getIDIndentifier(getContext(), "oo_dialog_btn"))
                .setOnClickListener(view -> adClickListener.OnClick());
    }
}
