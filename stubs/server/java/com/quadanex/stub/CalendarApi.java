/*
 * Stand-in for the practice-management backend, which can't be had: part of a small working
 * replacement of its REST server, kept in memory, for running the app alone and from its tests.
 * Not part of the app. This file: calendar users, events in a window, upcoming events, the
 * calendars lookup and event create/read/update/delete (recurring: /instance/<occ>, ?action=this|all).
 */
package com.quadanex.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quadanex.stub.Router.Reply;
import com.quadanex.stub.Router.Req;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CalendarApi {

    private static final DateTimeFormatter OCCURRENCE = DateTimeFormatter.BASIC_ISO_DATE;
    private static final DateTimeFormatter MDY_TIME = DateTimeFormatter.ofPattern("MM/dd/yyyy HH:mm:ss");
    private static final int UPCOMING_DAYS = 30;

    private final Store store;

    CalendarApi(Store store) {
        this.store = store;
    }

    void register(Router r) {
        r.add("GET", "api/calendar/users", this::users);
        r.add("GET", "api/calendar/events", this::window);
        r.add("GET", "api/lookups/calendars", this::calendars);
        r.add("GET", "api/events", this::upcoming);
        r.add("POST", "api/events", this::create);
        r.add("GET", "api/events/(\\d+)", this::detail);
        r.add("PUT", "api/events/(\\d+)(?:/instance/([^/]+))?", this::update);
        r.add("DELETE", "api/events/(\\d+)(?:/instance/([^/]+))?", this::delete);
    }

    private Reply users(Req req) {
        JsonObject o = new JsonObject();
        JsonObject current = store.currentUser();
        o.add("currentUser", Store.idLabel(Store.str(current, "id"), Store.str(current, "label")));
        JsonArray others = new JsonArray();
        for (JsonObject u : store.users) {
            if (u != current) {
                others.add(Store.idLabel(Store.str(u, "id"), Store.str(u, "label")));
            }
        }
        o.add("otherUsers", others);
        o.addProperty("defaultCalendarId", Store.str(current, "id"));
        return Reply.json(o);
    }

    private Reply calendars(Req req) {
        JsonObject o = new JsonObject();
        o.add("calendarList", Store.array(store.calendars));
        o.addProperty("defaultCalendarId", Store.str(store.currentUser(), "id"));
        JsonArray types = new JsonArray();
        for (JsonObject t : store.eventBillingTypes) {
            JsonObject c = t.deepCopy();
            c.addProperty("labelId", Store.str(t, "id"));
            types.add(c);
        }
        o.add("billingTypes", types);
        return Reply.json(o);
    }

    static LocalDateTime start(JsonObject e) {
        return Store.parseDateTime(Store.str(e, "startDateTimeLocal"));
    }

    static LocalDateTime end(JsonObject e) {
        return Store.parseDateTime(Store.str(e, "endDateTimeLocal"));
    }

    static boolean recurring(JsonObject e) {
        return e.has("recurrence");
    }

    /** Starts of the event's occurrences that overlap [from, to): one for a plain event, weekly ones for a series. */
    static List<LocalDateTime> occurrences(JsonObject e, LocalDateTime from, LocalDateTime to) {
        List<LocalDateTime> result = new ArrayList<>();
        LocalDateTime s = start(e);
        Duration length = Duration.between(s, end(e));
        if (!recurring(e)) {
            if (s.isBefore(to) && s.plus(length).isAfter(from)) {
                result.add(s);
            }
            return result;
        }
        JsonArray excluded = e.getAsJsonArray("excluded");
        for (int week = 0; week < 520; week++) {
            LocalDateTime o = s.plusWeeks(week);
            if (!o.isBefore(to)) {
                break;
            }
            if (o.plus(length).isAfter(from) && !excluded.contains(new com.google.gson.JsonPrimitive(o.format(OCCURRENCE)))) {
                result.add(o);
            }
        }
        return result;
    }

    /** The event (or one occurrence of a series) as the calendar, dashboard and editor parse it. */
    JsonObject view(JsonObject e, LocalDateTime occurrence) {
        LocalDateTime s = start(e);
        LocalDateTime en = end(e);
        LocalDateTime os = occurrence == null ? s : occurrence;
        LocalDateTime oe = os.plus(Duration.between(s, en));
        boolean allday = Store.bool(e, "allday", false);
        int calendarId = Store.integer(e, "calendarId", 1);
        JsonObject calendar = Store.byId(store.calendars, String.valueOf(calendarId));
        JsonObject o = new JsonObject();
        o.addProperty("id", Store.integer(e, "id", 0));
        o.addProperty("calendarId", calendarId);
        o.addProperty("calendar", calendar == null ? "" : Store.str(calendar, "label"));
        o.addProperty("name", Store.str(e, "name", ""));
        o.addProperty("matterId", Store.str(e, "matterId"));
        JsonObject matter = Store.byId(store.matters, Store.str(e, "matterId"));
        o.addProperty("clientMatterName", matter == null ? null : Store.str(matter, "clientMatterName"));
        o.addProperty("location", Store.str(e, "location", ""));
        o.addProperty("eventLocation", Store.str(e, "location", ""));
        o.addProperty("description", Store.str(e, "description", ""));
        o.addProperty("allday", allday);
        o.addProperty("privateEvent", Store.bool(e, "privateEvent", false));
        o.addProperty("billable", Store.integer(e, "billable", 0));
        o.add("effectiveBillingStatus", null);
        o.addProperty("startDateTimeLocal", Store.local(os));
        o.addProperty("endDateTimeLocal", Store.local(oe));
        o.addProperty("startDateTimeUtc", Store.utc(os));
        o.addProperty("endDateTimeUtc", Store.utc(oe));
        o.addProperty("eventStartDate", Store.local(os.toLocalDate().atStartOfDay()));
        o.addProperty("eventEndDate", Store.local(oe.toLocalDate().atStartOfDay()));
        o.addProperty("startDate", os.format(MDY_TIME));
        o.addProperty("endDate", oe.format(MDY_TIME));
        o.addProperty("startTime", Store.clock(os));
        o.addProperty("endTime", Store.clock(oe));
        o.addProperty("timeRange", allday ? "All day" : Store.clock(os) + " - " + Store.clock(oe));
        o.addProperty("ownerId", Store.integer(e, "ownerId", 1));
        o.addProperty("color", Store.calendarColor(calendarId));
        o.addProperty("hasComments", false);
        o.addProperty("isRecurring", recurring(e));
        if (recurring(e)) {
            o.addProperty("occurrenceId", os.format(OCCURRENCE));
            o.addProperty("reoccurance", "Weekly on " + os.getDayOfWeek().getDisplayName(java.time.format.TextStyle.FULL, Locale.ENGLISH));
            o.addProperty("reccurrenceEventId", Store.integer(e, "id", 0));
        }
        for (String k : new String[]{"reminders", "labels", "attendees"}) {
            o.add(k, e.has(k) && e.get(k).isJsonArray() ? e.get(k) : new JsonArray());
        }
        o.add("customFields", new JsonArray());
        o.addProperty("createdBy", Store.str(e, "createdBy", "1"));
        o.addProperty("createdByUserName", Store.str(e, "createdByUserName", ""));
        o.addProperty("lastUpdatedDate", Store.str(e, "lastUpdatedDate", ""));
        o.addProperty("clientPortalShareable", false);
        o.add("clientPortalShared", null);
        o.add("clientPortalSharedBy", null);
        o.add("timeExpenseCardId", null);
        return o;
    }

    /** Occurrences of the events in [from, to] (MM/dd/yyyy) of one calendar, optionally of one matter. */
    private Reply window(Req req) {
        LocalDate from = Store.parseDay(req.q("from"));
        LocalDate to = Store.parseDay(req.q("to"));
        if (from == null || to == null) {
            return Reply.error(400, "from and to are required (MM/dd/yyyy).");
        }
        String calendarId = req.q("calendarId");
        String matterId = req.q("matterId");
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject e : store.events) {
            if (calendarId != null && !calendarId.equals(Store.str(e, "calendarId"))) {
                continue;
            }
            if (matterId != null && !matterId.equals(Store.str(e, "matterId"))) {
                continue;
            }
            for (LocalDateTime o : occurrences(e, from.atStartOfDay(), to.plusDays(1).atStartOfDay())) {
                result.add(view(e, o));
            }
        }
        result.sort((a, b) -> Store.str(a, "startDateTimeLocal").compareTo(Store.str(b, "startDateTimeLocal")));
        return Reply.json(Store.array(result));
    }

    /** The signed-in user's events from today on, for the next 30 days, soonest first. */
    private Reply upcoming(Req req) {
        String me = Store.str(store.currentUser(), "id");
        LocalDateTime from = LocalDate.now().atStartOfDay();
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject e : store.events) {
            if (!me.equals(Store.str(e, "calendarId"))) {
                continue;
            }
            for (LocalDateTime o : occurrences(e, from, from.plusDays(UPCOMING_DAYS))) {
                if (!o.isBefore(from)) {
                    result.add(view(e, o));
                }
            }
        }
        result.sort((a, b) -> Store.str(a, "startDateTimeLocal").compareTo(Store.str(b, "startDateTimeLocal")));
        return Reply.json(Store.array(result));
    }

    private Reply detail(Req req) {
        JsonObject e = Store.byId(store.events, req.group(1));
        return e == null ? Reply.error(404, "Event not found.") : Reply.json(view(e, null));
    }

    /**
     * Copies what the editor sends into the stored event. Times come from the *Local fields (the
     * *Utc ones are stale echoes); an all-day event gets midnight of its start day and, as its end,
     * the midnight the editor sends after its last day (a time within a day is taken up to the next midnight). Returns an error text, or null.
     */
    private String apply(JsonObject e, JsonObject body) {
        LocalDateTime s = Store.parseDateTime(Store.str(body, "startDateTimeLocal"));
        LocalDateTime en = Store.parseDateTime(Store.str(body, "endDateTimeLocal"));
        if (s == null) {
            s = start(e);
        }
        if (s == null) {
            return "The start date is required.";
        }
        boolean allday = Store.bool(body, "allday", Store.bool(e, "allday", false));
        if (en == null) {
            en = end(e) != null ? end(e) : s.plusHours(1);
        }
        if (allday) {
            s = s.toLocalDate().atStartOfDay();
            en = en.toLocalTime().equals(LocalTime.MIDNIGHT) ? en : en.toLocalDate().plusDays(1).atStartOfDay();
        }
        if (en.isBefore(s)) {
            return "The event must end after it starts.";
        }
        String name = Store.str(body, "name");
        if (name == null || name.trim().isEmpty()) {
            return "The event name is required.";
        }
        e.addProperty("name", name);
        e.addProperty("calendarId", Store.integer(body, "calendarId", Store.integer(e, "calendarId", 1)));
        e.addProperty("billable", Store.integer(body, "billable", 0));
        String matterId = Store.str(body, "matterId");
        e.addProperty("matterId", Store.byId(store.matters, matterId) == null ? null : matterId);
        e.addProperty("allday", allday);
        e.addProperty("privateEvent", Store.bool(body, "privateEvent", false));
        e.addProperty("location", Store.str(body, "location", ""));
        if (body.has("description")) {
            e.addProperty("description", Store.str(body, "description", ""));
        }
        e.addProperty("startDateTimeLocal", Store.local(s));
        e.addProperty("endDateTimeLocal", Store.local(en));
        e.addProperty("lastUpdatedDate", Store.local(LocalDateTime.now().withNano(0)));
        for (String k : new String[]{"reminders", "labels", "attendees"}) {
            if (body.has(k) && body.get(k).isJsonArray()) {
                e.add(k, body.get(k));
            }
        }
        return null;
    }

    private JsonObject newEvent() {
        JsonObject e = new JsonObject();
        e.addProperty("id", store.nextId());
        JsonObject me = store.currentUser();
        e.addProperty("ownerId", Store.integer(me, "id", 1));
        e.addProperty("createdBy", Store.str(me, "id"));
        e.addProperty("createdByUserName", Store.str(me, "label"));
        return e;
    }

    private Reply create(Req req) {
        JsonObject e = newEvent();
        String error = apply(e, req.jsonObject());
        if (error != null) {
            return Reply.error(400, error);
        }
        store.events.add(e);
        return Reply.json(view(e, null));
    }

    /** The occurrence a request names: /instance/<yyyyMMdd>, else the series' first one. */
    private static LocalDate occurrence(Req req, JsonObject e) {
        if (req.group(2) != null) {
            try {
                return LocalDate.parse(req.group(2), OCCURRENCE);
            } catch (RuntimeException ignored) {
            }
        }
        return start(e).toLocalDate();
    }

    private Reply update(Req req) {
        JsonObject e = Store.byId(store.events, req.group(1));
        if (e == null) {
            return Reply.error(404, "Event not found.");
        }
        JsonObject body = req.jsonObject();
        String action = req.q("action");
        if (!recurring(e) || action == null) {
            String error = apply(e, body);
            return error != null ? Reply.error(400, error) : Reply.json(view(e, null));
        }
        LocalDate occ = occurrence(req, e);
        LocalDate seriesDay = start(e).toLocalDate();
        // the editor shows the series' first day; an unchanged day means "this occurrence's day"
        LocalDateTime bodyStart = Store.parseDateTime(Store.str(body, "startDateTimeLocal"));
        LocalDateTime bodyEnd = Store.parseDateTime(Store.str(body, "endDateTimeLocal"));
        if (bodyStart != null && bodyStart.toLocalDate().equals(seriesDay) && !occ.equals(seriesDay)) {
            long shift = ChronoUnit.DAYS.between(seriesDay, occ);
            body.addProperty("startDateTimeLocal", Store.local(bodyStart.plusDays(shift)));
            if (bodyEnd != null) {
                body.addProperty("endDateTimeLocal", Store.local(bodyEnd.plusDays(shift)));
            }
        }
        if ("this".equalsIgnoreCase(action)) {
            JsonObject single = newEvent();
            for (String k : new String[]{"description", "ownerId", "createdBy", "createdByUserName"}) {
                if (e.has(k)) {
                    single.add(k, e.get(k));
                }
            }
            single.addProperty("startDateTimeLocal", Store.local(occ.atTime(start(e).toLocalTime())));
            single.addProperty("endDateTimeLocal", Store.local(occ.atTime(start(e).toLocalTime()).plus(Duration.between(start(e), end(e)))));
            String error = apply(single, body);
            if (error != null) {
                return Reply.error(400, error);
            }
            e.getAsJsonArray("excluded").add(occ.format(OCCURRENCE));
            store.events.add(single);
            return Reply.json(view(single, null));
        }
        // all: the series takes the new details; its days move by as much as this occurrence moved
        LocalDateTime newStart = Store.parseDateTime(Store.str(body, "startDateTimeLocal"));
        if (newStart != null) {
            long shift = ChronoUnit.DAYS.between(occ, newStart.toLocalDate());
            LocalDateTime s = seriesDay.plusDays(shift).atTime(newStart.toLocalTime());
            body.addProperty("startDateTimeLocal", Store.local(s));
            LocalDateTime newEnd = Store.parseDateTime(Store.str(body, "endDateTimeLocal"));
            if (newEnd != null) {
                body.addProperty("endDateTimeLocal", Store.local(s.plus(Duration.between(newStart, newEnd))));
            }
        }
        String error = apply(e, body);
        return error != null ? Reply.error(400, error) : Reply.json(view(e, null));
    }

    private Reply delete(Req req) {
        JsonObject e = Store.byId(store.events, req.group(1));
        if (e == null) {
            return Reply.error(404, "Event not found.");
        }
        if (recurring(e) && "this".equalsIgnoreCase(req.q("action"))) {
            e.getAsJsonArray("excluded").add(occurrence(req, e).format(OCCURRENCE));
        } else {
            store.events.remove(e);
        }
        return Reply.json(new JsonObject());
    }
}
