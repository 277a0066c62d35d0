package vn.quaratra.screens;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.assets.loaders.resolvers.ResolutionFileResolver;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TiledDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ArrayMap;

import vn.quaratra.effects.Card;
import vn.quaratra.effects.CardAnimations2;
import vn.quaratra.screens.ui.EmoticonParser;
import vn.quaratra.services.SoundManager;
import vn.me.ui.widget.ActionCallback;
import vn.me.ui.widget.AssetScreen;
import vn.me.ui.widget.AbstractScreen;
import vn.lanbevan.iwin.GameController;
import vn.lanbevan.iwin.GameType;

public final class ScreenAssets extends AssetScreen {
  // fonts
  public static Skin uiSkin;
  /**
   * Taken from the skin's default-font entry in loadSharedAssets, not from a .fnt file of its own.
   * Its texture is switched to linear filtering and markup is enabled, so color tags inside label
   * text are parsed rather than drawn as characters.
   */
  public static BitmapFont defaultFont;
  public static BitmapFont mediumFont;
  public static BitmapFont smallFont;
  public static BitmapFont boderFont;
  /**
   * boderFontCopy and boderFontCopy2 are new BitmapFont objects parsed again from boderFont's font
   * file, so each carries its own glyph data and its own texture. Scaling or tinting one of them
   * leaves boderFont and the other copy unchanged.
   */
  public static BitmapFont boderFontCopy;
  public static BitmapFont boderFontCopy2;
  public static BitmapFont titleFont;
  /**
   * titleFontCopy and titleFontCopy2 are separate fonts parsed from the titleFont file.
   * titleFontCopy2 takes its file handle from titleFontCopy, which points to that same file, so
   * all three draw the same glyphs with independent data and textures.
   */
  public static BitmapFont titleFontCopy;
  public static BitmapFont titleFontCopy2;
  public static BitmapFont emotionsFont;
  public static BitmapFont defaultBoldFont;
  public static BitmapFont trangFont;
  public static BitmapFont camFont;
  public static BitmapFont xanhlaFont;
  public static BitmapFont emoticonFont;
  /**
   * Built from emoticonFont's own BitmapFontData and region rather than from the file, so the two
   * fonts share one data object and one texture. The markupEnabled flag that loadSharedAssets sets
   * through this copy is a field of that shared data, so it applies to emoticonFont as well.
   */
  public static BitmapFont emoticonFontCopy;

  // shared assets
  public static TextureRegion[] loadingRegions;
  public static TextureAtlas.AtlasRegion eraserButtonRegion;
  public static TextureAtlas.AtlasRegion separatorRegion;
  public static NinePatch textFieldBgPatch;
  public static NinePatch textFieldBlackPatch;
  public static TextureRegionDrawable messageBackground;
  /**
   * Sized to EmoticonParser.emoticonCodes.length in loadSharedAssets. Slot i holds the
   * loading-atlas region whose name carries the number i + 1, so index i lines up with entry i of
   * that code table.
   */
  public static TextureRegion[] emoticonRegions;
  public static TextureRegionDrawable emotionsBgDrawable;
  public static NinePatchDrawable keyboardBtnBgPatch;
  /**
   * Backed by a one-pixel texture built from a Pixmap at run time, not by an atlas region. The
   * AssetManager does not track it, so none of the unload methods release it.
   */
  public static TextureRegionDrawable transparentDrawable;
  /**
   * One black pixel with alpha 0.96 in an RGBA4444 texture, which stores four bits per channel, so
   * the alpha actually kept is one of sixteen levels. Drawn over an area, the single pixel
   * stretches to cover all of it.
   */
  public static TextureRegionDrawable darkOverlayDrawable;
  public static NinePatchDrawable textFieldMaterialPatch;
  public static TextureRegionDrawable editIconDrawable;
  public static NinePatchDrawable textFieldBrowPatch;
  public static TextureRegionDrawable centerLineDrawable;
  public static TextureRegionDrawable spareDrawable;
  public static TextureRegionDrawable emptyDrawable;
  public static TextureRegionDrawable mainBgDrawable;
  public static TextureRegionDrawable decorateTopDrawable;
  public static TextureRegionDrawable decorateBottomDrawable;
  public static TextureRegionDrawable loginLogoDrawable;
  public static TextureRegionDrawable loadingLogoDrawable;
  public static TextureRegionDrawable blankRegion;
  public static TextureRegionDrawable bubbleAtlas;
  public static NinePatchDrawable bubbleBackground;
  public static TextureRegionDrawable loadingAvatar;
  public static TextureAtlas.AtlasRegion loadingSpinner;
  public static TextureRegionDrawable pullArrow;
  public static TextureRegionDrawable textFieldBackground;
  /**
   * Largest region width over all emoticons, with emoticonMaxHeight holding the largest height;
   * both are reset to zero before the scan in loadSharedAssets. With two emoticons of 24x24 and
   * 30x20 they end as 30 and 24, a box that holds either one.
   */
  public static int emoticonMaxWidth;
  public static int emoticonMaxHeight;

  // login screen
  public static boolean loginLoaded;
  /**
   * The seven particle effects are fetched in the loginscreen branch of checkLoading with the keys
   * that loadLoginScreen queued. A get key has to equal its load path, so particle/bongbong is
   * read back without a .p extension, just as it was queued. Each field holds the AssetManager's
   * own instance, and every reader shares it.
   */
  public static ParticleEffect explosionEffect;
  public static ParticleEffect explosionStarEffect;
  public static ParticleEffect bongBongEffect;
  public static ParticleEffect starEffect;
  public static ParticleEffect bomEffect;
  public static ParticleEffect circleEffect;
  public static ParticleEffect fireEffect;
  public static TextureAtlas.AtlasRegion loginButtonRegion;
  public static TextureAtlas.AtlasRegion fbButtonRegion;
  public static TextureAtlas.AtlasRegion registerButtonRegion;
  public static TextureAtlas.AtlasRegion forgotButtonRegion;
  public static TextureRegionDrawable loginIwinIcon;
  public static TextureRegionDrawable loginFbIcon;
  public static TextureRegionDrawable regIwinIcon;
  public static TextureRegionDrawable forgetPassIcon;
  public static TextureRegionDrawable girlBgDrawable;
  public static TextureRegionDrawable loginCloseButton;
  public static TextureAtlas.AtlasRegion closeButtonRegion;
  public static TextureAtlas.AtlasRegion checkNormalRegion;
  public static TextureAtlas.AtlasRegion checkActiveRegion;
  public static TextureAtlas.AtlasRegion errorRegion;
  public static NinePatchDrawable nameButtonPatch;
  public static NinePatchDrawable moreGameButtonPatch;
  public static TextureAtlas.AtlasRegion loginLoadingRegion;
  public static TextureAtlas.AtlasRegion loginBackRegion;
  public static TextureAtlas.AtlasRegion tabButtonArrowRegion;
  public static NinePatch tabButtonPatch;
  public static TextureRegionDrawable bottomTableBackground;
  public static TextureRegionDrawable categoryIcon;
  public static TextureRegionDrawable footerLeft;
  public static TextureRegionDrawable footerRight;
  public static NinePatchDrawable formBackground;
  public static NinePatchDrawable headerButtonPatch;
  public static TextureRegionDrawable leftDecor;
  public static NinePatchDrawable sectionHeaderPatch;
  public static TextureRegionDrawable suggestionButtonDrawable;
  public static NinePatchDrawable titleBarBackground;

  // nine patch
  public static NinePatchDrawable spareNinePatch;
  /**
   * From here to titleBarPatch, the fields are assigned in the loginscreen branch of checkLoading
   * from the login atlas, mostly from regions under nine/. They therefore hold values only once
   * loginLoaded is true. Despite the header, several of them are plain region drawables rather
   * than patches.
   */
  public static TextureRegionDrawable arrowChatDrawable;
  public static TextureRegionDrawable avatarBgDrawable;
  public static NinePatchDrawable errorBgPatch;
  public static NinePatchDrawable blackPatch;
  public static NinePatchDrawable black0Patch;
  public static NinePatchDrawable black1Patch;
  public static NinePatchDrawable black10Patch;
  public static NinePatchDrawable black11Patch;
  public static NinePatchDrawable black12Patch;
  public static NinePatchDrawable black13Patch;
  public static NinePatchDrawable black14Patch;
  public static NinePatchDrawable black15Patch;
  public static NinePatchDrawable black16Patch;
  public static NinePatchDrawable black3Patch;
  public static NinePatchDrawable black7Patch;
  public static NinePatchDrawable black8Patch;
  public static NinePatchDrawable black9Patch;
  public static TextureRegionDrawable blackPixelDrawable;
  public static TextureRegionDrawable redPixelDrawable;
  public static NinePatchDrawable blue1Patch;
  public static NinePatchDrawable chatLeftPatch;
  public static NinePatchDrawable chatRightPatch;
  public static NinePatchDrawable collapsibleAchievementPatch;
  public static NinePatchDrawable gray10Patch;
  public static NinePatchDrawable gray11Patch;
  public static NinePatchDrawable gray12Patch;
  public static NinePatchDrawable gray13Patch;
  public static NinePatchDrawable gray14Patch;
  public static NinePatchDrawable gray2Patch;
  public static NinePatchDrawable gray3Patch;
  public static TextureRegionDrawable gray4Drawable;
  public static NinePatchDrawable gray5Patch;
  public static TextureRegionDrawable gray6Drawable;
  public static NinePatchDrawable gray7Patch;
  public static NinePatchDrawable gray8Patch;
  public static NinePatchDrawable grayBorderPatch;
  public static NinePatchDrawable greenNinePatch;
  public static NinePatchDrawable green5Patch;
  public static NinePatchDrawable highlightPatch;
  public static NinePatchDrawable lineHorPatch;
  public static TextureRegionDrawable lineVerDrawable;
  public static NinePatchDrawable listItemBgPatch;
  public static NinePatchDrawable popupChatPatch;
  public static NinePatchDrawable progressBgPatch;
  public static NinePatchDrawable progressValuePatch;
  public static NinePatchDrawable red0Patch;
  public static NinePatchDrawable red1Patch;
  public static NinePatchDrawable red2Patch;
  public static NinePatchDrawable red3Patch;
  public static NinePatchDrawable red4Patch;
  public static NinePatchDrawable red5Patch;
  public static NinePatchDrawable red6Patch;
  public static NinePatchDrawable red8Patch;
  public static NinePatchDrawable red9Patch;
  public static NinePatchDrawable red10Patch;
  public static NinePatchDrawable selectBoxBgPatch;
  public static NinePatchDrawable selectBoxListBgPatch;
  public static NinePatchDrawable selectBoxListItemPatch;
  public static NinePatchDrawable statusBgPatch;
  public static TextureRegionDrawable tabBgDrawable;
  public static NinePatchDrawable textFieldChatPatch;
  public static NinePatchDrawable thanhDangCapPatch;
  public static TextureRegionDrawable timeChatLineDrawable;
  public static NinePatchDrawable transBgPatch;
  public static NinePatchDrawable whiteBorderPatch;
  public static NinePatchDrawable whitePatch;
  public static NinePatchDrawable white3Patch;
  public static TextureRegionDrawable whitePixelDrawable;
  public static NinePatchDrawable yellowOuterGrowPatch;
  public static TextureRegionDrawable yellowDrawable;
  public static NinePatchDrawable yellow1Patch;
  public static NinePatchDrawable yellow2Patch;
  public static NinePatchDrawable yellow3Patch;
  public static NinePatchDrawable playerStatusPatch;
  public static NinePatchDrawable materialSelectPatch;
  public static TextureRegionDrawable scrollBgDrawable;
  public static TextureRegionDrawable selectListBgDrawable;
  public static NinePatchDrawable listBgPatch;
  public static TextureRegionDrawable itemBgDrawable;
  public static NinePatchDrawable boderRedPatch;
  public static NinePatchDrawable boderYellowPatch;
  public static TextureRegionDrawable actionDrawable;
  public static NinePatchDrawable badgePatch;
  public static NinePatchDrawable cardBackground;
  public static NinePatchDrawable clippedBackground;
  /**
   * Four frames from one row of the login atlas's nine/coin_animation region, each a quarter of
   * its width and in left-to-right order. A 200 by 50 strip gives four 50 by 50 frames.
   */
  public static Array<TextureRegion> coinAnimation;
  public static TextureRegionDrawable countdownIcon;
  public static NinePatchDrawable counterBackground;
  public static NinePatchDrawable dialogBackground;
  public static TextureRegionDrawable dialogBackgroundRegion;
  public static TextureAtlas.AtlasRegion dialogTitleBar;
  public static TextureRegionDrawable dividerDrawable;
  public static TextureRegionDrawable dividerRegion;
  public static TextureRegionDrawable emptyIcon;
  public static TextureAtlas.AtlasRegion frameIndicator;
  public static NinePatchDrawable frameOverlayPatch;
  public static NinePatchDrawable framePatch;
  public static TextureRegionDrawable helpButtonImage;
  public static NinePatchDrawable helpButtonUp;
  public static TextureRegionDrawable iconImage;
  public static TextureRegionDrawable indicatorCapRegion;
  public static NinePatchDrawable indicatorPatch;
  public static NinePatchDrawable infoTabDisabledPatch;
  public static TextureRegionDrawable leftButtonNormal;
  public static TextureRegionDrawable leftButtonPressed;
  public static TextureRegionDrawable listBackground;
  public static NinePatchDrawable listHeaderBackground;
  public static NinePatchDrawable listTabDisabledPatch;
  public static NinePatchDrawable nameLabelBackground;
  public static TextureRegionDrawable panelBackground;
  public static NinePatchDrawable panelPatch;
  public static NinePatchDrawable popupBackgroundPatch;
  public static TextureAtlas.AtlasRegion popupIconRegion;
  public static TextureRegionDrawable progressArc;
  public static TextureRegionDrawable rightButtonNormal;
  public static TextureRegionDrawable rightButtonPressed;
  public static NinePatchDrawable statsBackground;
  public static NinePatchDrawable titleBarPatch;

  // main screen
  public static boolean mainScreenLoaded;
  /**
   * The main screen icons from here on are assigned in the mainscreen branch of checkLoading,
   * mostly from icon/ regions of the mainscreen atlas. mainScreenLoaded turns true in that same
   * branch just before the lookups run.
   */
  public static TextureRegionDrawable addFriendIcon;
  public static TextureRegionDrawable avatarDefaultIcon;
  public static TextureRegionDrawable denyButtonIcon;
  public static TextureRegionDrawable cupIcon;
  public static TextureRegionDrawable questionClockIcon;
  public static TextureRegionDrawable questionDongwinIcon;
  public static TextureRegionDrawable changePasswordIcon;
  public static TextureRegionDrawable newFeatureIcon;
  public static TextureRegionDrawable vibrateModeIcon;
  public static TextureRegionDrawable logoutIcon;
  public static TextureRegionDrawable giftBoxIcon;
  public static TextureRegionDrawable supportPackIcon;
  public static TextureRegionDrawable feedbackIcon;
  public static TextureRegionDrawable moreIcon;
  public static TextureRegionDrawable languageIcon;
  public static TextureRegionDrawable receivedGiftIcon;
  public static TextureRegionDrawable requestedGiftIcon;
  public static TextureRegionDrawable playerCountIcon;
  public static TextureRegionDrawable betInfoIcon;
  public static TextureRegionDrawable timeIcon;
  public static TextureRegionDrawable warningIcon;
  public static TextureRegionDrawable closeErrorIcon;
  public static TextureRegionDrawable musicIcon;
  public static TextureRegionDrawable questionIcon;
  public static TextureRegionDrawable playingMainIcon;
  public static TextureRegionDrawable pullToUpdateIcon;
  public static TextureRegionDrawable soundIcon;
  public static TextureRegionDrawable starIcon;
  public static TextureRegionDrawable betIcon;
  public static TextureRegionDrawable waitIcon;
  public static TextureRegionDrawable historyIcon;
  public static TextureRegionDrawable alertIcon;

  // game icons
  public static TextureRegionDrawable baicaoIcon;
  /**
   * The game icons in this group are the fields getGameIcon returns, and they are filled from
   * newgui-game-icon/ regions of the mainscreen atlas. chessIcon is read from the region
   * ico_cotuong and pokerHkIcon from ico_xito, so for those two the field name and the region name
   * differ.
   */
  public static TextureRegionDrawable baucuaIcon;
  public static TextureRegionDrawable baicaoRuaIcon;
  public static TextureRegionDrawable caroIcon;
  public static TextureRegionDrawable catteIcon;
  public static TextureRegionDrawable chessIcon;
  public static TextureRegionDrawable coUpIcon;
  public static TextureRegionDrawable covuaIcon;
  public static TextureRegionDrawable worldcupCuocChauAIcon;
  public static TextureRegionDrawable dominoIcon;
  /**
   * Returned by getGameIcon for every game type that has no case of its own. Like the other icons,
   * it is null until the mainscreen load has finished.
   */
  public static TextureRegionDrawable defaultGameIcon;
  public static TextureRegionDrawable liengIcon;
  public static TextureRegionDrawable maubinhIcon;
  public static TextureRegionDrawable phomIcon;
  public static TextureRegionDrawable pokerIcon;
  public static TextureRegionDrawable tienLenMbIcon;
  public static TextureRegionDrawable tienLenIcon;
  public static TextureRegionDrawable tienLenSoloIcon;
  public static TextureRegionDrawable vongQuayIcon;
  public static TextureRegionDrawable xamIcon;
  public static TextureRegionDrawable tetrisIcon;
  public static TextureRegionDrawable xiDachIcon;
  public static TextureRegionDrawable pokerHkIcon;

  /**
   * The remaining main screen fields come from the newgui-mainscreen/, new_account/, shop-avatar/
   * and new_graphic/ regions of the same mainscreen atlas. They are assigned in the same branch as
   * the icons above.
   */
  public static NinePatchDrawable bangThongBaoPatch;
  public static TextureRegionDrawable bongMoDrawable;
  public static NinePatchDrawable mainChatFieldPatch;
  public static TextureRegionDrawable blackBgDrawable;
  public static NinePatchDrawable playerInfoPatch;
  public static NinePatchDrawable timerBgPatch;
  public static TextureRegionDrawable glassBgDrawable;
  public static NinePatchDrawable blurPatch;
  public static TextureRegionDrawable chooseGameSelectedBtn;
  public static TextureRegionDrawable chooseGameUnselectedBtn;
  public static NinePatchDrawable loginButtonPatch;
  public static TextureRegionDrawable controlButtonDrawable;
  public static TextureRegionDrawable napwinButtonDrawable;
  public static TextureRegionDrawable napwinGlowButtonDrawable;
  public static TextureRegionDrawable featureButtonDrawable;
  public static NinePatchDrawable roundButtonPatch;
  public static NinePatchDrawable roundButtonBgPatch;
  public static TextureRegionDrawable iwinIcon1;
  public static TextureRegionDrawable iwinIcon2;
  public static TextureRegionDrawable iwinIcon3;
  public static TextureRegionDrawable icon12Drawable;
  public static TextureRegionDrawable gearIcon;
  public static TextureRegionDrawable offButtonIcon;
  public static TextureRegionDrawable questionMarkIcon;
  public static TextureRegionDrawable mainBlackDotIcon;
  public static TextureRegionDrawable mainWhiteDotIcon;
  public static TextureRegionDrawable checkMainIcon;
  public static NinePatchDrawable blueBlinkPatch;
  public static TextureRegionDrawable communityIcon;
  public static TextureRegionDrawable cardGameIcon;
  public static TextureRegionDrawable boardGameIcon;
  public static TextureRegionDrawable otherGameIcon;
  public static TextureRegionDrawable tournamentIcon;
  public static TextureRegionDrawable arrowMainIcon;
  public static TextureRegionDrawable starMainIcon;
  public static TextureRegionDrawable logoutButtonIcon;
  public static TextureRegionDrawable giftIcon;
  public static TextureRegionDrawable serverIcon;
  public static TextureRegionDrawable notificationIcon;
  public static TextureRegionDrawable speakerIcon;
  public static TextureRegionDrawable rankingIcon;
  public static TextureRegionDrawable avatarFrameDrawable;
  public static TextureRegionDrawable verticalLineDrawable;
  public static TextureRegionDrawable grayLineDrawable;
  public static TextureRegionDrawable newGameRibbonDrawable;
  public static TextureRegionDrawable newGameRibbon2Drawable;
  public static NinePatchDrawable itemHighlightPatch;
  public static TextureRegionDrawable popupRedDrawable;
  public static TextureRegionDrawable popupGrayDrawable;
  public static NinePatchDrawable threeWaysPatch;
  public static NinePatchDrawable threeWaysTextPatch;
  public static NinePatchDrawable playerAvatarBgPatch;
  public static NinePatchDrawable boughtBgPatch;
  public static NinePatchDrawable changeAvatarBgPatch;
  public static NinePatchDrawable changeAvatarTextPatch;
  public static TextureRegionDrawable singleBgDrawable;
  public static NinePatchDrawable achievementBgPatch;
  public static NinePatchDrawable achievementTextPatch;
  public static TextureRegionDrawable infoBgDrawable;
  public static NinePatchDrawable infoBg1Patch;
  public static NinePatchDrawable infoTextPatch;
  public static TextureRegionDrawable goldBgDrawable;
  public static NinePatchDrawable playerAvatarBorderPatch;
  public static NinePatchDrawable defaultWindowPatch;
  public static TextureRegionDrawable avatarIcon;
  public static TextureRegionDrawable changeAvatarIcon;
  public static TextureRegionDrawable dongwinIcon;
  public static TextureRegionDrawable hotIcon;
  public static TextureRegionDrawable shopAvatarIcon;
  public static TextureRegionDrawable achievementIcon;
  public static TextureRegionDrawable albumIcon;
  public static TextureRegionDrawable cameraIcon;
  public static TextureRegionDrawable checkMarkDrawable;
  public static TextureRegionDrawable checkMarkBlueDrawable;
  public static TextureRegionDrawable verticalDrawable;
  public static NinePatchDrawable headerPatch;
  public static TextureRegionDrawable bottomPanelDrawable;
  public static TextureRegionDrawable notificationNumberBg;
  public static TextureRegionDrawable avatarLightIcon;
  public static TextureRegionDrawable avatarMainIcon;
  public static TextureRegionDrawable bottomIcon1;
  public static TextureRegionDrawable bottomIcon2;
  public static TextureRegionDrawable bottomIcon3;
  public static TextureRegionDrawable bottomIcon4;
  public static TextureRegionDrawable bottomIcon5;
  public static TextureRegionDrawable bottomLightIcon;
  public static TextureRegionDrawable topBgHoverIcon;
  public static TextureRegionDrawable topBgNormalIcon;
  public static TextureRegionDrawable topIcon1;
  public static TextureRegionDrawable topIcon2;
  public static TextureRegionDrawable topIcon3;
  public static TextureRegionDrawable topIcon4;
  public static TextureRegionDrawable topIcon5;
  public static NinePatchDrawable backButtonPatch;
  public static TextureRegionDrawable lineNewDrawable;
  public static TextureRegionDrawable notificationDotDrawable;
  /**
   * Built from the same new_graphic/line_new region as lineNewDrawable but as a separate drawable
   * object. Setting a minimum size or another drawable property on one therefore does not affect
   * the other.
   */
  public static TextureRegionDrawable lineNewDrawable2;
  public static NinePatchDrawable tabLineNewPatch;
  public static TextureRegionDrawable itemCardDrawable;
  public static TextureRegionDrawable itemGoodsDrawable;
  public static TextureRegionDrawable arrowRightDrawable;
  public static TextureRegionDrawable arrowDownDrawable;
  public static TextureRegionDrawable banChoiRightMenu;
  public static TextureRegionDrawable banChoiLeftMenu;
  public static TextureRegionDrawable banChoiAddFriendBtn;
  public static TextureRegionDrawable banChoiTimeIcon;
  public static TextureRegionDrawable banChoiSignalIcon;
  public static TextureRegionDrawable banChoiCameraIcon;
  public static TextureRegionDrawable banChoiDealerIcon;
  public static TextureRegionDrawable banChoiCloseBtn;
  public static TextureRegionDrawable banChoiIconLeft1;
  public static TextureRegionDrawable banChoiIconLeft2;
  public static TextureRegionDrawable banChoiIconLeft3;
  public static TextureRegionDrawable banChoiIconRight1;
  public static TextureRegionDrawable banChoiIconRight2;
  public static TextureRegionDrawable banChoiIconRight3;
  public static TextureRegionDrawable banChoiRightPanelBg;
  public static NinePatchDrawable checkpassHorizontalPatch;
  public static NinePatchDrawable checkpassVerticalPatch;
  public static TextureRegionDrawable facebookIcon;
  public static TextureRegionDrawable backArrow;
  public static TextureRegionDrawable badgeRegion;
  public static TextureRegionDrawable bottomBannerRegion;
  public static NinePatchDrawable buttonDownPatch;
  public static NinePatchDrawable buttonUp;
  public static NinePatchDrawable buttonUpPatch;
  public static NinePatchDrawable cardPatch;
  public static TextureRegionDrawable catImage;
  public static NinePatchDrawable catLabelBackground;
  public static TextureRegionDrawable dragonEye;
  public static NinePatchDrawable dragonUp;
  public static NinePatchDrawable footerBackground;
  public static TextureRegionDrawable gridCellBackground;
  public static TextureRegionDrawable iconPlaceholder;
  public static NinePatchDrawable itemDownPatch;
  public static NinePatchDrawable itemUpPatch;
  public static NinePatchDrawable labelUp;
  public static TextureRegionDrawable listSelectedRegion;
  public static TextureRegionDrawable nameIcon;
  public static NinePatchDrawable nameUp;
  public static TextureRegionDrawable normalIcon;
  public static TextureRegionDrawable panelRegion;
  public static NinePatchDrawable playUp;
  public static NinePatchDrawable priceButtonUp;
  public static NinePatchDrawable rankCardPatch;
  public static TextureRegionDrawable refreshBackground;
  public static TextureRegionDrawable rowButtonBackground;
  public static NinePatchDrawable slotBackground;
  public static TextureRegionDrawable spinRegion;
  public static TextureRegionDrawable tabIcon;
  public static TextureRegionDrawable topBannerRegion;
  public static TextureRegionDrawable vipIcon;

