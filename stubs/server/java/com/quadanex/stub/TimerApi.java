/*
 * Stand-in for the practice-management backend, which can't be had: part of a small working
 * replacement of its REST server, kept in memory, for running the app alone and from its tests.
 * Not part of the app. This file: timers (list, dashboard, CRUD, start/pause/reset, field patch,
 * posting to a time card) and their lookups.
 */
package com.quadanex.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quadanex.stub.Router.Reply;
import com.quadanex.stub.Router.Req;
import com.quadanex.stub.Store.Timer;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class TimerApi {

    private final Store store;

    TimerApi(Store store) {
        this.store = store;
    }

    void register(Router r) {
        r.add("GET", "api/timers", this::list);
        r.add("POST", "api/timers", this::create);
        r.add("GET", "api/timers/(\\d+)", this::detail);
        r.add("PUT", "api/timers/(\\d+)", this::patch);
        r.add("DELETE", "api/timers/(\\d+)", this::delete);
        r.add("POST", "api/timers/(\\d+)/(start|pause|reset)", this::action);
        r.add("GET", "api/lookups/timer", this::lookups);
        r.add("POST", "api/timesheet/post", this::post);
        r.add("GET", "api/lookups/timer-tasks", this::taskSearch);
    }

    /** The signed-in user's timers, the running one first (view=dashboard or the plain list alike). */
    private Reply list(Req req) {
        List<Timer> mine = new ArrayList<>(store.timers);
        mine.sort(Comparator.comparing((Timer t) -> !t.ticking()).thenComparing(Timer::id));
        JsonArray a = new JsonArray();
        for (Timer t : mine) {
            store.normaliseTimer(t);
            a.add(t.toJson());
        }
        return Reply.json(a);
    }

    private Reply create(Req req) {
        int id = 1;
        for (Timer t : store.timers) {
            id = Math.max(id, t.id() + 1);
        }
        JsonObject d = new JsonObject();
        d.addProperty("id", id);
        d.addProperty("matterId", "");
        d.addProperty("timekeeperId", Store.str(store.currentUser(), "id"));
        d.addProperty("taskName", "");
        d.addProperty("description", "");
        d.addProperty("customDate", LocalDate.now().format(Store.DAY));
        d.addProperty("billingStatusId", 1);
        d.addProperty("userId", Store.integer(store.currentUser(), "id", 1));
        Timer t = new Timer(d, 0);
        store.normaliseTimer(t);
        store.timers.add(t);
        return Reply.json(t.toJson());
    }

    private Reply detail(Req req) {
        Timer t = store.timer(req.group(1));
        if (t == null) {
            return Reply.error(404, "Timer not found.");
        }
        store.normaliseTimer(t);
        return Reply.json(t.toJson());
    }

    /** [{"op":"replace","path":P,"value":V}]: matterId, taskName, description, customDate (M/d/yyyy), timekeeperId, billingStatusId. */
    private Reply patch(Req req) {
        Timer t = store.timer(req.group(1));
        if (t == null) {
            return Reply.error(404, "Timer not found.");
        }
        JsonElement body = req.json();
        if (!body.isJsonArray()) {
            return Reply.error(400, "A patch array is expected.");
        }
        for (JsonElement e : body.getAsJsonArray()) {
            JsonObject op = e.getAsJsonObject();
            String path = Store.str(op, "path", "").replaceFirst("^/", "");
            String value = Store.str(op, "value");
            switch (path) {
                case "matterId":
                case "taskName":
                case "description":
                case "timekeeperId":
                    t.data.addProperty(path, value == null ? "" : value);
                    break;
                case "customDate":
                    LocalDate day = Store.parseDay(value);
                    t.data.addProperty("customDate", day == null ? "" : day.format(Store.DAY));
                    break;
                case "billingStatusId":
                    if (value == null || !value.trim().matches("\\d+")) {
                        t.data.add("billingStatusId", null);
                    } else {
                        t.data.addProperty("billingStatusId", Integer.parseInt(value.trim()));
                    }
                    break;
                default:
                    return Reply.error(400, "Unknown path: " + path);
            }
        }
        store.normaliseTimer(t);
        return Reply.json(new JsonArray());
    }

    private Reply delete(Req req) {
        Timer t = store.timer(req.group(1));
        if (t == null) {
            return Reply.error(404, "Timer not found.");
        }
        store.timers.remove(t);
        return Reply.json(new JsonObject());
    }

    /** start (any other running timer pauses: one runs at a time), pause, reset (time back to 0). */
    private Reply action(Req req) {
        Timer t = store.timer(req.group(1));
        if (t == null) {
            return Reply.error(404, "Timer not found.");
        }
        switch (req.group(2)) {
            case "start":
                for (Timer other : store.timers) {
                    if (other != t && other.ticking()) {
                        other.pause();
                    }
                }
                t.start();
                break;
            case "pause":
                t.pause();
                break;
            default:
                t.seconds = 0;
                if (t.ticking()) {
                    t.runningSince = System.currentTimeMillis();
                }
                break;
        }
        store.normaliseTimer(t);
        return Reply.json(t.toJson());
    }

    private Reply lookups(Req req) {
        JsonObject o = new JsonObject();
        o.add("timeKeeperList", Store.array(store.timekeepers));
        JsonArray tasks = new JsonArray();
        for (JsonObject c : store.taskCodes) {
            JsonObject task = c.deepCopy();
            task.remove("price");
            tasks.add(task);
        }
        o.add("taskList", tasks);
        o.add("billingStatusList", Store.array(store.billingStatuses));
        o.addProperty("defaultSalesTaxRate", "0.00");
        return Reply.json(o);
    }

    /** {"ids":[id,...]}: each timer becomes a time card (time rounded up to 6 minutes) and is removed. */
    private Reply post(Req req) {
        JsonObject body = req.jsonObject();
        if (!body.has("ids") || !body.get("ids").isJsonArray()) {
            return Reply.error(400, "ids are required.");
        }
        List<Timer> posted = new ArrayList<>();
        for (JsonElement e : body.getAsJsonArray("ids")) {
            Timer t = store.timer(e.getAsString());
            if (t == null) {
                return Reply.error(404, "Timer not found.");
            }
            if (Store.byId(store.matters, Store.str(t.data, "matterId")) == null) {
                return Reply.error(400, "Choose a matter before posting the timer.");
            }
            posted.add(t);
        }
        JsonObject card = new JsonObject();
        for (Timer t : posted) {
            t.pause();
            store.normaliseTimer(t);
            card = new JsonObject();
            card.addProperty("id", String.valueOf(store.nextId()));
            card.addProperty("cardType", 1);
            card.addProperty("matterId", Store.str(t.data, "matterId"));
            card.addProperty("timeKeeperId", Store.str(t.data, "timekeeperId"));
            card.addProperty("taskOrExpense", Store.str(t.data, "taskName", ""));
            card.addProperty("description", Store.str(t.data, "description", ""));
            card.addProperty("creationDate", Store.str(t.data, "customDate", ""));
            card.addProperty("timeBilled", Store.str(t.data, "timeBilled"));
            card.addProperty("ratePrice", Store.str(t.data, "ratePrice"));
            card.addProperty("value", Store.str(t.data, "value"));
            card.addProperty("rateTypeId", 1);
            card.addProperty("billingStatus", Store.integer(t.data, "billingStatusId", -1));
            if (Store.str(t.data, "utbmsCodeActivityId") != null) {
                card.addProperty("utbmsCodeActivityId", Store.integer(t.data, "utbmsCodeActivityId", 0));
            }
            store.cards.add(store.normaliseCard(card));
            store.timers.remove(t);
        }
        return Reply.json(card);
    }

    /** Task codes whose name contains the search text, with their rates (TaskRateResponse). */
    private Reply taskSearch(Req req) {
        String search = MattersApi.like(req.q("search"));
        JsonArray a = new JsonArray();
        for (JsonObject c : store.taskCodes) {
            if (!MattersApi.contains(Store.str(c, "label"), search)) {
                continue;
            }
            String id = Store.str(c, "id");
            double price = Store.num(c, "price", 0);
            JsonObject o = new JsonObject();
            o.addProperty("TaskID", id);
            o.addProperty("TaskCode", id);
            o.addProperty("Name", Store.str(c, "label"));
            o.addProperty("RateTypeID", price > 0 ? 2 : 1);
            o.addProperty("Description", Store.str(c, "description"));
            o.addProperty("InactiveFlag", false);
            o.addProperty("Active", true);
            JsonArray rates = new JsonArray();
            JsonObject rate = new JsonObject();
            rate.addProperty("TaskRateId", id + "-0");
            rate.addProperty("Rate", (int) Math.round(price));
            rate.addProperty("RateLevelId", 0);
            rate.addProperty("TaskId", id);
            rate.addProperty("DefaultRateFlag", true);
            rates.add(rate);
            o.add("taskRates", rates);
            a.add(o);
        }
        return Reply.json(a);
    }
}
