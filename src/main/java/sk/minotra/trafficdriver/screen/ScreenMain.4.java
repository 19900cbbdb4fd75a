package sk.minotra.trafficdriver.screen;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.trafficdriver.GameDefs;
import sk.minotra.trafficdriver.MainCanvas;
import sk.minotra.trafficdriver.Sounds;
import sk.minotra.trafficdriver.fx.SoundManager;
import sk.minotra.trafficdriver.graphics.GFont;
import sk.minotra.trafficdriver.util.RandomNum;
import sk.minotra.trafficdriver.util.Rectangle;

/**
 * Main game screen core.
 */
public class ScreenMain implements IScreen
{

    GFont fontMain;

    Rectangle rectCar;
    Sprite sprCar;
    Sprite sprTrafficCar[];
    Rectangle rectTrafficCar[];

    
    int iScoreBuffer;
    int iScore;
    int iScoreShowedGame;
    int iScoreShowed;
    int iReward;
    int iRewardShowed;

    int iCarY;
    
    int iGameOverStep;
    int iGameOverCounter;

    int iGameOverControlsActualY;
    int iGameOverControlsY;

    

    int iLaneCenterX[];

    int iSelectedCar;

    
    int iActualCarSpeed;
    int iActualCarLeftRightSpeed;
    
    int iTrafficCarsCountLeft;
    int iTrafficCarsCountRight;

    int iControlsSpeed;

    int iActualTrafficCarSpeed[]; // pixels per update of one traffic car
    int iTrafficCarId[];
    int iTrafficCarCenterX[];
    int iTrafficCarRoadSite[]; // 0 = left side, 1 = right side (according to the actual car position)
    int iTrafficCarLaneSite[];
    int iTrafficCarChangeSpeedStep[];

    int iNearMissX[];
    int iNearMissY[];
    int iNearMissCounter[];
    int iNearMissTrafficCarId[];
    
    boolean bCarLeft;
    boolean bCarRight;
    boolean bCarLeftDelay;
    boolean bCarRightDelay;

    boolean bTrafficCarChangeLane[];
    boolean bTrafficCarChangeSpeed[];
    boolean bTrafficCarNearMissed[];
    
    boolean bGameOver;
    boolean bInitGameOver;
    
    boolean bNextScreen;

    boolean bStatusBarScrollIn;
    boolean bStatusBarScrollOut;
    
    boolean bCarColliding;
    boolean bCarContinueLeft;
    boolean bCarContinueRight;

    int iLastGeneratedTrafficCarId;
    int iLastGeneratedTrafficCarShiftY;
    int iPomSiteCount[];
    int iPomSite[];
    Rectangle rectPomTrafficCar;
    
    int iControlsLeftX;
    int iControlsLeftY;

