/*
 * Keeps the game's images, sprite sheets, bitmap fonts and text bundle in static arrays, each slot
 * addressed by one of the constants below. initGraphicsDirs must run before any graphics load,
 * because every path is built from graphicsBaseDir or graphicsDisplayDir, which start as "/".
 * Likewise initLangDirs should run before loadText. The image, sprite and font loaders fill a slot
 * only while it is null, and a failed load leaves it null. The free methods only drop references.
 * freeAllResources clears the image, sprite and font arrays but not resTexts.
 */
package sk.minotra.trafficdriver;

import inlogic.android.app.InlogicMidletActivity;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.trafficdriver.graphics.GFont;
import sk.minotra.trafficdriver.text.ResourceBundle;

public class Resources
{
	/**
	 * Reset to false by every initLangDirs call; nothing else in this class reads or writes it.
	 */
	public static boolean sysFont = false;

	/**
	 * Set by initGraphicsDirs from the canvas size; every asset except the game background is
	 * loaded relative to this folder.
	 */
	private static String graphicsBaseDir = "/";
	/**
	 * Built from the physical screen size in initGraphicsDirs and used only for IMG_GAME_BG.
	 */
	private static String graphicsDisplayDir = "/";

	/**
	 * Indexed by the IMG_* constants, so its length must stay equal to TOTAL_IMGS. Slot 1 has
	 * neither a constant nor a loadImage case and stays null.
	 */
	public static Image resImgs[] = new Image[21];
	public static final int IMG_ROTATE = 0;
	public static final int IMG_INLOGIC = 2;
	public static final int IMG_LOGO = 3;
	
	public static final int IMG_MENU_BG = 4;
	public static final int IMG_GAME_BG = 5;	
	
	public static final int IMG_ICON_BTN = 6;
	public static final int IMG_CAR_BAR = 7;
	public static final int IMG_LOCK = 8;
	public static final int IMG_PAUSE_BTN = 9;
	public static final int IMG_COIN = 10;
	public static final int IMG_SPEED_ICON = 11;


	public static final int IMG_TUTORIAL_LINE = 12;
	public static final int IMG_TUTORIAL_PRESS_ICON = 13;
	public static final int IMG_GAMEOVER_LINE = 14;
	public static final int IMG_BTN_BG = 15;

	public static final int IMG_GARAGE_CAR_1 = 16;
	public static final int IMG_GARAGE_CAR_2 = 17;
	public static final int IMG_GARAGE_CAR_3 = 18;
	public static final int IMG_GARAGE_CAR_4 = 19;
	public static final int IMG_GARAGE_CAR_5 = 20;	

	public static final int TOTAL_IMGS = 21;


	/**
	 * Indexed by the SPR_* constants, with length TOTAL_SPRS. Slot 0 has no loadSprite case.
	 * Shadow sprites sit at 15 to 22, after the traffic cars at 8 to 14.
	 */
	public static Sprite resSprs[] = new Sprite[23];
	public static final int SPR_ICON = 1;
	public static final int SPR_MENU_BTN = 2;
	public static final int SPR_DIALOG = 3;
	public static final int SPR_ARROW = 4;	
	public static final int SPR_ARROW_INSTRUCTIONS = 5;

	public static final int SPR_CAR = 6;

	public static final int SPR_BRAKE = 7;

	public static final int SPR_CAR_SHADOW = 15;


	public static final int SPR_TRAFFIC_CAR_1 = 8;
	public static final int SPR_TRAFFIC_CAR_2 = 9;
	public static final int SPR_TRAFFIC_CAR_3 = 10;
	public static final int SPR_TRAFFIC_CAR_4 = 11;
	public static final int SPR_TRAFFIC_CAR_5 = 12;
	public static final int SPR_TRAFFIC_CAR_6 = 13;
	public static final int SPR_TRAFFIC_CAR_7 = 14;

	public static final int SPR_TRAFFIC_CAR_1_SHADOW = 16;
	public static final int SPR_TRAFFIC_CAR_2_SHADOW = 17;
	public static final int SPR_TRAFFIC_CAR_3_SHADOW = 18;
	public static final int SPR_TRAFFIC_CAR_4_SHADOW = 19;
	public static final int SPR_TRAFFIC_CAR_5_SHADOW = 20;
	public static final int SPR_TRAFFIC_CAR_6_SHADOW = 21;
	public static final int SPR_TRAFFIC_CAR_7_SHADOW = 22;

	public static final int TOTAL_SPRS = 23;


