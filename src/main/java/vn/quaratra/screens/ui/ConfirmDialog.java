/*
 * Builds a draggable dialog with a wrapped, centered white message and two buttons, positive first
 * and negative second. Each button is bound to its callback, Enter fires the positive callback and
 * Escape the negative one. The short constructor delegates with the texts for string ids 400 and
 * 212. The long one falls back to the same texts when a button label is empty, so a dialog always
 * gets two labelled buttons.
 */
package vn.quaratra.screens.ui;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;

import vn.quaratra.screens.ScreenAssets;
import vn.quaratra.screens.ScreenLayout;
import vn.quaratra.screens.Strings;
import vn.quaratra.screens.UiUtils;
import vn.me.ui.widget.ActionCallback;
import vn.me.util.date.StringUtils;

public final class ConfirmDialog extends DraggableDialog
{
	public ConfirmDialog(final String title, final String text, final ActionCallback positiveCallback, final ActionCallback negativeCallback, final Skin skin)
	{
		this(title, text, Strings.getString(400), positiveCallback, Strings.getString(212), negativeCallback, skin);
	}

	public ConfirmDialog(final String heading, final String text, final String positiveText, final ActionCallback positiveCallback, final String negativeText, final ActionCallback negativeCallback, final Skin skin)
	{
		super(heading, skin);
		
		// Bounds the width of the content cells so a long message wraps between three fifths and
		// two thirds of the layout width instead of stretching the dialog.
		this.getContentTable().defaults().minWidth(ScreenLayout.threeFifthsWidth).maxWidth(ScreenLayout.twoThirdsWidth);
		this.getContentTable().defaults().minHeight(ScreenLayout.tinySpacing);
		// Copies the skin's default label style so that changing the font and color here leaves
		// the shared skin style untouched.
		LabelStyle labelStyle = new LabelStyle(skin.get(LabelStyle.class));
		labelStyle.font = ScreenAssets.defaultFont;
		labelStyle.fontColor = Color.WHITE;
		
		// The color markup prefix keeps the message white even when the text carries no color tags
		// of its own.
		final Label messageText = new Label(UiUtils.fixBrackets("[#ffffffff]" + text), labelStyle);
		messageText.setWrap(true);
		messageText.setAlignment(Align.center);
		this.getContentTable().add(messageText);
		this.button(StringUtils.isEmpty(positiveText) ? Strings.getString(400) : positiveText, positiveCallback);
		this.button(StringUtils.isEmpty(negativeText) ? Strings.getString(212) : negativeText, negativeCallback);
		this.key(Keys.ENTER, positiveCallback).key(Keys.ESCAPE, negativeCallback);
		// Packing last sizes the dialog around the message row and both buttons.
		this.pack();
	}
}
