/*
 * Builds the channel list and the tip text from a channel-list response, giving each channel a
 * drawable id found by name. PayChannelsCallback hands the result to the view. The constants are
 * identify values; APAssist reports its payments as PAY_TYPE_ALIPAY.
 */
package com.valrovan.official.vo;

import android.content.Context;
import android.graphics.Bitmap;

import com.valrovan.official.dto.PayChannelListResponse;
import com.valrovan.official.util.DrawableResolver;

import java.util.ArrayList;
import java.util.List;

/** The pay channels offered for an amount, with the tip text shown above them. */
public class PayChannel {
    public static final String PAY_TYPE_UPACP = "upacp";
    public static final String PAY_TYPE_ALIPAY = "alipay";
    public static final String PAY_TYPE_WECHAT = "wechat";

    private String lnTips;
    /**
     * Final and filled only in parse; getChannels returns this same list, so callers share it.
     */
    private final List<ChannelInfo> channels = new ArrayList<ChannelInfo>();

    public String getLnTips() { return lnTips; }
    public List<ChannelInfo> getChannels() { return channels; }

    /** Each channel's icon is the drawable named "ln4_py_" + its identify. */
    public static PayChannel parse(Context context, PayChannelListResponse response) {
        PayChannel payChannel = new PayChannel();
        // A response without data gives an empty channel list and null tips, not an error.
        if (response.data == null) {
            return payChannel;
        }
        payChannel.lnTips = response.data.getTips();
        if (response.data.getChannels() != null) {
            for (ChannelInfo info : response.data.getChannels()) {
                // For identify "alipay" the name looked up is "ln4_py_alipay"; a missing drawable
                // gives id 0.
                info.iconResId = DrawableResolver.get().getDrawable("ln4_py_" + info.identify);
                payChannel.channels.add(info);
            }
        }
        return payChannel;
    }

    public static class ChannelInfo {
        private String name;
        private String identify;
        private String client_identify;
        private int is_sdk;
        /**
         * Not part of the received data; parse sets it from the resolver.
         */
        private transient int iconResId;

        public Bitmap getIconResBmp() { return null; }
        public int getIconResId() { return iconResId; }
        public String getName() { return name; }
        /**
         * Only is_sdk 1 counts as true; 0, 2 or a missing value all read false.
         */
        public boolean isSdk() { return is_sdk == 1; }
        public String getIdentify() { return identify; }
        public String getClientIdentify() { return client_identify; }
    }
}
