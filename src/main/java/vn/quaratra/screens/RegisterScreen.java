/*
 * Registration form with nickname, password and confirmation fields, a suggestion block for taken
 * names, an error row and a footer, all stacked in a vertically scrolling table. refreshContent
 * rebuilds that table from scratch whenever the state changes. currentField picks which field, if
 * any, gets the error row beneath it, and the suggestion block appears only while suggestionsTable
 * has children. Checks go to the server through GlobalService, which connects first when needed
 * and parks a callback in GlobalService.currentGame; the server's answer on a username arrives
 * through onUserNameResult. Leaving the screen goes through back, which hands social logins to
 * their helpers.
 */
package vn.quaratra.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;

import vn.quaratra.models.AccountType;
import vn.quaratra.network.GlobalService;
import vn.quaratra.screens.ui.SelectBoxEx;
import vn.quaratra.services.SoundManager.SoundType;
import vn.quaratra.social.facebook.FacebookHelper;
import vn.quaratra.social.google.GoogleSignIn;
import vn.me.ui.widget.AbstractScreen;
import vn.me.ui.widget.ActionCallback;
import vn.me.ui.widget.InputField;
import vn.me.ui.widget.Language;
import vn.lanbevan.iwin.GameController;
import vn.lanbevan.iwin.IWinGame;

public final class RegisterScreen extends BaseFramedScreen {
	/**
	 * Set by callers when the screen was opened over a game; BackCallback pops back to that game
	 * and resets the flag.
	 */
	public boolean fromGameScreen;
	/**
	 * Field whose error row is shown beneath it, or null for no error row. It holds a single
	 * value, so the error row appears at most once.
	 */
	FieldStep currentField;
	private TextButton nextButton;
	private ActionCallback nextClickListener;
	private Table contentTable;
	private Table nickRow;
	private Table passRow;
	private Table rePassRow;
	private ScrollPane scrollPane;
	private Table suggestionHeader;
	private Label headerLabel;
	private Label suggestionLabel;
	private Table suggestionsTable;
	private Label titleLabel5;
	InputField nickField;
	InputField passField;
	InputField rePassField;
	private Label nickLabel;
	private Label passLabel;
	private Label rePassLabel;
	private TextButton.TextButtonStyle suggestionButtonStyle;
	private Table errorTable;
	private Image errorIcon;
	private Label errorTitleLabel;
	Label errorLabel;
	private Table footerTable;
	private Label footerLabel1;
	private TextButton footerButton;
	private Label footerLabel2;
	/**
	 * Names from the last suggestion answer, read by UserNameSuggestionListener through its index;
	 * null once suggestions are cleared.
	 */
	Array<String> suggestedNames;
	final ActionCallback nicknameHandler;
	final ActionCallback passwordHandler;
	final ActionCallback rePasswordHandler;
	/**
	 * Read by back to decide how leaving the screen is handled; it stays iwin unless setLoginType
	 * changes it.
	 */
	AccountType loginType;

