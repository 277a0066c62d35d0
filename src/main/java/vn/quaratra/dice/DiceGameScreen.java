/*
 * Runs one round of a star-betting dice game, with three dice simulated in a zero-gravity Box2D
 * world. show() resets the round, then asks for the balance and shows loading; setMyStars hides
 * loading and limits the bet slider to affordable chips. placeBet sends BET_STARS. onBetResult
 * flies coins and then schedules RollDiceAction, which sets rolling. render steps the physics, and
 * once every die has stopped it shows the result. Package listeners and actions share this
 * screen's fields. The flags betPlaced, rolling and resultShown decide whether back and touches
 * are swallowed, start the next round or pass through.
 */
package vn.quaratra.dice;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.EdgeShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pools;

import iwin.vn.json.message.IWINCommand;
import iwin.vn.json.message.JsonMessage;
import iwin.vn.json.message.dice.BetStars;

import vn.quaratra.effects.ItemInfoRow;
import vn.quaratra.effects.PlayerGroup;
import vn.quaratra.network.GlobalService;
import vn.quaratra.screens.BaseFramedScreen;
import vn.quaratra.screens.ScreenAssets;
import vn.quaratra.screens.ScreenLayout;
import vn.quaratra.screens.Strings;
import vn.quaratra.screens.UiUtils;
import vn.quaratra.screens.WidgetFactory;
import vn.quaratra.screens.dialog.DialogUtils;
import vn.quaratra.screens.ui.AvatarActor;
import vn.quaratra.screens.ui.ClippedGroup;
import vn.quaratra.screens.ui.FloatingText;
import vn.quaratra.screens.ui.SliderEx;
import vn.quaratra.screens.ui.ToggleButton;
import vn.quaratra.services.MusicManager.MusicTrack;
import vn.quaratra.services.SoundManager.SoundType;
import vn.me.ui.widget.ActionCallback;
import vn.me.ui.widget.InputField;
import vn.me.ui.widget.Language;
import vn.me.util.date.StringUtils;
import vn.lanbevan.iwin.GameController;

/**
 * The dice game screen.
 */
public final class DiceGameScreen extends BaseFramedScreen {
	/**
	 * Font colour shared by the bet input and the money button.
	 */
	private static final Color TEXT_BLUE = Color.valueOf("0096ff");
	
	/**
	 * Description of the values of all chips.
	 */
	static final int[] CHIP_VALUES = new int[] { 1000, 2000, 5000, 10000, 20000,
		50000, 100000, 200000, 500000, 1000000, 2000000, 5000000, 10000000,
		20000000, 50000000, 100000000, 200000000, 500000000, 1000000000 };
	
	/**
	 * Temporary vector for coin fly animation.
	 */
	private static Vector2 flyStart = new Vector2(), flyEnd = new Vector2();
	
	/**
	 * Music tracks to be included in the play list.
	 */
	private static final MusicTrack[] MUSIC_TRACKS = new MusicTrack[] {
		MusicTrack.MUSIC_01, 
		MusicTrack.MUSIC_02,
		MusicTrack.MUSIC_03, 
		MusicTrack.MUSIC_04,
		MusicTrack.MUSIC_05 
	};

	/**
	 * Coin images reused across bets; the list grows to at most 20, since each parade has at most
	 * 20 coins.
	 */
	private Array<Image> coinImages;
	private ImageButton closeButton;
	private ClippedGroup boardArea;
	private Image boardImage;
	private ClippedGroup betBar;
	private ClippedGroup amountGroup;
	/**
	 * Package-visible so BetSliderChangeListener can write to it; placeBet parses its text.
	 */
	InputField betInput;
	private Image coinIcon;
	/**
	 * Holds a CHIP_VALUES index; setMyStars sets its range to 0..maxIndex.
	 */
	SliderEx betSlider;
	private TextButton placeBetButton;
	private ItemInfoRow playerRow;
	private ImageTextButton moneyButton;
	private AvatarActor avatar;

