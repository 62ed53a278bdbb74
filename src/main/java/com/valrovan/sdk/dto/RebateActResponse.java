/*
 * Response model whose nested Data object holds seven string fields, each with a plain getter and
 * setter, reached through the public data field. Every value is kept as a string, so callers
 * compare them as text.
 */
package com.valrovan.sdk.dto;

public class RebateActResponse extends BaseResponse {
    /**
     * Stays null until something assigns it; nothing in this class creates a Data instance.
     */
    public Data data;

    /**
     * Static, so it can be created without an enclosing response instance.
     */
    public static class Data {

        private String url;
        private String is_red;
        private String reg_content;
        private String open;
        private String tk;
        private String is_cp_rebate;
        private String style;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getIs_red() {
            return is_red;
        }

        public void setIs_red(String is_red) {
            this.is_red = is_red;
        }

        public String getReg_content() {
            return reg_content;
        }

        public void setReg_content(String reg_content) {
            this.reg_content = reg_content;
        }

        public String getOpen() {
            return open;
        }

        public void setOpen(String open) {
            this.open = open;
        }

        public String getTk() {
            return tk;
        }

        public void setTk(String tk) {
            this.tk = tk;
        }

        public String getIs_cp_rebate() {
            return is_cp_rebate;
        }

        public void setIs_cp_rebate(String is_cp_rebate) {
            this.is_cp_rebate = is_cp_rebate;
        }

        public String getStyle() {
            return style;
        }

        public void setStyle(String style) {
            this.style = style;
        }
    }
}
