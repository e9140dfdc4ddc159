/*
 * Draws a round gauge in layers: a background disc, a wave fill clipped to the circle whose level
 * follows progressValue, an optional border, and up to three text labels. From attach to detach a
 * repeating ValueAnimator moves shift through one sine period and invalidates on each update, so
 * the wave appears to scroll. Setters store their value and invalidate. setAnimDuration rebuilds
 * the animator instead. All labels share one textPaint, so each label sets its own colour and size
 * before drawing, and any alignment change is reverted afterwards.
 */
package com.galmetra.android.defaults.activity.race.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * <p>Description: 圆形水波进度view（顶部标题、中间数字、右侧单位）</p>
 */

public class WaveLoadingView extends View {

    /**
     * Each part has its own paint, so a colour setter changes only that part.
     */
    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path wavePath = new Path();
    /**
     * Rebuilt by startAnimation and cancelled in onDetachedFromWindow.
     */
    private ValueAnimator waveAnimator;
    /**
     * Time in ms for one full wave period; the wave moves more slowly as this grows.
     */
    private long animDuration = 2000;
    /**
     * 水位 0-100
     */
    private int progressValue = 50;
    /**
     * 振幅比例，以视图高度的千分之一计
     */
    private int amplitudeRatio = 50;
    /**
     * The default 0 draws no border and leaves the radius at half the view size.
     */
    private float borderWidth;
    /**
     * Wave phase in radians, between 0 and 2π, written by the animator.
     */
    private float shift;
    private String topTitle;
    private int topTitleColor = Color.GRAY;
    /**
     * Given in sp and converted to pixels on every draw, so the system font scale applies.
     */
    private float topTitleSize = 13;
    private String centerTitle;
    private int centerTitleColor = Color.BLACK;
    private float centerTitleSize = 40;
    private String rightTitle;

    public WaveLoadingView(Context context) {
        this(context, null);
    }

    public WaveLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        wavePaint.setColor(Color.BLUE);
        bgPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.LTGRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        // Nothing is drawn until layout gives the view a nonzero width and height.
        if (size <= 0) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The radius is pulled in by half the border width so the border stroke stays inside the
        // view.
        float radius = size / 2f - borderWidth / 2f;
        canvas.drawCircle(cx, cy, radius, bgPaint);

        // 水面高度随进度变化，水波在圆内按振幅起伏
        float top = cy - radius;
        // Progress 100 puts the water at the top of the circle, 0 at the bottom and 50 at the
        // centre; with radius 100, progress 75 gives top plus 50.
        float waterLevel = top + 2 * radius * (1 - progressValue / 100f);
        // Scales by the smaller of width and height; for example, 200 px with ratio 50 gives a 10
        // px amplitude.
        float amplitude = size * amplitudeRatio / 1000f;
        wavePath.reset();
        // The path starts at the bottom left, follows the wave, returns at the bottom right and
        // closes, so everything below the wave is filled.
        wavePath.moveTo(cx - radius, cy + radius);
        for (float x = cx - radius; x <= cx + radius; x += 2) {
            // Across the diameter x covers exactly one sine period, moved along by the animated
            // phase; sampling is every 2 px.
            double angle = 2 * Math.PI * (x - cx + radius) / (2 * radius) + shift;
            wavePath.lineTo(x, waterLevel + (float) (amplitude * Math.sin(angle)));
        }
        wavePath.lineTo(cx + radius, cy + radius);
        wavePath.close();
        // The clip keeps the square fill inside the disc; save and restore stop the clip from
        // cutting off the border and the text drawn after it.
        canvas.save();
        Path clip = new Path();
        clip.addCircle(cx, cy, radius, Path.Direction.CW);
        canvas.clipPath(clip);
        canvas.drawPath(wavePath, wavePaint);
        canvas.restore();

        if (borderWidth > 0) {
            borderPaint.setStrokeWidth(borderWidth);
            canvas.drawCircle(cx, cy, radius, borderPaint);
        }

