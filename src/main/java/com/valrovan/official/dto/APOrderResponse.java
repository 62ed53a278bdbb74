/*
 * Gson target for an Alipay order answer: BaseResponse's envelope plus a data object. Its private
 * fields are filled by name from the JSON keys and read through getters. PayPresenter runs three
 * of them through Decoder before use.
 */
package com.valrovan.official.dto;

/** An Alipay order; partner, seller_email and private_key are in Decoder's encoding. */
public class APOrderResponse extends BaseResponse {
    public Data data;

    public static class Data {
        private String order_id;
        private String partner;
        private String seller_email;
        private String private_key;
        private String notify_url;
        private String callback_url;

        public String getOrder_id() { return order_id; }
        public String getPartner() { return partner; }
        public String getSeller_email() { return seller_email; }
        public String getPrivate_key() { return private_key; }
        public String getNotify_url() { return notify_url; }
        public String getCallback_url() { return callback_url; }
    }
}
