/*
 * During the deal, turns triples in the hand into kan groups, recording each one both as a kan
 * group and as an open-card entry; it never yields a tip.
 */
package extend.zp.player.rule;

import com.taurus.core.entity.ITObject;
import com.taurus.core.entity.TObject;

import extend.zp.EXPlayer;
import extend.zp.OpCard;
import extend.zp.RuleWeight;
import extend.zp.tip.IRuleBase;
import extend.zp.uitl.CardUtil;
import extend.zp.uitl.Paixing;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public class RuleDealKan implements IRuleBase {

	public boolean condition(EXPlayer player) {
		Map<Integer, Integer> cardmap = CardUtil.getCardNumMap(player.cardInhand);

		for (Iterator<Entry<Integer, Integer>> i = cardmap.entrySet().iterator(); i.hasNext();) {
			Entry<Integer, Integer> e = i.next();
			int card = e.getKey();
			int num = e.getValue();
			// 变成摸碰，摸后暗杠
			if (num == 2 && card == player.drawCard) {
				player.winCard = player.drawCard;
				player.drawCard = 0;

				CardUtil.removeCard(player.cardInhand, card, num);

				int[] t = { card, card, card };
				player.kanGroup.add(t);
				player.opCardList.add(new OpCard(RuleWeight.TYPE_KAN, card, card, card, Paixing.calcHuxi(RuleWeight.TYPE_KAN, card), true, RuleWeight.HAO_NONE, 0));

				ITObject param = new TObject();
				param.putInt("card", card);
				param.putInt("seat", player.room.activeSeat);

				player.room.broadCastToClient(0, "821", param);
			}

			// 手牌中3张相同的牌组成坎
			if (num == 3) {
				CardUtil.removeCard(player.cardInhand, card, num);

				int[] t = { card, card, card };
				player.kanGroup.add(t);
				player.opCardList.add(new OpCard(RuleWeight.TYPE_KAN, card, card, card, Paixing.calcHuxi(RuleWeight.TYPE_KAN, card), true, RuleWeight.HAO_NONE, 0));
			}
		}

		// Always false, so this rule adds nothing to the DEAL_RULE result.
		return false;
	}

	public void action(EXPlayer player) {

	}

}
