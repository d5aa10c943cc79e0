/*
 * Shows the calls a game screen makes into BusinessAd and where each goes: init and the reward
 * button in onCreate, resume and pause in the matching lifecycle methods, and every touch-down
 * passed on for the tap-count ad.
 */
package com.oo.sdk.example;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;

import com.oo.sdk.BusinessAd;
import com.oo.sdk.proxy.listener.IRewardProxyListener;

/**
 * A game screen as a game writes it: it starts the SDK, offers the reward button, and forwards
 * its lifecycle and the player's taps.
 */
public class ExampleActivity extends Activity {
    private static final String TAG = "ExampleGame";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init comes first, so the SDK is set up before the reward button is asked for.
        BusinessAd.getInstance().init(this);
        BusinessAd.getInstance().addRewardBtn(this, new IRewardProxyListener() {
            @Override
            public void onRewardShow() {
                Log.i(TAG, "reward video shows");
            }

            @Override
            public void onRewardClose() {
                Log.i(TAG, "reward video closed");
            }

            @Override
            public void onRewardShowFailed(int code, String msg) {
                Log.i(TAG, "no reward video: " + msg);
            }

            @Override
            public void onRewardVerify() {
                // Only onRewardVerify grants coins; a show or close alone gives nothing.
                Log.i(TAG, "player earns 100 coins");
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        BusinessAd.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        BusinessAd.getInstance().onPause(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN counts, so one tap with its moves and release adds one to the count,
        // not several.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            BusinessAd.getInstance().showTouchClickAd();
        }
        // The event still goes on to the views, so the game's own touch handling is unchanged.
        return super.dispatchTouchEvent(event);
    }
}
