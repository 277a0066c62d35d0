/*
 * Shows a player's profile in a two-tab dialog: an info tab with avatar, name and six summary
 * rows, and a list tab of per-game stats blocks. The constructor builds every widget once.
 * showPlayer fills the info tab from a ProfileData, resets to that tab and shows the dialog, and
 * populateList rebuilds the list from GiftEntry records. Package-private fields are shared with
 * the tab listeners and the Invite, Challenge and Close callbacks, which read player and isFriend
 * and swap currentView.
 */
package vn.quaratra.screens.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import vn.quaratra.models.GiftEntry;
import vn.quaratra.models.ProfileData;
import vn.quaratra.screens.ScreenAssets;
import vn.quaratra.screens.ScreenLayout;
import vn.quaratra.screens.Strings;
import vn.quaratra.screens.UiUtils;
import vn.quaratra.screens.WidgetFactory;
import vn.quaratra.screens.ui.AvatarActor;
import vn.quaratra.screens.ui.FilterableList;
import vn.quaratra.services.ImageService;
import vn.me.ui.widget.AbstractScreen;
import vn.me.ui.widget.ChatInfo;
import vn.me.ui.widget.Language;
import vn.lanbevan.iwin.GameController;

public final class PlayerInfoDialog extends TabDialog {

    /**
     * Holds only the last value label built by buildStatsTable, because each loop iteration
     * overwrites it.
     */
    private Label statValue;
    /**
     * Created on the first populateList call and reused for every later list item.
     */
    private FilterableList.ExpandableItem.ItemStyle listStyle;
    /**
     * Indexed by ProfileData.kind in showPlayer, with negative kinds mapped to index 0.
     */
    private static String[] rankNames;
    /**
     * Six stat headings, in the same order as the wins, losses, draws, streak, best streak and
     * rank values that buildStatsTable's switch writes.
     */
    private static String[] detailKeys;
    /**
     * Six headings that pair with the six summaryValueLabels filled by showPlayer.
     */
    private static String[] summaryKeys;
    /**
     * Null until showPlayer runs; the tab listeners and the Invite and Challenge callbacks return
     * early while it is null.
     */
    ProfileData player;
    ChatInfo request;
    /**
     * Set from GameController.hasGameId, first with the constructor's gameId and then with each
     * shown player's id. It chooses between the friend and non-friend branches in InviteAction and
     * ChallengeAction.
     */
    boolean isFriend;
    private TextButton secondButton;
    private TextButton firstButton;
    private TextButton thirdButton;
    private AvatarActor avatar;
    private Group contentGroup;
    private Label nameLabel;
    private Label[] summaryKeyLabels;
    private Label[] summaryValueLabels;
    /**
     * Each buildStatsTable call replaces these entries with labels from its own table, so only the
     * most recently built block's labels are held.
     */
    private Label[] detailValueLabels;
    Table infoTable;
    FilterableList listTable;
    ScrollPane scrollPane;
    private Group tabBar;
    /**
     * Locale cached at construction; show compares against it to detect a language change.
     */
    private Language locale;
    ImageTextButton infoTab;
    ImageTextButton listTab;
    /**
     * The widget currently in scrollPane, which is either infoTable or listTable.
     */
    Group currentView;

    static {
        // These arrays are resolved once when the class loads; onShown and refreshDetailLabels
        // look up the summary and detail ids again so those labels follow a later locale change.
        rankNames = new String[] { Strings.get(217), Strings.get(205),
                Strings.get(239) };
        detailKeys = new String[] { Strings.get(539), Strings.get(747),
                Strings.get(543), Strings.get(544), Strings.get(707),
                Strings.get(150) };
        summaryKeys = new String[] { Strings.get(209), Strings.get(128),
                Strings.get(394), Strings.get(302), Strings.get(395),
                Strings.get(470) };
    }

