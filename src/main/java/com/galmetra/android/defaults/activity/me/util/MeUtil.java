/*
 * Maps the "me" screen's function keys and study-filter labels to H5 links, titles and server
 * filter codes. It also uploads a local image to an upload URL fetched from UcService, and starts
 * the album, camera and crop screens for a picture. The mapping methods are static and stateless.
 * The upload and screen helpers are instance methods, but the class holds no fields, so any new
 * instance behaves the same. The image helpers fit one chain: the album (request 300) or the
 * camera (request 200) returns to the caller, which passes the photo on to MeCropImageActivity
 * (request 500) via openCropActivity or systemAlbumJumpToCropActivity.
 */
package com.galmetra.android.defaults.activity.me.util;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.activity.app.business.constants.GlobalH5UrlDefine;
import com.galmetra.android.defaults.activity.app.business.domain.FileUploadResult;
import com.galmetra.android.defaults.activity.app.business.domain.FormFile;
import com.galmetra.android.defaults.activity.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.activity.app.utils.DeviceInfoUtil;
import com.galmetra.android.defaults.activity.app.utils.FileUploadUtil;
import com.galmetra.android.defaults.activity.app.utils.ImageCompressUtil;
import com.galmetra.android.defaults.activity.app.utils.LogUtil;
import com.galmetra.android.defaults.activity.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.activity.me.ui.MeCropImageActivity;
import com.galmetra.android.defaults.activity.uc.api.UcService;
import com.galmetra.android.mc.file.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import rx.functions.Func1;
import rx.Observable;

public class MeUtil {

    /**
     * Builds protocol plus host, then a base path chosen by the function key, then a page name,
     * and passes the whole link through getWeiXinLink. Pages under /wx/html/front/index.do put the
     * page name after "#/", so "my_level" gives protocol+host+"/wx/html/front/index.do?#/myLevel",
     * while mall pages end in ".do?". An unknown or null key matches no branch (equals is called
     * on the literal) and yields only protocol plus host.
     */
    public static String getFunctionLink(String function) {
        final StringBuilder linkBuilder = new StringBuilder();
        linkBuilder.append(GlobalH5UrlDefine.protocol).append(AppEnvConstants.host);
        String functionLinkPath = "";
        if ("sign_center".equals(function)) {
            linkBuilder.append("/wx/html/front/index.do?").append("#/");
            functionLinkPath = "mySign";
        } else if ("my_card".equals(function)) {
            linkBuilder.append("/imall/html/user/mobile/");
            functionLinkPath = "myCard.do?";
        } else if ("my_level".equals(function)) {
            linkBuilder.append("/wx/html/front/index.do?").append("#/");
            functionLinkPath = "myLevel";
        } else if ("my_collection".equals(function)) {
            linkBuilder.append("/wx/html/front/index.do?").append("#/");
            functionLinkPath = "myCollection";
        } else if ("my_cos".equals(function)) {
            linkBuilder.append("/wx/html/front/index.do?").append("#/");
            functionLinkPath = "myCos";
        } else if ("imall_exchange_record".equals(function)) {
            linkBuilder.append("/imall/html/user/mobile/");
            functionLinkPath = "exchangeRecord.do?";
        } else if ("my_publish".equals(function)) {
            linkBuilder.append("/wx/html/front/index.do?").append("#/");
            functionLinkPath = "myPublish";
        } else if ("my_comment".equals(function)) {
            linkBuilder.append("/wx/html/front/index.do?").append("#/");
            functionLinkPath = "myComment";
        } else if ("guang_hua_fulishe".equals(function)) {
            linkBuilder.append("/imall/html/user/mobile/");
            linkBuilder.append("mobileIndex.do?");
            linkBuilder.append("channel=ME");
            linkBuilder.append("&device_info=" + DeviceInfoUtil
                    .getDeviceInfo());
            linkBuilder.append("&os_version=" + DeviceInfoUtil
                    .getPhoneOsVersion());
        }
        linkBuilder.append(functionLinkPath);

        return getWeiXinLink(linkBuilder.toString());
    }

