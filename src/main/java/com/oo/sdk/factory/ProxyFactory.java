package com.oo.sdk.factory;

import com.oo.sdk.proxy.IBaseProxyAd;
import com.oo.sdk.utils.LogUtil;

/**
 * Channel adapters ship apart from the core, so the proxy of a channel is found by name:
 * com.oo.sdk.channel.&lt;channel&gt;.ChannelProxy.
 */
public class ProxyFactory {
    public static IBaseProxyAd getProxy(String channel) {
        if (channel == null || channel.isEmpty()) {
            LogUtil.e("未配置渠道");
            return null;
        }
        try {
            return (IBaseProxyAd) Class.forName("com.oo.sdk.channel." + channel + ".ChannelProxy")
                    .getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException | ClassCastException e) {
            LogUtil.e("渠道" + channel + "不可用: " + e);
            return null;
        }
    }
}
