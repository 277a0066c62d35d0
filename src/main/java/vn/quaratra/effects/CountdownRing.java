/*
 * Actor that draws a countdown as a chain of dots around its bounds, which shrinks as time passes
 * while its colour moves from green through yellow to red. start() records the start time and
 * shows the actor. Each draw() recomputes the remaining path length from the clock and walks the
 * path with drawAlongAngle and drawDot. Once the duration has passed, draw() calls stop(), which
 * hides the actor and notifies onFinish. The head position, angle and segment index are shared
 * state that each draw rewrites.
 */
package vn.quaratra.effects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.TimeUtils;

import vn.quaratra.services.SoundManager;
import vn.me.ui.widget.ActionCallback;
import vn.lanbevan.iwin.GameController;

public final class CountdownRing extends Actor {
  /**
   * Shared by every instance and built by the first constructor call: a 25x25 white filled circle
   * that the batch colour tints and drawDot scales to dotSize.
   */
  public static Texture dotTexture = null;

  private double angle;
  public ActionCallback onFinish;
  private boolean running;
  private boolean warned;
  private long duration; // milliseconds
  public long startTime; // milliseconds since epoch
  /**
   * Index of the last segment still drawn on the ring path; it counts down from 4 as the path is
   * used up.
   */
  private int segmentIndex;
  public long elapsed;
  private float remaining;
  private float totalLength;
  private float red;
  private float green;
  private float blue;

  private int dotSize;
  private int dotRadius;
  private int gap;

  private int mode;
  private float[] segmentLengths;
  public Vector2 position;
  private boolean tickSound;
  private Drawable background;

  public CountdownRing(int dotSize, int w, int h) {
    angle = 0;
    if (dotTexture == null) {
      Pixmap pm = new Pixmap(25, 25, Pixmap.Format.RGBA8888);
      pm.setColor(Color.WHITE);
      pm.fillCircle(13, 13, 12);
      dotTexture = new Texture(pm);
      dotTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
      pm.dispose();
    }

    this.dotSize = dotSize;
    mode = 0;
    dotRadius = this.dotSize / 2;
    setSize(w, h);
    position = new Vector2();
    gap = 1;
    switch (mode) {
      case 1:
        totalLength = MathUtils.roundPositive(this.getWidth()) - this.dotSize - 2;
        break;
      case 2:
        totalLength = MathUtils.roundPositive(this.getHeight()) - this.dotSize - 2;
        break;
      // There are five segments along the inner edge, inset by the dot size plus 2 so dots stay
      // inside the bounds. Example: 100x80 with dotSize 10 gives {44, 68, 88, 68, 44} and a
      // totalLength of 312. The first and last segments use integer halving of the width.
      case 0:
        // Ring path starting at the top center: half top, right side, bottom, left side, half top
        float[] tmp = {MathUtils.roundPositive(this.getWidth()) / 2 - dotRadius - 1, MathUtils.roundPositive(this.getHeight()) - this.dotSize - 2, MathUtils.roundPositive(this.getWidth()) - this.dotSize - 2, MathUtils.roundPositive(this.getHeight()) - this.dotSize - 2, MathUtils.roundPositive(this.getWidth()) / 2 - dotRadius - 1};
        segmentLengths = tmp;


        // totalLength is still 0 here, so it becomes the sum of the segments.
        for (int i = 0; i < segmentLengths.length; i++) {
          totalLength += segmentLengths[i];
        }
        break;
    }
  }

  private void setAngle(double angle) {
    // Converts degrees to radians, because angle feeds Math.cos and Math.sin.
    this.angle = 0.017453292519943295D * angle;
  }

  private void setHeadPosition(int x, int y) {
    position.x = x;
    position.y = y;
  }

  // Draws a dotted line from the head position along the current angle (Bresenham) and moves the head to its end.
  private void drawAlongAngle(Batch batch, double distance) {
    // The end point is the head moved by |distance| along angle, then rounded, so a negative
    // distance acts as positive.
    double dx = this.position.x + Math.abs(distance) * Math.cos(this.angle);
    double dy = this.position.y + Math.abs(distance) * Math.sin(this.angle);
    int x0 = MathUtils.roundPositive(this.position.x);
    int y0 = MathUtils.roundPositive(this.position.y);
    int x1 = (int) (dx + 0.5D);
    int y1 = (int) (0.5D + dy);
    // A dot goes at each integer step from the start but not at the end point itself, so joined
    // segments don't draw the joint twice. A distance that rounds to zero draws nothing.
    int dirX = x0 < x1 ? 1 : -1;
    int dirY = y0 < y1 ? 1 : -1;
    int x;
    if (x0 == x1) {
      for (; y0 != y1; y0 += dirY) {
        this.drawDot(batch, x0, y0);
      }
    } else if (y0 == y1) {
      for (; x0 != x1; x0 += dirX) {
        this.drawDot(batch, x0, y0);
      }
    } else if (Math.abs(y1 - y0) <= Math.abs(x1 - x0)) {
      // Shallow slope: x steps every pixel and y steps when the error term is negative. x holds
      // the amount added when y stays, and b the amount added when y steps.
      x = -(Math.abs(y1 - y0) << 1);
      int b = (Math.abs(x1 - x0) << 1) - (Math.abs(y1 - y0) << 1);
      int index = -(Math.abs(y1 - y0) << 1) + Math.abs(x1 - x0);

      while (x0 != x1) {
        this.drawDot(batch, x0, y0);
        if (index >= 0) {
          index += x;
        } else {
          index += b;
          y0 += dirY;
        }

        x0 += dirX;
      }
    } else {
      // Steep slope: the same scheme with x and y swapped.
      x = -(Math.abs(x1 - x0) << 1);
      int b = (Math.abs(y1 - y0) << 1) - (Math.abs(x1 - x0) << 1);
      int index = -(Math.abs(x1 - x0) << 1) + Math.abs(y1 - y0);

      while (y0 != y1) {
        this.drawDot(batch, x0, y0);
        if (index >= 0) {
          index += x;
        } else {
          index += b;
          x0 += dirX;
        }

        y0 += dirY;
      }
    }

    // The head moves to the rounded end point, so the next segment starts where this one stopped.
    this.setHeadPosition(x1, y1);
  }

