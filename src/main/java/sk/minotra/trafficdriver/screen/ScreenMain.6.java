package sk.minotra.trafficdriver.screen;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.trafficdriver.GameDefs;
import sk.minotra.trafficdriver.MainCanvas;
import sk.minotra.trafficdriver.Profile;
import sk.minotra.trafficdriver.Resources;
import sk.minotra.trafficdriver.Sounds;
import sk.minotra.trafficdriver.graphics.GFont;
import sk.minotra.trafficdriver.text.PreparedText;
import sk.minotra.trafficdriver.util.Rectangle;

/**
 * Drawing and update code for the garage, game over, instructions, about and quit screens.
 */
public class ScreenMain implements IScreen
{
	// more strings
	String sHighScore;
	String sGameOver;
	String sScore;
	String sReward;
	String sAbout;
	String sInstructions;	
	
	String sSpeed;
	String sHandling;
	String sBraking;
	
	// sprites
	Sprite sprIcon;
	Sprite sprMenuBtn;
	Sprite sprArrow;	
	Sprite sprArrowInstructions;
	
	// images
	Image imgCarBar;
	Image imgInlogic;	
	Image imgGameOverLine;
	
	// statusbar images
	Image imgBtnBg;	
	Image imgIconBtn;
	Image imgCoin;

	// fonts
	GFont fontMain;	
	GFont fontNumbers;
	
	// rectangles
	Rectangle rectLabelCenter;
	Rectangle rectDriveBtn;	
	Rectangle rectDialog;
	
	// values of display
	int iScoreShowed;
	int iCoinsShowed;
	int iStatusBarY;	
	int iFontShiftY;	
	
	Rectangle[] rectArrowsInstructions;
	PreparedText prepText;	
	int iTextLines;	
	int iInstructionsShiftY;
	int iInstructionsContentY;
	int iInstructionsContentHeight;
	int iInstructionsMaxShiftY;
	
	int iAboutContentHeight;
	
// game over
	String sRestart;
	int iGameOverContentHeight;
	int iRewardShowed;
	boolean bGameOver;
	int iGameOverStep;
	Image imgLock;
	int iLockShakeX;

	// speed of the sliding controls
	int iControlsSpeed;
	
	// garage
	String sBuy;
	String sDrive;
	Rectangle[] rectArrowsGarage;
	
	boolean bLoading;
		
