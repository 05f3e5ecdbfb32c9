/*
 * Checks whether a player can win on the active seat's drawn card and, if so, offers a win tip
 * whose weight ranks the seats by position. Choosing the tip moves the player to PRWinState.
 */
package extend.zp.player.rule;

import com.game.Global;
import com.taurus.core.entity.ITArray;
import com.taurus.core.entity.TArray;

import extend.zp.EXPlayer;
import extend.zp.RuleWeight;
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
		// A player flagged isLaoYe is never offered a win.
		if (player.isLaoYe) {
			return false;
		}
		EXPlayer activePlayer = (EXPlayer) player.room.playerMapBySeat.get(player.room.activeSeat);
		
		if(activePlayer == null){
			return false;
		}
		
		// The card judged is always the active seat's drawCard. The last argument tells checkWin
		// whether the player drew it himself.
		if (Paixing.checkWin(player, activePlayer.drawCard, activePlayer.seat==player.seat)) {
			ITArray opcard = TArray.newInstance();
	        opcard.addInt(activePlayer.drawCard);
	        // Weight is WIN3 for the drawer itself, WIN2 for the seat right after it and WIN1 for any
	        // other seat.
	        int weight = RuleWeight.WIN3;
	        if(activePlayer.seat != player.seat){
	        		if(player.seat == activePlayer.nextSeat) {
	        			weight = RuleWeight.WIN2;
	        		}else {
	        			weight = RuleWeight.WIN1;
	        		}
	        }
	        Tip tip = new Tip(activePlayer.drawCard, opcard, weight, this, RuleWeight.TYPE_WIN);
	        player.tipMgr.addTip(tip);
	        // Each successful check overwrites winSeat, so when several seats can win it holds the
	        // last one checked.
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
