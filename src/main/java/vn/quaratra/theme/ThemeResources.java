/*
 * Provides a theme's background and icon images and its title, subtitle, cancel and confirm texts.
 */
package vn.quaratra.theme;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

public interface ThemeResources {
    TextureRegion getBackgroundRegion();
    TextureRegion getIconRegion();

    String getTitleText();
    String getSubtitleText();
    String getCancelText();
    String getConfirmText();
}
