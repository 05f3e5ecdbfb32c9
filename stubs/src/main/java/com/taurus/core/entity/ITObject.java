// Stand-in for the game-server framework (not here): the string-keyed message object.
package com.taurus.core.entity;

public interface ITObject {

	void putInt(String key, int value);

	/** null when the key is missing. */
	Integer getInt(String key);

	void putBoolean(String key, boolean value);

	/** false when the key is missing. */
	boolean getBoolean(String key);

	void putUtfString(String key, String value);

	void putTArray(String key, ITArray value);

	ITArray getTArray(String key);

	void putTObject(String key, ITObject value);

	boolean containsKey(String key);

	void remove(String key);
}
