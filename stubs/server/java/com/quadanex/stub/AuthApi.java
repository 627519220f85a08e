/*
 * Stand-in for the practice-management backend, which can't be had: part of a small working
 * replacement of its REST server, kept in memory, for running the app alone and from its tests.
 * Not part of the app. This file: the sign-in stand-in (token endpoint and bearer-token checks).
 */
package com.quadanex.stub;

import com.google.gson.JsonObject;
import com.quadanex.stub.Router.Reply;
import com.quadanex.stub.Router.Req;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/** POST token: grant_type=password (demo/demo) or refresh_token; issues access and refresh tokens. */
public class AuthApi {

    static final long EXPIRES_IN_SECONDS = 3600;

    private final Store store;
    /** access token -> expiry (epoch millis). */
    private final Map<String, Long> accessTokens = new ConcurrentHashMap<>();
    private final Map<String, Boolean> refreshTokens = new ConcurrentHashMap<>();

    AuthApi(Store store) {
        this.store = store;
    }

    void register(Router r) {
        r.add("POST", "token", this::token);
    }

    private Reply token(Req req) {
        Map<String, String> form = Req.parseForm(req.body);
        String grant = form.get("grant_type");
        if ("password".equals(grant)) {
            if (!Store.DEMO_USER.equalsIgnoreCase(form.get("username")) || !Store.DEMO_PASSWORD.equals(form.get("password"))) {
                return grantError("The user name or password is incorrect.");
            }
        } else if ("refresh_token".equals(grant)) {
            String refresh = form.get("refresh_token");
            if (refresh == null || !refreshTokens.containsKey(refresh)) {
                return grantError("The refresh token is invalid.");
            }
        } else {
            return grantError("Unsupported grant type.");
        }
        String access = UUID.randomUUID().toString().replace("-", "");
        String refresh = UUID.randomUUID().toString().replace("-", "");
        accessTokens.put(access, System.currentTimeMillis() + EXPIRES_IN_SECONDS * 1000);
        refreshTokens.put(refresh, true);
        JsonObject user = store.currentUser();
        JsonObject o = new JsonObject();
        o.addProperty("access_token", access);
        o.addProperty("refresh_token", refresh);
        o.addProperty("token_type", "bearer");
        o.addProperty("expires_in", EXPIRES_IN_SECONDS);
        o.addProperty("userName", Store.str(user, "userName"));
        o.addProperty("userFName", Store.str(user, "firstName"));
        o.addProperty("userLName", Store.str(user, "lastName"));
        o.addProperty("userId", Store.str(user, "id"));
        return Reply.json(o);
    }

    private static Reply grantError(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("error", "invalid_grant");
        o.addProperty("error_description", message);
        o.addProperty("message", message);
        return Reply.json(400, o);
    }

    /** True when the Authorization header carries "Bearer <token>" (any case) of a valid, unexpired token. */
    boolean authorised(Req req) {
        String h = req.header("Authorization");
        if (h == null) {
            return false;
        }
        h = h.trim();
        if (h.length() < 7 || !h.substring(0, 7).equalsIgnoreCase("bearer ")) {
            return false;
        }
        Long expiry = accessTokens.get(h.substring(7).trim());
        return expiry != null && expiry > System.currentTimeMillis();
    }

    /** Every access token issued so far is expired; refresh tokens stay valid. */
    void expireAll() {
        for (String token : accessTokens.keySet()) {
            accessTokens.put(token, 0L);
        }
    }
}
