package sk.minotra.trafficdriver.screen;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;
import sk.minotra.trafficdriver.MainCanvas;
import sk.minotra.trafficdriver.Sounds;
import sk.minotra.trafficdriver.fx.SoundManager;
import sk.minotra.trafficdriver.util.Particles;
import sk.minotra.trafficdriver.util.RandomNum;
import sk.minotra.trafficdriver.util.Rectangle;

/**
 * Game screen state for the player's car, its tire-track polylines and the crash particle burst.
 */
public class ScreenMain implements IScreen {
  
  Particles                   partCrash;

  
    final int[] CRASH_COLOR;

  int                         iSelectedCar;
  int                         iActualCarSpeed;

  Rectangle                   rectCar;
  Sprite                      sprCar;

  int   iTireTracksShiftX;
  int   iTireTracksShiftY;
  int   iActiveTireTracks;
  int   iTireTracksCounter;
  int   iTireTracksThickness;
  
  int   iTireTracks1FrontPointer;
  int   iTireTracks1BackPointer;
  int   iTireTracks2FrontPointer;
  int   iTireTracks2BackPointer;
  int   iTireTracks3FrontPointer;
  int   iTireTracks3BackPointer;
  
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

  boolean bTutorial;
  
  boolean bCreatingTireTracks; 
  boolean bFrontTireTracks; 
  boolean bBackTireTracks; 

  /**
   * Scrolls every stored track point down by the road speed, empties a track once it has left the
   * screen, then appends the car's position to the active slot while tracks are being recorded.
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
          
          // Points are appended at the car and then all scroll down by the same amount, so the
          // newest point is the highest one. Once even that point is below HEIGHT, the whole
          // polyline is off screen and the slot is emptied by resetting its pointer.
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

      // Each track holds at most 100 points. Once full, further points are dropped rather than
      // overwriting old ones, until the track scrolls away and is cleared.
      if (bCreatingTireTracks)
      {          
          if (iActiveTireTracks == 0)
          {
              if (bFrontTireTracks && iTireTracks1FrontPointer<100)
              {
                  iTireTracks1FrontX [iTireTracks1FrontPointer] = rectCar.getCenterX ();
                  // Front track points sit iTireTracksShiftY above the car centre, and back track
                  // points sit the same distance below it.
                  iTireTracks1FrontY [iTireTracks1FrontPointer] = rectCar.getCenterY ()-iTireTracksShiftY;
                  iTireTracks1FrontPointer++;
              }
              
              if (bBackTireTracks && iTireTracks1BackPointer<100)
              {
                  iTireTracks1BackX [iTireTracks1BackPointer] = rectCar.getCenterX ();
                  iTireTracks1BackY [iTireTracks1BackPointer] = rectCar.getCenterY ()+iTireTracksShiftY;
                  iTireTracks1BackPointer++;
              }
          }
          else
          if (iActiveTireTracks == 1)
          {
              if (bFrontTireTracks && iTireTracks2FrontPointer<100)
              {
                  iTireTracks2FrontX [iTireTracks2FrontPointer] = rectCar.getCenterX ();
                  iTireTracks2FrontY [iTireTracks2FrontPointer] = rectCar.getCenterY ()-iTireTracksShiftY;
                  iTireTracks2FrontPointer++;
              }
              
              if (bBackTireTracks && iTireTracks2BackPointer<100)
              {
                  iTireTracks2BackX [iTireTracks2BackPointer] = rectCar.getCenterX ();
                  iTireTracks2BackY [iTireTracks2BackPointer] = rectCar.getCenterY ()+iTireTracksShiftY;
                  iTireTracks2BackPointer++;
              }
          }
          else
          if (iActiveTireTracks == 2)
          {
              if (bFrontTireTracks && iTireTracks3FrontPointer<100)
              {
                  iTireTracks3FrontX [iTireTracks3FrontPointer] = rectCar.getCenterX ();
                  iTireTracks3FrontY [iTireTracks3FrontPointer] = rectCar.getCenterY ()-iTireTracksShiftY;
                  iTireTracks3FrontPointer++;
              }
              
              if (bBackTireTracks && iTireTracks3BackPointer<100)
              {
                  iTireTracks3BackX [iTireTracks3BackPointer] = rectCar.getCenterX ();
                  iTireTracks3BackY [iTireTracks3BackPointer] = rectCar.getCenterY ()+iTireTracksShiftY;
                  iTireTracks3BackPointer++;
              }
          }
      }
  }

  /**
   * Tracks only start at speeds of 50 or less. Cars 0 to 2 leave front tracks, car 3 leaves both
   * and car 4 leaves back tracks. Any other car index starts no tracks, but the run-up sound still
   * plays outside the tutorial.
   */
  public void startUpTireTracks () 
  {
      if (iActualCarSpeed<=50) 
      {
          int iLasting = 1;
          // Screens narrower than 320 or shorter than 480 get the longer lasting value of 2.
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
   * While a track is already being recorded this does nothing, so a running track is never
   * restarted or cut short. Otherwise it moves to the next slot and empties both of its tracks
   * before recording starts.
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
          
          // Lasting 2 gives a counter of 1000 and lasting 1 gives 500. Any other value gives 250.
          if (iLasting == 2)
          {
              iTireTracksCounter = 1000;
          }
          else if (iLasting == 1)
          {
              iTireTracksCounter = 500;
          }
          else
          {
              iTireTracksCounter = 250;
          }
          
          // The flags are set before recording is switched on, so the first updateTireTracks call
          // already appends to the right tracks.
          bFrontTireTracks = bFront;
          bBackTireTracks = bBack;
          
          bCreatingTireTracks = true;
      }
  }

