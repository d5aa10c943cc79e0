/*
 * Banner outcome callbacks: shown, closed, or failed with code and message.
 */
package com.oo.sdk.proxy.listener;

public interface IBannerProxyListener {
    void onBannerShow();

    void onBannerClose();

    void onBannerShowFailed(int code, String msg);
}
