/*
 * Shows one home banner image and routes a tap by banner type. newInstance stores the banner
 * fields as strings in the arguments, and onCreate copies them into fields. onCreateView loads the
 * image with Glide and attaches a click handler. The handler first reports the banner title to
 * CkEventColectionUtil and then opens a web page, an ELS page, an activity detail or a task
 * detail, depending on the type. Every URL it builds goes through LinkUtil.getFormatLink with the
 * "android_banner" tag.
 */
package com.galmetra.android.defaults.activity.home.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.activity.app.business.base.BaseAppFragment;
import com.galmetra.android.defaults.activity.app.utils.LinkUtil;
import com.galmetra.android.defaults.activity.ck.util.CkEventColectionUtil;
import com.galmetra.android.defaults.activity.els.ui.ElsMainActivity;
import com.galmetra.android.defaults.activity.square.util.MobileAppUtil;
import com.galmetra.android.defaults.activity.tam.ui.TamActivityDetailActivity;
import com.galmetra.android.defaults.activity.tam.util.TamUtil;
import com.galmetra.android.defaults.activity.task.util.TaskUtil;
import com.galmetra.android.defaults.activity.pxb.ui.PxbIndexActivity;

public class HomeBannerBarFragment extends BaseAppFragment {
    /**
     * These are argument keys shared by newInstance and onCreate. Note that CHANNELID maps to the
     * key "popularizeId".
     */
    public static final String TYPE = "type";
    public static final String LINKTITLE = "linkTitle";
    public static final String IMGURL = "imgUrl";
    public static final String RESOURCEID = "resourceId";
    public static final String LINK = "link";
    public static final String CHANNELID = "popularizeId";
    private String type;
    private String linkTilte;
    private String imgUrl;
    private String resourceId;
    private String link;
    private String popularizeId;

    /**
     * The last parameter, id, is stored under CHANNELID and read back into popularizeId.
     */
    public static HomeBannerBarFragment newInstance(String type, String linkTitle, String imgUrl, String resourceId, String link, String id) {
        HomeBannerBarFragment fragment = new HomeBannerBarFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TYPE, type);
        bundle.putString(LINKTITLE, linkTitle);
        bundle.putString(IMGURL, imgUrl);
        bundle.putString(RESOURCEID, resourceId);
        bundle.putString(LINK, link);
        bundle.putString(CHANNELID, id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // With no arguments, every field below becomes null instead of the call failing.
        this.type = bundle != null ? bundle.getString(TYPE) : null;
        this.linkTilte = bundle != null ? bundle.getString(LINKTITLE) : null;
        this.imgUrl = bundle != null ? bundle.getString(IMGURL) : null;
        this.resourceId = bundle != null ? bundle.getString(RESOURCEID) : null;
        this.link = bundle != null ? bundle.getString(LINK) : null;
        this.popularizeId = bundle != null ? bundle.getString(CHANNELID) : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_extension_fragment, container, false);
        ImageView imageView = (ImageView) view.findViewById(R.id.home_extension_fragment_image);
        // The image URL may be null if no arguments were given, and Glide receives it as it is.
        Glide.with(this).load(imgUrl).crossFade().into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The banner event is pushed for every tap, before any type check. A type that
                // matches no branch below records the tap and opens nothing.
                CkEventColectionUtil ckEventColectionUtil = new CkEventColectionUtil();
                ckEventColectionUtil.pushEntranceBannerData(linkTilte);
                if ("LINK".equals(type)) {
                    // This exact link is never loaded as a web page. It opens the training class
                    // module's home (activity.pxb) instead.
                    if ("http://native_pxb".equals(link)) {
                        startActivity(new Intent(getContext(), PxbIndexActivity.class));
                    } else {
                        Intent intent = new Intent(getActivity(), AppWebViewActivity.class);
                        // The LINK branch wraps the raw link, and it is the only web view branch
                        // that also passes the banner title.
                        intent.putExtra("url", LinkUtil.getFormatLink(link, "android_banner"));
                        intent.putExtra("title", linkTilte);
                        startActivity(intent);
                    }
                } else if ("COURSE".equals(type)) {
                    // For COURSE, resourceId is turned into a detail URL under "up_my_course", and
                    // the title is that app's default name.
                    Intent intent = new Intent(getActivity(), ElsMainActivity.class);
                    intent.putExtra("title", MobileAppUtil.getAppDefaultName("up_my_course"));
                    intent.putExtra("url", LinkUtil.getFormatLink(MobileAppUtil.getModelDetailLink("up_my_course", resourceId), "android_banner"));
                    startActivity(intent);
                } else if ("ACTIVITY".equals(type)) {
                    // The target class is set after the extras. need_authority and is_extension
                    // are both always true for banner taps.
                    Intent intent = new Intent();
                    intent.putExtra("activityId", resourceId);
                    intent.putExtra("need_authority", true);
                    intent.putExtra("is_extension", true);
                    intent.setClass(getActivity(), TamActivityDetailActivity.class);
                    startActivity(intent);
                } else if ("MICRO_COURSE".equals(type) || "MICRO_WEBSITE".equals(type)) {
                    Intent intent = new Intent(getActivity(), AppWebViewActivity.class);
                    // Both micro types share one web view path. The type picks the link form in
                    // TamUtil, and no title extra is set.
                    intent.putExtra("url", LinkUtil.getFormatLink(TamUtil.getMircoActivityLink(type, null, resourceId, null), "android_banner"));
                    startActivity(intent);
                } else if ("SUBJECT".equals(type)) {
                    // This mirrors the COURSE branch but uses the "els_subject_manage" app for
                    // both the title and the link.
                    Intent intent = new Intent(getActivity(), ElsMainActivity.class);
                    intent.putExtra("title", MobileAppUtil.getAppDefaultName("els_subject_manage"));
                    intent.putExtra("url", LinkUtil.getFormatLink(MobileAppUtil.getModelDetailLink("els_subject_manage", resourceId), "android_banner"));
                    startActivity(intent);
                } else if ("SURVEY".equals(type) || "EXAM".equals(type)) {
                    // Surveys and exams are handed to TaskUtil with the resource id, the banner
                    // tag, the title and the hosting activity.
                    TaskUtil.navigateToTaskDetail(type, resourceId, "android_banner", linkTilte, getActivity());
                }
            }
        });
        return view;
    }
}
