package extend.zp.player.rule;

import com.game.Global;
import com.taurus.core.entity.ITArray;
import com.taurus.core.entity.TArray;

import extend.zp.EXPlayer;
import extend.zp.player.rulestate.PRWinState;
import extend.zp.tip.IRuleBase;
import extend.zp.tip.Tip;
import extend.zp.uitl.Paixing;

public class RuleWin implements IRuleBase {

	
	
	@Override
	public boolean condition(EXPlayer player) {
		if (player.isDeadPut) {
			return false;
		}
		if (player.isLaoYe) {
			return false;
		}
		EXPlayer activePlayer = (EXPlayer) player.room.playerMapBySeat.get(player.room.activeSeat);
		
		if(activePlayer == null){
			return false;
		}
		
		// The last argument is true when this player is the one who drew the card.
		if (Paixing.checkWin(player, activePlayer.drawCard, activePlayer.seat==player.seat)) {
			ITArray opcard = TArray.newInstance();
	        opcard.addInt(activePlayer.drawCard);
	        // Weight is 6 for the drawer itself, 5 for the seat right after it and 4 for any other
	        // seat.
	        int weight = 6;
	        if(activePlayer.seat != player.seat){
	        		if(player.seat == activePlayer.nextSeat) {
	        			weight = 5;
	        		}else {
	        			weight = 4;
	        		}
	        }
	        Tip tip = new Tip(activePlayer.drawCard, opcard, weight, this, 8);
	        player.tipMgr.addTip(tip);
	        player.getRoom().winSeat = player.seat; 
            return true;
	        }
		return false;

	}

	@Override
	public void action(EXPlayer player) {
		
			player.stateMachine.changeState(Global.getState(PRWinState.class));
	}

}
