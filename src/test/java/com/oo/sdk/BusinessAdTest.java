/*
 * Drives BusinessAd through its public calls and checks three kinds of evidence: callback names
 * caught by recording listeners, messages logged under LogUtil.TAG by the SDK and the channel, and
 * the per-day request counters. @Before builds a fresh Activity and calls init on it each time.
 * Tests that depend on fields such as touchScreenCnt or lastShowInsertTime set those fields
 * themselves before acting.
 */
package com.oo.sdk;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.oo.sdk.channel.m233.ChannelProxy;
import com.oo.sdk.proxy.listener.IBannerProxyListener;
import com.oo.sdk.proxy.listener.IExitProxyListener;
import com.oo.sdk.proxy.listener.IFullVideoProxyListener;
import com.oo.sdk.proxy.listener.IInitSDKListener;
import com.oo.sdk.proxy.listener.IInsertProxyListener;
import com.oo.sdk.proxy.listener.ILoginProxyListener;
import com.oo.sdk.proxy.listener.INativeBannerProxyListener;
import com.oo.sdk.proxy.listener.INativeInsertProxyListener;
import com.oo.sdk.proxy.listener.IPayProxyListener;
import com.oo.sdk.proxy.listener.IRewardProxyListener;
import com.oo.sdk.ui.AdDialog;
import com.oo.sdk.utils.DateUtils;
import com.oo.sdk.utils.IdentifierGetter;
import com.oo.sdk.utils.LogUtil;
import com.oo.sdk.utils.SharedPreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Each job called as a game calls it: a Robolectric activity, the shipped assets and the m233
 * stand-in channel, with the main looper run by hand.
 */
@RunWith(RobolectricTestRunner.class)
public class BusinessAdTest {
    /**
     * Every call below goes through this object; the channel behind it is whatever init selected,
     * which the first test expects to be the m233 ChannelProxy.
     */
    private final BusinessAd ad = BusinessAd.getInstance();
    /**
     * Names of listener callbacks in arrival order. Assertions compare whole lists, so an extra or
     * reordered callback fails the test.
     */
    private final List<String> calls = new ArrayList<>();
    private Activity activity;

    @Before
    public void initSdk() {
        // setup() takes the Activity through create, start and resume, so it has a content view
        // for init to add the left button to.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ad.init(activity);
        // idleFor(0) runs the main-looper tasks due now without moving the clock, so callbacks
        // posted by init finish while delayed jobs, such as the 5 s banner, stay pending.
        idleFor(0);
    }