	/**
	 * Sized in world units at 0.01 per pixel, matching the scale used for the wall edges.
	 */
	private OrthographicCamera camera;
	private Box2DDebugRenderer debugRenderer;
	private World physicsWorld;
	/**
	 * One static body whose edge fixtures fence in the dice; each DiceActor receives it.
	 */
	private Body wallBody;

	DiceActor[] diceViews;
	/**
	 * True from a successful bet reply until every die stops; while set, back and touches do
	 * nothing.
	 */
	private boolean betPlaced;
	/**
	 * True if the result of the last round is shown and waiting for screen-clicking
	 * for the next round.
	 */
	private boolean resultShown;
	/**
	 * Set by RollDiceAction; render only checks for stopped dice when this and betPlaced are both
	 * true.
	 */
	boolean rolling;
	/**
	 * Latest bet reply, read by RollDiceAction for the dice values and by render for the win and
	 * the balance; resetRound clears it.
	 */
	BetStars betResult;

	/**
	 * Balance shown on the money button; the slider range is derived from it.
	 */
	long myStars;
	private Label messageLabel;
	private Label blinkLabel;

	public DiceGameScreen() {
		super(GameController.serviceHub, "");
		
		// Set up screen controls.
		coinImages = new Array<Image>();
		// The button at the title bar's right edge opens the dice guide through DiceRulesListener.
		closeButton = WidgetFactory.createImageButtonFromDrawables(null,
				new TextureRegionDrawable(ScreenAssets.closeButtonRegion), new DiceRulesListener(this));
		
		closeButton.setSize(backButton.getHeight(), backButton.getHeight());
		closeButton.invalidate();
		closeButton.layout();
		// Square of the back button's height, inset by padding from the title bar's right edge and
		// level with the back button.
		closeButton.setPosition(titleBar.getWidth() - padding - closeButton.getWidth(), backButton.getY());
		titleBar.addActor(closeButton);
		
		boardArea = new ClippedGroup();
		boardArea.background = ScreenAssets.diceScreenBgDrawable;
		boardImage = new Image(ScreenAssets.diceBgDrawable);
		boardImage.setFillParent(true);
		boardArea.addActor(boardImage);
		contentGroup2.addActor(boardArea);
		
		betBar = new ClippedGroup();
		betBar.background = new NinePatchDrawable(ScreenAssets.diceGlowPatch);
		amountGroup = new ClippedGroup();
		amountGroup.background = ScreenAssets.uiSkin.get(TextField.TextFieldStyle.class).background;
		betInput = WidgetFactory.createTextField(Color.CLEAR, ScreenAssets.defaultFont,
				InputField.InputType.numeric, "", "");
		betInput.getStyle().fontColor = TEXT_BLUE;
		coinIcon = new Image(ScreenAssets.diceStarIcon);
		// The 0..1 range is temporary; setMyStars at the end of this constructor replaces it with
		// chip indices.
		betSlider = new SliderEx(0, 1, 0.01f, false, ScreenAssets.uiSkin.get(SliderEx.SliderStyleEx.class),
				2);
		betSlider.addListener(new BetSliderChangeListener(this));
		placeBetButton = WidgetFactory.createDefaultTextButton(ScreenAssets.uiSkin,
				Strings.get(713),
				new PlaceBetListener(this));
		
		contentGroup2.addActor(betBar);
		betBar.addActor(amountGroup);
		betBar.addActor(betSlider);
		betBar.addActor(placeBetButton);
		amountGroup.addActor(coinIcon);
		amountGroup.addActor(betInput);
		// Must run before the walls are built, because the top wall uses betBar.getY().
		layoutBetBar();
		
		playerRow = new ItemInfoRow(null);
		playerRow.progressBar.remove();
		ToggleButton toggle = new ToggleButton(new TextureRegionDrawable(ScreenAssets.toggleIcon));
		toggle.setX(getWidth() / 3 - toggle.getWidth() / 2);
		toggle.listener = new BackToLobbyListener(this);
		playerRow.addActor(toggle);
		contentGroup2.addActor(playerRow);
		
		moneyButton = WidgetFactory.createImageTextButtonWithImage(amountGroup.background,
				ScreenAssets.diceStarIcon, ScreenAssets.defaultFont, TEXT_BLUE, "", null);
		moneyButton.setTouchable(Touchable.disabled);
		playerRow.addActor(moneyButton);
		// Starts with balance 0, slider range 0..0 and input "0".
		setMyStars(0);
		
		// The board fills everything above the player row.
		boardArea.setSize(contentGroup2.getWidth(), contentGroup2.getHeight()
				- playerRow.getTop());
		boardArea.setY(playerRow.getTop());
		avatar = new AvatarActor(ScreenAssets.avatarDefaultIcon.getRegion());
		avatar.clickListener = new ShowRoomListener(this);
		avatar.setSize(PlayerGroup.largeAvatarSize, PlayerGroup.largeAvatarSize);
		avatar.setPosition(ScreenLayout.padding / 2, playerRow.getTop()
				+ ScreenLayout.padding / 2);
		contentGroup2.addActor(avatar);
		
		// Physical properties.
		float v2mWidth = getWidth() * 0.01f, v2mHeight = getHeight() * 0.01f;
		// At 0.01 per pixel, an 800x480 screen becomes an 8x4.8 camera centred on its own
		// viewport.
		camera = new OrthographicCamera(v2mWidth, v2mHeight);
		camera.position.set(camera.viewportWidth * 0.5f, camera.viewportHeight * 0.5f, 0);
		debugRenderer = new Box2DDebugRenderer();
		physicsWorld = new World(new Vector2(0, 0), true /* doSleep */);
		BodyDef wallDef = new BodyDef();
		wallDef.type = BodyDef.BodyType.StaticBody;
		wallBody = physicsWorld.createBody(wallDef);
		// Six edges make a closed fence. The bottom runs along the player row's top from the
		// avatar's right edge; the right side; the top at the bet bar's lower edge; the left side
		// above the avatar; and two edges around the avatar's corner, so dice stay off the avatar.
		// The one shape is reused; Box2D copies it into each fixture, so it is disposed only after
		// the last one.
		EdgeShape wallShape = new EdgeShape();
		// Bottom, right of the avatar.
		wallShape.set(avatar.getRight() * 0.01f, playerRow.getTop() * 0.01f,
				contentGroup2.getWidth() * 0.01f, playerRow.getTop() * 0.01f);
		wallBody.createFixture(wallShape, 0);
		// Right.
		wallShape.set(contentGroup2.getWidth() * 0.01f, playerRow.getTop() * 0.01f,
				contentGroup2.getWidth() * 0.01f, betBar.getY() * 0.01f);
		wallBody.createFixture(wallShape, 0);
		// Top.
		wallShape.set(0.01f, betBar.getY() * 0.01f, contentGroup2.getWidth() * 0.01f,
				betBar.getY() * 0.01f);
		wallBody.createFixture(wallShape, 0);
		// Left, above the avatar.
		wallShape.set(0.01f, avatar.getTop() * 0.01f, 0.01f, betBar.getY() * 0.01f);
		wallBody.createFixture(wallShape, 0);
		// Around the avatar.
		wallShape.set(0.01f, avatar.getTop() * 0.01f, avatar.getRight() * 0.01f,
				avatar.getTop() * 0.01f);
		wallBody.createFixture(wallShape, 0);
		wallShape.set(avatar.getRight() * 0.01f, avatar.getTop() * 0.01f,
				avatar.getRight() * 0.01f, 0.01f * playerRow.getTop());
		wallBody.createFixture(wallShape, 0);
		wallShape.dispose();
		
		// Exactly three dice; RollDiceAction reads one server value for each.
		diceViews = new DiceActor[3];
		for (int i = 0; i < diceViews.length; i++) {
			getWidth();
			getHeight();
			diceViews[i] = new DiceActor(ScreenAssets.diceBgDrawable,
					ScreenAssets.diceDrawables, physicsWorld, wallBody);
			contentGroup2.addActor(diceViews[i]);
		}
		layoutDiceViews();
		
		messageLabel = WidgetFactory.createCenteredLabel((Drawable) null, ScreenAssets.titleFont, (Color) null, "");
		blinkLabel = WidgetFactory.createCenteredLabel((Drawable) null, ScreenAssets.defaultFont, Color.ORANGE,
			Strings.get(553));
		blinkLabel.setPosition(contentGroup2.getWidth() / 2 - blinkLabel.getWidth() / 2,
			contentGroup2.getHeight() / 2 - blinkLabel.getHeight() / 2);
		// Each cycle waits 0.5 s, fades out over 0.1 s, waits 0.5 s and fades in over 0.1 s, so
		// the label blinks every 1.2 s.
		blinkLabel.addAction(Actions.forever(Actions.sequence(Actions.delay(0.5f, Actions.fadeOut(0.1f)),
			Actions.delay(0.5f, Actions.fadeIn(0.1f)))));
	}
	
