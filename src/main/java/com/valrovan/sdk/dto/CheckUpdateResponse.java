/*
 * Adds only the is_update flag inside data to BaseResponse's code and msg.
 */
package com.valrovan.sdk.dto;

/** is_update: "0" none, "1" optional, "2" forced. */
public class CheckUpdateResponse extends BaseResponse {
    public Data data;

    public static class Data {
        private String is_update;

        public String getIs_update() {
            return is_update;
        }
    }
}
