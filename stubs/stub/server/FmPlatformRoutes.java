/*
 * Stand-in for the outside content platform that the question bank's FM screens read through its
 * SDK (the SDK stand-in's CommonRequest, whose setting platformUrl names this server's /fm-platform/),
 * on stubs/data/fm_platform.json: its operation categories, its albums and their tracks, in the
 * platform's names (snake case). Lists come a page at a time ("page" from 1, "count" a page); an
 * album's track count and a track's album are read from the data; a track's play address is a file
 * of this server (/upload/...). An error answers 400 with the platform's {error_no, error_desc}.
 */
package stub.server;

import static stub.server.StubServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class FmPlatformRoutes implements StubServer.Routes {

    private static final String P = "/fm-platform/";
    private static final int MISSING_PARAMETER = 206;
    private static final int NO_ALBUM = 404;

    private static JsonArray table(String name) {
        return StubServer.data("fm_platform").getAsJsonArray(name);
    }

    private static JsonObject find(String table, String id) {
        for (JsonElement e : table(table)) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static StubServer.HttpError error(int no, String desc) {
        JsonObject error = new JsonObject();
        error.addProperty("error_no", no);
        error.addProperty("error_desc", desc);
        return new StubServer.HttpError(400, error.toString());
    }

    private static String required(StubServer.Request r, String name) throws StubServer.HttpError {
        String value = r.param(name);
        if (value == null || value.trim().isEmpty()) {
            throw error(MISSING_PARAMETER, "缺少参数 " + name);
        }
        return value.trim();
    }

    /** An album as the platform answers it: its track count from its tracks. */
    private static JsonObject album(JsonObject row) {
        JsonObject album = row.deepCopy();
        int tracks = 0;
        for (JsonElement t : table("tracks")) {
            tracks += str(t.getAsJsonObject(), "album_id").equals(str(row, "id")) ? 1 : 0;
        }
        album.addProperty("include_track_count", tracks);
        return album;
    }

    /** A track as the platform answers it: its album and its play addresses on the host asked. */
    private static JsonObject track(StubServer.Request r, JsonObject row) {
        JsonObject track = row.deepCopy();
        JsonObject of = find("albums", str(row, "album_id"));
        JsonObject album = new JsonObject();
        album.add("id", of.get("id"));
        album.add("album_title", of.get("album_title"));
        album.add("cover_url_small", of.get("cover_url_small"));
        album.add("cover_url_middle", of.get("cover_url_middle"));
        album.add("cover_url_large", of.get("cover_url_large"));
        track.add("subordinated_album", album);
        track.addProperty("kind", "track");
        track.addProperty("play_url_32", r.address(str(row, "play_url")));
        track.addProperty("play_url_64", r.address(str(row, "play_url")));
        return track;
    }

    /** One page of rows ("page" from 1, "count" rows, 20 when not given) under key, with the totals. */
    private static JsonObject page(StubServer.Request r, String key, List<JsonObject> rows) {
        int count = r.param("count") == null ? 20 : Math.max(1, Integer.parseInt(r.param("count")));
        int page = r.param("page") == null ? 1 : Math.max(1, Integer.parseInt(r.param("page")));
        JsonArray shown = new JsonArray();
        for (int i = (page - 1) * count; i < Math.min(rows.size(), page * count); i++) {
            shown.add(rows.get(i));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("total_count", rows.size());
        answer.addProperty("total_page", (rows.size() + count - 1) / count);
        answer.addProperty("current_page", page);
        answer.add(key, shown);
        return answer;
    }

    /** The rows of table whose ids are in the comma-separated ids, in their order; unknown ids left out. */
    private static List<JsonObject> batch(StubServer.Request r, String table) {
        List<JsonObject> rows = new ArrayList<>();
        String ids = r.param("ids");
        for (String id : ids == null ? new String[0] : ids.split(",")) {
            JsonObject row = find(table, id.trim());
            if (row != null) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** The albums of a category (all for none), whose title holds title (any for none). */
    private static List<JsonObject> albums(String categoryId, String title) {
        List<JsonObject> albums = new ArrayList<>();
        for (JsonElement e : table("albums")) {
            JsonObject row = e.getAsJsonObject();
            if ((categoryId == null || categoryId.equals(str(row, "category_id")))
                    && (title == null || str(row, "album_title").contains(title))) {
                albums.add(album(row));
            }
        }
        return albums;
    }

    @Override
    public void register(StubServer server) {
        // the operation categories
        server.route(P + "openapi-gateway-app/operation/categories", r -> {
            List<JsonObject> categories = new ArrayList<>();
            for (JsonElement e : table("categories")) {
                categories.add(e.getAsJsonObject());
            }
            return page(r, "operation_categories", categories);
        });
        // the albums collected for the app: of a category, by title
        server.route(P + "openapi-gateway-app/operation/developer_collected_albums", r ->
                page(r, "albums", albums(r.param("operation_category_id"), r.param("album_title"))));
        // the albums, of a category
        server.route(P + "albums/list", r -> page(r, "albums", albums(r.param("category_id"), null)));
        // an album's tracks, by time
        server.route(P + "albums/browse", r -> {
            String albumId = required(r, "album_id");
            JsonObject album = find("albums", albumId);
            if (album == null) {
                throw error(NO_ALBUM, "专辑不存在 " + albumId);
            }
            List<JsonObject> tracks = new ArrayList<>();
            for (JsonElement e : table("tracks")) {
                if (albumId.equals(str(e.getAsJsonObject(), "album_id"))) {
                    tracks.add(track(r, e.getAsJsonObject()));
                }
            }
            Comparator<JsonObject> byTime = Comparator.comparingLong(t -> t.get("created_at").getAsLong());
            tracks.sort("time_desc".equals(r.param("sort")) ? byTime.reversed() : byTime);
            JsonObject answer = page(r, "tracks", tracks);
            answer.add("album_id", album.get("id"));
            answer.add("album_title", album.get("album_title"));
            return answer;
        });
        // albums and tracks by their ids
        server.route(P + "albums/get_batch", r -> {
            JsonArray albums = new JsonArray();
            for (JsonObject row : batch(r, "albums")) {
                albums.add(album(row));
            }
            JsonObject answer = new JsonObject();
            answer.add("albums", albums);
            return answer;
        });
        server.route(P + "tracks/get_batch", r -> {
            JsonArray tracks = new JsonArray();
            for (JsonObject row : batch(r, "tracks")) {
                tracks.add(track(r, row));
            }
            JsonObject answer = new JsonObject();
            answer.add("tracks", tracks);
            return answer;
        });
    }
}
