/*
 * Drives the similar-items screen: fetch reads the id, type and page from the attached activity,
 * packs them into a JSONObject for GeneralSimilarModel and asks for the data. The result arrives
 * on the model's callback thread and is posted to the activity's UI thread, where show receives
 * it. clear tears down the view link and unbinds the model.
 */
package com.drarorel.android.cnkimobile.person.similar;

import com.drarorel.android.cnkimobile.library.interfaces.IModel;
import com.drarorel.android.cnkimobile.library.re.Presenter;
import com.drarorel.android.cnkimobile.person.ModelEx;
import com.drarorel.android.cnkimoble.util.MyLog;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class GeneralSimilarPresent extends Presenter<GeneralSimilarActivity> {
    /**
     * Created with the presenter, so binding to PreService starts before fetch is first called.
     */
    private ModelEx mModel = new GeneralSimilarModel();

    @Override
    public void clear() {
        super.clear();
        mModel.destroy();
    }

    @Override
    public void fetch() {
        String id = get().getId();
        String type = get().getType();
        int page = get().getPage();
        if (mModel == null) {
            mModel = new GeneralSimilarModel();
        }

        getData(type, id, page);
    }

    private void getData(String type, String id, int page) {
        // The keys id, type and page are the ones GeneralSimilarModel.setData reads back.
        JSONObject arg = new JSONObject();
        try {
            arg.put("id", id);
            arg.put("type", type);
            arg.put("page", page);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        mModel.setData(arg);
        mModel.getData("", new IModel.OnCompleteListener<ArrayList<SimilarInfo>, Object>() {
            @Override
            public void onComplete(final ArrayList<SimilarInfo> infos, final Object s) {
                // The view is checked again inside the Runnable because it may be released between
                // posting and running.
                if (get() == null) return;
                get().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MyLog.v("test", Thread.currentThread().getName());
                        GeneralSimilarActivity view = get();
                        if (view == null) return;
                        view.show(infos, s);
                    }
                });
            }
        });
    }

    @Override
    public void fetch(int flag) {

    }
}
