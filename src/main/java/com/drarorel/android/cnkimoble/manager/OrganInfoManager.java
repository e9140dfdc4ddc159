/*
 * Holds, as a process-wide singleton, the user's associated organization, its home page URL and
 * whether that page is shown. The URL must be set through setOrganIndexUrl or setIsUrlSucc before
 * setOrganInfo, because setOrganInfo computes the leader flag from the URL held at that moment.
 * The user's show switch is kept in SPUtil under a key built from organization and user name,
 * while a separate last-shown flag and organization name live under fixed keys that loginOut
 * resets.
 */
package com.drarorel.android.cnkimoble.manager;

import android.text.TextUtils;

import com.drarorel.android.cnkimobile.person.org.UserAccociateOrgInfoBean;
import com.drarorel.android.cnkimoble.activity.MainActivity;
import com.drarorel.android.cnkimoble.bean.LeaderOrganBean;
import com.drarorel.android.cnkimoble.util.LogSuperUtil;
import com.drarorel.android.cnkimoble.util.SPUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 机构信息管理类
 */
public class OrganInfoManager {

    private List<LeaderOrganBean> mLeaderOrganList;  //领导机构列表
    private UserAccociateOrgInfoBean mOrganInfoBean; //关联机构信息
    private String mOrganIndexUrl;                   //机构主页链接
    private boolean mIsLeaderIndexShow;              //是否展示机构主页
    private boolean mIsUrlSucc;                      //是否获取成功机构主页链接
    private static final String URL_FAIL_DEFAULT = "fail_url";

    //单例
    private static OrganInfoManager mInstance = null;
    /**
     * Synchronized so concurrent first calls still create a single instance.
     */
    public static synchronized OrganInfoManager getInstance() {
        if(mInstance == null) {
            mInstance = new OrganInfoManager();
        }
        return mInstance;
    }

    private OrganInfoManager() {
        mLeaderOrganList = new ArrayList<LeaderOrganBean>();
    }

    //设置机构信息
    public void setOrganInfo(UserAccociateOrgInfoBean mOrganInfoBean) {
        this.mOrganInfoBean = mOrganInfoBean;
        // The leader flag is fixed here from the current URL; later URL changes do not update it.
        mIsLeaderIndexShow = isLeaderOrgan();

        //记住机构是否需要显示
        String key = getOrganSWitchKey();
        // A switch never stored counts as on. The bean must be non-null, since its orgname is read
        // below.
        boolean switchFlag = SPUtil.getInstance().getBoolean(key, true);
        refreshLastIndexFlag(mIsLeaderIndexShow && switchFlag);

        refreshLastOrgName(mOrganInfoBean.orgname);
    }


    //设置URL连接是否成功
    public void setIsUrlSucc(boolean isSucc) {
        mIsUrlSucc = isSucc;
        // A failure replaces the URL with the sentinel, which isLeaderOrgan treats as no page;
        // success leaves the URL as it was set.
        if(!mIsUrlSucc) {
            mOrganIndexUrl = URL_FAIL_DEFAULT;
        }
    }

    //设置机构主页url
    public void setOrganIndexUrl(String url) {
        mOrganIndexUrl = url;
    }


    //机构主页开关设置显示与否
    public void setOrganSwitchShow(boolean isShow) {
        LogSuperUtil.i("leadermanager","isShow = "+isShow);
        mIsLeaderIndexShow = isShow;
        String key = getOrganSWitchKey();
        // Persisted per organization and user, and also overrides the in-memory leader flag.
        SPUtil.getInstance().putBoolean(key,isShow);

        //记录点击开关之后的true or false
        refreshLastIndexFlag(isShow);
    }


    //机构主页开关取值
    public boolean isIndexShow() {
        String key = getOrganSWitchKey();
        boolean switchFlag = SPUtil.getInstance().getBoolean(key, true);
        LogSuperUtil.i("leadermanager","organSwitchKey = "+key+" switchFlag = "+switchFlag+" mIsLeaderIndexShow = "+mIsLeaderIndexShow);
        // Both must hold: a switch left on with no leader page still returns false.
        return mIsLeaderIndexShow && switchFlag;//根据开关来动态选取
    }
    
    //上次机构主页开关取值,这里存储新的key值,方便区分
    public boolean isLastIndexShow() {
    	return SPUtil.getInstance().getBoolean(getLastIndexShowKey());
    }
    
    //记住上次机构开关的值
    private void refreshLastIndexFlag(boolean on) {
    	SPUtil.getInstance().putBoolean(getLastIndexShowKey(),on);
    }

    //获取上次的机构名字
    public String getLastOrgName() {
        String lastName = SPUtil.getInstance().getString(getLastOrganNameKey());
        // A missing name becomes "" so callers need not check for null.
        return lastName == null ? "" : lastName;
    }

    //记录上次机构名字
    private void refreshLastOrgName(String name) {
        LogSuperUtil.i("leadermanager","记录最新的机构名="+name);
        SPUtil.getInstance().putString(getLastOrganNameKey(),name);
    }
    
    //是否领导机构
    public boolean isLeaderOrgan() {
        LogSuperUtil.i("leadermanager","mOrganIndexUrl = "+mOrganIndexUrl);
    	// False when there is no bean, the URL is null or empty, or the URL is the failure
    	// sentinel.
    	return mOrganInfoBean !=null && !TextUtils.isEmpty(mOrganIndexUrl) && !mOrganIndexUrl.equals(URL_FAIL_DEFAULT);
    }

    public String getOrganIndexUrl() {
        return mOrganIndexUrl;
    }

    public boolean isUrlSucc() {
        return mIsUrlSucc;
    }

    public UserAccociateOrgInfoBean getOrganInfoBean() {
        return mOrganInfoBean;
    }

    private void setLeaderOrganList(List<LeaderOrganBean> list) {
        mLeaderOrganList.clear();
        mLeaderOrganList.addAll(list);
    }


    private String getOrganSWitchKey() {
        String userName = MainActivity.getMyCnkiAccount().getUserName();
        String orgName = mOrganInfoBean != null ? mOrganInfoBean.orgname : "";
        if(userName == null) {
            userName = "";
        }
        LogSuperUtil.i("leadermanager","orgName="+orgName);
        // For example, organization "X" and user "u" give "X_index_show_u"; with no organization
        // the key is "_index_show_u".
        return orgName+"_index_show_"+userName;
    }

    private String getLastIndexShowKey() {
    	return "last_index_show";
    }

    private String getLastOrganNameKey() {
        return "last_organ_name";
    }

    //用户注销的时候,初始化值
    public void loginOut() {
        // Only the URL is cleared in memory; the organization bean and leader flag remain until
        // the next setOrganInfo.
        SPUtil.getInstance().putBoolean(getLastIndexShowKey(),false);
        SPUtil.getInstance().putString(getLastOrganNameKey(),"");
        mOrganIndexUrl = null;
    }
}
