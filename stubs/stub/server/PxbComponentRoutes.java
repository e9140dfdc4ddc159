/*
 * Stand-in for the PXB exam and exercise server (the "gczxfy-ems" paths that
 * com.dormenex.lib.entity.ExerciseRequest calls) and its resource endpoints, which can't be had here.
 * Data: stubs/data/pxb_component.json. It keeps the exams, their papers and the mock tests, the
 * practice questions by category, and what each signed-in user submits: each exam sitting (graded against
 * the paper's answers), each practice answer (a wrong one goes to the mistakes) and each mock test
 * record. Lists and results are answered from that data.
 */
package stub.server;

import static stub.server.StubServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;

public class PxbComponentRoutes implements StubServer.Routes {

    private static final String EMS = "/gczxfy-ems/front/";
    private static final String RES = "/api-service/front/resource/";
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final String PASSED = "及格";
    private static final String UNQUALIFIED = "不及格";
    private static final String UNFINISHED = "未完成";
    /** The user of the request being answered (requests are answered one at a time). */
    private static String user;

    private int nextId = 1;

    @Override
    public void register(StubServer server) {
        // exams
        route(server, EMS + "exam/notCompletedList", r -> ok(examList(false)));
        route(server, EMS + "exam/completedList", r -> ok(examList(true)));
        route(server, EMS + "exam/entryExam", r -> ok(entryExam(required(r, "examId"))));
        route(server, EMS + "exam/saveAnswerAuto", r -> ok(saveAnswers(r.json(), false)));
        route(server, EMS + "exam/saveAnswerHand", r -> ok(saveAnswers(r.json(), true)));
        route(server, EMS + "exam/getAnswerSheetVo", r -> ok(answerSheet(required(r, "examUserId"))));
        // mock tests
        route(server, EMS + "exam/imitateExam", r -> ok(mockTest(required(r, "categoryId"))));
        route(server, EMS + "exam/imitateExamAllScore", r -> ok(mockTestRecords(required(r, "examId"))));
        route(server, EMS + "exam/deleteImitateScore", r -> ok(deleteMockTestRecord(required(r, "id"))));
        // practice
        route(server, EMS + "testQuestions/allListByCategoryId", r -> ok(practiceList(required(r, "categoryId"), null, false)));
        route(server, EMS + "testQuestions/allListByCategoryIdAndTestType", r -> ok(practiceList(required(r, "categoryId"),
                Integer.valueOf(required(r, "typeId")), Boolean.parseBoolean(r.param("isError")))));
        route(server, EMS + "testQuestions/testTypeList", r -> ok(typeList(required(r, "categoryId"), false)));
        route(server, EMS + "testQuestions/testTypeListError", r -> ok(typeList(required(r, "categoryId"), true)));
        route(server, EMS + "testQuestions/practise", r -> ok(practise(r.param("preTestQuestionId"), r.json())));
        route(server, EMS + "testQuestions/removeError", r -> ok(removeError(required(r, "categoryId"), required(r, "testQuestionId"))));
        // resources
        route(server, RES + "listCategory", r -> ok(array("resourceCategories")));
        route(server, RES + "listLast", r -> ok(resourcePage(r.json(), "createDate")));
        route(server, RES + "listHot", r -> ok(resourcePage(r.json(), "viewNum")));
        route(server, RES + "listScore", r -> ok(resourcePage(r.json(), "score")));
        route(server, RES + "list", r -> ok(resourcePage(r.json(), "createDate")));
        route(server, RES + "detail/*", r -> ok(resourceDetail(r.path.substring((RES + "detail/").length()))));
        route(server, RES + "setScore", r -> ok(scoreResource(required(r, "id"), Integer.parseInt(required(r, "score")))));
    }

    /** A request the server turns down: it answers success false with the reason. */
    private static class Refused extends Exception {
        Refused(String message) {
            super(message);
        }
    }

    private interface Answer {
        JsonElement answer(StubServer.Request request) throws Exception;
    }

