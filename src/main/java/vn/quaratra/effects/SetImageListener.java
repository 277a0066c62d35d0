/*
 * An async callback that, on success, shows the loaded texture region in one image. A failure
 * leaves the image unchanged.
 */
package vn.quaratra.effects;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import vn.me.ui.widget.Callback;

final class SetImageListener implements Callback {

    final Image image;

    SetImageListener(Image image) {
        this.image = image;
    }

    @Override
    public void onSucceed(Object result) {
        image.setDrawable(new TextureRegionDrawable((TextureRegion) result));
        // pack sizes the image to the new drawable, and validate lays it out right away.
        image.pack();
        image.validate();
    }

    @Override
    public void onFail(Object reason) {
    }
}
