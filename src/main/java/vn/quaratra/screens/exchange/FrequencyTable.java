/*
 * Table of tappable exchange cards, four per row, each showing a title, a money value and a price
 * in Win. populate creates one ItemCard per entry, fills its labels, attaches an
 * ItemTouchListener, adds it to the table, then sets the table height from the row count. Tapping
 * a card opens a two-choice dialog through confirmExchange, and its confirm choice hands the card
 * to ConfirmListener. Every ItemCard reads cardType as it is built, so cardType has to be set
 * before populate.
 */
package vn.quaratra.screens.exchange;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import iwin.vn.json.message.gbdt.FrequenceChange;
import iwin.vn.json.message.gbdt.ListFrequenceChange;

import vn.quaratra.screens.ScreenAssets;
import vn.quaratra.screens.ScreenLayout;
import vn.quaratra.screens.UiUtils;
import vn.quaratra.screens.WidgetFactory;
import vn.quaratra.screens.dialog.DialogUtils;
import vn.me.ui.widget.AbstractScreen;

public final class FrequencyTable extends Table {
	public int cardType = 0;//0:lumia, 1 thẻ cào
	/**
	 * Product name shown in the confirm dialog and sent with the card request.
	 */
	public String itemName;

	public FrequencyTable() {
		this.setDebug(false);
	}

	public final void populate(ListFrequenceChange listFrequenceChange) {
		float tableHeight = 0;
		// Cell padding on all sides, taken from the layout's segment count.
		int hPad = ScreenLayout.segmentCount;
		for (int i = 0; i < listFrequenceChange.listFrequencyChange.size; i++) {
			ItemCard card = new ItemCard();
			FrequenceChange fre = listFrequenceChange.listFrequencyChange.get(i);
			card.winValue = fre.win;
			card.vndValue = fre.vnd;
			if (card.titleLabel == null) {
				if (card.table.cardType == 0) {
					card.titleLabel = WidgetFactory.createLabel(
							ScreenAssets.defaultFont, Color.WHITE, "Lumia", 1);
				} else {
					card.titleLabel = WidgetFactory.createLabel(
							ScreenAssets.defaultFont, Color.WHITE, "Thẻ cào", 1);
				}
				card.addActor(card.titleLabel);
			} else {
				if (card.table.cardType == 0) {
					card.titleLabel.setText("Lumia");
				} else {
					card.titleLabel.setText("Thẻ cào");
				}
			}
			// Centred horizontally and pinned to the top edge, with padding above it.
			card.titleLabel.setPosition(card.getWidth() / 2
					- card.titleLabel.getWidth() / 2,
					card.getHeight() - card.titleLabel.getHeight() - card.padding);
			card.titleLabel.layout();
			card.titleLabel.invalidate();
			if (card.valueLabel == null) {
				if (card.table.cardType == 0) {
					card.valueLabel = WidgetFactory.createLabel(
							ScreenAssets.titleFont, Color.YELLOW, "640XL", 1);
				} else {
					card.valueLabel = WidgetFactory.createLabel(
							ScreenAssets.titleFont, Color.YELLOW, ""+fre.vnd, 1);
				}
			} else {
				if (card.table.cardType == 0) {
					card.valueLabel.setText("640XL");
				} else {
					// For money cards, the value label shows the compact-formatted amount,
					// replacing the constructor's placeholder text.
					card.valueLabel.setText(""+UiUtils.formatCompact(fre.vnd));
				}
			}
			// Stacked directly under the title label.
			card.valueLabel.setPosition(card.getWidth() / 2
					- card.valueLabel.getWidth() / 2, card.titleLabel.getY()
					- card.valueLabel.getHeight());
			card.valueLabel.layout();
			card.valueLabel.invalidate();
			card.addActor(card.valueLabel);
			// Only type 0 cards get a vendor line, stacked under the value label.
			if (card.table.cardType == 0) {
				if (card.vendorLabel == null) {
					card.vendorLabel = WidgetFactory.createLabel(
							ScreenAssets.defaultFont, Color.WHITE, "NOKIA", 1);
				}
				card.vendorLabel.setText("NOKIA");
				card.vendorLabel.setPosition(card.getWidth() / 2
						- card.vendorLabel.getWidth() / 2, card.valueLabel.getY()
						- card.vendorLabel.getHeight());
				card.vendorLabel.layout();
				card.vendorLabel.invalidate();
				card.addActor(card.vendorLabel);
			}
			if (card.winLabel == null) {
				card.winLabel = WidgetFactory.createLabel(
						ScreenAssets.boderFont, Color.WHITE, UiUtils.formatCompact(fre.win)
								+ " Win", 1);
			}
			card.winLabel.setText(UiUtils.formatCompact(fre.win)+ " Win");
			// The Win label sits at the bottom, one padding above the edge.
			card.winLabel.setPosition(card.getWidth() / 2
					- card.winLabel.getWidth() / 2, card.padding);
			card.winLabel.layout();
			card.winLabel.invalidate();
			card.addActor(card.winLabel);
			card.addListener(new ItemTouchListener(this, card));
			add(card).pad(hPad).expand();
			// Height is counted once per row, at its first card: 6 cards add at indices 0 and 4,
			// giving 2 × (2 × hPad + card height).
			if(i%4==0){
				tableHeight += hPad*2 + card.getHeight(); // tinh chieu cao table
			}
			// After every fourth card a new table row begins.
			if (i % 4 == 3) {
				row();
			}
			card.setItemIndex(i);
		}
		// Table height is fixed from the row count so the owning group can size its child row to
		// it.
		setHeight(tableHeight);
		layout();
		setPosition(0, 0);
	}

