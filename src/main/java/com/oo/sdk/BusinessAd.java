/*
 * Acts as a single app-wide entry point that picks a channel-specific proxy from the "channel"
 * placement and routes ad, account and lifecycle calls to it. Most public methods post their work
 * to a main-looper Handler, so proxy calls and shared fields change in one ordered stream on the
 * main thread. The expected order is applicationInit or attachInit to create the proxy, then init,
 * whose successful SDK start fills the per-format slot fields, preloads them and, 5 s later,
 * starts the timed ads and banner that ConfigParser switches on. Show requests pass ConfigParser
 * switches, a persisted per-kind request count capped at 1000 and, for inserts, a cooldown
 * measured from lastShowInsertTime.
 */
package com.oo.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.oo.sdk.config.ConfigParser;
import com.oo.sdk.factory.ProxyFactory;
import com.oo.sdk.proxy.IAccount;
import com.oo.sdk.proxy.IActivity;
import com.oo.sdk.proxy.IBannerAd;
import com.oo.sdk.proxy.IBaseProxyAd;
import com.oo.sdk.proxy.IFullVideoAd;
import com.oo.sdk.proxy.IInsertAd;
import com.oo.sdk.proxy.INativeAd;
import com.oo.sdk.proxy.INativeBannerAd;
import com.oo.sdk.proxy.INativeInsertAd;
import com.oo.sdk.proxy.IRewardAd;
import com.oo.sdk.proxy.listener.IBannerProxyListener;
import com.oo.sdk.proxy.listener.IExitProxyListener;
import com.oo.sdk.proxy.listener.IFullVideoProxyListener;
import com.oo.sdk.proxy.listener.IInitSDKListener;
import com.oo.sdk.proxy.listener.IInsertProxyListener;
import com.oo.sdk.proxy.listener.ILoginProxyListener;
import com.oo.sdk.proxy.listener.INativeAdProxyListener;
import com.oo.sdk.proxy.listener.INativeBannerProxyListener;
import com.oo.sdk.proxy.listener.INativeInsertProxyListener;
import com.oo.sdk.proxy.listener.IPayProxyListener;
import com.oo.sdk.proxy.listener.IRewardProxyListener;
import com.oo.sdk.ui.AdDialog;
import com.oo.sdk.ui.PermissionToast;
import com.oo.sdk.utils.IdentifierGetter;
import com.oo.sdk.utils.LoadingUtils;
import com.oo.sdk.utils.LogUtil;
import com.oo.sdk.utils.PlacementIdUtil;
import com.oo.sdk.utils.SharedPreferencesUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.Date;

public class BusinessAd {
    /**
     * The only instance, built in the static block below and returned by getInstance.
     */
    private static final BusinessAd BUSINESS_AD;
    /**
     * Set once by whichever of applicationInit or attachInit first finds it null, and never
     * replaced afterwards. If ProxyFactory yields null for the channel, every guarded call below
     * does nothing.
     */
    private IBaseProxyAd proxy;
    /**
     * The slot fields stay null until initAd copies them from the proxy after a successful SDK
     * init. Until then, every show, load and listener call that checks them does nothing.
     */
    private IBannerAd bannerProxyAd;
    private INativeBannerAd nativeBannerProxyAd;
    private INativeAd nativeProxyAd;
    IInsertAd insertProxyAd;
    private INativeInsertAd nativeInsertProxyAd;
    private IRewardAd rewardProxyAd;
    IFullVideoAd fullVideoProxyAd;
    private IFullVideoAd fullVideoNoCDProxyAd;
    /**
     * Assigned inside applicationInit's posted runnable. The request-count reads and writes in the
     * show methods pass it to SharedPreferencesUtils.
     */
    private Context mContext;
    /**
     * Wall-clock milliseconds of the last counted insert. Both initAd and setShowInsert reset it,
     * so the cooldown first runs from SDK init.
     */
    private long lastShowInsertTime=0;
    /**
     * Counts showTouchClickAd calls since the last trigger. It is changed only inside runnables
     * posted to mHandler.
     */
    public int touchScreenCnt = 0;
    /**
     * Written by both applicationInit and init. showTouchClickAd compares it to "m233" to choose
     * which ad to show.
     */
    private String channelName;
    private AdDialog mAdDlg = null;
    private IRewardProxyListener adDlgRewardListener;
    /**
     * Guards ConfigParser.init so that repeated applicationInit calls run it once.
     */
    private boolean initConfig = false;
    public static boolean isPlayReward=false;
    /**
     * The what code of the delayed message that handleMessage turns into a showTimerInsert call.
     */
    private static final int SHOW_INSERT_MSG = 0x108;
    /**
     * 60 000 ms, the delay before the next timed insert after showTimerInsert asks for one or its
     * insert closes.
     */
    private static final long refreshInsertTime = 60 * 1000;

