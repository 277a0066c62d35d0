/*
 * A label whose text always passes through EmoticonParser.encode, so emoticon codes are shown as
 * their replacement characters.
 */
package vn.quaratra.screens.ui;

import com.badlogic.gdx.scenes.scene2d.ui.Label;

public final class EmoticonLabel extends Label {
    private EmoticonParser parser = new EmoticonParser();
    
    public EmoticonLabel(CharSequence text, LabelStyle style) {
        super(text, style);
        // Field initializers run after Label's constructor, so text set there bypasses the
        // still-null parser. Setting it again encodes it.
        this.setText(text);
    }

    @Override
    public final void setAlignment(int alignment) {
        super.setAlignment(alignment);
    }

    @Override
    public final void setText(CharSequence cs) {
        if (parser != null) {
            super.setText(parser.encode(cs.toString()));
        } else {
            super.setText(cs);
        }
    }
}
