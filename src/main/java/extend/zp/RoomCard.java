/*
 * Holds the room's draw pile as a main list plus a secondary list of cards pulled out of it, and
 * hands out cards from the front. init rebuilds and shuffles the main pile. reInitCards then moves
 * chosen cards into the secondary list. pop uses that list only once the main list is empty, while
 * popsub uses it first.
 */
package extend.zp;

import com.taurus.core.util.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class RoomCard {

	Logger logger = Logger.getLogger(this.getClass());

	/**
	 * Main pile; index 0 is the next card drawn.
	 */
	public ArrayList<Integer> cardList = new ArrayList<Integer>();

	public ArrayList<Integer> subCardList;

	EXRoom room;

	public RoomCard(EXRoom room) {
		this.room = room;
		subCardList = new ArrayList<Integer>();
	}

	public List<Integer> getAllResult() {
		List<Integer> all = new ArrayList<Integer>();
		if (subCardList.size() > 0) {
			all.addAll(subCardList);
		}
		all.addAll(cardList);
		return all;
	}

	public void init() {
		cardList.clear();
		subCardList.clear();

		initCard();
		shuffle();
	}

	private void initCard() {
		// Ten values in each of two ranges, 101 to 110 and 201 to 210, four copies each: 10 × 2 ×
		// 4 = 80 cards.
		for (int i = 1; i <= 10; i += 1) {
			for (int j = 0; j < 4; j++) {
				cardList.add(100 + i);
				cardList.add(200 + i);
			}
		}
	}

	// 测试牌
	private void initCard2() {
		List<Integer> card2222 = Arrays.asList(101, 101, 102, 103, 201, 202, 104, 203, 105, 106, 107, 108, 109, 207, 208, 204, 210, 109, 110);
		List<Integer> card3333 = Arrays.asList(101, 101, 102, 102, 103, 103, 104, 104, 105, 105, 106, 106, 107, 107, 108, 108, 109, 109, 110);

		List<Integer> cardlai = Arrays.asList(208, 210, 101, 103, 101, 109, 101, 106, 101, 105, 109, 205, 205, 208, 209, 207, 109, 203, 208,
				102, 210, 106, 104, 107, 202, 105, 206, 206, 109, 202, 209, 210, 104, 206, 107, 101, 108, 210, 203, 101, 209, 106, 209);

		cardList.addAll(card2222);
		cardList.addAll(card2222);

		cardList.addAll(cardlai);
	}
	// 天胡牌
	private void initCard_tianhu() {
		List<Integer> card2222 = Arrays.asList(101, 101, 101, 102, 102, 102, 102, 104, 103, 104, 104, 104, 105, 105, 105, 106, 106, 106, 107);
		List<Integer> card3333 = Arrays.asList(201, 201, 202, 202, 206, 207, 207, 210, 210, 101, 102, 103, 104, 105, 106, 107,108, 109, 110);

		List<Integer> cardlai = Arrays.asList(107, 108, 106, 103, 104, 105, 106, 107, 107, 108, 108, 108, 108, 109, 109,109, 109, 110, 110,
				110, 110, 203, 204, 205, 206, 206, 207, 207, 207, 207, 208, 208, 208, 208, 209, 209, 209, 209, 210, 210, 210, 210);

		cardList.addAll(card2222);
		cardList.addAll(card2222);

		cardList.addAll(cardlai);
	}

	private void shuffle() {
		Collections.shuffle(cardList);
	}

	/**
	 * Returns 0 instead of throwing when both lists are empty, so deal can hand out zeros from an
	 * exhausted pile.
	 */
	public int pop() {
		if (cardList.size() == 0) {
			if (subCardList.size() > 0) {
				return subCardList.remove(0);
			} else {
				return 0;
			}
		} else {
			return cardList.remove(0);
		}
	}

	/**
	 * Reverse priority of pop; with both lists empty, cardList.remove(0) throws
	 * IndexOutOfBoundsException.
	 */
	public int popsub() {
		if (subCardList.size() == 0) {
			return cardList.remove(0);
		} else {
			return subCardList.remove(0);
		}
	}

	public int getCount() {
		return cardList.size() + subCardList.size();
	}

	public ArrayList<Integer> deal() {
		ArrayList<Integer> dealCards = new ArrayList<Integer>();
		// 19 cards per hand here; deal2 takes 20.
		for (int i = 0; i < 19; i += 1) {
			dealCards.add(pop());
		}
		return dealCards;
	}

	public ArrayList<Integer> deal2() {
		ArrayList<Integer> dealCards = new ArrayList<Integer>();
		for (int i = 0; i < 20; i += 1) {
			dealCards.add(pop());
		}
		return dealCards;
	}

	/**
	 * For each requested value, removes its last copy from the main pile and appends it to the
	 * secondary list; values not present are skipped, and a request such as [105, 105] moves two
	 * copies.
	 */
	public void reInitCards(List<Integer> cards) {
		for (Integer card : cards) {
			for (int i = cardList.size() - 1; i >= 0; i--) {
				if (cardList.get(i).intValue() == card.intValue()) {
					if (cardList.remove(i) > 0) {
						subCardList.add(card);
					}
					break;
				}
			}
		}
	}
}
