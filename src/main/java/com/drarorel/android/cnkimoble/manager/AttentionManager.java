/*
 * Wraps requests that remove a user's follow of a journal, research project, scholar, subject,
 * theme or hotspot, and reports each outcome to an AttentionCallBack. Each method hands an
 * anonymous callback to a request helper and translates its result. Some pass any success response
 * straight through; others treat the call as successful only when the JSON field "result" equals
 * "true". cancelTheme talks to the server only when logged in. When isLogin and isOutLine are both
 * false, it edits two locally cached theme lists instead.
 */
package com.drarorel.android.cnkimoble.manager;

import com.drarorel.android.cnkimobile.attention.MyLibraryAttentionRequestUtil;
import com.drarorel.android.cnkimobile.hot.HotTopicManager;
import com.drarorel.android.cnkimobile.searchpattern.DownSearchPattern;
import com.drarorel.android.cnkimoble.activity.MainActivity;
import com.drarorel.android.cnkimoble.bean.ThemeAttentionBean;
import com.drarorel.android.cnkimoble.net.OkHttpUtil;
import com.drarorel.android.cnkimoble.request.JsonUtil;
import com.drarorel.android.cnkimoble.request.UserInfoUtil;
import com.drarorel.android.cnkimoble.util.GsonUtils;

import java.util.List;

/**
 * 取消关注管理类
 */
public class AttentionManager
{
    /**
     * 取消关注回调函数
     */
    public interface AttentionCallBack
    {
        /**
         * 取消关注成功回调函数
         *
         * @param response 取消关注成功后 服务器返回信息
         */
        void onAttentionSucc(String response);

        /**
         * 取消关注失败回调函数
         *
         * @param msg 取消关注失败后错误原因信息
         */
        void onAttentionFail(String msg);
    }

    private AttentionCallBack mCallback;

    /**
     * 取消期刊关注
     *
     * @param pcode        期刊代码
     * @param mAttentionCb 取消期刊关注回调接口对象
     */
    public void cancelJournal(String pcode, final AttentionCallBack mAttentionCb)
    {
        // Success forwards the response unchanged, without checking a result field as
        // cancelProject does. The null checks let callers pass no callback.
        MyLibraryAttentionRequestUtil.canclePagerAttentioned(pcode, new MyLibraryAttentionRequestUtil.XCommonCallback()
        {
            @Override
            public void onFail(String msg)
            {
                if (mAttentionCb != null)
                    mAttentionCb.onAttentionFail(msg);
            }

            @Override
            public void onSucc(String response)
            {
                if (mAttentionCb != null)
                    mAttentionCb.onAttentionSucc(response);
            }
        });
    }

    /**
     * 取消研究项目关注
     *
     * @param projectID    研究项目ID
     * @param mAttentionCb 取消研究项目关注回调接口对象
     */
    public void cancelProject(String projectID, final AttentionCallBack mAttentionCb)
    {
        MyLibraryAttentionRequestUtil.cancleProjectAttentioned(projectID, new MyLibraryAttentionRequestUtil.XCommonCallback()
        {
            @Override
            public void onFail(String msg)
            {
                if (mAttentionCb != null)
                    mAttentionCb.onAttentionFail(msg);
            }

            @Override
            public void onSucc(String xmlresult)
            {
                // The helper calling onSucc is not enough here: only a "result" value exactly
                // equal to the string "true" counts as success. Anything else getFieldValue
                // returns, including null, reports the fixed message "data error" rather than the
                // response.
                if ("true".equals(JsonUtil.getFieldValue(xmlresult, "result")))
                {
                    if (mAttentionCb != null)
                        mAttentionCb.onAttentionSucc(xmlresult);
                }
                else
                {
                    if (mAttentionCb != null)
                        mAttentionCb.onAttentionFail("data error");
                }
            }
        });
    }

    /**
     * 学者关注取消关注
     *
     * @param ScholarId    学者Id
     * @param mAttentionCb 取消学者关注回调接口对象
     */
    public void cancelCreatorAttention(String ScholarId, final AttentionCallBack mAttentionCb)
    {
        // The user token is read at call time and sent with the scholar id.
        MyLibraryAttentionRequestUtil.cancelCreatorAttention(UserInfoUtil.getUserToken(), ScholarId, new OkHttpUtil.MyOkHttpCallBack()
        {
            @Override
            public void onFail(String msg)
            {
                if (mAttentionCb != null)
                    mAttentionCb.onAttentionFail(msg);
            }

            @Override
            public void onSucc(String response)
            {
                // Unlike cancelProject, a result other than "true" passes the whole server
                // response to onAttentionFail as the failure message.
                if ("true".equals(JsonUtil.getFieldValue(response, "result")))
                {
                    if (mAttentionCb != null)
                        mAttentionCb.onAttentionSucc(response);
                }
                else
                {
                    if (mAttentionCb != null)
                        mAttentionCb.onAttentionFail(response);
                }
            }
        });
    }

