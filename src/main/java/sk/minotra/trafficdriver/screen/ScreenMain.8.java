package sk.minotra.trafficdriver.screen;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.trafficdriver.GameDefs;
import sk.minotra.trafficdriver.MainCanvas;
import sk.minotra.trafficdriver.Profile;
import sk.minotra.trafficdriver.Sounds;
import sk.minotra.trafficdriver.X;
import sk.minotra.trafficdriver.fx.SoundManager;
import sk.minotra.trafficdriver.util.Particles;
import sk.minotra.trafficdriver.util.Rectangle;

public class ScreenMain implements IScreen {
	int iScreen;
	int iSubScreen;

	Image imgGarageCar[];
	Image imgPauseBtn;
	Image imgIconBtn;
	Image imgLock;

	Sprite sprArrow;

	Particles partCrash;

	Rectangle rectDriveBtn;
	Rectangle rectMenuItems[];
	Rectangle rectPauseItems[];

	Rectangle rectArrowsGarage[];
	Rectangle rectArrowsInstructions[];
	Rectangle rectCar;

	int iSelectedItem;
	int iCoinsShowed;
	int iTextShiftY;
	int iCarY;

	int tempScreen;
	int tempSubScreen;
	int iShowedItems;
	int iMaxShowedItems;

	int iGameOverStep;

	int iControlsShiftX;
	int iControlsShiftY;

	int iSelectedCar;
	int iSelectedGarageCar;
	int iGarageCarsShiftX;
	int iGarageCarsShiftStep;

	int iGaragePressedX;
	int iTutorialEndCounter;

	boolean bCarLeft;
	boolean bCarRight;
	boolean bCarLeftDelay;
	boolean bCarRightDelay;
	boolean bCarBraking;
	boolean bGarageCarsShiftLeft;

	boolean bGarageCarsShiftRight;
	boolean bGameOver;
	boolean bInitGameOver;

	boolean bDragInstructions;
	boolean bTutorial;
	boolean bTutorialEndDialog;

	boolean bGamePaused;

	int iCoinsChangeStep;

	int iLockShakeCounter;
	int iLockShakeX;
	int iLockShakeDirection;
	int iLockShakeStep;
	boolean bLockShake;

	private int delay;

	int iButtonPressedSoundLeft;
	int iButtonPressedSoundRight;

	int iControlsLeftX;
	int iControlsLeftY;
	int iControlsRightX;
	int iControlsRightY;