    /**
     * The newest button from addRewardBtn. It stays null until the first 7 s delay ends, and
     * isShowRewardBtn ignores calls before then.
     */
    private ImageButton rewardBtn;


    /**
     * Private, so instances come only from getInstance.
     */
    private BusinessAd() {
    }

    static {
        BUSINESS_AD = new BusinessAd();
    }

    public static BusinessAd getInstance() {
        return BUSINESS_AD;
    }

    /**
     * Boolean.parseBoolean yields false for a missing key or any value other than "true" in any
     * case. A missing placement therefore keeps the standard banner and insert paths.
     */
    boolean isNativeBanner = false;
    boolean isNativeInter = false;
    /**
     * All work runs later on mHandler, so the fields are not yet set when this returns. The
     * listener goes to the channel proxy's applicationInit; nothing here calls it directly.
     */
    public void applicationInit(final Context context, final IInitSDKListener listener) {
        mHandler.post(() -> {
            mContext = context;
            isNativeBanner = Boolean.parseBoolean(PlacementIdUtil.getOtherPlacements(context).get("is_native_banner"));
            isNativeInter = Boolean.parseBoolean(PlacementIdUtil.getOtherPlacements(mContext).get("is_native_inter"));

            String channelName = PlacementIdUtil.getOtherPlacements(context).get("channel");
            this.channelName = channelName;
            // A proxy made earlier, for example by attachInit, is kept, and channel changes after
            // that are ignored.
            if (proxy == null) {
                proxy = ProxyFactory.getProxy(channelName);
            }
            if (proxy != null) {
                proxy.getFormProxy().applicationInit(context, listener);
            }

            if (!initConfig) {
                ConfigParser.getInstance().init(context);
                initConfig = true;
            }
        });
    }

    /**
     * Overload with no listener, used by init for "m233" channels.
     */
    private void applicationInit(final Context context) {
        applicationInit(context, null);
    }

    public IBaseProxyAd getProxy() {
        return proxy;
    }

