/*
 * Replaces the icon of a landscape item button once ImageService delivers its image. The button's
 * existing image drawable is updated in place and the button is laid out again. On iOS, the copies
 * keyed by the decimal string of item.img's hashCode are then removed from both ImageService's
 * cache and the stored game cache.
 */
package vn.quaratra.screens;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import vn.quaratra.models.AppOrCategory;
import vn.quaratra.services.ImageService;
import vn.quaratra.services.PreferencesManager;
import vn.me.ui.widget.Callback;
import vn.lanbevan.iwin.IWinGame;

final class IconLoadCallback implements Callback {
    final ImageTextButton button;
    final AppOrCategory item;
    final LoginScreen screen;

    IconLoadCallback(LoginScreen screen, ImageTextButton button, AppOrCategory category) {
        this.screen = screen;
        this.button = button;
        this.item = category;
    }

    @Override
    public final void onSucceed(Object data) {
        if (data != null && (data instanceof TextureRegion)) {
            // Changing the region of the drawable the button already holds avoids rebuilding the
            // button; invalidate and layout make it pick up the new image.
            TextureRegionDrawable image = (TextureRegionDrawable) this.button.getImage().getDrawable();
            image.setRegion((TextureRegion) data);
            this.button.invalidate();
            this.button.layout();

            if (Gdx.app.getType() == Application.ApplicationType.iOS) {
                String url = "" + item.img.hashCode();
                ImageService.removeCachedImage(url);
                IWinGame.getGameServices();
                PreferencesManager.deleteGameCache(url);
            }
        }
    }

    /**
     * A failed load leaves whatever region the button was given when it was created.
     */
    @Override
    public final void onFail(Object message) {
    }
}
