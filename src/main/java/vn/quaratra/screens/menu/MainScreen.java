/*
 * Builds and runs the main menu with libGDX scene2d. The constructor creates the banners, the
 * top-right buttons, a hidden tab strip, the bottom bar, the game carousel and the avatar panel,
 * in an order where each later widget is placed relative to earlier ones. Server data comes in
 * through the public setters, which update widgets in place. setGameList fills the shared
 * per-category byte lists, and refreshGameCards then rebuilds the carousel from pooled GameSlot
 * actors. Every button reports to actionPerformed, which dispatches on the source's identity and
 * sends most actions through confirmThen. show and onPrepare re-apply the login-dependent
 * visibility each time the screen is displayed.
 */
package vn.quaratra.screens.menu;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pools;

import java.util.UUID;

import iwin.vn.json.message.avatar.Avatar;
import iwin.vn.json.message.avatar.AvatarCat;
import iwin.vn.json.message.avatar.BuyingAvatar;
import iwin.vn.json.message.game.GameList;
import iwin.vn.json.message.payment.Payment;

import parse.common.ParseServices;
import vn.quaratra.device.DeviceLocator;
import vn.quaratra.effects.CardAnimations;
import vn.quaratra.models.AccountType;
import vn.quaratra.models.Player;
import vn.quaratra.network.GlobalService;
import vn.quaratra.screens.BaseScreen;
import vn.quaratra.screens.ScreenAssets;
import vn.quaratra.screens.ScreenLayout;
import vn.quaratra.screens.Strings;
import vn.quaratra.screens.UiUtils;
import vn.quaratra.screens.WidgetFactory;
import vn.quaratra.screens.avatar.AvatarPanel;
import vn.quaratra.screens.avatar.AvatarPopup;
import vn.quaratra.screens.dialog.DialogUtils;
import vn.quaratra.screens.payment.ShopScreen;
import vn.quaratra.screens.ui.AvatarActor;
import vn.quaratra.screens.ui.BadgeActor;
import vn.quaratra.screens.ui.ClippedGroup;
import vn.quaratra.screens.ui.FloatingText;
import vn.quaratra.screens.ui.LabelledImageButton;
import vn.quaratra.screens.ui.PagedCarousel;
import vn.quaratra.screens.ui.ScrollingMessage;
import vn.quaratra.screens.ui.ToggleButton;
import vn.quaratra.services.ImageService;
import vn.quaratra.services.MusicManager;
import vn.quaratra.services.ReviewService;
import vn.me.ui.platform.Platform;
import vn.me.ui.widget.ActionCallback;
import vn.me.ui.widget.Language;
import vn.me.util.date.StringUtils;
import vn.lanbevan.iwin.GameController;
import vn.lanbevan.iwin.IWinGame;
import vn.lanbevan.iwin.SlideDirection;

/**
 * Main menu.
 */
public final class MainScreen extends BaseScreen {

    //==================================================================================================================
    // CONSTANTS
    static final int CARDS_TAB = 1;
    /**
     * Static and shared by every instance. setGameList writes indices 0 to 3 in the order popular,
     * card, chess, other, and refreshGameCards reads one of them. Each constructor call appends
     * four more empty lists.
     */
    private static final Array<Array<Byte>> gameLists = new Array<Array<Byte>>();
    private static final Color grayColor = Color.valueOf("bfbfbf");
    /**
     * Static pool of GameSlot actors that refreshGameCards reuses by position. It grows to the
     * largest number of accepted game ids ever shown and is never trimmed, so the same actor
     * instances are handed to the carousel again on each refresh.
     */
    private static final Array<Actor> pooledActors = new Array<Actor>();
    //==================================================================================================================

    // STATE
    LabelledImageButton[] tabButtons;
    /**
     * Created in the constructor but added to the content group only when
     * setAvatarPanelVisible(true) runs.
     */
    AvatarPanel avatarPanel;
    //==================================================================================================================

    // INSTANCE
    private final ActionCallback popularListener = new ToggleButtonsListener(this);
    /**
     * Shared by every GameSlot that refreshGameCards puts in the carousel.
     */
    private final ActionCallback cardListener = new GameSelectListener(this);

    //==================================================================================================================
    // ACTORS
    private int currentTab;
    /**
     * Holds the last value passed to setPayment.
     */
    private Payment payment;
    /**
     * Kept so that onLanguageChanged can rebuild the online label in the new language without a
     * new server value.
     */
    private int onlineUserCount = 0;
    private Image bottomBanner;
    private Image topBanner;
    private BadgeActor exitButton;
    private BadgeActor accountButton;
    private BadgeActor rankButton;
    private BadgeActor nameButton;
    private BadgeActor avatarButton;
    private Image avatarBadge;
    private Label onlineLabel;
    private Group tabGroup;
    private ClippedGroup bottomBar4;
    private AvatarActor userInfo;
    private Image bottomBarLine;
    private BadgeActor depositButton;
    private BadgeActor cardButton;
    private BadgeActor shopButton;
    private BadgeActor giftButton;
    private Image spinImage;
    private ToggleButton dailyButton;
    private Label nameLabel;
    private Label balanceLabel;
    private Label titleLabel6;
    private TextButton playButton;
    private PagedCarousel gameListPanel;
    private AvatarPopup popupLayer;

