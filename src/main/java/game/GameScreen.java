package game;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import util.GameConfig;

/**
 * Text in a bitmap font, and a text box that wraps its text into lines. A font sheet holds the
 * characters 32..126 in one row of cells of equal width.
 */
public final class GameScreen {

	private String[] lines = new String[0];

	// x is the centre of the text and y its top.
	public static void drawText(final Graphics g, final String text, final int x, final int y, final Image font) {
		final int w = font.getWidth() / 95;
		final int left = x - text.length() * w / 2;
		for (int i = 0; i < text.length(); i++) {
			final int c = text.charAt(i) - 32;
			if (c > 0 && c < 95) {
				g.drawRegion(font, c * w, 0, w, font.getHeight(), Sprite.TRANS_NONE, left + i * w, y, Graphics.LEFT | Graphics.TOP);
			}
		}
	}

	// Breaks the text at spaces into lines of at most lineLength characters.
	public void setText(final String text, final int lineLength) {
		final Vector v = new Vector();
		int start = 0;
		while (start < text.length()) {
			int end = Math.min(start + lineLength, text.length());
			final int space = text.lastIndexOf(' ', end);
			if (end < text.length() && space > start) {
				end = space;
			}
			v.addElement(text.substring(start, end).trim());
			start = end;
		}
		lines = new String[v.size()];
		v.copyInto(lines);
	}

	public void paint(final Graphics g, final int y, final int lineGap, final Image font) {
		for (int i = 0; i < lines.length; i++) {
			drawText(g, lines[i], GameConfig.screenWidth / 2, y + i * lineGap, font);
		}
	}
}
