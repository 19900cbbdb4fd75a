package sk.minotra.trafficdriver.screen;

import javax.microedition.lcdui.Graphics;

/**
 * A screen that MainCanvas drives: one update and one paint a frame, and the canvas's input and
 * life-cycle events.
 */
public interface IScreen
{
	/**
	 * lTick is the time in milliseconds since the last frame.
	 */
	public void update( long lTick );

	public void paint( Graphics g );

	public void keyPressed( int keyCode );

	public void keyReleased( int keyCode );

	public void pointerPressed( int x, int y );

	public void pointerDragged( int x, int y );

	public void pointerReleased( int x, int y );

	public void beforeShow();

	public void afterHide();

	public void beforeInteruption();

	public void afterInteruption();
}