	/**
	 * Indexed by GFONT_MAIN and GFONT_NUMBERS; filled by loadGFont.
	 */
	public static GFont resGFonts[] = new GFont[2];

	public static final int GFONT_MAIN = 0;

	public static final int GFONT_NUMBERS = 1;

	public static final int TOTAL_GFONTS = 2;

	/**
	 * Set to "/lang/<code>/" by initLangDirs; loadText builds the bundle path from it.
	 */
	private static String langDir = "/";
	public static String langCode = "";

	/**
	 * Holds a single bundle, so TEXT_MAIN (0) is the only valid slot.
	 */
	public static ResourceBundle resTexts[] = new ResourceBundle[1];

	public static final int TEXT_MAIN = 0;
	/**
	 * The TEXT_MAIN_* values below are not resTexts indices, since that array has one element.
	 * They are not declared in value order; some values such as 1 and 24 have no constant.
	 */
	public static final int TEXT_MAIN_YES = 3;
	public static final int TEXT_MAIN_NO = 4;
	public static final int TEXT_MAIN_MENU = 5;
	public static final int TEXT_MAIN_PLAY = 7;
	public static final int TEXT_MAIN_BACK = 6;
	public static final int TEXT_MAIN_INSTRUCTIONS = 8;
	public static final int TEXT_MAIN_SOUND = 9;
	public static final int TEXT_MAIN_ABOUT = 10;
	public static final int TEXT_MAIN_RESUME = 11;
	public static final int TEXT_MAIN_QUIT = 12;
	public static final int TEXT_MAIN_QUIT_TO_MENU = 13;
	public static final int TEXT_MAIN_QUIT_TO_MENU_QUESTION = 14;
	public static final int TEXT_MAIN_ENABLE_MUSIC_QUESTION = 2;
	public static final int TEXT_MAIN_EXIT_APP_QUESTION = 18;
	public static final int TEXT_MAIN_ON = 15;
	public static final int TEXT_MAIN_OFF = 16;
	public static final int TEXT_MAIN_VERSION = 17;
	public static final int TEXT_MAIN_CONTINUE = 19;
	public static final int TEXT_MAIN_PAUSE = 20;
	public static final int TEXT_MAIN_GAME_OVER = 21;
	public static final int TEXT_MAIN_SCORE = 22;
	public static final int TEXT_MAIN_GREAT = 23;
	public static final int TEXT_MAIN_DRIVE = 26;
	public static final int TEXT_MAIN_HOW_TO_PLAY = 25;
	public static final int TEXT_MAIN_BUY = 27;
	public static final int TEXT_MAIN_REWARD = 28;
	public static final int TEXT_MAIN_SPEED = 29;
	public static final int TEXT_MAIN_HANDLING = 30;
	public static final int TEXT_MAIN_BRAKING = 31;
	public static final int TEXT_MAIN_RESTART = 33;
	public static final int TEXT_MAIN_HIGH_SCORE = 34;
	public static final int TEXT_MAIN_INSTRUCTIONS_TEXT = 35;
	public static final int TEXT_MAIN_CONTROLS_TEXT_TOUCH = 36;
	public static final int TEXT_MAIN_CONTROLS_TEXT_KEYBOARD = 37;
	public static final int TOTAL_TEXTS = 1;

