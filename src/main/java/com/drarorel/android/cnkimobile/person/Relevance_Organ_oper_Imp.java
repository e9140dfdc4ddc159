/*
 * Builds JSON requests for linking the user to organisation accounts and hands them to the
 * SyncUtility from MainActivity for sending. Account data comes from the shared
 * UserData.mOrgAccountList, and the selected account is the index held in
 * UserData.mCurrentOrgAccount; the add, remove and select methods change both directly. Every
 * sending method first reads the session token and sends nothing when it is empty. createOrganJson
 * is the common builder for the relate calls, and its content depends on UserData.RELEVANCE_MODE
 * and the source value.
 */
package com.drarorel.android.cnkimobile.person;

import android.os.Handler;
import android.text.TextUtils;

import com.drarorel.android.cnkimobile.aop.Statistics;
import com.drarorel.android.cnkimoble.activity.MainActivity;
import com.drarorel.android.cnkimoble.util.LogSuperUtil;
import com.drarorel.android.server.SyncUtility;

import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class Relevance_Organ_oper_Imp {
    /**
     * The list reference is captured at construction, so adds and removes here change the list
     * UserData holds.
     */
    private List<OrgAccount> mData = UserData.mOrgAccountList;
    private String TAG = Relevance_Organ_oper_Imp.class.getSimpleName();

    /*
    json格式
    {
    "usertoken":"fake_token",
    "orgname":"user name",
    "orgpwd":"user pwd",
    "orgtitle":"org Title"
    }
     */
    /**
     * @param list
     * @param lon
     * @param lat
     * @param source
     * @return jsonObject or null
     */
    private JSONObject createOrganJson(List<OrgAccount> list, double lon, double lat, int source) {
        // The result is null only when the token is empty; otherwise it always holds usertoken and
        // source plus orgname and orgpwd, and orgtitle only where accounts are joined.
        SyncUtility syncUtility = MainActivity.GetSyncUtility();
        String token = syncUtility.getToken();
        if (TextUtils.isEmpty(token))
            return null;
        JSONObject json = new JSONObject();
        try {
            json.put("usertoken", token);
            json.put("source", source);
            String name = "";
            String pwd = "";
            String title = "";
            int size = list.size();
            // Mode 2 sends location, mode 3 joins the selected accounts, and any other mode sends
            // empty credentials unless source is 1.
            switch (UserData.RELEVANCE_MODE) {
                case 2:
                    // location mode: longitude and latitude are sent in place of name and password
                    name = UserData.mIsUserLocation && Math.abs(lon - -1000.0) > 0.001 ? String.format(Locale.US, ";%.9f", lon) : "";
                    // A coordinate within 0.001 of -1000.0, or location use switched off, gives an
                    // empty string; otherwise Locale.US keeps a dot decimal, so lat 30.5 becomes
                    // ";30.500000000".
                    pwd = UserData.mIsUserLocation && Math.abs(lat - -1000.0) > 0.001 ? String.format(Locale.US, ";%.9f", lat) : "";
                    json.put("orgname", name);
                    json.put("orgpwd", pwd);
                    break;
                case 3:
                    // An empty list sends empty orgname and orgpwd and no orgtitle key.
                    if (list.size() > 0) {
                        StringBuilder builder = new StringBuilder();
                        StringBuilder builder2 = new StringBuilder();
                        for (int i = 0; i < size; i++) {
                            if (list.get(i).getSeleted()) {
                                // A comma is added only when a later entry is also selected, so
                                // entries 0 and 1 of 3 selected give "a,b". The title sent is the
                                // last selected entry's.
                                if (hasSelectedAfter(list, i)) {
                                    builder.append(list.get(i).getName() + ",");
                                    builder2.append(list.get(i).getPassword() + ",");
                                    title = list.get(i).getTitle();
                                } else {
                                    builder.append(list.get(i).getName());
                                    builder2.append(list.get(i).getPassword());
                                    title = list.get(i).getTitle();
                                }
                            }
                        }
                        // With accounts present but none selected, all three values are empty
                        // strings.
                        json.put("orgname", builder.toString());
                        json.put("orgpwd", builder2.toString());
                        json.put("orgtitle", title);
                    } else {
                        json.put("orgname", name);
                        json.put("orgpwd", pwd);
                    }
                    break;
                default:
                    json.put("orgname", name);
                    json.put("orgpwd", pwd);
                    // Only source 1 replaces the empty credentials with the joined selected
                    // accounts; relateOrganAccount passes -1, so in this mode it sends empty
                    // strings.
                    if (1 == source) {
                        StringBuilder sb1 = new StringBuilder();
                        StringBuilder sb2 = new StringBuilder();
                        for (int i = 0; i < size; i++) {
                            if (list.get(i).getSeleted()) {
                                if (hasSelectedAfter(list, i)) {
                                    sb1.append(list.get(i).getName() + ",");
                                    sb2.append(list.get(i).getPassword() + ",");
                                    title = list.get(i).getTitle();
                                } else {
                                    sb1.append(list.get(i).getName());
                                    sb2.append(list.get(i).getPassword());
                                    title = list.get(i).getTitle();
                                }
                            }
                        }
                        json.put("orgname", sb1.toString());
                        json.put("orgpwd", sb2.toString());
                        json.put("orgtitle", title);
                    }
                    break;
            }
        } catch (JSONException e) {
            // The exception is only printed, and the partly filled object is still returned rather
            // than null.
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Scans from i+1 to the end, so joining n entries costs up to n*n checks.
     */
    private boolean hasSelectedAfter(List<OrgAccount> list, int i) {
        for (int j = i + 1; j < list.size(); j++) {
            if (list.get(j).getSeleted()) return true;
        }
        return false;
    }

    /*
    json格式
    {
    "usertoken":"fake_token",
    "answer":"回答内容"
    }
     */
    public void commitOrgAnswer(String token) {
        // The parameter named token is the answer text; the session token is read from
        // SyncUtility, and nothing is sent when it is empty.
        SyncUtility syncUtility = MainActivity.GetSyncUtility();
        JSONObject object = new JSONObject();
        try {
            if (TextUtils.isEmpty(MainActivity.GetSyncUtility().getToken())) return;
            object.put("usertoken", syncUtility.getToken());
            object.put("answer", token);
            syncUtility.doCommitAnswer(object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * This is an index into mData, kept in UserData so it survives this object.
     */
    public int getCurrentOrganAcountId() {
        return UserData.mCurrentOrgAccount;
    }

    public OrgAccount getOrgAccount(int index) {
        // Only indexes 0 to size-1 are returned; anything out of range gives null.
        return index >= 0 && index < mData.size() ? mData.get(index) : null;
    }

    public List<OrgAccount> getOrgAccountList() {
        return mData;
    }

    /**
     * Sends only the usertoken, with no answer field, through the same commit call as
     * commitOrgAnswer.
     */
    public void getVerifyReply() {
        SyncUtility syncUtility = MainActivity.GetSyncUtility();
        String token = syncUtility.getToken();
        if (TextUtils.isEmpty(token)) return;
        JSONObject object = new JSONObject();
        try {
            object.put("usertoken", syncUtility.getToken());
            syncUtility.doCommitAnswer(object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public boolean relateOrganAccount(List<OrgAccount> list, double lon, double lat, Handler handler, int source) {
        // Returns false only when the token is empty; the reply reaches the caller through
        // handler, tagged with source.
        JSONObject object = createOrganJson(list, lon, lat, -1);
        if (object == null) return false;
        SyncUtility syncUtility = MainActivity.GetSyncUtility();
        syncUtility.doTestOrgLogin(object.toString(), handler, source);
        // Returns true once the request has been sent.
        return true;
    }

    @Statistics(type = "0501")
    public void relateOrganAccountWithVerify(List<OrgAccount> beanList, double lon, double lat, int source) {

        // Without a token nothing is sent and the caller is not told, as the method returns
        // nothing.
        JSONObject object = createOrganJson(beanList, lon, lat, source);
        if (object != null) {
            SyncUtility syncUtility = MainActivity.GetSyncUtility();
            syncUtility.doRelateOrgLogin(object.toString());

        }
    }

    /**
     * Uses -1 as source, so in the default mode the joined accounts are left out.
     */
    public void relateOrganAccountWithVerify(List<OrgAccount> list, double d, double d2) {
        relateOrganAccountWithVerify(list, d, d2,-1);
    }



    public boolean removeOrganAcount(OrgAccount orgAccount) {
        int index = mData.indexOf(orgAccount);
        // Removing the current entry resets the selection to 0; removing one before it shifts the
        // index down, so current 3 becomes 2 when index 1 is removed and still points at the same
        // account.
        if (index == UserData.mCurrentOrgAccount) {
            UserData.mCurrentOrgAccount = 0;
        } else if (-1 < index && index < UserData.mCurrentOrgAccount) {
            UserData.mCurrentOrgAccount--;
        }
        // An account not in the list (index -1) removes nothing, yet the method still returns
        // true.
        if (-1 < index && index < mData.size()) {
            mData.remove(index);
        }
        return true;
    }

    public boolean setCurrentOrigan(int id) {
        // No range check: any int is stored, and getOrgAccount later returns null for an index
        // outside the list.
        UserData.mCurrentOrgAccount = id;
        return true;
    }

    public boolean setOrganAccountTestAble(boolean z) {
        // Sets the flag on every account in the shared list; always returns true.
        for (int i = 0; i < mData.size(); i++) {
            mData.get(i).setCanTest(z);
        }
        return true;
    }

    public boolean setOrganEnable(boolean z) {
        UserData.mIsUseOrgAccount = z;
        return true;
    }

    /**
     * Returns false only without a token; true means the request was handed over, not that the
     * login worked.
     */
    public boolean testOrganAccount(int pos, Handler handler, int source) {
        SyncUtility syncUtility = MainActivity.GetSyncUtility();
        String token = syncUtility.getToken();
        if (TextUtils.isEmpty(token)) {
            return false;
        }
        JSONObject object = new JSONObject();
        try {
            object.put("usertoken", syncUtility.getToken());
            // Empty credentials are sent whenever the list is empty;
            // otherwise pos must be a valid index into mData.
            if (UserData.mOrgAccountList.size()==0) {
                object.put("orgname", "");
                object.put("orgpwd", "");
            } else {
                object.put("orgname", mData.get(pos).getName());
                object.put("orgpwd", mData.get(pos).getPassword());
            }
            syncUtility.doTestOrgLogin(object.toString(), handler, source);
        } catch (JSONException e) {
            e.printStackTrace();
            LogSuperUtil.i("mycrash", "e=" + e);
        }
        return true;
    }

    public boolean useOrganAccount() {

        return UserData.mIsUseOrgAccount;
    }

    public boolean autoRelevanceLoaction() {
        return true;
    }

    public boolean autoIpSignIn() {
        return true;
    }

    /**
     * Appends without checking for duplicates and leaves the current index unchanged.
     */
    public boolean addMoreOrganAccount(OrgAccount acount) {
        mData.add(acount);
        return true;
    }


    /**
     * Sends the given account directly, whether or not it is in mData, through the test-login path
     * that reports to handler.
     */
    public boolean testOrganAccount(OrgAccount acount, Handler handler, int source) {
        SyncUtility syncUtility = MainActivity.GetSyncUtility();
        String token = syncUtility.getToken();
        if (TextUtils.isEmpty(token))
            return false;
        JSONObject object = new JSONObject();
        try {
            object.put("usertoken", syncUtility.getToken());
            object.put("orgname", acount.getName());
            object.put("orgpwd", acount.getPassword());
            syncUtility.doTestOrgLogin(object.toString(), handler, source);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return true;
    }

    /**
     * Sends name, password, title and a test marker through the relate call, with no handler and
     * no result returned.
     */
    public void testOrganAccount(OrgAccount orgAccount) {
        SyncUtility syncUtility = MainActivity.GetSyncUtility();
        String token = syncUtility.getToken();
        if (TextUtils.isEmpty(token))
            return;
        JSONObject object = new JSONObject();
        try {
            object.put("usertoken", syncUtility.getToken());
            object.put("orgname", orgAccount.getName());
            object.put("orgpwd", orgAccount.getPassword());
            object.put("orgtitle", orgAccount.getTitle());
            object.put("test", "test");
            syncUtility.doRelateOrgLogin(object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
