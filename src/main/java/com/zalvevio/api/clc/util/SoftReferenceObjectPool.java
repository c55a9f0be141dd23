/*
 * Pools reusable objects whose idle copies are held only through soft references, so the garbage
 * collector may reclaim them under memory pressure. checkOut drops cleared, stale or invalid
 * entries, hands out the first fresh valid one, and otherwise creates a new object. checkIn wraps
 * the returned object in a new soft reference.
 */
package com.zalvevio.api.clc.util;

import java.lang.ref.SoftReference;
import java.util.Enumeration;
import java.util.Hashtable;

public abstract class SoftReferenceObjectPool<T> {
	protected long expirationTime;
	private Hashtable<T, Long> locked;
	private Hashtable<SoftReference<T>, Long> unlocked;

	public SoftReferenceObjectPool() {
		expirationTime = 30000l;
		locked = new Hashtable<T, Long>();
		unlocked = new Hashtable<SoftReference<T>, Long>();
	}

	protected abstract T create();

	public abstract boolean validate(T o);

	public abstract void expire(T o);

	public synchronized T checkOut() {
		long now = System.currentTimeMillis();
		T t;
		do {
			if (unlocked.size() > 0) {
				Enumeration<SoftReference<T>> e = unlocked.keys();
				while (e.hasMoreElements()) {
					SoftReference<T> ref = e.nextElement();
					t = (T) ref.get();
					boolean expire = false;
					if (t != null) {
						if ((now - unlocked.get(ref)) > expirationTime) {
							unlocked.remove(ref);
							expire(t);
							t = null;
						} else {
							if (validate(t)) {
								unlocked.remove(ref);
								locked.put(t, now);
								return (t);
							} else {
								unlocked.remove(ref);
								expire = true;
							}
						}
					} else {
						// The referent was cleared, so the expire call below receives null here;
						// expire implementations must accept a null argument.
						unlocked.remove(ref);

						expire = true;
					}
					if (expire) {
						expire(t);
						t = null;
					}
				}
			}
			t = create();
		} while (false);
		locked.put(t, now);
		return (t);
	}

	public synchronized void checkIn(T t) {
		locked.remove(t);
		// SoftReference keeps Object's identity equality, so each checkIn adds a separate key,
		// even when the same object is checked in twice.
		unlocked.put(new SoftReference<T>(t), System.currentTimeMillis());
	}
}