	/**
	 * The base folder is chosen by the first matching bound, mostly on height; width is checked
	 * only for the 320x480 and 360x640 folders. Example: canvas 480x854 fails height <= 400, fails
	 * width <= 320 and width <= 360, then matches height <= 854 and gives "/480x800/". A 320x400
	 * canvas gives "/240x320/" whatever its width.
	 */
	public static void initGraphicsDirs( int canvasWidth, int canvasHeight )
	{
		if((canvasHeight <= 400))
			graphicsBaseDir = "/240x320/";
		else if((canvasWidth <= 320) && (canvasHeight <= 480))
				graphicsBaseDir = "/320x480/";
			else if((canvasWidth <= 360) && (canvasHeight <= 640))
				graphicsBaseDir = "/360x640/";
			else if(canvasHeight <= 854)
				graphicsBaseDir = "/480x800/";
			else if(canvasHeight <= 960)
				graphicsBaseDir = "/540x960/";
			else if(canvasHeight <= 1024)
				graphicsBaseDir = "/600x1024/";
			else if(canvasHeight <= 1280)
				graphicsBaseDir = "/720x1280/";
			else if(canvasHeight <= 1366)
				graphicsBaseDir = "/768x1366/";
			else if(canvasHeight <= 1440)
				graphicsBaseDir = "/900x1440/";
			else
				graphicsBaseDir = "/1080x1920/";

		// Uses the activity's screen size rather than the canvas arguments. A 1080x1920 screen
		// gives "/1080x1920/", so a folder must exist for each screen size unless an override
		// below applies.
		graphicsDisplayDir = "/" + InlogicMidletActivity.DEFAULT_ACTIVITY.getScreenWidth() + "x" + InlogicMidletActivity.DEFAULT_ACTIVITY.getScreenHeight() + "/";

		// These overrides map specific canvas sizes to an existing display folder and replace the
		// screen-based name. Example: a 720x1232 canvas gets "/720x1280/" for both folders,
		// because its base bound height <= 1280 also resolves there.
		if(canvasWidth == 720 && canvasHeight == 1232)
		{
			graphicsDisplayDir = "/720x1280/";
		}
		else if((canvasWidth == 800 && canvasHeight == 1205) || (canvasWidth == 800 && canvasHeight == 1232) || (canvasWidth == 768 && canvasHeight == 1280))
		{
			graphicsDisplayDir = "/800x1280/";
		}
		else if(canvasWidth == 900 && canvasHeight == 1356)
		{
			graphicsDisplayDir = "/900x1440/";
		}
		else if(canvasWidth == 1080 && (canvasHeight == 1776 || canvasHeight == 1848))
		{
			graphicsDisplayDir = "/1080x1920/";
		}
		else if(canvasWidth == 1280 && canvasHeight == 1836)
		{
			graphicsDisplayDir = "/1280x1920/";
		}
	}

	/**
	 * Loads a resource image by absolute path. It catches every Throwable, including a missing
	 * file, a decode error or OutOfMemoryError, and returns null instead. Callers must test the
	 * result. The path, and "null" on failure, go to standard output.
	 */
	public static Image createImage( String imgName )
	{
		Image img = null;
		try
		{
			System.out.println(imgName);
			img = Image.createImage(imgName);
		}
		catch (Throwable ex)
		{}
		if(img == null)
		{System.out.println("null");
			
		}
		return img;
	}

	/**
	 * Frame size is the image size divided by the slice counts with integer division. For example,
	 * a 260-pixel-wide icons.png with 13 slices gives 20-pixel frames. A null image, or a frame
	 * width that does not divide the image width (which the MIDP Sprite constructor rejects),
	 * raises an exception. That exception is swallowed, and the method returns null.
	 */
	public static Sprite createSprite( Image spr_img, int slicesX, int slicesY )
	{
		Sprite sprite = null;
		try
		{
			int sprWidth = spr_img.getWidth() / slicesX;
			int sprHeight = spr_img.getHeight() / slicesY;
			sprite = new Sprite(spr_img, sprWidth, sprHeight);
		}
		catch (Exception ex)
		{}
		return sprite;
	}

	/**
	 * Maps an IMG_* index to its file path and loads it only when the slot is empty, so reloading
	 * requires freeImage first. An index with no case leaves imgPath null, and the short-circuit
	 * in the final test then never touches resImgs. Even an out-of-range index does nothing rather
	 * than throwing.
	 */
	public static void loadImage( int imgIdx )
	{
		String imgPath = null;
		switch(imgIdx)
		{
			case IMG_ROTATE:
				imgPath = graphicsBaseDir + "rot.png";
				break;
			case IMG_INLOGIC:
				imgPath = graphicsBaseDir + "I.png";
				break;
			case IMG_LOGO:
				imgPath = graphicsBaseDir + "splash.png";
				break;
			case IMG_MENU_BG:
				imgPath = graphicsBaseDir + "menu_bg.png";
			break;
			
			// Only the game background comes from the screen-size folder, so it can match the
			// physical display instead of the canvas-size bucket.
			case IMG_GAME_BG:
				imgPath = graphicsDisplayDir + "bg.png";
			break;

			case IMG_ICON_BTN:
				imgPath = graphicsBaseDir + "icon_button.png";
			break;

			case IMG_CAR_BAR:
				imgPath = graphicsBaseDir + "car_bar.png";
			break;

			case IMG_LOCK:
				imgPath = graphicsBaseDir + "lock.png";
			break;

			case IMG_PAUSE_BTN:
				imgPath = graphicsBaseDir + "pause.png";
			break;

			case IMG_COIN:
				imgPath = graphicsBaseDir + "coin.png";
			break;

			case IMG_SPEED_ICON:
				imgPath = graphicsBaseDir + "speed_icon.png";
			break;

			case IMG_TUTORIAL_LINE:
				imgPath = graphicsBaseDir + "tutorial_line.png";
			break;

			case IMG_TUTORIAL_PRESS_ICON:
				imgPath = graphicsBaseDir + "tutorial_icon.png";
			break;
			
			case IMG_GAMEOVER_LINE:
				imgPath = graphicsBaseDir + "gameover_line.png";
			break;

			case IMG_BTN_BG:
				imgPath = graphicsBaseDir + "button_bg.png";
			break;

			case IMG_GARAGE_CAR_1:
				imgPath = graphicsBaseDir + "car_1.png";
			break;
			case IMG_GARAGE_CAR_2:
				imgPath = graphicsBaseDir + "car_2.png";
			break;
			case IMG_GARAGE_CAR_3:
				imgPath = graphicsBaseDir + "car_3.png";
			break;
			case IMG_GARAGE_CAR_4:
				imgPath = graphicsBaseDir + "car_4.png";
			break;
			case IMG_GARAGE_CAR_5:
				imgPath = graphicsBaseDir + "car_5.png";
			break;
		}
		// A failed load stores null, so the next loadImage call for this index retries.
		if(imgPath != null && resImgs[imgIdx] == null)
			resImgs[imgIdx] = createImage(imgPath);
	}

