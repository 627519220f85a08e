/*
 * Stand-in for the practice-management backend, which can't be had: part of a small working
 * replacement of its REST server, kept in memory, for running the app alone and from its tests.
 * Not part of the app. This file: the in-memory data, its seed and the shared rules
 * (names from ids, dates, rates and prices).
 */
package com.quadanex.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** All data of the server; seed() (re)fills it. Lists hold the objects as the API returns them. */
public class Store {

    public static final DateTimeFormatter LOCAL = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    public static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    public static final DateTimeFormatter MDY = DateTimeFormatter.ofPattern("MM/dd/yyyy");
    private static final DateTimeFormatter[] INPUT_FORMATS = {
            LOCAL,
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS"),
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm"),
            DateTimeFormatter.ofPattern("M/d/yyyy HH:mm:ss"),
            DateTimeFormatter.ofPattern("M/d/yyyy hh:mm a", Locale.ENGLISH),
            DateTimeFormatter.ofPattern("M/d/yyyy h:mm a", Locale.ENGLISH),
    };
    private static final DateTimeFormatter[] DAY_FORMATS = {
            DAY,
            DateTimeFormatter.ofPattern("M/d/yyyy"),
    };

    public static final String DEMO_USER = "demo";
    public static final String DEMO_PASSWORD = "demo";

    public final List<JsonObject> users = new ArrayList<>();
    public final List<JsonObject> timekeepers = new ArrayList<>();
    public final Map<String, Double> timekeeperRates = new LinkedHashMap<>();
    public final Map<String, Double> rateLevels = new LinkedHashMap<>();
    public final List<JsonObject> contactTypes = new ArrayList<>();
    public final List<JsonObject> countries = new ArrayList<>();
    public final List<JsonObject> contacts = new ArrayList<>();
    public final List<JsonObject> matters = new ArrayList<>();
    public final List<JsonObject> taskCodes = new ArrayList<>();
    public final List<JsonObject> expenseCodes = new ArrayList<>();
    public final List<JsonObject> activityCodes = new ArrayList<>();
    public final List<JsonObject> timeSpent = new ArrayList<>();
    public final List<JsonObject> billingStatuses = new ArrayList<>();
    public final List<JsonObject> rateTypes = new ArrayList<>();
    public final List<JsonObject> calendars = new ArrayList<>();
    public final List<JsonObject> eventBillingTypes = new ArrayList<>();
    public final List<JsonObject> priorities = new ArrayList<>();
    public final List<JsonObject> taskBillingTypes = new ArrayList<>();
    public final List<JsonObject> relations = new ArrayList<>();
    public final List<JsonObject> invoices = new ArrayList<>();
    /** Time (cardType 1) and expense (cardType 2) cards: one store. */
    public final List<JsonObject> cards = new ArrayList<>();
    /** Event series as stored; recurring ones carry "recurrence":"weekly" and "excluded" occurrence ids. */
    public final List<JsonObject> events = new ArrayList<>();
    public final List<JsonObject> tasks = new ArrayList<>();
    public final List<JsonObject> notes = new ArrayList<>();
    public final List<Timer> timers = new ArrayList<>();
    /** The document tree: root {name, folder, children}; files by document id; download tokens. */
    public JsonObject documents;
    public final Map<String, byte[]> files = new LinkedHashMap<>();
    public final Map<String, String> downloadTokens = new LinkedHashMap<>();
    public static final String DOCUMENT_APP_ID = "7";

    private int nextId;

    public Store() {
        seed();
    }

    public synchronized int nextId() {
        return nextId++;
    }

    /** A running or paused timer: the reply's fields plus the seconds counted so far. */
    public static class Timer {
        public final JsonObject data;
        public long seconds;
        public Long runningSince;

        Timer(JsonObject data, long seconds) {
            this.data = data;
            this.seconds = seconds;
        }

        public int id() {
            return data.get("id").getAsInt();
        }

        public boolean ticking() {
            return runningSince != null;
        }

        public long totalSeconds() {
            long s = seconds;
            if (runningSince != null) {
                s += (System.currentTimeMillis() - runningSince) / 1000;
            }
            return s;
        }

        public void start() {
            if (runningSince == null) {
                runningSince = System.currentTimeMillis();
            }
        }

        public void pause() {
            seconds = totalSeconds();
            runningSince = null;
        }

        /** The timer as the app parses it: time "HH:MM:SS" and ticking computed now. */
        public JsonObject toJson() {
            JsonObject o = data.deepCopy();
            long s = totalSeconds();
            o.addProperty("time", String.format(Locale.US, "%02d:%02d:%02d", s / 3600, (s / 60) % 60, s % 60));
            o.addProperty("ticking", ticking());
            return o;
        }
    }

    // ---------------------------------------------------------------- helpers

