package sk.minotra.trafficdriver.util;

import java.util.ArrayList;

import javax.microedition.lcdui.Graphics;

/**
 * Short-lived particles, drawn as small filled squares.
 */
public class Particles
{
	private final ArrayList<int[]> particles = new ArrayList<int[]>();

	private static final int X = 0, Y = 1, VX = 2, VY = 3, AX = 4, AY = 5, RADIUS = 6, COLOR = 7, LIFE = 8;

	/**
	 * Speed and acceleration in pixels per frame, life in frames.
	 */
	public void createParticle2( int x, int y, int vx, int vy, int ax, int ay, int radius, int color, int life )
	{
		particles.add(new int[] { x, y, vx, vy, ax, ay, radius, color, life });
	}

	/**
	 * Moves every particle by its speed and the road's shiftY, speeds it up and ages it by one
	 * frame; a particle whose life is over goes.
	 */
	public void update2( int shiftY )
	{
		for(int i = particles.size() - 1; i >= 0; i--)
		{
			int[] p = particles.get(i);
			p[X] += p[VX];
			p[Y] += p[VY] + shiftY;
			p[VX] += p[AX];
			p[VY] += p[AY];
			if(--p[LIFE] <= 0)
				particles.remove(i);
		}
	}

	public void paint2( Graphics g )
	{
		for(int i = 0; i < particles.size(); i++)
		{
			int[] p = particles.get(i);
			g.setColor(p[COLOR]);
			g.fillRect(p[X] - p[RADIUS], p[Y] - p[RADIUS], p[RADIUS] << 1, p[RADIUS] << 1);
		}
	}

	public void resetParticles()
	{
		particles.clear();
	}
}
