// Stand-in for the game-server framework (not here): the message array.
package com.taurus.core.entity;

public interface ITArray {

	void addInt(int value);

	int getInt(int index);

	void addTObject(ITObject value);

	ITObject getTObject(int index);

	int size();
}
