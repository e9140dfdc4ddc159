/*
 * The exams and races endpoints on the server stand-in. Those that the app calls through
 * ServiceManager (AppEnvConstants.baseUrl = http://host/open/) go through the start's /open/
 * handler (StartRoutes.open: sign and session checked, the session's user handed over):
 * - the race (v1/mobile_idx/mobileindex/...): the exercise projects (searched by name or id, the
 *   user's last one first, the collected ones marked; both kept when a project is opened), a
 *   project by id, its category tree; a category's practice questions counted and paged by kind
 *   (all, a type, or the user's wrong ones), where the user left each practice and the questions
 *   answered there (kept; those answered wrong go on the user's wrong ones), the user's collected
 *   and wrong questions (put on and taken off those lists, kept), its promote resources (searched by name), its exam, the user's results and the
 *   ranking (each user's best mark in the last week and month, the user's own place, the exams
 *   the user sat and passed, and the questions practised in the last week and month); the points a
 *   finished practice gives by its rule (kept, the user's points for the rule answered); the projects that
 *   train a skill (the new learn page's self-test room);
 * - the exams (v1/ems/exam/...): the user's exams by state, range and major, an exam by id, the check before
 *   entering it, the paper, a paper handed in part-way (its answers kept, and read back with the
 *   user's paper until it is handed in), and the handed-in result graded against the questions'
 *   right options and kept, so that the exam's state and the race's results and ranking read it
 *   back, and a handed-in paper's answers for its review;
 * - the guard's exams (ms/appExamNotice/..., ms/appMsg/...): the exam notices with the user's
 *   registration, a notice, registering for one (kept, and shown in the list and as a message),
 *   an employee's exams by batch and page, an exam, signing in to it (kept), the messages and a
 *   message read (kept as read).
 * And those called on AppEnvConstants.baseApi: the exam route switch, the exam notice that a paper
 * shows, and the time a user has left in an exam (counted from the first entry, kept).
 * Data: stubs/data/exams.json. What a user does is kept by this server instance.
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class ExamRoutes implements StubServer.Routes {

    private static final String RACE = "/v1/mobile_idx/mobileindex/";

    /** "userId|examId" -> when the user first entered the exam */
    private final Map<String, Long> entries = new HashMap<>();
    /** each user's last project opened, and the projects the user collected */
    private final Map<String, String> lastExercise = new HashMap<>();
    private final Map<String, Set<String>> collected = new HashMap<>();
    /** "userId|templateId" of each registration */
    private final Set<String> registrations = new HashSet<>();
    /** examId -> the employee who signed in, and where */
    private final Map<String, String> signins = new LinkedHashMap<>();
    /** exam results handed in, graded */
    private final List<JsonObject> submitted = new ArrayList<>();
    /** resultId -> the answers handed in with that result, by question */
    private final Map<String, Map<String, String>> submittedAnswers = new HashMap<>();
    /** "userId|examId" -> the details of a paper handed in part-way, by question, until it is handed in */
    private final Map<String, Map<String, JsonObject>> temporary = new HashMap<>();
    /** messages made here (a registration), after those of the data */
    private final List<JsonObject> newMessages = new ArrayList<>();
    private final Set<String> readMessages = new HashSet<>();
    /** "userId|categoryId|source" -> the user's place in that practice */
    private final Map<String, Integer> practicePlaces = new HashMap<>();
    /** "userId|categoryId|source" -> the questions the user answered there, with the answers */
    private final Map<String, Map<String, String>> practiceAnswers = new HashMap<>();
    /** "userId|categoryId|COLLECTION or ERROR" -> the questions the user added to that list, or took off it */
    private final Map<String, Set<String>> listed = new HashMap<>();
    private final Map<String, Set<String>> unlisted = new HashMap<>();
    /** "userId|ruleName" -> the points the user was given by that rule */
    private final Map<String, Integer> points = new HashMap<>();

    @Override
    public void register(StubServer server) {
        server.route("/examRoute/getRouteSwtich", r -> routeSwitch());
        server.route("/examRoute/getExamNotice", r -> examNotice());
        StartRoutes.open(server, RACE + "listExerciseBySearch", (r, user) -> projects(r.value("search"), str(user, "userId")));
        open(server, RACE + "listExerciseById", r -> project(r.required("id")));
        open(server, RACE + "getCategoryById", r -> category(r.required("exerciseId")));
        StartRoutes.open(server, RACE + "collectionExerciseAndLastExercise",
                (r, user) -> collect(str(user, "userId"), r.value("lastExercise"), r.value("openExerciseProjectList")));
        StartRoutes.open(server, RACE + "getExamResultByCategoryId", (r, user) -> history(r.required("categoryId"), str(user, "userId")));
        open(server, "/v1/ems/exam/submitExamResult", r -> submit(r.required("examResult")));
        StartRoutes.open(server, "/v1/ems/exam/temporaryExam", (r, user) -> keep(r.required("examResult"), str(user, "userId")));
        StartRoutes.open(server, "/v1/ems/exam/getExamPaperItems",
                (r, user) -> paperItems(r.required("examId").replace("-des", ""), str(user, "userId")));
        StartRoutes.open(server, "/v1/ems/exam/getExamById", (r, user) -> examById(r.required("examId"), str(user, "userId")));
        StartRoutes.open(server, "/v1/ems/exam/validateExam", (r, user) -> validate(r.required("examId"), str(user, "userId")));
        server.route("/emsInfoApi/queryEmsData", r -> timeLeft(r.json()));
        StartRoutes.open(server, "/v1/ems/exam/searchExamForApp",
                (r, user) -> searchExams(str(user, "userId"), r.value("openPage"), r.value("openExamInfo")));
        StartRoutes.open(server, RACE + "getItemInfoByCategoryId",
                (r, user) -> itemInfo(r.required("categoryId"), r.value("type"), str(user, "userId")));
        StartRoutes.open(server, RACE + "getExamItemByCategoryIdAndType", (r, user) -> practiceItems(r.required("categoryId").replace("-des", ""),
                r.value("type"), number(r, "pageNo", 1), number(r, "pageSize", 100), str(user, "userId")));
        StartRoutes.open(server, RACE + "saveExamItemAndUserRel", (r, user) -> savePractice(str(user, "userId"),
                r.required("categoryId"), r.value("source"), number(r, "current", 0), r.value("examItemList")));
        open(server, RACE + "getExerciseEsoterica", r -> esoterica(r.required("categoryId"), r.value("search")));
        open(server, RACE + "getExamByCategoryId", r -> raceExam(r.required("categoryId")));
        StartRoutes.open(server, "/v1/ems/exam/getExamAnswer", (r, user) -> answers(r.required("examId"), null, str(user, "userId")));
        StartRoutes.open(server, "/v1/ems/exam/getExamAnswerHistory",
                (r, user) -> answers(r.required("examId"), r.required("resultId"), str(user, "userId")));
        StartRoutes.open(server, RACE + "saveExerciseErrorList",
                (r, user) -> list(str(user, "userId"), r.required("categoryId"), r.required("type"), r.required("itemIdList"), true));
        StartRoutes.open(server, RACE + "deleteCollection",
                (r, user) -> list(str(user, "userId"), r.required("categoryId"), r.required("type"), "[\"" + r.required("itemId") + "\"]", false));
        // the new learn page's self-test room: the projects that train a skill
        open(server, "/v1/slm/slminfo/pageExerciseProjectDataForSlm", r -> skillProjects(r.required("infoId"), r.value("linkType"), r.value("page")));
        StartRoutes.open(server, RACE + "getExamRank", (r, user) -> rank(r.required("categoryById"), str(user, "userId")));
        StartRoutes.open(server, RACE + "setExerciseIntegralByRuleName",
                (r, user) -> integral(str(user, "userId"), r.required("ruleName")));

        open(server, "/ms/appExamNotice/queryNoticePage",
                r -> notices(r.required("userId"), number(r, "page", 1), number(r, "limit", 20)));
        open(server, "/ms/appExamNotice/findNoticeTemplateById", r -> notice(r.required("templateId")));
        open(server, "/ms/appMsg/register", r -> registerNotice(r.required("employeeId"), r.required("templateId")));
        open(server, "/ms/appExamNotice/findUserExamInfoList",
                r -> exams(r.required("employeeCode"), r.value("batchNumber"), number(r, "page", 1), number(r, "limit", 20)));
        open(server, "/ms/appExamNotice/findUserExamInfoById", r -> exam(r.required("examId"), r.value("employeeCode")));
        open(server, "/ms/appMsg/signin", r -> signin(r.required("examId"), r.required("employeeId"), r.value("signinAddr")));
        open(server, "/ms/appMsg/queryMsgPage",
                r -> messages(r.required("employeeId"), number(r, "page", 1), number(r, "size", 20)));
        open(server, "/ms/appMsg/viewMsg", r -> viewMessage(r.required("msgId"), r.required("employeeId")));
    }

    /** An /open/ API through the start's handler (sign and session checked). */
    private static void open(StubServer server, String api, StubServer.Handler handler) {
        StartRoutes.open(server, api, (r, user) -> handler.handle(r));
    }

    private static JsonObject data() {
        return StubServer.data("exams");
    }



    private static int number(StubServer.Request r, String name, int otherwise) {
        String value = r.value(name);
        return value == null || value.isEmpty() ? otherwise : Integer.parseInt(value);
    }

    private static String str(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : "";
    }

    /**
     * The race's exercise projects: all, or those whose name holds the search or whose id it is;
     * each marked as the user kept it (collected) and the user's last one first.
     */
    private JsonArray projects(String search, String userId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : data().getAsJsonArray("exerciseProjects")) {
            JsonObject project = e.getAsJsonObject().deepCopy();
            if (search == null || search.isEmpty() || str(project, "exerciseName").contains(search)
                    || search.equals(str(project, "exerciseId"))) {
                project.addProperty("shouCang", collected.getOrDefault(userId, new HashSet<>()).contains(str(project, "exerciseId")));
                found.add(str(project, "exerciseId").equals(lastExercise.get(userId)) ? 0 : found.size(), project);
            }
        }
        JsonArray result = new JsonArray();
        found.forEach(result::add);
        return result;
    }

    /**
     * The projects linked to a skill (their skillIds), one page ({pageNo, pageSize}); a link type
     * "RACE-" followed by words keeps those whose name holds them.
     */
    private static JsonObject skillProjects(String infoId, String linkType, String pageJson) {
        String words = linkType != null && linkType.startsWith("RACE-") ? linkType.substring(5) : "";
        JsonArray found = new JsonArray();
        for (JsonElement e : data().getAsJsonArray("exerciseProjects")) {
            JsonObject project = e.getAsJsonObject();
            if (project.has("skillIds") && project.getAsJsonArray("skillIds").contains(new com.google.gson.JsonPrimitive(infoId))
                    && str(project, "exerciseName").contains(words)) {
                found.add(project.deepCopy());
            }
        }
        JsonObject page = pageJson == null || pageJson.isEmpty() ? new JsonObject() : JsonParser.parseString(pageJson).getAsJsonObject();
        return StartRoutes.page(page, found, new JsonObject());
    }

    /** A project by id; one that is not in the data comes back without an id (not the user's). */
    private static JsonObject project(String exerciseId) {
        for (JsonElement e : data().getAsJsonArray("exerciseProjects")) {
            if (exerciseId.equals(str(e.getAsJsonObject(), "exerciseId"))) {
                return e.getAsJsonObject().deepCopy();
            }
        }
        return new JsonObject();
    }

    /** A project's category tree (its root; the children are the categories shown). */
    private static JsonObject category(String exerciseId) throws StubServer.HttpError {
        JsonObject categories = data().getAsJsonObject("categories");
        if (!categories.has(exerciseId)) {
            throw new StubServer.HttpError(404, "no categories for " + exerciseId);
        }
        return categories.getAsJsonObject(exerciseId).deepCopy();
    }

    /** Keeps the user's last project and which projects of the list the user collected. */
    private String collect(String userId, String last, String projectList) {
        if (last != null && !last.isEmpty()) {
            lastExercise.put(userId, last);
        }
        if (projectList != null && !projectList.isEmpty()) {
            Set<String> kept = new HashSet<>();
            for (JsonElement e : JsonParser.parseString(projectList).getAsJsonArray()) {
                if (e.getAsJsonObject().has("shouCang") && e.getAsJsonObject().get("shouCang").getAsBoolean()) {
                    kept.add(str(e.getAsJsonObject(), "exerciseId"));
                }
            }
            collected.put(userId, kept);
        }
        return "SUCCESS";
    }

    private JsonArray results(String categoryId) {
        JsonArray result = new JsonArray();
        for (JsonElement e : data().getAsJsonArray("examResults")) {
            if (categoryId.equals(str(e.getAsJsonObject(), "categoryId"))) {
                result.add(e.deepCopy());
            }
        }
        for (JsonObject e : submitted) {
            if (categoryId.equals(str(e, "categoryId"))) {
                result.add(e.deepCopy());
            }
        }
        return result;
    }

    /**
     * The user's results of a category, the best mark first (the app's 我的成绩 reads the first as
     * the highest score), then the newest, each with its mark out of the exam's total,
     * whether it passed (the exam's pass rate) and when it was handed in.
     */
    private JsonArray history(String categoryId, String userId) {
        JsonObject exam = data().getAsJsonObject("raceExams").has(categoryId)
                ? data().getAsJsonObject("raceExams").getAsJsonObject(categoryId) : new JsonObject();
        double total = exam.has("totalMark") ? exam.get("totalMark").getAsDouble() : 100;
        double passRate = exam.has("passRate") ? exam.get("passRate").getAsDouble() / 100 : 0.6;
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement e : results(categoryId)) {
            JsonObject result = e.getAsJsonObject();
            if (userId.equals(str(result, "userId"))) {
                double mark = result.get("objectiveScore").getAsDouble();
                result.addProperty("mark", mark);
                result.addProperty("totalScore", total);
                result.addProperty("pass", mark >= passRate * total);
                result.addProperty("paperId", str(exam, "paperId"));
                result.addProperty("submitTime", System.currentTimeMillis() - result.get("daysAgo").getAsLong() * 86400000L);
                mine.add(result);
            }
        }
        mine.sort((a, b) -> a.get("mark").getAsDouble() != b.get("mark").getAsDouble()
                ? Double.compare(b.get("mark").getAsDouble(), a.get("mark").getAsDouble())
                : Long.compare(b.get("submitTime").getAsLong(), a.get("submitTime").getAsLong()));
        JsonArray answer = new JsonArray();
        mine.forEach(answer::add);
        return answer;
    }

    /**
     * Keeps where the user left a practice (source: ALL, a question type...) and the questions
     * answered there with their answers; the practice's counts and pages read them back. A question
     * answered wrong (itemPass false) goes on the user's wrong ones of the category.
     */
    private JsonObject savePractice(String userId, String categoryId, String source, int current, String itemsJson) {
        String key = userId + "|" + categoryId + "|" + (source == null ? "ALL" : source);
        practicePlaces.put(key, current);
        Map<String, String> answered = practiceAnswers.computeIfAbsent(key, k -> new LinkedHashMap<>());
        if (itemsJson != null && !itemsJson.isEmpty()) {
            String errors = userId + "|" + categoryId + "|ERROR";
            for (JsonElement e : JsonParser.parseString(itemsJson).getAsJsonArray()) {
                JsonObject item = e.getAsJsonObject();
                answered.put(str(item, "itemId"), str(item, "userAnswer"));
                if (item.has("itemPass") && !item.get("itemPass").getAsBoolean()) {
                    listed.computeIfAbsent(errors, k -> new HashSet<>()).add(str(item, "itemId"));
                    unlisted.getOrDefault(errors, new HashSet<>()).remove(str(item, "itemId"));
                }
            }
        }
        // no body: the app reads the answer as Void
        return null;
    }

    /**
     * The user's questions of a category on a list: COLLECTION (those the user collected) or ERROR
     * (the data's wrong ones and those the app saved as wrong, less those the user took off).
     */
    private Set<String> listed(String userId, String categoryId, String list) {
        String key = userId + "|" + categoryId + "|" + list;
        Set<String> items = new java.util.LinkedHashSet<>();
        if ("ERROR".equals(list) && data().getAsJsonObject("practiceErrors").has(categoryId)) {
            data().getAsJsonObject("practiceErrors").getAsJsonArray(categoryId).forEach(e -> items.add(e.getAsString()));
        }
        items.addAll(listed.getOrDefault(key, new HashSet<>()));
        items.removeAll(unlisted.getOrDefault(key, new HashSet<>()));
        return items;
    }

    /**
     * Gives the user the data's points of a rule (a practice finished: the whole bank, or a special
     * practice) and answers the user's points for that rule.
     */
    private String integral(String userId, String ruleName) throws StartRoutes.OpenError {
        JsonObject rules = data().getAsJsonObject("integralRules");
        if (!rules.has(ruleName)) {
            throw new StartRoutes.OpenError("race.integral.rule", "积分规则不存在");
        }
        return String.valueOf(points.merge(userId + "|" + ruleName, rules.get(ruleName).getAsInt(), Integer::sum));
    }

    /** Puts questions (a JSON list of ids) on the user's list of a category (COLLECTION or ERROR), or takes them off. */
    private JsonObject list(String userId, String categoryId, String list, String itemIds, boolean add) throws StubServer.HttpError {
        if (!"COLLECTION".equals(list) && !"ERROR".equals(list)) {
            throw new StubServer.HttpError(400, "no list " + list);
        }
        String key = userId + "|" + categoryId + "|" + list;
        for (JsonElement e : JsonParser.parseString(itemIds).getAsJsonArray()) {
            (add ? listed : unlisted).computeIfAbsent(key, k -> new HashSet<>()).add(e.getAsString());
            (add ? unlisted : listed).getOrDefault(key, new HashSet<>()).remove(e.getAsString());
        }
        // no body: the app reads the answer as Void
        return null;
    }

    /** The practice questions of a category counted by kind, with their question bases and the user's places. */
    private JsonObject itemInfo(String categoryId, String type, String userId) {
        JsonObject items = data().getAsJsonObject("practiceItems");
        Set<String> only = "ERROR".equals(type) || "COLLECTION".equals(type) ? listed(userId, categoryId, type) : null;
        long single = 0, multiple = 0, judgment = 0;
        JsonArray bases = new JsonArray();
        if (items.has(categoryId)) {
            for (JsonElement e : items.getAsJsonArray(categoryId)) {
                JsonObject item = e.getAsJsonObject();
                if (only != null && !only.contains(str(item, "itemId"))) {
                    continue;
                }
                String kind = str(item, "itemType");
                single += "SINGLE".equals(kind) ? 1 : 0;
                multiple += "MULTIPLE".equals(kind) ? 1 : 0;
                judgment += "JUDGMENT".equals(kind) ? 1 : 0;
                if (!bases.contains(item.get("baseId"))) {
                    bases.add(item.get("baseId"));
                }
            }
        }
        JsonObject info = new JsonObject();
        info.addProperty("itemCount", single + multiple + judgment);
        info.addProperty("singleCount", single);
        info.addProperty("multipleCount", multiple);
        info.addProperty("judgmentCount", judgment);
        info.add("baseIdList", bases);
        String[][] places = {{"current", "finishCount", type == null ? "ALL" : type}, {"singleCurrent", "singleFinishCount", "SINGLE"},
                {"multipleCurrent", "multipleFinishCount", "MULTIPLE"}, {"judgmentCurrent", "judgmentFinishCount", "JUDGMENT"}};
        for (String[] place : places) {
            String key = userId + "|" + categoryId + "|" + place[2];
            info.addProperty(place[0], (long) practicePlaces.getOrDefault(key, 0));
            info.addProperty(place[1], (long) practiceAnswers.getOrDefault(key, new HashMap<>()).size());
        }
        return info;
    }

    /**
     * A page of a category's practice questions of a kind: ALL, a question type (SINGLE...), or
     * the user's wrong ones (ERROR, ERROR_SINGLE...).
     */
    private JsonArray practiceItems(String categoryId, String type, int page, int size, String userId) {
        JsonObject items = data().getAsJsonObject("practiceItems");
        String kind = type == null ? "ALL" : type;
        boolean wrong = kind.startsWith("ERROR");
        boolean kept = "COLLECTION".equals(kind);
        Set<String> only = wrong || kept ? listed(userId, categoryId, wrong ? "ERROR" : "COLLECTION") : null;
        Set<String> collected = listed(userId, categoryId, "COLLECTION");
        kind = wrong ? kind.replaceFirst("ERROR_?", "") : kept ? "ALL" : kind;
        List<JsonObject> found = new ArrayList<>();
        if (items.has(categoryId)) {
            for (JsonElement e : items.getAsJsonArray(categoryId)) {
                JsonObject item = e.getAsJsonObject();
                if ((only == null || only.contains(str(item, "itemId")))
                        && (kind.isEmpty() || "ALL".equals(kind) || kind.equals(str(item, "itemType")))) {
                    found.add(item);
                }
            }
        }
        JsonArray answer = new JsonArray();
        for (int i = (page - 1) * size; i < found.size() && i < page * size; i++) {
            JsonObject item = found.get(i).deepCopy();
            // the user's state of the question: answered in this practice (with the answer kept), collected
            String answered = practiceAnswers.getOrDefault(userId + "|" + categoryId + "|" + (type == null ? "ALL" : type),
                    new HashMap<>()).get(str(item, "itemId"));
            item.addProperty("isDone", answered != null);
            if (answered != null) {
                item.addProperty("userAnswer", answered);
            }
            item.addProperty("shouCang", collected.contains(str(item, "itemId")));
            answer.add(sealed(item, PRACTICE_KEYS));
        }
        return answer;
    }

    /**
     * The keys with which the app opens the questions' texts (outer, inner) on each path: the
     * race's practice (ExerciseUtil.getExamItemLists), the race's exam paper, the other exams'
     * paper (their names differ in the code, so each path gets its own). The server seals each text twice:
     * DES/ECB/PKCS5 (the key's first 8 bytes, zero-padded), Base64, inner key first.
     */
    private static final String[] PRACTICE_KEYS = {"YOUR_DES_KEY_1", "YOUR_DES_KEY_2"};
    /** the race's exam paper (RaceSimulatedModel) */
    private static final String[] EXAM_KEYS = {"OUTER_DES_KEY", "INNER_DES_KEY"};
    /** the other exams' paper (app.exam.ExamPaperModel) */
    private static final String[] PAPER_KEYS = {"YOUR_DES_KEY_A", "YOUR_DES_KEY_B"};

    private static String des(String text, String key) {
        try {
            byte[] keyBytes = java.util.Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 8);
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(keyBytes)));
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A question with its text and its options' texts sealed with the keys (outer, inner). */
    private static JsonObject sealed(JsonObject item, String[] keys) {
        if (item.has("itemName")) {
            item.addProperty("itemName", des(des(str(item, "itemName"), keys[1]), keys[0]));
        }
        if (item.has("itemOptions")) {
            for (JsonElement option : item.getAsJsonArray("itemOptions")) {
                JsonObject o = option.getAsJsonObject();
                o.addProperty("content", des(des(str(o, "content"), keys[1]), keys[0]));
            }
        }
        return item;
    }

    /** {code, message, data}: the form of the exam route's answers. */
    private static JsonObject routeSwitch() {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", "0");
        answer.addProperty("message", "");
        answer.add("data", data().getAsJsonObject("examRoute").deepCopy());
        return answer;
    }

    /** {code, message, data: {examNotice}}: the notice that a paper shows when it opens. */
    private static JsonObject examNotice() {
        JsonObject notice = new JsonObject();
        notice.add("examNotice", data().get("examNotice"));
        JsonObject answer = new JsonObject();
        answer.addProperty("code", "0");
        answer.addProperty("message", "");
        answer.add("data", notice);
        return answer;
    }

    /** The paper of a result handed in (its paperId, of its exam), or null. */
    private static JsonObject paperOf(JsonObject result) {
        JsonObject paper = data().getAsJsonObject("papers").has(str(result, "paperId"))
                ? data().getAsJsonObject("papers").getAsJsonObject(str(result, "paperId")) : null;
        return paper == null || !str(paper, "examId").equals(str(result, "examId")) ? null : paper;
    }

    /**
     * Keeps a paper handed in part-way (as the user leaves it, and as it goes): each question's
     * detail as the paper sent it (the answer chosen...), which the user's paper carries until it
     * is handed in.
     */
    private JsonObject keep(String examResultJson, String userId) {
        JsonObject result = JsonParser.parseString(examResultJson).getAsJsonObject();
        boolean found = paperOf(result) != null;
        JsonObject answer = new JsonObject();
        answer.addProperty("success", found);
        answer.addProperty("message", found ? "" : "试卷不存在");
        if (found) {
            Map<String, JsonObject> details = new HashMap<>();
            if (result.has("resultDetail") && result.get("resultDetail").isJsonArray()) {
                for (JsonElement e : result.getAsJsonArray("resultDetail")) {
                    details.put(str(e.getAsJsonObject(), "itemId"), e.getAsJsonObject());
                }
            }
            temporary.put(userId + "|" + str(result, "examId"), details);
        }
        return answer;
    }

    /**
     * Grades a handed-in result: each item answered as the paper's answer (letters in any order)
     * gets its score. The result is kept, as a result of the paper's category, done now.
     */
    private JsonObject submit(String examResultJson) {
        JsonObject result = JsonParser.parseString(examResultJson).getAsJsonObject();
        JsonObject answer = new JsonObject();
        JsonObject paper = paperOf(result);
        if (paper == null) {
            answer.addProperty("success", false);
            answer.addProperty("message", "试卷不存在");
            return answer;
        }
        temporary.remove(str(result, "userId") + "|" + str(result, "examId"));
        Map<String, String> given = new LinkedHashMap<>();
        if (result.has("resultDetail") && result.get("resultDetail").isJsonArray()) {
            for (JsonElement e : result.getAsJsonArray("resultDetail")) {
                given.put(str(e.getAsJsonObject(), "itemId"), str(e.getAsJsonObject(), "itemUserAnswer"));
            }
        }
        double score = 0;
        for (JsonElement e : paper.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject();
            if (rightAnswer(question(str(item, "itemId"))).equals(sorted(given.getOrDefault(str(item, "itemId"), "")))) {
                score += item.get("score").getAsDouble();
            }
        }
        boolean pass = score >= paper.get("passScore").getAsDouble();
        JsonObject kept = new JsonObject();
        kept.addProperty("categoryId", str(paper, "categoryId"));
        kept.addProperty("resultId", "s" + (submitted.size() + 1));
        kept.addProperty("examId", str(result, "examId"));
        kept.addProperty("examTime", result.has("examTime") ? result.get("examTime").getAsInt() : 0);
        kept.addProperty("objectiveScore", score);
        kept.addProperty("userId", str(result, "userId"));
        kept.addProperty("daysAgo", 0);
        submitted.add(kept);
        submittedAnswers.put(str(kept, "resultId"), given);
        answer.addProperty("success", true);
        answer.addProperty("message", String.valueOf(score));
        answer.addProperty("status", pass ? "PASS" : "NOT_PASS");
        return answer;
    }

    /** An answer as a set: the option ids (comma separated) in order. */
    private static String sorted(String answer) {
        String[] parts = answer.split(",");
        java.util.Arrays.sort(parts);
        return String.join(",", parts);
    }

    /** A question's right answer as the app sends it: its right options' ids, or true/false. */
    private static String rightAnswer(JsonObject question) {
        if (question.has("itemOptions")) {
            List<String> right = new ArrayList<>();
            for (JsonElement e : question.getAsJsonArray("itemOptions")) {
                if (e.getAsJsonObject().get("isCorrect").getAsBoolean()) {
                    right.add(str(e.getAsJsonObject(), "itemOptionId"));
                }
            }
            return sorted(String.join(",", right));
        }
        return "1".equals(str(question, "correctAnswer")) ? "true" : "false";
    }

    /** A question of the data (the practice questions of every category hold them). */
    private static JsonObject question(String itemId) {
        for (Map.Entry<String, JsonElement> category : data().getAsJsonObject("practiceItems").entrySet()) {
            for (JsonElement e : category.getValue().getAsJsonArray()) {
                if (itemId.equals(str(e.getAsJsonObject(), "itemId"))) {
                    return e.getAsJsonObject();
                }
            }
        }
        return new JsonObject();
    }

    /**
     * The paper of an exam: each question (sealed as the race's exam opens it) with its score, and
     * the user's detail of it where the user handed the paper in part-way.
     */
    private JsonArray paperItems(String examId, String userId) throws StubServer.HttpError {
        Map<String, JsonObject> kept = temporary.getOrDefault(userId + "|" + examId, new HashMap<>());
        for (Map.Entry<String, JsonElement> entry : data().getAsJsonObject("papers").entrySet()) {
            JsonObject paper = entry.getValue().getAsJsonObject();
            if (examId.equals(str(paper, "examId"))) {
                JsonArray items = new JsonArray();
                int order = 0;
                for (JsonElement e : paper.getAsJsonArray("items")) {
                    JsonObject rel = new JsonObject();
                    rel.addProperty("paperId", entry.getKey());
                    rel.addProperty("itemId", str(e.getAsJsonObject(), "itemId"));
                    rel.addProperty("score", e.getAsJsonObject().get("score").getAsDouble());
                    rel.addProperty("showOrder", ++order);
                    JsonObject item = question(str(e.getAsJsonObject(), "itemId")).deepCopy();
                    item.addProperty("score", e.getAsJsonObject().get("score").getAsDouble());
                    rel.add("openExamItem", sealed(item, data().getAsJsonObject("raceExams").entrySet().stream()
                            .anyMatch(race -> examId.equals(str(race.getValue().getAsJsonObject(), "examId"))) ? EXAM_KEYS : PAPER_KEYS));
                    if (kept.containsKey(str(rel, "itemId"))) {
                        rel.add("resultDetail", kept.get(str(rel, "itemId")).deepCopy());
                    }
                    items.add(rel);
                }
                return items;
            }
        }
        throw new StubServer.HttpError(404, "no paper for " + examId);
    }

    /**
     * A handed-in paper: the exam's questions (open, as the grade screen reads them) each with the
     * user's answer of that result (or of the user's last one for the exam), its mark and whether
     * it was right. A result of the data handed in nothing, so its questions come unanswered.
     */
    private JsonArray answers(String examId, String resultId, String userId) throws StubServer.HttpError {
        JsonObject result = null;
        for (JsonElement e : results(examCategory(examId))) {
            JsonObject r = e.getAsJsonObject();
            if (resultId == null ? userId.equals(str(r, "userId")) && examId.equals(str(r, "examId")) : resultId.equals(str(r, "resultId"))) {
                result = r;
            }
        }
        if (result == null) {
            throw new StubServer.HttpError(404, "no result for " + examId);
        }
        Map<String, String> given = submittedAnswers.getOrDefault(str(result, "resultId"), new HashMap<>());
        for (Map.Entry<String, JsonElement> entry : data().getAsJsonObject("papers").entrySet()) {
            JsonObject paper = entry.getValue().getAsJsonObject();
            if (examId.equals(str(paper, "examId"))) {
                JsonArray items = new JsonArray();
                for (JsonElement e : paper.getAsJsonArray("items")) {
                    String itemId = str(e.getAsJsonObject(), "itemId");
                    double score = e.getAsJsonObject().get("score").getAsDouble();
                    JsonObject question = question(itemId);
                    boolean right = given.containsKey(itemId) && rightAnswer(question).equals(sorted(given.get(itemId)));
                    JsonObject detail = new JsonObject();
                    detail.addProperty("itemId", itemId);
                    if (given.containsKey(itemId)) {
                        detail.addProperty("itemUserAnswer", given.get(itemId));
                    }
                    detail.addProperty("itemScore", right ? score : 0);
                    detail.addProperty("rightAnswer", right);
                    JsonObject rel = new JsonObject();
                    rel.addProperty("paperId", entry.getKey());
                    rel.addProperty("itemId", itemId);
                    rel.addProperty("score", score);
                    rel.add("openExamItem", question.deepCopy());
                    rel.add("resultDetail", detail);
                    items.add(rel);
                }
                return items;
            }
        }
        throw new StubServer.HttpError(404, "no paper for " + examId);
    }

    /** The category whose exam (race exam or paper) this is. */
    private static String examCategory(String examId) {
        for (Map.Entry<String, JsonElement> e : data().getAsJsonObject("papers").entrySet()) {
            if (examId.equals(str(e.getValue().getAsJsonObject(), "examId"))) {
                return str(e.getValue().getAsJsonObject(), "categoryId");
            }
        }
        return "";
    }

    /** An exam by its id: a race's, or one of the user's exams with its state for the user. */
    private JsonObject examById(String examId, String userId) throws StubServer.HttpError {
        for (Map.Entry<String, JsonElement> entry : data().getAsJsonObject("raceExams").entrySet()) {
            if (examId.equals(str(entry.getValue().getAsJsonObject(), "examId"))) {
                return entry.getValue().getAsJsonObject().deepCopy();
            }
        }
        for (JsonElement e : data().getAsJsonArray("emsExams")) {
            if (examId.equals(str(e.getAsJsonObject(), "examId"))) {
                return userExam(e.getAsJsonObject(), userId);
            }
        }
        throw new StubServer.HttpError(404, "no exam " + examId);
    }

    /**
     * An exam as the user sees it: open (enterExam) until the user hands a paper in, then judged
     * (FINISH) with the best mark, passed or not.
     */
    private JsonObject userExam(JsonObject exam, String userId) {
        JsonObject copy = exam.deepCopy();
        copy.remove("users");
        Double best = null;
        for (JsonObject result : submitted) {
            if (str(exam, "examId").equals(str(result, "examId")) && userId.equals(str(result, "userId"))) {
                double mark = result.get("objectiveScore").getAsDouble();
                best = best == null ? mark : Math.max(best, mark);
            }
        }
        if (best == null) {
            copy.addProperty("status", "enterExam");
            copy.addProperty("type", "not");
        } else {
            copy.addProperty("status", best >= exam.get("passRate").getAsDouble() / 100 * exam.get("totalMark").getAsDouble() ? "pass" : "notPass");
            copy.addProperty("type", "has");
            copy.addProperty("judgeFlag", "FINISH");
            copy.addProperty("doubleMark", best);
        }
        return copy;
    }

    /** An exam may be started while it is one of the user's and the user has not handed it in. */
    private JsonObject validate(String examId, String userId) {
        JsonObject answer = new JsonObject();
        for (JsonElement e : data().getAsJsonArray("emsExams")) {
            JsonObject exam = e.getAsJsonObject();
            if (examId.equals(str(exam, "examId")) && exam.getAsJsonArray("users").contains(new com.google.gson.JsonPrimitive(userId))) {
                boolean open = "not".equals(str(userExam(exam, userId), "type"));
                answer.addProperty("success", open);
                answer.addProperty("message", open ? "" : "考试已提交");
                return answer;
            }
        }
        answer.addProperty("success", false);
        answer.addProperty("message", "考试不存在");
        return answer;
    }

    /**
     * The time the user has left in an exam, "H:M:S": its duration, counted from the user's
     * first entry (kept).
     */
    private JsonObject timeLeft(JsonObject query) throws StubServer.HttpError {
        String examId = str(query, "examId");
        JsonObject answer = new JsonObject();
        for (JsonElement e : data().getAsJsonArray("emsExams")) {
            JsonObject exam = e.getAsJsonObject();
            if (examId.equals(str(exam, "examId"))) {
                long entered = entries.computeIfAbsent(str(query, "userId") + "|" + examId, k -> System.currentTimeMillis());
                long left = Math.max(0, exam.get("examDuration").getAsLong() * 60 - (System.currentTimeMillis() - entered) / 1000);
                answer.addProperty("code", "200");
                answer.addProperty("data", String.format("%02d:%02d:%02d", left / 3600, left / 60 % 60, left % 60));
                return answer;
            }
        }
        answer.addProperty("code", "404");
        answer.addProperty("msg", "考试不存在");
        return answer;
    }

    /**
     * A page of the user's exams: not finished ("not") or finished ("has"), those whose name holds
     * the keyword and that match the range (its code: All, or the exam's scope COMPANY or ORGANIZE)
     * and the major's code asked for.
     */
    private JsonObject searchExams(String userId, String pageJson, String conditionJson) {
        JsonObject page = pageJson == null ? new JsonObject() : JsonParser.parseString(pageJson).getAsJsonObject();
        JsonObject condition = conditionJson == null ? new JsonObject() : JsonParser.parseString(conditionJson).getAsJsonObject();
        String scope = str(condition, "companyName");
        String major = str(condition, "major");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : data().getAsJsonArray("emsExams")) {
            JsonObject exam = e.getAsJsonObject();
            JsonObject mine = userExam(exam, userId);
            if (exam.getAsJsonArray("users").contains(new com.google.gson.JsonPrimitive(userId))
                    && (str(condition, "type").isEmpty() || str(condition, "type").equals(str(mine, "type")))
                    && str(mine, "examName").contains(str(condition, "examName"))
                    && (scope.isEmpty() || "All".equals(scope) || scope.equals(str(exam, "scope")))
                    && (major.isEmpty() || major.equals(str(exam, "majorCode")))) {
                found.add(mine);
            }
        }
        int pageNo = page.has("pageNo") ? page.get("pageNo").getAsInt() : 1;
        int pageSize = page.has("pageSize") ? page.get("pageSize").getAsInt() : 10;
        JsonArray rows = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i < found.size() && i < pageNo * pageSize; i++) {
            rows.add(found.get(i));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("pageNo", pageNo);
        answer.addProperty("pageSize", pageSize);
        answer.addProperty("total", found.size());
        answer.addProperty("hasNext", pageNo * pageSize < found.size());
        answer.add("rows", rows);
        return answer;
    }

    /**
     * A category's promote resources (courses, micro courses, subjects, knowledge points), those
     * whose title or name holds the search.
     */
    private static JsonObject esoterica(String categoryId, String search) {
        JsonObject answer = new JsonObject();
        answer.addProperty("categoryId", categoryId);
        JsonObject all = data().getAsJsonObject("esoterica").has(categoryId)
                ? data().getAsJsonObject("esoterica").getAsJsonObject(categoryId) : new JsonObject();
        for (Map.Entry<String, JsonElement> list : all.entrySet()) {
            JsonArray found = new JsonArray();
            for (JsonElement e : list.getValue().getAsJsonArray()) {
                JsonObject o = e.getAsJsonObject();
                String name = str(o, "courseTitle") + str(o, "knowledgeName") + str(o, "subjectName");
                if (search == null || search.isEmpty() || name.contains(search)) {
                    found.add(o.deepCopy());
                }
            }
            answer.add(list.getKey(), found);
        }
        return answer;
    }

    private static JsonObject raceExam(String categoryId) throws StubServer.HttpError {
        JsonObject exams = data().getAsJsonObject("raceExams");
        if (!exams.has(categoryId)) {
            throw new StubServer.HttpError(404, "no exam for " + categoryId);
        }
        return exams.getAsJsonObject(categoryId).deepCopy();
    }

    /** The users of the start's data, by id, for their names. */
    private static JsonObject user(String userId) {
        for (JsonElement e : StubServer.data("start").getAsJsonArray("users")) {
            if (userId.equals(str(e.getAsJsonObject(), "userId"))) {
                return e.getAsJsonObject();
            }
        }
        return new JsonObject();
    }

    /** A ranked user's detail: the avatar (faceUrl) of the start's data. */
    private static JsonObject detail(String userId) {
        JsonObject detail = new JsonObject();
        detail.addProperty("faceUrl", str(user(userId), "faceUrl"));
        return detail;
    }

    /** Each user's best mark (then the shorter time) among the results of the last days, ranked. */
    private static JsonArray ranking(JsonArray results, int days, double total) {
        Map<String, JsonObject> best = new LinkedHashMap<>();
        for (JsonElement e : results) {
            JsonObject result = e.getAsJsonObject();
            if (result.get("daysAgo").getAsInt() >= days) {
                continue;
            }
            String userId = str(result, "userId");
            JsonObject old = best.get(userId);
            double mark = result.get("objectiveScore").getAsDouble();
            if (old == null || mark > old.get("mark").getAsDouble()
                    || mark == old.get("mark").getAsDouble() && result.get("examTime").getAsInt() < old.get("examTime").getAsInt()) {
                JsonObject user = new JsonObject();
                user.addProperty("userId", userId);
                user.addProperty("userName", str(user(userId), "userName"));
                user.addProperty("organizeName", str(user(userId), "organizeName"));
                user.add("userDetail", detail(userId));
                user.addProperty("mark", mark);
                user.addProperty("totalScore", total);
                user.addProperty("examTime", result.get("examTime").getAsInt());
                best.put(userId, user);
            }
        }
        List<JsonObject> users = new ArrayList<>(best.values());
        users.sort((a, b) -> a.get("mark").getAsDouble() != b.get("mark").getAsDouble()
                ? Double.compare(b.get("mark").getAsDouble(), a.get("mark").getAsDouble())
                : Integer.compare(a.get("examTime").getAsInt(), b.get("examTime").getAsInt()));
        JsonArray ranked = new JsonArray();
        for (int i = 0; i < users.size(); i++) {
            users.get(i).addProperty("rank", i + 1);
            ranked.add(users.get(i));
        }
        return ranked;
    }

    /**
     * The diligence ranking: the practice questions each user answered in a category in the last
     * days (the data's earlier practice and the answers kept here, today), most first.
     */
    private JsonArray diligence(String categoryId, int days) {
        Map<String, Long> counts = new LinkedHashMap<>();
        for (JsonElement e : data().getAsJsonArray("practiceDone")) {
            JsonObject done = e.getAsJsonObject();
            if (categoryId.equals(str(done, "categoryId")) && done.get("daysAgo").getAsInt() < days) {
                counts.merge(str(done, "userId"), done.get("itemCount").getAsLong(), Long::sum);
            }
        }
        for (Map.Entry<String, Map<String, String>> kept : practiceAnswers.entrySet()) {
            String[] key = kept.getKey().split("\\|");
            if (categoryId.equals(key[1]) && !kept.getValue().isEmpty()) {
                counts.merge(key[0], (long) kept.getValue().size(), Long::sum);
            }
        }
        List<Map.Entry<String, Long>> users = new ArrayList<>(counts.entrySet());
        users.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
        JsonArray ranked = new JsonArray();
        for (int i = 0; i < users.size(); i++) {
            JsonObject user = new JsonObject();
            user.addProperty("userId", users.get(i).getKey());
            user.addProperty("userName", str(user(users.get(i).getKey()), "userName"));
            user.addProperty("organizeName", str(user(users.get(i).getKey()), "organizeName"));
            user.add("userDetail", detail(users.get(i).getKey()));
            user.addProperty("weekCount", users.get(i).getValue());
            user.addProperty("rank", i + 1);
            ranked.add(user);
        }
        return ranked;
    }

    /** The user's own entry of a ranking, or null. */
    private static JsonElement own(JsonArray ranked, String userId) {
        for (JsonElement e : ranked) {
            if (userId.equals(str(e.getAsJsonObject(), "userId"))) {
                return e.deepCopy();
            }
        }
        return null;
    }

    private JsonObject rank(String categoryId, String userId) {
        JsonArray results = results(categoryId);
        double total = data().getAsJsonObject("raceExams").has(categoryId)
                ? data().getAsJsonObject("raceExams").getAsJsonObject(categoryId).get("totalMark").getAsDouble() : 100;
        long sat = 0;
        long passed = 0;
        for (JsonElement e : results) {
            if (userId.equals(str(e.getAsJsonObject(), "userId"))) {
                sat++;
                if (e.getAsJsonObject().get("objectiveScore").getAsDouble() >= 60) {
                    passed++;
                }
            }
        }
        JsonObject rank = new JsonObject();
        rank.addProperty("examCount", sat);
        rank.addProperty("passCount", passed);
        rank.addProperty("itemCount", (long) (data().getAsJsonObject("practiceItems").has(categoryId)
                ? data().getAsJsonObject("practiceItems").getAsJsonArray(categoryId).size() : 0));
        rank.add("userExamListWeek", ranking(results, 7, total));
        rank.add("userExamListMonth", ranking(results, 30, total));
        rank.add("userSelfExamWeek", own(rank.getAsJsonArray("userExamListWeek"), userId));
        rank.add("userSelfExamMonth", own(rank.getAsJsonArray("userExamListMonth"), userId));
        rank.add("userListWeek", diligence(categoryId, 7));
        rank.add("userListMonth", diligence(categoryId, 30));
        rank.add("userSelfWeek", own(rank.getAsJsonArray("userListWeek"), userId));
        rank.add("userSelfMonth", own(rank.getAsJsonArray("userListMonth"), userId));
        return rank;
    }

    /** {flag, message, total, data}: the form of the guard's exam answers. */
    private static JsonObject page(JsonArray all, int page, int limit) {
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * limit; i < all.size() && i < page * limit; i++) {
            data.add(all.get(i));
        }
        JsonObject answer = result(true, "");
        answer.addProperty("total", all.size());
        answer.add("data", data);
        return answer;
    }

    private static JsonObject result(boolean flag, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("flag", flag);
        answer.addProperty("message", message);
        return answer;
    }

    private JsonObject notices(String userId, int page, int limit) {
        JsonArray all = new JsonArray();
        for (JsonElement e : data().getAsJsonArray("notices")) {
            JsonObject notice = e.getAsJsonObject().deepCopy();
            // 0: open for registration, 1: registered by this user
            notice.addProperty("noticeStatus", registrations.contains(userId + "|" + str(notice, "templateId")) ? 1 : 0);
            all.add(notice);
        }
        return page(all, page, limit);
    }

    private static JsonObject findNotice(String templateId) {
        for (JsonElement e : data().getAsJsonArray("notices")) {
            if (templateId.equals(str(e.getAsJsonObject(), "templateId"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject notice(String templateId) {
        JsonObject notice = findNotice(templateId);
        if (notice == null) {
            return result(false, "公告不存在");
        }
        JsonObject answer = result(true, "");
        answer.add("data", notice.deepCopy());
        return answer;
    }

    private JsonObject registerNotice(String userId, String templateId) {
        JsonObject notice = findNotice(templateId);
        if (notice == null) {
            return result(false, "公告不存在");
        }
        if (!registrations.add(userId + "|" + templateId)) {
            return result(false, "您已报名");
        }
        JsonObject message = new JsonObject();
        message.addProperty("msgId", "n" + (newMessages.size() + 1));
        message.addProperty("employeeId", userId);
        message.addProperty("msgTitle", "报名成功");
        message.addProperty("msgContent", "您已报名：" + str(notice, "title"));
        message.addProperty("msgCreateTime", "");
        message.addProperty("msgStatus", "1");
        newMessages.add(message);
        return result(true, "报名成功");
    }

    private JsonObject exams(String employeeCode, String batchNumber, int page, int limit) {
        JsonArray all = new JsonArray();
        for (JsonElement e : data().getAsJsonArray("exams")) {
            JsonObject exam = e.getAsJsonObject();
            if (employeeCode.equals(str(exam, "employeeCode"))
                    && (batchNumber == null || batchNumber.isEmpty() || batchNumber.equals(str(exam, "batchNumber")))) {
                all.add(withSignin(exam));
            }
        }
        return page(all, page, limit);
    }

    private JsonObject withSignin(JsonObject exam) {
        JsonObject copy = exam.deepCopy();
        if (signins.containsKey(str(exam, "examId"))) {
            copy.addProperty("examStatus", "已签到");
        }
        return copy;
    }

    private JsonObject exam(String examId, String employeeCode) {
        for (JsonElement e : data().getAsJsonArray("exams")) {
            JsonObject exam = e.getAsJsonObject();
            if (examId.equals(str(exam, "examId"))
                    && (employeeCode == null || employeeCode.isEmpty() || employeeCode.equals(str(exam, "employeeCode")))) {
                JsonObject answer = result(true, "");
                answer.add("data", withSignin(exam));
                return answer;
            }
        }
        return result(false, "考试不存在");
    }

    private JsonObject signin(String examId, String employeeId, String address) {
        for (JsonElement e : data().getAsJsonArray("exams")) {
            if (examId.equals(str(e.getAsJsonObject(), "examId"))) {
                signins.put(examId, employeeId + "|" + (address == null ? "" : address));
                return result(true, "签到成功");
            }
        }
        return result(false, "考试不存在");
    }

    private List<JsonObject> messagesOf(String employeeId) {
        List<JsonObject> list = new ArrayList<>();
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : data().getAsJsonArray("messages")) {
            all.add(e.getAsJsonObject());
        }
        all.addAll(newMessages);
        for (JsonObject message : all) {
            if (employeeId.equals(str(message, "employeeId"))) {
                JsonObject copy = message.deepCopy();
                // "2": read
                if (readMessages.contains(str(message, "msgId"))) {
                    copy.addProperty("msgStatus", "2");
                }
                list.add(copy);
            }
        }
        return list;
    }

    /** {code, message, data}: code 0 is success. */
    private JsonObject messages(String employeeId, int page, int size) {
        List<JsonObject> all = messagesOf(employeeId);
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * size; i < all.size() && i < page * size; i++) {
            data.add(all.get(i));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        answer.addProperty("message", "");
        answer.add("data", data);
        return answer;
    }

    private JsonObject viewMessage(String msgId, String employeeId) {
        JsonObject answer = new JsonObject();
        for (JsonObject message : messagesOf(employeeId)) {
            if (msgId.equals(str(message, "msgId"))) {
                readMessages.add(msgId);
                message.addProperty("msgStatus", "2");
                answer.addProperty("code", 0);
                answer.addProperty("message", "");
                answer.add("data", message);
                return answer;
            }
        }
        answer.addProperty("code", 1);
        answer.addProperty("message", "消息不存在");
        return answer;
    }
}
