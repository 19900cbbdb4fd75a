/*
 * Stand-in for the MIDP-on-Android host layer's Canvas, which no registry serves. Its Android View
 * shows the last frame that serviceRepaints painted, and hands every finger's touches and the back
 * key (as the right soft key, -7) to the MIDP callbacks. getPointerId tells which finger a pointer
 * callback is for: 0 for the first finger down, 1 for the second.
 */
package javax.microedition.lcdui;

import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import inlogic.android.app.InlogicMidletActivity;

public abstract class Canvas
{
	private static final int KEY_SOFT_RIGHT = -7;

	final View view;

	private Bitmap frame;
	private Graphics graphics;
	private volatile boolean repaintPending;
	private int pointerId;

	protected Canvas()
	{
		view = new CanvasView();
	}

	/**
	 * The screen's width in pixels.
	 */
	public int getWidth()
	{
		return InlogicMidletActivity.DEFAULT_ACTIVITY.getScreenWidth();
	}

	public int getHeight()
	{
		return InlogicMidletActivity.DEFAULT_ACTIVITY.getScreenHeight();
	}

	public final void repaint()
	{
		repaintPending = true;
	}

	/**
	 * Paints a pending repaint at once, on the calling thread, into the frame that the view shows.
	 */
	public final void serviceRepaints()
	{
		if(!repaintPending)
			return;
		repaintPending = false;
		synchronized (this)
		{
			if(frame == null)
			{
				frame = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
				graphics = new Graphics(new android.graphics.Canvas(frame));
			}
			graphics.setClip(0, 0, frame.getWidth(), frame.getHeight());
			paint(graphics);
		}
		view.postInvalidate();
	}

	protected abstract void paint( Graphics g );

	protected void keyPressed( int keyCode )
	{}

	protected void keyReleased( int keyCode )
	{}

	protected void pointerPressed( int x, int y )
	{}

	protected void pointerDragged( int x, int y )
	{}

	protected void pointerReleased( int x, int y )
	{}

	protected void showNotify()
	{}

	protected void hideNotify()
	{}

	protected int getPointerId()
	{
		return pointerId;
	}

	private class CanvasView extends View
	{
		CanvasView()
		{
			super(InlogicMidletActivity.DEFAULT_ACTIVITY);
			setFocusable(true);
			setFocusableInTouchMode(true);
		}

		@Override
		protected void onDraw( android.graphics.Canvas canvas )
		{
			synchronized (Canvas.this)
			{
				if(frame != null)
					canvas.drawBitmap(frame, 0, 0, null);
			}
		}

		@Override
		public boolean onTouchEvent( MotionEvent event )
		{
			int index = event.getActionIndex();
			switch(event.getActionMasked())
			{
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_POINTER_DOWN:
					pointerId = event.getPointerId(index);
					pointerPressed((int) event.getX(index), (int) event.getY(index));
				break;
				case MotionEvent.ACTION_MOVE:
					for(int i = 0; i < event.getPointerCount(); i++)
					{
						pointerId = event.getPointerId(i);
						pointerDragged((int) event.getX(i), (int) event.getY(i));
					}
				break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_POINTER_UP:
					pointerId = event.getPointerId(index);
					pointerReleased((int) event.getX(index), (int) event.getY(index));
				break;
			}
			return true;
		}

		@Override
		public boolean onKeyDown( int keyCode, KeyEvent event )
		{
			if(keyCode != KeyEvent.KEYCODE_BACK)
				return super.onKeyDown(keyCode, event);
			keyPressed(KEY_SOFT_RIGHT);
			return true;
		}

		@Override
		public boolean onKeyUp( int keyCode, KeyEvent event )
		{
			if(keyCode != KeyEvent.KEYCODE_BACK)
				return super.onKeyUp(keyCode, event);
			keyReleased(KEY_SOFT_RIGHT);
			return true;
		}
	}
}
