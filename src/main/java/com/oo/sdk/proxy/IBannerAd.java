/*
 * Banner contract: init with an Activity, set the listener, then show and hide.
 */
package com.oo.sdk.proxy;

import android.app.Activity;

import com.oo.sdk.proxy.listener.IBannerProxyListener;

public interface IBannerAd {
    void initBanner(Activity activity);

    void setBannerListener(IBannerProxyListener bannerProxyListener);

    void showBanner();

    void hideBanner();
}
