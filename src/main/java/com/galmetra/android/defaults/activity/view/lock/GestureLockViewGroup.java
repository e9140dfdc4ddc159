package com.galmetra.android.defaults.activity.view.lock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.galmetra.android.defaults.activity.view.lock.listener.GestureEventListener;
import com.galmetra.android.defaults.activity.view.lock.listener.GesturePasswordSettingListener;
import com.galmetra.android.mc.storage.TbcSharedpreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>The gesture password panel: a 3x3 grid of points joined by one stroke of the finger. The
 * points touched, in order, make the password (their indexes 0 to 8 as a string).</p>
 * <p>Setting (status TRUE): the first stroke goes to
 * {@link GesturePasswordSettingListener#onFirstInputComplete(int)}; once it is allowed, the second
 * stroke must repeat it ({@link GesturePasswordSettingListener#onSuccess(String)}) or
 * {@link GesturePasswordSettingListener#onFail()} is called. Checking (status FALSE): the stroke is
 * compared with the saved gesture password ("gesture_locus") and the result goes to
 * {@link GestureEventListener#onGestureEvent(boolean)}.</p>
 */
public class GestureLockViewGroup extends RelativeLayout {

    private static final int COUNT = 3;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** The indexes of the points touched, in order. */
    private final List<Integer> chosen = new ArrayList<>();
    private float fingerX;
    private float fingerY;
    private boolean finished;
    private boolean isSetting;
    /** The first stroke while setting a password. */
    private String firstInput;

    private GestureEventListener gestureEventListener;
    private GesturePasswordSettingListener gesturePasswordSettingListener;

    public GestureLockViewGroup(Context context) {
        this(context, null);
    }

    public GestureLockViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GestureLockViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        paint.setStrokeWidth(6);
    }

    public void setGestureEventListener(GestureEventListener listener) {
        gestureEventListener = listener;
    }

    public void setGesturePasswordSettingListener(GesturePasswordSettingListener listener) {
        gesturePasswordSettingListener = listener;
    }

    /**
     * <p>TRUE: a new gesture password is set; FALSE: the saved one is checked.</p>
     */
    public void setStatus(boolean isSetting) {
        this.isSetting = isSetting;
        firstInput = null;
        resetView();
    }

    /**
     * <p>Clears the stroke for a new input.</p>
     */
    public void resetView() {
        chosen.clear();
        finished = false;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, width);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (finished) {
                    resetView();
                }
                // fall through: the point under the finger counts
            case MotionEvent.ACTION_MOVE:
                if (!finished) {
                    fingerX = event.getX();
                    fingerY = event.getY();
                    int point = pointAt(fingerX, fingerY);
                    if (point >= 0 && !chosen.contains(point)) {
                        chosen.add(point);
                    }
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!finished && !chosen.isEmpty()) {
                    finished = true;
                    invalidate();
                    onInputComplete(password());
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private String password() {
        StringBuilder builder = new StringBuilder();
        for (int point : chosen) {
            builder.append(point);
        }
        return builder.toString();
    }

    private void onInputComplete(String password) {
        if (!isSetting) {
            if (gestureEventListener != null) {
                gestureEventListener.onGestureEvent(password.equals(TbcSharedpreferences.get("gesture_locus", "")));
            }
        } else if (gesturePasswordSettingListener == null) {
            return;
        } else if (firstInput == null) {
            if (gesturePasswordSettingListener.onFirstInputComplete(chosen.size())) {
                firstInput = password;
                resetView();
            }
        } else if (firstInput.equals(password)) {
            gesturePasswordSettingListener.onSuccess(password);
        } else {
            gesturePasswordSettingListener.onFail();
        }
    }

    private float cellSize() {
        return getWidth() / (float) COUNT;
    }

    /** The index of the point under (x, y), or -1 when the finger is between points. */
    private int pointAt(float x, float y) {
        float cell = cellSize();
        int column = (int) (x / cell);
        int row = (int) (y / cell);
        if (cell <= 0 || x < 0 || y < 0 || column >= COUNT || row >= COUNT) {
            return -1;
        }
        float dx = x - (column + 0.5f) * cell;
        float dy = y - (row + 0.5f) * cell;
        return dx * dx + dy * dy <= (cell / 4) * (cell / 4) ? row * COUNT + column : -1;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cell = cellSize();
        for (int i = 0; i < COUNT * COUNT; i++) {
            paint.setColor(chosen.contains(i) ? Color.rgb(0x33, 0x99, 0xff) : Color.LTGRAY);
            paint.setStyle(chosen.contains(i) ? Paint.Style.FILL : Paint.Style.STROKE);
            canvas.drawCircle((i % COUNT + 0.5f) * cell, (i / COUNT + 0.5f) * cell, cell / 4, paint);
        }
        paint.setColor(Color.rgb(0x33, 0x99, 0xff));
        for (int i = 1; i < chosen.size(); i++) {
            int from = chosen.get(i - 1);
            int to = chosen.get(i);
            canvas.drawLine((from % COUNT + 0.5f) * cell, (from / COUNT + 0.5f) * cell,
                    (to % COUNT + 0.5f) * cell, (to / COUNT + 0.5f) * cell, paint);
        }
        if (!finished && !chosen.isEmpty()) {
            int last = chosen.get(chosen.size() - 1);
            canvas.drawLine((last % COUNT + 0.5f) * cell, (last / COUNT + 0.5f) * cell, fingerX, fingerY, paint);
        }
    }
}
