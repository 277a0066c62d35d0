/*
 * One-shot scene2d action that takes a highlight banner from the screen and picks its image by the
 * sign of the stored direction. It grows the stored box by the layout padding on every side and
 * adds the banner to the root group.
 */
package vn.quaratra.binh;

import com.badlogic.gdx.scenes.scene2d.Action;

import vn.quaratra.effects.EffectBanner;
import vn.quaratra.screens.ScreenAssets;
import vn.quaratra.screens.ScreenLayout;

/** Places the padded highlight background on the root layer. */
final class HighlightAction extends Action {

    HighlightAction(MauBinhScreen s, int tag, float l, float t, float r, float b) {
        this.screen = s;
        this.direction = tag;
        this.startX = l;
        this.startY = t;
        this.endX = r;
        this.height = b;
    }

    @Override
    public final boolean act(float delta) {
        float padding = ScreenLayout.padding;
        EffectBanner effect = screen.obtainHighlight();
        if (direction > 0) {
            effect.background = ScreenAssets.highlightRight;
        } else if (direction < 0) {
            effect.background = ScreenAssets.highlightLeft;
        } else {
            effect.background = ScreenAssets.highlightCenter;
        }
        effect.setPosition(startX - padding, startY - padding);
        // Width spans startX to endX and height is the stored height, each plus twice the padding;
        // e.g. startX 10, endX 110, height 40, padding 5 gives a 110 by 50 banner at x 5.
        effect.setSize(endX - startX + padding * 2.0F, padding * 2.0F + height);
        screen.rootGroup.addActor(effect);
        // Returning true ends the action after its first run, so the banner is placed once.
        return true;
    }

    final MauBinhScreen screen;
    final int direction;
    final float startX;
    final float startY;
    final float endX;
    final float height;
}
