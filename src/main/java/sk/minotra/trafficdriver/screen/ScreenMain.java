package sk.minotra.trafficdriver.screen;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import sk.minotra.trafficdriver.MainCanvas;
import sk.minotra.trafficdriver.graphics.GFont;
import sk.minotra.trafficdriver.text.PreparedText;
import sk.minotra.trafficdriver.util.Particles;
import sk.minotra.trafficdriver.util.Rectangle;

public class ScreenMain implements IScreen{
    Image imgInlogic;
    private int delay;
    MainCanvas mainCanvas;
    
    //constants
    final byte SCREEN_INTRO = 0;
    final byte SCREEN_MENU = 1;
    final byte SCREEN_GAME = 2;
    
    final byte INTRO_INIT_GRAPHICS = 0;
    final byte INTRO_INIT = 1;
    final byte INTRO_INLOGIC = 2;
    
    final byte MENU_MAIN = 0;
    final byte MENU_INSTRUCTIONS = 1;
    final byte MENU_ABOUT = 2;
    final byte MENU_QUIT = 3;
    final byte MENU_GARAGE = 4;
    
    final byte GAME_MAIN = 0;
    final byte GAME_OVER = 1;
    final byte GAME_PAUSE = 2;
    
    /**
     * No case for this value exists in the update switch, so this sub-screen does no per-tick
     * work.
     */
    final byte GAME_PAUSE_QUIT_TO_MENU = 4; // quit to menu from pause dialog 
    
    final byte GAME_TUTORIAL = 5;
    
    //menu buttons
    int iSelectedItem = 0;
    final byte ID_MENU_PLAY = 0;
    final byte ID_MENU_INSTRUCTIONS = 1;
    final byte ID_MENU_SOUND = 2;
    final byte ID_MENU_ABOUT = 3;
    
    final byte ID_MENU_ITEMS_TOTAL = 4;
    
    //pause buttons
    final byte ID_PAUSE_RESUME = 0;
    final byte ID_PAUSE_SOUND = 1;
    final byte ID_PAUSE_QUIT_TO_MENU = 2;
    
    final byte ID_PAUSE_ITEMS_TOTAL = 3;
    
    //colors
    final int BG_COLOR = 0x000000;
    final int[] CRASH_COLOR = {0xf97e2c, 0xfeeca3, 0xac0d23, 0x42332e};

    //gui texts
    String[] sMainMenuItems, sPauseMenuItems;
    
    //game constants
    final int MAX_TRAFFIC_CARS = 3;
    final int MAX_TUTORIAL_LINES = 6; 
    
    final int MAX_TIRE_TRACKS = 100;
    
    final int TIRE_TRACKS_DELAY = 1000;
    final int TUTORIAL_BLINKING_DELAY = 250;
    final int NEAR_MISS_DELAY = 500;
    final int GAME_OVER_DELAY = 600;
    final int DELAY_TIME = 3000;
    
    //fonts
    GFont fontMain, fontMainSmall, fontNumbers;
    
    //menu graphic
    Image imgMenuBg;
    Image imgLogo;
    Image imgTutorialPressIcon;
    Image imgTutorialLine;
    
    Image imgIconBtn;
    final byte ID_ICON_MUSIC_OFF = 0;
    final byte ID_ICON_MUSIC_ON = 3;
    final byte ID_ICON_SOUND_OFF = 1;
    final byte ID_ICON_SOUND_ON = 2;
    final byte ID_ICON_PLAY = 4;
    final byte ID_ICON_NO = 5;
    final byte ID_ICON_BACK = 6;
    final byte ID_ICON_MENU = 7;
    final byte ID_ICON_SETTINGS = 8;
    final byte ID_ICON_YES = 9;
    final byte ID_ICON_QUIT = 10;
    final byte ID_ICON_RESTART = 11;
    final byte ID_ICON_PAUSE = 12;
    
    Sprite sprIcon;
    Rectangle rectBrakeGame;
    Sprite sprBrake;
    
    //rectangles for menu
    Rectangle[] rectMenuItems, rectPauseItems;
    int iBaseLabelHeight;
    
    //dialog and menu button sprites
    Sprite sprDialog, sprMenuBtn;
    
    int iLogoY, iLogoHeight, iLogoContentWidth;
    int iInstructionsY, iInstructionsWidth, iInstructionsHeight;
    int iInstructionsContentY, iInstructionsContentHeight;
    int iAboutWidth, iAboutHeight, iAboutContentHeight;
    int iGameOverWidth, iGameOverHeight, iGameOverContentHeight;
    
    String sAbout;
    
    //garage stuff
    Image imgCarBar;
    Image[] imgGarageCar = new Image[5];
    
