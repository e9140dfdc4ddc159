/*
 * Loads exam papers for ExamPaperPresenter2, converts them, and caches them in ExamLocalStore.
 * getExamPaperItemRel serves cached items when ExamLocalStore has them; otherwise it calls
 * getRouteSwitch. getRouteSwitch, getSecretKey, getToken and getExamPaper each send one request on
 * the io scheduler and pass this model and their arguments to a subscriber that runs on the main
 * thread. dealExamPaper decrypts a fetched paper and converts it through getExamItemLists, which
 * also stores items, options, attachments and result details, and then hands the items to the
 * view. The other methods are single requests whose results go to subscriber objects that receive
 * this model.
 */
package app.exam;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.activity.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.activity.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.activity.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.activity.app.core.engine.post.AppendPostParamUtil;
import com.galmetra.android.defaults.activity.app.mapper.ExamItem;
import com.galmetra.android.defaults.activity.app.mapper.ExamItemOption;
import com.galmetra.android.defaults.activity.app.mapper.ExamPaperItemRel;
import com.galmetra.android.defaults.activity.app.mapper.ExamResultDetail;
import com.galmetra.android.defaults.activity.app.utils.RxJavaUtil;
import com.galmetra.android.defaults.activity.cultivateaide.api.CultivateAideApi;
import com.galmetra.android.defaults.activity.cultivateaide.api.CultivateServiceManager;
import com.galmetra.android.defaults.activity.cultivateaide.home.bean.SaveRsBean;
import com.galmetra.android.defaults.activity.home.util.ListUtil;
import com.galmetra.android.defaults.activity.race.util.ExerciseUtil;
import com.galmetra.android.guard.ems.domain.ExamPaperInput;
import com.galmetra.android.mc.character.DesEncrypt;
import com.galmetra.android.mc.character.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import exam.api.ExamService;
import exam.api2.ExamRouteApi;
import exam.local.ExamLocalStore;
import exam.presenter.ExamPaperPresenter2;
import app.network.RetrofitManager2;
import app.exam.util.ExamUtils;

import rx.Subscription;

public class ExamPaperModel extends BaseMVPModel {

  /**
   * Package-private, so same-package subscriber classes that are given this model can reach the
   * presenter.
   */
  ExamPaperPresenter2 view;
  /**
   * Each of queryCultivateResult and saveCultivateResult overwrites this, so only the latest
   * call's subscription is kept.
   */
  private Subscription subscription;

  public ExamPaperModel(ExamPaperPresenter2 view) {
    this.view = view;
  }

  /**
   * 解密题目名称和选项内容，转换后回调题目列表
   *
   * @param examId
   * @param list 题目
   */
  final void dealExamPaper(String examId, List<ExamPaperItemRel> list) {
    // When ListUtil does not report a non-empty list, return at once: nothing is decrypted, stored
    // or sent to the view.
    if (!ListUtil.isNotEmptyList(list)) {
      return;
    }
    for (int i = 0; i < list.size(); i++) {
      //取出题目内容
      ExamItem item = list.get(i).getOpenExamItem();

      // Entries without an exam item are skipped here, and again in getExamItemLists.
      if (item != null) {
        if (StringUtils.isNotEmpty(list.get(i).getOpenExamItem().getItemName())) {
          // A non-empty name is decrypted twice with DesEncrypt, first with one key and then with
          // the other; empty names are left as they are.
          list.get(i).getOpenExamItem().setItemName(DesEncrypt.decrypt(
              DesEncrypt.decrypt(list.get(i).getOpenExamItem().getItemName(), "YOUR_DES_KEY_A"), "YOUR_DES_KEY_B"));
        }
        if (ListUtil.isNotEmptyList(item.getItemOptions())) {
          // Option contents go through the same two decryptions in the same order, with no
          // emptiness check on each content.
          List<ExamItemOption> options = list.get(i).getOpenExamItem().getItemOptions();
          for (int j = 0; j < options.size(); j++) {
            options.get(j).setContent(DesEncrypt.decrypt(
                DesEncrypt.decrypt(options.get(j).getContent(), "YOUR_DES_KEY_A"), "YOUR_DES_KEY_B"));
          }
        }
      }
    }
    // The return value is not used; the decrypted list itself is what goes on to conversion.
    ExerciseUtil.getList(list);
    List<ExamItem> examItems = getExamItemLists(list, examId);
    // The view gets the converted items, which getExamItemLists has already saved locally.
    view.getExamPaperItemSuccess(examItems);
  }

