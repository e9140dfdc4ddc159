/*
 * The PXB learning module's endpoints (com.dormenex.lib.entity.ApiService and Request), on its
 * data in stubs/data/pxb.json. Answers come in the module's envelope {"success", "message",
 * "data"} (retrofit2.RetrofitManager reads it). The module's server root is
 * PxbServiceFactory.getBaseUrl2(); the calls with a full url go under getBaseUrl(), its
 * "api-service/", where the files that the data names are served too (stubs/data/files/pxb/).
 * A subject's page (its url in the data, a path) is given on this host and served as a plain page.
 */
package stub.server;

import static stub.server.StubServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

public class PxbRoutes implements StubServer.Routes {

    private static final String S = "/gczxfy-service/";
    private static final String A = "/api-service/";

    /** Tokens handed out by the login, to the user's id. */
    private static final Map<String, String> TOKENS = new HashMap<>();
    private static int sTokenCount;

    private static JsonObject db() {
        return StubServer.data("pxb");
    }

    private static JsonArray table(String name) {
        return db().getAsJsonArray(name);
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        answer.add("data", data == null ? JsonNull.INSTANCE : data);
        return answer;
    }

    private static JsonObject fail(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", false);
        answer.addProperty("code", "500");
        answer.addProperty("message", message);
        return answer;
    }

