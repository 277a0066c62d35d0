/*
 * Holds theme colours and viewport-dependent layout metrics as static fields shared by screens.
 * computeLayout() derives the size fields from AbstractScreen's viewport size and must run before
 * screens read them, since they stay zero until then. It uses fixed values for 640x480 and height-
 * or width-based tiers otherwise. The scaleBy methods multiply a size by GameController's
 * screenScale and timeScale factors.
 */
package vn.quaratra.screens;

import com.badlogic.gdx.graphics.Color;

import vn.me.ui.widget.AbstractScreen;
import vn.lanbevan.iwin.GameController;

public final class ScreenLayout {

	public static enum ScaleType {
		ScaleTypeWidth, ScaleTypeHeight, ScaleTypeMin, ScaleTypeMax
	};
	
	/**
	 * Scales by the smaller factor and truncates toward zero: 100 with factors 1.5 and 0.8 gives
	 * 80.
	 */
	public static int scaleByMinDimension(int dimension) {	
        float ret = Math.min(GameController.screenScale, GameController.timeScale);
        return (int)(dimension*ret);
    }
    
    /**
     * Width uses screenScale, Height uses timeScale, and Min and Max use the smaller or larger of
     * the two. Every constant is covered, so the 1.0 default never survives, and a null type
     * throws when switched on.
     */
    public static int scaleByType(int dimension, ScaleType st) {
        float ret = 1.0f;
		switch (st) {
			case ScaleTypeWidth:
				ret = GameController.screenScale;
				break;
			case ScaleTypeHeight:
				ret = GameController.timeScale;
				break;
			case ScaleTypeMin:
				ret = Math.min(GameController.screenScale, GameController.timeScale);
				break;
			case ScaleTypeMax:
				ret = Math.max(GameController.screenScale, GameController.timeScale);
				break;
		}
        return (int)(dimension*ret);
    }
    
    /**
     * Theme colors
     */
    public static final Color colorTextDark = Color.valueOf("313131");
    public static final Color colorTextGray = Color.valueOf("575757");
    public static final Color colorLightGray = Color.valueOf("9a9a9a");
    public static final Color colorDanger = Color.valueOf("9d0f0f");
    public static final Color colorGold = Color.valueOf("ffba00");
    public static final Color colorMuted = Color.valueOf("ad8e8e");
    public static final Color colorError = Color.valueOf("9b1010");
    public static final Color colorWhite = Color.valueOf("ffffff");
    public static final Color colorCyan = Color.valueOf("00b1d9");
    public static final Color colorGreen = Color.valueOf("00ff00");
    public static final Color colorRed = Color.valueOf("ff0000");
    /**
     * This is the same Color instance as colorGold, so modifying either changes both.
     */
    public static final Color colorHighlight = colorGold;
	public static final Color colorLime = Color.valueOf("AAFF00");
	public static final Color colorItemText = Color.valueOf("5a3410");

    /**
     * Layout values, set by computeLayout() from the viewport size
     */
    public static float scale;
    
	public static int referenceWidth = 800;
	
	public static float fontSizeSmall;
	public static float fontSizeNormal;
	public static float fontSizeMedium;
	public static float fontSizeLarge;
	public static float fontSizeHuge;
    public static int padding;
    public static int rowHeight;
    public static int cellSize;
    public static int innerHeight;
    public static int smallRowHeight;
    public static int itemHeight;
    public static int twoThirdsWidth;
	public static int thirdWidth;
	public static int tinySpacing;
	public static int contentHeight;
	public static int buttonHeight;
	public static int thirdHeight;
	public static int fifthWidth;
	public static int tertiaryWidth;
	public static int segmentCount;
	public static int threeFifthsWidth;
	public static boolean isWideScreen = false;

    public static void computeLayout() {
        final int screenWidth = AbstractScreen.VIEWPORT_WIDTH;
        final int screenHeight = AbstractScreen.VIEWPORT_HEIGHT;
		
        // 640x480 gets fixed values: padding 8, rowHeight 48, cellSize max(40,48)+16 = 64,
        // innerHeight 40, smallRowHeight 43.
        if (screenWidth==640 && screenHeight==480) {
            padding = 8;
            itemHeight = 40;
            rowHeight = screenHeight/10;
            cellSize = Math.max(itemHeight, rowHeight)+padding*2;
            innerHeight = rowHeight-padding;
            smallRowHeight = screenHeight/11;
			buttonHeight = 120;
        } else {
			// Padding and item height rise in height tiers; 800x480 gets padding 10 and itemHeight
			// 60.
			if (screenHeight < 320) padding = 6;
			else if (screenHeight < 480) padding = 8;
			else if (screenHeight < 540) padding = 10;
			else padding = 16;
            if (screenHeight >= 640)  itemHeight = 70;
            else if (screenHeight >= 480)  itemHeight = 60;
            else itemHeight = 40;
            // screenHeight/9 is integer division, so Math.round changes nothing; 480 gives 53,
            // making cellSize max(60,53)+30 = 90.
            rowHeight = Math.round(screenHeight/9);
            cellSize = Math.max(itemHeight, rowHeight)+padding*3;
            // Heights up to 320 use a tenth, taller ones a ninth.
            innerHeight = screenHeight/(screenHeight<=320? 10:9);
            smallRowHeight = rowHeight-padding;
            // Button height follows width, not height.
            if (screenWidth > 540) buttonHeight = 120;
            else if (screenWidth > 320) buttonHeight = 80;
            else if (screenWidth > 240) buttonHeight = 60;
            else buttonHeight = 40;
        }
        twoThirdsWidth = screenWidth*2/3;
        thirdWidth = screenWidth/3;
        tinySpacing = screenHeight/7;
        // For 800x480 this is 480 - 53 - 53 = 374.
        contentHeight = screenHeight-rowHeight-innerHeight;
        thirdHeight = screenHeight/3;
        fifthWidth = screenWidth/5;
        tertiaryWidth = screenWidth/3;
        // Height 240 gives 2, 480 gives 8, anything else 5.
        segmentCount = screenHeight==240? 2:(screenHeight==480? 8:5);
        threeFifthsWidth = screenWidth*3/5;
        // 800/480 ≈ 1.67 counts as wide; 640/480 ≈ 1.33 does not.
        if ((float)screenWidth/screenHeight >= 1.6f) {
            isWideScreen = true;
        } else {
            isWideScreen = false;
        }
        
        // This takes the larger ratio to a 960x640 reference, so 800x480 gives max(0.833, 0.75) =
        // 0.833.
        float rWidth = screenWidth/960.0f;
        float rHeight = screenHeight/640.0f;
        scale = Math.max(rWidth, rHeight);

        // The tiers use strict less-than, so a height of exactly 480 lands in the third tier with
        // normal size 57.
        if (screenHeight < 320) {
			fontSizeSmall = 17;
			fontSizeNormal = 25;
			fontSizeMedium = 30;
			fontSizeLarge = 40;
			fontSizeHuge = 52;

		} else if (screenHeight < 480) {
			fontSizeSmall = 21;
			fontSizeNormal = 35;
			fontSizeMedium = 40;
			fontSizeLarge = 60;
			fontSizeHuge = 74;

		} else if (screenHeight < 640) {
			fontSizeSmall = 31;
			fontSizeNormal = 57;
			fontSizeMedium = 70;
			fontSizeLarge = 84;
			fontSizeHuge = 107;
            
		} else {
			fontSizeSmall = 39;
			fontSizeNormal = 72;
			fontSizeMedium = 85;
			fontSizeLarge = 105;
			fontSizeHuge = 125;
		}
    }
}