  // other screen
  public static boolean otherScreenLoaded;
  /**
   * Fields from here to translatePatch are assigned in the otherscreen branch of checkLoading from
   * the otherscreen atlas, under the friend-screen/, pickroom-screen/, setting-screen/ and
   * topup-screen/ prefixes. otherScreenLoaded turns true in that branch before the lookups run.
   */
  public static NinePatchDrawable friendAvatarBgPatch;
  public static NinePatchDrawable serverBgPatch;
  public static NinePatchDrawable blackButtonPatch;
  public static NinePatchDrawable blueButtonPatch;
  public static NinePatchDrawable grayButtonPatch;
  public static NinePatchDrawable greenButtonPatch;
  public static NinePatchDrawable orangeButtonPatch;
  public static NinePatchDrawable redButtonPatch;
  public static TextureRegionDrawable communityWarningLineDrawable;
  public static TextureRegionDrawable communityReportDrawable;
  public static NinePatchDrawable historyItemBgPatch;
  public static NinePatchDrawable historyTitleBgPatch;
  public static TextureRegionDrawable communityWinDrawable;
  public static NinePatchDrawable contactUserBgPatch;
  public static TextureRegionDrawable locationDrawable;
  public static TextureRegionDrawable downDrawable;
  public static TextureRegionDrawable down1Drawable;
  public static NinePatchDrawable giftBoxCheckPatch;
  public static TextureRegionDrawable friendChatIcon;
  public static TextureRegionDrawable deleteIcon;
  public static TextureRegionDrawable recycleBinIcon;
  public static TextureRegionDrawable userChatIcon;
  public static NinePatchDrawable messageNotifyPatch;
  public static NinePatchDrawable listSelectionPatch;
  public static TextureRegionDrawable offlineFriendIcon;
  public static TextureRegionDrawable onlineFriendIcon;
  public static TextureRegionDrawable playingFriendIcon;
  public static TextureRegionDrawable search1Drawable;
  public static TextureRegionDrawable search3Drawable;
  public static TextureRegionDrawable searchBgDrawable;
  public static TextureRegionDrawable settingBgDrawable;
  public static TextureRegionDrawable smileDrawable;
  public static TextureRegionDrawable upDrawable;
  public static TextureRegionDrawable up1Drawable;
  public static TextureRegionDrawable messageIcon;
  public static TextureRegionDrawable giftRequestIcon;
  public static TextureRegionDrawable magnifierButton;
  public static TextureRegionDrawable personIcon;
  public static TextureRegionDrawable surrenderIcon;
  public static TextureRegionDrawable drawIcon;
  public static TextureRegionDrawable emptyPersonIcon;
  public static TextureRegionDrawable roomWinIcon;
  public static TextureRegionDrawable loseIcon;
  public static TextureRegionDrawable bottomLineDrawable;
  public static TextureRegionDrawable backDrawable;
  public static TextureRegionDrawable lockIcon;
  public static TextureRegionDrawable leftTableBg;
  public static NinePatchDrawable mainBarPatch;
  public static NinePatchDrawable settingOffPatch;
  public static NinePatchDrawable settingOnPatch;
  public static NinePatchDrawable sliderBgPatch;
  public static TextureRegionDrawable sliderKnob;
  public static NinePatchDrawable sliderValuePatch;
  public static NinePatchDrawable groupHeaderPatch;
  public static TextureRegionDrawable cardImage;
  public static NinePatchDrawable countBackground;
  public static TextureAtlas.AtlasRegion iconRegion;
  public static TextureRegionDrawable lumiaCard;
  public static NinePatchDrawable titleBackground;
  public static NinePatchDrawable buttonDown;
  public static NinePatchDrawable dangerBackground;
  public static TextureRegionDrawable iconNegative;
  public static TextureRegionDrawable iconPositive;
  public static TextureRegionDrawable adminIcon;
  public static NinePatchDrawable badgeBg;
  public static TextureAtlas.AtlasRegion checkRegion;
  public static NinePatchDrawable clipBackground;
  public static NinePatchDrawable closeButtonPatch;
  public static TextureRegionDrawable composerIcon;
  public static NinePatchDrawable composerPatch;
  public static NinePatchDrawable defaultBackground;
  public static TextureRegionDrawable dimRegion;
  public static TextureRegionDrawable gameRequestIcon;
  public static NinePatchDrawable headerBackground;
  public static TextureRegionDrawable itemBackgroundRegion;
  public static TextureRegionDrawable itemIconRegion;
  public static TextureRegionDrawable menuIcon;
  public static NinePatchDrawable menuPatch;
  public static TextureRegionDrawable otherRequestIcon;
  public static TextureRegionDrawable pressedRegion;
  public static NinePatchDrawable scrollPatch;
  public static NinePatchDrawable searchBarPatch;
  public static NinePatchDrawable searchPatch;
  public static TextureRegionDrawable secondIcon;
  public static TextureRegionDrawable selectedBackground;
  public static NinePatchDrawable sendDownPatch;
  public static TextureRegionDrawable sendIconDrawable;
  public static NinePatchDrawable sendUpPatch;
  public static TextureRegionDrawable serverBgA;
  public static TextureRegionDrawable serverBgB;
  public static NinePatchDrawable titleButtonPatch;
  public static NinePatchDrawable translatePatch;

  // dice
  public static TextureRegionDrawable[] diceDrawables;
  /**
   * The dice fields are filled by loadDiceRegions from the dice/ regions of the otherscreen atlas,
   * so they become usable together with otherScreenLoaded.
   */
  public static TextureRegionDrawable diceBgDrawable;
  public static NinePatchDrawable diceGlowPatch;
  public static TextureRegionDrawable diceStarIcon;
  public static TextureRegionDrawable diceScreenBgDrawable;
  public static TextureRegionDrawable toggleIcon;

  // topup
  public static NinePatchDrawable topupRedPatch;
  /**
   * The topup fields are filled by loadTopupRegions from the topup-screen/ regions of the
   * otherscreen atlas. This happens in the otherscreen branch, after the friend and room fields.
   */
  public static NinePatchDrawable topupMopayPatch;
  public static NinePatchDrawable topupSmallRedPatch;
  public static NinePatchDrawable topupSmallBluePatch;
  public static NinePatchDrawable topupSmallGreenPatch;
  public static TextureRegionDrawable topupBitcardCardDrawable;
  public static TextureRegionDrawable topupDefaultCardDrawable;
  public static TextureRegionDrawable topupMegaCardDrawable;
  public static NinePatchDrawable topupGoldBottomPatch;
  public static NinePatchDrawable topupGoldSmallPatch;
  public static NinePatchDrawable topupGoldLargePatch;
  public static NinePatchDrawable topupBluePatch;
  public static NinePatchDrawable topupGreenPatch;
  public static NinePatchDrawable topupGreenSmallPatch;
  public static NinePatchDrawable topupGreenLargePatch;
  public static NinePatchDrawable topupBlueDefaultPatch;
  public static NinePatchDrawable topupTopBarPatch;
  public static TextureRegionDrawable inAppCoinDrawable;
  public static TextureRegionDrawable smsCoinDrawable;
  public static TextureRegionDrawable cardCoinDrawable;
  public static TextureRegionDrawable atmIcon;
  public static TextureRegionDrawable googlePlayIcon;
  public static TextureRegionDrawable khuyenMaiIcon;
  public static TextureRegionDrawable promotionIcon;
  public static TextureRegionDrawable defaultScratchCardIcon;
  public static NinePatchDrawable inAppLargeBgPatch;
  public static NinePatchDrawable inAppSmallBgPatch;
  public static TextureRegionDrawable megaCardLogoDrawable;
  public static TextureRegionDrawable cardTopupRedBgDrawable;
  public static TextureRegionDrawable cardTopupBlueBgDrawable;
  public static TextureRegionDrawable cardTopupDarkBlueBgDrawable;
  public static TextureRegionDrawable cardTopupGreenBgDrawable;
  public static TextureRegionDrawable cardTopupCoinDrawable;
  public static NinePatchDrawable cardTopupArcPatch;
  public static TextureRegionDrawable topupMessageIcon;
  public static NinePatchDrawable smsLargeBgPatch;
  public static NinePatchDrawable smsSmallBgPatch;
  public static TextureRegionDrawable sms15kCoinDrawable;
  public static NinePatchDrawable cardTypeBgPatch;
  public static NinePatchDrawable cardTypeBitcardBgPatch;
  public static NinePatchDrawable cardTypeGateBgPatch;
  public static NinePatchDrawable cardTypeMobiBgPatch;
  public static NinePatchDrawable cardTypeVietnamobileBgPatch;
  public static NinePatchDrawable cardTypeViettelBgPatch;
  public static NinePatchDrawable cardTypeVinaBgPatch;
  public static TextureRegionDrawable cardTypeArrowDrawable;
  public static TextureRegionDrawable bitcardLogoDrawable;
  public static TextureRegionDrawable gateLogoDrawable;
  public static TextureRegionDrawable mobiLogoDrawable;
  public static TextureRegionDrawable vietnamobileLogoDrawable;
  public static TextureRegionDrawable viettelLogoDrawable;
  public static TextureRegionDrawable vinaphoneLogoDrawable;
  public static NinePatchDrawable cardTopupBackground;
  public static NinePatchDrawable itemListBackground;
  public static TextureRegionDrawable logoCard;
  public static NinePatchDrawable moneyButtonBackground;
  public static TextureRegionDrawable winBadgeEn;
  public static TextureRegionDrawable winBadgeVi;

  // winfree
  public static NinePatchDrawable bombBottomPatch;
  /**
   * The winfree fields are filled by loadWinfreeRegions from the winfree-screen/ regions of the
   * otherscreen atlas. bombAnimFrames is rebuilt as a new array on each such load.
   */
  public static TextureRegionDrawable bombTopDrawable;
  public static TextureRegionDrawable circleBgDrawable;
  public static NinePatchDrawable bombRibbonPatch;
  public static TextureRegionDrawable winfreeAllMatchesIcon;
  public static Array<TextureRegion> bombAnimFrames;
  public static NinePatchDrawable redRibbonPatch;
  public static TextureRegionDrawable checkedDrawable;
  public static TextureRegionDrawable uncheckedDrawable;
  public static TextureRegionDrawable iwinCloseDrawable;
  public static TextureRegionDrawable radioCheckedDrawable;
  public static TextureRegionDrawable radioUncheckedDrawable;
  public static TextureRegionDrawable redRibbonIcon;
  public static NinePatchDrawable winfreePrizeUpperPatch;
  public static TextureRegionDrawable winfreeBallIcon;
  public static TextureRegionDrawable orangeIcon;
  public static TextureRegionDrawable badgeSticker;
  public static NinePatchDrawable countdownFrame;
  public static TextureRegionDrawable rowBackgroundEven;
  public static TextureRegionDrawable rowBackgroundOdd;
  public static NinePatchDrawable timerBackground;
  public static NinePatchDrawable timerBorder;

  // loaded flags
  public static boolean assetsLoaded;
  /**
   * Per-game flags, each set true at the end of the matching checkLoading branch after that game's
   * fields are assigned. Most are cleared by an unload method; unloadCards clears tienLenLoaded
   * and unloadTienLen clears liengXitoLoaded.
   */
  public static boolean baucuaLoaded = false;
  public static boolean cardsLoaded = false;
  public static boolean caroLoaded = false;
  public static boolean coTuongLoaded = false;
  public static boolean coVuaLoaded = false;
  public static boolean cuocChapLoaded = false;
  public static boolean pokerLoaded = false;
  public static boolean tetrisLoaded = false;
  public static boolean tienLenLoaded = false;
  public static boolean dominoLoaded = false;
  public static boolean binhLoaded = false;
  public static boolean caoSauLoaded = false;
  public static boolean vongXoayLoaded = false;
  public static boolean liengXitoLoaded = false;

  // domino
  public static TextureRegionDrawable dominoTableBg;
  /**
   * The domino fields are assigned by loadDominoRegions from the domino atlas, using bare region
   * names with no folder prefix.
   */
  public static TextureRegionDrawable dominoTileBg;
  public static TextureRegionDrawable dominoTileBackBg;
  public static TextureRegionDrawable dominoDrawButton;
  public static TextureRegionDrawable dominoDivider;
  public static TextureRegionDrawable dotBlackIcon;
  public static TextureRegionDrawable dotRedIcon;
  public static TextureRegionDrawable dotYellowIcon;
  public static TextureRegionDrawable dotBlueIcon;
  public static TextureRegionDrawable dotGreenIcon;
  public static TextureRegionDrawable dominoGuide1Icon;
  public static TextureRegionDrawable dominoGuide2Icon;
  public static TextureRegionDrawable stickerBlocked1;
  public static TextureRegionDrawable stickerBlocked2;
  public static TextureRegionDrawable stickerBlocked3;
  public static TextureRegionDrawable stickerFailed;
  public static TextureRegionDrawable stickerSuccessful;
  public static TextureRegionDrawable stickerTriet1;
  public static TextureRegionDrawable stickerTriet2;
  public static TextureRegionDrawable stickerTriet3;
  public static TextureRegionDrawable stickerTrietSuccess;
  public static TextureRegionDrawable stickerTrietFail;
  public static TiledDrawable dominoTiledBg;
  public static NinePatchDrawable dominoGreenBorderPatch;
  public static TextureRegionDrawable countBadge;
  /**
   * Created once with the class and then reused. loadDominoRegions clears the array before adding,
   * so a second domino load still leaves exactly three entries. Slot k holds the region of
   * stickerTriet(k+1), and blockedStickerRegions holds the stickerBlocked regions in the same way.
   */
  public static Array<TextureRegion> trietStickerRegions = new Array<>();
  public static Array<TextureRegion> blockedStickerRegions = new Array<>();

  // tien len
  public static TextureAtlas.AtlasRegion baoXamRegion;
  /**
   * Ten frames cut from one row of the effect_exploding_circle region, each a tenth of its width;
   * assigned in loadTienLenRegions.
   */
  public static Array<TextureRegion> explodingCircleFrames;
  /**
   * Twelve frames from a four-column, three-row grid of effect_danh_1quan. The rows are appended
   * top to bottom, so the order runs left to right, then down.
   */
  public static Array<TextureRegion> playOneCardFrames;
  /**
   * Fifteen frames from a three-column, five-row grid of effect_danh_nhieuquan, appended row by
   * row in the same reading order.
   */
  public static Array<TextureRegion> playManyCardsFrames;
  public static NinePatchDrawable highlightCardPatch;
  public static NinePatchDrawable highlightCardNewPatch;
  public static TextureRegionDrawable starFlareDrawable;
  public static TextureRegionDrawable tickBoxShortLineDrawable;
  public static TextureRegionDrawable lightLineDrawable;
  public static TextureRegionDrawable redLineDrawable;
  public static TextureRegionDrawable oneCardDrawable;
  public static TextureRegionDrawable blueLineDrawable;
  public static TextureRegionDrawable greenLineDrawable;
  public static NinePatchDrawable highlightCardGreenPatch;
  public static NinePatchDrawable highlightCardBluePatch;
  public static TextureRegionDrawable eatCardButton;
  public static NinePatchDrawable bgMoneyLose;
  public static NinePatchDrawable bgMoneyWin;
  public static NinePatchDrawable labelBackground;
  public static NinePatchDrawable labelNinePatch;
  public static NinePatchDrawable loseLabelBackground;
  public static TextureRegionDrawable pointerRegion;
  public static NinePatchDrawable ruaScoreLabelBackground;
  public static NinePatchDrawable scoreLabelBackground;
  public static NinePatchDrawable scorePatch;
  public static TextureRegionDrawable seatIconTexture;
  public static TextureRegionDrawable statusBackgroundRed;
  public static TextureRegionDrawable turnArrowTexture;
  public static TextureRegionDrawable turnIconRegion;
  public static TextureRegionDrawable turnIndicatorDrawable;
  public static TextureRegionDrawable turnMarkerTexture;
  public static NinePatchDrawable winLabelBackground;

  // tetris
  public static TextureAtlas.AtlasRegion keyRegion;
  /**
   * The tetris regions are kept as raw AtlasRegions and assigned by loadTetrisRegions; only
   * frameRegion is wrapped as a drawable.
   */
  public static TextureAtlas.AtlasRegion downRegion;
  public static TextureAtlas.AtlasRegion rotateRegion;
  public static TextureAtlas.AtlasRegion numberRegion1;
  public static TextureAtlas.AtlasRegion numberRegion2;
  public static TextureAtlas.AtlasRegion numberRegion3;
  public static TextureAtlas.AtlasRegion numberRegion4;
  public static TextureAtlas.AtlasRegion numberRegion5;
  public static TextureAtlas.AtlasRegion numberRegion6;
  public static TextureAtlas.AtlasRegion numberRegion7;
  public static TextureAtlas.AtlasRegion numberRegion8;
  public static TextureAtlas.AtlasRegion numberRegion9;
  public static TextureAtlas.AtlasRegion controlBaseRegion;
  public static TextureAtlas.AtlasRegion controlKnobRegion;
  public static TextureRegionDrawable frameRegion;

  // poker
  public static TextureAtlas.AtlasRegion[] chipRegions;
  public static TextureAtlas.AtlasRegion pokerBRegion;
  public static TextureAtlas.AtlasRegion pokerARegion;
  public static TextureAtlas.AtlasRegion pokerSRegion;
  public static TextureAtlas.AtlasRegion dealerRegion;
  public static TextureRegionDrawable allInIcon;
  public static TextureRegionDrawable pokerCheckIcon;
  public static TextureRegionDrawable checkedCheckIcon;
  public static TextureRegionDrawable checkedFoldIcon;
  public static TextureRegionDrawable foldIcon;
  public static TextureRegionDrawable raiseIcon;
  public static TextureRegionDrawable uncheckButtonIcon;
  public static TextureAtlas.AtlasRegion blinkRegion;
  public static TextureRegionDrawable knobRegion;
  public static TextureRegionDrawable leftTurnRegion;
  public static TextureAtlas.AtlasRegion menuRegion;
  public static TextureRegionDrawable rightTurnRegion;
  public static TextureRegionDrawable sliderValueRegion;

  // game common
  public static TextureRegionDrawable numberDrawable1;
  /**
   * This group mixes two atlases. loadGameCommon reads fields such as arrowRegion, tickRegion and
   * hostDrawable from the game-common atlas, and the rest, like these number drawables, from the
   * newgui common atlas.
   */
  public static TextureRegionDrawable numberDrawable2;
  public static TextureRegionDrawable numberDrawable3;
  public static TextureRegionDrawable numberDrawable4;
  public static NinePatchDrawable buttonBarBgPatch;
  public static NinePatchDrawable userButtonBgPatch;
  public static TextureRegionDrawable chatBoxBgDrawable;
  public static TextureRegionDrawable tapToChatBgDrawable;
  public static TextureRegionDrawable addUserBgDrawable;
  public static NinePatchDrawable yellowButtonPatch;
  public static TextureRegionDrawable menuButtonDrawable;
  public static TextureRegionDrawable napwinBarButton;
  public static TextureRegionDrawable chatButtonDrawable;
  public static TextureRegionDrawable recentChatButton;
  public static TextureRegionDrawable recentChatActiveButton;
  public static TextureRegionDrawable emoButton;
  public static TextureRegionDrawable emoActiveButton;
  public static NinePatchDrawable chatFieldPatch;
  public static NinePatchDrawable chatBgPatch;
  public static NinePatchDrawable winBetButtonPatch;
  public static TextureRegionDrawable closeEventButton;
  public static TextureRegionDrawable circleAvatarDrawable;
  public static TextureRegionDrawable countdownDotDrawable;
  public static TextureRegionDrawable countdownHatAnim;
  public static TextureRegionDrawable countdownCircleOpen;
  public static TextureRegionDrawable countdownCircleFill;
  public static TextureRegionDrawable loadingBgDrawable;
  public static TextureRegionDrawable loadingSpinDrawable;
  public static TextureRegionDrawable countdownFrameDrawable;
  public static TextureRegionDrawable countdownGreenRingDrawable;
  public static NinePatchDrawable countdownGlowPatch;
  public static NinePatchDrawable countdownDarkPatch;
  public static NinePatchDrawable countdownWhitePatch;
  public static TextureRegionDrawable partyCalendarDrawable;
  public static TextureRegionDrawable spinFlareDrawable;
  public static TextureRegionDrawable notifyIcon;
  public static TextureRegionDrawable notifyChatIcon;
  public static TextureRegionDrawable settingsIcon;
  public static TextureRegionDrawable chatIcon;
  public static TextureRegionDrawable hostIcon;
  public static TextureRegionDrawable eventIcon;
  public static TextureRegionDrawable guideIcon;
  public static TextureRegionDrawable offlineIcon;
  public static TextureRegionDrawable onlineIcon;
  public static TextureRegionDrawable playingStateIcon;
  public static TextureRegionDrawable readyIcon;
  public static TextureRegionDrawable addUserIcon;
  public static TextureRegionDrawable exitIcon;
  public static TextureRegionDrawable infoIcon;
  public static TextureRegionDrawable yellowClockIcon;
  public static TextureRegionDrawable eventPopupFrameDrawable;
  public static TextureRegionDrawable lineWhiteLightDrawable;
  public static TextureRegionDrawable lineYellowLightDrawable;
  public static TextureRegionDrawable arrowIcon;
  public static TextureRegionDrawable toggleOffDrawable;
  public static TextureRegionDrawable toggleOnDrawable;
  public static NinePatchDrawable betPopupPatch;
  public static NinePatchDrawable betInputPopupPatch;
  public static TextureRegionDrawable spinCircleDrawable;
  public static TextureRegionDrawable separatorIconDrawable;
  public static TextureRegionDrawable tableMatDrawable;
  public static TextureRegionDrawable wifiIcon;
  public static TextureAtlas.AtlasRegion eatCardRegion;
  public static TextureAtlas.AtlasRegion tickRegion;
  public static TextureAtlas.AtlasRegion arrowOneRegion;
  public static TextureRegionDrawable hostDrawable;
  public static TextureAtlas.AtlasRegion arrowRegion;
  public static TextureAtlas.AtlasRegion dragButtonRegion;
  public static TextureAtlas.AtlasRegion chestRegion;
  public static TextureAtlas.AtlasRegion offerDrawRegion;
  public static TextureAtlas.AtlasRegion resignRegion;
  public static TextureAtlas.AtlasRegion undoMoveRegion;
  public static TextureRegionDrawable leaveSeatIcon;
  public static TextureRegionDrawable joinIcon;
  public static TextureAtlas.AtlasRegion loadingRegion2;
  public static TextureAtlas.AtlasRegion readyRegion;
  public static TextureAtlas.AtlasRegion tableLogoRegion;
  public static TextureRegionDrawable emotionIconDrawable;
  public static TextureAtlas.AtlasRegion addUserRegion;
  public static TextureRegionDrawable kickIcon;
  public static TextureAtlas.AtlasRegion addRegion;
  public static TextureAtlas.AtlasRegion playerInfoRegion;
  public static TextureRegionDrawable giftDrawable;
  public static TextureRegionDrawable handleDrawable;
  public static TextureAtlas.AtlasRegion avatarFrameRegion;
  public static TextureRegionDrawable banIcon;
  public static Array<TextureRegion> cardSelectEffect;
  public static TextureRegionDrawable chipIcon;
  public static Array<TextureRegion> coinFrames;
  public static NinePatchDrawable giftHighlightPatch;
  public static NinePatchDrawable giftItemPatch;
  public static TextureRegionDrawable glowRegion;
  public static TextureRegionDrawable highlightDrawable;
  public static NinePatchDrawable lastTabPatch;
  public static NinePatchDrawable layerBackground;
  public static NinePatchDrawable leaveButtonUp;
  public static TextureRegionDrawable listHeaderIconRegion;
  public static TextureRegionDrawable listHeaderRegion;
  public static NinePatchDrawable lobbyButton;
  public static TextureRegionDrawable lobbyButtonGlow;
  public static TextureRegionDrawable markerDrawable;
  public static TextureRegionDrawable myBadgeRegion;
  public static NinePatchDrawable ninePatch;
  public static TextureRegionDrawable panelBackdrop;
  public static NinePatchDrawable patchTexture;
  public static NinePatchDrawable resultRowBackground;
  public static NinePatchDrawable rowButtonUp;
  public static TextureRegionDrawable slotBadge;
  public static TextureRegionDrawable speedIcon;
  public static NinePatchDrawable tabPatch;
  /**
   * Whole frame-sheet textures fetched with assetManager.get in loadGameCommon. The rank*Frames
   * arrays hold regions cut from them, so each texture has to stay loaded for as long as its
   * frames are drawn.
   */
  public static Texture rankFirstTexture;
  public static Texture rankSecondTexture;
  public static Texture rankThirdTexture;
  public static Texture rankFourthTexture;
  public static Array<TextureRegion> rankFirstFrames;
  public static Array<TextureRegion> rankSecondFrames;
  public static Array<TextureRegion> rankThirdFrames;
  public static Array<TextureRegion> rankFourthFrames;
  /**
   * Star frames cut from fx_particle_saowin.png in loadGameCommon, in row-major order. The count
   * is capped at 31 frames, or 30 for the largest folder.
   */
  public static Array<TextureRegion> winStarFrames;

  // cards
  public static TextureRegion[] jackRegions = new TextureRegion[4];
  /**
   * The face arrays are filled in pairs by loadCards: slots 0 and 1 share one region and slots 2
   * and 3 share another. The four indices, the same range suitRegions uses, therefore pick between
   * only two pictures.
   */
  public static TextureRegion[] queenCardRegions = new TextureRegion[4];
  public static TextureRegion[] kingCardRegions = new TextureRegion[4];
  public static TextureRegion[] suitRegions = new TextureRegion[4];
  public static TextureRegion[] smallSuitRegions = new TextureRegion[4];
  /**
   * 26 slots. Slots 0 to 12 are the thirteen equal strips of the sobaiden region from top to
   * bottom, and slots 13 to 25 are those of sobaido, so slot 13 + k is the strip at the same
   * position as slot k.
   */
  public static TextureRegion[] cardNumberRegions = new TextureRegion[26];
  public static TextureAtlas.AtlasRegion cardRegion;
  public static TextureAtlas.AtlasRegion cardBgBinhDanRegion;
  public static TextureAtlas.AtlasRegion cardBgDaiGiaRegion;
  public static TextureAtlas.AtlasRegion cardBgVipRegion;
  public static TextureAtlas.AtlasRegion xiBichRegion;

  // co tuong
  public static TextureAtlas.AtlasRegion selectRegion;
  public static TextureAtlas.AtlasRegion moveHintRegion;
  public static NinePatch cotuongBoardPatch;
  public static TextureAtlas.AtlasRegion boardRegion;
  /**
   * Fifteen piece regions from loadCoTuongRegions. Slots 0 to 6 take names ending in -den, slots 7
   * to 13 take the same names without that ending, and slot 14 takes the region named up.
   */
  public static TextureAtlas.AtlasRegion[] cotuongPieceRegions;

