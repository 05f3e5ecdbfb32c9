/*
 * Offers a pong on the card the active-seat player just drew to any other player holding a pair of
 * it or a kan of it; acceptance moves to PRDrawPongState.
 */
package extend.zp.player.rule;

import com.game.Global;
import com.taurus.core.entity.ITArray;
import com.taurus.core.entity.TArray;

import extend.zp.EXPlayer;
import extend.zp.RuleWeight;
import extend.zp.player.rulestate.PRDrawPongState;
import extend.zp.tip.IRuleBase;
import extend.zp.tip.Tip;
import extend.zp.uitl.CardUtil;

import java.util.ArrayList;

public class RuleDrawPong implements IRuleBase {

	public boolean condition(EXPlayer player) {
		if (player.isDeadPut) {
			return false;
		}

		// 可碰牌
		// 碰过的不再碰
		ArrayList<Integer> tempList = new ArrayList<Integer>();
		// Counts every card the player still controls: the hand, plus three per kan and four per
		// ti.
		tempList.addAll(player.cardInhand);
		for (int i = 0; i < player.kanGroup.size(); i++) {
			tempList.add(player.kanGroup.get(i)[0]);
			tempList.add(player.kanGroup.get(i)[0]);
			tempList.add(player.kanGroup.get(i)[0]);
		}
		for (int i = 0; i < player.tiGroup.size(); i++) {
			tempList.add(player.tiGroup.get(i)[0]);
			tempList.add(player.tiGroup.get(i)[0]);
			tempList.add(player.tiGroup.get(i)[0]);
			tempList.add(player.tiGroup.get(i)[0]);
		}
		// 剩余牌不足时不能碰
		if (tempList.size() <= 2) {
			return false;
		}

		EXPlayer activeplayer = (EXPlayer) player.room.playerMapBySeat.get(player.room.activeSeat);
		if (player.seat == activeplayer.seat) {
			return false;
		}

		int cardt = activeplayer.drawCard;
		if (cardt == 0)
			return false;

		// An entrusted player adds the card to chouPongSet first, so the check just below refuses
		// it.
		if (player.isEntrust())
			player.chouPongSet.add(cardt);

		if (player.chouPongSet.contains(cardt)) {
			return false;
		}

		// Any copy of the card in outcardExList rules the pong out.
		int ecnum = CardUtil.cardNum(cardt, player.outcardExList);
		if (ecnum != 0) {
			return false;
		}

		int cardnum = CardUtil.cardNum(cardt, player.cardInhand);

		// A pair in hand is checked before kan groups and returns at once, so a player with both
		// gets a single tip.
		if (cardnum >= 2) {
			ITArray opcard = TArray.newInstance();
			opcard.addInt(cardt);
			opcard.addInt(cardt);

			Tip tip = new Tip(cardt, opcard, RuleWeight.PONG, this, RuleWeight.TYPE_PONG);
			player.tipMgr.addTip(tip);
			return true;
		}
		// 摆后碰的牌
		for (int i = 0; i < player.kanGroup.size(); i++) {
			if (cardt == player.kanGroup.get(i)[0]) {
				ITArray opcard = TArray.newInstance();
				opcard.addInt(cardt);
				opcard.addInt(cardt);

				Tip tip = new Tip(cardt, opcard, RuleWeight.PONG, this, RuleWeight.TYPE_PONG);
				player.tipMgr.addTip(tip);
				return true;
			}
		}

		return false;

	}

	public void action(EXPlayer player) {
		player.stateMachine.changeState(Global.getState(PRDrawPongState.class));
	}

}
