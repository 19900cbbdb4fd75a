package sk.minotra.trafficdriver.screen;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import sk.minotra.trafficdriver.MainCanvas;
import sk.minotra.trafficdriver.Profile;
import sk.minotra.trafficdriver.Sounds;
import sk.minotra.trafficdriver.fx.SoundManager;
import sk.minotra.trafficdriver.graphics.GFont;
import sk.minotra.trafficdriver.graphics.Rendering2D;
import sk.minotra.trafficdriver.text.PreparedText;
import sk.minotra.trafficdriver.util.Keys;
import sk.minotra.trafficdriver.util.Rectangle;

public class ScreenMain implements IScreen
{
	// fonty
	GFont fontMain;

	// sprajty
	Sprite sprCar;
	Sprite sprCarShadow;
	Sprite sprTrafficCar[];
	Sprite sprTrafficCarShadow[];

	Sprite sprArrow;
	Sprite sprBrake;
	Sprite sprDialog;

	// obrazky
	Image imgSpeedIcon;

	Image imgCoin;

	Image imgPauseBtn;
	Image imgBtnBg;

	// stringy
	String sSoundOff;
	String sSoundOn;

	String[] sMainMenuItems;

	String[] sPauseMenuItems;

	private int delay;

	// ovladanie hry
	Rectangle rectArrowsGame[];
	Rectangle rectBrakeGame;

	Rectangle rectCar;
	Rectangle rectTrafficCar[];

	int iSelectedCar;
	int iSelectedItem;

	// status bar a skore
	int iActualCarSpeed;

	int iScoreShowedGame;
	int iCoinsShowed;

	int iTextLines;

	// instrukcie
	int iInstructionsShiftY;
	int iInstructionsMaxShiftY;

	Rectangle rectDialog;

	int iStatusBarY;
	int iStatusBarActualY;

	int iShowedItems;
	int iMaxShowedItems;

	int iGameOverStep;

	// vseobecne
	int iScreen;
	int iSubScreen;

	boolean bLoading;

	boolean bGameOver;
	boolean bInitGameOver;

	PreparedText prepText;

	int iFontShiftY;

	// casovanie a pohyb aut
	int[] iTrafficCarId;
	int[] iTrafficCarRoadSite;

	// bool	
	boolean bCarLeft;
	boolean bCarLeftDelay;
	boolean bCarRight;
	boolean bCarRightDelay;
	boolean bCarBraking;
	boolean bCarAccelerationDelay;

