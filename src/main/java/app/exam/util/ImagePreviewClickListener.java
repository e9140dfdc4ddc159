/*
 * On click, opens ImagePagerActivity with the image list, the index to start at and the clicked
 * view's measured size as intent extras.
 */
package app.exam.util;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.galmetra.android.guard.ems.ui.ImagePagerActivity;

import java.util.ArrayList;
import java.util.List;

final class ImagePreviewClickListener implements View.OnClickListener {
    final Activity activity;
    final List images;
    final int position;

    ImagePreviewClickListener(Activity activity, List images, int position) {
        this.activity = activity;
        this.images = images;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Measured width and height stay zero until the view has been laid out.
        ImagePagerActivity.ImageSize size = new ImagePagerActivity.ImageSize(v.getMeasuredWidth(),
                v.getMeasuredHeight());
        Intent intent = new Intent(this.activity, ImagePagerActivity.class);
        // The list is copied because putStringArrayListExtra takes an ArrayList of strings, so
        // every element must be a string.
        intent.putStringArrayListExtra("imgurls", new ArrayList<String>(this.images));
        intent.putExtra("position", this.position);
        intent.putExtra("imagesize", size);
        this.activity.startActivity(intent);
    }
}
