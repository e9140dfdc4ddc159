/*
 * Draws the given code on a new 200x70 bitmap on each call, then adds four random lines. One
 * Random is shared through a lazily created singleton.
 */
package com.elretec.user.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * 把服务器给出的图形验证码画成图片：浅色底、随机倾斜的彩色字符和干扰线
 */
public class VerificationUtil {

    private static final int WIDTH = 200;
    private static final int HEIGHT = 70;
    private static final int FONT_SIZE = 40;
    private static final int LINE_COUNT = 4;

    private static VerificationUtil instance;

    private final Random random = new Random();

    /**
     * synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized VerificationUtil getInstance() {
        if (instance == null) {
            instance = new VerificationUtil();
        }
        return instance;
    }

    public Bitmap createOpenBitmap(String code) {
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(238, 238, 238));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(FONT_SIZE);
        String text = code == null ? "" : code;
        // The characters share the width minus 20 pixels. Four characters give a step of 45 and x
        // positions 10, 55, 100 and 145; a null or empty code gives step 0 and draws no text.
        int step = text.length() == 0 ? 0 : (WIDTH - 20) / text.length();
        for (int i = 0; i < text.length(); i++) {
            paint.setColor(randomColor());
            paint.setFakeBoldText(random.nextBoolean());
            // nextInt(11)/10 gives 0.0 to 1.0 in tenths, so the skew ranges from -0.5 to 0.5.
            paint.setTextSkewX(random.nextInt(11) / 10f - 0.5f);
            canvas.drawText(String.valueOf(text.charAt(i)), 10 + i * step, HEIGHT / 2f + FONT_SIZE / 3f, paint);
        }
        paint.setStrokeWidth(2);
        for (int i = 0; i < LINE_COUNT; i++) {
            paint.setColor(randomColor());
            canvas.drawLine(random.nextInt(WIDTH), random.nextInt(HEIGHT), random.nextInt(WIDTH), random.nextInt(HEIGHT), paint);
        }
        return bitmap;
    }

    private int randomColor() {
        // Each channel stays below 160, so colors are darker than the 238 grey background.
        return Color.rgb(random.nextInt(160), random.nextInt(160), random.nextInt(160));
    }
}
