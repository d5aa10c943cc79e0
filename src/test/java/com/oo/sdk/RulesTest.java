/*
 * Tests the rules directly on their classes, using Robolectric's application context and no
 * Activity.
 */
package com.oo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.oo.sdk.config.ConfigParser;
import com.oo.sdk.factory.ProxyFactory;
import com.oo.sdk.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The rules under the jobs: the daily request counters, the mistouch chance and the channel lookup.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void requestCountersCountUpAndStartAgainOnAnotherDay() {
        // Two Insert adds read back as 2; the Video add goes to a separate counter.
        SharedPreferencesUtils.addAdsRequestCount(context, "Insert");
        SharedPreferencesUtils.addAdsRequestCount(context, "Insert");
        SharedPreferencesUtils.addAdsRequestCount(context, "Video");
        assertEquals(2L, (long) SharedPreferencesUtils.getAdsRequestCount(context, "Insert"));

        // Stamping the "data" preferences with an earlier date makes the next add treat the day as
        // new: Insert starts again at 1, and Video, not added to since, reads 0.
        context.getSharedPreferences("data", 0).edit().putString("time", "2022-02-20").commit();
        SharedPreferencesUtils.addAdsRequestCount(context, "Insert");
        assertEquals(1L, (long) SharedPreferencesUtils.getAdsRequestCount(context, "Insert"));
        assertEquals(0L, (long) SharedPreferencesUtils.getAdsRequestCount(context, "Video"));
    }

    @Test
    public void mistouchChanceFollowsTheRateInPercent() {
        ConfigParser config = ConfigParser.getInstance();
        // init loads the shipped config, where buttonMistouchNormalRate must lie between 1 and 99
        // for both outcomes to show up in 1000 draws.
        config.init(context);
        boolean hit = false;
        boolean miss = false;
        for (int i = 0; i < 1000; i++) {
            // A missing key reads 0, and nextInt(100) is never below 0, so this must be false on
            // every draw.
            assertFalse("a missing rate is 0", config.isOpenButtonMistouch("noSuchRate"));
            boolean open = config.isOpenButtonMistouch("buttonMistouchNormalRate");
            hit |= open;
            miss |= !open;
        }
        assertTrue(hit && miss);
    }

    @Test
    public void unknownChannelHasNoProxy() {
        // No class exists for this name, and a null name is refused before any lookup; both give
        // null.
        assertNull(ProxyFactory.getProxy("nosuchchannel"));
        assertNull(ProxyFactory.getProxy(null));
    }
}
