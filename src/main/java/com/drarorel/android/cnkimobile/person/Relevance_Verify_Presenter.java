/*
 * Reads the organisation name, answer and password from the attached view, packs them into JSON
 * and asks the model to send it. The model is created and registered with EventBus in the
 * constructor and unregistered by clear. When the reply arrives, it is handed back to the view's
 * show method.
 */
package com.drarorel.android.cnkimobile.person;

import com.drarorel.android.cnkimobile.library.interfaces.IModel;
import com.drarorel.android.cnkimobile.library.re.Presenter;
import com.drarorel.android.cnkimobile.person.util.Relevance_Verify_Activity;
import com.drarorel.android.server.OrganVerifyBean;

import org.json.JSONObject;

public class Relevance_Verify_Presenter extends Presenter<Relevance_Verify_Activity> {
    /**
     * Built together with the presenter, so registration happens as soon as the presenter exists.
     */
    private ModelEx mModel = new Relevance_Verify_Model();

    public Relevance_Verify_Presenter() {
        mModel.init();
    }

    @Override
    public void clear() {
        mModel.destroy();
    }

    @Override
    public void fetch() {
        JSONObject object = new JSONObject();
        try {
            object.put("orgname", get().getOrgName());
            object.put("answer", get().getAnswer());
            object.put("orgpwd", get().getPwd());
            mModel.setData(object);
            // The sql argument is unused by the model; this callback runs on the main thread
            // because the model's subscriber does.
            mModel.getData("", new IModel.OnCompleteListener<Object, OrganVerifyBean>() {
                @Override
                public void onComplete(Object t, OrganVerifyBean cloud) {
                    get().show(t, cloud);
                }
            });
        } catch (Exception e) {
            // Any exception, including one from the view getters, is printed and dropped, and the
            // view is not told.
            e.printStackTrace();
        }


    }

    /**
     * Does nothing; only the parameterless fetch sends a request.
     */
    @Override
    public void fetch(int id) {

    }
}
