/*
 * Recycles Poolable objects: release deinitializes an item and queues it, and acquire reuses the
 * oldest queued item or reflectively creates one, then reinitializes it and clears its pooled
 * flag. Counters track creations, acquisitions and duplicate releases.
 */
package app.util;

import java.util.LinkedList;

public class ObjectPool<E extends Poolable> {
	private LinkedList<E> items = new LinkedList<E>();
	int created = 0;
	int acquired = 0;
	int duplicateReleases = 0;

	public void release(E data) {
		E d = data;
		d.deinit();
		// The flag stops a second release of one object from queuing it twice.
		if (!d.isPooled) {
			d.isPooled = true;
			items.add(d);
		} else {
			// Item is already in the pool
			duplicateReleases++;
		}
	}

	/** Generic acquire algorithm to return data from pool or create new */
	@SuppressWarnings("unchecked")
	public E acquire(Class<E> clazz) {
		E firstItem = null;
		if (items.isEmpty()) {
			try {
				firstItem = (E)clazz.newInstance();
				created++;
			} catch (InstantiationException e) {
				System.err.println("Data Pool Error: InstantiationException: ");
			} catch (IllegalAccessException e) {
				System.err.println("Data Pool WARNING: IllegalAccessException: ");
			}
		} else {
			firstItem = items.remove(0);
		}
		firstItem.init();
		firstItem.isPooled = false;
		acquired++;
		return firstItem;
	}
}
