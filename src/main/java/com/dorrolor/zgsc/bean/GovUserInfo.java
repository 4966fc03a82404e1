package com.dorrolor.zgsc.bean;

import java.io.Serializable;

/**
 * A user of the government-user service: the app's {@link UserInfo} with the government account
 * (data); code "0" with msg is the result of the request that returned it.
 */
public class GovUserInfo extends UserInfo {
    /**
     * The message belongs to the request's result, not to the account in data.
     */
    private String msg;
    /**
     * The service's own flag; isAuth also accepts a kept ID card number.
     */
    private boolean auth;
    /**
     * Starts as an empty Data so isAuth can call getIdCardNum without a null check.
     */
    private Data data = new Data();

    public String getMsg() {
        return msg;
    }

    /** Real-named: as the service said, or (for a user rebuilt from storage) with an ID card number kept. */
    public boolean isAuth() {
        // Worked out on every call, so a later setIdCardNum changes the answer; an empty number
        // counts as none.
        return auth || (data.getIdCardNum() != null && !data.getIdCardNum().isEmpty());
    }

    public Data getData() {
        return data;
    }

    /**
     * The government account: tokens, the key of its encrypted replies, and the identity.
     */
    public static class Data implements Serializable {
        private long userId;
        private String phoneNum;
        private String nickName;
        private String realName;
        private String idCardNum;
        private String token;
        private String aesKey;
        private String safeToken;
        private String uuid;
        /**
         * Data has no setter for uuid or authLevel, so they cannot be written back through this
         * class.
         */
        private String authLevel;
        private Base base;
        private Real real;

        public long getUserId() {
            return userId;
        }

        public String getPhoneNum() {
            return phoneNum;
        }

        public String getNickName() {
            return nickName;
        }

        public String getRealName() {
            return realName;
        }

        public String getIdCardNum() {
            return idCardNum;
        }

        public String getToken() {
            return token;
        }

        public String getAesKey() {
            return aesKey;
        }

        public String getSafeToken() {
            return safeToken;
        }

        public String getUuid() {
            return uuid;
        }

        public String getAuthLevel() {
            return authLevel;
        }

        public Base getBase() {
            return base;
        }

        public Real getReal() {
            return real;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }

        public void setPhoneNum(String phoneNum) {
            this.phoneNum = phoneNum;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        public void setIdCardNum(String idCardNum) {
            this.idCardNum = idCardNum;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public void setAesKey(String aesKey) {
            this.aesKey = aesKey;
        }

        public void setSafeToken(String safeToken) {
            this.safeToken = safeToken;
        }

        public void setBase(Base base) {
            this.base = base;
        }

        public void setReal(Real real) {
            this.real = real;
        }
    }

    /**
     * The account part; the same record as {@link AuthBase}.
     */
    public static class Base extends AuthBase implements Serializable {
        /**
         * Stores a numeric value (the user id, when the user is rebuilt from storage) as the
         * address text.
         */
        public void setContactAddress(long contactAddress) {
            // Overloads the String setter of AuthBase; for example, user id 1024 is stored as
            // "1024".
            setContactAddress(String.valueOf(contactAddress));
        }
    }

    /**
     * The real-name part; the same record as {@link AuthReal}.
     */
    public static class Real extends AuthReal {
    }
}
