/*
 * Objects that reset and draw separate back and front layers at an opacity.
 */
package vn.quaratra.screens.ui;

import com.badlogic.gdx.graphics.g2d.Batch;

public interface Renderable {

    public void reset    ()                          ;
    public void drawBack (Batch batch, float opacity);
    public void drawFront(Batch batch, float opacity);
}