    /** A listener that records the name of each callback it gets. */
    private <T> T listener(Class<T> type) {
        // A dynamic proxy implements any listener interface. Every method, whatever its arguments,
        // just appends its name and returns null, which works because all listener methods return
        // void.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
                (proxy, method, args) -> {
                    calls.add(method.getName());
                    return null;
                }));
    }

    private static void idleFor(long millis) {
        // Advances the paused main looper's clock by millis and runs each task that falls due.
        // Delays below are checked by stepping to one millisecond short and then one more.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static List<String> logs() {
        // Only messages tagged LogUtil.TAG are kept; the tests expect the m233 channel's messages
        // under that tag too.
        return ShadowLog.getLogsForTag(LogUtil.TAG).stream().map(log -> log.msg).collect(Collectors.toList());
    }

    private static long countLogs(String msg) {
        // Exact match on the whole message, so "m233 show insert" does not also count "m233 show
        // insert failed: not loaded".
        return logs().stream().filter(msg::equals).count();
    }

    private long requests(String counter) {
        // Today's count for one counter name; RulesTest shows that a counter starts again on
        // another day.
        return SharedPreferencesUtils.getAdsRequestCount(activity, counter);
    }

    @Test
    public void appStartCreatesTheChannelProxyAndInitsIt() {
        // attachInit, then applicationInit with the Application context; the test expects the m233
        // ChannelProxy, exactly one onInitSuccess and the channel's own attachInit log.
        ad.attachInit(activity);
        ad.applicationInit(activity.getApplication(), listener(IInitSDKListener.class));
        idleFor(0);
        assertTrue(ad.getProxy() instanceof ChannelProxy);
        assertEquals(List.of("onInitSuccess"), calls);
        assertTrue(logs().contains("m233 attachInit"));
    }

    @Test
    public void initLoadsTheAdsAddsTheLeftButtonAndShowsTheBanner5sLater() {
        // init, run in @Before, is expected to leave both a reward and a full video loaded.
        assertTrue(ad.isReadyReward() && ad.isReadyFullVideo());
        // The left button is expected as the first child of android.R.id.content, with the
        // oo_left_btn string as its text.
        Button leftBtn = (Button) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(activity.getString(IdentifierGetter.getStringIdentifier(activity, "oo_left_btn")),
                leftBtn.getText().toString());
        // LoadingUtils wires this tap to BusinessAd.privacy, which should reach the channel and
        // log "m233 privacy".
        leftBtn.performClick();
        idleFor(0);
        assertTrue(logs().contains("m233 privacy"));

        // The listener is set after init but before the banner delay ends, so it still receives
        // the show.
        ad.setBannerListener(listener(IBannerProxyListener.class));
        // The banner is expected exactly 5000 ms after init: at 4999 ms no callback has come, and
        // one more millisecond brings onBannerShow.
        idleFor(4999);
        assertEquals(List.of(), calls);
        idleFor(1);
        assertEquals(List.of("onBannerShow"), calls);
    }

    @Test
    public void bannersShowAndHide() {
        ad.setBannerListener(listener(IBannerProxyListener.class));
        ad.setNativeBannerListener(listener(INativeBannerProxyListener.class));
        ad.showBanner();
        ad.hideBanner();
        ad.showNativeBanner();
        ad.hideNativeBanner();
        // All four calls are queued before the looper runs, and their callbacks must arrive in
        // call order.
        idleFor(0);
        assertEquals(List.of("onBannerShow", "onBannerClose", "onNativeBannerShow", "onNativeBannerClose"), calls);
    }

    @Test
    public void showInsertWaitsOutTheCoolTime() throws Exception {
        IInsertProxyListener insertListener = listener(IInsertProxyListener.class);
        // Right after init the cool time is still running, so this first show is refused.
        ad.showInsert(insertListener);
        idleFor(0);
        assertEquals("init starts the cool time", List.of("onInsertShowFailed"), calls);

        // Setting the private lastShowInsertTime to 0 makes the last show look long past, so the
        // cool time has run out. The field is named by a string, so renaming it in BusinessAd
        // breaks this test at run time, not at compile time.
        Field lastShow = BusinessAd.class.getDeclaredField("lastShowInsertTime");
        lastShow.setAccessible(true);
        lastShow.setLong(ad, 0);
        // isCanPlayInsert is true before a show and false right after, so a successful show starts
        // the cool time again.
        assertTrue(ad.isCanPlayInsert());
        ad.showInsert(insertListener);
        idleFor(0);
        assertFalse(ad.isCanPlayInsert());

        // This third call falls inside the new cool time. It fails and is not counted, so only the
        // one shown insert is in the Insert counter.
        ad.showInsert(insertListener);
        idleFor(0);
        assertEquals(1, requests("Insert"));

        // With the cool time cleared again and isNativeInter set, the insert still reaches the
        // same listener as onInsertShow and onInsertClose.
        lastShow.setLong(ad, 0);
        ad.isNativeInter = true;
        ad.showInsert(insertListener);
        idleFor(0);
        // Expected sequence: refused after init, shown and closed, refused in the cool time, then
        // shown and closed again.
        assertEquals(List.of("onInsertShowFailed", "onInsertShow", "onInsertClose", "onInsertShowFailed",
                "onInsertShow", "onInsertClose"), calls);

        // 95 s of looper time should log the timed-insert line ending in 90000 twice. The message
        // is matched exactly, so changing its text or the 90000 figure breaks the test.
        idleFor(95_000);
        assertEquals("a timed insert refused by the cool time schedules the next", 2,
                countLogs("定时插屏广告时长：90000"));
    }

    @Test
    public void dailyCapStopsInsertsAndVideos() {
        // showInsertNoCD skips the cool time, so it shows right after init and adds one Insert
        // request.
        ad.showInsertNoCD(listener(IInsertProxyListener.class));
        idleFor(0);
        assertEquals(List.of("onInsertShow", "onInsertClose"), calls);
        assertEquals(1, requests("Insert"));

        // Writes 1000 into both counters under today's date in the "data" preferences, the file
        // and keys RulesTest also uses, so the day is not treated as new. commit() writes before
        // the next calls read the counters.
        activity.getSharedPreferences("data", 0).edit().putLong("Insert", 1000).putLong("Video", 1000)
                .putString("time", DateUtils.DateToStr(new Date())).commit();
        ad.showInsertNoCD(listener(IInsertProxyListener.class));
        ad.showFullVideo(listener(IFullVideoProxyListener.class));
        ad.showFullVideoNoCD(listener(IFullVideoProxyListener.class));
        idleFor(0);
        // Only the insert reports a failure; when capped, the two full-video calls are expected to
        // produce no callback at all.
        assertEquals(List.of("onInsertShow", "onInsertClose", "onInsertShowFailed"), calls);
    }

    @Test
    public void timedInsertsShowEvery60sAnd1sAfterAClose() {
        // showTimerInsert shows once at once; the next timed attempt is expected exactly 60000 ms
        // later. By then the channel has no insert loaded, so it logs the not-loaded failure
        // instead of a show.
        ad.showTimerInsert();
        idleFor(0);
        assertEquals(1, countLogs("m233 show insert"));
        idleFor(59_999);
        assertEquals(0, countLogs("m233 show insert failed: not loaded"));
        idleFor(1);
        assertEquals(1, countLogs("m233 show insert failed: not loaded"));

        // showInstertOnClose is expected to try again exactly 1000 ms later, raising the
        // not-loaded count from 1 to 2.
        ad.showInstertOnClose();
        idleFor(999);
        assertEquals(1, countLogs("m233 show insert failed: not loaded"));
        idleFor(1);
        assertEquals(2, countLogs("m233 show insert failed: not loaded"));
    }

    @Test
    public void nativeInsertShowsOncePerLoad() {
        INativeInsertProxyListener nativeInsertListener = listener(INativeInsertProxyListener.class);
        // Show, show again without a load, showLoadInsert, then show: each load allows one show,
        // giving show and close, a failure, then show and close.
        ad.showNativeInsert(nativeInsertListener);
        ad.showNativeInsert(nativeInsertListener);
        ad.showLoadInsert();
        ad.showNativeInsert(nativeInsertListener);
        idleFor(0);
        assertEquals(List.of("onNativeInsertShow", "onNativeInsertClose", "onNativeInsertShowFailed",
                "onNativeInsertShow", "onNativeInsertClose"), calls);
    }

    @Test
    public void rewardShowsWhenReadyAndOtherwiseLoads() {
        IRewardProxyListener rewardListener = listener(IRewardProxyListener.class);
        // A ready reward shows, verifies and closes, and then is no longer ready.
        ad.showReward(rewardListener);
        idleFor(0);
        assertEquals(List.of("onRewardShow", "onRewardVerify", "onRewardClose"), calls);
        assertFalse(ad.isReadyReward());

        // Showing while not ready gives no callback, so there are still 3 calls. It starts a load,
        // so the reward is ready again.
        ad.showReward(rewardListener);
        idleFor(0);
        assertEquals(3, calls.size());
        assertTrue(ad.isReadyReward());

        // A show followed at once by loadReward still leaves a reward ready.
        ad.showReward(rewardListener);
        ad.loadReward();
        idleFor(0);
        assertTrue(ad.isReadyReward());
    }

    @Test
    public void fullVideosShowAndCountInTheVideoCounter() {
        IFullVideoProxyListener videoListener = listener(IFullVideoProxyListener.class);
        // Showing uses up the full video, and loadFullVideo makes it ready again.
        ad.showFullVideo(videoListener);
        idleFor(0);
        assertEquals(List.of("onFullVideoShow", "onFullVideoClose"), calls);
        assertFalse(ad.isReadyFullVideo());
        ad.loadFullVideo();
        idleFor(0);
        assertTrue(ad.isReadyFullVideo());

        // showFullVideoNoCD goes through as well, and both shows count in the Video counter,
        // giving 2.
        ad.showFullVideoNoCD(videoListener);
        idleFor(0);
        assertEquals(List.of("onFullVideoShow", "onFullVideoClose", "onFullVideoShow", "onFullVideoClose"), calls);
        assertEquals(2, requests("Video"));
    }

    @Test
    public void nativeAdShowsOncePerLoad() {
        // Show, show without a load, load, show: two shows and one not-loaded failure in the log.
        ad.showNative();
        ad.showNative();
        ad.loadNative();
        ad.showNative();
        idleFor(0);
        assertEquals(2, countLogs("m233 show native"));
        assertEquals(1, countLogs("m233 show native failed: not loaded"));
    }

    @Test
    public void rewardButtonOpensTheDialogWhoseButtonShowsTheReward() {
        // btn_icon_1 is the reward button's id, resolved by name like every SDK resource.
        int btnId = IdentifierGetter.getIDIndentifier(activity, "btn_icon_1");
        // With a null listener a button still appears after 7000 ms and a tap opens a dialog. The
        // test only needs this not to throw, and dismisses that dialog.
        ad.addRewardBtn(activity, null);
        idleFor(7000);
        activity.findViewById(btnId).performClick();
        ShadowDialog.getLatestDialog().dismiss();

        ad.addRewardBtn(activity, listener(IRewardProxyListener.class));
        idleFor(7000);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Two buttons are now in the content view. The last child is searched because an id lookup
        // from the root would find the first button, the one added with the null listener.
        View rewardBtn = content.getChildAt(content.getChildCount() - 1).findViewById(btnId);
        rewardBtn.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AdDialog && dialog.isShowing());

        // Tapping the dialog's button should close the dialog and run a full reward through the
        // listener given to addRewardBtn.
        dialog.findViewById(IdentifierGetter.getIDIndentifier(activity, "oo_dialog_btn")).performClick();
        idleFor(0);
        assertFalse(dialog.isShowing());
        assertEquals(List.of("onRewardShow", "onRewardVerify", "onRewardClose"), calls);

        // isShowRewardBtn(activity, false) is expected to set the button GONE, not just INVISIBLE.
        ad.isShowRewardBtn(activity, false);
        assertEquals(View.GONE, rewardBtn.getVisibility());
    }

    @Test
    public void permissionMessageIsALongToast() {
        ad.showPermissionMsg(activity);
        // The text is compared with the string resource and the duration with LENGTH_LONG, as
        // PermissionToast shows it.
        assertEquals(activity.getString(IdentifierGetter.getStringIdentifier(activity, "oo_permission_msg")),
                ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
    }

    @Test
    public void accountCallsReachTheChannel() {
        // The m233 channel is expected to log in, exit, fail the payment of 600 and report no
        // root.
        ad.login(activity, listener(ILoginProxyListener.class));
        ad.exit(activity, listener(IExitProxyListener.class));
        ad.pay(activity, "coins", 600, listener(IPayProxyListener.class));
        idleFor(0);
        assertEquals(List.of("onLoginSuccess", "onExit", "onPayFailed"), calls);
        assertFalse(ad.checkRoot(activity));
    }

    @Test
    public void touchClickAdFiresOnTheFifthTapOnly() {
        // Reset first so earlier taps do not shift the count. With the shipped
        // mistakeClickScreenCnt of 5, taps 1 to 4 do nothing and the fifth shows fullVideoNoCD,
        // adding one Video request.
        ad.touchScreenCnt = 0;
        for (int i = 0; i < 4; i++) {
            ad.showTouchClickAd();
        }
        idleFor(0);
        assertEquals(0, requests("Video"));
        ad.showTouchClickAd();
        idleFor(0);
        assertEquals(1, countLogs("m233 show fullVideoNoCD"));
        assertEquals(1, requests("Video"));
    }

    @Test
    public void mistakeRewardAdsShowTheRewardByChance() {
        // Each pass shows the reward only by chance. The loop stops as soon as a show uses up the
        // reward, and the assert after it needs at least one hit in 100 tries.
        for (int i = 0; i < 100 && ad.isReadyReward(); i++) {
            ad.showMistakeNormalRewardAd();
            idleFor(0);
        }
        assertFalse(ad.isReadyReward());
        // Reloaded so the frequent variant starts from a ready reward.
        ad.loadReward();
        idleFor(0);
        for (int i = 0; i < 100 && ad.isReadyReward(); i++) {
            ad.showMistakeFrequentlyRewardAd();
            idleFor(0);
        }
        assertFalse(ad.isReadyReward());
    }

    @Test
    public void configReadsGiveTheShippedValueOrTheDefault() {
        // mistakeClickScreenCnt is 5 and openBanner is true in the shipped config. noSuchKey is
        // absent, so the caller's default comes back, both 7 and true.
        assertEquals(5, ad.getConfigInt("mistakeClickScreenCnt", 0));
        assertEquals(7, ad.getConfigInt("noSuchKey", 7));
        assertTrue(ad.getConfigBoolean("openBanner", false));
        assertTrue(ad.getConfigBoolean("noSuchKey", true));
    }

    @Test
    public void lifecycleReachesAnalyticsAndTheChannelsActivity() {
        ad.onResume(activity);
        ad.onPause(activity);
        ad.onActivityResult(activity, 7, Activity.RESULT_OK, null);
        idleFor(0);
        // Two entries are expected under the MobclickAgent tag, one each for resume and pause. The
        // channel logs its own three calls, with request code 7 and RESULT_OK as -1.
        assertEquals(2, ShadowLog.getLogsForTag("MobclickAgent").size());
        assertTrue(logs().containsAll(List.of("m233 onResume", "m233 onPause", "m233 onActivityResult 7 -1")));
    }
}
