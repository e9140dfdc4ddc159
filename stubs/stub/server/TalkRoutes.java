/*
 * The study circles' endpoints (com.elretec.talk, CUrl "ImGroup/...", "imfile/..."), on
 * stubs/data/elretec_talk.json, in the core.po.CoreDomain envelope of CoreRoutes. The user is the
 * session's (ElretecRoutes.me): the circles they belong to, a circle's detail with the user's
 * place in it, its members and its files; a request to join is stored for the circle's managers,
 * who edit the circle and review the requests (a member is added on agreeing); its owner dissolves it.
 * The users (searched by name), the user's friends, a user's detail, friend requests (stored)
 * and deleting a friend.
 * The circle chat itself is the chat SDK's (stand-in on the device), not this server's.
 */
package stub.server;

import static stub.server.StubServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public class TalkRoutes implements StubServer.Routes {

    private static final String U = "/electricNj/";

    private static JsonArray table(String name) {
        return StubServer.data("elretec_talk").getAsJsonArray(name);
    }

    private static List<JsonObject> where(String table, Predicate<JsonObject> test) {
        return ElretecRoutes.where(table(table), test);
    }

    private static JsonObject group(String id) {
        List<JsonObject> rows = where("groups", g -> str(g, "id").equals(id));
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** The user's membership of the circle, or null. */
    private static JsonObject member(JsonObject group, String userId) {
        for (JsonElement m : group.getAsJsonArray("members")) {
            if (str(m.getAsJsonObject(), "userId").equals(userId)) {
                return m.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean hasManager(JsonObject group) {
        for (JsonElement m : group.getAsJsonArray("members")) {
            if (m.getAsJsonObject().get("manager").getAsBoolean()
                    && !str(m.getAsJsonObject(), "userId").equals(str(group, "ownerUserId"))) {
                return true;
            }
        }
        return false;
    }

    private static boolean friends(String userId, String otherId) {
        return !where("friends", f -> str(f, "userId").equals(userId) && str(f, "friendId").equals(otherId)).isEmpty();
    }

    private static String userName(String userId) {
        JsonObject user = ElretecRoutes.user(userId);
        return user == null ? "" : str(user, "userName");
    }

    /** A user as the user lists show one (ExportUserListEntity). */
    private static JsonObject userRow(JsonObject u) {
        String userId = str(u, "userId");
        JsonObject row = new JsonObject();
        row.addProperty("id", userId);
        row.addProperty("trueName", str(u, "userName"));
        row.addProperty("nickName", str(u, "userName"));
        row.addProperty("avatar", str(u, "faceUrl"));
        row.addProperty("organizationName", str(u, "organizeName"));
        row.addProperty("imUserid", "im_" + userId);
        return row;
    }

    private static JsonObject groupRow(JsonObject g, String me) {
        JsonObject row = new JsonObject();
        for (String key : new String[]{"id", "groupId", "name", "description", "notice", "emImGroupClass", "logoUrl"}) {
            row.addProperty(key, str(g, key));
        }
        row.addProperty("official", g.get("official").getAsBoolean());
        row.addProperty("approval", g.get("approval").getAsBoolean());
        row.addProperty("members", g.getAsJsonArray("members").size());
        row.addProperty("affiliations_count", g.getAsJsonArray("members").size());
        row.addProperty("maxusers", g.get("maxusers").getAsInt());
        row.addProperty("ownerImId", "im_" + str(g, "ownerUserId"));
        row.addProperty("ownerUserName", userName(str(g, "ownerUserId")));
        JsonObject mine = member(g, me);
        row.addProperty("groupMember", mine != null);
        row.addProperty("groupManager", mine != null && mine.get("manager").getAsBoolean());
        row.addProperty("hasManager", hasManager(g));
        return row;
    }

    private static void route(StubServer server, String name, ElretecRoutes.UserHandler handler) {
        ElretecRoutes.route(server, U + name + ".htm", handler);
    }

    @Override
    public void register(StubServer server) {
        // 我的学习圈: the circles the user belongs to, the newest first
        route(server, "ImGroup/getUserImgroupList", (request, me) -> {
            List<JsonObject> rows = new ArrayList<>();
            List<JsonObject> mine = where("groups", g -> member(g, me) != null);
            mine.sort((a, b) -> str(b, "addTime").compareTo(str(a, "addTime")));
            mine.forEach(g -> rows.add(groupRow(g, me)));
            return ElretecRoutes.page(request, rows);
        });
        route(server, "ImGroup/getImGroupDetail", (request, me) -> {
            JsonObject g = group(request.param("imgroupId"));
            return g == null ? CoreRoutes.fail(1, "学习圈不存在") : CoreRoutes.ok(groupRow(g, me));
        });
        // a circle's members and files are for its members only
        route(server, "ImGroup/getMemberListByGroupid", (request, me) -> {
            JsonObject g = group(request.param("imGroupId"));
            if (g == null || member(g, me) == null) {
                return CoreRoutes.fail(1, "您不是该圈成员");
            }
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : g.getAsJsonArray("members")) {
                String userId = str(e.getAsJsonObject(), "userId");
                JsonObject user = ElretecRoutes.user(userId);
                JsonObject row = new JsonObject();
                row.addProperty("id", userId);
                row.addProperty("trueName", userName(userId));
                row.addProperty("avatar", user == null ? "" : str(user, "faceUrl"));
                row.addProperty("manager", e.getAsJsonObject().get("manager").getAsBoolean());
                rows.add(row);
            }
            return ElretecRoutes.page(request, rows);
        });
        route(server, "imfile/getUserFileList", (request, me) -> {
            JsonObject g = group(request.param("imGroupId"));
            if (g == null || member(g, me) == null) {
                return CoreRoutes.fail(1, "您不是该圈成员");
            }
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject f : where("files", f -> str(f, "imGroupId").equals(str(g, "id")))) {
                JsonObject row = new JsonObject();
                for (String key : new String[]{"id", "uploadFileId", "uploadFileName", "ext", "uploadTime"}) {
                    row.addProperty(key, str(f, key));
                }
                row.addProperty("groupId", str(g, "id"));
                row.addProperty("groupName", str(g, "name"));
                row.addProperty("fileOwerName", userName(str(f, "userId")));
                row.addProperty("downLoadUrl", "/electricNj/files/" + str(f, "uploadFileId"));
                row.addProperty("iconUrl", "");
                row.addProperty("collected", !where("collects", c -> str(c, "userId").equals(me)
                        && str(c, "uploadFileId").equals(str(f, "uploadFileId"))).isEmpty());
                rows.add(row);
            }
            rows.sort((a, b) -> str(b, "uploadTime").compareTo(str(a, "uploadTime")));
            return ElretecRoutes.page(request, rows);
        });
        // 发现: all circles, the newest first, by class (emImGroupClass) and name word (keyWord)
        route(server, "ImGroup/getSearchImgroupList", (request, me) -> {
            String type = request.param("emImGroupClass");
            String key = request.param("keyWord") == null ? "" : request.param("keyWord");
            List<JsonObject> found = where("groups", g -> (type == null || type.equals(str(g, "emImGroupClass")))
                    && str(g, "name").contains(key));
            found.sort((a, b) -> str(b, "addTime").compareTo(str(a, "addTime")));
            List<JsonObject> rows = new ArrayList<>();
            found.forEach(g -> rows.add(groupRow(g, me)));
            return ElretecRoutes.page(request, rows);
        });
        // 申请加入: stored for the circle's managers to review; a circle without approval takes the user at once
        route(server, "ImGroup/saveApplyImgroup", (request, me) -> {
            JsonObject g = group(request.param("imgroupId"));
            if (g == null) {
                return CoreRoutes.fail(1, "学习圈不存在");
            }
            if (member(g, me) != null) {
                return CoreRoutes.fail(1, "您已是该圈成员");
            }
            JsonObject answer = CoreRoutes.ok("");
            if (!g.get("approval").getAsBoolean()) {
                JsonObject m = new JsonObject();
                m.addProperty("userId", me);
                m.addProperty("manager", false);
                g.getAsJsonArray("members").add(m);
                answer.addProperty("message", "已加入学习圈");
                return answer;
            }
            JsonObject apply = new JsonObject();
            apply.addProperty("id", "ap" + (table("applies").size() + 1) + "_" + me);
            apply.addProperty("reviewStatus", 0);
            apply.addProperty("imgroupId", str(g, "id"));
            apply.addProperty("userId", me);
            apply.addProperty("title", request.param("title"));
            table("applies").add(apply);
            answer.addProperty("message", "申请已提交，请等待审核");
            return answer;
        });
        // 好友: the app's users by name word (not the user), a user's detail with whether they are
        // the user's friend, a friend request (stored for the other user, once), deleting a friend
        route(server, "ImUser/getSearchUserList", (request, me) -> {
            String key = request.param("keyWord") == null ? "" : request.param("keyWord");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : StubServer.data("start").getAsJsonArray("users")) {
                JsonObject u = e.getAsJsonObject();
                String userId = str(u, "userId");
                if (!userId.equals(me) && str(u, "userName").contains(key)) {
                    rows.add(userRow(u));
                }
            }
            return ElretecRoutes.page(request, rows);
        });
        // 通讯录: all the user's friends at once (the app asks for one page of 9999999)
        route(server, "ImUser/getAllFriends", (request, me) -> {
            JsonArray rows = new JsonArray();
            for (JsonObject f : where("friends", f -> str(f, "userId").equals(me))) {
                JsonObject u = ElretecRoutes.user(str(f, "friendId"));
                if (u != null) {
                    rows.add(userRow(u));
                }
            }
            return CoreRoutes.ok(rows);
        });
        route(server, "ImUser/getUserDetail", (request, me) -> {
            String userId = request.param("userId");
            JsonObject u = ElretecRoutes.user(userId);
            if (u == null) {
                return CoreRoutes.fail(1, "用户不存在");
            }
            JsonObject row = new JsonObject();
            row.addProperty("id", userId);
            row.addProperty("trueName", str(u, "userName"));
            row.addProperty("nickName", str(u, "userName"));
            row.addProperty("userName", str(u, "loginName"));
            row.addProperty("email", str(u, "email"));
            row.addProperty("mobile", str(u, "mobile"));
            row.addProperty("telphone", "");
            row.addProperty("photoUrl", str(u, "faceUrl"));
            row.addProperty("profile", str(u, "positionName"));
            row.addProperty("imUserid", "im_" + userId);
            row.addProperty("friend", friends(me, userId));
            return CoreRoutes.ok(row);
        });
        route(server, "ImUser/saveApplyUserFriend", (request, me) -> {
            String to = request.param("toUserId");
            if (ElretecRoutes.user(to) == null || to.equals(me)) {
                return CoreRoutes.fail(1, "用户不存在");
            }
            if (friends(me, to)) {
                return CoreRoutes.fail(1, "你们已是好友");
            }
            if (!where("friendApplies", a -> str(a, "userId").equals(me) && str(a, "toUserId").equals(to)
                    && a.get("reviewStatus").getAsInt() == 0).isEmpty()) {
                return CoreRoutes.fail(1, "申请已提交，请等待对方确认");
            }
            JsonObject apply = new JsonObject();
            apply.addProperty("id", "fa" + (table("friendApplies").size() + 1));
            apply.addProperty("userId", me);
            apply.addProperty("toUserId", to);
            apply.addProperty("title", request.param("title"));
            apply.addProperty("reviewStatus", 0);
            table("friendApplies").add(apply);
            return CoreRoutes.ok("", "申请已发送");
        });
        route(server, "ImUser/deleteUserFriend", (request, me) -> {
            String friend = request.param("friendId");
            if (!friends(me, friend)) {
                return CoreRoutes.fail(1, "你们不是好友");
            }
            JsonArray rows = table("friends");
            for (int i = rows.size() - 1; i >= 0; i--) {
                JsonObject f = rows.get(i).getAsJsonObject();
                if (str(f, "userId").equals(me) && str(f, "friendId").equals(friend)
                        || str(f, "userId").equals(friend) && str(f, "friendId").equals(me)) {
                    rows.remove(i);
                }
            }
            return CoreRoutes.ok("", "已删除好友");
        });
        // 管理: a manager edits the circle (one field a time, or the class with its
        // specialty/organization/job type), reviews and deletes the join requests; the owner
        // dissolves it
        route(server, "ImGroup/saveEditImGroup", (request, me) -> {
            JsonObject g = group(request.param("id"));
            if (g == null || member(g, me) == null || !member(g, me).get("manager").getAsBoolean()) {
                return CoreRoutes.fail(1, "您不是该圈管理员");
            }
            for (String key : new String[]{"name", "notice", "description", "emImGroupClass", "logoUrl", "specialtyId", "organizationId", "jobTypeId"}) {
                if (request.param(key) != null) {
                    g.addProperty(key, request.param(key));
                }
            }
            return CoreRoutes.ok("", "修改成功");
        });
        route(server, "ImGroup/getReviewApplyImgroupList", (request, me) -> {
            String only = request.param("imgroupId");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject a : where("applies", a -> only == null || only.equals(str(a, "imgroupId")))) {
                JsonObject g = group(str(a, "imgroupId"));
                if (g != null && member(g, me) != null && member(g, me).get("manager").getAsBoolean()) {
                    JsonObject row = new JsonObject();
                    row.addProperty("id", str(a, "id"));
                    row.addProperty("userName", userName(str(a, "userId")));
                    JsonObject user = ElretecRoutes.user(str(a, "userId"));
                    row.addProperty("avatar", user == null ? "" : str(user, "faceUrl"));
                    row.addProperty("title", str(a, "title"));
                    row.addProperty("imGroupName", str(g, "name"));
                    row.addProperty("reviewStatus", a.has("reviewStatus") ? a.get("reviewStatus").getAsInt() : 0);
                    rows.add(row);
                }
            }
            return ElretecRoutes.page(request, rows);
        });
        route(server, "ImGroup/saveReviewApplyImgroup", (request, me) -> {
            List<JsonObject> found = where("applies", a -> str(a, "id").equals(request.param("applyImgroupId")));
            JsonObject g = found.isEmpty() ? null : group(str(found.get(0), "imgroupId"));
            if (g == null || member(g, me) == null || !member(g, me).get("manager").getAsBoolean()) {
                return CoreRoutes.fail(1, "申请不存在或您不是该圈管理员");
            }
            JsonObject apply = found.get(0);
            int status = Integer.parseInt(String.valueOf(request.param("reviewStatus")));
            apply.addProperty("reviewStatus", status);
            if (status == 1 && member(g, str(apply, "userId")) == null) {
                JsonObject m = new JsonObject();
                m.addProperty("userId", str(apply, "userId"));
                m.addProperty("manager", false);
                g.getAsJsonArray("members").add(m);
            }
            return CoreRoutes.ok("", status == 1 ? "已同意" : "已拒绝");
        });
        route(server, "ImGroup/saveDeleteReviewApplyImgroup", (request, me) -> {
            JsonArray applies = table("applies");
            for (int i = 0; i < applies.size(); i++) {
                JsonObject a = applies.get(i).getAsJsonObject();
                JsonObject g = group(str(a, "imgroupId"));
                if (str(a, "id").equals(request.param("applyImgroupId"))
                        && g != null && member(g, me) != null && member(g, me).get("manager").getAsBoolean()) {
                    applies.remove(i);
                    return CoreRoutes.ok("");
                }
            }
            return CoreRoutes.fail(1, "申请不存在或您不是该圈管理员");
        });
        route(server, "ImGroup/saveDissolveFromImgroup", (request, me) -> {
            JsonObject g = group(request.param("imgroupId"));
            if (g == null || !me.equals(str(g, "ownerUserId"))) {
                return CoreRoutes.fail(1, "只有圈主可以解散学习圈");
            }
            table("groups").remove(g);
            return CoreRoutes.ok("", "学习圈已解散");
        });
    }
}
