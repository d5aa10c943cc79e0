/*
 * Insert outcome callbacks: shown, closed, clicked, or failed with code and message.
 */
package com.oo.sdk.proxy.listener;

public interface IInsertProxyListener {
    void onInsertShow();

    void onInsertClose();

    void onInsertShowFailed(int code, String msg);

    void onInsertClick();
}
