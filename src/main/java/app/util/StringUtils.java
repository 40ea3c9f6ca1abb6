package app.util;

public class StringUtils {

	public static boolean equalsIgnoreCase(char a, char b) {
		return toLowerChar(a) == toLowerChar(b);
	}

	/** Is this char an ASCII letter? */
	public static boolean isAsciiLetter(char c) {
		if ((c > 'a' - 1) && (c < 'z' + 1)) {
			return (true);
		}
		if ((c > 'A' - 1) && (c < 'Z' + 1)) {
			return (true);
		}
		return (false);

	}

	/** Convert char to lower case */
	public static char toLowerChar(char c) {
		return Character.toLowerCase(c);
	}

	/** Is this char whitespace? */
	public static boolean isWhitespace(char c) {

		return Character.isWhitespace(c);

	}

	/**
	 * When includesEqual is true, lengths must match, making this a case-insensitive equality
	 * test.
	 */
	public static boolean startsWithIgnoreCase(String source, String prefix, boolean includesEqual) {
		if ((source == null) || (prefix == null)) {
			return false;
		}
		StringBuffer src = new StringBuffer(source);
		StringBuffer pfx = new StringBuffer(prefix);

		return matchesPrefix(src, pfx, includesEqual);
	}

	public static boolean matchesPrefix(StringBuffer src, StringBuffer pfx, boolean includesEqual) {
		if ((src == null) || (pfx == null)) {
			return false;
		}
		if ((includesEqual) && (pfx.length() - src.length() != 0)) {
			return false;
		}

		// Only the shorter length is compared, so an empty prefix, or a source shorter than its
		// prefix, still matches.
		for (int i = 0, j = 0; (i < src.length()) && (j < pfx.length()); i++, j++) {
			if (!equalsIgnoreCase(src.charAt(i), pfx.charAt(j))) {
				return false;
			}
		}
		return true;
	}

	/**
	 * startPos and endPos follow substring rules; out-of-range values throw.
	 */
	public static boolean containsInRange(String needle, StringBuilder haystack, int startPos, int endPos) {

		return (-1 != haystack.substring(startPos, endPos).indexOf(needle));

	}

	/** Is this char an ASCII letter or digit, acceptable in an XML tagname or Attribute name? */
	public static boolean isNameChar(char c) {

		// 47 and 58 bound the ASCII digits '0' to '9'.
		return (isAsciiLetter(c) || ( (c > 47) && (c < 58) )   );

	}

	/**
	 * Returns 1 for LF, 2 for CRLF within range, otherwise 0.
	 */
	public static int lineBreakLength(StringBuilder sb, int pos, int endpos) {
		if (sb == null) {
			return 0; // sanity check
		} else if ((sb.length() < endpos) || (sb.length() <= pos)) {
			return 0; // sanity check
		}
		if ('\n' == sb.charAt(pos)) {
			return 1;
		} else if ((endpos > (pos + 1)) && ('\r' == sb.charAt(pos)) && ('\n' == sb.charAt(pos + 1))) {
			return 2;
		}
		return 0;
	}
/**
 * Searches within a subString for a char
 * @param sb
 * @param pos
 * @param endpos
 * @param c
 * @param index - to place a number returned
 * @return true if char found Details of found first instance in index
 */
	public static boolean indexOfChar(StringBuilder sb, int pos, int endpos, char c, Position index) {
		if (sb == null) {
			return false;
		}
		if (index == null) { // sanity check
			return false;
		} else if ((sb.length() < endpos) || (sb.length() < pos)) {
			return false; // sanity check
		}

		boolean result = false;
		for (int i = pos; i < endpos; i++) {
			if (sb.charAt(i) == c) {
				result = true;
				index.start = i;
				break;
			}
		}
		return result;
	}



	/**
	 * Skip all consecutive whitespace starting at this position
	 *
	 * @param pos
	 *
	 * @return first non-whitespace position in range
	 */
	public static int skipWhitespace(StringBuilder sb, int pos, int endpos) {
		if (sb == null) {
			return -1;
		} else if (sb.length() < endpos) {
			return -1;
		} else if (sb.length() < pos) {
			return -1;
		}
		for (int i = pos; i < endpos; i++) {
			if (!isWhitespace(sb.charAt(i))) {
				return i;
			}

		}
		// all whitespace in range
		return -1;
	}


}
