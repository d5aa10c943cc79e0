/*
 * Stand-in for the m233 ad network's ads, one instance per ad slot. Nothing is drawn: a load
 * call loads the ad, a show of a loaded ad tells its listener it showed (and, for a reward, that
 * the reward is earned) and closed, and uses the ad up; a show of an ad that is not loaded fails.
 * Banners show and hide at once. Every call logs through LogUtil.
 */
package com.oo.sdk.channel.m233;

import android.app.Activity;

import com.oo.sdk.proxy.IBannerAd;
import com.oo.sdk.proxy.IFullVideoAd;
import com.oo.sdk.proxy.IInsertAd;
import com.oo.sdk.proxy.INativeAd;
import com.oo.sdk.proxy.INativeBannerAd;
import com.oo.sdk.proxy.INativeInsertAd;
import com.oo.sdk.proxy.IRewardAd;
import com.oo.sdk.proxy.listener.IBannerProxyListener;
import com.oo.sdk.proxy.listener.IFullVideoProxyListener;
import com.oo.sdk.proxy.listener.IInsertProxyListener;
import com.oo.sdk.proxy.listener.INativeAdProxyListener;
import com.oo.sdk.proxy.listener.INativeBannerProxyListener;
import com.oo.sdk.proxy.listener.INativeInsertProxyListener;
import com.oo.sdk.proxy.listener.IRewardProxyListener;
import com.oo.sdk.utils.LogUtil;

/**
 * One object serves every ad kind here, and the type string only labels its log lines and failure
 * messages. The single loaded flag is set by any load call and cleared by any show through useUp,
 * so a show after a failed one still fails until the next load. A show of a loaded ad fires its
 * show and close callbacks (and, for a reward, the verify callback between them) on the calling
 * thread before returning, with nothing waiting on a user.
 */
public class ChannelAd implements IBannerAd, INativeBannerAd, IInsertAd, INativeInsertAd, IRewardAd,
        IFullVideoAd, INativeAd {
    private static final int NOT_LOADED = -1;
    private final String type;
    private boolean loaded;
    private IBannerProxyListener bannerListener;
    private INativeBannerProxyListener nativeBannerListener;

    ChannelAd(String type) {
        this.type = type;
    }

    private void init() {
        LogUtil.i("m233 init " + type);
    }

    private void load() {
        loaded = true;
        LogUtil.i("m233 load " + type);
    }

    /**
     * Uses the loaded ad up; false when none was loaded.
     */
    private boolean useUp() {
        LogUtil.i("m233 show " + type + (loaded ? "" : " failed: not loaded"));
        boolean wasLoaded = loaded;
        loaded = false;
        return wasLoaded;
    }

    @Override
    public boolean isReady() {
        return loaded;
    }

    @Override
    public void initBanner(Activity activity) {
        init();
    }

    @Override
    public void setBannerListener(IBannerProxyListener bannerProxyListener) {
        bannerListener = bannerProxyListener;
    }

    @Override
    public void showBanner() {
        LogUtil.i("m233 show " + type);
        if (bannerListener != null) {
            bannerListener.onBannerShow();
        }
    }

    @Override
    public void hideBanner() {
        LogUtil.i("m233 hide " + type);
        if (bannerListener != null) {
            bannerListener.onBannerClose();
        }
    }

    @Override
    public void initNativeBanner(Activity activity) {
        init();
    }

    @Override
    public void setNativeBannerListener(INativeBannerProxyListener nativeBannerProxyListener) {
        nativeBannerListener = nativeBannerProxyListener;
    }

    @Override
    public void showNativeBanner() {
        LogUtil.i("m233 show " + type);
        if (nativeBannerListener != null) {
            nativeBannerListener.onNativeBannerShow();
        }
    }

    @Override
    public void hideNativeBanner() {
        LogUtil.i("m233 hide " + type);
        if (nativeBannerListener != null) {
            nativeBannerListener.onNativeBannerClose();
        }
    }

    @Override
    public void initInsert(Activity activity) {
        init();
    }

    @Override
    public void loadInsert() {
        load();
    }

    @Override
    public void showInsert(IInsertProxyListener listener) {
        boolean shown = useUp();
        if (listener == null) {
            return;
        }
        if (shown) {
            listener.onInsertShow();
            listener.onInsertClose();
        } else {
            listener.onInsertShowFailed(NOT_LOADED, type + " not loaded");
        }
    }

    @Override
    public void initNativeInsert(Activity activity) {
        init();
    }

    @Override
    public void loadNativeInsert() {
        load();
    }

    @Override
    public void showNativeInsert(INativeInsertProxyListener listener) {
        boolean shown = useUp();
        if (listener == null) {
            return;
        }
        if (shown) {
            listener.onNativeInsertShow();
            listener.onNativeInsertClose();
        } else {
            listener.onNativeInsertShowFailed(NOT_LOADED, type + " not loaded");
        }
    }

    @Override
    public void initReward(Activity activity) {
        init();
    }

    @Override
    public void loadReward() {
        load();
    }

    @Override
    public void showReward(IRewardProxyListener listener) {
        boolean shown = useUp();
        if (listener == null) {
            return;
        }
        if (shown) {
            listener.onRewardShow();
            listener.onRewardVerify();
            listener.onRewardClose();
        } else {
            listener.onRewardShowFailed(NOT_LOADED, type + " not loaded");
        }
    }

    @Override
    public void initFullVideo(Activity activity) {
        init();
    }

    @Override
    public void loadFullVideo() {
        load();
    }

    @Override
    public void showFullVideo(IFullVideoProxyListener listener) {
        boolean shown = useUp();
        if (listener == null) {
            return;
        }
        if (shown) {
            listener.onFullVideoShow();
            listener.onFullVideoClose();
        } else {
            listener.onFullVideoShowFailed(NOT_LOADED, type + " not loaded");
        }
    }

    @Override
    public void initNative(Activity activity) {
        init();
    }

    @Override
    public void loadNative() {
        load();
    }

    @Override
    public void showNative(INativeAdProxyListener listener) {
        boolean shown = useUp();
        if (listener == null) {
            return;
        }
        if (shown) {
            listener.onNativeShow();
            listener.onNativeClose();
        } else {
            listener.onNativeShowFailed(NOT_LOADED, type + " not loaded");
        }
    }
}
