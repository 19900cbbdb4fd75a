package sk.minotra.trafficdriver.screen;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import sk.minotra.trafficdriver.MainCanvas;
import sk.minotra.trafficdriver.graphics.GFont;
import sk.minotra.trafficdriver.text.PreparedText;
import sk.minotra.trafficdriver.util.Particles;
import sk.minotra.trafficdriver.util.Rectangle;
import sk.minotra.trafficdriver.GameDefs;
import sk.minotra.trafficdriver.Sounds;
import sk.minotra.trafficdriver.fx.SoundManager;
import sk.minotra.trafficdriver.util.RandomNum;
import javax.microedition.lcdui.Graphics;
import sk.minotra.trafficdriver.graphics.Rendering2D;
import sk.minotra.trafficdriver.Profile;
import sk.minotra.trafficdriver.Resources;
import sk.minotra.trafficdriver.util.Keys;
import sk.minotra.trafficdriver.X;
import android.graphics.Bitmap;
import javax.microedition.midlet.MIDlet;

/**
 * Main game screen.
 *
 * Drawing and update code for the menus, garage, instructions, about and quit screens, and the
 * gameplay state: lanes, the player car, touch controls, traffic, the tutorial, tire-track
 * polylines, the crash particle burst and the game over dialog.
 */
public class ScreenMain implements IScreen{
    /**
     * Image drawn centred on the INTRO_INLOGIC page by paintInlogic and again inside the about
     * dialog by paintAbout.
     */
    Image imgInlogic;
    /**
     * Milliseconds left on the INTRO_INLOGIC page; nextScreen loads DELAY_TIME, update subtracts
     * each tick's elapsed time, and a tap or the right function key cuts it to 100 so the page
     * leaves shortly after.
     */
    private int delay;
    /**
     * Owner canvas; update asks it whether an interruption is running and requests one repaint per
     * processed tick.
     */
    MainCanvas mainCanvas;
    
    //constants
    final byte SCREEN_INTRO = 0;
    /**
     * Values held in iScreen. Each area reuses small numbers for its own iSubScreen values below,
     * so a sub-screen value only has meaning together with iScreen.
     */
    final byte SCREEN_MENU = 1;
    final byte SCREEN_GAME = 2;
    
    /**
     * Sub-screens of SCREEN_INTRO, visited in this order: graphics loading, layout setup, then the
     * timed logo page.
     */
    final byte INTRO_INIT_GRAPHICS = 0;
    final byte INTRO_INIT = 1;
    final byte INTRO_INLOGIC = 2;
    
    /**
     * Sub-screens of SCREEN_MENU; MENU_GARAGE is the car selection page opened by the first main
     * menu button.
     */
    final byte MENU_MAIN = 0;
    final byte MENU_INSTRUCTIONS = 1;
    final byte MENU_ABOUT = 2;
    final byte MENU_QUIT = 3;
    final byte MENU_GARAGE = 4;
    
    /**
     * Sub-screens of SCREEN_GAME. GAME_MAIN and GAME_OVER share the road, car and effect drawing
     * in paint; the other pages draw only their own content over the background.
     */
    final byte GAME_MAIN = 0;
    final byte GAME_OVER = 1;
    final byte GAME_PAUSE = 2;
    
    final byte GAME_PAUSE_QUIT_TO_MENU = 4; // quit to menu from pause dialog 
    
    final byte GAME_TUTORIAL = 5;
    
    //menu buttons
    int iSelectedItem = 0;
    /**
     * Main menu button indexes; they index both rectMenuItems and sMainMenuItems, and
     * pointerPressed switches on the same numbers as literal cases.
     */
    final byte ID_MENU_PLAY = 0;
    final byte ID_MENU_INSTRUCTIONS = 1;
    final byte ID_MENU_SOUND = 2;
    final byte ID_MENU_ABOUT = 3;
    
    /**
     * Number of main menu buttons; initMenu and pointerPressed use a literal 4 that matches it.
     */
    final byte ID_MENU_ITEMS_TOTAL = 4;
    
    //pause buttons
    final byte ID_PAUSE_RESUME = 0;
    /**
     * Pause menu button indexes into rectPauseItems and sPauseMenuItems; entry 1 is the label
     * soundOn and soundOff rewrite.
     */
    final byte ID_PAUSE_SOUND = 1;
    final byte ID_PAUSE_QUIT_TO_MENU = 2;
    
    /**
     * Number of pause buttons, matched by the literal 3 in initMenu and pointerPressed.
     */
    final byte ID_PAUSE_ITEMS_TOTAL = 3;
    
    //colors
    final int BG_COLOR = 0x000000;
    /**
     * Palette for crash particles; createParticlesCrash picks one entry at random for each
     * particle.
     */
    final int[] CRASH_COLOR = {0xf97e2c, 0xfeeca3, 0xac0d23, 0x42332e};

    //gui texts
    String[] sMainMenuItems, sPauseMenuItems;
    
    //game constants
    final int MAX_TRAFFIC_CARS = 3;
    /**
     * Number of dash images stacked in each tutorial divider; updateTutorial moves a dash up by
     * this count times the image height once it passes the road bottom, so the stack loops.
     */
    final int MAX_TUTORIAL_LINES = 6; 
    
    /**
     * Capacity of each of the twelve tire-track coordinate arrays; updateTireTracks stops
     * appending to a polyline once its pointer reaches this value.
     */
    final int MAX_TIRE_TRACKS = 100;
    
    /**
     * Lifetime in milliseconds of a tire track started with iLasting 2; iLasting 1 and 0 give 500
     * and 250.
     */
    final int TIRE_TRACKS_DELAY = 1000;
    /**
     * Length in milliseconds of the hidden phase of the tutorial press hint; the shown phase is
     * the 750 written in updateTutorial.
     */
    final int TUTORIAL_BLINKING_DELAY = 250;
    /**
     * Milliseconds a "+20" near-miss label stays on screen.
     */
    final int NEAR_MISS_DELAY = 500;
    /**
     * Milliseconds updateGameOver waits before revealing the next part of the game over dialog.
     */
    final int GAME_OVER_DELAY = 600;
    /**
     * Milliseconds the logo page stays before the main menu opens.
     */
    final int DELAY_TIME = 3000;
    
    //fonts
    //other
    // fonts
    // fonty
    //-----------------------------------------------------
    //Fonts
    //-----------------------------------------------------
    GFont fontMain, fontMainSmall, fontNumbers;
    
    //menu graphic
    Image imgMenuBg;
    /**
     * Logo drawn by paintLogo at iLogoY on the main menu, pause and quit pages.
     */
    Image imgLogo;
    /**
     * Hint image blinked above the tutorial control the player must press next.
     */
    Image imgTutorialPressIcon;
    /**
     * One dash of the tutorial lane divider; its height is also the spacing of the stacked dashes.
     */
    Image imgTutorialLine;
    
    /**
     * Soft button background; its size also sets the hit areas in isLeftButtonPressed and
     * isRightButtonPressed and the slide distance iMaxShiftControls.
     */
    Image imgIconBtn;
    /**
     * Frame indexes into sprIcon, the glyph drawn on a soft button.
     */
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
    
    // sprites
    Sprite sprIcon;
    /**
     * Brake pedal rectangle placed by initGameArrows between lanes 2 and 3; used to paint sprBrake
     * and, with padding, for touch tests.
     */
    Rectangle rectBrakeGame;
    /**
     * Brake pedal sprite; paintTutorial and paintGameControls use its two frames in opposite order
     * for the pressed state.
     */
    Sprite sprBrake;
    
    //rectangles for menu
    Rectangle[] rectMenuItems, rectPauseItems;
    /**
     * Height of one menu button; setLabelCenter resets rectLabelCenter to this height before
     * growing it by one font line for each extra text line.
     */
    int iBaseLabelHeight;
    
    //dialog and menu button sprites
    Sprite sprDialog, sprMenuBtn;
    
    /**
     * Logo layout from initIntro; iLogoY plus iLogoHeight is where initMenu starts centring the
     * buttons in the remaining space.
     */
    int iLogoY, iLogoHeight, iLogoContentWidth;
    // instructions dialog height
    int iInstructionsY, iInstructionsWidth, iInstructionsHeight;
    /**
     * Band of the instructions dialog that text is clipped to, set by initMenu between the two
     * scroll arrows.
     */
    int iInstructionsContentY, iInstructionsContentHeight;
    //--------------------------------------------
    //Screen sizes
    //--------------------------------------------
    int iAboutWidth, iAboutHeight, iAboutContentHeight;
    // game over dialog size
    // game over content
    int iGameOverWidth, iGameOverHeight, iGameOverContentHeight;
    
    /**
     * Localized about title from initTexts, shown in the status bar by paintAbout; setTexts builds
     * a local string of the same name for the dialog body.
     */
    String sAbout;
    
    //garage stuff
    // images
    Image imgCarBar;
    /**
     * Garage pictures by car index 0 to 4; initGraphics replaces this array with one filled from
     * resources.
     */
    Image[] imgGarageCar = new Image[5];
    
    // sprajty
    // sprites
    Sprite sprCar;
    /**
     * Player shadow, drawn by paintCar with the same frame as the car, a thirty-second of the car
     * height lower.
     */
    Sprite sprCarShadow;
    /**
     * Traffic sprites indexed by iTrafficCarId 0 to 6; one sprite object serves every slot using
     * that id, so its transform and position are set right before each paint or collision test.
     */
    Sprite[] sprTrafficCar = new Sprite[7];
    /**
     * Shadows matching sprTrafficCar by index.
     */
    Sprite[] sprTrafficCarShadow = new Sprite[7];
    /**
     * sprArrow serves the game and garage arrows; sprArrowInstructions uses frame 0 for the up
     * arrow and 1 for the down arrow.
     */
    Sprite sprArrow, sprArrowInstructions;
    
    // vseobecne
    //--------------------------------------------
    //screen variables
    //--------------------------------------------
    int iScreen, iSubScreen;
    // values of display
    int iScoreBuffer, iScore, iScoreShowedGame, iScoreShowed, iCoinsShowed, iReward, iRewardShowed; 
    // instrukcie
    int iInstructionsShiftY, iInstructionsMaxShiftY;  
    /**
     * True while a press that began inside the instructions dialog is being dragged;
     * pointerDragged feeds the finger movement into iTextShiftY and clears this when the finger
     * leaves the dialog.
     */
    boolean bDragInstructions;
    
    /**
     * iTextLines is how many prepared text lines the label and instructions painters draw;
     * iTextShiftY is the pending scroll speed of the instructions text in pixels per tick,
     * positive toward the end.
     */
    int iTextLines = 1, iTextShiftY;
    
    /**
     * Up and down scroll arrows of the instructions dialog, placed by initMenu above and below the
     * text band.
     */
    Rectangle[] rectArrowsInstructions = new Rectangle[2];
    //--------------------------------------------
    //Game rectangles
    //--------------------------------------------
    Rectangle rectDialog; 
    /*
     * Screen data
     */
    Rectangle rectCar;
    // data for player's vehicle
    int iCarY;
    /**
     * Target of a pending page change; setNextScreen stores it and nextScreen copies it into
     * iScreen and iSubScreen.
     */
    int tempScreen, tempSubScreen;
    
    /**
     * Left and right garage arrows; initMenu mirrors the right one about the screen centre.
     */
    Rectangle[] rectArrowsGarage = new Rectangle[2];
    /**
     * Drive or buy button on the garage page; the game over restart button is drawn at its X and
     * hit-tested with this same rectangle.
     */
    Rectangle rectDriveBtn; 
    
    /**
     * Menu selector swing: initSelector sets the step and updateSelector moves iSelectorX between
     * minus and plus one step.
     */
    int iSelectorStep = 1, iSelectorDirection = 1, iSelectorX = 0;
    
    boolean bFlash;
    //-----------------------------------------------------
    //user controls and animations variables
    //-----------------------------------------------------
    boolean bLoading;
    
    //top and down bars
    int iStatusBarY, iStatusBarActualY;
    
    /**
     * Staggered button reveal: iShowedItems rises by one every 60 ms up to iMaxShowedItems, a
     * button is drawn once the count reaches its index, and menu touches are accepted only when
     * the count is complete.
     */
    int iShowedItemsCounter = 0, iShowedItems = -1, iMaxShowedItems = 0;
    /**
     * Slide flags of the status bar and the two soft buttons; while any is set, updateNextScreen
     * holds back a pending page change.
     */
    boolean bStatusBarScrollIn, bStatusBarScrollOut, bControlLeftScrollIn, bControlLeftScrollOut, bControlRightScrollIn, bControlRightScrollOut;
    /**
     * Horizontal offset of each soft button from its resting place, from 0 (fully shown) to
     * iMaxShiftControls (fully off-screen).
     */
    int iShiftControlLeftX = 0, iShiftControlRightX =0, iMaxShiftControls = 0;
       
    // rectangles
    Rectangle rectLabelCenter; 
    
    /**
     * Game over dialog state: iGameOverStep runs 0 to 4 to reveal title, points, reward and
     * buttons, iGameOverCounter times the waits, and the button strip slides from
     * iGameOverControlsActualY toward iGameOverControlsY.
     */
    int iGameOverStep = 0, iGameOverCounter = 0, iGameOverControlsActualY = 0, iGameOverControlsY = 0;
    
    /**
     * Upward nudge applied to text drawn over bars and in the garage, set in initGraphics to a
     * sixteenth of the main font height plus one.
     */
    int iFontShiftY = 0;
    
    //game road background
    //game backgrounds
    // images
    Image imgGameBg;
    /**
     * Road scrolling: two stacks of iBgCount tiles, together iBgHeight tall, offset by iBgShiftY0
     * and iBgShiftY1 and leapfrogged by updateRoad.
     */
    int iBgCount, iBgHeight, iBgShiftY0, iBgShiftY1;
    
    //game controls
    int iControlsShiftX, iControlsShiftY;
    // ovladanie hry
    // controls rectangles (arrows, brake)
    Rectangle[] rectArrowsGame = new Rectangle[2];
    
    /*
     * Game data
     */
    // lane center positions
    int[] iLaneCenterX = new int[4]; //lane center X
    int iBlinkingPointCounter = 0, iBlinkingGameOverCounter = 0;
    
    //GARAGE CAR SELECT PARAMETERS
    // garage
    //--------------------------------------------
    //cars and moving variables
    //--------------------------------------------
    int iSelectedCar = 0, iSelectedGarageCar = 0;
    /**
     * Garage slide: iGarageCarsShiftX grows by iGarageCarsShiftStep toward the screen width during
     * a slide; iGaragePressedX is the X where a swipe began, or -1.
     */
    int iGarageCarsShiftX = 0, iGarageCarsShiftStep = 0, iGaragePressedX = -1;
    /**
     * Garage slide direction; garageShiftLeft and garageShiftRight refuse to start while either is
     * set.
     */
    boolean bGarageCarsShiftLeft, bGarageCarsShiftRight;
    /**
     * Set by gameOver after the wrecked car has left the screen; the game over dialog logic runs
     * while it is set.
     */
    boolean bGameOver;
    /**
     * Set by initGameOver on a frontal crash; while set the car drifts down off the screen,
     * scoring and collision tests stop, and traffic only halts on contact.
     */
    boolean bInitGameOver;
    /**
     * While true, update does not move the road, car or traffic on GAME_MAIN; setNextScreen sets
     * it, and entering GAME_MAIN or returning from an interruption on it clears it.
     */
    boolean bGamePaused = true;
    
    //CAR PARAMETERS
    //actual speed
    // status bar a skore
    int iActualCarSpeed = 0, iActualCarSpeedBuffer = 0;
    /**
     * Current sideways speed of the player car in pixels per tick; it ramps up by
     * iCarHandlingSpeedStep while an arrow is held and back down to zero after release.
     */
    int iActualCarLeftRightSpeed;
    /**
     * Ticks to wait after the brake is released before acceleration resumes; carBraking loads 25
     * minus twice the car's handling and updateCar counts it down only while not braking.
     */
    int iCarAccelerationCounter;
    //car controls
    // bool
    // is left key pressed; is right key pressed
    // state of braking
    boolean bCarLeft, bCarRight, bCarLeftDelay, bCarRightDelay, bCarAccelerationDelay, bCarBraking;
    //CAR CENTER X
    int iCarHandlingConstant, iCarHandlingSpeedStep;
    // center X point of car
    // left X point of car
    // right X point of car
    // better left and right car position (buffer before real)
    int iCarCenterX, iCarLeftX, iCarRightX, iCarPomLeftX, iCarPomRightX;
    // information for current car road and lane of road
    int iCarRoadSite = 1, iCarLaneSite = 0;
    // speed of the sliding controls
    int iControlsSpeed;
    
    //max 3 traffic cars
    // count of traffic cars
    int iTrafficCarsCountLeft = 0;
    /**
     * Cars currently on the left and right road halves; generateNewTrafficCar increments them and
     * uses them to choose a side, updateTrafficCars decrements them when a car leaves.
     */
    int iTrafficCarsCountRight = 0;
    // count of traffic cars for each site
    int[] iTrafficCarsCountSite = new int[4]; //0 - left, 1 - middle, 2 - left, 3 - middle
    // height of space between traffic cars
    int iTrafficCarsSpaceY = 0;
    /**
     * Per-slot traffic speed in pixels per tick, relative to the road.
     */
    int[] iActualTrafficCarSpeed = new int[MAX_TRAFFIC_CARS]; // pixels per update of one traffic car
    
    /**
     * Per-slot traffic rectangle; null until generateNewTrafficCar first fills the slot.
     */
    Rectangle[] rectTrafficCar = new Rectangle[MAX_TRAFFIC_CARS];
    // casovanie a pohyb aut
    // stored sprite ids of traffic cars
    int[] iTrafficCarId = new int[MAX_TRAFFIC_CARS];
    /**
     * Target X centre of each slot; lane changes and pushes set it and updateTrafficCars slides
     * the car until its centre matches.
     */
    int[] iTrafficCarCenterX = new int[MAX_TRAFFIC_CARS];
    int[] iTrafficCarRoadSite = new int[MAX_TRAFFIC_CARS]; //0 - left, 1 - right // 0 = left side, 1 = right side (according to the actual car position)
    int[] iTrafficCarLaneSite = new int[MAX_TRAFFIC_CARS]; //0 - left, 1 - middle
    /**
     * Speed drift direction, +1 or -1 per tick, used while bTrafficCarChangeSpeed is set.
     */
    int[] iTrafficCarChangeSpeedStep = new int[MAX_TRAFFIC_CARS];
    /**
     * True while a slot slides toward iTrafficCarCenterX; new random lane changes and speed drifts
     * wait until it clears.
     */
    boolean[] bTrafficCarChangeLane = new boolean[MAX_TRAFFIC_CARS];
    /**
     * True while a slot's speed drifts by iTrafficCarChangeSpeedStep; the drift ends at a bound,
     * at random, or when a collision sets the speed.
     */
    boolean[] bTrafficCarChangeSpeed = new boolean[MAX_TRAFFIC_CARS];
    /**
     * Set when a slot has given a near-miss bonus so one pass cannot score twice; cleared when the
     * slot respawns.
     */
    boolean[] bTrafficCarNearMissed = new boolean[MAX_TRAFFIC_CARS];
    
    int[] iBaseTrafficY = new int[4];
    
    //TUTORIAL PARAMETERS
    // car speed in tutorial
    int iTutorialCarSpeed;
    // tutorial car center X
    // tutorial car left X position
    // tutorial car right X position
    int iTutorialCarCenterX, iTutorialCarLeftCenterX, iTutorialCarRightCenterX; 
    // road size and position (tutorial mode)
    int iTutorialRoadCenterY, iTutorialRoadHeight, iTutorialRoadWidth;
    // vars for tutorial dashed lines
    int[] iTutorialDashedLineCenterX = new int[2], iTutorialDashedLineY = new int[MAX_TUTORIAL_LINES];
    // state of tutorial end (tutorial mode)
    int iTutorialBlinkingCounter = 0, iTutorialBlinkingItem = 0, iTutorialEndCounter = 0;
    
    /* tutorial */
    // tutorial mode active
    boolean bTutorial = true;
    // state of instructions blinking (tutorial mode)
    boolean bTutorialBlinkingShowed;
    /**
     * True while the closing dialog of the tutorial is shown; nextScreen also reads it to turn
     * bTutorial off when the garage opens.
     */
    boolean bTutorialEndDialog;
    
    //Tire Tracks PARAMETERS
    // tire tracks shift from car center
    // tire tracks arrays
    int iTireTracksShiftX, iTireTracksShiftY, iActiveTireTracks, iTireTracksCounter, iTireTracksThickness;
    /**
     * Point counts of the three track slots' front and back polylines, also the next write index;
     * 0 means empty.
     */
    int iTireTracks1FrontPointer, iTireTracks1BackPointer;
    int iTireTracks2FrontPointer, iTireTracks2BackPointer;
    int iTireTracks3FrontPointer, iTireTracks3BackPointer;
    // can tire tracks be created
    // var will tire tracks be created and which
    boolean bCreatingTireTracks, bFrontTireTracks, bBackTireTracks;   
    
    /**
     * Track point coordinates, one X and one Y array per slot and axle, filled from index 0 and
     * shifted down with the road each tick.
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
    /**
     * Near-miss label slots: position, remaining milliseconds and the traffic slot that caused the
     * label, or -1 when the slot is free.
     */
    int iNearMissY[] = new int[MAX_TRAFFIC_CARS];
    int iNearMissCounter[] = new int[MAX_TRAFFIC_CARS];
    int iNearMissTrafficCarId[] = new int[MAX_TRAFFIC_CARS];
    
    //Crash parameters
    boolean bCarColliding;
    
