/*
 * Converts between text and Base64. decode keeps only the characters isBase64Char accepts,
 * regroups them in fours and unpacks each group into up to three bytes. encodeBytes reads three
 * bytes at a time and appends four characters per block, with '=' padding on the last block and a
 * CRLF after every 72 characters. The only shared state is the public alphabet, which encodeChar
 * reads.
 */
package app.util;

/** Base64 encoder and decoder working on StringBuilders. */
public class Base64Codec {
	// base64 alphabet octet must be used, a few non alphabet octets must be ignored.
	public String alphabet = new String("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/");

	public byte[] decode(String text) {
		// Receives the kept characters, '=' included, so whitespace and the CRLFs written by
		// encodeBytes are dropped before grouping.
		StringBuilder tmp = new StringBuilder();
		// Output never exceeds input length, since four chars decode to at most three bytes.
		byte[] dst = new byte[text.length()]; // predict max size hopefully generous
		int pos = 0;
		/* filter out any non alphabet octets */
		for (int i = 0; i < text.length(); i++) {
			if (isBase64Char(text.charAt(i))) {
				tmp.append(text.charAt(i));
			}
		}

		// Returns null, not an empty array, when no alphabet chars remain.
		if (tmp.length() <= 0) {
			return null;
		}
		byte b[] = new byte[4];
		// Steps by four over the filtered characters. A length not divisible by four leaves a
		// short final group.
		for (int i = 0; i < tmp.length(); i = i + 4) {
			char[] src = new char[4];
			/* read 1:4 to a buffer */
			src[0] = tmp.charAt(i);
			// A short final group is padded with '=', so its missing bytes are not written.
			src[1] = (i + 1 < tmp.length() ? tmp.charAt(i + 1) : '=');
			src[2] = (i + 2 < tmp.length() ? tmp.charAt(i + 2) : '=');
			src[3] = (i + 3 < tmp.length() ? tmp.charAt(i + 3) : '=');
			b[0] = decodeChar(src[0]);
			b[1] = decodeChar(src[1]);
			b[2] = decodeChar(src[2]);
			b[3] = decodeChar(src[3]);
			/* decode to destination */
			dst[pos++] = toByte(b[0] << 2 | b[1] >> 4);
			// Padding '=' decodes as 63, so its bytes must be skipped rather than written.
			if (src[2] != '=') {
				// Continuing the example, (22 & 0x0f) << 4 | 4 >> 2 = 97 ('a'). The '=' in src[3]
				// stops a third byte, so "TWE=" yields "Ma".
				dst[pos++] = toByte((b[1] & (0x0f)) << 4 | b[2] >> 2);
			}
			if (src[3] != '=') {
				dst[pos++] = toByte((b[2] & 0x03) << 6 | b[3]);
			}
		}
		// Trims the oversized buffer down to the pos bytes actually written.
		byte result[] = new byte[pos];
		System.arraycopy(dst, 0, result, 0, pos);
		return result;
	}

	/**
	 * Values of 64 or more map to '/', the same char as 63.
	 */
	public char encodeChar(int b) {

		if (b < 64) {
			return alphabet.charAt(b);
		} else
			return '/';

	}

	public void encode(String src, StringBuilder dst) {
		if ((src == null) || (dst == null))
			return;
		// Clearing before the length check makes an empty src leave dst empty instead of holding
		// older text. A null src or dst returns earlier and leaves dst as it was.
		Poolable.clearString(dst);

		// Uses the platform default charset, so output can differ between machines for non-ASCII
		// text.
		byte[] bytes = src.getBytes();
		// Only tests for empty input; the byte count passed on may differ from the char count.
		int len = src.length();
		if (len != 0)
			encodeBytes(bytes, bytes.length, dst);
	}

