/*
 * Draws one row of the match list: a tappable team card on each side, and between them a countdown
 * button, the score, the kickoff time and a bar split by the two sides' ticket counts. bindMatch
 * sets the texts, then sizes and positions every child from the static panel width. draw refreshes
 * the countdown each frame from the time elapsed since the last bind. Taps on the cards go to
 * BetTapListener, and the row itself carries a TouchBlocker.
 */
package vn.quaratra.cuocchaua.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.TimeUtils;

import iwin.vn.json.message.cuocchaua.Match;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

import vn.me.ui.widget.AbstractScreen;
import vn.quaratra.screens.ScreenAssets;
import vn.quaratra.screens.ScreenLayout;
import vn.quaratra.screens.Strings;
import vn.quaratra.screens.UiUtils;
import vn.quaratra.screens.WidgetFactory;
import vn.quaratra.screens.ui.ClippedGroup;

public final class MatchView
extends ClippedGroup {
    /**
     * Shared by every MatchView. It must be set through setPanelWidth before the first row is
     * built, because the constructor divides it by three for the card widths.
     */
    private static int panelWidth;
    /**
     * Package-visible so BetTapListener can tell the owner card from the visitor card by identity.
     */
    MatchCard ownerView;
    private MatchCard visitorView;
    /**
     * Never added as a child, so it is not drawn. Its size and position only serve as the layout
     * reference for the middle column.
     */
    private Image background3;
    private ImageTextButton timerButton;
    private Label scoreLabel;
    private Label timeLabel;
    private ImageTextButton ownerOddsButton;
    private ImageTextButton visitorOddsButton;
    /**
     * Wall-clock millis at the last bind. draw subtracts the time elapsed since then from the
     * match's downTime.
     */
    private long bindTime;
    ActorGestureListener gestureListener;
    private static final Button.ButtonStyle itemStyle = new Button.ButtonStyle(new NinePatchDrawable(ScreenAssets.itemPatch), new NinePatchDrawable(ScreenAssets.itemPressedPatch), new NinePatchDrawable(ScreenAssets.itemPressedPatch));

    public MatchView() {
        this.gestureListener = new BetTapListener(this);
        this.addListener(new TouchBlocker(this));
        this.ownerView = new MatchCard(MatchCard.Side2.OWNER);
        this.ownerView.addListener(this.gestureListener);
        this.visitorView = new MatchCard(MatchCard.Side2.VISITOR);
        this.visitorView.addListener(this.gestureListener);
        // Each card gets a third of the panel width, paired with the group's height at
        // construction time.
        this.ownerView.setCardSize(MatchView.panelWidth / 3, this.getHeight());
        this.visitorView.setCardSize(MatchView.panelWidth / 3, this.getHeight());
        this.background3 = new Image(ScreenAssets.mainBgDrawable);
        ImageTextButton.ImageTextButtonStyle imageTextButtonStyle = new ImageTextButton.ImageTextButtonStyle();
        imageTextButtonStyle.font = ScreenAssets.defaultFont;
        imageTextButtonStyle.imageUp = ScreenAssets.buttonIcon;
        imageTextButtonStyle.up = ScreenAssets.buttonUp;
        this.timerButton = new ImageTextButton("0", imageTextButtonStyle);
        // The timer and both odds bars are display-only, so touch is disabled on them.
        this.timerButton.setTouchable(Touchable.disabled);
        this.scoreLabel = WidgetFactory.createCenteredLabel((Drawable)null, ScreenAssets.defaultFont, Color.WHITE, "0 - 0");
        this.timeLabel = WidgetFactory.createCenteredLabel((Drawable)null, ScreenAssets.defaultFont, Color.WHITE, "00:00 1/1");
        imageTextButtonStyle = new ImageTextButton.ImageTextButtonStyle();
        imageTextButtonStyle.font = ScreenAssets.smallFont;
        imageTextButtonStyle.up = ScreenAssets.homeTeamBgDrawable;
        this.ownerOddsButton = new ImageTextButton("6", imageTextButtonStyle);
        this.ownerOddsButton.setTouchable(Touchable.disabled);
        this.ownerOddsButton.getLabel().setEllipsis(true);
        imageTextButtonStyle = new ImageTextButton.ImageTextButtonStyle();
        imageTextButtonStyle.font = ScreenAssets.smallFont;
        imageTextButtonStyle.up = ScreenAssets.awayTeamBgDrawable;
        this.visitorOddsButton = new ImageTextButton("6", imageTextButtonStyle);
        this.visitorOddsButton.setTouchable(Touchable.disabled);
        this.visitorOddsButton.getLabel().setEllipsis(true);
        // This mutates the fresh style created just above, so only the visitor bar's text turns
        // black.
        this.visitorOddsButton.getStyle().fontColor = Color.BLACK;
        this.addActor(this.ownerView);
        this.addActor(this.visitorView);
        this.addActor(this.timerButton);
        this.addActor(this.scoreLabel);
        this.addActor(this.timeLabel);
        this.addActor(this.ownerOddsButton);
        this.addActor(this.visitorOddsButton);
    }

    public static void setPanelWidth(int width) {
        MatchView.panelWidth = width;
    }

    public final void bindMatch(Match match) {
        this.setUserObject(match);
        if (match != null) {
            this.ownerView.showMatch(match);
            this.visitorView.showMatch(match);
            // downTime is treated as milliseconds remaining at bind time, because draw subtracts
            // elapsed millis from it.
            this.timerButton.setText(UiUtils.formatDuration(match.getDownTime()));
            this.bindTime = TimeUtils.millis();
            // While downTime is above zero the score is fixed at 0 - 0. The goals are shown only
            // once it reaches zero or less.
            if (match.getDownTime() > 0) {
                this.scoreLabel.setText("0 - 0");
            } else {
                this.scoreLabel.setText(match.getOwnerGoals() + " - " + match.getVisitorGoals());
            }
            // Formats the kickoff as hour:minute and day/month in the Asia/Saigon zone, for
            // example 19:30 5/6.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm d/M");
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("Asia/Saigon"));
            this.timeLabel.setText(simpleDateFormat.format(match.getTime()));
            // The suffix switches to a different string id when the count is above 1. Counts of 0
            // and 1 both use id 1007.
            String ticketLabel = Strings.get(1007);
            if (match.getOwnerTickets() > 1) {
                ticketLabel = Strings.get(1004);
            }
            this.ownerOddsButton.setText(UiUtils.formatNumber(match.getOwnerTickets()) + " " + ticketLabel);
            ticketLabel = Strings.get(1007);
            if (match.getVisitorTickets() > 1) {
                ticketLabel = Strings.get(1004);
            }
            this.visitorOddsButton.setText(UiUtils.formatNumber(match.getVisitorTickets()) + " " + ticketLabel);
            // This is the owner's share of all tickets, and both sides at zero give 0.5, which
            // avoids dividing by zero. For example, 30 owner and 10 visitor tickets give 0.75.
            float ratio = match.getOwnerTickets().equals(match.getVisitorTickets()) && match.getOwnerTickets() == 0 ? 0.5f : (float)match.getOwnerTickets() / (float)(match.getOwnerTickets() + match.getVisitorTickets());
            // The smaller side gets its proportional width, but never less than its text's
            // preferred width. The other side takes the remainder, so the two bars always fill
            // panelWidth. For example, with panelWidth 600 and ratio 0.25, the owner bar gets
            // max(150, preferred width) and the visitor bar gets 600 minus that.
            if (ratio < 0.5f) {
                this.ownerOddsButton.setWidth(Math.max((float)MatchView.panelWidth * ratio, this.ownerOddsButton.getPrefWidth()));
                this.visitorOddsButton.setWidth((float)MatchView.panelWidth - this.ownerOddsButton.getWidth());
            } else {
                this.visitorOddsButton.setWidth(Math.max((float)MatchView.panelWidth * (1.0f - ratio), this.visitorOddsButton.getPrefWidth()));
                this.ownerOddsButton.setWidth((float)MatchView.panelWidth - this.visitorOddsButton.getWidth());
            }
        }
        // Layout still runs when match is null, keeping the previous texts and bar widths.
        int padding = ScreenLayout.padding;
        // Row height is the taller card, plus half a padding, plus the bar height. For example,
        // cards 120, padding 10 and bar 30 give 120 + 5 + 30 = 155.
        this.setSize(MatchView.panelWidth, Math.max(this.ownerView.getHeight(), this.visitorView.getHeight()) + padding / 2 + this.ownerOddsButton.getHeight());
        // The middle column is a third of the width minus three paddings, and exactly as tall as
        // the card area, so the bars sit directly below it.
        this.background3.setSize(MatchView.panelWidth / 3 - padding * 3, Math.max(this.ownerView.getHeight(), this.visitorView.getHeight()) + padding / 2);
        this.timeLabel.pack();
        this.scoreLabel.pack();
        this.timerButton.pack();
        // Cards are top-aligned with the middle column and inset half a padding from their outer
        // edges.
        this.ownerView.setPosition(padding / 2, this.getHeight() - this.background3.getHeight());
        this.visitorView.setPosition(MatchView.panelWidth - padding / 2 - this.visitorView.getWidth(), this.getHeight() - this.background3.getHeight());
        int viewportHeight = AbstractScreen.VIEWPORT_HEIGHT;
        this.timerButton.setWidth(this.timerButton.getWidth() * 1.0f);
        // The timer is shrunk to 80% of its packed height, then centred horizontally half a
        // padding below the row's top.
        this.timerButton.setHeight(this.timerButton.getHeight() * 0.8f);
        this.timerButton.setPosition(((float)MatchView.panelWidth - this.timerButton.getWidth()) / 2.0f, this.getHeight() - this.timerButton.getHeight() - (float)(ScreenLayout.padding / 2));
        // The middle column starts at a third of the width plus 1.5 paddings. With width 600 and
        // padding 10 it spans x 215 to 385, centred on 300.
        this.background3.setPosition((float)(MatchView.panelWidth / 3) + (float)padding * 1.5f, this.getHeight() - this.background3.getHeight());
        // The time label sits at the bottom of the middle column. The score is centred in the
        // column's height minus half a padding, measured up from the column's base.
        this.timeLabel.setPosition(((float)MatchView.panelWidth - this.timeLabel.getWidth()) / 2.0f, this.background3.getY() + (float)(padding / 2));
        this.scoreLabel.setPosition(((float)MatchView.panelWidth - this.scoreLabel.getWidth()) / 2.0f, this.background3.getY() + (this.background3.getHeight() - this.scoreLabel.getHeight() - (float)(padding / 2)) / 2.0f);
        // The bars sit directly under the middle column, with the owner bar from x 0 and the
        // visitor bar right after it.
        this.ownerOddsButton.setPosition(0.0f, this.background3.getY() - this.ownerOddsButton.getHeight());
        this.visitorOddsButton.setPosition(this.ownerOddsButton.getX() + this.ownerOddsButton.getWidth(), this.ownerOddsButton.getY());
    }

    @Override
    public final void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        if (this.getUserObject() != null) {
            // For example, a downTime of 60000 bound 15000 ms ago leaves 45000.
            long remaining = ((Match)this.getUserObject()).getDownTime() - TimeUtils.millis() + this.bindTime;
            // At zero or below, the text becomes string id 1005 and the button is repacked to fit
            // it. The positive branch keeps the size and position set at bind.
            if (remaining <= 0) {
                this.timerButton.setText(Strings.get(1005));
                this.timerButton.pack();
            } else {
                this.timerButton.setText(UiUtils.formatDuration(remaining));
            }
        }
    }

}
