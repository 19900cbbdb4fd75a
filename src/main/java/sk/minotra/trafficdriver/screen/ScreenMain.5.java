package sk.minotra.trafficdriver.screen;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import sk.minotra.trafficdriver.MainCanvas;
import sk.minotra.trafficdriver.Sounds;
import sk.minotra.trafficdriver.graphics.GFont;
import sk.minotra.trafficdriver.graphics.Rendering2D;
import sk.minotra.trafficdriver.util.Particles;
import sk.minotra.trafficdriver.util.Rectangle;

public class ScreenMain implements IScreen {
	//game backgrounds
	Image imgGameBg;
	Image imgMenuBg;
	Image imgLogo;
	Image imgInlogic;
	int iLogoY;
		
	//other
	GFont fontMain;
	Sprite sprMenuBtn;
	Sprite sprIcon;
	Sprite sprBrake;
	Rectangle rectBrakeGame;
	Image imgTutorialPressIcon;
	Image imgTutorialLine;
	Rectangle[] rectArrowsGame;
	Sprite sprArrow;
	Sprite sprCar;
	Image imgBtnBg;
	Particles partCrash;
	Image imgIconBtn;
	Sprite sprDialog;
	
	String[] sMainMenuItems;
	String[] sPauseMenuItems;
	Rectangle rectDialog;
	String sTutorial;	
	String sGreat;
	Rectangle[] rectMenuItems;
	Rectangle[] rectPauseItems;
	int iScreen;
	int iSubScreen;
	
	int iSelectedItem;
	int iScoreShowed;
	int iRewardShowed;
	int iShowedItems;
	int iShiftControlLeftX;
	int iShiftControlRightX;
	int iGameOverStep;
	int iGameOverCounter;
	int iGameOverControlsActualY;
	int iGameOverControlsY;
	int iBgCount;
	int iBgShiftY0;
	int iBgShiftY1;
	int iControlsShiftY;
	int iSelectedCar;

	int iActualCarSpeed;
	int iActualCarSpeedBuffer;
	int iActualCarLeftRightSpeed;	
	int iCarAccelerationCounter;
	int iCarHandlingConstant;
	int iCarHandlingSpeedStep;
	int iTutorialCarCenterX;	
	int iTutorialRoadCenterY;
	int iTutorialRoadHeight;	
	int[] iTutorialDashedLineCenterX;
	int[] iTutorialDashedLineY;		
	int iTutorialBlinkingItem;
	
