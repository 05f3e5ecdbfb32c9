/*
 * Turns the owner's drawn card into a liu. Either three matching copies in hand, or an existing
 * wei group plus the drawn card, become a four-card group in liuGroup with a TYPE_TI OpCard. A
 * matching branch sets winCard from drawCard, clears drawCard and raises kongCount again. The
 * action is broadcast as TYPE_TI from the owner's own seat, then HU_RULE and handleDeadPut run.
 * toNextState ends the game as a draw on an empty wall, or else hands the turn to the room step
 * state after one second.
 */
package extend.zp.player.rulestate;

import com.game.Global;
import com.game.player.state.PlayerWaitState;
import com.game.state.StateBase;
import com.taurus.core.entity.ITArray;
import com.taurus.core.entity.TArray;
import com.taurus.permanent.TPServer;

import extend.zp.EXMainServer;
import extend.zp.EXPlayer;
import extend.zp.OpCard;
import extend.zp.PlayerRuleManager;
import extend.zp.RuleWeight;
import extend.zp.room.state.EXRoomStepState;
import extend.zp.uitl.CardUtil;
import extend.zp.uitl.Paixing;

import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 溜  
 */
public class PRLiuState extends StateBase<EXPlayer>
{
	@Override
	public void enter(final EXPlayer owner) {
		// kongCount rises on every entry and again in each branch that matches, so a liu from the
		// hand adds two.
		owner.kongCount++;
		// eventCard keeps the drawn card because the hand branch zeroes drawCard, while the wei
		// loop and the broadcast still need it.
		int eventCard = owner.drawCard;
		
		Map<Integer, Integer> cardMap = CardUtil.getCardNumMap(owner.cardInhand);
		// getCardNumMap counts copies per value, and only the drawCard entry with exactly 3 copies
		// becomes a liu: three 7s in hand plus a drawn 7 remove all three and form {7,7,7,7}.
		for (Map.Entry<Integer, Integer> entry : cardMap.entrySet()) {
			int card = entry.getKey();
			int num = entry.getValue();		    
			
			if(card==owner.drawCard)
			{
				if(num==3)
				{
					owner.winCard=owner.drawCard;
					owner.drawCard = 0;
					owner.kongCount++;
					ITArray opcard= TArray.newInstance();
					opcard.addInt(card);
					opcard.addInt(card);
					opcard.addInt(card);
					CardUtil.removeCard(owner.cardInhand,card, num);
					int[] tiGroup = new int[4];
					tiGroup[0]=card;
					tiGroup[1]=card;
					tiGroup[2]=card;
					tiGroup[3]=card;
					owner.liuGroup.add(tiGroup);
					owner.opCardList.add(new OpCard(RuleWeight.TYPE_TI, card, card, card, Paixing.calcHuxi(RuleWeight.TYPE_TI, card)));
					break;
				}
			}
		}
		
	
		// The wei's TYPE_WEI OpCard is replaced by a TYPE_TI one that carries the longer form with
		// HAO_NUI and the card.
		for(int i=0;i<owner.weiGroup.size();i++)
		{
			// The loop breaks right after remove(i), so the shifted indices are never revisited.
			if(eventCard!=owner.weiGroup.get(i)[0])
			{
				
				continue;
			}else
			{
				owner.winCard=owner.drawCard;
				owner.drawCard = 0;
				owner.kongCount++;		
				owner.weiGroup.remove(i);
				
				
				CardUtil.removeOpcard(owner.opCardList,new OpCard(RuleWeight.TYPE_WEI,eventCard, eventCard, eventCard, 0));
				int[] tiGroup = new int[4];
				tiGroup[0]=eventCard;
				tiGroup[1]=eventCard;
				tiGroup[2]=eventCard;
				tiGroup[3]=eventCard;
				owner.liuGroup.add(tiGroup);
				owner.opCardList.add(new OpCard(RuleWeight.TYPE_TI, eventCard, eventCard, eventCard, Paixing.calcHuxi(RuleWeight.TYPE_TI, eventCard),false,RuleWeight.HAO_NUI,eventCard));
				break;
			}
			
		}
		ITArray opcard= TArray.newInstance();
		opcard.addInt(eventCard);
		opcard.addInt(eventCard);
		opcard.addInt(eventCard);
		
		// The source seat is owner.seat because the card came from the owner's own draw.
		EXMainServer.gameCtr.actionCard(owner, eventCard,eventCard, RuleWeight.TYPE_TI,owner.seat,opcard);		
		
		EXMainServer.playerRuleMgr.condition(PlayerRuleManager.HU_RULE,owner);
		
		owner.handleDeadPut();
	}
	

	

	@Override
	public void exit(EXPlayer owner) {
		
	}

	@Override
	public void toNextState(EXPlayer owner) {


		// An empty wall marks liuju, adds to liujuNum and ends the game instead of starting the
		// timer.
		if(owner.getRoom().card.getCount()==0)
		{
			owner.getRoom().liuju=true;
			owner.getRoom().liujuNum++;
			owner.getRoom().endGame();
			return;
		}
		
		timer(owner);
		

	}
	
	
	/**
	 * Same handoff as the pao states but after one second: unless the room is destroyed, a queued
	 * runnable sets the owner to wait and the room to EXRoomStepState.
	 */
	public static void timer(final EXPlayer owner)
	{
		TPServer.me().getTimerPool().schedule(new Runnable() {
		    public void run() {
		    	if(owner.room.isDestroy)
		    	{
		    		return;
		    	}
		    	owner.room.enqueueRunnable(new Runnable(){
		    		public void run(){
		    			owner.stateMachine.changeState(Global.getState(PlayerWaitState.class));
		    			owner.room.stateMachine.changeState(Global.getState(EXRoomStepState.class));
		    		}
		    	});
				
				
		    }
		}, 1, TimeUnit.SECONDS);
	}


	@Override
	public void execute(EXPlayer owner, String message, int data, Object object) {
		
	}

}
