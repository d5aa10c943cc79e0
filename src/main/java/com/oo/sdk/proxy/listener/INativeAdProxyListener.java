/*
 * Native ad callbacks: shown, closed, clicked, or failed with code and message.
 */
package com.oo.sdk.proxy.listener;

public interface INativeAdProxyListener {
    void onNativeShow();

    void onNativeClose();

    void onNativeShowFailed(int code, String msg);

    void onNativeClick();
}
