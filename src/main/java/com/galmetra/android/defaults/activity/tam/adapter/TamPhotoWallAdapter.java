/*
 * Drives a scrolling feed of photo-wall posts for one activity: each row shows the author, text
 * that collapses to a few lines, one large picture or a picture grid, a relative time, and the
 * likes and comments on the post. loadData fetches a page of posts and then the names and face
 * URLs of every user the page refers to, caching them in userInfo so rows can resolve ids to
 * names. getItemView binds a row through setComponents, which calls loadLikeAndCmtLayout. Two
 * popup windows, built once in the constructor and reused, handle liking and comment entry. The
 * static currentComment and currentPhotoWall carry the comment being written from the moment the
 * editor opens until send is pressed. Like, comment and delete actions go to the TamService
 * endpoints through RxJava, and most successful or failed calls either patch the local PhotoWall
 * objects and refresh, or reload the list with updateData(true).
 */
package com.galmetra.android.defaults.activity.tam.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.comp.PhotoGridView;
import com.galmetra.android.defaults.activity.app.business.comp.TbcDialog;
import com.galmetra.android.defaults.activity.app.business.comp.TbcDialog.BtnSelectListener;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.activity.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.activity.app.mapper.EimContacts;
import com.galmetra.android.defaults.activity.app.utils.ActivityUtils;
import com.galmetra.android.defaults.activity.app.utils.ImageLoader;
import com.galmetra.android.defaults.activity.app.utils.LogUtil;
import com.galmetra.android.defaults.activity.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.activity.app.utils.RxJavaUtil;
import com.galmetra.android.defaults.activity.eim.util.EimUtil;
import com.galmetra.android.defaults.activity.home.util.ListUtil;
import com.galmetra.android.defaults.activity.tam.api.TamService;
import com.galmetra.android.defaults.activity.tam.domain.PhotoWall;
import com.galmetra.android.defaults.activity.tam.domain.PhotoWallComment;
import com.galmetra.android.defaults.activity.tam.ui.CommonShowImageActivity;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.comp.listview.BaseListViewAdapter;
import com.galmetra.android.mc.comp.listview.Page;
import com.galmetra.android.mc.comp.listview.TbcListView;
import com.galmetra.android.mc.comp.scrollview.NestListView;
import com.galmetra.android.mc.comp.textview.TbcTextView;
import com.galmetra.android.mc.util.DateUtil;
import com.galmetra.android.mc.util.DensityUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import rx.Subscriber;
import rx.Observer;

/**
 * List adapter for PhotoWall items; BaseListViewAdapter calls loadData to fill pages and
 * getItemView to bind each row.
 */
public class TamPhotoWallAdapter extends BaseListViewAdapter<PhotoWall> {

  /**
   * Number of text lines shown while a post is collapsed; longer text is cut to this and the more
   * button appears.
   */
  private static final int CONTENT_MAXLINE = 3;
  /**
   * Chooses which part of the like-and-comment area loadLikeAndCmtLayout rebuilds: LIKE only the
   * liker names, COMMENT only the comment list, ALL both. The outer container and the divider are
   * recomputed in every case.
   */
  private enum FunctionEnum{
    LIKE, COMMENT, ALL
  }
  private Activity activity;
  private String activityId;
  /**
   * Holder of the row being bound; getItemView sets it before setComponents, and
   * loadLikeAndCmtLayout writes into whatever holder this field points to when it runs.
   */
  private ViewHolder viewHolder;
  private InputMethodManager inputManager;

  /**
   * Current user's id, read once when the adapter is created; it decides who may delete posts and
   * comments and whether the user has liked a post.
   */
  private String selfId = MainApplication.getUserId_2();

  /** 用户id 姓名 头像地址*/
  Map<String , String[]> userInfo;

  /**
   * Built once and reused for every row; its listeners are replaced each time it is shown so they
   * act on the post that was tapped.
   */
  private PopupWindow functionWindow;
  private PopupWindow editWindow;

  private LayoutInflater inflater;
  private View functionPopView;
  private View editPopView;

  /**
   * Looked up from editPopView in showEditWindow, so it is null until the editor has been shown
   * once.
   */
  private EditText editTv;
  /**
   * Kept so the previous watcher can be removed before a new one is added; otherwise each opening
   * of the editor would stack another listener on the same EditText.
   */
  private TextWatcher cmtTextWatcher;
  /**
   * Static, so this comment-in-progress and currentPhotoWall are shared by every instance of the
   * adapter; both are set when the editor opens and read by the send button.
   */
  private static PhotoWallComment currentComment;
  private static PhotoWall currentPhotoWall;