	/**
	 * Only drops this array's reference; anyone still holding the Image keeps it alive.
	 */
	public static void freeImage( int imgIdx )
	{
		resImgs[imgIdx] = null;
	}

	/**
	 * Loads the given indices in order. Unknown or out-of-range indices are skipped silently, as
	 * described for loadImage.
	 */
	public static void loadImages( int imgs[] )
	{
		for(int i = 0; i < imgs.length; i++)
			loadImage(imgs[i]);
	}

	/**
	 * Unlike loadImages, this indexes resImgs directly, so an out-of-range index throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static void freeImages( int imgs[] )
	{
		for(int i = 0; i < imgs.length; i++)
			resImgs[imgs[i]] = null;
	}

	/**
	 * Picks the sheet path and its frame grid. slicesX by slicesY is the number of columns and
	 * rows, so dialog_bg.png at 3 by 3 yields nine frames of a third of the width and height each.
	 * The source image is created for this call only and not stored in resImgs. An index with no
	 * case leaves imgPath null and nothing is loaded.
	 */
	public static void loadSprite( int sprIdx )
	{
		String imgPath = null;
		int slicesX = 1;
		int slicesY = 1;
		switch(sprIdx)
		{
			case SPR_ICON:
				imgPath = graphicsBaseDir + "icons.png";
				slicesX = 13;
				slicesY = 1;
			break;
			case SPR_MENU_BTN:
				imgPath = graphicsBaseDir + "button.png";
				slicesX = 1;
				slicesY = 2;
			break;
			case SPR_DIALOG:
				imgPath = graphicsBaseDir + "dialog_bg.png";
				slicesX = 3;
				slicesY = 3;
			break;
			case SPR_ARROW:
				imgPath = graphicsBaseDir + "arows.png";
				slicesX = 2;
				slicesY = 2;
			break;
			case SPR_ARROW_INSTRUCTIONS:
				imgPath = graphicsBaseDir + "sipky.png";
				slicesX = 2;
				slicesY = 1;
			break;
			case SPR_CAR:
				imgPath = graphicsBaseDir + "racing_cars.png";
				slicesX = 5;
				slicesY = 1;
			break;
			case SPR_BRAKE:
				imgPath = graphicsBaseDir + "brake.png";
				slicesX = 2;
				slicesY = 1;
			break;
			case SPR_TRAFFIC_CAR_1:
				imgPath = graphicsBaseDir + "trafic1.png";
				slicesX = 1;
				slicesY = 1;
			break;
			case SPR_TRAFFIC_CAR_2:
				imgPath = graphicsBaseDir + "trafic2.png";
				slicesX = 1;
				slicesY = 1;
			break;
			case SPR_TRAFFIC_CAR_3:
				imgPath = graphicsBaseDir + "trafic3.png";
				slicesX = 1;
				slicesY = 1;
			break;
			case SPR_TRAFFIC_CAR_4:
				imgPath = graphicsBaseDir + "trafic4.png";
				slicesX = 1;
				slicesY = 1;
			break;
			case SPR_TRAFFIC_CAR_5:
				imgPath = graphicsBaseDir + "trafic5.png";
				slicesX = 1;
				slicesY = 1;
			break;
			case SPR_TRAFFIC_CAR_6:
				imgPath = graphicsBaseDir + "trafic6.png";
				slicesX = 1;
				slicesY = 1;
			break;
			case SPR_TRAFFIC_CAR_7:
				imgPath = graphicsBaseDir + "trafic7.png";
				slicesX = 1;
				slicesY = 1;
			break;

			case SPR_CAR_SHADOW:
				imgPath = graphicsBaseDir + "racing_cars_s.png";
				slicesX = 5;
				slicesY = 1;
			break;
			case SPR_TRAFFIC_CAR_1_SHADOW:
				imgPath = graphicsBaseDir + "trafic1s.png";
				slicesX = 1;
				slicesY = 1;
			break;
			case SPR_TRAFFIC_CAR_2_SHADOW:
				imgPath = graphicsBaseDir + "trafic2s.png";
				slicesX = 1;
				slicesY = 1;
			break;
			case SPR_TRAFFIC_CAR_3_SHADOW:
				imgPath = graphicsBaseDir + "trafic3s.png";
				slicesX = 1;
				slicesY = 1;
			break;
			case SPR_TRAFFIC_CAR_4_SHADOW:
				imgPath = graphicsBaseDir + "trafic4s.png";
				slicesX = 1;
				slicesY = 1;
			break;
			case SPR_TRAFFIC_CAR_5_SHADOW:
				imgPath = graphicsBaseDir + "trafic5s.png";
				slicesX = 1;
				slicesY = 1;
			break;
			case SPR_TRAFFIC_CAR_6_SHADOW:
				imgPath = graphicsBaseDir + "trafic6s.png";
				slicesX = 1;
				slicesY = 1;
			break;
			case SPR_TRAFFIC_CAR_7_SHADOW:
				imgPath = graphicsBaseDir + "trafic7s.png";
				slicesX = 1;
				slicesY = 1;
			break;
		}
		// If either createImage or createSprite fails, the slot stays null and a later call
		// retries.
		if(imgPath != null && resSprs[sprIdx] == null)
			resSprs[sprIdx] = createSprite(createImage(imgPath), slicesX, slicesY);
	}

