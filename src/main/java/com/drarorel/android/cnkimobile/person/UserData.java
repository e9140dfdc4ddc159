/*
 * Keeps the app's user settings and per-account state in static fields, and moves them between
 * memory and several stores: the app's SharedPreferences, small preference helpers, per-account
 * XML plist files and a SQLite cache. At startup, init must run first to set the context, version
 * info, root directory and file-type icons. loadSetting then restores the global settings, and
 * initial reloads a given account's book classes and user config from XML. Every XML save first
 * renames the current file to a .bak copy, and every read moves that copy back when the main file
 * is missing or empty, so a failed write falls back to the last good version. The relevance mode
 * and organisation-account list read from the user config decide whether organisation login is
 * used and which names and passwords are combined for it.
 */
package com.drarorel.android.cnkimobile.person;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Xml;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.cnkiexpress.CnkiExpress;
import com.drarorel.android.cnkimobile.data.UpdateInfo;
import com.drarorel.android.cnkimobile.data.sqlite.SqliteDao;
import com.drarorel.android.cnkimobile.library.oper.BookClassObject;
import com.drarorel.android.cnkimobile.library.oper.BookClassRoot;
import com.drarorel.android.cnkimoble.CnkiApplication;
import com.drarorel.android.cnkimoble.activity.MainActivity;
import com.drarorel.android.cnkimoble.util.Aes;
import com.drarorel.android.cnkimoble.util.CommonUtils;
import com.drarorel.android.cnkimoble.util.LogSuperUtil;
import com.drarorel.android.cnkimoble.util.MyLog;
import com.drarorel.android.cnkimoble.util.MySharedPreferences;
import com.drarorel.android.cnkimoble.util.SPUtil;
import com.drarorel.android.component.GeneralUtil;
import com.drarorel.android.server.ServerAddr;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlSerializer;

// 用户配置类
public class UserData {
    /**
     * Key in MySharedPreferences for mShowDefaultGroup; read by readShowDefaultGroupState and
     * written by saveShowDefaultGroupState.
     */
    private static final String DEFAULT_GROUP_STATE = "default_group_state";
    /**
     * Key in MySharedPreferences for mReadMode; it holds CLASSIC_MODE or SIMPLE_MODE.
     */
    private static final String LIST_MODE_STATE = "default_list_mode";
    static private final String TAG = "UserData";
    static public final int CLASSIC_MODE = 3;
    public static final int SIMPLE_MODE = 2;
    /**
     * Relevance modes given to setRelevanceMode and stored in RELEVANCE_MODE. MODE_IP and
     * MODE_LOCATION turn on mIsUserIP or mIsUserLocation; MODE_NONE makes useOrganAccount return
     * false.
     */
    public static final int MODE_NONE = 0;
    public static final int MODE_IP = 1;
    public static final int MODE_LOCATION = 2;
    public static final int MODE_ORGAN = 3;
    public static final String IPAUTOLOGIN = "IpAutoLogIn";
    public static final String LOCATIONSERVICE = "LocationService";
    public static final String LOCATIONAUTOLOGIN = "LocationAutoLogIn";
    public static final String READ_MODE = "read_mode";
    public static final String REGION = "region";
    /**
     * Sort values for mSortBy and mSortAs. The defaults 4 and 1 there and in loadSetting mean
     * SORT_DEFAULT in SORT_AS_DES order.
     */
    public static final int SORT_AS_ASC = 0;
    public static final int SORT_AS_DES = 1;
    public static final int SORT_BY_DATE = 0;
    public static final int SORT_BY_TITLE = 1;
    public static final int SORT_BY_AUTHOR = 2;
    public static final int SORT_BY_ADD_TIME = 3;
    public static final int SORT_DEFAULT = 4;
    /**
     * Set only by init. readBookClass, getUserInfo and canDownloadImage read it, so init must run
     * before any of them.
     */
    public static Context mContext = null;
    /**
     * Set by init to a folder under external storage, and replaced by loadSetting when a non-empty
     * RootDir was saved. Every directory and splash path getter builds on it.
     */
    static public String mRootDir = null;
    /**
     * Shared category tree for the current account; initial clears and refills it, and
     * saveBookClass() with no argument writes it.
     */
    public static BookClassRoot mClassTree = new BookClassRoot();
    /**
     * Persisted by saveSetting as DOC_PATH0, DOC_PATH1 and so on, and rebuilt in that order by
     * loadSetting.
     */
    static public List<String> mDocumentPaths = new ArrayList<String>();
    public static int mReadMode = 2;
    /**
     * One of the MODE_* values. It is read from the Relevancemode node of the user config and
     * written back by saveUserConfig.
     */
    public static int RELEVANCE_MODE = 0;
    /**
     * File-type icons decoded once in init; they stay null until init runs.
     */
    static public Bitmap mCaj;
    static public Bitmap mPdf;
    static public Bitmap mNh;
    static public Bitmap mKdh;
    static public Bitmap mTeb;
    static public Bitmap mEpub;
    public static String mSharePngFileName;

    public static int mSortBy = 4;
    public static int mSortAs = 1;
    public static int mPageLayout = 1;
    public static boolean mBlockIntoStandby = true;
    public static boolean mDownloadSuccess = true;
    public static boolean mSaveViewStatus = true;
    public static String mZh_cn_font;
    public static String mZh_tw_font;
    public static String mKo_kr_font;
    public static String mJa_jp_font;
    /**
     * Set by initial. The book-class and user-config read and save methods take their profile
     * directory from it, so it must be set before they are called.
     */
    public static MyCnkiAccount mAccount = null;
    public static boolean mFirstRun = true;
    public static String mLatestPath = "/";
    public static String mVersion = null;
    public static boolean mShowAutoEpubPrompt = true;
    public static boolean mMessageRemind = true;
    public static boolean mDeleteCacheAfterLogout = false;
    public static String mFoucsRecommendUpdateTime = "";
    public static String mBookInfoLatestUpdateTime = "";
    /**
     * Saved as a string set, so duplicates and the order of entries are not kept across a save and
     * load.
     */
    public static ArrayList<String> mSearchHistoryList = new ArrayList<String>();
    /**
     * Filled from the OrgAccount section of the user config in file order; mCurrentOrgAccount and
     * getCurrentOrgAccountNames index into it.
     */
    public static List<OrgAccount> mOrgAccountList = new ArrayList<OrgAccount>();
    public static boolean mIsUseOrgAccount = false;
    public static boolean mIsUserIP = false;
    public static boolean mIsUserLocation = false;

