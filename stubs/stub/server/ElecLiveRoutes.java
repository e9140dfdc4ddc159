/*
 * The live module's endpoints (com.elretec.elecLive, CUrl "eleclive/..."), on
 * stubs/data/elretec_eleclive.json, in the core.po.CoreDomain envelope of CoreRoutes. The user is
 * the session's (ElretecRoutes.me). The lives with their status (未开始, 进行中, 直播已结束), the
 * user's own lives and the ones they manage, the members and the requests to join, the host's
 * picture-and-text posts and the chat, a publisher's new live and its cover, a live's stored fields
 * for its host to edit, starting it and deleting it; what the app posts is
 * stored and read back. No streaming server here: the lives' pull streams (flv, HLS) are the stored
 * sample stream (stubs/data/files/live/), the push address (RTMP) is an address only.
 */
package stub.server;

import static stub.server.StubServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * Serves the live module's endpoints from arrays of the elretec_eleclive data (lives, joins, chat
 * messages, host posts, questions, silenced users, files, publishers); handlers find rows through
 * where and live, then add, remove or edit rows of the arrays that table returns. Most routes go
 * through ElretecRoutes.route, which hands each handler the user's id as me, and rights are
 * checked with isHost (the live's createUserId) and isManager (its managers array). Lists are
 * sorted, then paged by ElretecRoutes.page, but posts and newest, when a timestamp is sent, return
 * as a plain array only the rows whose addTime string sorts after it. An answer is stored by post
 * and then marked with questionId on the last row of the questions array, so those two steps must
 * run in that order.
 */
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

    /** A live as the lists show it (ElecLiveList), its cover on the host that was asked. */
    private static JsonObject listRow(StubServer.Request request, JsonObject l) {
        JsonObject row = new JsonObject();
        for (String key : new String[]{"id", "createUserId", "title", "status", "liveTime", "orgOrUserName"}) {
            row.addProperty(key, str(l, key));
        }
        row.addProperty("liveCover", request.address(str(l, "liveCover")));
        row.addProperty("createUserName", userName(str(l, "createUserId")));
        row.addProperty("createUserFaceUrl", faceUrl(str(l, "createUserId")));
        row.addProperty("needPassword", l.get("needPassword").getAsBoolean());
        row.addProperty("members", l.get("members").getAsInt());
        row.addProperty("joinMember", joined(str(l, "id"), "joined"));
        return row;
    }

    /** A live with its streams, the pull ones (stored files) on the host that was asked. */
    private static JsonObject detail(StubServer.Request request, JsonObject l, String me) {
        JsonObject row = listRow(request, l);
        for (String key : new String[]{"streamUrlRTMP", "streamUrlHLS", "streamUrlFlv"}) {
            row.addProperty(key, request.address(str(l, key)));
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

    /** A question or an answer (its questionId the question's) by id. */
    private static JsonObject question(String id) {
        List<JsonObject> rows = where("questions", q -> str(q, "id").equals(id));
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** A question (type question) or an answer (type answer, with its question) as the list shows it. */
    private static JsonObject questionRow(JsonObject q, String me, boolean manager) {
        JsonObject row = new JsonObject();
        String userId = str(q, "userId");
        row.addProperty("id", str(q, "id"));
        row.addProperty("eleclive_id", str(q, "elecLiveId"));
        row.addProperty("content", str(q, "content"));
        row.addProperty("addTime", str(q, "addTime"));
        row.addProperty("user_id", userId);
        row.addProperty("userName", userName(userId));
        row.addProperty("userFaceUrl", faceUrl(userId));
        row.addProperty("canDelete", userId.equals(me) || manager);
        row.addProperty("type", q.has("questionId") ? "answer" : "question");
        JsonObject asked = q.has("questionId") ? question(str(q, "questionId")) : null;
        if (asked != null) {
            row.addProperty("elecQuestion_id", str(asked, "id"));
            row.add("question", questionRow(asked, me, manager));
        }
        return row;
    }

    /** Rows newest first: a page of them, or after "timestamp" only the newer ones. */
    private static Object newest(StubServer.Request request, List<JsonObject> rows) {
        String after = request.param("timestamp");
        rows.sort((a, b) -> str(b, "addTime").compareTo(str(a, "addTime")));
        if (after == null) {
            return ElretecRoutes.page(request, rows);
        }
        JsonArray newer = new JsonArray();
        rows.stream().filter(r -> str(r, "addTime").compareTo(after) > 0).forEach(newer::add);
        return CoreRoutes.ok(newer);
    }

    /** A chat message (its writer or the live's host and managers) or a post (those only), deleted by msgId. */
    private static Object deletePost(StubServer.Request request, String table, String me, boolean managersOnly) {
        List<JsonObject> rows = where(table, p -> str(p, "id").equals(request.param("msgId")));
        JsonObject l = rows.isEmpty() ? null : live(str(rows.get(0), "elecLiveId"));
        if (l == null) {
            return CoreRoutes.fail(1, "消息不存在");
        }
        if (!isHost(l, me) && !isManager(l, me) && (managersOnly || !me.equals(str(rows.get(0), "userId")))) {
            return CoreRoutes.fail(1, "您不能删除这条消息");
        }
        table(table).remove(rows.get(0));
        return CoreRoutes.ok("", "删除成功");
    }

    private static boolean silent(String liveId, String userId) {
        return !where("silents", x -> str(x, "elecLiveId").equals(liveId) && str(x, "userId").equals(userId)).isEmpty();
    }

    private static Object silence(StubServer.Request request, String me, boolean on) {
        JsonObject l = live(request.param("elecLiveId"));
        String userId = request.param("userId");
        if (l == null || !isHost(l, me) && !isManager(l, me)) {
            return CoreRoutes.fail(1, "您不是该直播的管理员");
        }
        where("silents", x -> str(x, "elecLiveId").equals(str(l, "id")) && str(x, "userId").equals(userId)).forEach(table("silents")::remove);
        if (on) {
            JsonObject x = new JsonObject();
            x.addProperty("elecLiveId", str(l, "id"));
            x.addProperty("userId", userId);
            table("silents").add(x);
        }
        return CoreRoutes.ok("", on ? "已禁言" : "已取消禁言");
    }

    private static JsonObject apply(String id) {
        List<JsonObject> rows = where("joins", j -> j.has("id") && str(j, "id").equals(id));
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** A join request as the review and my-requests lists show it (ApplyJoinLive). */
    private static JsonObject applyRow(JsonObject j, boolean mine) {
        JsonObject l = live(str(j, "elecLiveId"));
        JsonObject user = ElretecRoutes.user(str(j, "userId"));
        String status = str(j, "status");
        JsonObject row = new JsonObject();
        row.addProperty("id", str(j, "id"));
        row.addProperty("elecLive_id", str(j, "elecLiveId"));
        row.addProperty("elecLiveTitle", l == null ? "" : str(l, "title"));
        row.addProperty("applyuser_id", str(j, "userId"));
        row.addProperty("applyuserName", userName(str(j, "userId")));
        row.addProperty("applyuserFaceUrl", faceUrl(str(j, "userId")));
        row.addProperty("applyuserOrg", user == null ? "" : str(user, "organizeName"));
        row.addProperty("info", str(j, "title"));
        row.addProperty("addTime", str(j, "addTime"));
        row.addProperty("reviewStatus", "joined".equals(status) ? 1 : "refused".equals(status) ? 2 : 0);
        row.addProperty("livePass", mine && l != null && "joined".equals(status) ? str(l, "password") : "");
        return row;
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
            where("lives", l -> status == null || status.equals(str(l, "status"))).forEach(l -> rows.add(listRow(request, l)));
            rows.sort((a, b) -> str(b, "liveTime").compareTo(str(a, "liveTime")));
            return ElretecRoutes.page(request, rows);
        });
        route(server, "getUserElecLiveDetail", (request, me) -> {
            JsonObject l = live(request.param("elecLiveId"));
            if (l == null) {
                return CoreRoutes.fail(1, "直播不存在");
            }
            JsonObject row = detail(request, l, me);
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
            return CoreRoutes.ok(request.address(str(l, "streamUrlFlv")), "验证通过");
        });
        // 最近收听: kept for the user; the answer is the live's detail, as the room reads it (ElecLiveUserDetail)
        route(server, "saveQuickElecLive", (request, me) -> {
            JsonObject l = live(request.param("elecLiveId"));
            if (l == null) {
                return CoreRoutes.fail(1, "直播不存在");
            }
            JsonObject recent = new JsonObject();
            recent.addProperty("userId", me);
            recent.addProperty("elecLiveId", request.param("elecLiveId"));
            table("recent").add(recent);
            return CoreRoutes.ok(detail(request, l, me));
        });
        // 我的直播: the lives the user hosts or manages, by status (0 coming, 1 live now, 2 ended)
        route(server, "getMyElecLiveList", (request, me) -> {
            String status = MY_STATUS[Integer.parseInt(request.param("status"))];
            List<JsonObject> rows = new ArrayList<>();
            where("lives", l -> status.equals(str(l, "status")) && (isHost(l, me) || isManager(l, me)))
                    .forEach(l -> rows.add(listRow(request, l)));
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
            JsonObject row = detail(request, l, me);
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
        route(server, "saveElecLiveChatMsg", (request, me) -> silent(request.param("elecLiveId"), me)
                ? CoreRoutes.fail(1, "您已被禁言") : post(request, "chatMsgs", me));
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
            row.addProperty("liveCoverUrl", request.address(str(l, "liveCover")));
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
                l.addProperty("streamUrlFlv", "/upload/live/stream.flv");
                l.addProperty("streamUrlRTMP", "rtmp://127.0.0.1/live/" + id);
                l.addProperty("streamUrlHLS", "/upload/live/stream.m3u8");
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
        // 提问: the questions not yet answered and the answers (each with its question), newest
        // first; after "timestamp" only the newer ones, as the poll asks
        route(server, "getElecLiveQuestionList", (request, me) -> {
            String liveId = request.param("elecLiveId");
            JsonObject l = live(liveId);
            boolean manager = l != null && (isHost(l, me) || isManager(l, me));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject q : where("questions", q -> str(q, "elecLiveId").equals(liveId))) {
                if (q.has("questionId") || where("questions", a -> str(q, "id").equals(str(a, "questionId"))).isEmpty()) {
                    rows.add(questionRow(q, me, manager));
                }
            }
            return newest(request, rows);
        });
        route(server, "saveElecLiveQuestion", (request, me) -> {
            JsonObject l = live(request.param("elecLiveId"));
            if (l != null && silent(str(l, "id"), me)) {
                return CoreRoutes.fail(1, "您已被禁言");
            }
            Object answer = post(request, "questions", me);
            return answer instanceof JsonObject && ((JsonObject) answer).get("result").getAsBoolean() ? CoreRoutes.ok("", "提问成功") : answer;
        });
        // 回复: the host or a manager answers a question of their live
        route(server, "saveElecLiveAnswer", (request, me) -> {
            JsonObject q = question(request.param("questionId"));
            JsonObject l = q == null ? null : live(str(q, "elecLiveId"));
            if (l == null || q.has("questionId")) {
                return CoreRoutes.fail(1, "问题不存在");
            }
            if (!isHost(l, me) && !isManager(l, me)) {
                return CoreRoutes.fail(1, "您不是该直播的管理员");
            }
            request.query.put("elecLiveId", str(l, "id"));
            Object answer = post(request, "questions", me);
            if (!(answer instanceof JsonObject && ((JsonObject) answer).get("result").getAsBoolean())) {
                return answer;
            }
            JsonArray all = table("questions");
            all.get(all.size() - 1).getAsJsonObject().addProperty("questionId", str(q, "id"));
            return CoreRoutes.ok("", "回复成功");
        });
        // 删除: the asker their own, the host and managers any (a question with its answers)
        route(server, "saveDeleteElecLiveQuestion", (request, me) -> {
            JsonObject q = question(request.param("questionId"));
            JsonObject l = q == null ? null : live(str(q, "elecLiveId"));
            if (l == null) {
                return CoreRoutes.fail(1, "问题不存在");
            }
            if (!me.equals(str(q, "userId")) && !isHost(l, me) && !isManager(l, me)) {
                return CoreRoutes.fail(1, "只能删除自己的提问");
            }
            table("questions").remove(q);
            where("questions", a -> str(q, "id").equals(str(a, "questionId"))).forEach(table("questions")::remove);
            return CoreRoutes.ok("", "删除成功");
        });
        route(server, "saveDeleteElecLiveChatMsg", (request, me) -> deletePost(request, "chatMsgs", me, false));
        route(server, "saveDeleteElecLiveMgrInfo", (request, me) -> deletePost(request, "mgrInfos", me, true));
        // 禁言: the host and managers silence a user of their live (no chat, no questions) and lift it
        route(server, "getElecLiveUserSilent", (request, me) ->
                CoreRoutes.ok(String.valueOf(silent(request.param("elecLiveId"), request.param("userId")))));
        route(server, "saveMakeElecLiveUserSilent", (request, me) -> silence(request, me, true));
        route(server, "saveDeleteElecLiveUserSilent", (request, me) -> silence(request, me, false));
        // 踢出: the host and managers remove a member (not the host) from their live
        route(server, "saveKickElecLiveUser", (request, me) -> {
            JsonObject l = live(request.param("elecLiveId"));
            String userId = request.param("userId");
            if (l == null || !isHost(l, me) && !isManager(l, me)) {
                return CoreRoutes.fail(1, "您不是该直播的管理员");
            }
            if (isHost(l, userId)) {
                return CoreRoutes.fail(1, "不能踢出主播");
            }
            List<JsonObject> rows = where("joins", j -> str(l, "id").equals(str(j, "elecLiveId")) && userId.equals(str(j, "userId")));
            if (rows.isEmpty()) {
                return CoreRoutes.fail(1, "该用户不在直播中");
            }
            rows.forEach(table("joins")::remove);
            return CoreRoutes.ok("", "已踢出");
        });
        // 结束直播: the host's live ends
        route(server, "saveFinishElecLive", (request, me) -> {
            JsonObject l = live(request.param("elecLiveId"));
            if (l == null || !isHost(l, me)) {
                return CoreRoutes.fail(1, "直播不存在或您不是主播");
            }
            l.addProperty("status", "直播已结束");
            return CoreRoutes.ok("", "直播已结束");
        });
        // 申请加入: a live with a password takes members by request, reviewed by its host and managers
        route(server, "saveApplyJoinElecLive", (request, me) -> {
            JsonObject l = live(request.param("elecLiveId"));
            if (l == null) {
                return CoreRoutes.fail(1, "直播不存在");
            }
            for (JsonObject j : where("joins", j -> str(l, "id").equals(str(j, "elecLiveId")) && me.equals(str(j, "userId")))) {
                return CoreRoutes.fail(1, "joined".equals(str(j, "status")) ? "您已加入该直播" : "您已申请过");
            }
            JsonObject j = new JsonObject();
            j.addProperty("id", "j" + (table("joins").size() + 1) + "_" + System.nanoTime() % 100000);
            j.addProperty("elecLiveId", str(l, "id"));
            j.addProperty("userId", me);
            j.addProperty("status", "apply");
            j.addProperty("title", request.param("title"));
            j.addProperty("addTime", ElretecRoutes.now());
            table("joins").add(j);
            return CoreRoutes.ok("", "申请已提交");
        });
        // the requests waiting for review
        route(server, "getApplyJoinLiveList", (request, me) -> {
            JsonObject l = live(request.param("elecLiveId"));
            if (l == null || !isHost(l, me) && !isManager(l, me)) {
                return CoreRoutes.fail(1, "您不是该直播的管理员");
            }
            List<JsonObject> rows = new ArrayList<>();
            where("joins", j -> "apply".equals(str(j, "status")) && str(l, "id").equals(str(j, "elecLiveId"))).forEach(j -> rows.add(applyRow(j, false)));
            return ElretecRoutes.page(request, rows);
        });
        route(server, "saveReviewApplyJoinLive", (request, me) -> {
            JsonObject j = apply(request.param("applyId"));
            JsonObject l = j == null ? null : live(str(j, "elecLiveId"));
            if (l == null || !isHost(l, me) && !isManager(l, me)) {
                return CoreRoutes.fail(1, "申请不存在或您不是该直播的管理员");
            }
            // 1 agreed, 2 refused, as the review's buttons send them
            String decided = request.param("reviewStatus");
            if (!"1".equals(decided) && !"2".equals(decided)) {
                return CoreRoutes.fail(1, "审核状态不正确");
            }
            j.addProperty("status", "1".equals(decided) ? "joined" : "refused");
            return CoreRoutes.ok("", "审核成功");
        });
        // 我的申请: the user's requests with their review (the password once agreed)
        route(server, "getMyApplyJoinLiveList", (request, me) -> {
            List<JsonObject> rows = new ArrayList<>();
            where("joins", j -> j.has("id") && me.equals(str(j, "userId")) && !j.has("removed")).forEach(j -> rows.add(applyRow(j, true)));
            return ElretecRoutes.page(request, rows);
        });
        route(server, "saveDeleteMyApplyJoinLive", (request, me) -> {
            JsonObject j = apply(request.param("applyId"));
            if (j == null || !me.equals(str(j, "userId"))) {
                return CoreRoutes.fail(1, "申请不存在");
            }
            if ("joined".equals(str(j, "status"))) {
                j.addProperty("removed", true);
            } else {
                table("joins").remove(j);
            }
            return CoreRoutes.ok("", "删除成功");
        });
        route(server, "getElecLiveFileList", (request, me) ->
                ElretecRoutes.page(request, where("files", f -> str(f, "elecLiveId").equals(request.param("elecLiveId")))));
        // 删除文档: the host and managers of the file's live
        route(server, "saveDeleteElecLiveFile", (request, me) -> {
            List<JsonObject> files = where("files", f -> str(f, "id").equals(request.param("documentId")));
            JsonObject l = files.isEmpty() ? null : live(str(files.get(0), "elecLiveId"));
            if (l == null || !isHost(l, me) && !isManager(l, me)) {
                return CoreRoutes.fail(1, "文档不存在或您不是该直播的管理员");
            }
            table("files").remove(files.get(0));
            return CoreRoutes.ok("", "删除成功");
        });
    }
}