	/**
	 * Clears every round flag and the last reply, and makes the bet bar usable again. With imAtion
	 * true and the message attached, the message slides off the left edge over 0.5 s and then
	 * removes itself; otherwise it is removed at once. show() passes false; back and touchDown
	 * pass true after a result.
	 */
	private void resetRound(boolean imAtion) {
		betPlaced = false;
		resultShown = false;
		rolling = false;
		betResult = null;
		betBar.setTouchable(Touchable.enabled);
		
		messageLabel.clearActions();
		if (imAtion && messageLabel.hasParent()) {
			messageLabel.addAction(Actions.sequence(
				Actions.moveTo(-messageLabel.getWidth(), messageLabel.getY(),
					0.5f, Interpolation.exp5Out), Actions.removeActor()));
		} else {
			messageLabel.remove();
		}
		
		blinkLabel.remove();
	}
	
	private void layoutBetBar() {
		// The bar height, buttonSize plus two paddings, equals the title bar's height.
		final int buttonSize = (int) (titleBar.getHeight() - padding * 2);
		final int hp = ScreenLayout.padding;
		betBar.setSize(contentGroup2.getWidth(), padding * 2 + buttonSize);
		// Pins the bar to the top of contentGroup2.
		betBar.setY(contentGroup2.getHeight() - betBar.getHeight());
		
		placeBetButton.setSize(Math.max(placeBetButton.getWidth(), ScreenLayout.buttonHeight),
				buttonSize);
		placeBetButton.invalidate();
		placeBetButton.layout();
		placeBetButton.setPosition(betBar.getWidth() - hp - placeBetButton.getWidth(),
				betBar.getHeight() / 2 - placeBetButton.getHeight() / 2);
		
		// The inner margin is the largest of the padding and the input background's left and right
		// borders.
		final float hp2 = Math.max(amountGroup.background.getRightWidth(),
			Math.max(hp, amountGroup.background.getLeftWidth()));
		betInput.setSize(UiUtils.measureWidth(betInput.getStyle().font, "100.000.000.000")
				+ hp * 2, buttonSize);
		betInput.invalidate();
		betInput.layout();
		amountGroup.setSize(hp2 * 2 + betInput.getWidth() + coinIcon.getWidth(),
				betInput.getHeight());
		amountGroup.setPosition(hp, betBar.getHeight() / 2
				- amountGroup.getHeight() / 2);
		coinIcon.setPosition(hp2, amountGroup.getHeight() / 2 - coinIcon.getHeight() / 2);
		betInput.setPosition(hp2 + coinIcon.getRight(), amountGroup.getHeight() / 2
				- betInput.getHeight() / 2);
		
		// The button is placed first at the right and the amount group at the left; the slider
		// takes the gap between them, with padding on each side.
		betSlider.setSize(placeBetButton.getX() - hp - amountGroup.getRight() - hp,
				buttonSize);
		betSlider.invalidate();
		betSlider.layout();
		betSlider.setPosition(hp + amountGroup.getRight(), betBar.getHeight() / 2
				- betSlider.getHeight() / 2);
	}
	
