package sk.minotra.trafficdriver.screen;
import javax.microedition.lcdui.Image;
import sk.minotra.trafficdriver.MainCanvas;
import sk.minotra.trafficdriver.Profile;
import sk.minotra.trafficdriver.Resources;
import sk.minotra.trafficdriver.Sounds;
import sk.minotra.trafficdriver.X;
import sk.minotra.trafficdriver.fx.SoundManager;
import sk.minotra.trafficdriver.graphics.GFont;
import sk.minotra.trafficdriver.text.PreparedText;
import sk.minotra.trafficdriver.util.Particles;
import sk.minotra.trafficdriver.util.Rectangle;

public class ScreenMain implements IScreen{
	
	//--------------------------------------------
	//Screen sizes
	//--------------------------------------------
	
	int iAboutWidth;
	int iAboutHeight;
	
	int iInstructionsWidth;
	int iInstructionsHeight;
	int iInstructionsContentHeight;
	int iInstructionsY;
	
	int iGameOverWidth;
	int iGameOverHeight;
	
	int iBaseLabelHeight;
	
	//--------------------------------------------
	//Images
	//--------------------------------------------
	
	Image imgBtnBg;
	Image imgCoin;
	Image imgIconBtn;
	
	//--------------------------------------------
	//Game rectangles
	//--------------------------------------------
	
	Rectangle rectDialog;
	Rectangle rectLabelCenter;
	
	//--------------------------------------------
	//screen variables
	//--------------------------------------------
	
	int iScreen;
	int iSubScreen;
	
	int iSelectedItem;
	
	int iScoreBuffer;
	int iScore;
	int iScoreShowedGame;
	int iScoreShowed;
	
	int iReward;
	int iRewardShowed;
	
	int iInstructionsShiftY;
	int iInstructionsMaxShiftY;
	
	int iTextLines;
	int iTextShiftY;
	
	int tempScreen;
	int tempSubScreen;
	
	int iSelectorStep;
	int iSelectorDirection;
	int iSelectorX;
	
	int iStatusBarY;
	int iStatusBarActualY;
	
	int iShowedItemsCounter;
	int iShowedItems;
	int iMaxShowedItems;
	
	int iShiftControlLeftX; 
	int iShiftControlRightX;
	int iMaxShiftControls;
	
	int iGameOverStep;
	int iGameOverCounter;
	
	int iControlsShiftX; 
	int iControlsShiftY;
	
	//--------------------------------------------
	//cars and moving variables
	//--------------------------------------------
	
	int iSelectedCar;
	int iSelectedGarageCar;
	
	int iActualCarSpeed;
	int iActualCarSpeedBuffer;
	int iActualCarLeftRightSpeed;
	
	int iCarAccelerationCounter; 
	
	int iCarHandlingConstant; 
	int iCarHandlingSpeedStep;
	
	int iControlsSpeed;
	
	boolean bCarLeft;
	boolean bCarRight;
	boolean bCarLeftDelay;
	boolean bCarRightDelay;
	
	boolean bCarBraking;
	boolean bCarAccelerationDelay;
	
	//-----------------------------------------------------
	//user controls and animations variables
	//-----------------------------------------------------
	
	boolean bLoading;
	boolean bGameOver;
	boolean bInitGameOver;
	boolean bDragInstructions;
	boolean bTutorial;
	boolean bTutorialEndDialog;
	
	boolean bNextScreen;
	
	boolean bSound;
	
	boolean bStatusBarScrollIn;
	boolean bStatusBarScrollOut;
	
	boolean bControlLeftScrollIn; 
	boolean bControlLeftScrollOut;
	
	boolean bControlRightScrollIn; 
	boolean bControlRightScrollOut;
	
	boolean bGamePaused;
	
	int iMotorSoundCounter;
	int iNextScreenCounter; 
	
	//-----------------------------------------------------
	//text functionality
	//-----------------------------------------------------
	
	PreparedText prepText;
	
	//-----------------------------------------------------
	//particles
	//-----------------------------------------------------
	
	Particles partCrash;
	
	private int delay;
	
	//-----------------------------------------------------
	//Fonts
	//-----------------------------------------------------
	
	GFont fontMain;
	