    /**
     * Respawns slot id above the screen with a new model, side, lane, gap and speed. The loops
     * assume 3 slots, and model ids range over 0..6.
     */
    public void generateNewTrafficCar(int id)
    {
    	iTrafficCarChangeSpeedStep[id] = 0;
        int iPomGeneratedTrafficCarId = iTrafficCarId[id];

        // At most two of the seven ids are excluded, so a different model is always possible.
        do
        {
            iTrafficCarId[id] = RandomNum.getRandomUInt(7);
        }while(iTrafficCarId[id] == iLastGeneratedTrafficCarId ||
                iTrafficCarId[id] == iPomGeneratedTrafficCarId);

        iLastGeneratedTrafficCarId = iTrafficCarId[id];


        // With no counted cars on either side, 0..2 is clamped to 1, so the right side is picked
        // twice as often. Otherwise the car goes to the side opposite the one already counted.
        if(iTrafficCarsCountLeft < 1 && iTrafficCarsCountRight < 1)
        {
            iTrafficCarRoadSite[id] = RandomNum.getRandomUInt(3);
            if(iTrafficCarRoadSite[id] > 1)
                iTrafficCarRoadSite[id] = 1;
        }
        else if(iTrafficCarsCountLeft >= 1)
        {
            iTrafficCarRoadSite[id] = 1;
        }
        else
        {
            iTrafficCarRoadSite[id] = 0;
        }

        if(iTrafficCarRoadSite[id] == 0)
        {
            iTrafficCarsCountLeft++;
        }
        else
        {
            iTrafficCarsCountRight++;
        }


        iTrafficCarLaneSite[id] = RandomNum.getRandomUInt(2); // 0, 1, possible cars count = 4


        // avoid more than three cars in a row in the same lane of one road side
        if(iTrafficCarRoadSite[id] == 0)
        {
            // iPomSite[s] holds the last lane used on side s, and iPomSiteCount[s] holds its run
            // length. A fourth car in a row in that lane is flipped to the other lane, and the run
            // restarts at 1.
            if(iPomSite[0] == iTrafficCarLaneSite[id])
            {
                iPomSiteCount[0]++;
                if(iPomSiteCount[0] > 3)
                {
                    iPomSiteCount[0] = 1;
                    iTrafficCarLaneSite[id] = (iTrafficCarLaneSite[id] + 1) % 2;
                    iPomSite[0] = iTrafficCarLaneSite[id];
                }
            }
            else
            {
                iPomSiteCount[0] = 1;
                iPomSite[0] = iTrafficCarLaneSite[id];
            }
        }
        else
        {
            if(iPomSite[1] == iTrafficCarLaneSite[id])
            {
                iPomSiteCount[1]++;
                if(iPomSiteCount[1] > 3)
                {
                    iPomSiteCount[1] = 1;
                    iTrafficCarLaneSite[id] = (iTrafficCarLaneSite[id] + 1) % 2;
                    iPomSite[1] = iTrafficCarLaneSite[id];
                }
            }
            else
            {
                iPomSiteCount[1] = 1;
                iPomSite[1] = iTrafficCarLaneSite[id];
            }
        }


        int iX, iY;

        int iW = sprTrafficCar[iTrafficCarId[id]].getWidth();
        int iH = sprTrafficCar[iTrafficCarId[id]].getHeight();

        if(iTrafficCarRoadSite[id] == 0)
        {
            // Lanes 0 and 1 of iLaneCenterX are the left side, and 2 and 3 are the right side.
            iTrafficCarCenterX[id] = iLaneCenterX[iTrafficCarLaneSite[id]]; // left side
        }
        else
        {
            iTrafficCarCenterX[id] = iLaneCenterX[iTrafficCarLaneSite[id] + 2]; // right side
        }

        iX = iTrafficCarCenterX[id] - (iW >> 1);
        iY = - iH;


        // A live car in the same lane whose top is above the spawn's bottom moves the spawn up so
        // it sits right on top of that car.
        for(int i = 0; i < 3; i++)
        {
            if(i != id && rectTrafficCar[i] != null && iTrafficCarId[i] >= 0 && iTrafficCarId[i] <= 6)
            {
                if(iTrafficCarRoadSite[i] == iTrafficCarRoadSite[id] &&
                        iTrafficCarLaneSite[i] == iTrafficCarLaneSite[id])
                {
                    if(iY + iH > rectTrafficCar[i].y)
                    {
                        iY = rectTrafficCar[i].y - iH;
                    }
                }
            }
        }

        
        // An extra gap of 1..3 car heights, never the same as the previous spawn's, so spacing
        // varies.
        int pomShiftY;
        do
        {
            pomShiftY = RandomNum.getRandomUInt(3) + 1;
        }while(pomShiftY == iLastGeneratedTrafficCarShiftY);

        iY -= pomShiftY * iH;
        iLastGeneratedTrafficCarShiftY = pomShiftY;



        // The rectangle is reused rather than reallocated on each respawn.
        if(rectTrafficCar[id] == null)
        {
            rectTrafficCar[id] = new Rectangle(iX, iY, iW, iH);
        }
        else
        {
            rectTrafficCar[id].x = iX;
            rectTrafficCar[id].y = iY;
            rectTrafficCar[id].width = iW;
            rectTrafficCar[id].height = iH;
        }
        
        for(int i = 0; i < 3; i++)
        {
            if(i != id && rectTrafficCar[i] != null && iTrafficCarId[i] >= 0 && iTrafficCarId[i] <= 6)
            {
                if(iTrafficCarRoadSite[i] == iTrafficCarRoadSite[id] &&
                        iTrafficCarLaneSite[i] == iTrafficCarLaneSite[id])
                {
                    if(rectTrafficCar[id].intersects(rectTrafficCar[i]))
                    {
                        // Moves up by 3 car heights. Only the first overlap found is handled.
                        rectTrafficCar[id].y -= (iH << 1) + iH;
                        break;
                    }
                }
            }
        }


        // Speeds scale with screen height against a 320 px base, kept ×10 for precision. HEIGHT
        // 320 gives pomConst 10, so the left minimum is 2 and the right minimum 5. HEIGHT 240
        // gives 7, so 1 and 3.
        int pomConst = (MainCanvas.HEIGHT * 10) / 320;

        int pomMaxSpeed = (GameDefs.TRAFFIC_CAR_MAX_SPEED[iTrafficCarId[id]] * pomConst) / 10;
        int pomMinSpeedLeft = (pomConst * 2) / 10;
        int pomMinSpeedRight = (pomConst * 5) / 10;
        int pomMaxSpeedLeftDifference = 3;

        if(iTrafficCarRoadSite[id] == 0)
        {
            int pom = pomMaxSpeed - pomMaxSpeedLeftDifference - pomMinSpeedLeft;

            if(iActualCarSpeed >= 200)
            {
                iActualTrafficCarSpeed[id] = pomMinSpeedLeft;
            }
            else if(iActualCarSpeed >= 100)
            {
                // pom is clamped to at least 2 so that pom >> 1 stays at least 1.
                if(pom < 2)
                    pom = 2;

                iActualTrafficCarSpeed[id] = RandomNum.getRandomUInt(pom >> 1) + pomMinSpeedLeft;
            }
            else
            {
                iActualTrafficCarSpeed[id] = RandomNum.getRandomUInt(pom) + pomMinSpeedLeft;
            }
        }
        else
        {
            int pom = pomMaxSpeed - pomMinSpeedRight;
            iActualTrafficCarSpeed[id] = RandomNum.getRandomUInt(pom) + pomMinSpeedRight;

            // Boosts a right-side car by its minimum speed (at 200 and above) or half of it (at
            // 100 and above), then caps it at pomMaxSpeed.
            if(iActualCarSpeed >= 200)
            {
                iActualTrafficCarSpeed[id] += pomMinSpeedRight;
            }
            else if(iActualCarSpeed >= 100)
            {
                iActualTrafficCarSpeed[id] += pomMinSpeedRight >> 1;
            }
            
            if(iActualTrafficCarSpeed[id] > pomMaxSpeed)
                iActualTrafficCarSpeed[id] = pomMaxSpeed;
        }

        // These are cleared so the new car starts without lane change, speed change or near-miss
        // state.
        bTrafficCarChangeLane[id] = false;
        bTrafficCarChangeSpeed[id] = false;
        bTrafficCarNearMissed[id] = false;

    }

    

