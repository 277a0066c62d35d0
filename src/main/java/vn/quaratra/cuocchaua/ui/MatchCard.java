/*
 * Shows one side of a match, owner or visitor, as a tappable card with the team logo, the team
 * name, a "+" points line, and a row of rank text followed by a gold ratio. showMatch stores the
 * Match as the user object, starts the logo fetch with the card's callback, fills the labels and
 * then calls relayout. relayout sizes the card from cardWidth and stacks the labels beside the
 * logo. matchId ties a pending logo fetch to the match being shown, so MatchCardCallback can
 * ignore results for a match the card no longer shows. The gesture listener only changes the
 * card's alpha.
 */
package vn.quaratra.cuocchaua.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;

import iwin.vn.json.message.cuocchaua.Match;
import iwin.vn.json.message.cuocchaua.Team;

import java.text.DecimalFormat;

import vn.quaratra.services.ImageService;
import vn.quaratra.screens.ScreenAssets;
import vn.quaratra.screens.Strings;
import vn.quaratra.screens.ScreenLayout;
import vn.quaratra.screens.WidgetFactory;
import vn.quaratra.screens.UiUtils;
import vn.quaratra.screens.ui.ClippedGroup;
import vn.me.ui.widget.AbstractScreen;
import vn.me.ui.widget.Callback;

public final class MatchCard extends ClippedGroup {
	/**
	 * Picks which team of the match the card shows and which edge the logo sits on.
	 */
	public enum Side2 {
		OWNER, VISITOR
	}

	// id of the match whose logo is still loading, -1 once the logo is available
	int					matchId;
	/**
	 * relayout reads cardWidth, so a value set through setCardSize only takes effect on the next
	 * relayout.
	 */
	private float		cardWidth	= AbstractScreen.VIEWPORT_WIDTH / 3, cardHeight = 50;
	private final TextureRegionDrawable	logoDrawable	= new TextureRegionDrawable();
	/**
	 * One callback serves every fetch this card starts, so a late result is checked against
	 * matchId rather than against the request that produced it.
	 */
	private final Callback logoCallback = new MatchCardCallback(this);

	private Side2		side;
	private Image		logo;
	private Label		teamName;
	private Label		pointsLabel;
	private Label		rankLabel, ratioLabel;

	public MatchCard(final Side2 side) {
		super();
		setTouchable(Touchable.enabled);
		addListener(new MatchCardGesture(this));
		this.side = side;

		logo = new Image(ImageService.getLoadingRegion());
		logo.setScaling(Scaling.fit);
		// setLogo puts the region into the shared logoDrawable, so later logo changes only swap
		// that drawable's region.
		setLogo(ImageService.getLoadingRegion());

		teamName = WidgetFactory.createCenteredLabel((Drawable) null, ScreenAssets.defaultFont, Color.WHITE, "Viet Nam");
		teamName.setEllipsis(true);
		teamName.setAlignment(Align.left);

		pointsLabel = WidgetFactory.createCenteredLabel((Drawable) null, ScreenAssets.defaultFont, Color.WHITE, "+ 0");
		pointsLabel.setTouchable(Touchable.disabled);

		// The trailing space separates the rank text from ratioLabel, which relayout places
		// directly after it on the same row.
		rankLabel = WidgetFactory.createCenteredLabel((Drawable) null, ScreenAssets.defaultFont, Color.WHITE, "1 " + Strings.get(1017) + " ");
		ratioLabel = WidgetFactory.createCenteredLabel((Drawable) null, ScreenAssets.defaultFont, ScreenLayout.colorGold, "1");

		background = new NinePatchDrawable(ScreenAssets.backgroundPatch);
		addActor(logo);
		addActor(teamName);
		addActor(pointsLabel);
		addActor(rankLabel);
		addActor(ratioLabel);
	}

	void setLogo(final TextureRegion region) {
		logoDrawable.setRegion(region);
		logo.setDrawable(logoDrawable);
	}

