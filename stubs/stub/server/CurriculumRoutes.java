/*
 * The curriculum module's endpoints (com.elretec.curriculum, CUrl "curriculum/..."), on
 * stubs/data/elretec_curriculum.json, in the core.po.CoreDomain envelope of CoreRoutes: the
 * collection periods (with their course counts), a period's courses (by title word, organization
 * and specialty, newest first, a page at a time), its adverts, the organizations and specialties
 * that the filter offers; a course's detail, the user's vote (on and off) and the comments and
 * replies, stored and counted on the course; the newest and the most voted courses; a course by its QR code.
 * The courses', adverts' and results' pages (their url, resultUrl: paths in the data, given on the
 * host that was asked) are plain pages naming them.
 */
package stub.server;

import static stub.server.StubServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

public class CurriculumRoutes implements StubServer.Routes {

    private static final String U = "/electricNj/curriculum/";

    private static JsonArray table(String name) {
        return StubServer.data("elretec_curriculum").getAsJsonArray(name);
    }

    private static List<JsonObject> where(String table, Predicate<JsonObject> test) {
        return ElretecRoutes.where(table(table), test);
    }

    private static JsonArray all(String table) {
        return table(table).deepCopy();
    }

    /** A comma list parameter ("co1,co2"): empty when not sent. */
    private static List<String> ids(StubServer.Request request, String name) {
        String value = request.param(name);
        return value == null || value.isEmpty() ? new ArrayList<>() : Arrays.asList(value.split(","));
    }

    private static JsonObject course(String id) {
        List<JsonObject> rows = where("curriculums", c -> str(c, "id").equals(id));
        return rows.isEmpty() ? null : rows.get(0);
    }

    private static List<JsonObject> votes(JsonObject course, String userId) {
        return where("votes", v -> str(v, "curriculumId").equals(str(course, "id")) && str(v, "userId").equals(userId));
    }

    /** The plain page of the course, advert or period results whose link is this path. */
    private static String page(String path) throws StubServer.HttpError {
        for (String[] t : new String[][]{{"curriculums", "url", "title"}, {"adverts", "url", "title"}, {"periods", "resultUrl", "periodName"}}) {
            for (JsonObject row : where(t[0], r -> path.equals(str(r, t[1])))) {
                return StubServer.page(str(row, t[2]), "");
            }
        }
        throw new StubServer.HttpError(404, "no page at " + path);
    }

    /** A comment as the app reads it (EXPCurriculumComment), with its writer; a reply names whom it answers. */
    private static JsonObject comment(JsonObject m, JsonObject parent) {
        JsonObject user = ElretecRoutes.user(str(m, "userId"));
        JsonObject row = new JsonObject();
        for (String key : new String[]{"id", "userId", "content", "addTime"}) {
            row.addProperty(key, str(m, key));
        }
        row.addProperty("userName", user == null ? "" : str(user, "userName"));
        row.addProperty("nickName", user == null ? "" : str(user, "userName"));
        row.addProperty("photoUrl", user == null ? "" : str(user, "faceUrl"));
        if (parent != null) {
            JsonObject to = ElretecRoutes.user(str(parent, "userId"));
            row.addProperty("toNickName", to == null ? "" : str(to, "userName"));
        }
        return row;
    }

