/*
 * Stand-in for the practice-management backend, which can't be had: part of a small working
 * replacement of its REST server, kept in memory, for running the app alone and from its tests.
 * Not part of the app. This file: the default document application, folder listings, download
 * tokens and file bytes.
 */
package com.quadanex.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quadanex.stub.Router.Reply;
import com.quadanex.stub.Router.Req;

import java.util.UUID;

public class DocumentApi {

    private final Store store;

    DocumentApi(Store store) {
        this.store = store;
    }

    void register(Router r) {
        r.add("GET", "api/documents/default", this::defaultId);
        r.add("GET", "api/documents/download/([^/]+)", this::download);
        r.add("GET", "api/documents/([^/]+)/items", this::items);
        r.add("POST", "api/documents/([^/]+)/prepare-download", this::prepare);
    }

    private Reply defaultId(Req req) {
        JsonObject o = new JsonObject();
        // no document tree in the store: no document application is set up
        o.addProperty("id", store.documents == null ? "" : Store.DOCUMENT_APP_ID);
        return Reply.json(o);
    }

    /** The node with this id (or, failing that, this path) in the tree under node, or null. */
    static JsonObject find(JsonObject node, String id, String path) {
        if ((id != null && id.equals(Store.str(node, "id"))) || (id == null && path != null && path.equals(Store.str(node, "path")))) {
            return node;
        }
        for (JsonElement child : Store.children(node)) {
            JsonObject found = find(child.getAsJsonObject(), id, path);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A folder with its children (theirs left out: each folder is listed when opened); the root without path/id. */
    private Reply items(Req req) {
        if (!Store.DOCUMENT_APP_ID.equals(req.group(1))) {
            return Reply.error(404, "Document application not found.");
        }
        String id = req.q("id");
        String path = req.q("path");
        JsonObject node = id == null && path == null ? store.documents : find(store.documents, id, path);
        if (node == null || !Store.bool(node, "folder", false)) {
            return Reply.error(404, "Folder not found.");
        }
        JsonObject o = node.deepCopy();
        JsonObject matter = Store.byId(store.matters, req.q("matterId"));
        if (node == store.documents && matter != null) {
            o.addProperty("name", Store.str(matter, "clientMatterName"));
        }
        JsonArray children = new JsonArray();
        for (JsonElement child : Store.children(node)) {
            JsonObject c = child.getAsJsonObject().deepCopy();
            c.add("children", new JsonArray());
            children.add(c);
        }
        o.add("children", children);
        return Reply.json(o);
    }

    /** {"id","path"} of a file -> {"token"} for the download URL. */
    private Reply prepare(Req req) {
        JsonObject body = req.jsonObject();
        JsonObject node = find(store.documents, Store.str(body, "id"), Store.str(body, "path"));
        if (node == null || Store.bool(node, "folder", true)) {
            return Reply.error(404, "File not found.");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        store.downloadTokens.put(token, Store.str(node, "id"));
        JsonObject o = new JsonObject();
        o.addProperty("token", token);
        return Reply.json(o);
    }

    private Reply download(Req req) {
        String id = store.downloadTokens.get(req.group(1));
        JsonObject node = id == null ? null : find(store.documents, id, null);
        if (node == null) {
            return Reply.error(404, "The download link is not valid.");
        }
        return Reply.bytes("application/pdf", store.files.get(id), Store.str(node, "name"));
    }
}
