/*
 * Stand-in for the reader's server, the endpoints of the reader's base and start,
 * below the root that CnkiExpress puts in ServerAddr's map. Data: stubs/data/reader.json.
 * - /cloud/time (SYSTEM_TIME): the server's clock, {"result": true, "message": millis}; the reader
 *   keeps its offset from the local clock for its signed requests.
 * - /cloud/mdlmngr/conf/get: the version of a named config, {"result", "value"}; an unknown name
 *   gives result false.
 * - /cloud/conf/errcode: the error-code tips (the config named "errorcode").
 * - /config/version: whether an activity runs now, asked as {"name": "activity"}.
 * - /home/adv, /home/theme: the home page's banner and theme recommendations, their pictures
 *   ("bimageid", stored files under /upload/) on the host asked, as is a web banner's page ("summary", linktype 1).
 * - /home/recommend: the hot literature of the subjects asked as {"codes": [...]}.
 * - /cloud/scholar/news: the scholars' claim news between {"begintime", "endtime"}.
 * The home answers are {"result": true, "count": n, "data": [...]}.
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Set;

public class ReaderRoutes implements StubServer.Routes {

    static final String DATA = "reader";

    @Override
    public void register(StubServer server) {
        server.route("/cloud/time", this::time);
        server.route("/cloud/mdlmngr/conf/get", this::confVersion);
        server.route("/config/version", this::confVersion);
        server.route("/cloud/conf/errcode", this::errcode);
        server.route("/home/adv", request -> list(pictured(request, StubServer.data(DATA).getAsJsonArray("adv"))));
        server.route("/home/theme", request -> list(pictured(request, StubServer.data(DATA).getAsJsonArray("themes"))));
        server.route("/home/recommend", this::hotLiterature);
        server.route("/cloud/scholar/news", this::scholarNews);
    }

    private static JsonObject list(JsonArray data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("result", true);
        answer.addProperty("count", data.size());
        answer.add("data", data);
        return answer;
    }

    /**
     * The items with their pictures ("bimageid", a stored file's /upload/ path) on the host the request came to;
     * so is the page of a web item (linktype 1), its "summary".
     */
    private static JsonArray pictured(StubServer.Request request, JsonArray items) {
        JsonArray linked = new JsonArray();
        for (JsonElement e : items) {
            JsonObject item = request.linked(e.getAsJsonObject(), "bimageid");
            linked.add("1".equals(StubServer.str(item, "linktype")) ? request.linked(item, "summary") : item);
        }
        return linked;
    }

    private Object hotLiterature(StubServer.Request request) {
        Set<String> codes = new HashSet<>();
        JsonObject body = request.json();
        if (body.has("codes")) {
            for (JsonElement code : body.getAsJsonArray("codes")) {
                codes.add(code.getAsString());
            }
        }
        JsonArray found = new JsonArray();
        for (JsonElement e : StubServer.data(DATA).getAsJsonArray("hot")) {
            if (codes.contains(e.getAsJsonObject().get("code").getAsString())) {
                found.add(e);
            }
        }
        return list(found);
    }

    /** Times are yyyy-MM-dd HH:mm:ss, so they compare as text. */
    private Object scholarNews(StubServer.Request request) {
        JsonObject body = request.json();
        String begin = body.has("begintime") ? body.get("begintime").getAsString() : "";
        String end = body.has("endtime") ? body.get("endtime").getAsString() : "9999";
        JsonArray found = new JsonArray();
        for (JsonElement e : StubServer.data(DATA).getAsJsonArray("scholarNews")) {
            String time = e.getAsJsonObject().get("time").getAsString();
            if (time.compareTo(begin) >= 0 && time.compareTo(end) <= 0) {
                found.add(e);
            }
        }
        return list(found);
    }

    private Object time(StubServer.Request request) {
        JsonObject answer = new JsonObject();
        answer.addProperty("result", true);
        answer.addProperty("message", String.valueOf(System.currentTimeMillis()));
        return answer;
    }

    private Object confVersion(StubServer.Request request) throws StubServer.HttpError {
        if (!"POST".equals(request.method)) {
            throw new StubServer.HttpError(405, "POST only");
        }
        JsonObject body = request.json();
        String name = body.has("name") ? body.get("name").getAsString() : "";
        JsonObject conf = StubServer.data(DATA).getAsJsonObject("conf");
        JsonObject answer = new JsonObject();
        answer.addProperty("result", conf.has(name));
        if (conf.has(name)) {
            answer.addProperty("value", conf.get(name).getAsString());
        } else {
            answer.addProperty("message", "no config " + name);
        }
        return answer;
    }

    private Object errcode(StubServer.Request request) {
        return StubServer.data(DATA).getAsJsonObject("errcode");
    }
}
