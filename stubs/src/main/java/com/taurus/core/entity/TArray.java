// Stand-in for the game-server framework (not here): a list that prints as JSON.
package com.taurus.core.entity;

import java.util.ArrayList;
import java.util.List;

public class TArray implements ITArray {

	private final List<Object> list = new ArrayList<Object>();

	public static TArray newInstance() {
		return new TArray();
	}

	public void addInt(int value) {
		list.add(value);
	}

	public int getInt(int index) {
		return (Integer) list.get(index);
	}

	public void addTObject(ITObject value) {
		list.add(value);
	}

	public ITObject getTObject(int index) {
		return (ITObject) list.get(index);
	}

	public int size() {
		return list.size();
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("[");
		for (Object value : list) {
			if (sb.length() > 1) {
				sb.append(',');
			}
			sb.append(json(value));
		}
		return sb.append(']').toString();
	}

	/** A string is quoted; numbers, booleans, objects and arrays print as they are. */
	static String json(Object value) {
		if (value instanceof String) {
			return '"' + ((String) value).replace("\\", "\\\\").replace("\"", "\\\"") + '"';
		}
		return String.valueOf(value);
	}
}
