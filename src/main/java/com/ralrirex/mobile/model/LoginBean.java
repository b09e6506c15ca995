/*
 * Models the login answer: the common status fields, the user object, and the top-level timestamp,
 * session_id and adultVerify. UserBean repeats those three keys and has setters only for them, so
 * values held outside the user object can be written into it after parsing; its other fields are
 * read-only once bound. Every value is a String, so ids and pay figures arrive as text.
 */
package com.ralrirex.mobile.model;

public class LoginBean extends CommonBean {
    private UserBean user;
    private String timestamp;
    private String session_id;
    private String adultVerify;

    public UserBean getUser() {
        return user;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSession_id() {
        return session_id;
    }

    public String getAdultVerify() {
        return adultVerify;
    }

    /**
     * Static, so Gson can build it apart from the outer answer; null when the answer has no user
     * key.
     */
    public static class UserBean {
        private String uid;
        private String username;
        private String token;
        private String timestamp;
        private String session_id;
        private String adultVerify;
        private String adult;
        private String id_card;
        private String name;
        private String phone;
        private String bind_phone;
        private String openid;
        /**
         * Bound from the camelCase keys payAmount and payTimes, unlike the snake_case keys around
         * them, because the field names are the JSON keys.
         */
        private String payAmount;
        private String payTimes;

        public String getUid() {
            return uid;
        }

        public String getUsername() {
            return username;
        }

        public String getToken() {
            return token;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        /**
         * Reads session_id; the getter and the setter are spelled differently, so search for both
         * when renaming.
         */
        public String getSessionId() {
            return session_id;
        }

        public void setSession_id(String session_id) {
            this.session_id = session_id;
        }

        public String getAdultVerify() {
            return adultVerify;
        }

        public void setAdultVerify(String adultVerify) {
            this.adultVerify = adultVerify;
        }

        public String getAdult() {
            return adult;
        }

        public String getId_card() {
            return id_card;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getBind_phone() {
            return bind_phone;
        }

        public String getOpenid() {
            return openid;
        }

        public String getPayAmount() {
            return payAmount;
        }

        public String getPayTimes() {
            return payTimes;
        }
    }
}
