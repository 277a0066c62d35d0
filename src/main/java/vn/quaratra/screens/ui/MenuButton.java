/*
 * Factory for TextButtons whose label ignores touches, so tap events target the button itself.
 * createButton adds an alpha fade for the disabled state and an optional callback listener.
 * createColoredButton adds a tap listener in every case.
 */
package vn.quaratra.screens.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

import vn.quaratra.screens.ScreenAssets;
import vn.me.ui.widget.ActionCallback;

/**
 * A TextButton whose label does not take touches.
 */
public final class MenuButton extends TextButton {

    private MenuButton (String text, TextButtonStyle style) {
        super(text, style);
        // ActionTapListener casts the tap target to MenuButton and CallbackTapListener checks for
        // a Button target, and both need this.
        getLabel().setTouchable(Touchable.disabled);
    }

    public static MenuButton createButton(Drawable up, BitmapFont font, Color fontColor, String text, ActionCallback listener) {
        TextButtonStyle style = new TextButtonStyle();
        style.up = up;
        // A null font falls back to ScreenAssets.defaultFont here, but not in createColoredButton.
        style.font = font == null ? ScreenAssets.defaultFont : font;
        style.fontColor = fontColor;
        MenuButton button = new MenuButton(text, style);
        button.addListener(new DisabledAlphaListener());
        if (listener != null) {
            button.addListener(new CallbackTapListener(listener));
        }
        return button;
    }

    /**
     * Creates a text-only button that changes its font color while pressed.
     */
    public static MenuButton createColoredButton(String text, BitmapFont font, Color fontColor, Color downFontColor, ActionCallback listener) {
        TextButtonStyle style = new TextButtonStyle();
        style.font = font;
        style.fontColor = fontColor;
        style.downFontColor = downFontColor;
        MenuButton button = new MenuButton(text, style);
        button.addListener(new ActionTapListener(listener));
        // Sets the origin to the center of the size the button has right after construction.
        button.setOrigin(button.getWidth() / 2f, button.getHeight() / 2f);
        return button;
    }
}
