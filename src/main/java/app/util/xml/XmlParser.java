/*
 * Parses XML text held in a StringBuilder into an XmlDocument, using Position objects as
 * out-parameters that report a start offset and length. parseContent looks for each top-level '<'
 * and hands it to parseElement. parseElement handles comments, "<?...?>" declarations and DOCTYPE
 * headers, and otherwise parses a start tag with its name, optional prefix and attributes. Unless
 * the tag ends in "/>", it then walks the following tags until it finds the matching closing tag,
 * parsing each other tag as a child by recursion. The fields scratchSpan, colonSpan, endSpan and
 * openSpan are shared scratch state that each call overwrites, including nested calls. Elements
 * and attributes are taken from pools.
 */
package app.util.xml;

import app.util.BiMap;
import app.util.Position;
import app.util.StringUtils;

public class XmlParser {
	/**
	 * Set by initEntities; ensureEntities reads it so that the table is filled only on first use.
	 */
	public boolean entitiesLoaded = false;
	/**
	 * Keyed by character code, with the same character as a string for its value; isEntityChar
	 * accepts any character whose value is non-empty.
	 */
	public BiMap<Integer, String> entities = new BiMap<>();

	public enum ParseResult {
		XDE_SUCCESS, XDE_FAILURE, XDE_INVALID_COMMENT_LINE, XDE_INVALID_VERSION_LINE, XDE_INVALID_DOCTYPE, XDE_MALFORMED_XML_TAG, XDE_MALFORMED_XML_ELEMENT, XDE_UNEXPECTED_NEWLINE, XDE_END_OF_DATA, XDE_UNKNOWN_METHOD, XDE_WRONG_VALUE, XDE_CHAR_NOT_FOUND, XDE_NO_TOKEN_FOUND, XDE_WRONG_RESPONSE_VERSION, XDE_UNKNOWN_HEADER
	};

	/**
	 * Zeroes both fields, so a search that fails leaves no start value from an earlier call.
	 */
	private void resetSpan(Position span) {
		span.start = 0;
		span.length = 0;
	}

	/**
	 * The first character must pass StringUtils.isAsciiLetter, and each later one must pass
	 * isNameChar or be '.', '-' or '_'. A ':' anywhere fails, so "x:y" is rejected; callers split
	 * off the prefix before calling. An empty name has no characters to reject and returns
	 * XDE_SUCCESS.
	 */
	public ParseResult checkTagName(StringBuilder s) {
		for (int i = 0; i < s.length(); i++) {
			if (0 == i) {
				if ((!StringUtils.isAsciiLetter(s.charAt(i)) || (':' == s.charAt(i))) || ('_' == s.charAt(i))) { return ParseResult.XDE_MALFORMED_XML_TAG; }
			} else {
				if ((!StringUtils.isNameChar(s.charAt(i)) && ('.' != s.charAt(i)) && ('-' != s.charAt(i)) && ('_' != s.charAt(i))) || (':' == s.charAt(i))) { return ParseResult.XDE_MALFORMED_XML_TAG; }
			}

		}

		return ParseResult.XDE_SUCCESS;
	}

	/**
	 * rangeStart only acts as a guard, since 0 or less returns XDE_NO_TOKEN_FOUND; scanning always
	 * begins at offset 0. rangeEnd is the position just past the last '>' in the buffer, or the
	 * buffer length if there is none.
	 */
	public ParseResult parseContent(StringBuilder ample, int rangeStart, XmlDocument document) {
		if (0 >= rangeStart) { return ParseResult.XDE_NO_TOKEN_FOUND; }
		int rangeEnd = this.findTagEnd(ample, ample.length());

		ParseResult r = ParseResult.XDE_SUCCESS;
		int currentOffset = 0;
		// Receives, from parseElement, the offset just past each parsed element; that offset
		// becomes the next scan start.
		Position span = new Position();
		// Stops at the first result other than success, including XDE_CHAR_NOT_FOUND when no
		// further '<' lies before rangeEnd.
		while ((currentOffset < rangeEnd) && (ParseResult.XDE_SUCCESS == r)) {

			this.resetSpan(this.openSpan);
			boolean found = false;
			found = StringUtils.indexOfChar(ample, currentOffset, rangeEnd, '<', this.openSpan);

			if (found) {
				int localOffset = this.openSpan.start;
				XmlElement e = XmlElement.pool.acquire(XmlElement.class);
				e.init();
				r = this.parseElement(ample, localOffset, rangeEnd, e, span);
				if (ParseResult.XDE_SUCCESS == r) {
					// Only elements that parse successfully are added to the document.
					document.elements.add(e);
				}
				currentOffset = span.start;
			} else {
				r = ParseResult.XDE_CHAR_NOT_FOUND;
			}

		}

		if (r != ParseResult.XDE_SUCCESS) {
			// errors are passed to the caller unchanged
		}

		return r;
	}

