/*
 * Stand-in for the reader's server, the endpoints that the reader's screens call
 * (com.drarorel.android.cnkimoble.activity and .fragment), below the root that
 * CnkiExpress puts in ServerAddr's map. Data: stubs/data/reader_screens.json.
 * - /cloud/scholar/search: the scholar table searched with the body's fields, query, order,
 *   start and length (ReaderTable).
 * - /odata/<type>: the literature tables searched with the same parameters in the query string;
 *   a type "Literature{CJFD,CDFD}" searches the tables listed in the braces; a group parameter groups the
 *   found rows by that field (ReaderTable.group).
 * - /cloud/auth/expertstatus: whether each asked scholar is claimed, from the claims list.
 * - /cloud/auth/getclaim: the scholar that the token's user (ReaderPersonRoutes' users) claimed, from
 *   the claims list ("expcode", "" when the user claimed none or the token is of no user).
 * - /cloud/auth/idconfirmstatus: the token's user's identity confirmation ("status": -1 refused, 0 under
 *   review, 1 confirmed; the user's "idconfirmstatus"); result false for a user who never applied or a
 *   token of no user.
 * - /image/journal/<code>.jpg: a journal's cover, the bytes of the file under stubs/data/files that
 *   the data's "covers" names for the code (a plain placeholder picture), 404 for a journal without one;
 *   /cover14/<code>.jpg the same, a foreign journal's cover (its IMG_URL in the SSJDBASEINFO table).
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ReaderScreensRoutes implements StubServer.Routes {

    static final String DATA = "reader_screens";

    @Override
    public void register(StubServer server) {
        server.route("/cloud/scholar/search", this::scholarSearch);
        server.route("/odata/*", this::odata);
        server.route("/cloud/auth/expertstatus", this::expertStatus);
        server.route("/cloud/auth/getclaim", this::claim);
        server.route("/image/journal/*", this::journalCover);
        server.route("/cover14/*", this::journalCover);
        server.route("/cloud/auth/idconfirmstatus", this::idConfirmStatus);
    }

    private Object idConfirmStatus(StubServer.Request request) {
        JsonObject user = ReaderPersonRoutes.userByToken(text(request.json(), "usertoken"));
        JsonObject answer = new JsonObject();
        answer.addProperty("result", user != null && user.has("idconfirmstatus"));
        if (user == null) {
            answer.addProperty("message", "not signed in");
        } else if (user.has("idconfirmstatus")) {
            answer.add("status", user.get("idconfirmstatus"));
        } else {
            answer.addProperty("message", "no identity confirmation");
        }
        return answer;
    }

    private Object claim(StubServer.Request request) {
        JsonObject user = ReaderPersonRoutes.userByToken(text(request.json(), "usertoken"));
        String code = "";
        if (user != null) {
            for (Map.Entry<String, JsonElement> claim : StubServer.data(DATA).getAsJsonObject("claims").entrySet()) {
                if (claim.getValue().getAsString().equals(text(user, "username"))) {
                    code = claim.getKey();
                }
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("result", true);
        answer.addProperty("expcode", code);
        return answer;
    }

    private Object journalCover(StubServer.Request request) throws Exception {
        String code = request.path.substring(request.path.lastIndexOf('/') + 1).replaceFirst("\\.jpg$", "");
        JsonObject covers = StubServer.data(DATA).getAsJsonObject("covers");
        java.nio.file.Path file = covers.has(code) ? StartRoutes.storedFile("", covers.get(code).getAsString()) : null;
        if (file == null) {
            throw new StubServer.HttpError(404, "no cover for " + code);
        }
        return Files.readAllBytes(file);
    }

    private Object scholarSearch(StubServer.Request request) {
        JsonObject body = request.json();
        return ReaderTable.of(StubServer.data(DATA), "scholar").search(text(body, "fields"), text(body, "query"),
                text(body, "order"), text(body, "start"), text(body, "length"));
    }

    private Object odata(StubServer.Request request) throws StubServer.HttpError {
        String type = request.path.substring("/odata/".length());
        List<String> tables = new ArrayList<>();
        int brace = type.indexOf('{');
        if (brace >= 0 && type.endsWith("}")) {
            for (String t : type.substring(brace + 1, type.length() - 1).split(",")) {
                tables.add(t.trim());
            }
        } else {
            tables.add(type);
        }
        JsonObject data = StubServer.data(DATA);
        for (String t : tables) {
            if (!data.has(t)) {
                throw new StubServer.HttpError(404, "no table " + t);
            }
        }
        return ReaderTable.of(data, tables.toArray(new String[0])).search(request.param("fields"),
                request.param("query"), request.param("group"), data, request.param("order"), request.param("start"),
                request.param("length"));
    }

    /** Asked as [{"expertcode": c}, ...] or {"expertcode": [..]}; answers {"result": true, "data": [{c: 0|1, "username": u}, ...]}. */
    private Object expertStatus(StubServer.Request request) {
        JsonElement body = JsonParser.parseString(request.body.isEmpty() ? "[]" : request.body);
        List<String> codes = new ArrayList<>();
        if (body.isJsonArray()) {
            for (JsonElement e : body.getAsJsonArray()) {
                codes.add(e.getAsJsonObject().get("expertcode").getAsString());
            }
        } else if (body.getAsJsonObject().get("expertcode") instanceof JsonArray) {
            for (JsonElement e : body.getAsJsonObject().getAsJsonArray("expertcode")) {
                codes.add(e.isJsonObject() ? e.getAsJsonObject().get("expertcode").getAsString() : e.getAsString());
            }
        }
        JsonObject claims = StubServer.data(DATA).getAsJsonObject("claims");
        JsonArray status = new JsonArray();
        for (String code : codes) {
            JsonObject one = new JsonObject();
            one.addProperty(code, claims.has(code) ? 1 : 0);
            if (claims.has(code)) {
                one.addProperty("username", claims.get(code).getAsString());
            }
            status.add(one);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("result", true);
        answer.add("data", status);
        return answer;
    }

    static String text(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