	public RegisterScreen(IWinGame game) {
		super(game, "", false);
		this.loginType = AccountType.iwin;
		this.fromGameScreen = false;
		this.nextClickListener = new RegisterCallback(this);
		this.nicknameHandler = new SubmitAction(this);
		this.passwordHandler = new FacebookLoginAction(this);
		this.rePasswordHandler = new GoogleLoginAction(this);
		this.background = new TextureRegionDrawable(ScreenAssets.girlBgDrawable);
		// The next button runs RegisterCallback, which validates the whole form.
		this.nextButton = WidgetFactory.createTextButton(new NinePatchDrawable(ScreenAssets.headerButtonPatch), ScreenAssets.defaultFont, Color.WHITE, Strings.get(276), this.nextClickListener);
		this.nextButton.setName("btnNext");
		this.nickField = WidgetFactory.createTextField(Color.WHITE, ScreenAssets.defaultFont, InputField.InputType.any, Strings.get(210), "");
		this.nickField.keyboardListener = new KeyboardHideAction(this);
		this.nickField.getStyle().fontColor = Color.WHITE;
		this.nickField.setName("txtnick");
		this.passField = WidgetFactory.createTextField(Color.WHITE, ScreenAssets.defaultFont, InputField.InputType.password, Strings.get(268), "");
		this.passField.getStyle().fontColor = Color.WHITE;
		this.passField.setName("txtpass");
		this.passField.keyboardListener = new KeyboardDismissAction(this);
		this.rePassField = WidgetFactory.createTextField(Color.WHITE, ScreenAssets.defaultFont, InputField.InputType.password, Strings.get(284), "");
		this.rePassField.getStyle().fontColor = Color.WHITE;
		this.rePassField.setName("txtRePass");
		this.rePassField.keyboardListener = new PasswordConfirmAction(this);
		this.nickLabel = WidgetFactory.createCenteredLabel(null, ScreenAssets.defaultFont, Color.BLACK, Strings.get(210));
		// Alignment 8 is libGDX's Align.left, so each label sits at the left of its column.
		this.nickLabel.setAlignment(8);
		this.nickLabel.setName("nick");
		this.passLabel = WidgetFactory.createCenteredLabel(null, ScreenAssets.defaultFont, Color.BLACK, Strings.get(268));
		this.passLabel.setAlignment(8);
		this.passLabel.setName("pass");
		this.rePassLabel = WidgetFactory.createCenteredLabel(null, ScreenAssets.defaultFont, Color.BLACK, Strings.get(284));
		this.rePassLabel.setAlignment(8);
		this.rePassLabel.setName("lblRePass");
		this.titleLabel5 = WidgetFactory.createCenteredLabel(new NinePatchDrawable(ScreenAssets.sectionHeaderPatch), ScreenAssets.defaultFont, ScreenLayout.colorTextDark, "    " + Strings.get(703));
		this.titleLabel5.setAlignment(8);
		SelectBoxEx.SelectBoxExStyle selectBoxStyle = new SelectBoxEx.SelectBoxExStyle(ScreenAssets.uiSkin);
		selectBoxStyle.background = new NinePatchDrawable(ScreenAssets.selectBoxBgPatch);
		selectBoxStyle.scrollStyle.background = new NinePatchDrawable(ScreenAssets.selectBoxListBgPatch);
		selectBoxStyle.listStyle.selection = new NinePatchDrawable(ScreenAssets.listSelectionPatch);
		selectBoxStyle.backgroundOpen = new NinePatchDrawable(ScreenAssets.selectBoxListItemPatch);
		selectBoxStyle.font = ScreenAssets.defaultFont;
		selectBoxStyle.fontColor = Color.DARK_GRAY;
		selectBoxStyle.minItemHeight = ScreenLayout.innerHeight;
		NinePatchDrawable bgDrawable = new NinePatchDrawable(ScreenAssets.listItemBgPatch);
		this.contentTable = new Table();
		this.nickRow = new Table(ScreenAssets.uiSkin);
		this.nickRow.setBackground(bgDrawable);
		this.passRow = new Table(ScreenAssets.uiSkin);
		this.passRow.setBackground(bgDrawable);
		this.rePassRow = new Table(ScreenAssets.uiSkin);
		this.rePassRow.setBackground(bgDrawable);
		// Only vertical scrolling is allowed, so the form keeps the pane's width.
		this.scrollPane = new ScrollPane(null);
		this.scrollPane.setScrollingDisabled(true, false);
		this.suggestionHeader = new Table();
		this.suggestionHeader.setBackground(bgDrawable);
		this.headerLabel = WidgetFactory.createLabel(ScreenAssets.defaultFont, ScreenLayout.colorError, Strings.get(857), 8);
		this.suggestionLabel = WidgetFactory.createLabel(ScreenAssets.defaultFont, ScreenLayout.colorTextDark, Strings.get(858) + " :", 8);
		this.suggestionLabel.invalidate();
		this.suggestionLabel.pack();
		this.suggestionsTable = new Table();
		Image suggestionIcon = new Image(ScreenAssets.warningIcon);
		this.suggestionButtonStyle = new TextButton.TextButtonStyle();
		this.suggestionButtonStyle.down = ScreenAssets.suggestionButtonDrawable;
		this.suggestionButtonStyle.up = ScreenAssets.suggestionButtonDrawable;
		this.suggestionButtonStyle.font = ScreenAssets.defaultFont;
		this.suggestionButtonStyle.fontColor = Color.BLACK;
		this.suggestionButtonStyle.downFontColor = ScreenLayout.colorError;
		this.errorTable = new Table();
		this.errorTable.left();
		this.errorTable.setBackground(bgDrawable);
		this.errorIcon = new Image(ScreenAssets.warningIcon);
		// The error widgets start hidden; showErrorRow reveals them and resetFields hides them
		// again.
		this.errorIcon.setVisible(false);
		this.errorTitleLabel = WidgetFactory.createCenteredLabel(null, ScreenAssets.defaultFont, ScreenLayout.colorError, Strings.get(105) + " : ");
		this.errorTitleLabel.setVisible(false);
		this.errorLabel = WidgetFactory.createLabel(ScreenAssets.defaultFont, ScreenLayout.colorTextDark, "", 8);
		this.errorLabel.setVisible(false);
		this.errorLabel.setWrap(true);
		this.errorTable.pad(ScreenLayout.padding);
		this.errorTable.add(this.errorIcon).padRight(ScreenLayout.padding / 2);
		this.errorTable.add(this.errorTitleLabel).padRight(ScreenLayout.padding);
		this.errorTable.add(this.errorLabel).expandX().fill();
		// The next button is at least sideWidth wide and as tall as the back button, and it sits
		// right-aligned in the title bar, inset by the padding.
		this.nextButton.setSize(Math.max(this.sideWidth, this.nextButton.getWidth()), this.backButton.getHeight());
		this.nextButton.setPosition(this.titleBar.getWidth() - this.padding - this.nextButton.getWidth(), this.backButton.getY());
		this.titleBar.addActor(this.nextButton);
		float pad = (float) (ScreenLayout.padding / 2);
		// The label column is sized for the wider of two fixed sample strings, so all three form
		// rows share one label width whatever the current labels say.
		float labelColWidth = Math.max(UiUtils.measureWidth(this.nickLabel.getStyle().font, "Ten dang nhap"), UiUtils.measureWidth(this.nickLabel.getStyle().font, "Xac nhan mat khau"));
		float rowHeight = ScreenLayout.smallRowHeight;
		LoginScreen.addFormRow(pad * 2.0f, labelColWidth, rowHeight, this.nickRow, this.nickLabel, this.nickField);
		LoginScreen.addFormRow(pad * 2.0f, labelColWidth, rowHeight, this.passRow, this.passLabel, this.passField);
		LoginScreen.addFormRow(pad * 2.0f, labelColWidth, rowHeight, this.rePassRow, this.rePassLabel, this.rePassField);
		this.suggestionHeader.pad(pad);
		this.suggestionHeader.left().top();
		this.suggestionHeader.defaults().left();
		Table headerContent = new Table();
		headerContent.left();
		headerContent.defaults().left();
		headerContent.add(suggestionIcon);
		headerContent.add(this.headerLabel).expand().fill().padLeft(pad);
		// The suggestion block is a two-column table: the icon and header text span the top row,
		// and the suggestion prompt sits beside the suggestion buttons below.
		this.suggestionHeader.add(headerContent).expandX().fillX().colspan(2);
		this.suggestionHeader.row();
		this.suggestionHeader.add(this.suggestionLabel).top().left();
		this.suggestionHeader.add(this.suggestionsTable).padLeft(pad).expandX().fillX();
		this.suggestionsTable.left();
		this.suggestionsTable.defaults().left();
		this.contentTable.top();
		// Every row stretches to the full width with 1 unit of space above it; refreshContent
		// overrides this to 0 for the title row.
		this.contentTable.defaults().expandX().fillX().spaceTop(1.0f);
		this.scrollPane.setWidget(this.contentTable);
		this.scrollPane.layout();
		this.contentGroup2.addActor(this.scrollPane);
		this.footerTable = new Table();
		this.footerLabel1 = WidgetFactory.createCenteredLabel(null, ScreenAssets.defaultFont, ScreenLayout.colorTextDark, Strings.get(931));
		this.footerButton = WidgetFactory.createTextButtonWithDownColor(Strings.get(932), ScreenAssets.defaultFont, Color.RED, new Color(1.0f, 0.0f, 0.0f, 0.5f), new NoOpAction(this));
		this.footerLabel2 = WidgetFactory.createCenteredLabel(null, ScreenAssets.defaultFont, ScreenLayout.colorTextDark, Strings.get(933));
		this.footerTable.add(this.footerLabel1);
		this.footerTable.add(this.footerButton);
		this.footerTable.add(this.footerLabel2);
		// The first build runs with currentField null, so no error row is shown.
		this.refreshContent();
	}

