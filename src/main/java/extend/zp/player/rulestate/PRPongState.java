/*
 * Records a pong of the room's activeCard. The player at activeSeat is set to wait and the turn
 * moves to the owner. The pong takes either two copies from the owner's hand or an existing kan,
 * and hao is set when it links to a chow or consumes a kan. After recording the group and an
 * OpCard tagged HAO_WAI when hao is set, activeCard and lastDiscardSeat are cleared and the action
 * is broadcast. enter calls handleDeadPut and then toNextState directly, with no HU_RULE check.
 * toNextState may raise WAI_LIU_RULE, then pauses while tipMap has entries, or sends the owner to
 * discard.
 */
package extend.zp.player.rulestate;

import com.game.Global;
import com.game.player.state.PlayerPauseState;
import com.game.player.state.PlayerWaitState;
import com.game.state.StateBase;
import com.taurus.core.entity.ITArray;
import com.taurus.core.entity.TArray;
import com.taurus.core.util.Logger;

import extend.zp.EXMainServer;
import extend.zp.EXPlayer;
import extend.zp.EXRoom;
import extend.zp.OpCard;
import extend.zp.PlayerRuleManager;
import extend.zp.RuleWeight;
import extend.zp.player.state.EXPlayerDiscardState;
import extend.zp.player.state.EXPlayerDrawTipState;
import extend.zp.uitl.CardUtil;
import extend.zp.uitl.Paixing;

/**
 * 碰牌
 */
public class PRPongState extends StateBase<EXPlayer>
{
	Logger logger=Logger.getLogger(this.getClass());
	@Override
	public void enter(final EXPlayer owner) {
		EXRoom room=owner.getRoom();
		/**
		 * 当前活动座位的玩家
		 */
		EXPlayer beforePlayer = (EXPlayer) room.playerMapBySeat.get(owner.room.activeSeat);
		beforePlayer.stateMachine.changeState(Global.getState(PlayerWaitState.class));
		// fromseat is taken before changeActiveSeat, so it names the previous active player for
		// the broadcast.
		int fromseat = beforePlayer.seat;
		owner.isDiHu=false;
		EXMainServer.gameCtr.changeActiveSeat(room,owner.seat);
		int[] pongGroup = new int[3];
		// card must be read here, because activeCard is cleared further down.
		int card = room.activeCard;
		pongGroup[0] = card;pongGroup[1] = card;pongGroup[2] =card;	
	
		int hao=0;
		// Hand case: two copies leave the hand, and hao is set when any chow group's second
		// element equals the card, e.g. chow {7,8,9} with a pong of 8 gives hao 8.
		if(CardUtil.cardNum(card, owner.cardInhand)>=2){//碰是自己的手牌
			CardUtil.removeCard(owner.cardInhand,card, 2);
			for(int i=0;i<owner.chowGroup.size();i++)
			{
				if(owner.chowGroup.get(i)[1]==card)
				{
					hao=card;
					break;
				}
			}
		}else{
			//碰的是自己的坎
			for(int i=0;i<owner.kanGroup.size();i++)
			{
				// Kan case. The kan and its TYPE_KAN OpCard are removed. Three kan cards plus the
				// discard make four, the pong keeps three, and one returns to the hand and into
				// notPutSet.
				if(card==owner.kanGroup.get(i)[0])
				{
					hao=card;
					owner.kanGroup.remove(i);
					CardUtil.removeOpcard(owner.opCardList, new OpCard(RuleWeight.TYPE_KAN,card, card, card, 0));
					owner.cardInhand.add(card);
					owner.notPutSet.add(card);
					break;
				}
			}
		}
		
		// Clearing happens only after the card has been copied into pongGroup and the hand or kan
		// was adjusted.
		room.activeCard = 0;
		room.lastDiscardSeat = 0;
		
		owner.pongGroup.add(pongGroup);
		/*碰牌后不能胡牌*/
		owner.isTingHu = false;
		// hao 0 gives a plain OpCard; otherwise the extended constructor adds false, HAO_WAI and
		// the hao card.
		if(hao==0)
		{
			owner.opCardList.add(new OpCard(RuleWeight.TYPE_PONG,card, card, card, Paixing.calcHuxi(RuleWeight.TYPE_PONG, card)));
		}else
		{
			owner.opCardList.add(new OpCard(RuleWeight.TYPE_PONG,card, card, card, Paixing.calcHuxi(RuleWeight.TYPE_PONG, card),false,RuleWeight.HAO_WAI,hao));
		}
		
		
		// Two copies are sent, the pair that joins the claimed card.
		ITArray opcard= TArray.newInstance();
		opcard.addInt(card);
		opcard.addInt(card);
		
		EXMainServer.gameCtr.actionCard(owner, card,card, RuleWeight.TYPE_PONG, fromseat,opcard);
		

		logger.info("jefe PRPongState: enter");
		// handleDeadPut runs after the pong is fully recorded and before toNextState decides the
		// next state.
		owner.handleDeadPut();
		toNextState(owner);
	}

	@Override
	public void execute(EXPlayer owner, String message, int data, Object object) {
		
	}

	@Override
	public void exit(EXPlayer owner) {

	}

	@Override
	public void toNextState(EXPlayer owner) {

		//检查手牌中是否有偎牌的牌
		
		boolean flags=false;
		// flags turns true when any hand card equals the first card of any wei group; the scan
		// continues after a hit.
		for(int i=0;i<owner.weiGroup.size();i++)
		{
			for(int j=0;j<owner.cardInhand.size();j++)
			{
				if(owner.cardInhand.get(j)==owner.weiGroup.get(i)[0])
				{
					flags=true;
				}
			}
		}
		
		// isGuoliu guards both conditionEx(WAI_LIU_RULE) calls, so at most one of them runs.
		if(owner.tiGroup.size()>0&&!owner.isGuoliu)
		{
			EXMainServer.playerRuleMgr.conditionEx(PlayerRuleManager.WAI_LIU_RULE,owner);
			owner.isGuoliu=true;
		}
		
		if(flags&&!owner.isGuoliu)
		{
			EXMainServer.playerRuleMgr.conditionEx(PlayerRuleManager.WAI_LIU_RULE,owner);
			owner.isGuoliu=true;
		}
		
		// While tipMap has entries the owner stays paused or in the tip state and returns; an
		// empty map sends the owner to discard at once.
		if(owner.getRoom().tipMap.size()!=0)
		{
			if(!(owner.stateMachine.curState instanceof EXPlayerDrawTipState))
			{
				owner.stateMachine.changeState(Global.getState(PlayerPauseState.class));
			}return ;
		}else
		{
			
			owner.stateMachine.changeState(Global.getState(EXPlayerDiscardState.class));
		}


		

	}
	


}
