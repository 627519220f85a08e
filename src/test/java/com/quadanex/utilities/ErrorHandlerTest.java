/*
 * Checks how ErrorHandler.setError treats failed Volley requests against the in-memory server. An
 * expired token's failure leads to a token refresh whose callback sends the request again, while
 * other statuses show the server's message and never call back. A request-queue listener counts
 * the token requests. The fields succeeded, calledBack and lastStatus are written by the request
 * and refresh callbacks and polled with waitFor.
 */
package com.quadanex.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.quadanex.AppTestBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class ErrorHandlerTest extends AppTestBase {

    private final Context context = RuntimeEnvironment.getApplication();
    private final AtomicInteger tokenRequests = new AtomicInteger();
    private int succeeded;
    private int calledBack;
    private int lastStatus;

    @Before
    public void countTokenRequests() {
        // Registered before each test, it counts requests to the token address when they are
        // queued, whether or not they later succeed.
        AppController.getInstance().getRequestQueue().addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED && StaticData.TOKEN.equals(request.getUrl())) {
                tokenRequests.incrementAndGet();
            }
        });
    }

    /**
     * Sends a request as the screens do: token read at send time, errors through ErrorHandler,
     * the request sent again when it calls back.
     */
    private void send(String url, Runnable onCallBack) {
        StringRequest request = new StringRequest(Request.Method.GET, url,
                response -> succeeded++,
                error -> lastStatus = ErrorHandler.getInstance().setError(error, context, refreshed -> {
                    calledBack++;
                    // Zeroing lastStatus lets a test tell the failure of the resent request from
                    // the one that led to the refresh.
                    lastStatus = 0;
                    // Runs between the refresh and the resend; the second test expires the new
                    // token here.
                    onCallBack.run();
                    send(url, onCallBack);
                })) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", "BEARER " + new SessionManager(context).getUserFromSharedPreferences().getAccess_token());
                return headers;
            }
        };
        AppController.getInstance().addToRequestQueue(request);
    }

    @Test
    public void expiredTokenIsRefreshedOnceAndTheRequestsSentAgain() {
        String expired = new SessionManager(context).getUserFromSharedPreferences().getAccess_token();
        server.expireTokens();
        // two addresses, as the dashboard's parallel requests (Volley holds back a second request
        // for the same address until the first is answered)
        send(StaticData.TIMESHEET_TIMER, () -> { });
        send(StaticData.PENDING_TASK, () -> { });
        waitFor(() -> succeeded == 2);
        settle();

        // Two failures but only one token request: the refresh is shared, while each failed
        // request still gets its own callback and resend.
        assertEquals(1, tokenRequests.get());
        assertEquals(2, calledBack);
        assertNotEquals(expired, new SessionManager(context).getUserFromSharedPreferences().getAccess_token());
    }

    @Test
    public void aRefusedRefreshedTokenIsNotRefreshedAgain() {
        server.expireTokens();
        send(StaticData.TIMESHEET_TIMER, server::expireTokens);
        // Both parts are needed, because lastStatus is 401 again only after the resent request
        // fails, since the callback zeroed it.
        waitFor(() -> lastStatus == 401 && calledBack == 1);
        settle();

        // The second 401 arrives with an already refreshed token, and setError answers it with no
        // further refresh or callback.
        assertEquals(1, tokenRequests.get());
        assertEquals(1, calledBack);
        assertEquals(0, succeeded);
    }

    @Test
    public void otherErrorsShowTheServerMessageAndDoNotCallBack() {
        byte[] body = "{\"message\":\"Not allowed here\"}".getBytes(StandardCharsets.UTF_8);
        // A status other than 401 is returned as is, and the body's message field is shown as a
        // toast.
        assertEquals(403, ErrorHandler.getInstance().setError(
                new VolleyError(new NetworkResponse(403, body, false, 0, null)), context, refreshed -> calledBack++));
        assertEquals("Not allowed here", ShadowToast.getTextOfLatestToast());

        // A timeout carries no response, so setError returns -1; neither error reaches the
        // callback.
        assertEquals(-1, ErrorHandler.getInstance().setError(new TimeoutError(), context, refreshed -> calledBack++));
        assertEquals(0, calledBack);
    }
}
