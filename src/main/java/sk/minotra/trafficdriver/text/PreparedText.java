package sk.minotra.trafficdriver.text;

import java.util.ArrayList;

import sk.minotra.trafficdriver.graphics.GFont;

/**
 * Text broken into lines for one font.
 */
public class PreparedText
{
	private final GFont font;
	private final ArrayList<String> lines = new ArrayList<String>();

	public PreparedText( GFont font )
	{
		this.font = font;
	}

	/**
	 * Breaks at each '\n' and wraps words to maxWidth; a word wider than that stays whole on a
	 * line of its own.
	 */
	public void prepareText( String text, int maxWidth )
	{
		lines.clear();
		String[] paragraphs = text.split("\n", -1);
		for(int i = 0; i < paragraphs.length; i++)
		{
			String line = "";
			String[] words = paragraphs[i].split(" ");
			for(int j = 0; j < words.length; j++)
			{
				if(words[j].length() == 0)
					continue;
				String longer = line.length() == 0 ? words[j] : line + " " + words[j];
				if(line.length() > 0 && font.stringWidth(longer.toCharArray()) > maxWidth)
				{
					lines.add(line);
					line = words[j];
				}
				else
					line = longer;
			}
			lines.add(line);
		}
	}

	public String getText( int i )
	{
		return lines.get(i);
	}

	public void setText( int i, String text )
	{
		lines.set(i, text);
	}

	public void insertText( int i, String text )
	{
		lines.add(i, text);
	}

	/**
	 * The lines times the font's height.
	 */
	public int getTextHeight()
	{
		return lines.size() * font.getHeight();
	}
}
