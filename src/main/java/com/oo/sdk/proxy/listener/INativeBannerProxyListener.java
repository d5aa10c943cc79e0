/*
 * Native banner callbacks: shown, closed, or failed with code and message.
 */
package com.oo.sdk.proxy.listener;

public interface INativeBannerProxyListener {
    void onNativeBannerShow();

    void onNativeBannerClose();

    void onNativeBannerShowFailed(int code, String msg);
}
