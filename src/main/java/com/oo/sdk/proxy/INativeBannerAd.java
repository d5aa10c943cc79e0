/*
 * Native banner contract, shaped like IBannerAd: init with an Activity, set a listener, then show
 * and hide.
 */
package com.oo.sdk.proxy;

import android.app.Activity;

import com.oo.sdk.proxy.listener.INativeBannerProxyListener;

public interface INativeBannerAd {
    void initNativeBanner(Activity activity);

    void setNativeBannerListener(INativeBannerProxyListener nativeBannerListener);

    void showNativeBanner();

    void hideNativeBanner();
}
