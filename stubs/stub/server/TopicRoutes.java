/*
 * The topic module's endpoints (com.elretec.topic, CUrl "topic/..."), on stubs/data/elretec_topic.json,
 * in the core.po.CoreDomain envelope of CoreRoutes. The user is the session's (ElretecRoutes.me):
 * questions, answers and comments that the app writes are stored under that user and read back;
 * the counts (answers, comments, supports, attentions) are counted from the stored rows. Also the
 * topic classes with their topics, the specialists' categories and classes, a specialist's page and
 * following a specialist; a user's page with their questions, answers and follows; writing, collecting,
 * thanking and deleting answers, answer comments, invitations, searches and the computer writer's scan.
 */
package stub.server;

import static stub.server.StubServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public class TopicRoutes implements StubServer.Routes {

    private static final String U = "/electricNj/topic/";

    private static JsonArray table(String name) {
        return StubServer.data("elretec_topic").getAsJsonArray(name);
    }

    private static List<JsonObject> where(String table, Predicate<JsonObject> test) {
        return ElretecRoutes.where(table(table), test);
    }

    private static JsonObject find(String table, String id) {
        List<JsonObject> rows = where(table, r -> id != null && id.equals(str(r, "id")));
        return rows.isEmpty() ? null : rows.get(0);
    }

    private static boolean has(String table, String userId, String key, String id) {
        return !where(table, r -> r.get("userId").getAsString().equals(userId) && id.equals(str(r, key))).isEmpty();
    }

    /** Adds or removes the (user, key=id) row; true when it is there afterwards. */
    private static boolean toggle(String table, String userId, String key, String id) {
        JsonArray rows = table(table);
        for (int i = 0; i < rows.size(); i++) {
            JsonObject r = rows.get(i).getAsJsonObject();
            if (r.get("userId").getAsString().equals(userId) && id.equals(str(r, key))) {
                rows.remove(i);
                return false;
            }
        }
        JsonObject row = new JsonObject();
        row.addProperty("userId", userId);
        row.addProperty(key, id);
        rows.add(row);
        return true;
    }

    /** A user's page: name and picture, the counts of their rows, whether the user (me) follows them. */
    private static JsonObject center(JsonObject row, String userId, String me) {
        JsonObject user = ElretecRoutes.user(userId);
        row.addProperty("trueName", user == null ? "" : str(user, "userName"));
        row.addProperty("avatar", user == null ? "" : str(user, "faceUrl"));
        row.addProperty("attentioned", has("userAttentions", me, "attentionUserId", userId));
        row.addProperty("questionCount", where("questions", q -> userId.equals(str(q, "userId"))).size());
        List<JsonObject> answers = where("answers", a -> userId.equals(str(a, "userId")));
        row.addProperty("answerCount", answers.size());
        row.addProperty("support", answers.stream().mapToInt(a -> where("answerSupports",
                r -> str(a, "id").equals(str(r, "answerId"))).size()).sum());
        row.addProperty("attTpCount", where("topicAttentions", r -> userId.equals(str(r, "userId"))).size());
        row.addProperty("attQstnCount", where("questionAttentions", r -> userId.equals(str(r, "userId"))).size());
        row.addProperty("gratitude", answers.stream().mapToInt(a -> count("answerGratitudes", "answerId", str(a, "id"))).sum());
        row.addProperty("loginUserId", me);
        return row;
    }

    private static String nextId(String table, String prefix) {
        return prefix + (table(table).size() + 1) + "_" + System.nanoTime() % 100000;
    }

    private static void author(JsonObject row, String userId) {
        JsonObject user = ElretecRoutes.user(userId);
        row.addProperty("userId", userId);
        row.addProperty("userName", user == null ? "" : str(user, "userName"));
        row.addProperty("faceUrl", user == null ? "" : str(user, "faceUrl"));
    }

    private static JsonObject topicBase(JsonObject topic, String me) {
        JsonObject base = topic.deepCopy();
        base.addProperty("attentioned", has("topicAttentions", me, "topicId", str(topic, "id")));
        return base;
    }

    /** A topic as the topic lists show it (EXPTopicList): its attentions, questions and answers counted. */
    private static JsonObject topicList(JsonObject topic, String me) {
        String id = str(topic, "id");
        JsonObject row = topicBase(topic, me);
        row.addProperty("attention", where("topicAttentions", r -> id.equals(str(r, "topicId"))).size());
        List<JsonObject> questions = where("questions", q -> q.getAsJsonArray("topicIds").contains(new com.google.gson.JsonPrimitive(id)));
        row.addProperty("question", questions.size());
        int answers = 0;
        for (JsonObject q : questions) {
            answers += where("answers", a -> str(q, "id").equals(str(a, "questionId"))).size();
        }
        row.addProperty("answer", answers);
        return row;
    }

    /** The name of a specialist's class ("" when there is none). */
    private static String className(JsonObject specialist) {
        JsonObject specialistClass = find("specialistClasses", str(specialist, "specialistClassId"));
        return specialistClass == null ? "" : str(specialistClass, "name");
    }

    /** How many specialists a specialist class has. */
    private static int specialistsOf(String classId) {
        return where("specialists", s -> classId.equals(str(s, "specialistClassId"))).size();
    }

    /** The user's messages of one type (EXPTopicNoticeMessage, EXPGratitudeSupportMessage). */
    private static List<JsonObject> messages(String me, String type) {
        return map(newestFirst(where("topicMessages", m -> me.equals(str(m, "userId")) && type.equals(str(m, "type")))), m -> {
            JsonObject row = new JsonObject();
            row.addProperty("id", str(m, "id"));
            row.addProperty("user_id", me);
            row.addProperty("fmUser_id", str(m, "fmUserId"));
            JsonObject from = ElretecRoutes.user(str(m, "fmUserId"));
            row.addProperty("fmUserFaceUrl", from == null ? "" : str(from, "faceUrl"));
            row.addProperty("question_id", str(m, "questionId"));
            row.addProperty("answer_id", str(m, "answerId"));
            row.addProperty("title", str(m, "title"));
            row.addProperty("content", str(m, "content"));
            row.addProperty("readed", m.get("readed").getAsBoolean());
            return row;
        });
    }

    /** The request's message (messageId, type), when it is the user's. */
    private static JsonObject message(StubServer.Request request, String me) {
        JsonObject m = find("topicMessages", request.param("messageId"));
        return m != null && me.equals(str(m, "userId"))
                && str(m, "type").equals(request.param("type")) ? m : null;
    }

    /** A question as the lists show it (EXPQuestionList), or with its topics (EXPQuestionDetail). */
    private static JsonObject question(JsonObject q, String me, boolean detail) {
        String id = str(q, "id");
        JsonObject row = new JsonObject();
        row.addProperty("id", id);
        row.addProperty("title", str(q, "title"));
        row.addProperty("content", detail ? str(q, "content") : text(str(q, "content")));
        row.addProperty("timeTag", str(q, "addTime").substring(0, 10));
        row.addProperty("hits", q.get("hits").getAsInt());
        author(row, str(q, "userId"));
        row.addProperty("attention", where("questionAttentions", r -> id.equals(str(r, "questionId"))).size());
        row.addProperty("comment", where("questionComments", r -> id.equals(str(r, "questionId"))).size());
        row.addProperty("answerCount", where("answers", r -> id.equals(str(r, "questionId"))).size());
        row.addProperty("attentioned", has("questionAttentions", me, "questionId", id));
        JsonArray topics = new JsonArray();
        for (JsonElement t : q.getAsJsonArray("topicIds")) {
            JsonObject topic = find("topics", t.getAsString());
            if (topic != null) {
                topics.add(topicBase(topic, me));
            }
        }
        if (topics.size() > 0) {
            row.add("exportTopicBase", topics.get(0));
        }
        if (detail) {
            row.add("exportTopicBases", topics);
            row.addProperty("self", me.equals(str(q, "userId")));
            JsonObject user = ElretecRoutes.user(str(q, "userId"));
            row.addProperty("profile", user == null ? "" : str(user, "positionName"));
        }
        return row;
    }

    /** The words of an HTML content, as a list row shows them (its detail renders the HTML). */
    private static String text(String html) {
        return html == null ? "" : html.replaceAll("<[^>]*>", "").replace("&nbsp;", " ").trim();
    }

    private static int count(String table, String key, String id) {
        return where(table, r -> id.equals(str(r, key))).size();
    }

    /** A comment (or, with a parent, a reply) by the user (me) on a question or an answer, stored in its table. */
    private static JsonObject storeComment(String table, String prefix, String ownerKey, String ownerId, String parent,
            String me, String content) {
        JsonObject c = new JsonObject();
        c.addProperty("id", nextId(table, prefix));
        c.addProperty(ownerKey, ownerId);
        c.addProperty("parent_id", parent);
        c.addProperty("userId", me);
        c.addProperty("content", content);
        c.addProperty("addTime", ElretecRoutes.now());
        table(table).add(c);
        return c;
    }

    /** A user as the user lists show them (EXPTopicUser, EXPInviteUser), with whether the user (me) follows them. */
    private static JsonObject topicUser(JsonObject user, String me) {
        String id = str(user, "userId");
        JsonObject row = new JsonObject();
        row.addProperty("id", id);
        row.addProperty("trueName", str(user, "userName"));
        row.addProperty("avatar", str(user, "faceUrl"));
        row.addProperty("faceUrl", str(user, "faceUrl"));
        row.addProperty("profile", str(user, "positionName"));
        row.addProperty("imUserid", "im_" + id);
        row.addProperty("specialist", !where("specialists", r -> id.equals(str(r, "userId"))).isEmpty());
        row.addProperty("attentioned", has("userAttentions", me, "attentionUserId", id));
        return row;
    }

    /** The app's users whose name holds the request's keyWord. */
    private static List<JsonObject> users(StubServer.Request request, Predicate<JsonObject> test) {
        String key = request.param("keyWord") == null ? "" : request.param("keyWord");
        return ElretecRoutes.where(StubServer.data("start").getAsJsonArray("users"),
                u -> str(u, "userName").contains(key) && test.test(u));
    }

    /** The asked user's rows of a (userId, key) table, as the users they name. */
    private static List<JsonObject> usersOf(String table, String key, String is, String id, String me) {
        return map(where(table, r -> id.equals(str(r, key))), r -> topicUser(ElretecRoutes.user(str(r, is)), me));
    }

    /** The request's answer, when it is the user's own. */
    private static JsonObject ownAnswer(StubServer.Request request, String me) {
        JsonObject a = find("answers", request.param("answerId"));
        return a != null && me.equals(str(a, "userId")) ? a : null;
    }

    private static JsonObject answerComment(JsonObject c, String me) {
        String id = str(c, "id");
        JsonObject row = comment(c, me);
        JsonObject parent = find("answerComments", str(c, "parent_id"));
        if (parent != null) {
            JsonObject to = ElretecRoutes.user(str(parent, "userId"));
            row.addProperty("toNickName", to == null ? "" : str(to, "userName"));
        }
        row.addProperty("support", count("answerCommentSupports", "answerCommentId", id));
        row.addProperty("childCount", count("answerComments", "parent_id", id));
        return row;
    }

    private static JsonObject answer(JsonObject a, String me, boolean detail) {
        JsonObject row = answer(a, me);
        String id = str(a, "id");
        row.addProperty("comment", count("answerComments", "answerId", id));
        row.addProperty("gratitude", count("answerGratitudes", "answerId", id));
        row.addProperty("collect", count("answerCollects", "answerId", id));
        if (detail) {
            row.addProperty("collected", has("answerCollects", me, "answerId", id));
            row.addProperty("gratituded", has("answerGratitudes", me, "answerId", id));
            row.addProperty("attentioned", has("userAttentions", me, "attentionUserId", str(a, "userId")));
        } else {
            row.addProperty("content", text(str(a, "content")));
        }
        return row;
    }

    private static JsonObject answer(JsonObject a, String me) {
        String id = str(a, "id");
        JsonObject row = new JsonObject();
        row.addProperty("id", id);
        row.addProperty("questionId", str(a, "questionId"));
        JsonObject q = find("questions", str(a, "questionId"));
        row.addProperty("questionTitle", q == null ? "" : str(q, "title"));
        author(row, str(a, "userId"));
        row.addProperty("content", str(a, "content"));
        row.addProperty("timeTag", str(a, "addTime").substring(0, 10));
        row.addProperty("support", where("answerSupports", r -> id.equals(str(r, "answerId"))).size());
        row.addProperty("supported", has("answerSupports", me, "answerId", id));
        JsonObject user = ElretecRoutes.user(str(a, "userId"));
        row.addProperty("userProfile", user == null ? "" : str(user, "positionName"));
        row.addProperty("self", me.equals(str(a, "userId")));
        return row;
    }

    private static JsonObject comment(JsonObject c, String me) {
        String id = str(c, "id");
        JsonObject row = new JsonObject();
        row.addProperty("id", id);
        row.addProperty("parent_id", str(c, "parent_id"));
        row.addProperty("userId", str(c, "userId"));
        row.addProperty("content", str(c, "content"));
        row.addProperty("addTime", str(c, "addTime"));
        JsonObject user = ElretecRoutes.user(str(c, "userId"));
        row.addProperty("nickName", user == null ? "" : str(user, "userName"));
        row.addProperty("faceUrl", user == null ? "" : str(user, "faceUrl"));
        JsonObject parent = find("questionComments", str(c, "parent_id"));
        if (parent != null) {
            JsonObject to = ElretecRoutes.user(str(parent, "userId"));
            row.addProperty("toNickName", to == null ? "" : str(to, "userName"));
        }
        row.addProperty("support", where("commentSupports", r -> id.equals(str(r, "questionCommentId"))).size());
        row.addProperty("childCount", where("questionComments", r -> id.equals(str(r, "parent_id"))).size());
        return row;
    }

    private static List<JsonObject> newestFirst(List<JsonObject> rows) {
        rows.sort((a, b) -> str(b, "addTime").compareTo(str(a, "addTime")));
        return rows;
    }

    private static void route(StubServer server, String name, ElretecRoutes.UserHandler handler) {
        ElretecRoutes.route(server, U + name + ".htm", handler);
    }

    private static List<JsonObject> map(List<JsonObject> rows, java.util.function.Function<JsonObject, JsonObject> f) {
        List<JsonObject> out = new ArrayList<>();
        rows.forEach(r -> out.add(f.apply(r)));
        return out;
    }

    @Override
    public void register(StubServer server) {
        // 首页: the newest questions, a page at a time
        route(server, "getIndexQuestionList", (request, me) ->
                ElretecRoutes.page(request, map(newestFirst(where("questions", q -> true)), q -> question(q, me, false))));
        // 消息: the user's unread messages of both kinds
        route(server, "getUnReadTopicMessageCount", (request, me) -> CoreRoutes.ok(String.valueOf(
                where("topicMessages", m -> me.equals(str(m, "userId")) && !m.get("readed").getAsBoolean()).size())));
        route(server, "getAttentionTopicList", (request, me) -> {
            JsonArray answer = new JsonArray();
            where("topics", t -> has("topicAttentions", me, "topicId", str(t, "id")))
                    .forEach(t -> answer.add(topicBase(t, me)));
            return CoreRoutes.ok(answer);
        });
        route(server, "getSearchTopicList", (request, me) -> {
            String key = request.param("keyWord") == null ? "" : request.param("keyWord");
            JsonArray answer = new JsonArray();
            where("topics", t -> str(t, "name").contains(key)).forEach(t -> answer.add(topicBase(t, me)));
            return CoreRoutes.ok(answer);
        });
        route(server, "getQuestionDetail", (request, me) -> {
            JsonObject q = find("questions", request.param("questionId"));
            return q == null ? CoreRoutes.fail(1, "问题不存在") : CoreRoutes.ok(question(q, me, true));
        });
        route(server, "getQuestionAnswerList", (request, me) -> {
            String id = request.param("questionId");
            return ElretecRoutes.page(request, map(newestFirst(where("answers", a -> id.equals(str(a, "questionId")))), a -> answer(a, me, false)));
        });
        // 提问: the title, the content and at least one topic
        route(server, "saveWriteQuestion", (request, me) -> {
            String title = request.param("title");
            String topicIds = request.param("topicIds");
            if (title == null || title.trim().isEmpty()) {
                return CoreRoutes.fail(1, "请填写标题");
            }
            JsonArray topics = new JsonArray();
            for (String t : (topicIds == null ? "" : topicIds).split(",")) {
                if (find("topics", t.trim()) != null) {
                    topics.add(t.trim());
                }
            }
            if (topics.size() == 0) {
                return CoreRoutes.fail(1, "请至少选择一个话题");
            }
            // 编辑问题 (QuestionEditFragmentStp3) sends the question's id: the user's own question is written again
            if (request.param("id") != null) {
                JsonObject own = find("questions", request.param("id"));
                if (own == null || !me.equals(str(own, "userId"))) {
                    return CoreRoutes.fail(1, "问题不存在");
                }
                own.addProperty("title", title);
                own.addProperty("content", request.param("content"));
                own.add("topicIds", topics);
                return CoreRoutes.ok(str(own, "id"), "修改成功");
            }
            JsonObject q = new JsonObject();
            q.addProperty("id", nextId("questions", "q"));
            q.addProperty("userId", me);
            q.addProperty("title", title);
            q.addProperty("content", request.param("content"));
            q.add("topicIds", topics);
            q.addProperty("addTime", ElretecRoutes.now());
            q.addProperty("hits", 0);
            q.addProperty("create_from", request.param("create_from"));
            table("questions").add(q);
            return CoreRoutes.ok(str(q, "id"), "提问成功");
        });
        route(server, "saveQuestionAttention", (request, me) -> {
            String id = request.param("questionId");
            return find("questions", id) == null ? CoreRoutes.fail(1, "问题不存在")
                    : CoreRoutes.ok(String.valueOf(toggle("questionAttentions", me, "questionId", id)));
        });
        // 评论: the top-level comments of a question, newest first
        route(server, "getQuestionCommentList", (request, me) -> {
            String id = request.param("questionId");
            return ElretecRoutes.page(request, map(newestFirst(where("questionComments",
                    c -> id.equals(str(c, "questionId")) && str(c, "parent_id") == null)), c -> comment(c, me)));
        });
        // a comment, or with commentId a reply to one
        route(server, "saveWriteQuestionComment", (request, me) -> {
            String id = request.param("questionId");
            String content = request.param("content");
            if (find("questions", id) == null) {
                return CoreRoutes.fail(1, "问题不存在");
            }
            if (content == null || content.trim().isEmpty()) {
                return CoreRoutes.fail(1, "评论内容不能为空");
            }
            String parent = request.param("commentId");
            if (parent != null && find("questionComments", parent) == null) {
                return CoreRoutes.fail(1, "评论不存在");
            }
            JsonObject c = storeComment("questionComments", "qc", "questionId", id, parent, me, content);
            return CoreRoutes.ok(comment(c, me), parent == null ? "评论成功" : "回复成功");
        });
        route(server, "saveSupportQuestionComment", (request, me) -> {
            String id = request.param("questionCommentId");
            return find("questionComments", id) == null ? CoreRoutes.fail(1, "评论不存在")
                    : CoreRoutes.ok(String.valueOf(toggle("commentSupports", me, "questionCommentId", id)));
        });
        route(server, "getAnswerDetail", (request, me) -> {
            JsonObject a = find("answers", request.param("answerId"));
            return a == null ? CoreRoutes.fail(1, "回答不存在") : CoreRoutes.ok(answer(a, me, true));
        });
        // 热门排行: the most read questions first; 最新问题: the newest first
        route(server, "getRankQuestionList", (request, me) -> {
            List<JsonObject> rows = where("questions", q -> true);
            rows.sort((a, b) -> b.get("hits").getAsInt() - a.get("hits").getAsInt());
            return ElretecRoutes.page(request, map(rows, q -> question(q, me, false)));
        });
        route(server, "getNewsQuestionList", (request, me) ->
                ElretecRoutes.page(request, map(newestFirst(where("questions", q -> true)), q -> question(q, me, false))));
        // 热门话题: the most followed topics first, with their counts
        route(server, "getRankTopicList", (request, me) -> {
            List<JsonObject> rows = map(where("topics", t -> true), t -> topicList(t, me));
            rows.sort((a, b) -> b.get("attention").getAsInt() - a.get("attention").getAsInt());
            return ElretecRoutes.page(request, rows);
        });
        // 分类: the topic classes in their order; a class's topics with their counts
        route(server, "getTopicClassList", (request, me) -> {
            List<JsonObject> rows = where("topicClasses", c -> true);
            rows.sort((a, b) -> a.get("sequence").getAsInt() - b.get("sequence").getAsInt());
            JsonArray answer = new JsonArray();
            rows.forEach(answer::add);
            return CoreRoutes.ok(answer);
        });
        route(server, "getTopicByClass", (request, me) -> {
            String classId = String.valueOf(request.param("topicClassId"));
            JsonObject topicClass = find("topicClasses", classId);
            return ElretecRoutes.page(request, map(where("topics", t -> classId.equals(str(t, "topicClassId"))), t -> {
                JsonObject row = topicList(t, me);
                row.addProperty("topicClassId", classId);
                row.addProperty("topicClassName", topicClass == null ? "" : str(topicClass, "name"));
                return row;
            }));
        });
        // 话题详情: the topic with its counts; its questions, the most read (sortBy 0) or the newest (1) first
        route(server, "getTopicDetail", (request, me) -> {
            JsonObject t = find("topics", request.param("topicId"));
            return t == null ? CoreRoutes.fail(1, "话题不存在") : CoreRoutes.ok(topicList(t, me));
        });
        route(server, "getTopicSortQuestionList", (request, me) -> {
            com.google.gson.JsonPrimitive id = new com.google.gson.JsonPrimitive(String.valueOf(request.param("topicId")));
            List<JsonObject> rows = newestFirst(where("questions", q -> q.getAsJsonArray("topicIds").contains(id)));
            if ("0".equals(request.param("sortBy"))) {
                rows.sort((a, b) -> b.get("hits").getAsInt() - a.get("hits").getAsInt());
            }
            return ElretecRoutes.page(request, map(rows, q -> question(q, me, false)));
        });
        // 专家: by name or specialty (keyWord) and by class, with whether the user follows each
        route(server, "getSearchSpeciaListList", (request, me) -> {
            String key = request.param("keyWord") == null ? "" : request.param("keyWord");
            String classId = request.param("specialistClassId");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject s : where("specialists", s -> classId == null || classId.equals(str(s, "specialistClassId")))) {
                JsonObject row = s.deepCopy();
                JsonObject user = ElretecRoutes.user(str(s, "userId"));
                row.addProperty("trueName", user == null ? "" : str(user, "userName"));
                row.addProperty("avatarUrl", user == null ? "" : str(user, "faceUrl"));
                row.addProperty("attentioned", has("userAttentions", me, "attentionUserId", str(s, "userId")));
                row.addProperty("specialistClassName", className(s));
                if (str(row, "trueName").contains(key) || str(s, "specialtyName").contains(key)) {
                    rows.add(row);
                }
            }
            return ElretecRoutes.page(request, rows);
        });
        // 专家分类: the categories and a category's classes, each with its specialists counted
        route(server, "getSpecialistCategoryList", (request, me) -> {
            JsonArray answer = new JsonArray();
            for (JsonObject c : where("specialistCategories", c -> true)) {
                JsonObject row = c.deepCopy();
                row.addProperty("size", where("specialistClasses", k -> str(c, "name").equals(str(k, "emSpecialistCategory")))
                        .stream().mapToInt(k -> specialistsOf(str(k, "id"))).sum());
                answer.add(row);
            }
            return CoreRoutes.ok(answer);
        });
        route(server, "getSpecialistClassList", (request, me) -> {
            String category = String.valueOf(request.param("specialistCategory"));
            List<JsonObject> rows = map(where("specialistClasses", k -> category.equals(str(k, "emSpecialistCategory"))), k -> {
                JsonObject row = k.deepCopy();
                row.addProperty("size", specialistsOf(str(k, "id")));
                return row;
            });
            rows.sort((a, b) -> a.get("sequence").getAsInt() - b.get("sequence").getAsInt());
            return ElretecRoutes.page(request, rows);
        });
        // 专家主页: the specialist with followers, questions, answers and supports counted, and
        // whether the user follows them; following one and not following again
        route(server, "getSpeciaListCenter", (request, me) -> {
            JsonObject s = find("specialists", request.param("speciaListId"));
            if (s == null) {
                return CoreRoutes.fail(1, "专家不存在");
            }
            String userId = str(s, "userId");
            JsonObject row = center(s.deepCopy(), userId, me);
            row.addProperty("avatarUrl", row.get("avatar").getAsString());
            row.addProperty("attention", where("userAttentions", r -> userId.equals(str(r, "attentionUserId"))).size());
            row.addProperty("attentionMe", where("userAttentions", r -> userId.equals(str(r, "userId"))).size());
            row.addProperty("specialistClassName", className(s));
            return CoreRoutes.ok(row);
        });
        // 用户主页: any user's page (the user's own one from the me page), counted as a specialist's
        route(server, "getTopicUserCenter", (request, me) -> {
            String userId = String.valueOf(request.param("touserId"));
            JsonObject user = ElretecRoutes.user(userId);
            if (user == null) {
                return CoreRoutes.fail(1, "用户不存在");
            }
            JsonObject row = center(new JsonObject(), userId, me);
            row.addProperty("id", userId);
            // whom they follow, and who follows them
            row.addProperty("attention", where("userAttentions", r -> userId.equals(str(r, "userId"))).size());
            row.addProperty("attentionMe", where("userAttentions", r -> userId.equals(str(r, "attentionUserId"))).size());
            row.addProperty("profile", str(user, "positionName"));
            row.addProperty("imUserid", "im_" + userId);
            row.addProperty("specialist", !where("specialists", r -> userId.equals(str(r, "userId"))).isEmpty());
            return CoreRoutes.ok(row);
        });
        route(server, "saveUserAttention", (request, me) -> {
            String to = request.param("touserId");
            return ElretecRoutes.user(String.valueOf(to)) == null ? CoreRoutes.fail(1, "用户不存在")
                    : CoreRoutes.ok(String.valueOf(toggle("userAttentions", me, "attentionUserId", to)));
        });
        // 感谢与赞同 (type 0) and 通知 (type 1): the user's own messages, newest first; read and deleted by id
        route(server, "getGratitudeSupportMessageList", (request, me) -> ElretecRoutes.page(request, messages(me, "0")));
        route(server, "getNoticeMessageList", (request, me) -> ElretecRoutes.page(request, messages(me, "1")));
        route(server, "saveReadTopicMessage", (request, me) -> {
            JsonObject m = message(request, me);
            if (m == null) {
                return CoreRoutes.fail(1, "消息不存在");
            }
            m.addProperty("readed", true);
            return CoreRoutes.ok("true");
        });
        route(server, "saveDeleteTopicMessage", (request, me) -> {
            JsonObject m = message(request, me);
            if (m == null) {
                return CoreRoutes.fail(1, "消息不存在");
            }
            table("topicMessages").remove(m);
            return CoreRoutes.ok("true");
        });
        // 关注话题: on and off again
        route(server, "saveTopicAttention", (request, me) -> {
            String id = request.param("topicId");
            return find("topics", id) == null ? CoreRoutes.fail(1, "话题不存在")
                    : CoreRoutes.ok(String.valueOf(toggle("topicAttentions", me, "topicId", id)));
        });
        // 赞同: on and off again
        route(server, "saveSupportAnswer", (request, me) -> {
            String id = request.param("answerId");
            return find("answers", id) == null ? CoreRoutes.fail(1, "回答不存在")
                    : CoreRoutes.ok(String.valueOf(toggle("answerSupports", me, "answerId", id)));
        });
        registerAnswerUserAndInviteRoutes(server);
    }

    /** 写回答 and what the answer, user and invite screens call. */
    private static void registerAnswerUserAndInviteRoutes(StubServer server) {
        // 写回答: a new answer to questionId, or with answerId the user's own answer written again
        route(server, "saveWriteAnswer", (request, me) -> {
            String content = request.param("content");
            if (content == null || text(content).isEmpty() && !content.contains("<img")) {
                return CoreRoutes.fail(1, "请输入回答内容");
            }
            if (request.param("answerId") != null) {
                JsonObject a = ownAnswer(request, me);
                if (a == null) {
                    return CoreRoutes.fail(1, "回答不存在");
                }
                a.addProperty("content", content);
                return CoreRoutes.ok(str(a, "id"), "修改成功");
            }
            JsonObject q = find("questions", request.param("questionId"));
            if (q == null) {
                return CoreRoutes.fail(1, "问题不存在");
            }
            JsonObject a = new JsonObject();
            a.addProperty("id", nextId("answers", "a"));
            a.addProperty("questionId", str(q, "id"));
            a.addProperty("userId", me);
            a.addProperty("content", content);
            a.addProperty("addTime", ElretecRoutes.now());
            table("answers").add(a);
            return CoreRoutes.ok(str(a, "id"), "回答成功");
        });
        // 扫码: the code (gid) of a writing page opened on a computer, handed the user and the question or answer
        ElretecRoutes.UserHandler scan = (request, me) -> {
            String gid = request.param("gid");
            String answerId = request.param("answerId");
            String questionId = request.param("questionId");
            if (gid == null || gid.trim().isEmpty() || "null".equals(gid)) {
                return CoreRoutes.fail(1, "无效的二维码");
            }
            if (answerId != null && ownAnswer(request, me) == null
                    || questionId != null && find("questions", questionId) == null) {
                return CoreRoutes.fail(1, "问题或回答不存在");
            }
            JsonArray scans = table("writerScans");
            where("writerScans", r -> gid.equals(str(r, "gid"))).forEach(scans::remove);
            JsonObject row = new JsonObject();
            row.addProperty("gid", gid);
            row.addProperty("userId", me);
            row.addProperty("modelName", request.param("modelName"));
            row.addProperty("questionId", questionId);
            row.addProperty("answerId", answerId);
            scans.add(row);
            return CoreRoutes.ok("true", "扫描成功，请在电脑上继续编写");
        };
        route(server, "asyncWriterAnswer", scan);
        route(server, "asyncWriterQuestion", scan);
        server.route(U + "addPhoto.htm", CoreRoutes::addPhoto);
        // a user's questions and answers, the questions they follow, whom they follow and who follows them
        route(server, "getUserQuestionList", (request, me) -> ElretecRoutes.page(request, map(newestFirst(
                where("questions", q -> String.valueOf(request.param("userId")).equals(str(q, "userId")))), q -> question(q, me, false))));
        route(server, "getUserAnswerList", (request, me) -> ElretecRoutes.page(request, map(newestFirst(
                where("answers", a -> String.valueOf(request.param("userId")).equals(str(a, "userId")))), a -> answer(a, me, false))));
        route(server, "getAttentionQuestionList", (request, me) -> ElretecRoutes.page(request, map(newestFirst(
                where("questions", q -> has("questionAttentions", String.valueOf(request.param("userId")), "questionId", str(q, "id")))),
                q -> question(q, me, false))));
        route(server, "getMyAttentionUserList", (request, me) -> ElretecRoutes.page(request,
                usersOf("userAttentions", "userId", "attentionUserId", String.valueOf(request.param("userId")), me)));
        route(server, "getAttentionMeUserList", (request, me) -> ElretecRoutes.page(request,
                usersOf("userAttentions", "attentionUserId", "userId", String.valueOf(request.param("userId")), me)));
        route(server, "getQuestionAttentionUserList", (request, me) -> ElretecRoutes.page(request,
                usersOf("questionAttentions", "questionId", "userId", String.valueOf(request.param("questionId")), me)));
        // 搜索: questions by a word of their title, users by their name
        route(server, "getSearchQuestionList", (request, me) -> {
            String key = request.param("keyWord") == null ? "" : request.param("keyWord");
            return ElretecRoutes.page(request, map(newestFirst(where("questions", q -> str(q, "title").contains(key))), q -> question(q, me, false)));
        });
        route(server, "getSearchTopicUserList", (request, me) -> ElretecRoutes.page(request,
                map(users(request, u -> true), u -> topicUser(u, me))));
        // 邀请回答: the other users (not the asker), whether invited to the question; an invitation is stored once
        route(server, "getSearchInviteUserList", (request, me) -> {
            JsonObject q = find("questions", request.param("questionId"));
            if (q == null) {
                return CoreRoutes.fail(1, "问题不存在");
            }
            return ElretecRoutes.page(request, map(users(request, u -> !str(u, "userId").equals(me)
                    && !str(u, "userId").equals(str(q, "userId"))), u -> {
                        JsonObject row = topicUser(u, me);
                        row.addProperty("invited", !where("questionInvites", r -> str(q, "id").equals(str(r, "questionId"))
                                && str(u, "userId").equals(str(r, "inviteId"))).isEmpty());
                        return row;
                    }));
        });
        route(server, "saveQuestionInvite", (request, me) -> {
            JsonObject q = find("questions", request.param("questionId"));
            String to = request.param("inviteId");
            if (q == null || ElretecRoutes.user(to) == null) {
                return CoreRoutes.fail(1, "问题或用户不存在");
            }
            if (where("questionInvites", r -> str(q, "id").equals(str(r, "questionId")) && to.equals(str(r, "inviteId"))).isEmpty()) {
                JsonObject row = new JsonObject();
                row.addProperty("questionId", str(q, "id"));
                row.addProperty("inviteId", to);
                row.addProperty("userId", me);
                table("questionInvites").add(row);
            }
            return CoreRoutes.ok("true", "邀请成功");
        });
        // 回答的评论: newest first, a comment or a reply (commentId), their supports on and off
        route(server, "getAnswerCommentList", (request, me) -> {
            String id = String.valueOf(request.param("answerId"));
            return ElretecRoutes.page(request, map(newestFirst(where("answerComments", c -> id.equals(str(c, "answerId")))),
                    c -> answerComment(c, me)));
        });
        route(server, "saveWriteAnswerComment", (request, me) -> {
            JsonObject a = find("answers", request.param("answerId"));
            String content = request.param("content");
            String parent = request.param("commentId");
            if (a == null || parent != null && find("answerComments", parent) == null) {
                return CoreRoutes.fail(1, "回答或评论不存在");
            }
            if (content == null || content.trim().isEmpty()) {
                return CoreRoutes.fail(1, "评论内容不能为空");
            }
            JsonObject c = storeComment("answerComments", "ac", "answerId", str(a, "id"), parent, me, content);
            return CoreRoutes.ok(answerComment(c, me), parent == null ? "评论成功" : "回复成功");
        });
        route(server, "saveSupportAnswerComment", (request, me) -> {
            String id = request.param("answerCommentId");
            return find("answerComments", id) == null ? CoreRoutes.fail(1, "评论不存在")
                    : CoreRoutes.ok(String.valueOf(toggle("answerCommentSupports", me, "answerCommentId", id)));
        });
        // 收藏 (on and off), 感谢 (once) an answer
        route(server, "saveCollectAnswer", (request, me) -> {
            String id = request.param("answerId");
            if (find("answers", id) == null) {
                return CoreRoutes.fail(1, "回答不存在");
            }
            boolean on = toggle("answerCollects", me, "answerId", id);
            return CoreRoutes.ok(String.valueOf(on), on ? "收藏成功" : "已取消收藏");
        });
        route(server, "saveGratitudeAnswer", (request, me) -> {
            String id = request.param("answerId");
            if (find("answers", id) == null) {
                return CoreRoutes.fail(1, "回答不存在");
            }
            if (!has("answerGratitudes", me, "answerId", id)) {
                toggle("answerGratitudes", me, "answerId", id);
            }
            return CoreRoutes.ok("true", "感谢成功");
        });
        // 删除: the user's own answer, or own question with its answers
        route(server, "saveDeleteAnswer", (request, me) -> {
            JsonObject a = ownAnswer(request, me);
            if (a == null) {
                return CoreRoutes.fail(1, "只能删除自己的回答");
            }
            table("answers").remove(a);
            return CoreRoutes.ok("true", "删除成功");
        });
        route(server, "saveDeleteQuestion", (request, me) -> {
            JsonObject q = find("questions", request.param("questionId"));
            if (q == null || !me.equals(str(q, "userId"))) {
                return CoreRoutes.fail(1, "只能删除自己的问题");
            }
            table("questions").remove(q);
            where("answers", a -> str(q, "id").equals(str(a, "questionId"))).forEach(table("answers")::remove);
            return CoreRoutes.ok("true", "删除成功");
        });
    }
}
