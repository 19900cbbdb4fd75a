package sk.minotra.trafficdriver.screen;

import javax.microedition.lcdui.Image;

import sk.minotra.trafficdriver.GameDefs;
import sk.minotra.trafficdriver.MainCanvas;
import sk.minotra.trafficdriver.Sounds;
import sk.minotra.trafficdriver.fx.SoundManager;
import sk.minotra.trafficdriver.util.Rectangle;

/**
 * Main game screen.
 */
public class ScreenMain implements IScreen
{

    Image imgTutorialLine;
    Rectangle rectCar;
    int iInstructionsShiftY, iInstructionsMaxShiftY, iTextShiftY, iBgHeight, iBgShiftY0, iBgShiftY1;
    /**
     * iActualCarSpeedBuffer accumulates acceleration below one unit, in tenths (fifths in the
     * tutorial).
     */
    int iSelectedCar, iActualCarSpeed, iActualCarSpeedBuffer, iActualCarLeftRightSpeed,
            iCarAccelerationCounter, iCarHandlingConstant,
            iCarHandlingSpeedStep, iCarCenterX, iCarLeftX, iCarRightX, iCarPomLeftX, iCarPomRightX;
    int iTutorialCarSpeed, iTutorialCarCenterX, iTutorialCarLeftCenterX, iTutorialCarRightCenterX, iTutorialRoadCenterY, iTutorialRoadHeight;
    int iTutorialDashedLineY[];
    int iTutorialBlinkingCounter, iTutorialBlinkingItem, iTutorialEndCounter, iTireTracksCounter;
    boolean bCarLeft, bCarRight, bCarLeftDelay, bCarRightDelay, bCarBraking,
            bCarAccelerationDelay, bGameOver, bInitGameOver, bDragInstructions, bTutorial,
            bTutorialBlinkingShowed, bTutorialEndDialog, bNextScreen, bStatusBarScrollIn, bStatusBarScrollOut,
            bCreatingTireTracks;
    /**
     * A countdown in milliseconds. Acceleration pauses while it is positive.
     */
    int iMotorSoundCounter;
    int iButtonPressedSoundLeft, iButtonPressedSoundRight;

    //******************************************************************************************
    //count down the button pressed sound time
    public void updateButtonPressedSound()
    {
        if (iButtonPressedSoundLeft > 0)
        {
            iButtonPressedSoundLeft--;
        }
        if (iButtonPressedSoundRight > 0)
        {
            iButtonPressedSoundRight--;
        }
    }

    //******************************************************************************************
    public void updateMotorSound(long lTick)
    {
        // zmen motor sound ak sa dalo do otacok
        if (iMotorSoundCounter > 0)
        {
            // This counter is decremented by the elapsed tick time, not once per call. While it
            // stays positive, updateCar and updateTutorial hold the speed, because they accelerate
            // only when it is zero or below.
            iMotorSoundCounter -= lTick;
            if (iMotorSoundCounter <= 0)
            {
                iMotorSoundCounter = 0;
                // The counter is reset to 0 first, so this replays the motor sound only once. The
                // speed reached by then picks the loop.
                playMotorSound();
            }
        }

    }

