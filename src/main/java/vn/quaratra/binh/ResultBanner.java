package vn.quaratra.binh;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import vn.quaratra.game.table.CardPileState;
import vn.quaratra.screens.ScreenAssets;
import vn.quaratra.screens.ScreenLayout;
import vn.quaratra.screens.WidgetFactory;
import vn.quaratra.screens.ui.ClippedGroup;

/**
 * Clipped group holding one centered label. showResult picks the label's background and font from
 * the result type, sets the text, and sizes the label and the group to match. clear empties the
 * banner.
 */
public final class ResultBanner extends ClippedGroup {
	private Label label;
	public CardPileState player;

	public ResultBanner() {
		super();
		label = WidgetFactory.createCenteredLabel(ScreenAssets.neutralBackground, ScreenAssets.xanhlaFont, null, "");
		label.setAlignment(Align.center);
		addActor(label);
	}

	/**
	 * THANG and MAU_BINH use the green font, and THUA and LUNG use the orange font, each with its
	 * own background. HOA and any other type take the neutral background with the white font.
	 */
	public final void showResult(CardPileState card, ResultType type, String p1, String p2) {
		player = card;
		Label.LabelStyle style = label.getStyle();
		switch (type) {
		case THANG:
			style.background = ScreenAssets.winBackground;
			style.font = ScreenAssets.xanhlaFont;
			break;
		case THUA:
			style.background = ScreenAssets.loseBackground;
			style.font = ScreenAssets.camFont;
			break;
		case LUNG:
			style.background = ScreenAssets.lungBackground;
			style.font = ScreenAssets.camFont;
			break;
		case MAU_BINH:
			style.background = ScreenAssets.mauBinhBackground;
			style.font = ScreenAssets.xanhlaFont;
			break;
		default:
			style.background = ScreenAssets.neutralBackground;
			style.font = ScreenAssets.trangFont;
			break;
		}
		label.setStyle(style);
		label.setText(p1 + " " + p2);
		float padding = ScreenLayout.padding;
		label.pack();
		// With a packed height of 40 and padding 8, the height becomes 28 and the width grows by
		// 16.
		float height = (label.getHeight() - 1.5f * padding);
		label.setSize(label.getWidth() + 2 * padding, height);
		// The group takes the label's size, so the clip area matches the banner.
		setSize(label.getWidth(), label.getHeight());
	}

	@Override
	public void clear() {
		label.setText("");
		player = null;
		label.clear();
	}

	public static enum ResultType {
		THANG, THUA, HOA, LUNG, MAU_BINH
	}
}
