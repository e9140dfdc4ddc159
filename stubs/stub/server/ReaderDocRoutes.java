/*
 * Stand-in for the reader's server, the endpoints of the reader's document views (the
 * detail pages' similar-literature and reference views), below the root that CnkiExpress puts in
 * ServerAddr's map. Data: stubs/data/reader_docs.json.
 * - /api/similar/<table>/<id>: the literature similar to a record, from the data's "similar" lists.
 * - /api/relation/<id>/<kind>: the records related to a record ("refer": its references), from
 *   the data's "relation" lists.
 * Both answer {"Count": n, "Rows": [{"Id", "Type", "Cells": [{"Name", "Value"}]}]} with the asked
 * fields (all when none are asked), from the 0-based offset start, at most length rows (0: all).
 * The detail pages' praises and comments, per file id in the data's "praise" (the users
 * who praised it) and "comments" lists; the user is the one whose token the body carries
 * (ReaderPersonRoutes' users):
 * - /cloud/praise/count: for each {typeid, fileid} of the posted array, its praise count, as "data".
 * - /cloud/praise/has: whether the token's user praised the file ("isexist").
 * - /cloud/praise/add: the user's praise kept, with the new "count"; a second one is refused.
 * - /cloud/comment/list: the file's comments, newest first, from the 1-based start, length of them.
 * - /cloud/comment/add: the user's comment kept (time stamped); "addscore" is the data's points for a
 *   comment, "allscore" those of all the user's comments.
 * A token of no user, or a missing field, is refused ({"result": false, "message"}).
 * - /download?fn=: a document of the portal's download hosts (the links DownloadUtils takes; a test
 *   reaches those hosts through a proxy setting pointed at this server): the bytes of the data's
 *   "documents" text for that file name, 404 when there is none.
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ReaderDocRoutes implements StubServer.Routes {

    static final String DATA = "reader_docs";

    @Override
    public void register(StubServer server) {
        server.route("/api/similar/*", this::similar);
        server.route("/api/relation/*", this::relation);
        server.route("/cloud/praise/count", this::praiseCount);
        server.route("/cloud/praise/has", request -> praise(request, false));
        server.route("/cloud/praise/add", request -> praise(request, true));
        server.route("/cloud/comment/list", this::comments);
        server.route("/cloud/comment/add", this::addComment);
        server.route("/download", this::document);
    }

    private Object document(StubServer.Request request) throws StubServer.HttpError {
        JsonObject documents = StubServer.data(DATA).getAsJsonObject("documents");
        String fn = request.param("fn");
        if (fn == null || !documents.has(fn)) {
            throw new StubServer.HttpError(404, "no such document");
        }
        return documents.get(fn).getAsString().getBytes(StandardCharsets.UTF_8);
    }

    /** The data's list named kind for a file id, made when asked to. */
    private static JsonArray listOf(String kind, String id, boolean make) {
        JsonObject lists = StubServer.data(DATA).getAsJsonObject(kind);
        if (make && !lists.has(id)) {
            lists.add(id, new JsonArray());
        }
        return lists.has(id) ? lists.getAsJsonArray(id) : new JsonArray();
    }

    private static JsonObject answer(boolean result, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("result", result);
        if (message != null) {
            o.addProperty("message", message);
        }
        return o;
    }

    private Object praiseCount(StubServer.Request request) {
        JsonArray counts = new JsonArray();
        synchronized (StubServer.class) {
            for (JsonElement e : JsonParser.parseString(request.body).getAsJsonArray()) {
                counts.add(listOf("praise", StubServer.str(e.getAsJsonObject(), "fileid"), false).size());
            }
        }
        JsonObject o = answer(true, null);
        o.add("data", counts);
        return o;
    }

    private Object praise(StubServer.Request request, boolean add) {
        JsonObject body = request.json();
        JsonObject user = ReaderPersonRoutes.userByToken(StubServer.str(body, "usertoken"));
        String id = StubServer.str(body, "fileid");
        if (user == null || id == null || id.isEmpty()) {
            return answer(false, user == null ? "not signed in" : "missing field");
        }
        JsonPrimitive name = new JsonPrimitive(StubServer.str(user, "username"));
        synchronized (StubServer.class) {
            JsonArray praised = listOf("praise", id, add);
            if (!add) {
                JsonObject o = answer(true, null);
                o.addProperty("isexist", praised.contains(name));
                return o;
            }
            if (praised.contains(name)) {
                return answer(false, "already praised");
            }
            praised.add(name);
            JsonObject o = answer(true, null);
            o.addProperty("count", praised.size());
            return o;
        }
    }

    private Object comments(StubServer.Request request) {
        JsonObject body = request.json();
        JsonArray page = new JsonArray();
        synchronized (StubServer.class) {
            JsonArray all = listOf("comments", StubServer.str(body, "fileid"), false);
            int start = Math.max(number(StubServer.str(body, "start")), 1);
            int length = number(StubServer.str(body, "length"));
            for (int i = all.size() - start; i >= 0 && (length <= 0 || page.size() < length); i--) {
                page.add(all.get(i));
            }
        }
        JsonObject o = answer(true, null);
        o.add("data", page);
        return o;
    }

    private Object addComment(StubServer.Request request) {
        JsonObject body = request.json();
        JsonObject user = ReaderPersonRoutes.userByToken(StubServer.str(body, "usertoken"));
        String id = StubServer.str(body, "fileid");
        String content = StubServer.str(body, "content");
        if (user == null || id == null || content == null || content.isEmpty()) {
            return answer(false, user == null ? "not signed in" : "missing field");
        }
        String name = StubServer.str(user, "username");
        int points = StubServer.data(DATA).get("commentpoints").getAsInt();
        int mine = 0;
        synchronized (StubServer.class) {
            JsonObject comment = new JsonObject();
            comment.addProperty("username", name);
            comment.addProperty("time", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' '));
            comment.addProperty("content", content);
            comment.addProperty("score", StubServer.str(body, "score"));
            listOf("comments", id, true).add(comment);
            for (Map.Entry<String, JsonElement> file : StubServer.data(DATA).getAsJsonObject("comments").entrySet()) {
                for (JsonElement c : file.getValue().getAsJsonArray()) {
                    if (name.equals(StubServer.str(c.getAsJsonObject(), "username"))) {
                        mine++;
                    }
                }
            }
        }
        JsonObject o = answer(true, null);
        o.addProperty("addscore", points);
        o.addProperty("allscore", mine * points);
        return o;
    }

    private Object similar(StubServer.Request request) throws StubServer.HttpError {
        String[] parts = parts(request, "/api/similar/");
        return rows(StubServer.data(DATA).getAsJsonObject("similar"), parts[1], parts[0], request);
    }

    private Object relation(StubServer.Request request) throws StubServer.HttpError {
        String[] parts = parts(request, "/api/relation/");
        JsonObject kinds = StubServer.data(DATA).getAsJsonObject("relation").getAsJsonObject(parts[1]);
        return rows(kinds, parts[0], null, request);
    }

    /** The two path segments after the prefix. */
    private static String[] parts(StubServer.Request request, String prefix) throws StubServer.HttpError {
        String[] parts = request.path.substring(prefix.length()).split("/");
        if (parts.length != 2 || parts[0].isEmpty() || parts[1].isEmpty()) {
            throw new StubServer.HttpError(404, "no such record");
        }
        return parts;
    }

    /** The rows listed for id (of the given table, when one is asked). */
    private static JsonObject rows(JsonObject lists, String id, String table, StubServer.Request request) {
        List<JsonObject> found = new ArrayList<>();
        JsonArray list = lists == null ? null : lists.getAsJsonArray(id);
        if (list != null) {
            for (JsonElement e : list) {
                JsonObject row = e.getAsJsonObject();
                if (table == null || table.equalsIgnoreCase(ReaderTable.value(row, "Type"))) {
                    found.add(row);
                }
            }
        }
        int start = Math.max(number(request.param("start")), 0);
        int length = number(request.param("length"));
        int to = length <= 0 ? found.size() : Math.min(found.size(), start + length);
        List<JsonObject> page = start < to ? found.subList(start, to) : new ArrayList<>();
        JsonObject answer = new ReaderTable(page).search(request.param("fields"), null, null, null, null);
        answer.addProperty("Count", found.size());
        return answer;
    }

    private static int number(String s) {
        try {
            return s == null ? 0 : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
