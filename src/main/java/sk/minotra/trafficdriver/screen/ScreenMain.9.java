package sk.minotra.trafficdriver.screen;

import android.graphics.Bitmap;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.midlet.MIDlet;
import sk.minotra.trafficdriver.MainCanvas;
import sk.minotra.trafficdriver.Profile;
import sk.minotra.trafficdriver.Resources;
import sk.minotra.trafficdriver.Sounds;
import sk.minotra.trafficdriver.graphics.GFont;
import sk.minotra.trafficdriver.util.Rectangle;

public class ScreenMain implements IScreen{

	int iSelectedItem;
	String [] sMainMenuItems;
	String [] sPauseMenuItems;
	String sPlay;
	String sAbout;
	String sInstructions;
	String sSoundOn;
	String sSoundOff;
	String sPause;
	String sResume;
	String sQuitToMenu;
	String sSpeed;
	String sHandling;
	String sBraking;
	String sReward;
	String sGameOver;
	String sScore;
	String sDrive;
	String sBuy;
	String sRestart;
	String sTutorial;
	
	String sHighScore, sGreat;
	
	int iScore;
	
	int iScoreBuffer, iScoreShowedGame;
	
	int iScoreShowed;
	int iCoinsShowed;
	int iReward, iRewardShowed;
	
	boolean bLoading, bNextScreen;
	
	int iAboutHeight, iAboutWidth, iAboutContentHeight;
	
	GFont fontMain, fontNumbers;
	Image imgInlogic;
	
	int iFontShiftY;
	
	Image imgLogo;
	int iLogoHeight, iLogoY, iLogoContentWidth;
	
	Image imgGameBg;
	int iBgShiftY0, iBgShiftY1, iBgHeight, iBgCount;
	
	Rectangle rectLabelCenter;
	
	Sprite sprIcon, sprDialog, sprArrow, sprCar, sprArrowInstructions, sprBrake, sprCarShadow;
	Image imgIconBtn, imgCarBar, imgLock, imgPauseBtn, imgCoin, imgSpeedIcon, imgTutorialLine, imgTutorialPressIcon;
	Image imgGameOverLine, imgBtnBg;
	int iBaseLabelHeight;
	
	Sprite sprMenuBtn;
	Rectangle[] rectMenuItems, rectPauseItems;
	
	int iInstructionsHeight, iInstructionsY, iInstructionsContentHeight, iInstructionsContentY;
	int iInstructionsWidth;
	
	Rectangle rectArrowsInstructions[] = new Rectangle[2];

	Rectangle rectArrowsGarage[] = new Rectangle[2];
	
	Rectangle rectDialog;
	Sprite[] sprTrafficCar;
	Sprite[] sprTrafficCarShadow;
	
	Image[] imgGarageCar;
	Image imgMenuBg;
	
	Rectangle rectDriveBtn;
	
	int iControlsShiftY;
	
	/* tutorial */
	boolean bTutorial;

	/* functions */
	private String getLangCode()
	{
		// A null "locale" property makes the startsWith calls below throw, so this method needs
		// the property to be present.
		String strDefaultLanguage = MIDlet.DEFAULT_MIDLET.getAppProperty("locale");
		
		boolean langOK = false;
			
		// Only these six prefixes count as supported; any other locale falls back to English.
		langOK |= strDefaultLanguage.startsWith("en");
		langOK |= strDefaultLanguage.startsWith("de");    
		langOK |= strDefaultLanguage.startsWith("fr");    
		langOK |= strDefaultLanguage.startsWith("it");    
		langOK |= strDefaultLanguage.startsWith("es");    
		langOK |= strDefaultLanguage.startsWith("pt");    
					
			
		// Portuguese text is looked up under the "br" code; langOK was already set from the "pt"
		// prefix, so this one is not replaced by "en".
		if(strDefaultLanguage.startsWith("pt"))
		{
			strDefaultLanguage = "br";
		}	
	
		if (!langOK)
		{
			strDefaultLanguage = "en";
		}		
			
		// Cuts region suffixes, e.g. "de_AT" becomes "de"; every value reaching here has at least
		// two characters.
		strDefaultLanguage = strDefaultLanguage.substring(0,2);
		return strDefaultLanguage;
	}
	