    /**
     * Construction order matters, because positions are chained. The rank button is placed from
     * the exit button, the account and avatar buttons from the rank button, the tab group from the
     * avatar button, and the carousel from the bottom bar and the account button. Reordering these
     * blocks would place widgets from zero-valued coordinates.
     */
    public MainScreen(IWinGame iwinGame) {
        super(iwinGame);

        // These four lists are the category slots that setGameList and refreshGameCards index as 0
        // to 3.
        for (int i1 = 0; i1 < 4; i1++) {
            gameLists.add(new Array<Byte>());
        }

        final int padding = ScreenLayout.padding;

        // Background
        bottomBanner = new Image(ScreenAssets.bottomBannerRegion);
        topBanner = new Image(ScreenAssets.topBannerRegion);
        addToContent(bottomBanner);
        addToContent(topBanner);

        // The scale makes the banner exactly as wide as the screen, and the x then centres the
        // scaled width. For example, an 800 wide screen with a 400 wide region gives scale 2,
        // scaled width 800, and x = 400 - 400 = 0.
        bottomBanner.setScale(getWidth() / bottomBanner.getWidth());
        bottomBanner.setPosition((getWidth() / 2) - (bottomBanner.getWidth() * bottomBanner.getScaleX()) / 2, ScreenLayout.scaleByType(75, ScreenLayout.ScaleType.ScaleTypeWidth));

        topBanner.setScale(getWidth() / topBanner.getWidth());
        // The scale is uniform, so scaleX also gives the scaled height, and the banner's top edge
        // lands on the screen's top edge.
        topBanner.setPosition((getWidth() / 2) - (topBanner.getWidth() * topBanner.getScaleX()) / 2, (getHeight() - topBanner.getHeight() * topBanner.getScaleX()));

        // Exit button
        LabelledImageButton.LabelButtonStyle style6 = new LabelledImageButton.LabelButtonStyle();
        style6.up = ScreenAssets.buttonUp;
        style6.font = ScreenAssets.mediumFont;
        style6.fontColor = Color.WHITE;
        style6.imageUp = ScreenAssets.exitIcon;
        exitButton = new BadgeActor(style6);
        exitButton.listener = this;
        exitButton.setLabelText("");
        exitButton.refresh();

        // The exit button is added only when the OS is not iOS. It is still positioned below,
        // because the rank, account and avatar buttons take their coordinates from it.
        if (!"iOS".equals(DeviceLocator.getDevice().getOs())) {
            addToContent(exitButton);
        }
        exitButton.setPosition(getWidth() - padding - exitButton.getWidth(), getHeight() - padding
                - exitButton.getHeight());

        // Account button
        LabelledImageButton.LabelButtonStyle style2 = new LabelledImageButton.LabelButtonStyle();
        style2.up = ScreenAssets.buttonUp;
        style2.font = ScreenAssets.mediumFont;
        style2.fontColor = Color.WHITE;
        style2.imageUp = ScreenAssets.avatarMainIcon;
        accountButton = new BadgeActor(style2);

        accountButton.listener = this;
        accountButton.setLabelText("");
        accountButton.refresh();

        // Same formula as rankButton below, vertically centred on the exit button; once rankButton
        // is placed it moves left of it.
        accountButton.setPosition(exitButton.getX() - padding * 2 - accountButton.getWidth(), exitButton.getY()
                + exitButton.getHeight() / 2f - accountButton.getHeight() / 2f);

        // Rank button
        LabelledImageButton.LabelButtonStyle style3 = new LabelledImageButton.LabelButtonStyle();
        style3.up = ScreenAssets.buttonUp;
        style3.font = ScreenAssets.mediumFont;
        style3.fontColor = Color.WHITE;
        style3.imageUp = ScreenAssets.rankingIcon;
        rankButton = new BadgeActor(style3);

        rankButton.listener = this;
        rankButton.setLabelText("");
        rankButton.refresh();
        // The button sits two paddings left of the exit button and is vertically centred on it.
        rankButton.setPosition(exitButton.getX() - padding * 2 - rankButton.getWidth(), exitButton.getY()
                + exitButton.getHeight() / 2f - rankButton.getHeight() / 2f);
        addToContent(rankButton);
        // The account button keeps the y computed above and shifts left so that it ends two
        // paddings before the rank button.
        accountButton.setX(rankButton.getX() - padding * 2 - accountButton.getWidth());
        addToContent(accountButton);

        // Name button
        LabelledImageButton.LabelButtonStyle style4 = new LabelledImageButton.LabelButtonStyle();
        style4.up = ScreenAssets.nameUp;
        style4.font = ScreenAssets.mediumFont;
        style4.fontColor = Color.WHITE;
        style4.imageUp = ScreenAssets.nameIcon;
        nameButton = new BadgeActor(style4);

        nameButton.listener = this;
        nameButton.setLabelText("Kim Ngân");
        nameButton.refresh();
        nameButton.setPosition(getWidth() - padding - nameButton.getWidth(), getHeight() - padding
                - nameButton.getHeight());

        // Avatar button
        LabelledImageButton.LabelButtonStyle style5 = new LabelledImageButton.LabelButtonStyle();
        style5.up = ScreenAssets.buttonUp;
        style5.font = ScreenAssets.mediumFont;
        style5.fontColor = Color.WHITE;
        style5.imageUp = ScreenAssets.avatarIcon;
        avatarButton = new BadgeActor(style5);

        avatarButton.listener = this;
        avatarButton.setLabelText("");
        avatarButton.refresh();
        // This uses the same formula as the account button, measured from the rank button, so it
        // lands in the account button's slot. The button stays hidden, but layoutTabs uses its
        // position.
        avatarButton.setPosition(rankButton.getX() - padding * 2 - avatarButton.getWidth(), rankButton.getY()
                + rankButton.getHeight() / 2f - avatarButton.getHeight() / 2f);
        avatarButton.listener = this;
        addToContent(avatarButton);
        avatarButton.setVisible(false);

        avatarBadge = new Image(ScreenAssets.badgeRegion);
        avatarBadge.setVisible(false);
        // The blink runs continuously, but it is seen only when setAvatarBadge receives a count
        // above zero.
        avatarBadge.addAction(CardAnimations.blinkForever());
        // The badge is placed at the button's top-right corner and sticks out by one sixth of its
        // own size. For example, a 60 wide button with a 12 wide badge gives x = 60 - 10 = 50, so
        // the badge reaches 62.
        avatarBadge.setPosition(avatarButton.getWidth() - avatarBadge.getWidth() * 5 / 6f,
                avatarButton.getHeight() - avatarBadge.getHeight() * 5 / 6f);
        avatarButton.addActor(avatarBadge);

        onlineLabel = WidgetFactory.createLabelWithDefaultColor(ScreenAssets.defaultFont, "Có 1.311.237 người đang online", 8);
        onlineLabel.setEllipsis(true);
        onlineLabel.setTouchable(Touchable.disabled);
        addToContent(onlineLabel);
        // The label stays hidden until setOnlineUserCount supplies a real count.
        onlineLabel.setVisible(false);
        // The y is the account button's vertical centre minus the label height, so the label's top
        // edge lines up with that centre line.
        onlineLabel.setPosition(ScreenLayout.scaleByMinDimension(15),
                accountButton.getY() + accountButton.getHeight() / 2 - onlineLabel.getHeight());

        tabGroup = new Group();
        addToContent(tabGroup);

        // There is a single tab. Its button is created with an empty label, and onLanguageChanged
        // is where the label text is applied.
        String[] tabNames = new String[1];
        tabNames[0] = Strings.get(1036);

        tabButtons = new LabelledImageButton[tabNames.length];
        for (int i1 = 0; i1 < tabButtons.length; i1++) {
            LabelledImageButton.LabelButtonStyle style = new LabelledImageButton.LabelButtonStyle();
            style.up = ScreenAssets.buttonUp;
            style.font = ScreenAssets.mediumFont;
            style.fontColor = Color.WHITE;
            style.imageUp = ScreenAssets.tabIcon;
            BadgeActor actor = new BadgeActor(style);

            actor.listener = popularListener;
            actor.setLabelText("");
            actor.refresh();

            tabButtons[i1] = actor;

            tabGroup.addActor(tabButtons[i1]);
            // The whole tab group is hidden, not just this button.
            tabGroup.setVisible(false);
        }

        // This call must come after the avatar button is positioned, because the tab group is
        // placed relative to it.
        layoutTabs();

        bottomBar4 = new ClippedGroup();
        bottomBar4.background = ScreenAssets.bottomPanelDrawable;
        addToContent(bottomBar4);

        userInfo = new AvatarActor(null);
        userInfo.setSize(ScreenAssets.avatarFrameDrawable.getRegion().getRegionWidth(), ScreenAssets.avatarFrameDrawable
                .getRegion().getRegionHeight());
        userInfo.clickListener = this;
        // Viewports at least 640 tall get an inset of 5, and smaller ones get 3.
        userInfo.setInset((float) (VIEWPORT_HEIGHT >= 640 ? 5 : 3));
        userInfo.setRegion(ImageService.getDefaultRegion());

        bottomBarLine = new Image(ScreenAssets.lineNewDrawable);
        bottomBar4.addActor(bottomBarLine);

        float labelSpacing;
        {
            BitmapFont medium = ScreenAssets.mediumFont;

            // The label spacing comes from the medium font's metrics. The 240-high viewport uses
            // line height minus cap height, and the others use the ascent. Each bar style then
            // uses five halves of this value.
            if(VIEWPORT_HEIGHT == 240)
                labelSpacing = -(medium.getLineHeight() - medium.getCapHeight());
            else
                labelSpacing = -(medium.getAscent());

            LabelledImageButton.LabelButtonStyle barStyle = new LabelledImageButton.LabelButtonStyle();
            barStyle.spacing = labelSpacing * 5f / 2;
            barStyle.up = ScreenAssets.labelUp;
            barStyle.font = medium;
            barStyle.fontColor = Color.WHITE;
            barStyle.imageUp = ScreenAssets.napwinButtonDrawable;
            depositButton = new BadgeActor(barStyle);
            depositButton.listener = this;

            depositButton.setLabelText(Strings.get(125));
            depositButton.refresh();
            bottomBar4.addActor(depositButton);

            barStyle = new LabelledImageButton.LabelButtonStyle();
            barStyle.spacing = labelSpacing * 5f / 2;
            barStyle.up = ScreenAssets.labelUp;
            barStyle.font = medium;
            barStyle.fontColor = Color.WHITE;
            barStyle.imageUp = ScreenAssets.itemCardDrawable;
            cardButton = new BadgeActor(barStyle);
            cardButton.listener = this;
            cardButton.setLabelText(Strings.get(1125));
            cardButton.refresh();

            // The card button is added to the bar only when no review is in progress. It is still
            // laid out, and it is still a possible action source.
            if (!ReviewService.getInstance().isReviewing()) {
                bottomBar4.addActor(cardButton);
            }
            barStyle = new LabelledImageButton.LabelButtonStyle();
            barStyle.spacing = labelSpacing * 5f / 2;
            barStyle.up = ScreenAssets.labelUp;
            barStyle.font = medium;
            barStyle.fontColor = Color.WHITE;
            barStyle.imageUp = ScreenAssets.shopAvatarIcon;
            shopButton = new BadgeActor(barStyle);

            shopButton.listener = this;

            shopButton.setLabelText(Strings.get(270));
            shopButton.refresh();
            bottomBar4.addActor(shopButton);

            barStyle = new LabelledImageButton.LabelButtonStyle();
            barStyle.spacing = labelSpacing * 5f / 2;
            barStyle.up = ScreenAssets.labelUp;
            barStyle.font = medium;
            barStyle.fontColor = Color.WHITE;
            barStyle.imageUp = ScreenAssets.giftIcon;
            giftButton = new BadgeActor(barStyle);

            giftButton.listener = this;

            giftButton.setLabelText(Strings.get(246));
            giftButton.refresh();
            bottomBar4.addActor(giftButton);
        }

        spinImage = new Image(ScreenAssets.spinRegion);
        spinImage.setVisible(false);
        spinImage.setOrigin(Align.center);
        // The rotation runs at 10 degrees every 0.08 seconds, which is 125 degrees per second,
        // clockwise because the angle is negative. Alongside it, a 4.88 second cycle waits 2.88
        // seconds, fades out over 1 second, then fades back in over 1 second.
        spinImage.addAction(Actions.forever(Actions.rotateBy(-10f, .08f)));
        spinImage.addAction(Actions.forever(Actions.sequence(Actions.delay(2.88f),
                Actions.alpha(0f, 1), Actions.alpha(1, 1))));

        bottomBar4.addActor(spinImage);

        dailyButton = UiUtils.createSplashPanel();
        dailyButton.listener = this;

        // The daily button is left out only when a review is in progress and the OS is Android.
        if(!ReviewService.getInstance().isReviewing() || !DeviceLocator.getDevice().getOs().equals("Android"))
            bottomBar4.addActor(dailyButton);

        nameLabel = WidgetFactory.createLabelWithDefaultColor(ScreenAssets.defaultFont, "name", 8);
        nameLabel.setEllipsis(true);
        nameLabel.setTouchable(Touchable.disabled);
        bottomBar4.addActor(nameLabel);

        balanceLabel = WidgetFactory.createLabel(ScreenAssets.defaultFont, ScreenLayout.colorHighlight, "1.000.000", 8);
        balanceLabel.setTouchable(Touchable.disabled);
        bottomBar4.addActor(balanceLabel);

        // Spaces become line breaks, so each word of the title sits on its own line, in upper
        // case. layoutBottomBar later centres the title over userInfo.
        titleLabel6 = WidgetFactory.createCenteredLabel((Drawable) null, VIEWPORT_HEIGHT == 240 ? ScreenAssets.defaultFont : ScreenAssets.defaultBoldFont,
                Color.BLACK, Strings.get(1056).replaceAll(" ", "\n").toUpperCase());
        titleLabel6.setTouchable(Touchable.disabled);
        bottomBar4.addActor(userInfo);
        bottomBar4.addActor(titleLabel6);

        playButton = WidgetFactory.createTextButtonWithStyle(ScreenAssets.playUp, ScreenAssets.defaultBoldFont, Color.WHITE,
                Strings.get(192), this, true);
        bottomBar4.addActor(playButton);

        // This must run after every bar child exists, because it reads their sizes and positions.
        layoutBottomBar();

        gameListPanel = new PagedCarousel();
        gameListPanel.setDots(ScreenAssets.mainWhiteDotIcon, ScreenAssets.mainBlackDotIcon);

        // The carousel size depends on userInfo's stage position and on the account button's y, so
        // it must follow layoutBottomBar.
        layoutGameList();
        addToContent(gameListPanel);

        avatarPanel = new AvatarPanel();
        // The panel's top edge lines up with the bottom bar's top, and the same y is used as its
        // slide offset.
        avatarPanel.setY(bottomBar4.getTop() - avatarPanel.getHeight());
        avatarPanel.setSlideOffsetY(bottomBar4.getTop() - avatarPanel.getHeight());
        // The preview popup takes the panel's size.
        popupLayer = new AvatarPopup(avatarPanel.getPanelSize().x, avatarPanel.getPanelSize().y);

        // This first build runs on lists that are still empty. setGameList rebuilds the carousel
        // once the server list arrives.
        refreshGameCards();

        // If either asset set is not loaded yet, loading is requested now with no callback.
        if (!ScreenAssets.otherScreenLoaded)
            iwinGame.loadingScreen.requestOtherScreen(null);

        if (!ScreenAssets.assetsLoaded) {
            iwinGame.loadingScreen.requestGameScreen(null);
        }
    }

