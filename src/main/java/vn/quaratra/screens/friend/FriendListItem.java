/*
 * A list row that renders one EmptyItem as a chat-style bubble. It shows an avatar with a framed
 * name, or a right-aligned frame with no avatar when the model's id equals the current user's
 * tableId. A centered timestamp header, with side images, appears only for the first model
 * recorded with that formatted time, tracked in the shared static ModelListAdapter.allItems.
 * setModel fills the content, picks the layout branch, and computes the row height and every child
 * position, so it must run before the row is measured or drawn.
 */
package vn.quaratra.screens.friend;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Scaling;

import vn.quaratra.models.EmptyItem;
import vn.quaratra.screens.ChatScreen;
import vn.quaratra.screens.ScreenAssets;
import vn.quaratra.screens.ScreenLayout;
import vn.quaratra.screens.UiUtils;
import vn.quaratra.screens.WidgetFactory;
import vn.quaratra.screens.ui.AvatarImage;
import vn.quaratra.screens.ui.ClippedGroup;
import vn.quaratra.screens.ui.EmoticonLabel;
import vn.me.ui.widget.AbstractScreen;
import vn.lanbevan.iwin.GameController;

public final class FriendListItem extends ClippedGroup {

	/**
	 * Both drawables are shared by every row and created on the first constructor call from the
	 * asset nine-patches.
	 */
	private static NinePatchDrawable normalBackground;
	private static NinePatchDrawable selectedBackground;
	private static final Label.LabelStyle nameStyle = new Label.LabelStyle(
			ScreenAssets.emotionsFont, Color.WHITE);
	/**
	 * Set by setModel; true selects the right-aligned layout without an avatar.
	 */
	private boolean selected;
	private AvatarImage avatar;
	private EmoticonLabel nameLabel;
	private Label infoLabel;
	private Image frame;
	private Image leftImage;
	private Image rightImage;

	/**
	 * Children draw in insertion order: the header images and label at the back, then the avatar
	 * and frame, with the name label last so it sits on top of the frame.
	 */
	public FriendListItem() {
		infoLabel = WidgetFactory.createLabel(ScreenAssets.defaultFont,
				Color.GRAY, "", 1);
		leftImage = new Image(ScreenAssets.blankRegion);
		rightImage = new Image(ScreenAssets.blankRegion);
		if (normalBackground == null)
			normalBackground = new NinePatchDrawable(ScreenAssets.listItemBgPatch);
		if (selectedBackground == null)
			selectedBackground = new NinePatchDrawable(
					ScreenAssets.listSelectionPatch);
		avatar = new AvatarImage();
		avatar.setScaling(Scaling.fit);
		avatar.setSize(ScreenLayout.itemHeight, ScreenLayout.itemHeight);
		nameLabel = new EmoticonLabel("", nameStyle);
		nameLabel.setWrap(true);
		frame = new Image();
		addActor(leftImage);
		addActor(rightImage);
		addActor(infoLabel);
		addActor(avatar);
		addActor(frame);
		addActor(nameLabel);
	}

	/**
	 * The two side images and the timestamp label are always shown or hidden together as one
	 * header.
	 */
	private void setInfoVisible(boolean visible) {
		leftImage.setVisible(visible);
		rightImage.setVisible(visible);
		infoLabel.setVisible(visible);
	}

