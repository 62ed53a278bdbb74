/*
 * Data holder for the /sdk/app/update answer: the patch URL, MD5 and length, a full-package URL
 * and MD5, a title and remark for the prompt, and the is_force and is_confirm flags. The field
 * names match the JSON keys.
 */
package com.valrovan.sdk.dto;

/** /sdk/app/update: the patch or package to fetch; update_type as UpdateManager.TYPE_*. */
public class CheckCompatUpdateResponse extends BaseResponse {
    public Data data;

    public static class Data {
        private String md5;
        private String url;
        private long length;
        private String title;
        private String remark;
        private String full_url;
        private String full_md5;
        private String update_type;
        private String is_force;
        private String is_confirm;

        public String getMd5() {
            return md5;
        }

        public String getUrl() {
            return url;
        }

        public long getLength() {
            return length;
        }

        public String getTitle() {
            return title;
        }

        public String getRemark() {
            return remark;
        }

        public String getFull_url() {
            return full_url;
        }

        public String getFull_md5() {
            return full_md5;
        }

        public String getUpdate_type() {
            return update_type;
        }

        public String getIs_force() {
            return is_force;
        }

        public String getIs_confirm() {
            return is_confirm;
        }

        /**
         * The only setter, so is_force is the one field that code can change after the response is
         * parsed.
         */
        public void setIs_force(String is_force) {
            this.is_force = is_force;
        }
    }
}