	public void setTexts() {
		
		iTextLines = 1;
		
		boolean bInstructions = false;
		
		String sTempString;
		
		// Screen and subscreen pairs not listed here leave rectDialog as it was and iTextLines at
		// 1.
		switch (iScreen) {
		
			case 1:
				
				switch (iSubScreen) {
				
					//---------------------------------------------
					//how to play dialog
					//--------------------------------------------
				
					case 1:
						
						bInstructions = true;
						
						break;
						
					//-------------------------------------------------
					//about screen - contains game title and version
					//-------------------------------------------------
						
					case 2:
						
						String sAbout = X.singleton.getAppProperty("MIDlet-Name").toUpperCase() + '\n' + 
						Resources.resTexts[0].getHashedString(17) + ' ' + X.singleton.getAppProperty("MIDlet-Version").toUpperCase();
						
						if (prepText == null) {
						
							prepText = new PreparedText(fontMain);
						}
						
						prepText.prepareText(sAbout, MainCanvas.WIDTH);
						
						rectDialog.width = iAboutWidth;
						// Centred horizontally. For example, a width of 240 and a dialog 200 wide
						// give x = 120 - 100 = 20.
						rectDialog.x = (MainCanvas.WIDTH >> 1) - (rectDialog.width >> 1);
						
						rectDialog.height = iAboutHeight;
						rectDialog.y = (MainCanvas.HEIGHT >> 1) - (rectDialog.height >> 1);
						
						break;
					
					//--------------------------------------------
					//centered label text
					//--------------------------------------------
					
					case 3:
					
						sTempString = Resources.resTexts[0].getHashedString(12);
						
						setLabelCenter(sTempString);
						
						break;
						
				}
				
				break;
				
			case 2:
				
				switch (iSubScreen) {
					
					//---------------------------------------------
					//game over screen
					//--------------------------------------------
					
					case 1:
					
						rectDialog.width = iGameOverWidth;
						rectDialog.x = (MainCanvas.WIDTH >> 1) - (rectDialog.width >> 1);
						
						rectDialog.height = iGameOverHeight;
						rectDialog.y = (MainCanvas.HEIGHT >> 1) - (rectDialog.height >> 1);
						
						if (imgBtnBg != null) {
							
							// This reduces to (-iStatusBarY) >> 1, so the dialog moves up only
							// when the status bar's resting Y is negative. For example,
							// iStatusBarY = -24 gives pom = 12, and the dialog rises 12 pixels.
							int pom = ((imgBtnBg.getHeight() - (iStatusBarY + imgBtnBg.getHeight())) >> 1);
							
							if (pom > 0) {
								
								rectDialog.y -= pom;
							}
						}
						
						break;
					
					//--------------------------------------------
					//centered label text
					//--------------------------------------------
					
					case 4:
					
						sTempString = Resources.resTexts[0].getHashedString(14);
						
						setLabelCenter(sTempString);
						
						break;
					
				}
			
				break;
		}
		
		if (bInstructions) {
			
			bLoading = true;
			
			String sInstructions = Resources.resTexts[0].getHashedString(35) + 
			'\n' + '\n' + '\n' + Resources.resTexts[0].getHashedString(36);
			
			rectDialog.width = iInstructionsWidth;
			rectDialog.x = (MainCanvas.WIDTH >> 1) - (rectDialog.width >> 1);
			
			rectDialog.height = iInstructionsHeight;
			rectDialog.y = iInstructionsY;
			
			int textMaxWidth = rectDialog.width - (rectDialog.width >> 3);
			
			if (prepText == null) {
			
				prepText = new PreparedText(fontMain);
			}
			
			prepText.prepareText(sInstructions, textMaxWidth);
			
			// Integer division. This assumes every prepared line is exactly one font height.
			iTextLines = prepText.getTextHeight() / fontMain.getHeight();
			
			// For German only, the first wrapped line at least as wide as the dialog is replaced
			// by two fixed lines. Only that first line is replaced. The line count is then
			// recomputed because insertText adds a line.
			if (Resources.langCode.compareTo("de") == 0) {
				
				for (int i = 0; i < iTextLines; i++) {
				
					if (fontMain.stringWidth(prepText.getText(i).toCharArray()) >= rectDialog.width) {
					
						prepText.setText(i, "HÖCHST-");
						prepText.insertText(i + 1, "GESCHWINDIGKEIT,");
						
						break;
					}
				}
				
				iTextLines = prepText.getTextHeight() / fontMain.getHeight();
			}
			
			iTextShiftY = 0;
			
			iInstructionsShiftY = 0;
			// This is negative when the text is shorter than the content area.
			iInstructionsMaxShiftY = prepText.getTextHeight() - iInstructionsContentHeight;
			
			bDragInstructions = false;
			
			bLoading = false;
		}
	}

