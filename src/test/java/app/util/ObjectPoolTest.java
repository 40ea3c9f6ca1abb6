/*
 * Checks that pools reset items on release, reuse a released item once, and for XmlElement clear
 * children and their attributes recursively.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import app.util.xml.XmlAttribute;
import app.util.xml.XmlElement;
import org.junit.Test;

public class ObjectPoolTest {

    @Test
    public void releasedItemIsClearedAndReusedOnce() {
        ObjectPool<XmlAttribute> pool = new ObjectPool<>();
        XmlAttribute a = pool.acquire(XmlAttribute.class);
        a.name.append("id");
        a.quoted = true;
        pool.release(a);
        // The second release of the same item does not queue it twice: one acquire gets it back
        // cleared, and the next makes a new one.
        pool.release(a);

        assertSame(a, pool.acquire(XmlAttribute.class));
        assertEquals("", a.getName());
        assertEquals(false, a.quoted);
        assertNotSame(a, pool.acquire(XmlAttribute.class));
    }

    @Test
    public void releasingAnElementReturnsItsSubtreeToTheSharedPools() {
        ObjectPool<XmlElement> pool = new ObjectPool<>();
        XmlElement parent = pool.acquire(XmlElement.class);
        XmlElement child = new XmlElement();
        XmlAttribute attr = new XmlAttribute();
        attr.name.append("k");
        child.attributes.add(attr);
        parent.children.add(child);

        // Only parent came from the pool, yet child and attr, made with new, are cleared too,
        // because release walks the whole subtree.
        pool.release(parent);

        assertEquals(0, parent.children.size());
        assertEquals(0, child.attributes.size());
        assertEquals("", attr.getName());
    }

    @Test
    public void synchronizedPoolHandsOutInitialisedItems() {
        SynchronizedObjectPool<XmlElement> pool = new SynchronizedObjectPool<>();
        XmlElement e = pool.acquire(XmlElement.class);
        assertEquals(0, e.children.size());
        // Two acquires with no release between them give different instances.
        assertNotSame(e, pool.acquire(XmlElement.class));
    }
}