  // co vua
  public static TextureAtlas.AtlasRegion kingRegion;
  public static TextureAtlas.AtlasRegion whiteKingRegion;
  public static TextureAtlas.AtlasRegion queenRegion;
  public static TextureAtlas.AtlasRegion whiteQueenRegion;
  public static TextureAtlas.AtlasRegion blackPawnRegion;
  public static TextureAtlas.AtlasRegion whitePawnRegion;
  public static TextureAtlas.AtlasRegion rookRegion;
  public static TextureAtlas.AtlasRegion whiteRookRegion;
  public static TextureAtlas.AtlasRegion knightRegion;
  public static TextureAtlas.AtlasRegion whiteKnightRegion;
  public static TextureAtlas.AtlasRegion bishopRegion;
  public static TextureAtlas.AtlasRegion whiteBishopRegion;
  public static TextureAtlas.AtlasRegion selectedRegion;
  public static TextureAtlas.AtlasRegion captureRegion;
  public static TextureAtlas.AtlasRegion playedRegion;
  public static TextureAtlas.AtlasRegion moveRegion;
  public static NinePatchDrawable boardPatch;
  public static TextureAtlas.AtlasRegion pieceMenuIndicator;
  public static NinePatchDrawable pieceMenuPatch;

  // caro
  public static TextureAtlas.AtlasRegion[] caroPieceRegions;
  /**
   * These four caro patches are kept as raw NinePatch objects, while frameNinePatch and
   * sliderTrack from the same atlas are wrapped in NinePatchDrawable.
   */
  public static NinePatch caroBgPatch;
  public static NinePatch caroMovePatch;
  public static NinePatch caroWinPatch;
  public static NinePatch caroLinePatch;
  public static NinePatchDrawable frameNinePatch;
  public static NinePatchDrawable sliderTrack;

  // cuoc chap
  public static TextureRegionDrawable homeTeamBgDrawable;
  public static NinePatchDrawable leagueLowerBgPatch;
  public static NinePatchDrawable leagueUpperBgPatch;
  public static NinePatchDrawable teamResultBgPatch;
  public static NinePatchDrawable betCategoryBgPatch;
  public static NinePatchDrawable drawBgPatch;
  public static TextureRegionDrawable awayTeamBgDrawable;
  public static NinePatchDrawable teamInfoBgPatch;
  public static NinePatchDrawable winBgPatch;
  public static NinePatchDrawable timeBgPatch;
  public static NinePatchDrawable cuocChapInfoBgPatch;
  public static NinePatchDrawable loseBgPatch;
  public static TextureRegionDrawable defaultBallIcon;
  public static TextureRegionDrawable clockIcon;
  public static TextureRegionDrawable allMatchesIcon;
  public static TextureRegionDrawable allMatchesEnIcon;
  public static TextureRegionDrawable winIcon;
  public static NinePatchDrawable greenBorderPatch;
  public static NinePatchDrawable backgroundPatch;
  public static TextureRegionDrawable buttonIcon;
  public static NinePatchDrawable itemBackground;
  public static TextureRegionDrawable itemBorder;
  public static NinePatchDrawable itemPatch;
  public static NinePatchDrawable itemPressedPatch;

  // bau cua
  public static TextureAtlas.AtlasRegion bauCuaBanGoRegion;
  public static TextureAtlas.AtlasRegion bauCuaBanTreRegion;
  public static TextureAtlas.AtlasRegion bauCuaBagRegion;
  public static TextureAtlas.AtlasRegion bauCuaPlateRegion;
  public static TextureAtlas.AtlasRegion bauCuaBowlRegion;
  public static TextureAtlas.AtlasRegion bauCuaShakerRegion;
  public static TextureAtlas.AtlasRegion bauCuaBetRegion;
  /**
   * bauCuaFaceRegions and bauCuaSymbolRegions are aligned by index. Slot i of the face array uses
   * the name of slot i of the symbol array with xx appended, across six slots each.
   */
  public static TextureAtlas.AtlasRegion[] bauCuaFaceRegions;
  public static TextureAtlas.AtlasRegion[] bauCuaSymbolRegions;
  public static TextureAtlas.AtlasRegion diceRegion;
  /**
   * A TiledDrawable, so the region repeats at its own size across the area drawn instead of
   * stretching. Its region is loadingRegion2 from the game-common load, not a bau cua region.
   */
  public static TiledDrawable loadingTiledDrawable;
  public static TiledDrawable sliderMiddleDrawable;
  public static NinePatch sliderPatch;
  public static TextureAtlas.AtlasRegion sliderLeftRegion;
  public static TextureAtlas.AtlasRegion sliderRightRegion;
  public static TextureAtlas.AtlasRegion blueWhiteBorderRegion;
  public static TextureAtlas.AtlasRegion seatColorStrip;
  public static NinePatchDrawable selectionFrame;

  // binh
  public static TextureRegionDrawable lungIcon;
  public static TextureRegionDrawable breakIcon;
  public static NinePatchDrawable flowerRightPatch;
  public static NinePatchDrawable flowerLeftPatch;
  public static NinePatchDrawable lungSupRightPatch;
  public static NinePatchDrawable lungSupLeftPatch;
  public static NinePatchDrawable maubinhRightPatch;
  public static NinePatchDrawable maubinhLeftPatch;
  public static NinePatchDrawable winRightPatch;
  public static NinePatchDrawable winLeftPatch;
  public static NinePatchDrawable loseRightPatch;
  public static NinePatchDrawable loseLeftPatch;
  public static NinePatchDrawable specialCardBorderPatch;
  public static NinePatchDrawable flowerBorderPatch;
  public static NinePatchDrawable lungBorderPatch;
  public static NinePatchDrawable winBorderPatch;
  public static NinePatchDrawable loseBorderPatch;
  public static NinePatchDrawable highlightCenter;
  public static NinePatchDrawable highlightLeft;
  public static NinePatchDrawable highlightRight;
  public static NinePatchDrawable loseBackground;
  public static NinePatchDrawable lungBackground;
  public static NinePatchDrawable mauBinhBackground;
  public static NinePatchDrawable neutralBackground;
  public static NinePatchDrawable winBackground;

  /**
   * The state whose files are loading now, or null when idle. enqueueLoad starts a load only while
   * it is null, checkLoading does nothing while it is null, and onLoadComplete moves it to the
   * next parked state or back to null. loadLoginScreen sets it directly.
   */
  private ScreenState currentState;
  /**
   * Per-game atlas handles. Each is set from getAtlas in its checkLoading branch and set back to
   * null by an unload method, and the unload methods release an atlas only while its handle is
   * non-null.
   */
  private TextureAtlas caroAtlas;
  private TextureAtlas coTuongAtlas;
  private TextureAtlas coVuaAtlas;
  private TextureAtlas cuocChapAtlas;
  private TextureAtlas pokerAtlas;
  private TextureAtlas tetrisAtlas;
  private TextureAtlas tienLenAtlas;
  private TextureAtlas dominoAtlas;
  private TextureAtlas binhAtlas;
  private TextureAtlas backgroundAtlas;
  private TextureAtlas logoAtlas;
  private TextureAtlas loadingAtlas;
  private TextureAtlas loginAtlas;
  private TextureAtlas mainAtlas;
  private TextureAtlas otherAtlas;
  private TextureAtlas gameCommonAtlas;
  private TextureAtlas newguiCommonAtlas;
  private TextureAtlas bauCuaAtlas;
  /**
   * Set by loadCards for every game that uses cards. It is released and cleared by unloadCards,
   * unloadBinh, unloadPoker and unloadTienLen, so any one of those calls drops the handle the
   * other card games also rely on.
   */
  private TextureAtlas cardsAtlas;

  // Each loader queues the files of its state; the lookups run in checkLoading once they are loaded.
  private final ActionCallback mainScreenListener = new ActionCallback() {
    @Override
    public void actionPerformed(final Object obj) {
      loadAtlas("atlas/mainscreen.atlas");
    }
  };
  /**
   * The otherscreen atlas also holds the topup, dice and winfree regions, which the otherscreen
   * branch reads in the same pass as the friend and room regions.
   */
  private final ActionCallback otherScreenListener = new ActionCallback() {
    @Override
    public void actionPerformed(final Object obj) {
      loadAtlas("atlas/otherscreen.atlas");
    }
  };
  /**
   * Queues both common atlases, the tienlen atlas and the five frame sheets, which together are
   * everything loadGameCommon reads in the gamescreen branch. If one were left out, that branch's
   * get or getAtlas calls would ask for an asset that was never queued.
   */
  private final ActionCallback gameScreenListener = new ActionCallback() {
    @Override
    public void actionPerformed(final Object obj) {
      loadAtlas("atlas/gamescreen-game-common.atlas");
      loadAtlas("atlas/gamescreen-newgui-game-common.atlas");
      loadAtlas("atlas/gamescreen-tienlen-screen.atlas");
      loadFrameSheets();
    }
  };
  /**
   * The cards atlas is queued along with the tienlen atlas because loadTienLen calls loadCards
   * before its own lookups.
   */
  private final ActionCallback tienLenListener = new ActionCallback() {
    @Override
    public void actionPerformed(final Object obj) {
      loadAtlas("atlas/gamescreen-Cards.atlas");
      loadAtlas("atlas/gamescreen-tienlen-screen.atlas");
    }
  };
  private final ActionCallback bauCuaListener = new ActionCallback() {
    @Override
    public void actionPerformed(final Object obj) {
      loadAtlas("atlas/gamescreen-baucua-screen.atlas");
    }
  };
  /**
   * The cards atlas is queued too, since the binh branch runs loadCards before reading the binh
   * atlas.
   */
  private final ActionCallback binhListener = new ActionCallback() {
    @Override
    public void actionPerformed(final Object obj) {
      loadAtlas("atlas/gamescreen-Cards.atlas");
      loadAtlas("atlas/gamescreen-binh-screen.atlas");
    }
  };
  /**
   * Queues no files. The gamescreencaosau branch calls loadGameCommon, so the game-common atlases,
   * the tienlen atlas and the frame sheets have to be loaded already when this state runs.
   */
  private final ActionCallback caoSauListener = new ActionCallback() {
    @Override
    public void actionPerformed(final Object obj) {
    }
  };
  private final ActionCallback caroListener = new ActionCallback() {
    @Override
    public void actionPerformed(final Object obj) {
      loadAtlas("atlas/gamescreen-caro-screen.atlas");
    }
  };
  private final ActionCallback coTuongListener = new ActionCallback() {
    @Override
    public void actionPerformed(final Object obj) {
      loadAtlas("atlas/gamescreen-cotuong-screen.atlas");
    }
  };
  private final ActionCallback coVuaListener = new ActionCallback() {
    @Override
    public void actionPerformed(final Object obj) {
      loadAtlas("atlas/gamescreen-covua-screen.atlas");
    }
  };
  private final ActionCallback cuocChapListener = new ActionCallback() {
    @Override
    public void actionPerformed(final Object obj) {
      loadAtlas("atlas/gamescreen-cuocchap-screen.atlas");
    }
  };
  private final ActionCallback dominoListener = new ActionCallback() {
    @Override
    public void actionPerformed(final Object obj) {
      loadAtlas("atlas/gamescreen-domino-screen.atlas");
    }
  };
  /**
   * Queues the cards and poker atlases to match loadPoker, which reads the cards atlas through
   * loadCards and then the poker atlas.
   */
  private final ActionCallback pokerListener = new ActionCallback() {
    @Override
    public void actionPerformed(final Object obj) {
      loadAtlas("atlas/gamescreen-Cards.atlas");
      loadAtlas("atlas/gamescreen-poker-screen.atlas");
    }
  };
  private final ActionCallback tetrisListener = new ActionCallback() {
    @Override
    public void actionPerformed(final Object obj) {
      loadAtlas("atlas/gamescreen-tetris-screen.atlas");
    }
  };
  private final ActionCallback vongXoayListener = new ActionCallback() {
    @Override
    public void actionPerformed(final Object obj) {
    }
  };
  /**
   * Queues the three atlases the liengxito branch needs; that branch runs both loadPoker and
   * loadTienLen, so it reads the cards, poker and tienlen atlases.
   */
  private final ActionCallback liengXitoListener = new ActionCallback() {
    @Override
    public void actionPerformed(final Object obj) {
      loadAtlas("atlas/gamescreen-Cards.atlas");
      loadAtlas("atlas/gamescreen-poker-screen.atlas");
      loadAtlas("atlas/gamescreen-tienlen-screen.atlas");
    }
  };
  /**
   * Name of the chosen resolution folder, one of 240320, 320480, 480800 and 640960. loadGameCommon
   * compares strings of this form when cutting frame sheets, but it reads them from
   * GameController.serviceHub.loadingScreen.
   */
  public String resolutionFolder;
  private boolean isSmallResolution;
  /**
   * Listeners per state, kept from the first request for a state until onLoadComplete runs them in
   * the order they were added and then removes the key.
   */
  private ArrayMap<ScreenState, Array<ActionCallback>> waitingListeners;
  /**
   * States waiting to start, each stored with the callback that queues its files. enqueueLoad adds
   * a state only if it is neither parked nor current, so each state appears at most once.
   */
  private ArrayMap<ScreenState, ActionCallback> pendingLoads;

  public ScreenAssets() {
    // Each Resolution pairs a portrait width and height with a folder name. The resolver turns a
    // path such as atlas/mainscreen.atlas into atlas/480800/mainscreen.atlas for the chosen
    // folder, so one path in this class serves every screen size.
    resolutions = new ResolutionFileResolver.Resolution[]{
        new ResolutionFileResolver.Resolution(240, 240, "240320"),
        new ResolutionFileResolver.Resolution(320, 320, "320480"),
        new ResolutionFileResolver.Resolution(480, 480, "480800"),
        new ResolutionFileResolver.Resolution(640, 960, "640960")};
    resolver = new ResolutionFileResolver(new InternalFileHandleResolver(), resolutions);
    // A single manager built on that resolver serves every load and get in this class, so all
    // states share its queue. Apart from loadSharedAssets and loadLoginScreen, states reach it one
    // at a time through enqueueLoad.
    assetManager = new AssetManager(resolver);
    // choose picks one of the four resolutions for the current display, so the folder is fixed
    // once this object is built.
    resolutionFolder = ResolutionFileResolver.choose(resolutions).folder;
    isSmallResolution = resolutionFolder.equals("240320");
    waitingListeners = new ArrayMap<ScreenState, Array<ActionCallback>>();
    pendingLoads = new ArrayMap<ScreenState, ActionCallback>();
  }

  /**
   * Maps a game id to its icon field, and types not listed get defaultGameIcon. It returns the
   * field's current value, so the result is null until the screen that assigns that field has
   * loaded. In this class only the mainscreen load assigns game icons.
   */
  public static TextureRegionDrawable getGameIcon(final byte gameId) {
    final TextureRegionDrawable icon;
    final GameType gameType = GameType.fromId(gameId);
    switch (gameType) {
      case GAMEID_BAICAO: {
        icon = baicaoIcon;
        break;
      }
      case GAMEID_BAICAORUA: {
        icon = baicaoRuaIcon;
        break;
      }
      case GAMEID_BAUCUA: {
        icon = baucuaIcon;
        break;
      }
      // The binh id shows maubinhIcon, which the mainscreen branch fills from the ico_maubinh
      // region.
      case GAMEID_BINH: {
        icon = maubinhIcon;
        break;
      }
      case GAMEID_BLACKJACK: {
        icon = xiDachIcon;
        break;
      }
      case GAMEID_CARO: {
        icon = caroIcon;
        break;
      }
      case GAMEID_CATTE: {
        icon = catteIcon;
        break;
      }
      // GAMEID_CHESS returns chessIcon, which the mainscreen branch fills from ico_cotuong;
      // GAMEID_COVUA below returns covuaIcon, filled from ico_covua.
      case GAMEID_CHESS: {
        icon = chessIcon;
        break;
      }
      case GAMEID_CO_UP: {
        icon = coUpIcon;
        break;
      }
      case GAMEID_COVUA: {
        icon = covuaIcon;
        break;
      }
      case GAMEID_LIENG: {
        icon = liengIcon;
        break;
      }
      case GAMEID_PHOM_MB: {
        icon = phomIcon;
        break;
      }
      case GAMEID_POKER: {
        icon = pokerIcon;
        break;
      }
      // GAMEID_POKER_HK returns pokerHkIcon, which is filled from the ico_xito region.
      case GAMEID_POKER_HK: {
        icon = pokerHkIcon;
        break;
      }
      case GAMEID_TETRIS: {
        icon = tetrisIcon;
        break;
      }
      case GAMEID_TIENLEN: {
        icon = tienLenIcon;
        break;
      }
      case GAMEID_TIENLEN_MB: {
        icon = tienLenMbIcon;
        break;
      }
      case GAMEID_TIENLEN_SOLO: {
        icon = tienLenSoloIcon;
        break;
      }
      case GAMEID_WORLDCUP_CUOCCHAUA: {
        icon = worldcupCuocChauAIcon;
        break;
      }
      case GAMEID_XAM: {
        icon = xamIcon;
        break;
      }
      case GAMEID_DOMINO: {
        icon = dominoIcon;
        break;
      }
      case GAMEID_VONGQUAYTAILOC: {
        icon = vongQuayIcon;
        break;
      }
      // The tournament id reuses coUpIcon, so it shows the same picture as GAMEID_CO_UP.
      case GAMEID_GIAI_DAU_CO_UP: {
        icon = coUpIcon;
        break;
      }
      // Ids with no case of their own fall here and get the shared default picture; that picture
      // is also null before the mainscreen load.
      default: {
        icon = defaultGameIcon;
        break;
      }
    }
    return icon;
  }

  // Splits the texture into frames row by row; a row stops once 27 frames have been added.
  private static void addSplitRegions(final Texture texture, final Array<TextureRegion> array,
      final int width, final int height) {
    // TextureRegion.split returns a grid of whole tiles in row-major order and drops leftover
    // pixels at the right and bottom edges. For example, a 400 by 250 sheet cut into 95 by 119
    // tiles gives four columns and two rows.
    final TextureRegion[][] split = TextureRegion.split(texture, width, height);
    int count = 0;
    for (int row = 0; row < split.length; ++row) {
      for (int col = 0; col < split[row].length; ++col) {
        array.add(split[row][col]);
        if (++count == 27) {
          break;
        }
      }
    }
  }

  /**
   * Fills the dice fields from the otherscreen atlas and is called only from the otherscreen
   * branch of checkLoading. The first statement creates a new twelve-slot array and fills slot 0
   * in one expression. Slot k always ends up holding the region dice/dice followed by k + 1, so
   * the region numbered n sits at index n - 1.
   */
  private static void loadDiceRegions(final TextureAtlas atlas) {
    (ScreenAssets.diceDrawables = new TextureRegionDrawable[12])[0] =
        new TextureRegionDrawable(atlas.findRegion("dice/" + "dice1"));
    ScreenAssets.diceDrawables[1] =
        new TextureRegionDrawable(atlas.findRegion("dice/" + "dice2"));
    ScreenAssets.diceDrawables[2] =
        new TextureRegionDrawable(atlas.findRegion("dice/" + "dice3"));
    ScreenAssets.diceDrawables[3] =
        new TextureRegionDrawable(atlas.findRegion("dice/" + "dice4"));
    ScreenAssets.diceDrawables[4] =
        new TextureRegionDrawable(atlas.findRegion("dice/" + "dice5"));
    ScreenAssets.diceDrawables[5] =
        new TextureRegionDrawable(atlas.findRegion("dice/" + "dice6"));
    ScreenAssets.diceDrawables[6] =
        new TextureRegionDrawable(atlas.findRegion("dice/" + "dice7"));
    ScreenAssets.diceDrawables[7] =
        new TextureRegionDrawable(atlas.findRegion("dice/" + "dice8"));
    ScreenAssets.diceDrawables[8] =
        new TextureRegionDrawable(atlas.findRegion("dice/" + "dice9"));
    ScreenAssets.diceDrawables[9] =
        new TextureRegionDrawable(atlas.findRegion("dice/" + "dice10"));
    ScreenAssets.diceDrawables[10] =
        new TextureRegionDrawable(atlas.findRegion("dice/" + "dice11"));
    ScreenAssets.diceDrawables[11] =
        new TextureRegionDrawable(atlas.findRegion("dice/" + "dice12"));
    ScreenAssets.diceBgDrawable =
        new TextureRegionDrawable(atlas.findRegion("dice/" + "mh_xingau_bkg_xanhbong"));
    ScreenAssets.diceGlowPatch =
        new NinePatchDrawable(atlas.createPatch("dice/" + "mh_xingau_bongdo"));
    ScreenAssets.diceStarIcon =
        new TextureRegionDrawable(atlas.findRegion("dice/" + "mh_xingau_ico_sao"));
    ScreenAssets.diceScreenBgDrawable =
        new TextureRegionDrawable(atlas.findRegion("dice/" + "bkg_dicescreen"));
    ScreenAssets.toggleIcon = new TextureRegionDrawable(atlas.findRegion("dice/toggle_icon"));
  }

  /**
   * Registers a caller's interest in a state and makes sure that state's files are queued once per
   * wait. The listener is stored under the state, and the callback that queues the files either
   * runs now, when nothing is loading, or is parked in pendingLoads until onLoadComplete reaches
   * it. A state that is already loading or parked gets only the listener.
   */
  private void enqueueLoad(final ScreenState state,
                           final ActionCallback callable,
                           final ActionCallback listener) {

    // The key is created even for a null listener, so onLoadComplete finds the state when it
    // finishes and clears any parked entry for it.
    if (!waitingListeners.containsKey(state)) {
      waitingListeners.put(state, new Array<ActionCallback>());
    }
    if (listener != null) {
      waitingListeners.get(state).add(listener);
    }
    if (currentState != null) {
      // A request for the state already loading, or already parked, adds only its listener, so the
      // files are not queued twice. For example, requestPoker during a running mainscreen load
      // parks gamescreenpoker; a second requestPoker before it starts adds a second listener to
      // the same wait.
      if (!pendingLoads.containsKey(state) && currentState != state) {
        pendingLoads.put(state, callable);
      }
    } else {
      // Nothing is loading, so this state starts at once. currentState is set before the callback
      // queues the files, so the next checkLoading call polls this state's branch.
      currentState = state;
      callable.actionPerformed(null);
    }
  }

  /**
   * Queues five textures by path, and loadGameCommon later reads them back with the same paths, so
   * a path changed here must be changed there too. Only gameScreenListener and loadGameCommonAtlas
   * call it.
   */
  private void loadFrameSheets() {
    assetManager.load("frame-sheet/ico_nhat.png", Texture.class);
    assetManager.load("frame-sheet/ico_nhi.png", Texture.class);
    assetManager.load("frame-sheet/ico_ba.png", Texture.class);
    assetManager.load("frame-sheet/ico_bon.png", Texture.class);
    assetManager.load("frame-sheet/fx_particle_saowin.png", Texture.class);
  }

  /**
   * Queues the frame sheets of the given loader, for callbacks outside this class that queue the
   * game-common atlases themselves.
   */
  static void loadGameCommonAtlas(final ScreenAssets assets) {
    assets.loadFrameSheets();
  }