    private static JsonObject find(String table, String key, String value) {
        for (JsonElement e : table(table)) {
            if (value != null && value.equals(str(e.getAsJsonObject(), key))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The id of the user signed in with this token, or null (PxbComponentRoutes asks too). */
    static String userIdOf(String token) {
        return TOKENS.get(token);
    }

    /** The user of the request's Authorization token; a missing or unknown token is refused. */
    private static JsonObject user(StubServer.Request request) throws StubServer.HttpError {
        String userId = TOKENS.get(request.headers.get("authorization"));
        JsonObject user = find("users", "id", userId);
        if (user == null) {
            throw new StubServer.HttpError(401, "not signed in");
        }
        return user;
    }

    /** The app's account of a PXB user (data "start", by login name): one account, one password. */
    private static JsonObject account(JsonObject user) {
        for (JsonElement e : StubServer.data("start").getAsJsonArray("users")) {
            if (e.getAsJsonObject().get("loginName").getAsString().equals(str(user, "username"))) {
                return e.getAsJsonObject();
            }
        }
        return new JsonObject();
    }

    private static int intOf(JsonObject body, String key, int fallback) {
        JsonElement e = body.get(key);
        return e == null || e.isJsonNull() ? fallback : e.getAsInt();
    }

    /** The list card of a course. */
    private static JsonObject card(JsonObject course) {
        JsonObject card = new JsonObject();
        for (String key : new String[]{"id", "courseTitle", "teacherName", "coverFileUrl", "totalStudyNum", "score"}) {
            card.add(key, course.get(key));
        }
        return card;
    }

    /** One page of courses as CourseBeans: page counts from 1. */
    private static JsonObject page(JsonArray all, JsonObject body) {
        int page = Math.max(1, intOf(body, "page", 1));
        int limit = Math.max(1, intOf(body, "limit", 10));
        JsonArray courses = new JsonArray();
        for (int i = (page - 1) * limit; i < Math.min(all.size(), page * limit); i++) {
            courses.add(all.get(i));
        }
        JsonObject beans = new JsonObject();
        beans.add("courses", courses);
        beans.addProperty("curPage", page);
        beans.addProperty("total", all.size());
        beans.addProperty("pages", (all.size() + limit - 1) / limit);
        beans.addProperty("pageSize", limit);
        return beans;
    }

    private static boolean isFavorite(String userId, String courseId) {
        return row("favorites", userId, courseId) != null;
    }

    private static JsonObject record(String userId, String courseId) {
        return row("courseRecords", userId, courseId);
    }

    /** The user's row of the course in the table, or null. */
    private static JsonObject row(String table, String userId, String courseId) {
        for (JsonElement e : table(table)) {
            JsonObject r = e.getAsJsonObject();
            if (userId.equals(str(r, "userId")) && courseId.equals(str(r, "courseId"))) {
                return r;
            }
        }
        return null;
    }

    @Override
    public void register(StubServer server) {
        server.route(S + "auth/login", request -> {
            JsonObject body = request.json();
            JsonObject user = find("users", "username", str(body, "username"));
            String password = str(body, "password");
            if (user == null || password == null || !password.equals(str(account(user), "password"))) {
                return fail("用户名或密码错误");
            }
            String token = "pxb-token-" + (++sTokenCount);
            TOKENS.put(token, str(user, "id"));
            JsonObject data = new JsonObject();
            data.addProperty("token", token);
            return ok(data);
        });

        // user ==========================================================================
        server.route(S + "front/user/listInfo", request -> {
            JsonObject user = user(request);
            JsonObject info = new JsonObject();
            for (String key : new String[]{"id", "username", "name", "positionName", "phone", "avatar"}) {
                info.add(key, user.get(key));
            }
            return ok(info);
        });
        server.route(S + "front/user/sumStudyTime", request -> ok(user(request).get("studyTime")));
        server.route(S + "front/user/updatePwd", request -> {
            JsonObject user = user(request);
            JsonObject body = request.json();
            if (!String.valueOf(str(body, "oldPwd")).equals(str(account(user), "password"))) {
                return fail("原密码错误");
            }
            account(user).addProperty("password", str(body, "newPwd"));
            return ok(null);
        });
        server.route(S + "front/user/updateTel", request -> {
            JsonObject user = user(request);
            String phone = str(request.json(), "phone");
            if (phone == null || !phone.matches("1\\d{10}")) {
                return fail("手机号格式错误");
            }
            user.addProperty("phone", phone);
            return ok(null);
        });

        server.route(S + "front/user/updateAvatar", request -> {
            JsonObject user = user(request);
            // A picture uploaded as multipart (its bytes kept in the data's "files" by its file name
            // under files/avatar/, and served there), or the id of a stored file sent as the form field "file".
            String file = request.param("file");
            for (StubServer.Request.Part part : request.parts()) {
                if (part.fileName != null) {
                    file = "/files/avatar/" + part.fileName;
                    db().getAsJsonObject("files").addProperty(file, java.util.Base64.getEncoder().encodeToString(part.content));
                }
            }
            if (file == null || file.isEmpty()) {
                return fail("没有上传图片");
            }
            user.addProperty("avatar", file);
            return ok(null);
        });

        // subjects and notices ==========================================================
        server.route(S + "front/subject/appsubject", request -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : table("subjects")) {
                JsonObject subject = e.getAsJsonObject().deepCopy();
                subject.remove("courses");
                subject.addProperty("url", request.address(str(subject, "url")));
                list.add(subject);
            }
            return ok(list);
        });
        // a subject's page (its url, a path of this server): the subject as its data names it
        server.route("/subject/*", request -> {
            JsonObject subject = find("subjects", "url", request.path);
            if (subject == null) {
                throw new StubServer.HttpError(404, "no subject at " + request.path);
            }
            return StubServer.page(str(subject, "title"), "<p>" + str(subject, "desc") + "</p>");
        });
        server.route(S + "front/subject/getCourseBySubject", request -> {
            JsonObject body = request.json();
            JsonObject subject = find("subjects", "id", str(body, "subject"));
            JsonArray all = new JsonArray();
            if (subject != null) {
                for (JsonElement id : subject.getAsJsonArray("courses")) {
                    all.add(card(find("courses", "id", id.getAsString())));
                }
            }
            return ok(page(all, body));
        });
        server.route(S + "front/notice/zxgg", request -> ok(table("notices")));
        server.route(S + "front/notice/listAllNotice", request -> {
            JsonObject body = request.json();
            int page = Math.max(1, intOf(body, "page", 1));
            int limit = Math.max(1, intOf(body, "limit", 10));
            JsonArray all = table("notices");
            JsonArray records = new JsonArray();
            for (int i = (page - 1) * limit; i < Math.min(all.size(), page * limit); i++) {
                records.add(all.get(i));
            }
            JsonObject data = new JsonObject();
            data.add("records", records);
            data.addProperty("total", all.size());
            return ok(data);
        });
        server.route(S + "front/notice/noticeRead", request -> {
            JsonObject notice = find("notices", "id", str(request.json(), "id"));
            if (notice == null) {
                return fail("公告不存在");
            }
            notice.addProperty("viewNum", notice.get("viewNum").getAsInt() + 1);
            return ok(notice.get("viewNum"));
        });

        // categories and courses ========================================================
        server.route(S + "front/category/listCategoryAll", request -> ok(table("categories")));
        server.route(S + "front/category/list", request -> {
            String parentId = request.param("parentId");
            for (JsonElement e : table("categories")) {
                if (e.getAsJsonObject().get("id").getAsString().equals(parentId)) {
                    return ok(e.getAsJsonObject().get("childList"));
                }
            }
            return ok(new JsonArray());
        });
        server.route(S + "front/course/getCourseInfos", request -> {
            String categoryId = request.param("categoryId");
            JsonArray all = new JsonArray();
            for (JsonElement e : table("courses")) {
                String courseCategory = str(e.getAsJsonObject(), "categoryId");
                if (courseCategory != null && categoryId != null && courseCategory.startsWith(categoryId)) {
                    all.add(card(e.getAsJsonObject()));
                }
            }
            return ok(page(all, request.json()));
        });
        server.route(S + "front/course/getCourseInfosByRecommend", request -> {
            JsonArray all = new JsonArray();
            for (JsonElement e : table("courses")) {
                if (e.getAsJsonObject().get("recommend").getAsBoolean()) {
                    all.add(card(e.getAsJsonObject()));
                }
            }
            return ok(page(all, request.json()));
        });
        server.route(S + "front/course/getCourseInfosByMeCollection", request -> {
            String userId = str(user(request), "id");
            JsonArray all = new JsonArray();
            for (JsonElement e : table("courses")) {
                if (isFavorite(userId, str(e.getAsJsonObject(), "id"))) {
                    all.add(card(e.getAsJsonObject()));
                }
            }
            return ok(page(all, request.json()));
        });
        server.route(S + "front/course/setCollection", request -> {
            String userId = str(user(request), "id");
            String courseId = request.param("courseId");
            if (find("courses", "id", courseId) == null) {
                return fail("课程不存在");
            }
            if (!isFavorite(userId, courseId)) {
                JsonObject favorite = new JsonObject();
                favorite.addProperty("userId", userId);
                favorite.addProperty("courseId", courseId);
                table("favorites").add(favorite);
            }
            return ok(null);
        });
        server.route(S + "front/course/cancelCollection", request -> {
            String userId = str(user(request), "id");
            String courseId = request.param("courseId");
            JsonArray favorites = table("favorites");
            for (int i = favorites.size() - 1; i >= 0; i--) {
                JsonObject f = favorites.get(i).getAsJsonObject();
                if (userId.equals(str(f, "userId")) && courseId.equals(str(f, "courseId"))) {
                    favorites.remove(i);
                }
            }
            return ok(null);
        });
        server.route(S + "front/course/getCourseExpandAndChapterById/*", request -> {
            String userId = str(user(request), "id");
            String courseId = request.path.substring(request.path.lastIndexOf('/') + 1);
            JsonObject course = find("courses", "id", courseId);
            if (course == null) {
                return fail("课程不存在");
            }
            JsonObject detail = course.deepCopy();
            JsonArray chapters = detail.getAsJsonArray("chapters");
            detail.remove("chapters");
            detail.add("courseDataUrl", chapters);
            detail.addProperty("collection", isFavorite(userId, courseId) ? "1" : "0");
            JsonObject record = record(userId, courseId);
            if (record != null) {
                detail.add("courseRecordId", record.get("id"));
                detail.add("studyTimePoint", record.get("studyTimePoint"));
                // the user's record of each section studied: its id and where it was left
                JsonObject sections = record.has("sections") ? record.getAsJsonObject("sections") : new JsonObject();
                for (JsonElement chapter : chapters) {
                    for (JsonElement e : chapter.getAsJsonObject().getAsJsonArray("subList")) {
                        JsonObject section = e.getAsJsonObject();
                        if (sections.has(str(section, "id"))) {
                            section.addProperty("recordId", str(record, "id") + "-" + str(section, "id"));
                            section.add("studyTimePoint", sections.get(str(section, "id")));
                        }
                    }
                }
            }
            for (JsonElement e : table("scores")) {
                JsonObject s = e.getAsJsonObject();
                if (userId.equals(str(s, "userId")) && courseId.equals(str(s, "courseId"))) {
                    detail.add("userScore", s.get("score"));
                }
            }
            return ok(detail);
        });
        server.route(S + "front/score/setScore", request -> {
            String userId = str(user(request), "id");
            String courseId = request.param("courseId");
            String score = request.param("score");
            if (find("courses", "id", courseId) == null || score == null) {
                return fail("评分失败");
            }
            JsonObject entry = new JsonObject();
            entry.addProperty("userId", userId);
            entry.addProperty("courseId", courseId);
            entry.addProperty("score", score);
            table("scores").add(entry);
            return ok(null);
        });
        server.route(S + "front/courseRecord/listCourseRecords", request -> {
            String userId = str(user(request), "id");
            JsonArray all = new JsonArray();
            for (JsonElement e : table("courseRecords")) {
                JsonObject r = e.getAsJsonObject();
                if (userId.equals(str(r, "userId"))) {
                    JsonObject card = card(find("courses", "id", str(r, "courseId")));
                    card.add("courseId", r.get("courseId"));
                    card.add("currentStepRate", r.get("currentStepRate"));
                    all.add(card);
                }
            }
            return ok(page(all, request.json()));
        });
        server.route(S + "front/watch/saveCourseRecord", request -> {
            String userId = str(user(request), "id");
            String courseId = request.param("courseId");
            if (find("courses", "id", courseId) == null) {
                return fail("课程不存在");
            }
            JsonObject record = record(userId, courseId);
            if (record == null) {
                record = new JsonObject();
                record.addProperty("id", "r" + (table("courseRecords").size() + 1));
                record.addProperty("userId", userId);
                record.addProperty("courseId", courseId);
                record.addProperty("currentStepRate", "0%");
                table("courseRecords").add(record);
            }
            record.addProperty("studyTimePoint", Long.parseLong(request.param("playCurrentTime")));
            if ("true".equals(request.param("isFinished"))) {
                record.addProperty("currentStepRate", "100%");
            }
            JsonObject data = new JsonObject();
            data.add("courseRecordId", record.get("id"));
            return ok(data);
        });
        server.route(S + "front/watch/savePeriodRecord", request -> {
            String userId = str(user(request), "id");
            String courseId = request.param("courseId");
            JsonObject record = record(userId, courseId);
            if (find("courses", "id", courseId) == null) {
                return fail("课程不存在");
            }
            if (record == null) {
                record = new JsonObject();
                record.addProperty("id", "r" + (table("courseRecords").size() + 1));
                record.addProperty("userId", userId);
                record.addProperty("courseId", courseId);
                record.addProperty("currentStepRate", "0%");
                table("courseRecords").add(record);
            }
            JsonObject sections = record.has("sections") ? record.getAsJsonObject("sections") : new JsonObject();
            record.add("sections", sections);
            sections.addProperty(request.param("sectionId"), Long.parseLong(request.param("playCurrentTime")));
            if ("true".equals(request.param("isFinished"))) {
                // the course's progress: the share of its sections finished
                JsonArray finished = record.has("finished") ? record.getAsJsonArray("finished") : new JsonArray();
                record.add("finished", finished);
                if (!finished.contains(new JsonPrimitive(request.param("sectionId")))) {
                    finished.add(request.param("sectionId"));
                }
                int all = 0;
                for (JsonElement chapter : find("courses", "id", courseId).getAsJsonArray("chapters")) {
                    all += chapter.getAsJsonObject().getAsJsonArray("subList").size();
                }
                record.addProperty("currentStepRate", finished.size() * 100 / Math.max(1, all) + "%");
            }
            JsonObject courseRecord = new JsonObject();
            courseRecord.add("courseRecordId", record.get("id"));
            JsonObject chapterRecord = new JsonObject();
            chapterRecord.addProperty("recordId", record.get("id").getAsString() + "-" + request.param("sectionId"));
            chapterRecord.addProperty("studyTimePoint", request.param("playCurrentTime"));
            chapterRecord.addProperty("complete", request.param("isFinished"));
            JsonObject data = new JsonObject();
            data.add("courseRecordVo", courseRecord);
            data.add("chapterRecordVo", chapterRecord);
            return ok(data);
        });

        // messages, learning timeline, modules (under api-service/) =====================
        server.route(A + "front/message/list", request -> {
            String userId = str(user(request), "id");
            JsonObject body = request.json();
            int page = Math.max(1, intOf(body, "page", 1));
            int limit = Math.max(1, intOf(body, "limit", 10));
            String title = str(body, "title");
            JsonArray mine = new JsonArray();
            for (JsonElement e : table("messages")) {
                JsonObject m = e.getAsJsonObject();
                if (userId.equals(str(m, "userId")) && (title == null || str(m, "name").contains(title))) {
                    mine.add(m);
                }
            }
            JsonArray records = new JsonArray();
            for (int i = (page - 1) * limit; i < Math.min(mine.size(), page * limit); i++) {
                records.add(mine.get(i));
            }
            JsonObject data = new JsonObject();
            data.add("records", records);
            return ok(data);
        });
        server.route(A + "front/message/detail", request -> {
            String userId = str(user(request), "id");
            JsonObject message = find("messages", "id", request.param("id"));
            if (message == null || !userId.equals(str(message, "userId"))) {
                return fail("消息不存在");
            }
            message.addProperty("readStatus", "已读");
            return ok(message);
        });
        server.route(A + "front/message/countUnread", request -> {
            String userId = str(user(request), "id");
            int count = 0;
            for (JsonElement e : table("messages")) {
                JsonObject m = e.getAsJsonObject();
                if (userId.equals(str(m, "userId")) && "未读".equals(str(m, "readStatus"))) {
                    count++;
                }
            }
            return ok(new JsonPrimitive(count));
        });
        server.route(A + "front/study/listStudyRecord", request -> {
            String userId = str(user(request), "id");
            String date = request.param("date");
            JsonArray list = new JsonArray();
            for (JsonElement e : table("studyRecords")) {
                JsonObject r = e.getAsJsonObject();
                if (userId.equals(str(r, "userId")) && str(r, "date").equals(date)) {
                    JsonObject item = r.deepCopy();
                    item.remove("userId");
                    item.remove("date");
                    list.add(item);
                }
            }
            return ok(list);
        });
        server.route(A + "front/study/countByMonth", request -> {
            String userId = str(user(request), "id");
            LocalDate first = LocalDate.parse(request.param("date")).withDayOfMonth(1);
            int[] counts = new int[first.lengthOfMonth()];
            for (JsonElement e : table("studyRecords")) {
                JsonObject r = e.getAsJsonObject();
                LocalDate day = LocalDate.parse(str(r, "date"));
                if (userId.equals(str(r, "userId")) && day.getYear() == first.getYear() && day.getMonth() == first.getMonth()) {
                    // 1 a day of learning, 2 of an exam, 3 of both (the calendar's dots)
                    counts[day.getDayOfMonth() - 1] |= Integer.parseInt(str(r, "type"));
                }
            }
            JsonArray list = new JsonArray();
            for (int count : counts) {
                list.add(String.valueOf(count));
            }
            return ok(list);
        });
        server.route(A + "front/app/listModule", request -> {
            user(request);
            return ok(table("modules"));
        });

        // the stored files that the data names ("/files/..."): an uploaded one's kept bytes (by its
        // path), else the bytes of stubs/data/files/pxb/<path>
        server.route(A + "files/*", request -> {
            JsonObject uploads = db().getAsJsonObject("files");
            String path = request.path.substring(A.length() - 1);
            if (uploads.has(path)) {
                return java.util.Base64.getDecoder().decode(uploads.get(path).getAsString());
            }
            java.nio.file.Path file = StartRoutes.storedFile("pxb", request.path.substring((A + "files/").length()));
            if (file == null) {
                throw new StubServer.HttpError(404, "no file " + request.path);
            }
            return java.nio.file.Files.readAllBytes(file);
        });
    }
}
