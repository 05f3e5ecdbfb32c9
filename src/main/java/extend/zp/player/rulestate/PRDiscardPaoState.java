/*
 * Records a pao claimed on the room's active card. The player at activeSeat is put into the wait
 * state and the active seat moves to the owner. A four-card group and a TYPE_PAO OpCard with its
 * huxi are stored, and the action is broadcast through gameCtr.actionCard. enter then calls
 * toNextState at once, which uses tiCount plus kongCount to choose between discarding now and a
 * two-second handoff to the room step state. The timer thread only enqueues a runnable through
 * room.enqueueRunnable, and that runnable makes the state changes.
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
import extend.zp.RuleWeight;
import extend.zp.player.state.EXPlayerDiscardState;
import extend.zp.room.state.EXRoomStepState;
import extend.zp.uitl.Paixing;

import java.util.concurrent.TimeUnit;

public class PRDiscardPaoState extends StateBase<EXPlayer>
{
	@Override
	public void enter(final EXPlayer owner) {
		// kongCount is raised before toNextState reads tiCount+kongCount, so this pao already
		// counts toward that total.
		owner.kongCount++;
		owner.isDiHu=false;
		EXRoom room=owner.getRoom();
		// beforePlayer must be read before changeActiveSeat, while activeSeat still names the
		// previous player; fromseat comes from it for the broadcast.
		EXPlayer beforePlayer = (EXPlayer) room.playerMapBySeat.get(owner.room.activeSeat);
		beforePlayer.stateMachine.changeState(Global.getState(PlayerWaitState.class));
		int fromseat = beforePlayer.seat;
		EXMainServer.gameCtr.changeActiveSeat(room,owner.seat);
		
		int card = owner.opCard.getInt(0);
		int[] paoGroup = new int[4];
		paoGroup[0] = card;
		paoGroup[1] = card;
		paoGroup[2] = card;
		paoGroup[3] = card;
		owner.paoGroup.add(paoGroup);

		owner.opCardList.add(new OpCard(RuleWeight.TYPE_PAO, card, card, card, Paixing.calcHuxi(RuleWeight.TYPE_PAO, card)));
		// Clearing activeCard and lastDiscardSeat marks the claimed card as taken.
		room.activeCard = 0;
		room.lastDiscardSeat = 0;
		
		
		// The broadcast opcard carries three copies, while paoGroup holds four.
		ITArray opcard= TArray.newInstance();
		opcard.addInt(card);
		opcard.addInt(card);
		opcard.addInt(card);
		
		EXMainServer.gameCtr.actionCard(owner, card,card, RuleWeight.TYPE_PAO, fromseat,opcard);
		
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
		owner.isTingHu=false;

		// Example: no ti and this first pao give 0+1=1, so the owner discards; one ti plus this
		// pao gives 2 with tiCount 1, so the timer runs instead.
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
	 * After two seconds, unless the room is destroyed, the owner goes to the wait state and the
	 * room to EXRoomStepState.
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
