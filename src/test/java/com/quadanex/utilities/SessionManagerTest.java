/*
 * Stores a token reply through one SessionManager and reads it back through new instances, so the
 * user must be kept outside any instance; after logoutUser the read gives null.
 */
package com.quadanex.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.quadanex.model.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SessionManagerTest {

    @Test
    public void keepsTheTokenReplyUntilLogout() {
        Context context = RuntimeEnvironment.getApplication();
        // The reply uses the token endpoint's field names; only the access token, refresh token
        // and first name are checked.
        new SessionManager(context).storeUser("{\"access_token\":\"a1\",\"refresh_token\":\"r1\","
                + "\"token_type\":\"bearer\",\"expires_in\":3600,\"userName\":\"demo\",\"userFName\":\"Alex\"}");

        User user = new SessionManager(context).getUserFromSharedPreferences();
        assertEquals("a1", user.getAccess_token());
        assertEquals("r1", user.getRefresh_token());
        assertEquals("Alex", user.getUserFName());

        new SessionManager(context).logoutUser();
        assertNull(new SessionManager(context).getUserFromSharedPreferences());
    }
}
