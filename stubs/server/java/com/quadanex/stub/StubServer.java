/*
 * Stand-in for the practice-management backend, which can't be had: a small working replacement
 * of its REST server, data kept in memory, for running the app alone and from its tests. Not
 * part of the app. Run alone: see stubs/server/README-section.md (port argument, default 8080).
 */
package com.quadanex.stub;

import com.quadanex.stub.Router.Reply;
import com.quadanex.stub.Router.Req;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import fi.iki.elonen.NanoHTTPD;

/** The HTTP server: checks the bearer token, routes to the area handlers, answers JSON. */
public class StubServer {

    private final Store store = new Store();
    private final AuthApi auth = new AuthApi(store);
    private final Router router = new Router();
    private final Http http;

    /** NanoHTTPD (it takes the raw '|' the app puts in queries) answering through serve below. */
    private class Http extends NanoHTTPD {
        Http(int port) {
            super("127.0.0.1", port);
        }

        @Override
        protected boolean useGzipWhenAccepted(Response r) {
            return false;
        }

        @Override
        public Response serve(IHTTPSession session) {
            return StubServer.this.serve(session);
        }

        @Override
        protected ClientHandler createClientHandler(Socket socket, InputStream in) {
            return new ClientHandler(new RequestLineFixer(in), socket);
        }
    }

    /**
     * The app puts user text in queries unencoded, spaces included, and the JDK's client sends
     * them as they are ("GET /a?q=two words HTTP/1.1"). NanoHTTPD would cut such a target at the
     * first space, so this stream percent-encodes the spaces inside each request line; headers
     * and bodies (Content-Length bytes) pass through unchanged.
     */
    static final class RequestLineFixer extends InputStream {
        private final InputStream in;
        private byte[] pending = new byte[0];
        private int pos;
        private boolean inHeaders;
        private long contentLength;
        private long bodyLeft;

        RequestLineFixer(InputStream in) {
            this.in = new BufferedInputStream(in);
        }

        @Override
        public int read() throws IOException {
            byte[] b = new byte[1];
            return read(b, 0, 1) < 0 ? -1 : b[0] & 0xff;
        }

        @Override
        public int read(byte[] b, int off, int len) throws IOException {
            if (len == 0) {
                return 0;
            }
            if (pos < pending.length) {
                int n = Math.min(len, pending.length - pos);
                System.arraycopy(pending, pos, b, off, n);
                pos += n;
                return n;
            }
            if (bodyLeft > 0) {
                int n = in.read(b, off, (int) Math.min(len, bodyLeft));
                if (n > 0) {
                    bodyLeft -= n;
                }
                return n;
            }
            ByteArrayOutputStream line = new ByteArrayOutputStream();
            int c;
            while ((c = in.read()) != -1) {
                line.write(c);
                if (c == '\n') {
                    break;
                }
            }
            if (line.size() == 0) {
                return -1;
            }
            String text = new String(line.toByteArray(), StandardCharsets.ISO_8859_1);
            String bare = text.trim();
            if (!inHeaders) {
                if (!bare.isEmpty()) {
                    int first = bare.indexOf(' ');
                    int last = bare.lastIndexOf(' ');
                    if (first > 0 && last > first && bare.substring(last + 1).startsWith("HTTP/")) {
                        text = bare.substring(0, first + 1) + bare.substring(first + 1, last).trim().replace(" ", "%20")
                                + bare.substring(last) + "\r\n";
                    }
                    inHeaders = true;
                    contentLength = 0;
                }
            } else if (bare.isEmpty()) {
                inHeaders = false;
                bodyLeft = contentLength;
            } else if (bare.toLowerCase(Locale.ROOT).startsWith("content-length:")) {
                try {
                    contentLength = Long.parseLong(bare.substring(15).trim());
                } catch (NumberFormatException e) {
                    contentLength = 0;
                }
            }
            pending = text.getBytes(StandardCharsets.ISO_8859_1);
            pos = 0;
            return read(b, off, len);
        }

        @Override
        public int available() throws IOException {
            return pending.length - pos;
        }

        @Override
        public void close() throws IOException {
            in.close();
        }
    }

    private StubServer(int port) {
        http = new Http(port);
        auth.register(router);
        new MattersApi(store).register(router);
        new TimeApi(store).register(router);
        new TimerApi(store).register(router);
        new CalendarApi(store).register(router);
        new TaskApi(store).register(router);
        new NoteApi(store).register(router);
        new ContactApi(store).register(router);
        new DocumentApi(store).register(router);
    }

    /** Starts a server on the port (0 = a free one). */
    public static StubServer start(int port) {
        StubServer server = new StubServer(port);
        try {
            server.http.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
        } catch (IOException e) {
            throw new IllegalStateException("stub server could not start on port " + port, e);
        }
        return server;
    }

    /** e.g. "http://127.0.0.1:8080/" (ends with '/'). */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getListeningPort() + "/";
    }

    public void stop() {
        http.stop();
    }

    /** Re-seeds the data. */
    public void reset() {
        synchronized (store) {
            store.seed();
        }
    }

    public Store store() {
        return store;
    }

    /** Every access token issued so far becomes expired (refresh tokens stay valid). */
    public void expireTokens() {
        auth.expireAll();
    }

    private NanoHTTPD.Response serve(NanoHTTPD.IHTTPSession session) {
        Reply reply;
        try {
            Req req = new Req(session.getMethod().name(), session.getUri(), session.getQueryParameterString(),
                    session.getHeaders(), readBody(session));
            if (!req.path.equals("token") && !auth.authorised(req)) {
                reply = Reply.error(401, "Authorization has been denied for this request.");
            } else {
                synchronized (store) {
                    reply = router.dispatch(req);
                }
            }
        } catch (RuntimeException | IOException e) {
            e.printStackTrace();
            reply = Reply.error(500, String.valueOf(e));
        }
        final int code = reply.status;
        NanoHTTPD.Response response = NanoHTTPD.newFixedLengthResponse(new NanoHTTPD.Response.IStatus() {
            @Override
            public String getDescription() {
                return code + " " + reason(code);
            }

            @Override
            public int getRequestStatus() {
                return code;
            }
        }, reply.contentType, new ByteArrayInputStream(reply.bytes), reply.bytes.length);
        response.addHeader("Cache-Control", "no-store");
        for (Map.Entry<String, String> h : reply.headers.entrySet()) {
            response.addHeader(h.getKey(), h.getValue());
        }
        return response;
    }

    private static String readBody(NanoHTTPD.IHTTPSession session) throws IOException {
        String length = session.getHeaders().get("content-length");
        if (length == null) {
            return "";
        }
        int remaining = Integer.parseInt(length.trim());
        InputStream in = session.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (remaining > 0) {
            int n = in.read(buf, 0, Math.min(buf.length, remaining));
            if (n < 0) {
                break;
            }
            out.write(buf, 0, n);
            remaining -= n;
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static String reason(int code) {
        Map<Integer, String> m = new HashMap<>();
        m.put(200, "OK");
        m.put(201, "Created");
        m.put(204, "No Content");
        m.put(400, "Bad Request");
        m.put(401, "Unauthorized");
        m.put(403, "Forbidden");
        m.put(404, "Not Found");
        m.put(405, "Method Not Allowed");
        m.put(409, "Conflict");
        m.put(500, "Internal Server Error");
        return m.getOrDefault(code, "Status");
    }

    /** Runs the server alone: argument = port (default 8080). Sign in as demo/demo at POST /token. */
    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StubServer server = start(port);
        System.out.println("Stub backend listening on " + server.baseUrl() + " (user demo, password demo)");
        Thread.currentThread().join();
    }
}
