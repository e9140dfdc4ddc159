/*
 * Starts phone-number registration. It puts the number, password, code, the reply Handler and its
 * message code into one map and passes that map to PersonPhoneNumber.getData with the value 1.
 */
package com.drarorel.android.cnkimobile.person.signup;

import android.os.Handler;
import android.support.annotation.NonNull;

import com.drarorel.android.cnkimobile.person.net.PersonPhoneNumber;

import java.util.HashMap;
import java.util.Map;

/**
 *   手机注册  码实现
 */
public class PhoneSignUpAction implements ISignUpAction {
    @Override
    public void regitster(@NonNull Handler handler, int what, @NonNull String phonenum, @NonNull String pwd, @NonNull String code) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("phonenum", phonenum);
        params.put("handler", handler);
        params.put("what", what);
        params.put("code", code);
        params.put("password",pwd);

        PersonPhoneNumber.getData(params, 1);
    }
}
