/*
 * Turns the drawn card into a wei, using either a pair in the hand or a kan group. The room's
 * kawai setting picks the flow. With kawai 0 there is no tip: condition makes the card moves
 * itself and calls action, unless Paixing.checkWin says the card wins, in which case it returns
 * false and leaves the draw untouched. With any other kawai value condition adds a tip, and action
 * makes the moves once the tip is chosen. action also puts the card into notPutSet and switches to
 * PRWeiState.
 */
package extend.zp.player.rule;

import com.game.Global;
import com.taurus.core.entity.ITArray;
import com.taurus.core.entity.TArray;
import com.taurus.core.util.Logger;

import extend.zp.EXPlayer;
import extend.zp.OpCard;
import extend.zp.RuleWeight;
import extend.zp.player.rulestate.PRWeiState;
import extend.zp.tip.IRuleBase;
import extend.zp.tip.Tip;
import extend.zp.uitl.CardUtil;
import extend.zp.uitl.Paixing;

/**
 * 推荐规则类：偎
 *
 */
public class RuleWei implements IRuleBase {

	Logger logger = Logger.getLogger(getClass());

	@Override
	public boolean condition(EXPlayer player) {
		if (player.isDeadPut) {
			return false;
		}
		// 获取自己摸的牌
		int eventCard = player.drawCard;
		logger.info("jefe RuleWei " + eventCard);
		// Fewer than two copies in the hand sends the check to the kan groups; two or more use the
		// pair in the hand.
		if (CardUtil.cardNum(eventCard, player.cardInhand) < 2) {
			for (int i = 0; i < player.kanGroup.size(); i++) {
				if (eventCard == player.kanGroup.get(i)[0]) {
					// kawai为0时不提示，直接提牌
					if (player.getRoom().config.getInt("kawai") == 0) {
						// A winning draw is left for other rules, with drawCard still set.
						if (Paixing.checkWin(player, player.drawCard, true))
							return false;
						// 参与运算的牌
						player.winCard = player.drawCard;
						// 出掉drawCard
						player.drawCard = 0;
						// 从kanGroup中remove掉
						player.kanGroup.remove(i);
						// 从OpCard中remove掉
						CardUtil.removeOpcard(player.opCardList, new OpCard(RuleWeight.TYPE_KAN, eventCard, eventCard, eventCard, 0));
						// 加入到手牌中
						player.cardInhand.add(eventCard);
						// 重新生成opCard数组
						ITArray opcard = TArray.newInstance();
						// The third opcard value is 1 when the wei comes from a kan, and 0 when it
						// comes from the hand pair.
						opcard.addInt(eventCard);
						opcard.addInt(eventCard);
						opcard.addInt(1);
						// 加入到玩家的opCard数组中
						player.initOpCard(opcard);
						// 提牌
						action(player);
						// 返回false是因为提牌的提示直接提牌了，不需要再提示
						return false;
					}
					// 重新生成opCard数组
					ITArray opcard = TArray.newInstance();
					opcard.addInt(eventCard);
					opcard.addInt(eventCard);
					// With kawai not 0, a kan match yields a two-copy tip and leaves the cards in
					// place.
					Tip tip = new Tip(eventCard, opcard, RuleWeight.WAI, this, RuleWeight.TYPE_WEI);
					player.tipMgr.addTip(tip);
					return true;
				}
			}
		} else {
			// kawai不为0时给出提示
			if (player.getRoom().config.getInt("kawai") != 0) {
				// 重新生成opCard数组
				ITArray opcard = TArray.newInstance();
				opcard.addInt(eventCard);
				opcard.addInt(eventCard);
				// Hand pair with kawai not 0: tip only. action removes the two copies later.
				Tip tip = new Tip(eventCard, opcard, RuleWeight.WAI, this, RuleWeight.TYPE_WEI);
				player.tipMgr.addTip(tip);
				return true;
			}
			// With kawai 0 the hand pair is taken at once, unless the draw wins.
			if (Paixing.checkWin(player, player.drawCard, true))
				return false;
			// 参与运算的牌
			player.winCard = player.drawCard;
			// 出掉drawCard
			player.drawCard = 0;
			// 从手中移除另外2张同样的牌
			CardUtil.removeCard(player.cardInhand, eventCard, 2);
			// 重新生成opCard数组
			ITArray opcard = TArray.newInstance();
			opcard.addInt(eventCard);
			opcard.addInt(eventCard);
			// Marks the hand-pair source for initOpCard.
			opcard.addInt(0);
			// 加入到玩家的opCard数组中
			player.initOpCard(opcard);
			// 偎牌
			action(player);
			// 返回false是因为偎的提示直接偎牌了，不需要再提示
			return false;
		}
		// Also reached when the hand has fewer than two copies and no kan matches.
		return false;
	}

	/**
	 * notPutSet reads drawCard before it is cleared below. When kawai is 0, condition has already
	 * done the moves and moved drawCard to winCard, so the card is read there and only the state
	 * change follows.
	 */
	@Override
	public void action(EXPlayer player) {
		// 偎牌后这张牌加入到不能打出的集合中
		player.notPutSet.add(player.drawCard != 0 ? player.drawCard : player.winCard);
		// kawai不为0时在这里完成偎牌
		if (player.getRoom().config.getInt("kawai") != 0) {
			// Runs only for kawai not 0. The card is captured before drawCard is zeroed, and the
			// same moves are made as condition makes for kawai 0.
			int eventCard = player.drawCard;
			// 参与运算的牌
			player.winCard = player.drawCard;
			// 出掉drawCard
			player.drawCard = 0;
			// The same split as in condition: the kan source when the hand has fewer than two
			// copies, otherwise the hand pair.
			if (CardUtil.cardNum(eventCard, player.cardInhand) < 2) {
				for (int i = 0; i < player.kanGroup.size(); i++) {
					if (eventCard == player.kanGroup.get(i)[0]) {
						// 从kanGroup中remove掉
						player.kanGroup.remove(i);
						// 从OpCard中remove掉
						CardUtil.removeOpcard(player.opCardList, new OpCard(RuleWeight.TYPE_KAN, eventCard, eventCard, eventCard, 0));
						// 加入到手牌中
						player.cardInhand.add(eventCard);
						// 重新生成opCard数组
						ITArray opcard = TArray.newInstance();
						opcard.addInt(eventCard);
						opcard.addInt(eventCard);
						opcard.addInt(1);
						// 加入到玩家的opCard数组中
						player.initOpCard(opcard);
						// 偎牌界面
						player.stateMachine.changeState(Global.getState(PRWeiState.class));
						// Returning here keeps the final changeState from running a second time.
						return;
					}
				}
			} else {
				// 从手中移除另外2张同样的牌
				CardUtil.removeCard(player.cardInhand, eventCard, 2);
				// 重新生成opCard数组
				ITArray opcard = TArray.newInstance();
				// Hand-pair source: the two copies are removed from cardInhand and the opcard flag
				// is 0.
				opcard.addInt(eventCard);
				opcard.addInt(eventCard);
				opcard.addInt(0);
				// 加入到玩家的opCard数组中
				player.initOpCard(opcard);
			}
		}
		// 偎牌界面
		player.stateMachine.changeState(Global.getState(PRWeiState.class));
	}
}
