/*
 * Breaks a bitmap into a burst of colored circles that arc outward and fade. The constructor
 * samples a 15 by 15 grid of pixels and builds one Particle per sample with a random size, path,
 * delay and tail. The animator runs from 0 to 1.4 over 300 ms with an accelerating curve. The host
 * calls draw each frame; draw moves every particle to the current value, paints the visible ones
 * and posts an invalidate of an enlarged area, so frames keep coming while the animator runs.
 */
package cn.bingoogolapple.badgeview;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;

import java.util.Random;

public class BurstAnimator extends ValueAnimator {
    public final static int DURATION = 300;

    /**
     * Animated values run from 0 to this; update divides by it for the lifetime checks and
     * multiplies back for motion, so paths run 40% past their base length.
     */
    private static final float maxValue = 1.4f;
    private static final Interpolator interpolator = new AccelerateInterpolator(.6f);
    /**
     * The repaint area reaches this many bound widths and heights past each side, so 10 px wide
     * bounds give a 70 px wide area.
     */
    private static final int expandFactor = 3;

    private static float maxRadius;
    private static float minRadius;
    private static float spread;
    private static float endRadius;

    private Paint paint;
    private Particle[] particles;
    private Rect bounds;
    private Rect invalidateRect;
    private BGADragBadgeView target;

    private class Particle {
        int color;
        float alpha;
        float x;
        float y;
        float radius;
        float originX;
        float originY;
        float startRadius;
        float riseDistance;
        float drift;
        float arcSlope;
        float arcCurvature;
        float startDelay;
        float tailFraction;

        public void update(float value) {
            value = value / maxValue;

            // A particle is hidden outside its own window of normalized progress: startDelay 0.1
            // and tailFraction 0.3 show it only between 0.1 and 0.7.
            if (value < startDelay || value > 1.f - tailFraction) {
                alpha = 0;
                return;
            }
            // Rescales to 0..1 across that window; with the values above, progress 0.4 becomes 0.3
            // / 0.6 = 0.5.
            value = (value - startDelay) / (1 - startDelay - tailFraction);

            // Fade out over the last part of the particle's own lifetime
            alpha = 1;
            float fadeFraction = 0.3f;
            // With fadeFraction 0.3, alpha falls from 1 at 0.7 to 0 at 1; at 0.85 it is 0.5.
            if (value >= 1 - fadeFraction) {
                alpha = 1 - (value - 1 + fadeFraction) / fadeFraction;
            }
            value *= maxValue;

            x = originX + drift * value;
            // With the slope and curvature set in createParticle this reduces to y = originY + 4 *
            // riseDistance * value * (value - 1): the particle peaks riseDistance above its origin
            // at 0.5, is back at origin height at 1 and ends 2.24 riseDistance below it at 1.4.
            y = originY - arcCurvature * (float) Math.pow(drift * value, 2) - drift * value * arcSlope;

            // Moves linearly from minRadius at 0 to startRadius at 1 and keeps going past it up to
            // 1.4.
            radius = minRadius + (startRadius - minRadius) * value;
        }
    }

    public BurstAnimator(BGADragBadgeView target, Rect bounds, Bitmap nodeBitmap) {
        super();
        setFloatValues(0, maxValue);
        setDuration(DURATION);
        setInterpolator(interpolator);

        maxRadius = BGABadgeViewUtil.dp2px(target.getContext(), 5);
        spread = BGABadgeViewUtil.dp2px(target.getContext(), 20);
        minRadius = BGABadgeViewUtil.dp2px(target.getContext(), 2);
        endRadius = BGABadgeViewUtil.dp2px(target.getContext(), 1);

        paint = new Paint();

        this.target = target;
        this.bounds = bounds;
        this.invalidateRect = new Rect(
                this.bounds.left - this.bounds.width() * expandFactor,
                this.bounds.top - this.bounds.height() * expandFactor,
                this.bounds.right + this.bounds.width() * expandFactor,
                this.bounds.bottom + this.bounds.height() * expandFactor);

        final int width = 15;
        final int height = width;
        final int particleCount = width * height;

        particles = new Particle[particleCount];
        Random random = new Random(System.currentTimeMillis());

        // Splits each side into 17 steps and samples the 15 inner points, skipping the border; a
        // 170 px wide bitmap samples x = 10 to 150.
        final int xStep = nodeBitmap.getWidth() / (width + 2);
        final int yStep = nodeBitmap.getHeight() / (height + 2);

        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                final int index = i * width + j;
                particles[index] = createParticle(nodeBitmap.getPixel((j + 1) * xStep, (i + 1) * yStep), random);
            }
        }
    }

    private void invalidateBounds() {
        target.postInvalidate(invalidateRect.left, invalidateRect.top, invalidateRect.right, invalidateRect.bottom);
    }

    @Override
    public void start() {
        super.start();
        invalidateBounds();
    }

    private Particle createParticle(int color, Random random) {
        Particle particle = new Particle();
        particle.color = color;

        particle.radius = minRadius;
        // About one particle in five heads toward a radius above minRadius; the rest shrink toward
        // one between endRadius and minRadius.
        if (random.nextFloat() < 0.2f) {
            particle.startRadius = minRadius + (maxRadius - minRadius) * random.nextFloat();
        } else {
            particle.startRadius = endRadius + (minRadius - endRadius) * random.nextFloat();
        }

        float rand = random.nextFloat();

        particle.riseDistance = .2f * bounds.height() + .18f * bounds.height() * random.nextFloat();
        if (rand < 0.2f) {
            particle.riseDistance = particle.riseDistance;
        } else {
            particle.riseDistance = particle.riseDistance + .2f * particle.riseDistance * random.nextFloat();
        }

        particle.drift = 1.8f * bounds.height() * (random.nextFloat() - 0.5f);
        if (rand < 0.2f) {
            particle.drift = particle.drift;
        } else if (rand < 0.8f) {
            particle.drift = particle.drift * 0.6f;
        } else {
            particle.drift = particle.drift * 0.3f;
        }

        particle.arcSlope = 4 * particle.riseDistance / particle.drift;
        particle.arcCurvature = -particle.arcSlope / particle.drift;

        // Starts half the bounds width right of center, jittered by up to half of spread each way.
        particle.originX = bounds.centerX() + spread * (random.nextFloat() - .5f) + bounds.width() / 2;
        particle.x = particle.originX;
        particle.y = particle.originY = bounds.centerY() + spread * (random.nextFloat() - .5f);

        particle.startDelay = 0.14f * random.nextFloat();
        particle.tailFraction = 0.4f * random.nextFloat();

        particle.alpha = 1;

        return particle;
    }

    public void draw(Canvas canvas) {
        if (!isStarted()) return;

        for (Particle particle : particles) {
            particle.update((float)getAnimatedValue());
            if (particle.alpha > 0) {
                paint.setColor(particle.color);
                // Scales the sampled pixel's own alpha, so transparent pixels stay invisible.
                paint.setAlpha((int)(Color.alpha(particle.color) * particle.alpha));

                canvas.drawCircle(particle.x, particle.y,
                        particle.radius, paint);
            }
        }

        invalidateBounds();
    }
}