    public static boolean mShowDefaultGroup = true;

    /**
     * A saved region wins. Otherwise the region is derived from the time-zone text and returned
     * without being saved: 1 when the offset hours are 5 to 9, 2 for other offsets, and 1 when no
     * offset is found.
     */
    public static int getRegion() {
        // -1 means no region has been saved yet.
        int lRegion = MySharedPreferences.getMySharedPreferences(null).getIntValue(REGION, -1);
        if (-1 != lRegion) {
            return lRegion;
        }
        String currentTimeZone = CommonUtils.getCurrentTimeZone();
        MyLog.v(REGION, "currentTimeZone = " + currentTimeZone);
        // A sign followed by two digits; in a zone text such as "GMT+08:00" it matches "+08".
        String regex = "([+]|[-])[\\d]{2}";
        Pattern p = Pattern.compile(regex);
        Matcher matcher = p.matcher(currentTimeZone);

        MyLog.v(REGION, "matcher.groupCount() = " + matcher.groupCount());

        if (matcher.groupCount() != 1) {
            return 1;
        }
        String currentTimeZoneNum = null;
        // If several offsets match, the last one is kept.
        while (matcher.find()) {
            currentTimeZoneNum = matcher.group();
        }
        if (TextUtils.isEmpty(currentTimeZoneNum)) {
            return 1;
        }
        MyLog.v(REGION, "currentTimeZoneNum = " + currentTimeZoneNum);

        LogSuperUtil.i("senior_search", "currentTimeZoneNum=" + currentTimeZoneNum);
        // The plus sign is stripped before parsing, so "+08" becomes 8 and "-05" becomes -5.
        currentTimeZoneNum = currentTimeZoneNum.replaceAll("\\+", "");
        LogSuperUtil.i("senior_search", "currentTimeZoneNum=" + currentTimeZoneNum);

        int iCurrentTimeZone = Integer.valueOf(currentTimeZoneNum);


        MyLog.v(REGION, "iCurrentTimeZone = " + iCurrentTimeZone);

        // 东5区到东9区之间视为国内
        if (iCurrentTimeZone > 4 && iCurrentTimeZone < 10) {
            // Worked cases: "+08" gives 8 and region 1; "+10" gives 10 and region 2; "-05" gives
            // -5 and region 2.
            return 1;
        } else {
            return 2;
        }
    }

    /**
     * Stores the region, then rebuilds the server addresses from it in this order: CnkiExpress
     * picks the address set for the mode, its map initialises the server addresses, and ServerAddr
     * resets its URLs. The two log lines show the URLs that result.
     */
    public static void saveRegion(int mode) {
        MySharedPreferences.getMySharedPreferences(null).setIntValue(REGION, mode);
        CnkiExpress.setAddr(mode);
        CnkiExpress.initServerAddr(CnkiExpress.getMap());
        ServerAddr.resetUrl();

        MyLog.v(REGION, "baseUrl = " + ServerAddr.URL_USER_TOKEN_CLOUD);
        MyLog.v(REGION, "odataUrl = " + ServerAddr.ROOT_URL);
    }

    public static BookClassRoot getBookClassRoot() {
        return mClassTree;
    }

    /**
     * Without a saved value the list mode falls back to SIMPLE_MODE.
     */
    public static void readListModeState() {
        mReadMode = MySharedPreferences.getMySharedPreferences(null).getIntValue(LIST_MODE_STATE, SIMPLE_MODE);
    }

    public static void saveListModeState() {
        MySharedPreferences.getMySharedPreferences(null).setIntValue(LIST_MODE_STATE, mReadMode);
    }

    //更改优先要求
    public static void setRelevanceMode(int mode) {
        // RELEVANCE_MODE always takes the given value. Only the four known modes change the two
        // flags; any other value leaves mIsUserIP and mIsUserLocation as they were.
        MyLog.v("relevance", "setRelevanceMode = " + mode);
        RELEVANCE_MODE = mode;
        switch (mode) {
            case MODE_LOCATION:
                mIsUserIP = false;
                mIsUserLocation = true;
                break;
            case MODE_IP:
                mIsUserIP = true;
                mIsUserLocation = false;
                break;
            case MODE_ORGAN:
                mIsUserIP = false;
                mIsUserLocation = false;
                break;
            case MODE_NONE:
                mIsUserIP = false;
                mIsUserLocation = false;
                break;
        }
    }

    /**
     * Defaults to showing the default group when nothing has been saved.
     */
    public static void readShowDefaultGroupState() {
        mShowDefaultGroup = MySharedPreferences.getMySharedPreferences(null).getbooleanValue(DEFAULT_GROUP_STATE, true);
    }

    public static void saveBookClass() {
        saveBookClass(mClassTree);
    }

    /**
     * The account must be stored before the reads, because both of them take the profile directory
     * from mAccount. The tree is cleared first so that one account's categories are not merged
     * into another's.
     */
    public static void initial(MyCnkiAccount account) {
        LogSuperUtil.i("useraccount", "account="+account.toString());
        mAccount = account;
        mClassTree.clear();
        readBookClass(mClassTree);
        readUserConfig();
    }