	@Override
	public void pointerPressed(int x, int y) {

		// iScreen picks the area (0 loading, 1 menu, 2 game) and iSubScreen the page within it.
		// Each case acts only on its own page.
		switch (iScreen) {
		case 0:// loading screen
			switch (iSubScreen) {
			case 2:// logo screen
				// A tap caps delay at 100. A smaller value is left as it is.
				if (delay > 100) {
					delay = 100;
				}

				break;
			}
			break;
		case 1:// menu
			switch (iSubScreen) {
			case 0:// main menu
				// The right soft button on the main menu opens the quit confirmation (1, 3).
				if (isRightButtonPressed(x, y)) {
					bestNextScreen(1, 3, false);
				} else if (iShowedItems == iMaxShowedItems) {
					for (int i = 0; i < 4; i++) {
						if (rectMenuItems[i].contains(x, y)) {
							iSelectedItem = i;
							SoundManager
									.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_YES]);
							switch (iSelectedItem) {
							case 0:// cars
								bestNextScreen(1, 4, false);
								break;
							case 1:// instructions
								bestNextScreen(1, 1, false);
								break;
							case 2:// sound
								bestNextScreen(-1, -1, true);
								break;
							case 3:
								bestNextScreen(1, 2, false);
								break;
							}
							break;
						}
					}
				}
				break;
			case 1:// instructions
				if (isRightButtonPressed(x, y)) {
					bestNextScreen(1, 0, false);
				} else {
					if (rectArrowsInstructions[0].contains(x, y)) {
						shiftTextDown();
					} else if (rectArrowsInstructions[1].contains(x, y)) {
						shiftTextUp();
					} else if (isPressedInstructionsText(x, y)) {
						MainCanvas.lastPointerPressedY = y;
						bDragInstructions = true;
					}
				}

				break;
			case 2:

				if (isRightButtonPressed(x, y)) {
					bestNextScreen(1, 0, false);
				}
				break;
			case 3:// quit confirmation

				if (isRightButtonPressed(x, y)) {
					bestNextScreen(1, 0, false);
				} else if (isLeftButtonPressed(x, y)) {
					quit();
				}
				break;
			case 4:// garage

				if (isRightButtonPressed(x, y)) {
					bestNextScreen(1, 0, false);
				} else {
					// Garage taps are ignored while a slide between cars is running, so the
					// selected index cannot change mid-animation.
					if (!bGarageCarsShiftLeft && !bGarageCarsShiftRight) {
						if (rectDriveBtn.contains(x, y)) {
							// Price is checked against the displayed coin count, which can lag
							// behind Profile.iCoins. buyCar checks the real balance again.
							if (Profile.bUnlockedCar[iSelectedGarageCar]) {
								iSelectedCar = iSelectedGarageCar;

								play(false);
								if (bTutorial) {
									bestNextScreen(2, 5, false);
								} else {
									bestNextScreen(2, 0, false);
								}
							} else if (iCoinsShowed >= GameDefs.CAR_PRICE[iSelectedGarageCar]) {
								buyCar(iSelectedGarageCar);
							} else {
								SoundManager
										.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_CLICK]);

							}
						} else if (rectArrowsGarage[0].contains(x, y)) {
							garageShiftLeft();
						} else if (rectArrowsGarage[1].contains(x, y)) {
							// Vertical band of the swipe area: from 3/4 of the car image height
							// above the centre to 5/8 below it. With HEIGHT 320 and an 80 px image
							// it runs from 100 to 210.
							garageShiftRight();
						} else if (y > MainCanvas.HEIGHT / 2
								- imgGarageCar[0].getHeight() / 2
								- imgGarageCar[0].getHeight() / 4
								&& y < MainCanvas.HEIGHT / 2
										+ imgGarageCar[0].getHeight() / 2
										+ imgGarageCar[0].getHeight() / 8) {
							// start of a swipe over the car image
							iGaragePressedX = x;
						}
					}
				}
				break;
			}
			break;
		case 2:// game
			switch (iSubScreen) {
			case 0:// game
				if (!bInitGameOver && !bGameOver) {
					if (isPauseButtonPressed(x, y)) {
						pause();

					} else {
						// Steering and brake input is taken only while the car rectangle sits at
						// iCarY.
						if (rectCar.y == iCarY) {
							if (isPressedGameBrake(x, y)) {
								carBraking(x, y);
							}

							if (isPressedGameArrowLeft(x, y)) {
								carShiftLeft(x, y, true);
							}

							if (isPressedGameArrowRight(x, y)) {
								carShiftRight(x, y, true);
							}
						}
					}
				}
				break;
			case 1:// game over
				// Game-over buttons react only from step 3 on.
				if (iGameOverStep >= 3) {
					if (isRightButtonPressed(x, y)) {
						afterGameOver(1);
					} else if (rectDriveBtn.contains(x, y)) {
						afterGameOver(0);
					}
				}
				break;
			case 2:// pause
				if (iShowedItems == iMaxShowedItems) {
					for (int i = 0; i < 3; i++) {
						if (rectPauseItems[i].contains(x, y)) {
							iSelectedItem = i;
							SoundManager
									.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_YES]);
							switch (iSelectedItem) {
							case 0:// resume
								unpause();
								break;
							case 1:// sound
								bestNextScreen(-1, -1, true);
								break;
							case 2:// exit to menu
								bestNextScreen(2, 4, false);
								break;
							}
							break;
						}
					}
				}
				break;
			case 4:// exit to menu confirmation
				if (isRightButtonPressed(x, y)) {
					bestNextScreen(2, 2, false);
				} else if (isLeftButtonPressed(x, y)) {
					iSelectedItem = 0;
					bestNextScreen(1, 0, false);
				}

				break;
			case 5:// tutorial
				if (isRightButtonPressed(x, y)) {
					bestNextScreen(1, 4, false);
				} else {
					if (bTutorialEndDialog) {
						if (iTutorialEndCounter > 100) {
							iTutorialEndCounter = 100;
						}

					} else {
						if (isPressedGameBrake(x, y)) {
							carBraking(x, y);
						}
						if (isPressedGameArrowLeft(x, y)) {
							carShiftLeft(x, y, true);
						}
						if (isPressedGameArrowRight(x, y)) {
							carShiftRight(x, y, true);
						}
					}
				}
				break;
			}

			break;
		}

	}

	public void quit() {
		X.quitApp();
	}

	public void buyCar(int id) {
		// Works on iSelectedGarageCar. Nothing is taken or saved unless the stored balance covers
		// the price.
		if (Profile.iCoins >= GameDefs.CAR_PRICE[iSelectedGarageCar]) {
			SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_YES]);
			SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_RECORD]);

			Profile.iCoins -= GameDefs.CAR_PRICE[iSelectedGarageCar];
			setCoinsChangeStep(GameDefs.CAR_PRICE[iSelectedGarageCar]);
			// The new car starts with a best score of -1, and save() stores the purchase at once.
			Profile.iBestScore[iSelectedGarageCar] = -1;
			Profile.bUnlockedCar[iSelectedGarageCar] = true;
			Profile.save();
		}

	}

	public void garageShiftLeft() {
		if (bGarageCarsShiftLeft == false && bGarageCarsShiftRight == false
				&& iSelectedGarageCar > 0) {
			SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_YES]);
			iGarageCarsShiftX = 0;
			bGarageCarsShiftLeft = true;
		}
	}

	public void garageShiftRight() {
		if (bGarageCarsShiftLeft == false && bGarageCarsShiftRight == false
				&& iSelectedGarageCar < 4) {
			SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_YES]);
			iGarageCarsShiftX = 0;
			bGarageCarsShiftRight = true;
		}
	}

	public void setCoinsChangeStep(int iValue) {
		// The counter animates in about 16 steps: a price of 500 gives a step of 31. The minimum
		// of 1 keeps small changes moving.
		iCoinsChangeStep = iValue >> 4;
		if (iCoinsChangeStep < 1) {
			iCoinsChangeStep = 1;
		}
	}

	public void updateGarage(long lTick) {
		if (iGarageCarsShiftStep == 0) {
			// A slide takes about 8 updates: WIDTH 240 gives 30 px per update.
			iGarageCarsShiftStep = MainCanvas.WIDTH >> 3;
		}

		if (bGarageCarsShiftLeft || bGarageCarsShiftRight) {

			if (iGarageCarsShiftX != MainCanvas.WIDTH) {
				iGarageCarsShiftX += iGarageCarsShiftStep;
				// Clamped so the equality test above ends the slide.
				if (iGarageCarsShiftX > MainCanvas.WIDTH) {
					iGarageCarsShiftX = MainCanvas.WIDTH;
				}
			} else {
				// The selected index changes only after the slide reaches full width.
				if (bGarageCarsShiftLeft) {
					bGarageCarsShiftLeft = false;
					if (iSelectedGarageCar > 0) {
						iSelectedGarageCar--;
					}
				} else if (bGarageCarsShiftRight) {
					bGarageCarsShiftRight = false;
					if (iSelectedGarageCar < 4) {

						iSelectedGarageCar++;
					}
				}
				iGarageCarsShiftX = 0;
			}

		}

		// The shown coins move toward the real balance by iCoinsChangeStep each update. They are
		// clamped so they never overshoot.
		if (iCoinsShowed != Profile.iCoins) {
			if (iCoinsShowed < Profile.iCoins) {
				iCoinsShowed += iCoinsChangeStep;
				if (iCoinsShowed > Profile.iCoins) {
					iCoinsShowed = Profile.iCoins;
				}
			} else {
				iCoinsShowed -= iCoinsChangeStep;
				if (iCoinsShowed < Profile.iCoins) {
					iCoinsShowed = Profile.iCoins;
				}
			}
		}

		// A step of 0 means the shake is not set up yet. The step is 1/16 of the lock width, at
		// least 1.
		if (iLockShakeStep == 0) {
			iLockShakeStep = imgLock.getWidth() >> 4;

			if (iLockShakeStep < 1) {
				iLockShakeStep = 1;
			}

			iLockShakeX = 0;
			iLockShakeDirection = 1;
			iLockShakeCounter = 0;
		}

		// The lock shakes only while the car is locked and the shown coins cover its price.
		if (!Profile.bUnlockedCar[iSelectedGarageCar]) {
			if (iCoinsShowed >= GameDefs.CAR_PRICE[iSelectedGarageCar]) {
				if (bLockShake) {
					// The lock swings between -step and +step around 0. Each swing past 0 to the
					// right adds one to the counter. It stops at 0 after the third such swing.
					if (iLockShakeDirection > 0) {
						iLockShakeX += iLockShakeStep;
						if (iLockShakeX > 0) {
							iLockShakeCounter++;
							iLockShakeDirection = -1;
						}
					} else if (iLockShakeDirection < 0) {
						iLockShakeX -= iLockShakeStep;
						if (iLockShakeX == 0) {
							if (iLockShakeCounter >= 3) {
								bLockShake = false;
								iLockShakeCounter = 0;
							}
						} else if (iLockShakeX < 0) {
							iLockShakeDirection = 1;
						}
					}
				} else {
					// Between shakes, iLockShakeCounter holds elapsed ticks. When it reaches 1000
					// it resets and a new shake starts.
					if (iLockShakeCounter < 1000) {
						iLockShakeCounter += lTick;
						if (iLockShakeCounter >= 1000) {
							iLockShakeCounter = 0;
							bLockShake = true;
						}
					}

				}
			}
		} else {
			// Once the car is unlocked, the lock returns to rest.
			if (bLockShake) {
				bLockShake = false;
			}
			if (iLockShakeCounter != 0) {
				iLockShakeCounter = 0;
			}
			if (iLockShakeDirection != 1) {
				iLockShakeDirection = 1;
			}
			if (iLockShakeX != 0) {
				iLockShakeX = 0;
			}
		}
	}

	public boolean isLeftButtonPressed(int x, int y) {
		// The cooldown is reloaded on every call that passes this test, hit or miss. Any tap can
		// block the next checks until it drops to 0 or below.
		if (iButtonPressedSoundLeft <= 0) {
			iButtonPressedSoundLeft = 10;

			if (x <= imgIconBtn.getWidth() + iControlsShiftX
					&& y >= MainCanvas.HEIGHT - imgIconBtn.getHeight()
							- iControlsShiftY) {
				SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_YES]);
				return true;
			}
		}

		return false;
	}

	public boolean isRightButtonPressed(int x, int y) {
		if (iButtonPressedSoundRight <= 0) {
			iButtonPressedSoundRight = 10;
			if (x >= MainCanvas.WIDTH - imgIconBtn.getWidth() - iControlsShiftX
					&& y >= MainCanvas.HEIGHT - imgIconBtn.getHeight()
							- iControlsShiftY) {
				SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_NO]);
				return true;
			}
		}

		return false;
	}

	public boolean isPauseButtonPressed(int x, int y) {

		// The hit area is the bottom-right corner, 1.5 times the pause image in each direction.
		return (x >= MainCanvas.WIDTH - imgPauseBtn.getWidth()
				- (imgPauseBtn.getWidth() >> 1) && y >= MainCanvas.HEIGHT
				- imgPauseBtn.getHeight() - (imgPauseBtn.getHeight() >> 1));
	}

	public void updateGameControls() {
		// -1 means no tracked touch on that side.
		if (iControlsRightX != -1 && iControlsRightY != -1) {

			if (!isPressedGameBrake(iControlsRightX, iControlsRightY)
					&& bCarBraking) {
				carStopBraking();
			}

		}

		if (iControlsLeftX != -1 && iControlsLeftY != -1) {
			if (!isPressedGameArrowLeft(iControlsLeftX, iControlsLeftY)
					&& bCarLeft) {

				carStopShiftLeft(iControlsLeftX, iControlsLeftY);
			}

			if (!isPressedGameArrowRight(iControlsLeftX, iControlsLeftY)
					&& bCarRight) {

				carStopShiftRight(iControlsLeftX, iControlsLeftY);
			}
		}
	}

	@Override
	public void pointerDragged(int x, int y) {
		if (iScreen == 1 && iSubScreen == 1) {
			// Leaving the text ends the drag, but this last move is still applied.
			if (bDragInstructions) {
				if (!isPressedInstructionsText(x, y)) {
					bDragInstructions = false;
				}
				iTextShiftY += MainCanvas.lastPointerPressedY - y;
				MainCanvas.lastPointerPressedY = y;
			}
		}

		boolean bOk = false;
		if (iScreen == 2 && iSubScreen == 5) {
			bOk = true;
		} else {
			if (iScreen == 2 && iSubScreen == 0 && !bInitGameOver && !bGameOver) {
				bOk = true;
			}
		}

		if (bOk) {

			// Touches right of the centre plus half an arrow width drive the brake. The rest drive
			// steering.
			if (x > MainCanvas.WIDTH / 2 + (sprArrow.getWidth() >> 1)) {
				iControlsRightX = x;
				iControlsRightY = y;
				if (!isPressedGameBrake(x, y) && bCarBraking) {
					carStopBraking();
				}
			} else {
				iControlsLeftX = x;
				iControlsLeftY = y;

				if (!isPressedGameArrowLeft(x, y) && bCarLeft) {
					carStopShiftLeft(x, y);
				}

				if (!isPressedGameArrowRight(x, y) && bCarRight) {
					carStopShiftRight(x, y);
				}

				if (isPressedGameArrowLeft(x, y) && bCarLeft == false) {
					carShiftLeft(x, y, true);
				}

				if (isPressedGameArrowRight(x, y) && bCarRight == false) {
					carShiftRight(x, y, true);
				}
			}
		}
	}

	@Override
	public void pointerReleased(int x, int y) {

		if (iScreen == 1 && iSubScreen == 1) {
			if (bDragInstructions) {
				bDragInstructions = false;
			}
		} else {
			if (iScreen == 1 && iSubScreen == 4) {
				// -1 means no swipe is pending.
				if (iGaragePressedX != -1) {
					// A swipe must be longer than the arrow sprite width. Swiping left shows the
					// next car, swiping right the previous one.
					if (x < iGaragePressedX) {
						if (iGaragePressedX - x > sprArrow.getWidth()) {
							garageShiftRight();
						}

					} else if (x > iGaragePressedX) {
						if (x - iGaragePressedX > sprArrow.getWidth()) {
							garageShiftLeft();
						}
					}
					iGaragePressedX = -1;
				}
			}

			if (iScreen == 2 && iSubScreen == 5) {

				// Both the release point and the last tracked point are tested, so a finger that
				// slid off a control still stops it.
				if ((isPressedGameArrowLeft(x, y) || isPressedGameArrowLeft(
						iControlsLeftX, iControlsLeftY))
						&& bCarLeft) {
					carStopShiftLeft(x, y);
				}

				if ((isPressedGameArrowRight(x, y) || isPressedGameArrowRight(
						iControlsLeftX, iControlsLeftY))
						&& bCarRight) {
					carStopShiftRight(x, y);
				}

				if ((isPressedGameBrake(x, y) || isPressedGameBrake(
						iControlsRightX, iControlsRightY))
						&& bCarBraking) {
					carStopBraking();
				}

				if (x > MainCanvas.WIDTH >> 1) {
					iControlsRightX = x;
					iControlsRightY = y;
				} else {
					iControlsLeftX = x;
					iControlsLeftY = y;
				}

			}

			if (iScreen == 2 && iSubScreen == 0) {
				if (!bInitGameOver && !bGameOver) {
					if ((isPressedGameArrowLeft(x, y) || isPressedGameArrowLeft(
							iControlsLeftX, iControlsLeftY))
							&& bCarLeft) {
						carStopShiftLeft(x, y);
					}

					if ((isPressedGameArrowRight(x, y) || isPressedGameArrowRight(
							iControlsLeftX, iControlsLeftY))
							&& bCarRight) {
						carStopShiftRight(x, y);
					}

					if ((isPressedGameBrake(x, y) || isPressedGameBrake(
							iControlsRightX, iControlsRightY))
							&& bCarBraking) {
						carStopBraking();
						endTireTracks();
					}

					// On release the sides split at exactly half the width.
					if (x > MainCanvas.WIDTH >> 1) {
						iControlsRightX = x;
						iControlsRightY = y;
					} else {
						iControlsLeftX = x;
						iControlsLeftY = y;
					}
				} else {
					// After game over, all steering and brake flags are cleared, including the
					// delay flags.
					if (bCarLeft || bCarLeftDelay) {
						bCarLeft = false;
						bCarLeftDelay = false;
					}
					if (bCarRight || bCarRightDelay) {
						bCarRight = false;
						bCarRightDelay = false;
					}
					if (bCarBraking) {
						bCarBraking = false;
					}
				}
			}

		}
	}

	@Override
	public void afterHide() {
		MainCanvas.soundManager.Stop();
	}

	@Override
	public void beforeShow() {
		Profile.load();

		partCrash = new Particles();
		iScreen = 0;
		iSubScreen = 0;

	}

	@Override
	public void beforeInteruption() {
		MainCanvas.soundManager.Stop();
		if (iScreen != 0) {

			bGamePaused = true;
			// A running game, outside the tutorial and game over, is switched to the pause page
			// (subscreen 2) during the interruption.
			if (iScreen == 2 && iSubScreen == 0) {
				if (!bTutorial) {
					if (!bInitGameOver && !bGameOver) {

						iSelectedItem = 0;

						tempScreen = iScreen;
						tempSubScreen = 2;
						nextScreen();

						initControlsPosition();
						initStatusBarPosition();
						initCarMoves();
					}

				}
			}
			MainCanvas.soundManager.Stop();
		}
	}

	@Override
	public void afterInteruption() {
		MainCanvas.soundManager.Stop();
		if (iScreen != 0) {
			// Music loops (-1) and matches the page: game music plus motor on subscreen 0, result
			// music on subscreen 1, menu music elsewhere.
			if (iScreen == 2 && (iSubScreen == 0 || iSubScreen == 1)) {
				if (iSubScreen == 0) {
					MainCanvas.soundManager.Play(Sounds.MUSIC_GAME, -1, false);
					if (!bGameOver && !bInitGameOver) {
						playMotorSound();
					} else {
						MainCanvas.soundManager.Play(
								Sounds.MUSIC_MOTOR_NEUTRAL, -1, true);
					}
				} else if (iSubScreen == 1) {
					MainCanvas.soundManager.Play(Sounds.MUSIC_RESULT, -1, true);
				}

			} else {
				MainCanvas.soundManager.Play(Sounds.MUSIC_MENU, -1, true);

			}

			bGamePaused = true;
			// Only the running game page is unpaused here. Every other page stays paused.
			if (iScreen == 2 && iSubScreen == 0) {
				bGamePaused = false;;
			}

			initCarMoves();
		}
	}

}
