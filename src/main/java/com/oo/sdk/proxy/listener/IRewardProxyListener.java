/*
 * Reward video callbacks: shown, closed, failed with code and message, and verified.
 */
package com.oo.sdk.proxy.listener;

public interface IRewardProxyListener {
    void onRewardShow();

    void onRewardClose();

    void onRewardShowFailed(int code, String msg);

    void onRewardVerify();
}