	public void paintTrafficCars(Graphics g){

		for(int i=0; i<3;i++){

			// Skips empty slots (id -1) and cars wholly above or below the screen.
			if(iTrafficCarId[i]!=-1 && rectTrafficCar[i].y<=MainCanvas.HEIGHT && rectTrafficCar[i].getBottom()>=0){

				// The transform stays on the Sprite, so both branches must set it. Otherwise
				// another car's rotation would carry over.
				if(iTrafficCarRoadSite[i]==0){
					sprTrafficCarShadow[iTrafficCarId[i]].setTransform(Sprite.TRANS_ROT180);
				}else{
					sprTrafficCarShadow[iTrafficCarId[i]].setTransform(Sprite.TRANS_NONE);
				}

				//tien
				sprTrafficCarShadow[iTrafficCarId[i]].setFrame(0);
				// The shadow is drawn first, shifted down by 1/32 of the player car's height (2 px
				// for a 64 px car), so the car covers it.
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

	public void paintGameControls(Graphics g){

		// Controls and the pause button are hidden once game over starts.
		if(!bInitGameOver && !bGameOver){

			// sipky
			// lava
			if(bCarLeft){
				// The arrows share one sprite: frames 0/1 are the left/right hint, 2/3 the pressed
				// state.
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

			// Anchor 20 is TOP|LEFT, so this puts the button flush in the bottom-right corner.
			g.drawImage(imgPauseBtn, MainCanvas.WIDTH-imgPauseBtn.getWidth(),  MainCanvas.HEIGHT-imgPauseBtn.getHeight(), 20);
		}

	}

	public void paintStatusBar(Graphics g, String sTitle){

		paintBtnBg(g, iStatusBarActualY);

		// Keeps the centre line moving with the bar while it slides. With iStatusBarY 0 and a 40
		// px bar, this gives 20 at rest and -20 when iStatusBarActualY is -40.
		int iCenterY = iStatusBarActualY+imgBtnBg.getHeight() - ((iStatusBarY+imgBtnBg.getHeight())>>1);

		// titulok
		fontMain.drawString(g, sTitle.toCharArray(), MainCanvas.WIDTH>>1, iCenterY - (fontMain.getHeight()>>1) - iFontShiftY,80);

	}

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

			// Speed reads 0 from the start of game over.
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
	 * Draws a non-negative number in digit-wide cells. Anchor 0 starts at iX with iDigits cells;
	 * anchor 1 ends at iX with as many cells as the number has digits.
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

					// Leading zeros stay blank but still take their cell, so 42 with three digits
					// draws " 42" and keeps its place. The last digit always draws, so 0 shows
					// "0".
					if((!bOk) && (pomValue!=0) || (!bOk && pomValue==0 && i==iDigits-1) || bPaintAllDigits)
						bOk = true;

					if(bOk)
						fontMain.drawString(g, ("" + pomValue).toCharArray(), iNewX + iDigitShiftX, iY, 80);

					iNewX+=fontMain.stringWidth(sNull.toCharArray());
					iNewNumber-=pomValue*pom;

					pom/=10;

					// Once pom falls below 10 it becomes 0, so the last pass takes the remainder
					// as its digit and subtracts nothing.
					if(pom<10)
						pom = 0;			  
				}

			}

		}else if(iAnchor==1){

			pom = 1;

			iNewDigits = 1;

			// Counts digits and the top place value. For 305 this gives iNewDigits 3 and pom 100;
			// 0 still counts as one digit.
			do{

				iNewNumber/=10;

				if(iNewNumber>0){
					pom*=10;
					iNewDigits++;
				}

			}while(iNewNumber>0);

			iNewNumber = iNumber;
			
			// Right alignment: with digit width w, 305 starts at iX-3w and its last cell ends at
			// iX.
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

	Rectangle rectPomDialog;

	public void paintLabelCenter(Graphics g, Rectangle rect){

		// The label appears only after all items have been shown.
		if(iShowedItems==iMaxShowedItems){
			paintDialog(g, rect.getCenterX(), rect.getCenterY(), rect.width, rect.height);

			int textHeight = fontMain.getHeight()*iTextLines;
			// Centres the text block. Three 12 px lines start 18 px above the centre.
			int pomY = rect.getCenterY()-(textHeight>>1);

			for(int i=0; i<iTextLines;i++){
				fontMain.drawString(g, prepText.getText(i).toCharArray(), rect.getCenterX(), pomY, 80);
				pomY+=fontMain.getHeight();
			}
		}

	}

	public void paintDialog(Graphics g, int centerX, int centerY, int width, int height){

		// One Rectangle is reused for every call and only changed fields are written.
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

	@Override
	public void keyPressed(int keyCode) {

		switch(iScreen){

		case 0:

			if(Keys.isFKRightCode(keyCode)){
				switch(iSubScreen){
				
				case 2:
					// skratenie cakania
					if(delay>100)
						delay = 100;
					break;
					
				}
			}
			
			break;

		case 1:

			if(Keys.isFKRightCode(keyCode)){

				SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_NO]);

				switch(iSubScreen){

					case 0:
						bestNextScreen(1, 3, false);
						break;

					case 1:
					case 2:
					case 3:
					case 4:
						bestNextScreen(1, 0, false);
						break;
				}
			}

			break;

		case 2:

			if(Keys.isFKRightCode(keyCode)){

				SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_NO]);

				switch(iSubScreen){

				case 0:
					if(!bInitGameOver && !bGameOver)
						pause();
					break;

				case 1:
					// Game over can only be left after step 3 is reached.
					if(iGameOverStep>=3)
						afterGameOver(1);
					break;

				case 2:
					unpause();
					break;

				case 4:
					bestNextScreen(2, 2, false);
					break;

				case 5:
					bestNextScreen(1, 4, false);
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

	public boolean isPressedInstructionsText(int x, int y){

		// Strict comparisons: touches on the dialog's edges do not count.
		return (x>rectDialog.x) && (x<rectDialog.getRight()) && (y>rectDialog.y) && (y<rectDialog.getBottom());

	}

	public void shiftTextUp(){
		// Scrolls by one font line, clamped to [0, iInstructionsMaxShiftY]. The click plays only
		// when the text moves.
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

	public void soundOn(){

		Profile.bMusic = true;

		MainCanvas.soundManager.SetSoundOn(true);

		// Both menus hold the sound label, at index 2 in the main menu and index 1 in pause.
		sMainMenuItems[2] = sSoundOn;
		sPauseMenuItems[1] = sSoundOn;

		SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_YES]);

	}

	public void soundOff(){

		Profile.bMusic = false;

		MainCanvas.soundManager.SetSoundOn(false);

		sMainMenuItems[2] = sSoundOff;
		sPauseMenuItems[1] = sSoundOff;

	}

	public void changeSound(){

		Profile.bMusic = !Profile.bMusic;

		// The new setting is saved before it is applied.
		Profile.save();

		if(Profile.bMusic){
			soundOn();
			// nastartovanie novej hudby v menu
			MainCanvas.soundManager.Stop();
			MainCanvas.soundManager.Play(Sounds.MUSIC_MENU, -1, true);
		}else
			soundOff();

	}

	public void initCarMoves(){
		bCarLeft = false;
		bCarLeftDelay = false;
		bCarRight = false;
		bCarRightDelay = false;
		bCarBraking = false;
		bCarAccelerationDelay = false;
	}

	public void pause(){
		if(!bGameOver){
			SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_NO]);
			iSelectedItem = 0;
			bestNextScreen(2, 2, false);

			// Clears held steering and braking, so nothing stays pressed across the pause.
			initCarMoves();
			
			// stopnut motorcek
			MainCanvas.soundManager.Stop();
			// start hudby v menu
			MainCanvas.soundManager.Play(Sounds.MUSIC_MENU, -1, true);
		}
	}

	public void unpause(){
		bestNextScreen(2, 0, false);

		initCarMoves();
		
		// stopnut hudbu v menu
		MainCanvas.soundManager.Stop();
		// start hudby v hre
		MainCanvas.soundManager.Play(Sounds.MUSIC_GAME, -1, false);
		
		// The running motor sound returns only if the game is still in play; otherwise the neutral
		// loop plays.
		if(!bGameOver && !bInitGameOver){
			// motorcek beh
			playMotorSound();
		}else
			MainCanvas.soundManager.Play(Sounds.MUSIC_MOTOR_NEUTRAL, -1, true);
	}	

}