    /**
     * Scores only while the car is at its resting Y, no status bar is scrolling, the screen is not
     * being left, the score is below the cap and speed is at least 50.
     */
    public void updateScoring()
    {

        if(bStatusBarScrollIn || bStatusBarScrollOut)
            return;

        if(bNextScreen)
            return;

        if(rectCar.y != iCarY)
            return;

        if(iScore >= 9999999)
            return;

        if(iActualCarSpeed < 50)
            return;

        int pomScore;

        // Speed 75 gives 1 and speed 150 gives (3 << 1) = 6. In the left half of the road, 150
        // gives 12.
        if(iActualCarSpeed >= 100)
        {
            pomScore = (iActualCarSpeed / 50) << 1;
        }
        else
        {
            pomScore = iActualCarSpeed / 50;
        }

        // driving in the oncoming (left) half of the road doubles the score
        int pom = rectCar.getRight() - (rectCar.width >> 3);
        if(pom < (MainCanvas.WIDTH >> 1))
        {   
            pomScore <<= 1;
        }

        
        iScoreBuffer += pomScore;
        // Only one point is added per call, and the remainder is kept. Buffer 98 plus 6 gives 104,
        // which adds 1 point and leaves 4. A buffer of exactly 100 waits for the next call.
        if(iScoreBuffer > 100)
        {
            iScoreBuffer -= 100;
            iScore++;
        }

        
    }