  /**
   * Reads the topup-screen/ regions of the otherscreen atlas and runs only from the otherscreen
   * branch, after that atlas has loaded. createPatch needs ninepatch split data packed with the
   * region, so a region moved between a patch field and a plain field has to change its lookup
   * call here as well.
   */
  private static void loadTopupRegions(final TextureAtlas atlas) {
    ScreenAssets.topupRedPatch = new NinePatchDrawable(atlas.createPatch("topup-screen/bkg_do"));
    ScreenAssets.topupMopayPatch = new NinePatchDrawable(atlas.createPatch("topup-screen/bkg_mopay"));
    ScreenAssets.topupSmallRedPatch = new NinePatchDrawable(atlas.createPatch("topup-screen/bkg_nho_do"));
    ScreenAssets.topupSmallBluePatch =
        new NinePatchDrawable(atlas.createPatch("topup-screen/bkg_nho_xanhduong"));
    ScreenAssets.topupSmallGreenPatch =
        new NinePatchDrawable(atlas.createPatch("topup-screen/bkg_nho_xanhla"));
    ScreenAssets.topupBitcardCardDrawable =
        new TextureRegionDrawable(atlas.findRegion("topup-screen/bkg_the_bitcard"));
    ScreenAssets.topupDefaultCardDrawable =
        new TextureRegionDrawable(atlas.findRegion("topup-screen/bkg_the_default"));
    ScreenAssets.topupMegaCardDrawable =
        new TextureRegionDrawable(atlas.findRegion("topup-screen/bkg_the_mega"));
    ScreenAssets.topupGoldBottomPatch =
        new NinePatchDrawable(atlas.createPatch("topup-screen/bkg_vang_duoi"));
    ScreenAssets.topupGoldSmallPatch =
        new NinePatchDrawable(atlas.createPatch("topup-screen/bkg_vang_nho"));
    ScreenAssets.topupGoldLargePatch =
        new NinePatchDrawable(atlas.createPatch("topup-screen/bkg_vang_to"));
    ScreenAssets.topupBluePatch =
        new NinePatchDrawable(atlas.createPatch("topup-screen/bkg_xanhduong"));
    ScreenAssets.topupGreenPatch = new NinePatchDrawable(atlas.createPatch("topup-screen/bkg_xanhla"));
    ScreenAssets.topupGreenSmallPatch =
        new NinePatchDrawable(atlas.createPatch("topup-screen/bkg_xanhla_nho"));
    ScreenAssets.topupGreenLargePatch =
        new NinePatchDrawable(atlas.createPatch("topup-screen/bkg_xanhla_to"));
    ScreenAssets.topupBlueDefaultPatch =
        new NinePatchDrawable(atlas.createPatch("topup-screen/bkg_xanh_default"));
    ScreenAssets.topupTopBarPatch =
        new NinePatchDrawable(atlas.createPatch("topup-screen/cuahang_napwin_topbar"));
    ScreenAssets.inAppCoinDrawable =
        new TextureRegionDrawable(atlas.findRegion("topup-screen/dongwin_inapp"));
    ScreenAssets.smsCoinDrawable =
        new TextureRegionDrawable(atlas.findRegion("topup-screen/dongwin_sms"));
    ScreenAssets.cardCoinDrawable =
        new TextureRegionDrawable(atlas.findRegion("topup-screen/dongwin_thecao"));
    ScreenAssets.atmIcon =
        new TextureRegionDrawable(atlas.findRegion("topup-screen/ico_atm"));
    ScreenAssets.googlePlayIcon =
        new TextureRegionDrawable(atlas.findRegion("topup-screen/ico_googleplay"));
    ScreenAssets.khuyenMaiIcon =
        new TextureRegionDrawable(atlas.findRegion("topup-screen/ico_khuyenmai"));
    ScreenAssets.promotionIcon =
        new TextureRegionDrawable(atlas.findRegion("topup-screen/ico_promotion"));
    ScreenAssets.defaultScratchCardIcon =
        new TextureRegionDrawable(atlas.findRegion("topup-screen/ico_thecao_default"));
    ScreenAssets.inAppLargeBgPatch =
        new NinePatchDrawable(atlas.createPatch("topup-screen/inapp_bkg_lon"));
    ScreenAssets.inAppSmallBgPatch =
        new NinePatchDrawable(atlas.createPatch("topup-screen/inapp_bkg_nho"));
    ScreenAssets.megaCardLogoDrawable =
        new TextureRegionDrawable(atlas.findRegion("topup-screen/megacard_logo"));
    ScreenAssets.cardTopupRedBgDrawable =
        new TextureRegionDrawable(atlas.findRegion("topup-screen/napthe_bkg_do"));
    ScreenAssets.cardTopupBlueBgDrawable =
        new TextureRegionDrawable(atlas.findRegion("topup-screen/napthe_bkg_xanh"));
    ScreenAssets.cardTopupDarkBlueBgDrawable =
        new TextureRegionDrawable(atlas.findRegion("topup-screen/napthe_bkg_xanhdam"));
    ScreenAssets.cardTopupGreenBgDrawable =
        new TextureRegionDrawable(atlas.findRegion("topup-screen/napthe_bkg_xanhla"));
    ScreenAssets.cardTopupCoinDrawable =
        new TextureRegionDrawable(atlas.findRegion("topup-screen/napthe_dongwin"));
    ScreenAssets.cardTopupArcPatch =
        new NinePatchDrawable(atlas.createPatch("topup-screen/napthe_vongcung"));
    ScreenAssets.topupMessageIcon =
        new TextureRegionDrawable(atlas.findRegion("topup-screen/napwin_ico_tinnhan"));
    ScreenAssets.smsLargeBgPatch =
        new NinePatchDrawable(atlas.createPatch("topup-screen/sms_bkg_lon"));
    ScreenAssets.smsSmallBgPatch =
        new NinePatchDrawable(atlas.createPatch("topup-screen/sms_bkg_nho"));
    ScreenAssets.sms15kCoinDrawable =
        new TextureRegionDrawable(atlas.findRegion("topup-screen/sms_dongwin_15k"));
    ScreenAssets.cardTypeBgPatch =
        new NinePatchDrawable(atlas.createPatch("topup-screen/thecao_5loaithe_bkgthe"));
    ScreenAssets.cardTypeBitcardBgPatch =
        new NinePatchDrawable(
            atlas.createPatch("topup-screen/thecao_5loaithe_bkg_bitcard"));
    ScreenAssets.cardTypeGateBgPatch =
        new NinePatchDrawable(atlas.createPatch("topup-screen/thecao_5loaithe_bkg_gate"));
    ScreenAssets.cardTypeMobiBgPatch =
        new NinePatchDrawable(atlas.createPatch("topup-screen/thecao_5loaithe_bkg_mobi"));
    ScreenAssets.cardTypeVietnamobileBgPatch =
        new NinePatchDrawable(
            atlas.createPatch("topup-screen/thecao_5loaithe_bkg_vietnamobile"));
    ScreenAssets.cardTypeViettelBgPatch =
        new NinePatchDrawable(atlas.createPatch("topup-screen/thecao_5loaithe_bkg_viettel"));
    ScreenAssets.cardTypeVinaBgPatch =
        new NinePatchDrawable(atlas.createPatch("topup-screen/thecao_5loaithe_bkg_vina"));
    ScreenAssets.cardTypeArrowDrawable =
        new TextureRegionDrawable(
            atlas.findRegion("topup-screen/thecao_5loaithe_cuaso_muiten"));
    ScreenAssets.bitcardLogoDrawable =
        new TextureRegionDrawable(
            atlas.findRegion("topup-screen/thecao_5loaithe_logo_bitcard"));
    ScreenAssets.gateLogoDrawable =
        new TextureRegionDrawable(
            atlas.findRegion("topup-screen/thecao_5loaithe_logo_gate"));
    ScreenAssets.mobiLogoDrawable =
        new TextureRegionDrawable(atlas.findRegion("topup-screen/thecao_5loaithe_logo_mobi"));
    ScreenAssets.vietnamobileLogoDrawable =
        new TextureRegionDrawable(
            atlas.findRegion("topup-screen/thecao_5loaithe_logo_vietnamobile"));
    ScreenAssets.viettelLogoDrawable =
        new TextureRegionDrawable(
            atlas.findRegion("topup-screen/thecao_5loaithe_logo_viettel"));
    ScreenAssets.vinaphoneLogoDrawable =
        new TextureRegionDrawable(
            atlas.findRegion("topup-screen/thecao_5loaithe_logo_vinaphone"));
    ScreenAssets.cardTopupBackground =
        new NinePatchDrawable(atlas.createPatch("topup-screen/card_topup_background"));
    ScreenAssets.itemListBackground =
        new NinePatchDrawable(atlas.createPatch("topup-screen/item_list_background"));
    ScreenAssets.logoCard = new TextureRegionDrawable(atlas.findRegion("topup-screen/logo_card"));
    ScreenAssets.moneyButtonBackground =
        new NinePatchDrawable(atlas.createPatch("topup-screen/money_button_background"));
    ScreenAssets.winBadgeEn =
        new TextureRegionDrawable(atlas.findRegion("topup-screen/win_badge_en"));
    ScreenAssets.winBadgeVi =
        new TextureRegionDrawable(atlas.findRegion("topup-screen/win_badge_vi"));
  }

  /**
   * Reads the domino atlas by bare region names, then rebuilds the two sticker arrays from the
   * sticker drawables it has just created. Those arrays therefore hold the same regions as the
   * stickerTriet and stickerBlocked fields.
   */
  private static void loadDominoRegions(final TextureAtlas atlas) {
    ScreenAssets.dominoTableBg =
        new TextureRegionDrawable(atlas.findRegion("bkg_ban_domino"));
    ScreenAssets.dominoTileBg =
        new TextureRegionDrawable(atlas.findRegion("bkg_quan_domino"));
    ScreenAssets.dominoTileBackBg =
        new TextureRegionDrawable(atlas.findRegion("bkg_quan_domino_matlung"));
    ScreenAssets.dominoDrawButton =
        new TextureRegionDrawable(atlas.findRegion("btn_rutquan_domino"));
    ScreenAssets.dominoDivider =
        new TextureRegionDrawable(atlas.findRegion("gachngang_domino"));
    ScreenAssets.dotBlackIcon =
        new TextureRegionDrawable(atlas.findRegion("ico_chamden"));
    ScreenAssets.dotRedIcon =
        new TextureRegionDrawable(atlas.findRegion("ico_chamdo"));
    ScreenAssets.dotYellowIcon =
        new TextureRegionDrawable(atlas.findRegion("ico_chamvang"));
    ScreenAssets.dotBlueIcon =
        new TextureRegionDrawable(atlas.findRegion("ico_chamxanhduong"));
    ScreenAssets.dotGreenIcon =
        new TextureRegionDrawable(atlas.findRegion("ico_chamxanhla"));
    ScreenAssets.dominoGuide1Icon =
        new TextureRegionDrawable(atlas.findRegion("ico_huongdan_domino1"));
    ScreenAssets.dominoGuide2Icon =
        new TextureRegionDrawable(atlas.findRegion("ico_huongdan_domino2"));
    ScreenAssets.stickerBlocked1 =
        new TextureRegionDrawable(atlas.findRegion("sticker_blocked_1s"));
    ScreenAssets.stickerBlocked2 =
        new TextureRegionDrawable(atlas.findRegion("sticker_blocked_2s"));
    ScreenAssets.stickerBlocked3 =
        new TextureRegionDrawable(atlas.findRegion("sticker_blocked_3s"));
    ScreenAssets.stickerFailed =
        new TextureRegionDrawable(atlas.findRegion("sticker_failed"));
    ScreenAssets.stickerSuccessful =
        new TextureRegionDrawable(atlas.findRegion("sticker_successful"));
    ScreenAssets.stickerTriet1 =
        new TextureRegionDrawable(atlas.findRegion("sticker_trietco_1s"));
    ScreenAssets.stickerTriet2 =
        new TextureRegionDrawable(atlas.findRegion("sticker_trietco_2s"));
    ScreenAssets.stickerTriet3 =
        new TextureRegionDrawable(atlas.findRegion("sticker_trietco_3s"));
    ScreenAssets.stickerTrietSuccess =
        new TextureRegionDrawable(atlas.findRegion("sticker_trietco_thanhcong"));
    ScreenAssets.stickerTrietFail =
        new TextureRegionDrawable(atlas.findRegion("sticker_trietco_thatbai"));
    // TiledDrawable repeats the region at its own size to fill the drawn area instead of
    // stretching it.
    ScreenAssets.dominoTiledBg =
        new TiledDrawable(atlas.findRegion("tile_bkg_go_domino"));
    ScreenAssets.dominoGreenBorderPatch =
        new NinePatchDrawable(atlas.createPatch("vienxanh_domino"));
    // drop regions of a previously unloaded atlas before refilling
    ScreenAssets.trietStickerRegions.clear();
    ScreenAssets.blockedStickerRegions.clear();
    ScreenAssets.trietStickerRegions.add(ScreenAssets.stickerTriet1.getRegion());
    ScreenAssets.trietStickerRegions.add(ScreenAssets.stickerTriet2.getRegion());
    ScreenAssets.trietStickerRegions.add(ScreenAssets.stickerTriet3.getRegion());
    ScreenAssets.blockedStickerRegions.add(ScreenAssets.stickerBlocked1.getRegion());
    ScreenAssets.blockedStickerRegions.add(ScreenAssets.stickerBlocked2.getRegion());
    ScreenAssets.blockedStickerRegions.add(ScreenAssets.stickerBlocked3.getRegion());
    ScreenAssets.countBadge = new TextureRegionDrawable(atlas.findRegion("count_badge"));
  }

  /**
   * Reads effect strips, highlight patches and label backgrounds from the tienlen atlas. It is
   * called from both loadTienLen and loadGameCommon, and each call replaces the three frame arrays
   * with new ones instead of appending to them.
   */
  private static void loadTienLenRegions(final TextureAtlas atlas) {
    ScreenAssets.baoXamRegion =
        new TextureAtlas.AtlasRegion(atlas.findRegion("baoxam"));
    // The strip is cut into tenths of its width at the full height, so only row 0 exists; a 1000
    // by 100 strip gives ten 100 by 100 frames.
    final TextureAtlas.AtlasRegion circleRegion =
        new TextureAtlas.AtlasRegion(atlas.findRegion("effect_exploding_circle"));
    ScreenAssets.explodingCircleFrames =
        new Array<>(circleRegion.split(circleRegion.getRegionWidth() / 10,
            circleRegion.getRegionHeight())[0]);
    final TextureAtlas.AtlasRegion oneCardRegion =
        new TextureAtlas.AtlasRegion(atlas.findRegion("effect_danh_1quan"));
    // Four columns and three rows: a 400 by 300 region gives 100 by 100 cells, and rows 0, 1 and 2
    // are appended in that order for twelve frames.
    final TextureRegion[][] split =
        oneCardRegion.split(oneCardRegion.getRegionWidth() / 4, oneCardRegion.getRegionHeight() / 3);
    (ScreenAssets.playOneCardFrames = new Array<>(split[0])).addAll(split[1]);
    ScreenAssets.playOneCardFrames.addAll(split[2]);
    final TextureAtlas.AtlasRegion manyCardsRegion =
        new TextureAtlas.AtlasRegion(atlas.findRegion("effect_danh_nhieuquan"));
    // Three columns and five rows: a 300 by 500 region gives 100 by 100 cells, and rows 0 to 4 are
    // appended in order for fifteen frames.
    final TextureRegion[][] split2 =
        manyCardsRegion.split(manyCardsRegion.getRegionWidth() / 3, manyCardsRegion.getRegionHeight() / 5);
    (ScreenAssets.playManyCardsFrames = new Array<>(split2[0])).addAll(split2[1]);
    ScreenAssets.playManyCardsFrames.addAll(split2[2]);
    ScreenAssets.playManyCardsFrames.addAll(split2[3]);
    ScreenAssets.playManyCardsFrames.addAll(split2[4]);
    ScreenAssets.highlightCardPatch =
        new NinePatchDrawable(atlas.createPatch("highlight_quan_bai"));
    ScreenAssets.highlightCardNewPatch =
        new NinePatchDrawable(atlas.createPatch("highlight_quan_bai_new"));
    ScreenAssets.starFlareDrawable =
        new TextureRegionDrawable(atlas.findRegion("sao_flare"));
    ScreenAssets.tickBoxShortLineDrawable =
        new TextureRegionDrawable(atlas.findRegion("tick_box_vachngan"));
    ScreenAssets.lightLineDrawable =
        new TextureRegionDrawable(atlas.findRegion("vachsang"));
    ScreenAssets.redLineDrawable =
        new TextureRegionDrawable(atlas.findRegion("vachdo"));
    ScreenAssets.oneCardDrawable =
        new TextureRegionDrawable(atlas.findRegion("oneCard"));
    ScreenAssets.highlightCardGreenPatch =
        new NinePatchDrawable(atlas.createPatch("highlight_quan_bai_xanh"));
    ScreenAssets.highlightCardBluePatch =
        new NinePatchDrawable(atlas.createPatch("highlight_quan_bai_xanhduong"));
    ScreenAssets.blueLineDrawable =
        new TextureRegionDrawable(atlas.findRegion("vachxanhduong"));
    ScreenAssets.greenLineDrawable =
        new TextureRegionDrawable(atlas.findRegion("vachxanhla"));
    ScreenAssets.eatCardButton =
        new TextureRegionDrawable(atlas.findRegion("button_eatcard"));
    ScreenAssets.bgMoneyLose = new NinePatchDrawable(atlas.createPatch("bg_money_lose"));
    ScreenAssets.bgMoneyWin = new NinePatchDrawable(atlas.createPatch("bg_money_win"));
    ScreenAssets.labelBackground = new NinePatchDrawable(atlas.createPatch("label_background"));
    ScreenAssets.labelNinePatch = new NinePatchDrawable(atlas.createPatch("label_nine_patch"));
    ScreenAssets.loseLabelBackground =
        new NinePatchDrawable(atlas.createPatch("lose_label_background"));
    ScreenAssets.pointerRegion = new TextureRegionDrawable(atlas.findRegion("pointer_region"));
    ScreenAssets.ruaScoreLabelBackground =
        new NinePatchDrawable(atlas.createPatch("rua_score_label_background"));
    ScreenAssets.scoreLabelBackground =
        new NinePatchDrawable(atlas.createPatch("score_label_background"));
    ScreenAssets.scorePatch = new NinePatchDrawable(atlas.createPatch("score_patch"));
    ScreenAssets.seatIconTexture = new TextureRegionDrawable(atlas.findRegion("seat_icon_texture"));
    ScreenAssets.statusBackgroundRed =
        new TextureRegionDrawable(atlas.findRegion("status_background_red"));
    ScreenAssets.turnArrowTexture =
        new TextureRegionDrawable(atlas.findRegion("turn_arrow_texture"));
    ScreenAssets.turnIconRegion = new TextureRegionDrawable(atlas.findRegion("turn_icon_region"));
    ScreenAssets.turnIndicatorDrawable =
        new TextureRegionDrawable(atlas.findRegion("turn_indicator_drawable"));
    ScreenAssets.turnMarkerTexture =
        new TextureRegionDrawable(atlas.findRegion("turn_marker_texture"));
    ScreenAssets.winLabelBackground =
        new NinePatchDrawable(atlas.createPatch("win_label_background"));
  }

  /**
   * Stores the tetris regions as the raw AtlasRegions that findRegion returns, with no wrapping;
   * only frameRegion becomes a drawable.
   */
  private static void loadTetrisRegions(final TextureAtlas atlas) {
    ScreenAssets.keyRegion =
        atlas.findRegion("key");
    ScreenAssets.downRegion =
        atlas.findRegion("down");
    ScreenAssets.rotateRegion =
        atlas.findRegion("rotate");
    ScreenAssets.numberRegion1 = atlas.findRegion("1");
    ScreenAssets.numberRegion2 = atlas.findRegion("2");
    ScreenAssets.numberRegion3 = atlas.findRegion("3");
    ScreenAssets.numberRegion4 = atlas.findRegion("4");
    ScreenAssets.numberRegion5 = atlas.findRegion("5");
    ScreenAssets.numberRegion6 = atlas.findRegion("6");
    ScreenAssets.numberRegion7 = atlas.findRegion("7");
    ScreenAssets.numberRegion8 = atlas.findRegion("8");
    ScreenAssets.numberRegion9 = atlas.findRegion("9");
    ScreenAssets.controlBaseRegion =
        atlas.findRegion("control-base");
    ScreenAssets.controlKnobRegion =
        atlas.findRegion("control-knob");
    ScreenAssets.frameRegion = new TextureRegionDrawable(atlas.findRegion("frame_region"));
  }

  /**
   * Reads the cuocchap atlas by bare names into a mix of patch and region drawables. It runs only
   * from the cuocchap branch.
   */
  private static void loadCuocChapRegions(final TextureAtlas atlas) {
    ScreenAssets.homeTeamBgDrawable =
        new TextureRegionDrawable(atlas.findRegion("bkg_chu"));
    ScreenAssets.leagueLowerBgPatch =
        new NinePatchDrawable(atlas.createPatch("bkg_cuocchap_phanloai_giai_duoi"));
    ScreenAssets.leagueUpperBgPatch =
        new NinePatchDrawable(atlas.createPatch("bkg_cuocchap_phanloai_giai_tren"));
    ScreenAssets.teamResultBgPatch =
        new NinePatchDrawable(atlas.createPatch("bkg_doikq"));
    ScreenAssets.betCategoryBgPatch =
        new NinePatchDrawable(atlas.createPatch("bkg_gamecuoc_phanloai"));
    ScreenAssets.drawBgPatch =
        new NinePatchDrawable(atlas.createPatch("bkg_hoa"));
    ScreenAssets.awayTeamBgDrawable =
        new TextureRegionDrawable(atlas.findRegion("bkg_khach"));
    ScreenAssets.teamInfoBgPatch =
        new NinePatchDrawable(atlas.createPatch("bkg_team_info"));
    ScreenAssets.winBgPatch =
        new NinePatchDrawable(atlas.createPatch("bkg_thang"));
    ScreenAssets.timeBgPatch =
        new NinePatchDrawable(atlas.createPatch("bkg_thoigian"));
    ScreenAssets.cuocChapInfoBgPatch =
        new NinePatchDrawable(atlas.createPatch("bkg_thongtin"));
    ScreenAssets.loseBgPatch =
        new NinePatchDrawable(atlas.createPatch("bkg_thua"));
    ScreenAssets.defaultBallIcon =
        new TextureRegionDrawable(atlas.findRegion("ico_banh_default"));
    ScreenAssets.clockIcon =
        new TextureRegionDrawable(atlas.findRegion("ico_dongho"));
    ScreenAssets.allMatchesIcon =
        new TextureRegionDrawable(atlas.findRegion("ico_tatca_cactran"));
    ScreenAssets.allMatchesEnIcon =
        new TextureRegionDrawable(atlas.findRegion("ico_tatca_cactran_tienganh"));
    ScreenAssets.winIcon =
        new TextureRegionDrawable(atlas.findRegion("ico_win"));
    ScreenAssets.greenBorderPatch =
        new NinePatchDrawable(atlas.createPatch("vienxanh_chon"));
    ScreenAssets.backgroundPatch = new NinePatchDrawable(atlas.createPatch("background_patch"));
    ScreenAssets.buttonIcon = new TextureRegionDrawable(atlas.findRegion("button_icon"));
    ScreenAssets.itemBackground = new NinePatchDrawable(atlas.createPatch("item_background"));
    ScreenAssets.itemBorder = new TextureRegionDrawable(atlas.findRegion("item_border"));
    ScreenAssets.itemPatch = new NinePatchDrawable(atlas.createPatch("item_patch"));
    ScreenAssets.itemPressedPatch = new NinePatchDrawable(atlas.createPatch("item_pressed_patch"));
  }

  /**
   * Reads the covua atlas. Each piece has a plain field and a white field, each read by its own
   * literal name, and the atlas also supplies selection, move and capture markers and a board
   * patch.
   */
  private static void loadChessRegions(final TextureAtlas atlas) {
    ScreenAssets.kingRegion =
        atlas.findRegion("vua");
    ScreenAssets.whiteKingRegion =
        atlas.findRegion("vuatrang");
    ScreenAssets.queenRegion =
        atlas.findRegion("hau");
    ScreenAssets.whiteQueenRegion =
        atlas.findRegion("hautang");
    ScreenAssets.blackPawnRegion =
        atlas.findRegion("chotden");
    ScreenAssets.whitePawnRegion =
        atlas.findRegion("chottrang");
    ScreenAssets.rookRegion =
        atlas.findRegion("xe");
    ScreenAssets.whiteRookRegion =
        atlas.findRegion("xetrang");
    ScreenAssets.knightRegion =
        atlas.findRegion("ma");
    ScreenAssets.whiteKnightRegion =
        atlas.findRegion("matrang");
    ScreenAssets.bishopRegion =
        atlas.findRegion("tuong");
    ScreenAssets.whiteBishopRegion =
        atlas.findRegion("tuongtrang");
    ScreenAssets.selectedRegion =
        atlas.findRegion("co-duoc-chon");
    ScreenAssets.captureRegion =
        atlas.findRegion("nuoc-an");
    ScreenAssets.moveRegion =
        atlas.findRegion("nuoc-di");
    ScreenAssets.playedRegion =
        atlas.findRegion("dadanh");
    ScreenAssets.boardPatch =
        new NinePatchDrawable(atlas.createPatch("nen"));
    ScreenAssets.pieceMenuIndicator = atlas.findRegion("piece_menu_indicator");
    ScreenAssets.pieceMenuPatch = new NinePatchDrawable(atlas.createPatch("piece_menu_patch"));
  }

  /**
   * Reads the cotuong atlas: the selection and move markers, the board as both a raw patch and a
   * region, and fifteen piece regions in a fixed index order.
   */
  private static void loadCoTuongRegions(final TextureAtlas atlas) {
    ScreenAssets.selectRegion =
        atlas.findRegion("" + "chon");
    ScreenAssets.moveHintRegion =
        atlas.findRegion("" + "di");
    ScreenAssets.cotuongBoardPatch =
        atlas.createPatch("" + "banco");
    ScreenAssets.boardRegion =
        atlas.findRegion("" + "banco1");
    (ScreenAssets.cotuongPieceRegions = new TextureAtlas.AtlasRegion[15])[0] =
        atlas.findRegion("" + "nguyen-soai-den");
    ScreenAssets.cotuongPieceRegions[1] =
        atlas.findRegion("" + "si-den");
    ScreenAssets.cotuongPieceRegions[2] =
        atlas.findRegion("" + "tuong-den");
    ScreenAssets.cotuongPieceRegions[3] =
        atlas.findRegion("" + "ma-den");
    ScreenAssets.cotuongPieceRegions[4] =
        atlas.findRegion("" + "xe-den");
    ScreenAssets.cotuongPieceRegions[5] =
        atlas.findRegion("" + "phao-den");
    ScreenAssets.cotuongPieceRegions[6] =
        atlas.findRegion("" + "chot-den");
    ScreenAssets.cotuongPieceRegions[7] =
        atlas.findRegion("" + "nguyen-soai");
    ScreenAssets.cotuongPieceRegions[8] =
        atlas.findRegion("" + "si");
    ScreenAssets.cotuongPieceRegions[9] =
        atlas.findRegion("" + "tuong");
    ScreenAssets.cotuongPieceRegions[10] =
        atlas.findRegion("" + "ma");
    ScreenAssets.cotuongPieceRegions[11] =
        atlas.findRegion("" + "xe");
    ScreenAssets.cotuongPieceRegions[12] =
        atlas.findRegion("" + "phao");
    ScreenAssets.cotuongPieceRegions[13] =
        atlas.findRegion("" + "chot");
    ScreenAssets.cotuongPieceRegions[14] =
        atlas.findRegion("" + "up");
  }

  /**
   * Reads the two caro piece regions into slots 0 and 1, plus four board patches kept as raw
   * NinePatch objects.
   */
  private static void loadCaroRegions(final TextureAtlas atlas) {
    (ScreenAssets.caroPieceRegions = new TextureAtlas.AtlasRegion[2])[0] =
        atlas.findRegion("" + "a");
    ScreenAssets.caroPieceRegions[1] =
        atlas.findRegion("" + "b");
    ScreenAssets.caroBgPatch = atlas.createPatch("" + "bg");
    ScreenAssets.caroMovePatch = atlas.createPatch("" + "move");
    ScreenAssets.caroWinPatch = atlas.createPatch("" + "win");
    ScreenAssets.caroLinePatch = atlas.createPatch("" + "line");
    ScreenAssets.frameNinePatch = new NinePatchDrawable(atlas.createPatch("frame_nine_patch"));
    ScreenAssets.sliderTrack = new NinePatchDrawable(atlas.createPatch("slider_track"));
  }

