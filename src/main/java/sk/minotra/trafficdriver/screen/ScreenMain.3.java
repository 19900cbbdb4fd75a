package sk.minotra.trafficdriver.screen;

import sk.minotra.trafficdriver.GameDefs;
import sk.minotra.trafficdriver.MainCanvas;
import sk.minotra.trafficdriver.util.RandomNum;
import sk.minotra.trafficdriver.util.Rectangle;

public class ScreenMain implements IScreen {

	/*
	 * Screen data
	 */
	

	Rectangle rectCar;
	Rectangle rectTrafficCar[];
	
	
	
	/*
	 * Game data
	 */
	int iLaneCenterX[];
	
	
	
	int iActualCarSpeed;
	
	int iTrafficCarsCountLeft;
	int iTrafficCarsCountRight;
	/**
	 * Indices 0 and 1 are the lanes of the left road, and 2 and 3 the lanes of the right road,
	 * matching iLaneCenterX.
	 */
	int iTrafficCarsCountSite[];//0 - left, 1 - middle, 2 - left, 3 - middle
		
	int iActualTrafficCarSpeed[];
	
	int iTrafficCarId[];
	int iTrafficCarCenterX[];
	int iTrafficCarRoadSite[];//0 - left, 1 - right
	int iTrafficCarLaneSite[];//0 - left, 1 - middle
	int iTrafficCarChangeSpeedStep[];
	
	boolean bTrafficCarChangeLane[];
	boolean bTrafficCarChangeSpeed[];
	
	boolean bInitGameOver;
	
	boolean bNextScreen;// true - when should we switch next screen
	
	boolean bStatusBarScrollIn;	
	boolean bStatusBarScrollOut;
	
	

	/**
	 * Runs once per frame for the three traffic slots and does nothing while the status bar
	 * scrolls in or out or a screen switch is pending, so no car moves during those frames.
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
		// Slot index i is shared by all the iTrafficCar arrays. An id of -1 marks an empty slot,
		// and such slots and slots without a rectangle are skipped.
		for(int i=0; i<3; i++) {
			if(iTrafficCarId[i]==-1) {
				continue;
			}
			if(rectTrafficCar[i]==null) {
				continue;
			}			
			// Before game over the cars change lanes and speed, follow each other and get replaced
			// off screen. After it they only stop on contact and scroll.
			if(bInitGameOver==false) {
							
							
				/**
				 * Random lane changes
				 */
								
				if(bTrafficCarChangeLane[i]==false) {
							
					if(bTrafficCarChangeSpeed[i]==false) {
						// Lane changes have a 1 in 200 chance per frame and only start while no
						// speed change runs. The lane and target centre flip at once, and the car
						// then slides toward the target.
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
					// The slide runs only while bTrafficCarChangeLane is set, and its step depends
					// on the car's own speed. On overshoot the car snaps so its centre equals the
					// target, and the one pixel nudge absorbs rounding of the half width.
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
								// The lane is read back from the target centre. A target matching
								// no lane centre leaves the lane unchanged.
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
					}
				}
						
							
				if(bTrafficCarChangeSpeed[i]==false) {
					if(bTrafficCarChangeLane[i]==false) {
						// A 1 in 50 chance per frame starts a drift of +1 or -1 speed per frame,
						// only while the car is not changing lanes.
						if(RandomNum.getRandomUInt(50)==0) {
							bTrafficCarChangeSpeed[i] = true;
							int pom;
							if(RandomNum.getRandomUInt(2)==0) {
								pom = 1;
							} else {
								pom = -1;
							}
							iTrafficCarChangeSpeedStep[i] = pom*1;
						}
					}
				} else {
					iActualTrafficCarSpeed[i] += iTrafficCarChangeSpeedStep[i];
					// The speed limits scale with screen height against 320 in tenths. At HEIGHT
					// 320, pomConst is 10, so a table maximum of 12 stays 12, the left minimum is
					// 2 and the right minimum is 5. At HEIGHT 240, pomConst is 7 and the minimums
					// become 1 and 3.
					int pomConst = MainCanvas.HEIGHT*10/320; 
					int pomMaxSpeed = GameDefs.TRAFFIC_CAR_MAX_SPEED[iTrafficCarId[i]] * pomConst / 10;
					int pomMinSpeedLeft = pomConst*2/10;
					int pomMinSpeedRight = pomConst*5/10;
					/*
					 * Cars on the left road stay a little below their maximum speed
					 */
					int pomMaxSpeedLeftDifference = 3;
					if(iTrafficCarRoadSite[i]==0) {
						// Reaching either bound clamps the speed and ends the drift.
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
					// Otherwise a drift also ends with a 1 in 100 chance per frame.
					if(bTrafficCarChangeSpeed[i]) {
						if(RandomNum.getRandomUInt(100)==0) {
							bTrafficCarChangeSpeed[i] = false;
						}
					}
				}
				
				// On the left road the cap follows the player's speed: the minimum at 200 and
				// above, halfway at 100 and above, the full range below that. With max 12 at
				// HEIGHT 320, pom is 12-3-2=7, so the halfway cap is 2+3=5. Any drift is cancelled
				// here on every frame.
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
				// Left road cars add their own speed to the road scroll, and right road cars
				// subtract it.
				if(iTrafficCarRoadSite[i]==0) {
					pom = getTrafficCarSpeed(iActualTrafficCarSpeed[i])+getRoadSpeed(iActualCarSpeed);
				} else {
					pom = -getTrafficCarSpeed(iActualTrafficCarSpeed[i])+getRoadSpeed(iActualCarSpeed);
				}
					
				rectTrafficCar[i].y+= pom;
			
							
				/*
				 * Collisions detection
				 */
				for(int j=0; j<3; j++) {
					if(j==i) {
						continue;
					}
					if(rectTrafficCar[j]==null) {
						continue;
					}
					// Only ids 0 to 6 count as live cars here.
					if(iTrafficCarId[j]<0 || iTrafficCarId[j]>6) {
						continue;
					}					
					// In the same lane, the trailing car takes the leader's speed. On the left
					// road that is the car with smaller y, and on the right road the one with
					// larger y. A car changing lanes is sent back to the other lane.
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
							
				for(int j=0; j<3; j++) {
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
						// Cars from opposite roads that overlap both drop to speed 0.
						if(iTrafficCarRoadSite[i]==0 && iTrafficCarRoadSite[j] ==1  
								|| iTrafficCarRoadSite[i]==1 && iTrafficCarRoadSite[j] ==0) {
							// cars from opposite roads collided - both stop
							iActualTrafficCarSpeed[i] = 0;
							iActualTrafficCarSpeed[j] = 0;
							bTrafficCarChangeSpeed[i] = false;
							bTrafficCarChangeSpeed[j] = false;
						} else {
							// On the same road, i is aimed at the lane on its side away from j. If
							// i trails j and is faster, it drops to one below j's speed.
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
						// The player car is checked only for a j that i does not overlap, so this
						// can run twice for one car. A traffic car trailing the player is held to
						// the player's speed.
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
					// The counts are clamped at 0. The id is cleared before
					// generateNewTrafficCar(i) refills the same slot.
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
					// After game over a moving car stops on touching a stopped car or the player
					// car. Stopped cars still move with the road scroll below.
					for(int j=0; j<3; j++) {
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
						if(rectTrafficCar[i].intersects(rectCar)) {
							iActualTrafficCarSpeed[i] = 0;
							break;
						}
					}
				}
								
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
}