	private Position scratchSpan = new Position();

	/**
	 * Fills the entity table on first use; later calls do nothing.
	 */
	public void ensureEntities() {
		if (!this.entitiesLoaded) {
			this.initEntities();
		}

	}

	/**
	 * Returns the index just past the first "-->" that fits entirely before rangeEnd, or -1. For
	 * "a-->" scanned from 0, the '-' at 1 starts "-->", so the result is 4.
	 */
	public int findCommentEnd(StringBuilder buffer, int rangeStart, int rangeEnd) {
		int currentPosition = rangeStart;
		while (currentPosition < rangeEnd) {
			if ('-' == buffer.charAt(currentPosition)) {
				if (this.isCommentEnd(buffer, currentPosition, rangeEnd)) { return currentPosition + 3; }
			}

			++currentPosition;
		}

		return -1;
	}

	/**
	 * Scans backward from rangeStart - 1 and returns the index just past the first '>' it meets.
	 * Index 0 is never examined. For "<a></a>" with rangeStart 7, the '>' at 6 gives 7. When no
	 * '>' is found, the result is s.length(); it is -1 only when rangeStart exceeds the length.
	 */
	public int findTagEnd(StringBuilder s, int rangeStart) {
		int currentPosition = 0;

		if (rangeStart > (s.length())) { return -1; }

		currentPosition = rangeStart - 1;
		while (currentPosition > 0) {

			if ('>' == s.charAt(currentPosition)) { return currentPosition + 1; }

			--currentPosition;
		}

		return s.length();
	}

	/**
	 * Maps ten punctuation characters to themselves, so that isTokenChar accepts them in unquoted
	 * attribute values.
	 */
	public void initEntities() {
		this.entities.put((int) '-', "-");
		this.entities.put((int) '.', ".");
		this.entities.put((int) '!', "!");
		this.entities.put((int) '%', "%");
		this.entities.put((int) '*', "*");
		this.entities.put((int) '_', "_");
		this.entities.put((int) '+', "+");
		this.entities.put((int) '`', "`");
		this.entities.put((int) '\'', "'");
		this.entities.put((int) '~', "~");
		this.entitiesLoaded = true;
	}

	/**
	 * Needs all three characters of "-->" to lie before rangeEnd.
	 */
	public boolean isCommentEnd(StringBuilder buffer, int rangeStart, int rangeEnd) {
		return (rangeEnd > (rangeStart + 2)) && ('-' == buffer.charAt(rangeStart)) && ('-' == buffer.charAt(rangeStart + 1)) && ('>' == buffer.charAt(rangeStart + 2));
	}

	/**
	 * Matches "<!--" at rangeStart, with at least four characters left in the range.
	 */
	public boolean isCommentStart(StringBuilder buffer, int rangeStart, int rangeEnd) {
		return ((rangeEnd - rangeStart) >= 4) && ((buffer.length()) >= 4) && (buffer.charAt(rangeStart) == '<') && (buffer.charAt(rangeStart + 1) == '!') && (buffer.charAt(rangeStart + 2) == '-') && (buffer.charAt(rangeStart + 3) == '-');
	}