    public PlayerInfoDialog(final int gameId) {
        super("", false);
        request = new ChatInfo();
        isFriend = false;
        // Tab height is 94% of the background's top inset; for example, a top height of 50 gives
        // 47.
        tabHeight = (int) (getStyle().background.getTopHeight() * 0.94f);

        initLayout();
        clearPadY();
        // Replaces the false assigned above; showPlayer later overwrites it using the player's id.
        isFriend = GameController.hasGameId(gameId);

        // The dialog is two row heights narrower than the viewport and five sixths as tall; for
        // example, 800x480 with 40-pixel rows gives 720x400.
        this.setSize(AbstractScreen.VIEWPORT_WIDTH - ScreenLayout.rowHeight * 2,
                AbstractScreen.VIEWPORT_HEIGHT * 5 / 6);
        contentGroup = new Group();
        // The content area leaves out the tab strip and twice the bottom pad, and starts one pad
        // above the bottom; with a height of 400, tabs of 47 and a pad of 10 it is 333 tall.
        contentGroup.setSize(getWidth(), getHeight() - tabHeight - 2
                * getPadBottom());
        contentGroup.setPosition(0, getPadBottom());

        final ImageTextButton.ImageTextButtonStyle infoTabStyle = new ImageTextButton.ImageTextButtonStyle();
        infoTabStyle.font = ScreenAssets.titleFont;
        infoTabStyle.fontColor = Color.WHITE;
        infoTabStyle.disabled = new NinePatchDrawable(
                ScreenAssets.infoTabDisabledPatch);
        infoTab = new ImageTextButton(Strings.get(3), infoTabStyle);
        infoTab.addListener(new InfoTabListener(this));
        infoTab.setSize(contentGroup.getWidth() / 2.0f, tabHeight);

        // The info tab starts disabled, which the listeners treat as the selected tab, matching
        // the initial view set below.
        infoTab.setDisabled(true);

        final ImageTextButton.ImageTextButtonStyle listTabStyle = new ImageTextButton.ImageTextButtonStyle();
        listTabStyle.font = ScreenAssets.titleFont;
        listTabStyle.fontColor = Color.WHITE;
        listTabStyle.disabled = new NinePatchDrawable(
                ScreenAssets.listTabDisabledPatch);
        listTab = new ImageTextButton(Strings.get(366), listTabStyle);
        listTab.addListener(new ListTabListener(this));
        listTab.setSize(contentGroup.getWidth() / 2.0f, tabHeight);

        addTab(infoTab, contentGroup);
        addTab(listTab, contentGroup);

        final float buttonHeight = ScreenLayout.innerHeight;
        final float margin = ScreenLayout.padding / 2;

        tabBar = new Group();
        // The bottom bar is tall enough for a button, one padding and the divider, and sits half a
        // padding above the content bottom.
        tabBar.setBounds(0, margin, contentGroup.getWidth(), buttonHeight
                + ScreenLayout.padding
                + ScreenAssets.dividerDrawable.getMinHeight());

        firstButton = WidgetFactory.createBlueTextButton(ScreenAssets.uiSkin,
                Strings.get(6), new InviteAction(this));
        // Each button is a quarter of the dialog width, for example 180 for 720. Buttons run left
        // to right with two margins between them.
        firstButton.setSize(width / 4, buttonHeight);
        firstButton.setX(margin * 10);
        firstButton.setY(margin);

        secondButton = WidgetFactory.createYellowTextButton(
                ScreenAssets.uiSkin, Strings.get(752), new ChallengeAction(
                        this));
        secondButton.setBounds(firstButton.getRight() + margin * 2,
                firstButton.getY(), width / 4, buttonHeight);

        thirdButton = WidgetFactory.createDefaultTextButton(
                ScreenAssets.uiSkin, Strings.get(50), new CloseAction(this));
        thirdButton.setBounds(secondButton.getRight() + margin * 2,
                secondButton.getY(), width / 4, buttonHeight);

        tabBar.addActor(secondButton);
        tabBar.addActor(firstButton);
        tabBar.addActor(thirdButton);

        final Image divider = new Image(ScreenAssets.dividerDrawable);
        divider.setWidth(getWidth());
        // The divider sits half a padding above the button tops, separating the buttons from the
        // scroll area above.
        divider.setPosition(0, margin + secondButton.getTop());
        tabBar.addActor(divider);
        contentGroup.addActor(tabBar);

        scrollPane = new ScrollPane((Table) null);
        // The scroll pane fills the content area from the top of the button bar upward.
        scrollPane.setPosition(0, tabBar.getTop());
        scrollPane.setSize(contentGroup.getWidth(), contentGroup.getHeight()
                - scrollPane.getY());

        infoTable = new Table();
        infoTable.padTop(-1);
        listTable = new FilterableList(false);

        currentView = infoTable;
        scrollPane.setWidget(currentView);
        contentGroup.addActor(scrollPane);

        final Table table = new Table();
        table.pad(ScreenLayout.padding * 2);
        table.left();
        table.defaults().left();
        // The avatar column is a quarter of the content width, and the avatar cell is square at
        // that size.
        final float imageWidth = contentGroup.getWidth() / 4.0f;
        table.setWidth(imageWidth);
        table.setPosition(0, 0);

        avatar = new AvatarActor(ScreenAssets.avatarDefaultIcon.getRegion());
        avatar.setInset(2.0f);
        avatar.setRegion(ImageService.getDefaultRegion());
        avatar.setTouchable(Touchable.disabled);

        nameLabel = WidgetFactory.createCenteredLabel(
                ScreenAssets.nameLabelBackground, ScreenAssets.smallFont,
                Color.DARK_GRAY, " ");
        nameLabel.setAlignment(Align.left);

        table.add(this.avatar).size(imageWidth);

        summaryKeyLabels = new Label[PlayerInfoDialog.summaryKeys.length];
        summaryValueLabels = new Label[PlayerInfoDialog.summaryKeys.length];
        detailValueLabels = new Label[PlayerInfoDialog.detailKeys.length];

        final Table summaryTable = new Table(ScreenAssets.uiSkin);
        summaryTable.setSize(width - table.getWidth(), this.height);
        summaryTable.left();
        summaryTable.defaults().left();

        // The value is nine paddings on viewports wider than 480 and two paddings otherwise; half
        // of it separates each value cell from its key.
        final float dialogWidth = (AbstractScreen.VIEWPORT_WIDTH > 480) ? (ScreenLayout.padding * 9)
                : (ScreenLayout.padding * 2);

        for (int i = 0; i < PlayerInfoDialog.summaryKeys.length; i++) {
            summaryKeyLabels[i] = createLabel(PlayerInfoDialog.summaryKeys[i]);
            summaryValueLabels[i] = createLabel("");
            summaryValueLabels[i].setEllipsis(true);
            summaryValueLabels[i].setAlignment(Align.right);

            summaryTable.add(summaryKeyLabels[i]);
            // Each value cell is a third of the content width, right-aligned and ellipsized, so a
            // long text is cut off instead of widening the table.
            summaryTable
                    .add(summaryValueLabels[i])
                    .width(contentGroup.getWidth() / 3.0f)
                    .expand()
                    .right()
                    .padLeft(dialogWidth / 2);
            summaryTable.row();
        }

        final Table innerTable = new Table();
        innerTable.top().right().pad(ScreenLayout.padding * 3);
        innerTable.setSize(width - table.getWidth(), this.height);
        innerTable.setPosition(table.getRight(), 0);
        innerTable.add(nameLabel).expandX().fillX().top()
                .height(ScreenLayout.itemHeight);
        innerTable.row();
        innerTable.add(summaryTable).padTop(ScreenLayout.padding);

        infoTable.left().top();
        infoTable.defaults().expandX().fillX().left();
        // The second column takes the dialog width minus the avatar column and its two paddings,
        // so the two columns together span the dialog width.
        infoTable.add(table).width(
                ScreenLayout.padding * 2 + imageWidth).left().top();
        infoTable.add(innerTable)
                .width(
                        width
                                - (imageWidth + ScreenLayout.padding
                                        * 2))
                .left().top();

        locale = Strings.getLocale();
        // Called after both tabs have been added with addTab.
        layoutTabs();
        selectTab();
    }