	/**
	 * Drops only the array's reference to the Sprite.
	 */
	public static void freeSprite( int sprIdx )
	{
		resSprs[sprIdx] = null;
	}

	/**
	 * Loads each listed sprite in order. Missing files leave their slots null without stopping the
	 * loop.
	 */
	public static void loadSprites( int sprs[] )
	{
		for(int i = 0; i < sprs.length; i++)
			loadSprite(sprs[i]);
	}

	/**
	 * Indexes resSprs directly, so every entry must be a valid slot index.
	 */
	public static void freeSprites( int sprs[] )
	{
		for(int i = 0; i < sprs.length; i++)
			resSprs[sprs[i]] = null;
	}

	/**
	 * Builds the main bitmap font. fontChars gives the glyph order, and the width table chosen by
	 * image height must list one width per character in the same order. The spacing between glyphs
	 * grows with size, from 1 at heights 14 to 26 up to 4 at height 87. The image height must
	 * equal one of the case values, because the constructor call at the end indexes
	 * fontCharsWidth.
	 */
	private static GFont createGFontMain( Image gFontImg )
	{
		char[] fontChars =
		{
			'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z', '\u00C1', '\u00C0', '\u00C4', '\u00C5', '\u00C2', '\u00C3', '\u00C7', '\u010C', '\u010E', '\u011A', '\u00C9', '\u00C8', '\u00CB', '\u00CA', '\u00CD', '\u00CC', '\u00CF', '\u00CE', '\u013D', '\u0147', '\u00D1', '\u00D3', '\u00D2', '\u00D6', '\u00D4', '\u00D5', '\u00DA', '\u00D9', '\u00DC', '\u00DB', '\u016E', '\u00DD', '\u0154', '\u0158', '\u015A', '\u0160', '\u0164', '\u017D', '\u00DF', '$', '#', '&', '@', '\\', '/', '\u20AC', '(', ')', '%', '\u00B0', '+', '=', '\u00F7', '~', '^', '.', ',', ':', ';', '\'', '"', '!', '?', '\u00A1', '\u00BF', '_', '-', '0', '1', '2', '3', '4', '5', '6', '7', '8', '9'
		};

		short[] fontCharsWidth = null;
		short spaceBetweenChars = 0;

		// glyph widths depend on the font image height
		switch(gFontImg.getHeight())
		{
			case 14:
				spaceBetweenChars = 1;
				fontCharsWidth = new short[]
				{
					9, 10, 10, 10, 9, 10, 10, 10, 3, 8, 10, 8, 13, 9, 10, 10, 10, 9, 10, 10, 10, 8, 14, 10, 9, 10, 10, 10, 9, 10, 10, 10, 9, 9, 10, 10, 9, 10, 10, 10, 4, 4, 6, 3, 8, 10, 10, 10, 10, 10, 9, 10, 10, 10, 9, 10, 10, 10, 10, 9, 10, 10, 9, 10, 10, 10, 10, 9, 13, 6, 6, 10, 4, 4, 10, 4, 6, 7, 8, 8, 6, 3, 3, 2, 3, 3, 6, 3, 10, 3, 9, 8, 8, 10, 5, 10, 10, 10, 9, 10, 9, 10, 9, 6
				};
			break;
			case 20:
				spaceBetweenChars = 1;
				fontCharsWidth = new short[]
				{
					12, 13, 12, 12, 12, 13, 13, 13, 3, 10, 13, 11, 18, 13, 13, 13, 12, 12, 13, 12, 13, 13, 18, 13, 13, 13, 12, 12, 12, 13, 13, 13, 13, 13, 12, 12, 13, 13, 13, 13, 4, 5, 7, 4, 11, 12, 12, 12, 13, 13, 13, 13, 13, 12, 12, 12, 13, 12, 13, 13, 13, 13, 13, 13, 13, 13, 12, 12, 18, 7, 8, 12, 5, 5, 11, 4, 7, 7, 11, 10, 7, 2, 3, 4, 3, 6, 6, 3, 13, 3, 12, 11, 10, 13, 5, 13, 12, 13, 13, 12, 13, 13, 12, 8
				};
			break;
			case 26:
				spaceBetweenChars = 1;
				fontCharsWidth = new short[]
				{
					16, 16, 16, 16, 16, 16, 16, 16, 4, 13, 16, 13, 22, 17, 16, 16, 16, 16, 17, 16, 16, 16, 23, 16, 16, 16, 16, 15, 17, 16, 16, 16, 17, 16, 16, 16, 17, 16, 16, 16, 6, 6, 9, 6, 13, 16, 16, 16, 17, 16, 16, 16, 16, 16, 17, 16, 16, 17, 16, 16, 16, 16, 16, 17, 16, 16, 16, 16, 23, 9, 10, 16, 6, 6, 16, 5, 10, 9, 12, 13, 9, 3, 4, 3, 3, 6, 8, 4, 16, 3, 16, 12, 13, 16, 7, 16, 16, 16, 16, 16, 17, 16, 16, 10
				};
			break;
			case 29:
				spaceBetweenChars = 2;
				fontCharsWidth = new short[]
				{
					18, 19, 18, 18, 19, 19, 19, 19, 5, 15, 18, 15, 25, 19, 19, 19, 18, 19, 18, 19, 18, 19, 25, 19, 18, 19, 19, 19, 19, 18, 19, 18, 18, 19, 19, 18, 19, 18, 19, 18, 7, 7, 12, 6, 15, 19, 19, 19, 19, 19, 18, 18, 19, 18, 19, 19, 18, 19, 18, 19, 18, 19, 19, 18, 19, 18, 18, 19, 25, 11, 11, 17, 8, 7, 17, 6, 12, 11, 14, 14, 11, 4, 5, 4, 5, 7, 10, 4, 18, 5, 18, 15, 15, 19, 7, 19, 19, 18, 18, 18, 18, 18, 18, 12
				};
			break;
			case 39:
				spaceBetweenChars = 2;
				fontCharsWidth = new short[]
				{
					24, 24, 24, 25, 24, 24, 25, 25, 6, 21, 24, 20, 33, 25, 24, 24, 24, 25, 24, 24, 25, 24, 34, 25, 24, 25, 23, 25, 25, 24, 25, 24, 24, 24, 25, 24, 25, 24, 24, 23, 10, 10, 14, 8, 20, 25, 24, 25, 25, 25, 24, 25, 24, 24, 25, 24, 25, 24, 24, 25, 25, 24, 24, 24, 24, 25, 24, 24, 34, 15, 14, 23, 10, 10, 22, 7, 15, 14, 20, 19, 15, 5, 6, 5, 5, 9, 12, 6, 24, 5, 24, 19, 20, 24, 10, 24, 24, 24, 24, 25, 24, 24, 24, 18
				};
			break;
			case 44:
				spaceBetweenChars = 2;
				fontCharsWidth = new short[]
				{
					27, 27, 26, 27, 27, 27, 27, 27, 7, 22, 27, 22, 37, 27, 27, 27, 27, 28, 27, 27, 28, 27, 38, 27, 27, 27, 28, 27, 28, 28, 27, 27, 27, 27, 27, 27, 27, 27, 27, 27, 10, 9, 17, 9, 21, 28, 27, 28, 27, 27, 27, 27, 27, 27, 28, 27, 27, 27, 27, 27, 27, 27, 28, 27, 27, 27, 27, 26, 37, 17, 17, 25, 12, 11, 26, 8, 16, 16, 22, 22, 16, 6, 6, 6, 7, 10, 14, 6, 26, 7, 26, 21, 21, 28, 12, 27, 27, 27, 27, 28, 27, 28, 27, 21
				};
			break;
			case 48:
				spaceBetweenChars = 2;
				fontCharsWidth = new short[]
				{
					30, 31, 31, 30, 30, 30, 30, 30, 7, 24, 30, 24, 42, 30, 30, 30, 30, 31, 31, 31, 31, 30, 42, 31, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 31, 30, 30, 30, 30, 30, 11, 10, 18, 10, 24, 30, 31, 29, 30, 31, 31, 31, 30, 30, 30, 30, 31, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 42, 17, 19, 29, 13, 12, 28, 8, 18, 19, 24, 25, 17, 7, 6, 7, 7, 11, 16, 7, 30, 7, 30, 25, 25, 31, 12, 30, 30, 31, 30, 30, 30, 30, 30, 24
				};
			break;
			case 60:
				spaceBetweenChars = 3;
				fontCharsWidth = new short[]
				{
					36, 37, 37, 38, 37, 37, 37, 37, 9, 30, 37, 31, 51, 38, 37, 37, 37, 37, 37, 36, 38, 36, 52, 38, 37, 37, 37, 37, 38, 36, 38, 37, 36, 37, 38, 37, 37, 37, 37, 37, 14, 14, 22, 11, 29, 38, 38, 36, 38, 37, 37, 37, 37, 38, 37, 37, 38, 37, 36, 37, 37, 37, 38, 37, 37, 37, 37, 37, 52, 22, 24, 35, 16, 15, 35, 10, 22, 23, 29, 30, 22, 8, 8, 8, 9, 12, 19, 9, 37, 9, 36, 30, 29, 37, 16, 37, 37, 37, 36, 37, 37, 37, 36, 27
				};
			break;
			case 87:
				spaceBetweenChars = 4;
				fontCharsWidth = new short[]
				{
					53, 53, 54, 54, 54, 54, 54, 54, 12, 44, 54, 44, 75, 54, 54, 54, 53, 54, 53, 54, 54, 53, 75, 54, 54, 54, 54, 54, 54, 53, 54, 54, 53, 54, 54, 54, 54, 54, 54, 54, 19, 19, 33, 16, 43, 54, 54, 54, 54, 54, 54, 54, 54, 54, 54, 54, 54, 54, 54, 53, 53, 54, 54, 54, 54, 54, 53, 54, 75, 33, 33, 52, 22, 22, 51, 15, 32, 33, 43, 43, 32, 11, 12, 12, 12, 18, 28, 12, 54, 12, 53, 43, 43, 54, 22, 54, 54, 53, 53, 54, 53, 54, 52, 30
				};
			break;
		}
		// The last argument is the width of the final table entry, the glyph '9'. For example, it
		// is 6 at height 14 and 30 at height 87.
		return new GFont(gFontImg, fontChars, fontCharsWidth, spaceBetweenChars, fontCharsWidth[fontCharsWidth.length - 1]);
	}

