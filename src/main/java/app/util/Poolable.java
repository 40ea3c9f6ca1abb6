package app.util;

public abstract class Poolable {

	/**
	 * Package-private so only the pools in this package set it; true while the object sits in a
	 * pool.
	 */
	boolean isPooled = false;

	/**
	 * Nullify subitems, references to freeable objects, references to non freed strings, byteBuffers, imageBuffers
	 */
	public abstract void deinit();

	/**
	 * Initialize objects extended from Poolable init any objects within object with new Allocate and set any primitives to
	 * zero common strings should not be allocated or needlessly discarded StringBuffer O = new StringBuffer();
	 */
	public abstract void init();

	/** Helper method to clear contents from StringBuffers of any length */
	public static void clearString(StringBuffer doomedString) {
		doomedString.delete(0, doomedString.length());
	}

	/** Helper method to clear contents from StringBuilder of any length */
	public static void clearString(StringBuilder doomedString) {
		doomedString.delete(0, doomedString.length());
	}
}