    /**
     * Builds one game's block: a framed cell with the money value above a caption, next to a grid
     * of heading labels and "   :   value" labels. headings only supplies the count, because label
     * texts come from refreshDetailLabels; more than six would overrun detailValueLabels, and any
     * index above 5 would show the bare separator.
     */
    private Table buildStatsTable(final GiftEntry profile,
            final String[] headings) {
        final Table table = new Table();
        table.left();
        table.pad(ScreenLayout.padding);
        table.defaults().left().fill();

        final Table innerTable = new Table();
        innerTable.setBackground(new NinePatchDrawable(
                ScreenAssets.statsBackground));
        innerTable.defaults().fill().expand().pad(0.0f);

        innerTable.add(WidgetFactory.createCenteredLabel((Drawable) null,
                ScreenAssets.titleFont, Color.ORANGE, "" + profile.money));
        innerTable.row();
        innerTable.add(WidgetFactory.createCenteredLabel((Drawable) null,
                ScreenAssets.smallFont, Color.WHITE, Strings.get(113)));

        final Table statsTable = new Table();
        statsTable.left();
        statsTable.defaults().left().fill().expandX()
                .padLeft(ScreenLayout.padding * 2);
        for (int i = 0; i < headings.length; ++i) {
            detailValueLabels[i] = createLabel("");
            detailValueLabels[i].setAlignment(Align.left);
            statsTable.add(detailValueLabels[i]);

            statValue = WidgetFactory.createCenteredLabel((Drawable) null,
                    ScreenAssets.defaultFont, Color.WHITE, "");
            statValue.setAlignment(Align.left);
            String statString = "   :   ";
            // The index selects the stat in detailKeys order; for example, index 2 with 4 draws
            // gives "   :   4".
            switch (i) {
            case 0: {
                statString = statString + profile.wins;
                break;
            }
            case 1: {
                statString = statString + profile.losses;
                break;
            }
            case 2: {
                statString = statString + profile.draws;
                break;
            }
            case 3: {
                statString = statString + profile.streak;
                break;
            }
            case 4: {
                statString = statString + profile.bestStreak;
                break;
            }
            case 5: {
                statString = statString + profile.rank;
                break;
            }
            }
            statValue.setText(statString);
            // On viewports at least 320 high, each value cell gets a minimum width of a sixth of
            // the dialog.
            if (AbstractScreen.VIEWPORT_HEIGHT >= 320) {
                statsTable.add(statValue).padLeft(0).minWidth(width / 6);
            } else {
                statsTable.add(statValue).padLeft(0);
            }

            // Wide screens show two heading/value pairs per row
            if (AbstractScreen.VIEWPORT_WIDTH >= 800) {
                // Column 3 holds a row's second value: i=0 fills columns 0 and 1, and i=1 fills
                // columns 2 and 3, then ends the row.
                if ((statsTable.getCell(statValue)).getColumn() == 3) {
                    statsTable.row();
                }
            } else {
                statsTable.row();
            }
        }
        // Gives the heading labels just created their localized texts.
        refreshDetailLabels();

        // On narrow screens the money cell is half a row height wider, and the stats column
        // shrinks by the same amount.
        if (AbstractScreen.VIEWPORT_WIDTH >= 800) {
            table.add(innerTable).width(
                    ScreenLayout.cellSize + ScreenLayout.padding * 4)
                    .fill(false).top();
            table.add(statsTable).width(
                    width
                            - (ScreenLayout.cellSize + ScreenLayout.padding
                                    * 8));
        } else {
            table.add(innerTable).width(
                    ScreenLayout.cellSize
                            + ScreenLayout.rowHeight
                            / 2 + ScreenLayout.padding * 4)
                    .fill(false).top();
            table.add(statsTable).width(
                    width
                            - (ScreenLayout.cellSize
                                    + ScreenLayout.rowHeight / 2 + ScreenLayout.padding
                                    * 8));
        }
        return table;
    }

