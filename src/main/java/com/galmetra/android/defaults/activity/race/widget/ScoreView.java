/*
 * Draws an animated score gauge. It has a 300-degree arc with 100 tick marks, a filled arc and
 * ticks up to curValue, the score with "分" beside it and, after the animation ends, a remark.
 * setMaxValue runs a ValueAnimator from 0 to maxValue; each frame stores curValue and invalidates,
 * and onDraw repaints everything. onSizeChanged supplies halfView and radius, which every draw
 * method uses to translate to the centre. Pass or fail colours and the remark both come from
 * displayValue compared with totalScore * examPassLine / 100, recomputed on each draw, so
 * setPassScore takes effect at the next frame.
 */
package com.galmetra.android.defaults.activity.race.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.utils.ResourcesUtils;

/**
 * <p>Description: 分数进度自定义view</p>
 */

public class ScoreView extends View {

    /**
     * view 的宽
     */
    private int viewWidth;
    /**
     * view 的高
     */
    private int viewHeight;
    /**
     * view 中心
     */
    private int halfView;
    /**
     * view 圆弧半径
     */
    private int radius;
    /**
     * view 默认内边距
     */
    private final int DEFAULT_PADDING = dp2Px(5);
    /**
     * view 默认宽度
     */
    private final int DEFAULT_WIDTH = dp2Px(200);
    /**
     * view 默认高度
     */
    private final int DEFAULT_HEIGHT = dp2Px(200);
    /**
     * 刻度线长度
     */
    private float lineLength;
    /**
     * 画笔颜色
     */
    private int lineColor;
    /**
     * 圆弧画笔
     */
    private Paint arcPaint;
    /**
     * 背景画笔
     */
    private Paint bgPaint;
    /**
     * 箭头画笔
     */
    private Paint arrowPaint;
    /**
     * 已到达进度画笔
     */
    private Paint reachProgressPaint;
    /**
     * 进度条画笔
     */
    private Paint arcReachPaint;
    /**
     * 分数字体 画笔
     */
    private Paint scoreTextPaint;
    /**
     * 分数右侧文字画笔
     */
    private Paint rightTextPaint;
    /**
     * 评价文案画笔
     */
    private Paint descTextPaint;
    /**
     * 进度当前值
     */
    private int curValue;
    /**
     * 实测分数
     */
    private int displayValue;
    /**
     * 一次数值增加角度
     */
    private float degree = 3F;

    /**
     * 动画
     */
    private ValueAnimator valueAnimator;

    /**
     * Only the animator's end listener sets this, to true; from then on drawDescText runs on every
     * frame.
     */
    private boolean isAnimEnd = false;

    /**
     * 考试及格线
     */
    private double examPassLine = 60;

    /**
     * 成绩总分
     */
    private double totalScore = 100;

    public ScoreView(Context context, AttributeSet attrs) {
        // Attributes are read before init so lineLength and lineColor come from XML.
        super(context, attrs);
        obtainAttrs(context, attrs);
        init();
    }

    public ScoreView(Context context) {
        // Without attributes, obtainAttrs is skipped and lineLength keeps its default of 0f.
        super(context);
        init();
    }

    /**
     * 创建画笔
     *
     * @param color int color
     * @param width int width
     * @param style paint style
     * @return paint instance
     */
    private Paint createPaint(int color, int width, Paint.Style style, float textSize) {
        // The round cap and join give the arcs and tick lines rounded ends; text paints get a
        // size, while line paints pass 0.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStrokeWidth(width);
        paint.setStyle(style);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setTextSize(textSize);
        return paint;
    }

