package sk.minotra.trafficdriver.screen;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.trafficdriver.GameDefs;
import sk.minotra.trafficdriver.MainCanvas;
import sk.minotra.trafficdriver.Sounds;
import sk.minotra.trafficdriver.fx.SoundManager;
import sk.minotra.trafficdriver.graphics.GFont;
import sk.minotra.trafficdriver.util.Rectangle;

/**
 * Gameplay screen state: lanes, the player car, touch controls, traffic, the tutorial, tire tracks
 * and the game over dialog.
 */
public class ScreenMain implements IScreen {

    // sprites
    Sprite sprCar;
    Sprite sprBrake;
    Sprite sprArrow;
    Sprite sprMenuBtn;
    Sprite sprTrafficCar[];

    // images
    Image imgGameBg;
    Image imgTutorialLine;

    // fonts
    GFont fontMain;
    GFont fontNumbers;

    // instructions dialog height
    int iInstructionsHeight;

    // lane center positions
    int[] iLaneCenterX;

    // controls rectangles (arrows, brake)
    Rectangle rectArrowsGame[];
    Rectangle rectBrakeGame;

    // is left key pressed; is right key pressed
    boolean bCarLeft;
    boolean bCarRight;
    boolean bCarLeftDelay;
    boolean bCarRightDelay;

    // touch controls coordinates
    int iControlsLeftX;
    int iControlsLeftY;
    int iControlsRightX;
    int iControlsRightY;

    // state of braking
    boolean bCarBraking;

    // data for player's vehicle
    int iCarY;
    int iSelectedCar;
    int iActualCarSpeed;
    int iActualCarSpeedBuffer;
    int iActualCarLeftRightSpeed;
    boolean bCarAccelerationDelay;
    int iCarAccelerationCounter;
    int iCarHandlingConstant;
    int iCarHandlingSpeedStep;
    Rectangle rectCar;

    // center X point of car
    int iCarCenterX;

    // left X point of car
    int iCarLeftX;

    // right X point of car
    int iCarRightX;

    // better left and right car position (buffer before real)
    int iCarPomLeftX;
    int iCarPomRightX;

    // information for current car road and lane of road
    int iCarRoadSite;
    int iCarLaneSite;

    // count of traffic cars
    int iTrafficCarsCountLeft;
    int iTrafficCarsCountRight;

    // count of traffic cars for each site
    int iTrafficCarsCountSite[];

    // height of space between traffic cars
    int iTrafficCarsSpaceY;

    // stored sprite ids of traffic cars
    int[] iTrafficCarId;

    // tutorial mode active
    boolean bTutorial;

    // car speed in tutorial
    int iTutorialCarSpeed;

    // tutorial car center X
    int iTutorialCarCenterX;

    // tutorial car left X position
    int iTutorialCarLeftCenterX;

    // tutorial car right X position
    int iTutorialCarRightCenterX;

    // road size and position (tutorial mode)
    int iTutorialRoadWidth;
    int iTutorialRoadHeight;
    int iTutorialRoadCenterY;

    // vars for tutorial dashed lines
    int[] iTutorialDashedLineCenterX;
    int[] iTutorialDashedLineY;

    // state of instructions blinking (tutorial mode)
    boolean bTutorialBlinkingShowed;
    int iTutorialBlinkingCounter;
    int iTutorialBlinkingItem;

    // state of tutorial end (tutorial mode)
    int iTutorialEndCounter;
    boolean bTutorialEndDialog;

    // can tire tracks be created
    boolean bCreatingTireTracks;

    // tire tracks shift from car center
    int iTireTracksShiftX;
    int iTireTracksShiftY;

    // tire tracks arrays
    int iActiveTireTracks;
    int iTireTracksCounter;
    int iTireTracksThickness;
    int iTireTracks1FrontPointer;
    int iTireTracks1BackPointer;
    int iTireTracks2FrontPointer;
    int iTireTracks2BackPointer;
    int iTireTracks3FrontPointer;
    int iTireTracks3BackPointer;
    int[] iTireTracks1FrontX;
    int[] iTireTracks1FrontY;
    int[] iTireTracks1BackX;
    int[] iTireTracks1BackY;
    int[] iTireTracks2FrontX;
    int[] iTireTracks2FrontY;
    int[] iTireTracks2BackX;
    int[] iTireTracks2BackY;
    int[] iTireTracks3FrontX;
    int[] iTireTracks3FrontY;
    int[] iTireTracks3BackX;
    int[] iTireTracks3BackY;

