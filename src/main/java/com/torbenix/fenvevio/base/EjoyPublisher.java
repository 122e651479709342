/*
 * Routes messages by type string to subscribers held through weak references. A subscriber that is
 * garbage collected stops receiving without being removed.
 */
package com.torbenix.fenvevio.base;

import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class EjoyPublisher {
	protected Map<String, Map<Integer, WeakReference<EjoySubscriber>>> subscribers;

	public EjoyPublisher() {
		subscribers = new HashMap<String, Map<Integer, WeakReference<EjoySubscriber>>>();
	}

	public synchronized void addSubsciber(String messageType, EjoySubscriber subscriber) {
		if (TextUtils.isEmpty(messageType) || subscriber == null)
			return;

		Map<Integer, WeakReference<EjoySubscriber>> list = subscribers.get(messageType);
		if (list == null) {
			list = new HashMap<Integer, WeakReference<EjoySubscriber>>(2);
			subscribers.put(messageType, list);
		}
		// Keyed by hashCode, so two subscribers with equal hashes replace each other, and
		// re-adding one keeps a single entry.
		list.put(subscriber.hashCode(), new WeakReference<EjoySubscriber>(subscriber));
	}

	protected boolean hasSubscribe(String messageType) {
		Map<Integer, WeakReference<EjoySubscriber>> list = subscribers.get(messageType);
		// Counts entries whose referents may already be collected, so true does not promise a live
		// receiver.
		return list != null && list.size() > 0;
	}

	protected void publish(String messageType, Object data) {
		Map<Integer, WeakReference<EjoySubscriber>> list = subscribers.get(messageType);
		if (list == null || list.size() == 0)
			return;

		for (WeakReference<EjoySubscriber> item : list.values()) {
			EjoySubscriber subscriber = item.get();
			// Collected subscribers are skipped but stay in the map.
			if (subscriber == null) {
				continue;
			}
			subscriber.receiveMessage(messageType, data);
		}
	}

	public synchronized void removeSubscriber(String messageType) {
		subscribers.remove(messageType);
	}

	public synchronized void removeSubscriber(String messageType, EjoySubscriber subscriber) {
		Map<Integer, WeakReference<EjoySubscriber>> list = subscribers.get(messageType);
		// A null subscriber or an unknown type drops every subscriber for that type.
		if (subscriber == null || list == null) {
			removeSubscriber(messageType);
		} else {
			list.remove(subscriber.hashCode());
		}
	}
}
