/*
 * Fetches two projects for each entry of a list, one request at a time, and reports the filled
 * list once every entry has been tried. startLoop posts what_init_project to reset index. Each
 * response or failure posts a message that advances index, and when index passes the end the
 * callback receives the list. setFilledDataList must be called before startLoop.
 */
package com.drarorel.android.cnkimobile.data;

import android.os.Handler;
import android.os.Message;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.CnkiApplication;
import com.drarorel.android.cnkimoble.bean.HomeProjectsBean;
import com.drarorel.android.cnkimoble.bean.ProjectsBean;
import com.drarorel.android.cnkimoble.util.JsonParseUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProjectLoopHandler extends Handler {
    private final static int what_init_project = -1;

    private ProjectCallBack mCallBack;
    private List<HomeProjectsBean> mFilledDataList;
    /**
     * Maps each display title to its project; equal titles overwrite earlier ones, and the map
     * persists across loops.
     */
    private Map<String, ProjectsBean> projectMap;

    private int index = -1;

    public ProjectLoopHandler(ProjectCallBack callback) {
        mCallBack = callback;
        projectMap = new HashMap<>();
    }

    public int getIndex() {
        return index;
    }

    public Map<String, ProjectsBean> getProjectMap() {
        return projectMap;
    }

    private BaseODataUtil.ODataCallback mCallback = new BaseODataUtil.ODataCallback() {
        @Override
        public void onSucc(String data) {parseProjectData(data);}

        @Override
        public void onFail(String msg) {
            sendEmptyMessage(0);
        }
    };

    /**
     * Stores the parsed projects on the entry at the current index and appends one title each. A
     * response whose index is past the end is dropped, but the loop still advances.
     */
    private void parseProjectData(String data) {
        List<ProjectsBean> beenList = JsonParseUtil.parseProjectsBean_List(data);
        int currentIndex = getIndex();
        if (currentIndex < mFilledDataList.size()) {
            HomeProjectsBean projectsBean = mFilledDataList.get(currentIndex);
            if (projectsBean.projectsTitleList == null) {
                projectsBean.projectsTitleList = new ArrayList<>();
            }
            projectsBean.projectsBeenlist = beenList;
            for (ProjectsBean projectsBean1 : beenList) {
                // The title is the localized project label, then "  |  $", then the project title;
                // the same string keys projectMap.
                String projectTitle = CnkiApplication.getInstance().getResources().getString(R.string.project) + "  |"
                        + "  $" + projectsBean1.Title;
                projectsBean.projectsTitleList.add(projectTitle);
                projectMap.put(projectTitle, projectsBean1);
            }
        }
        sendEmptyMessage(0);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == what_init_project) {
            index = -1;
        }
        index++;
        if (index < mFilledDataList.size()) {
            // Requests by the entry's name with a fixed count of 2.
            HomeODataUtil.getHome_ProjectsData(mFilledDataList.get(index).name, 2, mCallback);
        } else {
            if (mCallBack != null) {
                mCallBack.onResult(mFilledDataList);
            }
        }
    }

    public void setFilledDataList(List<HomeProjectsBean> projects) {
        mFilledDataList = projects;
    }

    public void startLoop() {
        sendEmptyMessage(what_init_project);
    }


    public interface ProjectCallBack {
        void onResult(List<HomeProjectsBean> filledDataList);
    }
}