	/**
	 * Show current avatar and stats.
	 */
	private void refreshInfo() {
		avatar.setAvatar(GameController.currentUser.name, GameController.currentUser.avatarIndex);
		playerRow.setName(GameController.currentUser.getTitleText());
		playerRow.setValue(GameController.currentUser.getMoney());
	}
	
	/**
	 * Packs the button to its new text, then right-aligns it in the player row and centres it
	 * vertically.
	 */
	private void updateMoney() {
		moneyButton.setText(UiUtils.formatNumber(myStars));
		moneyButton.layout();
		moneyButton.pack();
		moneyButton.setPosition(playerRow.getWidth() - ScreenLayout.padding - moneyButton.getWidth(),
			playerRow.getHeight() / 2 - moneyButton.getHeight() / 2);
	}
	
	/**
	 * Sends the amount typed in the bet input, if it is a positive number.
	 */
	void placeBet() {
		long numStars = 0;
		try {
			// Empty text, non-digits or a value beyond Long range throw, so numStars stays 0.
			numStars = Long.valueOf(betInput.getText());
		} catch (NumberFormatException e) {
			// Not a number: no bet is placed.
		}
		// Zero or negative amounts send nothing, and the amount isn't checked against myStars
		// here. Loading stays until onBetResult or setMyStars hides it.
		if (numStars > 0) {
			showLoading(true, contentGroup2);
			BetStars betRequest = new BetStars();
			betRequest.numStars = new Long(numStars);
			GlobalService.sendJsonRequest(new JsonMessage(IWINCommand.BET_STARS,
					betRequest).toJson());
		}
	}
	
