/*
 * Simple pair of a username and a token; the no-argument constructor leaves both null.
 */
package com.obtazo.sdk.sdk_core.module.entity;

public class LoginBean {
    private String username;
    private String token;

    public LoginBean() {
    }

    public LoginBean(String username, String token) {
        this.username = username;
        this.token = token;
    }

    public String getUsername() {
        return username;
    }

    public String getToken() {
        return token;
    }
}
