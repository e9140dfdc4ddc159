/*
 * Runs RxPermissions.ensure for camera and microphone over a one-item Observable and collects each
 * Boolean it emits. When a permission is missing, the test answers the request itself by calling
 * onRequestPermissionsResult on the hidden PermissionsFragment found under RxPermissions.TAG.
 */
package com.tbruyelle.rxpermissions;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import rx.Observable;

@RunWith(RobolectricTestRunner.class)
public class EnsureTest {

    /**
     * A new list per test, since JUnit makes a new instance for each.
     */
    private final List<Boolean> results = new ArrayList<>();

    private void ensure(Activity activity) {
        // The null item only triggers the check; the cast gives the Observable an element type.
        Observable.just((Object) null)
                .compose(new RxPermissions(activity).ensure(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO))
                .subscribe(results::add);
    }

    @Test
    public void oneDeniedPermissionMakesTheWholeRequestFalse() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ensure(activity);
        // Nothing is emitted until the system answers for the missing permission.
        assertEquals(0, results.size());

        RxPermissions.PermissionsFragment fragment = (RxPermissions.PermissionsFragment)
                activity.getFragmentManager().findFragmentByTag(RxPermissions.TAG);
        // Only the missing permission is answered; the test expects it to be combined with the
        // camera permission already held into a single false.
        fragment.onRequestPermissionsResult(RxPermissions.PermissionsFragment.REQUEST_CODE,
                new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(List.of(false), results);
    }

    @Test
    public void allGrantedGivesTrueWithoutAsking() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        ensure(activity);
        assertEquals(List.of(true), results);
        // No system request was made, since both permissions were already held.
        assertEquals(null, shadowOf(activity).getLastRequestedPermission());
    }
}
