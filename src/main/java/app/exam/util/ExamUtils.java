/*
 * Static helpers for the exam screens. They map server type, permission and error codes to labels,
 * icons and messages, and they judge whether answers or result details are correct. They also
 * strip correctly answered entries from lists when the exam only lets candidates view wrong
 * questions. Those filters first call isWrongQuestionViewable, then test each entry with
 * isResultCorrect or a score comparison, and isAnswerCorrect hands multiple-choice checks to
 * containsAllAnswers. Other helpers format times, scores, IP addresses and option labels, build a
 * share URL from application session state, and add attachment thumbnails or a prompt dialog to an
 * Activity. The class keeps no fields of its own.
 */
package app.exam.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.activity.app.business.constants.GlobalH5UrlDefine;
import com.galmetra.android.defaults.activity.app.mapper.ExamAttachment;
import com.galmetra.android.defaults.activity.app.mapper.ExamItem;
import com.galmetra.android.defaults.activity.app.mapper.ExamItemOption;
import com.galmetra.android.defaults.activity.app.mapper.ExamResultDetail;
import com.galmetra.android.defaults.activity.app.utils.ImageLoader;
import com.galmetra.android.defaults.activity.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.activity.home.util.ListUtil;
import com.galmetra.android.guard.ems.domain.ExamInfo;
import com.galmetra.android.guard.ems.domain.ExamMajor;
import com.galmetra.android.jsdl.R;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.util.AppInfoUtil;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Formatter;
import java.util.List;

public class ExamUtils {

    /**
     * 考试应用范围
     */
    public static List<ExamMajor> getExamScopes() {
        // Order of insertion is the display order; the "All" code comes first so it acts as the
        // default scope.
        List<ExamMajor> list = new ArrayList<ExamMajor>();
        ExamMajor major2 = new ExamMajor("全部", "All");
        ExamMajor major1 = new ExamMajor("全省", "COMPANY");
        ExamMajor major3 = new ExamMajor("本单位", "ORGANIZE");
        list.add(major2);
        list.add(major1);
        list.add(major3);
        return list;
    }

    /**
     * 考试专业
     */
    public static List<ExamMajor> getExamMajors() {
        List<ExamMajor> list = new ArrayList<ExamMajor>();
        // The first entry pairs the "all" label with an empty code, unlike getExamScopes, which
        // uses "All" for the same purpose.
        ExamMajor major0 = new ExamMajor("全部", "");
        ExamMajor major1 = new ExamMajor("经营管理", "operationManagement");
        ExamMajor major2 = new ExamMajor("人力资源", "humanResources");
        ExamMajor major3 = new ExamMajor("财务资产", "financialAssets");
        ExamMajor major4 = new ExamMajor("物资（招投标)", "material");
        ExamMajor major5 = new ExamMajor("规划计划", "planning");
        ExamMajor major6 = new ExamMajor("工程建设", "engineeringConstruction");
        ExamMajor major7 = new ExamMajor("电网运行", "powerOperation");
        ExamMajor major8 = new ExamMajor("电网运维检修", "powerMaintenance");
        ExamMajor major9 = new ExamMajor("电力营销", "powerMarketing");
        ExamMajor major10 = new ExamMajor("电力市场交易", "electricityTransaction");
        ExamMajor major11 = new ExamMajor("安全监察", "securityCheck");
        ExamMajor major12 = new ExamMajor("科信环保", "environmental");
        ExamMajor major13 = new ExamMajor("党群", "party");
        ExamMajor major14 = new ExamMajor("审计", "audit");
        ExamMajor major15 = new ExamMajor("行政事务", "administrativeAffairs");
        ExamMajor major16 = new ExamMajor("企业基础", "enterpriseFoundation");
        ExamMajor major17 = new ExamMajor("教育", "education");
        ExamMajor major18 = new ExamMajor("发电生产", "powerProduction");
        ExamMajor major19 = new ExamMajor("科技产业", "technologyIndustry");
        ExamMajor major20 = new ExamMajor("房地产与物业", "property");
        ExamMajor major21 = new ExamMajor("传媒业务", "mediaBusiness");
        ExamMajor major22 = new ExamMajor("金融业务", "financialBusiness");
        ExamMajor major23 = new ExamMajor("国际业务", "internationalBusiness");
        list.add(major0);
        list.add(major1);
        list.add(major2);
        list.add(major3);
        list.add(major4);
        list.add(major5);
        list.add(major6);
        list.add(major7);
        list.add(major8);
        list.add(major9);
        list.add(major10);
        list.add(major11);
        list.add(major12);
        list.add(major13);
        list.add(major14);
        list.add(major15);
        list.add(major16);
        list.add(major17);
        list.add(major18);
        list.add(major19);
        list.add(major20);
        list.add(major21);
        list.add(major22);
        list.add(major23);
        return list;
    }