    /**
     * Wraps the action in a CloseDialogListener. If the other-screen assets are missing, a loading
     * dialog is shown and the wrapper runs as the loader's callback. Otherwise the wrapper runs at
     * once with a null source. Either way the action runs only after those assets are loaded.
     */
    private void confirmThen(ActionCallback listener) {
        final ActionCallback confirmCallback = new CloseDialogListener(this, listener);
        if (!ScreenAssets.otherScreenLoaded) {
            DialogUtils.showLoading();
            ((IWinGame) game).loadingScreen.requestOtherScreen(confirmCallback);
        } else
            confirmCallback.actionPerformed(null);
    }

    /**
     * Lay out the bottom bar so it has correct height, and its children have correct positions.
     */
    private void layoutBottomBar() {
        // Integer division applies here; for example, a padding of 10 gives an edge of 6. The
        // value spaces the name label from userInfo.
        final int edge = ScreenLayout.padding * 3 / 5;
        // This value is derived from the drawable's top and bottom heights, with floors of 9 times
        // the scale and 6. The bar's actual height is set further down from the scaled drawable
        // instead.
        final float bottomBarHeight = Math.max(Math.max(Math.max(bottomBar4.background.getTopHeight(),
                bottomBar4.background.getBottomHeight()), 9f * ScreenLayout.scale), 6f);
        final float iconWidth = giftButton.getStyle().up.getMinWidth();

        // The gap depends on the aspect ratio. For a 60 wide icon, 16:9 (about 1.78) gives 36, 4:3
        // (about 1.33) gives 15, and exactly 3:2 gives 20.
        int gap = Math.round(iconWidth / 3);
        if(getWidth() / getHeight() > 1.5f)
            gap = Math.round(iconWidth * 3 / 5);
        else if(getWidth() / getHeight() <= 1.34f)
            gap = Math.round(iconWidth / 4);

        // The gap between slots is at least the aspect-based gap, or wider if the card button is
        // wider than its icon.
        final int lineGap = Math.round(Math.max(cardButton.getWidth() - iconWidth, gap));
        int extraGap = lineGap / 2;

        bottomBar4.setWidth(getWidth());
        Image image = new Image(ScreenAssets.bottomPanelDrawable);
        image.setScale(getWidth() / image.getWidth());
        // The bar height is the panel drawable's height after scaling it to the screen width, so
        // the drawable keeps its aspect ratio.
        bottomBar4.setHeight(image.getHeight() * image.getScaleY());

        userInfo.setPosition(ScreenLayout.scaleByType(72, ScreenLayout.ScaleType.ScaleTypeWidth) - userInfo.getWidth() / 2, ScreenLayout.scaleByType(9, ScreenLayout.ScaleType.ScaleTypeWidth));
        final float centerY = bottomBar4.getHeight() / 2 - shopButton.getHeight() / 2;
        // startX is the centre of the first of four slots, chosen so that four icons and three
        // gaps end extraGap from the right edge. For width 800, icon 60 and lineGap 30, extraGap
        // is 15 and startX is 485. The centres are then 485, 575, 665 and 755, and the last right
        // edge is 785.
        float startX = bottomBar4.getWidth() - (extraGap) - (iconWidth * 4 + lineGap * 3) + iconWidth / 2;

        if (!ReviewService.getInstance().isReviewing()) {
            depositButton.setPosition(startX - depositButton.getWidth() / 2, centerY);

            startX += iconWidth + lineGap;
            cardButton.setPosition(startX - cardButton.getWidth() / 2, centerY);

            startX += iconWidth + lineGap;
            shopButton.setPosition(startX - shopButton.getWidth() / 2, centerY);

            startX += iconWidth + lineGap;
            giftButton.setPosition(startX - giftButton.getWidth() / 2, centerY);
        } else {
            startX += iconWidth + lineGap;
            depositButton.setPosition(startX - depositButton.getWidth() / 2, centerY);

            startX += iconWidth + lineGap;
            shopButton.setPosition(startX - shopButton.getWidth() / 2, centerY);

            startX += iconWidth + lineGap;
            giftButton.setPosition(startX - giftButton.getWidth() / 2, centerY);
        }

        // The divider line is resized to the shop button's height and laid out again before it is
        // positioned.
        bottomBarLine.setHeight(shopButton.getHeight());
        bottomBarLine.invalidate();
        bottomBarLine.layout();

        extraGap = lineGap / 2;
        float offsetGap = VIEWPORT_HEIGHT == 240 ? extraGap / 2 : extraGap;


        // These fixed positions, in width-scaled units, are set after and replace the slot
        // positions computed above. With the card button absent during a review, the daily and
        // deposit buttons each move one slot to the right.
        if (!ReviewService.getInstance().isReviewing()) {
            dailyButton.setPosition(ScreenLayout.scaleByType(405, ScreenLayout.ScaleType.ScaleTypeWidth) - dailyButton.getWidth() / 2, 0);
            depositButton.setPosition(ScreenLayout.scaleByType(482, ScreenLayout.ScaleType.ScaleTypeWidth) - depositButton.getWidth() / 2, ScreenLayout.scaleByType(5, ScreenLayout.ScaleType.ScaleTypeWidth));
            cardButton.setPosition(ScreenLayout.scaleByType(571, ScreenLayout.ScaleType.ScaleTypeWidth) - cardButton.getWidth() / 2, ScreenLayout.scaleByType(5, ScreenLayout.ScaleType.ScaleTypeWidth));
        } else {
            dailyButton.setPosition(ScreenLayout.scaleByType(482, ScreenLayout.ScaleType.ScaleTypeWidth) - dailyButton.getWidth() / 2, 0);
            depositButton.setPosition(ScreenLayout.scaleByType(571, ScreenLayout.ScaleType.ScaleTypeWidth) - depositButton.getWidth() / 2, ScreenLayout.scaleByType(5, ScreenLayout.ScaleType.ScaleTypeWidth));
        }


        shopButton.setPosition(ScreenLayout.scaleByType(665, ScreenLayout.ScaleType.ScaleTypeWidth) - shopButton.getWidth() / 2, ScreenLayout.scaleByType(5, ScreenLayout.ScaleType.ScaleTypeWidth));
        giftButton.setPosition(ScreenLayout.scaleByType(748, ScreenLayout.ScaleType.ScaleTypeWidth) - giftButton.getWidth() / 2, ScreenLayout.scaleByType(5, ScreenLayout.ScaleType.ScaleTypeWidth));

        bottomBarLine.setPosition(ScreenLayout.scaleByType(186, ScreenLayout.ScaleType.ScaleTypeWidth) - bottomBarLine.getWidth() / 2, ScreenLayout.scaleByType(5, ScreenLayout.ScaleType.ScaleTypeWidth));

        // The spin image is offset from the daily button by pixel amounts chosen per viewport
        // height band.
        if (VIEWPORT_HEIGHT >= 640) {
            spinImage.setPosition(dailyButton.getX() - 10, dailyButton.getY() - 9);
        } else if (VIEWPORT_HEIGHT >= 480) {
            spinImage.setPosition(dailyButton.getX() - 12, dailyButton.getY() - 7);
        } else if (VIEWPORT_HEIGHT >= 320) {
            spinImage.setPosition(dailyButton.getX() - 13, dailyButton.getY() - 4);
        } else {
            spinImage.setPosition(dailyButton.getX() - 12, dailyButton.getY() - 6);
        }

        // The name label fills the space from userInfo's right edge to half an edge before the
        // daily button.
        nameLabel.setWidth(dailyButton.getX() - edge / 2 - userInfo.getRight());
        nameLabel.invalidate();
        nameLabel.layout();
        nameLabel.setPosition(edge + userInfo.getRight(), ScreenLayout.scaleByType(40, ScreenLayout.ScaleType.ScaleTypeWidth));

        WidgetFactory.packLayout(balanceLabel);
        balanceLabel.setPosition(nameLabel.getX(), ScreenLayout.scaleByType(10, ScreenLayout.ScaleType.ScaleTypeWidth));

        titleLabel6.invalidate();
        titleLabel6.layout();
        titleLabel6.pack();
        UiUtils.centerOn(userInfo, titleLabel6);
        // The play button spans from offsetGap after userInfo to offsetGap before the divider
        // line. offsetGap is halved on the 240-high viewport.
        playButton.setWidth(bottomBarLine.getX() - offsetGap - userInfo.getRight() - offsetGap);

        // The play button copies the deposit button's height and y, so both sit on the same row.
        playButton.setHeight(depositButton.getHeight());
        playButton.setPosition(offsetGap + userInfo.getRight(), depositButton.getY());

        WidgetFactory.roundGroupToPixels(bottomBar4);
    }

