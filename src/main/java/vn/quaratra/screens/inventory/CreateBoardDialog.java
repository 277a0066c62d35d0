/*
 * A single shared dialog where the player picks a bet, a round count and an optional password
 * before creating a table. initLayout builds or refreshes the instance, reloads its texts, round
 * list and bet slider from the current user and game, and adds the rows to the content table. show
 * then preselects the largest round count, and the create button's actionPerformed sends the
 * create-board request. SliderChangeListener and RoundSelectListener write back into the
 * package-private fields as the player edits.
 */
package vn.quaratra.screens.inventory;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Align;

import vn.quaratra.network.GlobalService;
import vn.quaratra.screens.ScreenAssets;
import vn.quaratra.screens.ScreenLayout;
import vn.quaratra.screens.Strings;
import vn.quaratra.screens.UiUtils;
import vn.quaratra.screens.WidgetFactory;
import vn.quaratra.screens.dialog.DialogUtils;
import vn.quaratra.screens.ui.CloseableDialog;
import vn.quaratra.screens.ui.SelectBoxEx;
import vn.me.ui.widget.AbstractScreen;
import vn.me.ui.widget.ActionCallback;
import vn.me.ui.widget.InputField;
import vn.lanbevan.iwin.GameController;

/**
 * Dialog hỗ trợ để người chơi đặt cược, tạo mật khẩu trước khi lên bàn.
 */
public final class CreateBoardDialog extends CloseableDialog implements ActionCallback {
	/*
	 * Static members.
	 */
	private static CreateBoardDialog instance;

	/*
	 * Constructor.
	 */
	public CreateBoardDialog() {
		super(Strings.get(810), true);
		setClip(false);
		
		betLabel = WidgetFactory.createCenteredLabel(null, ScreenAssets.defaultFont, null, Strings.get(811));
		betLabel.setAlignment(Align.left);
		betField = WidgetFactory.createTextField(Color.BLACK, ScreenAssets.defaultFont, InputField.InputType.numeric, "", "");
		maxLabel = WidgetFactory.createCenteredLabel(null, ScreenAssets.defaultFont, Color.GRAY, "");
		
		// Starts with a range of 0 to 1 and step 1; initLayout sets the real range from the user's
		// money, and each slider step is an index into PickRoomScreen.moneyLevels.
		betSlider = new Slider(0, 1, 1, false, ScreenAssets.uiSkin.get(Slider.SliderStyle.class));
		betSlider.addListener(new SliderChangeListener(this));
		
		roundLabel = WidgetFactory.createCenteredLabel(null, ScreenAssets.defaultFont, null, Strings.get(812));
		roundLabel.setAlignment(Align.left);
		SelectBoxEx.SelectBoxExStyle roundListStyle = new SelectBoxEx.SelectBoxExStyle(ScreenAssets.uiSkin);
		roundListStyle.minItemHeight = ScreenLayout.innerHeight;
		roundListStyle.background.setBottomHeight(0);
		roundListStyle.scrollStyle.background = ScreenAssets.selectBoxListBgPatch;
		roundListStyle.listStyle.selection = ScreenAssets.selectBoxListItemPatch;
		roundListStyle.itemBackground = new NinePatchDrawable(ScreenAssets.selectBoxBgPatch);
		roundListStyle.font = ScreenAssets.defaultFont;
		roundListStyle.fontColor = Color.WHITE;
		roundListStyle.minItemHeight = ScreenLayout.innerHeight;
		// Starts with only 2 listed; initLayout replaces the items on every call.
		roundList = new SelectBoxEx(new String[] {"2"}, roundListStyle, new RoundSelectListener(this));
		
		passwordLabel = WidgetFactory.createCenteredLabel(null, ScreenAssets.defaultFont, null, Strings.get(813));
		passwordLabel.setAlignment(Align.left);
		passwordField = WidgetFactory.createTextField(Color.BLACK, ScreenAssets.defaultFont, InputField.InputType.password, Strings.get(813), "");
		
		createButton = WidgetFactory.createYellowTextButton(ScreenAssets.uiSkin, Strings.get(801), this);
	}

