package vn.quaratra.screens.ui;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

import vn.me.ui.widget.ActionCallback;

/**
 * 
 * A tab bar ui component that have multiple tab header buttons with an
 * indicator under the selected button.
 * 
 * 
 */
public final class TabBar extends ClippedGroup
{
	/**
	 * Tab bar style
	 */
	public static final class TabBarStyle
	{
		/**
		 * Indicator drawable
		 */
		public Drawable indicatorDrawable;
		/**
		 * Indicator cap drawable
		 */
		public Drawable indicatorCapDrawable;
		/**
		 * Button style used for each tab
		 */
		public TextButton.TextButtonStyle buttonStyle = new TextButton.TextButtonStyle();
	}

	/**
	 * Called with the new index when the selection changes
	 */
	public ActionCallback onSelect;

	/**
	 * List of button in the top
	 */
	ButtonGroup buttonGroup = new ButtonGroup();
	/**
	 * Selected index
	 */
	int selectedIndex = -1;
	/**
	 * Indicator image
	 */
	Image indicator;
	/**
	 * Indicator cap image
	 */
	Image indicatorCap;
	/**
	 * Tab bar style
	 */
	TabBarStyle style;

	/**
	 * Create a {@link TabBar} with given style
	 * 
	 * @param tabBarStyle
	 */
	public TabBar(TabBarStyle tabBarStyle) {
		buttonGroup = new ButtonGroup();
		indicator = new Image();
		indicatorCap = new Image();
		// A null style is rejected up front because every layout call reads style.buttonStyle.
		if (tabBarStyle == null) {
			throw new NullPointerException("style phai khac null");
		}
		style = tabBarStyle;
		// apply style
		indicator.setDrawable(style.indicatorDrawable);
		indicatorCap.setDrawable(style.indicatorCapDrawable);
		// Packing gives the cap its drawable's size, which layoutButtons uses to center it.
		indicatorCap.pack();
		// add child images
		addActor(indicator);
		addActor(indicatorCap);
	}

	/**
	 * Perform layout of buttons
	 * 
	 * 
	 */
	public final void layoutButtons() {
		// Starts from an equal share of the bar width. Math.max(1, ...) avoids a division by zero
		// when there are no buttons.
		float itemWidth = getWidth() / Math.max(1, buttonGroup.getButtons().size);
		// calculate width of each button based on its text contents
		for (int i = 0; i < buttonGroup.getButtons().size; i++) {
			final TextButton btn = (TextButton) buttonGroup.getButtons().get(i);
			if (btn != null) {
				btn.setStyle(style.buttonStyle);
				btn.layout();
				// Every tab gets the same width: the widest preferred width or the equal share,
				// whichever is larger. For a 300 bar whose three tabs prefer 80, 120 and 90,
				// itemWidth becomes 120.
				itemWidth = Math.max(itemWidth, btn.getPrefWidth());
			}
		}
		// resize tab bar
		setWidth(buttonGroup.getButtons().size * itemWidth);
		indicator.setSize(itemWidth, getHeight());
		// update size and position of each button
		for (int i = 0; i < buttonGroup.getButtons().size; i++) {
			final TextButton btn = (TextButton) buttonGroup.getButtons().get(i);
			if (btn != null) {
				btn.setStyle(style.buttonStyle);
				btn.setSize(itemWidth, getHeight());
				btn.layout();
				btn.setPosition(i * itemWidth, 0);
				if (i == selectedIndex) {
					indicator.setPosition(i * itemWidth, 0);
					// Centers the cap under the selected tab and places it below y 0, so its top
					// edge sits one unit above the indicator drawable's bottom height.
					// indicatorDrawable must be non-null here.
					indicatorCap.setPosition(indicator.getX() + (itemWidth - indicatorCap.getWidth()) / 2, -indicatorCap.getHeight() + indicator.getDrawable().getBottomHeight() + 1);
				}
			}
		}
	}

	/**
	 * Set selected index of the tab bar.
	 * 
	 * @param index
	 *            position of the select button
	 */
	public final void setSelectedIndex(int index) {
		// Out-of-range indexes and null entries are ignored. Checking the button fires its change
		// event, and TabSelectListener updates selectedIndex from that event.
		if (index >= 0 && index < buttonGroup.getButtons().size && buttonGroup.getButtons().get(index) != null) {
			((Button) buttonGroup.getButtons().get(index)).setChecked(true);
		}
	}

	/**
	 * Add a button to tab bar with given label text
	 * 
	 * @param label
	 */
	public final void addButton(String label) {
		final TextButton btn = new TextButton(label, style.buttonStyle);
		buttonGroup.add(btn);
		// when the selection changes, move the indicator to the selected
		// button
		btn.addListener(new TabSelectListener(this));
		// The group makes the tabs mutually exclusive. The listener moves the indicator and raises
		// onSelect.
		addActor(btn);
		// select the first button by default
		if (selectedIndex == -1) {
			// selectedIndex is set before checking, so the listener sees no change, and onSelect
			// is not raised for this default selection.
			selectedIndex = 0;
			btn.setChecked(true);
		}
	}

	/**
	 * Replace current button labels with given text labels
	 * 
	 * @param labels
	 *            new labels
	 */
	public final void setButtonTexts(String[] labels) {
		if (labels == null) {
			return;
		}
		// Only as many buttons as there are labels are updated; extra labels or extra buttons are
		// left alone.
		for (int i = 0; i < buttonGroup.getButtons().size && i < labels.length; i++) {
			final TextButton btn = (TextButton) buttonGroup.getButtons().get(i);
			if (btn != null) {
				btn.setText(labels[i]);
				btn.layout();
			}
		}
		// New text can widen a tab, so all tabs are measured and placed again.
		layoutButtons();
	}

	/**
	 * Selected button index
	 * 
	 * @return selected button index
	 */
	public final int getSelectedIndex() {
		return selectedIndex;
	}

	/**
	 * Get the button at position in the list
	 * 
	 * @param index
	 *            position of the item
	 * @return the button, or null if the index is out of range
	 */
	public final TextButton getButton(int index) {
		// Returns null instead of throwing for an out-of-range index.
		return index >= 0 && index < getButtonCount() ? (TextButton) buttonGroup.getButtons().get(index) : null;
	}

	/**
	 * Get number of button in bar
	 * 
	 * @return number of buttons
	 */
	public final int getButtonCount() {
		return buttonGroup.getButtons().size;
	}
}
