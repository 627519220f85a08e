package com.quadanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.quadanex.stub.StubServer;
import com.quadanex.utilities.AppController;
import com.quadanex.utilities.SessionManager;
import com.quadanex.utilities.StaticData;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/**
 * Base of the server tests (subclasses run with RobolectricTestRunner): one stub backend per test
 * class loader, its data re-seeded and the demo user signed in before each test, and waits for
 * Volley's replies.
 */
public abstract class AppTestBase {

    private static final long TIMEOUT_MS = 10_000;
    private static final long STEP_MS = 10;

    protected static StubServer server;

    /**
     * Volley requests queued and not finished yet, counted on the queue of registeredApp (a new
     * counter for each application, so late replies to an earlier test's queue don't count).
     */
    private static AtomicInteger inFlight = new AtomicInteger();
    private static Application registeredApp;

    static {
        startServer();
    }

    /**
     * Starts the server once (a running one is reused) and points the app at it through the
     * server.url property, which StaticData reads when it loads. Robolectric reuses its class
     * loader across test classes of the same configuration, so the static server carries over.
     */
    private static synchronized void startServer() {
        if (server != null && answers(server.baseUrl())) {
            return;
        }
        server = StubServer.start(0);
        System.setProperty("server.url", server.baseUrl());
        int port = URI.create(StaticData.BASE_URL).getPort();
        if (port != URI.create(server.baseUrl()).getPort()) {
            // StaticData was loaded before with another address: serve at its port instead
            server.stop();
            server = StubServer.start(port);
        }
    }

    private static boolean answers(String baseUrl) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(baseUrl + "api/timers").openConnection();
            c.setConnectTimeout(1000);
            c.setReadTimeout(1000);
            int code = c.getResponseCode();
            c.disconnect();
            return code == 401 || code == 200;
        } catch (IOException e) {
            return false;
        }
    }

    @Before
    public void setUpServerAndSession() throws IOException {
        startServer();
        server.reset();
        new SessionManager(RuntimeEnvironment.getApplication()).storeUser(signIn());
        trackRequests();
    }

    /** Stops this test's Volley queue, so its threads and late replies don't outlive the test. */
    @After
    public void stopRequestQueue() {
        if (AppController.getInstance() != null) {
            AppController.getInstance().getRequestQueue().stop();
        }
    }

    /** POSTs demo/demo to the token endpoint and returns the token reply. */
    protected static String signIn() throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "token").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write("grant_type=password&username=demo&password=demo".getBytes(StandardCharsets.UTF_8));
        }
        if (c.getResponseCode() != 200) {
            throw new IOException("sign-in refused: " + c.getResponseCode());
        }
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                bytes.write(buf, 0, n);
            }
            return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    /** Counts the Volley requests in flight on this test's application's queue (registered once per application). */
    private static void trackRequests() {
        AppController app = AppController.getInstance();
        if (app == registeredApp) {
            return;
        }
        registeredApp = app;
        AtomicInteger counter = new AtomicInteger();
        inFlight = counter;
        app.getRequestQueue().addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
                counter.incrementAndGet();
            } else if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
                counter.decrementAndGet();
            }
        });
    }

    /** Runs the main looper and waits in small steps until cond holds; fails the test after 10 s. */
    protected void waitFor(BooleanSupplier cond) {
        // steps are counted, not timed: Robolectric may serve System time from its paused clock
        for (long waited = 0; ; waited += STEP_MS) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) {
                return;
            }
            if (waited >= TIMEOUT_MS) {
                fail("condition not met within " + TIMEOUT_MS / 1000 + " s");
            }
            sleep();
        }
    }

    /** Waits until no Volley request is in flight and the main looper is idle. */
    protected void settle() {
        waitFor(() -> inFlight.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
    }

    private static void sleep() {
        try {
            Thread.sleep(STEP_MS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Picks the row with this label in the open CustomAllDialog. */
    protected void pickDialogRow(String label) {
        RecyclerView rows = ShadowDialog.getLatestDialog().findViewById(R.id.LstCalender);
        waitFor(() -> rows.getChildCount() > 0);
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView row = rows.getChildAt(i).findViewById(R.id.txtCalenderName);
            if (row.getText().toString().equals(label)) {
                row.performClick();
                return;
            }
        }
        throw new AssertionError("no row " + label);
    }

    /** Taps the screen's Save button and checks the toast it leaves. */
    protected void saveAndExpect(Activity a, String toast) {
        a.findViewById(R.id.btnSave).performClick();
        settle();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /**
     * Scrolls a list to the end of its first page of 20 rows, waits until it holds all rows, and
     * returns the distinct texts of the view id across them.
     */
    protected Set<String> pageOn(RecyclerView list, int rows, int id) {
        list.scrollToPosition(19);
        list.scrollBy(0, 10);
        waitFor(() -> list.getAdapter().getItemCount() == rows);
        settle();
        Set<String> texts = new HashSet<>();
        for (int i = 0; i < rows; i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            texts.add(text(list.findViewHolderForAdapterPosition(i).itemView, id));
        }
        return texts;
    }

    /** The text of a TextView on a screen. */
    protected static String text(android.app.Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** The text of a TextView under a view (a row, a dialog). */
    protected static String text(android.view.View parent, int id) {
        return ((android.widget.TextView) parent.findViewById(id)).getText().toString();
    }
}