	/**
	 * Matches the uppercase text "<!DOCTYPE" at rangeStart; the match is case-sensitive.
	 */
	public boolean isDoctypeStart(StringBuilder buffer, int rangeStart, int rangeEnd) {
		return ((rangeEnd - rangeStart) >= 8) && ((buffer.length()) >= 8) && ('<' == buffer.charAt(rangeStart)) && ('!' == buffer.charAt(rangeStart + 1)) && ('D' == buffer.charAt(rangeStart + 2))
				&& ('O' == buffer.charAt(rangeStart + 3)) && ('C' == buffer.charAt(rangeStart + 4)) && ('T' == buffer.charAt(rangeStart + 5)) && ('Y' == buffer.charAt(rangeStart + 6))
				&& ('P' == buffer.charAt(rangeStart + 7)) && ('E' == buffer.charAt(rangeStart + 8));
	}

	/**
	 * A token character is either a name character or one of the entity-table punctuation
	 * characters.
	 */
	public boolean isTokenChar(char c) {
		if (StringUtils.isNameChar(c)) { return true; }
		if (this.isEntityChar(c)) { return true; }

		return false;
	}

	public boolean isEntityChar(char c) {
		this.ensureEntities();
		// Characters that are not in the table read as null from the BiMap.
		return (this.entities.get((int) c) != null) && (this.entities.get((int) c).length() > 0);
	}

	/**
	 * Matches "<?" at rangeStart and requires at least one more character in the range.
	 */
	public boolean isProcessingStart(StringBuilder buffer, int rangeStart, int rangeEnd) {
		return (rangeEnd > (rangeStart + 2)) && ('<' == buffer.charAt(rangeStart)) && ('?' == buffer.charAt(rangeStart + 1));
	}

	/**
	 * rangeStart must hold the opening '"'. On success, span.start is the first character after
	 * that quote and span.length counts the characters up to the closing quote. For "\"ab\"" at 0,
	 * start is 1 and length is 2. span.start may already be set when false is returned.
	 */
	public boolean parseQuoted(StringBuilder ample, int rangeStart, int rangeEnd, Position span) {
		if (!(rangeEnd > rangeStart)) { return false; }

		if (ample.charAt(rangeStart) == '"') {
			int currentPosition = rangeStart + 1;
			if (!(currentPosition < rangeEnd)) { return false; }

			span.start = currentPosition;

			while ((ample.charAt(currentPosition) != '"') && (currentPosition < rangeEnd)) {
				++currentPosition;
			}

			if (ample.charAt(currentPosition) == '"') {
				span.length = currentPosition - span.start;
				return true;
			}

		}

		return false;
	}

	/**
	 * Skips leading whitespace, then sets span to the run of token characters that follows. It
	 * returns false when only whitespace remains or when the first non-space character is not a
	 * token character.
	 */
	public boolean parseToken(StringBuilder ample, int rangeStart, int rangeEnd, Position span) {
		if (!(rangeEnd > rangeStart)) { return false; }

		int currentPosition = StringUtils.skipWhitespace(ample, rangeStart, rangeEnd);

		if (-1 == currentPosition) { return false; }

		span.start = currentPosition;
		boolean c = true;

		// the span stops before the first character that ends the token
		while ((currentPosition <= rangeEnd) && c) {
			if (isTokenChar(ample.charAt(currentPosition))) {
				c = true;
			} else {
				c = false;
			}
			currentPosition++;
		}

		// The loop has already stepped past the character that stopped it. For "ab>" the length is 2.
		if (!c) {
			currentPosition--;
		}
		span.length = currentPosition - span.start;
		if (span.length > 0) { return true; }
		return false;
	}

	/**
	 * Holds the position of a ':' found while splitting a prefix from an attribute or element
	 * name.
	 */
	private Position colonSpan = new Position();
	/**
	 * In parseElement, holds the '>' that ends the start tag.
	 */
	private Position endSpan = new Position();
	/**
	 * In parseContent, holds the '<' of the next top-level element.
	 */
	private Position openSpan = new Position();

