/*
 * The live push endpoints that the streaming pages call (com.elretec.elecLive.fragment
 * PrepareStartFragment and MyAVStreamingFragment, CUrl "eleclive/startElecLive" and
 * "saveFinishElecLive"), on ElecLiveRoutes' data (stubs/data/elretec_eleclive.json): only the host
 * or a manager starts a live that has not started (it turns 进行中 and its RTMP address comes
 * back) or ends one (it turns 直播已结束). No stream is received here.
 */
package stub.server;

import static stub.server.StubServer.str;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class SmallLiveRoutes implements StubServer.Routes {

    private static final String U = "/electricNj/eleclive/";

    /** The live named by the request's elecLiveId if the session's user hosts or manages it. */
    private static JsonObject managed(StubServer.Request request, String me) {
        for (JsonElement e : StubServer.data("elretec_eleclive").getAsJsonArray("lives")) {
            JsonObject l = e.getAsJsonObject();
            if (str(l, "id").equals(request.param("elecLiveId"))) {
                if (me.equals(str(l, "createUserId"))) {
                    return l;
                }
                for (JsonElement m : l.getAsJsonArray("managers")) {
                    if (m.getAsString().equals(me)) {
                        return l;
                    }
                }
            }
        }
        return null;
    }

    private static void route(StubServer server, String name, String from, String to, boolean url) {
        server.route(U + name + ".htm", request -> {
            JsonObject me = ElretecRoutes.me(request);
            if (me == null) {
                return CoreRoutes.fail(-1, "请先登录");
            }
            JsonObject l = managed(request, str(me, "userId"));
            if (l == null) {
                return CoreRoutes.fail(1, "您不是该直播的管理员");
            }
            if (!from.equals(str(l, "status"))) {
                return CoreRoutes.fail(1, "直播状态为" + str(l, "status"));
            }
            l.addProperty("status", to);
            return CoreRoutes.ok(url ? str(l, "streamUrlRTMP") : "");
        });
    }

    @Override
    public void register(StubServer server) {
        route(server, "startElecLive", "未开始", "进行中", true);
        route(server, "saveFinishElecLive", "进行中", "直播已结束", false);
    }
}
