/*
 * Stand-in for the practice-management backend, which can't be had: part of a small working
 * replacement of its REST server, kept in memory, for running the app alone and from its tests.
 * Not part of the app. This file: the contact list, the editor's lookups (contact types,
 * countries with states) and contact create/read/update/delete (a client's detail too).
 */
package com.quadanex.stub;

import com.google.gson.JsonObject;
import com.quadanex.stub.Router.Reply;
import com.quadanex.stub.Router.Req;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class ContactApi {

    private final Store store;

    ContactApi(Store store) {
        this.store = store;
    }

    void register(Router r) {
        r.add("GET", "api/contacts", this::list);
        r.add("POST", "api/contacts", this::create);
        r.add("GET", "api/contacts/([^/]+)", this::detail);
        r.add("PUT", "api/contacts/([^/]+)", this::update);
        r.add("DELETE", "api/contacts/([^/]+)", this::delete);
        r.add("GET", "api/lookups/contact", this::defaults);
        r.add("GET", "api/lookups/countries", this::countries);
    }

    /** Contacts by display name, filtered by searchId/searchValue or search=like|text on the display name; paged. */
    private Reply list(Req req) {
        String search = MattersApi.like(req.q("search"));
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject c : store.contacts) {
            if (MattersApi.contains(Store.str(c, "displayName"), search) && TimeApi.matches(c, req)) {
                result.add(c);
            }
        }
        result.sort(Comparator.comparing((JsonObject c) -> Store.str(c, "displayName", "").toLowerCase(Locale.ROOT)));
        return Reply.page(req, result);
    }

    private static String check(JsonObject c) {
        if (Store.str(c, "name", "").trim().isEmpty() && Store.str(c, "displayName", "").trim().isEmpty()) {
            return "The contact name is required.";
        }
        return null;
    }

    private Reply create(Req req) {
        JsonObject c = req.jsonObject();
        String error = check(c);
        if (error != null) {
            return Reply.error(400, error);
        }
        c.addProperty("id", String.valueOf(store.nextId()));
        if (!c.has("active")) {
            c.addProperty("active", true);
        }
        store.contacts.add(store.normaliseContact(c));
        return Reply.json(c);
    }

    private Reply detail(Req req) {
        JsonObject c = Store.byId(store.contacts, req.group(1));
        return c == null ? Reply.error(404, "Contact not found.") : Reply.json(c);
    }

    /** The body replaces the contact; its parties[0] is what the editor wrote, the top-level copies follow it. */
    private Reply update(Req req) {
        JsonObject old = Store.byId(store.contacts, req.group(1));
        if (old == null) {
            return Reply.error(404, "Contact not found.");
        }
        JsonObject c = req.jsonObject();
        String error = check(c);
        if (error != null) {
            return Reply.error(400, error);
        }
        c.add("id", old.get("id"));
        store.contacts.set(store.contacts.indexOf(old), store.normaliseContact(c));
        return Reply.json(c);
    }

    /** Removes the contact and its relations to matters. */
    private Reply delete(Req req) {
        JsonObject c = Store.byId(store.contacts, req.group(1));
        if (c == null) {
            return Reply.error(404, "Contact not found.");
        }
        store.contacts.remove(c);
        store.relations.removeIf(r -> req.group(1).equals(Store.str(r, "contactId")));
        return Reply.json(new JsonObject());
    }

    private Reply defaults(Req req) {
        JsonObject o = new JsonObject();
        o.addProperty("defaultCountryId", 1);
        o.add("contactTypes", Store.array(store.contactTypes));
        return Reply.json(o);
    }

    private Reply countries(Req req) {
        JsonObject o = new JsonObject();
        o.add("countryList", Store.array(store.countries));
        return Reply.json(o);
    }
}
