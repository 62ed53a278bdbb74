package com.valrovan.sdk.platform;

import com.valrovan.sdk.common.BaseSdkAgent;
import com.valrovan.sdk.common.SdkState;
import com.valrovan.sdk.util.log.Logger;

/**
 * Makes the platforms: the default one (the official SDK) and, for repackaged builds, the channel's,
 * which the repackaging adds as com.valrovan.sdk.platform.&lt;ln_channel&gt;.ChannelPlatform.
 */
public class PlatformCreater {

    public static BaseSdkAgent createDefaultPlatform() {
        return new ValroVanPlatform();
    }

    /** Without the channel's class the default platform serves in its place. */
    public static BaseSdkAgent createPlatform() {
        try {
            return (BaseSdkAgent) Class.forName(PlatformCreater.class.getPackage().getName() + "." + SdkState.channel
                    + ".ChannelPlatform").newInstance();
        } catch (Exception e) {
            Logger.error("PlatformCreater", "no channel platform: " + e);
            return createDefaultPlatform();
        }
    }
}
