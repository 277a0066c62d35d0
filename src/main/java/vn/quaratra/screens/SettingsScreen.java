/*
 * Settings screen: a scroll pane in the framed content area holds a list with two collapsible
 * groups, one of four action rows and one of five option rows. All rows except the language
 * selector report to this screen's actionPerformed, which tells them apart by identity. It runs an
 * action or stores the row's checked state or slider value. show() rebuilds the action group for
 * the login state and reloads each option from its stored value, while onLanguageChanged rewrites
 * every string shown.
 */
package vn.quaratra.screens;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import vn.quaratra.network.GlobalService;
import vn.quaratra.screens.dialog.DialogUtils;
import vn.quaratra.screens.ui.FilterableList;
import vn.quaratra.screens.ui.FilterableList.ExpandableItem;
import vn.quaratra.screens.ui.FilterableList.ExpandableItem.ItemStyle;
import vn.quaratra.screens.ui.OptionRow;
import vn.quaratra.screens.ui.SelectBoxEx;
import vn.quaratra.screens.ui.SliderEx;
import vn.quaratra.services.PreferencesManager;
import vn.quaratra.services.TrackingService;
import vn.me.mobo.MoboService;
import vn.me.ui.widget.InputField;
import vn.me.ui.widget.Language;
import vn.lanbevan.iwin.GameController;
import vn.lanbevan.iwin.IWinGame;

public final class SettingsScreen extends BaseFramedScreen {
   private ScrollPane scrollPane;
   private FilterableList content;
   private NinePatchDrawable groupBackground;
   private FilterableList.ExpandableItem actionGroup;
   private FilterableList.ExpandableItem optionGroup;
   private NinePatchDrawable buttonUp;
   private NinePatchDrawable buttonDown;
   /**
    * Fixed slots 0 to 3 in the order the constructor builds them; actionPerformed and show()
    * address them by index.
    */
   private OptionRow[] actionButtons;
   /**
    * Package-visible so LanguageToggleListener can read the selection of slot 4.
    */
   OptionRow[] optionItems;

