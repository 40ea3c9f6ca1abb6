/*
 * One XML attribute whose name, value and optional prefix live in reusable builders, recycled
 * through a shared static pool. Construction, init and deinit all run reset, so new, acquired and
 * released instances start empty. toString renders the attribute with a leading space, so an
 * element can append its attributes back to back.
 */
package app.util.xml;

import app.util.ObjectPool;
import app.util.Poolable;

public class XmlAttribute extends Poolable {

	public boolean quoted;
	public StringBuilder name = new StringBuilder();
	public StringBuilder value = new StringBuilder();
	public StringBuilder prefix = new StringBuilder();
	/**
	 * Shared by all attributes; XmlElement.deinit returns its attributes here.
	 */
	public static ObjectPool<XmlAttribute> pool = new ObjectPool<XmlAttribute>();

	public XmlAttribute() {
		reset();
	}

	public void reset() {
		Poolable.clearString(name);
		Poolable.clearString(value);
		Poolable.clearString(prefix);
		quoted = false;
	}

	public String getName() {
		return name.toString();
	}

	public String getValue() {
		return value.toString();
	}

	@Override
	public void deinit() {
		reset();
	}

	@Override
	public void init() {
		reset();
	}

	@Override public String toString() {
		StringBuilder sb = new StringBuilder();
		// An empty value renders nothing at all, even when a name is set.
		if (value.length() > 0) {
			// Four cases by quoted and prefix presence, e.g. prefix "x", name "id", value "5":
			// quoted gives ` x:id="5"`, unquoted without prefix gives ` id=5`.
			if (quoted && !(prefix.length() < 1)) {
				sb.append(" ");
				sb.append(prefix);
				sb.append(":");
				sb.append(name);
				sb.append("=\"");
				sb.append(value);
				sb.append("\"");
			} else if (quoted) {
				sb.append(" ");
				sb.append(name);
				sb.append("=\"");
				sb.append(value);
				sb.append("\"");
			} else if (!quoted && !(prefix.length() < 1)) {
				sb.append(" ");
				sb.append(prefix);
				sb.append(":");
				sb.append(name);
				sb.append("=");
				sb.append(value);
			} else {
				sb.append(" ");
				sb.append(name);
				sb.append("=");
				sb.append(value);
			}
		}
		return sb.toString();
	}
}
