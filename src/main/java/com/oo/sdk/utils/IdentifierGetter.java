package com.oo.sdk.utils;

import android.content.Context;

/**
 * Looks up the SDK's resources by name, so that it needs no R class of its own.
 */
public class IdentifierGetter {
    public static int getLayoutIndentifier(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getIDIndentifier(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getStyleIdentifier(Context context, String name) {
        return getIdentifier(context, name, "style");
    }

    public static int getStringIdentifier(Context context, String name) {
        return getIdentifier(context, name, "string");
    }

    private static int getIdentifier(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
