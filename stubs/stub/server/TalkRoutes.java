/*
 * The study circles' endpoints (com.elretec.talk, CUrl "ImGroup/...", "imfile/..."), on
 * stubs/data/elretec_talk.json, in the core.po.CoreDomain envelope of CoreRoutes. The user is the
 * session's (ElretecRoutes.me): the circles they belong to, a circle's detail with the user's
 * place in it, its members and its files; a request to join is stored for the circle's managers,
 * who edit the circle and review the requests (a member is added on agreeing), delete its files,
 * remove its members and hand the management on; a member leaves it, invites friends (stored) and
 * applies to manage it (stored); its owner dissolves it.
 * A new circle (its creator the owner; the friends chosen invited).
 * The find tab's circles (by class, specialty, organization, job type and name; the ones the user's
 * friends belong to; the recommended ones; the ranking) and the class lists; the files of the user's circles and
 * their collection (on and off).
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

    /** Whether the user manages the circle (its owner is a manager too). */
    private static boolean manages(JsonObject group, String userId) {
        JsonObject m = group == null ? null : member(group, userId);
        return m != null && m.get("manager").getAsBoolean();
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

    /** A search filter of the request (absent or empty, as the menus' 全部 sends it: any) that the circle's field matches. */
    private static boolean matches(StubServer.Request request, JsonObject g, String key) {
        return request.param(key) == null || request.param(key).isEmpty() || request.param(key).equals(str(g, key));
    }

    /** How many of the user's friends belong to the circle. */
    private static int friendsIn(JsonObject g, String me) {
        int count = 0;
        for (JsonElement m : g.getAsJsonArray("members")) {
            count += friends(me, str(m.getAsJsonObject(), "userId")) ? 1 : 0;
        }
        return count;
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

    private static JsonObject groupRow(StubServer.Request request, JsonObject g, String me) {
        JsonObject row = new JsonObject();
        for (String key : new String[]{"id", "groupId", "name", "description", "notice", "emImGroupClass"}) {
            row.addProperty(key, str(g, key));
        }
        row.addProperty("logoUrl", request.address(str(g, "logoUrl")));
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
        row.addProperty("specialty", className("specialties", str(g, "specialtyId")));
        row.addProperty("organization", className("organizations", str(g, "organizationId")));
        row.addProperty("jobType", className("jobTypes", str(g, "jobTypeId")));
        return row;
    }

    private static String className(String table, String id) {
        List<JsonObject> rows = where(table, c -> str(c, "id").equals(id));
        return rows.isEmpty() ? "" : str(rows.get(0), "name");
    }

    /**
     * A class list (专业, 部门, 职种; ImGroupClass): the children of "parentId", the top level
     * without one, each with its number of children; all at once (the app asks for 1000 a page).
     */
    private static JsonObject classes(StubServer.Request request, String table) {
        String parent = request.param("parentId") == null ? "" : request.param("parentId");
        JsonArray rows = new JsonArray();
        for (JsonObject c : where(table, c -> parent.equals(str(c, "parentId")))) {
            JsonObject row = new JsonObject();
            row.addProperty("id", str(c, "id"));
            row.addProperty("name", str(c, "name"));
            row.addProperty("childCount", where(table, child -> str(c, "id").equals(str(child, "parentId"))).size());
            rows.add(row);
        }
        return CoreRoutes.ok(rows);
    }

    /** A circle's file as the file lists show it (ExportFileList), with whether the user collected it. */
    private static JsonObject fileRow(JsonObject f, String me) {
        JsonObject g = group(str(f, "imGroupId"));
        JsonObject row = new JsonObject();
        for (String key : new String[]{"id", "uploadFileId", "uploadFileName", "ext", "uploadTime"}) {
            row.addProperty(key, str(f, key));
        }
        row.addProperty("groupId", str(g, "id"));
        row.addProperty("groupName", str(g, "name"));
        row.addProperty("fileOwerName", userName(str(f, "userId")));
        row.addProperty("downLoadUrl", "/electricNj/files/" + str(f, "uploadFileId"));
        row.addProperty("iconUrl", "");
        row.addProperty("collected", collected(me, str(f, "uploadFileId")));
        return row;
    }

    private static boolean collected(String userId, String uploadFileId) {
        return !where("collects", c -> str(c, "userId").equals(userId) && str(c, "uploadFileId").equals(uploadFileId)).isEmpty();
    }

    /** The file of a circle that the user belongs to, or null. */
    private static JsonObject memberFile(String uploadFileId, String me) {
        for (JsonObject f : where("files", f -> str(f, "uploadFileId").equals(uploadFileId))) {
            JsonObject g = group(str(f, "imGroupId"));
            if (g != null && member(g, me) != null) {
                return f;
            }
        }
        return null;
    }

    private static JsonObject newestFirst(StubServer.Request request, List<JsonObject> rows, String key) {
        rows.sort((a, b) -> str(b, key).compareTo(str(a, key)));
        return ElretecRoutes.page(request, rows);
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
            mine.forEach(g -> rows.add(groupRow(request, g, me)));
            return ElretecRoutes.page(request, rows);
        });
        route(server, "ImGroup/getImGroupDetail", (request, me) -> {
            JsonObject g = group(request.param("imgroupId"));
            return g == null ? CoreRoutes.fail(1, "学习圈不存在") : CoreRoutes.ok(groupRow(request, g, me));
        });
        // a circle's members and files are for its members only
        route(server, "ImGroup/getMemberListByGroupid", (request, me) -> {
            JsonObject g = group(request.param("imGroupId"));
            if (g == null || member(g, me) == null) {
                return CoreRoutes.fail(1, "您不是该圈成员");
            }
            String key = request.param("keyWord") == null ? "" : request.param("keyWord");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : g.getAsJsonArray("members")) {
                String userId = str(e.getAsJsonObject(), "userId");
                if (!userName(userId).contains(key)) {
                    continue;
                }
                JsonObject user = ElretecRoutes.user(userId);
                JsonObject row = new JsonObject();
                row.addProperty("id", userId);
                row.addProperty("trueName", userName(userId));
                row.addProperty("nickName", userName(userId));
                row.addProperty("avatar", user == null ? "" : str(user, "faceUrl"));
                row.addProperty("manager", e.getAsJsonObject().get("manager").getAsBoolean());
                rows.add(row);
            }
            return ElretecRoutes.page(request, rows);
        });
        // a circle's files, for its members only; without a circle (全部文件) the files of all the user's circles
        route(server, "imfile/getUserFileList", (request, me) -> {
            String groupId = request.param("imGroupId");
            JsonObject g = groupId == null ? null : group(groupId);
            if (groupId != null && (g == null || member(g, me) == null)) {
                return CoreRoutes.fail(1, "您不是该圈成员");
            }
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject f : where("files", f -> groupId == null ? group(str(f, "imGroupId")) != null
                    && member(group(str(f, "imGroupId")), me) != null : str(f, "imGroupId").equals(groupId))) {
                rows.add(fileRow(f, me));
            }
            return newestFirst(request, rows, "uploadTime");
        });
        // 收藏文件: the files the user collected (of the circles they are in), the newest upload first
        route(server, "imfile/getUserCollectFileList", (request, me) -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject c : where("collects", c -> str(c, "userId").equals(me))) {
                JsonObject f = memberFile(str(c, "uploadFileId"), me);
                if (f != null) {
                    rows.add(fileRow(f, me));
                }
            }
            return newestFirst(request, rows, "uploadTime");
        });
        // 收藏 and 取消收藏: one request, the user's collection of the file turned on or off
        route(server, "imfile/saveFileCollect", (request, me) -> {
            String uploadFileId = request.param("uploadFileId");
            if (memberFile(uploadFileId, me) == null) {
                return CoreRoutes.fail(1, "文件不存在或您不是该圈成员");
            }
            JsonArray collects = table("collects");
            for (int i = 0; i < collects.size(); i++) {
                JsonObject c = collects.get(i).getAsJsonObject();
                if (str(c, "userId").equals(me) && str(c, "uploadFileId").equals(uploadFileId)) {
                    collects.remove(i);
                    return CoreRoutes.ok("", "已取消收藏");
                }
            }
            JsonObject c = new JsonObject();
            c.addProperty("userId", me);
            c.addProperty("uploadFileId", uploadFileId);
            collects.add(c);
            return CoreRoutes.ok("", "收藏成功");
        });
        // 发现: all circles, the newest first, by class (emImGroupClass), its specialty, organization
        // or job type, and name word (keyWord)
        route(server, "ImGroup/getSearchImgroupList", (request, me) -> {
            String key = request.param("keyWord") == null ? "" : request.param("keyWord");
            List<JsonObject> found = where("groups", g -> str(g, "name").contains(key)
                    && matches(request, g, "emImGroupClass") && matches(request, g, "specialtyId")
                    && matches(request, g, "organizationId") && matches(request, g, "jobTypeId"));
            found.sort((a, b) -> str(b, "addTime").compareTo(str(a, "addTime")));
            List<JsonObject> rows = new ArrayList<>();
            found.forEach(g -> rows.add(groupRow(request, g, me)));
            return ElretecRoutes.page(request, rows);
        });
        // 身边的朋友关注了以下学习圈: the circles that the user's friends belong to, the ones with
        // the most friends first
        route(server, "ImGroup/getAttentionImgroupList", (request, me) -> {
            List<JsonObject> found = where("groups", g -> friendsIn(g, me) > 0);
            found.sort((a, b) -> friendsIn(b, me) - friendsIn(a, me));
            List<JsonObject> rows = new ArrayList<>();
            found.forEach(g -> rows.add(groupRow(request, g, me)));
            return ElretecRoutes.page(request, rows);
        });
        // 系统推荐: the circles the user is not in, the official ones first, then by their members
        route(server, "ImGroup/getRecommendImgroupList", (request, me) -> {
            List<JsonObject> found = where("groups", g -> member(g, me) == null);
            found.sort((a, b) -> a.get("official").getAsBoolean() != b.get("official").getAsBoolean()
                    ? (a.get("official").getAsBoolean() ? -1 : 1)
                    : b.getAsJsonArray("members").size() - a.getAsJsonArray("members").size());
            List<JsonObject> rows = new ArrayList<>();
            found.forEach(g -> rows.add(groupRow(request, g, me)));
            return ElretecRoutes.page(request, rows);
        });
        // 热门排行: all circles by their members, the newest first among equals
        route(server, "ImGroup/getRankImgroupList", (request, me) -> {
            List<JsonObject> found = where("groups", g -> true);
            found.sort((a, b) -> str(b, "addTime").compareTo(str(a, "addTime")));
            found.sort((a, b) -> b.getAsJsonArray("members").size() - a.getAsJsonArray("members").size());
            List<JsonObject> rows = new ArrayList<>();
            found.forEach(g -> rows.add(groupRow(request, g, me)));
            return ElretecRoutes.page(request, rows);
        });
        // the circles' classes: 专业, 部门 (a tree), 职种
        route(server, "ImGroup/getSpecialtyList", (request, me) -> classes(request, "specialties"));
        route(server, "ImGroup/getOrganizationList", (request, me) -> classes(request, "organizations"));
        route(server, "ImGroup/getJobTypeList", (request, me) -> classes(request, "jobTypes"));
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
        // 创建学习圈: a new circle of the user (its owner and manager) with its class and cover; the
        // friends chosen are invited (stored for them to answer)
        route(server, "ImGroup/saveImGroup", (request, me) -> {
            String name = request.param("name");
            String type = request.param("emImGroupClass");
            JsonObject logo = ElretecRoutes.where(StubServer.data("core").getAsJsonArray("photos"),
                    p -> str(p, "id").equals(request.param("logoId"))).stream().findFirst().orElse(null);
            if (name == null || name.trim().isEmpty() || type == null) {
                return CoreRoutes.fail(1, "请填写名称并选择圈子性质");
            }
            JsonObject g = new JsonObject();
            String id = "g" + (table("groups").size() + 1) + "_" + System.nanoTime() % 100000;
            g.addProperty("id", id);
            g.addProperty("groupId", "em_" + id);
            g.addProperty("name", name);
            g.addProperty("description", request.param("description"));
            g.addProperty("notice", "");
            g.addProperty("emImGroupClass", type);
            for (String key : new String[]{"specialtyId", "organizationId", "jobTypeId"}) {
                g.addProperty(key, request.param(key));
            }
            g.addProperty("official", false);
            g.addProperty("approval", true);
            g.addProperty("logoUrl", logo == null ? "" : "/electricNj/files/photo/" + str(logo, "id") + "/" + str(logo, "fileName"));
            g.addProperty("ownerUserId", me);
            g.addProperty("maxusers", 200);
            g.addProperty("addTime", ElretecRoutes.now());
            JsonArray members = new JsonArray();
            JsonObject owner = new JsonObject();
            owner.addProperty("userId", me);
            owner.addProperty("manager", true);
            members.add(owner);
            g.add("members", members);
            table("groups").add(g);
            String users = request.param("usersIds") == null ? "" : request.param("usersIds");
            for (String userId : users.split(",")) {
                if (friends(me, userId)) {
                    JsonObject invitation = new JsonObject();
                    invitation.addProperty("id", "iv" + (table("invitations").size() + 1));
                    invitation.addProperty("imgroupId", id);
                    invitation.addProperty("userId", userId);
                    invitation.addProperty("fromUserId", me);
                    invitation.addProperty("reviewStatus", 0);
                    table("invitations").add(invitation);
                }
            }
            return CoreRoutes.ok("", "创建成功");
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
            // the logo: a photo uploaded before (addPhoto), by its id
            JsonObject logo = ElretecRoutes.where(StubServer.data("core").getAsJsonArray("photos"),
                    p -> str(p, "id").equals(request.param("logoId"))).stream().findFirst().orElse(null);
            if (logo != null) {
                g.addProperty("logoUrl", "/electricNj/files/photo/" + str(logo, "id") + "/" + str(logo, "fileName"));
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
        // 退出学习圈: a member leaves (the owner hands the circle on or dissolves it instead)
        route(server, "ImGroup/saveQucikFromImgroup", (request, me) -> {
            JsonObject g = group(request.param("imgroupId"));
            if (g == null || member(g, me) == null) {
                return CoreRoutes.fail(1, "您不是该圈成员");
            }
            if (me.equals(str(g, "ownerUserId"))) {
                return CoreRoutes.fail(1, "圈主不能退出学习圈");
            }
            g.getAsJsonArray("members").remove(member(g, me));
            return CoreRoutes.ok("", "已退出学习圈");
        });
        route(server, "ImGroup/saveDissolveFromImgroup", (request, me) -> {
            JsonObject g = group(request.param("imgroupId"));
            if (g == null || !me.equals(str(g, "ownerUserId"))) {
                return CoreRoutes.fail(1, "只有圈主可以解散学习圈");
            }
            table("groups").remove(g);
            return CoreRoutes.ok("", "学习圈已解散");
        });
        // 文件管理: a manager deletes a file of the circle (and its collections)
        route(server, "imfile/saveDeleteFile", (request, me) -> {
            JsonObject g = group(request.param("imGroupId"));
            List<JsonObject> found = where("files", f -> str(f, "uploadFileId").equals(request.param("uploadFileId"))
                    && g != null && str(f, "imGroupId").equals(str(g, "id")));
            if (!manages(g, me) || found.isEmpty()) {
                return CoreRoutes.fail(1, "文件不存在或您不是该圈管理员");
            }
            table("files").remove(found.get(0));
            for (JsonObject c : where("collects", c -> str(c, "uploadFileId").equals(str(found.get(0), "uploadFileId")))) {
                table("collects").remove(c);
            }
            return CoreRoutes.ok("", "删除成功");
        });
        // 踢出圈子: a manager removes a member (not the owner, nor a manager unless by the owner)
        route(server, "ImGroup/deleteMemberFromImgroup", (request, me) -> {
            JsonObject g = group(request.param("imgroupId"));
            if (!manages(g, me)) {
                return CoreRoutes.fail(1, "您不是该圈管理员");
            }
            JsonObject kicked = member(g, String.valueOf(request.param("kickId")));
            if (kicked == null || str(kicked, "userId").equals(me)) {
                return CoreRoutes.fail(1, "请选择该圈的其他成员");
            }
            if (str(kicked, "userId").equals(str(g, "ownerUserId"))
                    || kicked.get("manager").getAsBoolean() && !me.equals(str(g, "ownerUserId"))) {
                return CoreRoutes.fail(1, "不能移出圈主或管理员");
            }
            g.getAsJsonArray("members").remove(kicked);
            return CoreRoutes.ok("", "已移出学习圈");
        });
        // 转让群管理员: a manager hands the management (the owner the circle too) to another member
        route(server, "ImGroup/saveTransferGroupManager", (request, me) -> {
            JsonObject g = group(request.param("imgroupId"));
            if (!manages(g, me)) {
                return CoreRoutes.fail(1, "您不是该圈管理员");
            }
            JsonObject to = member(g, String.valueOf(request.param("toUserId")));
            if (to == null || str(to, "userId").equals(me)) {
                return CoreRoutes.fail(1, "请选择该圈的其他成员");
            }
            to.addProperty("manager", true);
            member(g, me).addProperty("manager", false);
            if (me.equals(str(g, "ownerUserId"))) {
                g.addProperty("ownerUserId", str(to, "userId"));
            }
            return CoreRoutes.ok("", "转让成功");
        });
        // 邀请好友加入: a member invites friends who are not in the circle (stored for them to answer, once)
        route(server, "ImGroup/saveInvitationUserImGroup", (request, me) -> {
            JsonObject g = group(request.param("imgroupId"));
            if (g == null || member(g, me) == null) {
                return CoreRoutes.fail(1, "您不是该圈成员");
            }
            int invited = 0;
            for (String userId : String.valueOf(request.param("toUserIds")).split(",")) {
                if (friends(me, userId) && member(g, userId) == null && where("invitations", i -> str(i, "imgroupId")
                        .equals(str(g, "id")) && str(i, "userId").equals(userId) && i.get("reviewStatus").getAsInt() == 0).isEmpty()) {
                    JsonObject invitation = new JsonObject();
                    invitation.addProperty("id", "iv" + (table("invitations").size() + 1));
                    invitation.addProperty("imgroupId", str(g, "id"));
                    invitation.addProperty("userId", userId);
                    invitation.addProperty("fromUserId", me);
                    invitation.addProperty("reviewStatus", 0);
                    table("invitations").add(invitation);
                    invited++;
                }
            }
            return invited == 0 ? CoreRoutes.fail(1, "请选择未入圈的好友") : CoreRoutes.ok("", "邀请已发送");
        });
        // 申请成为管理员: a member (not a manager) asks while the circle has no manager besides its
        // owner; stored for the owner, once
        route(server, "ImGroup/saveApplyGroupManager", (request, me) -> {
            JsonObject g = group(request.param("imgroupId"));
            if (g == null || member(g, me) == null) {
                return CoreRoutes.fail(1, "您不是该圈成员");
            }
            if (manages(g, me) || hasManager(g)) {
                return CoreRoutes.fail(1, "本圈目前已有管理员");
            }
            if (!where("managerApplies", a -> str(a, "imgroupId").equals(str(g, "id")) && str(a, "userId").equals(me)
                    && a.get("reviewStatus").getAsInt() == 0).isEmpty()) {
                return CoreRoutes.fail(1, "您已申请过，请等待审核");
            }
            JsonObject apply = new JsonObject();
            apply.addProperty("id", "ma" + (table("managerApplies").size() + 1));
            apply.addProperty("imgroupId", str(g, "id"));
            apply.addProperty("userId", me);
            apply.addProperty("title", request.param("title"));
            apply.addProperty("reviewStatus", 0);
            table("managerApplies").add(apply);
            return CoreRoutes.ok("", "申请已提交，请等待审核");
        });
    }
}
