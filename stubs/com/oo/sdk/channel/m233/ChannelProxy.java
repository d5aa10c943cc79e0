/*
 * Stand-in for the m233 channel adapter: its ad network, account and payment services are not
 * rebuilt here. Init and login succeed, exit answers at once, pay always answers unpaid, and the
 * ads are ChannelAd stand-ins. Every call logs through LogUtil.
 */
package com.oo.sdk.channel.m233;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.oo.sdk.proxy.IAccount;
import com.oo.sdk.proxy.IActivity;
import com.oo.sdk.proxy.IBannerAd;
import com.oo.sdk.proxy.IBaseProxyAd;
import com.oo.sdk.proxy.IForm;
import com.oo.sdk.proxy.IFullVideoAd;
import com.oo.sdk.proxy.IInsertAd;
import com.oo.sdk.proxy.INativeAd;
import com.oo.sdk.proxy.INativeBannerAd;
import com.oo.sdk.proxy.INativeInsertAd;
import com.oo.sdk.proxy.IRewardAd;
import com.oo.sdk.proxy.listener.IExitProxyListener;
import com.oo.sdk.proxy.listener.IInitSDKListener;
import com.oo.sdk.proxy.listener.ILoginProxyListener;
import com.oo.sdk.proxy.listener.IPayProxyListener;
import com.oo.sdk.utils.LogUtil;

import java.io.File;

/**
 * Each get...ProxyAd call returns a new ChannelAd, so a load made on one returned object leaves
 * another one not ready, and both getFormProxy and getAccountProxy hand back this same object.
 * checkRoot is the one method with a real test: it answers true as soon as any of the four fixed
 * su paths exists, and false otherwise. privacy and the activity lifecycle hooks only log.
 */
public class ChannelProxy implements IBaseProxyAd, IForm, IAccount, IActivity {
    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/su/bin/su"};

    @Override
    public IForm getFormProxy() {
        return this;
    }

    @Override
    public IAccount getAccountProxy() {
        return this;
    }

    @Override
    public IBannerAd getBannerProxyAd() {
        return new ChannelAd("banner");
    }

    @Override
    public INativeBannerAd getNativeBannerProxyAd() {
        return new ChannelAd("nativeBanner");
    }

    @Override
    public IInsertAd getInsertProxyAd() {
        return new ChannelAd("insert");
    }

    @Override
    public INativeInsertAd getNativeInsertProxyAd() {
        return new ChannelAd("nativeInsert");
    }

    @Override
    public IRewardAd getRewardProxyAd() {
        return new ChannelAd("reward");
    }

    @Override
    public IFullVideoAd getFullVideoProxyAd() {
        return new ChannelAd("fullVideo");
    }

    @Override
    public IFullVideoAd getFullVideoNoCDProxyAd() {
        return new ChannelAd("fullVideoNoCD");
    }

    @Override
    public INativeAd getNativeProxyAd() {
        return new ChannelAd("native");
    }

    @Override
    public void applicationInit(Context context, IInitSDKListener listener) {
        LogUtil.i("m233 applicationInit");
        if (listener != null) {
            listener.onInitSuccess();
        }
    }

    @Override
    public void initSDK(Activity activity, IInitSDKListener listener) {
        LogUtil.i("m233 initSDK");
        if (listener != null) {
            listener.onInitSuccess();
        }
    }

    @Override
    public void attachInit(Context context) {
        LogUtil.i("m233 attachInit");
    }

    @Override
    public void login(Activity activity, ILoginProxyListener loginProxyListener) {
        LogUtil.i("m233 login");
        loginProxyListener.onLoginSuccess();
    }

    @Override
    public void exit(Activity activity, IExitProxyListener exitProxyListener) {
        LogUtil.i("m233 exit");
        exitProxyListener.onExit();
    }

    @Override
    public void pay(Activity activity, String payName, int price, IPayProxyListener payProxyListener) {
        LogUtil.i("m233 pay " + payName + " " + price);
        payProxyListener.onPayFailed(-1, "no payment service");
    }

    @Override
    public void privacy(Activity activity) {
        LogUtil.i("m233 privacy");
    }

    @Override
    public boolean checkRoot(Context context) {
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                LogUtil.i("m233 checkRoot: " + path);
                return true;
            }
        }
        LogUtil.i("m233 checkRoot: no su");
        return false;
    }

    @Override
    public void onResume(Activity activity) {
        LogUtil.i("m233 onResume");
    }

    @Override
    public void onPause(Activity activity) {
        LogUtil.i("m233 onPause");
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        LogUtil.i("m233 onActivityResult " + requestCode + " " + resultCode);
    }
}