    private static Label createLabel(final String name) {
        final Label label = WidgetFactory.createCenteredLabel((Drawable) null,
                ScreenAssets.defaultFont, (Color) null, name);
        label.setAlignment(Align.left);
        return label;
    }

    /**
     * Looks the six headings up again under the current locale. It needs detailValueLabels filled
     * by buildStatsTable, because the entries are null before the first build.
     */
    private void refreshDetailLabels() {
        final String[] headings = { Strings.get(539), Strings.get(747),
                Strings.get(543), Strings.get(544), Strings.get(707),
                Strings.get(150) };
        for (int i = 0; i < headings.length; ++i) {
            detailValueLabels[i].setText(headings[i]);
        }
    }

    /**
     * Re-applies localized texts to the summary headings, both tab titles and the three buttons;
     * show calls it after a locale change.
     */
    @Override
    public void onShown() {
        super.onShown();
        final String[] summaryKey = { Strings.get(209), Strings.get(128),
                Strings.get(394), Strings.get(302), Strings.get(395),
                Strings.get(470) };
        for (int i = 0; i < summaryKey.length; i++) {
            summaryKeyLabels[i].setText(summaryKey[i]);
        }

        this.infoTab.setText(Strings.get(3));
        this.listTab.setText(Strings.get(366));
        this.secondButton.setText(Strings.get(752));
        this.firstButton.setText(Strings.get(6));
        this.thirdButton.setText(Strings.get(50));
    }