	/**
	 * Builds a digits-only font in which every digit has the same width for a given image height,
	 * for example 25 at height 30 and 113 at height 140, with no extra spacing.
	 */
	private static GFont createGFontNumbers( Image gFontImg )
	{
		char[] fontChars =
		{
			'0', '1', '2', '3', '4', '5', '6', '7', '8', '9'
		};
		// Allocated up front, so an image height with no case leaves all widths at zero instead of
		// failing.
		short[] fontCharsWidth = new short[fontChars.length];
		short spaceBetweenChars = 0;

		// monospaced digits, width depends on the font image height
		switch(gFontImg.getHeight())
		{
			case 30:
				for(int i = 0; i < fontChars.length; i++)
					fontCharsWidth[i] = 25;
			break;
			case 40:
				for(int i = 0; i < fontChars.length; i++)
					fontCharsWidth[i] = 33;
			break;
			case 44:
				for(int i = 0; i < fontChars.length; i++)
					fontCharsWidth[i] = 37;
			break;
			case 60:
				for(int i = 0; i < fontChars.length; i++)
					fontCharsWidth[i] = 50;
			break;
			case 68:
				for(int i = 0; i < fontChars.length; i++)
					fontCharsWidth[i] = 56;
			break;
			case 76:
				for(int i = 0; i < fontChars.length; i++)
					fontCharsWidth[i] = 63;
			break;
			case 93:
				for(int i = 0; i < fontChars.length; i++)
					fontCharsWidth[i] = 75;
			break;
			case 100:
				for(int i = 0; i < fontChars.length; i++)
					fontCharsWidth[i] = 80;
			break;
			case 117:
				for(int i = 0; i < fontChars.length; i++)
					fontCharsWidth[i] = 94;
			break;
			case 140:
				for(int i = 0; i < fontChars.length; i++)
					fontCharsWidth[i] = 113;
			break;
		}
		// Passes the common digit width, read from the first entry, as the last GFont argument.
		return new GFont(gFontImg, fontChars, fontCharsWidth, spaceBetweenChars, fontCharsWidth[0]);
	}

