// Stand-in for the game-server framework (not here): a string-keyed map that prints as JSON.
package com.taurus.core.entity;

import java.util.LinkedHashMap;
import java.util.Map;

public class TObject implements ITObject {

	private final Map<String, Object> map = new LinkedHashMap<String, Object>();

	public static TObject newInstance() {
		return new TObject();
	}

	public void putInt(String key, int value) {
		map.put(key, value);
	}

	public Integer getInt(String key) {
		return (Integer) map.get(key);
	}

	public void putBoolean(String key, boolean value) {
		map.put(key, value);
	}

	public boolean getBoolean(String key) {
		return Boolean.TRUE.equals(map.get(key));
	}

	public void putUtfString(String key, String value) {
		map.put(key, value);
	}

	public void putTArray(String key, ITArray value) {
		map.put(key, value);
	}

	public ITArray getTArray(String key) {
		return (ITArray) map.get(key);
	}

	public void putTObject(String key, ITObject value) {
		map.put(key, value);
	}

	public boolean containsKey(String key) {
		return map.containsKey(key);
	}

	public void remove(String key) {
		map.remove(key);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("{");
		for (Map.Entry<String, Object> e : map.entrySet()) {
			if (sb.length() > 1) {
				sb.append(',');
			}
			sb.append(TArray.json(e.getKey())).append(':').append(TArray.json(e.getValue()));
		}
		return sb.append('}').toString();
	}
}
