/*
 * A document is a list of top-level XmlElement objects whose toString concatenates each element's
 * markup in order. Releasing the document sends every non-null element back to XmlElement's shared
 * pool, whose deinit in turn releases each element's attributes and children.
 */
package app.util.xml;

import app.util.ObjectPool;
import app.util.Poolable;
import java.util.Vector;

public class XmlDocument extends Poolable {

	static ObjectPool<XmlDocument> pool = new ObjectPool<XmlDocument>();
	public StringBuilder buffer = new StringBuilder();
	public Vector<XmlElement> elements = new Vector<XmlElement>();

	public XmlDocument() {
		// Running init here gives a newly built document the same empty state as a reused one.
		init();
	}

	@Override
	public void deinit() {
		//Ensure all eligible children have been released to pool.
		XmlElement xe;
		for (int i = 0; i < elements.size(); i++) {
			xe = elements.elementAt(i);
			if (xe != null) {
				XmlElement.pool.release(xe);
			}
		}
		// Clearing after release stops the document from still referencing objects the pool may
		// hand out again.
		elements.clear();

	}

	@Override
	public void init() {
		Poolable.clearString(buffer);
		elements.clear();

	}

	@Override public String toString() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < elements.size(); i++) {
			sb.append(elements.elementAt(i).toString());
		}
		return sb.toString();

	}

}