	/**
	 * Finds the next '<' from startOffset and skips any "<!--...-->" comments in front of it.
	 * closeTokenSpan then receives the first '>' after the last skipped comment. A whitespace
	 * character right after the '<', as in "< a>", makes the tag malformed. An unterminated
	 * comment, or a missing '<' or '>', gives XDE_NO_TOKEN_FOUND.
	 */
	public ParseResult parseClosingTag(StringBuilder s, int startOffset, int rangeEnd, Position openTokenSpan, Position closeTokenSpan) {
		if (StringUtils.indexOfChar(s, startOffset, rangeEnd, '<', openTokenSpan)) {
			boolean done = false;
			int currentPos = openTokenSpan.start;
			// skip comments in front of the tag
			while ((!done) && (currentPos < rangeEnd)) {
				if (this.isCommentStart(s, currentPos, rangeEnd)) {
					int commentEnd = this.findCommentEnd(s, currentPos, rangeEnd);
					if (-1 != commentEnd) {
						Position span = new Position();
						if (StringUtils.indexOfChar(s, commentEnd, rangeEnd, '<', span)) {
							currentPos = span.start;
						} else {
							return ParseResult.XDE_NO_TOKEN_FOUND;
						}
					} else {
						return ParseResult.XDE_NO_TOKEN_FOUND;
					}
				} else {
					done = true;
				}

			}

			if (StringUtils.indexOfChar(s, currentPos, rangeEnd, '>', closeTokenSpan)) {

				if (StringUtils.isWhitespace(s.charAt(openTokenSpan.start + 1))) {
					return ParseResult.XDE_MALFORMED_XML_TAG;
				} else {
					return ParseResult.XDE_SUCCESS;
				}
			} else {
				return ParseResult.XDE_NO_TOKEN_FOUND;
			}
		}

		return ParseResult.XDE_NO_TOKEN_FOUND;
	}

	/**
	 * rangeStart points at "<!--". The body without its markers goes into e.header, and span.start
	 * moves past "-->". For "<!--hi-->" at 0, findCommentEnd returns 9 and the header gets "hi".
	 */
	public ParseResult parseComment(StringBuilder ample, int rangeStart, int rangeEnd, XmlElement e, Position span) {
		rangeStart += 4;
		int commentEnd = this.findCommentEnd(ample, rangeStart, rangeEnd);
		if (-1 != commentEnd) {
			e.header.append(ample.substring(rangeStart, commentEnd - 3));
			span.start = commentEnd;
			return ParseResult.XDE_SUCCESS;
		} else {
			return ParseResult.XDE_INVALID_COMMENT_LINE;
		}

	}

	/**
	 * Copies everything up to and including the first '>' into e.header. span first holds that '>'
	 * and is then moved one past it.
	 */
	public ParseResult parseDoctype(StringBuilder ample, int rangeStart, int rangeEnd, XmlElement e, Position span) {
		if (StringUtils.indexOfChar(ample, rangeStart, rangeEnd, '>', span)) {
			int currentPosition = span.start + 1;

			e.header.append(ample.substring(rangeStart, currentPosition));
			span.start = currentPosition;
			return ParseResult.XDE_SUCCESS;
		} else {
			return ParseResult.XDE_INVALID_DOCTYPE;
		}

	}

	/**
	 * Only the first '?' after "<?" is considered, and a '>' must follow it directly; a '?'
	 * anywhere else inside the declaration gives XDE_INVALID_VERSION_LINE. The whole "<?...?>"
	 * text is copied into e.header.
	 */
	public ParseResult parseDeclaration(StringBuilder ample, int rangeStart, int rangeEnd, XmlElement e, Position span) {

		this.resetSpan(this.scratchSpan);
		if (StringUtils.indexOfChar(ample, rangeStart + 2, rangeEnd, '?', this.scratchSpan)) {
			int currentPos = this.scratchSpan.start + 1;
			if ((currentPos < rangeEnd) && (ample.charAt(currentPos) == '>')) {
				currentPos++;

				e.header.append(ample.substring(rangeStart, currentPos));
				span.start = currentPos;

			} else {
				return ParseResult.XDE_INVALID_VERSION_LINE;
			}

		} else {
			return ParseResult.XDE_INVALID_VERSION_LINE;
		}

		return ParseResult.XDE_SUCCESS;
	}

