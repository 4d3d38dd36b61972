/*
 * Process-wide holder of the logged-in account: the token, username, password, verification flags,
 * an entry URL, an action and a cp string. getInstance creates the single instance lazily with
 * double-checked locking. Other classes read the token for requests and the is_adult flag after a
 * real-name check. clearAll resets every field in place, so the same instance is reused at the
 * next login. BindPopup is a separate plain holder for a bind_popup answer.
 */
package com.obtazo.sdk.sdk_core.module.inner.info;

/**
 * The logged-in account; Gson fills instances from the login data.
 */
public class LoginControlInfo {
    /**
     * Shared instance; it stays null until the first getInstance call.
     */
    private static LoginControlInfo instance;

    private String token;
    private String username;
    private String pwd;
    private boolean identity;
    private boolean bind_phone;
    private String enter_url;
    private boolean is_adult;
    private String action;
    private String cp;

    public static LoginControlInfo getInstance() {
        if (instance == null) {
            synchronized (LoginControlInfo.class) {
                // This second check inside the lock stops two threads that both saw null from each
                // creating an instance.
                if (instance == null) {
                    instance = new LoginControlInfo();
                }
            }
        }
        return instance;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public boolean isIdentity() {
        return identity;
    }

    public void setIdentity(boolean identity) {
        this.identity = identity;
    }

    public boolean isBind_phone() {
        return bind_phone;
    }

    public void setBind_phone(boolean bind_phone) {
        this.bind_phone = bind_phone;
    }

    public String getEnter_url() {
        return enter_url;
    }

    public void setEnter_url(String enter_url) {
        this.enter_url = enter_url;
    }

    public boolean isIs_adult() {
        return is_adult;
    }

    public void setIs_adult(boolean is_adult) {
        this.is_adult = is_adult;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getCp() {
        return cp;
    }

    public void setCp(String cp) {
        this.cp = cp;
    }

    /**
     * Strings go back to null and flags to false, the values a fresh instance has, so the getters
     * return the same results after this call as before any login.
     */
    public void clearAll() {
        token = username = pwd = enter_url = action = cp = null;
        identity = bind_phone = is_adult = false;
    }

    /** Answer of sdk/bind_popup. */
    public static class BindPopup {
        private boolean popup;
        private String type;
        private int days;
        private int section;

        public boolean isPopup() {
            return popup;
        }

        public String getType() {
            return type;
        }

        public int getDays() {
            return days;
        }

        public int getSection() {
            return section;
        }
    }
}