    Sprite sprCar;
    Sprite sprCarShadow;
    /**
     * These hold 7 entries, unlike the slot arrays sized MAX_TRAFFIC_CARS (3), so they are not
     * indexed by slot.
     */
    Sprite[] sprTrafficCar = new Sprite[7];
    Sprite[] sprTrafficCarShadow = new Sprite[7];
    Sprite sprArrow, sprArrowInstructions;
    
    int iScreen, iSubScreen;
    int iScoreBuffer, iScore, iScoreShowedGame, iScoreShowed, iCoinsShowed, iReward, iRewardShowed; 
    int iInstructionsShiftY, iInstructionsMaxShiftY;  
    boolean bDragInstructions;
    
    int iTextLines = 1, iTextShiftY;
    
    Rectangle[] rectArrowsInstructions = new Rectangle[2];
    Rectangle rectDialog; 
    Rectangle rectCar;
    int iCarY;
    int tempScreen, tempSubScreen;
    
    Rectangle[] rectArrowsGarage = new Rectangle[2];
    Rectangle rectDriveBtn; 
    
    int iSelectorStep = 1, iSelectorDirection = 1, iSelectorX = 0;
    
    boolean bFlash;
    boolean bLoading;
    
    //top and down bars
    int iStatusBarY, iStatusBarActualY;
    
    int iShowedItemsCounter = 0, iShowedItems = -1, iMaxShowedItems = 0;
    boolean bStatusBarScrollIn, bStatusBarScrollOut, bControlLeftScrollIn, bControlLeftScrollOut, bControlRightScrollIn, bControlRightScrollOut;
    int iShiftControlLeftX = 0, iShiftControlRightX =0, iMaxShiftControls = 0;
       
    Rectangle rectLabelCenter; 
    
    int iGameOverStep = 0, iGameOverCounter = 0, iGameOverControlsActualY = 0, iGameOverControlsY = 0;
    
    int iFontShiftY = 0;
    
    //game road background
    Image imgGameBg;
    int iBgCount, iBgHeight, iBgShiftY0, iBgShiftY1;
    
    //game controls
    int iControlsShiftX, iControlsShiftY;
    Rectangle[] rectArrowsGame = new Rectangle[2];
    
    /**
     * Four entries; iTrafficCarsCountSite and iBaseTrafficY are also length 4 and should stay the
     * same length.
     */
    int[] iLaneCenterX = new int[4]; //lane center X
    int iBlinkingPointCounter = 0, iBlinkingGameOverCounter = 0;
    
    //GARAGE CAR SELECT PARAMETERS
    int iSelectedCar = 0, iSelectedGarageCar = 0;
    int iGarageCarsShiftX = 0, iGarageCarsShiftStep = 0, iGaragePressedX = -1;
    boolean bGarageCarsShiftLeft, bGarageCarsShiftRight;
    boolean bGameOver;
    boolean bInitGameOver;
    /**
     * Starts true, so the main game branch moves nothing until this is cleared.
     */
    boolean bGamePaused = true;
    
    //CAR PARAMETERS
    //actual speed
    int iActualCarSpeed = 0, iActualCarSpeedBuffer = 0;
    int iActualCarLeftRightSpeed;
    int iCarAccelerationCounter;
    //car controls
    boolean bCarLeft, bCarRight, bCarLeftDelay, bCarRightDelay, bCarAccelerationDelay, bCarBraking;
    //CAR CENTER X
    int iCarHandlingConstant, iCarHandlingSpeedStep;
    int iCarCenterX, iCarLeftX, iCarRightX, iCarPomLeftX, iCarPomRightX;
    int iCarRoadSite = 1, iCarLaneSite = 0;
    int iControlsSpeed;
    
    //max 3 traffic cars
    int iTrafficCarsCountLeft = 0;
    int iTrafficCarsCountRight = 0;
    int[] iTrafficCarsCountSite = new int[4];
    int iTrafficCarsSpaceY = 0;
    /**
     * Every array sized by MAX_TRAFFIC_CARS is indexed by the same car slot. Changing the constant
     * resizes them all together.
     */
    int[] iActualTrafficCarSpeed = new int[MAX_TRAFFIC_CARS];
    