    // var will tire tracks be created and which
    boolean bFrontTireTracks;
    boolean bBackTireTracks;

    // game over dialog size
    int iGameOverHeight;
    int iGameOverWidth;

    // game over content
    int iGameOverContentHeight;

    public void initRoad() {
        int iLaneShiftX0 = 0;
        int iLaneShiftX1 = 0;

        // The first matching branch wins, and either a large enough screen or the exact background
        // image height selects it. If nothing matches, both shifts stay 0 and all four lanes
        // collapse onto the screen center.
        if ((MainCanvas.WIDTH >= 1200 && MainCanvas.HEIGHT >= 1920) || imgGameBg.getHeight() == 538) {
            iLaneShiftX0 = 384;
            iLaneShiftX1 = 126;
        } else if ((MainCanvas.WIDTH >= 1080 && MainCanvas.HEIGHT >= 1920) || imgGameBg.getHeight() == 454) {
            iLaneShiftX0 = 326;
            iLaneShiftX1 = 107;
        } else if ((MainCanvas.WIDTH >= 768 && MainCanvas.HEIGHT >= 1366) || (MainCanvas.WIDTH == 768 && MainCanvas.HEIGHT == 1024) ||
                (MainCanvas.WIDTH == 800 && MainCanvas.HEIGHT == 1280) || imgGameBg.getHeight() == 323) {
            iLaneShiftX0 = 232;
            iLaneShiftX1 = 76;
        } else if ((MainCanvas.WIDTH >= 720 && MainCanvas.HEIGHT >= 1280) || imgGameBg.getHeight() == 303) {
            iLaneShiftX0 = 218;
            iLaneShiftX1 = 72;
        } else if ((MainCanvas.WIDTH >= 600 && MainCanvas.HEIGHT >= 1024) || imgGameBg.getHeight() == 252) {
            iLaneShiftX0 = 180;
            iLaneShiftX1 = 59;
        } else if ((MainCanvas.WIDTH >= 540 && MainCanvas.HEIGHT >= 960) || imgGameBg.getHeight() == 227) {
            iLaneShiftX0 = 165;
            iLaneShiftX1 = 54;
        } else if ((MainCanvas.WIDTH >= 480 && MainCanvas.HEIGHT >= 640) || imgGameBg.getHeight() == 202) {
            iLaneShiftX0 = 146;
            iLaneShiftX1 = 48;
        } else if ((MainCanvas.WIDTH >= 360 && MainCanvas.HEIGHT >= 400) || imgGameBg.getHeight() == 150 || imgGameBg.getHeight() == 151) {
            iLaneShiftX0 = 109;
            iLaneShiftX1 = 36;
        } else if ((MainCanvas.WIDTH >= 320 && MainCanvas.HEIGHT >= 400) || imgGameBg.getHeight() == 135) {
            iLaneShiftX0 = 97;
            iLaneShiftX1 = 32;
        } else if ((MainCanvas.WIDTH >= 240 && MainCanvas.HEIGHT >= 260) || imgGameBg.getHeight() == 100) {
            iLaneShiftX0 = 73;
            iLaneShiftX1 = 23;
        } else if ((MainCanvas.WIDTH >= 176 && MainCanvas.HEIGHT >= 200) || imgGameBg.getHeight() == 74) {
            iLaneShiftX0 = 52;
            iLaneShiftX1 = 16;
        } else if (imgGameBg.getHeight() == 54) {
            iLaneShiftX0 = 38;
            iLaneShiftX1 = 12;
        }

        // Lanes are symmetric about the screen center: 0 outer left, 1 inner left, 2 inner right,
        // 3 outer right. For width 480 with shifts 146/48 they are 94, 192, 288 and 386.
        iLaneCenterX[0] = (MainCanvas.WIDTH >> 1) - iLaneShiftX0;
        iLaneCenterX[1] = (MainCanvas.WIDTH >> 1) - iLaneShiftX1;
        iLaneCenterX[2] = (MainCanvas.WIDTH >> 1) + iLaneShiftX1;
        iLaneCenterX[3] = (MainCanvas.WIDTH >> 1) + iLaneShiftX0;
    }