    @Override
    public void register(StubServer server) {
        server.route(U + "getCurriculumPeriodsList.htm", request -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject p : where("periods", p -> true)) {
                JsonObject row = request.linked(p, "resultUrl");
                String id = str(p, "id");
                row.addProperty("curriculumCount", where("curriculums", c -> id.equals(str(c, "curriculumPeriodsId"))).size());
                rows.add(row);
            }
            rows.sort((a, b) -> a.get("sequence").getAsInt() - b.get("sequence").getAsInt());
            return ElretecRoutes.page(request, rows);
        });
        server.route(U + "getCurriculumAdvertList.htm", request -> {
            String period = request.param("curriculumPeriodsId");
            JsonArray answer = new JsonArray();
            where("adverts", a -> str(a, "curriculumPeriodsId").equals(period)).forEach(a -> answer.add(request.linked(a, "url")));
            return CoreRoutes.ok(answer);
        });
        // 课程: a period's courses; keyWord matches the title, cogId the organization, specialtyId the specialty
        server.route(U + "getCurriculumList.htm", request -> {
            String period = request.param("curriculumPeriodsId");
            String keyWord = request.param("keyWord");
            List<String> orgs = ids(request, "cogId");
            List<String> specialties = ids(request, "specialtyId");
            List<JsonObject> rows = where("curriculums", c -> str(c, "curriculumPeriodsId").equals(period)
                    && (keyWord == null || str(c, "title").contains(keyWord))
                    && (orgs.isEmpty() || orgs.contains(str(c, "cogId")))
                    && (specialties.isEmpty() || specialties.contains(str(c, "specialtyId"))));
            rows.replaceAll(c -> request.linked(c, "url"));
            rows.sort((a, b) -> str(b, "pubTime").compareTo(str(a, "pubTime")));
            return ElretecRoutes.page(request, rows);
        });
        // 课程详情: the course with its period, its counts and whether the user voted for it
        ElretecRoutes.route(server, U + "getCurriculumDetail.htm", (request, me) -> {
            JsonObject c = course(request.param("curriculumId"));
            if (c == null) {
                return CoreRoutes.fail(1, "课程不存在");
            }
            JsonObject row = request.linked(c, "url");
            List<JsonObject> period = where("periods", p -> str(p, "id").equals(str(c, "curriculumPeriodsId")));
            row.addProperty("curriculumPeriodsName", period.isEmpty() ? "" : str(period.get(0), "periodName"));
            row.addProperty("voted", !votes(c, me).isEmpty());
            return CoreRoutes.ok(row);
        });
        // 投票: on, and off again; the course's count follows ("true" when the user's vote is in)
        ElretecRoutes.route(server, U + "saveVoteCurriculum.htm", (request, me) -> {
            JsonObject c = course(request.param("curriculumId"));
            if (c == null) {
                return CoreRoutes.fail(1, "课程不存在");
            }
            List<JsonObject> mine = votes(c, me);
            if (mine.isEmpty()) {
                JsonObject vote = new JsonObject();
                vote.addProperty("curriculumId", str(c, "id"));
                vote.addProperty("userId", me);
                table("votes").add(vote);
            } else {
                table("votes").remove(mine.get(0));
            }
            c.addProperty("vote", c.get("vote").getAsInt() + (mine.isEmpty() ? 1 : -1));
            return CoreRoutes.ok(String.valueOf(mine.isEmpty()), mine.isEmpty() ? "投票成功" : "已取消投票");
        });
        // 评论: a course's comments, the oldest first, each with its replies; a comment or a reply
        // (commentId) is stored under the user and counted on the course
        ElretecRoutes.route(server, U + "getCurriculumCommentList.htm", (request, me) -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject m : where("comments", m -> str(m, "curriculumId").equals(request.param("curriculumId"))
                    && !m.has("commentId"))) {
                JsonObject row = comment(m, null);
                JsonArray replies = new JsonArray();
                where("comments", r -> str(m, "id").equals(str(r, "commentId"))).forEach(r -> replies.add(comment(r, m)));
                row.addProperty("childCount", replies.size());
                row.add("childsJson", replies);
                rows.add(row);
            }
            rows.sort((a, b) -> str(a, "addTime").compareTo(str(b, "addTime")));
            return ElretecRoutes.page(request, rows);
        });
        ElretecRoutes.route(server, U + "saveCurriculumComment.htm", (request, me) -> {
            JsonObject c = course(request.param("curriculumId"));
            String parent = request.param("commentId");
            List<JsonObject> to = where("comments", m -> str(m, "id").equals(parent));
            String content = request.param("content");
            if (c == null || parent != null && to.isEmpty()) {
                return CoreRoutes.fail(1, "课程或评论不存在");
            }
            if (content == null || content.trim().isEmpty()) {
                return CoreRoutes.fail(1, "评论内容不能为空");
            }
            JsonObject m = new JsonObject();
            m.addProperty("id", "cc" + (table("comments").size() + 1) + "_" + System.nanoTime() % 100000);
            m.addProperty("curriculumId", str(c, "id"));
            m.addProperty("userId", me);
            m.addProperty("content", content);
            m.addProperty("addTime", ElretecRoutes.now());
            if (parent != null) {
                m.addProperty("commentId", parent);
            }
            table("comments").add(m);
            c.addProperty("comments", c.get("comments").getAsInt() + 1);
            return CoreRoutes.ok(comment(m, to.isEmpty() ? null : to.get(0)), "评论成功");
        });
        // 最新课程 (type 0: the newest first) and 课程投票 (type 1: the most voted first), of a period
        server.route(U + "getSortCurriculumList.htm", request -> {
            String period = request.param("curriculumPeriodsId");
            List<JsonObject> rows = where("curriculums", c -> str(c, "curriculumPeriodsId").equals(period));
            rows.replaceAll(c -> request.linked(c, "url"));
            if ("1".equals(request.param("type"))) {
                rows.sort((a, b) -> b.get("vote").getAsInt() - a.get("vote").getAsInt());
            } else {
                rows.sort((a, b) -> str(b, "pubTime").compareTo(str(a, "pubTime")));
            }
            return ElretecRoutes.page(request, rows);
        });
        // 扫码: a course's QR code holds its address (or its id)
        server.route(U + "getCurriculumDetailByQrcode.htm", request -> {
            String code = String.valueOf(request.param("qrcodeStr"));
            List<JsonObject> rows = where("curriculums", c -> code.equals(request.address(str(c, "url"))) || code.equals(str(c, "id")));
            return rows.isEmpty() ? CoreRoutes.fail(1, "未找到该课程") : CoreRoutes.ok(request.linked(rows.get(0), "url"));
        });
        server.route("/curriculum/*", request -> page(request.path));
        server.route("/result/*", request -> page(request.path));
        server.route(U + "getCurriculumOrganizationList.htm", request -> CoreRoutes.ok(all("organizations")));
        server.route(U + "getCurriculumSpecialtyCategory.htm", request -> CoreRoutes.ok(all("specialtyCategories")));
    }
}