	/**
	 * Resets each die and sums their widths, then centres the row horizontally, each die after the
	 * first placed at the previous one's right. Vertically the dice sit midway between the player
	 * row's top and the bet bar's bottom. For example, three 60-px dice in a 480-px width give x =
	 * 150, 210 and 270.
	 */
	private void layoutDiceViews() {
		float parts = 0;
		for (int i = 0; i < diceViews.length; i++) {
			diceViews[i].reset();
			parts += diceViews[i].getWidth();
		}
		for (int i = 0; i < diceViews.length; i++) {
			diceViews[i].setPosition(i == 0 ? contentGroup2.getWidth() / 2
					- parts / 2 : diceViews[i - 1].getRight(),
					betBar.getY() / 2 + playerRow.getTop() / 2 - diceViews[i].getHeight() / 2);
		}
	}
	
	@Override
	public void onPrepare() {
		super.onPrepare();
		refreshInfo();
	}
	
	@Override
	public void playMainMusic() {
		GameController.playSequence(MUSIC_TRACKS, 0, 3, 5, getRoot());
	}
	
	/**
	 * Hides loading, then finds the largest chip not above the balance. With 7500, indices 0 to 2
	 * (1000, 2000 and 5000) fit; 10000 at index 3 is too big, so maxIndex becomes 2. With at least
	 * 1e9 the loop runs off the end and is clamped to the last index, 18. Below 1000, maxIndex
	 * stays 0. The input is written last, so it shows the full balance.
	 */
	public void setMyStars(long money) {
		int maxIndex = 0;
		
		showLoading(false, contentGroup2);
		// Main properties.
		myStars = money;
		updateMoney();
		// Recompute current bet and maximum.
		if (money >= CHIP_VALUES[0]) {
			long tempLong = myStars;
			for (maxIndex = 0; maxIndex < CHIP_VALUES.length; maxIndex++) {
				if (CHIP_VALUES[maxIndex] > tempLong) {
					// Found an insufficient value.
					maxIndex = Math.max(0, maxIndex - 1);
					break;
				}
			}
			if (maxIndex >= CHIP_VALUES.length) {
				// Maximum feasible index.
				maxIndex = CHIP_VALUES.length - 1;
			}
		}
		betSlider.setRange(0, maxIndex);
		betSlider.setValue(maxIndex);
		betInput.setText("" + money);
	}
	
