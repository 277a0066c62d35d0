/*
 * A Table-based button with an image face drawn over a frame image in one cell and a centred label
 * in the row below, all taken from a ButtonStyle. The frame is sized to the face size plus the
 * frame's left and bottom insets minus 2, and the face is stretched to the frame's size.
 * ButtonTouchListener reads the package-private fields to swap drawables on touch and to pass
 * pressState to the callback.
 */
package vn.quaratra.screens.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;

import vn.quaratra.screens.ScreenAssets;
import vn.quaratra.screens.WidgetFactory;
import vn.me.ui.widget.ActionCallback;

public final class ImageLabelButton extends Table {
    
    /**
     * Passed to the callback on each tap; starts at -1.
     */
    byte pressState = -1;
    private String        text        = "";
    /**
     * Read on touch up to decide whether the down face and down frame stay shown after release.
     */
    boolean  pressed = false;
    /**
     * Held by reference, so setDrawable writes into the caller's ButtonStyle, and any other button
     * sharing that style sees the change.
     */
    ButtonStyle      style;
    ActionCallback   listener;
    Image       face;
    private Label         label;
    Image       frame;
    private Group         container;

    /**
     * Constructs a new ImageLabelButton from the specified arguments.
     */
    public ImageLabelButton(ButtonStyle style, String text, ActionCallback listener) {
        this.text  = text;
        this.style = style;
        this.listener = listener;

        face  = new Image(this.style.upDrawable);
        face.setScaling(Scaling.none);
        
        label = WidgetFactory.createCenteredLabel(this.style.labelStyle.background, this.style.labelStyle.font, this.style.labelStyle.fontColor, text);
        
        frame = new Image(this.style.upFrame);

        container = new Group();

        // upDrawable must be non-null. Example: an up face of 80x40, a down face of 84x40 and a
        // downFrame with left 6 and bottom 6 give a frame of 88x44.
        float minWidth = style.upDrawable.getMinWidth(), minHeight = style.upDrawable.getMinHeight();
        if (style.downDrawable != null) {
            minWidth = Math.max(minWidth, style.downDrawable.getMinWidth());
            minHeight = Math.max(minHeight, style.downDrawable.getMinHeight());
        }
        if (style.downFrame != null) {
            frame.setWidth(minWidth + style.downFrame.getLeftWidth() - 2f);
            frame.setHeight(minHeight + style.downFrame.getBottomHeight() - 2f);
        } else if (style.upFrame != null) {
            frame.setWidth(minWidth + style.upFrame.getLeftWidth() - 2f);
            frame.setHeight(minHeight + style.upFrame.getBottomHeight() - 2f);
        } else {
            // Without frames, the frame image takes the largest minimum size of the up and down
            // faces.
            frame.setSize(minWidth, minHeight);
        }

        container.setSize(frame.getWidth(), frame.getHeight());

        face.setSize(frame.getWidth(), frame.getHeight());

        container.addActor(frame);
        container.addActor(face);

        if (style.upBackground != null)
            setBackground(style.upBackground);
        add(container);
        row();
        add(label);
        
        invalidate();
        pack();
        
        addListener(new ButtonTouchListener(this));
    }
    
    public final void resize(float w, float h) {
        
        // Fit scales the drawable within w by h and keeps its aspect ratio, unlike the none
        // scaling set in the constructor.
        face.setScaling(Scaling.fit);
        face.setSize(w, h);
        face.layout();
        
        if (style.downFrame != null) {
            frame.setWidth(style.downFrame.getLeftWidth() + w - 2f);
            frame.setHeight(style.downFrame.getBottomHeight() + h - 2f);
        } else if (style.upFrame != null) {
            frame.setWidth(style.upFrame.getLeftWidth() + w - 2f);
            frame.setHeight(style.upFrame.getBottomHeight() + h - 2f);
        } else {
            frame.setSize(w, h);
        }

        container.setSize(frame.getWidth(), frame.getHeight());
        
        // Fixing the cell size makes the table use the new container size on the following pack.
        this.getCell(container).size(container.getWidth(), container.getHeight());
        
        invalidate();
        pack();
    }
    
    public final void setDrawable(Drawable drawable) {
        
        style.upDrawable = drawable;
        // With downDrawable cleared, the branches below always take the up path. The face shows
        // upDrawable even while pressed, and the frame is sized from upDrawable alone. When the
        // style has no frame drawables, the frame keeps its old size.
        style.downDrawable = null;
        style.checkedDrawable = null;
        
        if (style.downDrawable != null)
            face.setDrawable(pressed ? style.downDrawable : style.upDrawable);
        else
            face.setDrawable(style.upDrawable);
        
        float minWidth = style.upDrawable.getMinWidth(), minHeight = style.upDrawable.getMinHeight();
        if (style.downDrawable != null) {
            minWidth = Math.max(minWidth, style.downDrawable.getMinWidth());
            minHeight = Math.max(minHeight, style.downDrawable.getMinHeight());
        }
        if (style.downFrame != null) {
            frame.setWidth(minWidth + style.downFrame.getLeftWidth() - 2f);
            frame.setHeight(minHeight + style.downFrame.getBottomHeight() - 2f);
        } else if (style.upFrame != null) {
            frame.setWidth(minWidth + style.upFrame.getLeftWidth() - 2f);
            frame.setHeight(minHeight + style.upFrame.getBottomHeight() - 2f);
        }

        container.setSize(frame.getWidth(), frame.getHeight());

        face.setSize(frame.getWidth(), frame.getHeight());
        
        // The cells are rebuilt from scratch with the same container and label, in the same order
        // as the constructor.
        this.clearChildren();
        
        add(container);
        row();
        add(label);
        
        invalidate();
        pack();
    }

    static public final class ButtonStyle {
        
        public Drawable upDrawable;

        public Drawable downDrawable;

        public Drawable checkedDrawable;

        public Drawable downFrame;

        public Drawable upFrame;

        public Drawable downBackground;

        public Drawable upBackground;

        /**
         * Reads ScreenAssets.defaultFont when each style is created, so later changes to that
         * field do not reach existing styles.
         */
        public Label.LabelStyle labelStyle = new Label.LabelStyle(ScreenAssets.defaultFont, Color.WHITE);
    }
}
