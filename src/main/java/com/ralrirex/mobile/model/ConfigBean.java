/*
 * Models the platform config answer: the common status fields plus one nested Config object, bound
 * from JSON by Gson through the private fields, since no setters exist. Every Config value is a
 * String, even those whose names suggest numbers or switches, so callers parse them and must
 * expect null for any key the answer lacks. JSON keys match the field names exactly, so renaming a
 * field changes which key it reads unless a SerializedName annotation keeps the old key.
 */
package com.ralrirex.mobile.model;

import com.google.gson.annotations.SerializedName;

public class ConfigBean extends CommonBean {
    /**
     * Null when the answer carries no config key.
     */
    private Config config;

    public Config getConfig() {
        return config;
    }

    /**
     * Static, so Gson can create it without an enclosing ConfigBean instance.
     */
    public static class Config {
        private String login_swift;
        private String update_switch;
        private String update_content;
        private String update_imei;
        private String update_url;
        private String user_protocol_switch;
        private String user_protocol_url;
        private String privacy_protocol_url;
        private String game_url;
        private String backup_app_url;
        private String buoy;
        private String gm_url;
        private String gm_qq;
        private String gm_phone;
        private String gm_qq_group_key;
        /**
         * native is a Java keyword, so the field is named native_ and the annotation maps it back
         * to the JSON key "native".
         */
        @SerializedName("native")
        private String native_;
        private String bind_cellphone;
        /**
         * Like bind_cellphone_frequency below, this is a String; binding does no conversion, so
         * "10" and "10.0" stay distinct texts.
         */
        private String bind_cellphone_money;
        private String bind_cellphone_frequency;
        private String force_adult_verify;
        private String notice;
        private String download_url;
        private String register_method;
        private String channel_callback;
        private String wechat_mp_img;
        private String wechat_mp;
        private String wechat_appid;
        private String examining;
        private String red_bag_url;
        /**
         * Text like every other field here: a reader must parse the number itself and handle null
         * or non-numeric text.
         */
        private String kid_online_time;
        private String kid_ban_time;
        private String guide_url;
        private String mini_game_url;
        private String is_holiday;

        /**
         * No Config field has a setter, so once parsed, the values can only be replaced by binding
         * a new answer.
         */
        public String getLogin_swift() {
            return login_swift;
        }

        /**
         * Getter names mix underscore and camelCase styles; each reads the field with the same
         * words, e.g. getUpdateSwitch reads update_switch.
         */
        public String getUpdateSwitch() {
            return update_switch;
        }

        public String getUpdateContent() {
            return update_content;
        }

        public String getUpdateImei() {
            return update_imei;
        }

        public String getUpdateUrl() {
            return update_url;
        }

        public String getUser_protocol_switch() {
            return user_protocol_switch;
        }

        public String getUserProtocolUrl() {
            return user_protocol_url;
        }

        public String getPrivacyProtocolUrl() {
            return privacy_protocol_url;
        }

        public String getGame_url() {
            return game_url;
        }

        public String getBackup_app_url() {
            return backup_app_url;
        }

        public String getBuoy() {
            return buoy;
        }

        public String getGm_url() {
            return gm_url;
        }

        public String getGm_qq() {
            return gm_qq;
        }

        public String getGm_phone() {
            return gm_phone;
        }

        public String getGm_qq_group_key() {
            return gm_qq_group_key;
        }

        /**
         * Reads native_, which holds the JSON key "native".
         */
        public String getNative() {
            return native_;
        }

        public String getBind_cellphone() {
            return bind_cellphone;
        }

        public String getBindCellphoneMoney() {
            return bind_cellphone_money;
        }

        public String getBindCellphoneFrequency() {
            return bind_cellphone_frequency;
        }

        public String getForceAdultVerify() {
            return force_adult_verify;
        }

        public String getNotice() {
            return notice;
        }

        public String getDownloadUrl() {
            return download_url;
        }

        public String getRegisterMethod() {
            return register_method;
        }

        public String getChannelCallback() {
            return channel_callback;
        }

        public String getWechatMpImg() {
            return wechat_mp_img;
        }

        public String getWechatMp() {
            return wechat_mp;
        }

        public String getWechat_appid() {
            return wechat_appid;
        }

        public String getExamining() {
            return examining;
        }

        public String getRedBagUrl() {
            return red_bag_url;
        }

        public String getKid_online_time() {
            return kid_online_time;
        }

        public String getKid_ban_time() {
            return kid_ban_time;
        }

        public String getGuide_url() {
            return guide_url;
        }

        public String getMiniGame_url() {
            return mini_game_url;
        }

        public String getIs_holiday() {
            return is_holiday;
        }
    }
}
