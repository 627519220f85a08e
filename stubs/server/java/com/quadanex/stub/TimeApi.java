/*
 * Stand-in for the practice-management backend, which can't be had: part of a small working
 * replacement of its REST server, kept in memory, for running the app alone and from its tests.
 * Not part of the app. This file: time and expense cards (one store), their lookups, rates and prices.
 */
package com.quadanex.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quadanex.stub.Router.Reply;
import com.quadanex.stub.Router.Req;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class TimeApi {

    private final Store store;

    TimeApi(Store store) {
        this.store = store;
    }

    void register(Router r) {
        r.add("GET", "api/timeexpenses", this::list);
        r.add("POST", "api/timeexpenses", this::create);
        r.add("GET", "api/timeexpenses/([^/]+)", this::detail);
        r.add("PUT", "api/timeexpenses/([^/]+)", this::update);
        r.add("DELETE", "api/timeexpenses/([^/]+)", this::delete);
        r.add("GET", "api/lookups/time", this::timeLookups);
        r.add("GET", "api/lookups/expense", this::expenseLookups);
        r.add("GET", "api/rates", this::rate);
        r.add("GET", "api/prices", this::price);
    }

    /** Cards of a type (cardType), optionally of a matter, filtered by searchId/searchValue/searchOperator; newest first. */
    private Reply list(Req req) {
        int type = req.q("cardType") == null ? 1 : Integer.parseInt(req.q("cardType").trim());
        String matterId = req.q("matterId");
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject c : store.cards) {
            if (Store.integer(c, "cardType", 1) == type
                    && (matterId == null || matterId.equals(Store.str(c, "matterId")))
                    && matches(c, req)) {
                result.add(c);
            }
        }
        result.sort(Comparator.comparing((JsonObject c) -> Store.str(c, "creationDate"))
                .thenComparing(c -> Store.integer(c, "id", 0)).reversed());
        return Reply.page(req, result);
    }

    /** The searchId/searchValue/searchOperator filter: "like" = contains (any case), otherwise equals. */
    static boolean matches(JsonObject o, Req req) {
        String field = req.q("searchId");
        String value = req.q("searchValue");
        if (field == null || value == null || value.trim().isEmpty()) {
            return true;
        }
        String actual = Store.str(o, field);
        if ("like".equalsIgnoreCase(req.q("searchOperator"))) {
            return MattersApi.contains(actual, MattersApi.like(value));
        }
        return value.equalsIgnoreCase(actual);
    }

    private Reply create(Req req) {
        JsonObject c = req.jsonObject();
        c.addProperty("id", String.valueOf(store.nextId()));
        if (Store.byId(store.matters, Store.str(c, "matterId")) == null) {
            return Reply.error(400, "A matter is required.");
        }
        store.cards.add(store.normaliseCard(c));
        return Reply.json(c);
    }

    private Reply detail(Req req) {
        JsonObject c = Store.byId(store.cards, req.group(1));
        return c == null ? Reply.error(404, "Card not found.") : Reply.json(c);
    }

    /** The body (the detail as the app edited it) replaces the card; id and type stay. */
    private Reply update(Req req) {
        JsonObject old = Store.byId(store.cards, req.group(1));
        if (old == null) {
            return Reply.error(404, "Card not found.");
        }
        JsonObject c = req.jsonObject();
        c.addProperty("id", Store.str(old, "id"));
        c.addProperty("cardType", Store.integer(old, "cardType", 1));
        if (Store.byId(store.matters, Store.str(c, "matterId")) == null) {
            c.addProperty("matterId", Store.str(old, "matterId"));
        }
        store.cards.set(store.cards.indexOf(old), store.normaliseCard(c));
        return Reply.json(c);
    }

    private Reply delete(Req req) {
        JsonObject c = Store.byId(store.cards, req.group(1));
        if (c == null) {
            return Reply.error(404, "Card not found.");
        }
        store.cards.remove(c);
        return Reply.json(new JsonObject());
    }

    private static JsonArray codes(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (JsonObject c : list) {
            JsonObject o = c.deepCopy();
            o.remove("price");
            a.add(o);
        }
        return a;
    }

    private Reply timeLookups(Req req) {
        JsonObject m = Store.byId(store.matters, req.q("matterId"));
        JsonObject o = new JsonObject();
        o.addProperty("matterBillingMethod", m == null ? 1 : Store.integer(m, "billingMethod", 1));
        o.addProperty("matterRateLevel", m == null ? "0" : Store.str(m, "rateLevel", "0"));
        o.addProperty("ebillingMatterEnable", m != null && Store.bool(m, "ebillingMatterEnable", false));
        o.addProperty("incrementalBillingTimeUnit", 6);
        o.add("timeKeeperList", Store.array(store.timekeepers));
        o.addProperty("defaultTimeKeeperId", Store.str(store.currentUser(), "id"));
        o.add("taskList", codes(store.taskCodes));
        o.add("billingStatusList", Store.array(store.billingStatuses));
        o.addProperty("defaultBillingStatus", String.valueOf(store.defaultBillingStatus(m)));
        o.add("timeSpentList", Store.array(store.timeSpent));
        o.add("rateTypeList", Store.array(store.rateTypes));
        o.addProperty("defaultRateType", m != null && Store.integer(m, "billingMethod", 1) == 2 ? "2" : "1");
        o.add("activityCodeList", Store.array(store.activityCodes));
        return Reply.json(o);
    }

    private Reply expenseLookups(Req req) {
        JsonObject m = Store.byId(store.matters, req.q("matterId"));
        JsonObject o = new JsonObject();
        o.addProperty("matterBillingMethod", m == null ? 1 : Store.integer(m, "billingMethod", 1));
        o.add("timeKeeperList", Store.array(store.timekeepers));
        o.addProperty("defaultTimeKeeperId", Store.str(store.currentUser(), "id"));
        o.add("billingStatusList", Store.array(store.billingStatuses));
        // expenses are billed to the client whatever the matter's fee arrangement
        o.addProperty("defaultBillingStatus", "1");
        o.add("expenseList", codes(store.expenseCodes));
        o.addProperty("ebillingMatterEnable", m != null && Store.bool(m, "ebillingMatterEnable", false));
        return Reply.json(o);
    }

    /** Hourly rate of the timekeeper on the matter at the rate level, as bare number text. */
    private Reply rate(Req req) {
        return Reply.text(String.format(Locale.US, "%.2f",
                store.rate(req.q("matterId"), req.q("timekeeperId"), req.q("rateLevel"))));
    }

    /** Fixed price of the task on the matter, as bare number text. */
    private Reply price(Req req) {
        return Reply.text(String.format(Locale.US, "%.2f", store.price(req.q("matterId"), req.q("taskId"))));
    }
}
