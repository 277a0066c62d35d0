/*
 * Builds and runs the room-picking screen for the current game. The left panel shows the user's
 * avatar, name and money, four counter rows, and the create and auto-join buttons. The top bar
 * holds a numeric amount field, a level slider and a search button, above a header bar and a
 * pull-to-refresh board list; quick-join and exit buttons sit in the title bar. The constructor
 * lays out every widget once. reload() sizes the slider from the user's money via levelFor,
 * applies and clears pendingRoom, starts a list refresh, then requests game events or repositions
 * panels through refreshEvent. Server replies reach onReceiveBoardList and onFriendList, which
 * fill the adapters and take down the spinning loading icon.
 */
package vn.quaratra.screens.inventory;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pools;
import com.badlogic.gdx.utils.Scaling;

import iwin.vn.json.message.game.BoardOwner;
import iwin.vn.json.message.game.GameEvent;

import vn.quaratra.effects.EffectBanner;
import vn.quaratra.models.Player;
import vn.quaratra.network.GlobalService;
import vn.quaratra.screens.BaseFramedScreen;
import vn.quaratra.screens.ScreenAssets;
import vn.quaratra.screens.ScreenLayout;
import vn.quaratra.screens.Strings;
import vn.quaratra.screens.UiUtils;
import vn.quaratra.screens.WidgetFactory;
import vn.quaratra.screens.dialog.DialogUtils;
import vn.quaratra.screens.ui.AvatarActor;
import vn.quaratra.screens.ui.CloseableDialog;
import vn.quaratra.screens.ui.LoadingImage;
import vn.quaratra.screens.ui.list.ListView;
import vn.quaratra.screens.ui.list.PullRefresh;
import vn.quaratra.services.ImageService;
import vn.quaratra.services.MusicManager;
import vn.me.ui.widget.ActionCallback;
import vn.me.ui.widget.InputField;
import vn.me.ui.widget.Language;
import vn.lanbevan.iwin.GameController;
import vn.lanbevan.iwin.IWinGame;
import vn.lanbevan.iwin.SlideDirection;

