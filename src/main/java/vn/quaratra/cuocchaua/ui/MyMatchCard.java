/*
 * Shows one side of the user's own bet, a MyMatch, as a card with the team logo, name and "+"
 * points line. Below these it shows one of two sets: the user's ticket status, prize and a colored
 * result button when the bet is on this side, or a single large result label when it is not.
 * showMatch stores the bet as the user object, starts the logo fetch, sets texts, visibility and
 * button style, then calls relayout. relayout centers the visible text block beside the logo.
 * matchId lets MyMatchCardCallback ignore logo results for a bet the card no longer shows.
 */
package vn.quaratra.cuocchaua.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton.ImageTextButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;

import iwin.vn.json.message.cuocchaua.MyMatch;
import iwin.vn.json.message.cuocchaua.Team;

import vn.quaratra.services.ImageService;
import vn.quaratra.screens.ScreenAssets;
import vn.quaratra.screens.Strings;
import vn.quaratra.screens.ScreenLayout;
import vn.quaratra.screens.WidgetFactory;
import vn.quaratra.screens.UiUtils;
import vn.quaratra.screens.ui.ClippedGroup;
import vn.me.ui.widget.AbstractScreen;
import vn.me.ui.widget.Callback;

public final class MyMatchCard extends ClippedGroup {
	/**
	 * Shared by every card: a third of the viewport width, plus four paddings when the viewport
	 * height is at least 320 and two paddings otherwise.
	 */
	public static final int	cardWidth;

	static {
		final int unit = AbstractScreen.VIEWPORT_WIDTH / 3;
		int extra = (AbstractScreen.VIEWPORT_HEIGHT >= 320) ? ScreenLayout.padding * 4 : ScreenLayout.padding * 2;
		cardWidth = unit + extra;
	}

	public enum Side2 {
		OWNER, VISITOR
	}

	// id of the match whose logo is still loading, -1 once the logo is available
	int	matchId;
	private final TextureRegionDrawable	logoDrawable	= new TextureRegionDrawable();
	private final Callback logoCallback = new MyMatchCardCallback(this);

	private Side2						side;
	private Image						logo;
	private Label						teamName;
	private Label						pointsLabel;
	private Label						statusLabel;
	private ImageTextButton				actionButton;
	private Label						prizeLabel;
	private Label						resultLabel;
	private Image						badgeImage;
	private NinePatchDrawable			backgroundDrawable;
	public MyMatchCard(final Side2 side) {
		super();
		setTouchable(Touchable.enabled);
		addListener(new MyMatchCardGesture(this));

		this.side = side;

		logo = new Image(ImageService.getLoadingRegion());
		logo.setScaling(Scaling.fit);
		setLogo(ImageService.getLoadingRegion());

		teamName = WidgetFactory.createCenteredLabel((Drawable) null, ScreenAssets.defaultFont, Color.WHITE, "Viet Nam");
		teamName.setEllipsis(true);
		teamName.setAlignment(Align.left);

		pointsLabel = WidgetFactory.createCenteredLabel((Drawable) null, ScreenAssets.defaultFont, Color.WHITE, "+ 0");
		pointsLabel.setTouchable(Touchable.disabled);

		addActor(logo);
		addActor(teamName);
		addActor(pointsLabel);

		statusLabel = WidgetFactory.createCenteredLabel((Drawable) null, ScreenAssets.smallFont, Color.WHITE, Strings.get(286));
		ImageTextButtonStyle buttonStyle = new ImageTextButtonStyle();
		buttonStyle.up = ScreenAssets.blueButtonPatch;
		buttonStyle.font = ScreenAssets.defaultFont;
		actionButton = new ImageTextButton("Thua", buttonStyle);
		// With touch disabled on the button, taps on it reach the card and its gesture listener
		// instead.
		actionButton.setTouchable(Touchable.disabled);
		prizeLabel = WidgetFactory.createCenteredLabel((Drawable) null, ScreenAssets.defaultFont, ScreenLayout.colorGold, "1.200.000 Win");

		resultLabel = WidgetFactory.createCenteredLabel((Drawable) null, ScreenAssets.titleFont, Color.WHITE, "Thua");

		badgeImage = new Image(ScreenAssets.badgeRegion);
		addActor(badgeImage);
		addActor(statusLabel);
		addActor(actionButton);
		addActor(prizeLabel);
		addActor(resultLabel);
		backgroundDrawable = new NinePatchDrawable(ScreenAssets.cardPatch);
	}