    /**
     * /wx/html/ 下的 http 链接改用微信协议
     */
    public static String getWeiXinLink(String link) {
        String result = link;
        // Only links under /wx/html/ are touched, so mall links from getFunctionLink keep their
        // scheme; replaceFirst treats GlobalH5UrlDefine.http as a regular expression and swaps
        // only its first match.
        if (result.contains("/wx/html/") && result.contains(GlobalH5UrlDefine.http)) {
            result = result.replaceFirst(GlobalH5UrlDefine.http, GlobalH5UrlDefine.wxProtocol);
        }
        return result;
    }

    /**
     * Uses the same keys as getFunctionLink; a null or unknown key gives an empty title rather
     * than throwing.
     */
    public static String getFunctionTitle(String function) {
        String title = "";
        if ("sign_center".equals(function)) {
            title = ResourcesUtils.getString(R.string.me_main_function_sign);
        } else if ("my_card".equals(function)) {
            title = ResourcesUtils.getString(R.string.me_main_function_card);
        } else if ("my_level".equals(function)) {
            title = ResourcesUtils.getString(R.string.me_main_function_level);
        } else if ("imall_exchange_record".equals(function)) {
            title = ResourcesUtils.getString(R.string.me_main_function_exchange_record);
        } else if ("my_cos".equals(function)) {
            title = ResourcesUtils.getString(R.string.me_main_function_service);
        } else if ("my_collection".equals(function)) {
            title = ResourcesUtils.getString(R.string.me_main_function_my_collection);
        } else if ("my_publish".equals(function)) {
            title = ResourcesUtils.getString(R.string.me_main_function_my_publish);
        } else if ("my_comment".equals(function)) {
            title = ResourcesUtils.getString(R.string.me_main_function_my_comment);
        } else if ("guang_hua_fulishe".equals(function)) {
            title = ResourcesUtils.getString(R.string.me_main_function_fulishe);
        }
        return title;
    }

    /**
     * Turns a study-progress filter label into the comma-separated status list sent to the server.
     * The first two labels both select all four statuses, and the in-progress label selects STUDY
     * and HAS_EXPIRED together. An unmatched label gives "", and scheduleStr must not be null
     * since equals is called on it.
     */
    public static String getStudySchedule(String scheduleStr) {
        String schedule = "";
        if (scheduleStr.equals("全部") || scheduleStr.equals("学习进度")) {
            schedule = "STUDY,NOT_STARTED,HAS_EXPIRED,HAS_ENDED";
        } else if (scheduleStr.equals("已完成")) {
            schedule = "HAS_ENDED";
        } else if (scheduleStr.equals("未学习")) {
            schedule = "NOT_STARTED";
        } else if (scheduleStr.equals("进行中")) {
            schedule = "STUDY,HAS_EXPIRED";
        }

        return schedule;
    }

    /**
     * Maps a sort label to a time field name; an unmatched label gives "" and a null label throws
     * NullPointerException.
     */
    public static String getStudyType(String studyTypeStr) {
        String studyType = "";
        if (studyTypeStr.equals("最近学习")) {
            studyType = "STUDYTIME";
        } else if (studyTypeStr.equals("最近分配")) {
            studyType = "TASKTIME";
        } else if (studyTypeStr.equals("最近到期")) {
            studyType = "LIMITTIME";
        }
        return studyType;
    }

