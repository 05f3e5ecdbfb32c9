package extend.zp.uitl;

import extend.zp.EXPlayer;
import extend.zp.OpCard;
import extend.zp.RuleWeight;

/**
 * Hu xi of groups, and whether a hand wins.
 */
public class Paixing {

	public static final int MIN_HUXI = 10;

	/**
	 * Hu xi of a group of type with card, small card / big card.
	 */
	public static int calcHuxi(int type, int card) {
		boolean small = CardUtil.cardType(card) == RuleWeight.SMALL_CARD;
		switch (type) {
		case RuleWeight.TYPE_CHOW:
			return small ? 3 : 6;
		case RuleWeight.TYPE_PONG:
			return small ? 1 : 3;
		case RuleWeight.TYPE_KAN:
		case RuleWeight.TYPE_WEI:
		case RuleWeight.TYPE_CHOUWEI:
			return small ? 3 : 6;
		case RuleWeight.TYPE_PAO:
			return small ? 6 : 9;
		case RuleWeight.TYPE_TI:
			return small ? 9 : 12;
		default:
			return 0;
		}
	}

	/**
	 * The hand, with card when it is not 0, splits wholly into groups and at most one pair, and
	 * reaches MIN_HUXI with the open groups.
	 */
	public static boolean checkWin(EXPlayer player, int card, boolean isSelfDraw) {
		return getHuxi(player, card, isSelfDraw) >= MIN_HUXI;
	}

	/**
	 * The open hu xi plus the best split of the hand with card (0 for none); -1 when it does not
	 * split. Three alike are a kan, or a pong when they hold another player's card.
	 */
	public static int getHuxi(EXPlayer player, int card, boolean isSelfDraw) {
		int[][] count = new int[3][11];
		for (int c : player.cardInhand) {
			count[c / 100][c % 100]++;
		}
		if (card != 0) {
			count[card / 100][card % 100]++;
		}
		int best = split(count, isSelfDraw ? 0 : card, false);
		return best < 0 ? -1 : getOpenHuxi(player) + best;
	}

	public static int getOpenHuxi(EXPlayer player) {
		int huxi = 0;
		for (OpCard opCard : player.opCardList) {
			huxi += opCard.huxi;
		}
		return huxi;
	}

	/**
	 * Best hu xi of the cards left in count: groups of three alike, runs of three and 2-7-10 of
	 * one type, and one pair while hasPair is false; -1 when they do not split.
	 */
	private static int split(int[][] count, int pongCard, boolean hasPair) {
		int type = 1;
		int point = 1;
		while (count[type][point] == 0) {
			if (++point > 10) {
				point = 1;
				if (++type > 2) {
					return 0;
				}
			}
		}
		int[] row = count[type];
		int card = type * 100 + point;
		int best = -1;
		if (row[point] >= 3) {
			row[point] -= 3;
			best = add(best, split(count, pongCard, hasPair),
					calcHuxi(card == pongCard ? RuleWeight.TYPE_PONG : RuleWeight.TYPE_KAN, card));
			row[point] += 3;
		}
		if (point <= 8 && row[point + 1] > 0 && row[point + 2] > 0) {
			best = add(best, take(count, row, point, point + 1, point + 2, pongCard, hasPair), 0);
		}
		if (point == 2 && row[7] > 0 && row[10] > 0) {
			best = add(best, take(count, row, 2, 7, 10, pongCard, hasPair), calcHuxi(RuleWeight.TYPE_CHOW, card));
		}
		if (!hasPair && row[point] >= 2) {
			row[point] -= 2;
			best = add(best, split(count, pongCard, true), 0);
			row[point] += 2;
		}
		return best;
	}

	private static int take(int[][] count, int[] row, int a, int b, int c, int pongCard, boolean hasPair) {
		row[a]--;
		row[b]--;
		row[c]--;
		int result = split(count, pongCard, hasPair);
		row[a]++;
		row[b]++;
		row[c]++;
		return result;
	}

	/** The better of best and rest plus huxi, when rest splits. */
	private static int add(int best, int rest, int huxi) {
		return rest < 0 ? best : Math.max(best, rest + huxi);
	}
}
