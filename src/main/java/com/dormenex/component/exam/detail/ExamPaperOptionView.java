/*
 * A single answer option: a label holding the option's HTML text, a right/wrong icon and a
 * checkbox icon. Child views are looked up in onFinishInflate, so the view must come from a layout
 * containing them before setText, setStatus or setClickListener is called. setStatus reads a bit
 * mask and paints colours and icons, while setText renders the HTML and loads remote images when
 * the text has any.
 */
package com.dormenex.component.exam.detail;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dormenex.lib.entity.exercise.annotation.OptionStatus;
import com.dormenex.pxb.component.R;
import com.dormenex.pxb.lib.bootstrap.BootstrapLabel;
import com.dormenex.pxb.lib.htmltextview.GlideImageGetter;
import com.dormenex.pxb.lib.htmltextview.HtmlTagHandler;
import com.dormenex.pxb.lib.htmltextview.LocalLinkMovementMethod;
import com.dormenex.pxb.lib.util.Utils;

public class ExamPaperOptionView extends FrameLayout {
    private BootstrapLabel mBootstrapLabel;
    private ImageView mRightWrong;
    private ImageView mCheckbox;
    /**
     * One span handler per option view, reused by every setText call that loads images.
     */
    private ClickableImageSpanImpl clickableImageSpan = new ClickableImageSpanImpl();

    public ExamPaperOptionView(@NonNull Context context) {
        this(context, null);
    }

    public ExamPaperOptionView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExamPaperOptionView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void setUpBgAndTextColor(@ColorRes int bgColor, @ColorRes int textColor) {
        mBootstrapLabel.updateBgColor(Utils.getColor(getContext(), bgColor));
        mBootstrapLabel.setTextColor(Utils.getColor(getContext(), textColor));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mBootstrapLabel = (BootstrapLabel) findViewById(R.id.bst_option);
        mRightWrong = (ImageView) findViewById(R.id.iv_right_wrong);
        mCheckbox = (ImageView) findViewById(R.id.iv_checkbox);
    }

    public void setClickListener(View.OnClickListener listener) {
        mBootstrapLabel.setOnClickListener(listener);
    }

    /**
     * Bits are tested in order and later matches overwrite colours: 0b0010 unselected grey, 0b0100
     * selected blue, 0b10000 right green with the right icon, 0b01000 wrong red with the wrong
     * icon, so wrong wins if right and wrong are both set. 0b0001 shows a checkbox, unchecked only
     * when the unselected bit is also set; e.g. 0b10001 gives green, the right icon and a checked
     * checkbox.
     */
    public void setStatus(@OptionStatus int style) {
        // 未选中
        int unselectedBit = style & 0b0010;
        if (unselectedBit == 0b0010) {
            setUpBgAndTextColor(R.color.exam_color_f2f3f5, R.color.exam_color_474747);
            mRightWrong.setImageDrawable(null);
        }
        if ((style & 0b0100) == 0b0100) {
            setUpBgAndTextColor(R.color.exam_color_e0f0ff, R.color.exam_color_3f87f3);
            mRightWrong.setImageDrawable(null);
        }
        // 做题对
        if ((style & 0b10000) == 0b10000) {
            setUpBgAndTextColor(R.color.exam_color_51cca1, R.color.pxb_white);
            mRightWrong.setImageResource(R.drawable.exam_icon_right);
        }
        // 做题错
        if ((style & 0b01000) == 0b01000) {
            setUpBgAndTextColor(R.color.exam_color_ff8383, R.color.pxb_white);
            mRightWrong.setImageResource(R.drawable.exam_icon_wrong);
        }
        // 多选
        if ((style & 0b0001) == 0b0001) {
            // 根据是否选中显示不同的图标
            mCheckbox.setImageResource(unselectedBit == 0b0010 ? R.drawable.ex_icon_normal_checkbox : R
                    .drawable.ex_icon_pressed_checkbox);
        } else {
            mCheckbox.setImageDrawable(null);
        }
    }

    public void setText(String text) {
        // Only text with an img tag, a src and an http or https URL takes the image path; the
        // movement method lets the image spans receive taps.
        if (text.contains("<img") && text.contains("src")
                && (text.contains("http://") || text.contains("https://"))) {
            HtmlTagHandler htmlTagHandler = new HtmlTagHandler();
            htmlTagHandler.setClickableTableSpan(clickableImageSpan);
            mBootstrapLabel.setText(Html.fromHtml(text, new GlideImageGetter(mBootstrapLabel),
                    htmlTagHandler));
            // 带加载网络图片的需要设置movement
            mBootstrapLabel.setMovementMethod(LocalLinkMovementMethod.getInstance());
        } else {
            mBootstrapLabel.setText(Html.fromHtml(text));
        }
    }
}