    /**
     * Maps the five known answer-view codes to descriptive text; null or any other code yields an
     * empty string. "showRight" and "noRight" are the wrong-questions-only modes that
     * isWrongQuestionViewable tests for.
     */
    public static String getViewPermissionText(String answerViewRight) {
        String viewRightText = "";
        if ("no".equals(answerViewRight)) {
            viewRightText = "不允许考生查看答卷";
        } else if ("allowSome".equals(answerViewRight)) {
            viewRightText = "允许考生查看答卷,但不能查看正确答案";
        } else if ("allowAll".equals(answerViewRight)) {
            viewRightText = "允许考生查看答卷和正确答案";
        } else if ("showRight".equals(answerViewRight)) {
            viewRightText = "允许查看答错的试题,同时显示正确答案";
        } else if ("noRight".equals(answerViewRight)) {
            viewRightText = "允许查看答错的试题,且不显示正确的答案";
        }
        return viewRightText;
    }

    /**
     * 拿到考试转发的h5链接
     */
    public static String buildExamTransUrl(String examId) {
        // The base H5 address is built from the current corp code, session ID and app version
        // name, so the link carries the caller's session at the moment of the call.
        String mainUrl = GlobalH5UrlDefine
                .formatH5Url(GlobalH5UrlDefine.wxBaseUrl, false, MainApplication.getCorpCode(), MainApplication.getSessionId(), AppInfoUtil.getVersionName(MainApplication
                        .getInstance()));
        // The exam ID is appended as a hash route, e.g. examId "42" gives mainUrl +
        // "#/myExam/examTrans/42".
        String paramUrl = "#/myExam/examTrans/" + examId;
        return mainUrl + paramUrl;
    }

    /**
     * 获取文件的名称，去掉后缀
     */
    public static String stripSuffix(String fileNameWithExt) {
        // Only the part before the first dot is kept, so "report.final.pdf" becomes "report", not
        // "report.final". A name with no dot is returned unchanged, and a name starting with a dot
        // gives an empty string.
        if (-1 != fileNameWithExt.indexOf(".")) {
            String[] arr = fileNameWithExt.split("\\.");
            return arr[0];
        }
        return fileNameWithExt;
    }

    /**
     * Type codes are matched case-insensitively; unknown or null types get an empty label rather
     * than a resource string.
     */
    public static String getQuestionTypeName(String itemType) {
        if ("SINGLE".equalsIgnoreCase(itemType)) {
            return ResourcesUtils.getString(R.string.ques_type_single);
        } else if ("MULTIPLE".equalsIgnoreCase(itemType)) {
            return ResourcesUtils.getString(R.string.ques_type_mutil);
        } else if ("FILL".equalsIgnoreCase(itemType)) {
            return ResourcesUtils.getString(R.string.ques_type_fill);
        } else if ("QUESTIONS".equalsIgnoreCase(itemType)) {
            return ResourcesUtils.getString(R.string.ques_type_qa);
        } else if ("JUDGMENT".equalsIgnoreCase(itemType)) {
            return ResourcesUtils.getString(R.string.ques_type_judgment);
        } else if ("ASCERTAIN".equalsIgnoreCase(itemType)) {
            return ResourcesUtils.getString(R.string.ques_type_ascertain);
        } else {
            return "";
        }
    }

    /**
     * These are the same three types that isResultCorrect judges by score instead of by the
     * right-answer flag.
     */
    public static boolean isSubjectiveType(String itemType) {
        return "QUESTIONS".equalsIgnoreCase(itemType) || "FILL".equalsIgnoreCase(itemType)
                || "ASCERTAIN".equalsIgnoreCase(itemType);
    }

    /**
     * The int stores the first octet in its lowest byte, as WifiManager reports it, so bytes are
     * read from low to high. For example, 0x0100A8C0 gives 192.168.0.1. The & 0xFF after each
     * shift discards the sign bits that >> copies in for high octets of 128 or more.
     */
    public static String formatIpAddress(int ipAddress) {
        return (ipAddress & 0xFF) + "." + ((ipAddress >> 8) & 0xFF) + "." + ((ipAddress >> 16) & 0xFF) + "." + ((ipAddress >> 24) & 0xFF);
    }