	public void initGraphics()
	{
		// Skipped while another init is running or a screen change is pending, so resources are
		// never loaded twice at once.
		if (bNextScreen || bLoading)
			return;
		
		bLoading = true;

		Resources.loadGFonts(new int[]{ 0,1 });
		fontMain = Resources.resGFonts[0];
		fontNumbers = Resources.resGFonts[1];
		// One sixteenth of the font height plus one, e.g. a 32 px font gives 3.
		iFontShiftY = (fontMain.getHeight() >> 4) + 1;
		
		/* load main graphics */
		Image.setImageConfig(Bitmap.Config.ARGB_8888);
		// Everything loaded here uses ARGB_8888; the reset below makes later loads use ARGB_4444
		// again.
		Resources.loadImages(new int[] {2, 3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20});
		Resources.loadSprites(new int[] {1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20, 21, 22});
		Image.setImageConfig(Bitmap.Config.ARGB_4444);

		/* define main graphics */
		imgInlogic = Resources.resImgs[2];
		imgLogo = Resources.resImgs[3];
		imgMenuBg = Resources.resImgs[4];
		imgGameBg = Resources.resImgs[5];

		imgIconBtn = Resources.resImgs[6];
		imgCarBar = Resources.resImgs[7];
		imgLock = Resources.resImgs[8];
		imgPauseBtn = Resources.resImgs[9];
		imgCoin = Resources.resImgs[10];
		imgSpeedIcon = Resources.resImgs[11];
		imgTutorialLine = Resources.resImgs[12];
		imgTutorialPressIcon = Resources.resImgs[13];

		imgGameOverLine = Resources.resImgs[14];
		imgBtnBg = Resources.resImgs[15];
		
		imgGarageCar = new Image[5];
		imgGarageCar[0] = Resources.resImgs[16];
		imgGarageCar[1] = Resources.resImgs[17];
		imgGarageCar[2] = Resources.resImgs[18];
		imgGarageCar[3] = Resources.resImgs[19];
		imgGarageCar[4] = Resources.resImgs[20];
		
		sprIcon = Resources.resSprs[1];
		sprMenuBtn = Resources.resSprs[2];
		sprDialog = Resources.resSprs[3];
		sprArrow = Resources.resSprs[4];
		sprArrowInstructions = Resources.resSprs[5];
		
		sprCar = Resources.resSprs[6];
		sprBrake = Resources.resSprs[7];
		sprTrafficCar = new Sprite[7];

		sprCarShadow = Resources.resSprs[15];
		
		// sprTrafficCar[i] pairs with sprTrafficCarShadow[i], so resource slots 8–14 and 16–22
		// must stay in the same order.
		sprTrafficCar[0] = Resources.resSprs[8];
		sprTrafficCar[1] = Resources.resSprs[9];
		sprTrafficCar[2] = Resources.resSprs[10];
		sprTrafficCar[3] = Resources.resSprs[11];
		sprTrafficCar[4] = Resources.resSprs[12];
		sprTrafficCar[5] = Resources.resSprs[13];
		sprTrafficCar[6] = Resources.resSprs[14];
		
		sprTrafficCarShadow = new Sprite[7];
		sprTrafficCarShadow[0] = Resources.resSprs[16];
		sprTrafficCarShadow[1] = Resources.resSprs[17];
		sprTrafficCarShadow[2] = Resources.resSprs[18];
		sprTrafficCarShadow[3] = Resources.resSprs[19];
		sprTrafficCarShadow[4] = Resources.resSprs[20];
		sprTrafficCarShadow[5] = Resources.resSprs[21];
		sprTrafficCarShadow[6] = Resources.resSprs[22];
		
		bestNextScreen(0, 1, false);
		bLoading = false;
	}
	
	public void initIntro()
	{
		if (bNextScreen || bLoading)
			return;
		
		bLoading = true;
		
		// Logo width plus room for one car sprite on each side.
		iLogoContentWidth = imgLogo.getWidth() + (sprCar.getWidth() << 1);
		iLogoHeight = imgLogo.getHeight();
		// Logo top margin is an eighth of its height, e.g. 160 px gives 20, shrinking to 10 or 5
		// on the smaller screens below.
		iLogoY = iLogoHeight >> 3;
		
		/* smaller screens get a smaller logo offset */
		if (MainCanvas.WIDTH < 320 || MainCanvas.HEIGHT < 480)
		{
			if (MainCanvas.WIDTH >= 240 && MainCanvas.HEIGHT >= 320)
			{
				iLogoY = iLogoHeight >> 4;
			}
			else
			{
				iLogoY = iLogoHeight >> 5;
			}
		}
		
		iBaseLabelHeight = sprMenuBtn.getHeight();
		// Labels are one eighth wider than a button, e.g. 200 px gives 225.
		int iLabelWidth = sprMenuBtn.getWidth() + (sprMenuBtn.getWidth() >> 3);
		int iLabelY = (MainCanvas.HEIGHT >> 1) - (iBaseLabelHeight >> 1);
		rectLabelCenter = new Rectangle((MainCanvas.WIDTH >> 1) - (iLabelWidth >> 1), iLabelY, iLabelWidth, iBaseLabelHeight);
		
		/* scrolling background covers the screen plus one tile */
		iBgCount = MainCanvas.HEIGHT / imgGameBg.getHeight() + 1;
		// Enough tiles to cover the screen plus one, e.g. 480 / 200 = 2, so 3 tiles and 600 px;
		// the second strip starts one strip above the first.
		iBgHeight = iBgCount * imgGameBg.getHeight();
		iBgShiftY0 = 0;
		iBgShiftY1 = -iBgHeight;
		
		initControlsPosition();
		initStatusBarPosition();
		
		bestNextScreen(0, 2, false);
		bLoading = false;
	}
	