    /**
     * UcService first emits the upload URL, then flatMap compresses the image, wraps it as a
     * single multipart part, uploads it synchronously inside the callback and emits the parsed
     * result list once. Nothing runs until subscription, and the upload runs on whatever thread
     * delivers the URL.
     */
    public Observable<List<FileUploadResult>> getFileResult(final String localPath) {
        return ServiceManager.getService(UcService.class).getImgUploadUrl(true).flatMap(new Func1<String, Observable<List<FileUploadResult>>>() {
            @Override
            public Observable<List<FileUploadResult>> call(String imagUrl) {
                List<FormFile> formFiles = new ArrayList<>();
                FormFile file = new FormFile();
                file.setData(ImageCompressUtil.compressImage(localPath));
                File localFile = new File(localPath);
                // The upload name is a random UUID with hyphens removed (32 hex characters), then
                // ".", then whatever FileUtil.getExtensionName returns for the local name, so two
                // uploads of the same file get different names.
                file.setFileName(UUID.randomUUID().toString().replaceAll("-", "") + "." + FileUtil.getExtensionName(localFile.getName()));
                file.setFormName("file");
                file.setContentType("application/octet-stream");
                formFiles.add(file);

                return Observable.just(new FileUploadUtil().upLoadGetFileResult(imagUrl, formFiles));
            }
        });
    }


    /**
     * Same request as getFileResult; only the final upload call differs, emitting file ids instead
     * of result objects.
     */
    public Observable<List<String>> getFileServerId(final String localPath) {
        return ServiceManager.getService(UcService.class).getImgUploadUrl(true).flatMap(new Func1<String, Observable<List<String>>>() {
            @Override
            public Observable<List<String>> call(String imagUrl) {
                List<FormFile> formFiles = new ArrayList<>();
                FormFile file = new FormFile();
                file.setData(ImageCompressUtil.compressImage(localPath));
                File localFile = new File(localPath);
                file.setFileName(UUID.randomUUID().toString().replaceAll("-", "") + "." + FileUtil.getExtensionName(localFile.getName()));
                file.setFormName("file");
                file.setContentType("application/octet-stream");
                formFiles.add(file);

                return Observable.just(new FileUploadUtil().upLoadGetFileId(imagUrl, formFiles));
            }
        });
    }

    /**
     * Same request again, emitting the file URLs returned by the upload.
     */
    public Observable<List<String>> getFileServerPath(final String localPath) {
        return ServiceManager.getService(UcService.class).getImgUploadUrl(true).flatMap(new Func1<String, Observable<List<String>>>() {
            @Override
            public Observable<List<String>> call(String imagUrl) {
                List<FormFile> formFiles = new ArrayList<>();
                FormFile file = new FormFile();
                file.setData(ImageCompressUtil.compressImage(localPath));
                File localFile = new File(localPath);
                file.setFileName(UUID.randomUUID().toString().replaceAll("-", "") + "." + FileUtil.getExtensionName(localFile.getName()));
                file.setFormName("file");
                file.setContentType("application/octet-stream");
                formFiles.add(file);

                return Observable.just(new FileUploadUtil().upLoadGetFileUrl(imagUrl, formFiles));
            }
        });
    }

    /**
     * Request code 300 is what onActivityResult sees for the album pick. If starting the pick
     * fails, for instance because no app handles ACTION_PICK, the error is logged and swallowed,
     * so the caller gets no callback.
     */
    public void openSystemAlbum(Activity activity) {
        try {
            Intent albumIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            activity.startActivityForResult(albumIntent, 300);
        } catch (Exception e) {
            LogUtil.error("打开系统相册失败", e);
        }
    }

    /**
     * Starting from the fragment routes the result to the fragment's own onActivityResult with the
     * same code 300.
     */
    public void openSystemAlbum(Fragment fragment) {
        try {
            Intent albumIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            fragment.startActivityForResult(albumIntent, 300);
        } catch (Exception e) {
            LogUtil.error("打开系统相册失败", e);
        }
    }

    /**
     * The camera writes the full-size picture to photoPath through EXTRA_OUTPUT, so the result
     * intent carries no image. The caller must keep photoPath to pass on to openCropActivity; the
     * request code is 200, and start failures are only logged.
     */
    public void openCamera(Activity activity, String photoPath) {
        try {
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            Uri tempUri = Uri.fromFile(new File(photoPath));
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
            activity.startActivityForResult(cameraIntent, 200);
        } catch (Exception e) {
            LogUtil.error("打开系统照相机异常", e);
        }

    }

