package com.quadanex.utilities;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.quadanex.model.User;

/**
 * Keeps the signed-in user (the token reply of the sign-in service, as JSON) in private
 * SharedPreferences.
 */
public class SessionManager {

    private static final String PREF_NAME = "QuadanexSession";
    private static final String KEY_USER = "user";

    private final SharedPreferences preferences;

    public SessionManager(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Stores the token reply (after sign-in or a token refresh) as the session.
     */
    public void storeUser(String tokenReplyJson) {
        preferences.edit().putString(KEY_USER, tokenReplyJson).commit();
    }

    /**
     * @return the signed-in user, or null when nobody is signed in.
     */
    public User getUserFromSharedPreferences() {
        String json = preferences.getString(KEY_USER, null);
        if (json == null) {
            return null;
        }
        try {
            return new Gson().fromJson(json, User.class);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    public void logoutUser() {
        preferences.edit().clear().commit();
    }
}
