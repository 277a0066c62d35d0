/*
 * Builds a slide-in settings panel for an in-game screen: a right-aligned clipped panel holds a
 * scroll pane, and the scroll pane's list gets a speed group and an option group of rows. The
 * constructor creates each row once. show() resets the panel, animates its children in, adds the
 * layer to the current game screen, syncs row values from controller and service state, and adds
 * the groups to the list. Row callbacks land in actionPerformed, except the speed and language
 * rows, whose own listener classes read the package-private row arrays, and dismissIfNeeded()
 * slides the children back out and clears the backdrop.
 */
package vn.quaratra.effects;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import vn.quaratra.screens.ScreenAssets;
import vn.quaratra.screens.ScreenLayout;
import vn.quaratra.screens.Strings;
import vn.quaratra.screens.BaseScreen;
import vn.quaratra.screens.ui.ClippedGroup;
import vn.quaratra.screens.ui.FilterableList;
import vn.quaratra.screens.ui.OptionRow;
import vn.quaratra.screens.ui.SelectBoxEx;
import vn.quaratra.screens.ui.SliderEx;
import vn.quaratra.services.PreferencesManager;
import vn.lanbevan.iwin.GameController;
import vn.lanbevan.iwin.GameType;
import vn.lanbevan.iwin.IWinGame;
import vn.me.ui.widget.ActionCallback;
import vn.me.ui.widget.Language;
import vn.me.ui.widget.Layer;
import vn.me.ui.widget.AbstractScreen;

/**
 * Acts as the callback for the plain, toggle and slider rows, telling them apart by comparing the
 * context to the stored row references.
 */
public final class SettingInGameLayer extends Layer implements ActionCallback {
	private String layerName = "SettingInGameLayer";
	/**
	 * Read once at construction from the current game id, so a layer keeps the game type it was
	 * built with.
	 */
	private GameType gameType = GameType.fromId(GameController.currentGameId);
	private ClippedGroup panel;
	private ScrollPane scrollPane;
	private FilterableList contentPanel;
	private TextureRegionDrawable buttonBackground;
	private FilterableList.ExpandableItem speedGroup;
	private FilterableList.ExpandableItem optionGroup;
	private NinePatchDrawable pressedBackground;
	private NinePatchDrawable backgroundPatch;
	/**
	 * Package-private so SpeedChangeListener and LanguageChangeListener can read the selected
	 * index of their rows.
	 */
	OptionRow topButtons[];
	OptionRow optionButtons[];

	/**
	 * The byte values double as select box indices: show() selects popupMode.getValue(), and
	 * SpeedChangeListener maps indices 0, 1 and 2 back to FAST, NORMAL and SLOW.
	 */
	public enum SpeedMode {
		FAST((byte) 0), NORMAL((byte) 1), SLOW((byte) 2);

		private byte value;

		private SpeedMode(byte value) {
			this.value = value;
		}

		public byte getValue() {
			return value;
		}
	}