	/**
	 * Lays out the game-over dialog from top to bottom: label, score, divider line, reward. Y
	 * advances even for parts that iGameOverStep still hides, so nothing moves when a later step
	 * reveals it.
	 */
	public void paintGameOver(Graphics g)
	{
		int iPomWidth, iShiftY;
		int iCenterX, iCenterY;
		int iY;
		
		// rita HUD
		paintStatusBar(g, true, true, false);
				
		// rita dialogovy ram
		iPomWidth  = rectDialog.width;
		iCenterX = rectDialog.getCenterX();
		iCenterY = rectDialog.getCenterY();
		paintDialog(g, iCenterX, iCenterY, iPomWidth, rectDialog.height);
		// Start Y is chosen so that a block iGameOverContentHeight tall is centered in the dialog.
		iY = iCenterY - (iGameOverContentHeight >> 1);
		// Spacing unit is a quarter of the font height, e.g. 4 for a 16 px font.
		iShiftY = fontMain.getHeight() >> 2;

// paint after finished game label			
		// nastavi startovacie Y
		// paints label
		if(Resources.langCode.compareTo("es") == 0)
		{
			if(MainCanvas.HEIGHT < 160)
				iY += (fontMain.getHeight() >> 2);
			
			String sLabel1 = "FINAL";
			String sLabel2 = "DE LA PARTIDA";

			fontMain.drawString(g, sLabel1.toCharArray(), iCenterX, iY - (fontMain.getHeight() >> 1), 80);
			fontMain.drawString(g, sLabel2.toCharArray(), iCenterX, iY + (fontMain.getHeight() >> 1), 80);
	
			if(MainCanvas.HEIGHT < 160)
				iY -= (fontMain.getHeight() >> 2);			
			
			// This branch advances one more iShiftY than the single-line branch, e.g. 16 px font:
			// 32 + 8 + 4 = 44 against 40.
			iY += (fontMain.getHeight() << 1) + (iShiftY << 1) + iShiftY;
		}
		else
		{
			fontMain.drawString(g, sGameOver.toCharArray(), iCenterX, iY, 80);
			iY += (fontMain.getHeight() << 1) + (iShiftY << 1);	
		}
// end of paint after finished game label
		
// paint score		
		if(iGameOverStep >= 1)
		{
			fontMain.drawString(g, sScore.toCharArray(), iCenterX, iY, 80);
		}
		iY += fontMain.getHeight() + iShiftY + (iShiftY >> 1);
		if(iGameOverStep >= 1)
		{
			fontNumbers.drawString(g, new String("" + iScoreShowed).toCharArray(), iCenterX, iY, 80);			
		}
		iY += fontNumbers.getHeight() + iShiftY;		
// end of paint score

// paint line
		g.drawImage(imgGameOverLine, iCenterX - (imgGameOverLine.getWidth() >> 1), iY + (fontMain.getHeight() >> 2), Graphics.TOP | Graphics.LEFT);		
		iY += fontMain.getHeight() + (iShiftY);
// end of paint line		

// paint reward
		if(iGameOverStep >= 2)
		{
			fontMain.drawString(g, sReward.toCharArray(), iCenterX, iY, 80);
		}
		iY += fontMain.getHeight() + iShiftY;
		// Short screens pull the reward amount up by one spacing unit.
		if(MainCanvas.HEIGHT < 160)
			iY -= iShiftY;
		if(iGameOverStep >= 2)
		{
			int iRewardMsgLength;
			int iShiftIconX;
			
			String sRewardShowed = new String("" + iRewardShowed);
			// Gap between amount and coin is an eighth of the coin width on 480x640 and larger,
			// otherwise a quarter (16 px coin: 2 or 4).
			if(MainCanvas.WIDTH >= 480 && MainCanvas.HEIGHT >= 640)
				iShiftIconX = imgCoin.getWidth() >> 3;
			else
				iShiftIconX = imgCoin.getWidth() >> 2;
			// Amount, gap and coin form one centered block. Text starts at its left edge and the
			// coin is flush with its right edge. Example: text 30, coin 16, gap 4 gives width 50,
			// text from cx-25 to cx+5, coin from cx+9.
			iRewardMsgLength = fontMain.stringWidth(sRewardShowed.toCharArray()) + imgCoin.getWidth() + iShiftIconX;
			fontMain.drawString(g, sRewardShowed.toCharArray(), iCenterX - (iRewardMsgLength >> 1), iY - iFontShiftY, Graphics.LEFT | Graphics.TOP);
			g.drawImage(imgCoin, iCenterX + (iRewardMsgLength >> 1) - imgCoin.getWidth(), iY + (fontMain.getHeight() >> 1) - (imgCoin.getHeight() >> 1), Graphics.LEFT | Graphics.TOP);
		}
// end of paint reward
	}
	
	/**
	 * When the screen is wider than the image, two copies are drawn side by side from x = 0.
	 * Otherwise one copy is centered and overhangs equally on both sides.
	 */
	public void paintBtnBg(Graphics g, int iY)
	{
		if(MainCanvas.WIDTH > imgBtnBg.getWidth())
		{
			g.drawImage(imgBtnBg, 0, iY, Graphics.TOP | Graphics.LEFT);
			g.drawImage(imgBtnBg, imgBtnBg.getWidth(), iY, Graphics.TOP | Graphics.LEFT);
		}
		else
		{
			g.drawImage(imgBtnBg, (MainCanvas.WIDTH >> 1) - (imgBtnBg.getWidth() >> 1), iY, Graphics.TOP | Graphics.LEFT);
		}		
	}	

	int iGameOverControlsActualY;		
	int iAfterGameOverType;
	boolean bLabelDownOut;	

