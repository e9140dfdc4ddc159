/*
 * Stand-in for the activity (tam) endpoints of the app's REST server: TamService and
 * TamSignManageService under /open/v1/tam/tam/..., the activity's members
 * (/v1/mobile_idx/mobileindex/loadContactsUserList), users by id (loadContactsWithPinyinByUserIds, which
 * EimUtil calls for the tam rows), a member's card (/v1/uc/user/getUserWithStatistics) and an
 * activity's chat group with its members (TmcRoutes' queryGroupUserIdsByGroupId asks it).
 * The server itself can't be had here.
 * Data: stubs/data/tam.json. It keeps the activities with their members and managers, their stages
 * and the materials placed in them (published or not), the users' collected materials, the signs
 * launched and the users' signs, the photo wall with its praise and comments, the plus reasons, the
 * score items and the exam results. What is submitted (a sign, a launched sign or notice, a photo
 * wall post, a comment, a praise, a score, a collection mark, a publication) is stored and read back.
 */
package stub.server;

import static stub.server.StubServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Serves the activity endpoints from the data object that StubServer.data("tam") returns, and
 * reads and changes its lists in place, so a sign, post, comment, praise, score or publication
 * written by one call is what later calls read back. Each route registered through open gets the
 * /v1/tam/tam/ prefix and is handed to StartRoutes.open; its handler gets the request and the
 * signed-in user, and returns a JSON value or throws an error carrying a code and a message. User
 * rows come from the start data's users list. A sign past its end time becomes SIGN_END only when
 * settle next looks at it, since no timer changes it.
 */
public class TamRoutes implements StubServer.Routes {

    /** The text the sign screens compare to tell a non-member from other errors. */
    static final String NOT_MEMBER = "您还不是该活动的成员，确认要申请参加吗？";

    /** The text TamLaunchSignModel compares (tam_launch_sign_error) to show a launch refused as a tip. */
    static final String SIGN_IN_PROGRESS = "已有进行中的签到";

    private static final String TAM = "/v1/tam/tam/";

    @Override
    public void register(StubServer server) {
        // activities, members
        open(server, "loadMyActivities", (r, user) -> page(r, myActivities(userId(user))));
        open(server, "findActivityInfoForSendMessage", (r, user) -> actInfo(groupActivity(r.required("activityId"))));
        StartRoutes.open(server, "/v1/mobile_idx/mobileindex/loadContactsUserList", (r, user) -> contacts(activity(r.required("activityId"))));
        open(server, "loadAllAttendUserIdByActivityId", (r, user) -> members(activity(r.required("activityId"))));
        open(server, "listAttendUserIdByActivtityId", (r, user) -> members(activity(r.required("activityId"))));
        // the member rows of the live show, photo wall, score board and exam results (EimUtil, EimService)
        StartRoutes.open(server, "/v1/mobile_idx/mobileindex/loadContactsWithPinyinByUserIds", (r, user) -> contacts(array(r, "userIds")));
        StartRoutes.open(server, "/v1/uc/user/getUserWithStatistics", (r, user) -> userWithStatistics(r.required("userId")));
        // stages and materials
        open(server, "loadActMatRelByActivityId", (r, user) -> stages(r.required("activityId")));
        open(server, "loadPublishedMicroActivities", (r, user) -> published(r.required("activityId"), null));
        open(server, "listPublishedActMatRel", (r, user) -> published(r.required("activityId"), param(r, "sourceType")));
        open(server, "publishMicroActivity", (r, user) -> publish(r.required("actMatRelId")));
        open(server, "markPublishedMicroActivityImportantType", (r, user) -> markImportant(r.required("actMatRelId"), param(r, "importantType")));
        open(server, "loadMyCollectedMaterials", (r, user) -> page(r, collected(userId(user), param(r, "keyword"))));
        open(server, "markMaterialCollected", (r, user) -> markCollected(userId(user), r.required("materialId"), bool(r, "collected")));
        open(server, "createPublicNotice", (r, user) -> createPublicNotice(user, r.required("activityId"), r.required("content")));
        // signs
        open(server, "getCurrentValidSignInfo", (r, user) -> currentSign(userId(user), r.required("activityId")));
        open(server, "getTmsActivityPicTransferType", (r, user) -> picTransferType(r.required("signId"), r.required("userId")));
        open(server, "saveSignResultV2", (r, user) -> saveSign(user, object(r, "userSign")));
        open(server, "findUserSign", (r, user) -> userSign(r.required("signId"), r.required("userId")));
        open(server, "publishSignInfoV2", (r, user) -> publishSign(user, object(r, "signInfo")));
        open(server, "loadSignInfos", (r, user) -> signs(r.required("activityId")));
        open(server, "loadSignResults", (r, user) -> signResults(r.required("signId")));
        open(server, "updateSignInfoStatus", (r, user) -> updateSignStatus(r.required("signId"), r.required("status")));
        open(server, "updateSignResults", (r, user) -> updateSignResults(array(r, "userSigns")));
        open(server, "delaySignEffectiveTime", (r, user) -> delaySign(object(r, "signInfo")));
        // photo wall
        open(server, "listAllPhotoWall", (r, user) -> page(r, photoWalls(userId(user), r.required("activityId"))));
        open(server, "savePhotoWall", (r, user) -> savePhotoWall(server, user, object(r, "photoWall")));
        // the pictures of a post: the upload address (UcService), then each file posted there (FileUploadUtil)
        StartRoutes.open(server, "/v1/uc/file/getImgUploadUrl", (r, user) -> server.getUrl() + "uc/file/upload");
        server.route("/uc/file/upload", TamRoutes::upload);
        open(server, "savePhotoWallComment", (r, user) -> saveComment(user, object(r, "photoWallComment")));
        open(server, "praisePhotoWall", (r, user) -> praise(userId(user), r.required("photoWallId"), bool(r, "praise")));
        open(server, "deletePhotoWallById", (r, user) -> deletePhotoWall(userId(user), r.required("photoWallId")));
        open(server, "deletePhotoWallCommentById", (r, user) -> deleteComment(userId(user), r.required("commentId")));
        // scores, exam results
        open(server, "listAllPlusReason", (r, user) -> data().getAsJsonArray("plusReasons").deepCopy());
        open(server, "addUserScoreItem", (r, user) -> addScores(user, r));
        open(server, "userScorePage", (r, user) -> page(r, scoreItems(r.required("activityId"), r.required("userId"))));
        open(server, "loadUserScoreInfoByIds", (r, user) -> scoreInfo(r.required("activityId"),
                param(r, "userId") == null ? userId(user) : param(r, "userId")));
        open(server, "listUserScoreInfoByActivityId", (r, user) -> page(r, scoreBoard(r.required("activityId"))));
        open(server, "userExamRankPage", (r, user) -> page(r, examRank(r.required("actMatId"))));
    }

