/*
 * Keeps one JSON object of ad settings that init fills from an asset. Every getter reads it
 * through org.json's opt calls, so none throws on a missing or mistyped key. isOpenButtonMistouch
 * adds a random draw to a percentage stored under a key the caller picks.
 */
package com.oo.sdk.config;

import android.content.Context;

import com.oo.sdk.utils.PlacementIdUtil;

import org.json.JSONObject;

import java.util.Random;

/**
 * The ad switches and timings of src/main/assets/oo_config.json. Before init, and for a missing
 * key, the named getters read false or 0.
 */
public class ConfigParser {
    private static final String CONFIG_FILE = "oo_config.json";
    private static final ConfigParser CONFIG_PARSER = new ConfigParser();
    private final Random random = new Random();
    /**
     * Empty rather than null, so getters called before init return their defaults. init swaps in a
     * new object, and an unreadable file also yields an empty one.
     */
    private JSONObject config = new JSONObject();

    private ConfigParser() {
    }

    public static ConfigParser getInstance() {
        return CONFIG_PARSER;
    }

    public void init(Context context) {
        config = PlacementIdUtil.readAssetJson(context, CONFIG_FILE);
    }

    public int getConfigInt(String key, int defValue) {
        return config.optInt(key, defValue);
    }

    public boolean getConfigBoolean(String key, boolean defValue) {
        return config.optBoolean(key, defValue);
    }

    public boolean getTimingOpen() {
        return config.optBoolean("timingOpen");
    }

    public long getTimingTime() {
        return config.optLong("timingTime");
    }

    public boolean getTimingInsertOpen() {
        return config.optBoolean("timingInsertOpen");
    }

    public long getTimingInsertTime() {
        return config.optLong("timingInsertTime");
    }

    public boolean isOpenBanner() {
        return config.optBoolean("openBanner");
    }

    public boolean isOpenInsert() {
        return config.optBoolean("openInsert");
    }

    public boolean isOpenFullScreen() {
        return config.optBoolean("openFullScreen");
    }

    public long getInsertCoolTime() {
        return config.optLong("insertCoolTime");
    }

    public int getMistakeClickScreenCnt() {
        return config.optInt("mistakeClickScreenCnt");
    }

    /**
     * True with the chance in percent (0 to 100) that the key holds.
     */
    public boolean isOpenButtonMistouch(String rateKey) {
        // nextInt(100) draws 0 to 99, so a rate of 30 is true for 30 of the 100 possible draws; 0
        // or a missing key is never true, and 100 always is.
        return random.nextInt(100) < config.optInt(rateKey);
    }
}
