/*
 * Lists colleague-circle messages and starts the path to posting one. Each onResume clears the
 * picked image paths and reloads the messages from DiscoverService, replacing the adapter's list
 * on the main thread. The launch button opens a camera-or-album menu, and TamUtil starts the
 * chosen flow. onActivityResult hands the result to DiscoverUtil to fill the path lists, and
 * jumpIntent then opens DisColleagueSendActivity with the activity id and the camera and album
 * paths, provided at least one image was gathered.
 */
package com.galmetra.android.defaults.activity.dis.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.activity.app.business.comp.TbcMenuDialog;
import com.galmetra.android.defaults.activity.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.activity.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.activity.app.utils.ActivityUtils;
import com.galmetra.android.defaults.activity.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.activity.app.utils.RxJavaUtil;
import com.galmetra.android.defaults.activity.dis.api.DiscoverService;
import com.galmetra.android.defaults.activity.dis.domain.WorkmateCircle;
import com.galmetra.android.defaults.activity.dis.util.DiscoverUtil;
import com.galmetra.android.defaults.activity.home.util.ListUtil;
import com.galmetra.android.defaults.activity.tam.util.TamUtil;
import com.galmetra.android.mc.util.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.Observer;

/**
 * 同事圈界面：同事圈的消息，最新的在前；发布按钮拍照或从相册选择图片后进入发布界面(DisColleagueSendActivity)，
 * 发布后回到本界面
 */
public class DisWorkmateCircleActivity extends BaseAppCompatActivity {

    /**
     * Taken from the starting intent and passed on unchanged to the send screen; it is null if the
     * extra is missing.
     */
    private String activityId;
    /**
     * Replaced by the list TamUtil.openCamera returns each time the camera is chosen, and handed
     * to DiscoverUtil.exitCamera when request code 100 comes back; unlike the other lists, it is
     * not cleared on resume.
     */
    private List<String> cameraPicList = new ArrayList<>(); // 拍照中照片路径
    private ArrayList<String> cameraImgPathList = new ArrayList<>(); // 相机的图片
    private ArrayList<String> photoImgPathList = new ArrayList<>(); // 相册的图片
    /**
     * The combined list; jumpIntent only checks whether it is empty, and it is not itself sent to
     * the next screen.
     */
    private ArrayList<String> gridImgPathList = new ArrayList<>(); // 所有图片
    /**
     * Replaced as a whole on each load; the anonymous adapter reads this field on every call, so
     * assigning a new list and then calling notifyDataSetChanged is enough.
     */
    private List<WorkmateCircle> mWorkmateCircleList = new ArrayList<>();
    private BaseAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dis_workmate_circle_activity);
        activityId = getIntent().getStringExtra("activityId");
        initFinishBtn(R.id.iv_back);
        findViewById(R.id.dis_workmate_circle_launch_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTakePhotoDialog();
            }
        });
        // The adapter has to exist before the first load finishes, because onNext calls
        // mAdapter.notifyDataSetChanged; onCreate runs before onResume, so it does.
        initListView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onActivityResult runs just before onResume, so by the time these lists are cleared,
        // jumpIntent has already used them; clearing keeps an earlier pick from mixing into the
        // next one.
        cameraImgPathList.clear();
        photoImgPathList.clear();
        gridImgPathList.clear();
        // Reloads on every resume, so a message posted on the send screen appears when the user
        // comes back.
        loadWorkmateCircle();
    }

    private void initListView() {
        ListView listView = (ListView) findViewById(R.id.dis_workmate_circle_listview);
        // The empty view is shown while getCount is 0, including the time before the first load
        // returns.
        listView.setEmptyView(findViewById(R.id.dis_workmate_circle_empty));
        mAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return mWorkmateCircleList.size();
            }

            @Override
            public WorkmateCircle getItem(int position) {
                return mWorkmateCircleList.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Row views are recycled, and all three text fields are set below for every
                // position, so reused rows keep no old text.
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.dis_workmate_circle_item, parent, false);
                }
                WorkmateCircle workmateCircle = getItem(position);
                ((TextView) convertView.findViewById(R.id.dis_workmate_circle_item_name)).setText(workmateCircle.getUserName());
                ((TextView) convertView.findViewById(R.id.dis_workmate_circle_item_content)).setText(workmateCircle.getContent());
                ((TextView) convertView.findViewById(R.id.dis_workmate_circle_item_time)).setText(workmateCircle.getCreateTime() == null
                        ? "" : DateUtil.formatDateSpace(new Date(workmateCircle.getCreateTime())));
                return convertView;
            }
        };
        listView.setAdapter(mAdapter);
    }

    private void loadWorkmateCircle() {
        ServiceManager.getService(DiscoverService.class).listColleagueMessage()
                .compose(RxJavaUtil.<List<WorkmateCircle>>applySchedulers())
                .subscribe(new Observer<List<WorkmateCircle>>() {
                    // Nothing is needed on completion, because onNext has already replaced the
                    // list.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Shows the error code from ThrowableUtil as a toast; the list already on
                        // screen is left as it was.
                        ActivityUtils.showShortToast(DisWorkmateCircleActivity.this,
                                ThrowableUtil.throwableToAppErrorInfo(e).getErrorCode());
                    }

                    @Override
                    public void onNext(List<WorkmateCircle> workmateCircles) {
                        // A response that ListUtil.isNotEmptyList rejects is replaced by a new
                        // empty list, so the adapter never holds null and the empty view appears.
                        mWorkmateCircleList = ListUtil.isNotEmptyList(workmateCircles) ? workmateCircles
                                : new ArrayList<WorkmateCircle>();
                        mAdapter.notifyDataSetChanged();
                    }
                });
    }

    private void showTakePhotoDialog() {
        new TbcMenuDialog.Builder().context(this).title(null).items(
                ResourcesUtils.getString(R.string.app_menu_select_from_camera),
                ResourcesUtils.getString(R.string.app_menu_select_from_alum))
                .itemSelectedListener(new TbcMenuDialog.ItemSelectedListener() {
                    @Override
                    public void itemSelected(String item, int position) {
                        // Item 0 is the camera and item 1 is the album, in the order the two
                        // strings are passed to items.
                        if (position == 0) {
                            // The returned list is what exitCamera receives when the camera result
                            // arrives with request code 100.
                            cameraPicList = TamUtil.openCamera(DisWorkmateCircleActivity.this);
                        } else if (position == 1) {
                            // The album flow receives the camera and album path lists that the
                            // later steps use.
                            TamUtil.openSystemAlbum(DisWorkmateCircleActivity.this, cameraImgPathList,
                                    photoImgPathList);
                        }
                    }
                }).build().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100: 相机, 200: 相册
        if (requestCode == 100) {
            DiscoverUtil.exitCamera(cameraPicList, cameraImgPathList, gridImgPathList);
            jumpIntent();
        } else if (requestCode == 200 && data != null) {
            DiscoverUtil.exitLocalAlbum(data, photoImgPathList, cameraImgPathList, gridImgPathList);
            jumpIntent();
        }
    }

    private void jumpIntent() {
        // If no image path was gathered, for example after a cancelled capture, the user stays on
        // this screen.
        if (ListUtil.isEmptyList(gridImgPathList)) {
            return;
        }
        Intent intent = new Intent(this, DisColleagueSendActivity.class);
        intent.putExtra("activityId", activityId);
        // Only the camera and album lists are sent, under these two keys, which the receiving
        // screen must read with the same names.
        intent.putStringArrayListExtra("camera_img_path_list", cameraImgPathList);
        intent.putStringArrayListExtra("photo_img_path_list", photoImgPathList);
        startActivity(intent);
    }
}