	/**
	 * Maps a code to the button's up patch: 0 is green, 1 is red, 2 is gray and any other value is
	 * blue. showMatch passes 0 or 1 when this team won or lost, 2 when the win team id is 0 at
	 * match status 1, and 3 when the status is not 1.
	 */
	private void setButtonStyle(final int winTeamID) {
		if (actionButton != null) {
			switch (winTeamID) {
			case 0:
				actionButton.getStyle().up = ScreenAssets.greenButtonPatch;
				break;

			case 1:
				actionButton.getStyle().up = ScreenAssets.redButtonPatch;
				break;
			case 2:
				actionButton.getStyle().up = ScreenAssets.grayButtonPatch;
				break;
			default:
				actionButton.getStyle().up = ScreenAssets.blueButtonPatch;
				break;
			}
		}
	}

	void setLogo(final TextureRegion region) {
		logoDrawable.setRegion(region);
		logo.setDrawable(logoDrawable);
	}

	public final void relayout() {
		final float logoWidth, logoX, contentX;

		logoWidth = cardWidth * 0.4f;
		// The owner's logo sits one padding from the left and the visitor's one padding from the
		// right. For example, cardWidth 200 gives a logo 80 wide and about 53 high.
		logoX = (side == Side2.OWNER) ? ScreenLayout.padding : cardWidth - ScreenLayout.padding - logoWidth;

		contentX = (side == Side2.OWNER) ? logoX + logoWidth + ScreenLayout.padding / 4 : ScreenLayout.padding;

		logo.setWidth(logoWidth);
		logo.setHeight(logo.getWidth() * 2 / 3);
		logo.invalidate();
		logo.layout();
		// The height always reserves all four text lines, hidden ones included, unless the logo
		// plus two paddings is taller.
		setSize(cardWidth, Math.max(logo.getHeight() + ScreenLayout.padding * 2, pointsLabel.getHeight() + teamName.getHeight() + prizeLabel.getHeight()
				+ statusLabel.getHeight()));

		// The team name gets the width left after the logo and three paddings, and ellipsis trims
		// longer names.
		teamName.setWidth(cardWidth - logoWidth - ScreenLayout.padding * 3);
		actionButton.setWidth(logo.getWidth() - ScreenLayout.padding);

		pointsLabel.pack();
		prizeLabel.pack();
		statusLabel.pack();
		resultLabel.pack();

		logo.setPosition(logoX, (getHeight() - logo.getHeight()) / 2);

		// height of the visible text block, used to center it vertically
		float overallHeight = 0;
		// The lines counted here depend on visibility, so showMatch must set visibility before it
		// calls relayout.
		if (statusLabel.isVisible()) {
			overallHeight = pointsLabel.getHeight() + teamName.getHeight() + prizeLabel.getHeight() + statusLabel.getHeight();
		} else if (resultLabel.isVisible()) {
			overallHeight = pointsLabel.getHeight() + teamName.getHeight() + resultLabel.getHeight();
		} else if (prizeLabel.isVisible()) {
			overallHeight = pointsLabel.getHeight() + teamName.getHeight() + prizeLabel.getHeight();
		} else {
			overallHeight = pointsLabel.getHeight() + teamName.getHeight();
		}
		// The block's top sits at (height + overallHeight) / 2. For example, height 100 with an
		// 80-high block spans 10 to 90, so a 20-high team name lands at y 70.
		float textY = (getHeight() + overallHeight) / 2 - teamName.getHeight();
		teamName.setPosition(contentX, textY);
		pointsLabel.setPosition(contentX, textY - pointsLabel.getHeight());
		statusLabel.setPosition(contentX, pointsLabel.getY() - statusLabel.getHeight());
		// The prize goes under the status line when that is visible, otherwise directly under the
		// points.
		prizeLabel.setPosition(contentX, (statusLabel.isVisible() ? statusLabel.getY() : pointsLabel.getY()) - prizeLabel.getHeight());
		// The result label shares the row under the points, but showMatch never shows it together
		// with statusLabel.
		resultLabel.setPosition(contentX, pointsLabel.getY() - resultLabel.getHeight());
		// The button sits under the logo, held at least 3 above the card bottom.
		actionButton.setPosition(logo.getX() + ScreenLayout.padding / 2, Math.max(3, logo.getY() - actionButton.getHeight()));

		// The owner's badge sits in the card's top-right corner, and the visitor's sits just left
		// of the logo near the top.
		if (side == Side2.OWNER) {
			badgeImage.setPosition(getWidth() - badgeImage.getWidth() - ScreenLayout.padding, getHeight() - badgeImage.getHeight() - ScreenLayout.padding);
		} else {
			badgeImage.setPosition(logoX - ScreenLayout.padding - badgeImage.getWidth(), getHeight() - badgeImage.getHeight() - ScreenLayout.padding);
		}
	}

