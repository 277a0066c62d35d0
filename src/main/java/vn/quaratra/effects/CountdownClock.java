/*
 * Actor that draws a horizontal countdown bar that shrinks as wall-clock time passes. While
 * running, each draw recomputes elapsed and remaining milliseconds from startTime and derives a
 * 0–100 percent. It then updates a tint, may play a warning sound, and draws the Style's
 * background, fill and optional caps. When time runs out it hides itself and stops, and percent
 * keeps its last value.
 */
package vn.quaratra.effects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.TimeUtils;

import vn.quaratra.services.SoundManager.SoundType;
import vn.lanbevan.iwin.GameController;

public final class CountdownClock extends Actor {
    private long duration;
    private long startTime;
    private Style style;
    private long elapsed;
    private long remaining;
    private boolean running = false;
    private boolean soundEnabled;
    private boolean warned;
    private Color tint = new Color(1, 1, 1, 1);
    private int lastPercent = 0;
    private int percent;

    public CountdownClock(Style style) {
        this.lastPercent = 0;
        this.style = style;
        setTouchable(Touchable.disabled);
    }

    public final Style getStyle() {
        return style;
    }

    @Override
    public final void draw(Batch batch, float parentAlpha) {
        Color color = getColor();

        if (running) {
            elapsed = TimeUtils.millis() - startTime;
            remaining = duration - elapsed;

            // Time is up: hide and stop
            if (remaining <= 0) {
                setVisible(false);
                running = false;
                remaining = duration;
            }

            // Integer arithmetic: with duration 10000 and elapsed 2500, percent = 100 - 250000 /
            // 10000 = 75.
            percent = (int) (100 - elapsed * 100 / duration);
        }

        // Tint follows the remaining percentage
        if (tint.r < 1) {
            tint.r = (100 - percent) / 50f;
        } else {
            tint.r = 1;

            if (tint.g > 0) {
                tint.g = percent / 50f;
            }
        }
        tint.a = color.a * parentAlpha;

        // Warning sound once when three seconds are left
        if (soundEnabled) {
            // remaining / 1000 is 3 for anything from 3000 to 3999 ms; warned keeps the sound to
            // one play in that window.
            if ((int) (remaining / 1000) == 3 && !warned) {
                warned = true;
                GameController.playSound(SoundType.DONG_HO_DEM_NGUOC);
            }
        }

        int x = (int) getX();
        int y = (int) getY();
        int width = (int) getWidth();
        int height = (int) getHeight();

        if (style.background != null) {
            batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
            style.background.draw(batch, x, y, width, height);
        }

        batch.setColor(tint);

        // Draw timer
        if (percent != 0) {
            int leftCapWidth, rightCapWidth, fillWidth;
            int percentLeft = percent;
            if (style.leftCap != null && style.rightCap != null) {
                leftCapWidth = (int) style.leftCap.getMinWidth();
                rightCapWidth = (int) style.rightCap.getMinWidth();
                // The caps keep their minimum width and only the middle scales: width 200, caps of
                // 10 each and 50% give a 90-pixel fill.
                fillWidth = (width - leftCapWidth - rightCapWidth) * percentLeft / 100;

                style.leftCap.draw(batch, style.padding + x, style.padding + y, leftCapWidth, height - style.padding * 2);
                style.fill.draw(batch, style.padding + x + leftCapWidth, style.padding + y, fillWidth, height - style.padding * 2);

                // leftCapWidth / width is integer division and is 0 whenever the cap is narrower
                // than the bar, so the right cap follows the fill at any positive percent.
                if (percentLeft > leftCapWidth / width) {
                    style.rightCap.draw(batch, style.padding + x + leftCapWidth + fillWidth, style.padding + y, rightCapWidth, height - style.padding * 2);
                }
            } else {
                // Fill only, proportional to percent left
                fillWidth = (int) Math.max(style.fill.getMinWidth(), percentLeft * width / 100);
                style.fill.draw(batch, style.padding + x, style.padding + y, fillWidth - style.padding * 2, height - style.padding * 2);
            }
        }

        batch.setColor(color);
    }

    /**
     * background is optional; caps are used only when both are set.
     */
    public static final class Style {
        public Drawable background;
        public Drawable fill;
        public Drawable leftCap;
        public Drawable rightCap;
        public int padding = 1;
    }
}