	/**
	 * Creates the font only when its slot is empty. A missing or undecodable image leaves the slot
	 * null, and the builder is not called with a null image. An index other than the two constants
	 * falls through the switch and leaves the slot unchanged.
	 */
	public static void loadGFont( int gFontIdx )
	{
		if(resGFonts[gFontIdx] == null)
		{
			Image gFontImg;
			switch(gFontIdx)
			{
				case GFONT_MAIN:
					gFontImg = createImage(graphicsBaseDir + "font.png");
					if(gFontImg != null)
						resGFonts[gFontIdx] = createGFontMain(gFontImg);
				break;
				case GFONT_NUMBERS:
					gFontImg = createImage(graphicsBaseDir + "score_numbers.png");
					if(gFontImg != null)
						resGFonts[gFontIdx] = createGFontNumbers(gFontImg);
				break;
			}
		}
	}

	/**
	 * Drops only the array's reference to the font.
	 */
	public static void freeGFont( int gFontIdx )
	{
		resGFonts[gFontIdx] = null;
	}

	/**
	 * Loads each listed font in order; the font image is read again for each empty slot.
	 */
	public static void loadGFonts( int gFonts[] )
	{
		for(int i = 0; i < gFonts.length; i++)
			loadGFont(gFonts[i]);
	}