    /**
     * Lay out the tab buttons in the tab group, and reposition the tab group.
     */
    private void layoutTabs() {
        // On the 240-high viewport the gap is one fifth of the button width. Otherwise it is the
        // width minus two paddings.
        final float width = tabButtons[0].getStyle().up.getMinWidth();
        final float gap = VIEWPORT_HEIGHT == 240 ? width / 5 : width - ScreenLayout.padding * 2;

        // The group width is n widths plus n - 1 gaps. With the single tab this is just one width.
        tabGroup.setWidth(tabButtons.length * width + (tabButtons.length - 1) * gap);
        tabGroup.setHeight(tabButtons[0].getHeight());

        // Each button is centred in its own slot, which is as wide as the style's minimum width.
        float currentX = width / 2;
        for (int i1 = 0; i1 < tabButtons.length; i1++) {
            tabButtons[i1].setX(currentX - tabButtons[i1].getWidth() / 2);
            currentX += width + gap;
        }

        // The group's right edge sits two thirds of a gap left of the avatar button, and the group
        // is vertically centred on that button.
        tabGroup.setPosition(avatarButton.getX() - gap / 3f * 2 - tabGroup.getWidth(), avatarButton.getY()
                + avatarButton.getHeight() / 2f - tabGroup.getHeight() / 2f);
        WidgetFactory.roundGroupToPixels(tabGroup);
    }

