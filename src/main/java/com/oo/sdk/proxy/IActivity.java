/*
 * Lifecycle hooks a channel adapter gets from the game's Activity: resume, pause and activity
 * results.
 */
package com.oo.sdk.proxy;

import android.app.Activity;
import android.content.Intent;

public interface IActivity {
    void onResume(Activity activity);

    void onPause(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