	/**
	 * Creates the dialog on first use and otherwise lays out the existing one again. It then
	 * reloads every text, the round choices and the bet from current state and adds the content
	 * rows. CreateBoardButtonListener calls it right before show.
	 */
	public static CreateBoardDialog initLayout() {
		if (instance == null) {
			instance = new CreateBoardDialog();
		}
		else {
			instance.layoutContent();
		}
		// Takes the button table out of its cell and resets that cell.
		instance.getCell(instance.getButtonTable()).clearActor().reset();
		instance.setTitleText(Strings.get(810));
		
		instance.betLabel.setText(Strings.get(811));
		instance.roundLabel.setText(Strings.get(812));
		instance.passwordLabel.setText(Strings.get(813));
		
		instance.createButton.setText(Strings.get(801));
		
		instance.passwordField.setMessageText(Strings.get(813));
		instance.passwordField.setText("");
		
		// Round list, from the largest count down to 2
		byte i = 0;
		// Rounds are listed from the player count down to 2, so a count of 4 gives 4, 3, 2 in an
		// array of count minus 1 items; a count of 2 or less yields just 2.
		instance.maxRound = GameController.getPlayerCount();
		String[] roundItems;
		if (instance.maxRound > 2) {
			roundItems = new String[instance.maxRound - 1];
			for (int round = instance.maxRound; round >= 2; round--) {
				roundItems[i] = "" + round;
				i++;
			}
		}
		else {
			roundItems = new String[] {"2"};
		}
		// With only one choice the list cannot be touched, so it cannot be opened.
		if (roundItems.length == 1) {
			instance.roundList.setTouchable(Touchable.disabled);
		}
		else {
			instance.roundList.setTouchable(Touchable.enabled);
		}
		instance.roundList.setItems(roundItems);
		
		long maxBet = GameController.currentUser.getMoney();
		instance.maxLabel.setText("MAX: " + UiUtils.formatCompact(maxBet));
		
		// The slider runs from level 0 to the level that PickRoomScreen.levelFor gives for the
		// user's whole balance.
		instance.betSlider.setRange(0, PickRoomScreen.levelFor(maxBet));
		// The default is a sixth of the balance, truncated to int; for example, 60000 gives 10000.
		int savedBet = (int) (maxBet / 6);
		if (GameController.screenManager.popupScreen != null) {
			// Take the bet from the popup screen when there is one.
			savedBet = GameController.screenManager.popupScreen.getSelectedRoom();
		}
		// A bet above the maximum falls back to a sixth of the maximum.
		int level = PickRoomScreen.levelFor(savedBet > maxBet ? maxBet / 6 : savedBet);
		// The slider and the text field are set to the same level, so they agree before the player
		// touches either one.
		instance.betSlider.setValue(level);
		instance.betField.setText(PickRoomScreen.moneyLevels[level] + "");

		Table contentTable = instance.getContentTable();
		// Content is two thirds of the viewport width and each label column is a third of that.
		// For example, width 480 gives 320 and 106, and the create button gets (320 - 106) * 2 / 3
		// = 142.
		int contentWidth = AbstractScreen.VIEWPORT_WIDTH * 2 / 3;
		int labelWidth = contentWidth / 3;
		
		// Rows get no bottom padding on a 240-high viewport and 5 elsewhere.
		contentTable.defaults().fillY().left().padBottom(AbstractScreen.VIEWPORT_HEIGHT == 240 ? 0 : 5);
		contentTable.add(instance.betLabel).width(labelWidth);
		contentTable.add(":");
		contentTable.add(instance.betField).width(labelWidth).height(ScreenLayout.smallRowHeight);
		contentTable.add(instance.maxLabel).fillX();
		contentTable.row();
		contentTable.add(instance.betSlider).colspan(4).width(contentWidth).height(ScreenLayout.innerHeight).center();
		contentTable.row();
		contentTable.add(instance.roundLabel).width(labelWidth);
		contentTable.add(":");
		contentTable.add(instance.roundList).width(labelWidth).height(ScreenLayout.smallRowHeight);
		contentTable.row();
		contentTable.add(instance.passwordLabel).width(labelWidth);
		contentTable.add(":");
		contentTable.add(instance.passwordField).colspan(2).width(labelWidth).height(ScreenLayout.smallRowHeight);
		contentTable.row();
		contentTable.add(instance.createButton).colspan(4).right().width((contentWidth - labelWidth) * 2 / 3).height(ScreenLayout.rowHeight);
		
		return instance;
	}
	
	/*
	 * Public members.
	 */
	public ActionCallback applyListener;
	
	/*
	 * Private members.
	 */
	byte roundCount;
	/**
	 * Largest round count offered, set from GameController.getPlayerCount in initLayout. It is
	 * also the fallback and upper bound for roundCount, which RoundSelectListener and show write
	 * and BetApplyListener reads.
	 */
	byte maxRound;
	
	private Label betLabel;
	/**
	 * Package-private so SliderChangeListener can write the bet text for the slider's level.
	 */
	InputField betField;
	private Label maxLabel;
	Slider betSlider;
	
	private Label roundLabel;
	/**
	 * Package-private so RoundSelectListener can parse the chosen count.
	 */
	SelectBoxEx roundList;
	
	private Label passwordLabel;
	private InputField passwordField;
	
	private TextButton createButton;
	
	@Override
	public Dialog show(Stage stage) {
		// The list is selected after the base show, and roundCount is set to match, so the request
		// uses the top count unless the player picks another.
		Dialog ret = super.show(stage);
		roundList.selectItem("" + maxRound);
		roundCount = maxRound;
		return ret;
	}
	
	@Override
	public void actionPerformed(Object menu) {
		String amountStr = betField.getText();
		// An empty field counts as 0, while text that fails to parse keeps the default of 1000; so
		// abc sends 1000, but an empty field sends 0.
		amountStr = amountStr.length() == 0 ? "0" : amountStr;
		int betAmount = 1000;
		try {
			betAmount = Integer.parseInt(amountStr);
		}
		catch (NumberFormatException e) {
		}
		
		DialogUtils.showLoading();
		// Clamps to the range 2 to maxRound with the lower bound applied last, so maxRound 4 and
		// roundCount 7 give 4, and a maxRound below 2 still gives 2.
		roundCount = (byte) Math.max(2, Math.min(maxRound, roundCount));
		String password = passwordField.getText();
		GlobalService.requestCreateBoard(betAmount, roundCount, password);
		// The callback is replaced after every request; when it runs, it copies roundCount into
		// the current game screen.
		applyListener = new BetApplyListener(this);
	}
}