    /**
     * Reads the channel synchronously, so the "channel" placement must exist. A missing key makes
     * contains throw before anything is posted.
     */
    public void init(final Activity activity) {
        final String channelName = PlacementIdUtil.getOtherPlacements(activity).get("channel");
        this.channelName = channelName;
        // For "m233" channels, applicationInit's runnable is queued before the one below. On the
        // same looper it runs first, so the proxy and flags are ready when the SDK init reads
        // them.
        if (channelName.contains("m233")) {
            applicationInit(activity);
        }

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                LoadingUtils.addGameLeftBtn(activity);
                if (proxy != null) {
                    // The proxy's initSDK reports back through this listener. Only success fills
                    // the slots, preloads and starts the timers.
                    proxy.getFormProxy().initSDK(activity, new IInitSDKListener() {
                        @Override
                        public void onInitSuccess() {
                            // initAd must run before loadAd, because loadAd reads the slot fields
                            // that initAd fills.
                            initAd(activity);
                            loadAd();

                            // ConfigParser switches are read 5000 ms after success, not at init
                            // time.
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (ConfigParser.getInstance().getTimingOpen()) {
                                        startTimerVideo(activity);
                                    }
                                    if (ConfigParser.getInstance().getTimingInsertOpen()) {
                                        startTimerInsertAd(activity);
                                    }

                                    if (ConfigParser.getInstance().isOpenBanner()) {
                                        showBanner();
                                    }

                                }
                            }, 5 * 1000);

                        }

                        // Failure is ignored, so the slots stay null and later ad calls do
                        // nothing.
                        @Override
                        public void onInitFailed(int code, String msg) {

                        }
                    });
                }
            }
        });


    }

    public void addRewardBtn(final Activity activity, final IRewardProxyListener rewardProxyListener) {
        // The button is added 7000 ms later. Each call adds another overlay to the content view,
        // and rewardBtn keeps only the newest button.
        mHandler.postDelayed(() -> {
            FrameLayout frameLayout = new FrameLayout(activity);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.RIGHT;


            LayoutInflater inflater = activity.getLayoutInflater();
            RelativeLayout relativeLayout =
                    (RelativeLayout) inflater.inflate(IdentifierGetter.getLayoutIndentifier(activity, "oo_reward_icon"), null);
            RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams
                    (RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            frameLayout.removeAllViews();
            frameLayout.addView(relativeLayout, layoutparams);



            activity.addContentView(frameLayout, params);

            rewardBtn = relativeLayout.findViewById(IdentifierGetter.getIDIndentifier(activity, "btn_icon_1"));
            rewardBtn.setOnClickListener(
                    view -> showAdDlg(activity, rewardProxyListener)
            );

        }, 7 * 1000);
    }

    private void showAdDlg(final Activity activity, final IRewardProxyListener rewardProxyListener) {
        // The dialog is built once, on the first call's activity. Its button rewards the listener
        // of the latest call.
        adDlgRewardListener = rewardProxyListener;
        if (mAdDlg == null) {
            mAdDlg = new AdDialog(activity, IdentifierGetter.getStyleIdentifier(activity, "GoodsDialog"), new AdDialog.IAdClickListener() {
                @Override
                public void OnClick() {
                    mAdDlg.dismiss();
                    BusinessAd.getInstance().showReward(adDlgRewardListener);
                }
            });
        }
        mAdDlg.show();
    }

    /**
     * Runs on the activity's UI thread rather than through mHandler. Only the newest button is
     * shown or hidden.
     */
    public void isShowRewardBtn(Activity activity, final boolean isShow) {

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (rewardBtn != null) {
                    if (!isShow) {
                        rewardBtn.setVisibility(View.GONE);
                    } else {
                        rewardBtn.setVisibility(View.VISIBLE);
                    }
                }

            }
        });
    }

    /**
     * Runs the permission message on the activity's UI thread.
     */
    public void showPermissionMsg(Activity activity) {
        activity.runOnUiThread(() -> PermissionToast.showPermissionMsg(activity));
    }

    /**
     * Posted like the other account calls. With no proxy or account proxy, the request is dropped
     * and the listener is never called.
     */
    public void login(final Activity activity, final ILoginProxyListener loginProxyListener) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (proxy != null && proxy.getAccountProxy() != null) {
                    proxy.getAccountProxy().login(activity, loginProxyListener);
                }
            }
        });
    }

    public void exit(final Activity activity, final IExitProxyListener exitProxyListener) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (proxy != null && proxy.getAccountProxy() != null) {
                    proxy.getAccountProxy().exit(activity, exitProxyListener);
                }
            }
        });
    }

    /**
     * payName and price go to the account proxy unchanged.
     */
    public void pay(final Activity activity, final String payName, final int price, final IPayProxyListener payProxyListener) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (proxy != null && proxy.getAccountProxy() != null) {
                    proxy.getAccountProxy().pay(activity, payName, price, payProxyListener);
                }
            }
        });
    }

    /**
     * Opens the account proxy's privacy handling, if there is one.
     */
    public void privacy(final Activity activity) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (proxy != null && proxy.getAccountProxy() != null) {
                    proxy.getAccountProxy().privacy(activity);
                }
            }
        });
    }

    //多久开启一次定时视频广告
    private void startTimerVideo(final Activity activity) {
        // The period comes from config in milliseconds, and zero or less stops the loop. Each
        // round tries showFullVideo(null) and reschedules whatever the outcome, so 120000 gives an
        // attempt about every two minutes until config returns 0 or less.
        long timingVideoTime = ConfigParser.getInstance().getTimingTime();
        LogUtil.i("定时视频广告时长："+timingVideoTime);
        if (timingVideoTime>0){
            // The inner post adds one more queue hop after the delay, and showFullVideo posts once
            // more.
            mHandler.postDelayed(()->{
                mHandler.post(() -> {
                    showFullVideo(null);
                    startTimerVideo(activity);
                });
            }, timingVideoTime);
        }
    }

    //多久开启一次定时插屏广告
    private void startTimerInsertAd(final Activity activity) {
        // Unlike the video timer, the next round waits for the insert's close or failure callback,
        // so its period is measured from then, not from the last request.
        long timingInsertTime = ConfigParser.getInstance().getTimingInsertTime();
        LogUtil.i("定时插屏广告时长："+timingInsertTime);
        if (timingInsertTime>0){
            // The next round is scheduled from onInsertClose or onInsertShowFailed. showInsert
            // reports a refusal on the request cap, the closed switch or the cooldown as
            // onInsertShowFailed. Only a channel without an insert proxy ends the loop.
            mHandler.postDelayed(()->{
                mHandler.post(() -> {
                    showInsert(new IInsertProxyListener() {
                        @Override
                        public void onInsertShow() {

                        }

                        @Override
                        public void onInsertClose() {
                            startTimerInsertAd(activity);
                        }

                        @Override
                        public void onInsertShowFailed(int code, String msg) {
                            startTimerInsertAd(activity);
                        }

                        @Override
                        public void onInsertClick() {

                        }
                    });

                });
            }, timingInsertTime);
        }
    }

    /**
     * Preloads every slot the channel provides. Banners are not preloaded here.
     */
    private void loadAd() {
        if (insertProxyAd != null) {
            insertProxyAd.loadInsert();
        }
        if (rewardProxyAd != null) {
            rewardProxyAd.loadReward();
        }
        if (fullVideoProxyAd != null) {
            fullVideoProxyAd.loadFullVideo();
        }
        if (fullVideoNoCDProxyAd != null) {
            fullVideoNoCDProxyAd.loadFullVideo();
        }
        if (nativeInsertProxyAd != null) {
            nativeInsertProxyAd.loadNativeInsert();
        }
        //初次加载原生广告
        if (nativeProxyAd != null) {
            nativeProxyAd.loadNative();
        }
    }

    /**
     * Called only from onInitSuccess, inside a proxy null check. Restarting lastShowInsertTime
     * means inserts are refused until the cooldown passes after init.
     */
    private void initAd(final Activity activity) {
        lastShowInsertTime = new Date().getTime();
        bannerProxyAd = proxy.getBannerProxyAd();
        insertProxyAd = proxy.getInsertProxyAd();
        rewardProxyAd = proxy.getRewardProxyAd();
        fullVideoProxyAd = proxy.getFullVideoProxyAd();
        nativeBannerProxyAd = proxy.getNativeBannerProxyAd();
        nativeInsertProxyAd = proxy.getNativeInsertProxyAd();
        nativeProxyAd = proxy.getNativeProxyAd();
        fullVideoNoCDProxyAd = proxy.getFullVideoNoCDProxyAd();

        if (bannerProxyAd != null) {
            bannerProxyAd.initBanner(activity);
        }
        if (insertProxyAd != null) {
            insertProxyAd.initInsert(activity);
        }

        if (rewardProxyAd != null) {
            rewardProxyAd.initReward(activity);
        }
        if (fullVideoProxyAd != null) {
            fullVideoProxyAd.initFullVideo(activity);
        }
        if (fullVideoNoCDProxyAd != null) {
            fullVideoNoCDProxyAd.initFullVideo(activity);
        }
        if (nativeBannerProxyAd != null) {
            nativeBannerProxyAd.initNativeBanner(activity);
        }
        if (nativeInsertProxyAd != null) {
            nativeInsertProxyAd.initNativeInsert(activity);
        }
        if (nativeProxyAd != null) {
            nativeProxyAd.initNative(activity);
        }
    }

    /**
     * The config check runs inside the posted runnable, so it uses the switch state at run time.
     */
    public void showBanner() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!ConfigParser.getInstance().isOpenBanner()) {
                    LogUtil.e("Banner暂未开放");
                    return;
                }
                // showNativeBanner posts again and checks isOpenBanner a second time.
                if (isNativeBanner) {
                    //转换成原生小白条广告
                    showNativeBanner();
                } else {
                    if (bannerProxyAd != null) {
                        LogUtil.i("展示普通banner广告");
                        bannerProxyAd.showBanner();
                    }
                }
            }
        });
    }

    /**
     * Not posted, so it runs on the caller's thread. Before initAd has run, the listener is
     * dropped.
     */
    public void setBannerListener(IBannerProxyListener bannerProxyListener) {
        if (bannerProxyAd != null) {
            bannerProxyAd.setBannerListener(bannerProxyListener);
        }
    }

    /**
     * Hiding has no config check, so a banner can be hidden after the switch is turned off.
     */
    public void hideBanner() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (isNativeBanner) {
                    hideNativeBanner();
                } else {
                    if (bannerProxyAd != null) {
                        bannerProxyAd.hideBanner();
                    }
                }
            }
        });
    }

    //改成原生小白条广告展示
    public void showNativeBanner() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!ConfigParser.getInstance().isOpenBanner()) {
                    LogUtil.e("Banner暂未开放");
                    return;
                }
                if (nativeBannerProxyAd != null) {
                    LogUtil.d("展示原生banner广告");
                    nativeBannerProxyAd.showNativeBanner();
                }
            }
        });
    }

    public void setNativeBannerListener(INativeBannerProxyListener nativeBannerListener) {
        if (nativeBannerProxyAd != null) {
            nativeBannerProxyAd.setNativeBannerListener(nativeBannerListener);
        }
    }

    public void hideNativeBanner() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (nativeBannerProxyAd != null) {
                    nativeBannerProxyAd.hideNativeBanner();
                }
            }
        });
    }

    /**
     * Gates run in a fixed order: request cap, config switch, then cooldown. For example, with a
     * cooldown of 30000 and the last counted insert 20000 ms ago, isCanPlayInsert is false and the
     * listener gets onInsertShowFailed(-1, ...).
     */
    public void showInsert(IInsertProxyListener insertProxyListener) {

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                final long insertCnt = SharedPreferencesUtils.getAdsRequestCount(mContext, "Insert");
                if (insertCnt >= 1000) {
                    insertRefused(insertProxyListener, "插屏请求次数达上限，屏蔽请求");
                    return;
                }

                if (!ConfigParser.getInstance().isOpenInsert()) {
                    insertRefused(insertProxyListener, "插屏暂未开放");
                    return;
                }
                if (!isCanPlayInsert()) {
                    insertRefused(insertProxyListener, "插屏播放的间隔过短");
                    return;
                }

                if (isNativeInter) {
                    // The native path hands the caller's listener on as a native insert listener.
                    showNativeInsert(nativeInsertListener(insertProxyListener));
                } else {
                    if (insertProxyAd != null) {
                        insertProxyAd.showInsert(insertProxyListener);
                    }
                }

                // Once the gates pass, the cooldown clock and the persisted count update right
                // after the request is handed off, before any show result arrives.
                setShowInsert();
                SharedPreferencesUtils.addAdsRequestCount(mContext, "Insert");
            }
        });
    }

    /**
     * Every refusal logs the message and reports code -1 through onInsertShowFailed, if a listener
     * was given.
     */
    private static void insertRefused(IInsertProxyListener insertProxyListener, String msg) {
        LogUtil.e(msg);
        if (insertProxyListener != null) {
            insertProxyListener.onInsertShowFailed(-1, msg);
        }
    }

    /**
     * A null listener maps to null. Show, close and failure are forwarded, and no click callback
     * is passed on.
     */
    private static INativeInsertProxyListener nativeInsertListener(final IInsertProxyListener insertProxyListener) {
        if (insertProxyListener == null) {
            return null;
        }
        return new INativeInsertProxyListener() {
            @Override
            public void onNativeInsertShow() {
                insertProxyListener.onInsertShow();
            }

            @Override
            public void onNativeInsertClose() {
                insertProxyListener.onInsertClose();
            }

            @Override
            public void onNativeInsertShowFailed(int code, String msg) {
                insertProxyListener.onInsertShowFailed(code, msg);
            }
        };
    }

    /**
     * Same gates and routing as showInsert but without the cooldown check. It does not update
     * lastShowInsertTime, so it neither waits for nor restarts the cooldown, though it still
     * counts toward the 1000 cap.
     */
    public void showInsertNoCD(IInsertProxyListener insertProxyListener) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                final long insertCnt = SharedPreferencesUtils.getAdsRequestCount(mContext, "Insert");
                if (insertCnt >= 1000) {
                    insertRefused(insertProxyListener, "插屏请求次数达上限，屏蔽请求");
                    return;
                }

                if (!ConfigParser.getInstance().isOpenInsert()) {
                    insertRefused(insertProxyListener, "插屏暂未开放");
                    return;
                }

                if (isNativeInter) {
                    showNativeInsert(nativeInsertListener(insertProxyListener));
                } else {
                    if (insertProxyAd != null) {
                        insertProxyAd.showInsert(insertProxyListener);
                    }
                }

                SharedPreferencesUtils.addAdsRequestCount(mContext, "Insert");
            }
        });
    }




    public void loadReward() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (rewardProxyAd != null) {
                    rewardProxyAd.loadReward();
                }
            }
        });
    }

    /**
     * Shows only a ready ad. Otherwise it starts a load and the listener gets no callback, so the
     * caller must try again later.
     */
    public void showReward(IRewardProxyListener rewardProxyListener) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (rewardProxyAd != null && rewardProxyAd.isReady()) {
                    rewardProxyAd.showReward(rewardProxyListener);
                } else {
                    if (rewardProxyAd != null) {
                        rewardProxyAd.loadReward();
                    }
                }
            }
        });
    }

    /**
     * Reads readiness directly on the caller's thread, not through mHandler.
     */
    public boolean isReadyReward() {
        if (rewardProxyAd != null) {
            return rewardProxyAd.isReady();
        }
        return false;
    }

    public void loadFullVideo() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (fullVideoProxyAd != null) {
                    fullVideoProxyAd.loadFullVideo();
                }
            }
        });
    }

    /**
     * Refusals on the cap or switch are only logged, and the listener hears nothing. Past the
     * gates, the request is counted even without a ready check.
     */
    public void showFullVideo(IFullVideoProxyListener fullVideoProxyListener) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                final long videoCnt = SharedPreferencesUtils.getAdsRequestCount(mContext, "Video");
                if (videoCnt >= 1000) {
                    LogUtil.e("视频请求次数达上限，屏蔽请求");
                    return;
                }

                if (!ConfigParser.getInstance().isOpenFullScreen()) {
                    LogUtil.e("全屏视频暂未开放");
                    return;
                }

                if (fullVideoProxyAd != null) {
                    fullVideoProxyAd.showFullVideo(fullVideoProxyListener);
                }

                SharedPreferencesUtils.addAdsRequestCount(mContext, "Video");
            }
        });
    }

    /**
     * Unlike showFullVideo, it checks isReady and loads instead of showing when not ready. The
     * "Video" count rises in both branches.
     */
    public void showFullVideoNoCD(IFullVideoProxyListener fullVideoProxyListener) {
        mHandler.post(()->{
            final long videoCnt = SharedPreferencesUtils.getAdsRequestCount(mContext, "Video");
            if (videoCnt >= 1000) {
                LogUtil.e("视频请求次数达上限，屏蔽请求");
                return;
            }

            if (!ConfigParser.getInstance().isOpenFullScreen()) {
                LogUtil.e("全屏视频暂未开放");
                return;
            }

            if (fullVideoNoCDProxyAd != null&& fullVideoNoCDProxyAd.isReady()) {
                fullVideoNoCDProxyAd.showFullVideo(fullVideoProxyListener);
            } else {
                if (fullVideoNoCDProxyAd != null) {
                    fullVideoNoCDProxyAd.loadFullVideo();
                }
            }

            SharedPreferencesUtils.addAdsRequestCount(mContext, "Video");
        });
    }

    /**
     * Readiness of the standard full-video slot only, not the no-cooldown one.
     */
    public boolean isReadyFullVideo() {
        if (fullVideoProxyAd != null) {
            return fullVideoProxyAd.isReady();
        }
        return false;
    }

    /**
     * Synchronous, so it can run before applicationInit's posted work. The proxy it makes is
     * reused there, and only the account proxy's attachInit is called.
     */
    public void attachInit(Context context) {
        if (proxy == null) {
            String channel = PlacementIdUtil.getOtherPlacements(context).get("channel");
            proxy = ProxyFactory.getProxy(channel);
        }

        if (proxy != null) {
            IAccount accountProxy = proxy.getAccountProxy();
            if (accountProxy != null) {
                accountProxy.attachInit(context);
            }
        }
    }

    /**
     * Returns false when there is no proxy or account proxy.
     */
    public boolean checkRoot(Context context) {
        if (proxy != null) {
            IAccount accountProxy = proxy.getAccountProxy();
            if (accountProxy != null) {
                return accountProxy.checkRoot(context);
            }
        }
        return false;
    }

    /**
     * Native inserts here skip the cap, switch and cooldown checks that showInsert applies before
     * routing to this method.
     */
    public void showNativeInsert(INativeInsertProxyListener nativeInsertProxyListener) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (nativeInsertProxyAd != null) {
                    nativeInsertProxyAd.showNativeInsert(nativeInsertProxyListener);
                }
            }
        });
    }

    /**
     * Despite its name, it only loads the native insert slot.
     */
    public void showLoadInsert() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (nativeInsertProxyAd != null) {
                    nativeInsertProxyAd.loadNativeInsert();
                }
            }
        });
    }

    //误点
    public void showMistakeNormalRewardAd() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (ConfigParser.getInstance().isOpenButtonMistouch("buttonMistouchNormalRate")) {
                    if (rewardProxyAd != null && rewardProxyAd.isReady()) {
                        rewardProxyAd.showReward(null);
                    } else {
                        if (rewardProxyAd != null) {
                            rewardProxyAd.loadReward();
                        }
                    }
                }
            }
        });
    }

    /**
     * Same as showMistakeNormalRewardAd but gated on the "buttonMistouchFrequentlyRate" key.
     */
    public void showMistakeFrequentlyRewardAd() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (ConfigParser.getInstance().isOpenButtonMistouch("buttonMistouchFrequentlyRate")) {
                    if (rewardProxyAd != null && rewardProxyAd.isReady()) {
                        rewardProxyAd.showReward(null);
                    } else {
                        if (rewardProxyAd != null) {
                            rewardProxyAd.loadReward();
                        }
                    }
                }
            }
        });
    }

    /**
     * Skips the request cap and cooldown. Each call queues SHOW_INSERT_MSG 60 s later, and the
     * close callback queues it again, so once started it keeps running through handleMessage.
     */
    public void showTimerInsert() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {

                if (!ConfigParser.getInstance().isOpenInsert()) {
                    LogUtil.e("插屏暂未开放");
                    return;
                }

                if (insertProxyAd != null) {
                    insertProxyAd.showInsert(new IInsertProxyListener() {
                        @Override
                        public void onInsertShow() {

                        }

                        @Override
                        public void onInsertClick() {

                        }

                        @Override
                        public void onInsertClose() {
                            delayMsg(SHOW_INSERT_MSG, refreshInsertTime);
                        }

                        @Override
                        public void onInsertShowFailed(int code, String msg) {

                        }
                    });
                    // Queued right after the request, so the loop continues even when the insert
                    // never shows or closes.
                    delayMsg(SHOW_INSERT_MSG, refreshInsertTime);
                }
            }
        });
    }

    /**
     * Waits 1000 ms, then posts once more, and shows a standard insert with no cap, cooldown or
     * callbacks.
     */
    public void showInstertOnClose() {
        mHandler.postDelayed(() -> mHandler.post(new Runnable() {
            @Override
            public void run() {

                if (!ConfigParser.getInstance().isOpenInsert()) {
                    LogUtil.e("插屏暂未开放");
                    return;
                }

                if (insertProxyAd != null) {
                    insertProxyAd.showInsert(new IInsertProxyListener() {
                        @Override
                        public void onInsertShow() {

                        }

                        @Override
                        public void onInsertClick() {

                        }

                        @Override
                        public void onInsertClose() {
                        }

                        @Override
                        public void onInsertShowFailed(int code, String msg) {

                        }
                    });
                }
            }
        }), 1000);
    }

    //加载原生广告
    public void loadNative() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (nativeProxyAd != null) {
                    nativeProxyAd.loadNative();
                }
            }
        });
    }

    //展示原生广告
    public void showNative() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {

                if (nativeProxyAd != null) {
                    nativeProxyAd.showNative(new INativeAdProxyListener() {
                        @Override
                        public void onNativeShow() {

                        }

                        @Override
                        public void onNativeClose() {

                        }

                        @Override
                        public void onNativeShowFailed(int code, String message) {

                        }

                        @Override
                        public void onNativeClick() {

                        }
                    });
                }
            }
        });
    }

    /**
     * For example, with a trigger count of 5, the fifth call shows an ad and resets the counter to
     * 0. A configured count of 0 turns this off.
     */
    public void showTouchClickAd() {
        mHandler.post(() -> {
            touchScreenCnt++;
            int triggerCnt = ConfigParser.getInstance().getMistakeClickScreenCnt();
            if (triggerCnt != 0 && triggerCnt == touchScreenCnt) {
                LogUtil.i("屏幕点击了:" + touchScreenCnt + "次, 触发次数达到,展示广告");
                touchScreenCnt = 0;
                // "m233" uses the no-cooldown full video, and other channels use the no-cooldown
                // insert. Both still apply the cap and switch checks.
                if ("m233".equals(channelName)) {
                    showFullVideoNoCD(null);
                } else {
                    showInsertNoCD(null);
                }
            }
        });
    }

    /**
     * Direct ConfigParser read on the caller's thread, returning defValue as ConfigParser decides.
     */
    public int getConfigInt(String key, int defValue) {
        return ConfigParser.getInstance().getConfigInt(key, defValue);
    }

    public boolean getConfigBoolean(String key, boolean defValue) {
        return ConfigParser.getInstance().getConfigBoolean(key, defValue);
    }


    /**
     * Bound to the main looper, so posted runnables and delayed messages run on the UI thread in
     * queue order. The callback handles only SHOW_INSERT_MSG and returns true for every message,
     * so none reach handleMessage's default.
     */
    final Handler mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == SHOW_INSERT_MSG) {
                showTimerInsert();
            }

            return true;
        }
    });

    /**
     * Restarts the insert cooldown from now.
     */
    public void setShowInsert() {
        lastShowInsertTime = new Date().getTime();
    }

    //检测插屏是否能播放
    public boolean isCanPlayInsert() {
        long curInsertTime = new Date().getTime();
        long invTime = curInsertTime - lastShowInsertTime;
        if (invTime > ConfigParser.getInstance().getInsertCoolTime()) {
            return true;
        }
        return false;
    }


    /**
     * Forwards to the analytics agent, then to the account proxy if it also implements IActivity.
     */
    public void onResume(final Activity activity) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                MobclickAgent.onResume(activity);

                if (proxy != null) {
                    IAccount proxyAccount = proxy.getAccountProxy();
                    if (proxyAccount instanceof IActivity) {
                        ((IActivity) proxyAccount).onResume(activity);
                    }
                }
            }
        });
    }

    /**
     * Mirror of onResume for pause.
     */
    public void onPause(final Activity activity) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                MobclickAgent.onPause(activity);

                if (proxy != null) {
                    IAccount proxyAccount = proxy.getAccountProxy();
                    if (proxyAccount instanceof IActivity) {
                        ((IActivity) proxyAccount).onPause(activity);
                    }
                }
            }
        });
    }

    /**
     * Passes the result on only when the account proxy implements IActivity.
     */
    public void onActivityResult(final Activity activity, final int requestCode, final int resultCode, final Intent data) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (proxy != null) {
                    IAccount proxyAccount = proxy.getAccountProxy();
                    if (proxyAccount instanceof IActivity) {
                        ((IActivity) proxyAccount).onActivityResult(activity, requestCode, resultCode, data);
                    }
                }
            }
        });
    }

    /**
     * Removing before sending keeps at most one pending message of this code. For example, an
     * insert that closes 20 s after the request pushes the next round to 60 s after the close.
     */
    private void delayMsg(int msg, long time) {
        mHandler.removeMessages(msg);
        mHandler.sendEmptyMessageDelayed(msg, time);
    }
}
