// Stand-in for the game-server framework (not here): card list helpers.
package com.game;

import com.taurus.core.entity.ITArray;
import com.taurus.core.entity.TArray;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Util {

	public static ITArray toTArray(List<Integer> list) {
		ITArray array = TArray.newInstance();
		for (int value : list) {
			array.addInt(value);
		}
		return array;
	}

	public static boolean checkCard(int card, List<Integer> list) {
		return list.contains(card);
	}

	/** Card to the number of its copies. */
	public static Map<Integer, Integer> getCardNumMap(List<Integer> list) {
		Map<Integer, Integer> map = new HashMap<Integer, Integer>();
		for (Integer card : list) {
			map.merge(card, 1, Integer::sum);
		}
		return map;
	}
}
