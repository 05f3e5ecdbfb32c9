/*
 * Turns a kan or ti into a liu once a four-card tip is chosen. enter finds the group matching the
 * tip's card, moves it into liuGroup with an OpCard of type TI, broadcasts the action from the
 * player's own seat, and then re-checks for a win. toNextState sets liuju, counts it and ends the
 * game when the deck count is 0. Otherwise it schedules timer, which one second later, on the
 * room's queue, sets the player waiting and advances the room to EXRoomStepState.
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
import extend.zp.tip.Tip;
import extend.zp.uitl.CardUtil;
import extend.zp.uitl.Paixing;

import java.util.concurrent.TimeUnit;

public class PRDealLiuState extends StateBase<EXPlayer> {
    Logger logger = Logger.getLogger(this.getClass());
    @Override
    public void enter(EXPlayer owner) {
    	// kongCount rises once on entry and once more for each group converted, so one kan or ti
    	// conversion adds 2 in all.
    	owner.kongCount++;
    	Tip actionTip = owner.actionTip;
    	int eventCard = actionTip.card;
        logger.info("dbg PRDealLiuState :"+eventCard);
        // Each loop stops at its first match, and the ti loop runs even when the kan loop has
        // matched.
        for(int i = 0; i<owner.kanGroup.size();i++){
        	if(eventCard == owner.kanGroup.get(i)[0]){
        		// Only the kan path moves drawCard into winCard and clears drawCard.
        		owner.winCard = owner.drawCard;
                owner.drawCard = 0;
                owner.kongCount++;
                owner.kanGroup.remove(i);
                CardUtil.removeOpcard(owner.opCardList, new OpCard(RuleWeight.TYPE_KAN, eventCard, eventCard, eventCard, 0));
                int[] tiGroup = new int[4];
                tiGroup[0] = eventCard;
                tiGroup[1] = eventCard;
                tiGroup[2] = eventCard;
                tiGroup[3] = eventCard;
                // The liu holds four copies although the kan held three.
                owner.liuGroup.add(tiGroup);
                // HAO_NUI marks a liu made from a kan; the ti path below records HAO_QING.
                owner.opCardList.add(
                        new OpCard(RuleWeight.TYPE_TI, eventCard, eventCard,eventCard,
                                Paixing.calcHuxi(RuleWeight.TYPE_TI, eventCard),
                                false,
                                RuleWeight.HAO_NUI,
                                eventCard));
                break;
        	}
        }
        
        for(int i = 0; i<owner.tiGroup.size();i++){
        	if(eventCard == owner.tiGroup.get(i)[0]){
        		owner.kongCount++;
        		owner.tiGroup.remove(i);
        		CardUtil.removeOpcard(owner.opCardList, new OpCard(RuleWeight.TYPE_TI, eventCard, eventCard, eventCard, 0));
				int[] tiGroup = new int[4];
				tiGroup[0] = eventCard;
				tiGroup[1] = eventCard;
				tiGroup[2] = eventCard;
				tiGroup[3] = eventCard;
				owner.liuGroup.add(tiGroup);
				owner.opCardList.add(
						new OpCard(RuleWeight.TYPE_TI, eventCard, eventCard,eventCard,
								Paixing.calcHuxi(RuleWeight.TYPE_TI, eventCard),
								false,
								RuleWeight.HAO_QING,
								eventCard));
				break;
        	}
        }
        // The broadcast names owner's own seat as the source and carries four copies of the card.
        ITArray opcard = TArray.newInstance();
		opcard.addInt(eventCard);
		opcard.addInt(eventCard);
		opcard.addInt(eventCard);
		opcard.addInt(eventCard);
		EXMainServer.gameCtr.actionCard(owner, eventCard, eventCard, RuleWeight.TYPE_TI, owner.seat, opcard);
       
		// Runs HU_RULE for owner after the broadcast, then updates the dead-put status.
		EXMainServer.playerRuleMgr.condition(PlayerRuleManager.HU_RULE, owner);
		
        owner.handleDeadPut();
    }

    @Override
    public void toNextState(EXPlayer owner) {
        owner.getRoom().isTianHu = false;
        
        // A card count of 0 means nothing is left to draw, so the game ends here and no timer is
        // scheduled.
        if(owner.getRoom().card.getCount() == 0){
            owner.getRoom().liuju=true;
            owner.getRoom().liujuNum++;
            owner.getRoom().endGame();
            return;

        }else{
	        timer(owner);
        }
    }

    public static void timer(EXPlayer owner){
        TPServer.me().getTimerPool().schedule(new Runnable(){
            public void run(){
                // The room may have been destroyed during the one-second wait; if so, nothing
                // runs.
                if(owner.room.isDestroy) return;
                owner.room.enqueueRunnable(new Runnable(){
                    public void run(){
                        owner.stateMachine.changeState(Global.getState(PlayerWaitState.class));
                        owner.room.stateMachine.changeState(Global.getState(EXRoomStepState.class));
                    }
                });

            }
        }, 1, TimeUnit.SECONDS);
    }
}
