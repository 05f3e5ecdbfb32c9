/*
 * Records a pong of the card the active player just drew. The previous player is set to wait and
 * the turn moves to the owner. The pong takes either two copies from the owner's hand or a kan the
 * owner already holds, and hao is set to the card when the pong links to a chow or consumes a kan.
 * A pong group and a TYPE_PONG OpCard are stored, tagged HAO_WAI with hao when it is non-zero. The
 * action is broadcast, then HU_RULE and handleDeadPut run. toNextState may raise WAI_LIU_RULE,
 * then pauses while tipMap has entries, or sends the owner to discard.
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

public class PRDrawPongState extends StateBase<EXPlayer>
{
	Logger logger=Logger.getLogger(this.getClass());	
	@Override
	public void enter(final EXPlayer owner) {
		logger.info("jefe PRDrawPongState: enter");
		EXRoom room=owner.getRoom();
		owner.isDiHu=false;
		EXPlayer beforePlayer = (EXPlayer) room.playerMapBySeat.get(owner.room.activeSeat);
		// beforePlayer and fromseat are read before changeActiveSeat, while activeSeat still names
		// the drawer.
		beforePlayer.stateMachine.changeState(Global.getState(PlayerWaitState.class));
		int fromseat = beforePlayer.seat;
		EXMainServer.gameCtr.changeActiveSeat(room,owner.seat);
		
		int[] pongGroup = new int[3];
		// card must be read before drawCard is zeroed on the next line.
		int card = beforePlayer.drawCard;
		pongGroup[0] = card;pongGroup[1] = card;pongGroup[2] =card;
		beforePlayer.drawCard=0;// 摸到的牌被碰走, 清空摸到的牌
		
		int hao=0;
		// Hand case: two copies leave the hand, and hao becomes the card when some chow group's
		// second element matches it, e.g. chow {4,5,6} with a pong of 5 gives hao 5.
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
				// drawn one make four, the pong keeps three, and one goes back to the hand and
				// into notPutSet.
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

		// The pong group is added in both cases.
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

		// The broadcast opcard holds two copies, the pair that joins the claimed card.
		ITArray opcard= TArray.newInstance();
		opcard.addInt(card);
		opcard.addInt(card);
		
		EXMainServer.gameCtr.actionCard(owner, card,card, RuleWeight.TYPE_PONG, fromseat,opcard);

		// HU_RULE is evaluated before handleDeadPut, with the new pong already recorded.
		EXMainServer.playerRuleMgr.condition(PlayerRuleManager.HU_RULE,owner);
	
			owner.handleDeadPut();
		
	}

	@Override
	public void execute(EXPlayer owner, String message, int data, Object object) {
		
	}

	@Override
	public void exit(EXPlayer owner) {
		
	}

	@Override
	public void toNextState(EXPlayer owner) {
		logger.info("jefe PRDrawPongState:");
		// isGuoliu guards both conditionEx(WAI_LIU_RULE) calls, so at most one of them runs.
		if(owner.tiGroup.size()>0&&!owner.isGuoliu)
		{
			EXMainServer.playerRuleMgr.conditionEx(PlayerRuleManager.WAI_LIU_RULE,owner);
			owner.isGuoliu=true;
		}


		
		// flags turns true when any hand card equals the first card of any wei group.
		boolean flags=false;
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
		
		
		if(flags&&!owner.isGuoliu)
		{
			EXMainServer.playerRuleMgr.conditionEx(PlayerRuleManager.WAI_LIU_RULE,owner);
			owner.isGuoliu=true;
		}
		
		// While tipMap has entries the owner stays paused or in the tip state and returns without
		// discarding; an empty map sends the owner to discard.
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
	

	/**
	 * Returns 1 as soon as some value occurs exactly four times, else -1; {2,2,2,2} gives 1, while
	 * {2,2,2,2,2} gives -1.
	 */
	public int duplicate(Integer[] numbers){
		for(int i=0;i<numbers.length;i++)
		{
			int count=0;
			for(int j=0;j<numbers.length;j++)
			{
				if(numbers[i].equals(numbers[j]))
				{
					count++;
				}
			}
			if(count==4)
			{
				return 1;
			}
		}
		return -1;
	};

}
