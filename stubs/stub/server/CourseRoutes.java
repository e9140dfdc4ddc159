/*
 * Stand-in for the endpoints of the app's REST server that the courses part calls,
 * added under the program start's /open/ handler (StartRoutes.open: sign and session checked):
 * ElsService's category tree, the course list (by title, category, sort, page by page), the most
 * chosen courses, the excellent (精品) ones, a course's details and its SCO list (chapters), whether the user may open a
 * course, choosing, applying for and dropping a course, syncing the app's course study records;
 * the study tab's newest courses and subjects, the global search and its view-more pages, the
 * to-do tasks, the video meetings, the skill tree and the courses linked to a skill; and the SCO
 * player's stream address (baseApi), and the course page's address (the course center as a plain
 * page). The server itself can't be had here.
 * Data: stubs/data/courses.json (categories with their children, courses with their SCOs and the
 * skills they train, subjects, tasks, meetings, skills; a SCO's video is a file of /upload/, given as
 * its address on this server). A chosen course's study record is kept
 * by this server and read back when the course is chosen again; applications and synced records
 * are kept too.
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CourseRoutes implements StubServer.Routes {

    /** courseId -> the study record opened when the course was chosen */
    private final Map<String, JsonObject> studyRecords = new HashMap<>();

    /** the courses applied for (those that need approval), waiting for it */
    private final java.util.Set<String> applied = new java.util.HashSet<>();

    /** courseId -> the course study record as last synced (from the data, then from the app) */
    private final Map<String, JsonObject> syncedRecords = new HashMap<>();

    public CourseRoutes() {
        for (JsonElement e : data().getAsJsonArray("studyRecords")) {
            syncedRecords.put(e.getAsJsonObject().get("courseId").getAsString(), e.getAsJsonObject().deepCopy());
        }
    }

    @Override
    public void register(StubServer server) {
        StartRoutes.open(server, "/v1/lcms/category/getCourseCategory", (r, user) -> categoryTree());
        StartRoutes.open(server, "/v1/lcms/courseinfo/getCourseByIdForApp", (r, user) -> courseInfo(course(r.required("courseId"))));
        StartRoutes.open(server, "/v1/lcms/courseinfo/getCourseScoList", (r, user) -> scos(course(r.required("courseId")), r));
        StartRoutes.open(server, "/v1/lcms/courseinfo/selectCourse", (r, user) -> selectCourse(r));
        StartRoutes.open(server, "/v1/lcms/courseinfo/listMyCanSelectCourse", (r, user) -> listMyCanSelectCourse(r));
        StartRoutes.open(server, "/v1/lcms/courseinfo/loadHotRankCourseList", (r, user) -> hotRank());
        // the course center's 精品 (excellent) list
        StartRoutes.open(server, "/v1/lcms/courseinfo/listExcellentCourse", (r, user) -> excellent(r));
        StartRoutes.open(server, "/v1/els/phonecoursestudyrecord/syncForApp", (r, user) -> syncForApp(r));
        StartRoutes.open(server, "/v1/lcms/courseinfo/applyCourse", (r, user) -> applyCourse(r));
        StartRoutes.open(server, "/v1/lcms/courseinfo/removeSelectedCourse", (r, user) -> removeSelectedCourse(r));
        StartRoutes.open(server, "/v1/lcms/courseinfo/getCourseById", (r, user) -> courseInfo(course(r.required("courseId"))));
        // the SCO player's new stream address (baseApi): a course's live stream, when it has one
        server.route("/system/api/Media/queryStreamUrlByCourseId", r -> stream(r.required("courseId")));
        StartRoutes.open(server, "/v1/lcms/courseinfo/checkUserCanLoadCourse", (r, user) -> checkUserCanLoadCourse(r, user));
        // the study tab (StudyMainFragment): the newest courses and subjects
        StartRoutes.open(server, "/v1/mobile_idx/mobileindex/listLatestCourse", (r, user) -> latest("courses", r));
        StartRoutes.open(server, "/v1/mobile_idx/mobileindex/listLatestSubject", (r, user) -> latest("subjects", r));
        // the global search (SearchMainActivity) and its course list
        StartRoutes.open(server, "/v1/mobile_idx/mobileindex/searchByKeyword", (r, user) -> searchByKeyword(r.required("keyword")));
        StartRoutes.open(server, "/v1/mobile_idx/mobileindex/searchCourseInfoByKeyword", (r, user) -> searchPage(r, "courseInfoList"));
        // its "view more" page of subjects
        StartRoutes.open(server, "/v1/mobile_idx/mobileindex/searchSubjectByKeyword", (r, user) -> searchPage(r, "subjectList"));
        // the user's to-do study tasks (TaskMainActivity, the home page's today tasks)
        StartRoutes.open(server, "/v1/mobile_idx/mobileindex/listMyToDoTasks", (r, user) -> toDoTasks(r, user));
        // the video meetings (VmActivity): the user's meetings by day
        StartRoutes.open(server, "/v1/vm/meeting/getMettingGroupList", (r, user) -> meetingGroups(user));
        // skills (SkillLawNewActivity): the skill tree under a node, and the courses linked to a skill
        StartRoutes.open(server, "/v1/slm/slminfo/getTree", (r, user) -> skillTree(r.required("parentId")));
        // the new learn screens (ElsNewLearnActivity's study room): the courses that train a skill
        StartRoutes.open(server, "/v1/slm/slminfo/pageCourseInfoDataForSlm", (r, user) -> skillCourses(r));
        // a course's page (ElsMainActivity): index.do#/courseInfo/<id>, whose course and session go
        // after the '#' and never reach a server, so the page is the course center, its courses named
        server.route("/wx/html/front/index.do", r -> courseCenterPage());
    }

    /** The course center as a plain page: the titles of the courses. */
    private static String courseCenterPage() {
        StringBuilder list = new StringBuilder("<ul>");
        for (JsonElement e : data().getAsJsonArray("courses")) {
            list.append("<li>").append(e.getAsJsonObject().get("courseTitle").getAsString()).append("</li>");
        }
        return StubServer.page("课程中心", list.append("</ul>").toString());
    }

    private static JsonObject data() {
        return StubServer.data("courses");
    }


    /** The root category; its childCategories are the top categories, each with its own children. */
    private static JsonObject categoryTree() {
        JsonObject root = new JsonObject();
        root.addProperty("categoryId", "root");
        root.addProperty("categoryName", "全部");
        root.add("childCategories", categories(data().getAsJsonArray("categories")));
        return root;
    }

    private static JsonArray categories(JsonArray list) {
        JsonArray result = new JsonArray();
        for (JsonElement e : list) {
            JsonObject category = e.getAsJsonObject().deepCopy();
            JsonArray children = category.has("children") ? category.remove("children").getAsJsonArray() : new JsonArray();
            if (children.size() > 0) {
                // a leaf has none (null): the app opens its courses directly
                category.add("childCategories", categories(children));
            }
            category.addProperty("objectCount", countCourses(category.get("categoryId").getAsString(), children));
            result.add(category);
        }
        return result;
    }

    /** The courses in a category and in its children. */
    private static int countCourses(String categoryId, JsonArray children) {
        int count = 0;
        for (JsonElement e : data().getAsJsonArray("courses")) {
            String courseCategory = e.getAsJsonObject().get("categoryId").getAsString();
            if (courseCategory.equals(categoryId)) {
                count++;
            }
            for (JsonElement child : children) {
                if (courseCategory.equals(child.getAsJsonObject().get("categoryId").getAsString())) {
                    count++;
                }
            }
        }
        return count;
    }

    private static JsonObject course(String courseId) throws StartRoutes.OpenError {
        for (JsonElement e : data().getAsJsonArray("courses")) {
            if (courseId.equals(e.getAsJsonObject().get("id").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new StartRoutes.OpenError("lcms.course.notFound", "课程不存在");
    }

    private JsonObject courseInfo(JsonObject course) {
        JsonObject info = course.deepCopy();
        info.remove("scos");
        info.addProperty("categoryName", categoryName(course.get("categoryId").getAsString(), data().getAsJsonArray("categories")));
        boolean chosen = studyRecords.containsKey(course.get("id").getAsString());
        info.addProperty("selectCount", (course.has("selectCount") ? course.get("selectCount").getAsInt() : 0) + (chosen ? 1 : 0));
        info.addProperty("courseStatus", chosen ? "SELECTED" : applied.contains(course.get("id").getAsString()) ? "APPLYING" : "UNCHECKED");
        return info;
    }

    /** The name of a category in the tree (or null). */
    private static String categoryName(String categoryId, JsonArray categories) {
        for (JsonElement e : categories) {
            JsonObject category = e.getAsJsonObject();
            String name = categoryId.equals(category.get("categoryId").getAsString()) ? category.get("categoryName").getAsString()
                    : category.has("children") ? categoryName(categoryId, category.getAsJsonArray("children")) : null;
            if (name != null) {
                return name;
            }
        }
        return null;
    }

    /** The courses marked excellent (精品), one page of them. */
    private JsonObject excellent(StubServer.Request r) {
        JsonArray found = new JsonArray();
        for (JsonElement e : data().getAsJsonArray("courses")) {
            if (e.getAsJsonObject().has("excellent") && e.getAsJsonObject().get("excellent").getAsBoolean()) {
                found.add(courseInfo(e.getAsJsonObject()));
            }
        }
        JsonObject openPage = object(r, "openPage");
        return StartRoutes.page(openPage, found, new JsonObject());
    }

    /** A JSON-encoded parameter as an object (empty when not sent). */
    private static JsonObject object(StubServer.Request r, String name) {
        String value = r.param(name);
        if (value == null || value.isEmpty()) {
            return new JsonObject();
        }
        JsonElement element = JsonParser.parseString(value);
        return element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
    }

    private static String string(JsonObject object, String name) {
        return object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsString() : null;
    }

    /**
     * The courses whose title holds the keywords, in the category of the condition (or one of its
     * children) when one is given, one page of them.
     */
    private JsonObject listMyCanSelectCourse(StubServer.Request r) throws StubServer.HttpError {
        JsonObject openPage = object(r, "openPage");
        String categoryId = string(object(r, "queryCondition"), "categoryId");
        String keywords = r.param("keywords") == null || r.param("keywords").isEmpty() || "null".equals(r.param("keywords"))
                ? null : r.required("keywords");
        JsonArray found = new JsonArray();
        for (JsonElement e : data().getAsJsonArray("courses")) {
            JsonObject course = e.getAsJsonObject();
            if (keywords != null && !course.get("courseTitle").getAsString().contains(keywords)) {
                continue;
            }
            if (categoryId != null && !categoryId.isEmpty() && !inCategory(course.get("categoryId").getAsString(), categoryId)) {
                continue;
            }
            found.add(courseInfo(course));
        }
        sort(found, string(openPage, "sortName"));
        return StartRoutes.page(openPage, found, new JsonObject());
    }

    /** Sorts courses by the page's sort name: newest, best rated or most chosen first. */
    private static void sort(JsonArray courses, String sortName) {
        String field = "publishDate".equals(sortName) ? "createTime" : "topRated".equals(sortName) ? "avgPoint"
                : "popularity".equals(sortName) ? "selectCount" : null;
        if (field == null) {
            return;
        }
        List<JsonElement> list = new ArrayList<>();
        courses.forEach(list::add);
        list.sort((a, b) -> Double.compare(b.getAsJsonObject().get(field).getAsDouble(), a.getAsJsonObject().get(field).getAsDouble()));
        while (courses.size() > 0) {
            courses.remove(0);
        }
        list.forEach(courses::add);
    }

    /** Whether a course's category is the one asked for or one of its children. */
    private static boolean inCategory(String courseCategory, String categoryId) {
        if (courseCategory.equals(categoryId)) {
            return true;
        }
        for (JsonElement e : data().getAsJsonArray("categories")) {
            JsonObject category = e.getAsJsonObject();
            if (categoryId.equals(category.get("categoryId").getAsString()) && category.has("children")) {
                for (JsonElement child : category.getAsJsonArray("children")) {
                    if (courseCategory.equals(child.getAsJsonObject().get("categoryId").getAsString())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Syncs the app's course study records: the furthest progress of the app's record and the one
     * kept here stays, for the course and each SCO (see furthest). Answers every record kept
     * (allSync) or those of the courses sent.
     */
    private JsonArray syncForApp(StubServer.Request r) {
        String raw = r.param("clientRecords");
        JsonArray client = raw == null || raw.isEmpty() ? new JsonArray() : JsonParser.parseString(raw).getAsJsonArray();
        List<String> sent = new ArrayList<>();
        for (JsonElement e : client) {
            JsonObject record = e.getAsJsonObject();
            String courseId = record.get("courseId").getAsString();
            sent.add(courseId);
            JsonObject kept = syncedRecords.get(courseId);
            syncedRecords.put(courseId, withScoRecords(kept == null ? record.deepCopy() : furthest(kept, record)));
        }
        boolean all = "true".equals(r.param("allSync"));
        JsonArray result = new JsonArray();
        for (Map.Entry<String, JsonObject> entry : syncedRecords.entrySet()) {
            if (all || sent.contains(entry.getKey())) {
                result.add(entry.getValue().deepCopy());
            }
        }
        return result;
    }

    /**
     * A course study record holds one study record per SCO of the course (not its chapter titles);
     * those the record lacks are opened, nothing studied yet.
     */
    private static JsonObject withScoRecords(JsonObject record) {
        JsonArray scoRecords = record.has("scoStudyRecordList") && record.get("scoStudyRecordList").isJsonArray()
                ? record.getAsJsonArray("scoStudyRecordList") : new JsonArray();
        JsonObject course;
        try {
            course = course(record.get("courseId").getAsString());
        } catch (StartRoutes.OpenError e) {
            return record;
        }
        for (JsonElement e : course.getAsJsonArray("scos")) {
            JsonObject sco = e.getAsJsonObject();
            boolean held = false;
            for (JsonElement r : scoRecords) {
                held |= sco.get("scoId").getAsString().equals(r.getAsJsonObject().get("scoId").getAsString());
            }
            if (!held && !sco.get("isChapter").getAsBoolean()) {
                JsonObject scoRecord = new JsonObject();
                scoRecord.addProperty("scoId", sco.get("scoId").getAsString());
                scoRecord.addProperty("courseId", course.get("id").getAsString());
                scoRecord.addProperty("currentPosition", 0);
                scoRecord.addProperty("studyRate", 0.0);
                scoRecord.addProperty("studyTime", 0L);
                scoRecord.addProperty("studyComplete", false);
                scoRecords.add(scoRecord);
            }
        }
        record.add("scoStudyRecordList", scoRecords);
        return record;
    }

    /** The course's live stream address (BaseResponse): switched on when the course has one. */
    private static JsonObject stream(String courseId) throws StartRoutes.OpenError {
        JsonObject course = course(courseId);
        JsonObject info = new JsonObject();
        info.addProperty("streamSwitch", course.has("streamUrl") ? "1" : "0");
        info.addProperty("streamUrl", course.has("streamUrl") ? course.get("streamUrl").getAsString() : "");
        JsonObject response = new JsonObject();
        response.addProperty("code", "0");
        response.add("data", info);
        return response;
    }

    /**
     * The furthest of the kept course record and the sent one: the one with the higher study rate
     * (then more study time) with the most study time of both; each SCO's record the furthest of
     * the two (completed, else the further position or rate; the sent one when even).
     */
    private static JsonObject furthest(JsonObject kept, JsonObject sent) {
        boolean keptAhead = number(kept, "studyRate") > number(sent, "studyRate")
                || number(kept, "studyRate") == number(sent, "studyRate") && studyTime(kept) > studyTime(sent);
        JsonObject result = (keptAhead ? kept : sent).deepCopy();
        result.addProperty("studyTime", Math.max(studyTime(kept), studyTime(sent)));
        Map<String, JsonObject> scos = new java.util.LinkedHashMap<>();
        for (JsonObject record : new JsonObject[] {kept, sent}) {
            if (record.has("scoStudyRecordList") && record.get("scoStudyRecordList").isJsonArray()) {
                for (JsonElement e : record.getAsJsonArray("scoStudyRecordList")) {
                    JsonObject sco = e.getAsJsonObject();
                    JsonObject before = scos.get(sco.get("scoId").getAsString());
                    if (before == null || !scoAhead(before, sco)) {
                        scos.put(sco.get("scoId").getAsString(), sco.deepCopy());
                    }
                }
            }
        }
        JsonArray scoRecords = new JsonArray();
        scos.values().forEach(scoRecords::add);
        result.add("scoStudyRecordList", scoRecords);
        return result;
    }

    /** Whether a SCO's record a is further than b. */
    private static boolean scoAhead(JsonObject a, JsonObject b) {
        boolean aDone = a.has("studyComplete") && !a.get("studyComplete").isJsonNull() && a.get("studyComplete").getAsBoolean();
        boolean bDone = b.has("studyComplete") && !b.get("studyComplete").isJsonNull() && b.get("studyComplete").getAsBoolean();
        if (aDone != bDone) {
            return aDone;
        }
        return !aDone && (number(a, "studyRate") > number(b, "studyRate")
                || number(a, "currentPosition") > number(b, "currentPosition"));
    }

    private static double number(JsonObject record, String name) {
        return record.has(name) && !record.get(name).isJsonNull() ? record.get(name).getAsDouble() : 0;
    }

    private static long studyTime(JsonObject record) {
        return record.has("studyTime") && !record.get("studyTime").isJsonNull() ? record.get("studyTime").getAsLong() : 0;
    }

    /** The courses, most chosen first. */
    private JsonArray hotRank() {
        List<JsonObject> courses = new ArrayList<>();
        for (JsonElement e : data().getAsJsonArray("courses")) {
            courses.add(courseInfo(e.getAsJsonObject()));
        }
        courses.sort((a, b) -> b.get("selectCount").getAsInt() - a.get("selectCount").getAsInt());
        JsonArray result = new JsonArray();
        courses.forEach(result::add);
        return result;
    }

    /**
     * Whether the user may open a course: one that needs no approval, or one the user has chosen.
     * The course's page is served over http.
     */
    private JsonObject checkUserCanLoadCourse(StubServer.Request r, JsonObject user) throws StubServer.HttpError, StartRoutes.OpenError {
        JsonObject course = course(r.required("courseId"));
        JsonObject verification = new JsonObject();
        verification.addProperty("hasAuth", !course.get("needApproval").getAsBoolean()
                || studyRecords.containsKey(course.get("id").getAsString()));
        verification.addProperty("resourceProtocol", "http");
        return verification;
    }

    /** Drops a chosen course: its study record goes; a course not chosen can't be dropped. */
    private boolean removeSelectedCourse(StubServer.Request r) throws StubServer.HttpError, StartRoutes.OpenError {
        String courseId = course(r.required("courseId")).get("id").getAsString();
        if (studyRecords.remove(courseId) == null) {
            throw new StartRoutes.OpenError("lcms.course.notSelected", "该课程未选修");
        }
        return true;
    }

    /** Applies for a course that needs approval: it waits (APPLYING) until an administrator decides. */
    private Object applyCourse(StubServer.Request r) throws StubServer.HttpError, StartRoutes.OpenError {
        JsonObject course = course(r.required("courseId"));
        if (!course.get("needApproval").getAsBoolean()) {
            throw new StartRoutes.OpenError("lcms.course.noApproval", "该课程无需申请，可直接选修");
        }
        applied.add(course.get("id").getAsString());
        return null;
    }

    /**
     * What holds the keyword: the courses (title) and the subjects (name). This server keeps no
     * knowledge documents and no micro courses, so those lists come back empty.
     */
    private JsonObject searchByKeyword(String keyword) {
        JsonArray courses = new JsonArray();
        for (JsonElement e : data().getAsJsonArray("courses")) {
            if (e.getAsJsonObject().get("courseTitle").getAsString().contains(keyword)) {
                courses.add(courseInfo(e.getAsJsonObject()));
            }
        }
        JsonArray subjects = new JsonArray();
        for (JsonElement e : data().getAsJsonArray("subjects")) {
            if (e.getAsJsonObject().get("subjectName").getAsString().contains(keyword)) {
                subjects.add(e.getAsJsonObject().deepCopy());
            }
        }
        JsonObject result = new JsonObject();
        result.add("knowledgeList", new JsonArray());
        result.add("courseInfoList", courses);
        result.add("microCourseInfoList", new JsonArray());
        result.add("subjectList", subjects);
        return result;
    }

    /** One list of the search (its courses or its subjects, as the global search finds them), one page. */
    private JsonObject searchPage(StubServer.Request r, String list) throws StubServer.HttpError {
        JsonObject page = object(r, "page");
        JsonArray found = searchByKeyword(r.required("keyword")).getAsJsonArray(list);
        return StartRoutes.page(page, found, page);
    }

    /** The user's tasks not done yet, as many as asked for (all when no number is sent), and how many there are. */
    private static JsonObject toDoTasks(StubServer.Request r, JsonObject user) throws StubServer.HttpError {
        String number = r.param("number") == null || r.param("number").isEmpty() ? null : r.required("number");
        JsonArray open = new JsonArray();
        int undone = 0;
        for (JsonElement e : data().getAsJsonArray("tasks")) {
            JsonObject task = e.getAsJsonObject();
            if (task.get("userId").getAsString().equals(user.get("userId").getAsString()) && !task.get("done").getAsBoolean()) {
                undone++;
                if (number == null || open.size() < Integer.parseInt(number)) {
                    JsonObject copy = task.deepCopy();
                    copy.remove("userId");
                    copy.remove("done");
                    open.add(copy);
                }
            }
        }
        JsonObject info = new JsonObject();
        info.add("openCommon", open);
        info.addProperty("unDoneCount", undone);
        return info;
    }

    /** The meetings the user takes part in, grouped by their day (UTC+8, as the app's users live), latest day first. */
    private static JsonArray meetingGroups(JsonObject user) {
        long day = 86400000L;
        long zone = 8 * 3600000L;
        java.util.TreeMap<Long, JsonArray> byDay = new java.util.TreeMap<>(java.util.Comparator.reverseOrder());
        for (JsonElement e : data().getAsJsonArray("meetings")) {
            JsonObject meeting = e.getAsJsonObject();
            if (!meeting.getAsJsonArray("participants").contains(user.get("userId"))) {
                continue;
            }
            JsonObject copy = meeting.deepCopy();
            copy.remove("participants");
            long start = meeting.get("startTime").getAsLong();
            byDay.computeIfAbsent((start + zone) / day * day - zone, k -> new JsonArray()).add(copy);
        }
        JsonArray groups = new JsonArray();
        byDay.forEach((date, meetings) -> {
            JsonObject group = new JsonObject();
            group.addProperty("meetingDate", date);
            group.add("meetings", meetings);
            groups.add(group);
        });
        return groups;
    }

    /** The skills under a node, each with the skills under it (openSlmInfoList), as deep as they go. */
    private static JsonArray skillTree(String parentId) {
        JsonArray result = new JsonArray();
        for (JsonElement e : data().getAsJsonArray("skills")) {
            JsonObject skill = e.getAsJsonObject();
            if (parentId.equals(skill.get("parentId").getAsString())) {
                JsonObject node = skill.deepCopy();
                node.add("openSlmInfoList", skillTree(skill.get("id").getAsString()));
                result.add(node);
            }
        }
        return result;
    }

    /**
     * The courses linked to a skill (its skillIds), or to one under it when the children are
     * included, one page; a link type "ELS-" followed by words keeps those whose title holds them.
     */
    private JsonObject skillCourses(StubServer.Request r) throws StubServer.HttpError {
        String infoId = r.required("infoId");
        String linkType = r.param("linkType") == null || r.param("linkType").isEmpty() ? "ELS" : r.required("linkType");
        String keywords = linkType.startsWith("ELS-") ? linkType.substring(4) : null;
        List<String> skills = new ArrayList<>();
        skills.add(infoId);
        if ("true".equals(r.param("includeChild"))) {
            for (int i = 0; i < skills.size(); i++) {
                for (JsonElement e : skillTree(skills.get(i))) {
                    skills.add(e.getAsJsonObject().get("id").getAsString());
                }
            }
        }
        JsonArray found = new JsonArray();
        for (JsonElement e : data().getAsJsonArray("courses")) {
            JsonObject course = e.getAsJsonObject();
            boolean linked = false;
            for (JsonElement skill : course.has("skillIds") ? course.getAsJsonArray("skillIds") : new JsonArray()) {
                linked |= skills.contains(skill.getAsString());
            }
            if (linked && (keywords == null || course.get("courseTitle").getAsString().contains(keywords))) {
                found.add(courseInfo(course));
            }
        }
        JsonObject page = object(r, "courseInfoOpenPage");
        return StartRoutes.page(page, found, page);
    }

    /** The newest courses or subjects (latest first), as many as asked for. */
    private static JsonArray latest(String kind, StubServer.Request r) throws StubServer.HttpError {
        int number = Integer.parseInt(r.required("number"));
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement e : data().getAsJsonArray(kind)) {
            items.add(e.getAsJsonObject());
        }
        items.sort((a, b) -> Long.compare(b.get("createTime").getAsLong(), a.get("createTime").getAsLong()));
        JsonArray result = new JsonArray();
        for (JsonObject item : items.subList(0, Math.min(number, items.size()))) {
            JsonObject copy = item.deepCopy();
            copy.remove("scos");
            result.add(copy);
        }
        return result;
    }

    /** A course's SCOs; a video's stored file is given as its address on this server. */
    private static JsonArray scos(JsonObject course, StubServer.Request r) {
        JsonArray result = new JsonArray();
        for (JsonElement e : course.getAsJsonArray("scos")) {
            JsonObject sco = e.getAsJsonObject().deepCopy();
            sco.addProperty("courseId", course.get("id").getAsString());
            if (sco.has("videoUrl")) {
                sco.addProperty("videoUrl", r.address(sco.get("videoUrl").getAsString()));
            }
            result.add(sco);
        }
        return result;
    }

    /**
     * Chooses a course for the period given: opens the study record (nothing studied yet), or gives
     * back the one opened before. A course that needs approval can't be chosen directly.
     */
    private JsonObject selectCourse(StubServer.Request r) throws StubServer.HttpError, StartRoutes.OpenError {
        JsonObject course = course(r.required("courseId"));
        String courseId = course.get("id").getAsString();
        JsonObject record = studyRecords.get(courseId);
        if (record == null) {
            if (course.get("needApproval").getAsBoolean()) {
                throw new StartRoutes.OpenError("lcms.course.needApproval", "该课程需要审批后才能选修");
            }
            record = new JsonObject();
            record.addProperty("courseId", courseId);
            record.addProperty("courseName", course.get("courseTitle").getAsString());
            record.addProperty("courseStudyType", "SELECTED");
            record.addProperty("obtainedWay", "SELF_SELECT");
            record.addProperty("planStartTime", Long.parseLong(r.required("startTime")));
            record.addProperty("planEndTime", Long.parseLong(r.required("endTime")));
            record.addProperty("studyRate", 0f);
            record.addProperty("studyTime", 0L);
            record.add("openElsCourseScoList", scos(course, r));
            studyRecords.put(courseId, record);
        }
        return record.deepCopy();
    }
}