  /**
   * Reads the bau cua atlas. Its region names contain spaces, so the literals here have to match
   * those names character for character.
   */
  private static void loadBauCuaRegions(final TextureAtlas atlas) {
    ScreenAssets.bauCuaBanGoRegion = atlas.findRegion("" + "ban go");
    ScreenAssets.bauCuaBanTreRegion = atlas.findRegion("" + "ban tre");
    ScreenAssets.bauCuaBagRegion = atlas.findRegion("" + "tui tien");
    ScreenAssets.bauCuaPlateRegion = atlas.findRegion("" + "dia");
    ScreenAssets.bauCuaBowlRegion = atlas.findRegion("" + "chen");
    ScreenAssets.bauCuaShakerRegion = atlas.findRegion("" + "lac dt");
    ScreenAssets.bauCuaBetRegion = atlas.findRegion("" + "tien cuoc");
    ScreenAssets.bauCuaFaceRegions = new TextureAtlas.AtlasRegion[6];
    (ScreenAssets.bauCuaSymbolRegions = new TextureAtlas.AtlasRegion[6])[0] =
        atlas.findRegion("" + "nai");
    ScreenAssets.bauCuaSymbolRegions[1] =
        atlas.findRegion("" + "bau");
    ScreenAssets.bauCuaSymbolRegions[2] =
        atlas.findRegion("" + "ga");
    ScreenAssets.bauCuaSymbolRegions[3] =
        atlas.findRegion("" + "ca");
    ScreenAssets.bauCuaSymbolRegions[4] =
        atlas.findRegion("" + "cua");
    ScreenAssets.bauCuaSymbolRegions[5] =
        atlas.findRegion("" + "tom");
    ScreenAssets.bauCuaFaceRegions[0] =
        atlas.findRegion("" + "naixx");
    ScreenAssets.bauCuaFaceRegions[1] =
        atlas.findRegion("" + "bauxx");
    ScreenAssets.bauCuaFaceRegions[2] =
        atlas.findRegion("" + "gaxx");
    ScreenAssets.bauCuaFaceRegions[3] =
        atlas.findRegion("" + "caxx");
    ScreenAssets.bauCuaFaceRegions[4] =
        atlas.findRegion("" + "cuaxx");
    ScreenAssets.bauCuaFaceRegions[5] =
        atlas.findRegion("" + "tomxx");
    ScreenAssets.diceRegion = atlas.findRegion("" + "xuc xac");
    // Wraps loadingRegion2 from the game-common load rather than a region of this atlas. The
    // gamescreen load must therefore have completed earlier for this drawable to have a region
    // behind it.
    ScreenAssets.loadingTiledDrawable =
        new TiledDrawable(ScreenAssets.loadingRegion2);
    ScreenAssets.sliderLeftRegion = atlas.findRegion("" + "slider1");
    ScreenAssets.sliderRightRegion = atlas.findRegion("" + "slider3");
    // The slider is built from a left and a right end region plus a middle region tiled to any
    // width; slider0 is kept separately as a raw patch.
    ScreenAssets.sliderMiddleDrawable =
        new TiledDrawable(atlas.findRegion("" + "slider2"));
    ScreenAssets.sliderPatch = atlas.createPatch("" + "slider0");
    ScreenAssets.blueWhiteBorderRegion =
        atlas.findRegion("" + "blue-white-border");
    ScreenAssets.seatColorStrip = atlas.findRegion("seat_color_strip");
    ScreenAssets.selectionFrame = new NinePatchDrawable(atlas.createPatch("selection_frame"));
  }

  /**
   * Reads the winfree-screen/ regions of the otherscreen atlas and is called last in the
   * otherscreen branch. bombAnimFrames is replaced by a new array each time.
   */
  private static void loadWinfreeRegions(final TextureAtlas atlas) {
    ScreenAssets.bombBottomPatch =
        new NinePatchDrawable(atlas.createPatch("winfree-screen/bkg_bom_duoi"));
    ScreenAssets.bombTopDrawable =
        new TextureRegionDrawable(atlas.findRegion("winfree-screen/bkg_bom_tren"));
    ScreenAssets.bombRibbonPatch =
        new NinePatchDrawable(atlas.createPatch("winfree-screen/ruybang_bom"));
    final TextureAtlas.AtlasRegion rgn = new TextureAtlas.AtlasRegion(
        atlas.findRegion("winfree-screen/ani_bom"));
    // The ani_bom strip is cut into quarters of its width at the full height, and the loop takes
    // the four cells of row 0; a 400 by 100 strip gives four 100 by 100 frames.
    final TextureRegion[][] regions = rgn.split(rgn.getRegionWidth() / 4, rgn.getRegionHeight());
    ScreenAssets.bombAnimFrames = new Array<>();
    for (int i = 0; i < 4; i++) {
      ScreenAssets.bombAnimFrames.add(regions[0][i]);
    }
    ScreenAssets.redRibbonPatch =
        new NinePatchDrawable(atlas.createPatch("winfree-screen/bkg_ruybang_do"));
    ScreenAssets.redRibbonIcon =
        new TextureRegionDrawable(
            atlas.findRegion("winfree-screen/ico_dongwin_ruybang_do"));
    ScreenAssets.circleBgDrawable =
        new TextureRegionDrawable(
            atlas.findRegion("winfree-screen/bkg_circle"));
    ScreenAssets.winfreeAllMatchesIcon =
        new TextureRegionDrawable(
            atlas.findRegion("winfree-screen/ico_tatca_cactran"));
    ScreenAssets.checkedDrawable =
        new TextureRegionDrawable(
            atlas.findRegion("winfree-screen/ico_checklist_checked"));
    ScreenAssets.uncheckedDrawable =
        new TextureRegionDrawable(
            atlas.findRegion("winfree-screen/ico_checklist_uncheck"));
    ScreenAssets.iwinCloseDrawable =
        new TextureRegionDrawable(
            atlas.findRegion("winfree-screen/ico_iwin_close"));
    ScreenAssets.radioCheckedDrawable =
        new TextureRegionDrawable(
            atlas.findRegion("winfree-screen/ico_radio_checked"));
    ScreenAssets.radioUncheckedDrawable =
        new TextureRegionDrawable(
            atlas.findRegion("winfree-screen/ico_radio_uncheck"));
    ScreenAssets.winfreePrizeUpperPatch =
        new NinePatchDrawable(
            atlas.createPatch("winfree-screen/bkg_cuocchap_phanloai_giai_tren"));
    ScreenAssets.winfreeBallIcon =
        new TextureRegionDrawable(atlas.findRegion("winfree-screen/ico_banh_default"));
    ScreenAssets.orangeIcon =
        new TextureRegionDrawable(atlas.findRegion("winfree-screen/ico_cam"));
    ScreenAssets.badgeSticker =
        new TextureRegionDrawable(atlas.findRegion("winfree-screen/badge_sticker"));
    ScreenAssets.countdownFrame =
        new NinePatchDrawable(atlas.createPatch("winfree-screen/countdown_frame"));
    ScreenAssets.rowBackgroundEven =
        new TextureRegionDrawable(atlas.findRegion("winfree-screen/row_background_even"));
    ScreenAssets.rowBackgroundOdd =
        new TextureRegionDrawable(atlas.findRegion("winfree-screen/row_background_odd"));
    ScreenAssets.timerBackground =
        new NinePatchDrawable(atlas.createPatch("winfree-screen/timer_background"));
    ScreenAssets.timerBorder =
        new NinePatchDrawable(atlas.createPatch("winfree-screen/timer_border"));
  }

  // Runs the waiting listeners of the finished state and starts the next pending load.
  private void onLoadComplete() {
    // Listeners run while currentState still names the finished state, so a listener that requests
    // a different state has it parked rather than started in the middle of this loop. The loop
    // reads size on every pass, so a listener added for this same state during the loop also runs.
    if (waitingListeners.containsKey(currentState)) {
      for (int i = 0; i < waitingListeners.get(currentState).size; i++) {
        waitingListeners.get(currentState).get(i).actionPerformed(null);
      }
      // The key is removed after all listeners have run, so a later request for this state starts
      // a fresh load.
      waitingListeners.removeKey(currentState);
      // Drops any parked entry for the state that just finished, so the step below does not load
      // it a second time.
      if (pendingLoads.containsKey(currentState)) {
        pendingLoads.removeKey(currentState);
      }
    }
    // The first parked state starts next. currentState is set first, then removeKey returns that
    // state's callback, which queues its files for the following checkLoading calls.
    if (pendingLoads.size > 0) {
      currentState = pendingLoads.firstKey();
      pendingLoads.removeKey(currentState).actionPerformed(null);
    } else {
      // Idle again, so the next enqueueLoad call starts its state immediately.
      currentState = null;
    }
  }

  /**
   * Reads the shared cards atlas into the face, suit and number arrays, sets Card's static sizes
   * and then initialises CardAnimations2. It is called from loadPoker, loadTienLen and the binh
   * branch; each call fetches the atlas again and reassigns every field, so it can run repeatedly.
   * Each caller's listener queues the cards atlas.
   */
  private void loadCards() {
    cardsAtlas = getAtlas("atlas/gamescreen-Cards.atlas");
    TextureAtlas atlas = cardsAtlas;
    // The chained assignment stores one region in two slots: slots 2 and 3 get jc, and slots 0 and
    // 1 get jb. The queen and king lines follow the same split.
    jackRegions[2] = jackRegions[3] = atlas.findRegion("jc");
    jackRegions[1] = jackRegions[0] = atlas.findRegion("jb");
    queenCardRegions[2] = queenCardRegions[3] = atlas.findRegion("qc");
    queenCardRegions[1] = queenCardRegions[0] = atlas.findRegion("qb");
    kingCardRegions[2] = kingCardRegions[3] = atlas.findRegion("kc");
    kingCardRegions[1] = kingCardRegions[0] = atlas.findRegion("kb");
    // suitRegions and smallSuitRegions use the same index for the same suit name, with the small
    // regions named by an m prefix; for example, index 3 is c and mc, and index 0 is b and mb.
    suitRegions[3] = atlas.findRegion("c");
    suitRegions[2] = atlas.findRegion("r");
    suitRegions[1] = atlas.findRegion("ch");
    suitRegions[0] = atlas.findRegion("b");
    smallSuitRegions[3] = atlas.findRegion("mc");
    smallSuitRegions[2] = atlas.findRegion("mr");
    smallSuitRegions[1] = atlas.findRegion("mch");
    smallSuitRegions[0] = atlas.findRegion("mb");
    TextureAtlas.AtlasRegion blackNumbers = atlas.findRegion("sobaiden");
    int i;
    // Each of the 13 strips spans the full width and one thirteenth of the height. Multiplying
    // before dividing spreads the rounding over the strip offsets: with a height of 400, every
    // strip is 30 pixels tall, and strip 12 starts at 4800 / 13 = 369 rather than 360.
    for (i = 0; i < 13; i++) {
      cardNumberRegions[i] = new TextureRegion(blackNumbers, 0, blackNumbers.getRegionHeight() * i / 13,
          blackNumbers.getRegionWidth(), blackNumbers.getRegionHeight() / 13);
    }
    TextureAtlas.AtlasRegion redNumbers = atlas.findRegion("sobaido");
    // i is 13 when the first loop ends, so the red strips land in slots 13 to 25 in the same
    // top-to-bottom order.
    for (int j = 0; j < 13; j++) {
      cardNumberRegions[i + j] = new TextureRegion(redNumbers, 0, redNumbers.getRegionHeight() * j / 13,
          redNumbers.getRegionWidth(), redNumbers.getRegionHeight() / 13);
    }
    xiBichRegion = atlas.findRegion("xi_bich");
    cardRegion = atlas.findRegion("card");
    cardBgBinhDanRegion = atlas.findRegion("card_bgbinhdan");
    cardBgDaiGiaRegion = atlas.findRegion("card_bgdaigia");
    cardBgVipRegion = atlas.findRegion("card_bgvip");
    // A card is one fifth of the viewport height tall and keeps the aspect of the binhdan
    // background. With a viewport of 480 the height is 96, and a 60x80 region gives a width of 72,
    // halfWidth 36 and halfHeight 48. Card.cardWidth is assigned inside the halfWidth expression, so
    // it must stay ahead of the halving.
    Card.cardHeight = AbstractScreen.VIEWPORT_HEIGHT / 5;
    Card.halfWidth = (Card.cardWidth = cardBgBinhDanRegion.getRegionWidth() * Card.cardHeight
        / cardBgBinhDanRegion.getRegionHeight()) / 2;
    Card.halfHeight = Card.cardHeight / 2;
    // Runs only after the card regions and Card sizes are in place, and cardsLoaded is set after
    // it returns.
    CardAnimations2.initCards();
    cardsLoaded = true;
  }

  /**
   * Loads the shared card fields first, then reads the poker atlas into the chip, letter and
   * button fields and sets pokerLoaded. It runs from both the poker and the liengxito branches.
   */
  private void loadPoker() {
    loadCards();
    pokerAtlas = getAtlas("atlas/gamescreen-poker-screen.atlas");
    TextureAtlas atlas = pokerAtlas;
    (chipRegions = new TextureAtlas.AtlasRegion[3])[2] = atlas.findRegion("" + "chipred");
    // chipRegions is filled from the top index down: slot 2 is chipred, slot 1 is chipgreen and
    // slot 0 is chipblue.
    chipRegions[1] = atlas.findRegion("" + "chipgreen");
    chipRegions[0] = atlas.findRegion("" + "chipblue");
    pokerBRegion = atlas.findRegion("" + "b");
    pokerSRegion = atlas.findRegion("" + "s");
    pokerARegion = atlas.findRegion("" + "a");
    dealerRegion = atlas.findRegion("" + "dealer");
    allInIcon = new TextureRegionDrawable(atlas.findRegion("ico_allin"));
    pokerCheckIcon = new TextureRegionDrawable(atlas.findRegion("ico_check"));
    checkedCheckIcon = new TextureRegionDrawable(atlas.findRegion("ico_checked_check"));
    checkedFoldIcon = new TextureRegionDrawable(atlas.findRegion("ico_checked_fold"));
    foldIcon = new TextureRegionDrawable(atlas.findRegion("ico_fold"));
    raiseIcon = new TextureRegionDrawable(atlas.findRegion("ico_raise"));
    uncheckButtonIcon = new TextureRegionDrawable(atlas.findRegion("ico_uncheck_button"));
    blinkRegion = atlas.findRegion("blink_region");
    knobRegion = new TextureRegionDrawable(atlas.findRegion("knob_region"));
    leftTurnRegion = new TextureRegionDrawable(atlas.findRegion("left_turn_region"));
    menuRegion = atlas.findRegion("menu_region");
    rightTurnRegion = new TextureRegionDrawable(atlas.findRegion("right_turn_region"));
    sliderValueRegion = new TextureRegionDrawable(atlas.findRegion("slider_value_region"));
    pokerLoaded = true;
  }

  /**
   * Loads the cards first, then the tienlen regions. loadGameCommon also runs loadTienLenRegions,
   * so the tienlen fields may already hold values from a game-common load and are reassigned here.
   */
  private void loadTienLen() {
    loadCards();
    tienLenAtlas = getAtlas("atlas/gamescreen-tienlen-screen.atlas");
    loadTienLenRegions(tienLenAtlas);
    tienLenLoaded = true;
  }

  /**
   * Reads the game-common and newgui atlases, the tienlen regions and the five frame sheets. All
   * of them must already be loaded, and gameScreenListener queues them. assetsLoaded is set before
   * any lookup runs.
   */
  private void loadGameCommon() {
    // Defaults for the star sheet grid: 31 frames in six rows. The folder checks below change the
    // columns and, for some folders, the rows or the frame count.
    int frameCount = 31;
    int rows = 6;
    assetsLoaded = true;
    gameCommonAtlas = getAtlas("atlas/gamescreen-game-common.atlas");
    newguiCommonAtlas = getAtlas("atlas/gamescreen-newgui-game-common.atlas");
    // Fields up to emotionIconDrawable come from the game-common atlas, and from tableMatDrawable
    // on the lookups use the newgui atlas. The exception is handleDrawable, which goes back to the
    // game-common atlas for the same button keo region that dragButtonRegion uses.
    TextureAtlas atlas = gameCommonAtlas;
    arrowRegion = atlas.findRegion("arrow");
    addUserRegion = atlas.findRegion("add-user");
    hostDrawable = new TextureRegionDrawable(atlas.findRegion("chu-ban"));
    kickIcon = new TextureRegionDrawable(atlas.findRegion("icon_kick"));
    addRegion = atlas.findRegion("icon_add");
    playerInfoRegion = atlas.findRegion("icon_player_info");
    giftDrawable = new TextureRegionDrawable(atlas.findRegion("tang-qua"));
    tickRegion = atlas.findRegion("tick");
    arrowOneRegion = atlas.findRegion("mui ten 1");
    dragButtonRegion = atlas.findRegion("button keo");
    offerDrawRegion = atlas.findRegion("icon_xinhoa");
    resignRegion = atlas.findRegion("icon_xinthua");
    undoMoveRegion = atlas.findRegion("icon_dilai");
    leaveSeatIcon = new TextureRegionDrawable(atlas.findRegion("dunglen"));
    joinIcon = new TextureRegionDrawable(atlas.findRegion("ngoixuong"));
    chestRegion = atlas.findRegion("ruong");
    loadingRegion2 = atlas.findRegion("loading2");
    readyRegion = atlas.findRegion("ready");
    tableLogoRegion = atlas.findRegion("banchoi_logo");
    emotionIconDrawable = new TextureRegionDrawable(atlas.findRegion("banchoi_ico_emotion"));
    TextureAtlas newgui = newguiCommonAtlas;
    tableMatDrawable = new TextureRegionDrawable(newgui.findRegion("mat_ban"));
    numberDrawable1 = new TextureRegionDrawable(newgui.findRegion("1"));
    numberDrawable2 = new TextureRegionDrawable(newgui.findRegion("2"));
    numberDrawable3 = new TextureRegionDrawable(newgui.findRegion("3"));
    numberDrawable4 = new TextureRegionDrawable(newgui.findRegion("4"));
    buttonBarBgPatch = new NinePatchDrawable(newgui.createPatch("bkg_btn_bar"));
    userButtonBgPatch = new NinePatchDrawable(newgui.createPatch("bkg_btn_user"));
    chatBoxBgDrawable = new TextureRegionDrawable(newgui.findRegion("bkg_ochat"));
    tapToChatBgDrawable = new TextureRegionDrawable(newgui.findRegion("bkg_o_bamdechat"));
    addUserBgDrawable = new TextureRegionDrawable(newgui.findRegion("bkg_them_user"));
    yellowButtonPatch = new NinePatchDrawable(newgui.createPatch("btn_mauvang"));
    menuButtonDrawable = new TextureRegionDrawable(newgui.findRegion("btn_menu"));
    napwinBarButton = new TextureRegionDrawable(newgui.findRegion("btn_napwin"));
    chatButtonDrawable = new TextureRegionDrawable(newgui.findRegion("btn_chat"));
    recentChatButton = new TextureRegionDrawable(newgui.findRegion("btn_recent_chat"));
    recentChatActiveButton = new TextureRegionDrawable(newgui.findRegion("btn_recent_chat_active"));
    emoButton = new TextureRegionDrawable(newgui.findRegion("btn_emo"));
    emoActiveButton = new TextureRegionDrawable(newgui.findRegion("btn_emo_active"));
    chatFieldPatch = new NinePatchDrawable(newgui.createPatch("bkg_chat_field"));
    chatBgPatch = new NinePatchDrawable(newgui.createPatch("bkg_chat"));
    winBetButtonPatch = new NinePatchDrawable(newgui.createPatch("btn_wincuoc"));
    closeEventButton = new TextureRegionDrawable(newgui.findRegion("button_close_sukien"));
    circleAvatarDrawable = new TextureRegionDrawable(newgui.findRegion("circle_avatar"));
    countdownDotDrawable = new TextureRegionDrawable(newgui.findRegion("countdown/cham"));
    countdownHatAnim = new TextureRegionDrawable(newgui.findRegion("countdown/hatanim"));
    countdownCircleOpen = new TextureRegionDrawable(newgui.findRegion("countdown/hinhtronmo"));
    countdownCircleFill = new TextureRegionDrawable(newgui.findRegion("countdown/hinhtrontoa"));
    loadingBgDrawable = new TextureRegionDrawable(newgui.findRegion("countdown/iwin_loading_new_bg"));
    loadingSpinDrawable = new TextureRegionDrawable(newgui.findRegion("countdown/iwin_loading_new_xoay"));
    countdownFrameDrawable = new TextureRegionDrawable(newgui.findRegion("countdown/khungden"));
    countdownGreenRingDrawable = new TextureRegionDrawable(newgui.findRegion("countdown/vongxanh"));
    countdownGlowPatch = new NinePatchDrawable(newgui.createPatch("countdown_dai/bongmo"));
    countdownDarkPatch = new NinePatchDrawable(newgui.createPatch("countdown_dai/countdown_den"));
    countdownWhitePatch = new NinePatchDrawable(newgui.createPatch("countdown_dai/mautrang"));
    partyCalendarDrawable = new TextureRegionDrawable(newgui.findRegion("countdown_dai/partycal"));
    spinFlareDrawable = new TextureRegionDrawable(newgui.findRegion("fx_flare_vongxoay"));
    notifyIcon = new TextureRegionDrawable(newgui.findRegion("ico_baohieu"));
    notifyChatIcon = new TextureRegionDrawable(newgui.findRegion("ico_baohieu_chat"));
    settingsIcon = new TextureRegionDrawable(newgui.findRegion("ico_caidat"));
    chatIcon = new TextureRegionDrawable(newgui.findRegion("ico_chat"));
    hostIcon = new TextureRegionDrawable(newgui.findRegion("ico_chuban_choi"));
    eventIcon = new TextureRegionDrawable(newgui.findRegion("ico_event"));
    guideIcon = new TextureRegionDrawable(newgui.findRegion("ico_huongdan"));
    offlineIcon = new TextureRegionDrawable(newgui.findRegion("ico_offline"));
    onlineIcon = new TextureRegionDrawable(newgui.findRegion("ico_online"));
    playingStateIcon = new TextureRegionDrawable(newgui.findRegion("ico_playing"));
    readyIcon = new TextureRegionDrawable(newgui.findRegion("ico_sansang"));
    addUserIcon = new TextureRegionDrawable(newgui.findRegion("ico_them_user"));
    exitIcon = new TextureRegionDrawable(newgui.findRegion("ico_thoat"));
    infoIcon = new TextureRegionDrawable(newgui.findRegion("ico_thongtin"));
    yellowClockIcon = new TextureRegionDrawable(newgui.findRegion("ico_yellow_clock"));
    eventPopupFrameDrawable = new TextureRegionDrawable(newgui.findRegion("khung_popup_sukien"));
    lineWhiteLightDrawable = new TextureRegionDrawable(newgui.findRegion("line_sang_trang"));
    lineYellowLightDrawable = new TextureRegionDrawable(newgui.findRegion("line_sang_vang"));
    arrowIcon = new TextureRegionDrawable(newgui.findRegion("muiten"));
    toggleOffDrawable = new TextureRegionDrawable(newgui.findRegion("off"));
    toggleOnDrawable = new TextureRegionDrawable(newgui.findRegion("on"));
    betPopupPatch = new NinePatchDrawable(newgui.createPatch("popup_bet"));
    betInputPopupPatch = new NinePatchDrawable(newgui.createPatch("popup_bet_nhapso"));
    spinCircleDrawable = new TextureRegionDrawable(newgui.findRegion("vongtron_xoay2"));
    separatorIconDrawable = new TextureRegionDrawable(newgui.findRegion("seperator"));
    wifiIcon = new TextureRegionDrawable(newgui.findRegion("ico_wifi"));
    eatCardRegion = newgui.findRegion("an");
    handleDrawable = new TextureRegionDrawable(atlas.findRegion("button keo"));
    avatarFrameRegion = newgui.findRegion("avatar_frame_region");
    banIcon = new TextureRegionDrawable(newgui.findRegion("ban_icon"));
    final TextureAtlas.AtlasRegion cardSelectEffectSheet =
        new TextureAtlas.AtlasRegion(newgui.findRegion("card_select_effect"));
    // Four equal frames in a single row.
    cardSelectEffect = new Array<>(cardSelectEffectSheet.split(
        cardSelectEffectSheet.getRegionWidth() / 4, cardSelectEffectSheet.getRegionHeight())[0]);
    chipIcon = new TextureRegionDrawable(newgui.findRegion("chip_icon"));
    final TextureAtlas.AtlasRegion coinFramesSheet =
        new TextureAtlas.AtlasRegion(newgui.findRegion("coin_frames"));
    // Four equal frames in a single row.
    coinFrames = new Array<>(coinFramesSheet.split(
        coinFramesSheet.getRegionWidth() / 4, coinFramesSheet.getRegionHeight())[0]);
    giftHighlightPatch = new NinePatchDrawable(newgui.createPatch("gift_highlight_patch"));
    giftItemPatch = new NinePatchDrawable(newgui.createPatch("gift_item_patch"));
    glowRegion = new TextureRegionDrawable(newgui.findRegion("glow_region"));
    highlightDrawable = new TextureRegionDrawable(newgui.findRegion("highlight_drawable"));
    lastTabPatch = new NinePatchDrawable(newgui.createPatch("last_tab_patch"));
    layerBackground = new NinePatchDrawable(newgui.createPatch("layer_background"));
    leaveButtonUp = new NinePatchDrawable(newgui.createPatch("leave_button_up"));
    listHeaderIconRegion = new TextureRegionDrawable(newgui.findRegion("list_header_icon_region"));
    listHeaderRegion = new TextureRegionDrawable(newgui.findRegion("list_header_region"));
    lobbyButton = new NinePatchDrawable(newgui.createPatch("lobby_button"));
    lobbyButtonGlow = new TextureRegionDrawable(newgui.findRegion("lobby_button_glow"));
    markerDrawable = new TextureRegionDrawable(newgui.findRegion("marker_drawable"));
    myBadgeRegion = new TextureRegionDrawable(newgui.findRegion("my_badge_region"));
    ninePatch = new NinePatchDrawable(newgui.createPatch("nine_patch"));
    panelBackdrop = new TextureRegionDrawable(newgui.findRegion("panel_backdrop"));
    patchTexture = new NinePatchDrawable(newgui.createPatch("patch_texture"));
    resultRowBackground = new NinePatchDrawable(newgui.createPatch("result_row_background"));
    rowButtonUp = new NinePatchDrawable(newgui.createPatch("row_button_up"));
    slotBadge = new TextureRegionDrawable(newgui.findRegion("slot_badge"));
    speedIcon = new TextureRegionDrawable(newgui.findRegion("speed_icon"));
    tabPatch = new NinePatchDrawable(newgui.createPatch("tab_patch"));
    // The tienlen regions are read here as well because gameScreenListener queues that atlas; the
    // handle is stored so that unloadTienLen can release it.
    tienLenAtlas = getAtlas("atlas/gamescreen-tienlen-screen.atlas");
    loadTienLenRegions(tienLenAtlas);
    // assetManager.get needs these five sheets already loaded. gameScreenListener or
    // loadGameCommonAtlas arranges that by queuing them with the same paths.
    rankFirstTexture = assetManager.get("frame-sheet/ico_nhat.png", Texture.class);
    rankSecondTexture = assetManager.get("frame-sheet/ico_nhi.png", Texture.class);
    rankThirdTexture = assetManager.get("frame-sheet/ico_ba.png", Texture.class);
    rankFourthTexture = assetManager.get("frame-sheet/ico_bon.png", Texture.class);
    Texture starTexture = assetManager.get("frame-sheet/fx_particle_saowin.png", Texture.class);
    // The folder is read from GameController.serviceHub.loadingScreen rather than from this
    // object's own resolutionFolder, and the grid used to cut the star sheet depends on which
    // resolution folder the sheet came from.
    String folder = GameController.serviceHub.loadingScreen.resolutionFolder;
    int columns;
    // Star grid per folder: 240320 uses 10 by 4 and 320480 uses 5 by 7, both capped at 31 frames.
    // 480800 keeps six rows with six columns, 36 cells capped at 31. Any other folder uses 5 by 6
    // with a cap of 30, taking all thirty cells.
    if (folder.equals("240320")) {
      columns = 10;
      rows = 4;
    } else if (folder.equals("320480")) {
      columns = 5;
      rows = 7;
    } else if (folder.equals("480800")) {
      columns = 6;
    } else {
      columns = 5;
      frameCount = 30;
    }
    // The frame size is the sheet size divided by the grid, so a 600 by 600 sheet at six columns
    // and six rows gives 100 by 100 frames.
    int frameWidth = starTexture.getWidth() / columns;
    int frameHeight = starTexture.getHeight() / rows;
    Array<TextureRegion> frames = new Array<>();
    TextureRegion[][] split = TextureRegion.split(starTexture, frameWidth, frameHeight);
    int count = 0;
    // The outer condition and the inner break together stop at exactly frameCount frames, taken in
    // row-major order, even when the grid has more cells.
    for (int row = 0; row < split.length && count < frameCount; row++) {
      for (int col = 0; col < split[row].length; col++) {
        frames.add(split[row][col]);
        count++;
        if (count >= frameCount) {
          break;
        }
      }
    }
    winStarFrames = frames;
    rankFirstFrames = new Array<>();
    rankSecondFrames = new Array<>();
    rankThirdFrames = new Array<>();
    rankFourthFrames = new Array<>();
    // The rank sheets are cut with fixed frame sizes per folder through addSplitRegions. The sizes
    // belong to each folder's sheet files, so changing a sheet means changing its pair of numbers
    // here.
    String rankFolder = GameController.serviceHub.loadingScreen.resolutionFolder;
    if (rankFolder.equals("240320")) {
      addSplitRegions(rankFirstTexture, rankFirstFrames, 95, 119);
      addSplitRegions(rankSecondTexture, rankSecondFrames, 94, 113);
      addSplitRegions(rankThirdTexture, rankThirdFrames, 94, 106);
      addSplitRegions(rankFourthTexture, rankFourthFrames, 94, 79);
    } else if (rankFolder.equals("320480")) {
      addSplitRegions(rankFirstTexture, rankFirstFrames, 123, 158);
      addSplitRegions(rankSecondTexture, rankSecondFrames, 123, 151);
      addSplitRegions(rankThirdTexture, rankThirdFrames, 123, 141);
      addSplitRegions(rankFourthTexture, rankFourthFrames, 123, 139);
    } else if (rankFolder.equals("480800")) {
      addSplitRegions(rankFirstTexture, rankFirstFrames, 192, 222);
      addSplitRegions(rankSecondTexture, rankSecondFrames, 190, 214);
      addSplitRegions(rankThirdTexture, rankThirdFrames, 191, 195);
      addSplitRegions(rankFourthTexture, rankFourthFrames, 191, 194);
    } else {
      // The last branch covers 640960, the only folder left among the four the constructor
      // defines.
      addSplitRegions(rankFirstTexture, rankFirstFrames, 199, 262);
      addSplitRegions(rankSecondTexture, rankSecondFrames, 198, 251);
      addSplitRegions(rankThirdTexture, rankThirdFrames, 198, 229);
      addSplitRegions(rankFourthTexture, rankFourthFrames, 197, 227);
    }
  }

