/*
 * Submits an exam result for ExamResultPresenter, and also loads notices and exam info.
 * checkRouteSwitch starts a submission: it sets an RSA-encrypted MD5 of the exam, paper and user
 * ids as the judge user name, then asks for the route switch. RouteSwitchCallback then either
 * submits directly through ExamService or calls fetchSecretKey. From there, SecretKeyCallback
 * calls requestSecretToken, and SecretTokenCallback decrypts the token and calls submitResult,
 * which DES-encrypts the whole JSON request with the secret key. Each thrown error or non-zero
 * response code in this chain is reported through view.onSubmitFailed.
 */
package app.exam;

import com.google.gson.Gson;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.activity.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.activity.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.activity.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.activity.app.core.engine.post.AppendPostParamUtil;
import com.galmetra.android.defaults.activity.app.utils.BASE64Decoder;
import com.galmetra.android.defaults.activity.app.utils.RxJavaUtil;
import com.galmetra.android.guard.ems.domain.ExamResult;
import com.galmetra.android.guard.ems.domain.SubmitExamInput;
import com.galmetra.android.mc.character.MD5Encrypt;
import com.umeng.socialize.net.utils.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Date;

import javax.crypto.Cipher;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import exam.api.ExamService;
import exam.api2.ExamRouteApi;
import exam.presenter.ExamResultPresenter;
import app.crypto.DesUtils;
import app.network.RetrofitManager2;

public class ExamResultModel extends BaseMVPModel {

  /**
   * Package-private so the callback classes in this package can call the presenter.
   */
  ExamResultPresenter view;

  public ExamResultModel(ExamResultPresenter view) {
    this.view = view;
  }

  /**
   * 请求密钥
   *
   * @param examResult
   */
  final void fetchSecretKey(ExamResult examResult) {
    RetrofitManager2.getInstance().createDefaultService(ExamRouteApi.class)
        .getSecretKey()
        .subscribeOn(rx.schedulers.Schedulers.io())
        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(new SecretKeyCallback(this, examResult));
  }

  /**
   * 请求考试公告
   */
  public void fetchNotice() {
    RetrofitManager2.getInstance().createDefaultService(ExamRouteApi.class)
        .getExamNotice()
        .subscribeOn(rx.schedulers.Schedulers.io())
        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(new NoticeCallback(this));
  }

  /**
   * 加密RSA
   *
   * @param content
   * @param encryptKey
   * @return
   */
  public String encryptRsa(String content, String encryptKey) {
    // Stays null if any step throws, so callers get null instead of an exception.
    String res = null;
    try {
      // encryptKey is the Base64 text of an X.509-encoded public key.
      byte[] byteKey = Base64.decodeBase64(encryptKey);
      X509EncodedKeySpec keySpec = new X509EncodedKeySpec(byteKey);
      KeyFactory keyFactory = KeyFactory.getInstance("RSA");
      RSAPublicKey rsaPublicKey = (RSAPublicKey) keyFactory.generatePublic(keySpec);
      // With PKCS#1 padding the plaintext may be at most the key's byte length minus 11; longer
      // content makes doFinal throw, and null is returned.
      Cipher cipher = Cipher.getInstance("RSA/None/PKCS1Padding");
      cipher.init(Cipher.ENCRYPT_MODE, rsaPublicKey);

      byte[] encryptTxtBytes = cipher.doFinal(content.getBytes("UTF-8"));

      // The ciphertext is returned as Base64 text.
      res = Base64.encodeBase64String(encryptTxtBytes);

    } catch (Exception e) {
      e.printStackTrace();
    }
    return res;
  }