    /**
     * 取消课题关注
     *
     * @param subjectCode  课题代码
     * @param mAttentionCb 取消课题关注回调接口对象
     */
    public void cancelSubject(String subjectCode, final AttentionCallBack mAttentionCb)
    {
        // As in cancelJournal, success forwards the response without checking a result field.
        MyLibraryAttentionRequestUtil.cancleSubjectAttentioned(subjectCode, new MyLibraryAttentionRequestUtil.XCommonCallback()
        {
            @Override
            public void onFail(String msg)
            {
                if (mAttentionCb != null)
                    mAttentionCb.onAttentionFail(msg);
            }

            @Override
            public void onSucc(String response)
            {
                if (mAttentionCb != null)
                    mAttentionCb.onAttentionSucc(response);
            }
        });
    }

    /**
     * 取消主题关注
     *
     * @param organCode    主题ID数组
     * @param mAttentionCb 取消主题关注回调接口对象
     */
    public void cancelTheme(String[] organCode, final AttentionCallBack mAttentionCb)
    {
        // Logged in, the server removes the themes. Not logged in and not isOutLine, the local
        // caches are edited. Otherwise neither branch runs and the callback is never called. This
        // method calls mAttentionCb without null checks, so callers must pass a non-null callback.
        if (MainActivity.getMyCnkiAccount().isLogin())
        {
            MyLibraryAttentionRequestUtil.cancelThemeData(UserInfoUtil.getUserToken(), organCode, new OkHttpUtil.MyOkHttpCallBack()
            {
                @Override
                public void onFail(String msg)
                {
                    mAttentionCb.onAttentionFail(msg);
                }

                @Override
                public void onSucc(String response)
                {
                    if ("true".equals(JsonUtil.getFieldValue(response, "result")))
                        mAttentionCb.onAttentionSucc(response);
                    else
                        mAttentionCb.onAttentionFail(response);
                }
            });
        }
        else if (!MainActivity.getMyCnkiAccount().isOutLine())
        {
            // Counts removals from the pattern cache only; the final success test compares it with
            // the number of ids.
            int countRel = 0;
            // If the cached JSON parses to null or has no data list, nothing is removed and
            // countRel stays 0. Failure is then reported, unless organCode is empty, in which case
            // 0 == 0 reports success.
            DownSearchPattern patternBean = GsonUtils.fromJson(MyLibraryCacheDataManager.getThemeCacheData(), DownSearchPattern.class);
            if (patternBean != null)
            {
                List<DownSearchPattern.SearchPattern> data = patternBean.getData();
                if (data != null)
                {
                    for (int i = 0; i < organCode.length; i++)
                        for (int k = 0; k < data.size(); k++)
                        {
                            // Integer.parseInt throws NumberFormatException out of this method for
                            // an id that is not numeric.
                            if (data.get(k).getId() == Integer.parseInt(organCode[i]))
                            {
                                data.remove(k);
                                // Stepping k back after remove keeps the loop from skipping the
                                // element that shifted into slot k. Example: one id "5" against
                                // cached ids [5,5,7] removes both 5s, so countRel becomes 2.
                                k--;
                                countRel++;
                            }
                        }
                    // The pruned pattern is written back as JSON before the second cache is
                    // touched.
                    MyLibraryCacheDataManager.saveThemeData2Cached(GsonUtils.tojson(patternBean));

                    // The ThemeAttentionBean cache is pruned the same way, by each bean's
                    // searchPatternBean id. Its removals do not change countRel.
                    List<ThemeAttentionBean> list = MyLibraryCacheDataManager.getMyThemeCacheData();
                    for (int i = 0; i < organCode.length; i++)
                    {
                        for (int k = 0; k < list.size(); k++)
                        {
                            if (list.get(k).searchPatternBean.getId() == Integer.parseInt(organCode[i]))
                            {
                                list.remove(k);
                                k--;
                            }
                        }
                    }
                    MyLibraryCacheDataManager.saveMyThemeData2Cached(list);
                }
            }
            // Success needs exactly one pattern removal per id, and both callbacks get an empty
            // string. Example: ids ["3","8"] with only 3 cached gives countRel 1, so
            // onAttentionFail runs. A duplicate match as in the [5,5,7] case also fails.
            if (countRel == organCode.length)
                mAttentionCb.onAttentionSucc("");
            else
                mAttentionCb.onAttentionFail("");
        }
    }

    /**
     * 取消热点关注
     *
     * @param periodicalId 热点ID
     * @param mAttentionCb 取消热点关注回调接口对象
     */
    public void cancleHotspot(String periodicalId, final AttentionCallBack mAttentionCb)
    {
        // Goes through the HotTopicManager singleton. Its onSucc also supplies a tag, which is
        // ignored here. Success again requires "result" to equal "true".
        HotTopicManager.getInstance().cancelHot(periodicalId, new HotTopicManager.HotSpotCallback()
        {
            @Override
            public void onFail(String msg)
            {
                if (mAttentionCb != null)
                    mAttentionCb.onAttentionFail(msg);
            }

            @Override
            public void onSucc(String response, String tag)
            {
                if ("true".equals(JsonUtil.getFieldValue(response, "result")))
                {
                    if (mAttentionCb != null)
                        mAttentionCb.onAttentionSucc(response);
                }
                else
                {
                    if (mAttentionCb != null)
                        mAttentionCb.onAttentionFail(response);
                }
            }
        });
    }
}
