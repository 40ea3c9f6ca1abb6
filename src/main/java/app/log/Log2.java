package app.log;

public class Log2 {

	/**
	 * Accepts any entry, including null, and discards it without output.
	 */
	public static void write(String logEntry) {
		// Logging is disabled
	}

}
