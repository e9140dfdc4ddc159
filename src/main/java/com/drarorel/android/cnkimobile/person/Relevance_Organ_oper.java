/*
 * Forwards every call unchanged to the Relevance_Organ_oper_Imp given to the constructor, so
 * callers can hold this type while the request building and list editing stay in that class. No
 * method adds checks, state or threading of its own; each return value is exactly what the
 * matching Imp method returns.
 */
package com.drarorel.android.cnkimobile.person;

import android.os.Handler;

import java.util.List;

public class Relevance_Organ_oper {
    /**
     * Every method dereferences this, so the constructor must receive a non-null instance.
     */
    private Relevance_Organ_oper_Imp mImp;
    public Relevance_Organ_oper(Relevance_Organ_oper_Imp imp){
        mImp = imp;
    }
    public boolean addMoreOrganAccount(OrgAccount orgAccount) {
        return mImp.addMoreOrganAccount(orgAccount);
    }

    public boolean autoIpSignIn() {
        return mImp.autoIpSignIn();
    }

    public boolean autoRelevanceLoaction() {
        return mImp.autoRelevanceLoaction();
    }

    public void commitOrgAnswer(String strJson) {
        mImp.commitOrgAnswer(strJson);
    }

    public int getCurrentOrganAcountId() {
        return mImp.getCurrentOrganAcountId();
    }

    public OrgAccount getOrgAccount(int id) {
        return mImp.getOrgAccount(id);
    }

    public List<OrgAccount> getOrgAccountList() {
        return mImp.getOrgAccountList();
    }

    public void getVerifyReply() {
        mImp.getVerifyReply();
    }

    /**
     * The source given here reaches only the login call; the Imp builds the request body with
     * source -1.
     */
    public boolean relateOrganAccount(List<OrgAccount> list, double d, double d2, Handler handler, int source) {
        return mImp.relateOrganAccount(list,d,d2,handler,source);
    }

    /**
     * Unlike relateOrganAccount, this passes source into the request body and gives no result or
     * handler back.
     */
    public void relateOrganAccountWithVerify(List<OrgAccount> list, double d, double d2, int source) {
        mImp.relateOrganAccountWithVerify(list,d,d2,source);
    }

    public boolean removeOrganAcount(OrgAccount orgAccount) {
        return mImp.removeOrganAcount(orgAccount);
    }

    public boolean setCurrentOrigan(int id) {
        return mImp.setCurrentOrigan(id);
    }

    public boolean setOrganAccountTestAble(boolean z) {
        return mImp.setOrganAccountTestAble(z);
    }

    public boolean setOrganEnable(boolean z) {
        return mImp.setOrganEnable(z);
    }

    /**
     * id is used as an index into the shared account list, not as an account identifier.
     */
    public boolean testOrganAccount(int id, Handler handler, int source) {
        return mImp.testOrganAccount(id,handler,source);
    }

    public boolean useOrganAccount() {
        return mImp.useOrganAccount();
    }

    public boolean testOrganAccount(OrgAccount orgAccount, Handler handler, int source) {
        return mImp.testOrganAccount(orgAccount,handler,source);
    }

    /**
     * This overload sends through the relate path with a test marker, while the three-argument one
     * uses the test-login path with a handler.
     */
    public void testOrganAccount(OrgAccount orgAccount) {
        mImp.testOrganAccount(orgAccount);
    }
}
