package com.valrovan.official.dto;

import com.valrovan.official.vo.PayChannel;

import java.util.List;

/** The pay-channel answer: a tip text and the channels. */
public class PayChannelListResponse extends BaseResponse {
    public Data data;

    public static class Data {
        private String tips;
        private List<PayChannel.ChannelInfo> channels;

        public String getTips() { return tips; }
        public List<PayChannel.ChannelInfo> getChannels() { return channels; }
    }
}