	/**
	 * Reads one name=value pair; the name is split at the first ':' before '=' into prefix and
	 * name. When no '=' remains in the range, the result is XDE_END_OF_DATA, which is how
	 * parseStartTag's loop ends. For " id=\"x\"" from 0, the name is "id", the value is "x" and
	 * span.start ends at 7, past the closing quote.
	 */
	public ParseResult parseAttribute(StringBuilder s, int rangeStart, int rangeEnd, XmlAttribute attr, Position span) {
		if (rangeStart > (s.length())) { return ParseResult.XDE_END_OF_DATA; }
		if (rangeEnd > (s.length())) { return ParseResult.XDE_END_OF_DATA; }

		int currentPosition = StringUtils.skipWhitespace(s, rangeStart, rangeEnd);

		if (-1 != currentPosition) {

			rangeStart = currentPosition;
		}
		this.resetSpan(this.scratchSpan);
		this.resetSpan(this.colonSpan);
		if (StringUtils.indexOfChar(s, rangeStart, rangeEnd, '=', this.scratchSpan)) {
			if (StringUtils.indexOfChar(s, rangeStart, this.scratchSpan.start, ':', this.colonSpan)) {
				attr.prefix.append(s.substring(rangeStart, this.colonSpan.start));
				attr.name.append(s.substring(this.colonSpan.start + 1, this.scratchSpan.start));

			} else {
				// Text between the skipped whitespace and '=' is taken as it stands, so "a =1"
				// yields the name "a ".
				attr.name.append(s.substring(rangeStart, this.scratchSpan.start));
			}
		} else {
			return ParseResult.XDE_END_OF_DATA;
		}

		if ('=' == s.charAt(this.scratchSpan.start)) {

			int valueOffset = this.scratchSpan.start + 1;
			// A value that starts right after '=' with a quote is read by parseQuoted; anything
			// else goes to parseToken, which skips whitespace first.
			if (s.charAt(valueOffset) == '"') {
				attr.quoted = true;
				if (this.parseQuoted(s, valueOffset, rangeEnd, this.scratchSpan)) {
					attr.value.append(s.substring(this.scratchSpan.start, this.scratchSpan.start + this.scratchSpan.length));

					// span is this.scratchSpan when parseStartTag calls, so this assignment reads
					// start and length before overwriting start.
					span.start = this.scratchSpan.start + this.scratchSpan.length;
					if (s.charAt(span.start) == '"') {
						span.start++;
					}

				} else {
					return ParseResult.XDE_FAILURE;
				}

			} else if (this.parseToken(s, valueOffset, rangeEnd, this.scratchSpan)) {

				attr.value.append(s.substring(this.scratchSpan.start, this.scratchSpan.start + this.scratchSpan.length));
				span.start = this.scratchSpan.start + this.scratchSpan.length;

			} else {
				return ParseResult.XDE_FAILURE;
			}
		} else {
			return ParseResult.XDE_SUCCESS;
		}

		return ParseResult.XDE_SUCCESS;
	}

