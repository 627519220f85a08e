package com.quadanex.model;

/**
 * The signed-in user: Gson model of the token reply that SessionManager keeps.
 */
public class User {

    private String access_token;
    private String refresh_token;
    private String token_type;
    private Long expires_in;
    private String userName;
    private String userFName;
    private String userLName;
    private String userId;

    public String getAccess_token() {
        return access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public String getToken_type() {
        return token_type;
    }

    public Long getExpires_in() {
        return expires_in;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserFName() {
        return userFName;
    }

    public String getUserLName() {
        return userLName;
    }

    public String getUserId() {
        return userId;
    }
}
