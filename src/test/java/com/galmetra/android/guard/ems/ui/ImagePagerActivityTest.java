/*
 * Hosts ExamUtils.showAttachments in a plain Activity, fills a LinearLayout with two attachments
 * and clicks the second child view. The intent the host's shadow records is then used to build
 * ImagePagerActivity, whose pager and imgUrls fields are read directly to check the page count and
 * the page it opened on.
 */
package com.galmetra.android.guard.ems.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

import com.galmetra.android.defaults.activity.app.mapper.ExamAttachment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.exam.util.ExamUtils;

/**
 * A question's pictures (ExamUtils.showAttachments, as the exam paper shows them): tapping one
 * opens the image pager on that picture, with all the question's pictures to page through.
 */
@RunWith(RobolectricTestRunner.class)
public class ImagePagerActivityTest {

    /**
     * Only the URL is set; every other field keeps its default.
     */
    private static ExamAttachment attachment(String url) {
        ExamAttachment attachment = new ExamAttachment();
        attachment.setUrl(url);
        return attachment;
    }

    @Test
    public void aTappedPictureOpensThePagerOnIt() {
        Activity paper = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout row = new LinearLayout(paper);
        List<ExamAttachment> attachments = new ArrayList<>();
        attachments.add(attachment("http://127.0.0.1/a.png"));
        attachments.add(attachment("http://127.0.0.1/b.png"));
        ExamUtils.showAttachments(paper, attachments, row);
        // One child view per attachment.
        assertEquals(2, row.getChildCount());

        row.getChildAt(1).performClick();
        Intent opened = shadowOf(paper).getNextStartedActivity();
        assertEquals(ImagePagerActivity.class.getName(), opened.getComponent().getClassName());

        ImagePagerActivity pager = Robolectric.buildActivity(ImagePagerActivity.class, opened).setup().get();
        assertEquals(2, pager.pager.getAdapter().getCount());
        // Index 1 is the second picture, the one clicked, so the pager opens on the tapped picture
        // rather than the first.
        assertEquals(1, pager.pager.getCurrentItem());
        assertEquals("http://127.0.0.1/b.png", pager.imgUrls.get(pager.pager.getCurrentItem()));
    }
}