	final void refreshContent() {
		// Rows get the same padding/2 amount, doubled, that the constructor passed to addFormRow,
		// plus the small row height.
		float rowHeight = (ScreenLayout.padding / 2 * 2) + ScreenLayout.smallRowHeight;
		// The table is rebuilt from empty each time, so the order of these adds is the order on
		// screen: title, nickname, optional suggestions, password, confirmation, then footer, with
		// the error row placed after its own field.
		this.contentTable.clearChildren();
		this.contentTable.add(this.titleLabel5).spaceTop(0.0f);
		this.contentTable.row();
		this.contentTable.add(this.nickRow).height(rowHeight);
		this.contentTable.row();
		if (this.suggestionsTable.getChildren().size > 0) {
			this.contentTable.add(this.suggestionHeader);
			this.contentTable.row();
		}
		if (this.currentField == FieldStep.USERNAME) {
			this.showErrorRow();
			this.contentTable.add(this.errorTable).height(rowHeight);
			this.contentTable.row();
		}
		this.contentTable.add(this.passRow).height(rowHeight);
		this.contentTable.row();
		if (this.currentField == FieldStep.PASS) {
			this.showErrorRow();
			this.contentTable.add(this.errorTable).height(rowHeight);
			this.contentTable.row();
		}
		this.contentTable.add(this.rePassRow).height(rowHeight);
		this.contentTable.row();
		if (this.currentField == FieldStep.REPASS) {
			this.showErrorRow();
			this.contentTable.add(this.errorTable).height(rowHeight);
			this.contentTable.row();
		}
		this.contentTable.row();
		if (this.currentField == FieldStep.PHONE) {
			this.showErrorRow();
			this.contentTable.add(this.errorTable).height(rowHeight);
			this.contentTable.row();
		}
		// The footer gets room for two lines of its label text.
		this.contentTable.add(this.footerTable).height(this.footerLabel1.getPrefHeight() * 2.0f);
	}