    public static String str(JsonObject o, String key) {
        if (o == null || !o.has(key) || o.get(key).isJsonNull()) {
            return null;
        }
        JsonElement e = o.get(key);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public static String str(JsonObject o, String key, String def) {
        String s = str(o, key);
        return s == null ? def : s;
    }

    public static double num(JsonObject o, String key, double def) {
        String s = str(o, key);
        if (s == null) {
            return def;
        }
        try {
            return Double.parseDouble(s.trim().replace(",", ""));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static int integer(JsonObject o, String key, int def) {
        return (int) num(o, key, def);
    }

    public static boolean bool(JsonObject o, String key, boolean def) {
        String s = str(o, key);
        return s == null ? def : Boolean.parseBoolean(s);
    }

    public static double round2(double v) {
        return Math.round(v * 100.0) / 100.0;
    }

    public static JsonObject byId(List<JsonObject> list, String id) {
        if (id == null) {
            return null;
        }
        for (JsonObject o : list) {
            if (id.equals(str(o, "id"))) {
                return o;
            }
        }
        return null;
    }

    public Timer timer(String id) {
        for (Timer t : timers) {
            if (String.valueOf(t.id()).equals(id)) {
                return t;
            }
        }
        return null;
    }

    public static JsonArray array(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (JsonObject o : list) {
            a.add(o);
        }
        return a;
    }

    static JsonObject idLabel(Object id, String label) {
        JsonObject o = new JsonObject();
        if (id instanceof Number) {
            o.addProperty("id", (Number) id);
        } else {
            o.addProperty("id", String.valueOf(id));
        }
        o.addProperty("label", label);
        return o;
    }

    /** Date and time from any form the app sends (LOCAL, M/d/yyyy with a time, or a day alone), or null. */
    public static LocalDateTime parseDateTime(String s) {
        if (s == null || s.trim().isEmpty() || s.equals("null")) {
            return null;
        }
        s = s.trim();
        for (DateTimeFormatter f : INPUT_FORMATS) {
            try {
                return LocalDateTime.parse(s, f);
            } catch (DateTimeParseException ignored) {
            }
        }
        LocalDate d = parseDay(s);
        return d == null ? null : d.atStartOfDay();
    }

    /** A day from "yyyy-MM-dd", "M/d/yyyy" or "MM/dd/yyyy" (a time part is dropped), or null. */
    public static LocalDate parseDay(String s) {
        if (s == null || s.trim().isEmpty()) {
            return null;
        }
        s = s.trim();
        for (DateTimeFormatter f : DAY_FORMATS) {
            try {
                return LocalDate.parse(s, f);
            } catch (DateTimeParseException ignored) {
            }
        }
        int cut = Math.max(s.indexOf('T'), s.indexOf(' '));
        if (cut > 0) {
            return parseDay(s.substring(0, cut));
        }
        return null;
    }

    public static String local(LocalDateTime t) {
        return t.format(LOCAL);
    }

    /** The same instant in UTC, the local time being in this JVM's zone. */
    public static String utc(LocalDateTime t) {
        return t.atZone(ZoneId.systemDefault()).withZoneSameInstant(ZoneOffset.UTC).toLocalDateTime().format(LOCAL);
    }

    public JsonObject currentUser() {
        return users.get(0);
    }

    public String userName(String id) {
        JsonObject u = byId(users, id);
        return u == null ? null : str(u, "label");
    }

    public String timekeeperName(String id) {
        JsonObject t = byId(timekeepers, id);
        return t == null ? null : str(t, "label");
    }

    public String billingStatusLabel(int id) {
        JsonObject b = byId(billingStatuses, String.valueOf(id));
        return b == null ? "" : str(b, "label");
    }

    /** The default billing status of a matter's new cards: hourly Billable, flat No Charge, contingency Unbillable. */
    public int defaultBillingStatus(JsonObject matter) {
        int method = matter == null ? 1 : integer(matter, "billingMethod", 1);
        return method == 2 ? 3 : method == 3 ? 2 : 1;
    }

    /** Hourly rate of a timekeeper on a matter at a rate level: base rate x level factor. */
    public double rate(String matterId, String timekeeperId, String rateLevel) {
        Double base = timekeeperRates.get(timekeeperId);
        if (base == null) {
            return 0;
        }
        JsonObject matter = byId(matters, matterId);
        String level = rateLevel;
        if (level == null || level.isEmpty() || level.equals("0") || level.equals("null")) {
            level = matter == null ? "0" : str(matter, "rateLevel", "0");
        }
        Double factor = rateLevels.get(level);
        return round2(base * (factor == null ? 1.0 : factor));
    }

    /** Fixed price of a task code on a matter: the code's price x the matter's level factor. */
    public double price(String matterId, String taskId) {
        JsonObject code = byId(taskCodes, taskId);
        if (code == null) {
            code = byId(expenseCodes, taskId);
        }
        if (code == null) {
            return 0;
        }
        JsonObject matter = byId(matters, matterId);
        Double factor = rateLevels.get(matter == null ? "0" : str(matter, "rateLevel", "0"));
        return round2(num(code, "price", 0) * (factor == null ? 1.0 : factor));
    }

    /** Sets the matter's names (matterName, clientMatterName, matterOwnerName) on an object holding matterId. */
    public void fillMatter(JsonObject o) {
        JsonObject m = byId(matters, str(o, "matterId"));
        if (m != null) {
            o.addProperty("matterName", str(m, "matterName"));
            o.addProperty("clientMatterName", str(m, "clientMatterName"));
            o.addProperty("matterOwnerName", str(m, "ownerName"));
        }
    }

    // ---------------------------------------------------------------- seed

    /** Empties every store and fills it with the small realistic data set, dated around today. */
    public synchronized void seed() {
        nextId = 9000;
        for (List<?> l : new List<?>[]{users, timekeepers, contactTypes, countries, contacts, matters, taskCodes,
                expenseCodes, activityCodes, timeSpent, billingStatuses, rateTypes, calendars, eventBillingTypes,
                priorities, taskBillingTypes, relations, invoices, cards, events, tasks, notes, timers}) {
            l.clear();
        }
        timekeeperRates.clear();
        rateLevels.clear();
        files.clear();
        downloadTokens.clear();
        LocalDate today = LocalDate.now();

        user(1, DEMO_USER, "Alex", "Morgan", "alex.morgan@morganlee.example");
        user(2, "jlee", "Jordan", "Lee", "jordan.lee@morganlee.example");
        user(3, "pshah", "Priya", "Shah", "priya.shah@morganlee.example");

        timekeeper("1", "Alex Morgan", 250);
        timekeeper("2", "Jordan Lee", 180);
        timekeeper("3", "Priya Shah", 120);
        rateLevels.put("0", 1.0);
        rateLevels.put("1", 0.9);
        rateLevels.put("2", 1.15);

        contactTypes.add(idLabel("1", "Client"));
        contactTypes.add(idLabel("2", "Attorney"));
        contactTypes.add(idLabel("3", "Court"));
        contactTypes.add(idLabel("4", "Witness"));
        contactTypes.add(idLabel("5", "Vendor"));

        country(1, "US", "United States of America", "United States",
                new String[][]{{"10", "IL", "Illinois"}, {"11", "CA", "California"}, {"12", "NY", "New York"}, {"13", "TX", "Texas"}, {"14", "WA", "Washington"}});
        country(2, "CA", "Canada", "Canada",
                new String[][]{{"20", "ON", "Ontario"}, {"21", "BC", "British Columbia"}, {"22", "QC", "Quebec"}});
        country(3, "GB", "United Kingdom of Great Britain and Northern Ireland", "United Kingdom",
                new String[][]{{"30", "ENG", "England"}, {"31", "SCT", "Scotland"}});
        country(4, "AU", "Australia", "Australia", new String[][]{{"40", "NSW", "New South Wales"}, {"41", "WA", "Western Australia"}});
        country(5, "SG", "Singapore", "Singapore", new String[0][]);

        contact("101", "Harper Industries Inc.", "Harper Industries Inc.", "1", true, "HARP01", "legal@harperindustries.example",
                "(312) 555-0142", null, null, "200 W Madison St", "Suite 1800", "Chicago", "10", "60606", 1);
        contact("102", "Daniel Brooks", "Brooks, Daniel", "1", false, "BROO01", "daniel.brooks@example.com",
                null, "(415) 555-0187", "(415) 555-0110", "48 Clement St", null, "San Francisco", "11", "94118", 1);
        contact("103", "Greenfield Farms LLC", "Greenfield Farms LLC", "1", true, "GREE01", "office@greenfieldfarms.example",
                "(905) 555-0165", null, null, "1200 Concession Rd 4", null, "Uxbridge", "20", "L9P 1R1", 2);
        contact("104", "Maria Chen", "Chen, Maria", "2", false, null, "mchen@chenpartners.example",
                "(312) 555-0199", "(312) 555-0123", null, "77 W Wacker Dr", null, "Chicago", "10", "60601", 1);
        contact("105", "Robert Hale", "Hon. Robert Hale", "3", false, null, null,
                "(312) 555-0100", null, null, "50 W Washington St", null, "Chicago", "10", "60602", 1);
        contact("106", "Samuel Ortiz", "Ortiz, Samuel", "4", false, null, "sam.ortiz@example.com",
                null, "(510) 555-0133", null, null, null, "Oakland", "11", "94607", 1);

        matter("1001", "101", "Supply Contract Dispute", 1, "0", false, "Alex Morgan");
        matter("1002", "102", "Estate Planning", 2, "1", false, "Alex Morgan");
        matter("1003", "102", "Personal Injury Claim", 3, "0", false, "Jordan Lee");
        matter("1004", "103", "Land Use Permit", 1, "2", true, "Alex Morgan");

        code(taskCodes, "L110", "Fact Investigation", "Fact investigation and development", 0);
        code(taskCodes, "L120", "Analysis/Strategy", "Case analysis and strategy", 0);
        code(taskCodes, "L210", "Pleadings", "Drafting and review of pleadings", 0);
        code(taskCodes, "L250", "Other Written Motions", "Other written motions and submissions", 0);
        code(taskCodes, "L330", "Depositions", "Taking and defending depositions", 0);
        code(taskCodes, "FLAT-01", "Document Review (Flat)", "Document review at a fixed price", 350);
        code(taskCodes, "FLAT-02", "Will Drafting (Flat)", "Drafting of a will at a fixed price", 1200);
        code(expenseCodes, "E101", "Copying", "Photocopies", 0.25);
        code(expenseCodes, "E106", "Online Research", "Online legal research", 45);
        code(expenseCodes, "E110", "Out-of-town Travel", "Travel expenses", 0);
        code(expenseCodes, "E112", "Court Fees", "Filing and court fees", 350);
        code(expenseCodes, "E115", "Deposition Transcripts", "Court reporter and transcripts", 4.5);

        activity(1, "A101", "Plan and prepare for");
        activity(2, "A102", "Research");
        activity(3, "A103", "Draft/revise");
        activity(4, "A104", "Review/analyze");
        activity(5, "A106", "Communicate (with client)");

        spent("TS1", "6 minutes", 0.1, "00:06");
        spent("TS2", "15 minutes", 0.25, "00:15");
        spent("TS3", "30 minutes", 0.5, "00:30");
        spent("TS4", "1 hour", 1.0, "01:00");

        billingStatuses.add(idLabel("1", "Billable"));
        billingStatuses.add(idLabel("2", "Unbillable"));
        billingStatuses.add(idLabel("3", "No Charge"));
        rateTypes.add(idLabel("1", "Hourly"));
        rateTypes.add(idLabel("2", "Flat"));

        calendars.add(idLabel("1", "Alex Morgan"));
        calendars.add(idLabel("2", "Jordan Lee"));
        calendars.add(idLabel("3", "Priya Shah"));
        calendars.add(idLabel("4", "Firm Calendar"));
        eventBillingTypes.add(idLabel("0", "Non-billable"));
        eventBillingTypes.add(idLabel("1", "Billable"));
        eventBillingTypes.add(idLabel("2", "No Charge"));
        priorities.add(idLabel(0, "High"));
        priorities.add(idLabel(1, "Normal"));
        priorities.add(idLabel(2, "Low"));
        taskBillingTypes.add(idLabel("0", "Non-billable"));
        taskBillingTypes.add(idLabel("1", "Billable"));

        relation("1001", "101", "Client");
        relation("1001", "104", "Opposing Counsel");
        relation("1001", "105", "Presiding Judge");
        relation("1002", "102", "Client");
        relation("1003", "102", "Client");
        relation("1003", "106", "Witness");
        relation("1004", "103", "Client");

        invoice("1001", "0012", today.minusDays(62), 4250.00, 0);
        invoice("1001", "0019", today.minusDays(21), 1875.00, 1875);
        invoice("1002", "0020", today.minusDays(14), 1200.00, 600);
        invoice("1004", "0023", today.minusDays(5), 2312.50, 2312);

        timeCard("1001", today.minusDays(1), "1", "Analysis/Strategy", "Review supplier's termination notice", "01:30", 1, 1);
        timeCard("1001", today.minusDays(2), "2", "Pleadings", "Draft answer and affirmative defenses", "03:00", 1, 1);
        timeCard("1001", today.minusDays(4), "1", "Fact Investigation", "Call with client on delivery records", "00:45", 1, 2);
        timeCard("1002", today.minusDays(3), "1", "Will Drafting (Flat)", "Draft will and pour-over trust", "02:00", 2, 1);
        timeCard("1003", today.minusDays(6), "3", "Fact Investigation", "Request medical records", "00:30", 1, 2);
        timeCard("1004", today.minusDays(1), "1", "Other Written Motions", "Prepare variance application", "01:15", 1, 1);
        timeCard("1004", today.minusDays(8), "2", "Analysis/Strategy", "Zoning by-law review", "02:30", 1, 3);
        expenseCard("1001", today.minusDays(2), "1", "Copying", "Exhibit binders", 240, 0.25, 1);
        expenseCard("1001", today.minusDays(5), "2", "Court Fees", "Filing fee for answer", 1, 350, 1);
        expenseCard("1003", today.minusDays(7), "3", "Deposition Transcripts", "Transcript of plaintiff's deposition", 112, 4.5, 1);
        expenseCard("1004", today.minusDays(3), "1", "Out-of-town Travel", "Mileage to site visit", 1, 86.4, 2);

        LocalDateTime t0 = today.atStartOfDay();
        event(1, "Client call with Harper Industries", "1001", t0.plusHours(14), t0.plusHours(15), false, "Phone", "Discuss settlement range", 1, false);
        event(1, "Deposition of Samuel Ortiz", "1003", t0.plusDays(1).plusHours(9).plusMinutes(30), t0.plusDays(1).plusHours(11), false, "Conference Room B", "Bring exhibits 1-14", 1, false);
        event(1, "Filing deadline: Motion to Compel", "1001", t0.plusDays(3), t0.plusDays(4), true, "Cook County Circuit Court", "Last day to file", 0, false);
        event(1, "Estate plan signing", "1002", t0.plusDays(5).plusHours(10), t0.plusDays(5).plusHours(10).plusMinutes(30), false, "Office", "Two witnesses and notary needed", 0, false);
        LocalDateTime monday = today.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY)).minusWeeks(2).atTime(8, 30);
        event(1, "Team case review", null, monday, monday.plusMinutes(30), false, "Main conference room", "Weekly review of open matters", 0, true);
        event(2, "Mediation preparation", "1004", t0.plusDays(1).plusHours(13), t0.plusDays(1).plusHours(14), false, "Office", "", 1, false);
        event(1, "Initial consultation", "1004", t0.minusDays(2).plusHours(11), t0.minusDays(2).plusHours(12), false, "Office", "New matter intake", 1, false);

        task("Draft motion to compel discovery", "1001", today.minusDays(1), today.plusDays(2), 0, 1, 2, 25, "Focus on the withheld delivery logs");
        task("Send engagement letter", "1002", today.minusDays(3), today.plusDays(1), 1, 1, 1, 0, "Flat fee engagement");
        task("Collect medical records", "1003", today.minusDays(5), today.minusDays(1), 1, 1, 2, 50, "Three providers outstanding");
        task("Review permit application", "1004", today, today.plusDays(7), 2, 2, 1, 0, "Check setbacks against the by-law");
        task("File appearance", "1001", today.minusDays(20), today.minusDays(15), 1, 1, 3, 100, "Appearance filed with the court");

        note("1001", today.minusDays(2).atTime(16, 10), "Call with Harper CFO", "CFO confirmed the late deliveries started in March.", 1, false);
        note("1001", today.minusDays(9).atTime(9, 40), "Strategy", "Consider early mediation if the supplier answers by the deadline.", 0, true);
        note("1003", today.minusDays(4).atTime(14, 5), "Accident scene", "Photos taken at the intersection; the signal timing is short.", 0, false);
        note("1004", today.minusDays(1).atTime(11, 0), "Site visit", "Drainage easement on the north boundary.", 1, false);

        timer("1001", "1", "Analysis/Strategy", "Review supplier correspondence", 4350, today, 1);
        timer("1002", "1", "Will Drafting (Flat)", "Trust funding memo", 1500, today.minusDays(1), 3);

        documents = folder("Documents", "0", "/", "root");
        JsonObject pleadings = folder("Pleadings", "F-1", "/Pleadings", "folder");
        JsonObject correspondence = folder("Correspondence", "F-2", "/Correspondence", "folder");
        children(documents).add(pleadings);
        children(documents).add(correspondence);
        children(pleadings).add(file("Complaint.pdf", "D-11", "/Pleadings/Complaint.pdf", "Complaint for breach of the supply contract"));
        children(pleadings).add(file("Answer.pdf", "D-12", "/Pleadings/Answer.pdf", "Answer and affirmative defenses"));
        children(correspondence).add(file("Letter to client.pdf", "D-21", "/Correspondence/Letter to client.pdf", "Letter to client: case status"));
        children(documents).add(file("Engagement Letter.pdf", "D-1", "/Engagement Letter.pdf", "Engagement letter"));
    }

    private void user(int id, String userName, String first, String last, String email) {
        JsonObject u = idLabel(String.valueOf(id), first + " " + last);
        u.addProperty("userName", userName);
        u.addProperty("firstName", first);
        u.addProperty("lastName", last);
        u.addProperty("email", email);
        users.add(u);
    }

    private void timekeeper(String id, String name, double rate) {
        timekeepers.add(idLabel(id, name));
        timekeeperRates.put(id, rate);
    }

    private void country(int id, String iso, String longName, String shortName, String[][] states) {
        JsonObject c = new JsonObject();
        c.addProperty("id", String.valueOf(id));
        c.addProperty("isoAlpha2Code", iso);
        c.addProperty("longName", longName);
        c.addProperty("shortName", shortName);
        JsonArray a = new JsonArray();
        for (String[] s : states) {
            JsonObject st = new JsonObject();
            st.addProperty("id", s[0]);
            st.addProperty("shortName", s[1]);
            st.addProperty("longName", s[2]);
            a.add(st);
        }
        c.add("states", a);
        countries.add(c);
    }

    /** The country and state of an id (state null when unknown): [country, state]. */
    public JsonObject[] countryAndState(String countryId, String stateId) {
        for (JsonObject c : countries) {
            for (JsonElement e : c.getAsJsonArray("states")) {
                if (stateId != null && stateId.equals(str(e.getAsJsonObject(), "id"))) {
                    return new JsonObject[]{c, e.getAsJsonObject()};
                }
            }
        }
        return new JsonObject[]{byId(countries, countryId), null};
    }

    private void contact(String id, String name, String displayName, String type, boolean entity, String code, String email,
                         String work, String cell, String home, String address1, String address2, String city, String stateId,
                         String zip, int countryId) {
        JsonObject c = new JsonObject();
        c.addProperty("id", id);
        c.addProperty("name", name);
        c.addProperty("displayName", displayName);
        c.addProperty("contactType", type);
        c.addProperty("clientAsEntity", entity);
        c.addProperty("entityName", entity ? name : null);
        c.addProperty("code", code);
        c.addProperty("notes", (String) null);
        c.addProperty("active", true);
        JsonObject p = new JsonObject();
        p.addProperty("name", name);
        p.addProperty("workPhone", work);
        p.addProperty("homePhone", home);
        p.addProperty("cellPhone", cell);
        p.addProperty("emailAddress", email);
        p.addProperty("address1", address1);
        p.addProperty("address2", address2);
        p.addProperty("city", city);
        p.addProperty("state", "");
        p.addProperty("countryId", countryId);
        p.addProperty("stateId", stateId);
        p.addProperty("zip", zip);
        p.addProperty("type", 1);
        JsonArray parties = new JsonArray();
        parties.add(p);
        c.add("parties", parties);
        contacts.add(normaliseContact(c));
    }

    /**
     * Makes a contact consistent after a create or update: parties[0] (what the app writes) is
     * authoritative for phones, e-mail and address; type label, country and state names follow the ids.
     */
    public JsonObject normaliseContact(JsonObject c) {
        JsonArray parties = c.has("parties") && c.get("parties").isJsonArray() ? c.getAsJsonArray("parties") : new JsonArray();
        if (parties.size() == 0) {
            parties.add(new JsonObject());
        }
        c.add("parties", parties);
        JsonObject p = parties.get(0).getAsJsonObject();
        for (String k : new String[]{"stateId", "countryId"}) {
            String v = str(p, k);
            if (v == null || v.trim().isEmpty() || !v.trim().matches("-?\\d+")) {
                p.add(k, null);
            }
        }
        c.addProperty("email", str(p, "emailAddress"));
        c.addProperty("workPhoneNumber", str(p, "workPhone"));
        c.addProperty("cellPhoneNumber", str(p, "cellPhone"));
        c.addProperty("homePhoneNumber", str(p, "homePhone"));
        c.addProperty("address1", str(p, "address1"));
        c.addProperty("address2", str(p, "address2"));
        c.addProperty("city", str(p, "city"));
        c.addProperty("zip", str(p, "zip"));
        JsonObject[] cs = countryAndState(str(p, "countryId"), str(p, "stateId"));
        String state = str(p, "state");
        if ((state == null || state.isEmpty()) && cs[1] != null) {
            state = str(cs[1], "longName");
        }
        c.addProperty("state", state);
        c.addProperty("stateId", cs[1] == null ? null : str(cs[1], "id"));
        if (cs[0] != null) {
            p.addProperty("countryId", integer(cs[0], "id", 0));
            c.addProperty("countryId", str(cs[0], "id"));
            c.addProperty("country", str(cs[0], "shortName"));
            c.addProperty("countryLongName", str(cs[0], "longName"));
        } else {
            c.add("country", null);
            c.add("countryLongName", null);
        }
        JsonObject type = byId(contactTypes, str(c, "contactType"));
        if (type != null) {
            c.addProperty("contactTypeLabel", str(type, "label"));
        } else if (!c.has("contactTypeLabel")) {
            c.addProperty("contactTypeLabel", "");
        }
        if (str(c, "name") == null) {
            c.addProperty("name", str(p, "name", ""));
        }
        if (str(c, "displayName") == null || str(c, "displayName").trim().isEmpty()) {
            c.addProperty("displayName", str(c, "name"));
        }
        return c;
    }

    private void matter(String id, String clientId, String name, int billingMethod, String rateLevel, boolean ebilling, String owner) {
        JsonObject client = byId(contacts, clientId);
        JsonObject m = new JsonObject();
        m.addProperty("id", id);
        m.addProperty("clientId", clientId);
        m.addProperty("clientName", str(client, "name"));
        m.addProperty("matterName", name);
        m.addProperty("clientMatterName", str(client, "name") + " - " + name);
        m.addProperty("billingMethod", billingMethod);
        m.addProperty("rateLevel", rateLevel);
        m.addProperty("ebillingMatterEnable", ebilling);
        m.addProperty("ownerName", owner);
        m.addProperty("openDate", local(LocalDate.now().minusMonths(4).atStartOfDay()));
        matters.add(m);
    }

    private void code(List<JsonObject> list, String id, String label, String description, double price) {
        JsonObject c = idLabel(id, label);
        c.addProperty("codeName", id.contains("-") ? label : id + " " + label);
        c.addProperty("description", description);
        c.addProperty("price", price);
        list.add(c);
    }

    private void activity(int id, String codeName, String label) {
        JsonObject a = idLabel(id, label);
        a.addProperty("codeName", codeName);
        activityCodes.add(a);
    }

    private void spent(String id, String label, double hours, String hhmm) {
        JsonObject s = idLabel(id, label);
        s.addProperty("timeBilled", hours);
        s.addProperty("hhmm", hhmm);
        s.addProperty("description", label + " spent");
        timeSpent.add(s);
    }

    private void relation(String matterId, String contactId, String relationName) {
        JsonObject r = new JsonObject();
        r.addProperty("id", String.valueOf(nextId()));
        r.addProperty("matterId", matterId);
        r.addProperty("contactId", contactId);
        r.addProperty("relationName", relationName);
        relations.add(r);
    }

    private void invoice(String matterId, String serial, LocalDate date, double amount, int balance) {
        String number = "INV-" + date.getYear() + "-" + serial;
        JsonObject m = byId(matters, matterId);
        JsonObject i = new JsonObject();
        int id = nextId();
        i.addProperty("id", String.valueOf(id));
        i.addProperty("identifier", id);
        i.addProperty("invoiceNumber", number);
        i.addProperty("invoiceDate", local(date.atStartOfDay()));
        i.addProperty("dueDate", local(date.plusDays(30).atStartOfDay()));
        i.addProperty("invoiceAmount", amount);
        i.addProperty("invoiceBalance", balance);
        i.addProperty("paidAmount", (int) Math.round(amount - balance));
        i.addProperty("paid", balance == 0);
        i.addProperty("finalized", true);
        i.addProperty("invoiceStatus", balance == 0 ? "Paid" : balance < amount ? "Partially Paid" : "Unpaid");
        i.addProperty("matterId", matterId);
        i.addProperty("clientId", str(m, "clientId"));
        i.addProperty("clientName", str(m, "clientName"));
        i.addProperty("matterName", str(m, "matterName"));
        i.addProperty("clientMatterName", str(m, "clientMatterName"));
        i.addProperty("matterBillingMethodId", integer(m, "billingMethod", 1));
        i.addProperty("hasComments", false);
        i.addProperty("clientPortalShareable", false);
        invoices.add(i);
    }

    private static String hhmm(double hours) {
        long minutes = Math.round(hours * 60);
        return String.format(Locale.US, "%02d:%02d", minutes / 60, minutes % 60);
    }

    private static double hours(String hhmm) {
        if (hhmm == null || !hhmm.contains(":")) {
            return 0;
        }
        String[] p = hhmm.split(":");
        try {
            return Integer.parseInt(p[0].trim()) + Integer.parseInt(p[1].trim()) / 60.0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void timeCard(String matterId, LocalDate date, String tk, String task, String description, String time,
                          int rateType, int billingStatus) {
        JsonObject c = new JsonObject();
        c.addProperty("id", String.valueOf(nextId()));
        c.addProperty("cardType", 1);
        c.addProperty("matterId", matterId);
        c.addProperty("creationDate", local(date.atStartOfDay()));
        c.addProperty("timeKeeperId", tk);
        c.addProperty("taskOrExpense", task);
        c.addProperty("description", description);
        c.addProperty("timeBilled", time);
        c.addProperty("timeSpentId", "");
        c.addProperty("rateTypeId", rateType);
        c.addProperty("billingStatus", billingStatus);
        JsonObject code = null;
        for (JsonObject t : taskCodes) {
            if (task.equals(str(t, "label"))) {
                code = t;
            }
        }
        double rate = rateType == 1 ? rate(matterId, tk, null) : price(matterId, str(code, "id"));
        c.addProperty("ratePrice", rate);
        c.addProperty("value", rateType == 1 ? round2(hours(time) * rate) : rate);
        cards.add(normaliseCard(c));
    }

    private void expenseCard(String matterId, LocalDate date, String tk, String expense, String description, double quantity,
                             double price, int billingStatus) {
        JsonObject c = new JsonObject();
        c.addProperty("id", String.valueOf(nextId()));
        c.addProperty("cardType", 2);
        c.addProperty("flagType", 2);
        c.addProperty("matterId", matterId);
        c.addProperty("creationDate", local(date.atStartOfDay()));
        c.addProperty("timeKeeperId", tk);
        c.addProperty("taskOrExpense", expense);
        c.addProperty("description", description);
        c.addProperty("quantity", quantity);
        c.addProperty("ratePrice", price);
        c.addProperty("value", round2(quantity * price));
        c.addProperty("billingStatus", billingStatus);
        cards.add(normaliseCard(c));
    }

    /**
     * Makes a card as the lists and details return it after a create or update: names from the
     * ids, creationDate as LOCAL (the app sends yyyy-MM-dd for time and MM/dd/yyyy for expenses),
     * amounts as numbers, a billing status (-1 = the matter's default) with its label.
     */
    public JsonObject normaliseCard(JsonObject c) {
        int cardType = integer(c, "cardType", 1);
        c.addProperty("cardType", cardType);
        JsonObject matter = byId(matters, str(c, "matterId"));
        fillMatter(c);
        String tk = str(c, "timeKeeperId");
        if (timekeeperName(tk) != null) {
            c.addProperty("timekeeperName", timekeeperName(tk));
        } else if (!c.has("timekeeperName")) {
            c.addProperty("timekeeperName", "");
        }
        LocalDateTime date = parseDateTime(str(c, "creationDate"));
        c.addProperty("creationDate", local(date == null ? LocalDate.now().atStartOfDay() : date));
        int status = integer(c, "billingStatus", -1);
        if (byId(billingStatuses, String.valueOf(status)) == null) {
            status = defaultBillingStatus(matter);
        }
        c.addProperty("billingStatus", status);
        c.addProperty("billingStatusLabel", billingStatusLabel(status));
        c.addProperty("ratePrice", round2(num(c, "ratePrice", 0)));
        c.addProperty("value", status == 3 ? 0.0 : round2(num(c, "value", 0)));
        if (cardType == 1) {
            String time = str(c, "timeBilled");
            if (time == null || !time.matches("\\d+:\\d{1,2}")) {
                c.addProperty("timeBilled", "00:00");
            }
            c.addProperty("rateTypeId", integer(c, "rateTypeId", 1));
            if (str(c, "timeSpentId") == null) {
                c.addProperty("timeSpentId", "");
            }
            if (str(c, "rateLevel") == null) {
                c.addProperty("rateLevel", matter == null ? "0" : str(matter, "rateLevel", "0"));
            }
        } else {
            c.addProperty("quantity", num(c, "quantity", 1));
        }
        if (str(c, "taskOrExpense") == null) {
            c.addProperty("taskOrExpense", "");
        }
        if (str(c, "challenge") == null) {
            c.addProperty("challenge", "");
        }
        return c;
    }

    /** The "HH:MM" billed for a number of seconds, rounded up to the matter's billing increment in minutes. */
    public static String billedTime(long seconds, int incrementMinutes) {
        long minutes = (seconds + 59) / 60;
        if (incrementMinutes > 0) {
            minutes = ((minutes + incrementMinutes - 1) / incrementMinutes) * incrementMinutes;
        }
        return String.format(Locale.US, "%02d:%02d", minutes / 60, minutes % 60);
    }

    public static double billedHours(String hhmm) {
        return hours(hhmm);
    }

    private void event(int calendarId, String name, String matterId, LocalDateTime start, LocalDateTime end, boolean allday,
                       String location, String description, int billable, boolean weekly) {
        JsonObject e = new JsonObject();
        e.addProperty("id", nextId());
        e.addProperty("calendarId", calendarId);
        e.addProperty("name", name);
        e.addProperty("matterId", matterId);
        e.addProperty("location", location);
        e.addProperty("description", description);
        e.addProperty("allday", allday);
        e.addProperty("privateEvent", false);
        e.addProperty("billable", billable);
        e.addProperty("startDateTimeLocal", local(start));
        e.addProperty("endDateTimeLocal", local(end));
        e.addProperty("ownerId", calendarId <= 3 ? calendarId : 1);
        e.addProperty("createdBy", "1");
        e.addProperty("createdByUserName", "Alex Morgan");
        e.addProperty("lastUpdatedDate", local(LocalDate.now().minusDays(10).atTime(9, 0)));
        e.add("reminders", new JsonArray());
        e.add("labels", new JsonArray());
        e.add("attendees", new JsonArray());
        if (weekly) {
            e.addProperty("recurrence", "weekly");
            e.add("excluded", new JsonArray());
        }
        events.add(e);
    }

    /** The color of a calendar, so each user's events look apart. */
    public static String calendarColor(int calendarId) {
        String[] colors = {"#1E88E5", "#43A047", "#FB8C00", "#8E24AA"};
        return colors[Math.floorMod(calendarId - 1, colors.length)];
    }

    private void task(String name, String matterId, LocalDate start, LocalDate due, int priority, int assignee, int status,
                      int percent, String description) {
        JsonObject t = new JsonObject();
        int id = nextId();
        t.addProperty("id", id);
        t.addProperty("identifier", id);
        t.addProperty("name", name);
        t.addProperty("matterId", matterId);
        t.addProperty("startDate", local(start.atStartOfDay()));
        t.addProperty("dueBy", local(due.atStartOfDay()));
        t.addProperty("priority", priority);
        t.addProperty("assignedToUserId", assignee);
        t.addProperty("status", status);
        t.addProperty("percentCompleted", percent);
        t.addProperty("description", description);
        t.addProperty("privateTask", false);
        t.addProperty("billable", "1");
        t.addProperty("sendEmailOnTaskCompletion", false);
        t.addProperty("ownerId", 1);
        t.add("reminders", new JsonArray());
        t.add("labels", new JsonArray());
        tasks.add(normaliseTask(t));
    }

    public static final int TASK_COMPLETED = 3;

    /** Names and due labels of a task as the lists show them, from its ids and dates. */
    public JsonObject normaliseTask(JsonObject t) {
        fillMatter(t);
        if (byId(matters, str(t, "matterId")) == null) {
            t.add("clientMatterName", null);
            t.add("matterId", null);
        }
        int assignee = integer(t, "assignedToUserId", 1);
        t.addProperty("assignedToUserId", assignee);
        t.addProperty("assignedToUserName", userName(String.valueOf(assignee)) == null ? "" : userName(String.valueOf(assignee)));
        int owner = integer(t, "ownerId", 1);
        t.addProperty("ownerId", owner);
        t.addProperty("ownerName", userName(String.valueOf(owner)) == null ? "" : userName(String.valueOf(owner)));
        t.addProperty("priority", integer(t, "priority", 1));
        t.addProperty("status", integer(t, "status", 1));
        t.addProperty("percentCompleted", integer(t, "percentCompleted", 0));
        t.addProperty("privateTask", bool(t, "privateTask", false));
        t.addProperty("sendEmailOnTaskCompletion", bool(t, "sendEmailOnTaskCompletion", false));
        t.addProperty("billable", String.valueOf(integer(t, "billable", 0)));
        t.addProperty("description", str(t, "description", ""));
        LocalDateTime start = parseDateTime(str(t, "startDate"));
        t.addProperty("startDate", start == null ? "" : local(start));
        LocalDateTime due = parseDateTime(str(t, "dueBy"));
        t.addProperty("dueBy", due == null ? "" : local(due));
        String label;
        String shortLabel;
        String flag;
        if (due == null) {
            label = "No due date";
            shortLabel = "";
            flag = "none";
        } else {
            long days = java.time.temporal.ChronoUnit.DAYS.between(LocalDate.now(), due.toLocalDate());
            if (days < 0) {
                label = "Overdue by " + (-days) + (days == -1 ? " day" : " days");
                shortLabel = (-days) + "d overdue";
                flag = "overdue";
            } else if (days == 0) {
                label = "Due today";
                shortLabel = "Today";
                flag = "today";
            } else {
                label = "Due in " + days + (days == 1 ? " day" : " days");
                shortLabel = days + "d";
                flag = "upcoming";
            }
        }
        t.addProperty("dueByLabel", label);
        t.addProperty("shortDueByLabel", shortLabel);
        t.addProperty("dueByFlag", flag);
        t.addProperty("color", integer(t, "priority", 1) == 0 ? "#E53935" : integer(t, "priority", 1) == 1 ? "#FB8C00" : "#43A047");
        t.addProperty("hasComments", bool(t, "hasComments", false));
        t.addProperty("clientPortalShareable", bool(t, "clientPortalShareable", false));
        for (String k : new String[]{"clientPortalShared", "clientPortalSharedBy", "timeExpenseCardId", "effectiveBillingStatus"}) {
            if (!t.has(k)) {
                t.add(k, null);
            }
        }
        if (!t.has("reminders") || t.get("reminders").isJsonNull()) {
            t.add("reminders", new JsonArray());
        }
        return t;
    }

    private void note(String matterId, LocalDateTime date, String subject, String description, int billingType, boolean privateNote) {
        JsonObject n = new JsonObject();
        n.addProperty("id", nextId());
        n.addProperty("matterId", matterId);
        n.addProperty("noteDate", local(date));
        n.addProperty("subject", subject);
        n.addProperty("description", description);
        n.addProperty("billingType", billingType);
        n.addProperty("privateNote", privateNote);
        notes.add(normaliseNote(n));
    }

    /** noteDate as LOCAL (any form the app sends), the matter's names, the author. */
    public JsonObject normaliseNote(JsonObject n) {
        fillMatter(n);
        if (byId(matters, str(n, "matterId")) == null) {
            n.add("matterId", null);
            n.add("clientMatterName", null);
        }
        LocalDateTime date = parseDateTime(str(n, "noteDate"));
        n.addProperty("noteDate", local(date == null ? LocalDateTime.now().withNano(0) : date));
        n.addProperty("billingType", integer(n, "billingType", 0));
        n.addProperty("privateNote", bool(n, "privateNote", false));
        if (!n.has("createdBy")) {
            n.addProperty("createdBy", str(currentUser(), "label"));
        }
        return n;
    }

    private void timer(String matterId, String tk, String taskName, String description, long seconds, LocalDate date,
                       int billingStatus) {
        JsonObject d = new JsonObject();
        d.addProperty("id", timers.size() + 1);
        d.addProperty("matterId", matterId);
        d.addProperty("timekeeperId", tk);
        d.addProperty("taskName", taskName);
        d.addProperty("description", description);
        d.addProperty("customDate", date.format(DAY));
        d.addProperty("billingStatusId", billingStatus);
        d.addProperty("userId", 1);
        Timer t = new Timer(d, seconds);
        normaliseTimer(t);
        timers.add(t);
    }

    /** Names, billing method and rate of a timer from its ids; customDate as yyyy-MM-dd. */
    public void normaliseTimer(Timer t) {
        JsonObject d = t.data;
        JsonObject m = byId(matters, str(d, "matterId"));
        d.addProperty("clientMatterName", m == null ? "" : str(m, "clientMatterName"));
        d.addProperty("matterBillingMethod", m == null ? "1" : String.valueOf(integer(m, "billingMethod", 1)));
        d.addProperty("ebillingEnabled", m != null && bool(m, "ebillingMatterEnable", false));
        d.addProperty("rateLevel", m == null ? "0" : str(m, "rateLevel", "0"));
        String tk = str(d, "timekeeperId");
        d.addProperty("timekeeperName", timekeeperName(tk) == null ? "" : timekeeperName(tk));
        double rate = m == null ? 0 : rate(str(m, "id"), tk, null);
        d.addProperty("ratePrice", String.format(Locale.US, "%.2f", rate));
        String billed = billedTime(t.totalSeconds(), 6);
        d.addProperty("timeBilled", billed);
        d.addProperty("value", String.format(Locale.US, "%.2f", round2(hours(billed) * rate)));
        LocalDate day = parseDay(str(d, "customDate"));
        d.addProperty("customDate", day == null ? "" : day.format(DAY));
        if (!d.has("taxable")) {
            d.addProperty("taxable", "false");
        }
        if (!d.has("utbmsCodeActivityId")) {
            d.add("utbmsCodeActivityId", null);
        }
    }

    private static JsonObject folder(String name, String id, String path, String itemType) {
        JsonObject f = new JsonObject();
        f.addProperty("name", name);
        f.addProperty("folder", true);
        f.addProperty("size", "");
        f.addProperty("id", id);
        f.addProperty("path", path);
        f.addProperty("itemType", itemType);
        f.add("children", new JsonArray());
        return f;
    }

    public static JsonArray children(JsonObject folder) {
        return folder.getAsJsonArray("children");
    }

    private JsonObject file(String name, String id, String path, String text) {
        byte[] pdf = pdf(text);
        files.put(id, pdf);
        JsonObject f = new JsonObject();
        f.addProperty("name", name);
        f.addProperty("folder", false);
        f.addProperty("size", String.format(Locale.US, "%.1f KB", pdf.length / 1024.0));
        f.addProperty("id", id);
        f.addProperty("path", path);
        f.addProperty("itemType", "file");
        f.add("children", new JsonArray());
        return f;
    }

    /** A small valid one-page PDF showing the given lines of text. */
    public static byte[] pdf(String... lines) {
        StringBuilder content = new StringBuilder("BT /F1 14 Tf 72 740 Td 18 TL\n");
        for (String line : lines) {
            content.append('(').append(line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") '\n");
        }
        content.append("ET\n");
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + content.length() + " >>\nstream\n" + content + "endstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
        };
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = pdf.length();
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            pdf.append(String.format(Locale.US, "%010d 00000 n \n", offset));
        }
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        byte[] bytes = pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
        out.write(bytes, 0, bytes.length);
        return out.toByteArray();
    }

    /** Event view helper: the time of day as the app shows it, e.g. "02:00 PM". */
    public static String clock(LocalDateTime t) {
        return t.format(DateTimeFormatter.ofPattern("hh:mm a", Locale.ENGLISH));
    }

    public static LocalTime timeOf(LocalDateTime t) {
        return t.toLocalTime();
    }
}
