/*
 * Draws the loading spinner and turns it 10 degrees on each draw call, around its centre.
 */
package vn.quaratra.screens.ui;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import vn.quaratra.screens.ScreenAssets;

/**
 * quay hình tải dữ liệu
 */
public final class SpinningImage extends Image {
    /**
     * góc quay
     */
    float angle = 0;

    public SpinningImage() {
        super(ScreenAssets.loadingSpinner);
        // A centred origin makes the rotation pivot on the image's middle.
        setOrigin(getWidth() / 2, getHeight() / 2);
    }

    @Override
    public final void draw(Batch batch, float parentAlpha) {
        // The step is counted per drawn frame, not per elapsed time.
        angle += 10;
        // The angle wraps back to zero, as in 350 plus 10 giving 360, then 0.
        if (angle >= 360) {
            angle = 0;
        }
        setRotation(angle);
        super.draw(batch, parentAlpha);
    }
}