    /**
     * Only "enterExam" and "enterMakeup" produce text; any other type returns an empty string. For
     * "enterExam", an fcode containing "zzl" switches to the practice label.
     */
    public static String getEnterButtonText(String type, String fcode) {
        String text = "";
        if (type.equals("enterExam")) {
            if (fcode.contains("zzl")) {
                text = "进入练习";
            } else {
                text = "进入考试";
            }
        } else if (type.equals("enterMakeup")) {
            text = "进入补考";
        }
        return text;
    }

    public static String formatScore(Float score) {
        // A zero score is printed as "0" instead of the "0.0" that String.valueOf(Float) would
        // give; every other value keeps its float form, e.g. 85.5 becomes "85.5".
        if (score == 0) {
            return String.valueOf(0);
        } else {
            return String.valueOf(score);
        }
    }

    /**
     * 获取本地ip地址
     */
    public static String getLocalIpAddress(Context context) {
        // Stays null when there is no connected active network, when the network is neither mobile
        // nor Wi-Fi, or when interface enumeration throws.
        String ip = null;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = cm.getActiveNetworkInfo();

        if (activeNetInfo != null && activeNetInfo.isConnected()) {
            if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                // 手机连接
                try {
                    // The labelled break leaves both loops at the first non-loopback IPv4 address,
                    // so the result depends on the order in which interfaces are enumerated.
                    outer:for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                        NetworkInterface intf = en.nextElement();
                        for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                            InetAddress inetAddress = enumIpAddr.nextElement();
                            if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                                ip = inetAddress.getHostAddress();
                                break outer;
                            }
                        }
                    }
                } catch (SocketException e) {
                    e.printStackTrace();
                }
            } else if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                // wifi连接
                WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                // The Wi-Fi path reads the address as a packed int and hands it to
                // formatIpAddress.
                int ipAddr = wifiManager.getConnectionInfo().getIpAddress();
                ip = formatIpAddress(ipAddr);
            }
        }
        return ip;

    }

    public static String formatSeconds(int seconds) {
        StringBuilder time = new StringBuilder();
        // Each field is zero-padded to two digits; e.g. 3725 seconds gives "01:02:05". Hours are
        // not capped, so 360000 seconds gives "100:00:00".
        time.append((seconds / 3600 > 9 ? seconds / 3600 + "" : "0" + seconds / 3600) + ":");
        time.append((seconds % 3600 / 60 > 9 ? seconds % 3600 / 60 + "" : "0" + seconds % 3600 / 60) + ":");
        time.append((seconds % 60 > 9 ? seconds % 60 + "" : "0" + seconds % 60));
        return time.toString();
    }

    public static String formatQuestionTitle(String itemTitle, int itemNum) {
        // A negative itemNum makes getOptionLetter return an empty string, which leaves the title
        // unchanged. Otherwise the title gets the label at itemNum % 26 plus ". " as a prefix.
        String selectableOption = getOptionLetter(itemNum);
        if (selectableOption != null && selectableOption.length() > 0) {
            itemTitle = selectableOption + ". " + itemTitle;
        }
        return itemTitle;
    }

    public static void showAttachments(Activity activity, List<ExamAttachment> atchList, LinearLayout attachmentLayoutTitle) {
        // Null or empty lists add nothing to the layout.
        if (ListUtil.isEmptyList(atchList)) {
            return;
        }
        int imgWidth = ResourcesUtils.getDimen(com.galmetra.android.mc.R.dimen.mc_dp_80);
        int imgHeight = ResourcesUtils.getDimen(com.galmetra.android.mc.R.dimen.mc_dp_60);
        int marginLeft = ResourcesUtils.getDimen(com.galmetra.android.mc.R.dimen.mc_dp_10);
        int topMargin = ResourcesUtils.getDimen(com.galmetra.android.mc.R.dimen.mc_dp_5);
        // The same imgUrls list is handed to every preview listener, each with its own index. The
        // list keeps growing through the loop, so by the time a user can click it holds every
        // attachment URL.
        List<String> imgUrls = new ArrayList<>();
        for (int i = 0; i < atchList.size(); i++) {
            final String attachmentUrl = atchList.get(i).getUrl();
            imgUrls.add(attachmentUrl);
            ImageView attachmentImageView = new ImageView(activity);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imgWidth, imgHeight);
            // The first thumbnail has no left margin, and each later one is spaced by marginLeft.
            // All of them share the same top margin.
            if (i == 0) {
                layoutParams.setMargins(0, topMargin, 0, 0);
            } else {
                layoutParams.setMargins(marginLeft, topMargin, 0, 0);
            }
            attachmentImageView.setLayoutParams(layoutParams);
            ImageLoader.setImageView(attachmentImageView, attachmentUrl, R.drawable.qsm_attachment_defalut_image, activity);
            attachmentImageView.setOnClickListener(new ImagePreviewClickListener(activity, imgUrls, i));

            attachmentLayoutTitle.addView(attachmentImageView);
        }
    }

    /**
     * Negative orders give an empty string; otherwise the index wraps every 26, so order 27 uses
     * the same entry as order 1.
     */
    public static String getOptionLetter(int order) {
        if (order < 0) {
            return "";
        }
        return ExamConstants.OPTION_LABELS[order % 26];
    }

    public static int getQuestionTypeIcon(String itemType) {
        if ("SINGLE".equalsIgnoreCase(itemType)) {
            return R.drawable.exam_paper_single_choice;
        } else if ("MULTIPLE".equalsIgnoreCase(itemType)) {
            return R.drawable.exam_paper_more_select;
        } else if ("FILL".equalsIgnoreCase(itemType)) {
            return R.drawable.exam_paper_type_fill;
        } else if ("QUESTIONS".equalsIgnoreCase(itemType)) {
            return R.drawable.exam_paper_answer;
        } else if ("JUDGMENT".equalsIgnoreCase(itemType)) {
            return R.drawable.exam_paper_judge;
        } else if ("ASCERTAIN".equalsIgnoreCase(itemType)) {
            return R.drawable.exam_paper_type_corrector;
        }
        // Zero is returned for unknown types, so callers get no drawable resource.
        return 0;
    }

    /**
     * 若设置为允许查看错答题, 则移除回答正确的试题
     */
    public static void removeCorrectItems(List<ExamItem> items, ExamInfo examInfo) {
        // Nothing is removed unless the exam's view right is "noRight" or "showRight".
        if (!isWrongQuestionViewable(examInfo)) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            // An item counts as correct when its user score equals its full score.
            if (StringUtils.isNotEmpty(items.get(i).getUserScore().toString()) && items.get(i).getUserScore().equals(items.get(i).getScore())) {
                items.remove(i);
                // Stepping i back after a removal re-checks the element that shifted into slot i.
                // For example, with two correct items, removing index 0 moves the second item to
                // index 0, and the i-- makes the next pass test it.
                i--;
            }
        }
    }

    public static boolean isAnswerCorrect(ExamResultDetail examResultDetail, ExamItem examItem) {
        String itemUserAnswer = examResultDetail.getItemUserAnswer();
        // A blank user answer is always judged wrong before the type is looked at.
        if (StringUtils.isBlank(itemUserAnswer)) {
            return false;
        }
        String itemType = examResultDetail.getItemType();
        String correctAnswer = examItem.getAnswer();
        // 以下是不同题型的判断
        if ("SINGLE".equalsIgnoreCase(itemType)) {
            // Commas are stripped from the stored answer before the exact comparison, so a correct
            // answer of "abc," matches a user answer of "abc".
            return itemUserAnswer.equals(correctAnswer.replaceAll(",", ""));
        } else if ("MULTIPLE".equalsIgnoreCase(itemType)) {
            // Both sides are split on commas and compared without regard to order.
            return containsAllAnswers(correctAnswer.split(","), itemUserAnswer.split(","));
        } else if ("JUDGMENT".equalsIgnoreCase(itemType)) {
            // Boolean.parseBoolean treats anything other than "true" (case-insensitive) as false,
            // so two non-"true" strings compare equal. Any other type, including the subjective
            // ones, returns false here.
            return Boolean.parseBoolean(itemUserAnswer) == Boolean.parseBoolean(correctAnswer);
        } else {
            return false;
        }
    }

    /**
     * 是否允许查看错题
     */
    public static boolean isWrongQuestionViewable(ExamInfo examInfo) {
        // The blank check runs first so the equals calls are only reached with a non-blank value.
        return !StringUtils.isBlank(examInfo.getAnswerViewRight()) && (examInfo.getAnswerViewRight().equals("noRight") || examInfo.getAnswerViewRight().equals("showRight"));
    }

    /**
     * 判断多选题回答正确
     */
    public static boolean containsAllAnswers(String[] correctAnswers, String[] userAnswerArr) {
        // Two null arrays count as a match, while a single null does not.
        if (correctAnswers == null && userAnswerArr == null) {
            return true;
        }
        if (correctAnswers == null || userAnswerArr == null) {
            return false;
        }
        // Differing lengths fail at once; e.g. ["A","B"] against ["A"] is false. With equal
        // lengths, ["A","B"] against ["B","A"] passes, because each correct answer only has to
        // appear somewhere in the user array.
        if (correctAnswers.length != userAnswerArr.length) {
            return false;
        }
        for (int i = 0; i < correctAnswers.length; i++) {
            boolean exist = false;
            for (String answer : userAnswerArr) {
                if (correctAnswers[i].equals(answer)) {
                    exist = true;
                    break;
                }
            }
            if (!exist) {
                return false;
            }
        }
        return true;
    }

    public static boolean isResultCorrect(ExamResultDetail examResultDetail) {
        // Unlike the other type checks in this class, these comparisons are case-sensitive.
        // Subjective types count as correct only when the awarded item score is non-null and equal
        // to the standard score.
        if (examResultDetail.getItemType().equals("FILL") || examResultDetail.getItemType().equals("QUESTIONS") || examResultDetail.getItemType()
                .equals("ASCERTAIN")) {
            return examResultDetail.getItemScore() != null && examResultDetail.getItemScore().equals(examResultDetail.getStandardScore());
        } else {
            // Objective types rely on the right-answer flag carried by the result detail instead
            // of re-checking the answer text.
            return examResultDetail.getRightAnswer();
        }
    }

    /**
     * Codes are matched case-insensitively; null or unrecognised codes return an empty string, so
     * callers must treat "" as having no message.
     */
    public static String getExamErrorMessage(String errcode) {
        String errorMessage = "";
        if ("COMPLETE_PHONE_NUMBER".equalsIgnoreCase(errcode)) {
            errorMessage = "请补全手机号码信息后进入考试";
        } else if ("NO_EXAM_AUTH".equalsIgnoreCase(errcode)) {
            errorMessage = "您不需要参加该考试";
        } else if ("ILLEGAL_EXAM_TIME".equalsIgnoreCase(errcode)) {
            errorMessage = "不在规定的考试时间，不允许考试";
        } else if ("EXAM_NOT_EXIST".equalsIgnoreCase(errcode)) {
            errorMessage = "不存在的考试";
        } else if ("SMS_VERIFICATION".equalsIgnoreCase(errcode)) {
            errorMessage = "考试短信验证";
        } else if ("PASSED_EXAM".equalsIgnoreCase(errcode)) {
            errorMessage = "您已通过本次考试,不需要再参加";
        } else if ("JUDGING_EXAM".equalsIgnoreCase(errcode)) {
            errorMessage = "您已参加了本次考试,考试还在评卷中！";
        } else if ("NO_EXAM_TIME".equalsIgnoreCase(errcode)) {
            errorMessage = "您已没有考试机会";
        } else if ("SYSTEM_MAINTENANCE".equalsIgnoreCase(errcode)) {
            errorMessage = "当前考试系统正在维护,请稍后重试或联系系统管理员";
        } else if ("EXAM_HAD_SUBMIT".equalsIgnoreCase(errcode)){
            errorMessage = "您已交卷";
        } else if ("USER_WAS_INVALID".equalsIgnoreCase(errcode)){
            errorMessage = "当前页面存在其他登录用户信息";
        } else if ("EXAM_SUBMIT_FAILED".equalsIgnoreCase(errcode)){
            errorMessage = "提交失败";
        }  else if ("MANDATORY_ASSIGNMENT".equalsIgnoreCase(errcode)){
            errorMessage = "您已被管理员强制交卷";
        }
        return errorMessage;
    }

    public static String getAnswerLabel(ExamItem examItem) {
        String answer = examItem.getAnswer();
        // An empty stored answer returns "", while choice types without options return null, so
        // callers can tell the two cases apart.
        if (StringUtils.isEmpty(answer)) {
            return "";
        }
        String itemType = examItem.getItemType();
        List<ExamItemOption> itemOptions = examItem.getItemOptions();
        // 单选、多选题没有选项时无法给出答案
        if (ListUtil.isEmptyList(itemOptions) && ("SINGLE".equalsIgnoreCase(itemType) || "MULTIPLE".equalsIgnoreCase(itemType))) {
            return null;
        }
        String selection = "";
        if ("SINGLE".equalsIgnoreCase(itemType)) {
            for (int i = 0; i < itemOptions.size(); i++) {
                // Matching is by substring, and the loop does not stop at the first hit, so the
                // last option whose ID occurs in the answer supplies the label.
                if (answer.indexOf(itemOptions.get(i).getItemOptionId()) != -1) {
                    selection = ExamConstants.OPTION_LABELS[i % 26];
                }
            }
        } else if ("MULTIPLE".equalsIgnoreCase(itemType)) {
            // Labels are appended in option order, not answer order. For example, with option IDs
            // [x, y, z] and answer "z,x", the result is the label for index 0 followed by the
            // label for index 2.
            String[] answerArr = answer.split(",");
            for (int i = 0; i < itemOptions.size(); i++) {
                String optionId = itemOptions.get(i).getItemOptionId();
                for (int j = 0; j < answerArr.length; j++) {
                    if (optionId.equals(answerArr[j])) {
                        selection += ExamConstants.OPTION_LABELS[i % 26];
                        break;
                    }
                }
            }
        } else if ("JUDGMENT".equalsIgnoreCase(itemType)) {
            // Commas are removed first, so "true," still reads as true.
            if (Boolean.parseBoolean(answer.replaceAll(",", ""))) {
                selection = ResourcesUtils.getString(R.string.ems_question_right);
            } else {
                selection = ResourcesUtils.getString(R.string.ems_question_wrong);
            }
        } else if ("ASCERTAIN".equalsIgnoreCase(itemType)) {
            // The first comma's position is recorded before the commas are removed and is then
            // used as the cut point in the stripped string. For example, "false,abc" gives index
            // 5, the stripped string "falseabc", and substring(5) = "abc". Without a comma the
            // label is empty.
            int index = answer.indexOf(",");
            answer = answer.replaceAll(",", "");

            if (Boolean.parseBoolean(answer)) {
                selection = ResourcesUtils.getString(R.string.ems_question_right);
            } else {
                selection =  index >= 0 ? answer.substring(index) : "";
            }
        } else {
            // Types not handled above, such as fill-in or essay questions, show the raw stored
            // answer.
            selection = examItem.getAnswer();
        }
        return selection;
    }

    public static String formatTwoDecimals(double x) {
        // Formatter uses the default locale, so the decimal separator follows device settings;
        // 3.14159 gives "3.14" in a locale that uses a dot.
        Formatter fm = new Formatter();
        fm.format("%.2f", x);
        return fm.toString();
    }

    public static Boolean isAllItemsCorrect(List<ExamItem> examItems) {
        boolean result = true;
        // A null or empty list counts as all correct.
        if (ListUtil.isEmptyList(examItems)) {
            return result;
        }
        int wrongCount = 0;
        for (int i = 0; i < examItems.size(); i++) {
            // A missing user score counts as wrong, as does any score below the item's full score.
            if(examItems.get(i).getUserScore() == null || examItems.get(i).getUserScore() < examItems.get(i).getScore()) {
                wrongCount++;
            }
        }
        if (wrongCount != 0) {
            result = false;
        }
        return result;
    }

    /**
     * 弹出查看答卷提示
     */
    public static void showLookPaperDialog(Activity activity, String showMsg) {
        // The dialog has a single OK button labelled from resources and wired to a
        // DismissClickListener for this dialog.
        final FlatDialog dialog = new FlatDialog(activity);
        dialog.setTitle(showMsg);
        dialog.setActionsVisible(true);
        dialog.setOkButton(ResourcesUtils.getString(R.string.ems_look_paper_roger), new DismissClickListener(dialog));
        dialog.show();
    }

    public static boolean isExamFinished(ExamInfo examInfo) {
        // 判断考试是否终结
        return "pass".equals(examInfo.getStatus()) || "notPass".equals(examInfo.getStatus());
    }

    public static void removeCorrectDetails(List<ExamResultDetail> examResultDetails, ExamInfo examInfo) {
        // This mirrors removeCorrectItems for result details, using isResultCorrect as the test;
        // the list is changed in place.
        if (!isWrongQuestionViewable(examInfo)) {
            return;
        }
        for (int i = 0; i < examResultDetails.size(); i++) {
            if (isResultCorrect(examResultDetails.get(i))) {
                examResultDetails.remove(i);
                // The index steps back after each removal so the element that shifted into this
                // slot is not skipped.
                i--;
            }
        }
    }
}
