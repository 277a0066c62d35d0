/*
 * A horizontally scrolling row of face-up dominoes, with a count label above and a floating score
 * label below. setCards rebuilds the row and sizes the tiles to the free height. It then reveals
 * them last to first, and each new tile pushes the ones already shown to the right. Each reveal
 * ends in a ScoreFloatAction that adds that tile's pips to the count label. The listener is told
 * when the final tile (index 0) lands, or after a short delay when the row is empty.
 */
package vn.quaratra.domino.table;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.Layout;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import iwin.vn.json.message.domino.Result;

import vn.quaratra.screens.ScreenAssets;
import vn.quaratra.screens.Strings;
import vn.quaratra.screens.WidgetFactory;
import vn.quaratra.screens.ui.ClippedGroup;
import vn.me.ui.widget.ActionCallback;

public final class CardRow extends ClippedGroup{
	Label scoreLabel;
	private HorizontalGroup group;
	private ScrollPane scrollPane;
	/**
	 * 1 anchors tiles and labels to the right edge; any other value anchors them left.
	 */
	private int alignment=0; 
	private final float cardDelay = 0.15f;
	Label countLabel;
	/**
	 * Total the label must show once the last tile lands; ScoreFloatAction forces the label to it.
	 */
	int count;
	private Array<Integer> ids = new Array<Integer>();
	private Array<Domino> cards = new Array<Domino>();
	private Result lastResult;
	ActionCallback listener;
	public CardRow(int alignment){
		this.alignment = alignment;
		group = new HorizontalGroup();
		switch (alignment) {
		case 1:
			group.align(Align.right);
			break;
		default:
			group.align(Align.left);
			break;
		}
		scrollPane = new ScrollPane(group);
		// Only horizontal scrolling is enabled, so a group wider than the pane scrolls sideways.
		scrollPane.setScrollingDisabled(false, true);
		addActor(scrollPane);
		countLabel = WidgetFactory.createCenteredLabel((Drawable) null, ScreenAssets.defaultBoldFont, Color.WHITE, "");
		addActor(countLabel);
		scoreLabel = WidgetFactory.createCenteredLabel((Drawable) null, ScreenAssets.defaultBoldFont, Color.YELLOW, " ");
	}
	void updateCountLabel(int count){
		countLabel.setText(count + " " + Strings.getString(1080));
	}
	public final void setCards(Result result,int count, Array<Domino> nextCards) {
		ids.clear();
		cards.clear();
		group.clearChildren();
		this.lastResult = result;
		this.count = count;
		if (nextCards != null && nextCards.size > 0) {
			for (int i = 0; i < nextCards.size; i++) {
				ids.add(nextCards.get(i).getIndex());
			}
			cards.addAll(nextCards);
		}
		updateCountLabel(count);
		if(cards.size == 0 && (result == Result.WIN || result==Result.FIRST)){
			countLabel.setVisible(false);
		}
		else{
			countLabel.setVisible(true);
		}
		// The score label stays off the row until a ScoreFloatAction adds it back.
		scoreLabel.remove();
		scoreLabel.clearActions();
		WidgetFactory.packLayout((Layout) countLabel);
		float rowWidth = getWidth();
		// Tile height is what remains after both labels, clamped at 0 so a short row never gets a
		// negative size.
		float rowHeight = Math.max(0, getHeight() - countLabel.getHeight() - scoreLabel.getHeight());
		for(int i=0; i<cards.size; i++){
			Domino domino = cards.get(i);
			domino.clearActions();
			domino.setScale(1f);
			domino.setRotation(0);
			domino.clearHighlight();
			domino.setColor(Color.WHITE);
			// Width keeps the tile aspect ratio at that height.
			domino.setSize(Domino.TILE_WIDTH * rowHeight / Domino.TILE_HEIGHT, rowHeight);
			domino.setOrigin(domino.getWidth() / 2, domino.getHeight() / 2);
			domino.setEnabled(true);
			domino.setFaceUp(true);
			group.addActor(domino);
		}
		group.invalidate();
		group.layout();
		group.pack();
		scrollPane.setScrollX(0);
		scrollPane.setSize(Math.min(group.getWidth(), rowWidth), rowHeight);
		scrollPane.invalidate();
		scrollPane.layout();
		switch (alignment) {
			case 1:
				scrollPane.setPosition(rowWidth - scrollPane.getWidth(), scoreLabel.getHeight());
				if (ids.size == 0 && lastResult != Result.WIN && lastResult == Result.FIRST) {
				}
				countLabel.setPosition(rowWidth - countLabel.getWidth(), scrollPane.getTop());
				break;
			default:
				scrollPane.setPosition(0, scoreLabel.getHeight());
				if (ids.size == 0 && lastResult != Result.WIN && lastResult == Result.FIRST) {
				}
				countLabel.setPosition(0, scrollPane.getTop());
				break;
		}
		//when row is empty, fire callback after a short delay
		if(cards.size==0){
			addAction(Actions.delay(cardDelay, new RowCleanupAction(this)));
			return;
		}
		// Step time per tile is 3/size/2, capped at cardDelay. For example, 4 tiles give 0.375,
		// which is capped to 0.15, and 20 tiles give 0.075, which keeps the whole reveal near 3
		// seconds.
		float delay = Math.min(3f / cards.size / 2f, cardDelay);
		int k = 0;
		// k counts reveal steps. At step k, tile i grows from scale 0 at x 0 while every tile
		// after it moves right by one tile width. For example, with 3 tiles and delay 0.15, tile 2
		// appears at 0s, tile 1 at 0.3s and tile 0 at 0.6s.
		for (int i = cards.size - 1; i >= 0; i--, k++) {
			for (int j = cards.size - 1; j > i; j--) {
				Domino domino = cards.get(j);
				domino.addAction(Actions.sequence(Actions.delay(delay * 2f * k), Actions.moveBy(domino.getWidth(), 0, delay)));
			} //end inner for
			Domino domino = cards.get(i);
			domino.setScale(0);
			domino.setX(0);
			int myScore = domino.getPipTotal();
			domino.addAction(Actions.sequence(Actions.delay(k * 2 * delay), Actions.scaleTo(1f, 1f, delay), new ScoreFloatAction(this, i, myScore, delay)));
		}
		//reset the count label to 0 before the cards count up
		updateCountLabel(0);
	}
	/**
	 * @param listener the listener to set
	 */
	public final void setListener(ActionCallback listener) {
		this.listener = listener;
	}
	
}