	public void initMenu()
	{
		// Unlike the other inits this ignores bNextScreen, and it reads fields set in initIntro,
		// which must run first.
		if (bLoading)
			return;
		
		bLoading = true;
		System.gc();
		
		// The first-run flag is cleared and saved once, on the first menu entry.
		if (Profile.bFirstTime)
		{
			Profile.bFirstTime = false;
			Profile.save();
		}
		
		iScoreBuffer = 0;
		iScore = 0;
		iScoreShowedGame = 0;
		iScoreShowed = 0;
		iReward = 0;
		iRewardShowed = 0;
		
		/* vertical center of the area between the logo and the bottom buttons */
		int iCenterY = iLogoY + iLogoHeight + ((MainCanvas.HEIGHT - iLogoY - iLogoHeight - imgIconBtn.getHeight()) >> 1);
		
		// A negative gap makes buttons overlap slightly on small screens; the third branch is
		// reached only for 240 px wide screens 260–287 px high.
		int iSpaceY = 0;
		if (MainCanvas.WIDTH < 320 || MainCanvas.HEIGHT < 480)
		{
			if (MainCanvas.WIDTH >= 240 && MainCanvas.HEIGHT >= 320)
			{
				iSpaceY = -2;
			}
			else if (MainCanvas.WIDTH >= 240 && MainCanvas.HEIGHT >= 300)
			{
				iSpaceY = -4;
			}
			else if (MainCanvas.WIDTH == 240 && MainCanvas.HEIGHT >= 260 && MainCanvas.HEIGHT <= 287)
			{
				iSpaceY = -6;
			}
			else
			{
				iSpaceY = -3;
			}
		}
		
		// Four buttons and three gaps, e.g. 60 px buttons with a -2 gap give 4*60 + 3*(-2) = 234.
		int iHeight = (sprMenuBtn.getHeight() + iSpaceY) * 4 - iSpaceY;
		int iY = iCenterY - (iHeight >> 1);
		int iBtnWidth = sprMenuBtn.getWidth();
		int iBtnHeight = sprMenuBtn.getHeight();
		int iLabelWidth = sprMenuBtn.getWidth() + (sprMenuBtn.getWidth() >> 3);
		int iX = (MainCanvas.WIDTH >> 1) - (iBtnWidth >> 1);
		
		rectMenuItems = new Rectangle[4];
		for (int i = 0; i < 4; i++)
		{
			rectMenuItems[i] = new Rectangle(iX, iY, iBtnWidth, sprMenuBtn.getHeight());
			iY += sprMenuBtn.getHeight() + iSpaceY;
		}
		
		// The three pause buttons are centred on the same point as the four menu buttons.
		iY = iCenterY - (((sprMenuBtn.getHeight() + iSpaceY) * 3 - iSpaceY) >> 1);
		rectPauseItems = new Rectangle[3];
		for (int i = 0; i < 3; i++)
		{
			rectPauseItems[i] = new Rectangle(iX, iY, iBtnWidth, sprMenuBtn.getHeight());
			iY += sprMenuBtn.getHeight() + iSpaceY;
		}
		
		/* instructions dialog */
		int iInstructionsSpaceY = iBaseLabelHeight >> 2;
		iInstructionsY = imgIconBtn.getHeight() + iInstructionsSpaceY;
		iInstructionsHeight = MainCanvas.HEIGHT - iInstructionsY - imgIconBtn.getHeight() - iInstructionsSpaceY;
		
		int iArrowSpaceY = sprArrowInstructions.getHeight() >> 2;
		// At least one pixel between the arrows and the content.
		if (iArrowSpaceY < 1)
		{
			iArrowSpaceY = 1;
		}
		
		// The dialog minus two arrows and four gaps, one above and one below each arrow.
		iInstructionsContentHeight = iInstructionsHeight - (sprArrowInstructions.getHeight() << 1) - (iArrowSpaceY << 2);
		iInstructionsContentY = iInstructionsY + (iInstructionsHeight >> 1) - (iInstructionsContentHeight >> 1);
		
		iInstructionsWidth = iLabelWidth;
		// Landscape dialogs get a quarter more width, square ones an eighth.
		if (MainCanvas.WIDTH > MainCanvas.HEIGHT)
		{
			iInstructionsWidth += iLabelWidth >> 2;
		}
		else if (MainCanvas.WIDTH == MainCanvas.HEIGHT)
		{
			iInstructionsWidth += iLabelWidth >> 3;
		}
		
		iX = (MainCanvas.WIDTH >> 1) - (sprArrowInstructions.getWidth() >> 1);
		iY = iInstructionsContentY - sprArrowInstructions.getHeight() - iArrowSpaceY;
		rectArrowsInstructions[0] = new Rectangle(iX, iY, sprArrowInstructions.getWidth(), sprArrowInstructions.getHeight());
		iY = iInstructionsContentY + iInstructionsContentHeight + iArrowSpaceY;
		rectArrowsInstructions[1] = new Rectangle(iX, iY, sprArrowInstructions.getWidth(), sprArrowInstructions.getHeight());
		
		rectDialog = new Rectangle((MainCanvas.WIDTH >> 1) - (iInstructionsWidth >> 1), iInstructionsY, iInstructionsWidth, iInstructionsHeight);
		
		// Moves the centred label down by half its height; for 240 px wide screens 260–287 px high
		// the shift is undone.
		rectLabelCenter.y += rectLabelCenter.height >> 1;
		if (MainCanvas.WIDTH == 240 && MainCanvas.HEIGHT >= 260 && MainCanvas.HEIGHT <= 287)
		{
			rectLabelCenter.y -= rectLabelCenter.height >> 1;
		}
		
		/* about dialog */
		iAboutContentHeight = imgInlogic.getHeight() + (fontMain.getHeight() << 1) + fontMain.getHeight() - (fontMain.getHeight() >> 2);
		iAboutHeight = iAboutContentHeight + fontMain.getHeight() * 3;
		if (MainCanvas.HEIGHT <= 160)
		{
			iAboutHeight -= fontMain.getHeight();
		}
		// The about box is never taller than the instructions dialog.
		if (iAboutHeight > iInstructionsHeight)
		{
			iAboutHeight = iInstructionsHeight;
		}
		iAboutWidth = iLabelWidth;
		
		/* horizontal correction of the drive button per resolution */
		int iShiftX = 0;
		// Fractions of the button width, e.g. for 256 px: 5/128 = 10, 3/64 = 12, 7/128 = 14;
		// widths of 1200 and up, 800x1280 and 640–768x1024 get no shift.
		if (MainCanvas.WIDTH >= 1080 && MainCanvas.HEIGHT >= 1920)
		{
			if (MainCanvas.WIDTH < 1200)
			{
				iShiftX = (iBtnWidth >> 5) + (iBtnWidth >> 7);
			}
		}
		else if (MainCanvas.WIDTH >= 900 && MainCanvas.HEIGHT >= 1440)
		{
			iShiftX = (iBtnWidth >> 5) + (iBtnWidth >> 7);
		}
		else if (MainCanvas.WIDTH >= 768 && MainCanvas.HEIGHT >= 1366)
		{
			iShiftX = (iBtnWidth >> 5) + (iBtnWidth >> 7);
		}
		else if (MainCanvas.WIDTH >= 720 && MainCanvas.HEIGHT >= 1280)
		{
			if (MainCanvas.WIDTH != 800 || MainCanvas.HEIGHT != 1280)
			{
				iShiftX = (iBtnWidth >> 5) + (iBtnWidth >> 6);
			}
		}
		else if (MainCanvas.WIDTH >= 600 && MainCanvas.HEIGHT >= 1024)
		{
			if (MainCanvas.WIDTH < 640 || MainCanvas.WIDTH > 768 || MainCanvas.HEIGHT != 1024)
			{
				iShiftX = (iBtnWidth >> 5) + (iBtnWidth >> 6);
			}
		}
		else if (MainCanvas.WIDTH >= 480 && MainCanvas.HEIGHT >= 640)
		{
			iShiftX = (iBtnWidth >> 5) + (iBtnWidth >> 6);
		}
		else if (MainCanvas.WIDTH >= 360 && MainCanvas.HEIGHT >= 480)
		{
			iShiftX = (iBtnWidth >> 5) + (iBtnWidth >> 6);
		}
		else if (MainCanvas.WIDTH >= 320 && MainCanvas.HEIGHT >= 480)
		{
			iShiftX = (iBtnWidth >> 5) + (iBtnWidth >> 6);
		}
		else if (MainCanvas.WIDTH >= 240 && MainCanvas.HEIGHT >= 320)
		{
			iShiftX = (iBtnWidth >> 4) - (iBtnWidth >> 7);
		}
		else
		{
			iShiftX = iBtnWidth >> 7;
		}
		
		// Centred vertically in the bottom button strip and raised by iControlsShiftY.
		rectDriveBtn = new Rectangle((MainCanvas.WIDTH >> 1) - (iBtnWidth >> 1) - iShiftX,
				MainCanvas.HEIGHT - (imgIconBtn.getHeight() >> 1) - (iBtnHeight >> 1) - iControlsShiftY, iBtnWidth, iBtnHeight);
		
		/* garage arrows */
		int iArrowY = (MainCanvas.HEIGHT >> 1) - (sprArrow.getHeight() >> 1);
		int iArrowX = (MainCanvas.WIDTH >> 1) - (imgGarageCar[0].getWidth() >> 1);
		if (MainCanvas.WIDTH > MainCanvas.HEIGHT)
		{
			iArrowX -= sprArrow.getWidth();
		}
		else if (MainCanvas.WIDTH == MainCanvas.HEIGHT)
		{
			iArrowX -= sprArrow.getWidth() >> 1;
		}
		rectArrowsGarage[0] = new Rectangle(iArrowX, iArrowY, sprArrow.getWidth(), sprArrow.getHeight());
		// The right arrow mirrors the left one about the screen centre.
		rectArrowsGarage[1] = new Rectangle(MainCanvas.WIDTH - iArrowX - sprArrow.getWidth(), iArrowY, sprArrow.getWidth(), sprArrow.getHeight());
		
		iCoinsShowed = Profile.iCoins;
		bTutorial = true;
		
		if (Profile.bMusic)
		{
			soundOn();
			// Stops whatever is playing before the menu music starts looping.
			MainCanvas.soundManager.Stop();
			MainCanvas.soundManager.Play(Sounds.MUSIC_MENU, -1, true);
		}
		else
		{
			soundOff();
		}
		
		bLoading = false;
	}
	