        if (topTitle != null) {
            textPaint.setColor(topTitleColor);
            textPaint.setTextSize(sp2Px(topTitleSize));
            // The top title sits a third of the radius above the centre.
            canvas.drawText(topTitle, cx, cy - radius / 3, textPaint);
        }
        if (centerTitle != null) {
            textPaint.setColor(centerTitleColor);
            textPaint.setTextSize(sp2Px(centerTitleSize));
            float centerWidth = textPaint.measureText(centerTitle);
            // Centres the glyphs vertically on cy; for example, ascent -30 and descent 8 put the
            // baseline at cy + 11.
            float baseline = cy - (textPaint.ascent() + textPaint.descent()) / 2;
            canvas.drawText(centerTitle, cx, baseline, textPaint);
            // The right title is drawn only together with a centre title. It uses the centre
            // title's colour but the top title's size, and is left-aligned from the centre text's
            // right edge. Alignment goes back to CENTER because later labels expect it.
            if (rightTitle != null) {
                textPaint.setTextSize(sp2Px(topTitleSize));
                textPaint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(rightTitle, cx + centerWidth / 2, baseline, textPaint);
                textPaint.setTextAlign(Paint.Align.CENTER);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling stops further updates and invalidate calls once the view has left the window.
        if (waveAnimator != null) {
            waveAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    private void startAnimation() {
        // The old animator is cancelled first so that two animators never write shift at the same
        // time.
        if (waveAnimator != null) {
            waveAnimator.cancel();
        }
        // A linear, endlessly repeating sweep over 0..2π keeps the speed even; the jump back to 0
        // is invisible because sine is periodic.
        waveAnimator = ValueAnimator.ofFloat(0f, (float) (2 * Math.PI));
        waveAnimator.setDuration(animDuration);
        waveAnimator.setRepeatCount(ValueAnimator.INFINITE);
        waveAnimator.setInterpolator(new LinearInterpolator());
        waveAnimator.addUpdateListener(animation -> {
            shift = (float) animation.getAnimatedValue();
            invalidate();
        });
        // When not yet attached, only the animator is built here; onAttachedToWindow rebuilds it
        // and starts it.
        if (isAttachedToWindow()) {
            waveAnimator.start();
        }
    }

    private float sp2Px(float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
    }

    public void setAnimDuration(long animDuration) {
        this.animDuration = animDuration;
        // Restarts the animator because a running one keeps the duration it was built with.
        startAnimation();
    }

    public void setProgressValue(int progressValue) {
        // Clamped to 0..100; for example, 150 becomes 100 and -5 becomes 0.
        this.progressValue = Math.max(0, Math.min(100, progressValue));
        invalidate();
    }

    public void setBorderWidth(float borderWidth) {
        this.borderWidth = borderWidth;
        invalidate();
    }

    public void setAmplitudeRatio(int amplitudeRatio) {
        // Not clamped, so large ratios can push the wave past the edge of the circle, where the
        // clip cuts it off.
        this.amplitudeRatio = amplitudeRatio;
        invalidate();
    }

    public void setWaveColor(int color) {
        wavePaint.setColor(color);
        invalidate();
    }

    public void setWaveBgColor(int color) {
        bgPaint.setColor(color);
        invalidate();
    }

    public void setBorderColor(int color) {
        borderPaint.setColor(color);
        invalidate();
    }

    public void setTopTitle(String topTitle) {
        this.topTitle = topTitle;
        invalidate();
    }

    public void setTopTitleColor(int topTitleColor) {
        this.topTitleColor = topTitleColor;
        invalidate();
    }

    public void setTopTitleSize(float topTitleSize) {
        this.topTitleSize = topTitleSize;
        invalidate();
    }

    public void setCenterTitle(String centerTitle) {
        this.centerTitle = centerTitle;
        invalidate();
    }

    public void setCenterTitleColor(int centerTitleColor) {
        this.centerTitleColor = centerTitleColor;
        invalidate();
    }

    public void setCenterTitleSize(float centerTitleSize) {
        this.centerTitleSize = centerTitleSize;
        invalidate();
    }

    public void setRightTitle(String rightTitle) {
        this.rightTitle = rightTitle;
        invalidate();
    }

    public String getCenterTitle() {
        return centerTitle;
    }
}
