/*
 * Renders one chat line as a wrapped, colour-marked label sized to a width shared by all items.
 * ChatItem.setViewWidth must run before setData, because every item reads that static width when
 * it lays itself out; ChatList creates and rebinds items through setData as the list asks for
 * views.
 */
package vn.quaratra.chat;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import vn.quaratra.screens.ScreenAssets;
import vn.quaratra.screens.ScreenLayout;
import vn.quaratra.screens.WidgetFactory;
import vn.quaratra.screens.ui.ClippedGroup;
import vn.quaratra.screens.ui.EmoticonLabel;
import vn.me.ui.widget.AbstractScreen;

public final class ChatItem extends ClippedGroup
{

	/**
	 * Shared by every item and 0 until setViewWidth runs, so an item laid out before that gets a
	 * zero-width label and no height floor.
	 */
	private static float	viewWidth;
	private static float	minHeight;
	public static final float padding = ScreenLayout.fontSizeSmall;
	/**
	 * Integer division truncates: a layout padding of 11 gives 5.
	 */
	private static final int	sidePadding	= ScreenLayout.padding / 2;
	private ChatData		data;
	private EmoticonLabel	label;

	public ChatItem()
	{
		int viewportHeight = AbstractScreen.VIEWPORT_HEIGHT;
		this.label = new EmoticonLabel("", new Label.LabelStyle(ScreenAssets.emoticonFont, Color.WHITE));
		this.label.setAlignment(Align.left);
		// Wrapping needs a width, which setData assigns before it asks for the preferred height.
		this.label.setWrap(true);
		addActor(this.label);
	}

	public ChatItem(ChatData data)
	{
		this();
		setData(data);
	}

	public static void setViewWidth(float viewportWidth)
	{
		viewWidth = viewportWidth;
		minHeight = 20;
	}

	public final void setData(ChatData data)
	{
		String message;
		this.data = data;
		if (data != null)
		{
			// User lines put the sender name in its own colour markup and reset the colour before
			// the text; system lines are coloured with the hex string that Color.toString gives
			// for the gold colour.
			if (data.type != ChatData.SenderType.System)
			{
				message = "[#ff5722]" + data.name + " [#ffffffff]" + data.message;
			}
			else
			{
				message = "[#" + ScreenLayout.colorGold.toString() + "]" + data.message;
			}
			this.label.setText(message);
		}
		else
		{
			// Null data empties the text but skips the layout below, so the item keeps its
			// previous size.
			this.label.setText("");
		}
		if (this.data != null)
		{
			if (this.data.type != ChatData.SenderType.System)
			{
				// With viewWidth 300, padding 16 and sidePadding 5, the label is 279 wide;
				// invalidate and layout rewrap the text so getPrefHeight reflects the new width.
				this.label.setWidth(viewWidth - padding - sidePadding);
				this.label.invalidate();
				this.label.layout();
				this.label.setHeight(this.label.getPrefHeight());
				this.setWidth(viewWidth);
				this.label.setX(sidePadding);
				// The label's y stays 0, so its top equals its height; a one-line height of 18 is
				// raised to the floor of 20.
				this.setHeight(Math.max(minHeight, this.label.getTop()));
			}
			else
			{
				// System lines take the full width with no side inset and no minimum height.
				this.label.setWidth(viewWidth);
				this.label.invalidate();
				this.label.layout();
				this.label.setHeight(this.label.getPrefHeight());
				this.label.setX(0);
				this.setWidth(viewWidth);
				this.setHeight(this.label.getHeight());
			}
			WidgetFactory.roundGroupToPixels(this);
		}
	}
}