	public void play(boolean bRestart) {

		SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_YES]);
		
		// A restart keeps the state from initGame and resets only the car, traffic and tire
		// tracks.
		if (!bRestart) {
		
			initGame();
			
		} else {
			
			initCar();
			initTrafficCars();	
			initTireTracks();	
		}
		
		partCrash.resetParticles();
		
		bGameOver = false;
		bInitGameOver = false;
		iScoreBuffer = 0;
		iScore = 0;
		iScoreShowedGame = 0;
		iScoreShowed = 0;
		
		iReward = 0;
		iRewardShowed = 0;
		
		iGameOverStep = 0;
		iGameOverCounter = 0;
		
		iActualCarSpeed = 50;
		iActualCarSpeedBuffer = 0;
		iActualCarLeftRightSpeed = 0;
		iCarAccelerationCounter = 0;
		
		iCarHandlingConstant = 0;
		iCarHandlingSpeedStep = 0;
		
		bCarLeft = false;
		bCarLeftDelay = false;
		
		bCarRight = false;
		bCarRightDelay = false;
	
		bCarBraking = false;
		bCarAccelerationDelay = false;
		
		MainCanvas.soundManager.Stop();
		
		// The music is stopped first, then the game music is started looping (-1).
		MainCanvas.soundManager.Play(Sounds.MUSIC_GAME, -1, false);
	
		iMotorSoundCounter = 1000;
		
		// The motor start sound plays only on a fresh start, not on a restart.
		if (!bRestart) {
		
			SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_MOTOR_START]);
		}
	}
	
	public void bestNextScreen(int nextScreen,int nextSubScreen, boolean bSetSound) {
	
		// A request made while a transition is already pending is ignored. It is not queued.
		if (!bNextScreen) {
		
			bInitGameOver = false;
			bGamePaused = true;
		
			if (iScreen == 0) {
				// The transition countdown is 1 tick when leaving screen 0 and 5 ticks otherwise.
				iNextScreenCounter = 1;
			} else {
				iNextScreenCounter = 5;
			} 
			
			if ((iScreen == 0) && nextScreen == 1) {

				initTexts();
				soundOn();
				initSelector();
			}
	
			bSound = bSetSound;

			// Toggling sound does not change the screen, so tempScreen is left as it was.
			// updateNextScreen then clears bNextScreen without calling nextScreen.
			if (bSound) {
				
				changeSound();
		
			} else {//dont change sound
			
				tempScreen = nextScreen;
				tempSubScreen = nextSubScreen;
			
				if (iScreen == 0) {
					
					setControlsOut();
					
				} else if ((iScreen == 2) && (iSubScreen == 0) &&
						(tempScreen == 2) && (tempSubScreen == 1)){
					
					//do nothing, not out
					
				} else {
				
					setControlsOut();
					setStatusBarOut();
				}
			}
			
			bNextScreen = true;
		}
	}
	
	public void updateNextScreen(long lTick) {
	
		if (bNextScreen) {
		
			if (iNextScreenCounter > 0) {
				
				iNextScreenCounter--;
				
			} else {
			
				if (bSound) {
					
					bSound = false;
					bNextScreen = false;
					
					iSelectedItem = -1;
					
				} else if (bControlLeftScrollIn || bControlRightScrollIn || bStatusBarScrollIn ||
						bControlLeftScrollOut || bControlRightScrollOut || bStatusBarScrollOut) {
					
					//wait for animations to get in or out

				} else {
					
					nextScreen();
				
					iSelectedItem = -1;
				}
			}
		}
	}
	
	public void nextScreen() {
	
		System.gc();
		
		// Going from (2,5) to (1,4) switches back to the menu music.
		if ((iScreen == 2) && (iSubScreen == 5) &&
			(tempScreen == 1) && (tempSubScreen == 4)){
			
			MainCanvas.soundManager.Stop();
			
			MainCanvas.soundManager.Play(Sounds.MUSIC_MENU, -1, true);
		}
		
		// This must run before iScreen is overwritten, because the test reads the screen being
		// left. The menu is initialised only on the first move from screen 0 to the main menu.
		if ((iScreen == 0) && (tempScreen == 1) && (tempSubScreen == 0)){
			
			initMenu();
		}
		
		iScreen = tempScreen;
		iSubScreen = tempSubScreen;
	
		switch (iScreen) {
			
			case 0:
				
				switch (iSubScreen) {
				
					case 2:
						
						delay = 3000; 
						
						break;
				}
				
				break;
			
			//---------------------------------------------
			//menu screens
			//--------------------------------------------
			
			case 1:
			
				switch (iSubScreen) {
				
					case 0:
					
						initShowedItems(4);
						
						break;
					
					case 1:
					case 2:
					
						bStatusBarScrollIn = true;
						
						break;
						
					case 4:
						
						// The tutorial is switched off only if its end dialog was reached.
						if (this.bTutorialEndDialog) {
							
							bTutorial = false;
						}
						
						iSelectedGarageCar = iSelectedCar;
						
						bStatusBarScrollIn = true;
					
						break;
					
				}
				
				break;
			
			//---------------------------------------------
			//ingame screens
			//--------------------------------------------
				
			case 2:
			
					switch (iSubScreen) {
					
						case 0:
						
							bGameOver = false;
							bInitGameOver = false;
							bTutorial = false;
							
							initCarMoves();
							
							bGamePaused = false;
							bStatusBarScrollIn = true;
							
							break;
							
						case 1:	
							
							// The best score is kept per car, indexed by the car chosen on
							// entering screen (1,4).
							if (iScore > Profile.iBestScore[iSelectedGarageCar]) {
							
								Profile.iBestScore[iSelectedGarageCar] = iScore;
							}
							
							// Integer division gives one coin per 10 points. For example, a score
							// of 257 earns 25, and any score below 10 earns nothing.
							iReward = iScore / 10;
							
							if (iReward > 0) {
								
								Profile.iCoins += iReward;
							}
							
							// Save runs after both the best score and the coins have been updated,
							// so both are persisted together.
							Profile.save();
							
							// This is called even when the reward is 0.
							setCoinsChangeStep(iReward);
						
							bStatusBarScrollIn = true;
						
							break;
							
						case 2:
						
							initShowedItems(3);
						
							break;
							
						case 5:
						
							bStatusBarScrollIn = true;
						
							break;
						
					}
				
					break;
		}
	
		// This runs after iScreen and iSubScreen are updated, so the layout belongs to the new
		// screen.
		setTexts();
		
		bNextScreen = false;
	}
	
	public void initControlsPosition() {
		
		// The speed is picked only once, while it is still 0. The first threshold that both width
		// and height meet wins.
		if (iControlsSpeed == 0) {
			
			if (MainCanvas.WIDTH >= 1280 && MainCanvas.HEIGHT >= 1920) {
		
				iControlsSpeed = 30;
			
			} else if (MainCanvas.WIDTH >= 1200 && MainCanvas.HEIGHT >= 1920) {
			
				iControlsSpeed = 29;
			
			} else if (MainCanvas.WIDTH >= 1080 && MainCanvas.HEIGHT >= 1770) {
			
				iControlsSpeed = 27;
			
			} else if (MainCanvas.WIDTH >= 900 && MainCanvas.HEIGHT >= 1350) {
					
				iControlsSpeed = 24;
			
			} else if (MainCanvas.WIDTH >= 768 && MainCanvas.HEIGHT >= 1366) {
					
				iControlsSpeed = 21;
				
			} else if (MainCanvas.WIDTH >= 720 && MainCanvas.HEIGHT >= 1200) {
					
				iControlsSpeed = 20;
			
			} else if (MainCanvas.WIDTH >= 600 && MainCanvas.HEIGHT >= 1024) {
			
				iControlsSpeed = 18;
			
			} else if (MainCanvas.WIDTH >= 540 && MainCanvas.HEIGHT >= 960) {
			
				iControlsSpeed = 17;
			
			} else if (MainCanvas.WIDTH >= 480 && MainCanvas.HEIGHT >= 640) {
						
				iControlsSpeed = 16;
				
			} else if (MainCanvas.WIDTH >= 360 && MainCanvas.HEIGHT >= 640) {
					
				iControlsSpeed = 14;
				
			} else if (MainCanvas.WIDTH >= 320 && MainCanvas.HEIGHT >= 480) {
			
				iControlsSpeed = 13;
			
			} else if (MainCanvas.WIDTH >= 240 && MainCanvas.HEIGHT >= 320) {
		
				iControlsSpeed = 12;
			
			} else if (MainCanvas.WIDTH >= 176 && MainCanvas.HEIGHT >= 220) {
				
				iControlsSpeed = 11;
			
			} else {
				
				iControlsSpeed = 10;
			}
		}
		
		// The controls shift by 1/8 of the icon size, or 1/16 below 240x320. For example, a 64 px
		// icon gives a shift of 8 and a hidden offset of 72.
		iControlsShiftX = imgIconBtn.getWidth() >> 3;
		iControlsShiftY = imgIconBtn.getHeight() >> 3;
		
		if (MainCanvas.WIDTH < 240 || MainCanvas.HEIGHT < 320) {
			
			iControlsShiftX = imgIconBtn.getWidth() >> 4;
			iControlsShiftY = imgIconBtn.getHeight() >> 4;
		}
		
		iMaxShiftControls = imgIconBtn.getWidth() + iControlsShiftX;
		
		// Both controls start fully hidden, offset by iMaxShiftControls.
		iShiftControlLeftX = iMaxShiftControls;
		iShiftControlRightX = iMaxShiftControls;
		
		bControlLeftScrollIn = false; 
		bControlLeftScrollOut = false;
		
		bControlRightScrollIn = false; 
		bControlRightScrollOut = false;
	}
	
	public void setControlsOut() {
		
		bControlLeftScrollIn = false;
		bControlRightScrollIn = false;
		
		// The out scroll starts only for a control that is not already hidden.
		if (iShiftControlLeftX != iMaxShiftControls) {
			
			bControlLeftScrollOut = true;
			
		} else {
		
			bControlLeftScrollOut = false;
		}
		
		if (iShiftControlRightX != iMaxShiftControls) {
		
			bControlRightScrollOut = true;
		
		} else {
		
			bControlRightScrollOut = false;
		}
	}
	
	public void updateControlsPosition() {
		
		if (bControlLeftScrollIn || bControlRightScrollIn || bControlLeftScrollOut || bControlRightScrollOut) {
			
			if (imgIconBtn != null) {
				
				//out
				
				if (bControlLeftScrollOut || bControlRightScrollOut) {
					
					if (iShiftControlLeftX != iMaxShiftControls) {
						
						// The last step may overshoot, so it is clamped to the hidden offset.
						iShiftControlLeftX += iControlsSpeed;
						
						if (iShiftControlLeftX >= iMaxShiftControls) {
							
							iShiftControlLeftX = iMaxShiftControls;
						}
						
					} else {
						
						bControlLeftScrollOut = false;
						bControlLeftScrollIn = false;
						
					}
					
					if (iShiftControlRightX != iMaxShiftControls) {
						
						iShiftControlRightX += iControlsSpeed;
						
						if (iShiftControlRightX >= iMaxShiftControls) {
							
							iShiftControlRightX = iMaxShiftControls;
						}
						
					} else {
						
						bControlRightScrollOut = false;
						bControlRightScrollIn = false;
					}
					
				} else if ((bControlLeftScrollIn || bControlRightScrollIn) && (iScreen != 2 || iSubScreen != 1)) {
					
					if (bControlLeftScrollIn) {
					
						if (iShiftControlLeftX != 0) {
						
							iShiftControlLeftX -= iControlsSpeed;
							if (iShiftControlLeftX <= 0) { 
							
								iShiftControlLeftX = 0;
							}
						}
					}
					
					if (bControlRightScrollIn) {
						
						if (iShiftControlRightX != 0) {
							
							iShiftControlRightX -= iControlsSpeed;
							if (iShiftControlRightX <= 0) {
								
								iShiftControlRightX= 0;
							}
						}
					}
				}
				
			} else {
				
				if (bControlRightScrollOut) {
					
					bControlRightScrollOut = false;
				}
				
				if (bControlRightScrollIn) {
						
					bControlRightScrollIn = false;
				}
			}
		}
	}

	public void initStatusBarPosition() {
		
		// The status bar rests at 1.75 coin heights minus its own height and starts fully hidden
		// above the screen. For example, a 32 px coin and an 80 px bar give 32+16+8 = 56, so
		// iStatusBarY = -24 and the bar starts at -80.
		int pomShiftY = imgCoin.getHeight() + (imgCoin.getHeight() >> 1) + (imgCoin.getHeight() >> 2);
		
		iStatusBarY = pomShiftY - imgBtnBg.getHeight();
		iStatusBarActualY = -imgBtnBg.getHeight();
		
		bStatusBarScrollIn = false;
		bStatusBarScrollOut = false;
	}
	
	public void setStatusBarOut() {
		
		bStatusBarScrollIn = false;
		
		if (iStatusBarActualY != -imgBtnBg.getHeight()) {
			
			bStatusBarScrollOut = true;
			
		} else {
		
			bStatusBarScrollOut = false;
		}
	}
	
	public void updateStatusBarPosition() {
		
		if (imgBtnBg != null) {
			
			//out
			
			if (bStatusBarScrollOut) {
				
				if (iStatusBarActualY != -imgBtnBg.getHeight()) {
					
					iStatusBarActualY -= iControlsSpeed;
					if (iStatusBarActualY <= -imgBtnBg.getHeight()) { 
					
						iStatusBarActualY = -imgBtnBg.getHeight();
					}
					
				} else {
				
					bStatusBarScrollOut = false;
					bStatusBarScrollIn = false;
				}
				
			} else if (bStatusBarScrollIn) {
			
				if (iStatusBarActualY != iStatusBarY) {
				
					iStatusBarActualY += iControlsSpeed;
					if (iStatusBarActualY >= iStatusBarY) {
						
						iStatusBarActualY = iStatusBarY;
					}
				
				} else {
				
					bStatusBarScrollIn = false;
				}
			}
			
		} else {
			
			// Without the image the flags are dropped, so screen transitions do not wait on this
			// animation.
			if (bStatusBarScrollIn) {
				
				bStatusBarScrollIn = false;
			}
			
			if (bStatusBarScrollOut) {
				
				bStatusBarScrollOut = false;
			}
		}
	}
	
	public void initShowedItems(int iMaxItems) {
		
		iShowedItemsCounter = 0;
		iShowedItems = -1;
		
		iMaxShowedItems = iMaxItems;
	}
	
	public void updateShowedItems(long lTick) {
		
		// Items are revealed only while no transition is pending or counting down.
		if (!bNextScreen && iNextScreenCounter <= 0) {
			
			//determine the time between showing new items
			int pom = 60;
		
			if (iShowedItems < iMaxShowedItems) {
			
				// Leftover ticks are carried over. For example, ticks of 50 and then 50 reveal one
				// item and leave 40. iShowedItems starts at -1, so the first item appears after 60
				// ticks.
				iShowedItemsCounter += lTick;
			
				if (iShowedItemsCounter >= pom) {
				
					iShowedItemsCounter -= pom;
				
					iShowedItems++;
				
					if (iShowedItems > iMaxShowedItems) {
					
						iShowedItems = iMaxShowedItems;
					}
				}
			} 
		}
	}
	
	public void initSelector() {
		
		// For example, a width of 240 gives a step of 2. The step is never below 1.
		iSelectorStep = MainCanvas.WIDTH / 120;
		
		if (iSelectorStep < 1) iSelectorStep = 1;
		
		iSelectorDirection = 1;
		iSelectorX = -iSelectorStep;
	}
	
	public void updateSelector() {
		
		// iSelectorX oscillates between -step and +step. For a step of 2: -2, 0, 2, then a
		// reversal tick, then 0, -2.
		if (iSelectorDirection > 0) {
		
			if (iSelectorX < iSelectorStep) {
			
				iSelectorX += iSelectorStep;
			
			} else {
			
				iSelectorDirection = -1;
			}
		
		} else {//move left
	
			if (iSelectorX > -iSelectorStep) {
			
				iSelectorX -= iSelectorStep;
		
			} else {//move right
			
				iSelectorDirection = 1;
			}
		}
	}
	
	public void setLabelCenter(String sTempString) {
		
		// The width comes from rectLabelCenter as already set. Only the height is computed here,
		// one font height more per extra line.
		rectLabelCenter.height = iBaseLabelHeight;
		
		// Text wraps to 7/8 of the width. For example, 200 gives 175.
		int textMaxWidth = rectLabelCenter.width - (rectLabelCenter.width >> 3);
		
		if (prepText == null) {
		
			prepText = new PreparedText(fontMain);
		}
		
		// prepText is shared with the dialogs, so the last prepared text replaces any earlier one.
		prepText.prepareText(sTempString, textMaxWidth);
		
		iTextLines = prepText.getTextHeight() / fontMain.getHeight();
		
		if (iTextLines > 1) {
		
			rectLabelCenter.height += (iTextLines - 1) * fontMain.getHeight();
		} 
	}
}
