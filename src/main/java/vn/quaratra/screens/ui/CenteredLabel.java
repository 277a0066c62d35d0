/*
 * Builds Labels with centre-aligned text and their own background-free style; the private
 * constructor means instances come only from create.
 */
package vn.quaratra.screens.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

public final class CenteredLabel extends Label {
    
    private CenteredLabel(CharSequence text, LabelStyle style) {
        super(text, style);
    }
    
    public static CenteredLabel create(BitmapFont font, Color color, String caption) {
        
        // A new style per call, so later edits to one label's style leave the others alone.
        LabelStyle LABEL_T_STYLE = new LabelStyle(font, color);
        LABEL_T_STYLE.background = null;
        
        CenteredLabel t = new CenteredLabel(caption, LABEL_T_STYLE);
        t.setAlignment(Align.center);
        return t;
    }
}
