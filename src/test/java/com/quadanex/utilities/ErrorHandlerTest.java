package com.quadanex.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class ErrorHandlerTest {

    private final boolean[] calledBack = {false};

    private int setError(VolleyError error) {
        Context context = RuntimeEnvironment.getApplication();
        return ErrorHandler.getInstance().setError(error, context, refreshed -> calledBack[0] = true);
    }

    @Test
    public void otherErrorsShowTheServerMessageAndDoNotCallBack() {
        byte[] body = "{\"message\":\"Not allowed here\"}".getBytes(StandardCharsets.UTF_8);
        assertEquals(403, setError(new VolleyError(new NetworkResponse(403, body, false, 0, null))));
        assertEquals("Not allowed here", ShadowToast.getTextOfLatestToast());

        assertEquals(-1, setError(new TimeoutError()));
        assertFalse(calledBack[0]);
    }
}