	/**
	 * Controls show only from step 3 of the game-over state. iPomHeight uses the resting Y
	 * iGameOverControlsY, not the sliding one, so the button keeps the same offset inside the bar
	 * while it moves.
	 */
	public void paintGameOverControls(Graphics g)
	{
		if(bGameOver && iGameOverStep >= 3)
		{
			int iX, iY;
			int iPomHeight;
			int iCenterY1;

			paintBtnBg(g, iGameOverControlsActualY);
			iPomHeight = (MainCanvas.HEIGHT - iGameOverControlsY) >> 1;
			iCenterY1 = iGameOverControlsActualY + iPomHeight;
			sprMenuBtn.setFrame(0);			
			sprMenuBtn.setPosition(rectDriveBtn.x, iCenterY1 - (sprMenuBtn.getHeight() >> 1));
			sprMenuBtn.paint(g);			
			fontMain.drawString(g, sRestart.toCharArray(), rectDriveBtn.getCenterX(), iCenterY1 - (fontMain.getHeight() >> 1), 80);
			// The icon button is pinned to the right screen edge.
			iX = MainCanvas.WIDTH - imgIconBtn.getWidth();			
			iY = iCenterY1 - (imgIconBtn.getHeight() >> 1);			
			g.drawImage(imgIconBtn, iX, iY, Graphics.TOP | Graphics.LEFT);
			sprIcon.setFrame(7);
			sprIcon.setPosition(iX + (imgIconBtn.getWidth() >> 1) - (sprIcon.getWidth() >> 1), iY + (imgIconBtn.getHeight() >> 1) - (sprIcon.getHeight() >> 1));
			sprIcon.paint(g);						
		}
	}	
	
	/**
	 * Type 1 returns to the menu; any other value restarts. The status bar and controls start
	 * sliding out, and the switch happens in updateAfterGameOver.
	 */
	public void afterGameOver(int iType)
	{
		setStatusBarOut();
		iAfterGameOverType = iType;
		bLabelDownOut = true;
	}

	public void updateAfterGameOver()
	{
		// Runs once per update while sliding. Y is clamped to HEIGHT so the equality test is
		// reached exactly, and clearing bLabelDownOut makes the screen switch fire only once.
		if(bLabelDownOut && iGameOverControlsActualY != MainCanvas.HEIGHT)
		{
			iGameOverControlsActualY+= (iControlsSpeed << 1);
			if(iGameOverControlsActualY > MainCanvas.HEIGHT)
				iGameOverControlsActualY = MainCanvas.HEIGHT;
			if(iGameOverControlsActualY == MainCanvas.HEIGHT)
			{
				bLabelDownOut = false;
				if(iAfterGameOverType == 1) // back to menu
				{
					bestNextScreen(1, 4, false);
					MainCanvas.soundManager.Stop();
				    MainCanvas.soundManager.Play(Sounds.MUSIC_MENU, -1, true);
				}
				else
				{
					play(true);
					bestNextScreen(2, 0, false);
				}
			}
		}
	}					
	
	public void paintInstructions(Graphics g)
	{
		paintStatusBar(g, sInstructions);
		if(!bLoading)
		{
			paintDialog(g, rectDialog.getCenterX(), rectDialog.getCenterY(), rectDialog.width, rectDialog.height);
			paintInstructionsText(g);		
		}
	}
	