	/**
	 * The name ends at the first space in the range. Without a space, it ends at the first line
	 * break. Otherwise it ends at '>', and a '/' just before the '>' is dropped, so "<br/>" gives
	 * the name "br". A ':' before that point splits the text into a prefix and a name, as in "<a:b
	 * x=\"1\">". The span argument is not written.
	 */
	public ParseResult parseStartTag(StringBuilder ample, int rangeStart, int rangeEnd, XmlElement element, Position span) {
		if (ample.charAt(rangeStart) == '<') {
			rangeStart++;
		}

		int currentPosition;

		this.resetSpan(this.scratchSpan);
		this.resetSpan(this.colonSpan);
		if (StringUtils.indexOfChar(ample, rangeStart, rangeEnd, ' ', this.scratchSpan)) {
			currentPosition = this.scratchSpan.start;
			// get the element name
			if (StringUtils.indexOfChar(ample, rangeStart, currentPosition, ':', this.colonSpan)) {
				element.prefix.append(ample.substring(rangeStart, this.colonSpan.start));
				element.name.append(ample.substring(this.colonSpan.start + 1, this.scratchSpan.start));
			} else {
				element.name.append(ample.substring(rangeStart, this.scratchSpan.start));
			}
		} else {
			// no space: look for a line break, else for the end of the tag
			int marker = this.findValueStart(ample, rangeStart, rangeEnd);
			if (-1 != marker) {
				if (StringUtils.indexOfChar(ample, rangeStart, marker, ':', this.colonSpan)) {
					element.prefix.append(ample.substring(rangeStart, this.colonSpan.start));
					element.name.append(ample.substring(this.colonSpan.start + 1, marker));

				} else {
					element.name.append(ample.substring(rangeStart, marker));
				}
				// Attribute parsing starts just after the line-break character that ended the
				// name.
				currentPosition = marker + 1;
			} else {
				if (StringUtils.indexOfChar(ample, rangeStart, rangeEnd, '>', this.scratchSpan)) {
					// found closing tag
					// now check colon
					if (StringUtils.indexOfChar(ample, rangeStart, this.scratchSpan.start, ':', this.colonSpan)) {
						element.prefix.append(ample.substring(rangeStart, this.colonSpan.start));
						element.name.append(ample.substring(this.colonSpan.start + 1, this.scratchSpan.start));
					} else {
						if (ample.charAt(this.scratchSpan.start - 1) == '/') {
							this.scratchSpan.start--;
						}
						element.name.append(ample.substring(rangeStart, this.scratchSpan.start));

						if (ParseResult.XDE_SUCCESS != this.checkTagName(element.name)) { return ParseResult.XDE_MALFORMED_XML_TAG; }
					}
					marker = this.scratchSpan.start;
					// Attribute parsing starts past the '>', where no '=' remains, so the
					// attribute loop ends at once.
					currentPosition = marker + 1;
				} else {
					return ParseResult.XDE_MALFORMED_XML_TAG;
				}
			}

		}

		ParseResult r;
		// Only the part after any prefix is checked, since checkTagName rejects ':'.
		if (ParseResult.XDE_SUCCESS != this.checkTagName(element.name)) { return ParseResult.XDE_MALFORMED_XML_TAG; }

		r = ParseResult.XDE_SUCCESS;
		XmlAttribute current;
		// Runs until parseAttribute fails. The failing attribute goes back to the pool, and that
		// failure does not change this method's result.
		while ((ParseResult.XDE_SUCCESS == r)) {
			current = XmlAttribute.pool.acquire(XmlAttribute.class);
			r = this.parseAttribute(ample, currentPosition, rangeEnd, current, this.scratchSpan);
			if (ParseResult.XDE_SUCCESS == r) {
				element.attributes.add(current);

				currentPosition = this.scratchSpan.start;

			} else {
				XmlAttribute.pool.release(current);
			}
		}

		return ParseResult.XDE_SUCCESS;
	}