   public SettingsScreen(IWinGame game) {
      super(game, Strings.get(246), false);
      TextureRegionDrawable drawable = null;
      this.background = new TextureRegionDrawable(ScreenAssets.mainBgDrawable);
      // The pane starts empty; the list becomes its widget only after the pane is sized to the
      // content group at the end of the constructor.
      this.scrollPane = new ScrollPane((Actor)null);
      this.content = new FilterableList();
      this.groupBackground = new NinePatchDrawable(ScreenAssets.groupHeaderPatch);
      ItemStyle actionStyle = new ItemStyle();
      actionStyle.headerBackground = this.groupBackground;
      actionStyle.titleColor = ScreenLayout.colorTextDark;
      actionStyle.childHeight = ScreenLayout.cellSize;
      this.actionGroup = new ExpandableItem(Strings.get(3), false, actionStyle);
      this.actionGroup.hideCount();
      ItemStyle optionStyle = new ItemStyle();
      optionStyle.headerBackground = this.groupBackground;
      optionStyle.titleColor = ScreenLayout.colorTextDark;
      // rows must be tall enough for the slider knob stacked over the checkbox
      optionStyle.childHeight = (int)Math.max(ScreenAssets.sliderKnob.getMinHeight() + ScreenAssets.settingOnPatch.getMinHeight() + 5.0F, (float)ScreenLayout.cellSize);
      this.optionGroup = new ExpandableItem(Strings.get(135), false, optionStyle);
      this.optionGroup.hideCount();
      this.content.addItem(this.actionGroup);
      this.content.addItem(this.optionGroup);
      this.buttonUp = new NinePatchDrawable(ScreenAssets.listItemBgPatch);
      this.buttonDown = new NinePatchDrawable(ScreenAssets.listSelectionPatch);
      // Each index picks its label and icon, and all four rows share one pair of up and down
      // backgrounds.
      this.actionButtons = new OptionRow[4];
      String label = "";

      for(int i = 0; i < this.actionButtons.length; ++i) {
         switch(i) {
         case 0:
            label = Strings.get(157);
            drawable = new TextureRegionDrawable(ScreenAssets.supportPackIcon);
            break;
         case 1:
            label = Strings.get(51);
            drawable = new TextureRegionDrawable(ScreenAssets.infoIcon);
            break;
         case 2:
            label = Strings.get(41);
            drawable = new TextureRegionDrawable(ScreenAssets.changePasswordIcon);
            break;
         case 3:
            label = Strings.get(334);
            drawable = new TextureRegionDrawable(ScreenAssets.logoutIcon);
         }

         // Passing this makes the screen receive the row's clicks in actionPerformed.
         this.actionButtons[i] = new OptionRow(drawable, label, this);
         this.actionButtons[i].setBackgrounds(this.buttonUp, this.buttonDown, Color.DARK_GRAY);
         this.actionGroup.addChild(this.actionButtons[i]);
      }

      // The slot order is fixed: 0 vibrate, 1 tutorial, 2 sound, 3 music, 4 language.
      // actionPerformed and show() rely on it.
      this.optionItems = new OptionRow[5];
      // One copy of the skin's checkbox style, with the on and off patches swapped in, is shared
      // by the four checkbox rows.
      CheckBox.CheckBoxStyle checkBoxStyle = new CheckBox.CheckBoxStyle(ScreenAssets.uiSkin.get(CheckBox.CheckBoxStyle.class));
      checkBoxStyle.checkboxOff = new NinePatchDrawable(ScreenAssets.settingOffPatch);
      checkBoxStyle.checkboxOn = new NinePatchDrawable(ScreenAssets.settingOnPatch);
      checkBoxStyle.font = ScreenAssets.defaultFont;
      checkBoxStyle.fontColor = Color.WHITE;

      for(int i = 0; i < this.optionItems.length; ++i) {
         switch(i) {
         case 0:
            String vibrateLabel = Strings.get(65);
            TextureRegionDrawable vibrateIcon = new TextureRegionDrawable(ScreenAssets.vibrateModeIcon);
            this.optionItems[i] = new OptionRow(vibrateIcon, vibrateLabel, GameController.isVibrateEnabled(), this);
            this.styleOptionItem(this.optionItems[i], checkBoxStyle);
            break;
         case 1:
            String tutorialLabel = Strings.get(63);
            TextureRegionDrawable tutorialIcon = new TextureRegionDrawable(ScreenAssets.newFeatureIcon);
            this.optionItems[i] = new OptionRow(tutorialIcon, tutorialLabel, PreferencesManager.getInstance().isTutorialDone(), this);
            this.styleOptionItem(this.optionItems[i], checkBoxStyle);
            break;
         case 2:
            String soundLabel = Strings.get(667);
            TextureRegionDrawable soundIcon = new TextureRegionDrawable(ScreenAssets.soundIcon);
            // Each slider row builds its own style from the same patches and knob.
            SliderEx.SliderStyleEx soundSliderStyle = new SliderEx.SliderStyleEx();
            soundSliderStyle.background = new NinePatchDrawable(ScreenAssets.sliderBgPatch);
            soundSliderStyle.backgroundValue = new NinePatchDrawable(ScreenAssets.sliderValuePatch);
            soundSliderStyle.knob = new TextureRegionDrawable(ScreenAssets.sliderKnob);
            this.optionItems[i] = new OptionRow(soundIcon, soundLabel, GameController.isConnected(), soundSliderStyle, this, this);
            this.styleOptionItem(this.optionItems[i], checkBoxStyle);
            break;
         case 3:
            String musicLabel = Strings.get(745);
            TextureRegionDrawable musicIcon = new TextureRegionDrawable(ScreenAssets.musicIcon);
            SliderEx.SliderStyleEx musicSliderStyle = new SliderEx.SliderStyleEx();
            musicSliderStyle.background = new NinePatchDrawable(ScreenAssets.sliderBgPatch);
            musicSliderStyle.backgroundValue = new NinePatchDrawable(ScreenAssets.sliderValuePatch);
            musicSliderStyle.knob = new TextureRegionDrawable(ScreenAssets.sliderKnob);
            this.optionItems[i] = new OptionRow(musicIcon, musicLabel, GameController.isLoggedIn(), musicSliderStyle, this, this);
            this.styleOptionItem(this.optionItems[i], checkBoxStyle);
            break;
         case 4:
            String languageLabel = Strings.get(178);
            TextureRegionDrawable languageIcon = new TextureRegionDrawable(ScreenAssets.languageIcon);
            SelectBoxEx.SelectBoxExStyle selectStyle = new SelectBoxEx.SelectBoxExStyle(ScreenAssets.uiSkin);
            selectStyle.background = new NinePatchDrawable(ScreenAssets.selectBoxBgPatch);
            selectStyle.scrollStyle.background = new NinePatchDrawable(ScreenAssets.selectBoxListBgPatch);
            selectStyle.listStyle.selection = new NinePatchDrawable(ScreenAssets.listSelectionPatch);
            selectStyle.itemBackground = new NinePatchDrawable(ScreenAssets.selectBoxListItemPatch);
            selectStyle.font = ScreenAssets.defaultFont;
            selectStyle.fontColor = Color.DARK_GRAY;
            selectStyle.minItemHeight = ScreenLayout.innerHeight;
            // The preselected index is 1 for English and 0 otherwise, the same rule used again in
            // onLanguageChanged.
            this.optionItems[i] = new OptionRow(languageIcon, selectStyle, languageLabel, new String[]{Strings.get(384), Strings.get(101)}, PreferencesManager.getInstance().getLanguage() == Language.en?1:0, new LanguageToggleListener(this));
         }

         this.optionItems[i].setBackgrounds(this.buttonUp, this.buttonDown, Color.DARK_GRAY);
         // The vibrate row is built on every platform, so slot 0 stays valid for actionPerformed
         // and show(), but it only joins the list on the platforms checked.
         if(i == 0) {
            // vibration is only offered on mobile devices
            if(Gdx.app.getType() == Application.ApplicationType.Android || Gdx.app.getType() == Application.ApplicationType.iOS) {
               this.optionGroup.addChild(this.optionItems[i]);
            }
         } else {
            this.optionGroup.addChild(this.optionItems[i]);
         }
      }

      // Sized to the content group, the pane scrolls the list inside the area below the title bar.
      this.scrollPane.setSize(this.contentGroup2.getWidth(), this.contentGroup2.getHeight());
      this.contentGroup2.addActor(this.scrollPane);
      this.scrollPane.setWidget(this.content);
      this.scrollPane.invalidate();
   }