	public SettingInGameLayer() {
		setBackground(ScreenAssets.layerBackground);
		enableDismiss();

		this.panel = new ClippedGroup();
		this.panel.background = ScreenAssets.panelBackdrop;

		float panelWidth;
		// Narrow viewports give the panel a wider share: at 480 it is 480 * 4.5 / 7 ≈ 308.6, while
		// at 800 it is half, 400.
		if (AbstractScreen.VIEWPORT_WIDTH <= 480) {
			panelWidth = (AbstractScreen.VIEWPORT_WIDTH * 4.5f) / 7.0f;
		} else {
			panelWidth = AbstractScreen.VIEWPORT_WIDTH / 2;
		}

		panel.setSize(panelWidth, AbstractScreen.VIEWPORT_HEIGHT);
		// Pins the panel to the layer's right edge at full viewport height.
		panel.setPosition(getWidth() - panelWidth, 0);

		addActor(panel);
		this.scrollPane = new ScrollPane(null);
		this.contentPanel = new FilterableList();

		this.buttonBackground = new TextureRegionDrawable(ScreenAssets.itemBgDrawable);

		FilterableList.ExpandableItem.ItemStyle style = new FilterableList.ExpandableItem.ItemStyle();
		style.headerBackground = buttonBackground;
		style.titleColor = Color.valueOf("fdae09");
		// Child rows are four sevenths of a cell; a 70-unit cell gives 40.
		style.childHeight = (ScreenLayout.cellSize * 4) / 7;

		this.speedGroup = new FilterableList.ExpandableItem(Strings.get(1141), false, style);
		this.speedGroup.hideCount();
		this.speedGroup.disableHeaderTouch();

		FilterableList.ExpandableItem.ItemStyle style2 = new FilterableList.ExpandableItem.ItemStyle();
		style2.headerBackground = buttonBackground;
		style2.titleColor = Color.valueOf("fdae09");
		style2.childHeight = (ScreenLayout.cellSize * 4) / 7;

		this.optionGroup = new FilterableList.ExpandableItem(Strings.get(1142), false, style2);
		this.optionGroup.hideCount();
		this.optionGroup.disableHeaderTouch();

		this.pressedBackground = null;
		this.backgroundPatch = new NinePatchDrawable(ScreenAssets.patchTexture);

		topButtons = new OptionRow[2];

		// Style for the speed select box; the language row further down builds an identical one of
		// its own.
		SelectBoxEx.SelectBoxExStyle speedListStyle = new SelectBoxEx.SelectBoxExStyle(ScreenAssets.uiSkin);
		speedListStyle.background = new NinePatchDrawable(ScreenAssets.selectBoxBgPatch);
		speedListStyle.background.setBottomHeight(ScreenLayout.padding / 3);
		speedListStyle.scrollStyle.background = ScreenAssets.itemBgDrawable;
		speedListStyle.listStyle.selection = ScreenAssets.selectBoxListItemPatch;
		speedListStyle.itemBackground = new NinePatchDrawable(ScreenAssets.selectBoxListBgPatch);
		speedListStyle.font = ScreenAssets.defaultFont;
		speedListStyle.fontColor = Color.WHITE;
		speedListStyle.listStyle.fontColorSelected = Color.BLACK;

		speedListStyle.minItemHeight = ScreenLayout.innerHeight;

		for (int i = 0; i < topButtons.length; i++) {

			if (gameType == GameType.GAMEID_BAICAO || gameType == GameType.GAMEID_BLACKJACK) {
				if (i == 2) {
					i = 3;
				}
			}
			TextureRegionDrawable leftIcon = null;
			String text;
			// Row 0 is a plain row that reports to this layer; row 1 is a select box of three
			// speed labels, starting at index 1 (NORMAL), whose changes go to SpeedChangeListener.
			switch (i) {
			case 0:
				text = Strings.get(147);
				leftIcon = new TextureRegionDrawable(ScreenAssets.closeButtonRegion);
				topButtons[i] = new OptionRow(leftIcon, text, this);
				break;
			case 1:
				text = Strings.get(164);
				leftIcon = new TextureRegionDrawable(ScreenAssets.speedIcon);
				topButtons[i] = new OptionRow(leftIcon, speedListStyle, text,
						new String[] { Strings.get(320), Strings.get(324), Strings.get(328) }, 1,
						new SpeedChangeListener(this));
				break;
			default:
			}

			topButtons[i].setBackgrounds(pressedBackground, backgroundPatch, Color.WHITE);

			// The speed row joins the group only in the GAMEID_BINH game type, yet it is always
			// built and its index is still set in show(); the other top row is always added.
			if (i == 1) {
				if (GameController.getCurrentGameType() == GameType.GAMEID_BINH) {
					speedGroup.addChild(topButtons[i]);
				}
			} else {
				speedGroup.addChild(topButtons[i]);
			}

		}

		/*************** Option Buttons ****************/
		optionButtons = new OptionRow[3];
		SelectBoxEx.SelectBoxExStyle languageListStyle;
		// Row 0 is a toggle seeded from the vibrate flag; rows 1 and 2 are slider rows seeded from
		// connection and login state, each with this layer as both callbacks.
		for (int k = 0; k < optionButtons.length; k++) {
			TextureRegionDrawable leftIcon = null;
			String text;
			switch (k) {
			case 0:
				text = Strings.get(65);
				leftIcon = new TextureRegionDrawable(ScreenAssets.musicIcon);
				optionButtons[k] = new OptionRow(leftIcon, text, GameController.isVibrateEnabled(), this);
				break;
			case 1:
				text = Strings.get(667);
				leftIcon = new TextureRegionDrawable(ScreenAssets.soundIcon);
				SliderEx.SliderStyleEx style3 = new SliderEx.SliderStyleEx(ScreenAssets.uiSkin);
				optionButtons[k] = new OptionRow(leftIcon, text, GameController.isConnected(), style3, this, this);
				break;
			case 2:
				text = Strings.get(745);
				leftIcon = new TextureRegionDrawable(ScreenAssets.soundIcon);
				SliderEx.SliderStyleEx style4 = new SliderEx.SliderStyleEx(ScreenAssets.uiSkin);
				optionButtons[k] = new OptionRow(leftIcon, text, GameController.isLoggedIn(), style4, this, this);
				break;
			case 3:
				text = Strings.get(178);
				leftIcon = new TextureRegionDrawable(ScreenAssets.languageIcon);

				languageListStyle = new SelectBoxEx.SelectBoxExStyle(ScreenAssets.uiSkin);
				languageListStyle.background = new NinePatchDrawable(ScreenAssets.selectBoxBgPatch);
				languageListStyle.background.setBottomHeight(ScreenLayout.padding / 3);
				languageListStyle.scrollStyle.background = ScreenAssets.itemBgDrawable;
				languageListStyle.listStyle.selection = ScreenAssets.selectBoxListItemPatch;
				languageListStyle.itemBackground = new NinePatchDrawable(ScreenAssets.selectBoxListBgPatch);
				languageListStyle.font = ScreenAssets.defaultFont;
				languageListStyle.fontColor = Color.WHITE;
				languageListStyle.listStyle.fontColorSelected = Color.BLACK;

				languageListStyle.minItemHeight = ScreenLayout.innerHeight;

				optionButtons[k] = new OptionRow(leftIcon, languageListStyle, text, new String[] { "" + Strings.get(384), "" + Strings.get(101) },
						(PreferencesManager.getInstance().getLanguage() == Language.en ? 1 : 0), new LanguageChangeListener(this));
				break;
			default:
			}

			// The first option row is shown only on Android or iOS, but it is still created and
			// its checked state is still set in show().
			if (k == 0) {
				if (Gdx.app.getType() == Application.ApplicationType.Android || Gdx.app.getType() == Application.ApplicationType.iOS) {
					optionGroup.addChild(optionButtons[k]);
				}
			} else {
				optionGroup.addChild(optionButtons[k]);
			}
		}

		// The scroll pane fills the panel, so the list scrolls once its groups grow taller than
		// the panel.
		scrollPane.setSize(panel.getWidth(), panel.getHeight());

		scrollPane.setWidget(contentPanel);
		scrollPane.invalidate();
		panel.addActor(scrollPane);
	}