    private int dp2Px(int dp) {
        // Converts dp to pixels and truncates the result. At density 2.75, 5 dp gives 13.75 and
        // then 13 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * 画圆弧背景
     */
    private void drawArcBackground(Canvas canvas) {
        canvas.save();
        canvas.translate(halfView, halfView);
        // The oval sits 5 dp inside radius. A start of 120° with a 300° sweep runs clockwise from
        // lower left to lower right, leaving a 60° gap centred at the bottom.
        RectF oval =
                new RectF(dp2Px(5) - radius, dp2Px(5) - radius, radius - dp2Px(5), radius - dp2Px(5));
        canvas.drawArc(oval, 120, 300, false, arcPaint);

        // Each tick is drawn along +y, which is straight down (90°). Rotating by 30 first moves it
        // to 120°, the arc start, and 100 ticks of 3° each then span the arc from 120° to 417°.
        canvas.rotate(30);
        for (int i = 0; i < 100; i++) {
            canvas.drawLine(0, radius - dp2Px(15), 0, radius - dp2Px(15) - lineLength, bgPaint);
            canvas.rotate(degree);
        }
        canvas.restore();
    }

    /**
     * 画圆弧进度
     */
    private void drawArcProgress(Canvas canvas) {
        // 画进度条
        canvas.save();
        canvas.translate(halfView, halfView);
        RectF oval =
                new RectF(dp2Px(5) - radius, dp2Px(5) - radius, radius - dp2Px(5), radius - dp2Px(5));
        // The sweep is curValue * 3°, so a curValue of 60 covers 180° and 100 fills the whole arc.
        canvas.drawArc(oval, 120, curValue * degree, false, arcReachPaint);

        canvas.rotate(curValue * degree + 30);
        Path triangle = new Path();
        triangle.moveTo(dp2Px(5), radius);
        triangle.lineTo(dp2Px(5), radius - dp2Px(10));
        triangle.lineTo(0, radius - dp2Px(15));
        triangle.lineTo(-dp2Px(5), radius - dp2Px(10));
        triangle.lineTo(-dp2Px(5), radius);
        triangle.close();

        canvas.restore();

        // 画线
        canvas.save();
        canvas.translate(halfView, halfView);
        canvas.rotate(30);
        // Redraws the first curValue ticks with the same geometry as the background ticks, in the
        // reached colour on top of them.
        for (int i = 0; i < curValue; i++) {
            canvas.drawLine(0, radius - dp2Px(15), 0, radius - dp2Px(15) - lineLength, reachProgressPaint);
            canvas.rotate(degree);
        }
        canvas.restore();
    }

    /**
     * 绘制评价文案
     *
     * @param canvas canvas
     */
    private void drawDescText(Canvas canvas) {
        canvas.save();
        canvas.translate(halfView, halfView);
        String text;
        // The threshold is a percentage of the total. With a total of 150 and a pass line of 60,
        // it is 90, so a score of 89 shows "再接再厉". The text sits 30 dp below the centre.
        if (displayValue < (totalScore * examPassLine / 100)) {
            text = "再接再厉";
        } else {
            text = "成绩优异";
        }

        float textWidth = descTextPaint.measureText(text);
        canvas.drawText(text, (-textWidth / 2), dp2Px(30), descTextPaint);
        canvas.restore();
    }

    /**
     * 绘制分数右侧文字（分）
     *
     * @param canvas canvas
     */
    private void drawRightText(Canvas canvas, int offset) {
        canvas.save();
        canvas.translate(halfView, halfView);
        String text = "分";
        float textWidth = rightTextPaint.measureText(text);
        // The unit is shifted right by offset dp, mirroring the score's leftward shift, and both
        // use the centre as baseline.
        canvas.drawText(text, (-textWidth / 2) + dp2Px(offset), 0, rightTextPaint);
        canvas.restore();
    }

    /**
     * 绘制评分
     *
     * @param canvas canvas
     */
    private void drawScoreText(Canvas canvas, int offset) {
        canvas.save();
        canvas.translate(halfView, halfView);
        String text = "" + displayValue;
        float textWidth = scoreTextPaint.measureText(text);
        canvas.drawText(text, (-textWidth / 2) - dp2Px(offset), 0, scoreTextPaint);
        canvas.restore();
    }

    private void init() {
        arrowPaint = createPaint(Color.WHITE, 0, Paint.Style.FILL, 0);
        reachProgressPaint = createPaint(Color.WHITE, dp2Px(1), Paint.Style.FILL, 0);
        arcReachPaint = createPaint(Color.WHITE, dp2Px(3), Paint.Style.STROKE, 0);
        scoreTextPaint = createPaint(Color.WHITE, 0, Paint.Style.STROKE, dp2Px(26));
        descTextPaint = createPaint(Color.WHITE, 0, Paint.Style.STROKE, dp2Px(13));
        rightTextPaint = createPaint(Color.WHITE, 0, Paint.Style.STROKE, dp2Px(13));
    }

    /**
     * EXACTLY uses the given size, AT_MOST caps the 200 dp default (wrap_content in a 150 dp
     * parent gives 150 dp) and UNSPECIFIED keeps the default.
     */
    private int measureSize(int measureSpec, int defaultSize) {
        int result = defaultSize;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {
            result = Math.min(result, specSize);
        }
        return result;
    }

    /**
     * 获取自定义属性
     */
    private void obtainAttrs(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ScoreView);
        lineLength = ta.getDimension(R.styleable.ScoreView_lineLength, dp2Px(10));
        lineColor = ta.getColor(R.styleable.ScoreView_lineColor, Color.GRAY);
        ta.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // This local shadows the degree field. It is a horizontal offset in dp, wider for
        // three-digit scores so the number and "分" do not overlap.
        int degree;
        if (displayValue > 99) {
            // 如果分数是三位数
            degree = 14;
        } else {
            // 两位数
            degree = 11;
        }

        if (displayValue < (totalScore * examPassLine / 100)) {
            lineColor = ResourcesUtils.getColor(R.color.race_not_pass);
        } else {
            lineColor = ResourcesUtils.getColor(R.color.race_have_pass);
        }

        // Paints are rebuilt on each draw because their colour depends on the current score and
        // pass line.
        arcPaint = createPaint(lineColor, dp2Px(3), Paint.Style.STROKE, 0);
        bgPaint = createPaint(lineColor, dp2Px(1), Paint.Style.FILL, 0);

        drawArcBackground(canvas);
        drawArcProgress(canvas);
        drawScoreText(canvas, degree);
        drawRightText(canvas, degree);

        if (isAnimEnd) {
            drawDescText(canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = measureSize(widthMeasureSpec, DEFAULT_WIDTH);
        int height = measureSize(heightMeasureSpec, DEFAULT_HEIGHT);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        // Uses the smaller side so the gauge stays circular; halfView is used for both x and y.
        // For a 300×200 view, halfView is 100 and radius is 100 minus the 5 dp padding.
        halfView = Math.min(viewWidth, viewHeight) / 2;
        radius = (Math.min(viewWidth, viewHeight) - DEFAULT_PADDING * 2) / 2;
    }

    /**
     * 设置进度最大值和显示分数 通过属性动画实现进度
     */
    public void setMaxValue(int maxValue, int displayValue) {
        // The number is shown at once, while maxValue controls how far the arc and ticks animate.
        this.displayValue = displayValue;
        if (valueAnimator == null) {
            valueAnimator = ValueAnimator.ofInt(0, maxValue);
        }
        // The animator is reused, so old listeners are removed to avoid stacking them, and
        // setIntValues resets the range.
        valueAnimator.removeAllUpdateListeners();
        valueAnimator.removeAllListeners();
        valueAnimator.setIntValues(0, maxValue);
        valueAnimator.setInterpolator(new LinearInterpolator());
        // Each unit takes 30 ms, so a maxValue of 80 runs for 2400 ms.
        valueAnimator.setDuration(maxValue * 30);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                curValue = (Integer) animation.getAnimatedValue();
                Log.i("debug", "curValue=" + curValue);
                // Each frame's invalidate leads to onDraw with the new curValue.
                invalidate();
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                isAnimEnd = true;
                Log.i("debug", "onAnimationEnd");
                Log.i("debug", "onAnimationEnd curValue = " + curValue);
                invalidate();
            }
        });
        valueAnimator.start();

    }

    @Override
    protected void onDetachedFromWindow() {
        if (valueAnimator != null) {
            // end() jumps to the final value and fires the end listener, so no updates reach the
            // detached view.
            valueAnimator.end();
        }
        super.onDetachedFromWindow();
    }

    /**
     * 设置及格线和考试总分
     */
    public void setPassScore(double totalScore, float examPassLine) {
        // examPassLine is a percentage of totalScore, not an absolute score.
        this.totalScore = totalScore;
        this.examPassLine = examPassLine;
    }
}
