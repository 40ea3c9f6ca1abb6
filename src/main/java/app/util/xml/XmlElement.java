/*
 * An XML element node with name, text, prefix, header and time stamp builders plus attribute and
 * child lists, recycled through a shared static pool. Its deinit releases attributes and children
 * to their pools, and because each child's deinit does the same, one release returns a whole
 * subtree. toString renders the subtree recursively with CRLF line endings.
 */
package app.util.xml;

import app.util.ObjectPool;
import app.util.Poolable;
import java.util.Vector;

public class XmlElement extends Poolable {

	public static ObjectPool<XmlElement> pool = new ObjectPool<XmlElement>();

	public StringBuilder name = new StringBuilder();
	public StringBuilder text = new StringBuilder();
	public StringBuilder prefix = new StringBuilder();
	public StringBuilder header = new StringBuilder();
	public StringBuilder timeStamp = new StringBuilder();
	public Vector<XmlAttribute> attributes = new Vector<XmlAttribute>();
	public Vector<XmlElement> children = new Vector<XmlElement>();

	public XmlElement() {

		init();
	}

	@Override
	public void deinit() {
		//Ensure all eligible children have been released to pool.
		XmlAttribute xa;

		// Attributes go back to XmlAttribute's pool first, then child elements to this class's
		// pool.
		for (int i = 0; i < attributes.size(); i++) {
			xa = attributes.elementAt(i);
			if (xa != null) {
				XmlAttribute.pool.release(xa);
			}
		}

		attributes.clear();

		XmlElement xe;
		for (int i = 0; i < children.size(); i++) {
			xe = children.elementAt(i);
			if (xe != null) {
				pool.release(xe);
			}
		}

		children.clear();

	}

	@Override
	public void init() {
		Poolable.clearString(name);
		Poolable.clearString(text);
		Poolable.clearString(prefix);
		Poolable.clearString(header);
		Poolable.clearString(timeStamp);

		// Clearing here drops references without releasing them, so members are returned to their
		// pools only through deinit.
		attributes.clear();

		children.clear();

	}

	@Override public String toString() {

		StringBuilder sb = new StringBuilder();
		// A header, if present, is written on its own line before the tag.
		if (header.length() > 0) {
			sb.append(header);
			sb.append("\r\n");
		}

		if (name.length() > 0) {
			sb.append("<");
			sb.append(name);
			// Each attribute brings its own leading space, so they follow the name directly.
			if (false == (attributes.isEmpty())) {
				for (int i = 0; i < attributes.size(); i++) {
					sb.append(attributes.elementAt(i).toString());

				}
			}
			//if there is some text print it as the content
			if (text.length() > 0) {

				// Text takes precedence: when text is set, children are not rendered at all.
				sb.append(">").append(text).append("</").append(name).append(">").append("\r\n");
				return sb.toString();
			}
			// With name "a", one quoted attribute id=5, no text and no children, the output is `<a
			// id="5"/>` plus CRLF.
			if (children.size() == 0) {
				//Only print self closing tag if no text or kids
				sb.append("/>").append("\r\n");
				return sb.toString();
			} else {
				sb.append(">");
				sb.append("\r\n");
			}
			//Process children then
			for (int x = 0; x < children.size(); x++) {
				sb.append(children.elementAt(x).toString());

			}
			//Close element
			sb.append("</").append(name).append(">").append("\r\n");

			return sb.toString();

		} else {

			// An element with no name renders only its header, skipping attributes, text and
			// children.
			return sb.toString();
		}

	}

}
