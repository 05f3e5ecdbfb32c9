/*
 * During the deal, moves every value held four times in hand into a ti group and records it as an
 * open-card entry; it never yields a tip.
 */
package extend.zp.player.rule;

import com.taurus.core.util.Logger;

import extend.zp.EXPlayer;
import extend.zp.OpCard;
import extend.zp.RuleWeight;
import extend.zp.tip.IRuleBase;
import extend.zp.uitl.CardUtil;
import extend.zp.uitl.Paixing;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

//4暗杠的字      暗杠必须手牌一次性4张的才行
public class RuleDealTi implements IRuleBase {

	Logger logger = Logger.getLogger(this.getClass());

	public boolean condition(EXPlayer player) {
		logger.info("jefe RuleDealTi ");
		Map<Integer, Integer> cardmap = CardUtil.getCardNumMap(player.cardInhand);

		for (Iterator<Entry<Integer, Integer>> i = cardmap.entrySet().iterator(); i.hasNext();) {
			Entry<Integer, Integer> e = i.next();
			int card = e.getKey();
			int num = e.getValue();
			// 4暗杠的字
			if (num == 4) {
				// tiCount grows by one per group, so two such values give 2.
				player.tiCount++;

				// 4张全部从手牌中移除
				CardUtil.removeCard(player.cardInhand, card, num);

				int[] t = { card, card, card, card };
				player.tiGroup.add(t);
				// The OpCard carries three copies of the card, with HAO_QING and the card again as
				// its last argument.
				player.opCardList.add(new OpCard(RuleWeight.TYPE_TI, card, card, card, Paixing.calcHuxi(RuleWeight.TYPE_TI, card), true, RuleWeight.HAO_QING, card));
			}
		}
		logger.info("jefe RuleDealTi end");
		return false;
	}

	public void action(EXPlayer player) {

	}

}