    /**
     * Set the size and position of the game list carousel.
     */
    private void layoutGameList() {
        Vector2 v = new Vector2();
        // This gives the stage position of userInfo's origin. userInfo lives inside the bottom
        // bar, so its local y alone would not match the content's coordinates.
        v = userInfo.localToStageCoordinates(v);

        // The height runs from userInfo's top to the account button's bottom. The extra padding is
        // left out on the 240 and 320 viewports.
        if(VIEWPORT_HEIGHT != 240 && VIEWPORT_HEIGHT != 320){
            gameListPanel.setSize(contentGroup.getWidth(),
                    accountButton.getY() - ScreenLayout.padding - (v.y + userInfo.getHeight()));
        }else{
            gameListPanel.setSize(contentGroup.getWidth(),
                    accountButton.getY() - (v.y + userInfo.getHeight()));
        }

        if(VIEWPORT_HEIGHT != 240 && VIEWPORT_HEIGHT != 320){
            // The 240 and 320 viewports drop the carousel by 1.7 paddings instead of half a
            // padding, both with the same 2 pixel lift.
            gameListPanel.setY(v.y + userInfo.getHeight() - ScreenLayout.padding / 2 + 2);
        }else {
            gameListPanel.setY(v.y + userInfo.getHeight() - ScreenLayout.padding * 1.7f + 2);
        }
    }