	/**
	 * One tappable card: an image sized to the card, with labels centred on top; winValue and
	 * vndValue hold the price and payout shown in the dialog.
	 */
	public final class ItemCard extends Group {
		// Owning table, reachable from the top-level listeners
		final FrequencyTable table = FrequencyTable.this;
		Image icon;
		Label titleLabel;
		Label winLabel;
		Label vendorLabel;
		Label valueLabel;
		int winValue;
		int vndValue;
		int padding;
		
		public ItemCard() {
			if (cardType == 0) {
				icon = new Image(ScreenAssets.lumiaCard);			
			} else {
				icon = new Image(ScreenAssets.cardImage);			
			}
			setSize(icon.getWidth(), icon.getHeight());
			icon.setPosition(0, 0);
			addActor(icon);
			// Inner padding scales with screen height: 1 at 240 or below, 8 at 480 or above, and 2
			// in between.
			if(AbstractScreen.VIEWPORT_HEIGHT<=240){
				padding= 1;
			}else if(AbstractScreen.VIEWPORT_HEIGHT>=480){
				padding= 8;
			}else{
				padding= 2;
			}
			
			if (cardType == 0) {
				titleLabel = WidgetFactory.createLabel(ScreenAssets.defaultFont,
						Color.WHITE, "Lumia", 1);
			} else {
				titleLabel = WidgetFactory.createLabel(ScreenAssets.defaultFont,
						Color.WHITE, "Thẻ cào", 1);
			}			
			titleLabel.setPosition(getWidth() / 2 - titleLabel.getWidth() / 2,
					getHeight() - padding - titleLabel.getHeight());
			titleLabel.layout();
			titleLabel.invalidate();
			addActor(titleLabel);
			if (cardType == 0) {
				valueLabel = WidgetFactory.createLabel(ScreenAssets.titleFont,
						Color.YELLOW, "640XL", 1);
			} else {
				valueLabel = WidgetFactory.createLabel(ScreenAssets.titleFont,
						Color.YELLOW, "50K", 1);
			}			
			// The Y value reduces to titleLabel.getY() - padding - label height, placing this
			// label one padding under the title.
			valueLabel.setPosition(getWidth() / 2 - valueLabel.getWidth() / 2,
					getHeight() - (getHeight() - titleLabel.getY()) - padding
							- valueLabel.getHeight());
			valueLabel.layout();
			valueLabel.invalidate();
			addActor(valueLabel);
			if (cardType == 0) {
				vendorLabel = WidgetFactory.createLabel(ScreenAssets.titleFontCopy2,
						Color.WHITE, "NOKIA", 1);
				vendorLabel.setPosition(getWidth() / 2 - vendorLabel.getWidth()
						/ 2, getHeight() - (getHeight() - valueLabel.getY())
						- padding - vendorLabel.getHeight());
				vendorLabel.layout();
				vendorLabel.invalidate();
				addActor(vendorLabel);
			}
			// Placeholder text; populate replaces it with the real price.
			winLabel = WidgetFactory.createLabel(ScreenAssets.defaultFont,
					Color.BLACK, "12.5K Win", 1);
			winLabel.setPosition(getWidth() / 2 - winLabel.getWidth() / 2,
					padding);
			winLabel.layout();
			winLabel.invalidate();
			addActor(winLabel);
		}
		
		
		/**
		 * Builds the question from the compact-formatted Win price, money value and itemName. Only
		 * the first choice has a callback; the second is passed null.
		 */
		public final void confirmExchange() {
			DialogUtils.showTwoChoice("Bạn có muốn đổi "+UiUtils.formatCompact(winValue)
					+ " win lấy "+UiUtils.formatCompact(vndValue)+" " + itemName, "Đổi",
					new ConfirmListener(this), "Không", null);
		}
		
		/**
		 * Stores the index on the card and on each child, so whichever actor is hit during input
		 * carries the same index.
		 */
		public final void setItemIndex(int index) {
			setUserObject(index);
			for (Actor child : getChildren()) {
				child.setUserObject(index);
			}
		}
	}
}