	/**
	 * show() sets the backdrop and dismissIfNeeded() clears it.
	 */
	private void setPanelBackground(boolean toSet) {
		if (toSet) {
			panel.background = ScreenAssets.panelBackdrop;
		} else {
			panel.background = null;
		}
	}

	/**
	 * Has an empty body; LanguageChangeListener calls it after switching the language.
	 */
	public static void refresh() {
	}

	/**
	 * Returns true on its only path. The speed group is added only on the user's own turn in a
	 * live game with non-empty raw data, and the option group is then added after it.
	 */
	public boolean show() {
		/*************************** Slide the panel's children in from the right *************************************/
		setPanelBackground(true);
		panel.clearActions();
		panel.setVisible(true);
		panel.getColor().a = 1f;
		// SwingOut with tension 0.45 overshoots the target slightly before settling.
		Interpolation.SwingOut swingOut = new Interpolation.SwingOut(0.45f);

		// Each child, the scroll pane among them, starts at the viewport's right edge and moves to
		// 0,0 over 0.5 s, delayed 0.1 s per index: child 2 starts at 0.2 s and lands at 0.7 s.
		for (int m = 0; m < panel.getChildren().size; m++) {
			Actor actor = panel.getChildren().get(m);
			actor.setX(AbstractScreen.VIEWPORT_WIDTH);
			actor.clearActions();
			actor.addAction(Actions.delay(m * .1f, Actions.moveTo(0, 0, .5f, swingOut)));
		}

		background.setVisible(true);
		// Cancels panel actions again and leaves the panel at 0.88 alpha, overriding the full
		// opacity set above.
		panel.clearActions();
		panel.getColor().a = .88f;

		GameController.currentGameScreen.addLayer(this);
		// Rows are refreshed from live state on every show, not only at construction: the vibrate
		// flag, the connection service volume and the payment service volume.
		optionButtons[0].setChecked(GameController.isVibrateEnabled());
		optionButtons[1].setValue(IWinGame.getConnectionService().getVolume());
		optionButtons[2].setValue(IWinGame.getPaymentService().getVolume());

		// True only when a game screen exists, its turn belongs to the current user's table, buzz
		// mode is off, the game has not ended and raw data is present and non-empty.
		boolean isEnabled = GameController.currentGameScreen != null && GameController.currentGameScreen.turnPlayerId == GameController.currentUser.tableId
				&& !GameController.currentGameScreen.buzzMode && !GameController.currentGameScreen.isEnded && GameController.currentGameScreen.rawData != null
				&& GameController.currentGameScreen.rawData.length > 0;
		if (isEnabled && speedGroup != null) {
			byte gameId = GameController.currentGameId;
			byte playerCount = GameController.getPlayerCount();

			contentPanel.addItem(speedGroup);
			String[] comboData = null;
			// Holds player counts from playerCount down to 2; for example, 4 players give ["4",
			// "3", "2"], and a single player gives an empty array.
			comboData = new String[playerCount - 1];
			for (int i = 0; i < playerCount - 1; i++) {
				int numberSelect = playerCount - i;
				comboData[i] = String.valueOf(numberSelect);
			}

			// The popup mode's byte is used as the select box index, so SLOW (2) selects the third
			// label.
			topButtons[1].setSelectedIndex(GameController.currentGameScreen.popupMode.getValue());

		}
		contentPanel.addItem(optionGroup);
		return true;
	}

