package com.quadanex.model;

/**
 * The signed-in user: Gson model of the token reply that SessionManager keeps.
 */
public class User {

    private String access_token;
    private String refresh_token;
    private String userFName;
    private String userLName;

    public String getAccess_token() {
        return access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public String getUserFName() {
        return userFName;
    }

    public String getUserLName() {
        return userLName;
    }
}
