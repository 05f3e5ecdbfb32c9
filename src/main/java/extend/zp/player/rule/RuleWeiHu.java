/*
 * Offers a wei tip only when kawai is 0 and Paixing.checkWin says the drawn card wins. That is
 * exactly the case RuleWei's kawai 0 path skips. condition changes no cards. action always makes
 * the wei moves, whatever kawai is, puts the card into notPutSet and switches to PRWeiState.
 */
package extend.zp.player.rule;

import com.game.Global;
import com.taurus.core.entity.ITArray;
import com.taurus.core.entity.TArray;

import extend.zp.EXPlayer;
import extend.zp.OpCard;
import extend.zp.RuleWeight;
import extend.zp.player.rulestate.PRWeiState;
import extend.zp.tip.IRuleBase;
import extend.zp.tip.Tip;
import extend.zp.uitl.CardUtil;
import extend.zp.uitl.Paixing;

/**
 * 推荐规则类：偎或胡
 *
 */
public class RuleWeiHu implements IRuleBase {

	@Override
	public boolean condition(EXPlayer player) {
		if (player.isDeadPut) {
			return false;
		}
		// 获取自己摸的牌
		int eventCard = player.drawCard;
		// 手中同样的牌不足2张时检查坎牌组
		if (CardUtil.cardNum(eventCard, player.cardInhand) < 2) {
			// Fewer than two copies in the hand: only a kan of the drawn card can qualify.
			for (int i = 0; i < player.kanGroup.size(); i++) {
				if (eventCard == player.kanGroup.get(i)[0]) {
					// 只有kawai为0时才检查
					if (player.getRoom().config.getInt("kawai") == 0) {
						// 能胡牌时才有偎胡的提示
						if (Paixing.checkWin(player, player.drawCard, true)) {
							// 重新生成opCard数组
							ITArray opcard = TArray.newInstance();
							// The tip shows two copies, the same opcard shape RuleWei uses for its
							// tips.
							opcard.addInt(eventCard);
							opcard.addInt(eventCard);
							Tip tip = new Tip(eventCard, opcard, RuleWeight.WAI, this, RuleWeight.TYPE_WEI);
							player.tipMgr.addTip(tip);
							return true;
						}
					}
					// The first matching kan decides; if the draw does not win there, no other
					// groups are checked.
					return false;
				}
			}
		} else {
			// 只有kawai为0时才检查
			if (player.getRoom().config.getInt("kawai") == 0) {
				// 能胡牌时才有偎胡的提示
				if (Paixing.checkWin(player, player.drawCard, true)) {
					// 重新生成opCard数组
					ITArray opcard = TArray.newInstance();
					// Hand-pair case: the tip appears only when kawai is 0 and the draw wins.
					opcard.addInt(eventCard);
					opcard.addInt(eventCard);
					Tip tip = new Tip(eventCard, opcard, RuleWeight.WAI, this, RuleWeight.TYPE_WEI);
					// 添加到玩家tip管理器中
					player.tipMgr.addTip(tip);
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public void action(EXPlayer player) {
		// 偎牌后这张牌加入到不能打出的集合中
		player.notPutSet.add(player.drawCard);
		// eventCard and notPutSet take drawCard before it is zeroed two lines below.
		int eventCard = player.drawCard;
		// 参与运算的牌
		player.winCard = player.drawCard;
		// 出掉drawCard
		player.drawCard = 0;

		// The moves are made here because condition only added the tip.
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
					// Flag 1 marks a wei built from a kan. The kan's OpCard is removed, and the
					// drawn card is added to the hand.
					opcard.addInt(1);
					// 加入到玩家的opCard数组中
					player.initOpCard(opcard);
					// break stops the loop right after remove(i), so the shifted indices are never
					// used.
					break;
				}
			}
		} else {
			// 从手中移除另外2张同样的牌
			CardUtil.removeCard(player.cardInhand, eventCard, 2);
			// 重新生成opCard数组
			ITArray opcard = TArray.newInstance();
			opcard.addInt(eventCard);
			opcard.addInt(eventCard);
			// Flag 0 marks a wei built from the hand pair, whose two copies were just removed.
			opcard.addInt(0);
			// 加入到玩家的opCard数组中
			player.initOpCard(opcard);
		}
		// 偎牌界面
		player.stateMachine.changeState(Global.getState(PRWeiState.class));
	}
}
