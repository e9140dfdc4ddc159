/*
 * Stand-in for the reader's server, the endpoints of the reader's document views (issue 17: the
 * detail pages' similar-literature and reference views), below the root that CnkiExpress puts in
 * ServerAddr's map. Data: stubs/data/reader_docs.json.
 * - /api/similar/<table>/<id>: the literature similar to a record, from the data's "similar" lists.
 * - /api/relation/<id>/<kind>: the records related to a record ("refer": its references), from
 *   the data's "relation" lists.
 * Both answer {"Count": n, "Rows": [{"Id", "Type", "Cells": [{"Name", "Value"}]}]} with the asked
 * fields (all when none are asked), from the 1-based start, at most length rows (0: all).
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class ReaderDocRoutes implements StubServer.Routes {

    static final String DATA = "reader_docs";

    @Override
    public void register(StubServer server) {
        server.route("/api/similar/*", this::similar);
        server.route("/api/relation/*", this::relation);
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
        int start = Math.max(number(request.param("start")), 1);
        int length = number(request.param("length"));
        int to = length <= 0 ? found.size() : Math.min(found.size(), start - 1 + length);
        List<JsonObject> page = start - 1 < to ? found.subList(start - 1, to) : new ArrayList<>();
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