    /**
     * Display cards according to current selected tab.
     */
    final void refreshGameCards() {
        // currentTab is reset here on every call, so the carousel is built from gameLists index 1.
        currentTab = CARDS_TAB;
        for (int i1 = 0; i1 < tabButtons.length; i1++) {
            if (i1 == currentTab) {
                tabButtons[i1].setChecked(true);
                tabButtons[i1].setLabelVisible(true);
            } else {
                tabButtons[i1].setChecked(false);
                tabButtons[i1].setLabelVisible(false);
            }
        }
        Array<Byte> gameList = gameLists.get(currentTab);
        ActionCallback actionListener = cardListener;

        Array<Actor> actors = new Array<Actor>();
        if (gameList != null && gameList.size > 0) {
            for (int index = 0, i1 = 0; i1 < gameList.size; i1++) {
                byte gameId = gameList.get(i1);

                // Ids that GameController rejects are skipped, except -1, which setGameList
                // appends to list 3.
                if (!GameController.isValidGame(gameId) && gameId != -1) {
                    continue;
                }
                GameSlot actor;
                // index counts only accepted ids, so pool slots are filled in order with no holes.
                // A new GameSlot is made only when the pool runs out.
                if (index >= pooledActors.size) {
                    actor = new GameSlot();
                    pooledActors.add(actor);
                } else {
                    actor = (GameSlot) pooledActors.get(index);
                }
                index++;
                actor.setGameId(gameId);
                actor.listener = actionListener;
                actors.add(actor);
            }
        }

        // The second argument clamps the raw list size, skipped ids included, into the range 1 to
        // 4. For example, 0 gives 1 and 7 gives 4.
        gameListPanel.setItems(actors, Math.max(1, Math.min(4, gameList.size)));
        showLoading(false, gameListPanel);
        // The carousel is re-laid out after every rebuild.
        layoutGameList();
    }

    /**
     * Prompt for exiting current screen.
     */
    private void confirmExit() {
        // Only Android and Desktop show the exit choice. On other application types nothing
        // happens.
        if (Gdx.app.getType() == Application.ApplicationType.Android
                || Gdx.app.getType() == Application.ApplicationType.Desktop) {
            DialogUtils.showChoice(Strings.get(110), new ExitClickListener(this), null);
        }
    }

    @Override
    public final void onPrepare() {
        super.onPrepare();

        Player player = GameController.currentUser;

        // Name
        nameLabel.setText(player.name);
        WidgetFactory.packLayout(nameLabel);

        // Money
        balanceLabel.setText(UiUtils.formatNumber(player.getMoney()));
        WidgetFactory.packLayout(balanceLabel);

        // visible is true for a user who is not ready or is a guest. Such users see the play
        // button and title, and the name, balance and daily widgets are hidden.
        boolean visible = !GameController.isAccountReady() || GameController.getLoginType() == AccountType.guest;
        balanceLabel.setVisible(!visible);
        nameLabel.setVisible(!visible);
        dailyButton.setVisible(!visible);
        playButton.setVisible(visible);
        titleLabel6.setVisible(visible);

        if (visible) {
            // Guests and users who are not logged in get a grey, default avatar. The promotion
            // spin is also hidden for them, even if setPayment turned it on.
            userInfo.setColor(grayColor);
            userInfo.resetToDefault();
            spinImage.setVisible(false);
        } else {
            userInfo.setColor(Color.WHITE);
            userInfo.setAvatar(player.name, player.tier);
        }

        nameButton.setVisible(GameController.isAccountReady());
        nameButton.setLabelText(GlobalService.getActiveServer().name);
        nameButton.refresh();

        // The button is repositioned after its text changes, so its right edge stays one padding
        // from the screen edge.
        nameButton.setPosition(getWidth() - ScreenLayout.padding - nameButton.getWidth(),
                getHeight() - ScreenLayout.padding - nameButton.getHeight());

        // The tab button is shown only for a known login type other than guest.
        if (GameController.getLoginType() == null || GameController.getLoginType() == AccountType.guest) {
            tabButtons[0].setVisible(false);
        } else {
            tabButtons[0].setVisible(true);
        }
    }

    @Override
    public final void playMainMusic() {
        GameController.playSound(MusicManager.MusicTrack.MUSIC_CHON_GAME, -1, null);
    }

    /**
     * Set the count shown on the rank button.
     * @param count Count.
     */
    public final void setChatCount(int count) {
        rankButton.setCount(count);
    }

    /**
     * Set the count of unread news shown on the account button.
     * @param count Count.
     */
    public final void setUnreadCount(int count) {
        accountButton.setCount(count);
    }

    /**
     * Show the sum of cash and promo cash on the deposit button.
     * @param cash Cash.
     * @param promo Promo cash.
     */
    public final void setCashAmount(int cash, int promo) {
        // The badge shows the sum of the two amounts as one count.
        depositButton.setCount(cash + promo);
    }

    /**
     * Pass catalog information to AvatarPanel.
     * @param cats Catalog.
     */
    public final void setAvatarCats(Array<AvatarCat> cats) {
        if (avatarPanel != null) {
            avatarPanel.setCatalog(cats);
        }
    }

    /**
     * Show avatar preview.
     */
    public final void showAvatar(Avatar avatar) {
        popupLayer.setAvatar(avatar);
        addLayer(popupLayer);
    }

    /**
     * Pass avatar bought information to AvatarPanel.
     * @param buying Bought avatar information.
     */
    public final void setBuyingAvatar(BuyingAvatar buying) {
        avatarPanel.onAvatarBought(buying);
    }

