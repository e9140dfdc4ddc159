/*
 * The elretec modules' endpoints (com.elretec.util.CUrl), on stubs/data/elretec.json,
 * in the core.po.CoreDomain envelope of CoreRoutes. Lists come a page of PAGE_SIZE at a time
 * ("currentPage" from 1); what the app submits is stored in the data and read back.
 */
package stub.server;

import static stub.server.StubServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public class ElretecRoutes implements StubServer.Routes {

    private static final String U = "/electricNj/";
    static final int PAGE_SIZE = 10;

    private static JsonArray table(String name) {
        return StubServer.data("elretec").getAsJsonArray(name);
    }

    static JsonObject find(String table, String id) {
        for (JsonElement e : table(table)) {
            if (id != null && id.equals(str(e.getAsJsonObject(), "id"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static List<JsonObject> where(String table, Predicate<JsonObject> test) {
        return where(table(table), test);
    }

    /** The rows of a table (of any part's data) that pass the test. */
    static List<JsonObject> where(JsonArray table, Predicate<JsonObject> test) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : table) {
            if (test.test(e.getAsJsonObject())) {
                rows.add(e.getAsJsonObject());
            }
        }
        return rows;
    }

    /**
     * An FM audio as the app reads it: the numeric ids that the app reads are the content platform's
     * (FmPlatformRoutes), the audio's dataId from the data, its album's albumId from the album's row;
     * its sound is a path given on the host asked.
     */
    static JsonObject numbered(StubServer.Request request, JsonObject audio) {
        JsonObject row = audio.deepCopy();
        row.add("albumId", find("fmSpecials", str(audio, "fmSpecial_id")).get("albumId"));
        row.addProperty("playUrl", request.address(str(audio, "playUrl")));
        return row;
    }

    /** An FM album by its id or by its albumId, which the favourites' 删除 sends. */
    static JsonObject special(String id) {
        List<JsonObject> byAlbumId = where("fmSpecials", s -> str(s, "albumId").equals(id));
        return byAlbumId.isEmpty() ? find("fmSpecials", id) : byAlbumId.get(0);
    }

    /** The user of the request's session (the JSESSIONID cookie of login.htm), or null. */
    static JsonObject me(StubServer.Request request) {
        return StartRoutes.sessionUser(StartRoutes.cookieSessionId(request));
    }

    /** Routes that need the session's user: the handler gets its id. */
    interface UserHandler {
        Object handle(StubServer.Request request, String me) throws Exception;
    }

    /** Serves the path to the session's user only (-1 "请先登录" without one). */
    static void route(StubServer server, String path, UserHandler handler) {
        server.route(path, request -> {
            JsonObject me = me(request);
            if (me == null) {
                return CoreRoutes.fail(-1, "请先登录");
            }
            return handler.handle(request, str(me, "userId"));
        });
    }

    static String now() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
    }

    /** A user of the app (stubs/data/start.json) by id. */
    static JsonObject user(String userId) {
        for (JsonElement e : StubServer.data("start").getAsJsonArray("users")) {
            if (userId != null && userId.equals(str(e.getAsJsonObject(), "userId"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The rows of the asked page ("currentPage", from 1), or the -3 "no data" answer past the end. */
    static JsonObject page(StubServer.Request request, List<JsonObject> rows) {
        String asked = request.param("currentPage");
        int page = asked == null || asked.isEmpty() ? 1 : Integer.parseInt(asked);
        JsonArray answer = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < rows.size() && i < page * PAGE_SIZE; i++) {
            answer.add(rows.get(i));
        }
        if (answer.size() == 0 && page > 1) {
            return CoreRoutes.fail(-3, "没有更多数据");
        }
        return CoreRoutes.ok(answer);
    }

    @Override
    public void register(StubServer server) {
        // fm: classes, albums (specials) and their audio tracks
        server.route(U + "fm/getFmClassList.htm", request -> {
            List<JsonObject> rows = where("fmClasses", c -> true);
            rows.sort((a, b) -> a.get("sequence").getAsInt() - b.get("sequence").getAsInt());
            JsonArray answer = new JsonArray();
            rows.forEach(answer::add);
            return CoreRoutes.ok(answer);
        });
        server.route(U + "fm/getRecommendFmSpecialList.htm", request ->
                page(request, where("fmSpecials", s -> s.get("recommend").getAsBoolean())));
        server.route(U + "fm/getFmSpecialList.htm", request -> {
            String classId = request.param("fmClass_id");
            return page(request, where("fmSpecials", s -> classId != null && classId.equals(str(s, "fmClass_id"))));
        });
        server.route(U + "fm/getFmSpecialDetail.htm", request -> {
            JsonObject special = find("fmSpecials", request.param("fmSpecial_id"));
            return special == null ? CoreRoutes.fail(1, "专辑不存在") : CoreRoutes.ok(special);
        });
        server.route(U + "fm/saveFavoriteFmSpecial.htm", request -> {
            JsonObject special = special(request.param("fmSpecial_id"));
            if (special == null) {
                return CoreRoutes.fail(1, "专辑不存在");
            }
            boolean favorite = Boolean.parseBoolean(request.param("favorite"));
            special.addProperty("favorited", favorite);
            return CoreRoutes.ok(String.valueOf(favorite));
        });
        server.route(U + "fm/getFmAudioList.htm", request -> {
            String specialId = request.param("fmSpecial_id");
            List<JsonObject> audios = new ArrayList<>();
            where("fmAudios", a -> specialId != null && specialId.equals(str(a, "fmSpecial_id"))).forEach(a -> audios.add(numbered(request, a)));
            return page(request, audios);
        });
        server.route(U + "fm/savePlayFmAudio.htm", request -> {
            JsonObject audio = find("fmAudios", request.param("fmAudio_id"));
            if (audio == null) {
                return CoreRoutes.fail(1, "音频不存在");
            }
            audio.addProperty("playAmount", audio.get("playAmount").getAsInt() + 1);
            return CoreRoutes.ok("true");
        });
    }
}