    /**
     * Needs initRoad first, because every X position here is taken from iLaneCenterX. The car
     * starts in inner right lane 2, resting just above the brake sprite's height at the bottom.
     */
    public void initCar() {
        iActualCarSpeed = 50;
        iActualCarSpeedBuffer = 0;
        iActualCarLeftRightSpeed = 0;
        iCarAccelerationCounter = 0;
        iCarHandlingConstant = 0;
        iCarHandlingSpeedStep = 0;
        iCarRoadSite = 1;
        iCarLaneSite = 0;

        iCarY = MainCanvas.HEIGHT - sprCar.getHeight() - sprBrake.getHeight();
        iCarCenterX = iLaneCenterX[2];

        // left and right car positions
        int iPomShiftX = ((MainCanvas.WIDTH >> 1) - iLaneCenterX[1]) >> 2;
        iCarLeftX = iLaneCenterX[0] - iPomShiftX;
        iCarRightX = iLaneCenterX[3] + iPomShiftX;

        // better left and right car position
        iCarPomLeftX = iCarLeftX + ((iLaneCenterX[0] - iCarLeftX) >> 2);
        iCarPomRightX = iCarRightX - ((iCarRightX - iLaneCenterX[3]) >> 2);

        // car rectangle
        rectCar = new Rectangle(iCarCenterX - (sprCar.getWidth() >> 1), iCarY, sprCar.getWidth(), sprCar.getHeight());
    }

    public void initTrafficCars() {
        int i;

        for (i = 0; i < this.iTrafficCarsCountSite.length; i++)
            iTrafficCarsCountSite[i] = 0;

        iTrafficCarsCountLeft = 0;
        iTrafficCarsCountRight = 0;

        // The gap is one sixteenth of a traffic car height, e.g. 128 gives 8.
        iTrafficCarsSpaceY = (sprTrafficCar[0].getHeight() >> 4);

        // All three ids are cleared before any car is generated, and iTrafficCarId needs at least
        // three entries.
        for (i = 0; i < 3; i++)
            iTrafficCarId[i] = -1;

        for (i = 0; i < 3; i++)
            generateNewTrafficCar(i);

        initNearMiss();
    }

    public void initTutorial() {
        // The tutorial road is 4 car widths wide and 2.25 car heights tall.
        iTutorialRoadWidth = sprCar.getWidth() << 2;
        iTutorialRoadHeight = (sprCar.getHeight() << 1) + (sprCar.getHeight() >> 2);
        iTutorialRoadCenterY = (MainCanvas.HEIGHT >> 1) - (iTutorialRoadHeight >> 2) + (iTutorialRoadHeight >> 4);

        // Dividing the road into three lanes puts the boundaries at ±width/6 and the lane centers
        // at ±width/3. A 160 px road gives lines at ±26 and car positions at ±53.
        iTutorialDashedLineCenterX[0] = (MainCanvas.WIDTH >> 1) - (iTutorialRoadWidth / 6);
        iTutorialDashedLineCenterX[1] = (MainCanvas.WIDTH >> 1) + (iTutorialRoadWidth / 6);

        int iY = iTutorialRoadCenterY - (iTutorialRoadHeight >> 1);
        // Six dash rows are stacked from the road top, one line image height apart, so
        // iTutorialDashedLineY needs six entries.
        for (int i = 0; i < 6; i++) {
            iTutorialDashedLineY[i] = iY;
            iY += imgTutorialLine.getHeight();
        }

        iTutorialCarSpeed = 50;
        iTutorialCarCenterX = MainCanvas.WIDTH >> 1;
        iTutorialCarLeftCenterX = iTutorialCarCenterX - (iTutorialRoadWidth / 3);
        iTutorialCarRightCenterX = iTutorialCarCenterX + (iTutorialRoadWidth / 3);

        bTutorialBlinkingShowed = false;
        iTutorialBlinkingCounter = 0;
        iTutorialBlinkingItem = 0;

        initCarMoves();
    }