    //car direction
    boolean bCarContinueLeft, bCarContinueRight;
    
    //particles
    //-----------------------------------------------------
    //particles
    //-----------------------------------------------------
    Particles partCrash;
    //-----------------------------------------------------
    //text functionality
    //-----------------------------------------------------
    PreparedText prepText;
    
    //sound engine at start delay
    final int MOTOR_START_DELAY = 1000;
    
    /**
     * Milliseconds until the motor loop first starts; play loads MOTOR_START_DELAY and
     * acceleration waits until it reaches zero.
     */
    int iMotorSoundCounter = 0;
    /**
     * Last traffic sprite id handed out, so generateNewTrafficCar does not repeat it in two spawns
     * in a row.
     */
    int iLastGeneratedTrafficCarId = -1;
    /**
     * Last random gap, in car heights, above a spawned traffic car, so consecutive spawns use
     * different gaps.
     */
    int iLastGeneratedTrafficCarShiftY = -1;
    
    //Utils images
    Image imgGameOverLine;
    /**
     * Lock drawn over locked cars in the garage and shaken sideways by iLockShakeX when the car is
     * affordable.
     */
    Image imgLock;
    // statusbar images
    //--------------------------------------------
    //Images
    //--------------------------------------------
    Image imgBtnBg;
    /**
     * Coin icon; its size also sets status bar spacing and the bar's resting height.
     */
    Image imgCoin;
    /**
     * Pause button drawn at the bottom right during play; isPauseButtonPressed tests a zone half
     * again its size.
     */
    Image imgPauseBtn;
    // obrazky
    Image imgSpeedIcon;
    
    //utils int
    int []iPomSiteCount = new int[2];
    /**
     * Lane streak tracking for spawns: iPomSite holds the last lane used on each road side and
     * iPomSiteCount how many spawns in a row went there.
     */
    int []iPomSite = new int[2];
    
    //utils Rectangles
    Rectangle rectPomTrafficCar = new Rectangle();
    
    //Bg params
    int pomBgX = 0, pomBgShiftY = 0;
    /**
     * Scratch coordinates for centring menu button labels.
     */
    int iTextX = 0, iTextY = 0;
    
    /**
     * What updateAfterGameOver does once the buttons have slid away: 1 opens the garage, any other
     * value restarts the run.
     */
    int iAfterGameOverType = 0;
    
    /**
     * True while the game over button strip slides down after a choice.
     */
    boolean bLabelDownOut;
    
    /**
     * Rectangle reused by paintDialog so drawing a dialog does not allocate each frame.
     */
    Rectangle rectPomDialog = null;
    
    /**
     * Per-tick step by which iCoinsShowed moves toward Profile.iCoins, set by setCoinsChangeStep.
     */
    int iCoinsChangeStep = 0;
    
    // game over
    String sDrive, sRestart, sResume, sQuitToMenu;
    
    String sPlay;
    // more strings
    // garage
    String sTutorial, sReward, sHighScore, sScore, sInstructions, sPause, sGameOver, sBuy, sGreat, sSpeed, sHandling, sBraking;

    // stringy
    String sSoundOn, sSoundOff;
    
    //game experience parameters
    final int LOCK_SHAKE_DELAY = 1000;
    
    /**
     * Lock shake state: iLockShakeCounter counts idle milliseconds up to LOCK_SHAKE_DELAY between
     * shakes and counts swings during a shake.
     */
    int iLockShakeCounter = 0; 
    int iLockShakeX = 0;
    int iLockShakeDirection = 0;
    int iLockShakeStep = 0;
    
    /**
     * bSound marks a pending change as a sound toggle instead of a page change; bLockShake is true
     * while the lock swings.
     */
    boolean bSound = false, bLockShake = false;
    
    /**
     * Updates left before isLeftButtonPressed or isRightButtonPressed accept another touch.
     */
    int iButtonPressedSoundLeft = 0, iButtonPressedSoundRight = 0;
    
    // touch controls coordinates
    int iControlsLeftX = -1, iControlsLeftY = -1, iControlsRightX = -1, iControlsRightY = -1; 
     
    boolean bNextScreen; // true - when should we switch next screen
    /**
     * Updates to wait after setNextScreen before updateNextScreen considers switching pages.
     */
    int iNextScreenCounter = 0;
        
    /**
     * Only stores the canvas; loading starts from beforeShow and the first update ticks.
     */
    public ScreenMain(MainCanvas mainCanvas) {
        this.mainCanvas = mainCanvas;
    }
    /**
     * Runs one frame: the page-change countdown, bar and button slides and the button reveal
     * advance on every page, then the current page's logic runs, then a repaint is requested.
     */
    public void update(long lTick) {
        // Nothing changes while the canvas reports an interruption or a loader holds bLoading.
        if( mainCanvas.isInterrupted() || bLoading )
            return;  
        
        
        updateNextScreen(lTick);
        
        updateControlsPosition();
        updateStatusBarPosition();
        
        updateShowedItems(lTick);

        switch( iScreen ) {
            case SCREEN_INTRO:
                switch( iSubScreen ) {
                    case INTRO_INIT_GRAPHICS:
                        // initGraphics and initIntro queue the next intro step themselves, so each
                        // runs through once per visit.
                        initGraphics();
                    break;
                    
                    case INTRO_INIT:
                        initIntro();
                    break;
                    
                    case INTRO_INLOGIC:
                        if (delay > 0) {
                            // lTick is the elapsed time of this frame, taken off the remaining
                            // logo time.
                            delay -= lTick;
                            break;
                        }
                        setNextScreen(SCREEN_MENU, MENU_MAIN, false);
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
                        if( !bGamePaused ) {
                            updateRoad();
                            updateCar(lTick);
                            updateTrafficCars();
                            updateTireTracks();
                            // After a crash starts, scoring and collision tests stop but the car
                            // and traffic keep moving so the wreck can drift off screen.
                            if( !bInitGameOver ) {
                                updateScoring();
                                updateCollisions(lTick);
                            }
                        }
                        
                        if( bInitGameOver )
                            updateBeforeGameOver(lTick);
                        
                        // Near-miss labels, the shown score, the motor start timer and the crash
                        // particles advance even while paused; particles drift at road speed so
                        // debris scrolls with the road.
                        updateNearMissAnimation(lTick);
                        updateScoreShowed();
                        updateMotorSound(lTick);
                        
                        //update crash partikles
                        partCrash.update2(getRoadSpeed(iActualCarSpeed));
                    break;
                    
                    case GAME_TUTORIAL:
                        // The tutorial page also re-checks held touches each tick so a finger that
                        // has left a control releases it.
                        updateTutorial(lTick);
                        updateMotorSound(lTick);
                        updateGameControls();
                    break;
                    
                    case GAME_PAUSE:
                        updateSelector();
                    break;
                                        
                    case GAME_OVER:
                        // Traffic keeps moving behind the game over dialog.
                        updateTrafficCars();
                        updateGameOver(lTick);
                    break;
                }
            break;
        }
        
        updateButtonPressedSound();
        
        mainCanvas.repaint();
    }


