/*
 * Stand-in for the practice-management backend, which can't be had: part of a small working
 * replacement of its REST server, kept in memory, for running the app alone and from its tests.
 * Not part of the app. This file: pending tasks, the task list, completing, the editor's lookups
 * and task create/read/update/delete.
 */
package com.quadanex.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quadanex.stub.Router.Reply;
import com.quadanex.stub.Router.Req;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class TaskApi {

    private final Store store;

    TaskApi(Store store) {
        this.store = store;
    }

    void register(Router r) {
        r.add("GET", "api/tasks", this::list);
        r.add("POST", "api/tasks", this::create);
        r.add("GET", "api/tasks/(\\d+)", this::detail);
        r.add("PUT", "api/tasks/(\\d+)", this::update);
        r.add("DELETE", "api/tasks/(\\d+)", this::delete);
        r.add("PUT", "api/tasks/(\\d+)/completed", this::complete);
        r.add("GET", "api/lookups/task", this::lookups);
    }

    private static final Comparator<JsonObject> BY_DUE = Comparator
            .comparing((JsonObject t) -> Store.str(t, "dueBy", "").isEmpty() ? "9999" : Store.str(t, "dueBy"))
            .thenComparing(t -> Store.integer(t, "id", 0));

    /** view=pending: the signed-in user's open tasks (unpaged); otherwise every open task, paged, optionally of a matter. */
    private Reply list(Req req) {
        boolean pending = "pending".equals(req.q("view"));
        String me = Store.str(store.currentUser(), "id");
        String matterId = req.q("matterId");
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject t : store.tasks) {
            if (Store.integer(t, "status", 1) == Store.TASK_COMPLETED || (pending && !me.equals(Store.str(t, "assignedToUserId")))) {
                continue;
            }
            if (matterId != null && !matterId.equals(Store.str(t, "matterId"))) {
                continue;
            }
            if (TimeApi.matches(t, req)) {
                result.add(store.normaliseTask(t));
            }
        }
        result.sort(BY_DUE);
        return pending ? Reply.json(Store.array(result)) : Reply.page(req, result);
    }

    private Reply lookups(Req req) {
        JsonObject o = new JsonObject();
        JsonArray colors = new JsonArray();
        for (String c : new String[]{"#E53935", "#FB8C00", "#43A047", "#1E88E5"}) {
            colors.add(c);
        }
        o.add("colors", colors);
        JsonArray assignees = new JsonArray();
        for (JsonObject u : store.users) {
            assignees.add(Store.idLabel(Store.integer(u, "id", 0), Store.str(u, "label")));
        }
        o.add("assigneeList", assignees);
        o.addProperty("defaultAssigneeId", Store.integer(store.currentUser(), "id", 1));
        o.add("priorityList", Store.array(store.priorities));
        o.addProperty("defaultPriority", 1);
        o.addProperty("defaultStatus", 1);
        o.addProperty("videoLink", "");
        o.addProperty("videoLinkLabel", "");
        o.add("billingTypes", Store.array(store.taskBillingTypes));
        return Reply.json(o);
    }

    private Reply create(Req req) {
        JsonObject t = req.jsonObject();
        if (Store.str(t, "name", "").trim().isEmpty()) {
            return Reply.error(400, "The task name is required.");
        }
        int id = store.nextId();
        t.addProperty("id", id);
        t.addProperty("identifier", id);
        t.addProperty("ownerId", Store.integer(store.currentUser(), "id", 1));
        if (!t.has("status")) {
            t.addProperty("status", 1);
        }
        store.tasks.add(store.normaliseTask(t));
        return Reply.json(t);
    }

    private Reply detail(Req req) {
        JsonObject t = Store.byId(store.tasks, req.group(1));
        return t == null ? Reply.error(404, "Task not found.") : Reply.json(store.normaliseTask(t));
    }

    /** The body (the detail as the editor changed it) replaces the task; id, owner and status stay. */
    private Reply update(Req req) {
        JsonObject old = Store.byId(store.tasks, req.group(1));
        if (old == null) {
            return Reply.error(404, "Task not found.");
        }
        JsonObject t = req.jsonObject();
        if (Store.str(t, "name", "").trim().isEmpty()) {
            return Reply.error(400, "The task name is required.");
        }
        for (String k : new String[]{"id", "identifier", "ownerId", "status", "percentCompleted"}) {
            t.add(k, old.get(k));
        }
        store.tasks.set(store.tasks.indexOf(old), store.normaliseTask(t));
        return Reply.json(t);
    }

    private Reply delete(Req req) {
        JsonObject t = Store.byId(store.tasks, req.group(1));
        if (t == null) {
            return Reply.error(404, "Task not found.");
        }
        store.tasks.remove(t);
        return Reply.json(new JsonObject());
    }

    private Reply complete(Req req) {
        JsonObject t = Store.byId(store.tasks, req.group(1));
        if (t == null) {
            return Reply.error(404, "Task not found.");
        }
        t.addProperty("status", Store.TASK_COMPLETED);
        t.addProperty("percentCompleted", 100);
        return Reply.json(store.normaliseTask(t));
    }
}
