// Stand-in for the game-server framework (not here): the base of a round's record.
package com.game.data;

import com.taurus.core.entity.ITArray;
import com.taurus.core.entity.ITObject;
import com.taurus.core.entity.TArray;
import com.taurus.core.entity.TObject;

public class BasePlayBack {

	public ITObject info = TObject.newInstance();

	public ITArray cmdList = TArray.newInstance();

	public BasePlayBack(Room room) {
	}
}