    public void playMotorSound()
    {
        // The gear shift effect is skipped while braking; the motor loop still changes.
        if (!bCarBraking)
        {
            SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_GEAR_SHIFTING]);
        }

        int pom, pomCarSpeed, pomStep;
        if (bTutorial)
        {
            pomCarSpeed = iTutorialCarSpeed;
        } else
        {
            pomCarSpeed = iActualCarSpeed;
        }
        // The speed range is split into six equal bands, one motor loop per band. For example, max
        // 240 gives step 40, so speed 130 (at least 120) plays loop 4. A max below 6 would make
        // the step 0 and the comparisons meaningless.
        pomStep = GameDefs.CAR_MAX_SPEED[iSelectedCar] / 6;
        if (pomCarSpeed >= pomStep * 5)
        {
            pom = 6;
            MainCanvas.soundManager.Play(Sounds.MUSIC_MOTOR_6, -1, true);
        } else if (pomCarSpeed >= (pomStep << 2))
        {
            pom = 5;
            MainCanvas.soundManager.Play(Sounds.MUSIC_MOTOR_5, -1, true);
        } else if (pomCarSpeed >= pomStep * 3)
        {
            pom = 4;
            MainCanvas.soundManager.Play(Sounds.MUSIC_MOTOR_4, -1, true);
        } else if (pomCarSpeed >= (pomStep << 1))
        {
            pom = 3;
            MainCanvas.soundManager.Play(Sounds.MUSIC_MOTOR_3, -1, true);
        } else if (pomCarSpeed >= pomStep)
        {
            pom = 2;
            MainCanvas.soundManager.Play(Sounds.MUSIC_MOTOR_2, -1, true);
        } else
        {
            pom = 1;
            MainCanvas.soundManager.Play(Sounds.MUSIC_MOTOR_1, -1, true);
        }

        // The chosen loop is started before the others are stopped. After these checks only the
        // loop for the current band can still be playing.
        if (MainCanvas.soundManager.IsPlaying(Sounds.MUSIC_MOTOR_1)
                && pom != 1)
        {
            MainCanvas.soundManager.stop(Sounds.MUSIC_MOTOR_1);
        }
        if (MainCanvas.soundManager.IsPlaying(Sounds.MUSIC_MOTOR_2)
                && pom != 2)
        {
            MainCanvas.soundManager.stop(Sounds.MUSIC_MOTOR_2);
        }
        if (MainCanvas.soundManager.IsPlaying(Sounds.MUSIC_MOTOR_3)
                && pom != 3)
        {
            MainCanvas.soundManager.stop(Sounds.MUSIC_MOTOR_3);
        }
        if (MainCanvas.soundManager.IsPlaying(Sounds.MUSIC_MOTOR_4)
                && pom != 4)
        {
            MainCanvas.soundManager.stop(Sounds.MUSIC_MOTOR_4);
        }
        if (MainCanvas.soundManager.IsPlaying(Sounds.MUSIC_MOTOR_5)
                && pom != 5)
        {
            MainCanvas.soundManager.stop(Sounds.MUSIC_MOTOR_5);
        }
        if (MainCanvas.soundManager.IsPlaying(Sounds.MUSIC_MOTOR_6)
                && pom != 6)
        {
            MainCanvas.soundManager.stop(Sounds.MUSIC_MOTOR_6);
        }
    }


    //******************************************************************************************
    public void updateInstructions()
    {
        //********** instructions / animuj pohyb na y - ovej suradnici
        //pohyb textu na vrch
        if (iTextShiftY < 0)
        {
            // A negative iTextShiftY is a per-frame upward velocity. It is added once, then
            // cleared while dragging, or else eased toward 0 by HEIGHT/64 per frame (5 px at 320).
            // The offset stays within 0 to iInstructionsMaxShiftY.
            if (iInstructionsShiftY > 0)
            {
                iInstructionsShiftY += iTextShiftY;
                if (iInstructionsShiftY <= 0)
                {
                    iInstructionsShiftY = 0;
                    iTextShiftY = 0;
                } else
                {
                    if (bDragInstructions)
                    {
                        iTextShiftY = 0;
                    } else
                    {
                        iTextShiftY += MainCanvas.HEIGHT >> 6;
                        if (iTextShiftY > 0)
                        {
                            iTextShiftY = 0;
                        }
                    }
                }

            } else
            {
                iTextShiftY = 0;
            }
        }
        //pohyb textu na spodok
        if (iTextShiftY > 0)
        {
            // This mirrors the upward case. The block above never leaves the velocity positive, so
            // only one direction acts per call.
            if (iInstructionsShiftY < iInstructionsMaxShiftY)
            {
                iInstructionsShiftY += iTextShiftY;
                if (iInstructionsShiftY >= iInstructionsMaxShiftY)
                {
                    iInstructionsShiftY = iInstructionsMaxShiftY;
                    iTextShiftY = 0;
                } else
                {
                    if (bDragInstructions)
                    {
                        iTextShiftY = 0;
                    } else
                    {
                        iTextShiftY -= MainCanvas.HEIGHT >> 6;
                        if (iTextShiftY < 0)
                        {
                            iTextShiftY = 0;
                        }
                    }
                }
            } else
            {
                iTextShiftY = 0;
            }
        }

    }


    //******************************************************************************************
    public int getCarAcceleration(int iAcceleration)
    {
        int iAcc, pom;
        if (bTutorial)
        {
            pom = 5;
        } else
        {
            pom = 10;
        }
        //zistenie akceleracnej konstanty z decimalnej hodnoty rychlosti
        iAcc = iAcceleration / pom;
        if (iAcc < 1)
        {
            //pricitatanie hodnoty do buffra
            iActualCarSpeedBuffer += iAcceleration;
        }
        //ak uz buffer dosiahol hodnotu cca 1
        if (iActualCarSpeedBuffer >= pom)
        {
            //odrata sa dedesatinna cast, aby sa vzdy nepricitala 1
            iActualCarSpeedBuffer -= pom;
            //a preto sa 1 pripocita
            iAcc++;
        }

        return iAcc;
    }

    //******************************************************************************************
    public int getCarBrakingSpeed(int iBrakingSpeed)
    {
        int iSpeed;

        // Braking removes twice the table value per frame; for example, 3 gives 6.
        iSpeed = iBrakingSpeed << 1;

        return iSpeed;
    }


    //******************************************************************************************
    public int getRoadSpeed(int iCarSpeed)
    {
        int iSpeed, pomSpeed, pomConst;
        //+1 so that the road still moves at car speed 0
        //speed is scaled to the screen height relative to 320
        pomSpeed = (iCarSpeed >> 4) + 1;
        // The screen height is scaled to 320 in tenths. With HEIGHT 240 the constant is 7, and
        // speed 160 gives (10 + 1) * 7 / 10 = 7 pixels per frame.
        pomConst = (MainCanvas.HEIGHT * 10) / 320;
        iSpeed = (int) ((pomSpeed * pomConst) / 10);
        if (iSpeed < 1)
        {
            iSpeed = 1;
        }
//check on tutorial and gameover dialogs
        if (bTutorial || bInitGameOver || bGameOver)
        {
        } else
        {
            //extra road speed depending on the selected car
            if (iSelectedCar == 0) iSpeed += 3;
            else if (iSelectedCar == 1) iSpeed += 2;
            else if (iSelectedCar == 2) iSpeed += 1;
        }
        if (iSpeed < 1)
        {
            iSpeed = 1;
        }
        return iSpeed;
    }


    //******************************************************************************************
    public int getCarLeftRightSpeed(int iCarSpeed)
    {
        int iSpeed, pomSpeed, pomConst;
        if (bTutorial)
        {
            // The tutorial uses speed/16 - speed/64 with no +1. Speed 128 gives 8 - 2 = 6; low
            // speeds fall to the minimum of 1.
            pomSpeed = (iCarSpeed >> 4) - (iCarSpeed >> 6);
            pomConst = (MainCanvas.HEIGHT * 10) / 320;
            iSpeed = (int) ((pomSpeed * pomConst) / 10);
        } else
        {
            //odchylka od jednotky, pri rychlosti buducej 0, by to nedalo vyhybat sa -> 1+...
            pomSpeed = (iCarSpeed >> 4) + 1;
            pomConst = (MainCanvas.HEIGHT * 10) / 320;
            iSpeed = (int) ((pomSpeed * pomConst) / 10);
        }
        if (iSpeed < 1)
        {
            iSpeed = 1;
        }
        return iSpeed;
    }


    //******************************************************************************************
    public int getPomCarShiftSpeed(int iCarSpeed)
    {
        int iSpeed;
        // Speed 100 gives 3; anything below 64 gives the minimum of 1.
        iSpeed = iCarSpeed >> 5;
        if (iSpeed < 1)
        {
            iSpeed = 1;
        }
        return iSpeed;
    }


    //******************************************************************************************
    public int getCarHandlingSpeedStep(int iCarSpeed, int iHandlingConstant)
    {
        int iSpeed, iStep;
        iSpeed = getCarLeftRightSpeed(iCarSpeed);
        //rychlost vychylok sa nastavuje podla handling-u, na inicializaciu stlacenia doprava, doleva
        iStep = (iSpeed / iHandlingConstant) >> 1;
        if (iStep < 1)
        {
            iStep = 1;
        }
        return iStep;
    }


    //******************************************************************************************
    public int getCarReleaseHandlingSpeedStep(int iCarSpeed, int iHandlingConstant)
    {
        int iSpeed, iStep;
        iSpeed = getCarLeftRightSpeed(iCarSpeed);
        //rychlost vychylok sa nastavuje podla handling-u a aktualnej rychlosti auta
        if (iActualCarSpeed >= 200)
        {
            iStep = (iSpeed / iHandlingConstant) >> 1;
        } else if (iActualCarSpeed >= 100)
        {
            iStep = ((iSpeed / iHandlingConstant) >> 1) - ((iSpeed / iHandlingConstant) >> 4);
        } else
        {
            iStep = ((iSpeed / iHandlingConstant) >> 1) - ((iSpeed / iHandlingConstant) >> 3);
        }

        if (iStep < 1)
        {
            iStep = 1;
        }
        return iStep;
    }


    //******************************************************************************************
    public int getTrafficCarLeftRightSpeed(int iTrafficCarSpeed)
    {
        int iSpeed;
        // Speed 48 gives 3; anything below 32 gives 1.
        iSpeed = iTrafficCarSpeed >> 4;
        if (iSpeed < 1)
        {
            iSpeed = 1;
        }
        return iSpeed;
    }


    //******************************************************************************************
    public int getTrafficCarSpeed(int iTrafficCarSpeed)
    {
        int iSpeed;
        iSpeed = iTrafficCarSpeed;
        return iSpeed;
    }


    //******************************************************************************************
    public void updateTutorial(long lTick)
    {
        int pom, pomOldSpeed, pomStep;
        // Steering moves the car only when exactly one direction is pressed; pressing both leaves
        // it in place.
        if (bCarLeft && !bCarRight)
        {
            if (iTutorialCarCenterX > iTutorialCarLeftCenterX)
            {
                pom = getCarLeftRightSpeed(iTutorialCarSpeed);
                if (pom < 1)
                {
                    pom = 1;
                }
                iTutorialCarCenterX -= pom;
                if (iTutorialCarCenterX < iTutorialCarLeftCenterX)
                {
                    iTutorialCarCenterX = iTutorialCarLeftCenterX;
                }
            }
        } else if (bCarRight && !bCarLeft)
        {
            if (iTutorialCarCenterX < iTutorialCarRightCenterX)
            {
                pom = getCarLeftRightSpeed(iTutorialCarSpeed);
                if (pom < 1)
                {
                    pom = 1;
                }
                iTutorialCarCenterX += pom;
                if (iTutorialCarCenterX > iTutorialCarRightCenterX)
                {
                    iTutorialCarCenterX = iTutorialCarRightCenterX;
                }
            }
        }
        //iba vtedy, kedy este nebol end of tutorial
        if (!bTutorialEndDialog)
        {
            //change car speed
            pomOldSpeed = iTutorialCarSpeed;
            if (bCarBraking)
            {
                // Braking never takes the tutorial speed below 20.
                if (iTutorialCarSpeed > 20)
                {
                    iTutorialCarSpeed -= getCarBrakingSpeed(GameDefs.CAR_BRAKING_SPEED[0]);
                    if (iTutorialCarSpeed < 20)
                    {
                        iTutorialCarSpeed = 20;
                    }
                }
            } else
            {
                //change speed
                // jadro zrychlenie auta
                if (iMotorSoundCounter <= 0 && iTutorialCarSpeed < GameDefs.CAR_MAX_SPEED[0])
                {
                    iTutorialCarSpeed += getCarAcceleration(GameDefs.CAR_ACCELERATION[0]);
                    if (iTutorialCarSpeed > GameDefs.CAR_MAX_SPEED[0])
                    {
                        iTutorialCarSpeed = GameDefs.CAR_MAX_SPEED[0];
                    }
                }
            }
            //start / zmen motor sound ak sa dalo do otacok
            pomStep = GameDefs.CAR_MAX_SPEED[iSelectedCar] / 6;
            // The motor sound changes only when the speed crosses into another band, and not on
            // the frame it is clamped to the maximum.
            if ((pomOldSpeed / pomStep != iTutorialCarSpeed / pomStep) && (iTutorialCarSpeed != GameDefs.CAR_MAX_SPEED[iSelectedCar]))
            {
                playMotorSound();
            }
        }

        //move the dashed road lines
        for (int i = 0; i < 6; i++)
        {
            iTutorialDashedLineY[i] += getRoadSpeed(iTutorialCarSpeed);
            // Six dashes cycle through the road. The one that passes the bottom edge (center +
            // half height) jumps up six image heights, so the spacing between dashes is kept.
            if (iTutorialDashedLineY[i] > iTutorialRoadCenterY + (iTutorialRoadHeight >> 1))
            {
                iTutorialDashedLineY[i] -= imgTutorialLine.getHeight() * 6;
            }
        }

        //if correct click on blinking Button than stop blinking
        if (!((iTutorialBlinkingItem == 0 && bCarLeft) || (iTutorialBlinkingItem == 1 && bCarRight) || (iTutorialBlinkingItem == 2 && bCarBraking)))
        {
            iTutorialBlinkingCounter += lTick;
            if (bTutorialBlinkingShowed)
            {
                // The item is shown for 750 ms and hidden for 250 ms. The period is subtracted
                // rather than reset, so leftover tick time carries into the next phase.
                if (iTutorialBlinkingCounter >= 750)
                {
                    iTutorialBlinkingCounter -= 750;
                    bTutorialBlinkingShowed = false;
                }

            } else
            {
                if (iTutorialBlinkingCounter >= 250)
                {
                    iTutorialBlinkingCounter -= 250;
                    bTutorialBlinkingShowed = true;
                }
            }
        }


        //update end of tutorial dialog
        if (!bTutorialEndDialog)
        {
            //before tutorial end dialog-> after shows end tutorial dialog
            if (iTutorialEndCounter > 0)
            {
                iTutorialEndCounter -= lTick;
                if (iTutorialEndCounter <= 0)
                {
                    iTutorialEndCounter = 3750;
                    bTutorialEndDialog = true;
                }
            }
        } else
        {
            //tutorial end dialog-> next screen
            if (iTutorialEndCounter > 0)
            {
                iTutorialEndCounter -= lTick;
                if (iTutorialEndCounter <= 0)
                {
                    // All input flags are cleared before leaving, so no steering, braking or
                    // acceleration state carries over.
                    bCarLeft = false;
                    bCarLeftDelay = false;
                    bCarRight = false;
                    bCarRightDelay = false;
                    bCarBraking = false;
                    bCarAccelerationDelay = false;
                    //run up
                    SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_RUN_UP]);
                    //next screen
                    bestNextScreen(2, 0, false);
                }
            }
        }


    }


    //******************************************************************************************
    public void updateRoad()
    {
        // The road is frozen while the status bar scrolls and during the screen change.
        if (bStatusBarScrollIn || bStatusBarScrollOut || bNextScreen)
        {
        } else
        {
           //update road: NORMAL
            iBgShiftY0 += getRoadSpeed(iActualCarSpeed);
            iBgShiftY1 += getRoadSpeed(iActualCarSpeed);

            // Two background copies leapfrog. The one that passes iBgHeight is placed exactly one
            // height above the other, so no gap opens. Only one copy is wrapped per call.
            if (iBgShiftY0 > iBgHeight)
            {
                iBgShiftY0 = iBgShiftY1 - iBgHeight;
            } else if (iBgShiftY1 > iBgHeight)
            {
                iBgShiftY1 = iBgShiftY0 - iBgHeight;
            }
        }
    }


    //******************************************************************************************
    public void updateCar(long lTick)
    {
        int pomOldSpeed, pomStep;
        if (bStatusBarScrollIn || bStatusBarScrollOut || bNextScreen)
        {
        } else
        {
            if (!bInitGameOver)
            {
                // A Delay flag without its key means the car is still easing sideways after
                // release. Pressing the other direction cancels that easing, so the branch below
                // can take over.
                if (bCarLeft && bCarLeftDelay && !bCarRight && bCarRightDelay)
                {
                    bCarRightDelay = false;
                }
                if (bCarRight && bCarRightDelay && !bCarLeft && bCarLeftDelay)
                {
                    bCarLeftDelay = false;
                }
                // With no input and no easing, the car drifts back into the band between
                // iCarPomLeftX and iCarPomRightX at speed/32.
                if (!bCarLeft && !bCarRight && !bCarLeftDelay && !bCarRightDelay)
                {
                    //returning car to the center
                    if (iCarCenterX < iCarPomLeftX)
                    {
                        iCarCenterX += getPomCarShiftSpeed(iActualCarSpeed);
                        if (iCarCenterX > iCarPomLeftX)
                        {
                            iCarCenterX = iCarPomLeftX;
                        }
                        //car POSITION X
                        rectCar.x = iCarCenterX - (rectCar.width >> 1);
                    } else if (iCarCenterX > iCarPomRightX)
                    {
                        iCarCenterX -= getPomCarShiftSpeed(iActualCarSpeed);
                        if (iCarCenterX < iCarPomRightX)
                        {
                            iCarCenterX = iCarPomRightX;
                        }
                        //car POSITION X
                        rectCar.x = iCarCenterX - (rectCar.width >> 1);
                    }
                } else if ((bCarLeft || bCarLeftDelay) && !bCarRight && !bCarRightDelay)
                {
                    // While the key is held, lateral speed grows by the handling step up to the
                    // lateral speed limit. After release it shrinks to 0, and then the easing
                    // ends.
                    if (bCarLeft && bCarLeftDelay)
                    {
                        if (iCarHandlingSpeedStep >= 1)
                        {
                            iActualCarLeftRightSpeed += iCarHandlingSpeedStep;
                        } else
                        {
                            iActualCarLeftRightSpeed++;
                        }
                        if (iActualCarLeftRightSpeed >= getCarLeftRightSpeed(iActualCarSpeed))
                        {
                            iActualCarLeftRightSpeed = getCarLeftRightSpeed(iActualCarSpeed);
                        }
                    } else if ((bCarLeftDelay))
                    {
                        if (iCarHandlingSpeedStep >= 1)
                        {
                            iActualCarLeftRightSpeed -= iCarHandlingSpeedStep;
                        } else
                        {
                            iActualCarLeftRightSpeed--;
                        }
                        if (iActualCarLeftRightSpeed <= 0)
                        {
                            iActualCarLeftRightSpeed = 0;
                            bCarLeftDelay = false;
                        }

                    }

                    if (iCarCenterX > iCarLeftX)
                    {
                        iCarCenterX -= iActualCarLeftRightSpeed;
                        if (iCarCenterX < iCarLeftX)
                        {
                            iCarCenterX = iCarLeftX;
                        }
                        //car POSITION X
                        rectCar.x = iCarCenterX - (rectCar.width >> 1);
                    }
                } else if ((bCarRight || bCarRightDelay) && !bCarLeft && !bCarLeftDelay)
                {
                    if (bCarRight && bCarRightDelay)
                    {
                        iActualCarLeftRightSpeed += iCarHandlingSpeedStep;
                        if (iActualCarLeftRightSpeed >= getCarLeftRightSpeed(iActualCarSpeed))
                        {
                            iActualCarLeftRightSpeed = getCarLeftRightSpeed(iActualCarSpeed);
                        }
                    } else if ((bCarRightDelay))
                    {
                        iActualCarLeftRightSpeed -= iCarHandlingSpeedStep;
                        if (iActualCarLeftRightSpeed <= 0)
                        {
                            iActualCarLeftRightSpeed = 0;
                            bCarRightDelay = false;
                        }
                    }
                    if (iCarCenterX < iCarRightX)
                    {
                        iCarCenterX += iActualCarLeftRightSpeed;
                        if (iCarCenterX > iCarRightX)
                        {
                            iCarCenterX = iCarRightX;
                        }
                        //car POSITION X
                        rectCar.x = iCarCenterX - (rectCar.width >> 1);
                    }
                }

                //change car speed
                pomOldSpeed = iActualCarSpeed;
                if (bCarBraking)
                {
                    // Braking stops at 20. Once speed is at that floor, further braking ends the
                    // tire tracks instead.
                    if (iActualCarSpeed > 20)
                    {
                        iActualCarSpeed -= getCarBrakingSpeed(GameDefs.CAR_BRAKING_SPEED[iSelectedCar]);
                        if (iActualCarSpeed < 20)
                        {
                            iActualCarSpeed = 20;
                        }
                        // The handling step is recomputed whenever speed changes. The check on the
                        // constant guards the division inside.
                        if (iCarHandlingConstant > 0)
                        {
                            iCarHandlingSpeedStep = getCarHandlingSpeedStep(iActualCarSpeed, iCarHandlingConstant);
                        }
                    } else
                    {
                        //minimum speed reached: stop the tire tracks
                        if (!bTutorial && bCreatingTireTracks)
                        {
                            endTireTracks();
                        }
                    }
                } else
                {
                    if (bCarAccelerationDelay)
                    {
                        // This delay counts calls, not milliseconds. When it ends, the tire tracks
                        // start, except in the tutorial.
                        iCarAccelerationCounter--;
                        if (iCarAccelerationCounter <= 0)
                        {
                            bCarAccelerationDelay = false;
                            if (!bTutorial)
                            {
                                startUpTireTracks();
                            }
                        }
                    } else
                    {

                        // jadro zrychlenie auta
                        if (iMotorSoundCounter <= 0)
                        {
                            if (iActualCarSpeed < GameDefs.CAR_MAX_SPEED[iSelectedCar])
                            {
                                iActualCarSpeed += getCarAcceleration(GameDefs.CAR_ACCELERATION[iSelectedCar]);
                                if (iActualCarSpeed > GameDefs.CAR_MAX_SPEED[iSelectedCar])
                                {
                                    iActualCarSpeed = GameDefs.CAR_MAX_SPEED[iSelectedCar];
                                }
                                if (iCarHandlingConstant > 0)
                                {
                                    iCarHandlingSpeedStep = getCarHandlingSpeedStep(iActualCarSpeed, iCarHandlingConstant);
                                }
                            }
                            //automatic stop of tire tracks after short time
                            if (!bTutorial && bCreatingTireTracks)
                            {
                                // The tire tracks end after a time given in milliseconds. This
                                // countdown runs only while the motor counter is idle.
                                iTireTracksCounter -= lTick;
                                if (iTireTracksCounter <= 0)
                                {
                                    endTireTracks();
                                }
                            }
                        }
                    }
                }

                //start / zmen motor sound ak sa dalo do otacok
                pomStep = GameDefs.CAR_MAX_SPEED[iSelectedCar] / 6;
                if (pomOldSpeed / pomStep != iActualCarSpeed / pomStep && iActualCarSpeed != GameDefs.CAR_MAX_SPEED[iSelectedCar])
                {
                    playMotorSound();
                }
            }

            //game over: the car moves down with the road
            if (bInitGameOver)
            {
                // Steering and speed are frozen during game over, and the car slides down with the
                // road.
                rectCar.y += getRoadSpeed(iActualCarSpeed);
            }


        }
    }


}
