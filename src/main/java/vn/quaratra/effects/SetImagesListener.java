/*
 * An async callback that puts one loaded texture region into every image of an array and sizes
 * each image to the region's minimum size. A failure changes nothing.
 */
package vn.quaratra.effects;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import vn.me.ui.widget.Callback;

final class SetImagesListener implements Callback {

    final BoardScreen gameScreen;
    final Image images[];

    SetImagesListener(BoardScreen bs, Image[] images) {
        this.gameScreen = bs;
        this.images = images;
    }

    @Override
    public void onSucceed(Object result) {
        // Counts down from the last index, so an empty array is skipped; each image gets its own
        // drawable, each wrapping the same region.
        int i = images.length;
        while (--i >= 0) {
            TextureRegionDrawable drawable = new TextureRegionDrawable((TextureRegion) result);
            images[i].setDrawable(drawable);
            images[i].setSize(drawable.getMinWidth(), drawable.getMinHeight());
        }
    }

    @Override
    public void onFail(Object reason) {

    }
}
