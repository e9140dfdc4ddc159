/*
 * The live module's endpoints (com.elretec.elecLive, CUrl "eleclive/..."), on
 * stubs/data/elretec_eleclive.json, in the core.po.CoreDomain envelope of CoreRoutes. The user is
 * the session's (ElretecRoutes.me). The lives with their status (未开始, 进行中, 直播已结束), the
 * user's own lives and the ones they manage, the members and the requests to join, the host's
 * picture-and-text posts and the chat, a publisher's new live and its cover, a live's stored fields
 * for its host to edit, starting it and deleting it; what the app posts is
 * stored and read back. The streams themselves are addresses only (no streaming server here).
 */
package stub.server;

import static stub.server.StubServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public class ElecLiveRoutes implements StubServer.Routes {

    private static final String U = "/electricNj/eleclive/";
    /** getElecLiveList's type (0 all) and getMyElecLiveList's status, as the app's tabs give them. */
    private static final String[] LIST_TYPES = {null, "进行中", "未开始", "直播已结束"};
    private static final String[] MY_STATUS = {"未开始", "进行中", "直播已结束"};

    private static JsonArray table(String name) {
        return StubServer.data("elretec_eleclive").getAsJsonArray(name);
    }

    private static List<JsonObject> where(String table, Predicate<JsonObject> test) {
        return ElretecRoutes.where(table(table), test);
    }

    private static JsonObject live(String id) {
        List<JsonObject> rows = where("lives", l -> str(l, "id").equals(id));
        return rows.isEmpty() ? null : rows.get(0);
    }

    private static boolean isManager(JsonObject live, String me) {
        for (JsonElement m : live.getAsJsonArray("managers")) {
            if (m.getAsString().equals(me)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isHost(JsonObject live, String me) {
        return me.equals(str(live, "createUserId"));
    }

    private static int joined(String liveId, String status) {
        return where("joins", j -> liveId.equals(str(j, "elecLiveId")) && status.equals(str(j, "status"))).size();
    }

    private static String userName(String userId) {
        JsonObject user = ElretecRoutes.user(userId);
        return user == null ? "" : str(user, "userName");
    }

    private static String faceUrl(String userId) {
        JsonObject user = ElretecRoutes.user(userId);
        return user == null ? "" : str(user, "faceUrl");
    }

    /** A live as the lists show it (ElecLiveList). */
    private static JsonObject listRow(JsonObject l) {
        JsonObject row = new JsonObject();
        for (String key : new String[]{"id", "createUserId", "title", "status", "liveTime", "liveCover", "orgOrUserName"}) {
            row.addProperty(key, str(l, key));
        }
        row.addProperty("createUserName", userName(str(l, "createUserId")));
        row.addProperty("createUserFaceUrl", faceUrl(str(l, "createUserId")));
        row.addProperty("needPassword", l.get("needPassword").getAsBoolean());
        row.addProperty("members", l.get("members").getAsInt());
        row.addProperty("joinMember", joined(str(l, "id"), "joined"));
        return row;
    }

    private static JsonObject detail(JsonObject l, String me) {
        JsonObject row = listRow(l);
        for (String key : new String[]{"streamUrlRTMP", "streamUrlHLS", "streamUrlFlv"}) {
            row.addProperty(key, str(l, key));
        }
        return row;
    }

    /** Posts of a live (mgrInfos, chatMsgs), newest first, with their writer; after "timestamp" only the newer ones. */
    private static Object posts(StubServer.Request request, String table, String me, boolean manager) {
        String liveId = request.param("elecLiveId");
        String after = request.param("timestamp");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : where(table, p -> str(p, "elecLiveId").equals(liveId)
                && (after == null || str(p, "addTime").compareTo(after) > 0))) {
            JsonObject row = new JsonObject();
            String userId = str(p, "userId");
            row.addProperty("id", str(p, "id"));
            row.addProperty("eleclive_id", liveId);
            row.addProperty("content", str(p, "content"));
            row.addProperty("addTime", str(p, "addTime"));
            row.addProperty(manager ? "manager_id" : "user_id", userId);
            row.addProperty(manager ? "managerUserName" : "userName", userName(userId));
            row.addProperty(manager ? "managerFaceUrl" : "userFaceUrl", faceUrl(userId));
            row.addProperty("canDelete", userId.equals(me));
            rows.add(row);
        }
        rows.sort((a, b) -> str(b, "addTime").compareTo(str(a, "addTime")));
        if (after == null) {
            return ElretecRoutes.page(request, rows);
        }
        JsonArray newer = new JsonArray();
        rows.forEach(newer::add);
        return CoreRoutes.ok(newer);
    }

    private static Object post(StubServer.Request request, String table, String me) {
        JsonObject l = live(request.param("elecLiveId"));
        String content = request.param("content");
        if (l == null) {
            return CoreRoutes.fail(1, "直播不存在");
        }
        if (content == null || content.trim().isEmpty()) {
            return CoreRoutes.fail(1, "内容不能为空");
        }
        JsonObject p = new JsonObject();
        p.addProperty("id", table + (table(table).size() + 1) + "_" + System.nanoTime() % 100000);
        p.addProperty("elecLiveId", str(l, "id"));
        p.addProperty("userId", me);
        p.addProperty("content", content);
        p.addProperty("photoIds", request.param("photoIds"));
        p.addProperty("addTime", ElretecRoutes.now());
        table(table).add(p);
        return CoreRoutes.ok("", "发布成功");
    }

    private static void route(StubServer server, String name, ElretecRoutes.UserHandler handler) {
        ElretecRoutes.route(server, U + name + ".htm", handler);
    }

    @Override
    public void register(StubServer server) {
        route(server, "getCanPublicElecLive", (request, me) -> {
            for (JsonElement p : table("publishers")) {
                if (p.getAsString().equals(me)) {
                    return CoreRoutes.ok("true");
                }
            }
            return CoreRoutes.ok("false");
        });
        // 直播列表: type 0 all, 1 live now, 2 coming, 3 ended; newest first
        route(server, "getElecLiveList", (request, me) -> {
            String type = request.param("type");
            String status = type == null ? null : LIST_TYPES[Integer.parseInt(type)];
            List<JsonObject> rows = new ArrayList<>();
            where("lives", l -> status == null || status.equals(str(l, "status"))).forEach(l -> rows.add(listRow(l)));
            rows.sort((a, b) -> str(b, "liveTime").compareTo(str(a, "liveTime")));
            return ElretecRoutes.page(request, rows);
        });
        route(server, "getUserElecLiveDetail", (request, me) -> {
            JsonObject l = live(request.param("elecLiveId"));
            if (l == null) {
                return CoreRoutes.fail(1, "直播不存在");
            }
            JsonObject row = detail(l, me);
            row.addProperty("manager", isManager(l, me));
            row.addProperty("host", isHost(l, me));
            // the host and managers need no password
            row.addProperty("needPassword", l.get("needPassword").getAsBoolean() && !isHost(l, me) && !isManager(l, me));
            return CoreRoutes.ok(row);
        });
        // 直播密码: the right one opens the stream
        route(server, "verifyLivePass", (request, me) -> {
            JsonObject l = live(request.param("elecLiveId"));
            if (l == null) {
                return CoreRoutes.fail(1, "直播不存在");
            }
            if (!str(l, "password").equals(request.param("livePass"))) {
                return CoreRoutes.fail(1, "直播密码错误");
            }
            return CoreRoutes.ok(str(l, "streamUrlFlv"), "验证通过");
        });
        route(server, "saveQuickElecLive", (request, me) -> {
            JsonObject recent = new JsonObject();
            recent.addProperty("userId", me);
            recent.addProperty("elecLiveId", request.param("elecLiveId"));
            table("recent").add(recent);
            return CoreRoutes.ok("");
        });
        // 我的直播: the lives the user hosts or manages, by status (0 coming, 1 live now, 2 ended)
        route(server, "getMyElecLiveList", (request, me) -> {
            String status = MY_STATUS[Integer.parseInt(request.param("status"))];
            List<JsonObject> rows = new ArrayList<>();
            where("lives", l -> status.equals(str(l, "status")) && (isHost(l, me) || isManager(l, me)))
                    .forEach(l -> rows.add(listRow(l)));
            return ElretecRoutes.page(request, rows);
        });
        // 管理: only the host and the managers
        route(server, "getManagerElecLiveDetail", (request, me) -> {
            JsonObject l = live(request.param("elecLiveId"));
            if (l == null) {
                return CoreRoutes.fail(1, "直播不存在");
            }
            if (!isHost(l, me) && !isManager(l, me)) {
                return CoreRoutes.fail(1, "您不是该直播的管理员");
            }
            JsonObject row = detail(l, me);
            row.addProperty("pushStreamUrl", str(l, "streamUrlRTMP"));
            row.addProperty("hasPassword", l.get("needPassword").getAsBoolean());
            row.addProperty("unReviewUserCount", joined(str(l, "id"), "apply"));
            return CoreRoutes.ok(row);
        });
        route(server, "getElecLiveMgrInfoList", (request, me) -> posts(request, "mgrInfos", me, true));
        route(server, "saveElecLiveMgrInfo", (request, me) -> {
            JsonObject l = live(request.param("elecLiveId"));
            if (l != null && !isHost(l, me) && !isManager(l, me)) {
                return CoreRoutes.fail(1, "您不是该直播的管理员");
            }
            return post(request, "mgrInfos", me);
        });
        route(server, "getElecLiveChatMsgList", (request, me) -> posts(request, "chatMsgs", me, false));
        route(server, "saveElecLiveChatMsg", (request, me) -> post(request, "chatMsgs", me));
        route(server, "getElecLiveUserList", (request, me) -> {
            String liveId = request.param("elecLiveId");
            JsonObject l = live(liveId);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject j : where("joins", j -> liveId.equals(str(j, "elecLiveId")) && "joined".equals(str(j, "status")))) {
                String userId = str(j, "userId");
                JsonObject user = ElretecRoutes.user(userId);
                JsonObject row = new JsonObject();
                row.addProperty("id", userId);
                row.addProperty("imUserid", "im_" + userId);
                row.addProperty("trueName", userName(userId));
                row.addProperty("faceUrl", faceUrl(userId));
                row.addProperty("profile", user == null ? "" : str(user, "positionName"));
                row.addProperty("managered", l != null && isManager(l, userId));
                row.addProperty("hosted", l != null && isHost(l, userId));
                rows.add(row);
            }
            return ElretecRoutes.page(request, rows);
        });
        // 编辑直播: the host's live as stored, for the edit form (ElecLiveEdit)
        route(server, "getElecLiveEdit", (request, me) -> {
            JsonObject l = live(request.param("elecLiveId"));
            if (l == null || !isHost(l, me)) {
                return CoreRoutes.fail(1, "直播不存在或您不是主播");
            }
            JsonObject row = new JsonObject();
            for (String key : new String[]{"id", "title", "liveTime", "liveCoverId", "orgOrUserName"}) {
                row.addProperty(key, str(l, key));
            }
            row.addProperty("liveCoverUrl", str(l, "liveCover"));
            row.addProperty("livePass", str(l, "password"));
            row.addProperty("maxUser", l.get("members").getAsInt());
            JsonArray managers = new JsonArray();
            for (JsonElement m : l.getAsJsonArray("managers")) {
                JsonObject manager = new JsonObject();
                manager.addProperty("id", m.getAsString());
                manager.addProperty("trueName", userName(m.getAsString()));
                manager.addProperty("avatar", faceUrl(m.getAsString()));
                manager.addProperty("imUserid", "im_" + m.getAsString());
                managers.add(manager);
            }
            row.add("managers", managers);
            return CoreRoutes.ok(row);
        });
        // 开始直播: the host's coming live goes live; the answer is the address to push the stream to
        route(server, "startElecLive", (request, me) -> {
            JsonObject l = live(request.param("elecLiveId"));
            if (l == null || !isHost(l, me)) {
                return CoreRoutes.fail(1, "直播不存在或您不是主播");
            }
            if ("直播已结束".equals(str(l, "status"))) {
                return CoreRoutes.fail(1, "直播已结束");
            }
            l.addProperty("status", "进行中");
            return CoreRoutes.ok(str(l, "streamUrlRTMP"));
        });
        // 删除直播: the host's live, gone from the lists
        route(server, "saveDeleteElecLive", (request, me) -> {
            JsonObject l = live(request.param("elecLiveId"));
            if (l == null || !isHost(l, me)) {
                return CoreRoutes.fail(1, "直播不存在或您不是主播");
            }
            table("lives").remove(l);
            return CoreRoutes.ok("", "删除成功");
        });
        // 创建直播: a publisher's new live (未开始) with its title, limit, time, password, unit,
        // managers and uploaded cover; with an id, the host's changes to their live
        server.route(U + "addPhoto.htm", CoreRoutes::addPhoto);
        route(server, "saveElecLive", (request, me) -> {
            if (!table("publishers").contains(new com.google.gson.JsonPrimitive(me))) {
                return CoreRoutes.fail(1, "您没有创建直播的权限");
            }
            String id = request.param("id");
            JsonObject l = id == null || id.isEmpty() ? new JsonObject() : live(id);
            if (l == null || l.has("id") && !isHost(l, me)) {
                return CoreRoutes.fail(1, "直播不存在或您不是主播");
            }
            String title = request.param("title");
            String maxUser = request.param("maxUser");
            JsonObject cover = ElretecRoutes.where(StubServer.data("core").getAsJsonArray("photos"),
                    p -> str(p, "id").equals(request.param("liveCoverId"))).stream().findFirst().orElse(null);
            if (title == null || title.trim().isEmpty() || maxUser == null || !maxUser.matches("[1-9][0-9]*")) {
                return CoreRoutes.fail(1, "请填写直播标题和人员上限");
            }
            try {
                new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(request.param("liveTime"));
            } catch (Exception e) {
                return CoreRoutes.fail(1, "直播时间不正确");
            }
            if (cover == null) {
                return CoreRoutes.fail(1, "请上传封面");
            }
            if (!l.has("id")) {
                id = "l" + (table("lives").size() + 1) + "_" + System.nanoTime() % 100000;
                l.addProperty("id", id);
                l.addProperty("createUserId", me);
                l.addProperty("status", "未开始");
                l.addProperty("streamUrlFlv", "http://127.0.0.1/live/" + id + ".flv");
                l.addProperty("streamUrlRTMP", "rtmp://127.0.0.1/live/" + id);
                l.addProperty("streamUrlHLS", "http://127.0.0.1/live/" + id + ".m3u8");
                table("lives").add(l);
            }
            String password = request.param("livePass") == null ? "" : request.param("livePass");
            l.addProperty("title", title);
            l.addProperty("members", Integer.parseInt(maxUser));
            l.addProperty("liveTime", request.param("liveTime"));
            l.addProperty("password", password);
            l.addProperty("needPassword", !password.isEmpty());
            l.addProperty("orgOrUserName", request.param("orgOrUserName"));
            l.addProperty("liveCoverId", str(cover, "id"));
            l.addProperty("liveCover", "/electricNj/files/photo/" + str(cover, "id") + "/" + str(cover, "fileName"));
            JsonArray managers = new JsonArray();
            for (String manager : String.valueOf(request.param("managerIds")).split(",")) {
                if (ElretecRoutes.user(manager) != null) {
                    managers.add(manager);
                }
            }
            l.add("managers", managers);
            return CoreRoutes.ok("", "保存成功");
        });
        route(server, "getElecLiveQuestionList", (request, me) ->
                ElretecRoutes.page(request, where("questions", q -> str(q, "eleclive_id").equals(request.param("elecLiveId")))));
        route(server, "getElecLiveFileList", (request, me) ->
                ElretecRoutes.page(request, where("files", f -> str(f, "elecLiveId").equals(request.param("elecLiveId")))));
    }
}
