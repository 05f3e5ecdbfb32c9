package extend.zp.tip;

import com.taurus.core.entity.ITArray;
import com.taurus.core.entity.ITObject;
import com.taurus.core.entity.TObject;

/**
 * One choice offered to a player: the card, the player's own cards (opcard), the weight that
 * decides between players, the rule that runs it and the meld type.
 */
public class Tip {

	public int id;
	public int card;
	public ITArray opcard;
	public int weight;
	public IRuleBase rule;
	public int type;
	// the bi chows the player chose, and the ones it may choose
	public ITArray biid;
	public ITArray bi_list;

	public Tip(int card, ITArray opcard, int weight, IRuleBase rule, int type) {
		this.card = card;
		this.opcard = opcard;
		this.weight = weight;
		this.rule = rule;
		this.type = type;
	}

	public ITObject toMP() {
		ITObject mp = TObject.newInstance();
		mp.putInt("id", id);
		mp.putInt("type", type);
		mp.putInt("weight", weight);
		mp.putInt("card", card);
		mp.putTArray("opcard", opcard);
		if (bi_list != null) {
			mp.putTArray("bi_list", bi_list);
		}
		return mp;
	}
}