	boolean bCarLeft;
	boolean bCarRight;
	boolean bCarBraking;
	boolean bGameOver;
	boolean bInitGameOver;
	boolean bTutorial;
	boolean bTutorialBlinkingShowed;
	boolean bTutorialEndDialog;
	boolean bNextScreen;
	boolean bControlLeftScrollIn;
	boolean bControlRightScrollIn;
	int pomBgX;
	int pomBgShiftY;
	int iTextX;
	int iTextY;
	Rectangle rectPomDialog;
	
	
	/**
	 * Method called when game is lost
	 */
	public void gameOver() {
		// The flag makes repeat calls do nothing, so a second collision cannot reset the shown
		// score and reward counters or restart the result music.
		if (!bGameOver) {
			bGameOver = true;
			iScoreShowed = 0;
			iRewardShowed = 0;
			iGameOverStep = 0;
			iGameOverCounter = 0;
			iActualCarSpeed = 0;
			iActualCarSpeedBuffer = 0;
			iActualCarLeftRightSpeed = 0;
			iCarAccelerationCounter = 0;
			iCarHandlingConstant = 0;
			iCarHandlingSpeedStep = 0;
			// Controls start just below the screen and move up to rest on top of the button
			// background. imgBtnBg must be loaded before the game can end.
			iGameOverControlsActualY = MainCanvas.HEIGHT;
			iGameOverControlsY = MainCanvas.HEIGHT - imgBtnBg.getHeight();
			bestNextScreen(2, 1, false);
			
		    MainCanvas.soundManager.Stop();
		    MainCanvas.soundManager.Play(Sounds.MUSIC_RESULT, -1, true);
		}
	}
	
	
	private void initGame() {
		initRoad();
		initCar();
		initTrafficCars();
		initTutorial();
		initGameArrows();
		initGameOverDialog();
		initTireTracks();
	}
	
		
	@Override
	public void paint(Graphics g) {
		// Order is background, then screen content, then buttons, so the buttons are always drawn
		// on top.
		paintBg(g);
		switch (iScreen) {
			//splash
			case 0:
				switch (iSubScreen) {
					case 2:
						// intro inlogic
						paintInlogic(g);
						break;
					default:
						break;
				}
				break;
				
			//menu
			case 1:
				switch (iSubScreen) {
					case 0:
						// Main menu
						paintMainMenu(g);
						break;
					case 1:
						// instructions
						paintInstructions(g);
						break;
					case 2:
						// about
						paintAbout(g);
						break;
					case 3:
						// quit
						paintQuit(g);
						break;
					case 4:
						// garage
						paintGarage(g);
						break;
					default:
						break;
				}
				break;
				
			//game
			case 2:
				switch (iSubScreen) {
					// Game and game over share the road layer (tracks, traffic, own car, flash,
					// crash particles). Pause, quit and tutorial draw only their own overlay over
					// the background.
					case 0: //GAME
					case 1: //GAMEOVER
						
						//tracks
						paintTireTracks(g);
						//cars
						paintTrafficCars(g);
						//main car
						paintCar(g);
						//flash animation
						paintNearMissAnimation(g);
						//particles
						partCrash.paint2(g);
						break;
					default:
						break;
				}
				
				switch (iSubScreen) {
					case 0:
						paintGameMain(g);
						break;
					case 1:
						paintGameOver(g);
						paintGameOverControls(g);
						break;
					case 2:
						paintPauseMenu(g);
						break;
					case 4: // esc
						paintQuitToMenu(g);
						break;
					case 5: // tutorial
						paintTutorial(g);
						paintTutorialEndDialog(g);
						break;
					default:
						break;
				}
				break;
				
			default:
				break;
		}
		paintControls(g);
	}
	
	
	public void paintControls(Graphics g) {
		switch (iScreen) {
			case 1:
				switch (iSubScreen) {
					case 0:
					case 1:
					case 2:
					case 4:
						paintRightButton(g);
						break;
					case 3:
						paintLeftButton(g);
						paintRightButton(g);
						break;
					
					default:
						break;
				}
				break;
			case 2:
				switch (iSubScreen) {
					case 4:
						paintLeftButton(g);
						paintRightButton(g);
						break;
					case 5:
						paintRightButton(g);
						break;
					
					default:
						break;
				}
				break;
			default:
				break;
		}
	}
	
	
	public void paintLeftButton(Graphics g) {
		// The scroll-in flag is raised on the first paint, but not while a screen change is under
		// way.
		if (!bControlLeftScrollIn && !bNextScreen) {
			bControlLeftScrollIn = true;
		}
		// The shift slides the button left. At 0 it sits flush with the left edge.
		int iX = -iShiftControlLeftX;
		int iY = MainCanvas.HEIGHT - imgIconBtn.getHeight() - iControlsShiftY;
		g.drawImage(imgIconBtn, iX, iY, 20);
		sprIcon.setFrame(9);
		// Centres the icon in the button. With a 40 px button and a 16 px icon the offset is 20 -
		// 8 = 12.
		sprIcon.setPosition(
				iX + (imgIconBtn.getWidth() >> 1) - (sprIcon.getWidth() >> 1), 
				iY + (imgIconBtn.getHeight() >> 1) - (sprIcon.getHeight() >> 1)
			);
		sprIcon.paint(g);
	}
	
	
	public void paintRightButton(Graphics g) {
		// The flag is not raised during play once game over has started or is pending.
		if (
			(iScreen != 2 || iSubScreen != 0 || !bInitGameOver && !bGameOver)
			&& !bControlRightScrollIn && !bNextScreen
		) {
			bControlRightScrollIn = true;
		}
		// The shift moves the button past the right edge. At 0 it sits flush with the right edge.
		int iX = MainCanvas.WIDTH - imgIconBtn.getWidth() + iShiftControlRightX;
		int iY = MainCanvas.HEIGHT - imgIconBtn.getHeight() - iControlsShiftY;
		g.drawImage(imgIconBtn, iX, iY, 20);
		switch (iScreen) {
			case 0:
				sprIcon.setFrame(5);
				break;
			case 1:
				if (iSubScreen == 0) {
					sprIcon.setFrame(10);
				} else if (iSubScreen == 3) {
					sprIcon.setFrame(5);
				} else {
					sprIcon.setFrame(6);
				}
				break;
			case 2:
				if (iSubScreen == 4 || iSubScreen == 1) {
					sprIcon.setFrame(5);
				} else {
					sprIcon.setFrame(6);
				}
				break;
			default:
				break;
		}
		sprIcon.setPosition(
				iX + (imgIconBtn.getWidth() >> 1) - (sprIcon.getWidth() >> 1), 
				iY + (imgIconBtn.getHeight() >> 1) - (sprIcon.getHeight() >> 1)
			);
		sprIcon.paint(g);
	}
	
	
	public void paintBg(Graphics g) {
		if (iScreen == 2 && (iSubScreen == 0 || iSubScreen == 1 ) && !bTutorial) {
			if (imgGameBg != null) {
				// lazily cache background position and tile height
				if (pomBgShiftY == 0) {
					pomBgX = (MainCanvas.WIDTH >> 1) - (imgGameBg.getWidth() >> 1);
					pomBgShiftY = imgGameBg.getHeight();
				}
				// Two offset sets, each with iBgCount stacked tiles, are drawn so the road can
				// scroll without gaps.
				for (int i = 0; i < iBgCount; i++) {
					g.drawImage(imgGameBg, pomBgX, pomBgShiftY * i + iBgShiftY0, 20);
					g.drawImage(imgGameBg, pomBgX, pomBgShiftY * i + iBgShiftY1, 20);
				}
				// Returning here skips the black fill, because the road tiles are drawn instead.
				return;
			}
		} else {
			g.setColor(0x000000);
			g.fillRect(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
			if (imgMenuBg != null) {
				// A screen wider than the image gets two bottom-aligned copies side by side from x
				// = 0, covering up to twice the image width. Otherwise one copy is centred.
				if (MainCanvas.WIDTH > imgMenuBg.getWidth()) {
					g.drawImage(imgMenuBg, 0, MainCanvas.HEIGHT - imgMenuBg.getHeight(), 20);
					g.drawImage(imgMenuBg, imgMenuBg.getWidth(), MainCanvas.HEIGHT - imgMenuBg.getHeight() , 20);
				} else {
					g.drawImage(imgMenuBg, (MainCanvas.WIDTH >> 1) - (imgMenuBg.getWidth() >> 1), MainCanvas.HEIGHT - imgMenuBg.getHeight(), 20);
				}
			}
		}
	}
	
	
	public void paintInlogic(Graphics g) {
		g.drawImage(
			imgInlogic, 
			(MainCanvas.WIDTH >> 1) - (imgInlogic.getWidth() >> 1), 
			(MainCanvas.HEIGHT >> 1) - (imgInlogic.getHeight() >> 1), 
			20
		);
	}
	
	
	public void paintLogo(Graphics g) {
		g.drawImage(imgLogo, (MainCanvas.WIDTH >> 1) - (imgLogo.getWidth() >> 1), iLogoY, 20);
	}
	
	
	public void paintTutorial(Graphics g) {
		
		paintStatusBar(g, sTutorial);
		int iY = iTutorialRoadCenterY - (iTutorialRoadHeight >> 1);
		// The clip keeps the dashed lines inside the road band. It is reset to the full screen
		// before the car and controls are drawn.
		g.setClip(0, iY, MainCanvas.WIDTH, iTutorialRoadHeight);

		//draw lines
		g.setColor(0xffffff);
		for (int i = 0; i < 6; i++) {
			g.drawImage(imgTutorialLine, iTutorialDashedLineCenterX[0], iTutorialDashedLineY[i], 80);
			g.drawImage(imgTutorialLine, iTutorialDashedLineCenterX[1], iTutorialDashedLineY[i], 80);
		}
		g.setClip(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
		//draw car
		sprCar.setFrame(iSelectedCar);
		// The car is centred on the road and then lowered by 1/16 of its own height.
		sprCar.setPosition(iTutorialCarCenterX - (sprCar.getWidth() >> 1), iTutorialRoadCenterY - (sprCar.getHeight() >> 1) + (sprCar.getHeight() >> 4));
		sprCar.paint(g);
		
		if (bCarLeft) {
			// Frames 0 and 1 are the pressed arrows, frames 2 and 3 the released ones.
			sprArrow.setFrame(0);
		} else {
			sprArrow.setFrame(2);
		}
		sprArrow.setPosition(rectArrowsGame[0].x, rectArrowsGame[0].y);
		sprArrow.paint(g);
		
		if (bCarRight) {
			sprArrow.setFrame(1);
		} else {
			sprArrow.setFrame(3);
		}
		sprArrow.setPosition(rectArrowsGame[1].x, rectArrowsGame[1].y);
		sprArrow.paint(g);
		
		//brake
		if (bCarBraking) {
			sprBrake.setFrame(0);
		} else {
			sprBrake.setFrame(1);
		}
		sprBrake.setPosition(rectBrakeGame.x, rectBrakeGame.y);
		sprBrake.paint(g);
		
		if (bTutorialBlinkingShowed) {
			// The press hint sits just above the brake row, over the centre of the blinking
			// control. Values other than 0 to 2 show no hint.
			iY = rectBrakeGame.y - imgTutorialPressIcon.getHeight();
			if (iTutorialBlinkingItem == 0) {
				g.drawImage(imgTutorialPressIcon, rectArrowsGame[0].getCenterX(), iY, 80);
			} else if (iTutorialBlinkingItem == 1) {
				g.drawImage(imgTutorialPressIcon, rectArrowsGame[1].getCenterX(), iY, 80);
			} else if (iTutorialBlinkingItem == 2) {
				g.drawImage(imgTutorialPressIcon, rectBrakeGame.getCenterX(), iY, 80);
			}
		}
	}
	
	
	public void paintTutorialEndDialog(Graphics g) {
		if (bTutorialEndDialog) {
			int centerX = MainCanvas.WIDTH >> 1;
			int centerY = MainCanvas.HEIGHT >> 1;
			int width = rectDialog.width;
			// The dialog is four font lines high. The text is placed so its line is centred
			// vertically.
			int height = fontMain.getHeight() << 2;
			// This local hides the field of the same name, and a new rectangle is made every
			// frame.
			Rectangle rectPomDialog = new Rectangle(
				centerX - (width >> 1),
				centerY - (height >> 1),
				width,
				height
			);
			Rendering2D.paintImageFromSkin3HV(g, sprDialog, rectPomDialog);
			fontMain.drawString(
				g, 
				sGreat.toCharArray(), 
				centerX, 
				centerY - (fontMain.getHeight() >> 1), 
				80
			);
		}
	}
	
		
	public void paintMainMenu(Graphics g) {
		paintLogo(g);
		for (int i = 0; i < rectMenuItems.length; i++) {
			// Items appear one by one: item i is drawn only once iShowedItems reaches i, so 0
			// shows just the first item.
			if (iShowedItems >= i) {
				//button
				if (i == iSelectedItem) {
					sprMenuBtn.setFrame(0);
				} else {
					sprMenuBtn.setFrame(1);
				}
				sprMenuBtn.setPosition(rectMenuItems[i].x, rectMenuItems[i].y);
				sprMenuBtn.paint(g);
				//string
				iTextX = rectMenuItems[i].getCenterX() - (fontMain.stringWidth(sMainMenuItems[i].toCharArray()) >> 1);
				iTextY = rectMenuItems[i].getCenterY() - (fontMain.getHeight() >> 1);
				fontMain.drawString(g, sMainMenuItems[i].toCharArray(), iTextX, iTextY, Graphics.LEFT | Graphics.TOP);
			}
		}
	}
	
	
	public void paintPauseMenu(Graphics g) {
		paintLogo(g);
		for (int i = 0; i < rectPauseItems.length; i++) {
			if (iShowedItems >= i) {
				//button
				if (i == iSelectedItem) {
					sprMenuBtn.setFrame(0);
				} else {
					sprMenuBtn.setFrame(1);
				}
				sprMenuBtn.setPosition(rectPauseItems[i].x, rectPauseItems[i].y);
				sprMenuBtn.paint(g);
				//string
				iTextX = rectPauseItems[i].getCenterX() - (fontMain.stringWidth(sPauseMenuItems[i].toCharArray()) >> 1);
				iTextY = rectPauseItems[i].getCenterY() - (fontMain.getHeight() >> 1);
				fontMain.drawString(g, sPauseMenuItems[i].toCharArray(), iTextX, iTextY, Graphics.LEFT | Graphics.TOP);
			}
		}
	}


}
