/*
 * Draws one row of the player's own-match list with the same parts as the open-match row: two team
 * cards, a countdown, the score, the kickoff time and a ticket bar. bindMatch reads the match
 * through MyMatch.getMatch, fills the texts and has both cards relayout. It then sizes and places
 * every child from a static panel width set by setPanelWidth. draw recomputes the countdown each
 * frame and repacks and recentres the timer every time.
 */
package vn.quaratra.cuocchaua.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.TimeUtils;

import iwin.vn.json.message.cuocchaua.MyMatch;

import java.text.SimpleDateFormat;

import vn.me.ui.widget.AbstractScreen;
import vn.quaratra.screens.ScreenAssets;
import vn.quaratra.screens.ScreenLayout;
import vn.quaratra.screens.Strings;
import vn.quaratra.screens.UiUtils;
import vn.quaratra.screens.WidgetFactory;
import vn.quaratra.screens.ui.ClippedGroup;

public final class MyMatchView
extends ClippedGroup {
    private MyMatchCard ownerView;
    private MyMatchCard visitorView;
    /**
     * Added as a child but hidden, so it is not drawn. It still sets the middle column's geometry,
     * which the layout relies on.
     */
    private Image background4;
    private ImageTextButton timerButton;
    private Label scoreLabel;
    private Label timeLabel;
    private ImageTextButton ownerOddsButton;
    private ImageTextButton visitorOddsButton;
    /**
     * Millis at the last bind, from which draw counts down downTime.
     */
    private long bindTime;
    ActorGestureListener tapListener;
    /**
     * Shared by every row and separate from MatchView's panel width. It must be set before
     * binding, or every width comes out zero.
     */
    private static int panelWidth;

    public MyMatchView() {
        this.tapListener = new MyMatchTapListener(this);
        this.ownerView = new MyMatchCard(MyMatchCard.Side2.OWNER);
        this.ownerView.addListener(this.tapListener);
        this.visitorView = new MyMatchCard(MyMatchCard.Side2.VISITOR);
        this.visitorView.addListener(this.tapListener);
        this.background4 = new Image(ScreenAssets.mainBgDrawable);
        this.background4.setVisible(false);
        ImageTextButton.ImageTextButtonStyle imageTextButtonStyle = new ImageTextButton.ImageTextButtonStyle();
        imageTextButtonStyle.font = ScreenAssets.defaultFont;
        imageTextButtonStyle.imageUp = ScreenAssets.buttonIcon;
        imageTextButtonStyle.up = ScreenAssets.buttonUp;
        this.timerButton = new ImageTextButton("0", imageTextButtonStyle);
        this.timerButton.setTouchable(Touchable.disabled);
        this.scoreLabel = WidgetFactory.createCenteredLabel((Drawable)null, ScreenAssets.titleFont, Color.WHITE, "0 - 0");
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
        this.addActor(this.ownerView);
        this.addActor(this.visitorView);
        // Added after the cards, so it would draw above them if made visible.
        this.addActor(this.background4);
        this.addActor(this.timerButton);
        this.addActor(this.scoreLabel);
        this.addActor(this.timeLabel);
        this.addActor(this.ownerOddsButton);
        this.addActor(this.visitorOddsButton);
    }

    public static void setPanelWidth(int width) {
        MyMatchView.panelWidth = width;
    }

    public final void bindMatch(MyMatch myMatch) {
        this.setUserObject(myMatch);
        if (myMatch != null) {
            this.ownerView.showMatch(myMatch);
            this.visitorView.showMatch(myMatch);
            this.bindTime = TimeUtils.millis();
            // The score stays 0 - 0 while downTime is above zero.
            if (myMatch.getMatch().getDownTime() > 0) {
                this.scoreLabel.setText("0 - 0");
            } else {
                this.scoreLabel.setText(myMatch.getMatch().getOwnerGoals() + " - " + myMatch.getMatch().getVisitorGoals());
            }
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
            // The formatter used is hour:minute day/month in the default time zone, since no zone
            // is set on it.
            simpleDateFormat = new SimpleDateFormat("HH:mm d/M");
            this.timeLabel.setText(simpleDateFormat.format(myMatch.getMatch().getTime()));
            // Both bar labels use string id 1004 whatever the count.
            this.ownerOddsButton.setText(UiUtils.formatNumber(myMatch.getMatch().getOwnerTickets()) + " " + Strings.get(1004));
            this.visitorOddsButton.setText(UiUtils.formatNumber(myMatch.getMatch().getVisitorTickets()) + " " + Strings.get(1004));
            // For example, 10 owner and 30 visitor tickets give 0.25.
            float ratio = (float)myMatch.getMatch().getOwnerTickets() / (float)(myMatch.getMatch().getOwnerTickets() + myMatch.getMatch().getVisitorTickets());
            // The split works as in the open-match row: the smaller side gets at least its
            // preferred width and the other side the rest of panelWidth. For example, with width
            // 600, ratio 0.25 and a preferred width under 150, the owner bar gets 150 and the
            // visitor bar 450.
            if (ratio < 0.5f) {
                this.ownerOddsButton.setWidth(Math.max((float)MyMatchView.panelWidth * ratio, this.ownerOddsButton.getPrefWidth()));
                this.visitorOddsButton.setWidth((float)MyMatchView.panelWidth - this.ownerOddsButton.getWidth());
            } else {
                this.visitorOddsButton.setWidth(Math.max((float)MyMatchView.panelWidth * (1.0f - ratio), this.visitorOddsButton.getPrefWidth()));
                this.ownerOddsButton.setWidth((float)MyMatchView.panelWidth - this.visitorOddsButton.getWidth());
            }
        }
        // Cards relayout first, because their heights are read just below for the row size.
        this.ownerView.relayout();
        this.visitorView.relayout();
        int padding = ScreenLayout.padding;
        // This uses a full padding where the open-match row uses half. For example, cards 120,
        // padding 10 and bar 30 give 160.
        this.setSize(MyMatchView.panelWidth, Math.max(this.ownerView.getHeight(), this.visitorView.getHeight()) + padding + this.ownerOddsButton.getHeight());
        this.background4.setSize(MyMatchView.panelWidth / 3 - padding * 3, Math.max(this.ownerView.getHeight(), this.visitorView.getHeight()) + padding);
        this.timeLabel.pack();
        this.scoreLabel.pack();
        this.timerButton.pack();
        // The middle column is placed before the cards, because they are centred vertically on it.
        this.background4.setPosition((float)(MyMatchView.panelWidth / 3) + (float)padding * 1.5f, this.getHeight() - this.background4.getHeight());
        this.ownerView.setPosition(padding / 2, this.background4.getY() + (this.background4.getHeight() - this.ownerView.getHeight()) / 2.0f);
        this.visitorView.setPosition(MyMatchView.panelWidth - padding / 2 - this.visitorView.getWidth(), this.background4.getY() + (this.background4.getHeight() - this.visitorView.getHeight()) / 2.0f);
        int viewportHeight = AbstractScreen.VIEWPORT_HEIGHT;
        this.timerButton.setWidth(this.timerButton.getWidth() * 1.0f);
        // Centred by preferred width rather than by current width.
        this.timerButton.setPosition(((float)MyMatchView.panelWidth - this.timerButton.getPrefWidth()) / 2.0f, this.getHeight() - (float)(padding / 2) - this.timerButton.getHeight());
        this.timeLabel.setPosition(((float)MyMatchView.panelWidth - this.timeLabel.getWidth()) / 2.0f, this.background4.getY() + (float)(padding / 2));
        // The score is centred in the column, then lowered by a fixed 7 units.
        this.scoreLabel.setPosition(((float)MyMatchView.panelWidth - this.scoreLabel.getWidth()) / 2.0f, this.background4.getY() + (this.background4.getHeight() - this.scoreLabel.getHeight()) / 2.0f - 7.0f);
        // The bars overlap the bottom of the column by half a padding.
        this.ownerOddsButton.setPosition(0.0f, this.background4.getY() - this.ownerOddsButton.getHeight() + (float)(padding / 2));
        this.visitorOddsButton.setPosition(this.ownerOddsButton.getX() + this.ownerOddsButton.getWidth(), this.ownerOddsButton.getY());
    }

    @Override
    public final void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        if (this.getUserObject() != null) {
            // For example, a downTime of 60000 bound 15000 ms earlier leaves 45000.
            long remaining = ((MyMatch)this.getUserObject()).getMatch().getDownTime() - TimeUtils.millis() + this.bindTime;
            // Both branches relayout, pack and recentre the timer each frame, so its position
            // follows the text width as it changes.
            if (remaining <= 0) {
                this.timerButton.setText(Strings.get(1005));
                this.timerButton.layout();
                this.timerButton.pack();
                this.timerButton.setPosition(((float)MyMatchView.panelWidth - this.timerButton.getPrefWidth()) / 2.0f, this.getHeight() - (float)(ScreenLayout.padding / 2) - this.timerButton.getHeight());
            } else {
                this.timerButton.setText(UiUtils.formatDuration(remaining));
                this.timerButton.layout();
                this.timerButton.pack();
                this.timerButton.setPosition(((float)MyMatchView.panelWidth - this.timerButton.getPrefWidth()) / 2.0f, this.getHeight() - (float)(ScreenLayout.padding / 2) - this.timerButton.getHeight());
            }
        }
    }
}
