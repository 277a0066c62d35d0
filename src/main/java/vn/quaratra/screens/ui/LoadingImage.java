/*
 * Shows an image fetched through ImageService. It draws the blank region behind the image when
 * showBackground is set, and a spinning loading region on top while rotating. loadFromPath asks
 * the service for the image with loadCallback. setRegion installs the region and stops the
 * spinner, whether it gets the immediate result or a later one from RegionLoadCallback.
 */
package vn.quaratra.screens.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import vn.quaratra.screens.ScreenAssets;
import vn.quaratra.services.ImageService;
import vn.me.ui.widget.ActionCallback;
import vn.me.ui.widget.Callback;

/***
 * An image loaded through ImageService, showing a spinner while loading
 */
public final class LoadingImage extends Image {
    public ActionCallback listener;
    public Object tag;
    private TextureRegion region;
    private boolean rotating;
    private final Callback loadCallback = new RegionLoadCallback(this);
    /**
     * Spinner angle in degrees. It advances 5 per draw call, so its speed follows the frame rate:
     * 300 degrees per second at 60 frames per second.
     */
    private float angle = 0;
    public boolean showBackground = true;

    public LoadingImage() {
        addListener(new ImageClickListener(this));
    }

    protected final void setRegion(TextureRegion region) {
        // Both null and the blank region mean no image: the drawable is removed, and only the
        // background is drawn, if enabled.
        if (region == null || region == ScreenAssets.blankRegion.getRegion()) {
            this.region = null;
            setDrawable(null);
        } else {
            this.region = region;
            setDrawable(new TextureRegionDrawable(this.region));
        }
        invalidate();
        layout();
        rotating = false;
    }

    public final void loadFromPath(String imgPath) {
        if (imgPath != null) {
            rotating = true;
            TextureRegion resultRegion = ImageService.fetchImage(ScreenAssets.blankRegion.getRegion(), imgPath, loadCallback);
            setRegion(resultRegion);
            // setRegion has just cleared rotating, so the spinner is turned back on when the
            // service returned its loading region. It stops when loadCallback later passes a
            // region to setRegion.
            if (resultRegion == ImageService.getLoadingRegion()) {
                rotating = true;
            }
        }
    }

    @Override
    public final void draw(Batch batch, float parentAlpha) {
        Color c = getColor();
        // Tints the background with the actor color, faded by the parent's alpha.
        batch.setColor(c.r, c.g, c.b, c.a * parentAlpha);
        if (showBackground) {
            TextureRegion r = ScreenAssets.blankRegion.getRegion();
            float x = getX();
            float y = getY();
            float width = getWidth();
            float height = getHeight();
            float scaleX = getScaleX();
            float scaleY = getScaleY();
            float rotation = getRotation();

            batch.draw(r, x, y, getOriginX(), getOriginY(),
                    width, height, scaleX, scaleY, rotation);
        }

        super.draw(batch, parentAlpha);
        if (rotating) {
            angle += 5;
            // Keeps the angle within 0 to 355; e.g. 355 + 5 wraps to 0.
            angle %= 360;
            TextureRegion r = ScreenAssets.loadingRegions[0];
            float imgHeight = r.getRegionHeight();
            float imgWidth = r.getRegionWidth();
            float x = getX();
            float y = getY();
            float width = getWidth();
            float height = getHeight();
            float scaleX = getScaleX();
            float scaleY = getScaleY();
            float rotation = getRotation();

            // The first loading region is drawn at its own pixel size, centered on the image and
            // rotated about its own center.
            batch.draw(r, x + width / 2 - imgWidth / 2, y + height / 2 - imgHeight / 2,
                    imgWidth / 2, imgHeight / 2,
                    imgWidth, imgHeight, scaleX, scaleY,
                    rotation + angle);
        }
    }
}
