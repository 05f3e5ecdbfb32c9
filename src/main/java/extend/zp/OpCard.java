/*
 * Holds one group a player has made: outCard and the rules add it to opCardList,
 * Paixing.getOpenHuxi sums its huxi, and toMP sends it to clients inside the round result.
 */
package extend.zp;

import com.taurus.core.entity.ITObject;
import com.taurus.core.entity.TObject;

/**
 * One open or hidden group of a player: its type (RuleWeight.TYPE_*), cards and hu xi.
 */
public class OpCard {

	public int type;
	public int card1;
	public int card2;
	public int card3;
	public int huxi;
	public boolean hide;
	public int haoType;
	public int haoCard;

	/**
	 * The short form makes a shown group with no hao: hide is false, haoType HAO_NONE and haoCard
	 * 0.
	 */
	public OpCard(int type, int card1, int card2, int card3, int huxi) {
		this(type, card1, card2, card3, huxi, false, RuleWeight.HAO_NONE, 0);
	}

	public OpCard(int type, int card1, int card2, int card3, int huxi, boolean hide, int haoType, int haoCard) {
		this.type = type;
		this.card1 = card1;
		this.card2 = card2;
		this.card3 = card3;
		this.huxi = huxi;
		this.hide = hide;
		this.haoType = haoType;
		this.haoCard = haoCard;
	}

	/**
	 * One object per group goes into the opcard list of getRoomResultData.
	 */
	public ITObject toMP() {
		ITObject mp = TObject.newInstance();
		mp.putInt("type", type);
		mp.putInt("card1", card1);
		mp.putInt("card2", card2);
		mp.putInt("card3", card3);
		mp.putInt("hu_xi", huxi);
		mp.putBoolean("hide", hide);
		mp.putInt("hao_type", haoType);
		mp.putInt("hao_card", haoCard);
		return mp;
	}
}