   /**
    * Gives a checkbox row the shared style and caption, then lays the caption over the box instead
    * of beside it. The width is the wider left border plus the wider right border of either state
    * plus the caption width, measured before the children are cleared. After that only the image
    * is a table cell, and the label, filling the box and centred (alignment 1), is added as a
    * plain child on top.
    */
   private void styleOptionItem(OptionRow row, CheckBox.CheckBoxStyle style) {
      row.getCheckBox().setStyle(style);
      row.getCheckBox().addListener(new CheckBoxTextListener(this));
      CheckBox box = row.getCheckBox();
      box.setText(box.isChecked()?Strings.get(546) + "   ":"   " + Strings.get(547));
      float width = Math.max(box.getStyle().checkboxOff.getRightWidth(), box.getStyle().checkboxOn.getRightWidth()) + Math.max(box.getStyle().checkboxOff.getLeftWidth(), box.getStyle().checkboxOn.getLeftWidth()) + box.getLabel().getWidth();
      box.clearChildren();
      box.add(box.getImage());
      box.getLabel().setFillParent(true);
      box.getLabel().setAlignment(1);
      box.getLabel().setAlignment(1);
      box.setWidth(width);
      box.invalidate();
      box.addActor(box.getLabel());
   }

   @Override
   public final void actionPerformed(Object source) {
      // Rows are matched by reference; a source that matches no known row falls through to the
      // superclass.
      if(source == this.actionButtons[0]) {
         GameController.showSupportPhone();
      } else if(source == this.actionButtons[1]) {
         DialogUtils.showLoading();
         GlobalService.requestInfo(17);
      } else if(source == this.actionButtons[2]) {
         // Builds a dialog with three password fields and shows it on the current screen; on
         // submit ChangePasswordListener gets the fields in the order listed here.
         WidgetFactory.createMultiFieldDialog(new ChangePasswordListener(this), Strings.get(241), Strings.get(41).toUpperCase(), "", 3, new String[]{Strings.get(372), Strings.get(371), Strings.get(284)}, new InputField.InputType[]{InputField.InputType.password, InputField.InputType.password, InputField.InputType.password}).show(GameController.serviceHub.getCurrentScreen());
         TrackingService.trackEvent("Setting", "Click", "Change Password");
      } else if(source == this.actionButtons[3]) {
         // Game services are told about the logout before the logout dialog is shown.
         this.game.getGameServices().onLogout();
         GameController.showLogoutDialog();
      } else if(source == this.optionItems[0]) {
         GameController.setButtonMusic(this.optionItems[0].isChecked());
         TrackingService.trackEvent("Setting", "Click", "Vibrate");
      } else if(source == this.optionItems[1]) {
         PreferencesManager.getInstance().setTutorialDone(this.optionItems[1].isChecked());
      } else if(source == this.optionItems[2]) {
         GameController.setSomeFlag(this.optionItems[2].isChecked());
         TrackingService.trackEvent("Setting", "Click", "Sound");
         // This row's slider value is passed on each time the row reports, along with its checked
         // state.
         GameController.updateGame(this.optionItems[2].getValue());
      } else if(source == this.optionItems[3]) {
         GameController.setMusicEnabled(this.optionItems[3].isChecked());
         // Main music starts only when the setting is on and the current screen is a BaseScreen;
         // nothing in this branch stops music when it is turned off.
         if(this.optionItems[3].isChecked() && GameController.serviceHub.getCurrentScreen() instanceof BaseScreen) {
            ((BaseScreen)GameController.serviceHub.getCurrentScreen()).playMainMusic();
         }

         TrackingService.trackEvent("Setting", "Click", "Music");
         GameController.setTurnVolume(this.optionItems[3].getValue());
      } else {
         super.actionPerformed(source);
      }

   }

