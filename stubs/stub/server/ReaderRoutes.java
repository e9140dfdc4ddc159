/*
 * Stand-in for the reader's server, the endpoints of the reader's base and start (issue 15),
 * below the root that CnkiExpress puts in ServerAddr's map. Data: stubs/data/reader.json.
 * - /cloud/time (SYSTEM_TIME): the server's clock, {"result": true, "message": millis}; the reader
 *   keeps its offset from the local clock for its signed requests.
 * - /cloud/mdlmngr/conf/get: the version of a named config, {"result", "value"}; an unknown name
 *   gives result false.
 * - /cloud/conf/errcode: the error-code tips (the config named "errorcode").
 * - /config/version: whether an activity runs now, asked as {"name": "activity"}.
 */
package stub.server;

import com.google.gson.JsonObject;

public class ReaderRoutes implements StubServer.Routes {

    static final String DATA = "reader";

    @Override
    public void register(StubServer server) {
        server.route("/cloud/time", this::time);
        server.route("/cloud/mdlmngr/conf/get", this::confVersion);
        server.route("/config/version", this::confVersion);
        server.route("/cloud/conf/errcode", this::errcode);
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
