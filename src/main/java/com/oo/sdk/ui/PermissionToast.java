/*
 * Shows the SDK's permission message, a string resource found by name, as a long Toast on the
 * given Activity.
 */
package com.oo.sdk.ui;

import android.app.Activity;
import android.widget.Toast;

import com.oo.sdk.utils.IdentifierGetter;

public class PermissionToast {
    public static void showPermissionMsg(Activity activity) {
        Toast.makeText(activity, IdentifierGetter.getStringIdentifier(activity, "oo_permission_msg"),
                Toast.LENGTH_LONG).show();
    }
}