	/**
	 * The destination is cleared before the input checks, so empty input leaves it empty.
	 */
	public void encodeBytes(byte[] src, int len, StringBuilder dst) {
		if (dst == null)
			return;
		Poolable.clearString(dst);
		if ((len == 0) || (src == null))
			return;

		int slen = len;
		// end counts the characters on the current output line and decides where the CRLF goes.
		int end = 0;
		int spos = 0;
		while (spos < slen) {
			int b1 = 0, b2 = 0, b3 = 0;
			// padcount counts the bytes missing from this block: 0 when three remain, 1 when two
			// remain, 2 when one remains. Missing bytes stay 0, so their bits add nothing.
			int padcount = 0;
			/* read 3 bytes at maximum to a buffer */
			b1 = toUnsigned(src[spos]);
			spos++;
			if (spos < slen) {
				b2 = toUnsigned(src[spos]);
			} else
				padcount++;
			spos++;
			if (spos < slen) {
				b3 = toUnsigned(src[spos]);
			} else
				padcount++;
			spos++;
			// Each block adds 4 chars, so end reaches 72 after 18 blocks, which is 54 input bytes.
			end = end + encodeBlock(b1, b2, b3, padcount, dst);
			/* limit lines to 72 characters in length */
			if (end == 72) {
				end = 0;
				dst.append("\r\n");
			}
		} // end spos
	}

	/* convert 3byte to 4byte */
	public int encodeBlock(int b1, int b2, int b3, int padcount, StringBuilder dst) {
		int c2 = 0, c3 = 0;
		int len = 3;
		// Example: b2=0x6F, b3=0xC1 gives c2=(0xF<<2)|3=63 and c3=1.
		c2 = (b2 & 0x0f) << 2 | b3 >> 6;
		c3 = (b3 & 0x3f);

		// The first two characters come from b1 and the top four bits of b2. When b2 is padding it
		// is 0, so the second character carries only b1's low two bits.
		dst.append(encodeChar(b1 >> 2));
		dst.append(encodeChar((b1 & 0x03) << 4 | b2 >> 4));

		// Four characters are appended in every case. The returned len counts only the non-'='
		// characters: 4, 3 or 2.
		if (padcount == 0) {/* 1:1:1: */
			dst.append(encodeChar(c2));

			dst.append(encodeChar(c3));
			len = 4;
		} else if (padcount == 1) {/* 1:1:0: */
			dst.append(encodeChar(c2));

			dst.append('=');
			len = 3;
		} else {/* 1:0:0: */
			dst.append('=');

			dst.append('=');
			len = 2;
		}
		return len;
	}

	/**
	 * Any char outside the alphabet, '=' included, decodes to 63.
	 */
	public byte decodeChar(int b) {
		byte result = 63;
		if ((b >= (int) 'A') && (b <= (int) 'Z'))
			result = (byte) ((int) b - (int) 'A');
		else if ((b >= (int) 'a') && (b <= (int) 'z'))
			result = (byte) (((int) (b) - (int) 'a') + 26);
		else if ((b >= (int) '0') && (b <= (int) '9'))
			result = (byte) (((int) (b) - (int) '0') + 52);
		else if (b == (int) '+')
			result = (byte) 62;
		else // '/' or not a base64 char
			result = (byte) 63;
		return result;
	}

	/**
	 * Accepts '=' as well as the 64 alphabet characters, so decode keeps padding and can recognise
	 * it within each group.
	 */
	public boolean isBase64Char(int b) {
		if ((b >= 'A') && (b <= 'Z'))
			return true;
		if ((b >= 'a') && (b <= 'z'))
			return true;
		if ((b >= '0') && (b <= '9'))
			return true;
		if (b == '+')
			return true;
		if (b == '/')
			return true;
		if (b == '=')
			return true;
		return false;
	}

	public int toUnsigned(byte b) {
		// Example: byte -1 becomes 255.
		return (int) b & 0xFF;
	}

	public byte toByte(int i) {
		// Values from 128 to 255 come back as negative bytes, which is the signed form of the same
		// bits.
		return (byte) (i & 0xFF);
	}

}