  /**
   * 处理数据
   *
   * @param list 题目
   * @param examId 考试id
   * @return 换算后的内容
   */
  public static List<ExamItem> getExamItemLists(List<ExamPaperItemRel> list, String examId) {
    // Entries with no exam item add to neither list, so both lists can end up shorter than the
    // input.
    List<ExamItem> examItemList = new ArrayList<>(list.size());

    List<ExamResultDetail> details = new ArrayList<>(list.size());

    for (int i = 0; i < list.size(); i++) {
      // This new ExamItem is replaced on the next line; item2 always ends up as the relation's own
      // open exam item.
      ExamItem item2 = new ExamItem();
      //取出题目内容
      item2 = list.get(i).getOpenExamItem();
      if (item2 == null) {
        continue;
      }
      // Exam id, paper id and standard score are copied from the relation so each stored item
      // carries them.
      item2.setExamId(examId);
      item2.setPaperId(list.get(i).getPaperId());
      item2.setScore(list.get(i).getScore());
      // The user score is set only when a result detail with an item score exists; otherwise the
      // item keeps whatever user score it had.
      if (list.get(i).getResultDetail() != null && list.get(i).getResultDetail().getItemScore()
          != null) {
        item2.setUserScore(list.get(i).getResultDetail().getItemScore());
      }

      List<ExamItemOption> optionList = item2.getItemOptions();
      if (ListUtil.isNotEmptyList(optionList)) {
        //试题选项处理
        ExamLocalStore.saveExamItemOptions(item2.getItemOptions());

        String answer = "";
        for (ExamItemOption itemOption : optionList) {
          // SINGLE: the id of the last option marked correct becomes the answer; if none is marked
          // correct, the answer stays as it was.
          if ("SINGLE".equalsIgnoreCase(item2.getItemType())) {//单选获取答案选项id
            if (itemOption.getIsCorrect()) {
              item2.setAnswer(itemOption.getItemOptionId());
            }
          } else if ("MULTIPLE".equalsIgnoreCase(item2.getItemType())) {//多选
            //获取答案选项id
            if (itemOption.getIsCorrect()) {
              // MULTIPLE: each correct option id is appended with a trailing comma, e.g. ids 12
              // and 15 build "12," and then "12,15,", and after each append the answer is set to
              // that string passed through cutLastSubContent with ",".
              answer += itemOption.getItemOptionId();
              answer += ",";
              item2.setAnswer(StringUtils.cutLastSubContent(answer, ","));
            }
          }
          //试题选项附件处理
          if (ListUtil.isNotEmptyList(itemOption.getAttachments())) {
            // Each option's attachments are saved, whatever the item type.
            ExamLocalStore.saveExamAttachments(itemOption.getAttachments());
          }
        }
      } else {
        //对于判断题或者确认题已经在此给出了正确答案
        if ("JUDGMENT".equalsIgnoreCase(item2.getItemType()) || "ASCERTAIN".equalsIgnoreCase(
            item2.getItemType())) {
          //生成正确答案
          if ("1".equals(item2.getCorrectAnswer())) {
            // Items without options that are JUDGMENT or ASCERTAIN take their answer from
            // correctAnswer: "1" gives "true". Items of other types keep their answer unchanged.
            item2.setAnswer("true");
          } else {
            // Any other correctAnswer gives "false", or "false,错误 " followed by an answer that is
            // already set; e.g. correctAnswer "0" with answer "x" yields "false,错误 x".
            item2.setAnswer(item2.getAnswer() == null ? "false" : ("false,错误 " + item2.getAnswer()));
          }
        }
      }

      // Items and details are added in the same iteration, so examItemList and details stay
      // index-aligned with each other, but not with the input list.
      examItemList.add(item2);

      // Each detail copies the saved user answer, right answer and item score when present, and
      // the item score defaults to 0 when absent.
      ExamResultDetail resultDetail = new ExamResultDetail();
      if (list.get(i).getResultDetail() != null && list.get(i).getResultDetail().getItemUserAnswer()
          != null) {
        resultDetail.setItemUserAnswer(list.get(i).getResultDetail().getItemUserAnswer());
      }

      if (list.get(i).getResultDetail() != null) {
        resultDetail.setRightAnswer(list.get(i).getResultDetail().getRightAnswer());
      }
      resultDetail.setItemScore(
          list.get(i).getResultDetail() == null || list.get(i).getResultDetail().getItemScore() == null ? 0
              : list.get(i).getResultDetail().getItemScore());
      resultDetail.setItemId(item2.getItemId());
      resultDetail.setExamId(item2.getExamId());
      resultDetail.setItemType(item2.getItemType());
      // The local answer label is built from item2 after its answer has been derived above, so
      // this line must stay after the option handling.
      resultDetail.setLocalAnswer(ExamUtils.getAnswerLabel(item2));
      // The standard score is the relation's score, the same value set on item2.
      resultDetail.setStandardScore(list.get(i).getScore());
      details.add(resultDetail);

      //试题附件处理
      if (ListUtil.isNotEmptyList(item2.getAttachments())) {
        // Item-level attachments are saved as well as the option-level ones.
        ExamLocalStore.saveExamAttachments(item2.getAttachments());
      }
    }

    // Items and details are each saved in one call after the loop; the calls are made even when
    // the lists are empty.
    ExamLocalStore.saveExamItems(examItemList);
    ExamLocalStore.saveExamResultDetails(details);

    return examItemList;
  }