public final class PickRoomScreen 
	extends BaseFramedScreen 
{
	/**
	 * Truncated to int after adding one and a half paddings to the item height; for example an
	 * item height of 60 and padding of 10 give 60 + 15 = 75. It sets the banner height, the list
	 * row height and the BoardOwnerRow sizes.
	 */
	private static final int rowHeight = (int) (ScreenLayout.itemHeight + ScreenLayout.padding * 1.5F);
	/**
	 * Ascending thresholds whose index is the slider value; levelFor maps an amount to the last
	 * index whose threshold does not exceed it. The top entry still fits in an int.
	 */
	public static final int[] moneyLevels = 
		new int[] { 0, 1000, 2000, 5000, 10000, 20000, 50000, 100000, 200000, 500000, 1000000, 2000000, 5000000, 10000000, 20000000, 50000000, 100000000, 200000000, 500000000, 1000000000, 2000000000 };
	/**
	 * The left panel and the right-hand column split the viewport width 28% to 72%.
	 */
	static final float leftWidth	= VIEWPORT_WIDTH	* 0.28F;
	private static final float rightWidth	= VIEWPORT_WIDTH	* 0.72F;
	/**
	 * Read by showRoomDialog to build its header text.
	 */
	static byte minLevel = 0;
	static byte maxLevel = 0;
	/**
	 * A value of -1 means no pending room. reload copies a non-negative value into selectedRoom
	 * and the amount field, then resets it to -1 so it is applied only once.
	 */
	public static int pendingRoom = -1;

	/**
	 * Track list handed to GameController.playSequence by playMainMusic.
	 */
	private static final MusicManager.MusicTrack[] bgMusic = new MusicManager.MusicTrack[] {
		MusicManager.MusicTrack.MUSIC_04,
		MusicManager.MusicTrack.MUSIC_05,
		MusicManager.MusicTrack.MUSIC_01,
		MusicManager.MusicTrack.MUSIC_02,
		MusicManager.MusicTrack.MUSIC_03,
	};
	
	/**
	 * Set from pendingRoom in reload and exposed through getSelectedRoom.
	 */
	int selectedRoom;
	/**
	 * When true, show() clears the list by passing an empty board list with zero counters, then
	 * sets it back to false.
	 */
	public boolean shouldRefresh = false;
	float scale = ScreenLayout.padding;
    /**
     * Filled by onFriendList with the filtered friend array.
     */
    private ItemAdapter friendPanel = new ItemAdapter();
	/**
	 * Non-null once refreshEvent finds an event for the current game. slideIn and slideHeaderUp
	 * then measure from the banner's Y instead of the top of contentGroup2.
	 */
	GameEvent gameEvent;
	private CloseableDialog dialog;
	
	/**
	 * Field initializers run before the constructor body, so each of these callbacks already holds
	 * this screen when the constructor passes it to its widget.
	 */
	final ActionCallback searchListener = new SearchBoardListener(this);

	private BoardOwnerListAdapter boardAdapter;

	final ActionCallback joinListener = new JoinBoardListener(this);

	final ActionCallback createListener = new EnterBoardListener(this);

	final ActionCallback cancelListener = new CreateBoardPromptListener(this);
	final ActionCallback createBoardListener = new CreateBoardButtonListener(this);
	final ActionCallback autoJoinListener = new ExitRoomListener(this);
	final ActionCallback quickJoinListener = new HidePanelListener(this);
	final ActionCallback exitListener = new ShowPanelListener(this);
	/**
	 * Spinner that placeLoadingIcon adds over the list and onReceiveBoardList removes.
	 */
	private Image loadingIcon = new Image(ScreenAssets.loginLoadingRegion);
	private Button.ButtonStyle buttonStyle;
	/**
	 * Shares the up drawable of buttonStyle but has no down drawable, so it shows no pressed look.
	 */
	private Button.ButtonStyle buttonStyleAlt;
	
	// Top panel
	LoadingImage bannerPanel;
	/**
	 * Step 1 from 0, so its value is always a whole index into moneyLevels.
	 */
	Slider betSlider;
	private ChangeListener sliderListener;
	private ImageButton searchButton;
	InputField amountField;
	Table topBar;
	
	// Left panel
	private AvatarActor boardPreview;
	private Label nameLabel;
	private Label winLabel;
	private ImageTextButton infoButton;
	private Label valueLabel1;
	private ImageTextButton rulesButton;
	private Label valueLabel2;
	private ImageTextButton settingsButton;
	private Label valueLabel3;
	private ImageTextButton historyButton;
	private Label valueLabel4;
	private TextButton autoJoinButton;
	private TextButton createBoardButton;
	private Table leftPanel;
	
	// Right panel
	Table headerBar;
	private Label headerLabel1;
	private Label headerLabel2;
	private Label headerLabel3;
	ListView boardList;
	private TextButton quickJoinButton;
	private TextButton exitButton;

	public PickRoomScreen(IWinGame game)
	{
		// The title is the current game's name, converted to a String by the empty-string
		// concatenation.
		super(game, "" + GameController.getGameName((int) GameController.currentGameId));
		
		// With the origin at the centre, the forever rotateBy turns the icon in place by 10
		// degrees on every frame it acts.
		this.loadingIcon.setOrigin(this.loadingIcon.getWidth() / 2.0F, this.loadingIcon.getHeight() / 2.0F);
		this.loadingIcon.addAction(Actions.forever(Actions.rotateBy(10.0F)));
		
		this.background = new TextureRegionDrawable(ScreenAssets.mainBgDrawable);
		this.buttonStyle = new Button.ButtonStyle();
		this.buttonStyle.up = new NinePatchDrawable(ScreenAssets.buttonUpPatch);
		this.buttonStyle.down = new NinePatchDrawable(ScreenAssets.buttonDownPatch);

		this.buttonStyleAlt = new Button.ButtonStyle();
		this.buttonStyleAlt.up = this.buttonStyle.up;
		
		// TOP PANEL
		this.bannerPanel = new LoadingImage();
		this.bannerPanel.listener = new ScreenSwitchListener(this);
		this.bannerPanel.setScaling(Scaling.stretch);
		this.bannerPanel.setSize(this.contentGroup2.getWidth(), rowHeight);
		this.bannerPanel.setVisible(false);
		
		contentGroup2.addActor(bannerPanel);
		this.bannerPanel.setY(contentGroup2.getHeight() - this.bannerPanel.getHeight());
		this.background = ScreenAssets.mainBgDrawable;
		// Copies the skin's slider style so later changes stay on this slider only.
		Slider.SliderStyle sliderStyle = new Slider.SliderStyle(ScreenAssets.uiSkin.get(Slider.SliderStyle.class));
		// The range 0..1 is provisional; reload replaces the maximum with levelFor of the user's
		// money.
		this.betSlider = new Slider(0.0F, 1.0F, 1.0F, false, sliderStyle);
        float sliderWidth = this.betSlider.getWidth();
        // Shrinks the slider to 70% of its default width; the table cell below stretches it again
        // with fillX.
        this.betSlider.setWidth(sliderWidth * 0.7F);
        Slider slider = this.betSlider;
        
		this.sliderListener = new AmountSliderListener(this);
		slider.addListener(this.sliderListener);
		this.betSlider.setValue(this.betSlider.getMinValue());
		
		this.searchButton = WidgetFactory.createToggleImageButton(ScreenAssets.search1Drawable, this.searchListener);
		this.searchButton.setHeight(ScreenAssets.search1Drawable.getMinHeight());
		this.searchButton.setWidth(ScreenAssets.search1Drawable.getMinWidth());
		this.searchButton.setName("Button Search Board");
		// Numeric-only field starting at "0". Its width fits the nine-digit text "100000000" plus
		// the background's left and right borders, and its height is 70% of a small row.
		this.amountField = WidgetFactory.createTextField(Color.BLACK, ScreenAssets.defaultFont, InputField.InputType.numeric, "", "0");
		this.amountField.setSize(UiUtils.measureWidth(ScreenAssets.defaultFont, "100000000") + this.amountField.getStyle().background.getLeftWidth() + this.amountField.getStyle().background.getRightWidth(), ScreenLayout.smallRowHeight * 0.7F);
		// invalidate followed by layout computes sizes now, so the width and height read into
		// table cells are current.
		this.amountField.invalidate();
		this.amountField.layout();
		this.topBar = new Table();
		// Placed to the right of the left panel with a 5 px gap and 7 px below the top of
		// contentGroup2.
		this.topBar.setSize(rightWidth - 10.0F, VIEWPORT_HEIGHT * 0.09F);
        this.topBar.setPosition(leftWidth + 5.0F, this.contentGroup2.getHeight() - this.topBar.getHeight() - 7.0F);
        int padding = ScreenLayout.padding / 2;
        // One row: the fixed-size amount field, then the slider taking the remaining width, then
        // the search button.
        this.topBar.add(this.amountField).size(this.amountField.getWidth(), this.amountField.getHeight()).padRight((float)padding);
        if (VIEWPORT_HEIGHT > 240)
        	this.topBar.add(this.betSlider).fillX().expandX().padRight((float)padding);
        else
        	this.topBar.add(this.betSlider).fillX().expandX().padRight((float)padding);
        this.topBar.add(this.searchButton).size(this.searchButton.getWidth(), this.searchButton.getHeight());
        this.contentGroup2.addActor(this.topBar);
		
		// LEFT PANEL
        this.boardPreview = new AvatarActor(ScreenAssets.avatarFrameDrawable.getRegion());
		this.boardPreview.clickListener = this;
		// Frame inset is 2 on viewports at least 640 high, otherwise 1.
		int inset = VIEWPORT_HEIGHT >= 640 ? 2 : 1;
		
		// Scales the avatar frame to 1/1.1 of its natural size. Touch is disabled, so the preview
		// is display-only.
		this.boardPreview.setSize(this.boardPreview.getWidth() /1.1F, this.boardPreview.getHeight() /1.1F);
		this.boardPreview.setInset((float)inset);
		this.boardPreview.setRegion(ImageService.getDefaultRegion());
		this.boardPreview.setPosition(VIEWPORT_WIDTH * 0.1F, VIEWPORT_HEIGHT * 0.5F);
		this.boardPreview.setTouchable(Touchable.disabled);
		// Alignment 1 is centred; the placeholder texts are replaced by onPrepare with the current
		// user's name and money.
		this.nameLabel = WidgetFactory.createLabelWithDefaultColor(ScreenAssets.defaultFont, "name", 8);
		this.nameLabel.setAlignment(1);
		this.nameLabel.setEllipsis(true);
		this.nameLabel.invalidate();
		this.nameLabel.layout();
		this.winLabel = WidgetFactory.createLabel(ScreenAssets.defaultFont, Color.YELLOW, "100.000.000 win", 8);
		this.winLabel.setAlignment(1);
		this.winLabel.setEllipsis(true);
		this.winLabel.invalidate();
		this.winLabel.layout();
		
		// createActionButton gives each button an icon and the text "0"; the real caption is set
		// right after. The paired value labels also start at "0" and are updated by
		// onReceiveBoardList.
		this.infoButton = createActionButton(ScreenAssets.infoIcon);
		this.infoButton.setText(Strings.get(543));
		this.infoButton.invalidate();
        this.infoButton.layout();
        this.valueLabel1 = WidgetFactory.createLabel(ScreenAssets.defaultFont, Color.YELLOW, "0", 8);
   
        this.rulesButton = createActionButton(ScreenAssets.guideIcon);
        this.rulesButton.setText(Strings.get(544));
        this.rulesButton.invalidate();
        this.rulesButton.layout();
        this.valueLabel2 = WidgetFactory.createLabel(ScreenAssets.defaultFont, Color.YELLOW, "0", 16);

        this.settingsButton = PickRoomScreen.createActionButton(ScreenAssets.settingsIcon);
        this.settingsButton.setText(Strings.get(1010));
        this.settingsButton.invalidate();
        this.settingsButton.layout();
        this.valueLabel3 = WidgetFactory.createLabel(ScreenAssets.defaultFont, Color.YELLOW, "0", 16);
      
        this.historyButton = PickRoomScreen.createActionButton(ScreenAssets.historyIcon);
        this.historyButton.setText(Strings.get(150));
        this.historyButton.invalidate();
        this.historyButton.layout();
        this.valueLabel4 = WidgetFactory.createLabel(ScreenAssets.defaultFont, Color.YELLOW, "0", 16);
        
		// The auto-join button is sized to 90% of the left panel, and createBoardButton copies its
		// final width and height.
		this.autoJoinButton = WidgetFactory.createDefaultTextButton(ScreenAssets.uiSkin, Strings.get(814), this.autoJoinListener);
		this.autoJoinButton.setWidth(leftWidth * 0.9F);
		this.autoJoinButton.getStyle().font = ScreenAssets.smallFont;
		this.autoJoinButton.invalidate();
		this.autoJoinButton.layout();
		this.autoJoinButton.setName("Button Auto Join Board");
		this.createBoardButton = WidgetFactory.createBlueTextButton(ScreenAssets.uiSkin, Strings.get(801), this.createBoardListener);
        this.createBoardButton.setSize(this.autoJoinButton.getWidth(), this.autoJoinButton.getHeight());
		this.createBoardButton.getStyle().font = ScreenAssets.defaultFont;
		this.createBoardButton.invalidate();
		this.createBoardButton.layout();
		this.createBoardButton.setName("Button Create Board");
		this.leftPanel = new Table();
		this.leftPanel.setBackground(ScreenAssets.leftTableBg);

		// This local rowHeight shadows the static one for the rest of the constructor, which is
		// why later code writes PickRoomScreen.rowHeight explicitly.
		float rowHeight;
		this.leftPanel.setBounds(0.0F, 0.0F, leftWidth, this.contentGroup2.getHeight());
		this.leftPanel.left();
		
		// Button rows take 11% of the viewport height, or 12% on viewports 240 or less high.
		if (VIEWPORT_HEIGHT > 240) {
			rowHeight = VIEWPORT_HEIGHT * 0.11F;
		}
		else
			rowHeight = VIEWPORT_HEIGHT * 0.12F;
		
		float paddingWidth;
		// The side padding of the counter rows is 10% of the panel width, or 5% on narrow
		// viewports up to 320.
		if (VIEWPORT_WIDTH > 320)
			paddingWidth = this.leftPanel.getWidth() * 0.1F;
		else
			paddingWidth = this.leftPanel.getWidth() * 0.05F;
		int paddingHeight = VIEWPORT_HEIGHT;
		float padding2 = this.leftPanel.getHeight() * 0.01F;
		// All four value labels still read "0", so valueWidth is one digit's width. It becomes a
		// fixed column width for every value label.
		float width1 = UiUtils.measureWidth(ScreenAssets.defaultFont, this.valueLabel1.getText().toString());
		float width2 = UiUtils.measureWidth(ScreenAssets.defaultFont, this.valueLabel2.getText().toString());
		float width3 = UiUtils.measureWidth(ScreenAssets.defaultFont, this.valueLabel3.getText().toString());
		float width4 = UiUtils.measureWidth(ScreenAssets.defaultFont, this.valueLabel4.getText().toString());
		float valueWidth = Math.max(Math.max(width1, width2), Math.max(width3, width4));
		
		// Uses the same font rule as createActionButton. buttonWidth is the history caption's
		// width plus the icon width, and all four action buttons are given it so their icons line
		// up.
		BitmapFont infoFont = VIEWPORT_WIDTH > 480 ? ScreenAssets.defaultFont : ScreenAssets.smallFont;
		float iconWidth = ScreenAssets.historyIcon.getMinWidth();
		float buttonWidth = UiUtils.measureWidth(infoFont, this.historyButton.getText().toString()) + iconWidth;
		
		infoButton.setWidth(buttonWidth);
		rulesButton.setWidth(buttonWidth);
		settingsButton.setWidth(buttonWidth);
		historyButton.setWidth(buttonWidth);
		valueLabel1.setWidth(valueWidth);
		valueLabel2.setWidth(valueWidth);
		valueLabel3.setWidth(valueWidth);
		valueLabel4.setWidth(valueWidth);
		
		// Two-column grid: the preview, name and win rows span both columns, then four rows pair
		// an action button on the left with its value on the right.
		this.leftPanel.left().top();
		this.leftPanel.add(this.boardPreview).padTop(padding2).colspan(2);
        this.leftPanel.row();
        this.leftPanel.add(this.nameLabel).width(this.leftPanel.getWidth()).height(this.leftPanel.getHeight() * 0.06F).colspan(2).padTop(padding2).center();
        this.leftPanel.row();
        this.leftPanel.add(this.winLabel).center().width(this.leftPanel.getWidth()).height(this.leftPanel.getHeight() * 0.06F).colspan(2);
        this.leftPanel.row();
        this.leftPanel.add(this.infoButton).expand().left().padLeft(paddingWidth).padTop(padding2);
        this.leftPanel.add(this.valueLabel1).right().padTop(padding2).padRight(paddingWidth).height(this.leftPanel.getHeight() * 0.05F);
        this.leftPanel.row();
        this.leftPanel.add(this.rulesButton).expand().left().padLeft(paddingWidth);
        this.leftPanel.add(this.valueLabel2).right().padRight(paddingWidth).height(this.leftPanel.getHeight() * 0.05F);
        this.leftPanel.row();
        this.leftPanel.add(this.settingsButton).expand().left().padLeft(paddingWidth);
        this.leftPanel.add(this.valueLabel3).right().padRight(paddingWidth).height(this.leftPanel.getHeight() * 0.05F);
        this.leftPanel.row();
        this.leftPanel.add(this.historyButton).expand().left().padLeft(paddingWidth);
        this.leftPanel.add(this.valueLabel4).right().padRight(paddingWidth).height(this.leftPanel.getHeight() * 0.05F);
        this.leftPanel.row();
        float padding3;
        // The bottom gap is 3% of the panel height when the viewport is over 320 high, otherwise
        // 0.5%.
        if (VIEWPORT_HEIGHT > 320)
        	padding3 = this.leftPanel.getHeight() * 0.03F;
        else
        	padding3 = this.leftPanel.getHeight() * 0.005F;
        // expand().bottom() pushes the create button and the auto-join button under it to the
        // bottom of the panel. The auto-join button is one and a half rows tall.
        this.leftPanel.add(this.createBoardButton).size(this.createBoardButton.getWidth(), rowHeight).colspan(2).expand().bottom().padBottom(padding3 / 2.0F);
        this.leftPanel.row();
        this.leftPanel.add(this.autoJoinButton).size(this.autoJoinButton.getWidth(), rowHeight * 1.5F).colspan(2).padTop(this.leftPanel.getHeight() * 0.01F).padBottom(padding3).bottom();
        // Adds a glow frame around the auto-join button. When the current screen is 320 or less
        // high, the rectangle uses wider margins scaled from padding3 and starts 3 px below the
        // button.
        if (GameController.serviceHub.getCurrentScreen().getHeight() <= 320.0F) {
        	this.leftPanel.addActor(new EffectBanner(ScreenAssets.yellowOuterGrowPatch, new Rectangle((padding2 * 0.6F) + this.autoJoinButton.getX(), this.autoJoinButton.getY() - 3.0F, this.autoJoinButton.getWidth() + padding3 * 7.0F, rowHeight * 1.5F + padding3 * 7.0F), false, 0));
        }
        else {
        	this.leftPanel.addActor(new EffectBanner(ScreenAssets.yellowOuterGrowPatch, new Rectangle((padding2 * 0.9F) + this.autoJoinButton.getX(), this.autoJoinButton.getOriginY() + padding3 * 0.5F, paddingWidth * 0.6F + this.autoJoinButton.getWidth(), rowHeight * 1.5F + padding3 * 1.1F), false, 0));
        }
        this.contentGroup2.addActor((this.leftPanel));
		
		// RIGHT PANEL
        this.headerBar = new Table();
        this.headerBar.setBackground(new NinePatchDrawable(ScreenAssets.headerPatch));
        this.headerBar.setSize(rightWidth - 10.0F, VIEWPORT_HEIGHT * 0.07F);
        this.headerBar.setPosition(leftWidth + 5, this.topBar.getY() - this.headerBar.getHeight() - 5);
        this.headerBar.right().top();
        BitmapFont headerFont = ScreenAssets.defaultFont; 
        this.headerLabel1 = WidgetFactory.createCenteredLabel((Drawable)null, headerFont, (Color)null, Strings.get(1119));
        this.headerLabel2 = WidgetFactory.createCenteredLabel((Drawable)null, headerFont, (Color)null, Strings.get(366));
        this.headerLabel3 = WidgetFactory.createCenteredLabel((Drawable)null, headerFont, (Color)null, Strings.get(3));
        // The three column widths are 1/2, 1/2.5 and 1/5 of the header width.
        this.headerBar.defaults().expandY().fillY();
        this.headerBar.add((this.headerLabel1)).width(this.headerBar.getWidth()/2);
        this.headerBar.add(this.headerLabel2).width(this.headerBar.getWidth()*1/2.5F);
		this.headerBar.add((this.headerLabel3)).width(this.headerBar.getWidth()*1F/5F);
		this.contentGroup2.addActor((this.headerBar));
		// Row geometry is taken from the header width; a header 560 wide gives 70 for each width/8
		// argument and 224 for width/2.5.
		BoardOwnerRow.setLayoutSizes(ScreenLayout.padding, Math.round(this.headerBar.getWidth()), PickRoomScreen.rowHeight, Math.round(this.headerBar.getWidth() / 2.0F + VIEWPORT_WIDTH * 0.05F), Math.round(PickRoomScreen.rowHeight * 0.8F), Math.round(this.headerBar.getWidth() / 8.0F), Math.round(this.headerBar.getWidth() / 8.0F), Math.round(this.headerBar.getWidth() / 2.5F));
		ListView.ListStyle listStyle = new ListView.ListStyle();
		// Integer arithmetic: a rowHeight of 75 gives 75 * 2 / 3 = 50.
		listStyle.itemHeight = PickRoomScreen.rowHeight * 2 / 3;
		listStyle.refreshStyle.arrow = new TextureRegionDrawable(ScreenAssets.pullToUpdateIcon);
		listStyle.refreshStyle.font = ScreenAssets.defaultBoldFont;
		listStyle.refreshStyle.fontColor = Color.GRAY;
		listStyle.refreshStyle.loadingIcon = new TextureRegionDrawable(ScreenAssets.loginLoadingRegion);
		listStyle.refreshStyle.padding = ScreenLayout.padding;
		// The count argument is round(headerY / rowHeight + 3); for example a header at y 300 with
		// rows of 75 gives 4 + 3 = 7.
		this.boardList = new ListView(listStyle, Math.round(this.headerBar.getY() / PickRoomScreen.rowHeight + 3.0F), PickRoomScreen.rowHeight);
		this.boardList.setRefreshTexts(Strings.get(920), Strings.get(675), Strings.get(188));
		// Pulling down from the top fires RefreshConfirmCallback.
		this.boardList.setRefreshMode(PullRefresh.RefreshMode.REFRESHABLE_TOP);
		this.boardList.setRefreshListener(new RefreshConfirmCallback(this));
		
		this.boardList.setGestureListener(new ItemGestureListener(this));
		// The list fills the height left under the top and header bars, less 12 px, starting at y
		// 0.
		this.boardList.setSize(rightWidth - 10.0F, contentGroup2.getHeight() - topBar.getHeight() - headerBar.getHeight() - 12.0F);
		this.boardList.setY(0.0F);
		this.boardList.setX(leftWidth - 5.0F);
		this.contentGroup2.addActor((this.boardList));
		this.boardList.setFlingListener(new FlingListener(this));
		// The adapter is empty until onReceiveBoardList hands it board owners.
		this.boardAdapter = new BoardOwnerListAdapter();
		this.boardList.setAdapter(this.boardAdapter);
		this.quickJoinButton = WidgetFactory.createDefaultTextButton(ScreenAssets.uiSkin, Strings.get(1120), this.quickJoinListener);
		
		this.quickJoinButton.invalidate();
		this.quickJoinButton.layout();
		this.quickJoinButton.setPosition(this.titleBar.getWidth() - this.padding - this.quickJoinButton.getWidth(), this.titleBar.getBackground().getBottomHeight());
		this.quickJoinButton.getStyle().font = ScreenAssets.defaultBoldFont;
		this.exitButton = WidgetFactory.createDefaultTextButton(ScreenAssets.uiSkin, Strings.get(1121), this.exitListener);
		this.exitButton.invalidate();
		this.exitButton.layout();
		this.exitButton.setPosition(this.titleBar.getWidth() - this.padding - this.exitButton.getWidth(), this.titleBar.getBackground().getBottomHeight());
		this.exitButton.getStyle().font = ScreenAssets.defaultFont;
		// On viewports wider than 854 the title-bar buttons are 80% of the auto-join width;
		// otherwise they match it.
		float topButtonWidth;
		if (VIEWPORT_WIDTH > 854)
			topButtonWidth = autoJoinButton.getWidth() * 0.8F;
		else
			topButtonWidth = autoJoinButton.getWidth();
		
		this.titleBar.add(quickJoinButton).size(topButtonWidth, this.titleBar.getHeight() * 0.8F).expand().right();
		this.titleBar.add(exitButton).size(topButtonWidth, this.titleBar.getHeight() * 0.8F).padLeft(5.0F).padRight(5.0F).right();
	}
	
	/**
	 * Scans for the first threshold strictly above money and returns the index before it, clamped
	 * at 0. If no threshold is higher, the loop ends at the array length and the last index is
	 * returned. Examples: 0 gives 0, 1000 gives 1 because equal counts, 1500 gives 1, a negative
	 * amount gives 0, and 3,000,000,000 gives 20.
	 */
	public static int levelFor(long money)
	{
		int levelIndex;
		for (levelIndex = 0; levelIndex < moneyLevels.length; levelIndex++)
		{
			if (moneyLevels[levelIndex] > money)
			{
				levelIndex = Math.max(0, levelIndex - 1);
				return levelIndex;
			}
		}
		
		if (levelIndex >= moneyLevels.length)
			levelIndex = levelIndex - 1;
		
		return levelIndex;
	}
	
	/**
	 * The image cell is sized to the widest of the four icons and drawn with Scaling.none at its
	 * pixel size, so captions start at the same x. Icon padding is dropped on viewports exactly
	 * 240 high.
	 */
	private static ImageTextButton createActionButton(TextureRegionDrawable drawable)
	{
		ImageTextButton button = WidgetFactory.createRegionImageTextButton(drawable, VIEWPORT_WIDTH > 480 ? ScreenAssets.defaultFont : ScreenAssets.smallFont, Color.WHITE, "0");
		float iconSize = Math.max(ScreenAssets.settingsIcon.getMinWidth(), Math.max(ScreenAssets.infoIcon.getMinWidth(), Math.max(ScreenAssets.guideIcon.getMinWidth(), ScreenAssets.historyIcon.getMinWidth()))); 
		
		button.getImageCell().size(iconSize).padRight(VIEWPORT_HEIGHT == 240 ? 0.0F : 10.0F);
		button.getImage().setScaling(Scaling.none);
		button.layout();
		
		return button;
	}
	
	/**
	 * Shows both bars and slides the header and list into place over 0.2 s, disabling touch during
	 * each move so taps cannot land mid-slide. Without an event, headerY is the content height
	 * minus the top bar, 2 px, the header height and 2 px more; with an event it counts down from
	 * the banner's Y.
	 */
	final void slideIn()
	{
		float left = leftWidth;

        this.topBar.setVisible(true);
        this.headerBar.setVisible(true);
        float headerY = (gameEvent != null ? this.bannerPanel.getY() : this.contentGroup2.getHeight() - this.topBar.getHeight()) - 2.0F - this.headerBar.getHeight() - 2.0F;
		this.headerBar.addAction(Actions.sequence(Actions.touchable(Touchable.disabled), Actions.moveTo(5.0F + left, headerY, 0.2F), Actions.touchable(Touchable.enabled)));
        this.boardList.getHeight();
        // The list is resized before it slides, leaving 4 px for gaps between the bars.
        this.boardList.setHeight(contentGroup2.getHeight() - topBar.getHeight() - headerBar.getHeight() - 4.0F);
        this.boardList.addAction(Actions.sequence(Actions.touchable(Touchable.disabled), Actions.moveTo(left, 0.0F, 0.2F), Actions.touchable(Touchable.enabled)));
	}
	
	/**
	 * Actions.after waits for the actions an actor already has, so these moves run after slideIn's
	 * slides finish. Example with an event: content 600 high, banner 75 tall at y 525, top bar 54,
	 * header 42 gives topOffset 525 - 54 - 2 = 469 and header y 469 - 42 - 2 = 425.
	 */
	private void refreshEvent() {
		this.gameEvent = GameController.findGameEvent(GameController.currentGameId);
		float screenWidth = leftWidth;
		if (this.gameEvent != null) {
			this.bannerPanel.setVisible(true);
			
			this.bannerPanel.loadFromPath(this.gameEvent.bannerImg);
			float topOffset = this.bannerPanel.getY() - topBar.getHeight() - 2.0F;
			
			topBar.addAction(Actions.after(Actions.moveTo(screenWidth + 5.0f, topOffset, 0.2F)));
			float headerY = topOffset - headerBar.getHeight() - 2.0F;
			headerBar.addAction(Actions.after(Actions.moveTo(screenWidth + 5.0f, headerY, 0.2F)));
			// The list shrinks by the banner height too. notifyObservers then makes the adapter
			// rebuild its rows for the new size.
			boardList.setHeight(contentGroup2.getHeight() - bannerPanel.getHeight() - topBar.getHeight() - headerBar.getHeight() - 4);
			this.boardAdapter.notifyObservers();
		}
		else {
			this.bannerPanel.setVisible(false);
			float topOffset2 = contentGroup2.getHeight() - topBar.getHeight() - 2.0F;
			topBar.addAction(Actions.after(Actions.moveTo(screenWidth + 5.0f, topOffset2, 0.2F)));
			float dy = topOffset2 - headerBar.getHeight() - 2.0F;
			headerBar.addAction(Actions.after(Actions.moveTo(screenWidth + 5.0F, dy, 0.2F)));
			
			boardList.setHeight(contentGroup2.getHeight() - topBar.getHeight() - headerBar.getHeight() - 4);
			this.boardAdapter.notifyObservers();
		}
		
		boardList.addAction(Actions.after(Actions.sequence(Actions.touchable(Touchable.disabled), Actions.moveTo(screenWidth, 0, 0.2F), Actions.touchable(Touchable.enabled))));
	}

	// Moves the header bar to the top and stretches the board list below it.
	static void slideHeaderUp(PickRoomScreen screen)
	{
		// Unlike slideIn, this leaves the top bar where it is. The list grows to everything but
		// the header, and HideAction runs only after the list's slide completes.
		float left = leftWidth;
		float headerY = (screen.gameEvent != null ? screen.bannerPanel.getY() : screen.contentGroup2.getHeight()) - screen.headerBar.getHeight() - 2.0F;
		screen.headerBar.addAction(Actions.sequence(Actions.touchable(Touchable.disabled), Actions.moveTo(5.0F + left, headerY, 0.2F), Actions.touchable(Touchable.enabled)));
		screen.boardList.setHeight(screen.contentGroup2.getHeight() - screen.headerBar.getHeight() - 2.0F);
		screen.boardList.addAction(Actions.sequence(Actions.touchable(Touchable.disabled), Actions.moveTo(left, 0.0F, 0.2F), Actions.touchable(Touchable.enabled), new HideAction(screen)));
	}
	
	private void placeLoadingIcon ()
	{
		// Centres the spinner over the list; since the list sits at y 0, half its height is also
		// the vertical centre. Adding an actor that already has a parent moves it, so repeated
		// calls do not duplicate it.
		this.loadingIcon.setPosition((this.boardList.getWidth() - this.loadingIcon.getWidth()) / 2.0F + this.boardList.getX(), (this.boardList.getHeight() - this.loadingIcon.getHeight()) / 2.0F);
		this.addActor(this.loadingIcon);
	}
	
	/**
	 * Copies the current user's title text, tier, name and formatted money into the left panel;
	 * show() calls this on every display.
	 */
	@Override
	public final void onPrepare()
	{
		super.onPrepare();
		Player user = GameController.currentUser;
        this.boardPreview.setAvatar(user.getTitleText(), user.tier);
        this.nameLabel.setText(user.name);
        this.winLabel.setText(UiUtils.formatNumber(user.getMoney()) + " win");
	}

	@Override
	public final void playMainMusic()
	{
		GameController.playSequence(bgMusic, 0, 3, 5.0F, getRoot());
	}
	
	/**
	 * The dialog is built once and reused: later calls reset the skin and title and clear both
	 * tables. The header line combines minLevel, maxLevel and the given level. Players go in a
	 * scroll pane that scrolls only vertically, is two thirds of the screen wide and is capped at
	 * half its height. An empty array shows a single message instead.
	 */
	public final void showRoomDialog(byte level, com.badlogic.gdx.utils.Array<Player> players) {
		if (this.dialog == null) 
		{
			this.dialog = new CloseableDialog(Strings.get(441), true);
			this.dialog.padLeft(0.0f).padRight(0.0f);
			this.dialog.getContentTable().pad(0.0f);
			this.dialog.getButtonTable().pad(0.0f).sizeBy(0.0f);
		}
		else 
		{
			this.dialog.setSkin(ScreenAssets.uiSkin);
			this.dialog.setTitleText(Strings.get(441));
			this.dialog.getContentTable().clearChildren();
			this.dialog.getButtonTable().clearChildren();
		}
		Table contentTable = this.dialog.getContentTable();
		
		String text = "" + Strings.get(290) + " " + (int)PickRoomScreen.minLevel + " - " + Strings.get(22) + " " + (int)PickRoomScreen.maxLevel + " - " + Strings.get(805) + " " + (int)level + " " + Strings.get(569);
		Image avatarImage = new Image(ScreenAssets.dividerRegion);
		Label levelLabel = WidgetFactory.createCenteredLabel((Drawable)null, ScreenAssets.defaultFont, Color.WHITE, text);
		contentTable.add(levelLabel).fillX().height(levelLabel.getPrefHeight() + ScreenLayout.padding).padTop(-1.0F).padBottom(-6.0F);
		contentTable.row();
		contentTable.add(avatarImage).fill(1.0F, 1.0F);
		contentTable.row();
		if (players.size > 0) 
		{
			float width = this.getWidth() * 2.0F / 3.0F;
			Table playerTable = new Table();
			playerTable.top().defaults().fillX().expandX().height(ScreenLayout.rowHeight);
			ScrollPane scrollPane = new ScrollPane(playerTable);
			scrollPane.setScrollingDisabled(true, false);
			for (int idx = 0; idx < players.size; idx++) {
				Player player = players.get(idx);
				Button rowButton = new Button(new Button.ButtonStyle());
				Image divider = new Image(ScreenAssets.dividerRegion);
				Label titleLabel = WidgetFactory.createCenteredLabel((Drawable)null, ScreenAssets.defaultFont, (Color)null, player.getTitleText());
				// Alignment 8 is left and 16 is right, so title and money sit left while the level
				// text sits right.
				titleLabel.setAlignment(8);
				Label moneyLabel = WidgetFactory.createCenteredLabel((Drawable)null, ScreenAssets.defaultFont, Color.YELLOW, UiUtils.formatWin(player.getMoney()));
				moneyLabel.setAlignment(8);
				Label levelTextLabel = WidgetFactory.createCenteredLabel((Drawable)null, ScreenAssets.defaultFont, (Color)null, player.getLevelText());
				levelTextLabel.setAlignment(16);
				rowButton.defaults().left().fillX();
				int rowPadding = ScreenLayout.padding * 2;
				rowButton.add(titleLabel).padLeft((float)rowPadding).expandX();
				rowButton.add(levelTextLabel).padRight((float)rowPadding);
				rowButton.row();
				rowButton.add(moneyLabel).padLeft((float)rowPadding).colspan(2);
				rowButton.row();
				rowButton.add(divider).colspan(2);
				playerTable.add(rowButton);
				playerTable.row();
			}
			
			contentTable.add(scrollPane).width(width).maxHeight(this.getHeight() / 2.0F);
		}
		else
			contentTable.add(WidgetFactory.createCenteredLabel((Drawable)null, ScreenAssets.defaultFont, (Color)null, Strings.get(518))).fillX().padLeft(this.dialog.getStyle().background.getLeftWidth()).padRight(this.dialog.getStyle().background.getRightWidth());
		this.dialog.show(this);
	}

	/**
	 * Only a non-negative current game id sends a request. Otherwise the list's refresh indicator
	 * is stopped and nothing else changes. Within this class, onReceiveBoardList is what removes
	 * the spinner placed here.
	 */
	public final void requestRoom(int roomId)
	{
		Gdx.app.log("PickRoomScreen", "doRequestRoom: " + roomId);
		if (GameController.currentGameId >= 0)
		{
			this.boardList.startRefreshing();
	        placeLoadingIcon();
			GlobalService.requestOwnerBoardList(roomId);
		}
		else
		{
			this.boardList.stopRefreshing();
		}
	}

	/**
	 * A null or empty list, null entries and entries with a negative rankIndex are all dropped, so
	 * the adapter always receives an array, possibly empty.
	 */
	public final void onFriendList(Array<Player> friendList)
	{
		String screenName = this.getScreenName();
		String log = "onReceiveFriendList : " + friendList;
		Array friends = new Array();
		if (friendList != null && friendList.size > 0)
			for (int i = 0; i < friendList.size; i++) 
				if (friendList.get(i) != null && friendList.get(i).rankIndex >= 0)
					friends.add(friendList.get(i));
		this.friendPanel.setItems(friends);
		this.friendPanel.notifyObservers();
	}
	
	/**
	 * boardOwners must not be null, since its size is read. An empty list switches the view to its
	 * empty-state text. The four counts fill the value labels top to bottom. Removing the spinner
	 * and re-enabling contentGroup2 undoes what requestRoom and reload set up.
	 */
	public final void onReceiveBoardList(Array<BoardOwner> boardOwners, int freq1, int freq2, int freq3, int freq4)
	{	
		String boardTag = this.getScreenName();
        String boardMsg = "onReceiveBoardList : " + boardOwners;
        this.boardAdapter.setBoardOwners(boardOwners);
        if (boardOwners.size == 0)
        {
        	this.boardList.setEmptyText(Strings.get(1130));
        	this.boardList.showEmptyState();
        }
        
        this.valueLabel1.setText(Integer.toString(freq1));
        this.valueLabel2.setText(Integer.toString(freq2));
        this.valueLabel3.setText(Integer.toString(freq3));
        this.valueLabel4.setText(Integer.toString(freq4));
        this.boardAdapter.notifyObservers();
        this.loadingIcon.remove();
        this.contentGroup2.setTouchable(Touchable.enabled);
	}

	/**
	 * Shifts the title label two paddings to the right of the back button after the base class
	 * sets the text.
	 */
	@Override
	public final void setTitle(String title)
	{
		super.setTitle(title);
		this.titleLabel3.setX(this.backButton.getRight() + padding * 2);
	}

	/**
	 * Order matters: the slider range must be set from the user's money before the pending room or
	 * default level is applied, or setValue would clamp to the old range.
	 */
	public final void reload()
	{
		this.showLoading(false, this.contentGroup2);
		this.setTitle("" + GameController.getGameName((int) GameController.currentGameId));
		
		GameController.isLoading = false;
		this.requestGameInfo();
		long money = GameController.currentUser.getMoney();
		this.betSlider.setRange(0.0F, (float)levelFor(money));
		int pendingRoom;
		if (PickRoomScreen.pendingRoom >= 0)
			pendingRoom = PickRoomScreen.pendingRoom;
		else
			pendingRoom = -1;
		
		PickRoomScreen.pendingRoom = -1;
		if (pendingRoom >= 0)
		{
			this.selectedRoom = pendingRoom;
			// The pending room is treated as an amount, so 5000 selects index 3 and also fills the
			// amount field.
			int levelIndex = levelFor((long)pendingRoom);
			this.betSlider.setValue((float)levelIndex);
			this.amountField.setText("" + pendingRoom);
			this.amountField.setCursorPosition(0);
		}
		else
		{
			// Default is a third of the maximum; money of 60000 gives levelFor 6 and round(2.0) =
			// 2. Slider.setValue returns false when the value does not change, and the listener is
			// then called by hand with a pooled event so the amount field still syncs.
			int defaultLevel = Math.round(this.betSlider.getMaxValue() / 3.0F);
			if (!this.betSlider.setValue((float)defaultLevel))
			{
				ChangeListener.ChangeEvent event = Pools.obtain(ChangeListener.ChangeEvent.class);
				this.sliderListener.changed(event, this.betSlider);
				Pools.free(event);
			}
		}
		
		this.boardList.beginRefresh();
		// With no event list yet, events are requested and touch on contentGroup2 is disabled; in
		// this class only onReceiveBoardList turns it back on. Otherwise panels are repositioned
		// at once.
		if (GameController.getEventList() == null)
		{
			GlobalService.requestGameEvents();
	        placeLoadingIcon();
			this.contentGroup2.setTouchable(Touchable.disabled);
		}
		else
			refreshEvent();
	}

	/**
	 * Clears the current game to -1 and the screen stack before sliding to the next screen from
	 * the left.
	 */
	@Override
	public final void back()
	{
		GameController.setCurrentGame((byte) -1);
		game.clearScreenStack();
        GameController.screenManager.showScreen(SlideDirection.fromLeft);
	}
	
	public final int getSelectedRoom()
	{
		return this.selectedRoom;
	}
	
	public final void onEventChanged()
	{
		refreshEvent();
	}

	@Override
	public final String getScreenName()
	{
		return "PickRoomScreen " + GameController.getGameTitle((int) GameController.currentGameId);
	}
	
	/**
	 * Reapplies the same string ids used in the constructor; any text widget added to the screen
	 * needs a matching line here.
	 */
	@Override
	public final void onLanguageChanged(Language language) 
	{
		super.onLanguageChanged(language);
		
		this.boardList.setRefreshTexts(Strings.get(920), Strings.get(675), Strings.get(188));
		this.infoButton.setText(Strings.get(543));
		this.rulesButton.setText(Strings.get(544));
		this.settingsButton.setText(Strings.get(1010));
		this.historyButton.setText(Strings.get(150));
		this.autoJoinButton.setText(Strings.get(814));
		this.createBoardButton.setText(Strings.get(801));
		this.exitButton.setText(Strings.get(1121));
		this.quickJoinButton.setText(Strings.get(1120));
		this.headerLabel1.setText(Strings.get(1119));
		this.headerLabel2.setText(Strings.get(366));
		this.headerLabel3.setText(Strings.get(3));
	}
	
	/**
	 * Hides any wait dialog, refreshes user details, slides the panels in, optionally clears the
	 * list, then fires the search callback with a null argument. shouldRefresh is reset whether or
	 * not it was set.
	 */
	@Override
	public final void show()
	{
		super.show();
		DialogUtils.hideWaitDialog();
        this.onPrepare();
		this.slideIn();
		if (this.shouldRefresh) 
			this.onReceiveBoardList(new Array<BoardOwner>(), 0, 0, 0, 0);
        this.shouldRefresh = false;
        if (this.searchListener != null)
        	this.searchListener.actionPerformed(null);
	}
}
