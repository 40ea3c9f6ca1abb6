package app.util;

/**
 * Mutable holder letting indexOfChar return a found index alongside its boolean result.
 */
public class Position {

	public int index = 0;
	public int end = 0;

	public Position() {
		super();
	}
}