    private static void open(StubServer server, String api, StartRoutes.OpenHandler handler) {
        StartRoutes.open(server, TAM + api, handler);
    }

    private static JsonObject data() {
        return StubServer.data("tam");
    }

    private static JsonArray list(String name) {
        return data().getAsJsonArray(name);
    }

    // ---- parameters: the app sends strings and objects as JSON text (CustomGsonStringConverter) ----

    /** As StubServer.Request.value reads it; not sent or sent empty: null. */
    private static String param(StubServer.Request r, String name) {
        String raw = r.param(name);
        return raw == null || raw.isEmpty() ? null : r.value(name);
    }

    private static boolean bool(StubServer.Request r, String name) {
        return Boolean.parseBoolean(param(r, name));
    }

    private static JsonObject object(StubServer.Request r, String name) throws StubServer.HttpError {
        return JsonParser.parseString(r.required(name)).getAsJsonObject();
    }

    private static JsonArray array(StubServer.Request r, String name) throws StubServer.HttpError {
        return JsonParser.parseString(r.required(name)).getAsJsonArray();
    }

    private static String userId(JsonObject user) {
        return user.get("userId").getAsString();
    }

    private static long now() {
        return System.currentTimeMillis();
    }

    private static String newId(String prefix) {
        return prefix + UUID.randomUUID().toString().replace("-", "").substring(0, 12);
    }

    /** A page of rows, as the app's Page (pageNo from 1, pageSize, total, hasNext, rows). */
    private static JsonObject page(StubServer.Request r, JsonArray found) throws StubServer.HttpError {
        JsonObject asked = r.param("page") == null ? new JsonObject() : object(r, "page");
        return StartRoutes.page(asked, found, new JsonObject());
    }

