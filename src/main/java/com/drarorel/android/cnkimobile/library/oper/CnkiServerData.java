/*
 * Models one search-result record that is filled from key/value pairs, and maps document types
 * between numeric ids and names. A parser feeds each property pair into add, which stores the
 * value in the matching field and ignores unknown keys. The getters then expose those values. The
 * type name and instance id together form the identity string used by equals, hashCode and the URL
 * builders, so the type should be set first; otherwise its name comes out as null. Static helpers
 * build URLs from server roots, instance strings and a user token.
 */
package com.drarorel.android.cnkimobile.library.oper;

import com.drarorel.android.cnkimoble.util.DataQueryWebApi;
import com.drarorel.android.server.CnkiServerDataSearchConditionSet;
import com.drarorel.android.server.ServerAddr;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CnkiServerData extends Object implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Type ids run contiguously from 0 to TYPE_COUNT - 1, and search_String2ID loops over that
     * range. A new type needs a name, an id, a case in search_ID2String and a larger TYPE_COUNT.
     */
    public static final int LITERATURES_ID = 0;
    public static final String LITERATURES = "literatures";
    public static final String NEWSPAPERS = "newspapers";
    public static final int NEWSPAPERS_ID = 5;
    public static final String CONFERENCES = "conferences";
    public static final int CONFERENCES_ID = 4;
    public static final String DOCTORTHESES = "doctortheses";
    public static final int DOCTORTHESES_ID = 3;
    public static final String MASTERTHESES = "mastertheses";
    public static final int MASTERTHESES_ID = 2;
    public static final String JOURNALS = "journals";
    public static final int JOURNALS_ID = 1;

    public static final String REFERENCEBOOKS = "referencebooks";
    public static final int REFERENCEBOOKS_ID = 6;
    public static final int TYPE_COUNT = 7;
    /**
     * add matches only the keys for title, year, download count, creator, cited count, source,
     * source code, description, date, contributor, class code, issue, instance and full text.
     */
    public static final String RDFPROPERTY_JOURNALINFO_SIZE = "cnki:journalinfosize";//期刊大小
    public static final String RDFPROPERTY_JOURNALINFO_TYPE = "cnki:journalinfotype";
    public static final String RDFPROPERTY_IMACTFACTOR = "cnki:impactfactor";//影响因子
    public static final String RDFPROPERTY_CIMACTFACTOR = "cnki:journalinfocompositeimpactfactor";//综合影响因子
    public static final String RDFPROPERTY_TITLE = "dc:title";//标题
    public static final String RDFPROPERTY_TITLE_EN = "dc:title@en";//英文标题
    public static final String RDFPROPERTY_YEAR = "cnki:year";//年份
    public static final String RDFPROPERTY_DOWNTIME = "cnki:downloadedtime";//下载次数
    public static final String RDFPROPERTY_CREATOR = "dc:creator";//作者
    public static final String RDFPROPERTY_CITEDTIME = "cnki:citedtime";//被引用次数
    public static final String RDFPROPERTY_SOURCE = "dc:source";//期刊名
    public static final String RDFPROPERTY_SOURCE_PY = "dc:source@py";//期刊编码
    public static final String RDFPROPERTY_DESCRIPTION = "dc:description";//摘要
    public static final String RDFPROPERTY_DATE = "dc:date";//日期
    public static final String RDFPROPERTY_CLCCODE = "cnki:clccode";//所属分类，如：C916
    public static final String RDFPROPERTY_ISSN = "cnki:issn";//ISSN号
    public static final String RDFPROPERTY_ISSUE = "cnki:issue";//期刊-期-号,即如果是期刊线，那么很可能该文章是在某一期的某一个号，结合Source、Issue和年份，确定本文的具体出处
    public static final String RDFPROPERTY_ISSUE_INFO = "cnki:journalsyearinfoissue";//期，例如‘01’
    public static final String RDFPROPERTY_ISSUE_YEAR = "cnki:journalsyearinfoyear";//年，如‘2012’
    public static final String RDFPROPERTY_CONTRIBUTOR = "dc:contributor";//机构或者翻译者
    public static final String RDFPROPERTY_CN = "cnki:cn";//CN号
    public static final String RDFPROPERTY_LANGUAGE = "dc:language";//语言版本，如：ChineseSimplified
    public static final String RDFPROPERTY_ISSUE_YEARINFO = "cnki:journalsyearinfoyearissue";//年，期
    public static final String RDFPROPERTY_INTANCEID = "instance";
    public static final String RDFPROPERTY_FULLTEXT = "cnki:fulltext";//全文

    protected String mTitle = null;
    protected String mSource = null;
    protected String mSourcePy = null;
    protected String mDescription = null;
    protected String mDate = null;
    protected String mContributor = null;
    protected String mClccode = null;
    protected String mIssue = null;
    protected String mInstanceId = null;
    protected String mFulltext = null;
    private String mCreator;
    /**
     * -1 marks an unset type. search_ID2String maps it to null, which then appears as the text
     * null in built ids and URLs.
     */
    private int mTypeId = -1;
    /**
     * Created on the first creator key even when that value is empty, so the list can be non-null
     * but empty.
     */
    private List<String> mAuthor = null;
    /**
     * Stays -1 until a download count arrives; a count that fails to parse becomes 0 instead.
     */
    private int mDownloadedtime = -1;
    /**
     * -1 both before a year arrives and when the year text is not a number.
     */
    private int mYear = -1;
    /**
     * Starts at 0; an unparsable cited count leaves the previous value in place.
     */
    private int mCitedTime = 0;


    /**
     * Appends the token, UTF-8 encoded through DataQueryWebApi, as a usertoken parameter joined
     * with &, so url needs to carry a query string already.
     */
    public static String GetDownloadUrl(String url, String usertoken) {
        return url + "&usertoken=" + DataQueryWebApi.urlEncodeToUTF8ForChinese(usertoken);
    }

    public static String GetUrlByInstance(String instance) {
        return CnkiServerDataSearchConditionSet.GetUrlRoot() + instance + CnkiServerDataSearchConditionSet.GetFields();
    }

    public static String getDownloadUrlByInstance(String mInstanceId) {
        // Every colon becomes a slash, so journals:ABC123 yields URL_ROOT +
        // file/journals/ABC123/download.
        String temp = mInstanceId.replace(':', '/');
        return ServerAddr.URL_ROOT + "file/" + temp + "/download";
    }

    /**
     * Returns null for any id outside 0..6, including the unset value -1.
     */
    public static String search_ID2String(int id) {
        switch (id) {
            case LITERATURES_ID:
                return LITERATURES;
            case JOURNALS_ID:
                return JOURNALS;
            case MASTERTHESES_ID:
                return MASTERTHESES;
            case DOCTORTHESES_ID:
                return DOCTORTHESES;
            case CONFERENCES_ID:
                return CONFERENCES;
            case NEWSPAPERS_ID:
                return NEWSPAPERS;
            case REFERENCEBOOKS_ID:
                return REFERENCEBOOKS;
            default:
                return null;
        }
    }

    /**
     * Linear search by name: journals fails at 0 (literatures) and matches at 1. An unknown or
     * null name returns -1, since String.equals(null) is false.
     */
    public static int search_String2ID(String string) {
        for (int i = LITERATURES_ID; i < TYPE_COUNT; i++) {
            if (search_ID2String(i).equals(string)) return i;
        }
        return -1;
    }

    /**
     * Matches the key exactly; a null key throws. Single fields keep the last value given, while
     * creators accumulate in call order, with empty names skipped.
     */
    public void add(String key, String value) {
        if (key.equals(RDFPROPERTY_TITLE)) mTitle = value;
        else if (key.equals(RDFPROPERTY_YEAR)) {
            try {
                mYear = Integer.parseInt(value);
            } catch (NumberFormatException e) {
                mYear = -1;
            }
        } else if (key.equals(RDFPROPERTY_DOWNTIME)) {
            try {
                mDownloadedtime = Integer.parseInt(value);
            } catch (NumberFormatException e) {
                mDownloadedtime = 0;
            }
        } else if (key.equals(RDFPROPERTY_CREATOR)) {
            if (mAuthor == null) {
                mAuthor = new ArrayList<String>();
                if (!value.isEmpty()) {
                    mAuthor.add(value);
                }
            } else {
                if (!value.isEmpty()) {
                    mAuthor.add(value);
                }
            }
        } else if (key.equals(RDFPROPERTY_CITEDTIME)) {
            try {
                mCitedTime = Integer.parseInt(value);
            } catch (NumberFormatException e) {

            }
        } else if (key.equals(RDFPROPERTY_SOURCE)) {
            mSource = value;
        } else if (key.equals(RDFPROPERTY_DESCRIPTION)) mDescription = value;
        else if (key.equals(RDFPROPERTY_DATE)) mDate = value;
        else if (key.equals(RDFPROPERTY_SOURCE_PY)) mSourcePy = value;
        else if (key.equals(RDFPROPERTY_CONTRIBUTOR)) mContributor = value;
        else if (key.equals(RDFPROPERTY_CLCCODE)) mClccode = value;
        else if (key.equals(RDFPROPERTY_ISSUE)) mIssue = value;
        else if (key.equals(RDFPROPERTY_INTANCEID)) mInstanceId = value;
        else if (key.equals(RDFPROPERTY_FULLTEXT)) mFulltext = value;

    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) return false;
        CnkiServerData dataobj = (CnkiServerData) obj;
        // Identity is the type name plus instance id, for example journals:ABC123. hashCode uses
        // the same string, so equal records hash alike.
        return dataobj.getInstanceIdEx().equals(this.getInstanceIdEx());
    }

    public int getCited() {
        return mCitedTime;
    }

    public String getClcCode() {
        return mClccode;
    }

    public String getContributor() {
        return mContributor;
    }

    /**
     * Joins all creators with commas, so [A, B, C] gives A,B,C. Returns null when no non-empty
     * creator was added.
     */
    public String getCreatorToOne() {
        String res = null;
        if (mAuthor != null && mAuthor.size() > 0) {
            int b = mAuthor.size();
            res = mAuthor.get(0);
            for (int i = 1; i < b; i++) {
                res += ("," + mAuthor.get(i));
            }

        }
        return res;
    }

    /**
     * Short form: the first creator, with ,... appended when there are more, so [A, B, C] gives
     * A,... Returns null when the list is missing or empty.
     */
    public String getCreatorToOneHint() {
        String res = null;
        if (mAuthor != null && mAuthor.size() > 0) {
            res = mAuthor.get(0);
            if (mAuthor.size() > 1) res += ",...";

        }
        return res;
    }

    public String getDate() {
        return mDate;
    }

    public String getDescription() {
        return mDescription;
    }

    public int getDownloadTime() {
        return mDownloadedtime;
    }

    /**
     * With type id 1 and instance ABC123, the query reads typeid=journals&fileid=ABC123.
     */
    public String getDownloadUrl() {
        return ServerAddr.URL_USER_TOKEN_CLOUD + "/download/getfile?typeid=" + search_ID2String(getTypeId()) + "&fileid=" + getInstanceId();
    }

    public String getFulltext() {
        return mFulltext;
    }

    public String getInstanceId() {
        return mInstanceId;
    }

    /**
     * Counterpart of setInstanceIdEx: type id 1 and instance ABC123 give journals:ABC123.
     */
    public String getInstanceIdEx() {
        return search_ID2String(getTypeId()) + ":" + mInstanceId;
    }

    public String getIssue() {
        return mIssue;
    }

    /**
     * Same path shape as getDownloadUrlByInstance, but built from the stored fields;
     * getODataReadUrl differs only in the last segment.
     */
    public String getODataDownloadUrl() {
        return ServerAddr.URL_ROOT + "file/" + search_ID2String(getTypeId()) + "/" + getInstanceId() + "/download";
    }

    public String getODataReadUrl() {
        return ServerAddr.URL_ROOT + "file/" + search_ID2String(getTypeId()) + "/" + getInstanceId() + "/read";
    }

    /**
     * Reading uses the same token-bearing link as downloading.
     */
    public String getReadUrl(String token) {
        return getDownloadUrl(token);
    }

    public String getSource() {
        return mSource;
    }

    public String getSourcePY() {
        return mSourcePy;
    }

    public String getTitle() {
        return mTitle;
    }

    public int getTypeId() {
        return mTypeId;
    }

    public int getYear() {
        return mYear;
    }

    @Override
    public int hashCode() {
        return getInstanceIdEx().hashCode();
    }

    /**
     * Each creator gets a trailing comma (A,B,), a missing source prints as null, and the
     * description appears only when set.
     */
    public String outputAllContent() {
        String res = null;
        if (mTitle != null) res = "dc:title:" + mTitle;
        else res = "dc:title:";
        res += ("\ncnki:year:" + mYear);
        res += ("\ncnki:downloadedtime:" + mDownloadedtime);
        if (mAuthor != null) {
            res += "\ndc:creator:";
            int b = mAuthor.size();
            for (int i = 0; i < b; i++) {
                res += mAuthor.get(i) + ",";

            }
        }
        res += "\ncnki:citedtime:" + mCitedTime;
        res += "\ndc:source:" + mSource;
        if (mDescription != null) res += "\ndc:description:" + mDescription;
        return res;
    }

    public void setCreator(String creator) {
        this.mCreator = creator;
    }

    public void setInstanceId(String data) {
        mInstanceId = data;
    }

    public void setInstanceIdEx(String string) {
        // Only the first two colon-separated parts are used, so journals:ABC123 sets type 1 and
        // instance ABC123. Input without a colon changes nothing, and an unknown type name sets
        // the type id to -1.
        String[] tmp = string.split(":");
        if (tmp == null || tmp.length <= 1) return;
        mTypeId = search_String2ID(tmp[0]);
        mInstanceId = tmp[1];

    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public void setTypeId(int type) {
        this.mTypeId = type;
    }

    public String getDownloadUrl(String usertoken) {
        // The encoded token is appended after getDownloadUrl(), which already carries a query
        // string.
        usertoken = DataQueryWebApi.urlEncodeToUTF8ForChinese(usertoken);
        return getDownloadUrl() + "&usertoken=" + usertoken;
    }

}