	@Override
	protected final void drawBackground(Batch batch, float parentAlpha) {
		super.drawBackground(batch, 0.3f);
	}

	public final void showMatch(MyMatch data) {
		setUserObject(data);
		Team team = (side == Side2.OWNER) ? data.getMatch().getOwner() : data.getMatch().getVisitor();
		TextureRegion r = ImageService.fetchImage(team.getImgLink(), logoCallback);
		if (r == ImageService.getLoadingRegion()) {
			matchId = data.getId();
		} else {
			matchId = -1;
		}
		setLogo(r);

		teamName.setText(team.getName());
		pointsLabel.setText("+ " + UiUtils.toFraction(((side == Side2.OWNER) ? data.getMatch().getOwnerRate() : data.getMatch().getVisitorRate())
				.floatValue()));

		// A new background drawable is created on every call.
		background = new NinePatchDrawable(ScreenAssets.backgroundPatch);

		// The user's team is on this side, so the status, prize and button are shown and the
		// result label is hidden.
		if (data.getMyTeamID().equals(team.getId())) {
			statusLabel.setVisible(true);
			badgeImage.setVisible(false);
			prizeLabel.setVisible(true);
			actionButton.setVisible(true);
			resultLabel.setVisible(false);
			// The status starts as the ticket count. When canGetWin is set it also shows the badge
			// and adds a string. Otherwise, at match status 1, it adds a string only when no win
			// team id is above 0 or the user's team won.
			statusLabel.setText(data.getMyTickets() + " " + Strings.get(1007));
			if (data.getCanGetWin()) {
				badgeImage.setVisible(true);
				statusLabel.setText(statusLabel.getText() + " " + Strings.get(286));
			} else if (data.getMatch().getMatchStatus().intValue() == 1) {
				if (data.getMatch().getWinTeamID().intValue() <= 0 || data.getMatch().getWinTeamID().equals(data.getMyTeamID())) {
					statusLabel.setText(statusLabel.getText() + " " + Strings.get(1011));
				}
			}

			// The prize is winMoney when this team is the win team, otherwise totalBetMoney.
			prizeLabel.setText(String.valueOf(data.getMatch().getWinTeamID().equals(team.getId()) ? data.getWinMoney() : data.getTotalBetMoney()));
			// The button gets the blue style for a status other than 1, gray for a win team id of
			// 0, and otherwise green or red by whether this team won.
			if (data.getMatch().getMatchStatus().intValue() != 1) {
				setButtonStyle(3);
				actionButton.setText(Strings.get(1008));
			} else if (data.getMatch().getWinTeamID().intValue() == 0) {
				setButtonStyle(2);
				actionButton.setText(Strings.get(1010));
			} else {
				setButtonStyle(data.getMatch().getWinTeamID().equals(team.getId()) ? 0 : 1);
				actionButton.setText(data.getMatch().getWinTeamID().equals(team.getId()) ? Strings.get(396) : Strings.get(544));
			}

		} else {
			// The user bet on the other side, so only the result label can show, and only at match
			// status 1. It uses the same texts as the button for a draw id of 0, a win or a loss.
			badgeImage.setVisible(false);
			statusLabel.setVisible(false);
			prizeLabel.setVisible(false);
			actionButton.setVisible(false);
			if (data.getMatch().getMatchStatus().intValue() != 1) {
				resultLabel.setVisible(false);
			} else {
				resultLabel.setVisible(true);
				resultLabel.setText((data.getMatch().getWinTeamID().intValue() == 0) ? Strings.get(1010) : data.getMatch().getWinTeamID()
						.equals(team.getId()) ? Strings.get(396) : Strings.get(544));
			}
		}

		// Runs last so the layout uses the visibility and texts just set.
		relayout();
	}

}