  /**
   * 判断考试路由开关
   *
   * @param examResult
   */
  public void checkRouteSwitch(ExamResult examResult) {
    // The ids are joined with no separator before hashing, e.g. exam "E1", paper "P2" and user
    // "U3" give "E1P2U3".
    String userName = examResult.getExamId() + examResult.getPaperId() + examResult.getUserId();
    userName = MD5Encrypt.getMD5(userName);
    String publicKey =
        "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBALk4rwXm7LEOYyIjBkH0KCLTWpwA5B03Ctt9hzvumB8pj2FBhKZaIibxWhW1hU+VwhzGdRX2yZnkl9zbe5mOtMUCAwEAAQ==";
    // If encryption fails, name is null and null is stored as the judge user name.
    String name = encryptRsa(userName, publicKey);
    // The field is set on the shared result before the switch is known, so both the direct and the
    // routed submission carry it.
    examResult.setJudgeUserName(name);
    RetrofitManager2.getInstance().createDefaultService(ExamRouteApi.class)
        .getRouteSwitch()
        .subscribeOn(rx.schedulers.Schedulers.io())
        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(new RouteSwitchCallback(this, examResult));
  }

  /**
   * str is the secret key; it is passed unchanged to SecretTokenCallback.
   */
  void requestSecretToken(String str, ExamResult examResult) {
    RetrofitManager2.getInstance().createDefaultService(ExamRouteApi.class)
        .getSecretToken()
        .subscribeOn(rx.schedulers.Schedulers.io())
        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(new SecretTokenCallback(this, str, examResult));
  }

  /**
   * key encrypts the body and token goes with the request; both come from the earlier steps of the
   * chain.
   */
  final void submitResult(final String key, String token, ExamResult examResult) {
    Gson gson = new Gson();
    SubmitExamInput submitExamInput = new SubmitExamInput();
    submitExamInput.timestamp_ = String.valueOf(new Date().getTime());
    submitExamInput.appKey_ = AppEnvConstants.appKey;
    submitExamInput.sign_ = AppendPostParamUtil.getSign(
        AppEnvConstants.baseUrl + "v1/ems/exam/submitExamResult.html");
    submitExamInput.session_ = MainApplication.getSessionId();
    // The result is embedded as a JSON string inside the outer JSON, not as a nested object.
    submitExamInput.examResult = gson.toJson(examResult);
    String postData = gson.toJson(submitExamInput);
    // The whole request, including sign and session, is DES-encrypted with the secret key, and the
    // body is that ciphertext labelled as JSON.
    String encryptData = DesUtils.encrypt(postData, key);
    String mediaType = "application/json; charset=utf-8";
    RequestBody body = RequestBody.create(MediaType.parse(mediaType), encryptData);
    RetrofitManager2.getInstance().createDefaultService(ExamRouteApi.class)
        .submitExamResult(token, body)
        .subscribeOn(rx.schedulers.Schedulers.io())
        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(new SubmitResultCallback(this));
  }

  /**
   * 解密RSA
   *
   * @param encryptKey
   * @param encyptTxt
   * @return
   */
  public String decryptRsa(String encryptKey, String encyptTxt) {
    // encryptKey is the Base64 text of a PKCS#8 private key; any failure prints the trace and
    // returns null.
    try {
      KeyFactory keyFactory = KeyFactory.getInstance("RSA");
      PrivateKey privateKey = keyFactory.generatePrivate(
          new PKCS8EncodedKeySpec(new BASE64Decoder().decodeBuffer(encryptKey)));
      Cipher cipher = Cipher.getInstance("RSA");
      cipher.init(Cipher.DECRYPT_MODE, privateKey);
      byte[] res = cipher.doFinal(Base64.decodeBase64(encyptTxt));
      // new String decodes the bytes with the platform default charset.
      return new String(res);
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }

  /**
   * 上传用户试卷结果
   *
   * @param examResult 考试结果
   * @param showDialog
   */
  public void uploadExamResult(ExamResult examResult, boolean showDialog) {
    // showDialog is passed unchanged to JsonStatusCallback for both its success and error paths.
    ServiceManager.getService(ExamService.class).temporaryExam(examResult)
        .compose(RxJavaUtil.applySchedulers())
        .subscribe(new JsonStatusCallback(this, showDialog));
  }

  public void loadExamInfo(String examId){
    // ExamInfoCallback shows the exam or reports the error through onResultFailed.
    ServiceManager.getService(ExamService.class).getExamById(examId)
            .compose(RxJavaUtil.applySchedulers())
            .subscribe(new ExamInfoCallback(this));
  }
}