	/**
	 * An error reply only shows its message in a dialog; betPlaced stays false and the bet bar
	 * stays usable.
	 */
	public void onBetResult(BetStars betResponse) {
		betResult = betResponse;
		showLoading(false, contentGroup2);
		if (betResult.isError) {
			// Cannot bet.
			DialogUtils.showConfirm(betResult.message, (ActionCallback) null);
		} else {
			// Show message, dice, get cash, etc.
			betPlaced = true;
			myStars = betResult.myStars;
			betBar.setTouchable(Touchable.disabled);
			
			updateMoney();
			// Show rolling animation on the screen with sound.
			// Immediately, 
			// 1. place a quick chip parade.
			for (int i = 0; i < diceViews.length; i++) {
				diceViews[i].reset();
			}
			// At most 20 coins. They are staggered by 0.4/coinCount, so with 20 coins each starts
			// 0.02 s after the previous one and the last starts at 0.38 s.
			long coinCount = Math.min(betResult.numStars.longValue(), 20L);
			float duration = 0.4f / coinCount;
			// Prepare coins.
			flyEnd.set(-coinIcon.getX(), -coinIcon.getY());
			flyEnd = coinIcon.localToStageCoordinates(coinIcon.localToParentCoordinates(flyEnd));
			flyStart.set(-moneyButton.getImage().getX(), -moneyButton.getImage().getY());
			flyStart = moneyButton.getImage().localToStageCoordinates(
				moneyButton.getImage().localToParentCoordinates(flyStart));
			for (int i = 0; i < coinCount; i++) {
				Image coinImage;
				if (i < coinImages.size) {
					coinImage = coinImages.get(i);
				} else {
					coinImage = new Image(ScreenAssets.diceStarIcon);
					coinImage.setOrigin(coinImage.getWidth() / 2, coinImage.getHeight() / 2);
					coinImages.add(coinImage);
				}
				// Reused coins may still carry old actions and rotation, so both are cleared.
				coinImage.clearActions();
				coinImage.setRotation(0);
				coinImage.setPosition(flyStart.x, flyStart.y);
				// Each coin first jumps within ±20 px of the start in 0.06 s. It then swings to
				// the target over 0.4 s while turning 10°, plays the chip sound and removes
				// itself.
				final float dx = MathUtils.random(-20, 20), dy = MathUtils.random(-20, 20);
				coinImage.addAction(Actions.delay(i * duration, Actions.sequence(
						Actions.moveTo(dx + flyStart.x, dy + flyStart.y, 0.06f),
						Actions.parallel(Actions.moveTo(flyEnd.x, flyEnd.y, 0.4f,
								Interpolation.swingIn), Actions.rotateBy(10, 0.4f)),
						new PlayChipSoundAction(this), Actions.removeActor())));
				addActor(coinImage);
			}
			
			// 2. roll dice after. 
			addAction(Actions.delay((coinCount - 1) * duration + 0.06f + 0.4f, new RollDiceAction(this)));
		}
	}

	@Override
	public FloatingText showCountdown(long change) {
		// super may return null, and then nothing is placed.
		FloatingText text = super.showCountdown(change);
		if (null != text) {
			Vector2 t = Pools.obtain(Vector2.class);
			t.setZero();
			Vector2 start = playerRow.getValueLabel().localToStageCoordinates(t);
			// The text flies from the right end of the player row's value label to the label's
			// middle.
			text.fly(getRoot(), start.x + playerRow.getValueLabel().getWidth(), start.y,
					start.x + playerRow.getValueLabel().getWidth() / 2, start.y);
			// Connect the hint popup
			if (change > 0) {
				t.setZero();
				start = avatar.localToStageCoordinates(t);
				hintPopup.setPosition(start.x + avatar.getWidth() / 2 - hintPopup.getWidth() / 2, start.y
						+ avatar.getHeight() / 2 - hintPopup.getHeight() / 2);
			}
			// start is the same pooled vector as t, so this returns it to the pool.
			Pools.free(start);
		}
		
		return text;
	}