	public void initTexts()
	{
		Resources.initLangDirs(getLangCode());
		Resources.loadText(0);

		
		iSelectedItem = 0;
		sPlay = Resources.resTexts[0].getHashedString(7);
		sAbout = Resources.resTexts[0].getHashedString(10);
		sInstructions = Resources.resTexts[0].getHashedString(8);

		sSoundOn = Resources.resTexts[0].getHashedString(9) + " " + Resources.resTexts[0].getHashedString(15);
		sSoundOff = Resources.resTexts[0].getHashedString(9) + " " + Resources.resTexts[0].getHashedString(16);
		
		sPause = Resources.resTexts[0].getHashedString(20);
		sQuitToMenu = Resources.resTexts[0].getHashedString(13);
		
		sGameOver = Resources.resTexts[0].getHashedString(21);
		sScore = Resources.resTexts[0].getHashedString(22);
		
		sDrive = Resources.resTexts[0].getHashedString(26);
		sBuy = Resources.resTexts[0].getHashedString(27);
		sSpeed = Resources.resTexts[0].getHashedString(29);
		sHandling = Resources.resTexts[0].getHashedString(30);
		sBraking = Resources.resTexts[0].getHashedString(31);
		sReward = Resources.resTexts[0].getHashedString(28);
		sRestart = Resources.resTexts[0].getHashedString(33);
		
		sTutorial = Resources.resTexts[0].getHashedString(25);
		sResume = Resources.resTexts[0].getHashedString(11);
		
		sHighScore = Resources.resTexts[0].getHashedString(34);
		sGreat = Resources.resTexts[0].getHashedString(23);
		
		if (Profile.bMusic)
		{
			// Item order must match rectMenuItems and rectPauseItems; the sound label sits at
			// index 2 of the main menu and index 1 of the pause menu.
			sMainMenuItems = new String[]{sPlay, sInstructions, sSoundOn, sAbout};
			sPauseMenuItems = new String[]{sResume, sSoundOn, sQuitToMenu};
		}
		else
		{
			sMainMenuItems = new String[]{sPlay, sInstructions, sSoundOff, sAbout};
			sPauseMenuItems = new String[]{sResume, sSoundOff, sQuitToMenu};			
		}
	}
}
