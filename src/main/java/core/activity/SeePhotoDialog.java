/*
 * Image viewer dialog that builds one zoomable ProgressLoadImageView page per URL, places them in
 * a HackyViewPager, and keeps a position indicator such as "3/5". Tapping a photo dismisses the
 * dialog. onCreate finds the pager and indicator, docks the window at the bottom with wrapped
 * height, then setData builds the pages and opens at currentUrl's position.
 */
package core.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.zxg.common.R;

import core.adapter.ViewPagerAdapter;
import core.windget.HackyViewPager;
import core.windget.ProgressLoadImageView;
import core.windget.ProgressLoadImageView.OnloadListener;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoViewAttacher;
import uk.co.senab.photoview.PhotoViewAttacher.OnPhotoTapListener;

public class SeePhotoDialog extends BaseDialog {

	private List<String> urls;
	private String currentUrl;
	TextView news_image_gallery_indicator;
	HackyViewPager viewPager;

	public SeePhotoDialog(Context context, List<String> list, String url) {
		// Fractions 1 and 1 give full screen width. The height computed by the base is replaced
		// with WRAP_CONTENT in onCreate.
		super(context, 1, 1);
		this.urls = list;
		this.currentUrl = url;
	}

	/**
	 * Every page starts loading its URL inside this loop, not only the visible page.
	 */
	private List<View> getViews(List<String> list) {
		List<View> views = new ArrayList<View>();
		for (int i = 0; i < list.size(); i++) {
			ProgressLoadImageView iv = new ProgressLoadImageView(getContext());

			iv.setScaleType(ScaleType.FIT_CENTER);
			// The attacher adds pinch zoom to the inner image view. Calling update after loading
			// refits its matrix to the newly loaded image.
			final PhotoViewAttacher attacher = new PhotoViewAttacher(
					iv.getAutoLoadImageView());
			attacher.setScaleType(ScaleType.FIT_CENTER);
			attacher.setOnPhotoTapListener(new OnPhotoTapListener() {
				@Override
				public void onPhotoTap(View view, float x, float y) {
					dismiss();
				}

				public void onOutsidePhotoTap() {

				}
			});
			views.add(iv);
			iv.load(list.get(i));
			iv.setOnloadListener(new OnloadListener() {

				@Override
				public void onLoadingComplete(View view) {
					attacher.update();
				}
			});
		}
		return views;
	}

	private void setData(final List<String> urls) {
		final List<View> views = getViews(urls);
		ViewPagerAdapter mViewPagerAdapter = new ViewPagerAdapter(views);
		viewPager.setAdapter(mViewPagerAdapter);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				((ProgressLoadImageView) views.get(position)).load(urls.get(position));
				news_image_gallery_indicator.setText((position + 1) + "/"
						+ urls.size());
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}

		});
		if (currentUrl!=null) {
			// If currentUrl is not in the list, indexOf returns -1 and the indicator reads "0/n".
			int index = urls.indexOf(currentUrl);
			viewPager.setCurrentItem(index);
			news_image_gallery_indicator.setText((index + 1) + "/"
					+ urls.size());
		}else{
			// Without a current URL the pager opens on the first page.
			viewPager.setCurrentItem(0);
			news_image_gallery_indicator.setText("1/"+urls.size());
		}
	}

	@Override
	protected int getContentViewId() {
		return R.layout.see_photo_dialog;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		news_image_gallery_indicator = (TextView) findViewById(R.id.news_image_gallery_indicator);
		// Views are looked up after super.onCreate has set the content and before setData, which
		// needs both.
		viewPager = ((HackyViewPager) findViewById(R.id.news_image_gallery_pager));
		WindowManager.LayoutParams layoutParams = getWindow().getAttributes();

		// Overrides the base sizing: the window sticks to the bottom centre and wraps its
		// content's height.
		layoutParams.gravity = Gravity.CENTER_HORIZONTAL
				| Gravity.BOTTOM;
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		getWindow().setAttributes(layoutParams);
		setData(urls);
	}

	@Override
	public void show() {
		super.show();
	}
}