  /**
   * Centres the dot texture on the given pixel.
   */
  private void drawDot(Batch batch, int centerX, int centerY) {
    batch.draw(dotTexture, (float) (centerX - dotRadius), (float) (centerY - dotRadius), this.dotSize, this.dotSize);
  }

  /**
   * Restores pure green, points segmentIndex at the last ring segment (4) in mode 0, and re-arms
   * the three-second warning.
   */
  private void reset() {
    red = 0;
    green = 1;
    blue = 0;
    if (mode == 0 && segmentLengths != null) {
      segmentIndex = segmentLengths.length - 1;
    } else {
      segmentIndex = 0;
    }

    warned = false;
  }

  /**
   * The duration is fixed at 5000 ms, so the check passes and startTime comes from the wall clock
   * in milliseconds.
   */
  public final void start() {
    duration =  5000;
    reset();
    if (duration > 0L) {
      running = true;
      startTime = TimeUtils.millis();
      setVisible(true);
    }

  }

  /**
   * Reached from draw() when time runs out or called directly to cancel. Both paths reset state,
   * notify onFinish with 0 and hide the actor.
   */
  public final void stop() {
    running = false;
    reset();
    if (onFinish != null) {
      onFinish.actionPerformed(0);
    }

    setVisible(false);
  }

  @Override
  public final void draw(Batch batch, float parentAlpha) {
    float half;
    if (background != null) {
      Color c = getColor();
      batch.setColor(c.r, c.g, c.b, c.a * parentAlpha);
      background.draw(batch, getX(), getY(), getWidth(), getHeight());
    }

    if (running) {
      // Worked example with totalLength 312 and duration 5000: at elapsed 1250, x = 78, remaining
      // = 234, half = 156, and red becomes 0.5 while green stays 1.
      elapsed = TimeUtils.millis() - startTime;
      float x = elapsed * totalLength / (float) duration;
      remaining = totalLength - x;
      half = totalLength / 2F;
      // Fade from green to red as time runs out
      if (red < 1.0f) {
        red = x / half;
      } else {
        red = 1.0f;
        if (green > 0) {
          green = remaining / half;
        }
      }

      // (duration - elapsed) / 1000 equals 3 for 3000 to 3999 ms left. warned makes the sound play
      // once per run.
      if (tickSound && (int) ((duration - elapsed) / 1000L) == 3 && !warned) {
        warned = true;
        GameController.queryCount(SoundManager.SoundType.DONG_HO_DEM_NGUOC);
      }
      // Copies the batch colour so it can be restored after tinting the dots.
      Color BatchColor = new Color(batch.getColor());
      batch.setColor(red, green, blue, BatchColor.a * parentAlpha);
      switch (mode) {
        case 1:
          this.setHeadPosition(MathUtils.roundPositive(getX()) + gap + dotRadius, MathUtils.roundPositive(getY() + getHeight() / 2.0f));
          setAngle(0);
          drawAlongAngle(batch, remaining);
          break;
        case 2:
          this.setHeadPosition(MathUtils.roundPositive(getX() + getWidth() / 2.0f), MathUtils.roundPositive(getY()) + dotRadius + gap);
          this.setAngle(90.0);
          this.drawAlongAngle(batch, remaining);
          break;
        case 0:
          // Subtracting the full segments before segmentIndex leaves the length of the current
          // last segment. With remaining 234 and segmentIndex 4: 234 - (44+68+88+68) = -34, so
          // nothing is drawn and the index drops to 3. A later frame near 234 leaves 234 - 200 =
          // 34 on segment 3.
          int dynamicLength = MathUtils.roundPositive(remaining);

          for (int index = segmentIndex - 1; index >= 0; --index) {
            dynamicLength = (int) (dynamicLength - segmentLengths[index]);
          }

          // The head starts at the top centre, one dot radius plus gap below the top edge, heading
          // left at 180 degrees.
          this.setHeadPosition(MathUtils.roundPositive(getX() + getWidth() / 2.0f), MathUtils.roundPositive(getY() + getHeight()) - dotRadius - gap);
          this.setAngle(180.0);

          // Full segments first, then the shrinking last one; turn 90 degrees between segments
          for (int i = 0; i <= segmentIndex; i++) {
            if (i < segmentIndex) {
              this.drawAlongAngle(batch, segmentLengths[i]);
              // Subtracting -pi/2 adds 90 degrees, so the path runs left, down, right, up, then
              // left again toward the top centre.
              this.angle -= -1.5707963267948966;
            } else {
              this.drawAlongAngle(batch, Math.max(dynamicLength, 0));
              // segmentIndex drops by at most one per frame. Once it is below 0, the loop draws
              // nothing.
              if (dynamicLength <= 0) {
                --segmentIndex;
              }
            }
          }
          break;
        default:
          break;
      }

      batch.setColor(BatchColor);
      // Ends the run once elapsed reaches the duration, after this frame has drawn.
      if (elapsed >= duration)
        stop();

    }
  }
}
