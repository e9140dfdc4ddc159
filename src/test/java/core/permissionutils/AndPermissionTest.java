/*
 * Drives AndPermission's request builder from a bare activity and plays the system's part by hand.
 * A missing permission is expected to start a PermissionActivity, which answer() builds from the
 * started intent and then feeds the results. The listener stores what it is told and, on a lasting
 * denial, shows the settings dialog.
 */
package core.permissionutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.annotation.NonNull;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The permission request as the live screen makes it (camera, microphone and storage, with a
 * listener that sends the user to the settings when a permission was denied for good).
 */
@RunWith(RobolectricTestRunner.class)
public class AndPermissionTest {

    private Activity activity;
    /**
     * Null until the matching callback runs, which the null asserts depend on.
     */
    private List<String> granted;
    private List<String> denied;

    private final PermissionListener listener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
            granted = grantPermissions;
        }

        @Override
        public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
            denied = deniedPermissions;
            // In deniedForGoodLeadsToTheSettings one denial is enough for the dialog to appear, so
            // this check is expected to be true there.
            if (AndPermission.hasAlwaysDeniedPermission(activity, deniedPermissions)) {
                AndPermission.defaultSettingDialog(activity, 300).setTitle("权限申请失败").setPositiveButton("好，去设置").show();
            }
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void request() {
        // Permission.CAMERA and MICROPHONE are expected to expand to exactly CAMERA and
        // RECORD_AUDIO, in that order, as answer() checks.
        AndPermission.with(activity).requestCode(100)
                .permission(Permission.CAMERA, Permission.MICROPHONE)
                .callback(listener)
                .start();
    }

    /** Answers the system's question in the request screen that the request opened. */
    private void answer(int... results) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(intent);
        PermissionActivity screen = Robolectric.buildActivity(PermissionActivity.class, intent).setup().get();
        String[] asked = intent.getStringArrayExtra(PermissionActivity.KEY_INPUT_PERMISSIONS);
        assertEquals(Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO), Arrays.asList(asked));
        // The results line up with asked by index: the first is for CAMERA, the second for
        // RECORD_AUDIO.
        screen.onRequestPermissionsResult(1, asked, results);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void permissionsHeldAlreadyNeedNoQuestion() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);

        request();

        // No screen was started; with every permission held, onSucceed is expected to run within
        // start itself.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO), granted);
    }

    @Test
    public void grantedByTheUser() {
        request();
        answer(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED);

        assertNull(denied);
        assertEquals(2, granted.size());
    }

    @Test
    public void deniedForGoodLeadsToTheSettings() {
        request();
        // Camera granted, microphone denied: the listener is expected to get onFailed with the
        // microphone only and never onSucceed.
        answer(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED);

        assertNull(granted);
        assertEquals(Arrays.asList(Manifest.permission.RECORD_AUDIO), denied);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The work done by the click may be posted; idling runs it before the settings intent is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The details page is opened for this app, addressed by a package: URI.
        assertEquals("package:" + activity.getPackageName(), settings.getData().toString());
    }
}