    private static void route(StubServer server, String path, Answer answer) {
        server.route(path, r -> {
            user = PxbRoutes.userIdOf(r.headers.get("authorization"));
            if (user == null) {
                throw new StubServer.HttpError(401, "not signed in");
            }
            try {
                return answer.answer(r);
            } catch (Refused e) {
                JsonObject refusal = new JsonObject();
                refusal.addProperty("success", false);
                refusal.addProperty("code", "400");
                refusal.addProperty("message", e.getMessage());
                return refusal;
            }
        });
    }

    /** The server's answer: the data under "data", with the success flag. */
    static JsonObject ok(JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        answer.addProperty("message", "");
        answer.add("data", data == null ? JsonNull.INSTANCE : data);
        return answer;
    }

    private static String required(StubServer.Request r, String name) throws Exception {
        String value = r.param(name);
        if (value == null || value.isEmpty()) {
            throw new StubServer.HttpError(400, "missing " + name);
        }
        return value;
    }

    private static JsonObject data() {
        return StubServer.data("pxb_component");
    }

    private static JsonArray array(String name) {
        JsonObject data = data();
        if (!data.has(name)) {
            data.add(name, new JsonArray());
        }
        return data.getAsJsonArray(name);
    }

    private static JsonObject find(String array, String key, String value) {
        for (JsonElement e : array(array)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(key) && !o.get(key).isJsonNull() && o.get(key).getAsString().equals(value)) {
                return o;
            }
        }
        return null;
    }

    private String newId(String prefix) {
        return prefix + "-" + System.currentTimeMillis() + "-" + nextId++;
    }

    // exams ======================================================================================

    /** The exam or the mock test with this id. */
    private static JsonObject anyExam(String examId) throws Exception {
        JsonObject exam = find("exams", "id", examId);
        if (exam == null) {
            exam = find("mockTests", "id", examId);
        }
        if (exam == null) {
            throw new Refused("no exam " + examId);
        }
        return exam;
    }

    private static JsonObject paper(JsonObject exam) throws Exception {
        JsonObject paper = find("papers", "id", str(exam, "paperId"));
        if (paper == null) {
            throw new Refused("no paper for exam " + str(exam, "id"));
        }
        return paper;
    }

    private static boolean finished(JsonObject examUser) {
        return str(examUser, "submitDateTime") != null;
    }

    private static boolean mine(JsonObject o) {
        return user.equals(str(o, "userId"));
    }

    /** The learner's handed-in sitting of an exam, or null. */
    private static JsonObject finishedSitting(String examId) {
        for (JsonElement e : array("examUsers")) {
            JsonObject o = e.getAsJsonObject();
            if (examId.equals(str(o, "examId")) && mine(o) && finished(o)) {
                return o;
            }
        }
        return null;
    }

    private static boolean over(JsonObject exam) {
        String end = str(exam, "endTime");
        return end != null && LocalDateTime.parse(end, TIME).isBefore(LocalDateTime.now());
    }

    /**
     * Completed: the exams the learner handed in and those whose time is over; the others are
     * still to take.
     */
    private static JsonArray examList(boolean completed) throws Exception {
        JsonArray list = new JsonArray();
        for (JsonElement e : array("exams")) {
            JsonObject exam = e.getAsJsonObject();
            JsonObject sitting = finishedSitting(str(exam, "id"));
            boolean done = sitting != null || over(exam);
            if (done != completed) {
                continue;
            }
            JsonObject item = new JsonObject();
            for (String key : Arrays.asList("id", "title", "categoryName", "openScope", "beginTime", "endTime",
                    "lookAnswer", "publicScore", "publicScoreTime")) {
                item.add(key, exam.has(key) ? exam.get(key) : JsonNull.INSTANCE);
            }
            if (sitting != null) {
                JsonObject examUser = new JsonObject();
                examUser.addProperty("id", str(sitting, "id"));
                examUser.addProperty("score", str(grade(sitting), "score"));
                examUser.addProperty("examStatus", str(grade(sitting), "examStatus"));
                item.add("examUser", examUser);
            }
            list.add(item);
        }
        return list;
    }

    /** Score and status of a sitting, from the paper's answers and the points of each question. */
    private static JsonObject grade(JsonObject sitting) throws Exception {
        JsonObject exam = anyExam(str(sitting, "examId"));
        JsonObject answers = sitting.getAsJsonObject("answers");
        int score = 0;
        for (JsonObject q : questions(paper(exam))) {
            String given = answers == null ? null : str(answers, str(q, "id"));
            if (given != null && sorted(given).equalsIgnoreCase(sorted(str(q, "answer")))) {
                score += q.get("score").getAsInt();
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("score", String.valueOf(score));
        String status = !finished(sitting) ? UNFINISHED
                : score >= Integer.parseInt(str(exam, "passMark")) ? PASSED : UNQUALIFIED;
        result.addProperty("examStatus", status);
        return result;
    }

    private static String sorted(String answer) {
        char[] chars = answer == null ? new char[0] : answer.replace(",", "").toCharArray();
        Arrays.sort(chars);
        return new String(chars);
    }

    private static java.util.List<JsonObject> questions(JsonObject paper) {
        java.util.List<JsonObject> list = new java.util.ArrayList<>();
        for (JsonElement item : paper.getAsJsonArray("items")) {
            for (JsonElement q : item.getAsJsonObject().getAsJsonArray("testQuestions")) {
                list.add(q.getAsJsonObject());
            }
        }
        return list;
    }

    /**
     * Starts (or goes on with) a sitting of the exam: the paper without its answers, with what the
     * learner saved so far.
     */
    private JsonObject entryExam(String examId) throws Exception {
        JsonObject exam = anyExam(examId);
        boolean mock = find("mockTests", "id", examId) != null;
        if (!mock && (finishedSitting(examId) != null || over(exam))) {
            throw new Refused("考试已关闭");
        }
        JsonObject sitting = null;
        for (JsonElement e : array("examUsers")) {
            JsonObject o = e.getAsJsonObject();
            if (examId.equals(str(o, "examId")) && mine(o) && !finished(o)) {
                sitting = o;
            }
        }
        if (sitting == null) {
            sitting = new JsonObject();
            sitting.addProperty("id", newId("eu"));
            sitting.addProperty("examId", examId);
            sitting.addProperty("userId", user);
            sitting.addProperty("entryExamDateTime", LocalDateTime.now().format(TIME));
            sitting.add("answers", new JsonObject());
            array("examUsers").add(sitting);
        }
        JsonObject detail = sheet(sitting, false);
        detail.getAsJsonObject("viewExamDTO").getAsJsonObject("exam").addProperty("examTimeMins", minutesLeft(exam, sitting));
        return detail;
    }

    /** The sitting's time left: its minutes less those since it was entered, and no later than the exam's end. */
    private static long minutesLeft(JsonObject exam, JsonObject sitting) {
        LocalDateTime now = LocalDateTime.now();
        long left = exam.get("examTimeMins").getAsLong()
                - Duration.between(LocalDateTime.parse(str(sitting, "entryExamDateTime"), TIME), now).toMinutes();
        String end = str(exam, "endTime");
        if (end != null) {
            left = Math.min(left, Duration.between(now, LocalDateTime.parse(end, TIME)).toMinutes());
        }
        return left;
    }

    /** A sitting as the app reads it; the right answers only once it is handed in. */
    private static JsonObject sheet(JsonObject sitting, boolean withAnswers) throws Exception {
        JsonObject exam = anyExam(str(sitting, "examId"));
        JsonObject paper = paper(exam).deepCopy();
        JsonObject answers = sitting.getAsJsonObject("answers");
        for (JsonObject q : questions(paper)) {
            String given = str(answers, str(q, "id"));
            q.addProperty("stuAnswer", given);
            if (!withAnswers) {
                q.remove("answer");
            }
        }
        JsonObject examHead = new JsonObject();
        for (String key : Arrays.asList("id", "title", "beginTime", "endTime", "examTimeMins", "passMark", "getIntegral")) {
            examHead.add(key, exam.has(key) ? exam.get(key) : JsonNull.INSTANCE);
        }
        if (withAnswers) {
            paper.addProperty("score", str(grade(sitting), "score"));
        }
        JsonObject dto = new JsonObject();
        dto.addProperty("id", str(exam, "id"));
        dto.add("exam", examHead);
        dto.add("paper", paper);
        JsonObject detail = new JsonObject();
        detail.addProperty("id", str(sitting, "id"));
        detail.addProperty("entryExamDateTime", str(sitting, "entryExamDateTime"));
        detail.add("viewExamDTO", dto);
        return detail;
    }

    /**
     * Keeps the learner's answers from the posted paper; handed in, the sitting is finished (and
     * for a mock test it becomes a record of its history).
     */
    private static JsonElement saveAnswers(JsonObject body, boolean hand) throws Exception {
        JsonObject sitting = find("examUsers", "id", str(body, "id"));
        if (sitting == null || !mine(sitting)) {
            throw new Refused("no exam sitting " + str(body, "id"));
        }
        if (finished(sitting)) {
            throw new Refused("exam sitting " + str(body, "id") + " is handed in");
        }
        JsonObject answers = sitting.getAsJsonObject("answers");
        JsonObject dto = body.getAsJsonObject("viewExamDTO");
        JsonObject paper = dto == null ? null : dto.getAsJsonObject("paper");
        if (paper != null && paper.has("items")) {
            for (JsonObject q : questions(paper)) {
                String given = str(q, "stuAnswer");
                if (given != null && !given.isEmpty()) {
                    answers.addProperty(str(q, "id"), given);
                } else {
                    answers.remove(str(q, "id"));
                }
            }
        }
        if (hand) {
            LocalDateTime now = LocalDateTime.now();
            sitting.addProperty("submitType", str(body, "submitType"));
            sitting.addProperty("submitDateTime", now.format(TIME));
            String entered = str(sitting, "entryExamDateTime");
            long seconds = entered == null ? 0 : Duration.between(LocalDateTime.parse(entered, TIME), now).getSeconds();
            sitting.addProperty("examTime", String.valueOf(seconds));
        }
        return JsonNull.INSTANCE;
    }

    private static JsonObject answerSheet(String examUserId) throws Exception {
        JsonObject sitting = find("examUsers", "id", examUserId);
        if (sitting == null || !mine(sitting) || !finished(sitting)) {
            throw new Refused("no handed-in exam sitting " + examUserId);
        }
        return sheet(sitting, true);
    }

    // mock tests =================================================================================

    private static JsonObject mockTest(String categoryId) throws Exception {
        JsonObject mock = find("mockTests", "categoryId", categoryId);
        if (mock == null) {
            throw new Refused("no mock test for category " + categoryId);
        }
        JsonObject bean = new JsonObject();
        bean.addProperty("id", str(mock, "id"));
        bean.add("beginTime", mock.get("beginTime"));
        bean.add("endTime", mock.get("endTime"));
        bean.addProperty("passMark", str(mock, "passMark"));
        bean.addProperty("getIntegral", str(mock, "getIntegral"));
        bean.addProperty("effectiveTime", mock.get("examTimeMins").getAsLong() * 60);
        return bean;
    }

    private static JsonArray mockTestRecords(String examId) throws Exception {
        JsonObject mock = anyExam(examId);
        JsonArray list = new JsonArray();
        for (JsonElement e : array("examUsers")) {
            JsonObject o = e.getAsJsonObject();
            if (examId.equals(str(o, "examId")) && mine(o) && finished(o)) {
                JsonObject record = new JsonObject();
                record.addProperty("id", str(o, "id"));
                record.addProperty("submitDateTime", str(o, "submitDateTime"));
                record.addProperty("score", str(grade(o), "score"));
                record.addProperty("examTime", str(o, "examTime"));
                record.addProperty("passMark", str(mock, "passMark"));
                list.add(record);
            }
        }
        return list;
    }

    private static JsonElement deleteMockTestRecord(String id) throws Exception {
        JsonObject sitting = find("examUsers", "id", id);
        if (sitting == null || !mine(sitting) || find("mockTests", "id", str(sitting, "examId")) == null) {
            throw new Refused("no mock test record " + id);
        }
        array("examUsers").remove(sitting);
        return JsonNull.INSTANCE;
    }

    // practice ===================================================================================

    private static JsonObject type(int typeId) {
        JsonObject type = find("questionTypes", "id", String.valueOf(typeId));
        JsonObject copy = new JsonObject();
        copy.addProperty("id", String.valueOf(typeId));
        copy.addProperty("name", type == null ? null : str(type, "name"));
        return copy;
    }

    private static JsonObject record(String questionId) {
        for (JsonElement e : array("practise")) {
            JsonObject o = e.getAsJsonObject();
            if (questionId.equals(str(o, "testQuestionId")) && mine(o)) {
                return o;
            }
        }
        return null;
    }

    private static boolean mistake(String questionId) {
        JsonObject record = record(questionId);
        return record != null && record.has("isError") && record.get("isError").getAsBoolean();
    }

    /** A category's questions (of one type, or only the mistakes), each with the learner's last answer. */
    private static JsonArray practiceList(String categoryId, Integer typeId, boolean onlyMistakes) {
        JsonArray list = new JsonArray();
        for (JsonElement e : array("practice")) {
            JsonObject q = e.getAsJsonObject();
            int qType = q.get("typeId").getAsInt();
            if (!categoryId.equals(str(q, "categoryId")) || (typeId != null && typeId != qType)
                    || (onlyMistakes && !mistake(str(q, "id")))) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.addProperty("id", str(q, "id"));
            item.addProperty("typeId", qType);
            item.addProperty("content", str(q, "content"));
            item.addProperty("answer", str(q, "answer"));
            item.add("testType", type(qType));
            JsonObject record = record(str(q, "id"));
            if (record != null) {
                JsonObject practise = new JsonObject();
                practise.addProperty("answerLast", str(record, "answerLast"));
                practise.addProperty("rightLast", record.get("rightLast").getAsBoolean());
                practise.addProperty("errorNum", record.get("errorNum").getAsInt());
                practise.addProperty("isCurrent", record.has("isCurrent") && record.get("isCurrent").getAsBoolean());
                item.add("practise", practise);
            }
            list.add(item);
        }
        return list;
    }

    /** The question types of a category with their number of questions (or of mistakes). */
    private static JsonArray typeList(String categoryId, boolean mistakes) {
        JsonArray list = new JsonArray();
        for (JsonElement t : array("questionTypes")) {
            int typeId = t.getAsJsonObject().get("id").getAsInt();
            int num = practiceList(categoryId, typeId, mistakes).size();
            if (num == 0) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.addProperty("id", typeId);
            item.addProperty("name", str(t.getAsJsonObject(), "name"));
            item.addProperty("num", num);
            list.add(item);
        }
        return list;
    }

    /**
     * One practice answer: graded against the question's answer; a wrong one counts and goes to
     * the mistakes. The answered question becomes the current one of its category.
     */
    private static JsonElement practise(String previousId, JsonObject param) throws Exception {
        String questionId = str(param, "testQuestionId");
        JsonObject question = find("practice", "id", questionId);
        if (question == null) {
            throw new Refused("no question " + questionId);
        }
        String given = str(param, "answerLast");
        boolean right = given != null && sorted(given).equalsIgnoreCase(sorted(str(question, "answer")));
        if (previousId != null) {
            JsonObject previous = record(previousId);
            if (previous != null) {
                previous.addProperty("isCurrent", false);
            }
        }
        JsonObject record = record(questionId);
        if (record == null) {
            record = new JsonObject();
            record.addProperty("testQuestionId", questionId);
            record.addProperty("userId", user);
            record.addProperty("categoryId", str(question, "categoryId"));
            record.addProperty("errorNum", 0);
            record.addProperty("isError", false);
            array("practise").add(record);
        }
        record.addProperty("answerLast", given);
        record.addProperty("rightLast", right);
        record.addProperty("isCurrent", true);
        if (!right) {
            record.addProperty("errorNum", record.get("errorNum").getAsInt() + 1);
            record.addProperty("isError", true);
        }
        return JsonNull.INSTANCE;
    }

    private static JsonElement removeError(String categoryId, String questionId) throws Exception {
        JsonObject record = record(questionId);
        if (record == null || !categoryId.equals(str(record, "categoryId")) || !mistake(questionId)) {
            throw new Refused("no mistake " + questionId + " in " + categoryId);
        }
        record.addProperty("isError", false);
        return JsonNull.INSTANCE;
    }

    // resources ==================================================================================

    /** A group's id stands for its own categories too. */
    private static boolean inCategory(JsonObject resource, String categoryId) {
        String own = str(resource, "categoryId");
        if (categoryId.equals(own)) {
            return true;
        }
        JsonObject group = find("resourceCategories", "id", categoryId);
        if (group != null && group.has("childList")) {
            for (JsonElement child : group.getAsJsonArray("childList")) {
                if (own != null && own.equals(str(child.getAsJsonObject(), "id"))) {
                    return true;
                }
            }
        }
        return false;
    }

    private static String averageScore(JsonObject resource) {
        JsonObject scores = resource.getAsJsonObject("userScores");
        if (scores == null || scores.size() == 0) {
            return null;
        }
        double sum = 0;
        for (String user : scores.keySet()) {
            sum += scores.get(user).getAsInt();
        }
        return String.format(java.util.Locale.ROOT, "%.1f", sum / scores.size());
    }

    /**
     * One page of the resources (of a category, or whose title holds the searched text), newest,
     * most viewed or best scored first: {"records": [...], "total", "size", "pages"}.
     */
    private static JsonObject resourcePage(JsonObject query, String order) {
        String categoryId = str(query, "categoryId");
        String title = str(query, "courseTitle");
        java.util.List<JsonObject> found = new java.util.ArrayList<>();
        for (JsonElement e : array("resources")) {
            JsonObject resource = e.getAsJsonObject();
            if (categoryId != null && !inCategory(resource, categoryId)) {
                continue;
            }
            if (title != null && !str(resource, "title").contains(title)) {
                continue;
            }
            found.add(resource);
        }
        java.util.Comparator<JsonObject> comparator;
        if ("viewNum".equals(order)) {
            comparator = java.util.Comparator.comparingInt(o -> o.get("viewNum").getAsInt());
        } else if ("score".equals(order)) {
            comparator = java.util.Comparator.comparingDouble(o -> averageScore(o) == null ? 0 : Double.parseDouble(averageScore(o)));
        } else {
            comparator = java.util.Comparator.comparing(o -> str(o, "createDate"));
        }
        found.sort(comparator.reversed());
        int size = query.has("size") && query.get("size").getAsInt() > 0 ? query.get("size").getAsInt() : 10;
        int page = query.has("page") ? Math.max(1, query.get("page").getAsInt()) : 1;
        JsonArray records = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) {
            JsonObject resource = found.get(i);
            JsonObject item = new JsonObject();
            for (String key : Arrays.asList("id", "title", "author", "date", "thumbnail", "viewNum")) {
                item.add(key, resource.get(key));
            }
            item.addProperty("score", averageScore(resource));
            JsonObject scores = resource.getAsJsonObject("userScores");
            item.add("userScore", scores != null && scores.has(user) ? scores.get(user) : JsonNull.INSTANCE);
            records.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.add("records", records);
        answer.addProperty("total", found.size());
        answer.addProperty("size", size);
        answer.addProperty("pages", (found.size() + size - 1) / size);
        return answer;
    }

    /** The pages of a resource; each opening counts as a view. */
    private static JsonObject resourceDetail(String id) throws Exception {
        JsonObject resource = find("resources", "id", id);
        if (resource == null) {
            throw new Refused("no resource " + id);
        }
        resource.addProperty("viewNum", resource.get("viewNum").getAsInt() + 1);
        JsonArray images = new JsonArray();
        for (JsonElement path : resource.getAsJsonArray("images")) {
            JsonObject image = new JsonObject();
            image.add("url", path);
            images.add(image);
        }
        JsonObject detail = new JsonObject();
        detail.add("domImages", images);
        return detail;
    }

    /** The learner's score (1 to 5) of a resource, kept beside the others' for the average. */
    private static JsonElement scoreResource(String id, int score) throws Exception {
        JsonObject resource = find("resources", "id", id);
        if (resource == null) {
            throw new Refused("no resource " + id);
        }
        if (score < 1 || score > 5) {
            throw new Refused("score " + score + " is not 1 to 5");
        }
        if (!resource.has("userScores")) {
            resource.add("userScores", new JsonObject());
        }
        resource.getAsJsonObject("userScores").addProperty(user, score);
        return JsonNull.INSTANCE;
    }
}