	/**
	 * Up arrow only when scrolled (shift > 0), down arrow only while shift is below the maximum.
	 */
	public void paintInstructionsText(Graphics g)
	{
		int iCurY;
// prepise sipky
		if(iInstructionsShiftY > 0)
		{
			sprArrowInstructions.setFrame(0);
			sprArrowInstructions.setPosition(rectArrowsInstructions[0].getCenterX() - (sprArrowInstructions.getWidth() >> 1), rectArrowsInstructions[0].getCenterY() - (sprArrowInstructions.getHeight() >> 1));
			sprArrowInstructions.paint(g);			
		}
		
		if(iInstructionsShiftY < iInstructionsMaxShiftY)
		{
			sprArrowInstructions.setFrame(1);
			sprArrowInstructions.setPosition(rectArrowsInstructions[1].getCenterX() - (sprArrowInstructions.getWidth() >> 1), rectArrowsInstructions[1].getCenterY() - (sprArrowInstructions.getHeight() >> 1));
			sprArrowInstructions.paint(g);
		}
			
// paints text
		g.setClip(0, iInstructionsContentY, MainCanvas.WIDTH, iInstructionsContentHeight);
		// Margin is 1.25 arrow heights, e.g. 20 for a 16 px arrow. A line is drawn only if it lies
		// fully inside the dialog minus this margin.
		int iShiftY = sprArrowInstructions.getHeight() + sprArrowInstructions.getHeight() / 4;
		for(int i = 0; i < iTextLines; i++)
		{
			if(fontMain != null)
			{
				// Line i sits i font heights below the content top, moved up by the scroll offset.
				iCurY = iInstructionsContentY + fontMain.getHeight() * i - iInstructionsShiftY;		
// paints instructions text
				if(iCurY > rectDialog.y + iShiftY && iCurY + fontMain.getHeight() < rectDialog.getBottom() - iShiftY)
					fontMain.drawString(g, prepText.getText(i).toCharArray(), MainCanvas.WIDTH >> 1, iCurY, 80);
			}
		}					
		g.setClip(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
	}
	
	public void paintAbout(Graphics g)
	{
		paintStatusBar(g, sAbout);
		paintDialog(g, rectDialog.getCenterX(), rectDialog.getCenterY(), rectDialog.width, rectDialog.height);
		// Image at the top of a centered block of iAboutContentHeight, two text lines at its
		// bottom.
		int pomY = rectDialog.getCenterY() - (iAboutContentHeight >> 1); 
		g.drawImage(imgInlogic, rectDialog.getCenterX() - (imgInlogic.getWidth() >> 1), pomY, Graphics.TOP | Graphics.LEFT);
		pomY = rectDialog.getCenterY() + (iAboutContentHeight >> 1) - (fontMain.getHeight() << 1);
		String s = prepText.getText(0);
		fontMain.drawString(g, s.toCharArray(), (MainCanvas.WIDTH >> 1) - (fontMain.stringWidth(s.toCharArray()) >> 1), pomY, Graphics.LEFT | Graphics.TOP);
		pomY += fontMain.getHeight();
		s = prepText.getText(1);
		if(fontMain != null)
			fontMain.drawString(g, s.toCharArray(), (MainCanvas.WIDTH >> 1) - (fontMain.stringWidth(s.toCharArray()) >> 1), pomY, Graphics.LEFT | Graphics.TOP);
	}
	
	public void paintQuit(Graphics g)
	{
		paintLogo(g);
		paintLabelCenter(g, rectLabelCenter);
	}
	
	public void paintQuitToMenu(Graphics g)
	{
		paintLogo(g);
		paintLabelCenter(g, rectLabelCenter);
	}	

	int iGameOverControlsY;
	
// garage
	int iSelectedGarageCar;
	int iGarageCarsShiftX;
	boolean bGarageCarsShiftLeft;
	boolean bGarageCarsShiftRight;
	Image[] imgGarageCar;
	
	public void paintGarage(Graphics g)
	{
		int iCurX, iCurY, iCarBarShiftX;				
		int iPomHeight, iPomWidth, iShiftX;
		int iCenterX;
		int iCenterY;
		int iCenterY1;
		String s;
		int i;
		
		paintStatusBar(g, false, true, true);
		// iCenterX is where the right-anchored stat labels end and the bars begin, set per screen
		// size in multiples of the bar width.
		if(MainCanvas.WIDTH >= 480 && MainCanvas.HEIGHT >= 640)
			iCenterX = (MainCanvas.WIDTH >> 1) + imgCarBar.getWidth();
		else
		if(MainCanvas.WIDTH >= 360 && MainCanvas.HEIGHT >= 480)
			iCenterX = (MainCanvas.WIDTH >> 1) + (imgCarBar.getWidth() << 1);
		else
		if(MainCanvas.WIDTH >= 360 && MainCanvas.HEIGHT >= 400)
			iCenterX = (MainCanvas.WIDTH >> 1) + (imgCarBar.getWidth() >> 0);		
		else
		if(MainCanvas.WIDTH >= 320 && MainCanvas.HEIGHT >= 400)
			iCenterX = (MainCanvas.WIDTH >> 1) + (imgCarBar.getWidth() << 1);
		else
		if(MainCanvas.WIDTH >= 240 && MainCanvas.HEIGHT >= 260)
			iCenterX = (MainCanvas.WIDTH >> 1) + (imgCarBar.getWidth() * 3);
		else
		if(MainCanvas.WIDTH >= 176 && MainCanvas.HEIGHT >= 200)
			iCenterX = (MainCanvas.WIDTH >> 1) + (imgCarBar.getWidth() << 1);
		else
			iCenterX = (MainCanvas.WIDTH >> 1) + (imgCarBar.getWidth() << 1);
		// Label block is centered midway between the bottom of the status bar and the top of the
		// car image.
		iCenterY = iStatusBarY + imgBtnBg.getHeight() + (((MainCanvas.HEIGHT >> 1) - (imgGarageCar[iSelectedGarageCar].getHeight() >> 1) - (iStatusBarY + imgBtnBg.getHeight())) >> 1);		
		iPomHeight = fontMain.getHeight() * 3;
		iCurY = iCenterY - (iPomHeight >> 1);
		// Bars step 1.75 bar widths, e.g. 8 px bar: 16 - 2 = 14.
		iCarBarShiftX = (imgCarBar.getWidth() << 1) - (imgCarBar.getWidth() >> 2);
// Speed
		if(Resources.langCode.compareTo("it") == 0)
		{
			if(MainCanvas.WIDTH >= 480 && MainCanvas.HEIGHT >= 640)
			{
				iCenterX += (imgCarBar.getWidth() << 2);
				iCarBarShiftX -= (imgCarBar.getWidth() >> 3);
			}
			else 
			if(MainCanvas.WIDTH >= 360 && MainCanvas.HEIGHT >= 480)
			{
				iCenterX += (imgCarBar.getWidth() * 5) + (imgCarBar.getWidth() >> 1);
				iCarBarShiftX -= (imgCarBar.getWidth() >> 2);
			}				
			else
			if(MainCanvas.WIDTH >= 360 && MainCanvas.HEIGHT >= 400)
			{
				iCenterX += (imgCarBar.getWidth() << 1);
				iCarBarShiftX -= (imgCarBar.getWidth() >> 2);
			}
			else
			if(MainCanvas.WIDTH >= 320 && MainCanvas.HEIGHT >= 400)
				iCenterX += imgCarBar.getWidth() << 1;
			else		
			if(MainCanvas.WIDTH >= 240 && MainCanvas.HEIGHT >= 260)
				iCenterX += imgCarBar.getWidth() << 2;
			else
			if(MainCanvas.WIDTH >= 176 && MainCanvas.HEIGHT >= 200)
				iCenterX += (imgCarBar.getWidth() << 1) + (imgCarBar.getWidth() >> 1);
			else
				iCenterX += imgCarBar.getWidth() << 2;
				
		}		
		s = sSpeed + ": ";		
		fontMain.drawString(g, s.toCharArray(), iCenterX, iCurY - iFontShiftY, Graphics.TOP | Graphics.RIGHT);
		iCurX = iCenterX + (fontMain.getSpaceWidth() >> 2);
		// One bar per point of the car's stat in GameDefs; a value of 0 draws none.
		for(i = 0; i < GameDefs.CAR_SPEED[iSelectedGarageCar]; i++)
		{
			g.drawImage(imgCarBar, iCurX, iCurY + (fontMain.getHeight() >> 1) - (imgCarBar.getHeight() >> 1), Graphics.LEFT | Graphics.TOP);
			iCurX+= iCarBarShiftX;
		}
// end of speed
		
		iCurY+= fontMain.getHeight();		
		
// handling
		s = sHandling + ": ";
		fontMain.drawString(g, s.toCharArray(), iCenterX, iCurY - iFontShiftY, Graphics.TOP | Graphics.RIGHT);
		iCurX = iCenterX + (fontMain.getSpaceWidth() >> 2);
		for(i = 0; i < GameDefs.CAR_HANDLING[iSelectedGarageCar]; i++)
		{
			g.drawImage(imgCarBar, iCurX, iCurY + (fontMain.getHeight() >> 1) - (imgCarBar.getHeight() >> 1), Graphics.LEFT | Graphics.TOP);
			iCurX+= iCarBarShiftX;
		}
// end of handling
		
		iCurY+= fontMain.getHeight();
		
// braking
		s = sBraking + ": ";
		fontMain.drawString(g, s.toCharArray(), iCenterX, iCurY - iFontShiftY, Graphics.TOP | Graphics.RIGHT);
		iCurX = iCenterX + (fontMain.getSpaceWidth() >> 2);
		for(i = 0; i < GameDefs.CAR_BRAKING[iSelectedGarageCar]; i++)
		{
			g.drawImage(imgCarBar, iCurX, iCurY + (fontMain.getHeight() >> 1) - (imgCarBar.getHeight() >> 1), Graphics.LEFT | Graphics.TOP);
			iCurX+= iCarBarShiftX;
		}
// end of braking
		
		iCurX = (MainCanvas.WIDTH >> 1) - (imgGarageCar[iSelectedGarageCar].getWidth() >> 1);
		iCurY = (MainCanvas.HEIGHT >> 1) - (imgGarageCar[iSelectedGarageCar].getHeight() >> 1);
		// While sliding, the previous car enters from the left or the next one from the right, one
		// screen width apart. A left shift therefore needs iSelectedGarageCar > 0, and a right
		// shift needs a following entry in imgGarageCar.
		if(bGarageCarsShiftLeft || bGarageCarsShiftRight)
		{
			if(bGarageCarsShiftLeft)
			{
				g.drawImage(imgGarageCar[iSelectedGarageCar - 1], iCurX - MainCanvas.WIDTH + iGarageCarsShiftX, iCurY, Graphics.LEFT | Graphics.TOP);				
				g.drawImage(imgGarageCar[iSelectedGarageCar], iCurX + iGarageCarsShiftX, iCurY, Graphics.LEFT | Graphics.TOP);				
			}
			else
			if(bGarageCarsShiftRight)
			{
				g.drawImage(imgGarageCar[iSelectedGarageCar], iCurX - iGarageCarsShiftX, iCurY, Graphics.LEFT | Graphics.TOP);
				g.drawImage(imgGarageCar[iSelectedGarageCar + 1], iCurX - iGarageCarsShiftX + MainCanvas.WIDTH, iCurY, Graphics.LEFT | Graphics.TOP);
			}
		}
		else
		{
			g.drawImage(imgGarageCar[iSelectedGarageCar], iCurX, iCurY, Graphics.LEFT | Graphics.TOP);
		}
// arrows
		if(iSelectedGarageCar > 0)
		{
			if(bGarageCarsShiftLeft)
				sprArrow.setFrame(2);
			else
				sprArrow.setFrame(0);
			sprArrow.setPosition(rectArrowsGarage[0].x, rectArrowsGarage[0].y);
			sprArrow.paint(g);
		}
			
		if(iSelectedGarageCar < 4)
		{
			if(bGarageCarsShiftRight)
				sprArrow.setFrame(3);
			else
				sprArrow.setFrame(1);			
			sprArrow.setPosition(rectArrowsGarage[1].x, rectArrowsGarage[1].y);
			sprArrow.paint(g);
		}
		
// lock and price
		if(!Profile.bUnlockedCar[iSelectedGarageCar])
		{
			// Shift binds looser than minus, so this is the midpoint between the car's bottom and
			// the drive button's top. Example: HEIGHT 320, car 100 tall, bottom 210, button y 270
			// gives 240.
			iCenterY = (MainCanvas.HEIGHT >> 1) + (imgGarageCar[iSelectedGarageCar].getHeight() >> 1) + (rectDriveBtn.y - ((MainCanvas.HEIGHT >> 1) + (imgGarageCar[iSelectedGarageCar].getHeight() >> 1)) >> 1);
// lock icon
			iPomHeight = imgLock.getHeight() + fontMain.getHeight() + (fontMain.getHeight() >> 2);
			iCurY = iCenterY - (iPomHeight >> 1);
			g.drawImage(imgLock, (MainCanvas.WIDTH >> 1) + iLockShakeX, iCurY, 80);
// end of lock icon

// price			
			iCurY = (iPomHeight >> 1) + iCenterY - (fontMain.getHeight());
			s = new String(GameDefs.CAR_PRICE[iSelectedGarageCar] + "");			
			// Price block is text plus coin plus an eighth-coin gap. The whole block is moved
			// right by half a space, and the coin is right-anchored at its right edge.
			iPomWidth = fontMain.stringWidth(s.toCharArray()) + imgCoin.getWidth() + (imgCoin.getWidth() >> 3);
			iShiftX = fontMain.getSpaceWidth() >> 1;
			fontMain.drawString(g, s.toCharArray(), (MainCanvas.WIDTH >> 1) - (iPomWidth >> 1) + iShiftX, iCurY - iFontShiftY, Graphics.TOP | Graphics.LEFT);
			g.drawImage(imgCoin, (MainCanvas.WIDTH >> 1) + (iPomWidth >> 1) + iShiftX, iCurY + (fontMain.getHeight() >> 1) - (imgCoin.getHeight() >> 1), Graphics.TOP | Graphics.RIGHT);
// end od price
		}
		else
		if(Profile.iBestScore[iSelectedGarageCar] >= 0)
		{
			// paint highscore
			iCenterY1 = (MainCanvas.HEIGHT >> 1) + (imgGarageCar[iSelectedGarageCar].getHeight() >> 1) + (rectDriveBtn.y - ((MainCanvas.HEIGHT >> 1) + (imgGarageCar[iSelectedGarageCar].getHeight() >> 1)) >> 1);
			iCurY = iCenterY1 - fontMain.getHeight();
			fontMain.drawString(g, sHighScore.toCharArray(), MainCanvas.WIDTH >> 1, iCurY - iFontShiftY, 80);
			iCurY+= fontMain.getHeight();
			fontMain.drawString(g, new String("" + Profile.iBestScore[iSelectedGarageCar]).toCharArray(), MainCanvas.WIDTH >> 1, iCurY - iFontShiftY, 80);
			// end of paint highscore
		}

		if(Profile.bUnlockedCar[iSelectedGarageCar])
		{
			sprMenuBtn.setFrame(0);
			sprMenuBtn.setPosition(rectDriveBtn.x, rectDriveBtn.y);
			sprMenuBtn.paint(g);
			fontMain.drawString(g, sDrive.toCharArray(), rectDriveBtn.getCenterX(), rectDriveBtn.getCenterY() - (fontMain.getHeight() >> 1), 80);
		}
		else
		{
			// Buy button uses frame 0 when the displayed coin count covers the price, frame 1
			// otherwise.
			if(iCoinsShowed >= GameDefs.CAR_PRICE[iSelectedGarageCar])
				sprMenuBtn.setFrame(0);
			else
				sprMenuBtn.setFrame(1);
			sprMenuBtn.setPosition(rectDriveBtn.x, rectDriveBtn.y);
			sprMenuBtn.paint(g);
			fontMain.drawString(g, sBuy.toCharArray(), rectDriveBtn.getCenterX(), rectDriveBtn.getCenterY() - (fontMain.getHeight() >> 1), 80);
		}
	}
	
	public void paintGameMain(Graphics g)
	{
		paintGameControls(g);
		paintStatusBar(g, true, true, false);
	}	
	
}
