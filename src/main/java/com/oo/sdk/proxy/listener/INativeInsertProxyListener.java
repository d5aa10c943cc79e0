/*
 * Native insert callbacks: shown, closed, or failed with code and message.
 */
package com.oo.sdk.proxy.listener;

public interface INativeInsertProxyListener {
    void onNativeInsertShow();

    void onNativeInsertClose();

    void onNativeInsertShowFailed(int code, String msg);
}
