package vn.quaratra.effects;

import com.badlogic.gdx.scenes.scene2d.ui.Label;

import vn.quaratra.screens.ScreenAssets;
import vn.quaratra.screens.ScreenLayout;
import vn.quaratra.screens.UiUtils;
import vn.quaratra.screens.WidgetFactory;
import vn.quaratra.screens.ui.ClippedGroup;
import vn.quaratra.screens.ui.ToggleButton;
import vn.me.ui.widget.AbstractScreen;
import vn.me.ui.widget.ActionCallback;

/**
 * Row spanning the viewport width. The name, the value and a toggle button sit in the left third.
 */
public final class ItemInfoRow extends ClippedGroup {

	/** The padding. */
	public static final float padding = ScreenLayout.padding / 2;

	private ClippedGroup valueGroup;

	/** The name label. */
	private Label nameLabel;

	/** The value label. */
	private Label valueLabel;

	/** The progress bar. */
	public ToggleButton progressBar;

	/**
	 * Gets the padding.
	 *
	 * @return the padding
	 */
	public static float getPadding() {
		return padding;
	}

	/**
	 * Gets the margin.
	 *
	 * @return the margin
	 */
	public static float getMargin() {
		return padding;
	}

	/**
	 * Gets the spacing.
	 *
	 * @return the spacing
	 */
	public static float getSpacing() {
		return padding;
	}

	/**
	 * Gets the inset.
	 *
	 * @return the inset
	 */
	public static float getInset() {
		return padding;
	}

	/**
	 * Gets the column width.
	 *
	 * @return the column width
	 */
	public static float getColumnWidth() {
		// Three columns with four gaps. Example: width 480 and padding 5 give (480 - 20) / 3 ≈
		// 153.3.
		float cellWidth = (AbstractScreen.VIEWPORT_WIDTH - padding * 4) / 3;

		return cellWidth;
	}

	/**
	 * Instantiates a new item info row.
	 *
	 * @param listener
	 *            the progress bar listener
	 */
	public ItemInfoRow(final ActionCallback listener) {
		background = ScreenAssets.listItemBgPatch;

		valueGroup = new ClippedGroup();

		nameLabel = WidgetFactory
				.createLabelWithDefaultColor(ScreenAssets.defaultFont,
						"name",
				8);
		nameLabel.setEllipsis(true);

		valueGroup.addActor(nameLabel);

		valueLabel = WidgetFactory.createLabel(
				ScreenAssets.defaultFont,
				ScreenLayout.colorHighlight,
				"0",
				8);
		valueGroup.addActor(valueLabel);

		// progress bar
		ToggleButton.ScaledButtonStyle buttonStyle = new ToggleButton.ScaledButtonStyle();
		buttonStyle.up = ScreenAssets.rowButtonUp;

		progressBar = new ToggleButton(
				buttonStyle);
		progressBar.listener = listener;

		valueGroup.addActor(progressBar);

		addActor(valueGroup);

		// layout children
		layoutChildren();
	}

	/**
	 * Layout children.
	 */
	private void layoutChildren() {
		// layout children
		setWidth(AbstractScreen.VIEWPORT_WIDTH);
		// The button height plus one padding above and below.
		setHeight(progressBar.getHeight() + padding * 2);

		// One third of the row less half a padding. The background's top height is taken off the
		// height when a background is set.
		valueGroup.setSize(getWidth() / 3 - padding / 2,
				getHeight()
				- (background == null ? 0 : background.getTopHeight()));

		// place progress bar
		float barX = 0;
		// Right-aligned, inset by the background's right width, or by padding when there is no
		// background. Vertically centred.
		barX = valueGroup.getWidth() - (valueGroup.background == null ? padding
				: valueGroup.background.getRightWidth()) - progressBar.getWidth();
		float barY = valueGroup.getHeight() / 2 - progressBar.getHeight() / 2;
		progressBar.setPosition(barX, barY);

		// place labels
		float height = UiUtils.measureHeight(ScreenAssets.defaultFont,
				valueLabel.getText().toString());

		// The name ends at the button's left edge, so the ellipsis cuts it before the button.
		nameLabel.setWidth(progressBar.getX() - padding);
		nameLabel.invalidate();
		nameLabel.layout();
		nameLabel.setPosition(
				padding,
				progressBar.getTop() - padding - height);

		valueLabel.setPosition(
				padding,
				nameLabel.getY() - padding - height);
	}

	/**
	 * Sets the displayed value.
	 *
	 * @param value
	 *            the value
	 */
	public final void setValue(final long value) {
		// New text can change the measured height, so the whole row is laid out again.
		valueLabel.setText(UiUtils.formatNumber(value));
		valueLabel.layout();
		valueLabel.pack();

		layoutChildren();
	}

	public final void setDisplayName(final String name) {
		nameLabel.setText(name);

		layoutChildren();
	}

	/**
	 * Reattach value group.
	 */
	public final void reattachGroup() {
		// Drops every other child, leaving valueGroup as the only child.
		clearChildren();
		addActor(valueGroup);
	}

	public final Label getValueLabel() {
		return valueLabel;
	}
}
