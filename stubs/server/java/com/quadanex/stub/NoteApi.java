/*
 * Stand-in for the practice-management backend, which can't be had: part of a small working
 * replacement of its REST server, kept in memory, for running the app alone and from its tests.
 * Not part of the app. This file: the note list and note create/read/update/delete.
 */
package com.quadanex.stub;

import com.google.gson.JsonObject;
import com.quadanex.stub.Router.Reply;
import com.quadanex.stub.Router.Req;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class NoteApi {

    private final Store store;

    NoteApi(Store store) {
        this.store = store;
    }

    void register(Router r) {
        r.add("GET", "api/notes", this::list);
        r.add("POST", "api/notes", this::create);
        r.add("GET", "api/notes/(\\d+)", this::detail);
        r.add("PUT", "api/notes/(\\d+)", this::update);
        r.add("DELETE", "api/notes/(\\d+)", this::delete);
    }

    /** Notes, newest first, optionally of a matter, filtered by searchId/searchValue/searchOperator; paged. */
    private Reply list(Req req) {
        String matterId = req.q("matterId");
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject n : store.notes) {
            if ((matterId == null || matterId.equals(Store.str(n, "matterId"))) && TimeApi.matches(n, req)) {
                result.add(n);
            }
        }
        result.sort(Comparator.comparing((JsonObject n) -> Store.str(n, "noteDate"))
                .thenComparing(n -> Store.integer(n, "id", 0)).reversed());
        return Reply.page(req, result);
    }

    private static String check(JsonObject n) {
        if (Store.str(n, "subject", "").trim().isEmpty() && Store.str(n, "description", "").trim().isEmpty()) {
            return "A subject or a description is required.";
        }
        return null;
    }

    private Reply create(Req req) {
        JsonObject n = req.jsonObject();
        String error = check(n);
        if (error != null) {
            return Reply.error(400, error);
        }
        n.addProperty("id", store.nextId());
        store.notes.add(store.normaliseNote(n));
        return Reply.json(n);
    }

    private Reply detail(Req req) {
        JsonObject n = Store.byId(store.notes, req.group(1));
        return n == null ? Reply.error(404, "Note not found.") : Reply.json(n);
    }

    /** The body replaces the note; id and author stay. */
    private Reply update(Req req) {
        JsonObject old = Store.byId(store.notes, req.group(1));
        if (old == null) {
            return Reply.error(404, "Note not found.");
        }
        JsonObject n = req.jsonObject();
        String error = check(n);
        if (error != null) {
            return Reply.error(400, error);
        }
        n.add("id", old.get("id"));
        n.add("createdBy", old.get("createdBy"));
        if (Store.str(n, "noteDate") == null) {
            n.add("noteDate", old.get("noteDate"));
        }
        store.notes.set(store.notes.indexOf(old), store.normaliseNote(n));
        return Reply.json(n);
    }

    private Reply delete(Req req) {
        JsonObject n = Store.byId(store.notes, req.group(1));
        if (n == null) {
            return Reply.error(404, "Note not found.");
        }
        store.notes.remove(n);
        return Reply.json(new JsonObject());
    }
}
