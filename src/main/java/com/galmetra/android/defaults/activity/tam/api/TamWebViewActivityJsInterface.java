/*
 * Exposes methods to JavaScript in an X5WebView page, alongside the sharing bridge it extends.
 * Through them the page can record a finished material id, open an image viewer over a list of
 * image URLs, or close the hosting activity.
 */
package com.galmetra.android.defaults.activity.tam.api;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.galmetra.android.defaults.activity.app.business.x5.X5WebView;
import com.galmetra.android.defaults.activity.eim.util.EimPopupActUtil;
import com.galmetra.android.defaults.activity.share.api.ShareJsInterface;
import com.galmetra.android.defaults.activity.tam.ui.CommonShowImageActivity;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

public class TamWebViewActivityJsInterface extends ShareJsInterface {

    private Activity mActivity;
    private X5WebView mX5WebView;

    public TamWebViewActivityJsInterface(Activity mActivity, X5WebView x5WebView) {
        super(mActivity, x5WebView);
        this.mActivity = mActivity;
        this.mX5WebView = x5WebView;
    }

    //记录已完成的材料id
    @JavascriptInterface
    public void getFinishedMaterial(String materialId) {
        // The id is stored in a static field, so it is shared across the process and overwritten
        // by the next call.
        EimPopupActUtil.finishedMaterialId = materialId;
    }


    /**
     * 查看图片
     *
     * @param str      uri
     * @param aryImage 所有图片uri的数组
     */
    @JavascriptInterface
    public void getMicroCourseUrl(String str, String aryImage) {
            // aryImage is a JSON array of image URL strings, such as ["a","b"].
            List<String> arrays = new ArrayList<>();
            try {
                JSONArray arr = new JSONArray(aryImage);
                for (int i = 0; i < arr.length(); i++) {
                    arrays.add(arr.getString(i));
                }
            } catch (JSONException e) {
                // Malformed JSON opens no viewer, and the call just returns.
                return;
            }
            // indexOf gives -1 when str is not among the parsed URLs, and that -1 is passed on as
            // the start position.
            int index = arrays.indexOf(str);
            Intent intent = new Intent(mActivity, CommonShowImageActivity.class);
            // The cast holds because arrays was created as an ArrayList.
            intent.putStringArrayListExtra("url", (ArrayList<String>) arrays);
            intent.putExtra("save_img", true);
            intent.putExtra("position", index);
            mActivity.startActivity(intent);
    }

    @JavascriptInterface
    public void goToActivityListPage() {
        // Finishing the hosting activity returns the user to the activity below it in the back
        // stack.
        mActivity.finish();
    }

}