	private void showErrorRow() {
		this.errorIcon.setVisible(true);
		this.errorTitleLabel.setVisible(true);
		this.errorLabel.setVisible(true);
	}

	/**
	 * Checks the nickname alone: an empty one shows the username error and buzzes, and any other
	 * name goes to the server for a check.
	 */
	static void requestUsernameCheck(RegisterScreen screen) {
		screen.clearSuggestions();
		screen.resetFields();
		if (screen.getNickname().length() == 0) {
			screen.errorLabel.setText(Strings.get(102));
			screen.currentField = FieldStep.USERNAME;
			screen.refreshContent();
			GameController.queryCount(SoundType.BUZZ);
		} else {
			String name = screen.getNickname();
			if (!GlobalService.isConnected()) {
				// Connect first; the check is sent once the connection is up.
				GlobalService.connectActiveServer();
				GlobalService.currentGame = new LoginAfterConnectCallback(screen, name);
			} else {
				GlobalService.checkUsername(name);
			}
		}
	}

	/**
	 * Checks the nickname and then the password locally, stopping at the first empty one, before
	 * sending both to the server.
	 */
	static void requestPasswordCheck(RegisterScreen screen) {
		screen.clearSuggestions();
		screen.resetFields();
		if (screen.getNickname().length() == 0) {
			screen.errorLabel.setText(Strings.get(102));
			screen.currentField = FieldStep.USERNAME;
			screen.refreshContent();
			GameController.queryCount(SoundType.BUZZ);
		} else if (screen.passField.getText().length() == 0) {
			screen.errorLabel.setText(Strings.get(103));
			screen.currentField = FieldStep.PASS;
			screen.refreshContent();
			GameController.queryCount(SoundType.BUZZ);
		} else {
			// The name and password are captured here, so later edits do not change what the
			// deferred check sends.
			String name = screen.getNickname();
			String password = screen.passField.getText();
			if (!GlobalService.isConnected()) {
				// Connect first; the check is sent once the connection is up.
				GlobalService.connectActiveServer();
				GlobalService.currentGame = new RegisterAfterConnectCallback(screen, name, password);
			} else {
				GlobalService.checkPassword(name, password);
			}
		}
	}