	/**
	 * The text at rangeStart decides the branch: comment, "<?" declaration, DOCTYPE, or element
	 * start. On success, span.start is the offset just past what was consumed.
	 */
	public ParseResult parseElement(StringBuilder ample, int rangeStart, int rangeEnd, XmlElement e, Position span) {
		ParseResult r;

		if (this.isCommentStart(ample, rangeStart, rangeEnd)) {

			if (ParseResult.XDE_SUCCESS != this.parseComment(ample, rangeStart, rangeEnd, e, span)) { return ParseResult.XDE_INVALID_COMMENT_LINE; }

		} else if (this.isProcessingStart(ample, rangeStart, rangeEnd)) {
			if (ParseResult.XDE_SUCCESS != this.parseDeclaration(ample, rangeStart, rangeEnd, e, span)) { return ParseResult.XDE_INVALID_VERSION_LINE; }

		} else if (this.isDoctypeStart(ample, rangeStart, rangeEnd)) {

			if (ParseResult.XDE_SUCCESS != this.parseDoctype(ample, rangeStart, rangeEnd, e, span)) { return ParseResult.XDE_INVALID_DOCTYPE; }

		} else {// element start

			int nextOpen = 0;
			int currentPosition = rangeStart;
			this.resetSpan(this.endSpan);
			// find potentially another < tag start
			if (StringUtils.indexOfChar(ample, currentPosition + 1, rangeEnd, '<', this.endSpan)) {
				nextOpen = this.endSpan.start;

			}
			// find the element close
			if (!StringUtils.indexOfChar(ample, currentPosition, rangeEnd, '>', this.endSpan)) {
				return ParseResult.XDE_MALFORMED_XML_TAG;
			}

			// A '<' before the first '>', as in "<a <b>", means the start tag is never closed.
			if ((nextOpen != 0) && (nextOpen < this.endSpan.start)) {
				return ParseResult.XDE_MALFORMED_XML_ELEMENT;
			}

			boolean endTagRequired = false;

			// A start tag ending in "/>" is self-closing and needs no matching closing tag.
			if (ample.charAt(this.endSpan.start - 1) != '/') {
				endTagRequired = true;
			}

			currentPosition = this.endSpan.start + 1; // end of the start tag

			r = this.parseStartTag(ample, rangeStart, currentPosition, e, this.endSpan);
			if (ParseResult.XDE_SUCCESS != r) { return ParseResult.XDE_MALFORMED_XML_TAG; }

			// build the expected closing tag
			StringBuilder xml_closing_tag = new StringBuilder();
			xml_closing_tag.append("/");
			if (e.prefix.length() > 0) {
				xml_closing_tag.append(e.prefix + ":");
			}

			xml_closing_tag.append(e.name);

			// Without a closing tag, the element ends just past its own '>'. With one, scanning
			// starts at that '>'.
			currentPosition = endTagRequired ? this.endSpan.start : this.endSpan.start + 1;
			if (endTagRequired) {
				// now check each closing tag to match open tag
				boolean closeElement = false;
				boolean firstBodyTag = true;

				Position closeOpenSpan = new Position();
				Position closeCloseSpan = new Position();
				while ((!closeElement) && (currentPosition < rangeEnd)) {
					r = this.parseClosingTag(ample, currentPosition, rangeEnd, closeOpenSpan, closeCloseSpan);
					if (ParseResult.XDE_SUCCESS != r) { return ParseResult.XDE_MALFORMED_XML_ELEMENT; }

					// Only the text before the first following tag is kept as e.text. For
					// "<a>hi</a>", the '>' is at 2 and the closing '<' at 5, so the text is "hi"
					// and scanning resumes at 9.
					if (StringUtils.containsInRange(xml_closing_tag.toString(), ample, closeOpenSpan.start, closeCloseSpan.start)) {
						if (firstBodyTag) {
							e.text.append(ample.substring(currentPosition + 1, closeOpenSpan.start));
						}

						closeElement = true;
						currentPosition = closeCloseSpan.start + 1;

					} else {

						// A closing tag that does not match this element's expected closing text
						// is an error, not a child.
						if (ample.charAt(closeOpenSpan.start + 1) == '/') {// new closing tag doesn't match
							return ParseResult.XDE_MALFORMED_XML_ELEMENT;
						}

						firstBodyTag = false;
						XmlElement child = XmlElement.pool.acquire(XmlElement.class);
						child.init();

						// The recursive call overwrites endSpan, scratchSpan and colonSpan. This
						// element has already copied what it needs from endSpan into
						// currentPosition and xml_closing_tag.
						r = this.parseElement(ample, closeOpenSpan.start, rangeEnd, child, span);
						if (ParseResult.XDE_SUCCESS == r) {
							currentPosition = span.start;
							e.children.add(child);
						} else {
							return ParseResult.XDE_MALFORMED_XML_ELEMENT;
						}
					}
				}

			}

			span.start = currentPosition;
		}

		return ParseResult.XDE_SUCCESS;
	}

	/**
	 * Returns the first index where StringUtils.lineBreakLength reports a one- or two-character
	 * line break, or -1 if the range has none.
	 */
	int findValueStart(StringBuilder s, int rangeStart, int rangeEnd) {
		int currentPosition = rangeStart;
		while (currentPosition < rangeEnd) {
			if (StringUtils.lineBreakLength(s, currentPosition, rangeEnd) == 1) {
				return currentPosition;

			} else if (StringUtils.lineBreakLength(s, currentPosition, rangeEnd) == 2) {
				return currentPosition;

			}

			++currentPosition;
		}

		return -1;
	}

}
