/*
 * Root object of a channel adapter, returning one proxy per feature: form, account, each ad kind,
 * and a second full-video proxy from getFullVideoNoCDProxyAd.
 */
package com.oo.sdk.proxy;

public interface IBaseProxyAd {
    IForm getFormProxy();

    IAccount getAccountProxy();

    IBannerAd getBannerProxyAd();

    INativeBannerAd getNativeBannerProxyAd();

    IInsertAd getInsertProxyAd();

    INativeInsertAd getNativeInsertProxyAd();

    IRewardAd getRewardProxyAd();

    IFullVideoAd getFullVideoProxyAd();

    IFullVideoAd getFullVideoNoCDProxyAd();

    INativeAd getNativeProxyAd();
}