  /**
   * 创建adapter
   */
  public TamPhotoWallAdapter(TbcListView listView, Activity activity,
      String activityId) {
    // Sets up the inflater, the empty user cache and the input manager, then builds both popups so
    // the show methods only need to position and wire them.
    super(listView);
    this.activity = activity;
    this.activityId = activityId;
    inflater = LayoutInflater.from(activity);
    userInfo = new HashMap<String, String[]>();
    inputManager =
        (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    initFunctionWindow();
    initCmtEditWindow();
  }

  @Override
  protected void updateMainView(Message msg) {
    // Intentionally empty; this adapter does its refreshing through notifyDataSetChanged and
    // updateData instead of handler messages.
    return;
  }

  /**
   * 初始化view中的各组件
   */
  private void initCompoments(View view) {
    // Creates a fresh holder for a newly inflated row and stores it as the view tag, so
    // getItemView can reuse it when the row is recycled.
    viewHolder = new ViewHolder();
    viewHolder.headImg = (ImageView) view.findViewById(R.id.tam_photo_wall_item_head);
    viewHolder.userNameTv =  (TextView)view.findViewById(R.id.tam_photo_wall_item_name);
    viewHolder.contentTv = (TextView)view.findViewById(R.id.tam_photo_wall_item_content);
    viewHolder.moreBtn = (TextView)view.findViewById(R.id.tam_photo_wall_item_more_btn);
    viewHolder.picsGridview = (PhotoGridView)view.findViewById(R.id.tam_photo_wall_item_pics_gridview);
    viewHolder.singlePic = (ImageView)view.findViewById(R.id.tam_photo_wall_item_single_pic);
    viewHolder.timeTv = (TextView)view.findViewById(R.id.tam_photo_wall_item_time);
    viewHolder.deleteTv = (TbcTextView)view.findViewById(R.id.tam_photo_wall_item_delete);
    viewHolder.functionBtn = (ImageView)view.findViewById(R.id.tam_photo_wall_item_function);
    viewHolder.likeAndCmtLayout = (LinearLayout) view.findViewById(R.id.tam_photo_wall_item_like_cmt_layout);
    viewHolder.likeLayout = (RelativeLayout) view.findViewById(R.id.tam_photo_wall_item_like_users_layout);
    viewHolder.likeUsersTv = (TextView) view.findViewById(R.id.tam_photo_wall_item_like_users) ;
    viewHolder.line = view.findViewById(R.id.tam_photo_wall_item_line);
    viewHolder.cmtsListview = (NestListView)view.findViewById(R.id.tam_photo_wall_item_comments_listview);
    view.setTag(viewHolder);
  }

  private void initFunctionWindow(){
    functionPopView =
        LayoutInflater.from(activity.getApplicationContext()).inflate(
            R.layout.tam_photo_wall_function_pop_window, null);
    // The popup is half the screen wide; showFunctionWindow uses this width to place it to the
    // left of the tapped button.
    functionWindow = new PopupWindow(functionPopView, DensityUtils.getScreenWidth(activity) / 2,
        LayoutParams.WRAP_CONTENT, true);
    // A background drawable is set so that outside touches dismiss the popup together with
    // setOutsideTouchable.
    functionWindow.setBackgroundDrawable(new BitmapDrawable());
    functionWindow.setAnimationStyle(R.style.photo_wall_like_cmt_popupAnimation);
    functionWindow.setFocusable(true);
    functionWindow.setOutsideTouchable(true);
  }

  private void initCmtEditWindow(){
    editPopView =
        LayoutInflater.from(activity.getApplicationContext()).inflate(
            R.layout.tam_photo_wall_cmt_edit_pop_window, null);
    // Full-width, content-height editor bar; showEditWindow pins it to the bottom of the screen.
    editWindow = new PopupWindow(editPopView, LayoutParams.MATCH_PARENT,
        LayoutParams.WRAP_CONTENT, true);
    editWindow.setBackgroundDrawable(new BitmapDrawable());
    editWindow.setFocusable(true);
    editWindow.setOutsideTouchable(true);
    // Resize mode lets the bar sit above the soft keyboard instead of being covered, and the
    // keyboard state is left as it was when the popup opens.
    editWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        | WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
  }

  /**
   * 点赞和评论的layout， 依赖于photoWall对象
   */
  private void loadLikeAndCmtLayout(PhotoWall photoWall, FunctionEnum fe){
    // Either list may be null; ListUtil treats null the same as empty in the checks below.
    List<String> likeUserIds = photoWall.getPraiseUserIds();
    List<PhotoWallComment> cmts = photoWall.getPhotoWallCommentList();
    // With no likes and no comments the whole area is hidden and nothing else is touched, so the
    // divider and inner views keep their previous visibility.
    if(ListUtil.isEmptyList(likeUserIds) && ListUtil.isEmptyList(cmts)){
      viewHolder.likeAndCmtLayout.setVisibility(View.GONE);
      return;
    }else{
      viewHolder.likeAndCmtLayout.setVisibility(View.VISIBLE);
    }
    // Liker names are rebuilt only for LIKE or ALL, so a COMMENT refresh leaves the like row as it
    // was.
    if(FunctionEnum.ALL.equals(fe) || FunctionEnum.LIKE.equals(fe) ){
      if(ListUtil.isNotEmptyList(likeUserIds)){
        viewHolder.likeLayout.setVisibility(View.VISIBLE);
        //加载点赞用户名字
        List<String> names = new ArrayList<>();
        // Ids with no cached user info are skipped, so a liker whose contact was not loaded does
        // not appear in the joined name text.
        for(int i=0;i<likeUserIds.size();i++){
          String[] otherInfo = userInfo.get(likeUserIds.get(i));
          if(otherInfo != null){
            names.add(otherInfo[0]);
          }
        }
        String nameStr = ListUtil.parseToStr(names);
        viewHolder.likeUsersTv.setText(nameStr);
        // Derives the liked flag from the list only while it is still unset; once handleLike has
        // set true or false this check no longer overrides it.
        if(photoWall.getHadPraise() == null  && likeUserIds.contains(selfId)){
          photoWall.setHadPraise(true);
        }
      }else{
        viewHolder.likeLayout.setVisibility(View.GONE);
      }
    }
    // Comment list is rebuilt only for COMMENT or ALL.
    if(FunctionEnum.ALL.equals(fe) || FunctionEnum.COMMENT.equals(fe)){
      if(ListUtil.isNotEmptyList(cmts)){
        viewHolder.cmtsListview.setVisibility(View.VISIBLE);
        // A new comment adapter is created on every bind, using the shared userInfo map to turn
        // creator and parent ids into names.
        viewHolder.cmtsListview.setAdapter(new TamPhotoWallCommentAdapter(cmts, userInfo,activity));
        viewHolder.cmtsListview.setOnItemClickListener(new OnItemClickListener() {
          @Override
          public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Tapping a comment starts a reply: the new comment keeps the post id, records the
            // tapped comment's author as its parent and the current user as its creator.
            showEditWindow();
            PhotoWallComment cmtTemp = cmts.get(position);
            currentComment = new PhotoWallComment();
            currentComment.setPhotoWallId(cmtTemp.getPhotoWallId());
            currentComment.setParentId(cmtTemp.getCreateBy());
            currentComment.setCreateBy(selfId);
            currentPhotoWall = photoWall;
          }
        });
        // Long press offers deletion only for the current user's own comments; others are ignored.
        viewHolder.cmtsListview.setOnItemLongClickListener(new OnItemLongClickListener() {
          @Override
          public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            PhotoWallComment cmtTemp = cmts.get(position);
            if(selfId.equals(cmtTemp.getCreateBy())){
              showDeleteCommentDialog(photoWall, cmtTemp, position);
            }
            // Returning true consumes the long press so the short-click reply handler does not
            // fire as well.
            return true;
          }
        });
      }else{
        viewHolder.cmtsListview.setVisibility(View.GONE);
      }
    }
    // The divider between likes and comments is shown only when both lists have entries.
    if(ListUtil.isNotEmptyList(likeUserIds) && ListUtil.isNotEmptyList(cmts)){
      viewHolder.line.setVisibility(View.VISIBLE);
    }else{
      viewHolder.line.setVisibility(View.GONE);
    }
  }

  /**
   * 处理内容行数
   */
  private void measureLineCount(final TextView more, final TextView content, final PhotoWall photoWall){
    // Line count is only valid after layout, so the check is posted to run once the TextView has
    // been measured.
    content.post(new Runnable() {
      @Override
      public void run() {
        // Stores the result on the PhotoWall so later binds skip the measurement: 2 means the text
        // overflowed and was collapsed, 1 means it fits. For example, text laid out in five lines
        // gives status 2 and is cut to three.
        if(content.getLineCount() > CONTENT_MAXLINE){
          photoWall.setContentLineStatus(2);
          content.setMaxLines(CONTENT_MAXLINE);
          more.setVisibility(View.VISIBLE);
        }else{
          photoWall.setContentLineStatus(1);
          more.setVisibility(View.GONE);
        }
      }
    });
  }

  //设置控件的值和可见性等状态
  private void setComponents(final PhotoWall photoWall){
    // Name and avatar come from the userInfo cache; if the author is not cached the previous row's
    // name and avatar stay in place.
    String userId = photoWall.getCreateBy();
    String[] userInfoTemp = this.userInfo.get(userId);
    if(userInfoTemp != null){
      viewHolder.userNameTv.setText(userInfoTemp[0]);
      ImageLoader.setRoundImageView(viewHolder.headImg, userInfoTemp[1], R.drawable.tam_photo_wall_head_default, activity);
    }
    //具体内容，
    String content = photoWall.getContent();
    if(StringUtils.isNotBlank(content)){
      viewHolder.contentTv.setVisibility(View.VISIBLE);
      viewHolder.contentTv.setText(content);
    }else{
      viewHolder.contentTv.setVisibility(View.GONE);
    }
    //判断文字是否需要省略，是否已经显示了全文
    if(photoWall.getContentLineStatus() == 0){
      // Status 0 means not yet measured; the post is measured once and later binds use the stored
      // 1 or 2.
      measureLineCount(viewHolder.moreBtn, viewHolder.contentTv, photoWall);
    }else if(photoWall.getContentLineStatus() == 1){
      viewHolder.moreBtn.setVisibility(View.GONE);
    }else if(photoWall.getContentLineStatus() == 2){
      viewHolder.moreBtn.setVisibility(View.VISIBLE);
      // For long text, isMoreContent decides between the expanded view and the collapsed view, and
      // the button label switches to match.
      if(photoWall.isMoreContent()){
        viewHolder.moreBtn.setText(R.string.tam_photo_wall_content_brief);
        viewHolder.contentTv.setMaxLines(Integer.MAX_VALUE);
      }else{
        viewHolder.moreBtn.setText(R.string.tam_photo_wall_content_complete);
        viewHolder.contentTv.setMaxLines(CONTENT_MAXLINE);
      }
    }
    //全文展开按钮
    viewHolder.moreBtn.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        //修改对象的isMoreContent，并且通知adapter更新
        photoWall.setMoreContent(!photoWall.isMoreContent());
        // Flipping the flag and refreshing lets the next bind apply the new max lines and label
        // through status 2.
        notifyDataSetChanged();
      }
    });
    //图片，1张现实大图，多张展示gridview
    final List<String> pics = photoWall.getImagePathList();
    // One picture is shown large in singlePic; two or more go into the grid. The other view is
    // hidden in each case because rows are recycled.
    if(ListUtil.isNotEmptyList(pics)){
      if(1 == pics.size()){
        viewHolder.picsGridview.setVisibility(View.GONE);
        viewHolder.singlePic.setVisibility(View.VISIBLE);
        // The list shows the "/small" variant of each image path, while showImage opens the
        // "/normal" variant.
        String picUrl = pics.get(0) + "/small";
        Glide.with(activity).load(picUrl)
            .placeholder(R.drawable.graph_cover_default_img)
            .into(viewHolder.singlePic);
        //点击放大
        viewHolder.singlePic.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View v) {
            showImage(0, pics);
          }
        });
      }else{
        viewHolder.singlePic.setVisibility(View.GONE);
        viewHolder.picsGridview.setVisibility(View.VISIBLE);
        // The grid's click position is passed to showImage, so the viewer opens at the tapped
        // picture.
        viewHolder.picsGridview.setAdapter(new GridviewImageAdapter(pics, activity));
        //点击放大到对应item
        viewHolder.picsGridview.setOnItemClickListener(new OnItemClickListener() {
          @Override
          public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            showImage(position, pics);
          }
        });
      }
    }else{
      viewHolder.singlePic.setVisibility(View.GONE);
      viewHolder.picsGridview.setVisibility(View.GONE);
    }
    //时间
    Long createTime = photoWall.getCreateTime();
    // Unboxes createTime, so the post is expected to carry a creation time.
    viewHolder.timeTv.setText(DateUtil.formatDateSpace(new Date(createTime)));
    //删除按钮
    if(selfId.equals(userId)){
      // Only the author's own posts get a delete button, which leads to a confirm dialog.
      viewHolder.deleteTv.setVisibility(View.VISIBLE);
      viewHolder.deleteTv.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          showDeleteConfirmDialog(photoWall);
        }
      });
    }else{
      viewHolder.deleteTv.setVisibility(View.GONE);
    }
    //赞(取消赞)评论按钮,弹出popwindows
    viewHolder.functionBtn.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        showFunctionWindow(v, photoWall);
      }
    });
    //赞(取消赞)和评论列表
    loadLikeAndCmtLayout(photoWall, FunctionEnum.ALL);
  }

  //加载数据
  @Override
  public Page<PhotoWall> loadData(Page<PhotoWall> loadPage) {
    // Rows are cleared before the request, presumably so the page carries only paging parameters.
    loadPage.setRows(null);
    Page<PhotoWall> result = null;
    // The page is loaded first and then, from its rows, the users it mentions. Any exception is
    // logged and whatever result holds is returned: null if the list call failed, or the page
    // without updated names if only the user call failed.
    try {
      //加载PhotoWall列表
      result = ServiceManager.getCallService(TamService.class).listAllPhotoWall(loadPage,activityId)
          .execute().body();
      //用户名和头像
      List<EimContacts> users = EimUtil.loadContactsWithPinyinByUserIdsCall(getNeedsUserIds(result))
          .execute().body();
      // Cache is filled before the page is returned, so rows bound afterwards can resolve names.
      setUserBaseInfo(users);
    } catch (Exception e) {
      LogUtil.error("获取照片墙列表失败，接口为：", e);
    }
    return result;
  }

  //获取本次加载数据需要的用户ids
  private List<String> getNeedsUserIds(Page<PhotoWall> page){
    // Collects post authors, likers, comment authors and reply targets in order; duplicates are
    // kept and sent as they are.
    List<String> userIds = new ArrayList<>();
    // Assumes the page has a non-null row list; a failure here is caught by loadData.
    for(int i=0;i<page.getRows().size();i++){
      PhotoWall photoWall = page.getRows().get(i);
      //创建人
      String createBy = photoWall.getCreateBy();
      if(StringUtils.isNotEmpty(createBy)){
        userIds.add(createBy);
      }
      //点赞人
      if(ListUtil.isNotEmptyList(photoWall.getPraiseUserIds())){
        List<String> praiseUserIds = photoWall.getPraiseUserIds();
        for(int j=0;j<praiseUserIds.size();j++){
          String praiseUserId = praiseUserIds.get(j);
          if(StringUtils.isNotEmpty(praiseUserId)){
            userIds.add(praiseUserId);
          }
        }
      }
      //评论人(评论人和所回复人)
      if(ListUtil.isNotEmptyList(photoWall.getPhotoWallCommentList())){
        List<PhotoWallComment> cmts = photoWall.getPhotoWallCommentList();
        for(int j=0;j<cmts.size();j++){
          PhotoWallComment cmt = cmts.get(j);
          String commentCreateBy = cmt.getCreateBy();
          if(StringUtils.isNotEmpty(commentCreateBy)){
            userIds.add(commentCreateBy);
          }
          String parentId = cmt.getParentId();
          if(StringUtils.isNotEmpty(parentId)){
            userIds.add(parentId);
          }
        }
      }
    }

    return userIds;
  }

  //设置用户名，头像url到userInfo中
  private void setUserBaseInfo(List<EimContacts> users){
    // Each user becomes an entry of id to [name, face URL]; index 0 is read as the name and index
    // 1 as the avatar by the row code.
    for(int i=0; i< users.size();i++){
      EimContacts user =  users.get(i);
      String id = user.getUserId();
      // Existing non-empty entries are kept, so later pages add users without overwriting ones
      // already cached.
      if(userInfo.get(id) == null || userInfo.get(id).length == 0){
        String[] nameAndFaceUrl = {user.getUserName(), user.getFaceUrl()};
        userInfo.put(id, nameAndFaceUrl);
      }
    }
  }


  /**
   * 显示功能的浮层，点赞和评论
   */
  private void showFunctionWindow(View anchorV, final PhotoWall photoWall) {
    // Screen coordinates of the tapped button place the popup in screen space.
    int[] anchorPos = new int[2];
    anchorV.getLocationOnScreen(anchorPos);
    // Popup's right edge ends 30 px left of the button and its top 20 px above it. For example,
    // with a 1080 px screen the popup is 540 px wide, so a button at x 980 gives x 980 - 540 - 30
    // = 410.
    functionWindow.showAtLocation(anchorV, Gravity.NO_GRAVITY, anchorPos[0] - functionWindow.getWidth() - 30,
        anchorPos[1] - 20);
    TextView likeTv = (TextView)functionPopView.findViewById(R.id.tam_photo_wall_fun_like_tv);
    // Label shows cancel when the post is already liked; a null flag counts as not liked.
    if(Boolean.TRUE.equals(photoWall.getHadPraise())){
      likeTv.setText(R.string.tam_photo_wall_like_cancel);
    }else{
      likeTv.setText(R.string.tam_photo_wall_like);
    }

    LinearLayout likeBtn = (LinearLayout)functionPopView.findViewById(R.id.tam_photo_wall_fun_like_btn);
    LinearLayout cmtBtn = (LinearLayout)functionPopView.findViewById(R.id.tam_photo_wall_fun_cmt_btn);

    // Listeners are reassigned on each show because the popup view is shared, so each click acts
    // on the post that opened it.
    likeBtn.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        handleLike(photoWall);
        functionWindow.dismiss();
      }
    });

    // Opening the editor first ensures editTv has been looked up before it is focused below.
    cmtBtn.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        showEditWindow();
        // Top-level comment on the post: unlike a reply it has no parent id.
        currentComment = new PhotoWallComment();
        currentComment.setPhotoWallId(photoWall.getPhotoWallId());
        currentComment.setCreateBy(selfId);
        currentPhotoWall = photoWall;
        //弹出键盘
        editTv.requestFocus();
        inputManager.showSoftInputFromInputMethod(editTv.getWindowToken(), 0);
        functionWindow.dismiss();
      }
    });
  }

  private void showEditWindow(){
    // Editor is anchored to the screen's full layout at bottom centre, so the activity must
    // contain a view with that id.
    editWindow.showAtLocation((View) activity.findViewById(R.id.tam_photo_wall_full_layout),
        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    editTv = (EditText) editPopView.findViewById(R.id.tam_photo_wall_cmt_et);
    // Keyboard is toggled 500 ms later on a timer thread, giving the popup time to appear; the
    // timer cancels itself after one run.
    final Timer timer = new Timer();
    timer.schedule(new TimerTask() {
      public void run() {
        inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        timer.cancel();
      }
    }, 500);
    final Button sendBtn = (Button) editPopView.findViewById(R.id.tam_photo_cmt_send_btn);
    // Send starts disabled and is enabled by the text watcher only when the input contains
    // non-blank text.
    sendBtn.setEnabled(false);
    sendBtn.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        editWindow.dismiss();
        // Comment text is taken before the field is cleared below.
        currentComment.setContent(editTv.getText().toString());
        // Comment is added locally before the server call so it appears at once; sendComment
        // reloads the list when the save succeeds.
        if(currentPhotoWall.getPhotoWallCommentList() == null){
          List<PhotoWallComment> cmts = new ArrayList<>();
          cmts.add(currentComment);
          currentPhotoWall.setPhotoWallCommentList(cmts);
        }else{
          currentPhotoWall.getPhotoWallCommentList().add(currentComment);
        }
        // Runs against the current viewHolder field; the notifyDataSetChanged that follows rebinds
        // every visible row from the updated data.
        loadLikeAndCmtLayout(currentPhotoWall, FunctionEnum.COMMENT);
        notifyDataSetChanged();
        editTv.setText("");
        // Posts the comment object that was just added to the local list.
        sendComment(currentComment);
      }
    });

    // Removes the watcher from the previous opening so only one watcher, tied to this opening's
    // send button, stays attached.
    if(cmtTextWatcher != null){
      editTv.removeTextChangedListener(cmtTextWatcher);
    }
    cmtTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }
      @Override
      public void afterTextChanged(Editable s) {
        String text = editTv.getText().toString();
        // Whitespace-only text keeps send disabled.
        sendBtn.setEnabled(StringUtils.isNotBlank(text));
      }
    };
    editTv.addTextChangedListener(cmtTextWatcher);
  }

  private void showDeleteConfirmDialog(final PhotoWall photoWall) {
    // Id is captured now so the dialog callback deletes this post even if the row is rebound
    // meanwhile.
    final String photoWallId = photoWall.getPhotoWallId();
    String dialogMessage =
        ResourcesUtils.getString(R.string.tam_photo_wall_delete_confirm);

    TbcDialog dialog =
        new TbcDialog.Builder().context(activity).setContent(dialogMessage)
            .setBtnList(new int[]{R.string.app_cancel, R.string.app_ok})
            .setBtnSelectListener(new BtnSelectListener() {
              @Override
              public void itemSelected(String str, int position, Dialog dialog) {
                // Position 1 is the second button, app_ok; any other choice only closes the
                // dialog.
                if (position == 1) {
                  deletePhotoWall(photoWallId);
                }
                dialog.dismiss();
              }
            }).setShadow(true).build();
    dialog.show();
  }

  private void showDeleteCommentDialog(final PhotoWall photoWall, final PhotoWallComment photoWallComment, final int positon) {

    String dialogMessage =
        ResourcesUtils.getString(R.string.tam_photo_wall_comment_delete_confirm);

    TbcDialog dialog =
        new TbcDialog.Builder().context(activity).setContent(dialogMessage)
            .setBtnList(new int[]{R.string.app_cancel, R.string.app_ok})
            .setBtnSelectListener(new BtnSelectListener() {
              @Override
              public void itemSelected(String str, int position, Dialog dialog) {
                // Comment is removed from the local list by its captured position first, so the
                // list refreshes before the server responds; the server call then uses the saved
                // comment id.
                if (position == 1) {
                  String commentId = photoWallComment.getCommentId();
                  // Removing by index means the position must still match the list; it was
                  // captured when the long press happened.
                  photoWall.getPhotoWallCommentList().remove(positon);
                  loadLikeAndCmtLayout(photoWall, FunctionEnum.COMMENT);
                  notifyDataSetChanged();
                  deletePhotoWallComment(commentId);
                }
                dialog.dismiss();
              }
            }).setShadow(true).build();
    dialog.show();
  }

  private void showImage(int position, final List<String> pics){
    // Builds "/normal" URLs for all pictures so the viewer can page through every one, starting at
    // position.
    List<String> picPaths = new ArrayList<>();
    for(int i=0;i<pics.size();i++){
      picPaths.add(pics.get(i) + "/normal"); // 获取中等清晰度图片
    }
    Intent it = new Intent(activity, CommonShowImageActivity.class);
    // Extra keys "url", "save_img" and "position" are what CommonShowImageActivity is given here.
    it.putStringArrayListExtra("url", (ArrayList<String>) picPaths);
    it.putExtra("save_img", true);
    it.putExtra("position",position);
    activity.startActivity(it);
  }


  private void sendComment(PhotoWallComment cmt){
    // On success the list is reloaded so the comment gets its server data; on failure only a toast
    // is shown and the locally added comment stays until the next reload.
    ServiceManager.getService(TamService.class).savePhotoWallComment(cmt)
        .compose(RxJavaUtil.<String>applySchedulers())
        .subscribe(new Observer<String>() {
          @Override
          public void onCompleted() {

          }

          @Override
          public void onError(Throwable throwable) {
            AppErrorInfo errorInfo = ThrowableUtil.throwableToAppErrorInfo(throwable);
            System.out.println("------->" + errorInfo.getCause());
            ActivityUtils.showShortToast(activity, errorInfo.getCause());
          }

          @Override
          public void onNext(String s) {
            System.out.println("--------->" + s);
            // Full reload rather than a local patch, so the saved comment is replaced by what the
            // server returns.
            updateData(true);
          }
        });
  }

  //点赞，如果已经赞了则取消赞
  private void handleLike(final PhotoWall photoWall){
    String photoWallId = photoWall.getPhotoWallId();
    // praise holds the requested new state: true to like, false to cancel. The local flag and
    // like list change only after the server confirms.
    boolean praise = !Boolean.TRUE.equals(photoWall.getHadPraise());
    // Schedulers are applied by RxJavaUtil so the result callbacks can touch views.
    ServiceManager.getService(TamService.class).praisePhotoWall(photoWallId, praise)
        .compose(RxJavaUtil.<Void>applySchedulers())
        .subscribe(new Observer<Void>() {
          @Override
          public void onCompleted() {

          }

          @Override
          public void onError(Throwable throwable) {
            AppErrorInfo errorInfo = ThrowableUtil.throwableToAppErrorInfo(throwable);
            ActivityUtils.showShortToast(activity, errorInfo.getCause());
          }

          @Override
          public void onNext(Void type) {
            // Toggles the local state from the current flag: unliking removes the user's id from
            // the list, and liking adds it.
            if(Boolean.TRUE.equals(photoWall.getHadPraise())){
              photoWall.setHadPraise(false);
              photoWall.getPraiseUserIds().remove(selfId);
            }else{
              photoWall.setHadPraise(true);
              // Without a like list to add to, the whole list is reloaded instead of patching
              // locally.
              if(photoWall.getPraiseUserIds() == null){
                updateData(true);
                return;
              }
              photoWall.getPraiseUserIds().add(selfId);
            }
            //修改数据通知更新listview
            loadLikeAndCmtLayout(photoWall, FunctionEnum.LIKE);
            notifyDataSetChanged();
          }
        });
  }

  //删除照片墙
  private void deletePhotoWall(String photoWallId){
    // Post is removed from the screen only by the reload after the server confirms; on error a
    // toast is shown and the list is unchanged.
    ServiceManager.getService(TamService.class).deletePhotoWallById(photoWallId)
        .compose(RxJavaUtil.<Integer>applySchedulers())
        .subscribe(new Subscriber<Integer>() {
          @Override
          public void onCompleted() {

          }

          @Override
          public void onError(Throwable throwable) {
            AppErrorInfo errorInfo = ThrowableUtil.throwableToAppErrorInfo(throwable);
            ActivityUtils.showShortToast(activity, errorInfo.getCause());
          }

          @Override
          public void onNext(Integer integer) {
            // Reload drops the deleted post from the list.
            updateData(true);
          }
        });
  }

  //删除照片墙评论
  private void deletePhotoWallComment(String photoWallCommentId){
    // The comment was already removed locally, so both success and failure reload the list to
    // match the server.
    ServiceManager.getService(TamService.class).deletePhotoWallCommentById(photoWallCommentId)
        .compose(RxJavaUtil.<Integer>applySchedulers())
        .subscribe(new Subscriber<Integer>() {
          @Override
          public void onCompleted() {

          }

          @Override
          public void onError(Throwable throwable) {
            AppErrorInfo errorInfo = ThrowableUtil.throwableToAppErrorInfo(throwable);
            ActivityUtils.showShortToast(activity, errorInfo.getCause());
            // Reload after an error restores a comment the server did not delete.
            updateData(true);
          }

          @Override
          public void onNext(Integer integer) {
            updateData(true);
          }
        });
  }

  @Override
  protected View getItemView(final int position, View convertView, ViewGroup parent) {
    // New rows are inflated and given a holder; recycled rows reuse the holder stored as their
    // tag.
    if (convertView == null) {
      convertView = inflater.inflate(R.layout.tam_photo_wall_list_item, null);
      initCompoments(convertView);
    } else {
      // The shared viewHolder field is pointed at this row before setComponents writes into it.
      viewHolder = (ViewHolder) convertView.getTag();
    }
    // Every view is reset from the item data because recycled rows still show the previous post.
    PhotoWall photoWall = itemList.get(position);
    setComponents(photoWall);
    return convertView;
  }

  /**
   * Caches a row's child views so binding avoids repeated findViewById lookups.
   */
  private static class ViewHolder {
    ImageView headImg;
    TextView userNameTv;
    TextView contentTv;
    TextView moreBtn;
    ImageView singlePic;
    PhotoGridView picsGridview;
    TextView timeTv;
    TextView deleteTv;
    ImageView functionBtn;
    LinearLayout likeAndCmtLayout;
    RelativeLayout likeLayout;
    TextView likeUsersTv;
    View line;
    NestListView cmtsListview;
  }
}