    Rectangle[] rectTrafficCar = new Rectangle[MAX_TRAFFIC_CARS];
    int[] iTrafficCarId = new int[MAX_TRAFFIC_CARS];
    int[] iTrafficCarCenterX = new int[MAX_TRAFFIC_CARS];
    int[] iTrafficCarRoadSite = new int[MAX_TRAFFIC_CARS];
    int[] iTrafficCarLaneSite = new int[MAX_TRAFFIC_CARS];
    int[] iTrafficCarChangeSpeedStep = new int[MAX_TRAFFIC_CARS];
    boolean[] bTrafficCarChangeLane = new boolean[MAX_TRAFFIC_CARS];
    boolean[] bTrafficCarChangeSpeed = new boolean[MAX_TRAFFIC_CARS];
    boolean[] bTrafficCarNearMissed = new boolean[MAX_TRAFFIC_CARS];
    
    int[] iBaseTrafficY = new int[4];
    
    //TUTORIAL PARAMETERS
    int iTutorialCarSpeed;
    int iTutorialCarCenterX, iTutorialCarLeftCenterX, iTutorialCarRightCenterX; 
    int iTutorialRoadCenterY, iTutorialRoadHeight, iTutorialRoadWidth;
    int[] iTutorialDashedLineCenterX = new int[2], iTutorialDashedLineY = new int[MAX_TUTORIAL_LINES];
    int iTutorialBlinkingCounter = 0, iTutorialBlinkingItem = 0, iTutorialEndCounter = 0;
    
    boolean bTutorial = true;
    boolean bTutorialBlinkingShowed;
    boolean bTutorialEndDialog;
    
    //Tire Tracks PARAMETERS
    int iTireTracksShiftX, iTireTracksShiftY, iActiveTireTracks, iTireTracksCounter, iTireTracksThickness;
    int iTireTracks1FrontPointer, iTireTracks1BackPointer;
    int iTireTracks2FrontPointer, iTireTracks2BackPointer;
    int iTireTracks3FrontPointer, iTireTracks3BackPointer;
    boolean bCreatingTireTracks, bFrontTireTracks, bBackTireTracks;   
    
    /**
     * Each X array pairs with the Y array of the same name and index. None holds more than
     * MAX_TIRE_TRACKS points, so the front and back pointers must stay below it.
     */
    int iTireTracks1FrontX[] = new int[MAX_TIRE_TRACKS];
    int iTireTracks1FrontY[] = new int[MAX_TIRE_TRACKS];
    int iTireTracks1BackX[] = new int[MAX_TIRE_TRACKS];
    int iTireTracks1BackY[] = new int[MAX_TIRE_TRACKS];
    int iTireTracks2FrontX[] = new int[MAX_TIRE_TRACKS];
    int iTireTracks2FrontY[] = new int[MAX_TIRE_TRACKS];
    int iTireTracks2BackX[] = new int[MAX_TIRE_TRACKS];
    int iTireTracks2BackY[] = new int[MAX_TIRE_TRACKS];
    int iTireTracks3FrontX[] = new int[MAX_TIRE_TRACKS];
    int iTireTracks3FrontY[] = new int[MAX_TIRE_TRACKS];
    int iTireTracks3BackX[] = new int[MAX_TIRE_TRACKS];
    int iTireTracks3BackY[] = new int[MAX_TIRE_TRACKS];
    
    //Near miss parameters
    int iNearMissX[] = new int[MAX_TRAFFIC_CARS];
    int iNearMissY[] = new int[MAX_TRAFFIC_CARS];
    int iNearMissCounter[] = new int[MAX_TRAFFIC_CARS];
    int iNearMissTrafficCarId[] = new int[MAX_TRAFFIC_CARS];
    
    //Crash parameters
    boolean bCarColliding;
    
    //car direction
    boolean bCarContinueLeft, bCarContinueRight;
    
    //particles
    Particles partCrash;
    PreparedText prepText;
    
    //sound engine at start delay
    final int MOTOR_START_DELAY = 1000;
    
    int iMotorSoundCounter = 0;
    /**
     * Both start at -1, which is outside any array index.
     */
    int iLastGeneratedTrafficCarId = -1;
    int iLastGeneratedTrafficCarShiftY = -1;
    
    //Utils images
    Image imgGameOverLine;
    Image imgLock;
    Image imgBtnBg;
    Image imgCoin;
    Image imgPauseBtn;
    Image imgSpeedIcon;
    
    //utils int
    int []iPomSiteCount = new int[2];
    int []iPomSite = new int[2];
    
    //utils Rectangles
    Rectangle rectPomTrafficCar = new Rectangle();
    
    //Bg params
    int pomBgX = 0, pomBgShiftY = 0;
    int iTextX = 0, iTextY = 0;
    
    int iAfterGameOverType = 0;
    
    boolean bLabelDownOut;
    
    Rectangle rectPomDialog = null;
    
    int iCoinsChangeStep = 0;
    
    String sDrive, sRestart, sResume, sQuitToMenu;
    
