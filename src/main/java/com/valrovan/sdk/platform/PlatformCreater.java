package com.valrovan.sdk.platform;

import com.valrovan.sdk.common.BaseSdkAgent;
import com.valrovan.sdk.util.log.Logger;

/**
 * Makes the platforms: the default one (the official SDK) and, for repackaged builds, the channel's,
 * which the repackaging adds as the class CHANNEL_PLATFORM.
 */
public class PlatformCreater {
    public static final String CHANNEL_PLATFORM = "com.valrovan.sdk.platform.ChannelPlatform";

    public static BaseSdkAgent createDefaultPlatform() {
        return new ValroVanPlatform();
    }

    /** Without the channel's class the default platform serves in its place. */
    public static BaseSdkAgent createPlatform() {
        try {
            return (BaseSdkAgent) Class.forName(CHANNEL_PLATFORM).newInstance();
        } catch (Exception e) {
            Logger.error("PlatformCreater", "no channel platform: " + e);
            return createDefaultPlatform();
        }
    }
}
