/*
 * Stand-in for the endpoints of the app's REST server that the training aide, the question bank,
 * the knowledge and discover modules call. The server itself can't be had here.
 * Data: stubs/data/app_modules.json. The training aide (CultivateAideApi, absolute /th/api/ paths, answered
 * in its {code, data, total, message} envelope): the user saved on entry, the notices and their
 * details (views counted), the plans and history classes, the user's classes, discussions and
 * questionnaires, the notices of their classes (read flags stored) and the counts of the mine page, a
 * class's details and courses, the sign-up for a class (stored as a member with its time), a
 * questionnaire's questions and the answers submitted (stored, the questionnaire then complete), a
 * class's tabs (the timetable, the documents with their views counted, the discussion with its posts,
 * replies and likes kept, the teachers and the messages with them kept, the exams) and the reports
 * to the user's classes (kept). The
 * question bank (QtkService): the user's play records (saved and read back) and favourites (added,
 * listed, checked and removed). The knowledge download (KnowledgeService): a knowledge item and its
 * download count, its file an address on this server. The discover module (DiscoverService): the operational activities and the
 * colleague messages (stored, listed newest first). Anywhere (AnywhereService): the activities at the beacons in range.
 * An activity's page (discover's pageLink, anywhere's url: paths of this server) is given on this host and served as a plain page.
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.UUID;

public class AppModulesRoutes implements StubServer.Routes {

    @Override
    public void register(StubServer server) {
        // training aide
        server.route("/th/api/user/saveUserInfo", r -> saveUser(r.required("userId"), r));
        server.route("/th/api/notice/getNoticeList", r -> page(aide().getAsJsonArray("notices"), r));
        server.route("/th/api/notice/getNoticeDetails", r -> envelope(viewNotice(r.required("noticeId")), 0));
        server.route("/th/api/class/getCtsable", r -> page(plans(Integer.parseInt(r.required("type"))), r));
        server.route("/th/api/home/getMyClassList", r -> page(classesOf(r.required("userId"), r.value("status")), r));
        server.route("/th/api/class/myNoticeList", r -> page(classNoticesOf(r.required("userId")), r));
        server.route("/th/api/class/myNoticeDetail", r -> envelope(readClassNotice(r.required("userId"), r.required("classNoticeId")), 0));
        server.route("/th/api/home/getMyDiscuss", r -> page(rowsOf("discussions", r.required("userId")), r));
        server.route("/th/api/class/myQuestAssess", r -> page(rowsOf("questionnaires", r.required("userId")), r));
        server.route("/th/api/home/getHomeCount", r -> envelope(homeCount(r.required("userId")), 0));
        server.route("/th/api/class/getClsDetails", r -> envelope(classDetails(r.required("classId")), 0));
        server.route("/th/api/class/signUp", r -> envelope(signUp(r.required("classStdId"), r.required("classId"), r.required("classStdEnroll")), 0));
        server.route("/th/api/class/questAssess", r -> envelope(questionnaireOf(find(aide().getAsJsonArray("questionnaires"), "classId", r.required("classId"))), 0));
        server.route("/th/api/class/myQuestEnd", r -> envelope(questionnaireOf(find(aide().getAsJsonArray("questionnaires"), "dwId", r.required("dwId"))), 0));
        server.route("/th/api/class/answerSubmit", r -> envelope(submitAnswers(JsonParser.parseString(r.body).getAsJsonArray()), 0));
        server.route("/th/api/class/queryCoursesList", r -> page(coursesOf(r.required("classId")), r));
        // a class's tabs: the timetable, the documents, the discussion, the teachers and the
        // messages with them, the exams; the report of the user's classes
        server.route("/th/api/course/getCourseList", r -> envelope(classRows("timetable", r.required("classId")), 0));
        server.route("/th/api/home/getClsDocList", r -> page(docsOf(r.required("classId")), r));
        server.route("/th/api/home/getClsAddDocCount", r -> envelope(viewDoc(r.required("classDocId")), 0));
        server.route("/th/api/dis/getDisMessList", r -> discussion(r.required("classId"), r));
        server.route("/th/api/dis/saySentence", r -> envelope(say(r.required("userId"), r.required("classDisId"), r.required("disMsg"), r.value("disMsgTime"), null), 0));
        server.route("/th/api/dis/giveOrReply", r -> envelope("1".equals(r.required("type")) ? give(r.required("disMsgId"))
                : say(r.required("userId"), r.required("classDisId"), r.required("disMsg"), null, r.required("disMsgParentid")), 0));
        server.route("/th/api/dis/selectByParent", r -> envelope(replies(r.required("disMsgId")), 0));
        server.route("/th/api/stdTeacherMessage/classUserList", r -> envelope(teachersOf(r.required("classId")), 0));
        server.route("/th/api/stdTeacherMessage/loadStdTeacherMessage",
                r -> envelope(teacherMessages(r.required("classTechId"), r.required("classId"), r.required("classStdId")), 0));
        server.route("/th/api/stdTeacherMessage/insertStdTeacherMessage", r -> envelope(sendTeacherMessage(r.json()), 0));
        server.route("/th/api/ems/getEmsList", r -> page(classRows("exams", r.required("classId")), r));
        server.route("/th/api/class/reportList", r -> envelope(reportsOf(r.required("userId")), 0));
        server.route("/th/api/class/clkReport", r -> envelope(report(r.required("classStdId"), r.required("classId")), 0));
        // question bank
        StartRoutes.open(server, "/v1/ucm/userplayrecord/findLastPlayRecord", (r, user) -> lastPlayRecords(userId(user), r.value("recordNum")));
        StartRoutes.open(server, "/v1/ucm/userplayrecord/saveOrUpdateUserPlayRecord", (r, user) -> savePlayRecord(userId(user), r.required("record")));
        StartRoutes.open(server, "/v1/ucm/myfavorite/listReferIdByCondition", (r, user) -> favoriteIds(userId(user), r.value("referType")));
        StartRoutes.open(server, "/v1/ucm/myfavorite/checkIsExistByReferId", (r, user) -> favorite(userId(user), r.required("referId")) != null);
        StartRoutes.open(server, "/v1/ucm/myfavorite/addMyFavorite", (r, user) -> addFavorite(userId(user), r.required("record")));
        StartRoutes.open(server, "/v1/ucm/myfavorite/removeMyFavorite", (r, user) -> removeFavorite(r.required("userId"), r.required("referId")));
        // the question bank's favourites tab and play screen also list and mark the FM module's
        // favourites (CUrl, the elretec FM data: stubs/data/elretec.json)
        server.route("/electricNj/fm/getFmFavoriteList.htm", r -> CoreRoutes.ok(fmFavorites(r)));
        server.route("/electricNj/fm/getIsFavoriteFmAudio.htm", r -> fmAudioFavorite(r.param("fmAudio_id"), null));
        server.route("/electricNj/fm/saveFavoriteFmAudio.htm", r -> fmAudioFavorite(r.param("fmAudio_id"), r.param("favorite")));
        // knowledge download
        StartRoutes.open(server, "/v1/km/knowledge/getDownloadKnowledgeInfo", (r, user) -> download(knowledge(r.required("knowledgeId")), r));
        StartRoutes.open(server, "/v1/km/knowledge/increaseDownLoadCount", (r, user) -> increaseDownloads(r.required("knowledgeId")));
        // anywhere: the activities at the beacons the user's phone has in range
        StartRoutes.open(server, "/v1/anywhere/activityinfo/listActivityInfoByCondition", (r, user) -> beaconActivities(r.required("entryType"), r.value("deviceInfoList"), r));
        // an activity's page (its url, a path of this server): the activity as its data names it
        server.route("/anywhere/act/*", r -> actPage(data().getAsJsonObject("anywhere").getAsJsonArray("activities"), "url", r.path, "subTitle"));
        // discover
        StartRoutes.open(server, "/v1/dis/dis/listOperationalActivityInfo", (r, user) -> {
            JsonArray acts = new JsonArray();
            dis().getAsJsonArray("operationalActs").forEach(a -> acts.add(r.linked(a.getAsJsonObject(), "pageLink")));
            return acts;
        });
        server.route("/act/*", r -> actPage(dis().getAsJsonArray("operationalActs"), "pageLink", r.path, "activityName"));
        StartRoutes.open(server, "/v1/dis/dis/publishColleagueMessage", (r, user) -> publish(userId(user), r.value("content"), r.value("pics")));
        StartRoutes.open(server, "/v1/dis/dis/listColleagueMessage", (r, user) -> colleagueMessages());
    }

    private static JsonObject data() {
        return StubServer.data("app_modules");
    }

    private static JsonObject aide() {
        return data().getAsJsonObject("aide");
    }

    private static JsonObject qtk() {
        return data().getAsJsonObject("qtk");
    }

    private static JsonObject dis() {
        return data().getAsJsonObject("dis");
    }



    private static String userId(JsonObject user) {
        return user.get("userId").getAsString();
    }

    // ---- training aide

    /** The training aide's answer: {code, data, total, message}. */
    private static JsonObject envelope(JsonElement data, int total) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", data == null ? 404 : 200);
        answer.add("data", data);
        answer.addProperty("total", total);
        answer.addProperty("message", data == null ? "not found" : "success");
        return answer;
    }

    /** One page ("page" from 1, "size") of a list, with the list's size as the total. */
    private static JsonObject page(JsonArray all, StubServer.Request r) {
        int page = Integer.parseInt(r.param("page"));
        int size = Integer.parseInt(r.param("size"));
        JsonArray rows = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            rows.add(all.get(i));
        }
        return envelope(rows, all.size());
    }

    /** The page at path of an activity of list (its link under key) as a plain page named by its name. */
    private static String actPage(JsonArray list, String key, String path, String name) throws StubServer.HttpError {
        JsonObject act = find(list, key, path);
        if (act == null) {
            throw new StubServer.HttpError(404, "no activity at " + path);
        }
        return StubServer.page(act.get(name).getAsString(), "");
    }

    private static JsonObject find(JsonArray list, String key, String value) {
        for (JsonElement e : list) {
            if (value.equals(e.getAsJsonObject().get(key).getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A notice's details; each view is counted. */
    private static JsonObject viewNotice(String noticeId) {
        JsonObject notice = find(aide().getAsJsonArray("notices"), "noticeId", noticeId);
        if (notice != null) {
            notice.addProperty("noticeClickCount", notice.has("noticeClickCount") ? notice.get("noticeClickCount").getAsInt() + 1 : 1);
        }
        return notice;
    }

    private static JsonObject saveUser(String userId, StubServer.Request r) {
        JsonObject user = new JsonObject();
        user.addProperty("userId", userId);
        user.addProperty("userName", r.param("userName"));
        user.addProperty("organizeId", r.param("organizeId"));
        user.addProperty("organizeName", r.param("organizeName"));
        aide().getAsJsonObject("users").add(userId, user);
        return envelope(user, 1);
    }

    /** The classes of one kind: 1 the plans open now, 3 the history. */
    private static JsonArray plans(int type) {
        JsonArray result = new JsonArray();
        for (JsonElement e : aide().getAsJsonArray("classes")) {
            if (e.getAsJsonObject().get("type").getAsInt() == type) {
                result.add(e);
            }
        }
        return result;
    }

    /** The user's classes, those of one status (1 not started, 2 in progress, 3 ended) or all. */
    private static JsonArray classesOf(String userId, String status) {
        JsonArray result = new JsonArray();
        for (JsonElement e : aide().getAsJsonArray("classes")) {
            if (status != null && !status.equals(e.getAsJsonObject().get("status").getAsString())) {
                continue;
            }
            for (JsonElement member : e.getAsJsonObject().getAsJsonArray("members")) {
                if (userId.equals(member.getAsString())) {
                    result.add(e);
                }
            }
        }
        return result;
    }

    /** The notices of the user's classes, each with the user's read flag (0 read, 1 unread). */
    private static JsonArray classNoticesOf(String userId) {
        JsonArray mine = classesOf(userId, null);
        JsonArray result = new JsonArray();
        for (JsonElement e : aide().getAsJsonArray("classNotices")) {
            JsonObject notice = e.getAsJsonObject();
            if (find(mine, "classId", notice.get("classId").getAsString()) != null) {
                JsonObject row = notice.deepCopy();
                row.remove("readBy");
                row.addProperty("noticeReadFlag", notice.getAsJsonArray("readBy").contains(new JsonPrimitive(userId)) ? 0 : 1);
                result.add(row);
            }
        }
        return result;
    }

    /** A class notice opened by the user: marked read by them, its views counted. */
    private static JsonObject readClassNotice(String userId, String classNoticeId) {
        JsonObject notice = find(aide().getAsJsonArray("classNotices"), "classNoticeId", classNoticeId);
        if (notice == null) {
            return null;
        }
        if (!notice.getAsJsonArray("readBy").contains(new JsonPrimitive(userId))) {
            notice.getAsJsonArray("readBy").add(userId);
        }
        notice.addProperty("noticeClickCount", notice.has("noticeClickCount") ? notice.get("noticeClickCount").getAsInt() + 1 : 1);
        JsonObject row = notice.deepCopy();
        row.remove("readBy");
        return row;
    }

    /** The user's rows of a list (their discussions, their questionnaires). */
    private static JsonArray rowsOf(String list, String userId) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : aide().getAsJsonArray(list)) {
            if (userId.equals(e.getAsJsonObject().get("userId").getAsString())) {
                rows.add(e);
            }
        }
        return rows;
    }

    /** A class's details: its students counted from its members. */
    private static JsonObject classDetails(String classId) {
        JsonObject cls = find(aide().getAsJsonArray("classes"), "classId", classId);
        if (cls == null) {
            return null;
        }
        JsonObject details = cls.deepCopy();
        details.remove("members");
        details.remove("enrolled");
        details.remove("courses");
        details.addProperty("studyCount", String.valueOf(cls.getAsJsonArray("members").size()));
        return details;
    }

    /** Signs the user up for a class open for sign-up (signStatus 2): a member from the time given. */
    private static JsonObject signUp(String userId, String classId, String time) throws StubServer.HttpError {
        JsonObject cls = find(aide().getAsJsonArray("classes"), "classId", classId);
        if (cls == null || cls.get("signStatus").getAsInt() != 2) {
            throw new StubServer.HttpError(400, "class " + classId + " is not open for sign-up");
        }
        if (!cls.getAsJsonArray("members").contains(new JsonPrimitive(userId))) {
            cls.getAsJsonArray("members").add(userId);
            if (!cls.has("enrolled")) {
                cls.add("enrolled", new JsonObject());
            }
            cls.getAsJsonObject("enrolled").addProperty(userId, time);
        }
        return classDetails(classId);
    }

    /** A questionnaire's questions, each with the answer stored for it (selectDw). */
    private static JsonObject questionnaireOf(JsonObject questionnaire) {
        if (questionnaire == null) {
            return null;
        }
        JsonObject answers = questionnaire.has("answers") ? questionnaire.getAsJsonObject("answers") : new JsonObject();
        JsonArray questions = new JsonArray();
        for (JsonElement e : questionnaire.getAsJsonArray("questions")) {
            JsonObject question = e.getAsJsonObject().deepCopy();
            JsonElement answer = answers.get(question.get("qnum").getAsString());
            if (answer != null) {
                question.add("selectDw", answer);
            }
            questions.add(question);
        }
        JsonObject result = new JsonObject();
        result.add("dwId", questionnaire.get("dwId"));
        result.add("dwQnum", questions);
        return result;
    }

    /** Stores the answers of a questionnaire ({classDiaowenId, diaowenQnum, diaowenQnumAnswer}); it is then complete. */
    private static JsonObject submitAnswers(JsonArray list) throws StubServer.HttpError {
        JsonObject questionnaire = null;
        for (JsonElement e : list) {
            JsonObject answer = e.getAsJsonObject();
            questionnaire = find(aide().getAsJsonArray("questionnaires"), "dwId", answer.get("classDiaowenId").getAsString());
            if (questionnaire == null) {
                throw new StubServer.HttpError(404, "no questionnaire " + answer.get("classDiaowenId").getAsString());
            }
            if (!questionnaire.has("answers")) {
                questionnaire.add("answers", new JsonObject());
            }
            questionnaire.getAsJsonObject("answers").add(answer.get("diaowenQnum").getAsString(), answer.get("diaowenQnumAnswer"));
            questionnaire.addProperty("isComplete", 1);
        }
        return questionnaireOf(questionnaire);
    }

    /** The courses of a class. */
    private static JsonArray coursesOf(String classId) {
        JsonObject cls = find(aide().getAsJsonArray("classes"), "classId", classId);
        return cls == null || !cls.has("courses") ? new JsonArray() : cls.getAsJsonArray("courses");
    }

    private static JsonObject homeCount(String userId) {
        JsonArray mine = classesOf(userId, null);
        int training = 0;
        for (JsonElement e : mine) {
            if (e.getAsJsonObject().get("type").getAsInt() == 1) {
                training++;
            }
        }
        JsonObject count = new JsonObject();
        count.addProperty("trainingCount", training);
        count.addProperty("trainCourseCount", training);
        count.addProperty("myClassCount", mine.size());
        count.addProperty("myDiscussCount", rowsOf("discussions", userId).size());
        count.addProperty("myQuestCount", rowsOf("questionnaires", userId).size());
        count.addProperty("myInformCount", classNoticesOf(userId).size());
        return count;
    }

    // ---- a class's tabs (what the users send is kept by this server instance)

    /** the documents' views, the discussion's posts and likes, the messages with the teachers, the reports */
    private final java.util.Map<String, Integer> docViews = new java.util.HashMap<>();
    private final JsonArray posts = new JsonArray();
    private final java.util.Map<String, Integer> likes = new java.util.HashMap<>();
    private final JsonArray teacherMessages = new JsonArray();
    /** "userId|classId" -> when the user reported to the class */
    private final java.util.Map<String, String> reports = new java.util.HashMap<>();

    private static String now() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
    }

    /** A user's name: as saved on entry to the aide, else the app's user. */
    private static String userName(String userId) {
        JsonObject user = aide().getAsJsonObject("users").getAsJsonObject(userId);
        if (user == null) {
            user = find(StubServer.data("start").getAsJsonArray("users"), "userId", userId);
        }
        return user != null && user.has("userName") ? user.get("userName").getAsString() : userId;
    }

    /** The rows of a class in one of the data's lists (timetable, exams), in their order. */
    private static JsonArray classRows(String list, String classId) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : aide().getAsJsonArray(list)) {
            if (classId.equals(e.getAsJsonObject().get("classId").getAsString())) {
                rows.add(e);
            }
        }
        return rows;
    }

    /** A class's documents, each with its views (the data's and those counted here). */
    private JsonArray docsOf(String classId) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : classRows("documents", classId)) {
            JsonObject doc = e.getAsJsonObject().deepCopy();
            doc.addProperty("classDocClickcount", String.valueOf(doc.get("classDocClickcount").getAsInt()
                    + docViews.getOrDefault(doc.get("classDocId").getAsString(), 0)));
            rows.add(doc);
        }
        return rows;
    }

    /** A document opened: its view counted. */
    private JsonElement viewDoc(String classDocId) {
        if (find(aide().getAsJsonArray("documents"), "classDocId", classDocId) == null) {
            return null;
        }
        docViews.merge(classDocId, 1, Integer::sum);
        return new JsonPrimitive(classDocId);
    }

    /** The discussion's messages (the data's and those posted here), each with its likes counted. */
    private JsonArray messages() {
        JsonArray all = new JsonArray();
        for (JsonElement e : aide().getAsJsonArray("disMessages")) {
            all.add(e.getAsJsonObject().deepCopy());
        }
        for (JsonElement e : posts) {
            all.add(e.getAsJsonObject().deepCopy());
        }
        for (JsonElement e : all) {
            JsonObject message = e.getAsJsonObject();
            message.addProperty("disMsgGood", message.get("disMsgGood").getAsInt() + likes.getOrDefault(message.get("disMsgId").getAsString(), 0));
        }
        return all;
    }

    /** The replies to a message, oldest first, each with the count of its own replies. */
    private JsonArray replies(String disMsgId) {
        JsonArray all = messages();
        JsonArray rows = new JsonArray();
        for (JsonElement e : all) {
            if (e.getAsJsonObject().has("disMsgParentid") && disMsgId.equals(e.getAsJsonObject().get("disMsgParentid").getAsString())) {
                rows.add(e);
            }
        }
        for (JsonElement e : rows) {
            int count = 0;
            for (JsonElement other : all) {
                if (other.getAsJsonObject().has("disMsgParentid")
                        && e.getAsJsonObject().get("disMsgId").getAsString().equals(other.getAsJsonObject().get("disMsgParentid").getAsString())) {
                    count++;
                }
            }
            e.getAsJsonObject().addProperty("childrenNum", count);
        }
        return rows;
    }

    /** A page of a class's discussion: its posts, newest first, each with its replies. */
    private JsonObject discussion(String classId, StubServer.Request r) {
        JsonObject topic = find(aide().getAsJsonArray("discussions"), "classId", classId);
        JsonObject answer = new JsonObject();
        JsonArray top = new JsonArray();
        if (topic != null) {
            String classDisId = topic.get("classDisId").getAsString();
            answer.addProperty("classDisId", classDisId);
            JsonArray all = messages();
            for (int i = all.size() - 1; i >= 0; i--) {
                JsonObject message = all.get(i).getAsJsonObject();
                if (classDisId.equals(message.get("classDisId").getAsString()) && !message.has("disMsgParentid")) {
                    message.add("children", replies(message.get("disMsgId").getAsString()));
                    top.add(message);
                }
            }
        }
        JsonObject rows = page(top, r);
        answer.add("records", rows.get("data"));
        rows.add("data", answer);
        return rows;
    }

    /** Posts a message to a discussion, or a reply to a message of it (parentId). */
    private JsonObject say(String userId, String classDisId, String text, String time, String parentId) throws StubServer.HttpError {
        if (find(aide().getAsJsonArray("discussions"), "classDisId", classDisId) == null) {
            throw new StubServer.HttpError(404, "no discussion " + classDisId);
        }
        JsonObject message = new JsonObject();
        message.addProperty("disMsgId", "m" + UUID.randomUUID());
        message.addProperty("classDisId", classDisId);
        message.addProperty("userId", userId);
        message.addProperty("userName", userName(userId));
        message.addProperty("disMsg", text);
        message.addProperty("disMsgTime", time != null ? time : now());
        message.addProperty("disMsgGood", 0);
        message.addProperty("isadmin", 0);
        if (parentId != null) {
            message.addProperty("disMsgParentid", parentId);
        }
        posts.add(message);
        return message;
    }

    /** A like of a message. */
    private JsonElement give(String disMsgId) {
        for (JsonElement e : messages()) {
            if (disMsgId.equals(e.getAsJsonObject().get("disMsgId").getAsString())) {
                likes.merge(disMsgId, 1, Integer::sum);
                return new JsonPrimitive(disMsgId);
            }
        }
        return null;
    }

    /** A class's teachers, each with the count of messages exchanged with them. */
    private JsonArray teachersOf(String classId) {
        JsonObject cls = find(aide().getAsJsonArray("classes"), "classId", classId);
        JsonArray rows = new JsonArray();
        if (cls != null && cls.has("teachers")) {
            for (JsonElement e : cls.getAsJsonArray("teachers")) {
                JsonObject teacher = e.getAsJsonObject().deepCopy();
                int count = 0;
                for (JsonElement m : teacherMessages) {
                    count += teacher.get("id").getAsString().equals(m.getAsJsonObject().get("classTechId").getAsString()) ? 1 : 0;
                }
                teacher.addProperty("amount", String.valueOf(count));
                teacher.addProperty("classid", classId);
                rows.add(teacher);
            }
        }
        return rows;
    }

    /** The messages between a teacher and a student of a class, in the order sent. */
    private JsonArray teacherMessages(String classTechId, String classId, String classStdId) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : teacherMessages) {
            JsonObject m = e.getAsJsonObject();
            if (classTechId.equals(m.get("classTechId").getAsString()) && classId.equals(m.get("classId").getAsString())
                    && classStdId.equals(m.get("classStdId").getAsString())) {
                rows.add(m);
            }
        }
        return rows;
    }

    /** A message to a teacher of the class (or from one), kept with its id and time. */
    private JsonObject sendTeacherMessage(JsonObject message) throws StubServer.HttpError {
        JsonArray teachers = teachersOf(message.has("classId") ? message.get("classId").getAsString() : "");
        if (!message.has("classTechId") || find(teachers, "id", message.get("classTechId").getAsString()) == null
                || !message.has("classStdId") || !message.has("messageContent")) {
            throw new StubServer.HttpError(400, "no such teacher of the class, or no student or content");
        }
        message.addProperty("messageId", "tm" + (teacherMessages.size() + 1));
        message.addProperty("sendTime", now());
        teacherMessages.add(message);
        return message;
    }

    /** The report pages of the user's classes that take reports, with when the user reported. */
    private JsonArray reportsOf(String userId) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : classesOf(userId, null)) {
            JsonObject cls = e.getAsJsonObject();
            if (cls.has("report")) {
                JsonObject row = cls.getAsJsonObject("report").deepCopy();
                row.add("classId", cls.get("classId"));
                row.add("className", cls.get("className"));
                row.add("classAddress", cls.get("classAddress"));
                row.addProperty("userName", userName(userId));
                String time = reports.get(userId + "|" + cls.get("classId").getAsString());
                if (time != null) {
                    row.addProperty("classStdRegTime", time);
                }
                rows.add(row);
            }
        }
        return rows;
    }

    /** The user reports to a class of theirs that takes reports (once; the time kept). */
    private JsonElement report(String userId, String classId) throws StubServer.HttpError {
        JsonObject cls = find(classesOf(userId, null), "classId", classId);
        if (cls == null || !cls.has("report")) {
            throw new StubServer.HttpError(400, "class " + classId + " takes no report from " + userId);
        }
        return new JsonPrimitive(reports.computeIfAbsent(userId + "|" + classId, k -> now()));
    }

    // ---- question bank

    /** The user's last play records, the latest first. */
    private static JsonArray lastPlayRecords(String userId, String recordNum) {
        int max = recordNum == null ? Integer.MAX_VALUE : Integer.parseInt(recordNum);
        JsonArray records = qtk().getAsJsonArray("playRecords");
        JsonArray result = new JsonArray();
        for (int i = records.size() - 1; i >= 0 && result.size() < max; i--) {
            JsonObject record = records.get(i).getAsJsonObject();
            if (userId.equals(record.get("userId").getAsString())) {
                result.add(record);
            }
        }
        return result;
    }

    /** Saves a play record: the user's record of the same sound is replaced. Answers its id. */
    private static String savePlayRecord(String userId, String json) {
        JsonObject record = JsonParser.parseString(json).getAsJsonObject();
        record.addProperty("userId", userId);
        JsonArray records = qtk().getAsJsonArray("playRecords");
        for (int i = records.size() - 1; i >= 0; i--) {
            JsonObject old = records.get(i).getAsJsonObject();
            if (userId.equals(old.get("userId").getAsString()) && record.has("soundId")
                    && old.get("soundId").equals(record.get("soundId"))) {
                record.add("recordId", old.get("recordId"));
                records.remove(i);
            }
        }
        if (!record.has("recordId") || record.get("recordId").isJsonNull()) {
            record.addProperty("recordId", UUID.randomUUID().toString());
        }
        records.add(record);
        return record.get("recordId").getAsString();
    }

    private static JsonArray favoriteIds(String userId, String referType) {
        JsonArray ids = new JsonArray();
        for (JsonElement e : qtk().getAsJsonArray("favorites")) {
            JsonObject favorite = e.getAsJsonObject();
            if (userId.equals(favorite.get("userId").getAsString())
                    && (referType == null || referType.equals(favorite.get("referType").getAsString()))) {
                ids.add(favorite.get("referId"));
            }
        }
        return ids;
    }

    private static JsonObject favorite(String userId, String referId) {
        for (JsonElement e : qtk().getAsJsonArray("favorites")) {
            JsonObject favorite = e.getAsJsonObject();
            if (userId.equals(favorite.get("userId").getAsString()) && referId.equals(favorite.get("referId").getAsString())) {
                return favorite;
            }
        }
        return null;
    }

    private static String addFavorite(String userId, String json) throws StubServer.HttpError {
        JsonObject favorite = JsonParser.parseString(json).getAsJsonObject();
        if (!favorite.has("referId")) {
            throw new StubServer.HttpError(400, "missing referId");
        }
        JsonObject old = favorite(userId, favorite.get("referId").getAsString());
        if (old != null) {
            return old.get("recordId").getAsString();
        }
        favorite.addProperty("userId", userId);
        favorite.addProperty("recordId", UUID.randomUUID().toString());
        qtk().getAsJsonArray("favorites").add(favorite);
        return favorite.get("recordId").getAsString();
    }

    /** Removes the user's favourite; answers how many were removed. */
    private static int removeFavorite(String userId, String referId) {
        JsonObject favorite = favorite(userId, referId);
        return favorite != null && qtk().getAsJsonArray("favorites").remove(favorite) ? 1 : 0;
    }

    // ---- FM favourites

    /** The FM favourites, the sounds numbered as the FM lists number them (ElretecRoutes.numbered). */
    private static JsonObject fmFavorites(StubServer.Request r) {
        JsonObject fm = StubServer.data("elretec");
        JsonObject favorites = new JsonObject();
        for (String kind : new String[]{"fmAudios", "fmSpecials"}) {
            JsonArray list = new JsonArray();
            JsonArray rows = fm.getAsJsonArray(kind);
            for (int i = 0; i < rows.size(); i++) {
                JsonObject row = rows.get(i).getAsJsonObject();
                if (row.has("favorited") && row.get("favorited").getAsBoolean()) {
                    list.add(row.has("fmSpecial_id") ? ElretecRoutes.numbered(r, row) : row);
                }
            }
            favorites.add(kind, list);
        }
        return favorites;
    }

    /** Reads an FM audio's favourite mark (by its id or its numeric dataId), or sets it when favorite is given. */
    private static JsonObject fmAudioFavorite(String id, String favorite) {
        JsonArray audios = StubServer.data("elretec").getAsJsonArray("fmAudios");
        for (int i = 0; i < audios.size(); i++) {
            JsonObject audio = audios.get(i).getAsJsonObject();
            if (audio.get("id").getAsString().equals(id) || audio.get("dataId").getAsString().equals(id)) {
                if (favorite != null) {
                    audio.addProperty("favorited", Boolean.parseBoolean(favorite));
                }
                return CoreRoutes.ok(String.valueOf(audio.has("favorited") && audio.get("favorited").getAsBoolean()));
            }
        }
        return CoreRoutes.fail(1, "音频不存在");
    }

    // ---- knowledge

    private static JsonObject knowledge(String knowledgeId) throws StubServer.HttpError {
        JsonObject knowledge = find(data().getAsJsonObject("km").getAsJsonArray("knowledge"), "knowledgeId", knowledgeId);
        if (knowledge == null) {
            throw new StubServer.HttpError(404, "no knowledge " + knowledgeId);
        }
        return knowledge;
    }

    /** A knowledge item to download: its stored file as an address on this server. */
    private static JsonObject download(JsonObject knowledge, StubServer.Request r) {
        JsonObject copy = knowledge.deepCopy();
        copy.addProperty("fileUrl", r.address(knowledge.get("fileUrl").getAsString()));
        return copy;
    }

    private static boolean increaseDownloads(String knowledgeId) throws StubServer.HttpError {
        JsonObject knowledge = knowledge(knowledgeId);
        knowledge.addProperty("downloadCount", knowledge.get("downloadCount").getAsInt() + 1);
        return true;
    }

    // ---- anywhere

    /** The activities of one entry type (a shake, entering an area) at the beacons given ("uuid|major|minor"). */
    private static JsonArray beaconActivities(String entryType, String deviceInfoList, StubServer.Request r) {
        JsonArray result = new JsonArray();
        if (deviceInfoList == null) {
            return result;
        }
        // Retrofit sends a list query value once per device
        JsonElement sent = JsonParser.parseString(deviceInfoList);
        JsonArray devices = sent.isJsonArray() ? sent.getAsJsonArray() : new JsonArray();
        if (sent.isJsonObject()) {
            devices.add(sent);
        }
        for (JsonElement e : data().getAsJsonObject("anywhere").getAsJsonArray("activities")) {
            JsonObject activity = e.getAsJsonObject();
            if (!entryType.equals(activity.get("entryType").getAsString())) {
                continue;
            }
            for (JsonElement device : devices) {
                if (activity.get("umm").equals(device.getAsJsonObject().get("umm"))) {
                    result.add(r.linked(activity, "url"));
                    break;
                }
            }
        }
        return result;
    }

    // ---- discover

    /** The colleague circle's messages, newest first, each with its author's name. */
    private static JsonArray colleagueMessages() {
        java.util.List<JsonObject> messages = new java.util.ArrayList<>();
        for (JsonElement e : dis().getAsJsonArray("colleagueMessages")) {
            JsonObject message = e.getAsJsonObject().deepCopy();
            JsonObject author = ElretecRoutes.user(message.get("userId").getAsString());
            message.addProperty("userName", author == null ? null : author.get("userName").getAsString());
            messages.add(message);
        }
        messages.sort((a, b) -> Long.compare(b.get("createTime").getAsLong(), a.get("createTime").getAsLong()));
        JsonArray result = new JsonArray();
        messages.forEach(result::add);
        return result;
    }

    /** Stores a colleague message with its pictures' stored file ids. */
    private static boolean publish(String userId, String content, String pics) {
        JsonObject message = new JsonObject();
        message.addProperty("userId", userId);
        message.addProperty("content", content);
        message.add("pics", pics == null ? new JsonObject() : JsonParser.parseString(pics));
        message.addProperty("createTime", System.currentTimeMillis());
        dis().getAsJsonArray("colleagueMessages").add(message);
        return true;
    }
}
