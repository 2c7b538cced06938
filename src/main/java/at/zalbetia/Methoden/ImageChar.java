/*
 * Holds a full-block character for drawing one pixel of an image in chat.
 */
package at.zalbetia.Methoden;

public enum ImageChar {
	BLOCK('\u2588');

	private final char c;

	ImageChar(char c) {
		this.c = c;
	}

	public char getChar() {
		return c;
	}
}