  /**
   * Advances the current load by one step and, once it completes, fills that state's fields. With
   * no state loading it returns at once. Otherwise it makes one assetManager.update() call; when
   * that reports the queue empty, the branch for currentState reads its atlases, assigns the
   * static fields and sets its flag, and onLoadComplete then runs the waiting listeners and starts
   * the next parked state. A load progresses only as often as this method is called.
   */
  public final void checkLoading() {

    if (currentState != null) {
      boolean isLoaded = false;

      switch (currentState) {
        case loginscreen: {
          // update() does a slice of loading work and returns true only when nothing is left in
          // the manager's queue. Until then this branch does nothing and isLoaded stays false, so
          // the poll repeats on the next call.
          isLoaded = assetManager.update();
          if (isLoaded) {
            loginLoaded = true;
            // getAtlas reads the finished atlas back from the manager. Every lookup below uses the
            // login-screen/ or nine/ prefix inside this one atlas, so a region renamed in the
            // packed atlas has to be renamed here too.
            loginAtlas = getAtlas("atlas/loginscreen.atlas");
            TextureAtlas atlas = loginAtlas;
            tabButtonArrowRegion =
                atlas.findRegion("login-screen/" + "tabbutton_arrow");
            tabButtonPatch = atlas.createPatch("login-screen/" + "tabbutton");

            loginBackRegion =
                atlas.findRegion("login-screen/" + "back");
            loginLoadingRegion =
                atlas.findRegion("login-screen/" + "loading");
            closeButtonRegion =
                atlas.findRegion("login-screen/" + "close button");
            checkNormalRegion =
                atlas.findRegion("login-screen/" + "check_normal");
            checkActiveRegion =
                atlas.findRegion("login-screen/" + "check_active");
            errorRegion =
                atlas.findRegion("login-screen/" + "baoloi");

            nameButtonPatch =
                new NinePatchDrawable(atlas.createPatch("login-screen/" + "name_btn"));
            moreGameButtonPatch =
                new NinePatchDrawable(atlas.createPatch("login-screen/" + "more_game_btn"));
            loginButtonRegion =
                atlas.findRegion(
                    "login-screen/" + "btn_login_iwin");
            fbButtonRegion =
                atlas.findRegion("login-screen/" + "btn_login_fb");
            registerButtonRegion =
                atlas.findRegion("login-screen/" + "btn_reg_iwin");
            forgotButtonRegion =
                atlas.findRegion("login-screen/" + "btn_forget_pass");
            loginIwinIcon =
                new TextureRegionDrawable(atlas.findRegion(
                    "login-screen/" + "icon_login_iwin"));
            loginFbIcon =
                new TextureRegionDrawable(atlas.findRegion("login-screen/" + "icon_login_fb"));
            regIwinIcon =
                new TextureRegionDrawable(atlas.findRegion("login-screen/" + "icon_reg_iwin"));
            forgetPassIcon =
                new TextureRegionDrawable(atlas.findRegion("login-screen/" + "icon_forget_pass"));
            girlBgDrawable =
                new TextureRegionDrawable(atlas.findRegion("login-screen/" + "bkg_girl"));
            loginCloseButton =
                new TextureRegionDrawable(atlas.findRegion("login-screen/" + "btn_close"));
            // The nine/ group starts here, still read from the login atlas, so these shared
            // patches exist only after the login load, not after loadSharedAssets.
            arrowChatDrawable =
                new TextureRegionDrawable(atlas.findRegion("nine/arrowchat"));
            avatarBgDrawable =
                new TextureRegionDrawable(atlas.findRegion("nine/avatarbg"));
            errorBgPatch =
                new NinePatchDrawable(atlas.createPatch("nine/bkg_baoloi"));
            blackPatch = new NinePatchDrawable(atlas.createPatch("nine/black"));
            black0Patch =
                new NinePatchDrawable(atlas.createPatch("nine/black0"));
            black1Patch =
                new NinePatchDrawable(atlas.createPatch("nine/black1"));
            black10Patch =
                new NinePatchDrawable(atlas.createPatch("nine/black10"));
            black11Patch =
                new NinePatchDrawable(atlas.createPatch("nine/black11"));
            black12Patch =
                new NinePatchDrawable(atlas.createPatch("nine/black12"));
            black13Patch =
                new NinePatchDrawable(atlas.createPatch("nine/black13"));
            black14Patch =
                new NinePatchDrawable(atlas.createPatch("nine/black14"));
            black15Patch =
                new NinePatchDrawable(atlas.createPatch("nine/black15"));
            black16Patch =
                new NinePatchDrawable(atlas.createPatch("nine/black16"));
            black3Patch = new NinePatchDrawable(atlas.createPatch("nine/black3"));
            black7Patch = new NinePatchDrawable(atlas.createPatch("nine/black7"));
            black8Patch = new NinePatchDrawable(atlas.createPatch("nine/black8"));
            black9Patch = new NinePatchDrawable(atlas.createPatch("nine/black9"));
            blackPixelDrawable =
                new TextureRegionDrawable(atlas.findRegion("nine/blackpixel"));
            redPixelDrawable =
                new TextureRegionDrawable(atlas.findRegion("nine/redpixel"));
            blue1Patch = new NinePatchDrawable(atlas.createPatch("nine/blue1"));
            chatLeftPatch =
                new NinePatchDrawable(atlas.createPatch("nine/chatleft"));
            chatRightPatch =
                new NinePatchDrawable(atlas.createPatch("nine/chatright"));
            collapsibleAchievementPatch = new NinePatchDrawable(
                atlas.createPatch("nine/collapsible_thanhtich"));
            gray10Patch =
                new NinePatchDrawable(atlas.createPatch("nine/gray10"));
            gray11Patch =
                new NinePatchDrawable(atlas.createPatch("nine/gray11"));
            gray12Patch =
                new NinePatchDrawable(atlas.createPatch("nine/gray12"));
            gray13Patch =
                new NinePatchDrawable(atlas.createPatch("nine/gray13"));
            gray14Patch =
                new NinePatchDrawable(atlas.createPatch("nine/gray14"));
            gray2Patch = new NinePatchDrawable(atlas.createPatch("nine/gray2"));
            gray3Patch = new NinePatchDrawable(atlas.createPatch("nine/gray3"));
            gray4Drawable =
                new TextureRegionDrawable(atlas.findRegion("nine/gray4"));
            gray5Patch = new NinePatchDrawable(atlas.createPatch("nine/gray5"));
            gray6Drawable =
                new TextureRegionDrawable(atlas.findRegion("nine/gray6"));
            gray7Patch = new NinePatchDrawable(atlas.createPatch("nine/gray7"));
            gray8Patch = new NinePatchDrawable(atlas.createPatch("nine/gray8"));
            grayBorderPatch =
                new NinePatchDrawable(atlas.createPatch("nine/grayborder"));
            greenNinePatch =
                new NinePatchDrawable(atlas.createPatch("nine/green"));
            green5Patch =
                new NinePatchDrawable(atlas.createPatch("nine/green5"));
            highlightPatch =
                new NinePatchDrawable(atlas.createPatch("nine/hightlight"));
            lineHorPatch =
                new NinePatchDrawable(atlas.createPatch("nine/line-hor"));
            lineVerDrawable =
                new TextureRegionDrawable(atlas.findRegion("nine/line-ver"));
            listItemBgPatch =
                new NinePatchDrawable(atlas.createPatch("nine/listitembg"));
            popupChatPatch =
                new NinePatchDrawable(atlas.createPatch("nine/popupchat"));
            progressBgPatch =
                new NinePatchDrawable(atlas.createPatch("nine/progress_bg"));
            progressValuePatch =
                new NinePatchDrawable(atlas.createPatch("nine/progress_value"));
            red0Patch = new NinePatchDrawable(atlas.createPatch("nine/red0"));
            red1Patch = new NinePatchDrawable(atlas.createPatch("nine/red1"));
            red2Patch = new NinePatchDrawable(atlas.createPatch("nine/red2"));
            red3Patch = new NinePatchDrawable(atlas.createPatch("nine/red3"));
            red4Patch = new NinePatchDrawable(atlas.createPatch("nine/red4"));
            red5Patch = new NinePatchDrawable(atlas.createPatch("nine/red5"));
            red6Patch = new NinePatchDrawable(atlas.createPatch("nine/red6"));
            red8Patch = new NinePatchDrawable(atlas.createPatch("nine/red8"));
            red9Patch = new NinePatchDrawable(atlas.createPatch("nine/red9"));
            red10Patch = new NinePatchDrawable(atlas.createPatch("nine/red10"));
            selectBoxBgPatch =
                new NinePatchDrawable(atlas.createPatch("nine/selectboxbg"));
            selectBoxListBgPatch =
                new NinePatchDrawable(atlas.createPatch("nine/selectboxlistbg"));
            selectBoxListItemPatch =
                new NinePatchDrawable(atlas.createPatch("nine/selectboxlistitem"));
            statusBgPatch =
                new NinePatchDrawable(atlas.createPatch("nine/statusbg"));
            tabBgDrawable =
                new TextureRegionDrawable(atlas.findRegion("nine/tabBg"));
            textFieldChatPatch =
                new NinePatchDrawable(atlas.createPatch("nine/textfieldchat"));
            thanhDangCapPatch =
                new NinePatchDrawable(atlas.createPatch("nine/thanh_dangcap"));
            timeChatLineDrawable =
                new TextureRegionDrawable(atlas.findRegion("nine/time_chat_line"));
            transBgPatch =
                new NinePatchDrawable(atlas.createPatch("nine/transbg"));
            whiteBorderPatch =
                new NinePatchDrawable(atlas.createPatch("nine/white-border"));
            whitePatch = new NinePatchDrawable(atlas.createPatch("nine/white"));
            white3Patch = new NinePatchDrawable(atlas.createPatch("nine/white3"));
            whitePixelDrawable =
                new TextureRegionDrawable(atlas.findRegion("nine/whitepixel"));
            yellowOuterGrowPatch =
                new NinePatchDrawable(atlas.createPatch("nine/yellow-outer-grow"));
            yellowDrawable =
                new TextureRegionDrawable(atlas.findRegion("nine/yellow"));
            yellow1Patch =
                new NinePatchDrawable(atlas.createPatch("nine/yellow1"));
            yellow2Patch =
                new NinePatchDrawable(atlas.createPatch("nine/yellow2"));
            yellow3Patch =
                new NinePatchDrawable(atlas.createPatch("nine/yellow3"));

            playerStatusPatch =
                new NinePatchDrawable(atlas.createPatch("nine/playerstatus"));
            materialSelectPatch =
                new NinePatchDrawable(atlas.createPatch("nine/material_select"));
            scrollBgDrawable =
                new TextureRegionDrawable(atlas.findRegion("nine/scroll_bg"));
            selectListBgDrawable =
                new TextureRegionDrawable(atlas.findRegion("nine/select_list_bg"));
            listBgPatch =
                new NinePatchDrawable(atlas.createPatch("nine/list_bg"));
            itemBgDrawable =
                new TextureRegionDrawable(atlas.findRegion("nine/item_bg"));
            boderRedPatch =
                new NinePatchDrawable(atlas.createPatch("nine/boder_red"));
            boderYellowPatch = new NinePatchDrawable(atlas.createPatch("nine/boder_yellow"));
            bottomTableBackground =
                new TextureRegionDrawable(atlas.findRegion("login-screen/bottom_table_background"));
            categoryIcon =
                new TextureRegionDrawable(atlas.findRegion("login-screen/category_icon"));
            footerLeft = new TextureRegionDrawable(atlas.findRegion("login-screen/footer_left"));
            footerRight = new TextureRegionDrawable(atlas.findRegion("login-screen/footer_right"));
            formBackground =
                new NinePatchDrawable(atlas.createPatch("login-screen/form_background"));
            headerButtonPatch =
                new NinePatchDrawable(atlas.createPatch("login-screen/header_button_patch"));
            leftDecor = new TextureRegionDrawable(atlas.findRegion("login-screen/left_decor"));
            sectionHeaderPatch =
                new NinePatchDrawable(atlas.createPatch("login-screen/section_header_patch"));
            suggestionButtonDrawable =
                new TextureRegionDrawable(atlas.findRegion("login-screen/suggestion_button_drawable"));
            titleBarBackground =
                new NinePatchDrawable(atlas.createPatch("login-screen/title_bar_background"));
            actionDrawable = new TextureRegionDrawable(atlas.findRegion("nine/action_drawable"));
            badgePatch = new NinePatchDrawable(atlas.createPatch("nine/badge_patch"));
            cardBackground = new NinePatchDrawable(atlas.createPatch("nine/card_background"));
            clippedBackground = new NinePatchDrawable(atlas.createPatch("nine/clipped_background"));
            final TextureAtlas.AtlasRegion coinAnimationSheet =
                new TextureAtlas.AtlasRegion(atlas.findRegion("nine/coin_animation"));
            // Four equal frames in a single row.
            coinAnimation = new Array<>(coinAnimationSheet.split(
                coinAnimationSheet.getRegionWidth() / 4, coinAnimationSheet.getRegionHeight())[0]);
            countdownIcon = new TextureRegionDrawable(atlas.findRegion("nine/countdown_icon"));
            counterBackground = new NinePatchDrawable(atlas.createPatch("nine/counter_background"));
            dialogBackground = new NinePatchDrawable(atlas.createPatch("nine/dialog_background"));
            dialogBackgroundRegion =
                new TextureRegionDrawable(atlas.findRegion("nine/dialog_background_region"));
            dialogTitleBar = atlas.findRegion("nine/dialog_title_bar");
            dividerDrawable = new TextureRegionDrawable(atlas.findRegion("nine/divider_drawable"));
            dividerRegion = new TextureRegionDrawable(atlas.findRegion("nine/divider_region"));
            emptyIcon = new TextureRegionDrawable(atlas.findRegion("nine/empty_icon"));
            frameIndicator = atlas.findRegion("nine/frame_indicator");
            frameOverlayPatch =
                new NinePatchDrawable(atlas.createPatch("nine/frame_overlay_patch"));
            framePatch = new NinePatchDrawable(atlas.createPatch("nine/frame_patch"));
            helpButtonImage = new TextureRegionDrawable(atlas.findRegion("nine/help_button_image"));
            helpButtonUp = new NinePatchDrawable(atlas.createPatch("nine/help_button_up"));
            iconImage = new TextureRegionDrawable(atlas.findRegion("nine/icon_image"));
            indicatorCapRegion =
                new TextureRegionDrawable(atlas.findRegion("nine/indicator_cap_region"));
            indicatorPatch = new NinePatchDrawable(atlas.createPatch("nine/indicator_patch"));
            infoTabDisabledPatch =
                new NinePatchDrawable(atlas.createPatch("nine/info_tab_disabled_patch"));
            leftButtonNormal =
                new TextureRegionDrawable(atlas.findRegion("nine/left_button_normal"));
            leftButtonPressed =
                new TextureRegionDrawable(atlas.findRegion("nine/left_button_pressed"));
            listBackground = new TextureRegionDrawable(atlas.findRegion("nine/list_background"));
            listHeaderBackground =
                new NinePatchDrawable(atlas.createPatch("nine/list_header_background"));
            listTabDisabledPatch =
                new NinePatchDrawable(atlas.createPatch("nine/list_tab_disabled_patch"));
            nameLabelBackground =
                new NinePatchDrawable(atlas.createPatch("nine/name_label_background"));
            panelBackground = new TextureRegionDrawable(atlas.findRegion("nine/panel_background"));
            panelPatch = new NinePatchDrawable(atlas.createPatch("nine/panel_patch"));
            popupBackgroundPatch =
                new NinePatchDrawable(atlas.createPatch("nine/popup_background_patch"));
            popupIconRegion = atlas.findRegion("nine/popup_icon_region");
            progressArc = new TextureRegionDrawable(atlas.findRegion("nine/progress_arc"));
            rightButtonNormal =
                new TextureRegionDrawable(atlas.findRegion("nine/right_button_normal"));
            rightButtonPressed =
                new TextureRegionDrawable(atlas.findRegion("nine/right_button_pressed"));
            statsBackground = new NinePatchDrawable(atlas.createPatch("nine/stats_background"));
            titleBarPatch = new NinePatchDrawable(atlas.createPatch("nine/title_bar_patch"));

            // The particle effects were queued by loadLoginScreen together with the atlas, so they
            // are ready for get once update() reports completion.
            explosionEffect =
                assetManager.get("particle/explosion.p", ParticleEffect.class);
            explosionStarEffect =
                assetManager.get("particle/explosion_star.p", ParticleEffect.class);
            bongBongEffect =
                assetManager.get("particle/bongbong", ParticleEffect.class);
            starEffect = assetManager.get("particle/star.p", ParticleEffect.class);
            bomEffect = assetManager.get("particle/bom.p", ParticleEffect.class);
            circleEffect =
                assetManager.get("particle/circle.p", ParticleEffect.class);
            fireEffect = assetManager.get("particle/fire.p", ParticleEffect.class);
          }
        }
        break;
        // Reached after enqueueLoad or onLoadComplete made mainscreen current and ran
        // mainScreenListener, so the manager's queue held the mainscreen atlas.
        case mainscreen: {
          isLoaded = assetManager.update();
          if (isLoaded) {
            mainScreenLoaded = true;
            TextureAtlas atlas = getAtlas("atlas/mainscreen.atlas");
            mainAtlas = atlas;
            addFriendIcon = new TextureRegionDrawable(atlas.findRegion("icon/addfriend"));
            avatarDefaultIcon = new TextureRegionDrawable(atlas.findRegion("icon/avatar_default"));
            denyButtonIcon = new TextureRegionDrawable(atlas.findRegion("icon/btnDeny"));
            cupIcon = new TextureRegionDrawable(atlas.findRegion("icon/cup"));
            questionClockIcon =
                new TextureRegionDrawable(atlas.findRegion("icon/dlg_question_ico_dongho"));
            questionDongwinIcon =
                new TextureRegionDrawable(atlas.findRegion("icon/dlg_question_ico_dongwin"));
            changePasswordIcon = new TextureRegionDrawable(atlas.findRegion("icon/doi mat khau"));
            newFeatureIcon =
                new TextureRegionDrawable(atlas.findRegion("icon/icon_bat-chuc-nang-moi-choi"));
            vibrateModeIcon = new TextureRegionDrawable(atlas.findRegion("icon/icon_chedorung"));
            logoutIcon = new TextureRegionDrawable(atlas.findRegion("icon/icon_dangxuat"));
            giftBoxIcon = new TextureRegionDrawable(atlas.findRegion("icon/icon_giftbox"));
            supportPackIcon = new TextureRegionDrawable(atlas.findRegion("icon/icon_goihotro"));
            feedbackIcon = new TextureRegionDrawable(atlas.findRegion("icon/icon_gopy"));
            moreIcon = new TextureRegionDrawable(atlas.findRegion("icon/icon_more"));
            languageIcon = new TextureRegionDrawable(atlas.findRegion("icon/icon_ngon-ngu"));
            receivedGiftIcon = new TextureRegionDrawable(atlas.findRegion("icon/icon_received_gift"));
            requestedGiftIcon = new TextureRegionDrawable(atlas.findRegion("icon/icon_requested_gift"));
            playerCountIcon =
                new TextureRegionDrawable(atlas.findRegion("icon/icon_so-nguoi-choi"));
            betInfoIcon = new TextureRegionDrawable(atlas.findRegion("icon/icon_tiencuoc"));
            timeIcon = new TextureRegionDrawable(atlas.findRegion("icon/icon_time"));
            warningIcon = new TextureRegionDrawable(atlas.findRegion("icon/icon_warning"));
            closeErrorIcon = new TextureRegionDrawable(atlas.findRegion("icon/ico_close_error"));
            musicIcon = new TextureRegionDrawable(atlas.findRegion("icon/ico_nhac"));
            questionIcon = new TextureRegionDrawable(atlas.findRegion("icon/ico_question"));
            playingMainIcon = new TextureRegionDrawable(atlas.findRegion("icon/playing"));
            pullToUpdateIcon = new TextureRegionDrawable(atlas.findRegion("icon/pulltoupdate"));
            soundIcon = new TextureRegionDrawable(atlas.findRegion("icon/sound"));
            starIcon = new TextureRegionDrawable(atlas.findRegion("icon/star"));
            betIcon = new TextureRegionDrawable(atlas.findRegion("icon/tiencuoc"));
            waitIcon = new TextureRegionDrawable(atlas.findRegion("icon/wait"));
            historyIcon = new TextureRegionDrawable(atlas.findRegion("icon/icon_history"));
            alertIcon = new TextureRegionDrawable(atlas.findRegion("icon/ico_canhbao"));
            // These are the game icons getGameIcon reads. They are assigned only in this branch,
            // so getGameIcon returns null for every id until this load has completed.
            baicaoIcon =
                new TextureRegionDrawable(atlas.findRegion("newgui-game-icon/ico_baicao"));
            maubinhIcon =
                new TextureRegionDrawable(atlas.findRegion("newgui-game-icon/ico_maubinh"));
            phomIcon =
                new TextureRegionDrawable(atlas.findRegion("newgui-game-icon/ico_phom"));
            pokerIcon =
                new TextureRegionDrawable(atlas.findRegion("newgui-game-icon/ico_poker"));
            tienLenIcon =
                new TextureRegionDrawable(atlas.findRegion("newgui-game-icon/ico_tlmn"));
            tienLenSoloIcon =
                new TextureRegionDrawable(atlas.findRegion("newgui-game-icon/ico_tlmn_solo"));
            xamIcon =
                new TextureRegionDrawable(atlas.findRegion("newgui-game-icon/ico_xam"));
            xiDachIcon =
                new TextureRegionDrawable(atlas.findRegion("newgui-game-icon/ico_xidach"));
            baucuaIcon =
                new TextureRegionDrawable(atlas.findRegion("newgui-game-icon/ico_baucua"));
            baicaoRuaIcon =
                new TextureRegionDrawable(atlas.findRegion("newgui-game-icon/ico_baicaorua"));
            caroIcon =
                new TextureRegionDrawable(atlas.findRegion("newgui-game-icon/ico_caro"));
            catteIcon =
                new TextureRegionDrawable(atlas.findRegion("newgui-game-icon/ico_catte"));
            chessIcon =
                new TextureRegionDrawable(atlas.findRegion("newgui-game-icon/ico_cotuong"));
            coUpIcon =
                new TextureRegionDrawable(atlas.findRegion("newgui-game-icon/ico_coup"));
            covuaIcon =
                new TextureRegionDrawable(atlas.findRegion("newgui-game-icon/ico_covua"));
            worldcupCuocChauAIcon =
                new TextureRegionDrawable(atlas.findRegion("newgui-game-icon/ico_cuocchaua"));
            dominoIcon =
                new TextureRegionDrawable(atlas.findRegion("newgui-game-icon/ico_domino"));
            defaultGameIcon =
                new TextureRegionDrawable(atlas.findRegion("newgui-game-icon/ico_default"));
            liengIcon =
                new TextureRegionDrawable(atlas.findRegion("newgui-game-icon/ico_lieng"));
            tienLenMbIcon =
                new TextureRegionDrawable(atlas.findRegion("newgui-game-icon/ico_tlmb"));
            vongQuayIcon =
                new TextureRegionDrawable(atlas.findRegion("newgui-game-icon/ico_vongquay"));
            tetrisIcon =
                new TextureRegionDrawable(atlas.findRegion("newgui-game-icon/ico_tetris"));
            pokerHkIcon =
                new TextureRegionDrawable(atlas.findRegion("newgui-game-icon/ico_xito"));
            bangThongBaoPatch =
                new NinePatchDrawable(atlas.createPatch("newgui-mainscreen/bkg_bangthongbao"));
            bongMoDrawable =
                new TextureRegionDrawable(atlas.findRegion("newgui-mainscreen/bkg_bongmo"));
            mainChatFieldPatch =
                new NinePatchDrawable(atlas.createPatch("newgui-mainscreen/bkg_chat_field"));
            blackBgDrawable =
                new TextureRegionDrawable(atlas.findRegion("newgui-mainscreen/bkg_den"));
            playerInfoPatch =
                new NinePatchDrawable(atlas.createPatch("newgui-mainscreen/bkg_player_info"));
            timerBgPatch = new NinePatchDrawable(atlas.createPatch("newgui-mainscreen/bkg_timer"));
            glassBgDrawable =
                new TextureRegionDrawable(atlas.findRegion("newgui-mainscreen/bkg_trongsuot"));
            blurPatch = new NinePatchDrawable(atlas.createPatch("newgui-mainscreen/blur"));
            chooseGameSelectedBtn =
                new TextureRegionDrawable(
                    atlas.findRegion("newgui-mainscreen/btn_chongame_dachon"));
            chooseGameUnselectedBtn =
                new TextureRegionDrawable(
                    atlas.findRegion("newgui-mainscreen/btn_chongame_kochon"));
            loginButtonPatch =
                new NinePatchDrawable(atlas.createPatch("newgui-mainscreen/btn_dangnhap"));
            controlButtonDrawable =
                new TextureRegionDrawable(atlas.findRegion("newgui-mainscreen/btn_dieukhien"));
            napwinButtonDrawable =
                new TextureRegionDrawable(atlas.findRegion("newgui-mainscreen/btn_napwin"));
            napwinGlowButtonDrawable =
                new TextureRegionDrawable(
                    atlas.findRegion("newgui-mainscreen/btn_napwin_km_glow"));
            featureButtonDrawable =
                new TextureRegionDrawable(atlas.findRegion("newgui-mainscreen/btn_tinhnang"));
            roundButtonPatch =
                new NinePatchDrawable(atlas.createPatch("newgui-mainscreen/btn_vong_dau"));
            roundButtonBgPatch =
                new NinePatchDrawable(atlas.createPatch("newgui-mainscreen/bkg_btn_vong_dau"));
            iwinIcon1 = new TextureRegionDrawable(atlas.findRegion("newgui-mainscreen/iwin_ico_1"));
            iwinIcon2 = new TextureRegionDrawable(atlas.findRegion("newgui-mainscreen/iwin_ico_2"));
            iwinIcon3 = new TextureRegionDrawable(atlas.findRegion("newgui-mainscreen/iwin_ico_3"));
            icon12Drawable =
                new TextureRegionDrawable(atlas.findRegion("newgui-mainscreen/icon_12"));
            gearIcon =
                new TextureRegionDrawable(atlas.findRegion("newgui-mainscreen/ico_banhrang"));
            offButtonIcon =
                new TextureRegionDrawable(atlas.findRegion("newgui-mainscreen/ico_btn_tat"));
            questionMarkIcon =
                new TextureRegionDrawable(atlas.findRegion("newgui-mainscreen/ico_chamhoi"));
            mainBlackDotIcon =
                new TextureRegionDrawable(atlas.findRegion("newgui-mainscreen/ico_cham_den"));
            mainWhiteDotIcon =
                new TextureRegionDrawable(atlas.findRegion("newgui-mainscreen/ico_cham_trang"));
            checkMainIcon =
                new TextureRegionDrawable(atlas.findRegion("newgui-mainscreen/ico_check"));
            blueBlinkPatch =
                new NinePatchDrawable(atlas.createPatch("newgui-mainscreen/ico_chop_xanh"));
            communityIcon =
                new TextureRegionDrawable(atlas.findRegion("newgui-mainscreen/ico_congdong"));
            cardGameIcon =
                new TextureRegionDrawable(atlas.findRegion("newgui-mainscreen/ico_gamebai"));
            boardGameIcon =
                new TextureRegionDrawable(atlas.findRegion("newgui-mainscreen/ico_gameco"));
            tournamentIcon =
                new TextureRegionDrawable(atlas.findRegion("newgui-mainscreen/ico_giaidau"));
            otherGameIcon =
                new TextureRegionDrawable(atlas.findRegion("newgui-mainscreen/ico_game_khac"));
            arrowMainIcon =
                new TextureRegionDrawable(atlas.findRegion("newgui-mainscreen/ico_muiten"));
            starMainIcon =
                new TextureRegionDrawable(atlas.findRegion("newgui-mainscreen/ico_ngoisao"));
            logoutButtonIcon =
                new TextureRegionDrawable(atlas.findRegion("newgui-mainscreen/ico_nut_dangxuat"));
            giftIcon =
                new TextureRegionDrawable(atlas.findRegion("newgui-mainscreen/ico_quatang"));
            serverIcon =
                new TextureRegionDrawable(atlas.findRegion("newgui-mainscreen/ico_server"));
            notificationIcon =
                new TextureRegionDrawable(atlas.findRegion("newgui-mainscreen/ico_thongbao"));
            speakerIcon =
                new TextureRegionDrawable(atlas.findRegion("newgui-mainscreen/ico_thongbao_loa"));
            rankingIcon =
                new TextureRegionDrawable(atlas.findRegion("newgui-mainscreen/ico_xephang"));
            avatarFrameDrawable =
                new TextureRegionDrawable(atlas.findRegion("newgui-mainscreen/khung_avatar_mainscreen"));
            verticalLineDrawable =
                new TextureRegionDrawable(atlas.findRegion("newgui-mainscreen/linedoc"));
            grayLineDrawable =
                new TextureRegionDrawable(atlas.findRegion("newgui-mainscreen/line_xam"));
            newGameRibbonDrawable =
                new TextureRegionDrawable(atlas.findRegion("newgui-mainscreen/ruybang_game_moi"));
            newGameRibbon2Drawable =
                new TextureRegionDrawable(atlas.findRegion("newgui-mainscreen/ruybang_game_new"));
            popupRedDrawable = new TextureRegionDrawable(atlas.findRegion("new_account/popupdo"));
            popupGrayDrawable = new TextureRegionDrawable(atlas.findRegion("new_account/popupxam"));
            threeWaysPatch =
                new NinePatchDrawable(atlas.createPatch("shop-avatar/bkg_3cachdoi"));
            threeWaysTextPatch =
                new NinePatchDrawable(atlas.createPatch("shop-avatar/bkg_3cachdoi_text"));
            playerAvatarBgPatch =
                new NinePatchDrawable(atlas.createPatch("shop-avatar/bkg_avatar_cauthu"));
            boughtBgPatch = new NinePatchDrawable(atlas.createPatch("shop-avatar/bkg_damua"));
            changeAvatarBgPatch =
                new NinePatchDrawable(atlas.createPatch("shop-avatar/bkg_doiavatar"));
            changeAvatarTextPatch =
                new NinePatchDrawable(atlas.createPatch("shop-avatar/bkg_doiavatar_text"));
            singleBgDrawable =
                new TextureRegionDrawable(atlas.findRegion("shop-avatar/bkg_donen"));
            achievementBgPatch =
                new NinePatchDrawable(atlas.createPatch("shop-avatar/bkg_thanhtich"));
            achievementTextPatch =
                new NinePatchDrawable(atlas.createPatch("shop-avatar/bkg_thanhtich_text"));
            infoBgDrawable =
                new TextureRegionDrawable(atlas.findRegion("shop-avatar/bkg_thongtin"));
            infoBg1Patch =
                new NinePatchDrawable(atlas.createPatch("shop-avatar/bkg_thongtin1"));
            infoTextPatch =
                new NinePatchDrawable(atlas.createPatch("shop-avatar/bkg_thongtin_text"));
            goldBgDrawable =
                new TextureRegionDrawable(atlas.findRegion("shop-avatar/bkg_vang"));
            playerAvatarBorderPatch =
                new NinePatchDrawable(atlas.createPatch("shop-avatar/bkg_vien_avatar_cau_thu"));
            defaultWindowPatch = new NinePatchDrawable(atlas.createPatch("shop-avatar/default-window2"));
            avatarIcon = new TextureRegionDrawable(atlas.findRegion("shop-avatar/ico_avatar_co"));
            changeAvatarIcon =
                new TextureRegionDrawable(atlas.findRegion("shop-avatar/ico_doiavatar"));
            dongwinIcon = new TextureRegionDrawable(atlas.findRegion("shop-avatar/ico_dongwin"));
            hotIcon = new TextureRegionDrawable(atlas.findRegion("shop-avatar/ico_hot"));
            shopAvatarIcon = new TextureRegionDrawable(atlas.findRegion("shop-avatar/ico_shopavatar"));
            achievementIcon =
                new TextureRegionDrawable(atlas.findRegion("shop-avatar/ico_thanhtich"));
            albumIcon =
                new TextureRegionDrawable(atlas.findRegion("shop-avatar/ico_thumuc_anh"));
            cameraIcon = new TextureRegionDrawable(atlas.findRegion("shop-avatar/ico_tuchupanh"));
            checkMarkDrawable =
                new TextureRegionDrawable(atlas.findRegion("newgui-mainscreen/dau_check"));
            checkMarkBlueDrawable =
                new TextureRegionDrawable(atlas.findRegion("newgui-mainscreen/dau_check_xanh"));
            verticalDrawable =
                new TextureRegionDrawable(atlas.findRegion("newgui-mainscreen/doc"));
            headerPatch =
                new NinePatchDrawable(atlas.createPatch("newgui-mainscreen/header"));
            bottomPanelDrawable =
                new TextureRegionDrawable(atlas.findRegion("new_graphic/bottom_panel"));
            notificationNumberBg =
                new TextureRegionDrawable(atlas.findRegion("new_graphic/bg_notification_number"));
            avatarLightIcon =
                new TextureRegionDrawable(atlas.findRegion("new_graphic/icon_avatar_light"));
            avatarMainIcon =
                new TextureRegionDrawable(atlas.findRegion("new_graphic/icon_avatar"));
            bottomIcon1 =
                new TextureRegionDrawable(atlas.findRegion("new_graphic/icon_bottom_1"));
            bottomIcon2 =
                new TextureRegionDrawable(atlas.findRegion("new_graphic/icon_bottom_2"));
            bottomIcon3 =
                new TextureRegionDrawable(atlas.findRegion("new_graphic/icon_bottom_3"));
            bottomIcon4 =
                new TextureRegionDrawable(atlas.findRegion("new_graphic/icon_bottom_4"));
            bottomIcon5 =
                new TextureRegionDrawable(atlas.findRegion("new_graphic/icon_bottom_5"));
            bottomLightIcon =
                new TextureRegionDrawable(atlas.findRegion("new_graphic/icon_bottom_light"));
            topBgHoverIcon =
                new TextureRegionDrawable(atlas.findRegion("new_graphic/icon_top_bg_hover"));
            topBgNormalIcon =
                new TextureRegionDrawable(atlas.findRegion("new_graphic/icon_top_bg_normal"));
            topIcon1 = new TextureRegionDrawable(atlas.findRegion("new_graphic/icon_top1"));
            topIcon2 = new TextureRegionDrawable(atlas.findRegion("new_graphic/icon_top2"));
            topIcon3 = new TextureRegionDrawable(atlas.findRegion("new_graphic/icon_top3"));
            topIcon4 = new TextureRegionDrawable(atlas.findRegion("new_graphic/icon_top4"));
            topIcon5 = new TextureRegionDrawable(atlas.findRegion("new_graphic/icon_top5"));
            backButtonPatch = new NinePatchDrawable(atlas.createPatch("new_graphic/btn_back"));
            lineNewDrawable =
                new TextureRegionDrawable(atlas.findRegion("new_graphic/line_new"));
            notificationDotDrawable =
                new TextureRegionDrawable(atlas.findRegion("new_graphic/thong_bao_dot"));
            lineNewDrawable2 =
                new TextureRegionDrawable(atlas.findRegion("new_graphic/line_new"));
            tabLineNewPatch =
                new NinePatchDrawable(atlas.createPatch("new_graphic/tab_line_new"));
            itemCardDrawable =
                new TextureRegionDrawable(atlas.findRegion("new_graphic/item_thecao"));
            itemGoodsDrawable =
                new TextureRegionDrawable(atlas.findRegion("new_graphic/item_vatpham"));
            arrowRightDrawable =
                new TextureRegionDrawable(atlas.findRegion("new_graphic/arrow_right"));
            arrowDownDrawable =
                new TextureRegionDrawable(atlas.findRegion("new_graphic/arrow_down"));
            banChoiRightMenu =
                new TextureRegionDrawable(atlas.findRegion("new_graphic/ban_choi_right_menu"));
            banChoiLeftMenu =
                new TextureRegionDrawable(atlas.findRegion("new_graphic/ban_choi_left_menu"));
            banChoiAddFriendBtn =
                new TextureRegionDrawable(atlas.findRegion("new_graphic/ban_choi_ket_ban"));
            banChoiTimeIcon =
                new TextureRegionDrawable(atlas.findRegion("new_graphic/ban_choi_icon_time"));
            banChoiSignalIcon =
                new TextureRegionDrawable(atlas.findRegion("new_graphic/ban_choi_icon_cotsong"));
            banChoiCameraIcon =
                new TextureRegionDrawable(atlas.findRegion("new_graphic/ban_choi_icon_camera"));
            banChoiDealerIcon =
                new TextureRegionDrawable(atlas.findRegion("new_graphic/ban_choi_dealer"));
            banChoiCloseBtn =
                new TextureRegionDrawable(atlas.findRegion("new_graphic/ban_choi_btn_close"));
            banChoiIconLeft1 =
                new TextureRegionDrawable(atlas.findRegion("new_graphic/ban_choi_icon_left_1"));
            banChoiIconLeft2 =
                new TextureRegionDrawable(atlas.findRegion("new_graphic/ban_choi_icon_left_2"));
            banChoiIconLeft3 =
                new TextureRegionDrawable(atlas.findRegion("new_graphic/ban_choi_icon_left_3"));
            banChoiIconRight1 =
                new TextureRegionDrawable(atlas.findRegion("new_graphic/ban_choi_icon_right_1"));
            banChoiIconRight2 =
                new TextureRegionDrawable(atlas.findRegion("new_graphic/ban_choi_icon_right_2"));
            banChoiIconRight3 =
                new TextureRegionDrawable(atlas.findRegion("new_graphic/ban_choi_icon_right_3"));
            banChoiRightPanelBg =
                new TextureRegionDrawable(atlas.findRegion("new_graphic/ban_choi_bkg_panel_right"));
            itemHighlightPatch =
                new NinePatchDrawable(atlas.createPatch("newgui-mainscreen/item_highlight"));
            checkpassHorizontalPatch =
                new NinePatchDrawable(atlas.createPatch("newgui-mainscreen/layer_checkpass_ngang"));
            checkpassVerticalPatch =
                new NinePatchDrawable(atlas.createPatch("newgui-mainscreen/layer_checkpass_doc"));
            facebookIcon = new TextureRegionDrawable(atlas.findRegion("icon/icon_fb"));
            backArrow = new TextureRegionDrawable(atlas.findRegion("newgui-mainscreen/back_arrow"));
            badgeRegion =
                new TextureRegionDrawable(atlas.findRegion("newgui-mainscreen/badge_region"));
            bottomBannerRegion =
                new TextureRegionDrawable(atlas.findRegion("newgui-mainscreen/bottom_banner_region"));
            buttonDownPatch =
                new NinePatchDrawable(atlas.createPatch("newgui-mainscreen/button_down_patch"));
            buttonUp = new NinePatchDrawable(atlas.createPatch("newgui-mainscreen/button_up"));
            buttonUpPatch =
                new NinePatchDrawable(atlas.createPatch("newgui-mainscreen/button_up_patch"));
            cardPatch = new NinePatchDrawable(atlas.createPatch("newgui-mainscreen/card_patch"));
            catImage = new TextureRegionDrawable(atlas.findRegion("newgui-mainscreen/cat_image"));
            catLabelBackground =
                new NinePatchDrawable(atlas.createPatch("newgui-mainscreen/cat_label_background"));
            dragonEye = new TextureRegionDrawable(atlas.findRegion("newgui-mainscreen/dragon_eye"));
            dragonUp = new NinePatchDrawable(atlas.createPatch("newgui-mainscreen/dragon_up"));
            footerBackground =
                new NinePatchDrawable(atlas.createPatch("newgui-mainscreen/footer_background"));
            gridCellBackground =
                new TextureRegionDrawable(atlas.findRegion("newgui-mainscreen/grid_cell_background"));
            iconPlaceholder =
                new TextureRegionDrawable(atlas.findRegion("newgui-mainscreen/icon_placeholder"));
            itemDownPatch =
                new NinePatchDrawable(atlas.createPatch("newgui-mainscreen/item_down_patch"));
            itemUpPatch =
                new NinePatchDrawable(atlas.createPatch("newgui-mainscreen/item_up_patch"));
            labelUp = new NinePatchDrawable(atlas.createPatch("newgui-mainscreen/label_up"));
            listSelectedRegion =
                new TextureRegionDrawable(atlas.findRegion("newgui-mainscreen/list_selected_region"));
            nameIcon = new TextureRegionDrawable(atlas.findRegion("newgui-mainscreen/name_icon"));
            nameUp = new NinePatchDrawable(atlas.createPatch("newgui-mainscreen/name_up"));
            normalIcon =
                new TextureRegionDrawable(atlas.findRegion("newgui-mainscreen/normal_icon"));
            panelRegion =
                new TextureRegionDrawable(atlas.findRegion("newgui-mainscreen/panel_region"));
            playUp = new NinePatchDrawable(atlas.createPatch("newgui-mainscreen/play_up"));
            priceButtonUp =
                new NinePatchDrawable(atlas.createPatch("newgui-mainscreen/price_button_up"));
            rankCardPatch =
                new NinePatchDrawable(atlas.createPatch("newgui-mainscreen/rank_card_patch"));
            refreshBackground =
                new TextureRegionDrawable(atlas.findRegion("newgui-mainscreen/refresh_background"));
            rowButtonBackground =
                new TextureRegionDrawable(atlas.findRegion("newgui-mainscreen/row_button_background"));
            slotBackground =
                new NinePatchDrawable(atlas.createPatch("newgui-mainscreen/slot_background"));
            spinRegion =
                new TextureRegionDrawable(atlas.findRegion("newgui-mainscreen/spin_region"));
            tabIcon = new TextureRegionDrawable(atlas.findRegion("newgui-mainscreen/tab_icon"));
            topBannerRegion =
                new TextureRegionDrawable(atlas.findRegion("newgui-mainscreen/top_banner_region"));
            vipIcon = new TextureRegionDrawable(atlas.findRegion("newgui-mainscreen/vip_icon"));
          }
        }
        break;
        // Reads four groups of regions from one atlas: the friend, room and setting fields here,
        // then the topup, dice and winfree fields through the three helper calls at the end of the
        // branch.
        case otherscreen: {
          isLoaded = assetManager.update();
          if (isLoaded) {
            otherScreenLoaded = true;
            otherAtlas = getAtlas("atlas/otherscreen.atlas");
            final TextureAtlas atlas = otherAtlas;
            friendAvatarBgPatch = new NinePatchDrawable(atlas.createPatch("friend-screen/avatarbg"));
            serverBgPatch = new NinePatchDrawable(atlas.createPatch("friend-screen/bkg_server"));
            blackButtonPatch = new NinePatchDrawable(atlas.createPatch("friend-screen/btn_black"));
            blueButtonPatch = new NinePatchDrawable(atlas.createPatch("friend-screen/btn_blue"));
            grayButtonPatch = new NinePatchDrawable(atlas.createPatch("friend-screen/btn_gray"));
            greenButtonPatch = new NinePatchDrawable(atlas.createPatch("friend-screen/btn_green"));
            orangeButtonPatch = new NinePatchDrawable(atlas.createPatch("friend-screen/btn_orange"));
            redButtonPatch = new NinePatchDrawable(atlas.createPatch("friend-screen/btn_red"));
            communityWarningLineDrawable =
                new TextureRegionDrawable(atlas.findRegion("friend-screen/" + "congdong_3_canhbao_bkg-line"));
            communityReportDrawable =
                new TextureRegionDrawable(atlas.findRegion("friend-screen/" + "congdong_baoxau"));
            historyItemBgPatch =
                new NinePatchDrawable(atlas.createPatch("friend-screen/" + "congdong_history_item_bg"));
            historyTitleBgPatch =
                new NinePatchDrawable(atlas.createPatch("friend-screen/" + "congdong_history_title_bg"));
            communityWinDrawable =
                new TextureRegionDrawable(atlas.findRegion("friend-screen/" + "congdong_tangwin"));
            contactUserBgPatch =
                new NinePatchDrawable(atlas.createPatch("friend-screen/contact_user_bg"));
            locationDrawable = new TextureRegionDrawable(atlas.findRegion("friend-screen/diadiem"));
            downDrawable = new TextureRegionDrawable(atlas.findRegion("friend-screen/down"));
            down1Drawable = new TextureRegionDrawable(atlas.findRegion("friend-screen/down1"));
            giftBoxCheckPatch =
                new NinePatchDrawable(atlas.createPatch("friend-screen/hopqua_bkg_check"));
            friendChatIcon = new TextureRegionDrawable(atlas.findRegion("friend-screen/ico-chat"));
            deleteIcon = new TextureRegionDrawable(atlas.findRegion("friend-screen/icon_delete"));
            recycleBinIcon =
                new TextureRegionDrawable(atlas.findRegion("friend-screen/icon_recycleBin"));
            userChatIcon = new TextureRegionDrawable(atlas.findRegion("friend-screen/icon_user_chat"));
            messageNotifyPatch =
                new NinePatchDrawable(atlas.createPatch("friend-screen/ico_thongbao_tn"));
            listSelectionPatch =
                new NinePatchDrawable(atlas.createPatch("friend-screen/list_selection_bg"));
            offlineFriendIcon =
                new TextureRegionDrawable(atlas.findRegion("friend-screen/offline"));
            onlineFriendIcon =
                new TextureRegionDrawable(atlas.findRegion("friend-screen/online"));
            playingFriendIcon =
                new TextureRegionDrawable(atlas.findRegion("friend-screen/playing"));
            search1Drawable = new TextureRegionDrawable(atlas.findRegion("friend-screen/search1"));
            search3Drawable = new TextureRegionDrawable(atlas.findRegion("friend-screen/search3"));
            searchBgDrawable = new TextureRegionDrawable(atlas.findRegion("friend-screen/search_bg"));
            settingBgDrawable = new TextureRegionDrawable(atlas.findRegion("friend-screen/settingbg"));
            smileDrawable = new TextureRegionDrawable(atlas.findRegion("friend-screen/smile"));
            upDrawable = new TextureRegionDrawable(atlas.findRegion("friend-screen/up"));
            up1Drawable = new TextureRegionDrawable(atlas.findRegion("friend-screen/up1"));
            messageIcon = new TextureRegionDrawable(atlas.findRegion("friend-screen/viettinnhan"));
            giftRequestIcon = new TextureRegionDrawable(atlas.findRegion("friend-screen/xinqua"));

            magnifierButton =
                new TextureRegionDrawable(
                    atlas.findRegion("pickroom-screen/" + "btn_kinhlup"));
            drawIcon =
                new TextureRegionDrawable(atlas.findRegion("pickroom-screen/" + "ico_hoa"));
            roomWinIcon =
                new TextureRegionDrawable(atlas.findRegion("pickroom-screen/" + "ico_thang"));
            loseIcon =
                new TextureRegionDrawable(atlas.findRegion("pickroom-screen/" + "ico_thua"));
            surrenderIcon =
                new TextureRegionDrawable(atlas.findRegion("pickroom-screen/" + "ico_dauhang"));
            personIcon =
                new TextureRegionDrawable(atlas.findRegion("pickroom-screen/" + "ico_conguoi"));
            emptyPersonIcon =
                new TextureRegionDrawable(atlas.findRegion("pickroom-screen/" + "ico_khongnguoi"));
            leftTableBg =
                new TextureRegionDrawable(atlas.findRegion("pickroom-screen/" + "bkg_lefttable"));
            mainBarPatch =
                new NinePatchDrawable(atlas.createPatch("pickroom-screen/" + "bkg_mainbar"));
            bottomLineDrawable =
                new TextureRegionDrawable(atlas.findRegion("pickroom-screen/" + "bottomline"));
            backDrawable =
                new TextureRegionDrawable(atlas.findRegion("pickroom-screen/" + "back"));
            lockIcon =
                new TextureRegionDrawable(atlas.findRegion("pickroom-screen/" + "ico_lock"));

            settingOffPatch = new NinePatchDrawable(atlas.createPatch("setting-screen/off"));
            settingOnPatch = new NinePatchDrawable(atlas.createPatch("setting-screen/on"));
            sliderBgPatch = new NinePatchDrawable(atlas.createPatch("setting-screen/sliderbg"));
            sliderKnob = new TextureRegionDrawable(atlas.findRegion("setting-screen/sliderknob"));
            sliderValuePatch =
                new NinePatchDrawable(atlas.createPatch("setting-screen/slidervalue"));
            adminIcon = new TextureRegionDrawable(atlas.findRegion("friend-screen/admin_icon"));
            badgeBg = new NinePatchDrawable(atlas.createPatch("friend-screen/badge_bg"));
            checkRegion = atlas.findRegion("friend-screen/check_region");
            clipBackground =
                new NinePatchDrawable(atlas.createPatch("friend-screen/clip_background"));
            closeButtonPatch =
                new NinePatchDrawable(atlas.createPatch("friend-screen/close_button_patch"));
            composerIcon =
                new TextureRegionDrawable(atlas.findRegion("friend-screen/composer_icon"));
            composerPatch =
                new NinePatchDrawable(atlas.createPatch("friend-screen/composer_patch"));
            defaultBackground =
                new NinePatchDrawable(atlas.createPatch("friend-screen/default_background"));
            dimRegion = new TextureRegionDrawable(atlas.findRegion("friend-screen/dim_region"));
            gameRequestIcon =
                new TextureRegionDrawable(atlas.findRegion("friend-screen/game_request_icon"));
            headerBackground =
                new NinePatchDrawable(atlas.createPatch("friend-screen/header_background"));
            itemBackgroundRegion =
                new TextureRegionDrawable(atlas.findRegion("friend-screen/item_background_region"));
            itemIconRegion =
                new TextureRegionDrawable(atlas.findRegion("friend-screen/item_icon_region"));
            menuIcon = new TextureRegionDrawable(atlas.findRegion("friend-screen/menu_icon"));
            menuPatch = new NinePatchDrawable(atlas.createPatch("friend-screen/menu_patch"));
            otherRequestIcon =
                new TextureRegionDrawable(atlas.findRegion("friend-screen/other_request_icon"));
            pressedRegion =
                new TextureRegionDrawable(atlas.findRegion("friend-screen/pressed_region"));
            scrollPatch = new NinePatchDrawable(atlas.createPatch("friend-screen/scroll_patch"));
            searchBarPatch =
                new NinePatchDrawable(atlas.createPatch("friend-screen/search_bar_patch"));
            searchPatch = new NinePatchDrawable(atlas.createPatch("friend-screen/search_patch"));
            secondIcon = new TextureRegionDrawable(atlas.findRegion("friend-screen/second_icon"));
            selectedBackground =
                new TextureRegionDrawable(atlas.findRegion("friend-screen/selected_background"));
            sendDownPatch =
                new NinePatchDrawable(atlas.createPatch("friend-screen/send_down_patch"));
            sendIconDrawable =
                new TextureRegionDrawable(atlas.findRegion("friend-screen/send_icon_drawable"));
            sendUpPatch = new NinePatchDrawable(atlas.createPatch("friend-screen/send_up_patch"));
            serverBgA = new TextureRegionDrawable(atlas.findRegion("friend-screen/server_bg_a"));
            serverBgB = new TextureRegionDrawable(atlas.findRegion("friend-screen/server_bg_b"));
            titleButtonPatch =
                new NinePatchDrawable(atlas.createPatch("friend-screen/title_button_patch"));
            translatePatch =
                new NinePatchDrawable(atlas.createPatch("friend-screen/translate_patch"));
            buttonDown = new NinePatchDrawable(atlas.createPatch("pickroom-screen/button_down"));
            dangerBackground =
                new NinePatchDrawable(atlas.createPatch("pickroom-screen/danger_background"));
            iconNegative =
                new TextureRegionDrawable(atlas.findRegion("pickroom-screen/icon_negative"));
            iconPositive =
                new TextureRegionDrawable(atlas.findRegion("pickroom-screen/icon_positive"));
            cardImage = new TextureRegionDrawable(atlas.findRegion("topup-screen/card_image"));
            countBackground =
                new NinePatchDrawable(atlas.createPatch("topup-screen/count_background"));
            iconRegion = atlas.findRegion("topup-screen/icon_region");
            lumiaCard = new TextureRegionDrawable(atlas.findRegion("topup-screen/lumia_card"));
            titleBackground =
                new NinePatchDrawable(atlas.createPatch("topup-screen/title_background"));
            groupHeaderPatch =
                new NinePatchDrawable(atlas.createPatch("setting-screen/group_header_patch"));
            // The helpers receive otherAtlas, which was set above, and each reads its own prefix
            // within it. They run here because this branch is the point where the otherscreen
            // atlas is known to be loaded.
            loadTopupRegions(otherAtlas);
            loadDiceRegions(otherAtlas);
            loadWinfreeRegions(otherAtlas);
          }
        }
        break;
        // gamescreen is queued by gameScreenListener. loadGameCommon reads the two common atlases,
        // the tienlen atlas and the frame sheets, and sets assetsLoaded.
        case gamescreen:
          isLoaded = assetManager.update();
          if (isLoaded) {
            loadGameCommon();
          }
          break;
        // loadBauCuaRegions tiles loadingRegion2, so this branch expects the gamescreen state to
        // have completed at some earlier point.
        case gamescreenbaucua:
          isLoaded = assetManager.update();
          if (isLoaded) {
            bauCuaAtlas = getAtlas("atlas/gamescreen-baucua-screen.atlas");
            loadBauCuaRegions(bauCuaAtlas);
            baucuaLoaded = true;
          }
          break;
        // Binh reads the cards atlas through loadCards and then its own atlas. binhListener queued
        // both, so both are loaded when update() first reports completion.
        case gamescreenbinh:
          isLoaded = assetManager.update();
          if (isLoaded) {
            loadCards();
            binhAtlas = getAtlas("atlas/gamescreen-binh-screen.atlas");
            TextureAtlas atlas = binhAtlas;
            lungIcon = new TextureRegionDrawable(atlas.findRegion("ico_lung"));
            breakIcon = new TextureRegionDrawable(atlas.findRegion("ico_break"));
            flowerRightPatch =
                new NinePatchDrawable(atlas.createPatch("nen_bai_hoa_phai"));
            flowerLeftPatch =
                new NinePatchDrawable(atlas.createPatch("nen_bai_hoa_trai"));
            lungSupRightPatch =
                new NinePatchDrawable(atlas.createPatch("nen_bai_lung_supham_phai"));
            lungSupLeftPatch =
                new NinePatchDrawable(atlas.createPatch("nen_bai_lung_supham_trai"));
            maubinhRightPatch =
                new NinePatchDrawable(atlas.createPatch("nen_bai_maubinh_phai"));
            maubinhLeftPatch =
                new NinePatchDrawable(atlas.createPatch("nen_bai_maubinh_trai"));
            winRightPatch =
                new NinePatchDrawable(atlas.createPatch("nen_bai_thang_phai"));
            winLeftPatch =
                new NinePatchDrawable(atlas.createPatch("nen_bai_thang_trai"));
            loseRightPatch =
                new NinePatchDrawable(atlas.createPatch("nen_bai_thua_phai"));
            loseLeftPatch =
                new NinePatchDrawable(atlas.createPatch("nen_bai_thua_trai"));
            specialCardBorderPatch =
                new NinePatchDrawable(atlas.createPatch("vien_bai_dacbiet"));
            flowerBorderPatch =
                new NinePatchDrawable(atlas.createPatch("vien_hoa"));
            lungBorderPatch =
                new NinePatchDrawable(atlas.createPatch("vien_lung"));
            winBorderPatch =
                new NinePatchDrawable(atlas.createPatch("vien_thang"));
            loseBorderPatch =
                new NinePatchDrawable(atlas.createPatch("vien_thua"));
            highlightCenter = new NinePatchDrawable(atlas.createPatch("highlight_center"));
            highlightLeft = new NinePatchDrawable(atlas.createPatch("highlight_left"));
            highlightRight = new NinePatchDrawable(atlas.createPatch("highlight_right"));
            loseBackground = new NinePatchDrawable(atlas.createPatch("lose_background"));
            lungBackground = new NinePatchDrawable(atlas.createPatch("lung_background"));
            mauBinhBackground = new NinePatchDrawable(atlas.createPatch("mau_binh_background"));
            neutralBackground = new NinePatchDrawable(atlas.createPatch("neutral_background"));
            winBackground = new NinePatchDrawable(atlas.createPatch("win_background"));
            binhLoaded = true;
          }
          break;
        // Shares loadGameCommon with the gamescreen branch. caoSauListener queues no files, so the
        // game-common files must already be loaded when this state runs.
        case gamescreencaosau:
          isLoaded = assetManager.update();
          if (isLoaded) {
            loadGameCommon();
          }
          break;
        // The caro, cotuong, covua, cuocchap, domino and tetris branches follow one pattern: fetch
        // the atlas the listener queued, store it in its handle so the unload method can find it,
        // run the region helper, and set the flag last.
        case gamescreencaro:
          isLoaded = assetManager.update();
          if (isLoaded) {
            caroAtlas = getAtlas("atlas/gamescreen-caro-screen.atlas");
            loadCaroRegions(caroAtlas);
            caroLoaded = true;
          }
          break;
        case gamescreencotuong:
          isLoaded = assetManager.update();
          if (isLoaded) {
            coTuongAtlas = getAtlas("atlas/gamescreen-cotuong-screen.atlas");
            loadCoTuongRegions(coTuongAtlas);
            coTuongLoaded = true;
          }
          break;
        case gamescreencovua:
          isLoaded = assetManager.update();
          if (isLoaded) {
            coVuaAtlas = getAtlas("atlas/gamescreen-covua-screen.atlas");
            loadChessRegions(coVuaAtlas);
            coVuaLoaded = true;
          }
          break;
        case gamescreencuocchap:
          isLoaded = assetManager.update();
          if (isLoaded) {
            cuocChapAtlas = getAtlas("atlas/gamescreen-cuocchap-screen.atlas");
            loadCuocChapRegions(cuocChapAtlas);
            cuocChapLoaded = true;
          }
          break;
        case gamescreendomino:
          isLoaded = assetManager.update();
          if (isLoaded) {
            dominoAtlas = getAtlas("atlas/gamescreen-domino-screen.atlas");
            loadDominoRegions(dominoAtlas);
            dominoLoaded = true;
          }
          break;
        // loadPoker runs loadCards first and then sets pokerLoaded; pokerListener queued both
        // atlases.
        case gamescreenpoker:
          isLoaded = assetManager.update();
          if (isLoaded) {
            loadPoker();
          }
          break;
        case gamescreenteris:
          isLoaded = assetManager.update();
          if (isLoaded) {
            tetrisAtlas = getAtlas("atlas/gamescreen-tetris-screen.atlas");
            loadTetrisRegions(tetrisAtlas);
            tetrisLoaded = true;
          }
          break;
        case gamescreentienlen:
          isLoaded = assetManager.update();
          if (isLoaded) {
            loadTienLen();
          }
          break;
        // Runs loadPoker and then loadTienLen, so loadCards executes twice in this branch and the
        // card fields and Card sizes are assigned twice from the same atlas. pokerLoaded and
        // tienLenLoaded are set along the way, before liengXitoLoaded.
        case gamescreenliengxito:
          isLoaded = assetManager.update();
          if (isLoaded) {
            loadPoker();
            loadTienLen();
            liengXitoLoaded = true;
          }
          break;
        // States without a branch of their own, such as gamescreencards and gamescreenvongxoay,
        // leave isLoaded false, so onLoadComplete is not called for them from here.
        default:
          break;
      }
      // onLoadComplete runs only after the branch's lookups and flag, so the listeners it calls
      // can read the fields of the state that just finished.
      if (isLoaded) {
        onLoadComplete();
      }
    }
  }