    public void updateScoreShowed()
    {
        // Rises by 2 per update and always lands on iScore. The clamp handles both overshoot and a
        // score below the shown value.
        if(iScoreShowedGame != iScore)
        {
            int step = 2;
            if(step < 1)
                step = 1;

            iScoreShowedGame += step;
            if(iScoreShowedGame > iScore)
                iScoreShowedGame = iScore;
        }
    }


    
    /**
     * Runs only while the car is at its resting Y. Empty slots and ids outside 0..6 are skipped.
     */
    public void updateCollisions(long lTick)
    {

        if(rectCar.y != iCarY)
            return;

        sprCar.setFrame(iSelectedCar);
        sprCar.setPosition(rectCar.x, rectCar.y);

        int pomConst = (MainCanvas.HEIGHT * 10) / 320;
        int pomMinSpeedLeft = (pomConst * 2) / 10;
        int pomMinSpeedRight = (pomConst * 5) / 10;

        for(int i = 0; i < 3; i++)
        {
            if(rectTrafficCar[i] == null || iTrafficCarId[i] < 0 || iTrafficCarId[i] > 6)
                continue;

            if(iTrafficCarRoadSite[i] == 0)
            {
                // Left-side cars are drawn rotated. The transform and frame must be set before
                // collidesWith, which compares the transformed images pixel by pixel.
                sprTrafficCar[iTrafficCarId[i]].setTransform(Sprite.TRANS_ROT180);
            }
            else
            {
                sprTrafficCar[iTrafficCarId[i]].setTransform(Sprite.TRANS_NONE);
            }
            sprTrafficCar[iTrafficCarId[i]].setFrame(0);
            sprTrafficCar[iTrafficCarId[i]].setPosition(rectTrafficCar[i].x, rectTrafficCar[i].y);

            if(sprCar.collidesWith(sprTrafficCar[iTrafficCarId[i]], true))
            {

            // frontal crash ends the game
            if(rectCar.getCenterY() > rectTrafficCar[i].y)
            {
                bTrafficCarChangeLane[i] = false;
                bTrafficCarChangeSpeed[i] = false;
                iActualTrafficCarSpeed[i] = 0;

                int iCrashCenterX = rectCar.getIntersectsRectangle( rectTrafficCar[i] ).getCenterX();
                int iCrashCenterY = rectCar.getIntersectsRectangle( rectTrafficCar[i] ).getCenterY();
                createParticlesCrash(iCrashCenterX, iCrashCenterY, iActualCarSpeed);

                initGameOver();

                return;

            }

            bTrafficCarChangeLane[i] = false;
            bTrafficCarChangeSpeed[i] = false;

            // A right-side car whose top is below the player's bottom, less 1/8 of its height, is
            // stopped. Other cars slow to their side's minimum.
            if(iTrafficCarRoadSite[i] == 1 && (rectTrafficCar[i].y > rectCar.getBottom() - (rectCar.height >> 3)))
            {
                iActualTrafficCarSpeed[i] = 0;
            }
            else
            {
                if(iTrafficCarRoadSite[i] == 0)
                {
                    iActualTrafficCarSpeed[i] = pomMinSpeedLeft;
                }
                else
                {
                    iActualTrafficCarSpeed[i] = pomMinSpeedRight;
                }

                int iActualSpaceX;
                // This is the centre distance at which the two rectangles stop overlapping
                // horizontally. The car is pushed by a quarter of the shortfall each update: 40
                // minus 32 gives 2 px. Equal centres push nothing.
                int iMinSpaceX = (rectCar.width + rectTrafficCar[i].width) >> 1;

                // side collision pushes the traffic car away
                if(rectCar.getCenterX() < rectTrafficCar[i].getCenterX())
                {
                    iActualSpaceX = rectTrafficCar[i].getCenterX() - rectCar.getCenterX();
                    if(iActualSpaceX < iMinSpaceX)
                    {
                        rectTrafficCar[i].x += (iMinSpaceX - iActualSpaceX) >> 2;

                        // Steering into the car is remembered so it can resume after contact, and
                        // a delayed steer cancels that. Steering stops either way.
                        if(bCarRight)
                        {
                            bCarContinueRight = true;
                        }
                        else if(bCarRightDelay)
                        {
                            bCarContinueRight = false;
                        }
                        
                        bCarRight = false;
                        bCarRightDelay = false;
                        iActualCarLeftRightSpeed = 0;
                        bTrafficCarChangeLane[i] = true;

                        SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_SMASH]);
                    }
                }
                else if(rectCar.getCenterX() > rectTrafficCar[i].getCenterX())
                {
                    iActualSpaceX = rectCar.getCenterX() - rectTrafficCar[i].getCenterX();
                    if(iActualSpaceX < iMinSpaceX)
                    {
                        rectTrafficCar[i].x -= (iMinSpaceX - iActualSpaceX) >> 2;
                        
                        if(bCarLeft)
                        {
                            bCarContinueLeft = true;
                        }
                        else if(bCarLeftDelay)
                        {
                            bCarContinueLeft = false;
                        }
                        
                        bCarLeft = false;
                        bCarLeftDelay = false;
                        iActualCarLeftRightSpeed = 0;
                        bTrafficCarChangeLane[i] = true;

                        SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_SMASH]);
                    }
                }
            }

            bCarColliding = true;

            }
            else if(bCarColliding)
            {
                bCarColliding = false;

                if(!bCarLeft && !bCarLeftDelay && bCarContinueLeft && 
                        (   isPressedGameArrowLeft(MainCanvas.lastPointerPressedX, MainCanvas.lastPointerPressedY) ||
                            isPressedGameArrowLeft(MainCanvas.lastPointerPressedX2, MainCanvas.lastPointerPressedY2)
                        )
                )
                {
                    carShiftLeft(iControlsLeftX, iControlsLeftY, false);
                }

                if(!bCarRight && !bCarRightDelay && bCarContinueRight &&
                        (   isPressedGameArrowRight(MainCanvas.lastPointerPressedX, MainCanvas.lastPointerPressedY) ||
                            isPressedGameArrowRight(MainCanvas.lastPointerPressedX2, MainCanvas.lastPointerPressedY2)
                        )
                )
                {
                    carShiftRight(iControlsLeftX, iControlsLeftY, false);
                }


                if(bCarContinueLeft)
                {
                    bCarContinueLeft = false;
                }
                if(bCarContinueRight)
                {
                    bCarContinueRight = false;
                }
            }


	// near miss: the car passes close by the front of a traffic car
	if(iActualCarSpeed >= 100 && !bTrafficCarNearMissed[i])
	{
		int pomWidth = rectTrafficCar[i].width + (rectCar.width >> 5);
		// A strip just above the traffic car's top, 3/16 of the player's height tall. Height 64
		// gives 16 - 4 = 12 px.
		int pomHeight = (rectCar.height >> 2) - (rectCar.height >> 4);

		rectPomTrafficCar.x = rectTrafficCar[i].getCenterX() - (pomWidth >> 1);
		rectPomTrafficCar.y = rectTrafficCar[i].y - pomHeight;
		rectPomTrafficCar.width = pomWidth;
		rectPomTrafficCar.height = pomHeight;

		if(rectCar.intersects(rectPomTrafficCar))
		{
			int iPomSite;
			// The label goes on the player's left when the player is right of the traffic car,
			// otherwise on the right.
			if(rectCar.getCenterX() > rectTrafficCar[i].getCenterX())
			{
			    iPomSite = -1;
			}
			else
			{
			    iPomSite = 1;
			}
			initNearMissAnimation(iPomSite, i);

			// Marked so one spawned car can score a near miss only once, until
			// generateNewTrafficCar clears the flag.
			bTrafficCarNearMissed[i] = true;

			addScoreNearMissed();
		}
	}

        }

    }



    public void initNearMiss()
    {
        for(int i = 0; i < iNearMissTrafficCarId.length; i++)
        {
            iNearMissX[i] = 0;
            iNearMissY[i] = 0;
            iNearMissCounter[i] = 0;
            // -1 marks a free label slot.
            iNearMissTrafficCarId[i] = -1;
        }
    }

    public void initNearMissAnimation(int iSite, int iTrafficCardId)
    {
        String s = "+20";
        int iWidth = fontMain.stringWidth(s.toCharArray());

        int iX = 0, iY = 0;
        iY = rectTrafficCar[iTrafficCardId].y - fontMain.getHeight();
        if(iSite < 0)
        {
            iX = rectCar.x - iWidth;
        }
        else if(iSite > 0)
        {
            iX = rectCar.getRight();
        }


        for(int i = 0; i < iNearMissTrafficCarId.length; i++)
        {
            // The first free slot is used. When every slot is busy, the label is dropped.
            if(iNearMissTrafficCarId[i] == -1 && iNearMissCounter[i] <= 0)
            {
                iNearMissX[i] = iX;
                iNearMissY[i] = iY;
                iNearMissCounter[i] = 500;
                iNearMissTrafficCarId[i] = iTrafficCardId;

                break;
            }
        }
    }

    public void updateNearMissAnimation(long lTick)
    {
        for(int i = 0; i < iNearMissTrafficCarId.length; i++)
        {
            if(iNearMissTrafficCarId[i] != -1 && iNearMissCounter[i] > 0)
            {
                // Labels drift down by half of getRoadSpeed each update until the counter runs
                // out.
                iNearMissCounter[i] -= lTick;
                iNearMissY[i] += getRoadSpeed(iActualCarSpeed) >> 1; // / 2

                if(iNearMissCounter[i] <= 0)
                {
                    iNearMissCounter[i] = 0;
                    iNearMissTrafficCarId[i] = -1;
                }
            }
        }
    }

    public void paintNearMissAnimation(Graphics g)
    {
        for(int i = 0; i < iNearMissTrafficCarId.length; i++)
        {
            if(iNearMissTrafficCarId[i] != -1 && iNearMissCounter[i] > 0)
            {
                if(iTrafficCarId[i] < 0 || iTrafficCarId[i] > 6)
                    continue;

                fontMain.drawString(g, "+20".toCharArray(), iNearMissX[i], iNearMissY[i], Graphics.TOP | Graphics.LEFT);
            }
        }

    }

    public void addScoreNearMissed()
    {
        // Added directly, not through iScoreBuffer.
        iScore += 20;
    	SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_NEAR_MISS]);
    }

    public void updateGameOver(long lTick)
    {
        if(bGameOver)
        {
            if(iGameOverStep < 4)
            {
                if(iGameOverStep == 1) // points
                {
                    if(iScoreShowed != iScore)
                    {
                        // Counts up in about 8 updates, with at least 1 per update: 1000 gives
                        // steps of 125. Resetting the counter makes the 600 wait start once
                        // counting ends.
                        int step = iScore >> 3;
                        if(step < 1)
                            step = 1;

                        iScoreShowed += step;
                        if(iScoreShowed >= iScore)
                        {
                            iScoreShowed = iScore;
                            iGameOverCounter = 0;
                        }
                        return;
                    }
                }
                else if(iGameOverStep == 2) // reward
                {
                    if(iRewardShowed != iReward)
                    {
                        int step = iReward >> 3;
                        if(step < 1)
                            step = 1;

                        iRewardShowed += step;
                        if(iRewardShowed >= iReward)
                        {
                            iRewardShowed = iReward;
                            iGameOverCounter = 0;

                            if(iReward > 0)
                            {
                                SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_RECORD]);
                            }
                        }
                        return;
                    }
                }
                else if(iGameOverStep == 3) // controls
                {
                    if(iGameOverControlsActualY != iGameOverControlsY)
                    {
                        // After the controls reach their target, the next update moves on to step
                        // 4 without the 600 wait.
                        iGameOverControlsActualY -= iControlsSpeed << 1;
                        if(iGameOverControlsActualY < iGameOverControlsY)
                        {
                            iGameOverControlsActualY = iGameOverControlsY;
                        }
                    }
                    else
                    {
                        iGameOverStep++;
                    }
                    return;
                }


                // Steps 0, 1 and 2 wait 600 tick units once their counting is done. Subtracting
                // 600 keeps any leftover.
                iGameOverCounter += lTick;
                if(iGameOverCounter >= 600)
                {
                    iGameOverCounter -= 600;
                    iGameOverStep++;
                }
            }
            else
            {
                updateAfterGameOver();

                return;
            }

        }
    }


    public void initGameOver()
    {
        // The guard makes the crash sound and music switch run once per crash.
        if(!bInitGameOver)
        {
            bInitGameOver = true;

            // The car keeps at least speed 150 after a crash.
            if(iActualCarSpeed < 150)
            {
                iActualCarSpeed = 150;
            }

            MainCanvas.soundManager.Stop();
            MainCanvas.soundManager.Play(Sounds.MUSIC_MOTOR_NEUTRAL, -1, true);
            SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_CRASH]);
        }
    }
    

    public void updateBeforeGameOver(long lTick)
    {
        if(bInitGameOver)
        {
            if(iActualCarSpeed < 200)
            {
                // Acceleration toward 200 is faster on 240-wide screens that are 260..287 tall.
                if(MainCanvas.WIDTH == 240 && MainCanvas.HEIGHT >= 260 && MainCanvas.HEIGHT <= 287)
                    iActualCarSpeed += 10;
                else
                    iActualCarSpeed += 5;
            }

            if(rectCar.y > MainCanvas.HEIGHT + sprTrafficCar[6].getHeight())
            {
                // Cleared before gameOver so it is called only once, when the car has moved below
                // the screen by a traffic sprite's height.
                bInitGameOver = false;

                gameOver();
            }
        }
    }

}
