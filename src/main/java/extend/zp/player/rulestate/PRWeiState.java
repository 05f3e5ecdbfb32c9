/*
 * Records a wei (three-alike) group for the player from the card in player.opCard, either at once
 * or after one second depending on the room's kawai setting. handleWai does the work: it adds to
 * weiGroup and appends an OpCard whose type and form depend on chouPongSet, kan and chowGroup. It
 * then broadcasts the action, checks WAI_LIU_RULE and calls handleDeadPut. toNextState ends the
 * hand on an empty deck or moves straight to the discard state.
 */
package extend.zp.player.rulestate;

import com.game.Global;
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
import extend.zp.player.state.EXPlayerDiscardState;
import extend.zp.uitl.Paixing;

import java.util.concurrent.TimeUnit;

public class PRWeiState extends StateBase<EXPlayer> {
	
	Logger logger = Logger.getLogger(this.getClass());
	
	@Override
	public void enter(EXPlayer player) {
		// 发对应的命令
		player.isDiHu = false;
		logger.info("jefe weistate :"+player.getRoom().config.getInt("kawai"));	
		// A kawai of 0 delays handleWai by one second, and any other value runs it immediately.
		if(player.getRoom().config.getInt("kawai") ==0){
			timer(player, this);
		}else{
			handleWai(player);
		}
	}
	public static void timer(final EXPlayer player, final PRWeiState state) {
		TPServer.me().getTimerPool().schedule(new Runnable() {
			public void run() {
				if (player.room.isDestroy) {
					return;
				}
				// The delayed work runs on the room's queue and is skipped once the room is
				// destroyed.
				player.room.enqueueRunnable(new Runnable() {
					@Override
					public void run() {
						state.handleWai(player);
					}
				});
			}
		}, 1, TimeUnit.SECONDS);
	}

	public void handleWai(EXPlayer player){
		// Index 0 of opCard holds the card and index 2 the kan flag; index 1 is not read here.
		int paiID = player.opCard.getInt(0);
		int kan =  player.opCard.getInt(2);
		player.weiGroup.add(new int[]{paiID,paiID,paiID});
		
		int weiType;
		// weiType is TYPE_CHOUWEI for cards in chouPongSet and TYPE_WEI otherwise. The same type
		// feeds the huxi value and the broadcast.
		if(player.chouPongSet.contains(paiID)){
			weiType = RuleWeight.TYPE_CHOUWEI;
		} else {
			weiType = RuleWeight.TYPE_WEI;
		}
		// With kan 0, the card being the middle card of any chow group selects the OpCard form
		// with HAO_WAI. A nonzero kan always uses the form with HAO_NUI.
		if(kan ==0){
			boolean firstChi = false;
			for (int i = 0; i < player.chowGroup.size(); i++) {
				if(paiID == player.chowGroup.get(i)[1]){
					firstChi = true;
					break;
				}
			}
			if(firstChi){
				player.opCardList.add(new OpCard(weiType, paiID, paiID, paiID, Paixing.calcHuxi(weiType, paiID), false,RuleWeight.HAO_WAI,paiID));
				
			}else{
				player.opCardList.add(new OpCard(weiType, paiID, paiID, paiID, Paixing.calcHuxi(weiType, paiID)));
				
			}
		}else{
			player.opCardList.add(new OpCard(weiType, paiID, paiID, paiID, Paixing.calcHuxi(weiType, paiID),false,RuleWeight.HAO_NUI,paiID));
		}
	
		ITArray opcard = TArray.newInstance();
		// Only two copies go into this action, against three in the liu state.
		opcard.addInt(paiID);
		opcard.addInt(paiID);
		EXMainServer.gameCtr.actionCard(player,paiID,paiID,weiType,player.seat,opcard);
		EXMainServer.playerRuleMgr.condition(PlayerRuleManager.WAI_LIU_RULE, player);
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
		if (player.getRoom().card.getCount() == 0) {
			player.getRoom().liuju = true;
			player.getRoom().liujuNum ++;
			player.getRoom().endGame();
		}else{
			// Unlike the liu state, a non-empty deck leads to the discard state with no delay.
			player.stateMachine.changeState(Global.getState(EXPlayerDiscardState.class));
		}
	}

}
