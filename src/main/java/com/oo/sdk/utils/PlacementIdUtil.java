package com.oo.sdk.utils;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class PlacementIdUtil {
    private static final String PLACEMENTS_FILE = "oo_placements.json";

    /**
     * The flat placements object of the assets; empty when it cannot be read.
     */
    public static Map<String, String> getOtherPlacements(Context context) {
        Map<String, String> placements = new HashMap<>();
        JSONObject json = readAssetJson(context, PLACEMENTS_FILE);
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            placements.put(key, json.optString(key));
        }
        return placements;
    }

    /**
     * Parses a JSON object from the assets; an empty object when it is missing or malformed.
     */
    public static JSONObject readAssetJson(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            LogUtil.e("读取" + fileName + "失败: " + e);
            return new JSONObject();
        }
    }
}