	/**
	 * Indexes resGFonts directly, so only 0 and 1 are accepted.
	 */
	public static void freeGFonts( int gFonts[] )
	{
		for(int i = 0; i < gFonts.length; i++)
			resGFonts[gFonts[i]] = null;
	}

	/**
	 * For example, the code "en" gives the folder "/lang/en/". Until this runs, langDir is "/" and
	 * loadText would read "/m.csr".
	 */
	public static void initLangDirs( String lCode )
	{
		langCode = lCode;
		langDir = "/lang/" + langCode + "/";
		sysFont = false;
	}

	/**
	 * Unlike the other loaders, this has no empty-slot check and builds a new bundle on every
	 * call, replacing any existing one. Only TEXT_MAIN has a path. Because resTexts has one
	 * element, any positive index fails at the array store.
	 */
	public static void loadText( int textIdx )
	{
		String textPath = null;
		switch(textIdx)
		{
			case TEXT_MAIN:
				textPath = langDir + "m.csr";
				break;
		}
		resTexts[textIdx] = new ResourceBundle(X.singleton, textPath);
	}

	/**
	 * Clears the bundle reference; freeAllResources does not touch resTexts, so this is how the
	 * text is released.
	 */
	public static void freeText( int textIdx )
	{
		resTexts[textIdx] = null;
	}

	/**
	 * Nulls every slot of the image, sprite and font arrays; the text bundle and the chosen
	 * directories are kept. After this call the load methods will read all files again.
	 */
	public static void freeAllResources()
	{
		for(int i = 0; i < resImgs.length; i++)
			resImgs[i] = null;

		for(int i = 0; i < resSprs.length; i++)
			resSprs[i] = null;

		for(int i = 0; i < resGFonts.length; i++)
			resGFonts[i] = null;
	}
}