    /**
     * If the package lookup fails, the version fields keep their old values and the rest of the
     * setup still runs.
     */
    public static void init(Context context) {
        mContext = context;
        try {
            MyLog.v("PreService","init");
            PackageInfo info = mContext.getPackageManager()
                    .getPackageInfo(mContext.getPackageName(), 0);
            mUpdateInfo.mCurrentVersionCode = info.versionCode;
            mUpdateInfo.mCurrentVersionName = info.versionName;
            MyLog.v("PreService","info.versionCode = " + info.versionCode + "info.versionName = " + info.versionName );
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            MyLog.v("PreService",e.getMessage());
        }

        // The default root; loadSetting may later replace it with a saved RootDir.
        mRootDir =  Environment.getExternalStorageDirectory().getPath()+ "/TTKN/CnkiMobile";
        mCaj = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.caj_128x128);
        mPdf = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.pdf_128x128);
        mNh = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.nh_128x128);
        mKdh = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.kdh_128x128);
        mEpub = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.epub_128x128);
        mTeb = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.teb_128x128);
        //每次启动应用都会置为默认的图片
        setSharePngFileName("shareBmpBak.jpg");
    }

    public static void setRootDir(String value) {
        mRootDir = value;
    }

    /**
     * Loads the category tree from bookclass.plist in the account's profile directory.
     * File.length() is 0 both for a missing file and for an empty one, so in either case a
     * surviving backup is renamed into place first. Parse errors are only printed, so the tree
     * keeps whatever it held before.
     */
    public static void readBookClass(BookClassRoot item) {
        String lProfileDir = mAccount.getUserProfileDir();

        File xmlFile = new File(lProfileDir, "bookclass.plist");
        File bakXmlFile = new File(lProfileDir, "bookclass.bak.plist");
        if (xmlFile.length() == 0 && bakXmlFile.exists()) {
            bakXmlFile.renameTo(xmlFile);
        }
        if (xmlFile.exists()) {
            try {
                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                DocumentBuilder db = dbf.newDocumentBuilder();
                Document document = db.parse(xmlFile);
                Element element = document.getDocumentElement();
                item.load(element);
            } catch (ParserConfigurationException e) {
                e.printStackTrace();
            } catch (SAXException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // 没有分类时补上默认分类
        if (item.size() == 0) {
            item.addChild(new BookClassObject("-1",CnkiApplication.getInstance().getResources().getString(R.string.text_all_class)));
            item.addChild(new BookClassObject("0",
                    mContext.getResources().getString(R.string.text_unclassified)));

            item.addChild(new BookClassObject("1",
                    mContext.getString(R.string.journal)));
            item.addChild(new BookClassObject("2",
                    mContext.getString(R.string.text_pager)));
        }
    }

    /**
     * The old backup is deleted and the current file becomes the new backup before a fresh file is
     * written. If writing fails, the backup survives and readBookClass restores it when the main
     * file is empty. The root catalog element carries the update and sync times as decimal long
     * strings, and the tree writes its own children.
     */
    public static void saveBookClass(BookClassRoot item) {

        MyLog.v("saveclass","saveBookClass");
        String lProfileDir = mAccount.getUserProfileDir();
        File xmlFile = new File(lProfileDir, "bookclass.plist");
        File bakXmlFile = new File(lProfileDir, "bookclass.bak.plist");
        if (bakXmlFile.exists()) {
            bakXmlFile.delete();
        }
        xmlFile.renameTo(bakXmlFile);
        try {
            FileOutputStream fos = new FileOutputStream(xmlFile);
            XmlSerializer serializer = Xml.newSerializer();
            serializer.setOutput(new OutputStreamWriter(fos));
            serializer.startDocument("UTF-8", true);
            serializer.startTag("", "catalog");

            String.valueOf(item.getUpdateTimeLong());
            // The times are written as epoch-style long values in text, for example
            // "1700000000000".
            serializer.attribute("","updatetime",String.valueOf(item.getUpdateTimeLong()));

            serializer.attribute("","synctime",String.valueOf(item.getSyncTimeLong()));

            item.save(serializer);
            serializer.endTag("", "catalog");
            serializer.endDocument();
        } catch (Exception e) {
            MyLog.v("saveclass","exception = " + e.getMessage());
            e.printStackTrace();
        }

    }

    /**
     * Reads the account's userconf.plist, restoring the backup when the main file is missing or
     * empty. Only the children of the first "class" element are scanned, each matched by its tag
     * name. The update time and the org-account list are reset first, but the org flag, the
     * current index and the relevance mode keep their previous values when their nodes are absent.
     */
    public static void readUserConfig() {
        mBookInfoLatestUpdateTime = "";
        mOrgAccountList.clear();
        String lProfileDir = mAccount.getUserProfileDir();
        File xmlFile = new File(lProfileDir, "userconf.plist");
        File bakXmlFile = new File(lProfileDir, "userconf.bak.plist");
        if (xmlFile.length() == 0 && bakXmlFile.exists()) {
            bakXmlFile.renameTo(xmlFile);
        }
        if (xmlFile.exists()) {
            try {
                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                DocumentBuilder db = dbf.newDocumentBuilder();
                Document document = db.parse(xmlFile);
                Element element = document.getDocumentElement();
                NodeList nodeList = element.getElementsByTagName("class").item(0).getChildNodes();
                for (int i = 0; i < nodeList.getLength(); i++) {
                    Node node = nodeList.item(i);
                    String nodeValue = node.getNodeName();
                    // The device id is written as an empty node by saveUserConfig and is never
                    // read back.
                    if(nodeValue.equals("DevId")){
                        // 设备号不从配置中读取
                    }else if(nodeValue.equals("BookInfoLatestUpdateTime")) {
                        mBookInfoLatestUpdateTime = node.getTextContent();
                    }else if(nodeValue.equals("OrgAccount")) {
                        NodeList childNodes = node.getChildNodes();
                        loadOrgAccount(childNodes);

                    }else if(nodeValue.equals("UseOrgAccount")){
                        mIsUseOrgAccount = Boolean.parseBoolean(node.getTextContent());

                    }else if(nodeValue.equals("CurrentOrgAccount")){
                        mCurrentOrgAccount = Integer.parseInt(node.getTextContent());

                    }else if(nodeValue.equals("Relevancemode")){
                        // Only the mode number is stored here; the IP and location flags are
                        // derived from it by the setRelevanceMode call at the end.
                        RELEVANCE_MODE = Integer.parseInt(node.getTextContent());
                        MyLog.v("relevance","UserData.RELEVANCE_MODE = "+RELEVANCE_MODE);
                    }
                }
            } catch (ParserConfigurationException e) {
                e.printStackTrace();
            } catch (SAXException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }else {
            //重新设置普通默认登录
            mIsUseOrgAccount = true;
        }
        //重新设置普通登录时使用何种方式
        setRelevanceMode(RELEVANCE_MODE);
    }

    /**
     * Turns each Account element into an OrgAccount and appends it to mOrgAccountList. Fields with
     * no matching child keep the empty strings given to the constructor. A password is decrypted
     * only when its element has aes="true" and non-empty text; otherwise the raw text is kept.
     * Selected is true only for the exact text "1".
     */
    private static void loadOrgAccount(NodeList childNodes){
        for (int j = 0; j < childNodes.getLength(); j++) {
            Node childNode = childNodes.item(j);

            if (childNode.getNodeName().equals("Account")) {
                OrgAccount orgAccount = new OrgAccount("", "", "");
                NodeList newChildNodes = childNode.getChildNodes();
                for (int k = 0; k < newChildNodes.getLength(); k++) {

                    Node newChildNode = newChildNodes.item(k);
                    String newNodeName = newChildNode.getNodeName();
                    if (newNodeName.equals("Title")) {
                        orgAccount.setTitle(newChildNode.getTextContent());
                    } else if (newNodeName.equals("Name")) {
                        orgAccount.setName(newChildNode.getTextContent());
                    } else if (newNodeName.equals("Password")) {
                        String password = newChildNode.getTextContent();
                        if (newChildNode instanceof Element
                                && "true".equals(((Element) newChildNode).getAttribute("aes"))
                                && !TextUtils.isEmpty(password)) {
                            password = Aes.decrypt(CnkiExpress.AES_KEY, password);
                        }
                        orgAccount.setPassword(password);
                    } else if (newNodeName.equals("AccociateState")) {
                        orgAccount.setAccociateState(newChildNode.getTextContent());
                    } else if (newNodeName.equals("Selected")) {
                        orgAccount.setSeletced(newChildNode.getTextContent().equals("1"));
                    }
                }
                mOrgAccountList.add(orgAccount);
            }
        }

    }

    //获取第三方登录信息
    public static Map<String,String> getThirdLoginInfo(){
        // Always returns a map with the same four keys, so the size check in its callers always
        // passes; the values are whatever SPUtil returns, including for keys that were never
        // stored. AutoLogin is turned into the text "true" or "false".
        SPUtil spUtil = SPUtil.getInstance();
        Map<String,String> map = new HashMap<>();
        boolean autoLogin = spUtil.getBoolean("AutoLogin");
        map.put("ThirdUserId", spUtil.getString("ThirdUserId"));
        map.put("ThirdName", spUtil.getString("ThirdName"));
        map.put("AutoLogin",Boolean.valueOf(autoLogin).toString());
        map.put("HeadUrl",spUtil.getString("HeadUrl"));

        return map;
    }

    /**
     * Uses the same backup pattern as saveBookClass: delete the old .bak, rename the current file
     * to .bak, then write a new file. The element names match what readUserConfig and
     * loadOrgAccount look for; since they match by name, the order of the elements does not matter
     * to the reader.
     */
    public static void saveUserConfig() {
        String lProfileDir = mAccount.getUserProfileDir();
        File xmlFile = new File(lProfileDir, "userconf.plist");
        File bakXmlFile = new File(lProfileDir, "userconf.bak.plist");
        if (bakXmlFile.exists()) {
            bakXmlFile.delete();
        }
        xmlFile.renameTo(bakXmlFile);

        try {
            FileOutputStream fos = new FileOutputStream(xmlFile);
            XmlSerializer serializer = Xml.newSerializer();
            serializer.setOutput(new OutputStreamWriter(fos));
            serializer.startDocument("UTF-8", true);
            serializer.startTag("", "plist");
            serializer.startTag("", "class");

            serializer.startTag("", "DevId");
            serializer.text("");
            serializer.endTag("", "DevId");

            serializer.startTag("", "BookInfoLatestUpdateTime");
            // A null update time is written as an empty element, and readUserConfig then reads it
            // back as "".
            if(mBookInfoLatestUpdateTime != null){
                serializer.text(mBookInfoLatestUpdateTime);
            }else {
                serializer.text("");
            }

            serializer.endTag("", "BookInfoLatestUpdateTime");

            serializer.startTag("", "UseOrgAccount");
            serializer.text(Boolean.valueOf(mIsUseOrgAccount).toString());
                serializer.endTag("", "UseOrgAccount");

            serializer.startTag("", "CurrentOrgAccount");
            serializer.text(Integer.valueOf(mCurrentOrgAccount).toString());
            serializer.endTag("", "CurrentOrgAccount");

            serializer.startTag("", "Relevancemode");
            serializer.text(Integer.valueOf(RELEVANCE_MODE).toString());
            serializer.endTag("", "Relevancemode");


            serializer.startTag("", "OrgAccount");
            for(int i=0; i< mOrgAccountList.size(); i++){
                OrgAccount orgAccount = mOrgAccountList.get(i);
                serializer.startTag("","Account");

                serializer.startTag("", "Title");
                // An empty title or name still produces an empty element, which loadOrgAccount
                // reads back as an empty string.
                if(!TextUtils.isEmpty(orgAccount.getTitle())) {
                    serializer.text(orgAccount.getTitle());
                }
                serializer.endTag("", "Title");

                serializer.startTag("", "Name");
                if(!TextUtils.isEmpty(orgAccount.getName())) {
                    serializer.text(orgAccount.getName());
                }
                serializer.endTag("", "Name");

                serializer.startTag("", "Password");
                // A non-empty password is stored encrypted and flagged with aes="true". An empty
                // one becomes an empty element without the flag, which loadOrgAccount keeps as an
                // empty string.
                if(!TextUtils.isEmpty(orgAccount.getPassword())) {
                    serializer.attribute("", "aes", "true");
                    serializer.text(Aes.encrypt(CnkiExpress.AES_KEY, orgAccount.getPassword()));
                }
                serializer.endTag("", "Password");

                serializer.startTag("", "AccociateState");
                String accociateState = orgAccount.getAccociateState();
                accociateState = accociateState == null? "": accociateState;
                serializer.text(accociateState);
                serializer.endTag("", "AccociateState");

                // Selection is stored as "1" or "0", the same form loadOrgAccount compares
                // against.
                serializer.startTag("", "Selected");
                boolean seleted = orgAccount.getSeleted();
                String text = seleted? "1":"0";
                serializer.text(text);
                serializer.endTag("", "Selected");

                serializer.endTag("","Account");
            }
            serializer.endTag("", "OrgAccount");

            serializer.endTag("", "class");
            serializer.endTag("", "plist");
            serializer.endDocument();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each of these directory getters creates its folder under mRootDir the first time and returns
     * the absolute path; getCrashDir only builds the path.
     */
    public static String getProfileDir() {
        File lProfile = new File(mRootDir, "Library/Profile");
        if (!lProfile.exists()) {
            lProfile.mkdirs();
        }
        return lProfile.getAbsolutePath();
    }

    public static String getDocumentsDir() {
        File lProfile = new File(mRootDir, "Documents");
        if (!lProfile.exists()) {
            lProfile.mkdirs();
        }
        return lProfile.getAbsolutePath();
    }

    public static String getCacheDir() {
        File lProfile = new File(mRootDir, "Cache");
        if (!lProfile.exists()) {
            lProfile.mkdirs();
        }
        return lProfile.getAbsolutePath();
    }

    public static String getCrashDir() {
        return mRootDir + File.separator + "Crash";
    }

    /**
     * The note file is named after the book: "fn" if it is present, otherwise "FileMD5", and null
     * is returned when neither exists. The book's folder under the user's book profile directory
     * is created. If the note file is missing, a surviving backup is renamed into its place.
     * Example: fn "abc" with epub true gives abc/note_epub.xml, and the backup looked for is
     * abc/note_epub.bak.xml.
     */
    public static File getNoteFile(Map<String, Object> info, boolean epub) {
        Object fn = info.get("fn");
        String name;
        if (null != fn) {
            name = fn.toString();
        } else {
            Object md5 = info.get("FileMD5");
            if (null != md5) {
                name = md5.toString();
            } else {
                return null;
            }
        }
        String profile = MyCnkiAccount.getInstance().getUserBookProfileDir();
        File path = new File(profile, name);
        path.mkdirs();
        File pathFile = new File(path, (epub ? "note_epub" : "note") + ".xml");
        if (!pathFile.exists()) {
            File bakFile = new File(path, (epub ? "note_epub.bak" : "note.bak") + ".xml");
            if (bakFile.exists()) {
                bakFile.renameTo(pathFile);
                bakFile.delete();
            }
        }
        return pathFile;
    }

    public static String getRootDir() {
        return mRootDir;
    }

    /**
     * Restores global settings from the given preferences into the static fields and the account
     * singleton, then starts loading the cached user profile. An empty RootDir keeps the root that
     * init set, and a missing update download id reads as -1.
     */
    public static void loadSetting(SharedPreferences setting) {
        String rootdir = setting.getString("RootDir", "");
        if (!rootdir.isEmpty())
            setRootDir(rootdir);

        mUpdateInfo.mCheckUpdateDate = setting.getString("CheckUpdateDate", "");
        mUpdateInfo.mDownloadId = setting.getLong("DownloadIdForUpdate", -1);

        MyCnkiAccount account = MyCnkiAccount.getInstance();
        String userName = setting.getString("UserName", "");
        // The aes flag is written as true by saveSetting together with the encrypted name and
        // password, so both are decrypted only when it is set.
        boolean aes = setting.getBoolean("aes", false);
        if (aes) {
            userName = Aes.decrypt(CnkiExpress.AES_KEY, userName);
        }
        account.setUserName(userName);
        MyLog.v(TAG, "load setting " + userName);

        //拿三方登录信息
        Map<String, String> thirdLoginInfo = getThirdLoginInfo();
        boolean isThirdLogin = false;
        if (null != thirdLoginInfo && thirdLoginInfo.size() > 0) {
            String aBoolean = thirdLoginInfo.get("AutoLogin");
            String thirdName = thirdLoginInfo.get("ThirdName");
            account.setHeadUrl(thirdLoginInfo.get("HeadUrl"));
            if ((thirdName.equals("qq")
                    || thirdName.equals("sina")
                    || thirdName.equals("weixin"))
                    && "true".equals(aBoolean)) {
                isThirdLogin = true;
                account.setIsThirdLogin(true);
                account.setLoginMode(1);
            }
        }

        // Password auto-login needs the saved AutoLogin flag and both a non-empty user name and a
        // non-empty password; otherwise the account keeps no password from here.
        if (setting.getBoolean("AutoLogin", false) && !isThirdLogin) {
            String pass = setting.getString("UserPwd", "");
            String phoneNum = setting.getString("PhoneNum", "");
            if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(pass)) {
                account.setLoginMode(1);
                if (aes)
                    pass = Aes.decrypt(CnkiExpress.AES_KEY, pass);
                account.setUserPwd(pass);
                account.setPhoneNum(phoneNum);
            }
        }

        mShowAutoEpubPrompt = setting.getBoolean("ShowAutoEpubPrompt", true);
        mHomeVisible = setting.getBoolean("HomeVisible", true);
        moreOrderVisible = setting.getBoolean("MoreOrderVisible", true);
        mSearchVisible = setting.getBoolean("SearchVisible", true);

        //仅许wifi下载图书和评论封面
        mOnlyWifiDownloadImage = setting.getBoolean("OnlyWifiDownloadImage", false);
        //wifi环境下自动下载字体
        mAutoWifiDownloadFont = setting.getBoolean("AutoWifiDownloadFont", true);

        mMessageRemind = setting.getBoolean("MessageRemind", true);

        mSplashUrl = setting.getString("SplashUrl", null);
        mSplashBackColor = setting.getString("SplashBackColor", null);
        mSplashLandscopeBackColor = setting.getString("SplashLandscopeBackColor", null);
        mSplashLandscopeUrl = setting.getString("SplashLandscopeUrl", null);
        //自动登录：ip定位情况
        mIsUserLocation = setting.getBoolean(LOCATIONAUTOLOGIN, false);
        mIsUserIP = setting.getBoolean(IPAUTOLOGIN, false);
        MainActivity.GetSyncUtility().setAutoSyncStatus(
                setting.getBoolean("AutoSyncStatus", true));
        MainActivity.GetSyncUtility().setModifySync(
                setting.getBoolean("ModifySync", true));
        mDocumentPaths.clear();
        // Reads DOC_PATH0, DOC_PATH1 and so on up to the first missing or empty key, and skips
        // repeated paths. Since saveSetting clears all keys before writing, no stale higher index
        // survives to be read here.
        for (int iLoop = 0; true; iLoop++) {
            String path = setting.getString(String.format("DOC_PATH%d", iLoop), "");
            if (null == path || path.isEmpty())
                break;
            if (!mDocumentPaths.contains(path)) {
                mDocumentPaths.add(path);
            }
        }

        mSortBy = setting.getInt("SortBy", 4);
        mSortAs = setting.getInt("SortAs", 1);
        // -1 marks a layout that was never saved; it then becomes 1.
        mPageLayout = setting.getInt("PageLayout", -1);
        if (-1 == mPageLayout) {
            int lPageLayout = 1;
            if (MainActivity.GetScreenInfomation().isLarge()) {
                lPageLayout = 1;
            } else {
                lPageLayout = 1;
            }
            mPageLayout = lPageLayout;
        }
        mSaveViewStatus = setting.getBoolean("SaveViewStatus", true);
        mZh_cn_font = setting.getString("Font_zh_cn", "");
        mZh_tw_font = setting.getString("Font_zh_tw", "");
        mKo_kr_font = setting.getString("Font_ko_kr", "");
        mJa_jp_font = setting.getString("Font_ja_jp", "");
        mFirstRun = setting.getBoolean("FirstRun", true);
        mLatestPath = setting.getString("LatestPath", "/");
        mVersion = setting.getString("Version", null);
        mFoucsRecommendUpdateTime = setting.getString("FoucsRecommendUpdateTime", "");
        // The history is replaced only when a set was saved; saveSetting stores none for an empty
        // list, so the in-memory list is then left as it is.
        Set<String> historyPath = setting.getStringSet("SearchHistory", null);
        if (historyPath != null) {
            mSearchHistoryList.clear();
            mSearchHistoryList.addAll(historyPath);
        }
        getUserInfo();

        LogSuperUtil.i("syncbook", "islogin = "+MyCnkiAccount.getInstance().isLogin() + ",mSortBy = "+UserData.mSortBy);
    }

    /**
     * Does nothing unless the account is logged in. Otherwise, on a worker thread, it looks up the
     * cached userinfo row whose user_name is the MD5 of the account's user name, and copies the
     * known columns into the account. Because this is asynchronous, the profile fields may still
     * be unset when loadSetting returns.
     */
    public static void getUserInfo(){
        final SqliteDao mDao = new SqliteDao(mContext);
        ExecutorService executor = Executors.newFixedThreadPool(CommonUtils.getCPUcount());
        if (!MyCnkiAccount.getInstance().isLogin()) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (mDao) {
                    Map<String, String> viewCache = mDao.viewCache("userinfo", "user_name=?", new String[]{GeneralUtil.CalcMd5(MyCnkiAccount.getInstance().getUserName())});
                    for (Object o : viewCache.keySet()) {
                        String key = o.toString();
                        if (key.equals("real_name")) {
                            MyCnkiAccount.getInstance().setRealName(viewCache.get(key));
                        } else if (key.equals("distinction")) {
                            MyCnkiAccount.getInstance().setDistinction(viewCache.get(key));
                        } else if (key.equals("address")) {
                            MyCnkiAccount.getInstance().setAddress(viewCache.get(key));
                        } else if (key.equals("telephone")) {
                            MyCnkiAccount.getInstance().setTelephone(viewCache.get(key));
                        } else if (key.equals("workplace")) {
                            MyCnkiAccount.getInstance().setWorkPlace(viewCache.get(key));
                        } else if (key.equals("research_field")) {
                            MyCnkiAccount.getInstance().setResearchField(viewCache.get(key));
                        } else if (key.equals("research_area")) {
                            MyCnkiAccount.getInstance().setResearchArea(viewCache.get(key));
                        }
                    }
                }
            }
        });
    }

    /**
     * Rewrites the whole "cnki_mobile" preferences file. edit.clear() drops every key that this
     * method does not write again: the account keys when the account has no user info, and each
     * splash key whose field is null. apply() commits in memory at once and writes to disk in the
     * background.
     */
    public static void saveSetting() {
        Context ctx = CnkiApplication.getInstance();
        SharedPreferences setting = ctx.getSharedPreferences("cnki_mobile", Context.MODE_PRIVATE);
        MyLog.v(TAG, "saveSetting");
        SharedPreferences.Editor edit = setting.edit();
        edit.clear();
        edit.putString("CheckUpdateDate", mUpdateInfo.mCheckUpdateDate);
        edit.putLong("DownloadIdForUpdate", mUpdateInfo.mDownloadId);



        //默认的用户
        MyCnkiAccount account = MyCnkiAccount.getInstance();
        if (account.hasUserInfo()) {
            LogSuperUtil.i("loginout", "save account");
            edit.putBoolean("AutoLogin", account.isAutoLogin());
            // The name and password are always encrypted here and paired with aes=true, which is
            // how loadSetting knows to decrypt them.
            edit.putString("UserName", Aes.encrypt(CnkiExpress.AES_KEY, account.getUserName()));
            edit.putString("UserPwd", Aes.encrypt(CnkiExpress.AES_KEY, account.getUserPwd()));
            edit.putBoolean("aes", true);
            edit.putString("PhoneNum", account.getPhoneNum());
        }

        edit.putBoolean("ShowAutoEpubPrompt", mShowAutoEpubPrompt);

        edit.putBoolean("AutoSyncStatus", MainActivity
                .GetSyncUtility().getAutoSyncStatus());
        edit.putBoolean("ModifySync", MainActivity
                .GetSyncUtility().getModifySync());
        //获取根目录
        edit.putString("RootDir", UserData.getRootDir());
        //首页可见性
        edit.putBoolean("HomeVisible", mHomeVisible);
        //消息推送
        edit.putBoolean("MessageRemind", mMessageRemind);
        //更多服务
        edit.putBoolean("MoreOrderVisible", moreOrderVisible);
        //搜索可见性
        edit.putBoolean("SearchVisible", mSearchVisible);
        //仅许wifi下载图书和评论封面
        edit.putBoolean("OnlyWifiDownloadImage", mOnlyWifiDownloadImage);
        //wifi环境下自动下载字体
        edit.putBoolean("AutoWifiDownloadFont", mAutoWifiDownloadFont);

        //ip、定位自动登录数据
        edit.putBoolean(IPAUTOLOGIN,mIsUserIP);
        edit.putBoolean(LOCATIONAUTOLOGIN,mIsUserLocation);

        //品牌Splash数据
        if (mSplashUrl != null) {
            edit.putString("SplashUrl", mSplashUrl);
        }

        if (mSplashBackColor != null) {
            edit.putString("SplashBackColor", mSplashBackColor);
        }

        if (mSplashLandscopeUrl != null) {
            edit.putString("SplashLandscopeUrl", mSplashLandscopeUrl);
        }

        if (mSplashLandscopeBackColor != null) {
            edit.putString("SplashLandscopeBackColor", mSplashLandscopeBackColor);
        }


        // Indices are written from 0 with no gaps, which is what the loop in loadSetting relies on
        // to stop at the first empty key.
        for (int iLoop = 0; iLoop < mDocumentPaths.size(); iLoop++) {
            edit.putString(String.format("DOC_PATH%d", iLoop), mDocumentPaths.get(iLoop));
        }
        edit.putInt("SortBy", mSortBy);
        edit.putInt("SortAs", mSortAs);
        edit.putInt("PageLayout", mPageLayout);
        edit.putBoolean("DownloadSuccess", mDownloadSuccess);
        edit.putBoolean("BlockIntoStandby", mBlockIntoStandby);
        edit.putBoolean("SaveViewStatus", mSaveViewStatus);
        edit.putString("Font_zh_cn", mZh_cn_font);
        edit.putString("Font_zh_tw", mZh_tw_font);
        edit.putString("Font_ko_kr", mKo_kr_font);
        edit.putString("Font_ja_jp", mJa_jp_font);
        edit.putBoolean("FirstRun", mFirstRun);
        edit.putString("LatestPath", mLatestPath);
        edit.putString("FoucsRecommendUpdateTime", mFoucsRecommendUpdateTime);
        if (mVersion != null) {
            edit.putString("Version", mVersion);
        } else {
            edit.putString("Version", null);
        }
        // An empty history list writes no SearchHistory key at all.
        if (mSearchHistoryList.size() > 0) {
            Set<String> mCodeSet = new HashSet<>();
            mCodeSet.addAll(mSearchHistoryList);
            edit.putStringSet("SearchHistory", mCodeSet);
        }
        edit.putInt("mLocalInterval", MainActivity.mLocalInterval);
        edit.apply();
    }

    /**
     * The user config is written while the org-account list is still filled; clearing it first
     * would save an empty OrgAccount section. The third-party login entries are then rewritten
     * from their own stored values.
     */
    public static void logout() {
        UserData.saveUserConfig();
        saveThirdConfig();
        mOrgAccountList.clear();
    }

    /**
     * 用户的第三方登录信息
     * @param userId 第三方用户id
     * @param thirdName 第三方平台名称
     */
    public static void saveThirdLoginInfo(String userId, String thirdName){
        // Only the id and platform name come from the arguments; AutoLogin and HeadUrl are taken
        // from the current account.
        SPUtil instance = SPUtil.getInstance();
        instance.putString("ThirdUserId",userId);
        instance.putString("ThirdName",thirdName);
        //是否自动登录
        instance.putBoolean("AutoLogin", MyCnkiAccount.getInstance().isAutoLogin());
        //用户头像
        instance.putString("HeadUrl", MyCnkiAccount.getInstance().getHeadUrl());
    }

    /**
     * 保存第三方登录信息
     */
    public static void saveThirdConfig(){

        // Writes the stored third-party id and name back unchanged, while AutoLogin and the head
        // image URL are refreshed from the current account through saveThirdLoginInfo.
        Map<String, String> thirdLoginInfo = getThirdLoginInfo();
        if(null != thirdLoginInfo && thirdLoginInfo.size() > 0){
            saveThirdLoginInfo(thirdLoginInfo.get("ThirdUserId"),thirdLoginInfo.get("ThirdName"));
        }
    }


    //仅许wifi下载图书和评论封面
    public static boolean mOnlyWifiDownloadImage = false;
    //wifi环境下自动下载字体
    public static boolean mAutoWifiDownloadFont = true;

    public static boolean isWifiDownloadImage() {
        return mOnlyWifiDownloadImage;
    }

    /**
     * Changes only the field in memory; saveSetting stores it under OnlyWifiDownloadImage.
     */
    public static void setWifiDownloadImage(boolean isWifiDownloadImage) {
        mOnlyWifiDownloadImage = isWifiDownloadImage;
    }

    public static boolean isAutoWifiDownLoadFont() {
        return mAutoWifiDownloadFont;
    }

    public static void setWifiAutoDownLoadFont(boolean isWifiDownLoadFont) {
        mAutoWifiDownloadFont = isWifiDownLoadFont;
    }

    /**
     * Images may be downloaded on Wi-Fi, or on any network when the Wi-Fi-only option is off;
     * false is returned only when the device is off Wi-Fi and that option is on.
     */
    public static boolean canDownloadImage() {
        if (GeneralUtil.IsWifiConnect(mContext)) {
            return true;
        } else if (!UserData.isWifiDownloadImage()) {
            return true;
        }
        return false;
    }

    public static void setSharePngFileName(String fileName) {
        mSharePngFileName = fileName;
    }

    /**
     * Filled by init with the version code and name and by loadSetting with the check date and
     * download id; saveSetting writes the last two back.
     */
    public static UpdateInfo mUpdateInfo = new UpdateInfo();

    public static String mSplashUrl = null;
    public static String mSplashBackColor;
    public static String mSplashLandscopeUrl = null;
    public static String mSplashLandscopeBackColor;
    /**
     * These are the same two files that updateSplashUrl deletes when the splash URL is cleared.
     */
    public static String getSplashImagePath() {
        return mRootDir + "/splash.png";
    }
    public static String getSplashLandscopeImagePath(){
        return mRootDir + "/splash_landscope.png";
    }
    //主页可见性
    public static boolean mHomeVisible = true;
    //更多服务可见性
    public static boolean moreOrderVisible = true;
    //搜索可见性
    public static boolean mSearchVisible = true;

    /**
     * @param url 图片地址
     * @param landscope_url 横屏图片地址
     * @param color 背景色值
     * @param landscope_color 横屏图片背景色值
     * @return 是否需要重新获取启动图，
     * true： 地址有变化或横屏图片不存在，需要重新获取。
     * false：新地址为空或图片已存在，无需获取。
     */
    public static boolean updateSplashUrl(String url, String landscope_url,String color,String landscope_color) {
        // Worked cases: no old URL and no new URL gives false; no old URL and a new one gives
        // true; an old URL and an empty new one deletes both images and gives false; the same URL,
        // ignoring case, gives true only when the landscape image is missing; a different URL
        // gives true. The thrown exceptions serve only to jump to the false result.
        boolean b = true;
        try {
            if (UserData.mSplashUrl == null || UserData.mSplashUrl.isEmpty()) {
                if (url == null || url.isEmpty()) {
                    throw new Exception();
                }
            }
            else {
                if (url == null || url.isEmpty()) {
                    new File(mRootDir,"splash_landscope.png").delete();
                    new File(mRootDir, "splash.png").delete();

                    throw new Exception();
                }
                else if (UserData.mSplashUrl.equalsIgnoreCase(url)) {
                    File file = new File(mRootDir, "splash_landscope.png");
                    b = !file.exists();
                }
            }
        }
        catch (Exception e) {
            b = false;
        }
        // All four values are stored in every case, even when false is returned, so an empty URL
        // here clears the saved splash URL.
        UserData.mSplashUrl = url;
        UserData.mSplashLandscopeUrl = landscope_url;
        UserData.mSplashBackColor = color;
        UserData.mSplashLandscopeBackColor = landscope_color;
        return b;
    }

    /**
     * Index into mOrgAccountList, persisted as CurrentOrgAccount in the user config;
     * getCurrentOrgAccountNames uses it only to check that the list is non-empty and the index in
     * range.
     */
    public static int mCurrentOrgAccount = 0;

    /**
     * 是否使用机构账号登陆
     */
    public static boolean useOrganAccount() {
        // Example: with no user config file, readUserConfig sets the org flag to true, but
        // RELEVANCE_MODE stays at its default MODE_NONE, so this returns false.
        if (mIsUseOrgAccount && RELEVANCE_MODE!= MODE_NONE) {
            return true;
        } else {
            return false;
        }
    }

    //显示默认组
    public static void saveShowDefaultGroupState() {
        // Stores the flag that readShowDefaultGroupState loads, under the same key.
        MySharedPreferences.getMySharedPreferences(null).setbooleanValue(DEFAULT_GROUP_STATE, mShowDefaultGroup);
    }

    /**
     * 获取用户选择的机构用户名，密码
     * @param name 用于拼接用户名
     * @param password 用于拼接密码
     */
    public static void getCurrentOrgAccountNames(StringBuilder name, StringBuilder password) {

        // An index outside the list, including any index when the list is empty, leaves both
        // builders untouched.
        if(name == null || password == null || mCurrentOrgAccount <0 || mCurrentOrgAccount>= mOrgAccountList.size()){
            return;
        }
        int size = mOrgAccountList.size();
        // Which accounts are used depends on each account's Selected flag, not on
        // mCurrentOrgAccount. Names and passwords are appended in the same order, so the n-th name
        // pairs with the n-th password.
        for (int i = 0; i < size; i++) {
            if(mOrgAccountList.get(i).getSeleted()) {
                // A comma follows only when a later entry is selected too: with accounts a, b
                // and c where a and b are selected, the result is "a,b".
                boolean later = false;
                for (int j = i + 1; j < size; j++)
                    later |= mOrgAccountList.get(j).getSeleted();
                if (later) {
                    name.append(mOrgAccountList.get(i).getName());
                    name.append(",");
                    password.append(mOrgAccountList.get(i).getPassword());
                    password.append(",");
                } else {
                    name.append(mOrgAccountList.get(i).getName());
                    password.append(mOrgAccountList.get(i).getPassword());
                }
            }
        }
    }
}