    String sPlay;
    String sTutorial, sReward, sHighScore, sScore, sInstructions, sPause, sGameOver, sBuy, sGreat, sSpeed, sHandling, sBraking;

    String sSoundOn, sSoundOff;
    
    //game experience parameters
    final int LOCK_SHAKE_DELAY = 1000;
    
    int iLockShakeCounter = 0; 
    int iLockShakeX = 0;
    int iLockShakeDirection = 0;
    int iLockShakeStep = 0;
    
    boolean bSound = false, bLockShake = false;
    
    int iButtonPressedSoundLeft = 0, iButtonPressedSoundRight = 0;
    
    /**
     * -1 is the starting value for each coordinate.
     */
    int iControlsLeftX = -1, iControlsLeftY = -1, iControlsRightX = -1, iControlsRightY = -1; 
     
    boolean bNextScreen;
    int iNextScreenCounter = 0;
        
    public ScreenMain(MainCanvas mainCanvas) {
        this.mainCanvas = mainCanvas;
    }
    /**
     * Called once per frame. lTick is the elapsed time, subtracted from countdowns such as delay.
     * The transition, controls, status bar and shown-items steps run before the screen switch on
     * every screen.
     */
    public void update(long lTick) {
        // While interrupted or loading, nothing advances and no repaint is requested, so
        // countdowns hold their value until play resumes.
        if( mainCanvas.isInterrupted() || bLoading )
            return;  
        
        
        // This runs before the switch on iScreen, so anything it changes there takes effect in
        // this same tick.
        updateNextScreen(lTick);
        
        updateControlsPosition();
        updateStatusBarPosition();
        
        updateShowedItems(lTick);

        // Sub-screen values overlap between screens (MENU_MAIN and GAME_MAIN are both 0), so
        // iSubScreen only has meaning together with iScreen. MENU_ABOUT, MENU_QUIT and
        // GAME_PAUSE_QUIT_TO_MENU get no per-tick update here.
        switch( iScreen ) {
            case SCREEN_INTRO:
                switch( iSubScreen ) {
                    case INTRO_INIT_GRAPHICS:
                        initGraphics();
                    break;
                    
                    case INTRO_INIT:
                        initIntro();
                    break;
                    
                    case INTRO_INLOGIC:
                        // delay counts down in lTick units. The compound assignment narrows the
                        // long back to int. The menu is only requested once delay is zero or
                        // below; an overshoot leaves it negative, which still passes.
                        if (delay > 0) {
                            delay -= lTick;
                            break;
                        }
                        bestNextScreen(SCREEN_MENU, MENU_MAIN, false);
                    break;
                }
            break;
            
            case SCREEN_MENU:
                switch( iSubScreen ) {
                    case MENU_MAIN:
                        updateSelector();
                    break;

                    case MENU_INSTRUCTIONS:
                        updateInstructions();
                    break;
                    
                    case MENU_GARAGE:
                        updateGarage(lTick);
                    break;
                }
            break;
            
            case SCREEN_GAME:
                switch( iSubScreen ) {
                    case GAME_MAIN:
                        // While paused, the road, car, traffic and tire tracks are frozen. The
                        // steps after this block still run, so animations and sound continue over
                        // the pause.
                        if( !bGamePaused ) {
                            updateRoad();
                            updateCar(lTick);
                            updateTrafficCars();
                            updateTireTracks();
                            // Once game over has started, scoring and collision checks stop, so
                            // the score stays fixed and no second crash is detected.
                            if( !bInitGameOver ) {
                                updateScoring();
                                updateCollisions(lTick);
                            }
                        }
                        
                        // This sits outside the pause check and keeps the game-over lead-in
                        // running even when bGamePaused is set.
                        if( bInitGameOver )
                            updateBeforeGameOver(lTick);
                        
                        updateNearMissAnimation(lTick);
                        updateScoreShowed();
                        updateMotorSound(lTick);
                        
                        //update crash partikles
                        partCrash.update2(getRoadSpeed(iActualCarSpeed));
                    break;
                    
                    case GAME_TUTORIAL:
                        updateTutorial(lTick);
                        updateMotorSound(lTick);
                        updateGameControls();
                    break;
                    
                    case GAME_PAUSE:
                        updateSelector();
                    break;
                                        
                    case GAME_OVER:
                        // Traffic keeps moving behind the game-over screen, while the player's car
                        // and road are no longer updated.
                        updateTrafficCars();
                        updateGameOver(lTick);
                    break;
                }
            break;
        }
        
        // The button sound and repaint happen on every tick that was not skipped above, whatever
        // the screen.
        updateButtonPressedSound();
        
        mainCanvas.repaint();
    }
  
}
