/*
 * Texture region drawable that draws its region and then draws a nine-patch background over a box
 * enlarged by the padding.
 */
package vn.quaratra.baucua;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

final class PaddedRegionDrawable extends TextureRegionDrawable {
    final BauCuaTable screen;
    final NinePatchDrawable background;
    final int padding;

    PaddedRegionDrawable(BauCuaTable screen, TextureRegion region, NinePatchDrawable background, int padding) {
        super(region);
        this.screen = screen;
        this.background = background;
        this.padding = padding;
    }

    @Override
    public void draw(Batch batch, float x, float y, float width, float height) {
        super.draw(batch, x, y, width, height);
        // Drawn after the region, so it lies on top. With padding 5, the box starts 10 left and 5
        // below, and grows by 20 each way, reaching 10 past the right edge and 15 above the top.
        this.background.draw(batch, x-padding*2, y-padding, width+4*padding, height+4*padding);
    }
}
