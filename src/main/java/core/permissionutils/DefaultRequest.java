/*
 * One fluent permission request. The setters collect a request code, permissions, an optional
 * rationale listener and a callback, and then start checks what is still missing. If nothing is
 * missing it reports success at once. Otherwise it may first hand itself to the rationale listener
 * as a Rationale whose resume or cancel continues the flow, and resume launches PermissionActivity
 * with the missing permissions and registers itself for the result. Results go to a
 * PermissionListener callback, or else by reflection to methods annotated with the matching
 * request code.
 */
package core.permissionutils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * <p>一次权限请求：已全部授予时直接回调成功；否则（必要时先经 rationale 征得同意）
 * 通过 {@link PermissionActivity} 向系统请求，再按结果回调成功或失败。</p>
 */
class DefaultRequest implements Request, Rationale, PermissionActivity.RequestListener {

    private final Context context;
    private int requestCode;
    private String[] permissions;
    /**
     * Either a PermissionListener or any object whose own methods carry PermissionYes or
     * PermissionNo annotations.
     */
    private Object callback;
    private RationaleListener rationaleListener;

    DefaultRequest(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public Request requestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    @NonNull
    @Override
    public Request permission(String... permissions) {
        // Replaces any earlier list rather than adding to it.
        this.permissions = permissions;
        return this;
    }

    @NonNull
    @Override
    public Request permission(String[]... permissionsArray) {
        List<String> list = new ArrayList<String>();
        // Flattens the groups in order; for example CAMERA and LOCATION give three permissions.
        // Duplicates are kept.
        for (String[] group : permissionsArray) {
            list.addAll(Arrays.asList(group));
        }
        this.permissions = list.toArray(new String[0]);
        return this;
    }

    @NonNull
    @Override
    public Request rationale(RationaleListener rationale) {
        this.rationaleListener = rationale;
        return this;
    }

    @Override
    public Request callback(Object listener) {
        this.callback = listener;
        return this;
    }

    @Override
    public void send() {
        start();
    }

    @Override
    public void start() {
        List<String> denied = getDeniedPermissions();
        if (denied.isEmpty()) {
            callbackSucceed();
            return;
        }
        // The rationale step is offered only from an Activity, and only when a missing permission
        // still allows a rationale. The first such permission hands control to the listener, and
        // the request pauses until resume or cancel is called.
        if (rationaleListener != null && context instanceof Activity) {
            for (String permission : denied) {
                if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permission)) {
                    rationaleListener.showRequestPermissionRationale(requestCode, this);
                    return;
                }
            }
        }
        resume();
    }

    /**
     * 用户同意后继续请求
     */
    @Override
    public void resume() {
        // Registered before the Activity starts because the result arrives through this static
        // slot, not through the intent.
        PermissionActivity.setRequestListener(this);
        Intent intent = new Intent(context, PermissionActivity.class);
        // Recomputed here, so permissions granted in the meantime are not asked for again.
        intent.putExtra(PermissionActivity.KEY_INPUT_PERMISSIONS, getDeniedPermissions().toArray(new String[0]));
        if (!(context instanceof Activity)) {
            // Starting an Activity from a non-Activity context requires a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 用户不同意：按当前的授权状态回调失败
     */
    @Override
    public void cancel() {
        callbackFailed(getDeniedPermissions());
    }

    @Override
    public void onRequestPermissionsResult(@NonNull String[] permissions, @NonNull int[] grantResults) {
        List<String> denied = new ArrayList<String>();
        for (int i = 0; i < permissions.length; i++) {
            // A permission with no matching result entry is treated as denied.
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        if (denied.isEmpty()) {
            callbackSucceed();
        } else {
            callbackFailed(denied);
        }
    }

    private List<String> getDeniedPermissions() {
        List<String> denied = new ArrayList<String>();
        if (permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permission);
                }
            }
        }
        return denied;
    }

    private void callbackSucceed() {
        // Success reports every requested permission, including those already granted before the
        // request.
        List<String> granted = permissions == null ? new ArrayList<String>() : Arrays.asList(permissions);
        if (callback instanceof PermissionListener) {
            ((PermissionListener) callback).onSucceed(requestCode, granted);
        } else {
            invokeAnnotated(PermissionYes.class, granted);
        }
    }

    private void callbackFailed(List<String> denied) {
        if (callback instanceof PermissionListener) {
            ((PermissionListener) callback).onFailed(requestCode, denied);
        } else {
            invokeAnnotated(PermissionNo.class, denied);
        }
    }

    /**
     * 回调对象上标了 @PermissionYes / @PermissionNo 且请求码相同的方法
     */
    private void invokeAnnotated(Class<? extends java.lang.annotation.Annotation> annotation, List<String> permissions) {
        if (callback == null) {
            return;
        }
        // Only methods declared on the callback's own class are searched, not inherited ones.
        // Every method whose annotation value equals requestCode is called, so several may run.
        for (Method method : callback.getClass().getDeclaredMethods()) {
            int code;
            if (annotation == PermissionYes.class && method.getAnnotation(PermissionYes.class) != null) {
                code = method.getAnnotation(PermissionYes.class).value();
            } else if (annotation == PermissionNo.class && method.getAnnotation(PermissionNo.class) != null) {
                code = method.getAnnotation(PermissionNo.class).value();
            } else {
                continue;
            }
            if (code != requestCode) {
                continue;
            }
            try {
                method.setAccessible(true);
                // A method with one parameter receives the permission list; a method with any
                // other number of parameters is called with no arguments.
                if (method.getParameterTypes().length == 1) {
                    method.invoke(callback, permissions);
                } else {
                    method.invoke(callback);
                }
            } catch (Exception e) {
                // Reflection failures, including exceptions thrown by the annotated method, are
                // rethrown unchecked.
                throw new IllegalStateException(e);
            }
        }
    }
}