	/**
	 * Sends the registration of a form whose fields have passed their checks, the way the next
	 * button does.
	 */
	static void submitRegistration(RegisterScreen screen) {
		GameController.resetSession(new PlatformSelectAction(screen, GlobalService.getActiveServer()));
	}

	static String getRePassword(RegisterScreen screen) {
		return screen.rePassField.getText();
	}

	/**
	 * Unless a dialog already sits on this screen's root, schedules DialogWatcherAction on the
	 * nickname field 0.7 seconds later.
	 */
	private void showKeyboardLater() {
		// Skip when a dialog is open on this screen.
		boolean hasOpenDialog = false;
		for (Window dialog : AbstractScreen.dialogs) {
			if (dialog.getParent() == this.getRoot()) {
				hasOpenDialog = true;
				break;
			}
		}
		if (!hasOpenDialog) {
			// Layout is validated first so the field has its final bounds before the delayed
			// action runs.
			this.scrollPane.validate();
			this.nickField.validate();
			this.nickField.addAction(Actions.delay(0.7f, new DialogWatcherAction(this)));
		}
	}

	public final void setLoginType(AccountType type) {
		this.loginType = type;
	}

	/**
	 * Server answer on a username. When the name is available and the nickname is not empty,
	 * suggestions are cleared and focus moves to the password; an available answer with an empty
	 * nickname shows the empty-name error. When it is unavailable, suggestions must not be null:
	 * any names are laid out as buttons, and with none the server message becomes the username
	 * error.
	 */
	public final void onUserNameResult(boolean available, String message, Array<String> suggestions) {
		if (available) {
			if (this.getNickname().length() > 0) {
				this.clearSuggestions();
				this.passField.focusAndShowKeyboard();
			} else {
				this.currentField = FieldStep.USERNAME;
				this.errorLabel.setText(Strings.get(102));
				this.refreshContent();
				GameController.queryCount(SoundType.BUZZ);
			}
		} else {
			GameController.queryCount(SoundType.BUZZ);
			if (suggestions.size > 0) {
				this.resetFields();
				Gdx.app.log("Register Screen", "Size: " + suggestions.size);
				this.suggestionsTable.clearChildren();
				this.suggestedNames = suggestions;
				if (suggestions.size > 0) {
					boolean stretchButtons = false;
					// With three or more names, each button stretches to fill its cell.
					if (suggestions.size >= 3) {
						stretchButtons = true;
					}
					float maxButtonWidth = 0.0f;
					for (int j = 0; j < suggestions.size; ++j) {
						if (suggestions.get(j) != null) {
							// Widths are measured with the " , " separator included, and null
							// entries are skipped.
							maxButtonWidth = Math.max(maxButtonWidth, UiUtils.measureWidth(this.suggestionButtonStyle.font, suggestions.get(j) + " , "));
						}
					}
					// The column count is the free width after the prompt label and four paddings,
					// divided by the widest button plus its drawable's side insets, with a minimum
					// of 1. For example, a width of 700, a 100 label and padding 10 leave 560; a
					// 100 button with 20 on each side needs 140, which gives 4 columns.
					int columns = Math.max(1, (int) ((this.contentGroup2.getWidth() - this.suggestionLabel.getWidth() - ScreenLayout.padding * 4) / (this.suggestionButtonStyle.up.getLeftWidth() + this.suggestionButtonStyle.up.getRightWidth() + maxButtonWidth)));
					// Each name takes two cells (button and separator); wrap after every "columns" names.
					int rowEnd = (columns - 1) * 2;
					for (int j = 0; j < suggestions.size; ++j) {
						if (suggestions.get(j) != null) {
							TextButton button = new TextButton(suggestions.get(j), this.suggestionButtonStyle);
							// The listener keeps the loop index j, which counts null entries too,
							// so it matches the name's position in suggestedNames.
							button.addListener(new UserNameSuggestionListener(this, j));
							// Buttons land in even columns and separators in odd ones. With 3
							// columns rowEnd is 4: buttons go in columns 0, 2 and 4, and the row
							// breaks after column 4. With 1 column rowEnd is 0, so every button
							// ends a row.
							int currentColumn = this.suggestionsTable.add(button).fill(stretchButtons, false).getColumn();
							if (currentColumn >= rowEnd && (rowEnd == 0 || currentColumn % rowEnd == 0)) {
								this.suggestionsTable.row();
							} else if (j < suggestions.size - 1) {
								this.suggestionsTable.add(WidgetFactory.createCenteredLabel(null, this.suggestionButtonStyle.font, this.suggestionButtonStyle.fontColor, " , ")).fill(stretchButtons, false);
							}
						}
					}
					this.refreshContent();
					GameController.queryCount(SoundType.BUZZ);
				} else {
					this.clearSuggestions();
				}
			} else {
				this.currentField = FieldStep.USERNAME;
				this.errorLabel.setText(message);
				this.refreshContent();
			}
		}
	}