    /**
     * Update the game lists and refresh the game cards.
     * @param list New game list.
     */
    public final void setGameList(GameList list) {
        // Every list is cleared first, including any extra ones beyond index 3, so a new message
        // fully replaces the old categories.
        for (int i1 = 0; i1 < gameLists.size; i1++) {
            gameLists.get(i1).clear();
        }

        // A category is copied only when StringUtils.isEmpty reports it as non-empty, so a missing
        // category leaves its slot empty.
        if (!StringUtils.isEmpty(list.gamePopular)) {
            for (int i1 = 0; i1 < list.gamePopular.size(); i1++) {
                gameLists.get(0).add(list.gamePopular.get(i1));
            }
        }

        if (!StringUtils.isEmpty(list.gameCard)) {
            for (int i1 = 0; i1 < list.gameCard.size(); i1++) {
                gameLists.get(1).add(list.gameCard.get(i1));
            }
        }

        if (!StringUtils.isEmpty(list.gameChess)) {
            for (int i1 = 0; i1 < list.gameChess.size(); i1++) {
                gameLists.get(2).add(list.gameChess.get(i1));
            }
        }

        if (!StringUtils.isEmpty(list.gameOther)) {
            for (int i1 = 0; i1 < list.gameOther.size(); i1++) {
                gameLists.get(3).add(list.gameOther.get(i1));
            }
        }

        // A -1 entry is appended to the last category on every update. refreshGameCards keeps it
        // even though it is not a valid game id.
        gameLists.get(3).add((byte) -1);

        final int oldTab = currentTab;
        int oldPage = gameListPanel.getCurrentPage();
        int newPage;
        // The page is reset to 0 when the previous tab was 0 and either the user is a guest or the
        // popular list is empty. Otherwise the current page is kept and restored after the
        // rebuild.
        if (GameController.getLoginType() == AccountType.guest
                && oldTab == 0 || (gameLists.get(0).size == 0 && oldTab == 0)) {
            oldPage = 0;
        }
        newPage = oldPage;

        refreshGameCards();
        gameListPanel.scrollToPage(newPage);
    }

    /**
     * Store the payment info and show the spin effect when promotions are available.
     * @param payment Payment info.
     */
    public final void setPayment(Payment payment) {
        // The value is stored, and the spin effect is shown when ShopScreen counts one or more
        // promotions in it.
        this.payment = payment;
        int promoCount = ShopScreen.countWinPromotions(payment);
        String msg = "số lượng khuyến mãi: " + promoCount;
        spinImage.setVisible(promoCount > 0);
    }

    /**
     * Show the avatar panel.
     * @param show Whether to show the avatar panel, false to hide it.
     */
    public final void setAvatarPanelVisible(boolean show) {
        // The panel is added only when it is being shown. The bottom bar is then raised one
        // z-level above it, so the panel slides out from under the bar. toggle handles both
        // showing and hiding.
        if (show) {
            addToContent(avatarPanel);
            bottomBar4.setZIndex(avatarPanel.getZIndex() + 1);
        }
        avatarPanel.toggle(show);
    }

    @Override
    public final void actionPerformed(Object source) {
        // Guests and users who are not logged in get a profile request from deposit, card, daily
        // and avatar, where a user not logged in starts trial play. Gift and shop always go through confirmThen.
        if (depositButton == source) {
            // Logged-in users get the deposit action after confirmThen. Everyone else triggers a
            // profile request for the current user's table id.
            if (!GameController.isGuestOrNotLoggedIn()) {
                confirmThen(new OptionFourClickListener(this));
            } else {
                GlobalService.requestProfile(GameController.currentUser.tableId);
            }
        } else if (giftButton == source) {
            confirmThen(new OptionThreeClickListener(this));
        } else if (nameButton == source || avatarButton == source) {
        } else if (shopButton == source) {
            confirmThen(new OptionFiveClickListener(this));
        } else if (cardButton == source) {
            if (!GameController.isGuestOrNotLoggedIn()) {
                confirmThen(new OptionTwoClickListener(this));
            } else {
                GlobalService.requestProfile(GameController.currentUser.tableId);
            }
        } else if (accountButton == source) {
            GameController.screenManager.showAccountScreen();
        } else if (dailyButton == source) {
            if (!GameController.isGuestOrNotLoggedIn()) {
                confirmThen(new OptionOneClickListener(this));
            } else {
                GlobalService.requestProfile(GameController.currentUser.tableId);
            }
        } else if (userInfo == source) {
            // Logged-in users get the listener after confirmThen. A session that is not ready is
            // reset with a guest login, and a ready guest triggers a profile request.
            if (!GameController.isGuestOrNotLoggedIn()) {
                confirmThen(new SoundToggleListener(this));
            } else if (!GameController.isAccountReady()) {
                GameController.resetSession(new GuestLoginAction());
            } else {
                GlobalService.requestProfile(GameController.currentUser.tableId);
            }
        } else if (playButton == source) {
            // The play button opens the game screen, sliding in from the left.
            GameController.screenManager.showGameScreenWithCallback(SlideDirection.fromLeft, null);
        } else if (rankButton == source) {
            GameController.screenManager.showRankingScreen();
        } else if (exitButton == source) {
            confirmExit();
        }
    }

    public final AvatarPanel getAvatarPanel() {
        return avatarPanel;
    }

    @Override
    public final FloatingText showCountdown(long timeLeft) {

        // When the base class returns a floating text, it flies from the balance label's right end
        // to its centre at the same y.
        FloatingText result = super.showCountdown(timeLeft);
        if (result != null) {
            Vector2 bkgPos = Pools.obtain(Vector2.class);
            // A pooled vector may hold old values, so it is zeroed before being turned into a
            // stage position. It is returned to the pool once both positions are used.
            bkgPos.setZero();
            bkgPos = balanceLabel.localToStageCoordinates(bkgPos);
            result.fly(getRoot(), bkgPos.x + balanceLabel.getWidth(), bkgPos.y,
                    bkgPos.x + balanceLabel.getWidth() / 2, bkgPos.y);
            if (timeLeft > 0) {
                bkgPos.setZero();
                bkgPos = userInfo.localToStageCoordinates(bkgPos);
                // While time remains, the hint popup is centred on userInfo's stage bounds.
                hintPopup.setPosition(bkgPos.x + (userInfo.getWidth()) / 2f - hintPopup.getWidth() / 2f, bkgPos.y
                        + (userInfo.getHeight()) / 2f - hintPopup.getHeight() / 2f);
            }
            Pools.free(bkgPos);
        }
        return result;
    }

