/*
 * Static helpers append XML markup to a caller's StringBuilder; names and values are inserted as
 * given, without escaping.
 */
package app.util;

public class XmlWriter {

	/**
	 * With attributesFollow true the tag stays open with a trailing space, e.g. openTag(sb, "a",
	 * true) gives "<a ", so the caller must append attributes and close it.
	 */
	public static void openTag(StringBuilder sb, String tagName, boolean attributesFollow) {
		sb.append("<" + tagName);
		if (!attributesFollow) {
			sb.append(">");
		} else {
			sb.append(" ");
		}
	}

	public static void closeTag(StringBuilder sb, String tagName) {
		sb.append("</" + tagName + ">");
	}

	public static void appendIntAttribute(StringBuilder sb, String name, int value) {

		sb.append(name + "=\"");
		sb.append(value);
		sb.append("\"");

	}

	public static void appendStringAttribute(StringBuilder sb, String name, String value) {
		sb.append(name + "=" + "\"" + value + "\"");
	}

	public static void appendBuilderAttribute(StringBuilder sb, String name, StringBuilder value) {
		sb.append(name + "=" + "\"" + value + "\"");
	}

}