	/**
	 * Lowercased and trimmed, so "  Bob " becomes "bob"; every emptiness check and server request
	 * uses this form.
	 */
	public final String getNickname() {
		return this.nickField.getText().toLowerCase().trim();
	}

	/**
	 * Facebook logins pass the BackCallback to the logout helper, and Google logins register it as
	 * the sign-in listener; any other login type runs it at once.
	 */
	@Override
	public final void back() {
		ActionCallback onLogout = new BackCallback(this);
		if (this.loginType == AccountType.facebook) {
			FacebookHelper.logout(onLogout);
		} else if (this.loginType == AccountType.google) {
			GoogleSignIn.setListener(onLogout);
		} else {
			onLogout.actionPerformed(null);
		}
	}

	/**
	 * Unlike the nickname, the password is returned untrimmed.
	 */
	public final String getPassword() {
		return this.passField.getText();
	}

	@Override
	public final String getScreenName() {
		return "RegisterScreen";
	}

	/**
	 * Resets every visible text for the new language; the title joins the register text with the
	 * lowercased account text.
	 */
	@Override
	public final void onLanguageChanged(Language lang) {
		super.onLanguageChanged(lang);
		String registerLabel = Strings.get(276);
		String accountLabel = Strings.get(209);
		this.setTitle(registerLabel + " " + accountLabel.toLowerCase());
		this.nextButton.setText(Strings.get(276));
		this.nickField.setMessageText(Strings.get(210));
		this.passField.setMessageText(Strings.get(268));
		this.rePassField.setMessageText(Strings.get(284));
		this.nickLabel.setText(Strings.get(210));
		this.passLabel.setText(Strings.get(268));
		this.rePassLabel.setText(Strings.get(284));
		this.titleLabel5.setText("    " + Strings.get(703));
		this.headerLabel.setText(Strings.get(857));
		this.suggestionLabel.setText(Strings.get(858) + " :");
		this.footerLabel1.setText(Strings.get(931));
		this.footerButton.setText(Strings.get(932));
		this.footerLabel2.setText(Strings.get(933));
		this.errorTitleLabel.setText(Strings.get(105) + " : ");
		// The text width changes with the language, so the button is resized; its position is
		// recomputed so it stays right-aligned.
		this.nextButton.setSize(Math.max(ScreenLayout.buttonHeight, this.nextButton.getPrefWidth()), this.backButton.getHeight());
		this.nextButton.setPosition(this.titleBar.getWidth() - this.padding - this.nextButton.getWidth(), this.backButton.getY());
		this.nextButton.invalidate();
	}