    /**
     * Turn on or off the badge on the avatar button.
     * @param totalUpLevelQuest The badge is shown when this is greater than zero.
     */
    public final void setAvatarBadge(int totalUpLevelQuest) {
        avatarBadge.setVisible(totalUpLevelQuest > 0);
    }

    /**
     * Pass avatar information to AvatarPanel.
     * @param personal Personal avatars.
     */
    public final void setAvatars(Array<Avatar> personal) {
        if (avatarPanel != null) {
            avatarPanel.setAvatars(personal);
        }
    }

    @Override
    public final void back() {
        confirmExit();
    }

    /**
     * Refresh the balance label.
     */
    public final void refreshBalance() {
        balanceLabel.setText(UiUtils.formatNumber(GameController.currentUser.getMoney()));
        WidgetFactory.packLayout(balanceLabel);
    }

    /**
     * Sets the number of online users.
     * @param count Number of online users.
     */
    public final void setOnlineUserCount(int count) {
        Gdx.app.log("NewMainScreen", "onReceivedNumberOfOnlineUser: " + count);
        onlineUserCount = count;
        // Counts above 1 use string 1129. Counts of 0 and 1 use string 1128.
        if (onlineUserCount > 1) {
            onlineLabel.setText(onlineUserCount + " " + Strings.get(1129));
        } else {
            onlineLabel.setText(onlineUserCount + " " + Strings.get(1128));
        }
        // The label becomes visible on the first count and stays visible afterwards.
        onlineLabel.setVisible(true);
    }

    public final void refreshAfterLogin() {
        // onPrepare runs first, so the widgets reflect the new login before any request goes out.
        // The requests are sent only when the account is ready.
        onPrepare();
        if (GameController.isAccountReady()) {
            GlobalService.requestGameList();
            if (GameController.getLoginType() != AccountType.guest) {
                GlobalService.requestQuestCount();
            }
            // Social-login users have their contacts loaded. All other logins save the user's info
            // with the provider id and device fingerprint, then sign up with the user name and a
            // random UUID string.
            if (GameController.getLoginType() == AccountType.facebook) {
                Platform.instance.getSocialService().loadContacts(new FacebookLoginCallback(this));
            } else {
                ParseServices.saveUserInfo(GameController.currentUser.name,
                        GameController.serviceHub.properties.getProviderId(), DeviceLocator.getDevice().getFingerPrint(), 0, "");
                ParseServices.signUp(GameController.currentUser.name, UUID.randomUUID().toString(), "");
            }
        }
        GameController.getLoginType();

        AccountType type = AccountType.guest;
        // The carousel is rebuilt from the current lists. The requested game list arrives later
        // through setGameList.
        refreshGameCards();
    }

    @Override
    public final void draw() {
        final ScrollingMessage messageBox = game.getMessageBox();
        // The shared message box is moved into the content group, below the bottom bar, once it is
        // on this stage under a different parent. It is placed just under the online label.
        // Because the check runs every frame, it also picks up a box that another screen has
        // reparented.
        if (messageBox.getStage() == this && messageBox.getParent() != contentGroup) {
            addToContentBefore(bottomBar4, messageBox);
            messageBox.setPosition(onlineLabel.getX(), onlineLabel.getY() - ScreenLayout.padding / 2
                    - messageBox.getHeight());
        }
        super.draw();
    }

    @Override
    public final String getScreenName() {
        return "MainScreen";
    }

    @Override
    public final void onResume() {
        // The avatar, name and balance are reset to defaults. onPrepare fills them again the next
        // time the screen is shown.
        super.onResume();
        if (userInfo != null) {
            userInfo.setRegion(ImageService.getDefaultRegion());
        }
        if (nameLabel != null) {
            nameLabel.setText("");
        }
        if (balanceLabel != null) {
            balanceLabel.setText("0");
        }
    }

    @Override
    protected final boolean onKeyBack() {
        // The back key closes the avatar preview first, then the avatar panel. Only when neither
        // is open does it fall through to the base behaviour.
        if (popupLayer.remove()) {
            return true;
        }
        if (avatarPanel.isOverlayVisible()) {
            setAvatarPanelVisible(false);
            return true;
        }
        return super.onKeyBack();
    }

    @Override
    public final void onLanguageChanged(Language language) {
        // The tab and bar labels are rebuilt from Strings first, because layoutTabs and
        // layoutBottomBar size things from the refreshed buttons.
        String[] tabNames = new String[1];
        tabNames[0] = Strings.get(1036);
        for (int i1 = 0; i1 < tabButtons.length; i1++) {
            tabButtons[i1].setLabelText(tabNames[i1]);
            tabButtons[i1].refresh();
        }
        layoutTabs();
        depositButton.setLabelText(Strings.get(125));
        depositButton.refresh();
        cardButton.setLabelText(Strings.get(870));
        cardButton.refresh();
        shopButton.setLabelText(Strings.get(270));
        shopButton.refresh();
        giftButton.setLabelText(Strings.get(246));
        giftButton.refresh();
        layoutBottomBar();
        // The tab listener is run with the first tab as its source, so tab-dependent content is
        // rebuilt for the new language.
        popularListener.actionPerformed(tabButtons[0]);
        avatarPanel.refresh();
        titleLabel6.setText(Strings.get(1056).replaceAll(" ", "\n").toUpperCase());
        titleLabel6.layout();
        playButton.setText(Strings.get(192));
        playButton.layout();
        // The stored count is re-rendered in the new language, which also makes the online label
        // visible.
        setOnlineUserCount(onlineUserCount);
        layoutGameList();
    }

    @Override
    public final void resume() {
        super.resume();

        // Any wait dialog is closed on resume. A session that is not ready goes to the game
        // screen, and otherwise a pending game screen, if there is one, is pushed back.
        DialogUtils.hideWaitDialog();

        if (!GameController.isAccountReady()) {
            GameController.screenManager.showGameScreenWithCallback(SlideDirection.fromLeft, null);
        } else if (GameController.currentGameScreen != null) {
            GameController.serviceHub.pushScreen(GameController.currentGameScreen, false);
        }
    }

    @Override
    public final void show() {
        super.show();
        // The avatar panel starts hidden on every show, onPrepare re-applies the login state, and
        // a fresh online count is requested.
        setAvatarPanelVisible(false);
        onPrepare();
        GlobalService.requestOnlineUserCount();
    }
}