    private static JsonObject find(String listName, String key, String value) {
        for (JsonElement e : list(listName)) {
            if (value.equals(str(e.getAsJsonObject(), key))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static StartRoutes.OpenError error(String code, String cause) {
        return new StartRoutes.OpenError(code, cause);
    }

    // ---- activities and members ----

    private static JsonObject activity(String activityId) throws StartRoutes.OpenError {
        JsonObject activity = find("activities", "activityId", activityId);
        if (activity == null) {
            throw error("tam.activity.notFound", "活动不存在");
        }
        return activity;
    }

    /** The activity of a group chat, asked by its group's id (the chat, EimChatModel) or by the activity's (TamUtil). */
    private static JsonObject groupActivity(String id) throws StartRoutes.OpenError {
        JsonObject activity = find("activities", "groupId", id);
        return activity != null ? activity : activity(id);
    }

    /** An activity's chat group as the app's EimGroup (the activity's name, its members), or null when no activity has it. */
    static JsonObject group(String groupId) {
        JsonObject activity = find("activities", "groupId", groupId);
        if (activity == null) {
            return null;
        }
        JsonObject group = new JsonObject();
        group.addProperty("groupId", groupId);
        group.addProperty("groupName", str(activity, "activityName"));
        group.add("groupMembers", members(activity));
        return group;
    }

    private static boolean isMember(JsonObject activity, String userId) {
        return activity.getAsJsonArray("members").contains(new com.google.gson.JsonPrimitive(userId));
    }

    private static boolean isManager(JsonObject activity, String userId) {
        String managers = str(activity, "chargePersonid");
        if (managers == null) {
            return false;
        }
        for (String manager : managers.split(",")) {
            if (manager.equals(userId)) {
                return true;
            }
        }
        return false;
    }

    /** An activity as the app's ActInfo (the members list stays on the server). */
    private static JsonObject actInfo(JsonObject activity) {
        JsonObject info = activity.deepCopy();
        info.remove("members");
        return info;
    }

    private static JsonArray myActivities(String userId) {
        JsonArray found = new JsonArray();
        for (JsonElement e : list("activities")) {
            if (isMember(e.getAsJsonObject(), userId)) {
                found.add(actInfo(e.getAsJsonObject()));
            }
        }
        return found;
    }

    private static JsonArray members(JsonObject activity) {
        return activity.getAsJsonArray("members").deepCopy();
    }

    private static JsonObject appUser(String userId) {
        for (JsonElement e : StubServer.data("start").getAsJsonArray("users")) {
            if (userId.equals(str(e.getAsJsonObject(), "userId"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The members as the app's EimContacts. */
    private static JsonArray contacts(JsonObject activity) {
        return contacts(activity.getAsJsonArray("members"));
    }

    /** The users as the app's EimContacts, with the pinyin of their names (the data's "pinyin"). */
    private static JsonArray contacts(JsonArray userIds) {
        JsonArray contacts = new JsonArray();
        for (JsonElement id : userIds) {
            JsonObject user = appUser(id.getAsString());
            if (user == null) {
                continue;
            }
            JsonObject contact = new JsonObject();
            for (String key : new String[]{"userId", "userName", "faceUrl", "organizeName", "positionName", "mobile", "email"}) {
                contact.add(key, user.has(key) ? user.get(key) : JsonNull.INSTANCE);
            }
            JsonObject pinyin = data().getAsJsonObject("pinyin");
            contact.add("pinyin", pinyin.has(id.getAsString()) ? pinyin.get(id.getAsString()) : JsonNull.INSTANCE);
            // This stub marks every contact joinedGroup true, whatever the user's group
            // membership.
            contact.addProperty("joinedGroup", true);
            contacts.add(contact);
        }
        return contacts;
    }

    /** A user's card: the app user (no password) with the activities joined and the scores earned. */
    private static JsonObject userWithStatistics(String userId) throws StartRoutes.OpenError {
        JsonObject user = appUser(userId);
        if (user == null) {
            throw error("uc.user.notFound", "用户不存在");
        }
        JsonObject card = user.deepCopy();
        card.remove("password");
        card.addProperty("activityCount", myActivities(userId).size());
        double score = 0;
        for (JsonElement e : list("scoreItems")) {
            if (userId.equals(str(e.getAsJsonObject(), "userId"))) {
                score += e.getAsJsonObject().get("score").getAsDouble();
            }
        }
        card.addProperty("activityScore", score);
        return card;
    }

    // ---- stages and materials ----

    private static JsonObject material(String materialId) {
        return find("materials", "materialId", materialId);
    }

    /** A placement as the app's ActMatRel, with its material. */
    private static JsonObject actMatRel(JsonObject rel) {
        JsonObject copy = rel.deepCopy();
        JsonObject material = material(str(rel, "materialId"));
        if (material != null) {
            copy.add("materialInfo", material.deepCopy());
            copy.add("materialTitle", material.get("materialTitle"));
        }
        return copy;
    }

    private static List<JsonObject> sorted(JsonArray array, String key) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonElement e : array) {
            result.add(e.getAsJsonObject());
        }
        result.sort(Comparator.comparingDouble(o -> o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsDouble() : 0));
        return result;
    }

    /** The activity's stages in order, each with all its placements in order. */
    private static JsonArray stages(String activityId) throws StartRoutes.OpenError {
        activity(activityId);
        JsonArray stages = new JsonArray();
        for (JsonObject stage : sorted(list("stages"), "showOrder")) {
            if (!activityId.equals(str(stage, "activityId"))) {
                continue;
            }
            JsonObject copy = stage.deepCopy();
            JsonArray rels = new JsonArray();
            for (JsonObject rel : sorted(list("actMatRels"), "showOrder")) {
                if (str(stage, "actStageId").equals(str(rel, "actStageId"))) {
                    rels.add(actMatRel(rel));
                }
            }
            copy.add("actMatRelList", rels);
            stages.add(copy);
        }
        return stages;
    }

    /** The activity's published placements (of one source type, or all), in the order they were published. */
    private static JsonArray published(String activityId, String sourceType) throws StartRoutes.OpenError {
        activity(activityId);
        JsonArray found = new JsonArray();
        for (JsonObject rel : sorted(list("actMatRels"), "publishTime")) {
            if (activityId.equals(str(rel, "activityId")) && "PUBLISHED".equals(str(rel, "status"))
                    && (sourceType == null || sourceType.equals(str(rel, "sourceType")))) {
                found.add(actMatRel(rel));
            }
        }
        return found;
    }

    private static JsonObject rel(String actMatId) throws StartRoutes.OpenError {
        JsonObject rel = find("actMatRels", "actMatId", actMatId);
        if (rel == null) {
            throw error("tam.actMatRel.notFound", "微动作不存在");
        }
        return rel;
    }

    private static Object publish(String actMatId) throws StartRoutes.OpenError {
        JsonObject rel = rel(actMatId);
        if (!"PUBLISHED".equals(str(rel, "status"))) {
            rel.addProperty("status", "PUBLISHED");
            rel.addProperty("publishTime", now());
        }
        return null;
    }

    /** The mark a manager gives a published material (IMPORTANT or not), shown to the members as its levelType. */
    private static Object markImportant(String actMatId, String importantType) throws StartRoutes.OpenError {
        rel(actMatId).addProperty("levelType", importantType);
        return null;
    }

    private static JsonArray collectedIds(String userId) {
        JsonObject collected = data().getAsJsonObject("collected");
        if (!collected.has(userId)) {
            collected.add(userId, new JsonArray());
        }
        return collected.getAsJsonArray(userId);
    }

    private static JsonArray collected(String userId, String keyword) {
        JsonArray found = new JsonArray();
        for (JsonElement id : collectedIds(userId)) {
            JsonObject material = material(id.getAsString());
            if (material != null && (keyword == null || str(material, "materialTitle").contains(keyword))) {
                found.add(material.deepCopy());
            }
        }
        return found;
    }

    private static Object markCollected(String userId, String materialId, boolean collected) throws StartRoutes.OpenError {
        if (material(materialId) == null) {
            throw error("tam.material.notFound", "资料不存在");
        }
        JsonArray ids = collectedIds(userId);
        com.google.gson.JsonPrimitive id = new com.google.gson.JsonPrimitive(materialId);
        ids.remove(id);
        if (collected) {
            ids.add(id);
        }
        return null;
    }

    /** A manager's notice: a material of its own, placed and published in the activity at once. */
    private static Object createPublicNotice(JsonObject user, String activityId, String content) throws StartRoutes.OpenError {
        JsonObject activity = activity(activityId);
        if (!isManager(activity, userId(user))) {
            throw error("tam.notice.notManager", "只有活动管理员可以发布公告");
        }
        JsonObject material = new JsonObject();
        material.addProperty("materialId", newId("notice-"));
        material.addProperty("sourceType", "PUBLIC_NOTICE");
        material.addProperty("materialTitle", content);
        material.addProperty("text", content);
        material.addProperty("createBy", userId(user));
        material.addProperty("createTime", now());
        list("materials").add(material);
        JsonObject rel = new JsonObject();
        rel.addProperty("actMatId", newId("am-"));
        rel.addProperty("activityId", activityId);
        rel.addProperty("materialId", str(material, "materialId"));
        rel.addProperty("sourceType", "PUBLIC_NOTICE");
        rel.addProperty("status", "PUBLISHED");
        rel.addProperty("publishTime", now());
        rel.addProperty("createBy", userId(user));
        list("actMatRels").add(rel);
        JsonObject answer = new JsonObject();
        answer.addProperty("publicNoticeId", str(material, "materialId"));
        answer.addProperty("actMatId", str(rel, "actMatId"));
        return answer;
    }

    // ---- signs ----

    private static JsonObject sign(String signId) throws StartRoutes.OpenError {
        JsonObject sign = find("signs", "signId", signId);
        if (sign == null) {
            throw error("tam.sign.notFound", "签到不存在");
        }
        return sign;
    }

    /** A sign still going after its end time has ended (SIGN_ING becomes SIGN_END). */
    private static JsonObject settle(JsonObject sign) {
        if ("SIGN_ING".equals(str(sign, "status")) && now() > sign.get("endTime").getAsLong()) {
            sign.addProperty("status", "SIGN_END");
        }
        return sign;
    }

    private static boolean open(JsonObject sign) {
        return "SIGN_ING".equals(str(settle(sign), "status")) && sign.get("startTime").getAsLong() <= now();
    }

    /** The activity's open sign for a member (null when none is open). */
    private static Object currentSign(String userId, String activityId) throws StartRoutes.OpenError {
        JsonObject activity = activity(activityId);
        if (!isMember(activity, userId)) {
            throw error("tam.sign.notMember", NOT_MEMBER);
        }
        for (JsonElement e : list("signs")) {
            JsonObject sign = e.getAsJsonObject();
            if (activityId.equals(str(sign, "activityId")) && open(sign)) {
                JsonObject copy = sign.deepCopy();
                copy.addProperty("activityName", str(activity, "activityName"));
                return copy;
            }
        }
        return null;
    }

    /**
     * How a photo sign goes on for the user: the transfer state of the user's sign picture in the
     * data's activityPics (NORMAL, TO_TRANSFER, TRANSFER_RE), NORMAL when the user has none yet.
     */
    private static String picTransferType(String signId, String userId) throws StartRoutes.OpenError {
        sign(signId);
        for (JsonElement e : list("activityPics")) {
            JsonObject pic = e.getAsJsonObject();
            if (signId.equals(str(pic, "signId")) && userId.equals(str(pic, "userId"))) {
                return str(pic, "transferType");
            }
        }
        // A user with no row in activityPics gets NORMAL, a fixed default in this stub.
        return "NORMAL";
    }

    private static List<JsonObject> userSigns(String signId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : list("userSigns")) {
            if (signId.equals(str(e.getAsJsonObject(), "signId"))) {
                found.add(e.getAsJsonObject());
            }
        }
        return found;
    }

    private static JsonObject userSign(String signId, String userId) {
        for (JsonObject userSign : userSigns(signId)) {
            if (userId.equals(str(userSign, "userId"))) {
                return userSign;
            }
        }
        return null;
    }

    /**
     * The user's sign for an open sign: a member only, once (a second time gives the first one back);
     * the rank is the order of signing, and the sign's score goes to the user's score items.
     */
    private static Object saveSign(JsonObject user, JsonObject asked) throws StartRoutes.OpenError {
        JsonObject sign = sign(str(asked, "signId"));
        String userId = userId(user);
        if (!isMember(activity(str(sign, "activityId")), userId)) {
            throw error("tam.sign.notMember", NOT_MEMBER);
        }
        JsonObject done = userSign(str(sign, "signId"), userId);
        if (done != null && Boolean.TRUE.equals(done.has("signSuccess") && done.get("signSuccess").getAsBoolean())) {
            return done;
        }
        if (!open(sign)) {
            throw error("tam.sign.closed", "签到已结束");
        }
        int rank = 1;
        for (JsonObject other : userSigns(str(sign, "signId"))) {
            if (other.has("signSuccess") && other.get("signSuccess").getAsBoolean()) {
                rank++;
            }
        }
        JsonObject userSign = done != null ? done : new JsonObject();
        // When an earlier row for this user exists without a success, that same row is reused but
        // is given a fresh userSignId.
        userSign.addProperty("userSignId", newId("us-"));
        userSign.addProperty("signId", str(sign, "signId"));
        userSign.addProperty("activityId", str(sign, "activityId"));
        userSign.addProperty("userId", userId);
        userSign.addProperty("userName", str(user, "userName"));
        userSign.addProperty("picStorefileid", str(asked, "picStorefileid"));
        userSign.addProperty("content", str(asked, "content"));
        userSign.addProperty("signSuccess", true);
        userSign.addProperty("userSignRank", rank);
        userSign.add("score", sign.get("score"));
        userSign.addProperty("createTime", now());
        if (done == null) {
            list("userSigns").add(userSign);
        }
        addScoreItem(str(sign, "activityId"), userId, sign.get("score").getAsDouble(), "SIGN_IN", str(sign, "signId"), "签到", userId);
        return userSign;
    }

    private static Object publishSign(JsonObject user, JsonObject info) throws StartRoutes.OpenError {
        JsonObject activity = activity(str(info, "activityId"));
        if (!isManager(activity, userId(user))) {
            throw error("tam.sign.notManager", "只有活动管理员可以发起签到");
        }
        for (JsonElement e : list("signs")) {
            if (str(activity, "activityId").equals(str(e.getAsJsonObject(), "activityId")) && open(e.getAsJsonObject())) {
                throw error("tam.sign.inProgress", SIGN_IN_PROGRESS);
            }
        }
        JsonObject sign = info.deepCopy();
        sign.addProperty("signId", newId("sign-"));
        sign.addProperty("status", "SIGN_ING");
        sign.addProperty("activityName", str(activity, "activityName"));
        sign.addProperty("createBy", userId(user));
        sign.addProperty("createTime", now());
        int count = 1;
        for (JsonElement e : list("signs")) {
            if (str(activity, "activityId").equals(str(e.getAsJsonObject(), "activityId"))) {
                count++;
            }
        }
        sign.addProperty("signCount", count);
        list("signs").add(sign);
        return str(sign, "signId");
    }

    private static JsonArray signs(String activityId) throws StartRoutes.OpenError {
        activity(activityId);
        JsonArray found = new JsonArray();
        for (JsonElement e : list("signs")) {
            if (activityId.equals(str(e.getAsJsonObject(), "activityId"))) {
                found.add(settle(e.getAsJsonObject()).deepCopy());
            }
        }
        return found;
    }

    /** A sign with one row per member: signed (with rank) or not. */
    private static JsonObject signResults(String signId) throws StartRoutes.OpenError {
        JsonObject sign = settle(sign(signId)).deepCopy();
        JsonArray rows = new JsonArray();
        for (JsonElement id : activity(str(sign, "activityId")).getAsJsonArray("members")) {
            JsonObject row = userSign(signId, id.getAsString());
            if (row == null) {
                JsonObject user = appUser(id.getAsString());
                row = new JsonObject();
                row.addProperty("signId", signId);
                row.addProperty("activityId", str(sign, "activityId"));
                row.addProperty("userId", id.getAsString());
                row.addProperty("userName", user == null ? null : str(user, "userName"));
                row.addProperty("signSuccess", false);
            }
            rows.add(row.deepCopy());
        }
        sign.add("userSignList", rows);
        return sign;
    }

    private static Object updateSignStatus(String signId, String status) throws StartRoutes.OpenError {
        sign(signId).addProperty("status", status);
        return null;
    }

    /** The manager's corrections: each row's signSuccess is kept as sent. */
    private static Object updateSignResults(JsonArray rows) throws StartRoutes.OpenError {
        for (JsonElement e : rows) {
            JsonObject row = e.getAsJsonObject();
            sign(str(row, "signId"));
            JsonObject kept = userSign(str(row, "signId"), str(row, "userId"));
            if (kept == null) {
                kept = new JsonObject();
                kept.addProperty("userSignId", newId("us-"));
                list("userSigns").add(kept);
            }
            for (Map.Entry<String, JsonElement> field : row.entrySet()) {
                if (!"userSignId".equals(field.getKey())) {
                    kept.add(field.getKey(), field.getValue());
                }
            }
        }
        return null;
    }

    /** A sign extended by the minutes sent as effectiveTime: its end moves on, and it is open again until then. */
    private static Object delaySign(JsonObject info) throws StartRoutes.OpenError {
        JsonObject sign = sign(str(info, "signId"));
        if ("SIGN_FILED".equals(str(sign, "status"))) {
            throw error("tam.sign.filed", "签到已归档");
        }
        long end = sign.get("endTime").getAsLong() + info.get("effectiveTime").getAsLong() * 60000L;
        sign.addProperty("endTime", end);
        sign.addProperty("status", end > now() ? "SIGN_ING" : "SIGN_END");
        return null;
    }

    // ---- photo wall ----

    private static JsonObject photoWall(String photoWallId) throws StartRoutes.OpenError {
        JsonObject wall = find("photoWalls", "photoWallId", photoWallId);
        if (wall == null) {
            throw error("tam.photoWall.notFound", "照片墙内容不存在");
        }
        return wall;
    }

    /** The activity's posts, newest first, each with whether this user praised it and the posters' names. */
    private static JsonArray photoWalls(String userId, String activityId) {
        List<JsonObject> posts = sorted(list("photoWalls"), "createTime");
        JsonArray found = new JsonArray();
        for (int i = posts.size() - 1; i >= 0; i--) {
            JsonObject post = posts.get(i);
            if (!activityId.equals(str(post, "activityId"))) {
                continue;
            }
            JsonObject copy = post.deepCopy();
            copy.addProperty("hadPraise", copy.getAsJsonArray("praiseUserIds").contains(new com.google.gson.JsonPrimitive(userId)));
            named(copy);
            for (JsonElement comment : copy.getAsJsonArray("photoWallCommentList")) {
                named(comment.getAsJsonObject());
            }
            found.add(copy);
        }
        return found;
    }

    /** The writer's name and face in extMap, as the wall's rows show them. */
    private static void named(JsonObject o) {
        JsonObject user = appUser(str(o, "createBy"));
        JsonObject ext = new JsonObject();
        ext.addProperty("userName", user == null ? null : str(user, "userName"));
        ext.addProperty("faceUrl", user == null ? null : str(user, "faceUrl"));
        o.add("extMap", ext);
    }

    /** A multipart file: kept by a new id with its name and size (the stored files are not served back). */
    private static Object upload(StubServer.Request r) throws StubServer.HttpError {
        java.util.regex.Matcher name = java.util.regex.Pattern.compile("filename=\"([^\"]+)\"").matcher(r.body);
        if (!"POST".equals(r.method) || !name.find()) {
            throw new StubServer.HttpError(400, "no file");
        }
        JsonObject file = new JsonObject();
        file.addProperty("storedFileId", newId("file-"));
        file.addProperty("fileName", name.group(1));
        // The size is the number of body characters after the filename match, so it counts the
        // part headers and the closing boundary too, not only the file's bytes.
        file.addProperty("size", r.body.length() - name.end());
        list("files").add(file);
        JsonObject answer = new JsonObject();
        answer.addProperty("storedFileId", str(file, "storedFileId"));
        return answer;
    }

    private static Object savePhotoWall(StubServer server, JsonObject user, JsonObject post) throws StartRoutes.OpenError {
        if (!isMember(activity(str(post, "activityId")), userId(user))) {
            throw error("tam.photoWall.notMember", NOT_MEMBER);
        }
        JsonObject kept = post.deepCopy();
        kept.addProperty("photoWallId", newId("pw-"));
        kept.addProperty("createBy", userId(user));
        kept.addProperty("createTime", now());
        kept.add("praiseUserIds", new JsonArray());
        kept.add("photoWallCommentList", new JsonArray());
        // the uploaded pictures (storeFileId: their ids, comma separated)
        JsonArray ids = new JsonArray();
        JsonArray paths = new JsonArray();
        String stored = str(post, "storeFileId");
        for (String id : stored == null || stored.isEmpty() ? new String[0] : stored.split(",")) {
            if (find("files", "storedFileId", id) == null) {
                throw error("tam.photoWall.noFile", "图片不存在");
            }
            ids.add(id);
            paths.add(server.getUrl() + "uc/file/" + id);
        }
        kept.add("imageIdList", ids);
        kept.add("imagePathList", paths);
        list("photoWalls").add(kept);
        return str(kept, "photoWallId");
    }

    private static Object saveComment(JsonObject user, JsonObject comment) throws StartRoutes.OpenError {
        JsonObject wall = photoWall(str(comment, "photoWallId"));
        String content = str(comment, "content");
        if (content == null || content.trim().isEmpty()) {
            throw error("tam.comment.empty", "评论内容不能为空");
        }
        JsonObject kept = comment.deepCopy();
        kept.addProperty("commentId", newId("cmt-"));
        kept.addProperty("createBy", userId(user));
        kept.addProperty("createTime", now());
        wall.getAsJsonArray("photoWallCommentList").add(kept);
        return str(kept, "commentId");
    }

    private static Object praise(String userId, String photoWallId, boolean praise) throws StartRoutes.OpenError {
        JsonArray praised = photoWall(photoWallId).getAsJsonArray("praiseUserIds");
        com.google.gson.JsonPrimitive id = new com.google.gson.JsonPrimitive(userId);
        praised.remove(id);
        if (praise) {
            praised.add(id);
        }
        return null;
    }

    /** The writer removes their post (1 removed, 0 when it was not theirs). */
    private static Object deletePhotoWall(String userId, String photoWallId) throws StartRoutes.OpenError {
        JsonObject wall = photoWall(photoWallId);
        if (!userId.equals(str(wall, "createBy"))) {
            return 0;
        }
        list("photoWalls").remove(wall);
        return 1;
    }

    private static Object deleteComment(String userId, String commentId) {
        for (JsonElement e : list("photoWalls")) {
            JsonArray comments = e.getAsJsonObject().getAsJsonArray("photoWallCommentList");
            for (JsonElement c : comments) {
                if (commentId.equals(str(c.getAsJsonObject(), "commentId"))) {
                    if (!userId.equals(str(c.getAsJsonObject(), "createBy"))) {
                        return 0;
                    }
                    comments.remove(c);
                    return 1;
                }
            }
        }
        return 0;
    }

    // ---- scores and exam results ----

    private static String addScoreItem(String activityId, String userId, double score, String sourceType,
                                       String resourceId, String remark, String by) {
        JsonObject item = new JsonObject();
        item.addProperty("scoreItemId", newId("si-"));
        item.addProperty("activityId", activityId);
        item.addProperty("userId", userId);
        item.addProperty("score", score);
        item.addProperty("sourceType", sourceType);
        item.addProperty("resourceId", resourceId);
        item.addProperty("remark", remark);
        item.addProperty("scoreTime", now());
        item.addProperty("createBy", by);
        item.addProperty("createTime", now());
        list("scoreItems").add(item);
        return str(item, "scoreItemId");
    }

    /** A manager's plus score: one item for each user of objMap (userId -> reason). */
    private static Object addScores(JsonObject user, StubServer.Request r) throws Exception {
        String activityId = r.required("activityId");
        if (!isManager(activity(activityId), userId(user))) {
            throw error("tam.score.notManager", "只有活动管理员可以加分");
        }
        double score = Double.parseDouble(r.required("scoreValue"));
        JsonObject reasons = object(r, "objMap");
        JsonArray ids = new JsonArray();
        for (Map.Entry<String, JsonElement> entry : reasons.entrySet()) {
            ids.add(addScoreItem(activityId, entry.getKey(), score, r.required("sourceType"), param(r, "actMatId"),
                    entry.getValue().isJsonNull() ? null : entry.getValue().getAsString(), userId(user)));
        }
        return ids;
    }

    /** A user's score items in the activity, newest first. */
    private static JsonArray scoreItems(String activityId, String userId) {
        List<JsonObject> items = sorted(list("scoreItems"), "scoreTime");
        JsonArray found = new JsonArray();
        for (int i = items.size() - 1; i >= 0; i--) {
            JsonObject item = items.get(i);
            if (activityId.equals(str(item, "activityId")) && userId.equals(str(item, "userId"))) {
                found.add(item.deepCopy());
            }
        }
        return found;
    }

    /** The members by total score, highest first, each with its ranking (equal totals share one). */
    private static JsonArray scoreBoard(String activityId) throws StartRoutes.OpenError {
        List<JsonObject> board = new ArrayList<>();
        for (JsonElement id : activity(activityId).getAsJsonArray("members")) {
            JsonObject user = appUser(id.getAsString());
            JsonObject info = new JsonObject();
            info.addProperty("userId", id.getAsString());
            info.addProperty("userName", user == null ? null : str(user, "userName"));
            info.addProperty("faceUrl", user == null ? null : str(user, "faceUrl"));
            double total = 0;
            for (JsonElement item : scoreItems(activityId, id.getAsString())) {
                total += item.getAsJsonObject().get("score").getAsDouble();
            }
            info.addProperty("totalScore", total);
            board.add(info);
        }
        board.sort((a, b) -> Double.compare(b.get("totalScore").getAsDouble(), a.get("totalScore").getAsDouble()));
        JsonArray rows = new JsonArray();
        for (int i = 0; i < board.size(); i++) {
            JsonObject info = board.get(i);
            boolean tie = i > 0 && board.get(i - 1).get("totalScore").getAsDouble() == info.get("totalScore").getAsDouble();
            info.addProperty("ranking", tie ? board.get(i - 1).get("ranking").getAsInt() : i + 1);
            rows.add(info);
        }
        return rows;
    }

    private static JsonObject scoreInfo(String activityId, String userId) throws StartRoutes.OpenError {
        for (JsonElement e : scoreBoard(activityId)) {
            if (userId.equals(str(e.getAsJsonObject(), "userId"))) {
                return e.getAsJsonObject();
            }
        }
        throw error("tam.sign.notMember", NOT_MEMBER);
    }

    /** An exam's results: most correct first, then the quickest; each with its rank and the share it beat. */
    private static JsonArray examRank(String actMatId) {
        List<JsonObject> results = new ArrayList<>();
        for (JsonElement e : list("examResults")) {
            if (actMatId.equals(str(e.getAsJsonObject(), "actMatId"))) {
                results.add(e.getAsJsonObject().deepCopy());
            }
        }
        results.sort(Comparator.<JsonObject>comparingInt(o -> -o.get("countCorrect").getAsInt())
                .thenComparingLong(o -> o.get("useSeconds").getAsLong()));
        JsonArray rows = new JsonArray();
        for (int i = 0; i < results.size(); i++) {
            JsonObject result = results.get(i);
            result.addProperty("userRank", i + 1);
            result.addProperty("beatPercent", results.size() <= 1 ? 0 : 100.0 * (results.size() - 1 - i) / (results.size() - 1));
            JsonObject user = appUser(str(result, "userId"));
            if (user != null) {
                result.addProperty("userName", str(user, "userName"));
            }
            rows.add(result);
        }
        return rows;
    }
}