	/**
	 * Resizes the background, the content group and the scroll pane to the viewport, keeping the
	 * content below the title bar, then rebuilds the table and lays out the pane at the new size.
	 */
	@Override
	protected final void onScreenOrientationChanged(AbstractScreen.ScreenOrientation newOrientation) {
		super.onScreenOrientationChanged(newOrientation);
		this.nextButton.setSize(Math.max(ScreenLayout.buttonHeight, this.nextButton.getPrefWidth()), this.backButton.getHeight());
		this.nextButton.setPosition(this.titleBar.getWidth() - this.padding - this.nextButton.getWidth(), this.backButton.getY());
		this.nextButton.invalidate();
		int screenWidth = AbstractScreen.VIEWPORT_WIDTH;
		int screenHeight = AbstractScreen.VIEWPORT_HEIGHT;
		this.backGround.setSize(screenWidth, screenHeight);
		this.contentGroup2.setSize((float) screenWidth, (float) screenHeight - this.titleBar.getHeight());
		this.scrollPane.setSize(this.contentGroup2.getWidth(), this.contentGroup2.getHeight());
		this.refreshContent();
		this.scrollPane.layout();
	}

	/**
	 * Each showing starts empty: the fields are cleared, suggestions and error rows are removed,
	 * and the nickname field gets its delayed action.
	 */
	@Override
	public final void show() {
		super.show();
		GameController.clearCache();
		this.nickField.setText("");
		this.passField.setText("");
		this.rePassField.setText("");
		this.setTitle(Strings.get(276) + " " + Strings.get(209).toLowerCase());
		this.clearSuggestions();
		this.showKeyboardLater();
		this.resetFields();
	}

	public static String emptyText() {
		return "";
	}

	/**
	 * Hides the error widgets and clears currentField, then rebuilds so the error row drops out of
	 * the table.
	 */
	final void resetFields() {
		this.errorIcon.setVisible(false);
		this.errorTitleLabel.setVisible(false);
		this.errorLabel.setVisible(false);
		this.currentField = null;
		this.refreshContent();
	}

	/**
	 * The suggestion buttons are emptied before the rebuild so that refreshContent drops the
	 * suggestion block; suggestedNames is cleared afterwards.
	 */
	final void clearSuggestions() {
		this.suggestionsTable.clearChildren();
		this.refreshContent();
		this.suggestedNames = null;
	}

	/**
	 * Field that an error belongs to; PHONE places the error row after the confirmation row.
	 */
	enum FieldStep {
		USERNAME,
		PASS,
		REPASS,
		PHONE;
	}
}