  /**
   * Builds the signed paper request and sends it with the secret token; ExamPaperStringSubscriber
   * receives the response along with the secret key and the unsuffixed examId.
   */
  final void getExamPaper(String secretKey, String secretToken, String examId,
      String remoteIp) {

    ExamPaperInput examPaperInput = new ExamPaperInput();
    // Current time in milliseconds since the epoch, as a decimal string.
    examPaperInput.timestamp_ = String.valueOf(new Date().getTime());
    // The exam id that is sent carries a "-des" suffix, e.g. "42" becomes "42-des".
    examPaperInput.examId = examId + "-des";
    examPaperInput.remoteIp = remoteIp;
    examPaperInput.appKey_ = AppEnvConstants.appKey;
    // getSign is passed only the endpoint URL built from baseUrl.
    examPaperInput.sign_ = AppendPostParamUtil
        .getSign(AppEnvConstants.baseUrl + "v1/ems/exam/getExamPaperItems.html");
    examPaperInput.session_ = MainApplication.getSessionId();
    RetrofitManager2.getInstance().createDefaultService(ExamRouteApi.class)
        .queryExamPaper(secretToken, examPaperInput)
        .subscribeOn(rx.schedulers.Schedulers.io())
        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(new ExamPaperStringSubscriber(this, secretKey, examId));
  }

  /**
   * Requests the route switch; ExamRouteSwitchSubscriber gets examId and remoteIp to work with the
   * result.
   */
  private void getRouteSwitch(String examId, String remoteIp) {
    RetrofitManager2.getInstance().createDefaultService(ExamRouteApi.class)
        .getRouteSwitch()
        .subscribeOn(rx.schedulers.Schedulers.io())
        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(new ExamRouteSwitchSubscriber(this, examId, remoteIp));
  }

  /**
   * 获取密钥
   *
   * @param examId
   * @param remoteIp
   */
  final void getSecretKey(String examId, String remoteIp) {
    // ExamSecretKeySubscriber receives the key response along with examId and remoteIp.
    RetrofitManager2.getInstance().createDefaultService(ExamRouteApi.class)
        .getSecretKey()
        .subscribeOn(rx.schedulers.Schedulers.io())
        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(new ExamSecretKeySubscriber(this, examId, remoteIp));
  }

  /**
   * 获取身份验证token
   *
   * @param secretKey
   */
  final void getToken(String secretKey, String examId, String remoteIp) {
    // The secret key is not sent in this request; it is only passed along to
    // ExamSecretTokenSubscriber.
    RetrofitManager2.getInstance().createDefaultService(ExamRouteApi.class)
        .getSecretToken()
        .subscribeOn(rx.schedulers.Schedulers.io())
        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(new ExamSecretTokenSubscriber(this, secretKey, examId, remoteIp));
  }

  /**
   * 获取考试信息
   */
  public void loadExamNotice(String examId) {
    // Uses ExamService through ServiceManager rather than the route API; ExamInfoSubscriber
    // receives this model.
    ServiceManager.getService(ExamService.class).getExamById(examId)
        .compose(RxJavaUtil.applySchedulers())
        .subscribe(new ExamInfoSubscriber(this));
  }

  /**
   * @param examId 考试id
   */
  public void validateExam(String examId) {
    // The validation result goes to JsonStatusSubscriber.
    ServiceManager.getService(ExamService.class).validateExam(examId)
        .compose(RxJavaUtil.applySchedulers())
        .subscribe(new JsonStatusSubscriber(this));
  }

  /**
   * 获取考试题目
   */
  public void getExamPaperItemRel(String examId, String remoteIp) {
    //先从本地获取题目数据
    List<ExamItem> datas = ExamLocalStore.queryExamItems(examId);
    // 如果本地有数据则以本地为主
    if (ListUtil.isNotEmptyList(datas)) {
      // 如果本地有缓存，直接获取试题成功
      view.getExamPaperItemSuccess(datas);
    } else {
      //请求数据
      getRouteSwitch(examId, remoteIp);
    }
  }

  /**
   * 获取考试答案
   *
   * @param examId 考试id
   */
  public void loadExamAnswer(String examId) {
    // ExamUserAnswerSubscriber receives the answer together with examId.
    ServiceManager.getService(ExamService.class).getExamAnswer(examId)
        .compose(RxJavaUtil.applySchedulers())
        .subscribe(new ExamUserAnswerSubscriber(this, examId));

  }

  public void queryCultivateResult(String classId, String userId, String examId) {
    // The new subscription replaces any stored one; ExamRsObserver receives the result.
    subscription = CultivateServiceManager.getInstance().create(CultivateAideApi.class)
        .queryRs(classId, userId, examId)
        .compose(RxJavaUtil.applySchedulers())
        .subscribe(new ExamRsObserver(this));
  }

  public void saveCultivateResult(SaveRsBean saveRsBean) {
    // Also overwrites the stored subscription; ExamResponseObserver receives the reply.
    subscription = CultivateServiceManager.getInstance().create(CultivateAideApi.class)
        .saveRs(saveRsBean)
        .compose(RxJavaUtil.applySchedulers())
        .subscribe(new ExamResponseObserver(this));
  }
}
