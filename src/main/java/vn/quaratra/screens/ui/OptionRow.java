/*
 * Builds one settings row as a Table: an icon and a left-aligned label, followed by a checkbox, a
 * checkbox with a 0 to 1 slider, or a SelectBoxEx. The base constructor sets up the icon, label
 * and a RowGestureListener; the other constructors chain to it with a null callback, so for those
 * rows the gesture listener neither highlights nor fires, and the added widget's own listeners
 * call the supplied callbacks. The setters do nothing when their widget was not built, while
 * getSelectedIndex, getValue and isChecked assume it was.
 */
package vn.quaratra.screens.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;

import vn.quaratra.screens.ScreenAssets;
import vn.quaratra.screens.ScreenLayout;
import vn.quaratra.screens.WidgetFactory;
import vn.me.ui.widget.AbstractScreen;
import vn.me.ui.widget.ActionCallback;

public final class OptionRow extends Table {
    private String[] items;
    ActionCallback listener;
    Image icon;
    Drawable normalBackground;
    Drawable highlightBackground;
    Label label;
    CheckBox checkBox;
    Slider slider;
    private SelectBoxEx selectBox;

    public OptionRow(Drawable iconDrawable, String text, ActionCallback callback) {
        super(ScreenAssets.uiSkin);
        // Rows start with no background; RowGestureListener swaps in highlightBackground while a
        // row with a callback is pressed.
        this.normalBackground = null;
        this.highlightBackground = ScreenAssets.itemHighlightPatch;
        this.listener = callback;
        this.setBackground(this.normalBackground);
        this.padLeft(ScreenLayout.padding).padRight(ScreenLayout.padding);
        this.defaults().fillY().expandY();
        this.icon = new Image(iconDrawable);
        this.icon.setScaling(Scaling.none);
        this.label = WidgetFactory.createCenteredLabel((Drawable) null, ScreenAssets.defaultFont, Color.WHITE, text);
        this.label.setColor(Color.WHITE);
        // 8 is Align.left in libGDX.
        this.label.setAlignment(8);
        this.add(this.icon).left().minWidth(this.icon.getWidth());
        this.add(this.label).fillX().expandX().left().padLeft(ScreenLayout.padding);
        this.addListener(new RowGestureListener(this));
    }

    public OptionRow(Drawable iconDrawable, String text, boolean checked, SliderEx.SliderStyleEx sliderStyle, ActionCallback checkCallback, ActionCallback sliderCallback) {
        this(iconDrawable, text, null);
        this.checkBox = new CheckBox("", ScreenAssets.uiSkin.get(CheckBox.CheckBoxStyle.class));
        this.checkBox.addListener(new ClickSoundListener(this));
        this.checkBox.addListener(new LayoutChangeListener(this, checkCallback));
        this.slider = new SliderEx(0f, 1f, 0.01f, false, sliderStyle, 2);
        // SliderTouchListener stops touch-downs at the slider, and the capture listener reports
        // every touch-up to sliderCallback with this row, so the value can be read after a drag
        // ends.
        this.slider.addListener(new SliderTouchListener(this));
        this.slider.addCaptureListener(new RowTouchUpListener(this, sliderCallback));
        this.add(this.checkBox).right();
        // Set after the listeners are attached, unlike the plain checkbox constructor, so any
        // change event it fires reaches them.
        this.checkBox.setChecked(checked);
    }

    public OptionRow(Drawable iconDrawable, String text, boolean checked, ActionCallback callback) {
        this(iconDrawable, text, null);
        this.checkBox = new CheckBox("", ScreenAssets.uiSkin.get(CheckBox.CheckBoxStyle.class));
        // Set before the listeners are attached, so the starting state is not reported to
        // callback.
        this.checkBox.setChecked(checked);
        this.checkBox.addListener(new CheckBoxClickListener(this));
        this.checkBox.addListener(new CheckBoxChangeListener(this, callback));
        this.add(this.checkBox).right();
    }

    public OptionRow(Drawable iconDrawable, SelectBoxEx.SelectBoxExStyle selectStyle, String text, String[] values, int selectedIndex, ActionCallback callback) {
        this(iconDrawable, text, null);
        this.selectBox = new SelectBoxEx(values, selectStyle, callback);
        // The select box's own callback receives the selected index each time its popup closes;
        // the row's gesture listener stays inactive because the chained callback is null.
        this.selectBox.selectIndex(selectedIndex);
        this.add(this.selectBox).right().fill(true, false).expand(false, false).minWidth(this.computeMinWidth());
    }

    /**
     * Widest list text plus the up drawable's left and right borders, at least that drawable's min
     * width, plus ScreenLayout.padding, and never under 3/11 of the viewport width. E.g. a 150
     * list, 10 + 10 borders, min width 120 and padding 8 give 178; with an 800 viewport the floor
     * is about 218, which wins.
     */
    private float computeMinWidth() {
        float width = this.selectBox.getListWidth();
        if(this.selectBox.getStyle().up != null) {
            float paddedWidth = width + (this.selectBox.getStyle().up.getLeftWidth() + this.selectBox.getStyle().up.getRightWidth());
            width = Math.max(this.selectBox.getStyle().up.getMinWidth(), paddedWidth) + ScreenLayout.padding;
        }

        return Math.max(width, AbstractScreen.VIEWPORT_WIDTH * 3 / 11);
    }

    public int getSelectedIndex() {
        return this.selectBox.getSelectedIndex();
    }

    public float getValue() {
        return this.slider.getValue();
    }

    public void setValue(float value) {
        this.slider.setValue(value);
    }

    public void setSelectedIndex(int index) {
        if(this.selectBox != null) {
            this.selectBox.selectIndex(index);
            return;
        }

        return;
    }

    public void setBackgrounds(Drawable normal, Drawable highlight, Color fontColor) {
        this.normalBackground = normal;
        this.highlightBackground = highlight;
        this.setBackground(this.normalBackground);
        // Changes fontColor on the label's LabelStyle object rather than through setColor, so any
        // other label using that same style object changes too.
        this.label.getStyle().fontColor = fontColor;
        this.padLeft(ScreenLayout.padding).padRight(ScreenLayout.padding);
    }

    public void setLabelText(String text) {
        this.label.setText(text);
        this.label.setAlignment(8);
    }

    public void setChecked(boolean checked) {
        if(this.checkBox != null) {
            this.checkBox.setChecked(checked);
            return;
        }

        return;
    }

    /**
     * values must really be a String[] because of the cast; the new items reset the selection,
     * then the requested index is applied and the select box cell is resized to the recomputed
     * minimum width.
     */
    public void setItems(Object[] values, int selectedIndex) {
        if(this.selectBox != null) {
            this.selectBox.setItems((this.items = ((String[])values)));
            this.selectBox.selectIndex(selectedIndex);
            this.getCell(this.selectBox).width(this.computeMinWidth());
            return;
        }

        return;
    }

    public CheckBox getCheckBox() {
        return this.checkBox;
    }

    public boolean isChecked() {
        return this.checkBox.isChecked();
    }
}
