/*
 * Keeps values under a first and a second string key, making a second-level map for each first key
 * when it is first used.
 */
package com.dorrotro.android.data.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Values kept under two keys.
 */
public class NestedMap<T> {

	private final Map<String, Map<String, T>> map = new HashMap<String, Map<String, T>>();

	public Collection<T> values() {
		// A new list each call: changing it leaves the map as it was.
		Collection<T> values = new ArrayList<T>();
		for (Map<String, T> inner : map.values())
			values.addAll(inner.values());
		return values;
	}

	public T get(String first, String second) {
		Map<String, T> inner = map.get(first);
		// Null when either key is missing, and when null was stored.
		return inner == null ? null : inner.get(second);
	}

	public void put(String first, String second, T value) {
		Map<String, T> inner = map.get(first);
		if (inner == null) {
			inner = new HashMap<String, T>();
			map.put(first, inner);
		}
		inner.put(second, value);
	}

}