  /**
   * Requests the mainscreen state. The listener, which may be null, runs after the mainscreen
   * fields are filled; if mainscreen is already loading, it is added to that running load.
   */
  public final void requestMainScreen(final ActionCallback listener) {
    enqueueLoad(ScreenState.mainscreen, mainScreenListener, listener);
  }

  /**
   * Loads the skin, ten fonts and the logo, background and loading atlases synchronously, then
   * fills the shared font and UI fields. It does not use currentState, but finishLoading also
   * completes anything else already in the manager's queue.
   */
  public final void loadSharedAssets() {
    // The skin is queued as an asset so that its default-font can be taken from it after loading;
    // the other fonts come from separate .fnt files queued through loadFont.
    assetManager.load("skin/uiskin.json", Skin.class);
    loadFont("font/boderFont.fnt");
    loadFont("font/medium.fnt");
    loadFont("font/small.fnt");
    loadFont("font/titleFont.fnt");
    loadFont("font/emotions.fnt");
    loadFont("font/defaultBold.fnt");
    loadFont("font/trang.fnt");
    loadFont("font/cam.fnt");
    loadFont("font/xanhla.fnt");
    loadFont("font/defaultemoticon.fnt");
    loadAtlas("atlas/logo.atlas");
    loadAtlas("atlas/background.atlas");
    loadAtlas("atlas/loadingscreen.atlas");
    // finishLoading blocks until everything queued is loaded, so the gets below can run straight
    // after it without polling.
    assetManager.finishLoading();
    // The assignment inside the expression stores the skin in uiSkin and reads its default-font in
    // the same statement.
    defaultFont = (uiSkin = assetManager.get("skin/uiskin.json", Skin.class)).getFont("default-font");
    defaultFont.getRegion().getTexture()
        .setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
    defaultFont.getData().markupEnabled = true;
    mediumFont = getFont("font/medium.fnt");
    smallFont = getFont("font/small.fnt");
    mediumFont.getData().markupEnabled = true;
    // mediumFont and smallFont get the same linear filter, but only mediumFont has markup enabled,
    // so color tags in text drawn with smallFont appear as plain characters.
    mediumFont.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
    smallFont.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
    boderFont = getFont("font/boderFont.fnt");
    boderFont.getRegion().getTexture()
        .setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
    boderFont.getData().markupEnabled = true;
    titleFont = getFont("font/titleFont.fnt");
    titleFont.getRegion().getTexture()
        .setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
    emotionsFont = getFont("font/emotions.fnt");
    emotionsFont.getRegion().getTexture()
        .setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
    emotionsFont.getData().markupEnabled = true;
    // Parsing the font file again produces a font with its own texture, so the linear filter set
    // on boderFont does not carry over and has to be set on each copy.
    boderFontCopy =
        new BitmapFont(boderFont.getData().fontFile, false);
    boderFontCopy.getRegion().getTexture()
        .setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
    boderFontCopy2 =
        new BitmapFont(boderFont.getData().fontFile, false);
    boderFontCopy2.getRegion().getTexture()
        .setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
    titleFontCopy =
        new BitmapFont(titleFont.getData().fontFile, false);
    titleFontCopy.getRegion().getTexture()
        .setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
    titleFontCopy2 =
        new BitmapFont(titleFontCopy.getData().fontFile, false);
    titleFontCopy2.getRegion().getTexture()
        .setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

    defaultBoldFont = getFont("font/defaultBold.fnt");
    defaultBoldFont.getRegion().getTexture()
        .setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
    trangFont = getFont("font/trang.fnt");
    camFont = getFont("font/cam.fnt");
    xanhlaFont = getFont("font/xanhla.fnt");
    emoticonFont = getFont("font/defaultemoticon.fnt");
    emoticonFont.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
    // Shares its data and region with emoticonFont, so the filter set just above on the shared
    // texture already applies to it, and markup set through it reaches both fonts.
    emoticonFontCopy = new BitmapFont(emoticonFont.getData(), emoticonFont.getRegion(), emoticonFont.isFlipped());
    emoticonFontCopy.getData().markupEnabled = true;
    // logo
    logoAtlas = getAtlas("atlas/logo.atlas");
    // The logo and background drawables come from their own small atlases loaded in this method,
    // so they are ready as soon as it returns.
    loadingLogoDrawable = new TextureRegionDrawable(logoAtlas.findRegion("loading_logo"));
    loginLogoDrawable = new TextureRegionDrawable(logoAtlas.findRegion("login_logo"));
    // background
    backgroundAtlas = getAtlas("atlas/background.atlas");
    mainBgDrawable = new TextureRegionDrawable(backgroundAtlas.findRegion("mainbg"));
    decorateTopDrawable = new TextureRegionDrawable(backgroundAtlas.findRegion("decorate_top"));
    decorateBottomDrawable = new TextureRegionDrawable(backgroundAtlas.findRegion("decorate_bottom"));
    // loading
    loadingAtlas = getAtlas("atlas/loadingscreen.atlas");
    TextureAtlas atlas = loadingAtlas;
    TextureAtlas.AtlasRegion region = atlas.findRegion("load");
    // Cuts the load region into two frames side by side, each half its width. split returns rows,
    // and row 0 is the only row because the tile height equals the region height.
    loadingRegions = region.split(region.getRegionWidth() / 2, region.getRegionHeight())[0];

    separatorRegion = atlas.findRegion("sep");
    eraserButtonRegion = atlas.findRegion("textfielderaserbutton");
    textFieldBgPatch = atlas.createPatch("textfieldbg");
    textFieldBlackPatch = atlas.createPatch("textfieldbgblack");
    messageBackground = new TextureRegionDrawable(atlas.findRegion("bkg_thongbao"));
    emotionsBgDrawable = new TextureRegionDrawable(atlas.findRegion("emotions/background"));
    emoticonRegions = new TextureRegion[EmoticonParser.emoticonCodes.length];
    emoticonMaxWidth = 0;
    emoticonMaxHeight = 0;

    // Region names are numbered from 1, so iteration i looks up the name containing i + 1, and the
    // running maximum width and height are updated in the same pass.
    for (int i = 0; i < EmoticonParser.emoticonCodes.length; ++i) {
      emoticonRegions[i] = atlas.findRegion("emotions/" + "e (" + (i + 1) + ")");
      emoticonMaxWidth = Math.max(emoticonMaxWidth, emoticonRegions[i].getRegionWidth());
      emoticonMaxHeight = Math.max(emoticonMaxHeight, emoticonRegions[i].getRegionHeight());
    }
    keyboardBtnBgPatch = new NinePatchDrawable(atlas.createPatch("keyboard_btn_bkg"));
    // Create 1 pixel transparent TextureRegionDrawable.
    final Pixmap transparent = new Pixmap(1, 1, Pixmap.Format.Alpha);
    // The Texture constructor uploads the pixmap's pixels, so the pixmap can be disposed right
    // after. The texture itself is never handed to the AssetManager.
    final Texture transparentTex = new Texture(transparent);
    transparent.dispose();
    transparentDrawable = new TextureRegionDrawable(new TextureRegion(transparentTex));
    // Create 1 pixel semi-transparent for overlay.
    final Pixmap darkPixmap = new Pixmap(1, 1, Pixmap.Format.RGBA4444);
    // setColor and fill paint the single pixel before the texture is made; with RGBA4444, the 0.96
    // alpha is rounded to a four-bit level.
    darkPixmap.setColor(0f, 0f, 0f, 0.96f);
    darkPixmap.fill();
    final Texture darkTexture = new Texture(darkPixmap);
    darkPixmap.dispose();
    darkOverlayDrawable = new TextureRegionDrawable(new TextureRegion(darkTexture));
    textFieldMaterialPatch = new NinePatchDrawable(atlas.createPatch("textfield-material"));
    editIconDrawable = new TextureRegionDrawable(atlas.findRegion("ico_edit"));
    textFieldBrowPatch = new NinePatchDrawable(atlas.createPatch("textfieldbgbrow"));
    centerLineDrawable = new TextureRegionDrawable(atlas.findRegion("centerline"));
    blankRegion = new TextureRegionDrawable(atlas.findRegion("blank_region"));
    bubbleAtlas = new TextureRegionDrawable(atlas.findRegion("bubble_atlas"));
    bubbleBackground = new NinePatchDrawable(atlas.createPatch("bubble_background"));
    loadingAvatar = new TextureRegionDrawable(atlas.findRegion("loading_avatar"));
    loadingSpinner = atlas.findRegion("loading_spinner");
    pullArrow = new TextureRegionDrawable(atlas.findRegion("pull_arrow"));
    textFieldBackground = new TextureRegionDrawable(atlas.findRegion("text_field_background"));
  }