	/**
	 * The model must be non-null, because its fields are read directly.
	 */
	public final void setModel(EmptyItem model) {
		setUserObject(model);
		selected = GameController.currentUser.tableId == model.id ? true : false;
		avatar.setAvatar(model.fromName, model.fromAvatar);
		nameLabel.setText(model.message);
		frame.setDrawable(selected ? selectedBackground : normalBackground);
		String formatTimestamp = ChatScreen.formatTimestamp(model.time);

		// Only the first model of each time gets the time header
		boolean isTimeExist = false;
		// Scans every recorded model, comparing formatted timestamps, so the cost grows with the
		// number of recorded rows.
		for (EmptyItem item : ModelListAdapter.allItems)
			if (formatTimestamp
					.equals(ChatScreen.formatTimestamp(item.time))) {
				isTimeExist = true;
				break;
			}

		// The header is hidden only when another model already owns this formatted time. A model
		// that is itself recorded shows its header again when rebound, for example when scrolled
		// back into view.
		if (isTimeExist && !ModelListAdapter.allItems.contains(model, true))
			setInfoVisible(false);
		else {
			if (!ModelListAdapter.allItems.contains(model, true))
				ModelListAdapter.allItems.add(model);
			setInfoVisible(true);
			infoLabel.setText(formatTimestamp);
		}

		infoLabel.pack();

		float height = 0;
		setWidth(AbstractScreen.VIEWPORT_WIDTH);

		// nameLabel
		int padding = ScreenLayout.padding;
		// Integer math. For example, viewport 480 and item height 60 give 420 * 2 / 3 = 280, so
		// longer names wrap at 280 pixels.
		int maxWidth = (AbstractScreen.VIEWPORT_WIDTH - ScreenLayout.itemHeight) * 2
				/ 3;
		nameLabel.setWidth(Math.min(UiUtils.measureWidth(
				nameLabel.getStyle().font, nameLabel.getText().toString()),
				maxWidth));

		// Border sizes of both nine-patches, truncated to int. The selected branch uses the first
		// four values and the other branch uses the last four.
		int s_rightWidth = (int) ScreenAssets.listSelectionPatch.getRightWidth();
		int s_leftWidth = (int) ScreenAssets.listSelectionPatch.getLeftWidth();
		int s_topHeight = (int) ScreenAssets.listSelectionPatch.getTopHeight();
		int s_bottomHeight = (int) ScreenAssets.listSelectionPatch.getBottomHeight();

		int n_rightWidth = (int) ScreenAssets.listItemBgPatch.getRightWidth();
		int n_leftWidth = (int) ScreenAssets.listItemBgPatch.getLeftWidth();
		int n_topHeight = (int) ScreenAssets.listItemBgPatch.getTopHeight();
		int n_bottomHeight = (int) ScreenAssets.listItemBgPatch.getBottomHeight();

		// A visible header takes its label height plus one padding above and below; a hidden one
		// adds nothing.
		int infoHeight = infoLabel.isVisible() ? (int) (infoLabel.getHeight()
				+ padding * 2) : 0;

		if (selected) {
			// The frame wraps the name width plus both side borders. Its height is the larger of
			// the text height and the patch minimum, plus half of each top and bottom border.
			frame.setSize(
					(float) (s_rightWidth + s_leftWidth + nameLabel.getWidth()),
					Math.max(nameLabel.getPrefHeight(),
							ScreenAssets.listSelectionPatch.getMinHeight())
							+ s_bottomHeight / 2 + s_topHeight / 2);
			height += frame.getHeight() + padding + infoHeight;
			setHeight(height);

			// The frame's right edge sits one padding in from the row's right edge, and its bottom
			// sits half a padding above the row's bottom.
			frame.setPosition(this.getWidth() - padding - frame.getWidth(),
					padding / 2);

			// nameLabel
			nameLabel.setPosition(s_leftWidth + frame.getX(),
					frame.getY() + (frame.getHeight() - nameLabel.getHeight())
							/ 2 - 1);

			// avatar
			avatar.setVisible(false);
		} else {
			frame.setSize(
					nameLabel.getWidth() + n_leftWidth + n_rightWidth,
					Math.max(nameLabel.getPrefHeight(),
							ScreenAssets.listItemBgPatch.getMinHeight())
							+ n_bottomHeight / 2 + n_topHeight / 2);
			// The row covers the taller of the avatar and the frame, so a one-line name still
			// leaves room for the full avatar.
			height += Math.max(avatar.getHeight(), frame.getHeight()) + padding
					+ infoHeight;
			setHeight(height);

			// avatar
			avatar.setPosition(padding, getHeight() - padding / 2 - infoHeight
					- avatar.getHeight());
			// The frame starts at the avatar's right edge, and both are top-aligned half a padding
			// below the header.
			frame.setPosition(avatar.getRight(), getHeight() - padding / 2
					- infoHeight - frame.getHeight());

			// nameLabel
			nameLabel.setPosition(frame.getX() + n_leftWidth,
					frame.getY() + (frame.getHeight() - nameLabel.getHeight())
							/ 2 - 1);
			avatar.setVisible(true);
		}

		// infoLabel
		infoLabel.setPosition(getWidth() / 2 - infoLabel.getWidth() / 2,
				getHeight() - infoHeight + padding);
		// The left image spans from the row's left edge to the label, and the right image fills
		// the remaining width after it. Both are centered vertically on the label.
		leftImage.setWidth(infoLabel.getX());
		rightImage.setWidth(getWidth() - leftImage.getWidth()
				- infoLabel.getWidth());
		leftImage.setPosition(0, infoLabel.getY() + infoLabel.getHeight() / 2
				- leftImage.getHeight() / 2);
		rightImage.setPosition(infoLabel.getRight(), leftImage.getY());
	}
}