	public final void relayout() {
		final float logoWidth, logoX, contentX;

		logoWidth = cardWidth * 0.4f;
		// The card is cardWidth plus one padding when the viewport height is at most 320,
		// otherwise plus two paddings.
		setWidth((AbstractScreen.VIEWPORT_HEIGHT <= 320 ? ScreenLayout.padding : ScreenLayout.padding*2) + cardWidth);
		// Owner cards put the logo near the left edge and visitor cards near the right edge. For
		// example, cardWidth 150 gives a logo 60 wide and 40 high.
		logoX = (side == Side2.OWNER) ? ScreenLayout.padding / 4 : getWidth() - ScreenLayout.padding/4 - logoWidth;

		contentX = (side == Side2.OWNER) ? logoX + logoWidth + ScreenLayout.padding : ScreenLayout.padding;
		logo.setWidth(logoWidth);
		logo.setHeight(logo.getWidth() * 2 / 3);
		// Invalidating and then laying out makes the Image recompute its drawn size under
		// Scaling.fit for the new bounds.
		logo.invalidate();
		logo.layout();

		teamName.setWidth(cardWidth - logoWidth);
		
		// The labels are packed before their heights are used below, so the stacking matches their
		// current text.
		pointsLabel.pack();
		rankLabel.pack();
		ratioLabel.pack();
		
		int logoY = (AbstractScreen.VIEWPORT_HEIGHT <= 320) ? ScreenLayout.padding * 2 - 5 : ScreenLayout.padding;
		logo.setPosition(logoX, logoY);
		// Height is the larger of the logo plus two paddings and the three text rows stacked.
		setHeight(Math.max(logo.getHeight() + ScreenLayout.padding*2, pointsLabel.getHeight() + teamName.getHeight() + rankLabel.getHeight()));
		
		// The points row sits just under the vertical centre, the team name goes above it, and the
		// rank row goes below it with ratioLabel at its end.
		pointsLabel.setPosition(contentX, (getHeight() - teamName.getHeight()) / 2);
		teamName.setPosition(contentX, pointsLabel.getY() + pointsLabel.getHeight());
		rankLabel.setPosition(contentX, pointsLabel.getY() - rankLabel.getHeight());
		ratioLabel.setPosition(rankLabel.getX() + rankLabel.getWidth(), rankLabel.getY());
	}

	public final void setCardSize(float width, float height) {
		cardWidth = width;
		cardHeight = height;
	}

	@Override
	protected final void drawBackground(Batch batch, float parentAlpha) {
		// Passes a fixed 0.3 in place of parentAlpha for the background.
		super.drawBackground(batch, 0.3f);
	}

	public final void showMatch(Match match) {
		setUserObject(match);
		Team team = (side == Side2.OWNER) ? match.getOwner() : match.getVisitor();

		TextureRegion r = ImageService.fetchImage(team.getImgLink(), logoCallback);
		// The identity check tells whether the logo is still loading. If it is, matchId records
		// this match so that its callback is accepted; otherwise -1 marks that no fetch is
		// pending.
		if (r == ImageService.getLoadingRegion()) {
			matchId = match.getId();
		} else {
			matchId = -1;
		}
		setLogo(r);
		teamName.setText(team.getName());
		// ratio: opponent tickets over own tickets (own count plus one), plus one
		float t1 = (side == Side2.OWNER) ? match.getVisitorTickets().intValue() : match.getOwnerTickets().intValue();
		float t2 = (side == Side2.OWNER) ? match.getOwnerTickets().intValue() : match.getVisitorTickets().intValue();
		// Adding one keeps the divisor at least 1, so a side with no tickets never divides by
		// zero.
		++t2;
		// For example, on the owner side with 3 visitor and 1 owner tickets the result is 3 / 2 +
		// 1 = 2.5, shown as "2.5". With no tickets at all it is 1, and "#.##" cuts 7 / 3 + 1 to
		// "3.33".
		float rank = (t1 / t2) + 1f;
		DecimalFormat df = new DecimalFormat("#.##");
		ratioLabel.setText(df.format(rank));
		pointsLabel.setText("+ " + UiUtils.toFraction(((side == Side2.OWNER) ? match.getOwnerRate() : match.getVisitorRate()).floatValue()));

		// Runs last because the label sizes it uses depend on the new texts.
		relayout();
	}

}
