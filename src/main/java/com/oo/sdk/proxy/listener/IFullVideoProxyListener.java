/*
 * Full-video outcome callbacks: shown, closed, or failed with code and message.
 */
package com.oo.sdk.proxy.listener;

public interface IFullVideoProxyListener {
    void onFullVideoShow();

    void onFullVideoClose();

    void onFullVideoShowFailed(int code, String msg);
}