  public void nextTireTracks ()
  {
      // Alternates the active slot between 0 and 1.
      iActiveTireTracks = (iActiveTireTracks+1)%2;
  }

  /**
   * Only stops appending points. Tracks already recorded keep scrolling and painting until
   * updateTireTracks clears them off screen.
   */
  public void endTireTracks () 
  {
      bCreatingTireTracks = false;
  }

  /**
   * Each track is drawn as segments between consecutive points. A track with a single point draws
   * nothing, because the loop stops at pointer-1.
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
        // Each segment becomes two bands, iTireTracksShiftX left and right of the points, each
        // 2*iTireTracksThickness wide. The four triangles cover the quadrilateral whichever way it
        // is slanted. For example, with x 100, shift 5 and thickness 2, the left band spans x 93
        // to 97. Types 0 and 1 draw the same shape, and any other type draws nothing.
        g.setColor (0x8c886e);
        int iPomX1, iPomY1, iPomX2, iPomY2;

        if (iType == 0) 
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
     * Sizes, speed and spread all scale with the car sprite width. A width of 64 gives iMaxSize 5,
     * iMaxVel 6 and a start shift of 2. A width of 20 gives iMaxSize 2, and iMaxVel and shift are
     * raised to their floor of 1. Harder crashes give more and longer-lived particles.
     */
    public void createParticlesCrash(int iXOrigin, int iYOrigin,
            int iCarSpeed) {
        int iOriginX = iXOrigin;
        int iOriginY = iYOrigin;
        int iMinSize = 1;
        int iMaxSize = (sprCar.getWidth() >> 4) + 1;
        // The floors keep narrow sprites from producing a zero bound for the random calls below.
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

        // A speed of 200 or more gives 150 particles with iMaxLife 15, and 100 or more gives 100
        // with 12. Slower crashes give 50 with 10. Every particle lives at least iMinLife 5 plus
        // the random part.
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
            // The start shifts are added to the running origin, not to the original point, so
            // later particles start from where earlier ones did.
            iOriginX += iOriginXShift;

            int iOriginYShift = RandomNum.getRandomInt(iStartPositionShift);
            iOriginY += iOriginYShift;

            int iVelocityX = RandomNum.getRandomInt(iMaxVel);
            int iVelocityY = RandomNum.getRandomInt(iMaxVel);

            int lifeTime = iMinLife + RandomNum.getRandomUInt(iMaxLife);
            int iRadius = iMinSize + RandomNum.getRandomUInt(iMaxSize);
            int iColor = CRASH_COLOR[RandomNum
                    .getRandomUInt(CRASH_COLOR.length)];
            // Acceleration is always zero here, so each particle moves only by its starting
            // velocity.
            this.partCrash.createParticle2(iOriginX, iOriginY, iVelocityX,
                    iVelocityY, iAccX, iAccY, iRadius, iColor, lifeTime);
        }
  }
}
