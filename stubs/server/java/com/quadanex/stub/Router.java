/*
 * Stand-in for the practice-management backend, which can't be had: part of a small working
 * replacement of its REST server, kept in memory, for running the app alone and from its tests.
 * Not part of the app. This file: the router, the request and the reply.
 */
package com.quadanex.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Maps a method and a path (no leading or trailing '/') to a handler. */
public class Router {

    public interface Handler {
        Reply handle(Req req);
    }

    private static class Route {
        final String method;
        final Pattern pattern;
        final Handler handler;

        Route(String method, Pattern pattern, Handler handler) {
            this.method = method;
            this.pattern = pattern;
            this.handler = handler;
        }
    }

    private final List<Route> routes = new ArrayList<>();

    /** path is a regular expression; its groups become req.group(1..n). */
    public void add(String method, String path, Handler handler) {
        routes.add(new Route(method, Pattern.compile(path), handler));
    }

    public Reply dispatch(Req req) {
        boolean pathKnown = false;
        for (Route route : routes) {
            Matcher m = route.pattern.matcher(req.path);
            if (!m.matches()) {
                continue;
            }
            pathKnown = true;
            if (!route.method.equals(req.method)) {
                continue;
            }
            req.groups = new String[m.groupCount() + 1];
            for (int i = 0; i <= m.groupCount(); i++) {
                req.groups[i] = m.group(i);
            }
            return route.handler.handle(req);
        }
        return pathKnown ? Reply.error(405, "Method not allowed") : Reply.error(404, "Not found: " + req.path);
    }

    /** One request: method, path without the outer slashes, query, headers (lower-case names), body. */
    public static class Req {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final Map<String, String> headers;
        public final String body;
        String[] groups = new String[0];

        public Req(String method, String path, String rawQuery, Map<String, String> headers, String body) {
            this.method = method;
            String p = path == null ? "" : path;
            while (p.startsWith("/")) {
                p = p.substring(1);
            }
            while (p.endsWith("/")) {
                p = p.substring(0, p.length() - 1);
            }
            this.path = p;
            this.query = parseForm(rawQuery);
            this.headers = headers;
            this.body = body == null ? "" : body;
        }

        public String group(int i) {
            return groups[i];
        }

        public String q(String name) {
            return query.get(name);
        }

        public String header(String name) {
            return headers.get(name.toLowerCase());
        }

        public JsonElement json() {
            try {
                JsonElement e = JsonParser.parseString(body);
                return e == null ? new JsonObject() : e;
            } catch (RuntimeException e) {
                return new JsonObject();
            }
        }

        public JsonObject jsonObject() {
            JsonElement e = json();
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        }

        /** The "items=a-b" window of X-Range or Range (inclusive, 0-based), or null. */
        public int[] range() {
            String v = header("X-Range");
            if (v == null) {
                v = header("Range");
            }
            if (v == null) {
                return null;
            }
            Matcher m = Pattern.compile("items\\s*=\\s*(\\d+)\\s*-\\s*(\\d+)").matcher(v);
            if (!m.find()) {
                return null;
            }
            return new int[]{Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2))};
        }

        /** Form/query decoding with '+' as space; a raw '|', '/' or a stray '%' is kept as it is. */
        public static Map<String, String> parseForm(String raw) {
            Map<String, String> map = new LinkedHashMap<>();
            if (raw == null || raw.isEmpty()) {
                return map;
            }
            for (String pair : raw.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                map.putIfAbsent(decode(k), decode(v));
            }
            return map;
        }

        static String decode(String s) {
            try {
                return URLDecoder.decode(s, "UTF-8");
            } catch (IllegalArgumentException | UnsupportedEncodingException e) {
                return s.replace('+', ' ');
            }
        }
    }

    /** A reply: status, content type, bytes, extra headers. */
    public static class Reply {
        public static final String JSON = "application/json; charset=utf-8";
        public final int status;
        public final String contentType;
        public final byte[] bytes;
        public final Map<String, String> headers = new LinkedHashMap<>();

        public Reply(int status, String contentType, byte[] bytes) {
            this.status = status;
            this.contentType = contentType;
            this.bytes = bytes;
        }

        public static Reply json(JsonElement e) {
            return json(200, e);
        }

        public static Reply json(int status, JsonElement e) {
            return new Reply(status, JSON, e.toString().getBytes(StandardCharsets.UTF_8));
        }

        /** A bare text body (e.g. a rate "150.00"), still labelled JSON as the app expects. */
        public static Reply text(String s) {
            return new Reply(200, JSON, s.getBytes(StandardCharsets.UTF_8));
        }

        public static Reply error(int status, String message) {
            JsonObject o = new JsonObject();
            o.addProperty("message", message);
            return json(status, o);
        }

        public static Reply bytes(String contentType, byte[] data, String fileName) {
            Reply r = new Reply(200, contentType, data);
            r.headers.put("Content-Disposition", "attachment; filename=\"" + fileName + "\"");
            return r;
        }

        /** The Range/X-Range window of a list (clipped; [] past the end); the whole list without one. */
        public static Reply page(Req req, List<JsonObject> items) {
            int[] range = req.range();
            int from = 0;
            int to = items.size() - 1;
            if (range != null) {
                from = range[0];
                to = Math.min(range[1], items.size() - 1);
            }
            JsonArray a = new JsonArray();
            for (int i = from; i <= to; i++) {
                a.add(items.get(i));
            }
            Reply r = json(a);
            r.headers.put("Content-Range", from > to ? "items */" + items.size() : "items " + from + "-" + to + "/" + items.size());
            return r;
        }
    }
}
