/*
 * Loads knowledge details for KnowledgePresenter and offers static calls tied to downloading a
 * knowledge item. getKnowledgeInfo checks connectivity first. Offline it rebuilds a partial detail
 * from the local database and reports it synchronously; online it asks the server and reports
 * through an Rx observer. getKmInFo decides whether the item may be downloaded, stores the answer
 * in the shared static isAllowed and posts it to ShareJsInterface.handler. addNumber and
 * addGuangCoin send a download-count increase and a coin award request, and neither reports back
 * to a caller.
 */
package com.galmetra.android.defaults.activity.km.model;

import android.os.Message;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.activity.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.activity.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.activity.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.activity.app.mapper.KnowledgeInfo;
import com.galmetra.android.defaults.activity.app.utils.RxJavaUtil;
import com.galmetra.android.defaults.activity.els.api.ElsService;
import com.galmetra.android.defaults.activity.els.domain.AddCoinAmount;
import com.galmetra.android.defaults.activity.km.api.KnowledgeService;
import com.galmetra.android.defaults.activity.km.domain.KmKnowledgeDetail;
import com.galmetra.android.defaults.activity.km.presenter.KnowledgePresenter;
import com.galmetra.android.defaults.activity.km.repository.KmLocalDataSource;
import com.galmetra.android.defaults.activity.share.api.ShareJsInterface;
import com.galmetra.android.mc.net.NetUtils;

import rx.Observer;

/**
 * 知识下载model模块
 **/
public class KmDownloadModel extends BaseMVPModel {

    /**
     * This field is static, so every instance and caller shares one value. getKmInFo overwrites it
     * on each response or error, so the last call to finish decides the value.
     */
    public static boolean isAllowed = false;
    private KnowledgePresenter mKnowledgePresenter;

    /**
     * The presenter is kept so the model can call it back through getKmInfoSuccess and
     * getKmInfoFailed.
     */
    public KmDownloadModel(KnowledgePresenter mKnowledgePresenter) {
        this.mKnowledgePresenter = mKnowledgePresenter;
    }

    /**
     * 获取知识信息，无网络时读取本地数据.
     *
     * @param id           知识id.
     */
    public void getKnowledgeInfo(String id) {
        // Without a connection the local row for this id is used instead. Its fields are copied
        // into a new detail, so the presenter receives the same type either way.
        if(!NetUtils.isNetworkConnected(MainApplication.getInstance())){
            KnowledgeInfo knowledge = KmLocalDataSource.getKm(id);
            KmKnowledgeDetail  knowledgeDetail =new KmKnowledgeDetail();
            knowledgeDetail.setKnowledgeId(id);
            knowledgeDetail.setFileUrl(knowledge.getFileUrl());
            knowledgeDetail.setFileType(knowledge.getFileType());
            knowledgeDetail.setKnowledgeType(knowledge.getKnowledgeType());
            knowledgeDetail.setKnowledgeName(knowledge.getKnowledgeName());
            knowledgeDetail.setUserName(String.valueOf(knowledge.getUserName()));
            // This runs on the current thread before getKnowledgeInfo returns, unlike the network
            // branch, which reports later through the observer.
            mKnowledgePresenter.getKmInfoSuccess(knowledgeDetail);
        }else {
            // The subscription is stored in the inherited mSubscription field, and a second call
            // replaces the stored reference with the new one.
            mSubscription = ServiceManager.getService(KnowledgeService.class)
                    .downloadKm(id)
                    .compose(RxJavaUtil.applySchedulers())
                    .subscribe(new Observer<KmKnowledgeDetail>(){
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            // ThrowableUtil turns any Throwable into the app's error info type,
                            // which is what the presenter's failure callback accepts.
                            mKnowledgePresenter.getKmInfoFailed(
                                    ThrowableUtil.throwableToAppErrorInfo(e));
                        }

                        @Override
                        public void onNext(KmKnowledgeDetail detail) {
                            mKnowledgePresenter.getKmInfoSuccess(detail);
                        }
                    });
        }

    }



    /**
     * Static lookup with no presenter. The result is reported only through isAllowed and a message
     * to ShareJsInterface.handler. On error isAllowed is cleared and false is sent.
     */
    public static void getKmInFo(String knowledgeId){
        ServiceManager.getService(KnowledgeService.class)
                .downloadKm(knowledgeId)
                .compose(RxJavaUtil.applySchedulers())
                .subscribe(new Observer<KmKnowledgeDetail>(){
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        isAllowed = false;
                        Message.obtain(ShareJsInterface.handler, ShareJsInterface.ALLOWED_DOWNLOADKNOWlEDGE, isAllowed).sendToTarget();
                    }

                    @Override
                    public void onNext(KmKnowledgeDetail detail) {
                        // Download is allowed when the file type is exactly "mp4" or the knowledge
                        // type is "DOC" or "AUDIO". For example, fileType "pdf" with type "DOC"
                        // gives true. FileType "MP4" with type "VIDEO" gives false, because both
                        // comparisons are case-sensitive. Writing "mp4".equals first means a null
                        // fileType does not throw.
                        if ("mp4".equals(detail.getFileType())||detail.getKnowledgeType().equals("DOC")||detail.getKnowledgeType().equals("AUDIO")){
                            isAllowed = true;
                        }else {
                            isAllowed = false;
                        }

                        // Message.obtain boxes the flag as the message object, and sendToTarget
                        // queues it on ShareJsInterface.handler under the
                        // ALLOWED_DOWNLOADKNOWlEDGE code.
                        Message.obtain(ShareJsInterface.handler, ShareJsInterface.ALLOWED_DOWNLOADKNOWlEDGE, isAllowed).sendToTarget();
                    }
                });
    }

    /**
     * Asks the server to add one to the item's download count. The returned flag is printed to
     * standard output, and the error callback has an empty body.
     */
    public static  void  addNumber(String knowledgeId){
        ServiceManager.getService(KnowledgeService.class)
                .addNumber(knowledgeId)
                .compose(RxJavaUtil.applySchedulers())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onNext(Boolean aBoolean) {
                        System.out.print(aBoolean);
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });
    }

    //添加光币
    public static  void addGuangCoin(String Id,String runKnowledgeId){
        // Builds the coin request from the account id, with the knowledge id as the reference,
        // plus a fixed app code and a rule type that names a knowledge download.
        AddCoinAmount addCoinAmount = new AddCoinAmount();
        addCoinAmount.setAccountId(Id);
        addCoinAmount.setReferld(runKnowledgeId);
        addCoinAmount.setAppCode("cloudstudy");
        addCoinAmount.setRuleType("APP_KNOWLEDGE_DOWNLOADED");
        ServiceManager.getService(ElsService.class)
                .updateCoinAmount(addCoinAmount)
                .compose(RxJavaUtil.applySchedulers())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        System.out.print(e);
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        System.out.print(aBoolean);
                    }
                });
    }


}
