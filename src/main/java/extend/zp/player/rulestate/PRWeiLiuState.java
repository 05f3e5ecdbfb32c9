/*
 * Upgrades one of the player's wei groups (three alike) to a liu group (four alike) when a
 * matching card is in hand, then announces it and moves the game on. enter updates weiGroup,
 * liuGroup, opCardList and cardInhand together, broadcasts a TYPE_TI action, checks HU_RULE and
 * calls handleDeadPut. toNextState either ends the hand as a draw when the deck is empty or, after
 * one second, returns the player to waiting and the room to its step state.
 */
package extend.zp.player.rulestate;

import com.game.Global;
import com.game.player.state.PlayerWaitState;
import com.game.state.StateBase;
import com.taurus.core.entity.ITArray;
import com.taurus.core.entity.TArray;
import com.taurus.core.util.Logger;
import com.taurus.permanent.TPServer;

import extend.zp.EXMainServer;
import extend.zp.EXPlayer;
import extend.zp.OpCard;
import extend.zp.PlayerRuleManager;
import extend.zp.RuleWeight;
import extend.zp.room.state.EXRoomStepState;
import extend.zp.uitl.CardUtil;
import extend.zp.uitl.Paixing;

import java.util.concurrent.TimeUnit;

public class PRWeiLiuState extends StateBase<EXPlayer> {
	
	Logger logger = Logger.getLogger(this.getClass());
	
	@Override
	public void enter(EXPlayer player) {
		// 发对应的命令
		player.kongCount++;
		player.isDiHu = false;
		int paiID = player.drawCard;
		logger.info("jefe weiliustate :"+paiID);
		// At most one group is converted, because both branches leave the loop after a conversion.
		// A group matches drawCard only if exactly one copy is in hand. Otherwise the first group
		// whose card is in hand is taken, and paiID switches to that card. Example: with groups
		// [5,5,5] and [8,8,8], drawCard 8, and a hand holding one 8 and no 5, the hand scan at i=0
		// finds no 5, so at i=1 the 8 group becomes a liu.
		weis: for (int i = 0; i < player.weiGroup.size(); i++) {
			if(paiID == player.weiGroup.get(i)[0] && CardUtil.cardNum(paiID, player.cardInhand) == 1){
				player.weiGroup.remove(i);
				// The wei entry (TYPE_WEI) is removed before the liu entry (TYPE_TI) is added, so the
				// group is not counted twice.
				CardUtil.removeOpcard(player.opCardList, new OpCard(RuleWeight.TYPE_WEI, paiID, paiID, paiID, 0));
				CardUtil.removeCard(player.cardInhand, paiID, 1);
				player.liuGroup.add(new int[]{paiID,paiID,paiID,paiID});
				player.opCardList.add(new OpCard(RuleWeight.TYPE_TI, paiID, paiID, paiID, Paixing.calcHuxi(RuleWeight.TYPE_TI, paiID),false,RuleWeight.HAO_NUI,paiID));
				break;
			}else{
				for (int j = 0; j < player.cardInhand.size(); j++) {
					if(player.cardInhand.get(j) == player.weiGroup.get(i)[0]){
						paiID = player.cardInhand.get(j);
						player.weiGroup.remove(i);
						CardUtil.removeOpcard(player.opCardList, new OpCard(RuleWeight.TYPE_WEI, paiID, paiID, paiID, 0));
						CardUtil.removeCard(player.cardInhand, paiID, 1);
						player.liuGroup.add(new int[]{paiID,paiID,paiID,paiID});
						player.opCardList.add(new OpCard(RuleWeight.TYPE_TI, paiID, paiID, paiID, Paixing.calcHuxi(RuleWeight.TYPE_TI, paiID),false,RuleWeight.HAO_NUI,paiID));
						break weis;
					}
				}
			}
	
		}

		// The action carries three copies of paiID. If no group was converted, paiID is still
		// drawCard.
		ITArray opcard = TArray.newInstance();
		opcard.addInt(paiID);
		opcard.addInt(paiID);
		opcard.addInt(paiID);
		EXMainServer.gameCtr.actionCard(player,paiID,paiID,RuleWeight.TYPE_TI,player.seat,opcard);
		EXMainServer.playerRuleMgr.condition(PlayerRuleManager.HU_RULE, player);
		player.handleDeadPut();
		
	}


	@Override
	public void execute(EXPlayer player, String cmd, int gid, Object o) {

	}

	@Override
	public void exit(EXPlayer player) {

	}


	@Override
	public void toNextState(EXPlayer player) {
		player.isTingHu = false;
		// With an empty deck the hand ends as a draw (liuju) and no timer is started.
		if (player.getRoom().card.getCount() == 0) {
			player.getRoom().liuju = true;
			player.getRoom().liujuNum ++;
			player.getRoom().endGame();
		}else{
			timer(player);
		}
	}
	public static void timer(final EXPlayer player) {
		TPServer.me().getTimerPool().schedule(new Runnable() {
			public void run() {
				if (player.room.isDestroy) {
					return;
				}
				// The state changes run on the room's queue, and the player state changes before
				// the room state.
				player.room.enqueueRunnable(new Runnable() {
					@Override
					public void run() {
						player.stateMachine.changeState(Global.getState(PlayerWaitState.class));
						player.room.stateMachine.changeState(Global.getState(EXRoomStepState.class));
					}
				});
			}
		}, 1, TimeUnit.SECONDS);
	}
}