    public void initTutorialEnd() {
        bTutorialEndDialog = false;
        // Starting value of the tutorial end counter.
        iTutorialEndCounter = 250;
    }

    public void carShiftLeft(int x, int y, boolean bSound) {
        // The sound plays only if the car is not yet at its left limit, so pressing against the
        // edge stays silent.
        if (bSound) {
            boolean bOk = false;
            if (bTutorial) {
                if (iTutorialCarCenterX > iTutorialCarLeftCenterX) bOk = true;
            } else {
                if (iCarCenterX > iCarLeftX) bOk = true;
            }

            if (bOk)
                SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_CHANGE_LANE]);
        }

        bCarLeft = true;
        iControlsLeftX = x;
        iControlsLeftY = y;

        if (bTutorial) {
            if (iTutorialBlinkingItem == 0)
                bTutorialBlinkingShowed = false;
        } else {
            iCarHandlingConstant = GameDefs.CAR_HANDLING[this.iSelectedCar];
            iCarHandlingSpeedStep = getCarHandlingSpeedStep(this.iActualCarSpeed, iCarHandlingConstant);
            iActualCarLeftRightSpeed = 0;
            bCarLeftDelay = true;
            if (!bTutorial) startTireTracks(true, true, 0);
        }
    }

    public void carShiftRight(int x, int y, boolean bSound) {
        // The sound plays only if the car is not yet at its right limit.
        if (bSound) {
            boolean bOk = false;
            if (bTutorial) {
                if (iTutorialCarCenterX < iTutorialCarRightCenterX) bOk = true;
            } else {
                if (iCarCenterX < iCarRightX) bOk = true;
            }

            if (bOk)
                SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_CHANGE_LANE]);
        }

        bCarRight = true;
        iControlsLeftX = x;
        iControlsLeftY = y;

        if (bTutorial) {
            if (iTutorialBlinkingItem == 1)
                bTutorialBlinkingShowed = false;
        } else {
            iCarHandlingConstant = GameDefs.CAR_HANDLING[this.iSelectedCar];
            iCarHandlingSpeedStep = getCarHandlingSpeedStep(this.iActualCarSpeed, iCarHandlingConstant);
            iActualCarLeftRightSpeed = 0;
            bCarRightDelay = true;
            if (!bTutorial) startTireTracks(true, true, 0);
        }
    }

    public void carBraking(int x, int y) {
        // No brake sound at speed 20 or below.
        if (this.iActualCarSpeed > 20)
            SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_BRAKE]);

        iControlsRightX = x;
        iControlsRightY = y;
        // A higher handling value gives a smaller counter, e.g. handling 3 gives 25-6 = 19.
        iCarAccelerationCounter = 25 - (GameDefs.CAR_HANDLING[this.iSelectedCar] * 2);
        bCarBraking = true;
        bCarAccelerationDelay = true;

        if (bTutorial && iTutorialBlinkingItem == 2)
            bTutorialBlinkingShowed = false;

        if (!bTutorial) {
            // Tire tracks of type 2 appear only when braking above speed 50.
            if (iActualCarSpeed > 50)
                startTireTracks(true, true, 2);
        }
    }

    public void carStopShiftLeft(int x, int y) {
        bCarLeft = false;
        // -1 marks that no left-side touch is held.
        iControlsLeftX = -1;
        iControlsLeftY = -1;

        if (bTutorial) {
            // Tutorial steps run left (0), then right (1), then brake (2). Releasing the control
            // for the current step moves to the next one.
            if (iTutorialBlinkingItem == 0) {
                bTutorialBlinkingShowed = false;
                iTutorialBlinkingCounter = 0;
                iTutorialBlinkingItem = 1;
            }
        } else {
            // Release always uses handling constant 1, whatever car is selected.
            iCarHandlingConstant = 1;
            iCarHandlingSpeedStep = getCarReleaseHandlingSpeedStep(iActualCarSpeed, iCarHandlingConstant);
            iActualCarLeftRightSpeed = getCarLeftRightSpeed(iActualCarSpeed);

            // If the right control is still held, steering switches straight to the right instead
            // of starting the left release delay.
            if (!bCarRight) {
                bCarLeftDelay = true;
            } else {
                carShiftRight(x, y, true);
            }
        }
    }

    public void carStopShiftRight(int x, int y) {
        bCarRight = false;
        iControlsLeftX = -1;
        iControlsLeftY = -1;

        if (bTutorial) {
            if (iTutorialBlinkingItem == 1) {
                bTutorialBlinkingShowed = false;
                iTutorialBlinkingCounter = 0;
                iTutorialBlinkingItem = 2;
            }
        } else {
            iCarHandlingConstant = 1;
            iCarHandlingSpeedStep = getCarReleaseHandlingSpeedStep(iActualCarSpeed, iCarHandlingConstant);
            iActualCarLeftRightSpeed = getCarLeftRightSpeed(iActualCarSpeed);

            // If the left control is still held, steering switches straight to the left instead of
            // starting the right release delay.
            if (!bCarLeft) {
                bCarRightDelay = true;
            } else {
                carShiftLeft(x, y, true);
            }
        }
    }

    public void carStopBraking() {
        bCarBraking = false;
        // -1 marks that no brake touch is held.
        iControlsRightX = -1;
        iControlsRightY = -1;

        if (bTutorial && iTutorialBlinkingItem == 2) {
            bTutorialBlinkingShowed = false;
            iTutorialBlinkingCounter = 0;
            // Item -1 means no further step, and the end countdown starts from here.
            iTutorialBlinkingItem = -1;
            initTutorialEnd();
        }
    }

    public boolean isPressedGameArrowLeft(int x, int y) {
        int iShiftArrow = sprArrow.getWidth() >> 1;

        // The hit area reaches half an arrow width beyond the outer edges but only a quarter
        // toward the right arrow, so the two areas meet less. For a 40 px arrow that is 20 px out
        // and 10 px in.
        return (x >= rectArrowsGame[0].x - iShiftArrow && x <= rectArrowsGame[0].getRight() + (iShiftArrow >> 1) &&
                y >= rectArrowsGame[0].y - iShiftArrow && y <= rectArrowsGame[0].getBottom() + iShiftArrow);
    }

    public boolean isPressedGameArrowRight(int x, int y) {
        int iShiftArrow = sprArrow.getWidth() >> 1;

        // Mirrors the left arrow: a quarter arrow width toward the left arrow and half an arrow
        // width on the other sides.
        return (x >= rectArrowsGame[1].x - (iShiftArrow >> 1) && x <= rectArrowsGame[1].getRight() + iShiftArrow &&
                y >= rectArrowsGame[1].y - iShiftArrow && y <= rectArrowsGame[1].getBottom() + iShiftArrow);
    }

    public boolean isPressedGameBrake(int x, int y) {
        int iShiftArrow = sprBrake.getWidth() >> 1;

        // A quarter brake width on the left side and half a brake width elsewhere.
        return (x >= rectBrakeGame.x - (iShiftArrow >> 1) && x <= rectBrakeGame.getRight() + iShiftArrow &&
                y >= rectBrakeGame.y - iShiftArrow && y <= rectBrakeGame.getBottom() + iShiftArrow);
    }

    /**
     * Needs initRoad first for the lane centers.
     */
    public void initGameArrows() {
        int iCenterY = MainCanvas.HEIGHT - (sprBrake.getHeight() >> 1);
        int iY = iCenterY - (sprArrow.getHeight() >> 1);
        rectArrowsGame[0] = new Rectangle(iLaneCenterX[0] - (sprArrow.getWidth() >> 1), iY, sprArrow.getWidth(), sprArrow.getHeight());
        rectArrowsGame[1] = new Rectangle(iLaneCenterX[1] - (sprArrow.getWidth() >> 1), iY, sprArrow.getWidth(), sprArrow.getHeight());

        iY = iCenterY - (sprBrake.getHeight() >> 1);
        // The brake is centered midway between lanes 2 and 3, plus one pixel. The arrows sit over
        // lanes 0 and 1, and all three share the brake sprite's center row.
        rectBrakeGame = new Rectangle(iLaneCenterX[2] + ((iLaneCenterX[3] - iLaneCenterX[2]) >> 1) - (sprBrake.getWidth() >> 1) + 1, iY, sprBrake.getWidth(), sprBrake.getHeight());
    }

    public void initGameOverDialog() {
        // width derived from menu button size
        int iLabelWidth = sprMenuBtn.getWidth() + (sprMenuBtn.getWidth() >> 3);

        int iLineSpaceY = this.fontMain.getHeight() >> 2;
        // Six main-font lines, one number line and six gaps of a quarter line each. The dialog
        // adds two more main-font lines and never exceeds the instructions height.
        iGameOverContentHeight = this.fontMain.getHeight() * 6 + fontNumbers.getHeight() + iLineSpaceY * 6;
        iGameOverHeight = iGameOverContentHeight + (this.fontMain.getHeight() << 1);

        if (iGameOverHeight > iInstructionsHeight)
            iGameOverHeight = iInstructionsHeight;

        iGameOverWidth = iLabelWidth - (iLabelWidth >> 3);
    }

    /**
     * Needs initCar first for rectCar.
     */
    public void initTireTracks() {
        // About 0.33 of the car width, e.g. width 64 gives 32-16+4+1 = 21.
        iTireTracksShiftX = (rectCar.width >> 1) - (rectCar.width >> 2) + (rectCar.width >> 4) + (rectCar.width >> 6);
        // A quarter of the car height, e.g. 128 gives 32.
        iTireTracksShiftY = (rectCar.height >> 1) - (rectCar.height >> 2);

        iActiveTireTracks = 0;
        iTireTracksCounter = 0;
        iTireTracksThickness = 0;

        // The first matching screen size wins, and the thickness falls back to 1 below 240x320.
        if (MainCanvas.WIDTH >= 1080 && MainCanvas.HEIGHT >= 1920)
            iTireTracksThickness = 9;
        else if (MainCanvas.WIDTH >= 900 && MainCanvas.HEIGHT >= 1440)
            iTireTracksThickness = 8;
        else if (MainCanvas.WIDTH >= 768 && MainCanvas.HEIGHT >= 1366)
            iTireTracksThickness = 7;
        else if (MainCanvas.WIDTH >= 720 && MainCanvas.HEIGHT >= 1280)
            iTireTracksThickness = 6;
        else if (MainCanvas.WIDTH >= 600 && MainCanvas.HEIGHT >= 1024)
            iTireTracksThickness = 5;
        else if (MainCanvas.WIDTH >= 540 && MainCanvas.HEIGHT >= 960)
            iTireTracksThickness = 4;
        else if (MainCanvas.WIDTH >= 480 && MainCanvas.HEIGHT >= 640)
            iTireTracksThickness = 4;
        else if (MainCanvas.WIDTH >= 360 && MainCanvas.HEIGHT >= 480)
            iTireTracksThickness = 3;
        else if (MainCanvas.WIDTH >= 320 && MainCanvas.HEIGHT >= 480)
            iTireTracksThickness = 2;
        else if (MainCanvas.WIDTH >= 240 && MainCanvas.HEIGHT >= 320)
            iTireTracksThickness = 2;
        else
            iTireTracksThickness = 1;

        iTireTracks1FrontPointer = 0;
        iTireTracks1BackPointer = 0;
        iTireTracks2FrontPointer = 0;
        iTireTracks2BackPointer = 0;
        iTireTracks3FrontPointer = 0;
        iTireTracks3BackPointer = 0;

        // Each of the twelve track arrays must hold at least 100 entries, and -1 marks an empty
        // slot.
        for (int i = 0; i < 100; i++) {
            iTireTracks1FrontX[i] = -1;
            iTireTracks1FrontY[i] = -1;
            iTireTracks1BackX[i] = -1;
            iTireTracks1BackY[i] = -1;
            iTireTracks2FrontX[i] = -1;
            iTireTracks2FrontY[i] = -1;
            iTireTracks2BackX[i] = -1;
            iTireTracks2BackY[i] = -1;
            iTireTracks3FrontX[i] = -1;
            iTireTracks3FrontY[i] = -1;
            iTireTracks3BackX[i] = -1;
            iTireTracks3BackY[i] = -1;
        }

        bCreatingTireTracks = false;
        bFrontTireTracks = false;
        bBackTireTracks = false;

        // All pointers, slots and flags are reset before this call.
        startUpTireTracks();
    }
}