  /**
   * The listener runs once the friend, room, setting, topup, dice and winfree fields are all
   * filled.
   */
  public final void requestOtherScreen(final ActionCallback listener) {
    enqueueLoad(ScreenState.otherscreen, otherScreenListener, listener);
  }

  /**
   * Queues the login atlas, seven particle effects and the click sound, and makes loginscreen the
   * current state without going through enqueueLoad. The loginscreen branch of checkLoading reads
   * these assets once update() reports completion.
   */
  public final void loadLoginScreen() {
    // No listener is registered for loginscreen, so when it finishes, onLoadComplete has nothing
    // to run for it and goes straight to any state requested in the meantime.
    currentState = ScreenState.loginscreen;
    String loginAtlasPath = "atlas/loginscreen.atlas";

    loadAtlas(loginAtlasPath);
    // The particle paths here are the keys the loginscreen branch passes to get, so both places
    // have to use the same strings.
    assetManager.load("particle/explosion.p", ParticleEffect.class);
    assetManager.load("particle/explosion_star.p", ParticleEffect.class);
    assetManager.load("particle/bongbong", ParticleEffect.class);
    assetManager.load("particle/star.p", ParticleEffect.class);
    assetManager.load("particle/bom.p", ParticleEffect.class);
    assetManager.load("particle/circle.p", ParticleEffect.class);
    assetManager.load("particle/fire.p", ParticleEffect.class);
    // The click sound is queued with the login files, so it finishes loading in the same update
    // cycle that completes the login state.
    loadSound(SoundManager.SoundType.CLICK.getPath());
  }

  /**
   * The gamescreen state loads both common atlases, the tienlen atlas and the frame sheets, and
   * sets assetsLoaded when it completes.
   */
  public final void requestGameScreen(final ActionCallback listener) {
    enqueueLoad(ScreenState.gamescreen, gameScreenListener, listener);
  }

  /**
   * Releases the cards atlas if loadCards has fetched it, and clears tienLenLoaded. The card
   * region fields and Card sizes keep their values, so callers go by the flags rather than by null
   * checks on the fields.
   */
  public final void unloadCards() {
    if (cardsAtlas != null) {
      assetManager.unload("atlas/gamescreen-Cards.atlas");
      cardsAtlas = null;
    }
    tienLenLoaded = false;
  }

  /**
   * The listener runs after the cards and tienlen fields are filled and tienLenLoaded is set.
   */
  public final void requestTienLen(final ActionCallback listener) {
    enqueueLoad(ScreenState.gamescreentienlen, tienLenListener, listener);
  }

  /**
   * Because of the null check, the unload call happens only after the bau cua branch has stored
   * the atlas, and a second call in a row skips it.
   */
  public final void unloadBauCua() {
    if (bauCuaAtlas != null) {
      assetManager.unload("atlas/gamescreen-baucua-screen.atlas");
      bauCuaAtlas = null;
    }
    baucuaLoaded = false;
  }

  public final void requestBauCua(final ActionCallback listener) {
    enqueueLoad(ScreenState.gamescreenbaucua, bauCuaListener, listener);
  }

  /**
   * Releases both the cards atlas and the binh atlas. cardsAtlas is the same handle the tienlen
   * and poker loads set, so it stays null after this call until one of them runs loadCards again.
   */
  public final void unloadBinh() {
    if (cardsAtlas != null) {
      assetManager.unload("atlas/gamescreen-Cards.atlas");
      cardsAtlas = null;
    }
    if (binhAtlas != null) {
      assetManager.unload("atlas/gamescreen-binh-screen.atlas");
      binhAtlas = null;
    }
    binhLoaded = false;
  }

  public final void requestBinh(final ActionCallback listener) {
    enqueueLoad(ScreenState.gamescreenbinh, binhListener, listener);
  }

  /**
   * Caro, cotuong, covua, cuocchap, domino and tetris each have an unload method that releases
   * only their own atlas, nulls its handle and clears their own flag.
   */
  public final void unloadCaro() {
    if (caroAtlas != null) {
      assetManager.unload("atlas/gamescreen-caro-screen.atlas");
      caroAtlas = null;
    }
    caroLoaded = false;
  }

  public final void requestCaro(final ActionCallback listener) {
    enqueueLoad(ScreenState.gamescreencaro, caroListener, listener);
  }

  public final void unloadCoTuong() {
    if (coTuongAtlas != null) {
      assetManager.unload("atlas/gamescreen-cotuong-screen.atlas");
      coTuongAtlas = null;
    }
    coTuongLoaded = false;
  }

  public final void requestCoTuong(final ActionCallback listener) {
    enqueueLoad(ScreenState.gamescreencotuong, coTuongListener, listener);
  }

  public final void unloadCoVua() {
    if (coVuaAtlas != null) {
      assetManager.unload("atlas/gamescreen-covua-screen.atlas");
      coVuaAtlas = null;
    }
    coVuaLoaded = false;
  }

  public final void requestCoVua(final ActionCallback listener) {
    enqueueLoad(ScreenState.gamescreencovua, coVuaListener, listener);
  }

  public final void unloadCuocChap() {
    if (cuocChapAtlas != null) {
      assetManager.unload("atlas/gamescreen-cuocchap-screen.atlas");
      cuocChapAtlas = null;
    }
    cuocChapLoaded = false;
  }

  public final void requestCuocChap(final ActionCallback listener) {
    enqueueLoad(ScreenState.gamescreencuocchap, cuocChapListener, listener);
  }

  public final void unloadDomino() {
    if (dominoAtlas != null) {
      assetManager.unload("atlas/gamescreen-domino-screen.atlas");
      dominoAtlas = null;
    }
    dominoLoaded = false;
  }

  public final void requestDomino(final ActionCallback listener) {
    enqueueLoad(ScreenState.gamescreendomino, dominoListener, listener);
  }

  /**
   * Releases the cards and poker atlases and clears pokerLoaded. The cards handle it nulls is the
   * same one the tienlen and binh loads use.
   */
  public final void unloadPoker() {
    if (cardsAtlas != null) {
      assetManager.unload("atlas/gamescreen-Cards.atlas");
      cardsAtlas = null;
    }
    if (pokerAtlas != null) {
      assetManager.unload("atlas/gamescreen-poker-screen.atlas");
      pokerAtlas = null;
    }
    pokerLoaded = false;
  }

  public final void requestPoker(final ActionCallback listener) {
    enqueueLoad(ScreenState.gamescreenpoker, pokerListener, listener);
  }

  public final void unloadTetris() {
    if (tetrisAtlas != null) {
      assetManager.unload("atlas/gamescreen-tetris-screen.atlas");
      tetrisAtlas = null;
    }
    tetrisLoaded = false;
  }

  public final void requestTetris(final ActionCallback listener) {
    enqueueLoad(ScreenState.gamescreenteris, tetrisListener, listener);
  }

  /**
   * Releases the cards, tienlen and poker atlases, each only if its handle is set, and clears
   * liengXitoLoaded; tienLenLoaded and pokerLoaded keep their values.
   */
  public final void unloadTienLen() {
    if (cardsAtlas != null) {
      assetManager.unload("atlas/gamescreen-Cards.atlas");
      cardsAtlas = null;
    }
    if (tienLenAtlas != null) {
      assetManager.unload("atlas/gamescreen-tienlen-screen.atlas");
      tienLenAtlas = null;
    }
    if (pokerAtlas != null) {
      assetManager.unload("atlas/gamescreen-poker-screen.atlas");
      pokerAtlas = null;
    }
    liengXitoLoaded = false;
  }

  /**
   * Loads the cards, poker and tienlen fields together. The listener runs after pokerLoaded,
   * tienLenLoaded and liengXitoLoaded are all set.
   */
  public final void requestLiengXito(final ActionCallback listener) {
    enqueueLoad(ScreenState.gamescreenliengxito, liengXitoListener, listener);
  }

  /**
   * Keys for pendingLoads and waitingListeners and the cases of checkLoading; each request method
   * maps to one constant. The spelling gamescreenteris is the one both the tetris request and its
   * branch use.
   */
  private enum ScreenState {
    loginscreen, mainscreen, otherscreen, gamescreen, gamescreenbaucua, gamescreenbinh,
    gamescreencaosau, gamescreencards, gamescreencaro, gamescreencotuong, gamescreencovua,
    gamescreencuocchap, gamescreendomino, gamescreenpoker, gamescreenteris, gamescreentienlen,
    gamescreenvongxoay, gamescreenliengxito
  }
}
