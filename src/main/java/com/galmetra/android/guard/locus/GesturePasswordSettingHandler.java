/*
 * Drives the two-draw setup of a new gesture password. It updates the hint and resets the lock
 * view when the first pattern is too short or the repeat does not match. On success it encrypts
 * the pattern and sends it through the activity's presenter, together with the current enable
 * switch.
 */
package com.galmetra.android.guard.locus;

import com.galmetra.android.defaults.activity.view.lock.listener.GesturePasswordSettingListener;
import com.galmetra.android.guard.locus.model.GestureInfo;
import com.galmetra.android.mc.character.DesEncrypt;
import com.galmetra.android.mc.storage.TbcSharedpreferences;

class GesturePasswordSettingHandler implements GesturePasswordSettingListener {

  final GestureLocusActivity activity;

  GesturePasswordSettingHandler(GestureLocusActivity activity) {
    this.activity = activity;
  }

  @Override public void onFail() {
    activity.infoView.setText("与上一次绘制不一致，请重新绘制");
    activity.lockView.resetView();
  }

  @Override public boolean onFirstInputComplete(int len) {
    // At least four connected points are required. For example, len 3 resets the view and returns
    // false, while len 4 asks for the confirming draw and returns true.
    if (len > 3) {
      activity.infoView.setText("请再次绘制解锁图案");
      return true;
    } else {
      activity.infoView.setText("最少连接4个点,请重新输入");
      activity.lockView.resetView();
      return false;
    }
  }

    @Override
    public void onSuccess(String signature) {
        // 保存数据
        GestureInfo gesturesInfo = new GestureInfo();
        // 如果没有 auto_login_id 则为空字符串
        String userId = TbcSharedpreferences.get("auto_login_id", "");
        gesturesInfo.userId = userId;
        gesturesInfo.gestures = DesEncrypt.encrypt(signature, "DES_KEY_PLACEHOLDER");
        // The switch keeps its current local value, which is false if never saved, so setting a
        // pattern does not turn gestures on by itself.
        boolean enabled = TbcSharedpreferences.get("gesture_enable", Boolean.valueOf(false)).booleanValue();
        gesturesInfo.gesturesSwitch = enabled ? "1" : "0";
        activity.presenter.saveGestureInfo(gesturesInfo);
    }
}