	/**
	 * Matches the context by reference against the stored rows; a context that matches none of
	 * them has no effect.
	 */
	@Override
	public void actionPerformed(Object context) {
		if (context == optionButtons[1]) {
			GameController.setSomeFlag(optionButtons[1].isChecked());
			GameController.updateGame(optionButtons[1].getValue());
		} else if (context == optionButtons[2]) {
			GameController.setMusicEnabled(optionButtons[2].isChecked());
			// Main music restarts only when music is switched on and the current screen is a
			// BaseScreen.
			if (optionButtons[2].isChecked() && (GameController.serviceHub.getScreen() instanceof BaseScreen)) {
				((BaseScreen) GameController.serviceHub.getScreen()).playMainMusic();
			}
			GameController.setTurnVolume(optionButtons[2].getValue());
		} else if (context == optionButtons[0]) {
			GameController.setButtonMusic(optionButtons[0].isChecked());
		} else if (context == topButtons[0]) {
			// Money
			BoardScreen gamePlayScreen= GameController.currentGameScreen;
			// The money dialog opens only when a game screen exists, but the layer is removed in
			// either case.
			if (gamePlayScreen != null) {
				gamePlayScreen.showMoneyDialog();
			}
			remove();
		}

	}

	/**
	 * Mirrors show(): hides the dim background and slides each child out to the panel's right
	 * edge, keeping its current y, with the same 0.1 s stagger and 0.5 s SwingOut.
	 */
	@Override
	public void dismissIfNeeded() {
		background.setVisible(false);
		Interpolation.SwingOut swingOut = new Interpolation.SwingOut(.45f);
		for (int m = 0; m < panel.getChildren().size; m++) {
			Actor actor = panel.getChildren().get(m);
			float toX = panel.getWidth();
			float toY = actor.getY();
			actor.clearActions();
			actor.addAction(Actions.delay(m * .1f, Actions.moveTo(toX, toY, .5f, swingOut)));
		}
		boolean isEnabled = GameController.currentGameScreen != null && GameController.currentGameScreen.turnPlayerId == GameController.currentUser.tableId
				&& !GameController.currentGameScreen.buzzMode && !GameController.currentGameScreen.isEnded && GameController.currentGameScreen.rawData != null;
		if (isEnabled) {
			byte[] rawData = GameController.currentGameScreen.rawData;

		}
		// The backdrop is cleared at once, while the children are still sliding out.
		setPanelBackground(false);
	}
}
