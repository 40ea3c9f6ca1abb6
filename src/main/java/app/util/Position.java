/*
 * Holds a start offset and a length, both zero by default.
 */
package app.util;

public class Position {

	public int start = 0;
	public int length = 0;

	public Position() {
		super();
	}
}
