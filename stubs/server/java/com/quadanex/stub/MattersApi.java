/*
 * Stand-in for the practice-management backend, which can't be had: part of a small working
 * replacement of its REST server, kept in memory, for running the app alone and from its tests.
 * Not part of the app. This file: matters, matter summary, client-matter lookup, relations,
 * invoices and the invoice PDF.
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

public class MattersApi {

    private final Store store;

    MattersApi(Store store) {
        this.store = store;
    }

    void register(Router r) {
        r.add("GET", "api/matters", this::list);
        r.add("GET", "api/matters/detail", this::detail);
        r.add("GET", "api/matters/lookup", this::lookup);
        r.add("GET", "api/matters/([^/]+)/relations", this::relations);
        r.add("GET", "api/matters/([^/]+)/invoices", this::invoices);
        r.add("GET", "api/invoices/([^/]+)/pdf", this::invoicePdf);
    }

    /** Text of a "like|text" filter (the operator prefix dropped), lower case; null when empty. */
    static String like(String value) {
        if (value == null) {
            return null;
        }
        int bar = value.indexOf('|');
        String text = bar >= 0 ? value.substring(bar + 1) : value;
        text = text.trim().toLowerCase(Locale.ROOT);
        return text.isEmpty() ? null : text;
    }

    static boolean contains(String haystack, String needle) {
        return needle == null || (haystack != null && haystack.toLowerCase(Locale.ROOT).contains(needle));
    }

    /** A matter with its balances: unbilled = billable cards' value, unpaid = open invoice balances. */
    JsonObject view(JsonObject m) {
        JsonObject o = m.deepCopy();
        String id = Store.str(m, "id");
        double unbilled = 0;
        for (JsonObject c : store.cards) {
            if (id.equals(Store.str(c, "matterId")) && Store.integer(c, "billingStatus", 0) == 1) {
                unbilled += Store.num(c, "value", 0);
            }
        }
        double unpaid = 0;
        for (JsonObject i : store.invoices) {
            if (id.equals(Store.str(i, "matterId"))) {
                unpaid += Store.num(i, "invoiceBalance", 0);
            }
        }
        o.addProperty("unbilledBalance", Store.round2(unbilled));
        o.addProperty("unpaidBalance", Store.round2(unpaid));
        return o;
    }

    private Reply list(Req req) {
        String search = like(req.q("matterSearchText"));
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject m : store.matters) {
            if (contains(Store.str(m, "clientMatterName"), search)) {
                result.add(view(m));
            }
        }
        String sort = req.q("sortBy");
        String key = sort == null ? "clientMatterName" : sort.trim().replaceFirst("^[+-]", "").trim();
        if (key.isEmpty()) {
            key = "clientMatterName";
        }
        final String k = key;
        Comparator<JsonObject> byKey = Comparator.comparing(o -> Store.str(o, k, "").toLowerCase(Locale.ROOT));
        byKey = byKey.thenComparing(o -> Store.str(o, "clientMatterName", ""));
        if (sort != null && sort.trim().startsWith("-")) {
            byKey = byKey.reversed();
        }
        result.sort(byKey);
        return Reply.page(req, result);
    }

    /** The matter summary, as a one-element array. */
    private Reply detail(Req req) {
        JsonObject m = Store.byId(store.matters, req.q("id"));
        if (m == null) {
            return Reply.error(404, "Matter not found.");
        }
        JsonArray a = new JsonArray();
        a.add(view(m));
        return Reply.json(a);
    }

    private Reply lookup(Req req) {
        String search = like(req.q("search"));
        JsonArray a = new JsonArray();
        for (JsonObject m : store.matters) {
            if (contains(Store.str(m, "clientMatterName"), search)) {
                JsonObject o = new JsonObject();
                o.addProperty("id", Store.str(m, "id"));
                o.addProperty("taskId", Store.str(m, "id"));
                o.addProperty("label", Store.str(m, "clientMatterName"));
                a.add(o);
            }
        }
        return Reply.json(a);
    }

    private Reply relations(Req req) {
        if (Store.byId(store.matters, req.group(1)) == null) {
            return Reply.error(404, "Matter not found.");
        }
        JsonArray a = new JsonArray();
        for (JsonObject r : store.relations) {
            if (req.group(1).equals(Store.str(r, "matterId"))) {
                JsonObject o = r.deepCopy();
                JsonObject contact = Store.byId(store.contacts, Store.str(r, "contactId"));
                o.addProperty("contactName", contact == null ? "" : Store.str(contact, "displayName"));
                o.addProperty("contactTypeName", contact == null ? "" : Store.str(contact, "contactTypeLabel"));
                a.add(o);
            }
        }
        return Reply.json(a);
    }

    private Reply invoices(Req req) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject i : store.invoices) {
            if (req.group(1).equals(Store.str(i, "matterId"))) {
                result.add(i);
            }
        }
        result.sort(Comparator.comparing((JsonObject i) -> Store.str(i, "invoiceDate")).reversed());
        return Reply.page(req, result);
    }

    private Reply invoicePdf(Req req) {
        JsonObject i = Store.byId(store.invoices, req.group(1));
        if (i == null) {
            return Reply.error(404, "Invoice not found.");
        }
        byte[] pdf = Store.pdf("Invoice " + Store.str(i, "invoiceNumber"),
                Store.str(i, "clientMatterName"),
                "Date: " + Store.str(i, "invoiceDate").substring(0, 10),
                String.format(Locale.US, "Amount: %.2f", Store.num(i, "invoiceAmount", 0)),
                String.format(Locale.US, "Balance: %.2f", Store.num(i, "invoiceBalance", 0)));
        return Reply.bytes("application/pdf", pdf, Store.str(i, "invoiceNumber") + ".pdf");
    }
}
