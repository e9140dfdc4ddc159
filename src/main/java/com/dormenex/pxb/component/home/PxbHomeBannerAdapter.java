/*
 * Pager adapter for home-page banners. Each page inflates an image and loads the subject picture
 * with centre crop and rounding. A click opens a web page when the subject has a URL and the
 * subject detail screen otherwise.
 */
package com.dormenex.pxb.component.home;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.dormenex.lib.entity.subject.SubjectBean;
import com.dormenex.pxb.component.GlideRoundTransform;
import com.dormenex.pxb.component.HelpUtils;
import com.dormenex.pxb.component.R;
import com.dormenex.pxb.component.subject.SubjectDetailActivity;
import com.dormenex.pxb.component.subject.SubjectH5Activity;
import com.dormenex.pxb.lib.indicator.AdapterIndicator;
import com.dormenex.pxb.lib.indicator.BasePagerAdapter;
import com.dormenex.pxb.lib.util.Utils;

public class PxbHomeBannerAdapter extends BasePagerAdapter<SubjectBean> implements AdapterIndicator {

    @Override
    public int getItemCount() {
        return getItems().size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull final ViewGroup container, int position) {
        Context context = container.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.pxb_home_item_banner, container, false);
        ImageView iv = (ImageView) view.findViewById(R.id.iv_ad);

        final SubjectBean item = get(position);

        Glide.with(context)
                .load(HelpUtils.url(item.getPicUrl()))
                .transform(new CenterCrop(context), new GlideRoundTransform(context))
                .error(R.drawable.pxb_home_default_banner)
                .dontAnimate()
                .crossFade()
                .into(iv);

        view.setOnClickListener(v -> {
            // A SubjectBean with all four fields null is the filler that
            // PxbHomeFragment.showBanner adds when no banners arrive, so clicking it does nothing.
            if ((item.getId() == null) &&
                    (item.getUrl() == null) &&
                    (item.getPicUrl() == null) &&
                    (item.getTitle() == null)) {
                // ignore
                // 图标由于缺省配图，而未真正配图
            } else {
                String url = item.getUrl();
                // A non-empty URL takes precedence; for example, a subject with both an id and a
                // URL opens the web page, not the detail screen.
                if (!Utils.isEmpty(url)) {
                    // html web 跳转
                    SubjectH5Activity.startActivity(context, url);
                } else {
                    SubjectDetailActivity.startActivity(container.getContext(), item);
                }
            }
        });

        // The page view has to be attached to the container here, because the same view is
        // returned as the page object.
        container.addView(view);
        return view;
    }

}