	@Override
	public void back() {
		// Ignored while a bet is in flight. After a result, the first back clears the result
		// instead of leaving the screen.
		if (!betPlaced) {
			if (resultShown) {
				resetRound(true);
			} else {
				super.back();
			}
		}
	}

	@Override
	public String getScreenName() {
		return "DiceGameScreen";
	}
	
	@Override
	public void onLanguageChanged(Language lang) {
		super.onLanguageChanged(lang);
		placeBetButton.setText(Strings.get(713));
		placeBetButton.layout();
		placeBetButton.setWidth(placeBetButton.getPrefWidth());
		layoutBetBar();
		
		blinkLabel.setText(Strings.get(553));
		blinkLabel.layout();
		blinkLabel.pack();
		blinkLabel.setPosition(contentGroup2.getWidth() / 2 - blinkLabel.getWidth() / 2,
			contentGroup2.getHeight() / 2 - blinkLabel.getHeight() / 2);
	}
	
	@Override
	public void render(float delta) {
		// Steps the world with 3 velocity and 3 position iterations, then draws body outlines
		// under the stage.
		physicsWorld.step(delta, 3, 3);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
	
		camera.update();
		debugRenderer.render(physicsWorld, camera.combined);
		
		super.render(delta);
		if (null != diceViews) {
			if (betPlaced && rolling) {
				int sum = 0;
				// Counts stopped dice; the round ends only when all of them have stopped.
				for (int i = 0; i < diceViews.length; i++) {
					if (!diceViews[i].isRolling()) {
						sum++;
					}
				}
				
				if (sum == diceViews.length) {
					// All dice STOPPED.
					betPlaced = false;
					resultShown = true;
					rolling = false;
					GameController.cancelTimer(SoundType.DICE);
					// Play boast.
					if (betResult.win > 0) {
						GameController.playSound(SoundType.BAI_THANG);
					} else {
						GameController.playSound(SoundType.BI_AN_GA);
					}
					showCountdown(betResult.win);
					refreshInfo();
					// Also hides loading and rebuilds the slider range from the new balance.
					setMyStars(betResult.myStars);
					// A message shows only when it is non-empty and nothing was won. It starts at
					// the right edge, just below the bet bar, and slides to the centre over 0.5 s.
					if (!StringUtils.isEmpty(betResult.message)
							&& !betResult.isError
							&& betResult.win.longValue() == 0) {
						messageLabel.setText(betResult.message);
						messageLabel.layout();
						messageLabel.pack();
						messageLabel.clearActions();
						messageLabel.setPosition(contentGroup2.getWidth(), betBar.getY()
								- messageLabel.getHeight());
						
						messageLabel.addAction(Actions.moveTo(contentGroup2.getWidth() / 2
								- messageLabel.getWidth() / 2, messageLabel.getY(),
								0.5f, Interpolation.exp5In));
						contentGroup2.addActor(messageLabel);
					}
					contentGroup2.addActor(blinkLabel);
					
					// With no stars left, a two-choice dialog offers to go back through
					// ExitDialogListener.
					if (betResult.myStars <= 0) {
						// No more money, back to lobby?
						DialogUtils.showTwoChoice(Strings.get(1018),
								Strings.get(274), new ExitDialogListener(this), Strings.get(212), null);
					}
				}
			}
		}
	}
	
	@Override
	public void show() {
		// Lays out the dice and resets the round without animation. It then shows loading until
		// setMyStars hides it and asks for the balance.
		super.show();
		layoutDiceViews();
		resetRound(false);
		refreshInfo();
		// Re-synch my account info.
		showLoading(true, contentGroup2);
		GlobalService.sendJsonRequest(new JsonMessage(IWINCommand.GET_MY_STARS).toJson());
	}
	
	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		// Every touch counts as handled while a bet runs; after a result any touch starts the next
		// round, and otherwise touches go to super.
		boolean touched = true;
		if (!betPlaced) {
			if (resultShown) {
				resetRound(true);
			} else {
				touched = super.touchDown(x, y, pointer, button);
			}
		}
		
		return touched;
	}
}