    public void populateList(final Array<GiftEntry> itemArray) {
        // Clearing first makes each call rebuild the whole list rather than append to it.
        listTable.clearItems();
        listTable.defaults().padTop(ScreenLayout.padding).top().left()
                .fillX();

        if (listStyle == null) {
            listStyle = new FilterableList.ExpandableItem.ItemStyle();
            // Row height uses the larger of cap height and line height. Wide screens reserve three
            // text lines and five paddings, and narrow screens, where stats wrap one pair per row,
            // reserve six lines and seven paddings; with a line height of 20 and a padding of 5
            // that is 85 or 155.
            final int fontHeight = (int) Math.max(ScreenAssets.defaultFont.getCapHeight(),
                    ScreenAssets.defaultFont.getLineHeight());
            if (AbstractScreen.VIEWPORT_WIDTH >= 800) {
                listStyle.childHeight = fontHeight * 3
                        + ScreenLayout.padding
                        * 5;
            } else {
                listStyle.childHeight = fontHeight * 6
                        + ScreenLayout.padding
                        * 7;
            }
            listStyle.headerBackground = ScreenAssets.listHeaderBackground;
            listStyle.titleFont = ScreenAssets.defaultFont;
            listStyle.titleColor = Color.YELLOW;
        }

        // Entries of the current game are listed first
        for (int i = 0; i < itemArray.size; ++i) {
            final GiftEntry profile = itemArray.get(i);
            if (profile.gameId == GameController.currentGameId) {
                final FilterableList.ExpandableItem item = new FilterableList.ExpandableItem(
                        GameController.getGameName((int) profile.gameId), false, listStyle);
                item.hideCount();
                item.hideAction();
                item.addChild(buildStatsTable(profile, PlayerInfoDialog.detailKeys));
                // Each item has its count and action hidden and starts expanded, so the stats are
                // visible without a tap.
                item.setExpanded(true);
                listTable.addItem(item);
            }
        }

        // The second pass appends every other game in input order, so each entry appears exactly
        // once.
        for (int i = 0; i < itemArray.size; ++i) {
            final GiftEntry profile = itemArray.get(i);
            if (profile.gameId != GameController.currentGameId) {
                final FilterableList.ExpandableItem item = new FilterableList.ExpandableItem(
                        GameController.getGameName((int) profile.gameId), false, listStyle);
                item.hideCount();
                item.hideAction();
                item.addChild(buildStatsTable(profile, PlayerInfoDialog.detailKeys));
                item.setExpanded(true);
                listTable.addItem(item);
            }
        }
        // The scroll pane is laid out for the rebuilt list, and then hideIcon clears the icon that
        // ListTabListener showed.
        scrollPane.layout();
        hideIcon();
    }

    /**
     * Requires a non-null player. It fills the avatar, name and six summary values, recomputes
     * isFriend from the player's id, resets to the info tab and shows the dialog on the current
     * screen.
     */
    public void showPlayer(final ProfileData player) {
        hideIcon();
        this.player = player;
        this.isFriend = GameController.hasGameId(this.player.id);
        avatar.setAvatar(this.player.displayName, this.player.seatCount);
        nameLabel.setText(this.player.clubRole);

        summaryValueLabels[0].setText(this.player.displayName);
        summaryValueLabels[1].setText(this.player.email);
        summaryValueLabels[2].setText(this.player.nickname);
        // kind selects the rank name, with negatives mapped to the first entry; kinds -1 and 0
        // both give rankNames[0], and kind must stay below 3.
        summaryValueLabels[3].setText(rankNames[(this.player.kind < 0) ? 0
                : this.player.kind]);
        summaryValueLabels[4].setText(UiUtils.formatWin(this.player.timestamp));

        final Color colorFrom = Color.YELLOW;
        // Only the fifth value, formatted by UiUtils.formatWin, is given the yellow font colour.
        summaryValueLabels[4].getStyle().fontColor = colorFrom;

        summaryValueLabels[5].setText("" + this.player.country);

        // The tab state is reset as InfoTabListener does it, so each showPlayer call opens on the
        // info tab.
        infoTab.setDisabled(true);
        infoTab.getStyle().fontColor = Color.WHITE;
        listTab.setDisabled(false);
        listTab.getStyle().fontColor = Color.WHITE;

        currentView = infoTable;
        scrollPane.setWidget(currentView);

        // Goes through this class's show, so a locale change is applied before the dialog appears.
        show(GameController.serviceHub.getCurrentScreen());
    }

    /**
     * Only hides the icon; the player, tabs and list are left unchanged.
     */
    public void resetLayout() {
        hideIcon();
    }

    @Override
    public Dialog show(final Stage stage) {
        // Compares references, so texts are refreshed only when getLocale returns a different
        // object from the cached one.
        if (locale != Strings.getLocale()) {
            locale = Strings.getLocale();
            onShown();
        }
        return super.show(stage);
    }
}