   @Override
   public final String getScreenName() {
      return "SettingScreen";
   }

   @Override
   public final void onLanguageChanged(Language language) {
      // Labels are fetched again by the same string indices the constructor used, so the two sets
      // of switch blocks must change together.
      super.onLanguageChanged(language);
      this.setTitle(Strings.get(246));
      this.actionGroup.setTitle(Strings.get(3));
      this.optionGroup.setTitle(Strings.get(135));
      String label = "";

      for(int i = 0; i < this.actionButtons.length; ++i) {
         switch(i) {
         case 0:
            label = Strings.get(157);
            break;
         case 1:
            label = Strings.get(51);
            break;
         case 2:
            label = Strings.get(41);
            break;
         case 3:
            label = Strings.get(334);
         }

         this.actionButtons[i].setLabelText(label);
      }

      // Checkbox captions are rebuilt with the same spacing rule as CheckBoxTextListener; the
      // language row gets fresh item texts with its selection worked out again.
      for(int i = 0; i < this.optionItems.length; ++i) {
         switch(i) {
         case 0:
            this.optionItems[i].setLabelText(Strings.get(65));
            this.optionItems[i].getCheckBox().setText(this.optionItems[i].getCheckBox().isChecked()?Strings.get(546) + "   ":"   " + Strings.get(547));
            break;
         case 1:
            this.optionItems[i].setLabelText(Strings.get(63));
            this.optionItems[i].getCheckBox().setText(this.optionItems[i].getCheckBox().isChecked()?Strings.get(546) + "   ":"   " + Strings.get(547));
            break;
         case 2:
            this.optionItems[i].setLabelText(Strings.get(667));
            this.optionItems[i].getCheckBox().setText(this.optionItems[i].getCheckBox().isChecked()?Strings.get(546) + "   ":"   " + Strings.get(547));
            break;
         case 3:
            this.optionItems[i].setLabelText(Strings.get(745));
            this.optionItems[i].getCheckBox().setText(this.optionItems[i].getCheckBox().isChecked()?Strings.get(546) + "   ":"   " + Strings.get(547));
            break;
         case 4:
            this.optionItems[i].setLabelText(Strings.get(178));
            this.optionItems[i].setItems(new String[]{Strings.get(384), Strings.get(101)}, PreferencesManager.getInstance().getLanguage() == Language.en?1:0);
         }
      }

   }

   @Override
   public final void show() {
      super.show();
      // The action group is emptied and refilled on every show, so rows set invisible are left out
      // entirely; rows 0 and 1 are not changed here and keep their visibility.
      this.actionGroup.clearEntries();
      // For guests and users not logged in, the change-password and logout rows are hidden.
      boolean guest = GameController.isGuestOrNotLoggedIn();
      this.actionButtons[2].setVisible(!guest);
      this.actionButtons[3].setVisible(!guest);
      // This check can also hide both rows for a logged-in user, when both its calls return true.
      if(MoboService.isSupportLoginMobo() && MoboService.hasManager()) {
         this.actionButtons[2].setVisible(false);
         this.actionButtons[3].setVisible(false);
      }

      for(int i = 0; i < this.actionButtons.length; ++i) {
         if(this.actionButtons[i].isVisible()) {
            this.actionGroup.addChild(this.actionButtons[i]);
         }
      }

      // After the refill the list is refreshed, and each option is read again from stored state,
      // so changes made elsewhere show each time the screen opens.
      this.content.refresh();
      this.optionItems[0].setChecked(GameController.isVibrateEnabled());
      this.optionItems[1].setChecked(PreferencesManager.getInstance().isTutorialDone());
      this.optionItems[2].setChecked(GameController.isConnected());
      OptionRow soundRow = this.optionItems[2];
      IWinGame serviceHub = GameController.serviceHub;
      // Each slider's value comes from its service's getVolume.
      soundRow.setValue(IWinGame.getConnectionService().getVolume());
      this.optionItems[3].setChecked(GameController.isLoggedIn());
      OptionRow musicRow = this.optionItems[3];
      serviceHub = GameController.serviceHub;
      musicRow.setValue(IWinGame.getPaymentService().getVolume());
   }
}
