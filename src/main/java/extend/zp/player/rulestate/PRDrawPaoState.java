/*
 * Records a pao made on a drawn card. It stores a four-card group and a TYPE_PAO OpCard with its
 * huxi, broadcasts through actionCard, then evaluates HU_RULE. Unlike the discard variant, enter
 * does not call toNextState itself and does not clear activeCard. toNextState ends the game as a
 * draw when the wall is empty. Otherwise it picks between an immediate discard and a two-second
 * handoff to the room step state, based on tiCount plus kongCount.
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
import extend.zp.EXRoom;
import extend.zp.OpCard;
import extend.zp.PlayerRuleManager;
import extend.zp.RuleWeight;
import extend.zp.player.state.EXPlayerDiscardState;
import extend.zp.room.state.EXRoomStepState;
import extend.zp.uitl.Paixing;

import java.util.concurrent.TimeUnit;

public class PRDrawPaoState extends StateBase<EXPlayer>
{
	@Override
	public void enter(final EXPlayer owner) {
		owner.kongCount++;
		owner.isDiHu=false;
		EXRoom room=owner.getRoom();
		EXPlayer beforePlayer = (EXPlayer) room.playerMapBySeat.get(owner.room.activeSeat);
		
		// When the active seat is already the owner's, nobody is sent to wait and the seat is not
		// changed; fromseat then equals owner.seat.
		if(owner.seat !=beforePlayer.seat)
		{
			beforePlayer.stateMachine.changeState(Global.getState(PlayerWaitState.class));
			
			EXMainServer.gameCtr.changeActiveSeat(room,owner.seat);
		}

		int fromseat = beforePlayer.seat;
		
		int card = owner.opCard.getInt(0);
		int[] paoGroup = new int[4];
		paoGroup[0] = card;
		paoGroup[1] = card;
		paoGroup[2] = card;
		paoGroup[3] = card;
		owner.paoGroup.add(paoGroup);

		// The OpCard stores three copies of the card plus the huxi that Paixing computes for
		// TYPE_PAO.
		owner.opCardList.add(new OpCard(RuleWeight.TYPE_PAO, card, card, card, Paixing.calcHuxi(RuleWeight.TYPE_PAO, card)));
		
		ITArray opcard= TArray.newInstance();
		opcard.addInt(card);
		opcard.addInt(card);
		opcard.addInt(card);
		
		EXMainServer.gameCtr.actionCard(owner, card,card, RuleWeight.TYPE_PAO, fromseat,opcard);
		
		// HU_RULE runs after the pao group and OpCard are in place, so the check sees them.
		EXMainServer.playerRuleMgr.condition(PlayerRuleManager.HU_RULE,owner);
	}

	@Override
	public void execute(EXPlayer owner, String message, int data, Object object) {
		
	}

	@Override
	public void exit(EXPlayer owner) {
		
	}

	@Override
	public void toNextState(EXPlayer owner) {
		owner.isTingHu=false;

		
		// An empty wall marks liuju, adds to liujuNum and ends the game before any discard or
		// timer is set up.
		if(owner.getRoom().card.getCount()==0)
		{
			owner.getRoom().liuju=true;
			owner.getRoom().liujuNum++;
			owner.getRoom().endGame();
			return;
		}
		
		
		// Example: tiCount 0 with kongCount 1 discards; tiCount 0 with kongCount 2 starts the
		// timer; any total of three or more also starts the timer.
		int count=owner.tiCount+owner.kongCount;
		if(count==1)
		{
			
			owner.stateMachine.changeState(Global.getState(EXPlayerDiscardState.class));
		}else if(count==2)
		{
			if(owner.tiCount==2)
			{
				owner.stateMachine.changeState(Global.getState(EXPlayerDiscardState.class));
			}else
			{
				timer(owner);
			}
		}else
		{
			timer(owner);
		
		}
		

	}
	
	
	/**
	 * After two seconds, unless the room is destroyed, a queued runnable sets the owner to wait
	 * and the room to EXRoomStepState.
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

					@Override
					public void run() {
						owner.stateMachine.changeState(Global.getState(PlayerWaitState.class));
						owner.room.stateMachine.changeState(Global.getState(EXRoomStepState.class));
					}
		    		
		    	});
				
				
		    }
		}, 2, TimeUnit.SECONDS);
	}

}