    //******************************************************************************************
    //count down the button pressed sound time
    public void updateButtonPressedSound()
    {
        // The counters are per update, so the 10 loaded by a button test blocks further
        // soft-button touches for ten updates.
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
            // Counts down the start delay set by play; on reaching zero the motor loop for the
            // current speed band starts.
            iMotorSoundCounter -= lTick;
            if (iMotorSoundCounter <= 0)
            {
                iMotorSoundCounter = 0;
                playMotorSound();
            }
        }

    }


    /**
     * Plays a gear-shift effect unless braking, then starts the looping motor track for the
     * current speed band and stops any other band that is still playing. The selected car's top
     * speed is split into six bands: with a top speed of 240 the band width is 40, so a speed of
     * 130, being at least 120, selects MUSIC_MOTOR_4.
     */
    public void playMotorSound()
    {
        if (!bCarBraking)
        {
            SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_GEAR_SHIFTING]);
        }

        int pom, pomCarSpeed, pomStep;
        // The tutorial reads its own speed, but band width still comes from the selected car's top
        // speed.
        if (bTutorial)
        {
            pomCarSpeed = iTutorialCarSpeed;
        } else
        {
            pomCarSpeed = iActualCarSpeed;
        }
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

        // Other bands are stopped only if playing, so the chosen loop is left running untouched.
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
            // Negative speed scrolls back toward the top. The offset moves by the speed and stops
            // at 0; otherwise the speed decays by HEIGHT/64 per tick (7 px on a 480 high screen)
            // until it reaches zero.
            if (iInstructionsShiftY > 0)
            {
                iInstructionsShiftY += iTextShiftY;
                if (iInstructionsShiftY <= 0)
                {
                    iInstructionsShiftY = 0;
                    iTextShiftY = 0;
                } else
                {
                    // During a drag the speed is used up every tick, so the text follows the
                    // finger without coasting; coasting starts once the drag ends.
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
            // Positive speed scrolls toward the end, clamped at iInstructionsMaxShiftY, with the
            // same decay.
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
        // Turns a per-car acceleration given in tenths (fifths in the tutorial) into a whole speed
        // increase for this tick. Values under one unit collect in iActualCarSpeedBuffer: with
        // acceleration 7 in play the first five ticks return 0, 1, 1, 0, 1 as the buffer passes
        // 10. Values of a whole unit or more are divided down, so 25 returns 2 and the fraction is
        // not kept.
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

        // Each braking tick removes twice the car's braking value from the speed.
        iSpeed = iBrakingSpeed << 1;

        return iSpeed;
    }



    //******************************************************************************************
    public int getRoadSpeed(int iCarSpeed)
    {
        // Road scroll in pixels per tick: speed/16 plus one, scaled by HEIGHT/320 in tenths and
        // floored at 1; in normal play cars 0, 1 and 2 then get 3, 2 and 1 extra, while the
        // tutorial and both crash phases use the plain value. Example: speed 160 on a 480 high
        // screen gives 11 * 15 / 10 = 16, and car 0 makes it 19.
        int iSpeed, pomSpeed, pomConst;
        //+1 so that the road still moves at car speed 0
        //speed is scaled to the screen height relative to 320
        pomSpeed = (iCarSpeed >> 4) + 1;
        pomConst = (MainCanvas.HEIGHT * 10) / 320;
        iSpeed = (pomSpeed * pomConst) / 10;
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
        // Maximum sideways speed in pixels per tick. The tutorial uses speed/16 minus speed/64
        // without the +1, so speed 64 on a 320 high screen gives 4 - 1 = 3; play uses speed/16 + 1
        // scaled like getRoadSpeed. Both floor at 1.
        int iSpeed, pomSpeed, pomConst;
        if (bTutorial)
        {
            pomSpeed = (iCarSpeed >> 4) - (iCarSpeed >> 6);
            pomConst = (MainCanvas.HEIGHT * 10) / 320;
            iSpeed = (pomSpeed * pomConst) / 10;
        } else
        {
            //odchylka od jednotky, pri rychlosti buducej 0, by to nedalo vyhybat sa -> 1+...
            pomSpeed = (iCarSpeed >> 4) + 1;
            pomConst = (MainCanvas.HEIGHT * 10) / 320;
            iSpeed = (pomSpeed * pomConst) / 10;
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
        // Speed at which the car creeps back inside its resting limits: a thirty-second of the car
        // speed, at least 1, so speed 100 gives 3.
        int iSpeed;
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
        // Ramp step for sideways speed while an arrow is held: the maximum sideways speed divided
        // by the handling value and halved, at least 1. A maximum of 16 with handling 2 gives 4,
        // so full sideways speed is reached after four ticks.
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
        // Ramp-down step after an arrow is released, when carStopShiftLeft or carStopShiftRight
        // has set handling to 1. The halved maximum is reduced by a sixteenth of itself below
        // speed 200 and by an eighth below 100, so the coast lasts longer at lower speeds; the
        // band is chosen from iActualCarSpeed, not from the argument. A maximum of 16 at speed 120
        // gives 8 - 1 = 7.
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
        // Sideways speed of a traffic car changing lanes: a sixteenth of its own speed, at least
        // 1, so slow cars change lanes slowly.
        int iSpeed;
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
        // Drives the tutorial scene: the car slides between two fixed X limits, speed moves
        // between 20 and the first car's top speed, the dashes scroll, the press hint blinks until
        // the expected control is held, and a two-stage countdown shows the closing dialog and
        // then opens the game.
        int pom, pomOldSpeed, pomStep;
        // Holding both arrows at once moves the car neither way.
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
                // Braking stops at 20 and uses the first car's braking value whichever car is
                // selected.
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
                    // Speed rises only after the motor start delay from play has run out.
                    iTutorialCarSpeed += getCarAcceleration(GameDefs.CAR_ACCELERATION[0]);
                    if (iTutorialCarSpeed > GameDefs.CAR_MAX_SPEED[0])
                    {
                        iTutorialCarSpeed = GameDefs.CAR_MAX_SPEED[0];
                    }
                }
            }
            //start / zmen motor sound ak sa dalo do otacok
            pomStep = GameDefs.CAR_MAX_SPEED[iSelectedCar] / 6;
            // The motor loop is restarted only when the speed crosses into another sixth of the
            // top speed, and not when it reaches the top speed itself.
            if ((pomOldSpeed / pomStep != iTutorialCarSpeed / pomStep) && (iTutorialCarSpeed != GameDefs.CAR_MAX_SPEED[iSelectedCar]))
            {
                playMotorSound();
            }
        }

        //move the dashed road lines
        for (int i = 0; i < MAX_TUTORIAL_LINES; i++)
        {
            // Dashes move down at road speed; one that passes the road bottom jumps up by the
            // whole stack height.
            iTutorialDashedLineY[i] += getRoadSpeed(iTutorialCarSpeed);
            if (iTutorialDashedLineY[i] > iTutorialRoadCenterY + (iTutorialRoadHeight >> 1))
            {
                iTutorialDashedLineY[i] -= imgTutorialLine.getHeight() * MAX_TUTORIAL_LINES;
            }
        }

        //if correct click on blinking Button than stop blinking
        if (!((iTutorialBlinkingItem == 0 && bCarLeft) || (iTutorialBlinkingItem == 1 && bCarRight) || (iTutorialBlinkingItem == 2 && bCarBraking)))
        {
            // The hint blinks only while the expected control is not held: item 0 is the left
            // arrow, 1 the right arrow, 2 the brake. It stays hidden for TUTORIAL_BLINKING_DELAY
            // and shown for 750 ms; subtracting the period instead of zeroing keeps leftover time.
            iTutorialBlinkingCounter += lTick;
            if (bTutorialBlinkingShowed)
            {
                if (iTutorialBlinkingCounter >= 750)
                {
                    iTutorialBlinkingCounter -= 750;
                    bTutorialBlinkingShowed = false;
                }

            } else
            {
                if (iTutorialBlinkingCounter >= TUTORIAL_BLINKING_DELAY)
                {
                    iTutorialBlinkingCounter -= TUTORIAL_BLINKING_DELAY;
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
                // First stage: the 250 ms armed by initTutorialEnd after the brake lesson; when it
                // ends the dialog appears and the counter is reloaded with 3750 ms for the second
                // stage.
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
                    // Held controls are cleared so the game starts without steering or braking
                    // left over from the tutorial.
                    bCarLeft = false;
                    bCarLeftDelay = false;
                    bCarRight = false;
                    bCarRightDelay = false;
                    bCarBraking = false;
                    bCarAccelerationDelay = false;
                    //run up
                    SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_RUN_UP]);
                    //next screen
                    setNextScreen(SCREEN_GAME, GAME_MAIN, false);
                }
            }
        }


    }



    //******************************************************************************************
    public void updateRoad()
    {
        // The road stands still while the status bar slides or a page change is pending.
        if (bStatusBarScrollIn || bStatusBarScrollOut || bNextScreen)
        {
        } else
        {
           //update road: NORMAL
            iBgShiftY0 += getRoadSpeed(iActualCarSpeed);
            iBgShiftY1 += getRoadSpeed(iActualCarSpeed);

            // The two stacks leapfrog: when one passes iBgHeight it is placed a full stack above
            // the other, so the pair keeps covering the screen as both move down.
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
        // Applies steering, braking and acceleration to the player car. Steering has three states:
        // nothing held or sliding (the car creeps back inside the resting limits), left held or
        // sliding after release, and right held or sliding. A held flag together with its Delay
        // flag ramps sideways speed up; the Delay flag alone ramps it down to zero and then
        // clears.
        int pomOldSpeed, pomStep;
        if (bStatusBarScrollIn || bStatusBarScrollOut || bNextScreen)
        {
        } else
        {
            if (!bInitGameOver)
            {
                // When one arrow is held while the other is still coasting out, the coasting one
                // is cancelled so the branches below do not both stay blocked.
                if (bCarLeft && bCarLeftDelay && !bCarRight && bCarRightDelay)
                {
                    bCarRightDelay = false;
                }
                if (bCarRight && bCarRightDelay && !bCarLeft && bCarLeftDelay)
                {
                    bCarLeftDelay = false;
                }
                // After a slide ends between iCarLeftX and iCarPomLeftX, or between iCarPomRightX
                // and iCarRightX, the car creeps back to the resting limit; anywhere inside the
                // resting limits it stays where it is.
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
                    if (bCarLeft && bCarLeftDelay)
                    {
                        // A step of zero, as left by play or gameOver, still ramps by 1 per tick.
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

                    // Moves left by the current sideways speed, clamps at iCarLeftX and recomputes
                    // the rectangle from the centre.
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
                // Braking lowers speed to no less than 20 and refreshes the steering step for the
                // new speed; once at 20 any recording tire track ends.
                if (bCarBraking)
                {
                    if (iActualCarSpeed > 20)
                    {
                        iActualCarSpeed -= getCarBrakingSpeed(GameDefs.CAR_BRAKING_SPEED[iSelectedCar]);
                        if (iActualCarSpeed < 20)
                        {
                            iActualCarSpeed = 20;
                        }
                        // A handling constant of 0 means steering has not been used since play or
                        // gameOver reset it, so there is no step to refresh.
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
                    // After release of the brake, acceleration waits iCarAccelerationCounter
                    // ticks; then a start-up track may begin if the car is slow.
                    if (bCarAccelerationDelay)
                    {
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
                            // Acceleration waits for the motor start delay and stops at the
                            // selected car's top speed.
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
                                // Tracks begun by steering or braking stop on their own after
                                // iTireTracksCounter milliseconds of normal driving.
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
                // Same band test as in the tutorial: with a top speed of 240, going from 119 to
                // 121 crosses from band 2 to band 3 and restarts the loop.
                if (pomOldSpeed / pomStep != iActualCarSpeed / pomStep && iActualCarSpeed != GameDefs.CAR_MAX_SPEED[iSelectedCar])
                {
                    playMotorSound();
                }
            }

            //game over: the car moves down with the road
            if (bInitGameOver)
            {
                // In the crash phase the car moves down at road speed, so it drifts off the
                // bottom; updateBeforeGameOver watches for that.
                rectCar.y += getRoadSpeed(iActualCarSpeed);
            }


        }
    }

	
	

	/**
	 * Moves every active traffic slot for one tick. In normal play a car may start a random lane
	 * change (1 in 200 per tick) or speed drift (1 in 50), has its speed bounded by side and by
	 * the player's speed, moves vertically, is slowed or steered away on contact with other cars
	 * or the player, and is respawned once it leaves the screen. In the crash phase cars only move
	 * and stop on touching a stopped car or the player.
	 */
	public void updateTrafficCars() {
		if(bStatusBarScrollIn) {		
			return;
		}
		if(bStatusBarScrollOut) {
			return;
		}
		if(bNextScreen) {
			return;
		}
		for(int i=0; i<MAX_TRAFFIC_CARS; i++) {
			// An id of -1 marks a slot between despawn and respawn.
			if(iTrafficCarId[i]==-1) {
				continue;
			}
			if(rectTrafficCar[i]==null) {
				continue;
			}			
			if(bInitGameOver==false) {
							
							
				/**
				 * Random lane changes
				 */
								
				if(bTrafficCarChangeLane[i]==false) {
							
					// A lane change starts only when no speed drift runs; it flips the lane within
					// the same road side and sets the target centre, and the slide happens on
					// later ticks.
					if(bTrafficCarChangeSpeed[i]==false) {
						if(RandomNum.getRandomUInt(200)==0) {
							bTrafficCarChangeLane[i] = true;
							if(iTrafficCarRoadSite[i]==0) {								
								if(iTrafficCarLaneSite[i]==0) {
									iTrafficCarLaneSite[i] = 1;
									iTrafficCarCenterX[i] = iLaneCenterX[1];
								} else {
									iTrafficCarLaneSite[i] = 0;
									iTrafficCarCenterX[i] = iLaneCenterX[0];
								}
							} else {
								if(iTrafficCarLaneSite[i]==0) {
									iTrafficCarLaneSite[i] = 1;
									iTrafficCarCenterX[i] = iLaneCenterX[3];
								} else {
									iTrafficCarLaneSite[i] = 0;
									iTrafficCarCenterX[i] = iLaneCenterX[2];
								}
							}
						}
					}
								
				} else {
					// Slides toward the target centre at getTrafficCarLeftRightSpeed per tick; on
					// reaching or passing it the car is snapped to the centre, nudged one pixel if
					// getCenterX still differs, and the lane index is set from the centre it
					// reached.
					if(rectTrafficCar[i].getCenterX()!=iTrafficCarCenterX[i]) {
						if(rectTrafficCar[i].getCenterX()<iTrafficCarCenterX[i]) {
							rectTrafficCar[i].x += getTrafficCarLeftRightSpeed(iActualTrafficCarSpeed[i]);
							if(rectTrafficCar[i].getCenterX()>=iTrafficCarCenterX[i]) {
								rectTrafficCar[i].x = iTrafficCarCenterX[i] - (rectTrafficCar[i].width >>1);
								if(rectTrafficCar[i].getCenterX() < iTrafficCarCenterX[i]) {
									rectTrafficCar[i].x++;
								} else if(rectTrafficCar[i].getCenterX() > iTrafficCarCenterX[i]) {
									rectTrafficCar[i].x--;
								}
								if(iTrafficCarRoadSite[i]==0) {
									if(iTrafficCarCenterX[i]== iLaneCenterX[0]) {
										iTrafficCarLaneSite[i] = 0;
									} else if(iTrafficCarCenterX[i]== iLaneCenterX[1]){
										iTrafficCarLaneSite[i] = 1;
									}
								} else { 
									if(iTrafficCarCenterX[i]== iLaneCenterX[2]) {
										iTrafficCarLaneSite[i] = 0;
									} else if(iTrafficCarCenterX[i]== iLaneCenterX[3]){
										iTrafficCarLaneSite[i] = 1;
									}
								}
								bTrafficCarChangeLane[i] = false;
							}
						} else if(rectTrafficCar[i].getCenterX()>iTrafficCarCenterX[i]) {
							rectTrafficCar[i].x -= getTrafficCarLeftRightSpeed(iActualTrafficCarSpeed[i]);
							if(rectTrafficCar[i].getCenterX()<=iTrafficCarCenterX[i]) {
								rectTrafficCar[i].x = iTrafficCarCenterX[i] - (rectTrafficCar[i].width >>1);
								if(rectTrafficCar[i].getCenterX() < iTrafficCarCenterX[i]) {
									rectTrafficCar[i].x++;
								} else if(rectTrafficCar[i].getCenterX() > iTrafficCarCenterX[i]) {
									rectTrafficCar[i].x--;
								}
								if(iTrafficCarRoadSite[i]==0) {
									if(iTrafficCarCenterX[i]== iLaneCenterX[0]) {
										iTrafficCarLaneSite[i] = 0;
									} else if(iTrafficCarCenterX[i]== iLaneCenterX[1]){
										iTrafficCarLaneSite[i] = 1;
									}
								} else { 
									if(iTrafficCarCenterX[i]== iLaneCenterX[2]) {
										iTrafficCarLaneSite[i] = 0;
									} else if(iTrafficCarCenterX[i]== iLaneCenterX[3]){
										iTrafficCarLaneSite[i] = 1;
									}
								}
								bTrafficCarChangeLane[i] = false;
							}
						}
					} else {
						// A collision can aim the car back at the centre it stands on. The change
						// ends there, in that centre's lane.
						iTrafficCarLaneSite[i] = iTrafficCarCenterX[i]==iLaneCenterX[iTrafficCarRoadSite[i]*2] ? 0 : 1;
						bTrafficCarChangeLane[i] = false;
					}
				}
						
							
				// An idle car starts a speed drift 1 in 50 ticks, with a random sign; the drift
				// changes speed by one pixel per tick.
				if(bTrafficCarChangeSpeed[i]==false) {
					if(bTrafficCarChangeLane[i]==false) {
						if(RandomNum.getRandomUInt(50)==0) {
							bTrafficCarChangeSpeed[i] = true;
							int pom;
							if(RandomNum.getRandomUInt(2)==0) {
								pom = 1;
							} else {
								pom = -1;
							}
							iTrafficCarChangeSpeedStep[i] = pom;
						}
					}
				} else {
					iActualTrafficCarSpeed[i] += iTrafficCarChangeSpeedStep[i];
					// Bounds scale with HEIGHT/320 in tenths: on a 480 high screen pomConst is 15,
					// the minimum is 3 on the left road and 7 on the right, and the maximum is the
					// car's table value times 1.5. Left-road cars stop 3 below that maximum.
					int pomConst = MainCanvas.HEIGHT*10/320; 
					int pomMaxSpeed = GameDefs.TRAFFIC_CAR_MAX_SPEED[iTrafficCarId[i]] * pomConst / 10;
					int pomMinSpeedLeft = pomConst*2/10;
					int pomMinSpeedRight = pomConst*5/10;
					/*
					 * Cars on the left road stay a little below their maximum speed
					 */
					int pomMaxSpeedLeftDifference = 3;
					if(iTrafficCarRoadSite[i]==0) {
						if(iActualTrafficCarSpeed[i]>= pomMaxSpeed-pomMaxSpeedLeftDifference) {
							iActualTrafficCarSpeed[i] = pomMaxSpeed-pomMaxSpeedLeftDifference;
							bTrafficCarChangeSpeed[i] = false;
						} else if(iActualTrafficCarSpeed[i] <= pomMinSpeedLeft) {
							iActualTrafficCarSpeed[i] = pomMinSpeedLeft;							
							bTrafficCarChangeSpeed[i] = false;
						}
					} else {
						if(iActualTrafficCarSpeed[i] >= pomMaxSpeed){
							iActualTrafficCarSpeed[i] = pomMaxSpeed;
							bTrafficCarChangeSpeed[i] = false;
						} else if(iActualTrafficCarSpeed[i] <= pomMinSpeedRight) {
							iActualTrafficCarSpeed[i] = pomMinSpeedRight;							
							bTrafficCarChangeSpeed[i] = false;
						}
					}
					// A drift still running ends at random, 1 in 100 per tick.
					if(bTrafficCarChangeSpeed[i]) {
						if(RandomNum.getRandomUInt(100)==0) {
							bTrafficCarChangeSpeed[i] = false;
						}
					}
				}
				
				// Left-road cars are capped every tick by the player's speed: from 200 they crawl
				// at the minimum, from 100 half the range above it is allowed, below 100 the full
				// range. Their speed drift is cancelled every tick.
				if(iTrafficCarRoadSite[i]==0) {
					int pomConst = MainCanvas.HEIGHT*10/320; 
					int pomMaxSpeed = GameDefs.TRAFFIC_CAR_MAX_SPEED[iTrafficCarId[i]] * pomConst / 10;
					int pomMinSpeedLeft = pomConst*2/10;
					/*
					 * Cars on the left road stay a little below their maximum speed
					 */
					int pomMaxSpeedLeftDifference = 3;
					int pom = pomMaxSpeed-pomMaxSpeedLeftDifference - pomMinSpeedLeft;					
					if(iActualCarSpeed >= 200) {
						if(iActualTrafficCarSpeed[i] > pomMinSpeedLeft) {
							iActualTrafficCarSpeed[i] = pomMinSpeedLeft;
						}
					} else if(iActualCarSpeed >= 100) {
						if(iActualTrafficCarSpeed[i] > pomMinSpeedLeft+(pom>>1)) {
							iActualTrafficCarSpeed[i] = pomMinSpeedLeft+(pom>>1);
						}
					} else {
						if(iActualTrafficCarSpeed[i] > pomMinSpeedLeft+pom) {
							iActualTrafficCarSpeed[i] = pomMinSpeedLeft+pom;
						}
					}
					bTrafficCarChangeSpeed[i] = false;
				}			
				
							
				/**
				 * Car Y+=speed 
				 */
				int pom;
				// Left-road cars are oncoming and move down by their speed plus the road speed;
				// right-road cars travel with the player, so they move down by road speed minus
				// their own speed and climb when faster than the road.
				if(iTrafficCarRoadSite[i]==0) {
					pom = getTrafficCarSpeed(iActualTrafficCarSpeed[i])+getRoadSpeed(iActualCarSpeed);
				} else {
					pom = -getTrafficCarSpeed(iActualTrafficCarSpeed[i])+getRoadSpeed(iActualCarSpeed);
				}
					
				rectTrafficCar[i].y+= pom;
			
							
				/*
				 * Collisions detection
				 */
				for(int j=0; j<MAX_TRAFFIC_CARS; j++) {
					// First pass, same road and lane only: overlapping cars take one speed so they
					// stop closing on each other. On the left road the upper car takes the lower
					// car's speed, on the right road the lower car takes the upper car's speed; a
					// car in mid lane change is sent back to its other lane.
					if(j==i) {
						continue;
					}
					if(rectTrafficCar[j]==null) {
						continue;
					}
					// Slots with an id outside 0 to 6 are skipped; -1 marks a free slot.
					if(iTrafficCarId[j]<0 || iTrafficCarId[j]>6) {
						continue;
					}					
					if(iTrafficCarRoadSite[i]==0) {						
						if(iTrafficCarRoadSite[j]==0) {
							if(iTrafficCarLaneSite[j]!=iTrafficCarLaneSite[i]) {
								continue;
							}
							if(rectTrafficCar[i].intersects(rectTrafficCar[j])) {
								if(rectTrafficCar[i].y > rectTrafficCar[j].y) {//i car is behind you
									iActualTrafficCarSpeed[j] = iActualTrafficCarSpeed[i];
									bTrafficCarChangeSpeed[j] = false;
								} else {// you behind i car
									iActualTrafficCarSpeed[i] = iActualTrafficCarSpeed[j];
									bTrafficCarChangeSpeed[i] = false;
								}
								if(bTrafficCarChangeLane[i]) {
									if(iTrafficCarLaneSite[i]==0) {
										iTrafficCarLaneSite[i] = 1;
										iTrafficCarCenterX[i] = iLaneCenterX[1];
									} else {
										iTrafficCarLaneSite[i] = 0;
										iTrafficCarCenterX[i] = iLaneCenterX[0];
									}
								}
							}
						}
					} else if(iTrafficCarRoadSite[i]==1) {
						if(iTrafficCarRoadSite[j]==1) {
							if(iTrafficCarLaneSite[j]!=iTrafficCarLaneSite[i]) {
								continue;
							}
							if(rectTrafficCar[i].intersects(rectTrafficCar[j])) {
								if(rectTrafficCar[i].y > rectTrafficCar[j].y) {
									//i car is (going front) in front of you (going back)
									iActualTrafficCarSpeed[i] = iActualTrafficCarSpeed[j];
									bTrafficCarChangeSpeed[i] = false;
								} else {
									iActualTrafficCarSpeed[j] = iActualTrafficCarSpeed[i];
									bTrafficCarChangeSpeed[j] = false;
								}
								if(bTrafficCarChangeLane[i]) {
									if(iTrafficCarLaneSite[i]==0) {
										iTrafficCarLaneSite[i] = 1;
										iTrafficCarCenterX[i] = iLaneCenterX[3];
									} else {
										iTrafficCarLaneSite[i] = 0;
										iTrafficCarCenterX[i] = iLaneCenterX[2];
									}
								}
							}
						}
					}					
				}
							
				// Second pass, any lane: overlapping cars on opposite roads both stop; on the same
				// road the car is steered to the lane on its side of the other car and, when
				// behind and faster, slowed to one below the other's speed. For each other car it
				// does not overlap, a car touching the player is steered away from the player and
				// held to at most the player's speed.
				for(int j=0; j<MAX_TRAFFIC_CARS; j++) {
					if(j==i) {
						continue;
					}
					if(rectTrafficCar[j]==null) {
						continue;
					}
					if(iTrafficCarId[j]<0 || iTrafficCarId[j]>6) {
						continue;
					}					
					if(rectTrafficCar[i].intersects(rectTrafficCar[j])) {
						if(iTrafficCarRoadSite[i]==0 && iTrafficCarRoadSite[j] ==1  
								|| iTrafficCarRoadSite[i]==1 && iTrafficCarRoadSite[j] ==0) {
							// cars from opposite roads collided - both stop
							iActualTrafficCarSpeed[i] = 0;
							iActualTrafficCarSpeed[j] = 0;
							bTrafficCarChangeSpeed[i] = false;
							bTrafficCarChangeSpeed[j] = false;
						} else {
							if(rectTrafficCar[i].getCenterX() < rectTrafficCar[j].getCenterX()) {
								if(iTrafficCarRoadSite[i]==0) {
									iTrafficCarCenterX[i] = iLaneCenterX[0];
								} else {
									iTrafficCarCenterX[i] = iLaneCenterX[2];
								}
							} else {
								if(iTrafficCarRoadSite[i]==0) {
									iTrafficCarCenterX[i] = iLaneCenterX[1];
								} else {
									iTrafficCarCenterX[i] = iLaneCenterX[3];
								}
							}
							
							if(iTrafficCarRoadSite[i]==0) {
								if(rectTrafficCar[i].y < rectTrafficCar[j].y) {//i car is behind you
									if(iActualTrafficCarSpeed[i] > iActualTrafficCarSpeed[j]) {
										iActualTrafficCarSpeed[i] = iActualTrafficCarSpeed[j]-1;
										bTrafficCarChangeSpeed[i] = false;
									}							
								}
							} else {
								if(rectTrafficCar[i].y > rectTrafficCar[j].y) {//i car is behind you
									if(iActualTrafficCarSpeed[i] > iActualTrafficCarSpeed[j]) {
										iActualTrafficCarSpeed[i] = iActualTrafficCarSpeed[j]-1;
										bTrafficCarChangeSpeed[i] = false;
									}							
								}
							}
						}
					} else {
						if(rectTrafficCar[i].intersects(rectCar)) {
							if(rectTrafficCar[i].getCenterX() < rectCar.getCenterX()) {
								if(iTrafficCarRoadSite[i]==0) {
									iTrafficCarCenterX[i] = iLaneCenterX[0];
								} else {
									iTrafficCarCenterX[i] = iLaneCenterX[2];
								}
							} else {
								if(iTrafficCarRoadSite[i]==0) {
									iTrafficCarCenterX[i] = iLaneCenterX[1];
								} else {
									iTrafficCarCenterX[i] = iLaneCenterX[3];
								}
							}
							
							if(iTrafficCarRoadSite[i]==0) {
								if(rectTrafficCar[i].y < rectCar.y) {//i car is behind you
									if(iActualTrafficCarSpeed[i] > iActualCarSpeed) {
										iActualTrafficCarSpeed[i] = iActualCarSpeed;
									}
									bTrafficCarChangeSpeed[i] = false;
								} 
							} else {
								if(rectTrafficCar[i].y > rectCar.y) {//i car is behind you
									if(iActualTrafficCarSpeed[i] > iActualCarSpeed) {
										iActualTrafficCarSpeed[i] = iActualCarSpeed;
									}
									bTrafficCarChangeSpeed[i] = false;
								}
							}
						}
					}					
				}
							
							
							
				/**
				 * Traffic car disapperance on edge of the screen
				 */
				if(iTrafficCarRoadSite[i]==0) {
					// A left-road car leaves once its top passes the screen bottom; its counters
					// drop, held at zero, and the slot is refilled at once.
					if(rectTrafficCar[i].y>MainCanvas.HEIGHT) {
						iTrafficCarsCountLeft--;
						if(iTrafficCarsCountLeft<0) {
							iTrafficCarsCountLeft = 0;
						}
						
						if(iTrafficCarLaneSite[i]==0) {
							iTrafficCarsCountSite[0]--;
							if(iTrafficCarsCountSite[0]<0) {
								iTrafficCarsCountSite[0] = 0;
							}
						} else {
							iTrafficCarsCountSite[1]--;
							if(iTrafficCarsCountSite[1]<0) {
								iTrafficCarsCountSite[1] = 0;
							}					
						}
						iTrafficCarId[i] = -1;
						
						generateNewTrafficCar(i);
					}			
				} else {
					/*
					 * Traffic car disapperance on edge of the screen (right road site) 
					 */
					if(rectTrafficCar[i].y > MainCanvas.HEIGHT + (MainCanvas.HEIGHT>>4) || rectTrafficCar[i].getBottom() < -MainCanvas.HEIGHT) {
						// Right-road cars get an extra sixteenth of the screen height at the
						// bottom and may also leave by climbing a full screen height above the
						// top.
						iTrafficCarsCountRight--;
						if(iTrafficCarsCountRight<0) {
							iTrafficCarsCountRight = 0;
						}
						if(iTrafficCarLaneSite[i]==0) {
							iTrafficCarsCountSite[2]--;
							if(iTrafficCarsCountSite[2]<0) {
								iTrafficCarsCountSite[2] = 0;
							}
						} else {
							iTrafficCarsCountSite[3]--;
							if(iTrafficCarsCountSite[3]<0) {
								iTrafficCarsCountSite[3] = 0;
							}					
						}
						iTrafficCarId[i] = -1;
						
						generateNewTrafficCar(i);
					}
				}
				
			} else {
								
				
				/**
				 * Car has crashed into some other car
				 */				
				if(iActualTrafficCarSpeed[i]!=0) {
					// In the crash phase a moving car stops when it touches a car that has already
					// stopped, or the player, so a queue can come to rest car by car.
					for(int j=0; j<MAX_TRAFFIC_CARS; j++) {
						if(j==i) {
							continue;
						}
						if(rectTrafficCar[j]==null) {
							continue;
						}
						if(iTrafficCarId[j]<0 || iTrafficCarId[j]>6) {
							continue;
						}		
						if(rectTrafficCar[i].intersects(rectTrafficCar[j])) {
							if(iActualTrafficCarSpeed[j]==0) {
								iActualTrafficCarSpeed[i] = 0;
								break;
							}
						}
					}
					if(rectTrafficCar[i].intersects(rectCar)) {
						iActualTrafficCarSpeed[i] = 0;
					}
				}
								
				// Stopped cars still scroll with the road.
				int pom;
				if(iTrafficCarRoadSite[i]==0) {
					pom = getTrafficCarSpeed(iActualTrafficCarSpeed[i])+getRoadSpeed(iActualCarSpeed);
				} else {
					pom = -getTrafficCarSpeed(iActualTrafficCarSpeed[i])+getRoadSpeed(iActualCarSpeed);	
				}
				rectTrafficCar[i].y+= pom;				
			}
		}
	}


    /**
     * Refills slot id with a new car above the screen: chooses a sprite id, road side and lane,
     * places it above cars already in that lane with a random gap, and sets a start speed from its
     * side and the player's speed. The chosen side's counter is incremented here.
     */
    public void generateNewTrafficCar(int id)
    {
    	iTrafficCarChangeSpeedStep[id] = 0;
        // The slot's previous id is remembered so the new car differs from it as well as from the
        // last car spawned anywhere; with seven ids and at most two excluded, each draw succeeds
        // with a chance of at least 5 in 7.
        int iPomGeneratedTrafficCarId = iTrafficCarId[id];

        do
        {
            iTrafficCarId[id] = RandomNum.getRandomUInt(7);
        }while(iTrafficCarId[id] == iLastGeneratedTrafficCarId ||
                iTrafficCarId[id] == iPomGeneratedTrafficCarId);

        iLastGeneratedTrafficCarId = iTrafficCarId[id];


        // With no car on either side the side is random and the right road is twice as likely (0
        // stays left, 1 and 2 become right). Otherwise a car already on the left road sends this
        // one right, and an empty left road gets it.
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


        // Lane 0 or 1 within the side; iLaneCenterX holds the left road's lanes at 0 and 1 and the
        // right road's at 2 and 3.
        iTrafficCarLaneSite[id] = RandomNum.getRandomUInt(2); // 0, 1, possible cars count = 4


        // avoid more than three cars in a row in the same lane of one road side
        if(iTrafficCarRoadSite[id] == 0)
        {
            // Counts spawns in a row into the same lane per side; the fourth in a row is moved to
            // the other lane and the count restarts at 1.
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
            iTrafficCarCenterX[id] = iLaneCenterX[iTrafficCarLaneSite[id]]; // left side
        }
        else
        {
            iTrafficCarCenterX[id] = iLaneCenterX[iTrafficCarLaneSite[id] + 2]; // right side
        }

        iX = iTrafficCarCenterX[id] - (iW >> 1);
        // The car starts just above the screen top and is then moved above each same-lane car
        // whose top is higher than the new car's bottom.
        iY = - iH;


        for(int i = 0; i < MAX_TRAFFIC_CARS; i++)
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

        
        int pomShiftY;
        do
        {
            // An extra gap of 1 to 3 car heights, different from the previous spawn's, spaces
            // arrivals out: a 60 px car starting at -60 with gap 2 ends at -180.
            pomShiftY = RandomNum.getRandomUInt(3) + 1;
        }while(pomShiftY == iLastGeneratedTrafficCarShiftY);

        iY -= pomShiftY * iH;
        iLastGeneratedTrafficCarShiftY = pomShiftY;



        // The rectangle is allocated once per slot and reused after that.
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
        
        // If the placed car still overlaps a same-lane car, it is lifted by three more car
        // heights.
        for(int i = 0; i < MAX_TRAFFIC_CARS; i++)
        {
            if(i != id && rectTrafficCar[i] != null && iTrafficCarId[i] >= 0 && iTrafficCarId[i] <= 6)
            {
                if(iTrafficCarRoadSite[i] == iTrafficCarRoadSite[id] &&
                        iTrafficCarLaneSite[i] == iTrafficCarLaneSite[id])
                {
                    if(rectTrafficCar[id].intersects(rectTrafficCar[i]))
                    {
                        rectTrafficCar[id].y -= (iH << 1) + iH;
                        break;
                    }
                }
            }
        }


        int pomConst = (MainCanvas.HEIGHT * 10) / 320;

        int pomMaxSpeed = (GameDefs.TRAFFIC_CAR_MAX_SPEED[iTrafficCarId[id]] * pomConst) / 10;
        int pomMinSpeedLeft = (pomConst * 2) / 10;
        int pomMinSpeedRight = (pomConst * 5) / 10;
        int pomMaxSpeedLeftDifference = 3;

        // Left-road start speed falls as the player gets faster: the minimum from 200, up to half
        // the range from 100, the full range below. Raising pom to at least 2 keeps the halved
        // range at 1 or more for getRandomUInt.
        if(iTrafficCarRoadSite[id] == 0)
        {
            int pom = pomMaxSpeed - pomMaxSpeedLeftDifference - pomMinSpeedLeft;

            if(iActualCarSpeed >= 200)
            {
                iActualTrafficCarSpeed[id] = pomMinSpeedLeft;
            }
            else if(iActualCarSpeed >= 100)
            {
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
            // Right-road cars start between their minimum and maximum, get half a minimum extra
            // from player speed 100 and a whole minimum from 200, and are capped at the maximum.
            int pom = pomMaxSpeed - pomMinSpeedRight;
            iActualTrafficCarSpeed[id] = RandomNum.getRandomUInt(pom) + pomMinSpeedRight;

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

        // The new car starts with no lane change, speed drift or near-miss flag.
        bTrafficCarChangeLane[id] = false;
        bTrafficCarChangeSpeed[id] = false;
        bTrafficCarNearMissed[id] = false;

    }


    

    /**
     * Adds distance points each tick of steady driving, skipped while bars slide, a page change is
     * pending, the car is off its driving Y, the score is at its cap or speed is under 50. Points
     * per tick are speed/50, doubled from 100, and doubled again when the car's right edge less an
     * eighth of its width is left of screen centre. They collect in iScoreBuffer and each time it
     * passes 100 the score rises by 1 with the rest kept: at speed 160 in the left half that is 12
     * per tick, about one point every nine ticks.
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
        if(iScoreBuffer > 100)
        {
            iScoreBuffer -= 100;
            iScore++;
        }

        
    }


    /**
     * The in-game score display counts up by 2 per tick toward the real score, so a 20-point near
     * miss takes ten ticks to show.
     */
    public void updateScoreShowed()
    {
        if(iScoreShowedGame != iScore)
        {
            iScoreShowedGame += 2;
            if(iScoreShowedGame > iScore)
                iScoreShowedGame = iScore;
        }
    }



    
    /**
     * Tests the player against each traffic slot with pixel-level sprite collision, placing the
     * shared sprites first. A hit where the traffic car's top is above the player's centre is
     * frontal: particles and the crash phase start and the method returns. Other hits slow or stop
     * the traffic car and push it sideways while cancelling the player's steering toward it.
     * Passing through a strip just above a traffic car at speed 100 or more scores a near miss
     * once per car.
     */
    public void updateCollisions(long lTick)
    {

        // Skipped once the car has left its driving Y, as it does during the crash phase.
        if(rectCar.y != iCarY)
            return;

        sprCar.setFrame(iSelectedCar);
        sprCar.setPosition(rectCar.x, rectCar.y);

        int pomConst = (MainCanvas.HEIGHT * 10) / 320;
        int pomMinSpeedLeft = (pomConst * 2) / 10;
        int pomMinSpeedRight = (pomConst * 5) / 10;

        for(int i = 0; i < MAX_TRAFFIC_CARS; i++)
        {
            if(rectTrafficCar[i] == null || iTrafficCarId[i] < 0 || iTrafficCarId[i] > 6)
                continue;

            if(iTrafficCarRoadSite[i] == 0)
            {
                // Left-road sprites are rotated 180 degrees as in paintTrafficCars, so the pixel
                // test uses the image as drawn.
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

                // Particles start at the centre of the overlap of the two rectangles.
                int iCrashCenterX = rectCar.getIntersectsRectangle( rectTrafficCar[i] ).getCenterX();
                int iCrashCenterY = rectCar.getIntersectsRectangle( rectTrafficCar[i] ).getCenterY();
                createParticlesCrash(iCrashCenterX, iCrashCenterY, iActualCarSpeed);

                initGameOver();

                return;

            }

            bTrafficCarChangeLane[i] = false;
            bTrafficCarChangeSpeed[i] = false;

            // A right-road car touching only within the last eighth of the player's height is
            // stopped; any other side contact drops the traffic car to its side's minimum speed
            // and may push it.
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
                // Centre distance at which the two cars sit side by side; the traffic car is
                // pushed a quarter of the shortfall per tick. Widths 40 and 40 with centres 30
                // apart give (40 - 30) >> 2 = 2 px.
                int iMinSpaceX = (rectCar.width + rectTrafficCar[i].width) >> 1;

                // side collision pushes the traffic car away
                if(rectCar.getCenterX() < rectTrafficCar[i].getCenterX())
                {
                    iActualSpaceX = rectTrafficCar[i].getCenterX() - rectCar.getCenterX();
                    if(iActualSpaceX < iMinSpaceX)
                    {
                        rectTrafficCar[i].x += (iMinSpaceX - iActualSpaceX) >> 2;

                        // Steering toward the traffic car is cancelled; bCarContinueRight records
                        // whether the arrow was still held so the turn can resume once contact
                        // ends.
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
                        // Setting the lane-change flag makes updateTrafficCars slide the pushed
                        // car back to its target centre.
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

            // Marks contact so the first tick without contact can resume held steering.
            bCarColliding = true;

            }
            else if(bCarColliding)
            {
                // Contact has ended: an arrow that was held during contact and is still under a
                // recorded touch point restarts steering without the lane-change sound.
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
		// The near-miss zone is a strip just above the traffic car and slightly wider than it;
		// with a 64 px tall player the strip is 16 - 4 = 12 px high.
		int pomWidth = rectTrafficCar[i].width + (rectCar.width >> 5);
		int pomHeight = (rectCar.height >> 2) - (rectCar.height >> 4);

		rectPomTrafficCar.x = rectTrafficCar[i].getCenterX() - (pomWidth >> 1);
		rectPomTrafficCar.y = rectTrafficCar[i].y - pomHeight;
		rectPomTrafficCar.width = pomWidth;
		rectPomTrafficCar.height = pomHeight;

		if(rectCar.intersects(rectPomTrafficCar))
		{
			int iPomSite;
			if(rectCar.getCenterX() > rectTrafficCar[i].getCenterX())
			{
			    // The label goes on the side of the player away from the traffic car.
			    iPomSite = -1;
			}
			else
			{
			    iPomSite = 1;
			}
			initNearMissAnimation(iPomSite, i);

			bTrafficCarNearMissed[i] = true;

			addScoreNearMissed();
		}
	}

        }

    }




    /**
     * Frees every near-miss label slot.
     */
    public void initNearMiss()
    {
        for(int i = 0; i < iNearMissTrafficCarId.length; i++)
        {
            iNearMissX[i] = 0;
            iNearMissY[i] = 0;
            iNearMissCounter[i] = 0;
            iNearMissTrafficCarId[i] = -1;
        }
    }


    /**
     * Places a "+20" label beside the player at the height of the traffic car's top, left of the
     * player for a negative iSite and right for a positive one, in the first free slot; with all
     * slots busy no label appears.
     */
    public void initNearMissAnimation(int iSite, int iTrafficCarSlot)
    {
        String s = "+20";
        int iWidth = fontMain.stringWidth(s.toCharArray());

        int iX = 0, iY = 0;
        iY = rectTrafficCar[iTrafficCarSlot].y - fontMain.getHeight();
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
            if(iNearMissTrafficCarId[i] == -1 && iNearMissCounter[i] <= 0)
            {
                iNearMissX[i] = iX;
                iNearMissY[i] = iY;
                iNearMissCounter[i] = NEAR_MISS_DELAY;
                iNearMissTrafficCarId[i] = iTrafficCarSlot;

                break;
            }
        }
    }


    /**
     * Labels drift down at half the road speed and free their slot after NEAR_MISS_DELAY
     * milliseconds.
     */
    public void updateNearMissAnimation(long lTick)
    {
        for(int i = 0; i < iNearMissTrafficCarId.length; i++)
        {
            if(iNearMissTrafficCarId[i] != -1 && iNearMissCounter[i] > 0)
            {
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


    /**
     * The bonus goes straight into iScore, without iScoreBuffer or the score cap test of
     * updateScoring.
     */
    public void addScoreNearMissed()
    {
        iScore += 20;
    	SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_NEAR_MISS]);
    }


    /**
     * Reveals the game over dialog step by step. Step 0 waits GAME_OVER_DELAY; steps 1 and 2 count
     * the shown points and then the reward up in eighths of the total, each followed by the same
     * wait; step 3 slides the button strip up at twice iControlsSpeed; from step 4
     * updateAfterGameOver handles the chosen exit. A score of 100 counts in steps of 12 and takes
     * nine ticks, the last clamped to 100.
     */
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
                        int step = iScore >> 3;
                        if(step < 1)
                            step = 1;

                        iScoreShowed += step;
                        if(iScoreShowed >= iScore)
                        {
                            iScoreShowed = iScore;
                            // Clearing the timer makes the following wait start when the count
                            // finishes.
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


                // Reached by step 0, and by steps 1 and 2 once their count is done.
                iGameOverCounter += lTick;
                if(iGameOverCounter >= GAME_OVER_DELAY)
                {
                    iGameOverCounter -= GAME_OVER_DELAY;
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



    /**
     * Starts the crash phase once: speed is raised to at least 150 so getRoadSpeed carries the
     * wreck down the screen, and the music switches to the neutral motor loop with a crash effect.
     */
    public void initGameOver()
    {
        if(!bInitGameOver)
        {
            bInitGameOver = true;

            if(iActualCarSpeed < 150)
            {
                iActualCarSpeed = 150;
            }

            MainCanvas.soundManager.Stop();
            MainCanvas.soundManager.Play(Sounds.MUSIC_MOTOR_NEUTRAL, -1, true);
            SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_CRASH]);
        }
    }

    

    /**
     * Raises speed by 5 per tick (10 on 240 wide screens 260 to 287 tall) up to 200, and ends the
     * crash phase once the car's top is below the screen by more than the height of traffic sprite
     * 6.
     */
    public void updateBeforeGameOver(long lTick)
    {
        if(bInitGameOver)
        {
            if(iActualCarSpeed < 200)
            {
                if(MainCanvas.WIDTH == 240 && MainCanvas.HEIGHT >= 260 && MainCanvas.HEIGHT <= 287)
                    iActualCarSpeed += 10;
                else
                    iActualCarSpeed += 5;
            }

            if(rectCar.y > MainCanvas.HEIGHT + sprTrafficCar[6].getHeight())
            {
                bInitGameOver = false;

                gameOver();
            }
        }
    }

	
	
	/**
	 * Method called when game is lost
	 */
	public void gameOver() {
		// Enters the game over page once: clears the values the dialog reveals and the driving
		// state, places the button strip just below the screen, queues GAME_OVER and switches to
		// the result music.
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
			// The strip starts hidden at the bottom edge; step 3 slides it up by the bar image
			// height.
			iGameOverControlsActualY = MainCanvas.HEIGHT;
			iGameOverControlsY = MainCanvas.HEIGHT - imgBtnBg.getHeight();
			setNextScreen(SCREEN_GAME, GAME_OVER, false);
			
		    MainCanvas.soundManager.Stop();
		    MainCanvas.soundManager.Play(Sounds.MUSIC_RESULT, -1, true);
		}
	}

	
	
	/**
	 * Full setup for a session started from the garage; a restart reruns only the car, traffic and
	 * track parts through play(true). initRoad must come first because it fills iLaneCenterX,
	 * which initCar, initTrafficCars and initGameArrows read, and initTireTracks reads rectCar
	 * from initCar.
	 */
	private void initGame() {
		initRoad();
		initCar();
		initTrafficCars();
		initTutorial();
		initGameArrows();
		initGameOverDialog();
		initTireTracks();
	}

	
		
	/**
	 * Draws the background, then the page; on GAME_MAIN and GAME_OVER tracks, traffic, player,
	 * near-miss labels and particles go down before the HUD or dialog so those stay on top. Soft
	 * buttons are drawn last.
	 */
	@Override
	public void paint(Graphics g) {
		paintBg(g);
		switch (iScreen) {
			//splash
			case SCREEN_INTRO:
				switch (iSubScreen) {
					case INTRO_INLOGIC:
						// intro inlogic
						paintInlogic(g);
						break;
					default:
						break;
				}
				break;
				
			//menu
			case SCREEN_MENU:
				switch (iSubScreen) {
					case MENU_MAIN:
						// Main menu
						paintMainMenu(g);
						break;
					case MENU_INSTRUCTIONS:
						// instructions
						paintInstructions(g);
						break;
					case MENU_ABOUT:
						// about
						paintAbout(g);
						break;
					case MENU_QUIT:
						// quit
						paintQuit(g);
						break;
					case MENU_GARAGE:
						// garage
						paintGarage(g);
						break;
					default:
						break;
				}
				break;
				
			//game
			case SCREEN_GAME:
				switch (iSubScreen) {
					case GAME_MAIN:
					case GAME_OVER:
						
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
					case GAME_MAIN:
						paintGameMain(g);
						break;
					case GAME_OVER:
						paintGameOver(g);
						paintGameOverControls(g);
						break;
					case GAME_PAUSE:
						paintPauseMenu(g);
						break;
					case GAME_PAUSE_QUIT_TO_MENU: // esc
						paintQuitToMenu(g);
						break;
					case GAME_TUTORIAL:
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

	
	
	/**
	 * Chooses which soft buttons a page shows: the two confirmation pages get both, the other
	 * listed pages only the right one, and pages not listed get none from here.
	 */
	public void paintControls(Graphics g) {
		switch (iScreen) {
			case SCREEN_MENU:
				switch (iSubScreen) {
					case MENU_MAIN:
					case MENU_INSTRUCTIONS:
					case MENU_ABOUT:
					case MENU_GARAGE:
						paintRightButton(g);
						break;
					case MENU_QUIT:
						paintLeftButton(g);
						paintRightButton(g);
						break;
					
					default:
						break;
				}
				break;
			case SCREEN_GAME:
				switch (iSubScreen) {
					case GAME_PAUSE_QUIT_TO_MENU:
						paintLeftButton(g);
						paintRightButton(g);
						break;
					case GAME_TUTORIAL:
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

	
	
	/**
	 * Drawing a button starts its slide-in unless a page change is pending, so a page's buttons
	 * appear simply by being painted. The button is shifted off-screen by iShiftControlLeftX and
	 * carries the yes icon.
	 */
	public void paintLeftButton(Graphics g) {
		if (!bControlLeftScrollIn && !bNextScreen) {
			bControlLeftScrollIn = true;
		}
		int iX = -iShiftControlLeftX;
		int iY = MainCanvas.HEIGHT - imgIconBtn.getHeight() - iControlsShiftY;
		g.drawImage(imgIconBtn, iX, iY, 20);
		sprIcon.setFrame(ID_ICON_YES);
		sprIcon.setPosition(
				iX + (imgIconBtn.getWidth() >> 1) - (sprIcon.getWidth() >> 1), 
				iY + (imgIconBtn.getHeight() >> 1) - (sprIcon.getHeight() >> 1)
			);
		sprIcon.paint(g);
	}

	
	
	/**
	 * Same for the right button; the first test keeps it from sliding in on GAME_MAIN during or
	 * after a crash. The icon follows the page: quit on the main menu, no on confirmations and
	 * game over, back elsewhere.
	 */
	public void paintRightButton(Graphics g) {
		if (
			(iScreen != SCREEN_GAME || iSubScreen != GAME_MAIN || !bInitGameOver && !bGameOver)
			&& !bControlRightScrollIn && !bNextScreen
		) {
			bControlRightScrollIn = true;
		}
		int iX = MainCanvas.WIDTH - imgIconBtn.getWidth() + iShiftControlRightX;
		int iY = MainCanvas.HEIGHT - imgIconBtn.getHeight() - iControlsShiftY;
		g.drawImage(imgIconBtn, iX, iY, 20);
		switch (iScreen) {
			case SCREEN_INTRO:
				sprIcon.setFrame(ID_ICON_NO);
				break;
			case SCREEN_MENU:
				if (iSubScreen == MENU_MAIN) {
					sprIcon.setFrame(ID_ICON_QUIT);
				} else if (iSubScreen == MENU_QUIT) {
					sprIcon.setFrame(ID_ICON_NO);
				} else {
					sprIcon.setFrame(ID_ICON_BACK);
				}
				break;
			case SCREEN_GAME:
				if (iSubScreen == GAME_PAUSE_QUIT_TO_MENU || iSubScreen == GAME_OVER) {
					sprIcon.setFrame(ID_ICON_NO);
				} else {
					sprIcon.setFrame(ID_ICON_BACK);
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

	
	
	/**
	 * During play outside the tutorial the road tiles are drawn from both scroll stacks; elsewhere
	 * the screen is cleared to BG_COLOR and the menu picture sits at the bottom, drawn twice side
	 * by side when the screen is wider than it.
	 */
	public void paintBg(Graphics g) {
		if (iScreen == SCREEN_GAME && (iSubScreen == GAME_MAIN || iSubScreen == GAME_OVER ) && !bTutorial) {
			// With no road image loaded, nothing is drawn here on a game page.
			if (imgGameBg != null) {
				// lazily cache background position and tile height
				if (pomBgShiftY == 0) {
					pomBgX = (MainCanvas.WIDTH >> 1) - (imgGameBg.getWidth() >> 1);
					pomBgShiftY = imgGameBg.getHeight();
				}
				for (int i = 0; i < iBgCount; i++) {
					g.drawImage(imgGameBg, pomBgX, pomBgShiftY * i + iBgShiftY0, 20);
					g.drawImage(imgGameBg, pomBgX, pomBgShiftY * i + iBgShiftY1, 20);
				}
				return;
			}
		} else {
			g.setColor(BG_COLOR);
			g.fillRect(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
			if (imgMenuBg != null) {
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

	
	
	/**
	 * Draws the tutorial: status bar, dashes clipped to the road band, the car centred on the
	 * band, both arrows and the brake in pressed or idle frames, and the blinking hint above the
	 * control named by iTutorialBlinkingItem.
	 */
	public void paintTutorial(Graphics g) {
		
		paintStatusBar(g, sTutorial);
		int iY = iTutorialRoadCenterY - (iTutorialRoadHeight >> 1);
		// The clip keeps wrapped dashes from showing outside the road band; it is reset to the
		// full screen right after.
		g.setClip(0, iY, MainCanvas.WIDTH, iTutorialRoadHeight);

		//draw lines
		g.setColor(0xffffff);
		for (int i = 0; i < MAX_TUTORIAL_LINES; i++) {
			g.drawImage(imgTutorialLine, iTutorialDashedLineCenterX[0], iTutorialDashedLineY[i], 80);
			g.drawImage(imgTutorialLine, iTutorialDashedLineCenterX[1], iTutorialDashedLineY[i], 80);
		}
		g.setClip(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
		//draw car
		sprCar.setFrame(iSelectedCar);
		sprCar.setPosition(iTutorialCarCenterX - (sprCar.getWidth() >> 1), iTutorialRoadCenterY - (sprCar.getHeight() >> 1) + (sprCar.getHeight() >> 4));
		sprCar.paint(g);
		
		if (bCarLeft) {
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

	
	
	/**
	 * Shown in the last tutorial stage: a dialog four font lines high and as wide as rectDialog,
	 * with the closing text in the middle. A new rectangle is allocated on each frame it is drawn.
	 */
	public void paintTutorialEndDialog(Graphics g) {
		if (bTutorialEndDialog) {
			int centerX = MainCanvas.WIDTH >> 1;
			int centerY = MainCanvas.HEIGHT >> 1;
			int width = rectDialog.width;
			int height = fontMain.getHeight() << 2;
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

	
		
	/**
	 * Buttons appear one by one as iShowedItems grows; the highlighted one uses frame 0, and each
	 * label is centred by measuring its string.
	 */
	public void paintMainMenu(Graphics g) {
		paintLogo(g);
		for (int i = 0; i < rectMenuItems.length; i++) {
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

	
	
	/**
	 * Same layout as paintMainMenu, over rectPauseItems and the pause labels.
	 */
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

		
	/**
	 * Draws the HUD and dialog, then walks iY down the dialog: title, score label and number from
	 * step 1, a divider line, and from step 2 the reward label with number and coin centred as a
	 * group. Space is reserved for parts not yet revealed, so nothing moves when they appear.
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
		iY = iCenterY - (iGameOverContentHeight >> 1);
		iShiftY = fontMain.getHeight() >> 2;

// paint after finished game label			
		// nastavi startovacie Y
		// paints label
		if(Resources.langCode.compareTo("es") == 0)
		{
			// The Spanish title is written as two lines around iY, so iY then advances by one more
			// quarter font height than after the one-line title.
			if(MainCanvas.HEIGHT < 160)
				iY += (fontMain.getHeight() >> 2);
			
			String sLabel1 = "FINAL";
			String sLabel2 = "DE LA PARTIDA";

			fontMain.drawString(g, sLabel1.toCharArray(), iCenterX, iY - (fontMain.getHeight() >> 1), 80);
			fontMain.drawString(g, sLabel2.toCharArray(), iCenterX, iY + (fontMain.getHeight() >> 1), 80);
	
			if(MainCanvas.HEIGHT < 160)
				iY -= (fontMain.getHeight() >> 2);			
			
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
			fontNumbers.drawString(g, ("" + iScoreShowed).toCharArray(), iCenterX, iY, 80);			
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
		if(MainCanvas.HEIGHT < 160)
			iY -= iShiftY;
		if(iGameOverStep >= 2)
		{
			int iRewardMsgLength;
			int iShiftIconX;
			
			String sRewardShowed = "" + iRewardShowed;
			if(MainCanvas.WIDTH >= 480 && MainCanvas.HEIGHT >= 640)
				iShiftIconX = imgCoin.getWidth() >> 3;
			else
				iShiftIconX = imgCoin.getWidth() >> 2;
			// Number and coin are measured together so the pair is centred; the gap is an eighth
			// of the coin width on 480x640 and larger screens and a quarter otherwise.
			iRewardMsgLength = fontMain.stringWidth(sRewardShowed.toCharArray()) + imgCoin.getWidth() + iShiftIconX;
			fontMain.drawString(g, sRewardShowed.toCharArray(), iCenterX - (iRewardMsgLength >> 1), iY - iFontShiftY, Graphics.LEFT | Graphics.TOP);
			g.drawImage(imgCoin, iCenterX + (iRewardMsgLength >> 1) - imgCoin.getWidth(), iY + (fontMain.getHeight() >> 1) - (imgCoin.getHeight() >> 1), Graphics.LEFT | Graphics.TOP);
		}
// end of paint reward
	}

	
	/**
	 * Draws the bar image at iY: twice side by side when the screen is wider than the image,
	 * centred otherwise.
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
	

	/**
	 * From step 3 draws the strip at its current slide position, with the restart button at
	 * rectDriveBtn's X and a menu icon at the right edge, both centred on the strip's middle.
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
			iX = MainCanvas.WIDTH - imgIconBtn.getWidth();			
			iY = iCenterY1 - (imgIconBtn.getHeight() >> 1);			
			g.drawImage(imgIconBtn, iX, iY, Graphics.TOP | Graphics.LEFT);
			sprIcon.setFrame(ID_ICON_MENU);
			sprIcon.setPosition(iX + (imgIconBtn.getWidth() >> 1) - (sprIcon.getWidth() >> 1), iY + (imgIconBtn.getHeight() >> 1) - (sprIcon.getHeight() >> 1));
			sprIcon.paint(g);						
		}
	}
	
	
	/**
	 * Starts leaving the game over page: the status bar slides out and the button strip slides
	 * down; iType 1 then opens the garage and any other value restarts the run.
	 */
	public void afterGameOver(int iType)
	{
		setStatusBarOut();
		iAfterGameOverType = iType;
		bLabelDownOut = true;
	}


	/**
	 * Moves the strip down by twice iControlsSpeed per tick; on reaching the screen bottom it
	 * either opens the garage with menu music or restarts play and queues GAME_MAIN.
	 */
	public void updateAfterGameOver()
	{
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
					setNextScreen(SCREEN_MENU, MENU_GARAGE, false);
					MainCanvas.soundManager.Stop();
				    MainCanvas.soundManager.Play(Sounds.MUSIC_MENU, -1, true);
				}
				else
				{
					play(true);
					setNextScreen(SCREEN_GAME, GAME_MAIN, false);
				}
			}
		}
	}
					
	
	/**
	 * The dialog and text are skipped while setTexts holds bLoading to prepare the text.
	 */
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
	 * Each arrow shows only when scrolling in its direction is possible. Lines are laid out from
	 * iInstructionsContentY shifted up by the scroll offset, and a line is drawn only when it fits
	 * inside the dialog minus a margin of one and a quarter arrow heights, besides the clip to the
	 * text band.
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
		int iShiftY = sprArrowInstructions.getHeight() + sprArrowInstructions.getHeight() / 4;
		for(int i = 0; i < iTextLines; i++)
		{
			if(fontMain != null)
			{
				iCurY = iInstructionsContentY + fontMain.getHeight() * i - iInstructionsShiftY;		
// paints instructions text
				if(iCurY > rectDialog.y + iShiftY && iCurY + fontMain.getHeight() < rectDialog.getBottom() - iShiftY)
					fontMain.drawString(g, prepText.getText(i).toCharArray(), MainCanvas.WIDTH >> 1, iCurY, 80);
			}
		}					
		g.setClip(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
	}

	
	/**
	 * Places the intro image and two prepared text lines inside a dialog centred on rectDialog;
	 * the text lines are anchored to the bottom of the iAboutContentHeight block.
	 */
	public void paintAbout(Graphics g)
	{
		paintStatusBar(g, sAbout);
		paintDialog(g, rectDialog.getCenterX(), rectDialog.getCenterY(), rectDialog.width, rectDialog.height);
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

	
	/**
	 * Draws the garage: a HUD with the coin total, three stat rows with one bar per point of
	 * speed, handling and braking, the car picture or two sliding pictures, arrows where a
	 * neighbour exists, then below the car either lock and price or the best score, and a drive or
	 * buy button. iCenterX is where the stat labels end and the bars begin; it is tuned per
	 * resolution and moved further right for Italian labels.
	 */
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
		if(MainCanvas.WIDTH >= 480 && MainCanvas.HEIGHT >= 640)
			iCenterX = (MainCanvas.WIDTH >> 1) + imgCarBar.getWidth();
		else
		if(MainCanvas.WIDTH >= 360 && MainCanvas.HEIGHT >= 480)
			iCenterX = (MainCanvas.WIDTH >> 1) + (imgCarBar.getWidth() << 1);
		else
		if(MainCanvas.WIDTH >= 360 && MainCanvas.HEIGHT >= 400)
			iCenterX = (MainCanvas.WIDTH >> 1) + imgCarBar.getWidth();		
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
		// The stat block is centred vertically between the status bar bottom and the car picture
		// top.
		iCenterY = iStatusBarY + imgBtnBg.getHeight() + (((MainCanvas.HEIGHT >> 1) - (imgGarageCar[iSelectedGarageCar].getHeight() >> 1) - (iStatusBarY + imgBtnBg.getHeight())) >> 1);		
		iPomHeight = fontMain.getHeight() * 3;
		iCurY = iCenterY - (iPomHeight >> 1);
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
		// Bars step right by one and three quarters bar widths each.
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
		// During a slide two pictures are drawn a screen width apart, offset by iGarageCarsShiftX;
		// once the offset reaches WIDTH the neighbour sits in the centre and updateGarage changes
		// iSelectedGarageCar.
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
			// Centre of the gap between the car picture bottom and the drive button top.
			iCenterY = (MainCanvas.HEIGHT >> 1) + (imgGarageCar[iSelectedGarageCar].getHeight() >> 1) + (rectDriveBtn.y - ((MainCanvas.HEIGHT >> 1) + (imgGarageCar[iSelectedGarageCar].getHeight() >> 1)) >> 1);
// lock icon
			iPomHeight = imgLock.getHeight() + fontMain.getHeight() + (fontMain.getHeight() >> 2);
			iCurY = iCenterY - (iPomHeight >> 1);
			g.drawImage(imgLock, (MainCanvas.WIDTH >> 1) + iLockShakeX, iCurY, 80);
// end of lock icon

// price			
			iCurY = (iPomHeight >> 1) + iCenterY - (fontMain.getHeight());
			s = GameDefs.CAR_PRICE[iSelectedGarageCar] + "";			
			// Price and coin are centred as a group, then shifted right by half a space width.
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
			// A best score of -1, which buyCar stores for a newly bought car, hides the high
			// score.
			iCurY = iCenterY1 - fontMain.getHeight();
			fontMain.drawString(g, sHighScore.toCharArray(), MainCanvas.WIDTH >> 1, iCurY - iFontShiftY, 80);
			iCurY+= fontMain.getHeight();
			fontMain.drawString(g, ("" + Profile.iBestScore[iSelectedGarageCar]).toCharArray(), MainCanvas.WIDTH >> 1, iCurY - iFontShiftY, 80);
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
			// The buy button gets the highlighted frame only when the shown coin count covers the
			// price.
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


	/**
	 * Draws each active slot that is at least partly on screen, shadow first and a thirty-second
	 * of the player height lower, with left-road cars rotated 180 degrees.
	 */
	public void paintTrafficCars(Graphics g){

		for(int i=0; i<MAX_TRAFFIC_CARS;i++){

			if(iTrafficCarId[i]!=-1 && rectTrafficCar[i].y<=MainCanvas.HEIGHT && rectTrafficCar[i].getBottom()>=0){

				if(iTrafficCarRoadSite[i]==0){
					sprTrafficCarShadow[iTrafficCarId[i]].setTransform(Sprite.TRANS_ROT180);
				}else{
					sprTrafficCarShadow[iTrafficCarId[i]].setTransform(Sprite.TRANS_NONE);
				}

				//tien
				sprTrafficCarShadow[iTrafficCarId[i]].setFrame(0);
				sprTrafficCarShadow[iTrafficCarId[i]].setPosition(rectTrafficCar[i].x, rectTrafficCar[i].y+(rectCar.height>>5));
				sprTrafficCarShadow[iTrafficCarId[i]].paint(g);

				if(iTrafficCarRoadSite[i]==0){
					sprTrafficCar[iTrafficCarId[i]].setTransform(Sprite.TRANS_ROT180);
				}else{
					sprTrafficCar[iTrafficCarId[i]].setTransform(Sprite.TRANS_NONE);
				}

				//auto
				sprTrafficCar[iTrafficCarId[i]].setFrame(0);
				sprTrafficCar[iTrafficCarId[i]].setPosition(rectTrafficCar[i].x, rectTrafficCar[i].y);
				sprTrafficCar[iTrafficCarId[i]].paint(g);
			}
		}

	}


	/**
	 * Shadow and car share the selected car's frame; the shadow sits a thirty-second of the car
	 * height lower.
	 */
	public void paintCar(Graphics g){

		// tien
		sprCarShadow.setFrame(iSelectedCar);
		sprCarShadow.setPosition(rectCar.x, rectCar.y+(rectCar.height>>5));
		sprCarShadow.paint(g);

		// auto
		sprCar.setFrame(iSelectedCar);
		sprCar.setPosition(rectCar.x, rectCar.y);
		sprCar.paint(g);

	}


	/**
	 * Controls and the pause button are hidden from the start of the crash phase on.
	 */
	public void paintGameControls(Graphics g){

		if(!bInitGameOver && !bGameOver){

			// sipky
			// lava
			if(bCarLeft){
				sprArrow.setFrame(2); // active
			}else{
				sprArrow.setFrame(0); // hint
			}
			sprArrow.setPosition(rectArrowsGame[0].x, rectArrowsGame[0].y);
			sprArrow.paint(g);

			// prava
			if(bCarRight){
				sprArrow.setFrame(3); // active
			}else{
				sprArrow.setFrame(1); // hint
			}
			sprArrow.setPosition(rectArrowsGame[1].x, rectArrowsGame[1].y);
			sprArrow.paint(g);


			// brzda
			if(bCarBraking){
				sprBrake.setFrame(1); // active
			}else{
				sprBrake.setFrame(0); // hint

			}
			sprBrake.setPosition(rectBrakeGame.x, rectBrakeGame.y);
			sprBrake.paint(g);

			g.drawImage(imgPauseBtn, MainCanvas.WIDTH-imgPauseBtn.getWidth(),  MainCanvas.HEIGHT-imgPauseBtn.getHeight(), 20);
		}

	}


	/**
	 * The bar is drawn at its sliding Y; iCenterY is the middle of the strip between the screen
	 * top and the bar's bottom when at rest, moved with the slide so the title travels with the
	 * bar.
	 */
	public void paintStatusBar(Graphics g, String sTitle){

		paintBtnBg(g, iStatusBarActualY);

		int iCenterY = iStatusBarActualY+imgBtnBg.getHeight() - ((iStatusBarY+imgBtnBg.getHeight())>>1);

		// titulok
		fontMain.drawString(g, sTitle.toCharArray(), MainCanvas.WIDTH>>1, iCenterY - (fontMain.getHeight()>>1) - iFontShiftY,80);

	}


	/**
	 * HUD variant: an optional speed icon and three-digit speed at the left, shown as 0 from the
	 * crash on, and at the right either coins with their icon or the in-game score, right-aligned.
	 */
	public void paintStatusBar(Graphics g, boolean bShowSpeed, boolean bShowScore, boolean bShowCoinIcon){

		paintBtnBg(g, iStatusBarActualY);

		int iCenterY = iStatusBarActualY + imgBtnBg.getHeight() - ((iStatusBarY+imgBtnBg.getHeight())>>1);

		int iX;

		int iShiftX = imgCoin.getWidth()>>1;

		int iShiftItemsX = imgCoin.getWidth()>>3;

		if(bShowSpeed){

			// iconka rychlosti
			iX = iShiftX;
			g.drawImage(imgSpeedIcon, iX, iCenterY-(imgSpeedIcon.getHeight()>>1), 20);
			
			// rychlost
			iX+= imgSpeedIcon.getWidth() + (iShiftItemsX<<1);

			int iPom = iActualCarSpeed;

			if(bInitGameOver || bGameOver){
				iPom = 0;
			}

			paintDigits(g, iPom, iX, iCenterY - (fontMain.getHeight()>>1) - iFontShiftY, 3, 0, false);

		}

		if(bShowScore){

			if(bShowCoinIcon){
				// iconka coin
				iX = MainCanvas.WIDTH - imgCoin.getWidth()-iShiftX;
				g.drawImage(imgCoin, iX, iCenterY-(imgCoin.getHeight()>>1), 20);

				// skore
				iX-= (iShiftItemsX);

				paintDigits(g, iCoinsShowed, iX, iCenterY - (fontMain.getHeight()>>1) - iFontShiftY, -1, 1, false);
			}else{
				// skore
				iX = MainCanvas.WIDTH - iShiftX; // iShiftX lebo nie je iconka

				paintDigits(g, iScoreShowedGame, iX, iCenterY - (fontMain.getHeight()>>1) - iFontShiftY, -1, 1, false);
			}

		}

	}


	/**
	 * Draws a number one digit at a time, each centred in the width of a "0". Anchor 0 draws left
	 * to right in iDigits places, leaving leading zeros blank unless bPaintAllDigits; 120 in 3
	 * places draws 1, 2, 0, and 5 draws only the last place. Anchor 1 counts the digits first and
	 * ends the number at iX, so 345 starts three "0" widths left of iX. The divisor is set to 0
	 * below 10 so the last place prints the remainder.
	 */
	public void paintDigits(Graphics g, int iNumber, int iX, int iY, int iDigits, int iAnchor, boolean bPaintAllDigits){

		String sNull = "0";
		int iDigitShiftX = fontMain.stringWidth(sNull.toCharArray())>>1;

		int pom = 1;

		boolean bOk = false;

		int iNewNumber = iNumber;
		int iNewX = iX;

		int pomValue = 0;

		int iNewDigits;

		if(iAnchor==0){

			if(iDigits>0){

				for(int i=0; i<iDigits-1; i++){
					pom*=10;
				}

				for(int i=0; i<iDigits; i++){

					if(pom>=10)
						pomValue = iNewNumber / pom;
					else
						pomValue = iNewNumber;

					if((!bOk) && (pomValue!=0) || (!bOk && pomValue==0 && i==iDigits-1) || bPaintAllDigits)
						bOk = true;

					if(bOk)
						fontMain.drawString(g, ("" + pomValue).toCharArray(), iNewX + iDigitShiftX, iY, 80);

					iNewX+=fontMain.stringWidth(sNull.toCharArray());
					iNewNumber-=pomValue*pom;

					pom/=10;

					if(pom<10)
						pom = 0;			  
				}

			}

		}else if(iAnchor==1){

			pom = 1;

			iNewDigits = 1;

			do{

				iNewNumber/=10;

				if(iNewNumber>0){
					pom*=10;
					iNewDigits++;
				}

			}while(iNewNumber>0);

			iNewNumber = iNumber;
			
			iNewX = iX - fontMain.stringWidth(sNull.toCharArray())*iNewDigits;

			for(int i=0; i<iNewDigits; i++){

				if(pom>=10)
					pomValue = iNewNumber / pom;
				else
					pomValue = iNewNumber;

				fontMain.drawString(g, ("" + pomValue).toCharArray(), iNewX + iDigitShiftX, iY, 80);

				iNewX+=fontMain.stringWidth(sNull.toCharArray());
				iNewNumber-=pomValue*pom;

				pom/=10;

				if(pom<10)
					pom = 0;			  
			}

		}
	}


	/**
	 * Draws the centred label only once the menu reveal count is complete, then stacks iTextLines
	 * prepared lines centred on the rectangle.
	 */
	public void paintLabelCenter(Graphics g, Rectangle rect){

		if(iShowedItems==iMaxShowedItems){
			paintDialog(g, rect.getCenterX(), rect.getCenterY(), rect.width, rect.height);

			int textHeight = fontMain.getHeight()*iTextLines;
			int pomY = rect.getCenterY()-(textHeight>>1);

			for(int i=0; i<iTextLines;i++){
				fontMain.drawString(g, prepText.getText(i).toCharArray(), rect.getCenterX(), pomY, 80);
				pomY+=fontMain.getHeight();
			}
		}

	}


	/**
	 * Moves and resizes the shared rectangle in place and draws sprDialog into it with
	 * Rendering2D.paintImageFromSkin3HV.
	 */
	public void paintDialog(Graphics g, int centerX, int centerY, int width, int height){

		if(rectPomDialog==null){
			//je prvy krat
			rectPomDialog = new Rectangle(centerX-( width>>1), centerY-(height>>1), width, height);
		}else{
			// uz je vytvoreny
			if(rectPomDialog.x!=centerX-(width>>1))
				rectPomDialog.x = centerX-(width>>1);
			if(rectPomDialog.y!=centerY-(height>>1))
				rectPomDialog.y = centerY-(height>>1);
			if(rectPomDialog.width!=width)
				rectPomDialog.width = width;
			if(rectPomDialog.height!=height)
				rectPomDialog.height = height;
		}

		Rendering2D.paintImageFromSkin3HV(g, sprDialog, rectPomDialog);

	}


	/**
	 * Handles only the right function key as Keys.isFKRightCode defines it: it shortens the logo
	 * wait, backs out of menu pages, pauses or resumes, leaves the game over page for the garage
	 * once its buttons show, and leaves the tutorial for the garage.
	 */
	@Override
	public void keyPressed(int keyCode) {

		switch(iScreen){

		case SCREEN_INTRO:

			if(Keys.isFKRightCode(keyCode)){
				switch(iSubScreen){
				
				case INTRO_INLOGIC:
					// skratenie cakania
					if(delay>100)
						delay = 100;
					break;
					
				}
			}
			
			break;

		case SCREEN_MENU:

			if(Keys.isFKRightCode(keyCode)){

				SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_NO]);

				switch(iSubScreen){

					case MENU_MAIN:
						setNextScreen(SCREEN_MENU, MENU_QUIT, false);
						break;

					case MENU_INSTRUCTIONS:
					case MENU_ABOUT:
					case MENU_QUIT:
					case MENU_GARAGE:
						setNextScreen(SCREEN_MENU, MENU_MAIN, false);
						break;
				}
			}

			break;

		case SCREEN_GAME:

			if(Keys.isFKRightCode(keyCode)){

				SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_NO]);

				switch(iSubScreen){

				case GAME_MAIN:
					if(!bInitGameOver && !bGameOver)
						pause();
					break;

				case GAME_OVER:
					if(iGameOverStep>=3)
						afterGameOver(1);
					break;

				case GAME_PAUSE:
					unpause();
					break;

				case GAME_PAUSE_QUIT_TO_MENU:
					setNextScreen(SCREEN_GAME, GAME_PAUSE, false);
					break;

				case GAME_TUTORIAL:
					setNextScreen(SCREEN_MENU, MENU_GARAGE, false);
					break;
				
				}
			}

			break;

		}
	}


	@Override
	public void keyReleased(int keyCode) {

		if(!bLoading)
			if(keyCode==-7){
				keyPressed(17);
			}

	}


	/**
	 * Strict inside test against rectDialog; points on its border do not count.
	 */
	public boolean isPressedInstructionsText(int x, int y){

		return (x>rectDialog.x) && (x<rectDialog.getRight()) && (y>rectDialog.y) && (y<rectDialog.getBottom());

	}


	/**
	 * Scrolls one font line toward the end, clamped; the sound plays whenever some scrolling was
	 * possible.
	 */
	public void shiftTextUp(){
		if(iInstructionsShiftY<iInstructionsMaxShiftY){
			iInstructionsShiftY+=fontMain.getHeight();

			if(iInstructionsShiftY>iInstructionsMaxShiftY)
				iInstructionsShiftY=iInstructionsMaxShiftY;

			SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_YES]);
		}
	}


	public void shiftTextDown(){
		if(iInstructionsShiftY>0){
			iInstructionsShiftY-=fontMain.getHeight();

			if(iInstructionsShiftY<0)
				iInstructionsShiftY=0;

			SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_YES]);
		}
	}


	/**
	 * Sets the profile flag, the sound manager and the sound labels of both menus, then plays a
	 * confirmation sound.
	 */
	public void soundOn(){

		Profile.bMusic = true;

		MainCanvas.soundManager.SetSoundOn(true);

		sMainMenuItems[2] = sSoundOn;
		sPauseMenuItems[1] = sSoundOn;

		SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_YES]);

	}


	/**
	 * Same updates as soundOn for the off state, without a confirmation sound.
	 */
	public void soundOff(){

		Profile.bMusic = false;

		MainCanvas.soundManager.SetSoundOn(false);

		sMainMenuItems[2] = sSoundOff;
		sPauseMenuItems[1] = sSoundOff;

	}


	/**
	 * Toggles and saves the sound setting; turning it on restarts the menu music, which is also
	 * what the pause page plays.
	 */
	public void changeSound(){

		Profile.bMusic = !Profile.bMusic;

		Profile.save();

		if(Profile.bMusic){
			soundOn();
			// nastartovanie novej hudby v menu
			MainCanvas.soundManager.Stop();
			MainCanvas.soundManager.Play(Sounds.MUSIC_MENU, -1, true);
		}else
			soundOff();

	}


	/**
	 * Clears every held-control flag so no steering, braking or acceleration delay carries across
	 * a page change.
	 */
	public void initCarMoves(){
		bCarLeft = false;
		bCarLeftDelay = false;
		bCarRight = false;
		bCarRightDelay = false;
		bCarBraking = false;
		bCarAccelerationDelay = false;
	}


	/**
	 * Does nothing after game over. Resets the highlighted item, queues the pause page, drops held
	 * controls and replaces the motor with menu music.
	 */
	public void pause(){
		if(!bGameOver){
			SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_NO]);
			iSelectedItem = 0;
			setNextScreen(SCREEN_GAME, GAME_PAUSE, false);

			initCarMoves();
			
			// stopnut motorcek
			MainCanvas.soundManager.Stop();
			// start hudby v menu
			MainCanvas.soundManager.Play(Sounds.MUSIC_MENU, -1, true);
		}
	}


	/**
	 * Queues GAME_MAIN and restores the game music plus either the motor loop for the current
	 * speed or, in the crash phase, the neutral motor.
	 */
	public void unpause(){
		setNextScreen(SCREEN_GAME, GAME_MAIN, false);

		initCarMoves();
		
		// stopnut hudbu v menu
		MainCanvas.soundManager.Stop();
		// start hudby v hre
		MainCanvas.soundManager.Play(Sounds.MUSIC_GAME, -1, false);
		
		if(!bGameOver && !bInitGameOver){
			// motorcek beh
			playMotorSound();
		}else
			MainCanvas.soundManager.Play(Sounds.MUSIC_MOTOR_NEUTRAL, -1, true);
	}


	@Override
	public void pointerPressed(int x, int y) {

		// iScreen picks the area (intro, menu or game) and iSubScreen the page within it.
		// Each case acts only on its own page.
		switch (iScreen) {
		case SCREEN_INTRO:// loading screen
			switch (iSubScreen) {
			case INTRO_INLOGIC:// logo screen
				if (delay > 100) {
					delay = 100;
				}

				break;
			}
			break;
		case SCREEN_MENU:// menu
			switch (iSubScreen) {
			case MENU_MAIN:// main menu
				// The right soft button on the main menu opens the quit confirmation.
				if (isRightButtonPressed(x, y)) {
					setNextScreen(SCREEN_MENU, MENU_QUIT, false);
				} else if (iShowedItems == iMaxShowedItems) {
					for (int i = 0; i < 4; i++) {
						if (rectMenuItems[i].contains(x, y)) {
							iSelectedItem = i;
							SoundManager
									.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_YES]);
							switch (iSelectedItem) {
							case 0:// cars
								setNextScreen(SCREEN_MENU, MENU_GARAGE, false);
								break;
							case 1:// instructions
								setNextScreen(SCREEN_MENU, MENU_INSTRUCTIONS, false);
								break;
							case 2:// sound
								// The sound item toggles in place: setNextScreen with bSetSound
								// true changes the sound and does not change the page.
								setNextScreen(-1, -1, true);
								break;
							case 3:
								setNextScreen(SCREEN_MENU, MENU_ABOUT, false);
								break;
							}
							break;
						}
					}
				}
				break;
			case MENU_INSTRUCTIONS:// instructions
				if (isRightButtonPressed(x, y)) {
					setNextScreen(SCREEN_MENU, MENU_MAIN, false);
				} else {
					if (rectArrowsInstructions[0].contains(x, y)) {
						shiftTextDown();
					} else if (rectArrowsInstructions[1].contains(x, y)) {
						shiftTextUp();
					} else if (isPressedInstructionsText(x, y)) {
						// A press on the text starts a drag; the Y goes into the canvas field that
						// pointerDragged compares against.
						MainCanvas.lastPointerPressedY = y;
						bDragInstructions = true;
					}
				}

				break;
			case MENU_ABOUT:

				if (isRightButtonPressed(x, y)) {
					setNextScreen(SCREEN_MENU, MENU_MAIN, false);
				}
				break;
			case MENU_QUIT:// quit confirmation

				if (isRightButtonPressed(x, y)) {
					setNextScreen(SCREEN_MENU, MENU_MAIN, false);
				} else if (isLeftButtonPressed(x, y)) {
					quit();
				}
				break;
			case MENU_GARAGE:// garage

				if (isRightButtonPressed(x, y)) {
					setNextScreen(SCREEN_MENU, MENU_MAIN, false);
				} else {
					// Input is ignored while a garage slide runs.
					if (!bGarageCarsShiftLeft && !bGarageCarsShiftRight) {
						if (rectDriveBtn.contains(x, y)) {
							if (Profile.bUnlockedCar[iSelectedGarageCar]) {
								// Driving sets the selected car and runs play(false), a full init;
								// the tutorial page opens instead of the game while bTutorial is
								// still set.
								iSelectedCar = iSelectedGarageCar;

								play(false);
								if (bTutorial) {
									setNextScreen(SCREEN_GAME, GAME_TUTORIAL, false);
								} else {
									setNextScreen(SCREEN_GAME, GAME_MAIN, false);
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
		case SCREEN_GAME:// game
			switch (iSubScreen) {
			case GAME_MAIN:// game
				if (!bInitGameOver && !bGameOver) {
					if (isPauseButtonPressed(x, y)) {
						pause();

					} else {
						// Controls respond only while the car is at its driving Y, and each
						// control is tested on its own.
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
			case GAME_OVER:// game over
				// The game over buttons work only once step 3 has shown them.
				if (iGameOverStep >= 3) {
					if (isRightButtonPressed(x, y)) {
						afterGameOver(1);
					} else if (rectDriveBtn.contains(x, y)) {
						afterGameOver(0);
					}
				}
				break;
			case GAME_PAUSE:// pause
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
								setNextScreen(-1, -1, true);
								break;
							case 2:// exit to menu
								setNextScreen(SCREEN_GAME, GAME_PAUSE_QUIT_TO_MENU, false);
								break;
							}
							break;
						}
					}
				}
				break;
			case GAME_PAUSE_QUIT_TO_MENU:// exit to menu confirmation
				if (isRightButtonPressed(x, y)) {
					setNextScreen(SCREEN_GAME, GAME_PAUSE, false);
				} else if (isLeftButtonPressed(x, y)) {
					iSelectedItem = 0;
					setNextScreen(SCREEN_MENU, MENU_MAIN, false);
				}

				break;
			case GAME_TUTORIAL:// tutorial
				if (isRightButtonPressed(x, y)) {
					setNextScreen(SCREEN_MENU, MENU_GARAGE, false);
				} else {
					if (bTutorialEndDialog) {
						// A tap shortens the closing dialog to 100 ms.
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


	/**
	 * Spends coins from Profile for the car shown in the garage, reading iSelectedGarageCar for
	 * both car and price; it starts the coin counter animation, unlocks the car with a best score
	 * of -1 and saves.
	 */
	public void buyCar(int id) {
		if (Profile.iCoins >= GameDefs.CAR_PRICE[iSelectedGarageCar]) {
			SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_YES]);
			SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_RECORD]);

			Profile.iCoins -= GameDefs.CAR_PRICE[iSelectedGarageCar];
			setCoinsChangeStep(GameDefs.CAR_PRICE[iSelectedGarageCar]);
			Profile.iBestScore[iSelectedGarageCar] = -1;
			Profile.bUnlockedCar[iSelectedGarageCar] = true;
			Profile.save();
		}

	}


	/**
	 * Starts a slide to the previous car unless a slide is running or the first car is shown;
	 * updateGarage finishes it.
	 */
	public void garageShiftLeft() {
		if (bGarageCarsShiftLeft == false && bGarageCarsShiftRight == false
				&& iSelectedGarageCar > 0) {
			SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_YES]);
			iGarageCarsShiftX = 0;
			bGarageCarsShiftLeft = true;
		}
	}


	/**
	 * Starts a slide to the next car unless a slide is running or the last of the five cars is
	 * shown.
	 */
	public void garageShiftRight() {
		if (bGarageCarsShiftLeft == false && bGarageCarsShiftRight == false
				&& iSelectedGarageCar < 4) {
			SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_YES]);
			iGarageCarsShiftX = 0;
			bGarageCarsShiftRight = true;
		}
	}


	/**
	 * Step for the coin counter animation: a change of 500 gives 31 per tick, so the counter
	 * settles in 17 ticks.
	 */
	public void setCoinsChangeStep(int iValue) {
		iCoinsChangeStep = iValue >> 4;
		if (iCoinsChangeStep < 1) {
			iCoinsChangeStep = 1;
		}
	}


	/**
	 * Per-tick garage logic: advances a car slide by an eighth of the screen width, moves the
	 * shown coins toward the real total, and shakes the lock of a locked car the player can
	 * afford.
	 */
	public void updateGarage(long lTick) {
		// The slide step is computed on first use.
		if (iGarageCarsShiftStep == 0) {
			iGarageCarsShiftStep = MainCanvas.WIDTH >> 3;
		}

		if (bGarageCarsShiftLeft || bGarageCarsShiftRight) {

			// The slide reaches the full width after eight steps; then the selection changes and
			// the offset resets.
			if (iGarageCarsShiftX != MainCanvas.WIDTH) {
				iGarageCarsShiftX += iGarageCarsShiftStep;
				if (iGarageCarsShiftX > MainCanvas.WIDTH) {
					iGarageCarsShiftX = MainCanvas.WIDTH;
				}
			} else {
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

		// Lock shake state is set up on first use, with a step of a sixteenth of the lock width.
		if (iLockShakeStep == 0) {
			iLockShakeStep = imgLock.getWidth() >> 4;

			if (iLockShakeStep < 1) {
				iLockShakeStep = 1;
			}

			iLockShakeX = 0;
			iLockShakeDirection = 1;
			iLockShakeCounter = 0;
		}

		if (!Profile.bUnlockedCar[iSelectedGarageCar]) {
			if (iCoinsShowed >= GameDefs.CAR_PRICE[iSelectedGarageCar]) {
				// A shake swings the lock one step right and back through zero to one step left,
				// three times, ending at zero; between shakes iLockShakeCounter times a pause of
				// LOCK_SHAKE_DELAY milliseconds.
				if (bLockShake) {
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
					if (iLockShakeCounter < LOCK_SHAKE_DELAY) {
						iLockShakeCounter += lTick;
						if (iLockShakeCounter >= LOCK_SHAKE_DELAY) {
							iLockShakeCounter = 0;
							bLockShake = true;
						}
					}

				}
			}
		} else {
			// For an unlocked car the shake state returns to rest.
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


	/**
	 * Debounced hit test: a call made while the counter is free arms it for ten updates whether or
	 * not the touch hits, and only a hit in the bottom-left button area returns true with a yes
	 * sound; a second call within ten updates returns false.
	 */
	public boolean isLeftButtonPressed(int x, int y) {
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


	/**
	 * Same debounce for the bottom-right button, with a no sound on a hit.
	 */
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


	/**
	 * The hit area reaches half the button size beyond the image to the left and above.
	 */
	public boolean isPauseButtonPressed(int x, int y) {

		return (x >= MainCanvas.WIDTH - imgPauseBtn.getWidth()
				- (imgPauseBtn.getWidth() >> 1) && y >= MainCanvas.HEIGHT
				- imgPauseBtn.getHeight() - (imgPauseBtn.getHeight() >> 1));
	}


	/**
	 * Used on the tutorial page: releases the brake or an arrow when its last recorded touch point
	 * is no longer on it.
	 */
	public void updateGameControls() {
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


	/**
	 * On the instructions page a drag adds the finger's upward movement to the scroll speed.
	 * During the tutorial and live play, drags right of the centre plus half an arrow width work
	 * the brake and the rest work the arrows: sliding off a control releases it and sliding onto
	 * one presses it.
	 */
	@Override
	public void pointerDragged(int x, int y) {
		if (iScreen == SCREEN_MENU && iSubScreen == MENU_INSTRUCTIONS) {
			if (bDragInstructions) {
				if (!isPressedInstructionsText(x, y)) {
					bDragInstructions = false;
				}
				// Dragging up by 10 px adds 10 to iTextShiftY, scrolling toward the end.
				iTextShiftY += MainCanvas.lastPointerPressedY - y;
				MainCanvas.lastPointerPressedY = y;
			}
		}

		boolean bOk = false;
		if (iScreen == SCREEN_GAME && iSubScreen == GAME_TUTORIAL) {
			bOk = true;
		} else {
			if (iScreen == SCREEN_GAME && iSubScreen == GAME_MAIN && !bInitGameOver && !bGameOver) {
				bOk = true;
			}
		}

		if (bOk) {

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


	/**
	 * Ends an instructions drag, turns a garage swipe longer than an arrow width into a slide (a
	 * swipe to the left shows the next car), and in the tutorial or play releases controls under
	 * the release point or under the last recorded touch.
	 */
	@Override
	public void pointerReleased(int x, int y) {

		if (iScreen == SCREEN_MENU && iSubScreen == MENU_INSTRUCTIONS) {
			if (bDragInstructions) {
				bDragInstructions = false;
			}
		} else {
			if (iScreen == SCREEN_MENU && iSubScreen == MENU_GARAGE) {
				if (iGaragePressedX != -1) {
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

			if (iScreen == SCREEN_GAME && iSubScreen == GAME_TUTORIAL) {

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

			if (iScreen == SCREEN_GAME && iSubScreen == GAME_MAIN) {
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
						// Releasing the brake in play also ends any track being recorded.
						endTireTracks();
					}

					if (x > MainCanvas.WIDTH >> 1) {
						iControlsRightX = x;
						iControlsRightY = y;
					} else {
						iControlsLeftX = x;
						iControlsLeftY = y;
					}
				} else {
					// From the crash on, held controls are simply dropped.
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


	/**
	 * Restarts at the intro's graphics loading with freshly loaded profile data and a new particle
	 * system.
	 */
	@Override
	public void beforeShow() {
		Profile.load();

		partCrash = new Particles();
		iScreen = SCREEN_INTRO;
		iSubScreen = INTRO_INIT_GRAPHICS;

	}


	/**
	 * Stops sound and pauses movement. A live game outside the tutorial is switched to the pause
	 * page at once, with no slide animations: nextScreen is called directly and the bars and
	 * buttons are parked off-screen.
	 */
	@Override
	public void beforeInteruption() {
		MainCanvas.soundManager.Stop();
		if (iScreen != SCREEN_INTRO) {

			bGamePaused = true;
			// A running game, outside the tutorial and game over, is switched to the pause page
			// during the interruption.
			if (iScreen == SCREEN_GAME && iSubScreen == GAME_MAIN) {
				if (!bTutorial) {
					if (!bInitGameOver && !bGameOver) {

						iSelectedItem = 0;

						tempScreen = iScreen;
						tempSubScreen = GAME_PAUSE;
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


	/**
	 * Restores the looping music for the current page, then resumes movement only on GAME_MAIN,
	 * with held controls cleared.
	 */
	@Override
	public void afterInteruption() {
		MainCanvas.soundManager.Stop();
		if (iScreen != SCREEN_INTRO) {
			// Music loops (-1) and matches the page: game music plus motor on GAME_MAIN, result
			// music on GAME_OVER, menu music elsewhere.
			if (iScreen == SCREEN_GAME && (iSubScreen == GAME_MAIN || iSubScreen == GAME_OVER)) {
				if (iSubScreen == GAME_MAIN) {
					MainCanvas.soundManager.Play(Sounds.MUSIC_GAME, -1, false);
					if (!bGameOver && !bInitGameOver) {
						playMotorSound();
					} else {
						MainCanvas.soundManager.Play(
								Sounds.MUSIC_MOTOR_NEUTRAL, -1, true);
					}
				} else if (iSubScreen == GAME_OVER) {
					MainCanvas.soundManager.Play(Sounds.MUSIC_RESULT, -1, true);
				}

			} else {
				MainCanvas.soundManager.Play(Sounds.MUSIC_MENU, -1, true);

			}

			bGamePaused = true;
			if (iScreen == SCREEN_GAME && iSubScreen == GAME_MAIN) {
				bGamePaused = false;;
			}

			initCarMoves();
		}
	}


	/* functions */
	private String getLangCode()
	{
		// Reduces the application's locale property to a supported two-letter code: Portuguese
		// becomes "br", unsupported locales become "en", and a value such as "de-AT" becomes "de".
		String strDefaultLanguage = MIDlet.DEFAULT_MIDLET.getAppProperty("locale");
		
		boolean langOK = false;
			
		langOK |= strDefaultLanguage.startsWith("en");
		langOK |= strDefaultLanguage.startsWith("de");    
		langOK |= strDefaultLanguage.startsWith("fr");    
		langOK |= strDefaultLanguage.startsWith("it");    
		langOK |= strDefaultLanguage.startsWith("es");    
		langOK |= strDefaultLanguage.startsWith("pt");    
					
			
		if(strDefaultLanguage.startsWith("pt"))
		{
			strDefaultLanguage = "br";
		}	
	
		if (!langOK)
		{
			strDefaultLanguage = "en";
		}		
			
		strDefaultLanguage = strDefaultLanguage.substring(0,2);
		return strDefaultLanguage;
	}

	
	/**
	 * First intro step: loads fonts, images and sprites, binds them to fields and queues
	 * INTRO_INIT. The guard stops a second load while a change is pending or a load is running.
	 */
	public void initGraphics()
	{
		if (bNextScreen || bLoading)
			return;
		
		bLoading = true;

		Resources.loadGFonts(new int[]{ 0,1 });
		fontMain = Resources.resGFonts[0];
		fontNumbers = Resources.resGFonts[1];
		iFontShiftY = (fontMain.getHeight() >> 4) + 1;
		
		/* load main graphics */
		Image.setImageConfig(Bitmap.Config.ARGB_8888);
		// These loads use ARGB_8888 bitmaps; the setting goes back to ARGB_4444 right after for
		// later loads.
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
		
		setNextScreen(SCREEN_INTRO, INTRO_INIT, false);
		bLoading = false;
	}

	
	/**
	 * Second intro step: logo placement, the centred label rectangle, road scroll sizes and the
	 * parked positions of the soft buttons and status bar. A 480 high screen with 202 px road
	 * tiles gets 480/202 + 1 = 3 tiles per stack.
	 */
	public void initIntro()
	{
		if (bNextScreen || bLoading)
			return;
		
		bLoading = true;
		
		iLogoContentWidth = imgLogo.getWidth() + (sprCar.getWidth() << 1);
		iLogoHeight = imgLogo.getHeight();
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
		int iLabelWidth = sprMenuBtn.getWidth() + (sprMenuBtn.getWidth() >> 3);
		int iLabelY = (MainCanvas.HEIGHT >> 1) - (iBaseLabelHeight >> 1);
		rectLabelCenter = new Rectangle((MainCanvas.WIDTH >> 1) - (iLabelWidth >> 1), iLabelY, iLabelWidth, iBaseLabelHeight);
		
		/* scrolling background covers the screen plus one tile */
		iBgCount = MainCanvas.HEIGHT / imgGameBg.getHeight() + 1;
		iBgHeight = iBgCount * imgGameBg.getHeight();
		iBgShiftY0 = 0;
		iBgShiftY1 = -iBgHeight;
		
		initControlsPosition();
		initStatusBarPosition();
		
		setNextScreen(SCREEN_INTRO, INTRO_INLOGIC, false);
		bLoading = false;
	}

	
	/**
	 * Runs when the intro hands over to the main menu: clears score state, lays out the menu and
	 * pause buttons in the free space below the logo, sizes the instructions, about and drive
	 * button areas, and applies the saved sound setting.
	 */
	public void initMenu()
	{
		if (bLoading)
			return;
		
		bLoading = true;
		System.gc();
		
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
		
		// Height of four buttons with three gaps; the negative gaps used on small screens overlap
		// the buttons slightly.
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
		
		// The three pause buttons are centred on the same line as the four menu buttons.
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
		if (iArrowSpaceY < 1)
		{
			iArrowSpaceY = 1;
		}
		
		// The text band leaves room for one arrow and two quarter-arrow gaps at each end of the
		// dialog.
		iInstructionsContentHeight = iInstructionsHeight - (sprArrowInstructions.getHeight() << 1) - (iArrowSpaceY << 2);
		iInstructionsContentY = iInstructionsY + (iInstructionsHeight >> 1) - (iInstructionsContentHeight >> 1);
		
		iInstructionsWidth = iLabelWidth;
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
		
		// The centred label is moved down by half its height, except on 240 wide screens 260 to
		// 287 tall.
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
		// The about dialog is capped at the instructions dialog height.
		if (iAboutHeight > iInstructionsHeight)
		{
			iAboutHeight = iInstructionsHeight;
		}
		iAboutWidth = iLabelWidth;
		
		/* horizontal correction of the drive button per resolution */
		int iShiftX = 0;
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
		
		// The drive button is centred on the soft button row and moved left by a
		// resolution-dependent fraction of its width.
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
		// The tutorial is switched on for the first drive after the menu is set up.
		bTutorial = true;
		
		if (Profile.bMusic)
		{
			soundOn();
			MainCanvas.soundManager.Stop();
			MainCanvas.soundManager.Play(Sounds.MUSIC_MENU, -1, true);
		}
		else
		{
			soundOff();
		}
		
		bLoading = false;
	}

	
	/**
	 * Loads the main text table for the chosen language and caches every label; the sound labels
	 * join the sound word with on or off, and both menus start with the one matching
	 * Profile.bMusic.
	 */
	public void initTexts()
	{
		Resources.initLangDirs(getLangCode());
		Resources.loadText(Resources.TEXT_MAIN);

		
		iSelectedItem = 0;
		sPlay = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_PLAY);
		sAbout = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_ABOUT);
		sInstructions = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_INSTRUCTIONS);

		sSoundOn = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_SOUND) + " " + Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_ON);
		sSoundOff = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_SOUND) + " " + Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_OFF);
		
		sPause = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_PAUSE);
		sQuitToMenu = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_QUIT_TO_MENU);
		
		sGameOver = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_GAME_OVER);
		sScore = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_SCORE);
		
		sDrive = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_DRIVE);
		sBuy = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_BUY);
		sSpeed = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_SPEED);
		sHandling = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_HANDLING);
		sBraking = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_BRAKING);
		sReward = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_REWARD);
		sRestart = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_RESTART);
		
		sTutorial = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_HOW_TO_PLAY);
		sResume = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_RESUME);
		
		sHighScore = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_HIGH_SCORE);
		sGreat = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_GREAT);
		
		if (Profile.bMusic)
		{
			sMainMenuItems = new String[]{sPlay, sInstructions, sSoundOn, sAbout};
			sPauseMenuItems = new String[]{sResume, sSoundOn, sQuitToMenu};
		}
		else
		{
			sMainMenuItems = new String[]{sPlay, sInstructions, sSoundOff, sAbout};
			sPauseMenuItems = new String[]{sResume, sSoundOff, sQuitToMenu};			
		}
	}

	
	/**
	 * Called by nextScreen after each page change: sizes rectDialog and prepares wrapped text for
	 * the new page. The instructions page holds bLoading while wrapping, which pauses update and
	 * hides the dialog in paintInstructions.
	 */
	public void setTexts() {
		
		iTextLines = 1;
		
		boolean bInstructions = false;
		
		String sTempString;
		
		switch (iScreen) {
		
			case SCREEN_MENU:
				
				switch (iSubScreen) {
				
					//---------------------------------------------
					//how to play dialog
					//--------------------------------------------
				
					case MENU_INSTRUCTIONS:
						
						bInstructions = true;
						
						break;
						
					//-------------------------------------------------
					//about screen - contains game title and version
					//-------------------------------------------------
						
					case MENU_ABOUT:
						
						String sAbout = X.singleton.getAppProperty("MIDlet-Name").toUpperCase() + '\n' + 
						Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_VERSION) + ' ' + X.singleton.getAppProperty("MIDlet-Version").toUpperCase();
						
						if (prepText == null) {
						
							prepText = new PreparedText(fontMain);
						}
						
						prepText.prepareText(sAbout, MainCanvas.WIDTH);
						
						rectDialog.width = iAboutWidth;
						rectDialog.x = (MainCanvas.WIDTH >> 1) - (rectDialog.width >> 1);
						
						rectDialog.height = iAboutHeight;
						rectDialog.y = (MainCanvas.HEIGHT >> 1) - (rectDialog.height >> 1);
						
						break;
					
					//--------------------------------------------
					//centered label text
					//--------------------------------------------
					
					case MENU_QUIT:
					
						sTempString = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_QUIT);
						
						setLabelCenter(sTempString);
						
						break;
						
				}
				
				break;
				
			case SCREEN_GAME:
				
				switch (iSubScreen) {
					
					//---------------------------------------------
					//game over screen
					//--------------------------------------------
					
					case GAME_OVER:
					
						rectDialog.width = iGameOverWidth;
						rectDialog.x = (MainCanvas.WIDTH >> 1) - (rectDialog.width >> 1);
						
						rectDialog.height = iGameOverHeight;
						rectDialog.y = (MainCanvas.HEIGHT >> 1) - (rectDialog.height >> 1);
						
						if (imgBtnBg != null) {
							
							// When the resting bar is partly above the screen (iStatusBarY
							// negative), the game over dialog is raised by half of that hidden
							// part.
							int pom = ((imgBtnBg.getHeight() - (iStatusBarY + imgBtnBg.getHeight())) >> 1);
							
							if (pom > 0) {
								
								rectDialog.y -= pom;
							}
						}
						
						break;
					
					//--------------------------------------------
					//centered label text
					//--------------------------------------------
					
					case GAME_PAUSE_QUIT_TO_MENU:
					
						sTempString = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_QUIT_TO_MENU_QUESTION);
						
						setLabelCenter(sTempString);
						
						break;
					
				}
			
				break;
		}
		
		if (bInstructions) {
			
			bLoading = true;
			
			String sInstructions = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_INSTRUCTIONS_TEXT) + 
			'\n' + '\n' + '\n' + Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_CONTROLS_TEXT_TOUCH);
			
			rectDialog.width = iInstructionsWidth;
			rectDialog.x = (MainCanvas.WIDTH >> 1) - (rectDialog.width >> 1);
			
			rectDialog.height = iInstructionsHeight;
			rectDialog.y = iInstructionsY;
			
			int textMaxWidth = rectDialog.width - (rectDialog.width >> 3);
			
			if (prepText == null) {
			
				prepText = new PreparedText(fontMain);
			}
			
			prepText.prepareText(sInstructions, textMaxWidth);
			
			iTextLines = prepText.getTextHeight() / fontMain.getHeight();
			
			// German only: the first line wider than the dialog is replaced by a hyphenated split
			// over two lines, and the line count is taken again.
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
			// Scroll range is the text height beyond the band; when the text fits it is zero or
			// negative and neither arrow is drawn.
			iInstructionsMaxShiftY = prepText.getTextHeight() - iInstructionsContentHeight;
			
			bDragInstructions = false;
			
			bLoading = false;
		}
	}


	/**
	 * Starts a run: a full init for a new drive (bRestart false) or a reset of car, traffic and
	 * tracks on restart, then clears score, crash and control state, sets speed 50 and starts the
	 * game music. iMotorSoundCounter delays the motor loop by MOTOR_START_DELAY ms and holds back
	 * acceleration until then.
	 */
	public void play(boolean bRestart) {

		SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_YES]);
		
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
		
		MainCanvas.soundManager.Play(Sounds.MUSIC_GAME, -1, false);
	
		iMotorSoundCounter = MOTOR_START_DELAY;
		
		if (!bRestart) {
		
			SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_MOTOR_START]);
		}
	}

	
	/**
	 * Queues a page change; ignored while another is pending. It pauses movement, sets a countdown
	 * of 1 update from the intro or 5 otherwise, and starts bars and buttons sliding out. With
	 * bSetSound the sound toggles at once and no page change follows; the pending flag only clears
	 * after the countdown. Leaving the intro for the menu first loads texts and turns sound on.
	 */
	public void setNextScreen(int nextScreen,int nextSubScreen, boolean bSetSound) {
	
		if (!bNextScreen) {
		
			bInitGameOver = false;
			bGamePaused = true;
		
			if (iScreen == SCREEN_INTRO) {
				// The transition countdown is 1 tick when leaving the intro and 5 ticks otherwise.
				iNextScreenCounter = 1;
			} else {
				iNextScreenCounter = 5;
			} 
			
			if ((iScreen == SCREEN_INTRO) && nextScreen == SCREEN_MENU) {

				initTexts();
				soundOn();
				initSelector();
			}
	
			bSound = bSetSound;

			if (bSound) {
				
				changeSound();
		
			} else {//dont change sound
			
				tempScreen = nextScreen;
				tempSubScreen = nextSubScreen;
			
				if (iScreen == SCREEN_INTRO) {
					
					setControlsOut();
					
				} else if ((iScreen == SCREEN_GAME) && (iSubScreen == GAME_MAIN) &&
						(tempScreen == SCREEN_GAME) && (tempSubScreen == GAME_OVER)){
					
					//do nothing, not out
					
				} else {
				
					setControlsOut();
					setStatusBarOut();
				}
			}
			
			bNextScreen = true;
		}
	}

	
	/**
	 * After the countdown, waits until every bar and button slide has finished, then calls
	 * nextScreen; a sound toggle finishes here without changing page.
	 */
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

	
	/**
	 * Commits tempScreen and tempSubScreen and runs per-page entry work: logo timer, menu reveal,
	 * bar slide-ins, leaving the tutorial, resuming play, and on GAME_OVER saving the best score
	 * and coins. setTexts then prepares the page's texts.
	 */
	public void nextScreen() {
	
		System.gc();
		
		// Going from the tutorial to the garage switches back to the menu music.
		if ((iScreen == SCREEN_GAME) && (iSubScreen == GAME_TUTORIAL) &&
			(tempScreen == SCREEN_MENU) && (tempSubScreen == MENU_GARAGE)){
			
			MainCanvas.soundManager.Stop();
			
			MainCanvas.soundManager.Play(Sounds.MUSIC_MENU, -1, true);
		}
		
		// This must run before iScreen is overwritten, because the test reads the screen being
		// left. The menu is initialised only on the first move from the intro to the main menu.
		if ((iScreen == SCREEN_INTRO) && (tempScreen == SCREEN_MENU) && (tempSubScreen == MENU_MAIN)){
			
			initMenu();
		}
		
		iScreen = tempScreen;
		iSubScreen = tempSubScreen;
	
		switch (iScreen) {
			
			case SCREEN_INTRO:
				
				switch (iSubScreen) {
				
					case INTRO_INLOGIC:
						
						delay = DELAY_TIME; 
						
						break;
				}
				
				break;
			
			//---------------------------------------------
			//menu screens
			//--------------------------------------------
			
			case SCREEN_MENU:
			
				switch (iSubScreen) {
				
					case MENU_MAIN:
					
						initShowedItems(4);
						
						break;
					
					case MENU_INSTRUCTIONS:
					case MENU_ABOUT:
					
						bStatusBarScrollIn = true;
						
						break;
						
					case MENU_GARAGE:
						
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
				
			case SCREEN_GAME:
			
					switch (iSubScreen) {
					
						case GAME_MAIN:
						
							bGameOver = false;
							bInitGameOver = false;
							bTutorial = false;
							
							initCarMoves();
							
							bGamePaused = false;
							bStatusBarScrollIn = true;
							
							break;
							
						case GAME_OVER:	
							
							// The best score is kept per car, indexed by the car chosen on
							// entering the garage.
							if (iScore > Profile.iBestScore[iSelectedGarageCar]) {
							
								Profile.iBestScore[iSelectedGarageCar] = iScore;
							}
							
							// The reward is a tenth of the score rounded down: 357 points give 35
							// coins.
							iReward = iScore / 10;
							
							if (iReward > 0) {
								
								Profile.iCoins += iReward;
							}
							
							Profile.save();
							
							setCoinsChangeStep(iReward);
						
							bStatusBarScrollIn = true;
						
							break;
							
						case GAME_PAUSE:
						
							initShowedItems(3);
						
							break;
							
						case GAME_TUTORIAL:
						
							bStatusBarScrollIn = true;
						
							break;
						
					}
				
					break;
		}
	
		setTexts();
		
		bNextScreen = false;
	}

	
	/**
	 * Picks the slide speed once by resolution, then parks both soft buttons fully off-screen with
	 * no slide running.
	 */
	public void initControlsPosition() {
		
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
		
		iControlsShiftX = imgIconBtn.getWidth() >> 3;
		iControlsShiftY = imgIconBtn.getHeight() >> 3;
		
		if (MainCanvas.WIDTH < 240 || MainCanvas.HEIGHT < 320) {
			
			iControlsShiftX = imgIconBtn.getWidth() >> 4;
			iControlsShiftY = imgIconBtn.getHeight() >> 4;
		}
		
		// A button counts as hidden when shifted by its width plus the margin.
		iMaxShiftControls = imgIconBtn.getWidth() + iControlsShiftX;
		
		iShiftControlLeftX = iMaxShiftControls;
		iShiftControlRightX = iMaxShiftControls;
		
		bControlLeftScrollIn = false; 
		bControlLeftScrollOut = false;
		
		bControlRightScrollIn = false; 
		bControlRightScrollOut = false;
	}

	
	/**
	 * Starts a slide-out only for buttons not already hidden, and cancels slide-ins.
	 */
	public void setControlsOut() {
		
		bControlLeftScrollIn = false;
		bControlRightScrollIn = false;
		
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

	
	/**
	 * Slide-outs take priority over slide-ins. A slide-out moves both buttons and clears each
	 * one's flags once it is hidden; slide-ins move toward 0 and are held still on the game over
	 * page. A slide-in flag stays set after arrival until setControlsOut or a finished slide-out
	 * clears it.
	 */
	public void updateControlsPosition() {
		
		if (bControlLeftScrollIn || bControlRightScrollIn || bControlLeftScrollOut || bControlRightScrollOut) {
			
			if (imgIconBtn != null) {
				
				//out
				
				if (bControlLeftScrollOut || bControlRightScrollOut) {
					
					if (iShiftControlLeftX != iMaxShiftControls) {
						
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
					
				} else if ((bControlLeftScrollIn || bControlRightScrollIn) && (iScreen != SCREEN_GAME || iSubScreen != GAME_OVER)) {
					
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


	/**
	 * The bar's resting Y puts its bottom 1.75 coin heights below the screen top; it starts fully
	 * above the screen.
	 */
	public void initStatusBarPosition() {
		
		int pomShiftY = imgCoin.getHeight() + (imgCoin.getHeight() >> 1) + (imgCoin.getHeight() >> 2);
		
		iStatusBarY = pomShiftY - imgBtnBg.getHeight();
		iStatusBarActualY = -imgBtnBg.getHeight();
		
		bStatusBarScrollIn = false;
		bStatusBarScrollOut = false;
	}

	
	/**
	 * Starts a slide-out only if the bar is not already hidden.
	 */
	public void setStatusBarOut() {
		
		bStatusBarScrollIn = false;
		
		if (iStatusBarActualY != -imgBtnBg.getHeight()) {
			
			bStatusBarScrollOut = true;
			
		} else {
		
			bStatusBarScrollOut = false;
		}
	}

	
	/**
	 * Moves the bar by iControlsSpeed per tick; unlike the buttons, the slide-in flag clears on
	 * arrival.
	 */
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
			
			if (bStatusBarScrollIn) {
				
				bStatusBarScrollIn = false;
			}
			
			if (bStatusBarScrollOut) {
				
				bStatusBarScrollOut = false;
			}
		}
	}

	
	/**
	 * Restarts the staggered reveal for iMaxItems buttons.
	 */
	public void initShowedItems(int iMaxItems) {
		
		iShowedItemsCounter = 0;
		iShowedItems = -1;
		
		iMaxShowedItems = iMaxItems;
	}

	
	/**
	 * No reveal during a pending change or its countdown. One more button appears each 60 ms; the
	 * count stops at iMaxShowedItems, one past the last button index, which marks the reveal as
	 * done.
	 */
	public void updateShowedItems(long lTick) {
		
		if (!bNextScreen && iNextScreenCounter <= 0) {
			
			//determine the time between showing new items
			int pom = 60;
		
			if (iShowedItems < iMaxShowedItems) {
			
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

	
	/**
	 * The step is one hundred-twentieth of the screen width, at least 1: 2 px on a 240 wide
	 * screen.
	 */
	public void initSelector() {
		
		iSelectorStep = MainCanvas.WIDTH / 120;
		
		if (iSelectorStep < 1) iSelectorStep = 1;
		
		iSelectorDirection = 1;
		iSelectorX = -iSelectorStep;
	}

	
	/**
	 * Swings iSelectorX between minus and plus one step, one step per tick, spending one tick at
	 * each end to turn around.
	 */
	public void updateSelector() {
		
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

	
	/**
	 * Wraps the text to seven eighths of the label width and grows the label by one font line for
	 * each extra line.
	 */
	public void setLabelCenter(String sTempString) {
		
		rectLabelCenter.height = iBaseLabelHeight;
		
		int textMaxWidth = rectLabelCenter.width - (rectLabelCenter.width >> 3);
		
		if (prepText == null) {
		
			prepText = new PreparedText(fontMain);
		}
		
		prepText.prepareText(sTempString, textMaxWidth);
		
		iTextLines = prepText.getTextHeight() / fontMain.getHeight();
		
		if (iTextLines > 1) {
		
			rectLabelCenter.height += (iTextLines - 1) * fontMain.getHeight();
		} 
	}


    /**
     * Sets the four lane centres symmetrically about the screen centre from an offset pair chosen
     * by screen size or, failing that, by the road tile height; lanes 0 and 1 lie left of centre,
     * 2 and 3 right. On a 480 wide screen with the pair 146 and 48 the centres are 94, 192, 288
     * and 386. If no case matches both offsets stay 0.
     */
    public void initRoad() {
        int iLaneShiftX0 = 0;
        int iLaneShiftX1 = 0;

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

        iLaneCenterX[0] = (MainCanvas.WIDTH >> 1) - iLaneShiftX0;
        iLaneCenterX[1] = (MainCanvas.WIDTH >> 1) - iLaneShiftX1;
        iLaneCenterX[2] = (MainCanvas.WIDTH >> 1) + iLaneShiftX1;
        iLaneCenterX[3] = (MainCanvas.WIDTH >> 1) + iLaneShiftX0;
    }


    /**
     * Puts the car in lane 2 above the brake row and derives its X limits: the hard limits reach a
     * quarter of the centre-to-lane-1 distance beyond the outer lanes, and the resting limits sit
     * a quarter of the way back. With centres 94 and 192 on a 480 wide screen the shift is 12, the
     * left limit 82 and the resting left limit 85.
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


    /**
     * Clears counters and slots, then fills all three slots. Ids are set to -1 first so the
     * spacing loops in generateNewTrafficCar skip cars from a previous run.
     */
    public void initTrafficCars() {
        int i;

        for (i = 0; i < this.iTrafficCarsCountSite.length; i++)
            iTrafficCarsCountSite[i] = 0;

        iTrafficCarsCountLeft = 0;
        iTrafficCarsCountRight = 0;

        iTrafficCarsSpaceY = (sprTrafficCar[0].getHeight() >> 4);

        for (i = 0; i < MAX_TRAFFIC_CARS; i++)
            iTrafficCarId[i] = -1;

        for (i = 0; i < MAX_TRAFFIC_CARS; i++)
            generateNewTrafficCar(i);

        initNearMiss();
    }


    /**
     * Builds the tutorial road four car widths wide and 2.25 car heights tall, with dividers a
     * sixth of the width either side of centre and car limits at a third; the hint starts on the
     * left arrow.
     */
    public void initTutorial() {
        iTutorialRoadWidth = sprCar.getWidth() << 2;
        iTutorialRoadHeight = (sprCar.getHeight() << 1) + (sprCar.getHeight() >> 2);
        iTutorialRoadCenterY = (MainCanvas.HEIGHT >> 1) - (iTutorialRoadHeight >> 2) + (iTutorialRoadHeight >> 4);

        iTutorialDashedLineCenterX[0] = (MainCanvas.WIDTH >> 1) - (iTutorialRoadWidth / 6);
        iTutorialDashedLineCenterX[1] = (MainCanvas.WIDTH >> 1) + (iTutorialRoadWidth / 6);

        int iY = iTutorialRoadCenterY - (iTutorialRoadHeight >> 1);
        for (int i = 0; i < MAX_TUTORIAL_LINES; i++) {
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


    /**
     * Arms the first stage of the tutorial ending: 250 ms before the closing dialog.
     */
    public void initTutorialEnd() {
        bTutorialEndDialog = false;
        iTutorialEndCounter = 250;
    }


    /**
     * Presses the left arrow at x, y. The lane-change sound plays only for a sounded press with
     * room to move. In the tutorial the hint is hidden if it points here; in play the handling
     * ramp restarts from zero sideways speed, the slide flag is set and a short track starts.
     */
    public void carShiftLeft(int x, int y, boolean bSound) {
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


    /**
     * Mirror of carShiftLeft for the right arrow; in the tutorial it hides the hint when the hint
     * points at the right arrow.
     */
    public void carShiftRight(int x, int y, boolean bSound) {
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


    /**
     * Presses the brake. The acceleration delay of 25 minus twice the handling, 19 ticks for
     * handling 3, only counts down after release. In play a track starts above speed 50.
     */
    public void carBraking(int x, int y) {
        if (this.iActualCarSpeed > 20)
            SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_BRAKE]);

        iControlsRightX = x;
        iControlsRightY = y;
        iCarAccelerationCounter = 25 - (GameDefs.CAR_HANDLING[this.iSelectedCar] * 2);
        bCarBraking = true;
        bCarAccelerationDelay = true;

        if (bTutorial && iTutorialBlinkingItem == 2)
            bTutorialBlinkingShowed = false;

        if (!bTutorial) {
            if (iActualCarSpeed > 50)
                startTireTracks(true, true, 2);
        }
    }


    /**
     * Releases the left arrow and forgets the touch point. In the tutorial this moves the hint on
     * to the right arrow. In play the car coasts: sideways speed jumps to its maximum and decays
     * by the release step, unless the right arrow is still held, which then takes over.
     */
    public void carStopShiftLeft(int x, int y) {
        bCarLeft = false;
        iControlsLeftX = -1;
        iControlsLeftY = -1;

        if (bTutorial) {
            if (iTutorialBlinkingItem == 0) {
                bTutorialBlinkingShowed = false;
                iTutorialBlinkingCounter = 0;
                iTutorialBlinkingItem = 1;
            }
        } else {
            iCarHandlingConstant = 1;
            iCarHandlingSpeedStep = getCarReleaseHandlingSpeedStep(iActualCarSpeed, iCarHandlingConstant);
            iActualCarLeftRightSpeed = getCarLeftRightSpeed(iActualCarSpeed);

            if (!bCarRight) {
                bCarLeftDelay = true;
            } else {
                carShiftRight(x, y, true);
            }
        }
    }


    /**
     * Mirror of carStopShiftLeft; in the tutorial releasing the right arrow moves the hint on to
     * the brake.
     */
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

            if (!bCarLeft) {
                bCarRightDelay = true;
            } else {
                carShiftLeft(x, y, true);
            }
        }
    }


    /**
     * In the tutorial, releasing the brake at the last hint ends the lesson and arms the ending
     * countdown.
     */
    public void carStopBraking() {
        bCarBraking = false;
        iControlsRightX = -1;
        iControlsRightY = -1;

        if (bTutorial && iTutorialBlinkingItem == 2) {
            bTutorialBlinkingShowed = false;
            iTutorialBlinkingCounter = 0;
            iTutorialBlinkingItem = -1;
            initTutorialEnd();
        }
    }


    /**
     * Hit test padded by half the arrow width above, below and on the outer side, and by a quarter
     * on the side facing the right arrow.
     */
    public boolean isPressedGameArrowLeft(int x, int y) {
        int iShiftArrow = sprArrow.getWidth() >> 1;

        return (x >= rectArrowsGame[0].x - iShiftArrow && x <= rectArrowsGame[0].getRight() + (iShiftArrow >> 1) &&
                y >= rectArrowsGame[0].y - iShiftArrow && y <= rectArrowsGame[0].getBottom() + iShiftArrow);
    }


    /**
     * Mirror of the left test: quarter padding on the side facing the left arrow, half elsewhere.
     */
    public boolean isPressedGameArrowRight(int x, int y) {
        int iShiftArrow = sprArrow.getWidth() >> 1;

        return (x >= rectArrowsGame[1].x - (iShiftArrow >> 1) && x <= rectArrowsGame[1].getRight() + iShiftArrow &&
                y >= rectArrowsGame[1].y - iShiftArrow && y <= rectArrowsGame[1].getBottom() + iShiftArrow);
    }


    /**
     * Brake test padded by a quarter of the brake width on the left and half elsewhere.
     */
    public boolean isPressedGameBrake(int x, int y) {
        int iShiftArrow = sprBrake.getWidth() >> 1;

        return (x >= rectBrakeGame.x - (iShiftArrow >> 1) && x <= rectBrakeGame.getRight() + iShiftArrow &&
                y >= rectBrakeGame.y - iShiftArrow && y <= rectBrakeGame.getBottom() + iShiftArrow);
    }


    /**
     * Arrows sit under lanes 0 and 1 and the brake between lanes 2 and 3, all centred on the brake
     * sprite's row at the screen bottom.
     */
    public void initGameArrows() {
        int iCenterY = MainCanvas.HEIGHT - (sprBrake.getHeight() >> 1);
        int iY = iCenterY - (sprArrow.getHeight() >> 1);
        rectArrowsGame[0] = new Rectangle(iLaneCenterX[0] - (sprArrow.getWidth() >> 1), iY, sprArrow.getWidth(), sprArrow.getHeight());
        rectArrowsGame[1] = new Rectangle(iLaneCenterX[1] - (sprArrow.getWidth() >> 1), iY, sprArrow.getWidth(), sprArrow.getHeight());

        iY = iCenterY - (sprBrake.getHeight() >> 1);
        rectBrakeGame = new Rectangle(iLaneCenterX[2] + ((iLaneCenterX[3] - iLaneCenterX[2]) >> 1) - (sprBrake.getWidth() >> 1) + 1, iY, sprBrake.getWidth(), sprBrake.getHeight());
    }


    /**
     * Dialog content is six font lines, a number line and six quarter-line gaps; two more lines of
     * padding give the height, capped at the instructions dialog height.
     */
    public void initGameOverDialog() {
        // width derived from menu button size
        int iLabelWidth = sprMenuBtn.getWidth() + (sprMenuBtn.getWidth() >> 3);

        int iLineSpaceY = this.fontMain.getHeight() >> 2;
        iGameOverContentHeight = this.fontMain.getHeight() * 6 + fontNumbers.getHeight() + iLineSpaceY * 6;
        iGameOverHeight = iGameOverContentHeight + (this.fontMain.getHeight() << 1);

        if (iGameOverHeight > iInstructionsHeight)
            iGameOverHeight = iInstructionsHeight;

        iGameOverWidth = iLabelWidth - (iLabelWidth >> 3);
    }


    /**
     * Wheel offset from the car centre: a 64 px wide car gives 32 - 16 + 4 + 1 = 21 px, and the
     * axle offset is a quarter of the height. Thickness grows with resolution. All slots are
     * emptied and a start-up track begins if the car is slow.
     */
    public void initTireTracks() {
        iTireTracksShiftX = (rectCar.width >> 1) - (rectCar.width >> 2) + (rectCar.width >> 4) + (rectCar.width >> 6);
        iTireTracksShiftY = (rectCar.height >> 1) - (rectCar.height >> 2);

        iActiveTireTracks = 0;
        iTireTracksCounter = 0;
        iTireTracksThickness = 0;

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

        for (int i = 0; i < MAX_TIRE_TRACKS; i++) {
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

        startUpTireTracks();
    }
 

  /**
   * Scrolls every recorded point down with the road and empties a polyline once its newest point
   * is below the screen, then, while recording, appends the car's front and/or back axle centre to
   * the active slot. Three slots let older tracks keep scrolling while a new one is drawn.
   */
  public void updateTireTracks () 
  {
      int i;
      
      if (iTireTracks1FrontPointer>0)
      {
          for (i=0; i<iTireTracks1FrontPointer; i++)
          {
              iTireTracks1FrontY[i] += getRoadSpeed (iActualCarSpeed);
          }
          
          if (iTireTracks1FrontY[iTireTracks1FrontPointer-1]>MainCanvas.HEIGHT) //last point is out of screen area
          {
              iTireTracks1FrontPointer = 0; //clear all traces              
          }
      }
      
      if (iTireTracks1BackPointer>0)
      {
          for (i=0; i<iTireTracks1BackPointer; i++)
          {
              iTireTracks1BackY[i] += getRoadSpeed (iActualCarSpeed);
          }
          
          if (iTireTracks1BackY[iTireTracks1BackPointer-1]>MainCanvas.HEIGHT) //last point is out of screen area
          {
              iTireTracks1BackPointer = 0; //clear all traces              
          }
      }

      if (iTireTracks2FrontPointer>0)
      {
          for (i=0; i<iTireTracks2FrontPointer; i++)
          {
              iTireTracks2FrontY[i] += getRoadSpeed (iActualCarSpeed);
          }
          
          if (iTireTracks2FrontY[iTireTracks2FrontPointer-1]>MainCanvas.HEIGHT) //last point is out of screen area
          {
              iTireTracks2FrontPointer = 0; //clear all traces              
          }
      }
      
      if (iTireTracks2BackPointer>0)
      {
          for (i=0; i<iTireTracks2BackPointer; i++)
          {
              iTireTracks2BackY[i] += getRoadSpeed (iActualCarSpeed);
          }
          
          if (iTireTracks2BackY[iTireTracks2BackPointer-1]>MainCanvas.HEIGHT) //last point is out of screen area
          {
              iTireTracks2BackPointer = 0; //clear all traces              
          }
      }

      if (iTireTracks3FrontPointer>0)
      {
          for (i=0; i<iTireTracks3FrontPointer; i++)
          {
              iTireTracks3FrontY[i] += getRoadSpeed (iActualCarSpeed);
          }
          
          if (iTireTracks3FrontY[iTireTracks3FrontPointer-1]>MainCanvas.HEIGHT) //last point is out of screen area
          {
              iTireTracks3FrontPointer = 0; //clear all traces              
          }
      }
      
      if (iTireTracks3BackPointer>0)
      {
          for (i=0; i<iTireTracks3BackPointer; i++)
          {
              iTireTracks3BackY[i] += getRoadSpeed (iActualCarSpeed);
          }
          
          if (iTireTracks3BackY[iTireTracks3BackPointer-1]>MainCanvas.HEIGHT) //last point is out of screen area
          {
              iTireTracks3BackPointer = 0; //clear all traces              
          }
      }

      if (bCreatingTireTracks)
      {          
          if (iActiveTireTracks == 0)
          {
              if (bFrontTireTracks && iTireTracks1FrontPointer<MAX_TIRE_TRACKS)
              {
                  iTireTracks1FrontX [iTireTracks1FrontPointer] = rectCar.getCenterX ();
                  iTireTracks1FrontY [iTireTracks1FrontPointer] = rectCar.getCenterY ()-iTireTracksShiftY;
                  iTireTracks1FrontPointer++;
              }
              
              if (bBackTireTracks && iTireTracks1BackPointer<MAX_TIRE_TRACKS)
              {
                  iTireTracks1BackX [iTireTracks1BackPointer] = rectCar.getCenterX ();
                  iTireTracks1BackY [iTireTracks1BackPointer] = rectCar.getCenterY ()+iTireTracksShiftY;
                  iTireTracks1BackPointer++;
              }
          }
          else
          if (iActiveTireTracks == 1)
          {
              if (bFrontTireTracks && iTireTracks2FrontPointer<MAX_TIRE_TRACKS)
              {
                  iTireTracks2FrontX [iTireTracks2FrontPointer] = rectCar.getCenterX ();
                  iTireTracks2FrontY [iTireTracks2FrontPointer] = rectCar.getCenterY ()-iTireTracksShiftY;
                  iTireTracks2FrontPointer++;
              }
              
              if (bBackTireTracks && iTireTracks2BackPointer<MAX_TIRE_TRACKS)
              {
                  iTireTracks2BackX [iTireTracks2BackPointer] = rectCar.getCenterX ();
                  iTireTracks2BackY [iTireTracks2BackPointer] = rectCar.getCenterY ()+iTireTracksShiftY;
                  iTireTracks2BackPointer++;
              }
          }
          else
          if (iActiveTireTracks == 2)
          {
              if (bFrontTireTracks && iTireTracks3FrontPointer<MAX_TIRE_TRACKS)
              {
                  iTireTracks3FrontX [iTireTracks3FrontPointer] = rectCar.getCenterX ();
                  iTireTracks3FrontY [iTireTracks3FrontPointer] = rectCar.getCenterY ()-iTireTracksShiftY;
                  iTireTracks3FrontPointer++;
              }
              
              if (bBackTireTracks && iTireTracks3BackPointer<MAX_TIRE_TRACKS)
              {
                  iTireTracks3BackX [iTireTracks3BackPointer] = rectCar.getCenterX ();
                  iTireTracks3BackY [iTireTracks3BackPointer] = rectCar.getCenterY ()+iTireTracksShiftY;
                  iTireTracks3BackPointer++;
              }
          }
      }
  }


  /**
   * At speed 50 or less, starts a track whose axle depends on the car: front for cars 0 to 2, both
   * for car 3, back for car 4. It lasts 500 ms, or 1000 on screens smaller than 320x480.
   */
  public void startUpTireTracks () 
  {
      if (iActualCarSpeed<=50) 
      {
          int iLasting = 1;
          if (MainCanvas.WIDTH<320 || MainCanvas.HEIGHT<480)
          {
              iLasting = 2;
          }
          
          if (iSelectedCar>=0 && iSelectedCar<=2) 
          {
              //start front traces                              
              startTireTracks (true, false, iLasting);
          }
          else
          if (iSelectedCar==3)
          {
              startTireTracks (true, true, iLasting);
          }
          else
          if (iSelectedCar==4)
          {
              //start back traces
              startTireTracks (false, true, iLasting);
          }
          
          if (!bTutorial)
          {
              SoundManager.playSfx (Sounds.GAME_SOUND_FILES [Sounds.SFX_RUN_UP]);
          }
      }
  }

  
  /**
   * Ignored while a track is recording. Otherwise moves to the next of the three slots, empties
   * it, sets the lifetime (0 gives 250 ms, 1 gives 500, 2 gives TIRE_TRACKS_DELAY) and the axles
   * to record.
   */
  public void startTireTracks (boolean bFront, boolean bBack, int iLasting) 
  {
      
      if (! bCreatingTireTracks)
      {
          nextTireTracks ();
          
          if (iActiveTireTracks == 0)
          {
              iTireTracks1FrontPointer = 0;
              iTireTracks1BackPointer = 0;
          }
          else
          if (iActiveTireTracks == 1)
          {
              iTireTracks2FrontPointer = 0;
              iTireTracks2BackPointer = 0;
          }
          else
          if (iActiveTireTracks == 2)
          {
              iTireTracks3FrontPointer = 0;
              iTireTracks3BackPointer = 0;
          }
          
          if (iLasting == 2)
          {
              iTireTracksCounter = TIRE_TRACKS_DELAY;
          }
          else if (iLasting == 1)
          {
              iTireTracksCounter = 500;
          }
          else
          {
              iTireTracksCounter = 250;
          }
          
          bFrontTireTracks = bFront;
          bBackTireTracks = bBack;
          
          bCreatingTireTracks = true;
      }
  }


  public void nextTireTracks ()
  {
      // Cycles the active slot through 0, 1 and 2.
      iActiveTireTracks = (iActiveTireTracks+1)%3;
  }


  /**
   * Stops recording; recorded polylines stay and scroll away with the road.
   */
  public void endTireTracks () 
  {
      bCreatingTireTracks = false;
  }


  /**
   * Draws each polyline as segments between consecutive points; front tracks pass type 0 and back
   * tracks type 1, which paintLine draws the same way.
   */
  public void paintTireTracks (Graphics g) 
  {
      int i;
      
      if (iTireTracks1FrontPointer>0) 
      {
          for (i=0; i<iTireTracks1FrontPointer-1; i++) 
          {
              paintLine (g, 0, iTireTracks1FrontX [i], iTireTracks1FrontY [i], iTireTracks1FrontX [i+1], iTireTracks1FrontY [i+1]);
          }
      }
      
      if (iTireTracks1BackPointer>0) 
      {
          for (i=0; i<iTireTracks1BackPointer-1; i++) 
          {
              paintLine (g, 1, iTireTracks1BackX [i], iTireTracks1BackY [i], iTireTracks1BackX [i+1], iTireTracks1BackY [i+1]);
          }
      }
      
      if (iTireTracks2FrontPointer>0) 
      {
          for (i=0; i<iTireTracks2FrontPointer-1; i++) 
          {
              paintLine (g, 0, iTireTracks2FrontX [i], iTireTracks2FrontY [i], iTireTracks2FrontX [i+1], iTireTracks2FrontY [i+1]);
          }
      }

      if (iTireTracks2BackPointer>0) 
      {
          for (i=0; i<iTireTracks2BackPointer-1; i++) 
          {
              paintLine (g, 1, iTireTracks2BackX [i], iTireTracks2BackY [i], iTireTracks2BackX [i+1], iTireTracks2BackY [i+1]);
          }
      }

      if (iTireTracks3FrontPointer>0) 
      {
          for (i=0; i<iTireTracks3FrontPointer-1; i++) 
          {
              paintLine (g, 0, iTireTracks3FrontX [i], iTireTracks3FrontY [i], iTireTracks3FrontX [i+1], iTireTracks3FrontY [i+1]);
          }
      }

      if (iTireTracks3BackPointer>0) 
      {
          for (i=0; i<iTireTracks3BackPointer-1; i++) 
          {
              paintLine (g, 1, iTireTracks3BackX [i], iTireTracks3BackY [i], iTireTracks3BackX [i+1], iTireTracks3BackY [i+1]);
          }
      }
  }

  
  // draws one segment as two parallel thick lines (left and right tire), each built from filled triangles
  public void paintLine (Graphics g, int iType, int iX1, int iY1, int iX2, int iY2) 
  {
        g.setColor (0x8c886e);
        int iPomX1, iPomY1, iPomX2, iPomY2;

        if (iType == 0) 
        {
            // Each wheel band runs from a 2 * iTireTracksThickness wide edge at one point to the
            // same edge at the next, filled as four overlapping triangles; the left wheel is
            // offset by minus iTireTracksShiftX and the right by plus.
            iPomX1 = iX1-iTireTracksShiftX;
            iPomY1 = iY1;
            iPomX2 = iX2-iTireTracksShiftX;
            iPomY2 = iY2;
            g.fillTriangle (iPomX1 - iTireTracksThickness, iPomY1, iPomX1 + iTireTracksThickness, iPomY1, iPomX2 - iTireTracksThickness, iPomY2);
            g.fillTriangle (iPomX1 - iTireTracksThickness, iPomY1, iPomX1 + iTireTracksThickness, iPomY1, iPomX2 + iTireTracksThickness, iPomY2);
            g.fillTriangle (iPomX2 - iTireTracksThickness, iPomY2, iPomX2 + iTireTracksThickness, iPomY2, iPomX1 - iTireTracksThickness, iPomY1);
            g.fillTriangle (iPomX2 - iTireTracksThickness, iPomY2, iPomX2 + iTireTracksThickness, iPomY2, iPomX1 + iTireTracksThickness, iPomY1);
            
            iPomX1 = iX1+iTireTracksShiftX;
            iPomY1 = iY1;
            iPomX2 = iX2+iTireTracksShiftX;
            iPomY2 = iY2;
            g.fillTriangle (iPomX1 - iTireTracksThickness, iPomY1, iPomX1 + iTireTracksThickness, iPomY1, iPomX2 - iTireTracksThickness, iPomY2);
            g.fillTriangle (iPomX1 - iTireTracksThickness, iPomY1, iPomX1 + iTireTracksThickness, iPomY1, iPomX2 + iTireTracksThickness, iPomY2);
            g.fillTriangle (iPomX2 - iTireTracksThickness, iPomY2, iPomX2 + iTireTracksThickness, iPomY2, iPomX1 - iTireTracksThickness, iPomY1);
            g.fillTriangle (iPomX2 - iTireTracksThickness, iPomY2, iPomX2 + iTireTracksThickness, iPomY2, iPomX1 + iTireTracksThickness, iPomY1);
        } 
        else 
        if (iType == 1) 
        {
            iPomX1 = iX1-iTireTracksShiftX;
            iPomY1 = iY1;
            iPomX2 = iX2-iTireTracksShiftX;
            iPomY2 = iY2;
            g.fillTriangle (iPomX1 - iTireTracksThickness, iPomY1, iPomX1 + iTireTracksThickness, iPomY1, iPomX2 - iTireTracksThickness, iPomY2);
            g.fillTriangle (iPomX1 - iTireTracksThickness, iPomY1, iPomX1 + iTireTracksThickness, iPomY1, iPomX2 + iTireTracksThickness, iPomY2);
            g.fillTriangle (iPomX2 - iTireTracksThickness, iPomY2, iPomX2 + iTireTracksThickness, iPomY2, iPomX1 - iTireTracksThickness, iPomY1);
            g.fillTriangle (iPomX2 - iTireTracksThickness, iPomY2, iPomX2 + iTireTracksThickness, iPomY2, iPomX1 + iTireTracksThickness, iPomY1);
            
            iPomX1 = iX1+iTireTracksShiftX;
            iPomY1 = iY1;
            iPomX2 = iX2+iTireTracksShiftX;
            iPomY2 = iY2;
            g.fillTriangle (iPomX1 - iTireTracksThickness, iPomY1, iPomX1 + iTireTracksThickness, iPomY1, iPomX2 - iTireTracksThickness, iPomY2);
            g.fillTriangle (iPomX1 - iTireTracksThickness, iPomY1, iPomX1 + iTireTracksThickness, iPomY1, iPomX2 + iTireTracksThickness, iPomY2);
            g.fillTriangle (iPomX2 - iTireTracksThickness, iPomY2, iPomX2 + iTireTracksThickness, iPomY2, iPomX1 - iTireTracksThickness, iPomY1);
            g.fillTriangle (iPomX2 - iTireTracksThickness, iPomY2, iPomX2 + iTireTracksThickness, iPomY2, iPomX1 + iTireTracksThickness, iPomY1);
        }
  }

  
    /**
     * Spawns 50, 100 or 150 particles at the crash point for speeds under 100, from 100 and from
     * 200, with longer lives at higher speed; size and speed limits scale with the car sprite
     * width.
     */
    public void createParticlesCrash(int iXOrigin, int iYOrigin,
            int iCarSpeed) {
        int iOriginX = iXOrigin;
        int iOriginY = iYOrigin;
        int iMinSize = 1;
        int iMaxSize = (sprCar.getWidth() >> 4) + 1;
        if (iMaxSize < 2) {
            iMaxSize = 2;
        }
        int iAccX = 0;
        int iAccY = 0;
        int iMaxVel = (sprCar.getWidth() >> 4) + (sprCar.getWidth() >> 5);
        if (iMaxVel < 1) {
            iMaxVel = 1;
        }
        int iMinLife = 5;
        int iNumOfPar;
        int iMaxLife;

        if (iCarSpeed >= 200) {
            iNumOfPar = 150;
            iMaxLife = 15;
        } else if (iCarSpeed >= 100) {
            iNumOfPar = 100;
            iMaxLife = 12;
        } else {
            iNumOfPar = 50;
            iMaxLife = 10;
        }

        int iStartPositionShift = (sprCar.getWidth() >> 5);
        if (iStartPositionShift < 1) {
            iStartPositionShift = 1;
        }

        int i;
        for (i = 0; i < iNumOfPar; i++) {

            // create particle
            int iOriginXShift = RandomNum.getRandomInt(iStartPositionShift);
            // Each particle shifts the origin by a random offset and the shifts add up, so the
            // burst spreads from a wandering start point.
            iOriginX += iOriginXShift;

            int iOriginYShift = RandomNum.getRandomInt(iStartPositionShift);
            iOriginY += iOriginYShift;

            int iVelocityX = RandomNum.getRandomInt(iMaxVel);
            int iVelocityY = RandomNum.getRandomInt(iMaxVel);

            int lifeTime = iMinLife + RandomNum.getRandomUInt(iMaxLife);
            int iRadius = iMinSize + RandomNum.getRandomUInt(iMaxSize);
            int iColor = CRASH_COLOR[RandomNum
                    .getRandomUInt(CRASH_COLOR.length)];
            this.partCrash.createParticle2(iOriginX, iOriginY, iVelocityX,
                    iVelocityY, iAccX, iAccY, iRadius, iColor, lifeTime);
        }
  }

  
}