    /**
     * Same as the Activity version, with the result delivered to the fragment.
     */
    public void openCamera(Fragment fragment, String photoPath) {
        try {
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            Uri tempUri = Uri.fromFile(new File(photoPath));
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
            fragment.startActivityForResult(cameraIntent, 200);
        } catch (Exception e) {
            LogUtil.error("打开系统照相机异常", e);
        }

    }

    /**
     * Sends the path with RETURN_TYPE "CAMERA" so the crop screen can tell it from an album pick;
     * request code 500 is shared with systemAlbumJumpToCropActivity.
     */
    public void openCropActivity(Activity activity, String photoPath) {
        Intent intent = new Intent(activity, MeCropImageActivity.class);
        intent.putExtra("RETURN_TYPE", "CAMERA");
        intent.putExtra("PHOTO_PATH", photoPath);
        activity.startActivityForResult(intent, 500);
    }

    public void openCropActivity(Fragment fragment, String photoPath) {
        Intent intent = new Intent(fragment.getActivity(), MeCropImageActivity.class);
        intent.putExtra("RETURN_TYPE", "CAMERA");
        intent.putExtra("PHOTO_PATH", photoPath);
        fragment.startActivityForResult(intent, 500);
    }

    /**
     * Resolves the album's content Uri to a file path through the MediaStore DATA column, then
     * opens the crop screen with RETURN_TYPE "SYSTEM_ALBUM" and request code 500. It returns
     * without starting anything when the intent is null, the query gives no cursor, the cursor is
     * empty or the column is absent.
     */
    public void systemAlbumJumpToCropActivity(Activity activity, Intent intent) {
        if (intent != null) {
            Uri uri = intent.getData();
            String[] proj = {MediaStore.Images.Media.DATA};
            Cursor cursor = activity.getContentResolver().query(uri, proj, null, null, null);
            if (cursor == null) {
                return;
            }
            String photo_path;
            try {
                int columnIndex = cursor.getColumnIndex(proj[0]);
                if (!cursor.moveToFirst() || columnIndex < 0) {
                    return;
                }
                photo_path = cursor.getString(columnIndex);
            } finally {
                // Runs on the early return too, so the cursor is closed on every path once it is
                // obtained.
                cursor.close();
            }
            Intent intent0 = new Intent(activity, MeCropImageActivity.class);
            intent0.putExtra("RETURN_TYPE", "SYSTEM_ALBUM");
            intent0.putExtra("PHOTO_PATH", photo_path);
            activity.startActivityForResult(intent0, 500);
        }
    }

    /**
     * Same as the Activity version; fragment.getActivity() must be non-null, so call it only while
     * the fragment is attached.
     */
    public void systemAlbumJumpToCropActivity(Fragment fragment, Intent intent) {
        if (intent != null) {
            Uri uri = intent.getData();
            String[] proj = {MediaStore.Images.Media.DATA};
            Cursor cursor = fragment.getActivity().getContentResolver().query(uri, proj, null, null, null);
            if (cursor == null) {
                return;
            }
            String photo_path;
            try {
                int columnIndex = cursor.getColumnIndex(proj[0]);
                if (!cursor.moveToFirst() || columnIndex < 0) {
                    return;
                }
                photo_path = cursor.getString(columnIndex);
            } finally {
                cursor.close();
            }
            Intent intent0 = new Intent(fragment.getActivity(), MeCropImageActivity.class);
            intent0.putExtra("RETURN_TYPE", "SYSTEM_ALBUM");
            intent0.putExtra("PHOTO_PATH", photo_path);
            fragment.startActivityForResult(intent0, 500);
        }
    }
}
