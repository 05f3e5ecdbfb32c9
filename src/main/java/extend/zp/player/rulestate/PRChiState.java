/*
 * Runs right after a player's chi. enter clears biCard, isTingHu and isDiHu, updates dead-put
 * status and calls toNextState directly. toNextState checks once for a liu, from a ti group or
 * from a hand card matching a wei group, then either pauses for open tips or moves the player to
 * discard. timer is a static helper that, one second later and on the room's queue, returns the
 * player to waiting and advances the room to EXRoomStepState. duplicate reads no state.
 */
package extend.zp.player.rulestate;

import com.game.Global;
import com.game.player.state.PlayerPauseState;
import com.game.player.state.PlayerWaitState;
import com.game.state.StateBase;
import com.taurus.core.util.Logger;
import com.taurus.permanent.TPServer;

import extend.zp.EXMainServer;
import extend.zp.EXPlayer;
import extend.zp.PlayerRuleManager;
import extend.zp.player.state.EXPlayerDiscardState;
import extend.zp.player.state.EXPlayerDrawTipState;
import extend.zp.room.state.EXRoomStepState;

import java.util.concurrent.TimeUnit;

public class PRChiState extends StateBase<EXPlayer> {
    Logger logger = Logger.getLogger(this.getClass());

    @Override 
    public void enter(EXPlayer owner) {
    	owner.biCard = 0;
    	owner.isTingHu = false;
    	owner.isDiHu = false;
    	owner.handleDeadPut();
        logger.info("dbg PRChiState: enter");
        toNextState(owner);
    }

    @Override
    public void toNextState(EXPlayer owner){
        logger.info("dbg PRChiState: allpass "+owner.getRoom().isAllPass);
         logger.info("dbg PRChiState:"+owner.getRoom().tipMap.size());
         logger.info("dbg PRChiState:"+owner.tiGroup.size());
         logger.info("dbg guoliu:"+owner.isGuoliu);
         boolean flags = false;
        // flags becomes true if any held card equals the card of some wei group.
        for(int i = 0 ;i <owner.weiGroup.size();i++){
			for(int j =0; j < owner.cardInhand.size() ;j++){
			if(owner.cardInhand.get(j) == owner.weiGroup.get(i)[0]){
			flags = true;
			}
			}
        }
        
        
        
       // isGuoliu gates both liu checks, so conditionEx runs at most once per entry and not at all
       // while isGuoliu is already true. A ti group takes precedence over a wei match.
       if(owner.tiGroup.size()>0&&!owner.isGuoliu){
        	EXMainServer.playerRuleMgr.conditionEx(PlayerRuleManager.WAI_LIU_RULE, owner);
        	// A player already in EXPlayerDrawTipState is left there; any other state becomes a
        	// pause.
        	if (!(owner.stateMachine.curState instanceof EXPlayerDrawTipState)) {
                owner.stateMachine.changeState(Global.getState(PlayerPauseState.class));
               
            }
        	owner.isGuoliu = true;
            	
        }
        if(flags&&!owner.isGuoliu){
        	EXMainServer.playerRuleMgr.conditionEx(PlayerRuleManager.WAI_LIU_RULE, owner);
        	owner.isGuoliu = true;
        }
        
        // Any open tip in the room, from this player or from others, stops the move to discard.
        // The player pauses unless already in EXPlayerDrawTipState.
        if (owner.getRoom().tipMap.size() != 0) {
        	if (!(owner.stateMachine.curState instanceof EXPlayerDrawTipState)) {
                owner.stateMachine.changeState(Global.getState(PlayerPauseState.class));
               
            }
        	return;
            }
        	
	         owner.stateMachine.changeState(Global.getState(EXPlayerDiscardState.class));

    }
    
    public static void timer(EXPlayer owner){

        // The delayed work is enqueued on the room rather than run on the timer thread. It is
        // dropped if the room was destroyed before the second passed.
        TPServer.me().getTimerPool().schedule(new Runnable(){
            public void run(){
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

   
      /**
       * Returns 1 as soon as some value occurs exactly four times, and -1 otherwise, including for
       * an empty array. equals compares the boxed values by value.
       */
      public int duplicate(Integer[] numbers) {
	        for(int i=0;i<numbers.length;i++){
	            int count=0;
	            for(int j=0;j<numbers.length;j++){
	                if(numbers[i].equals(numbers[j])){
	                    count++;
	                }
	            }
	            if(count==4){
	                return 1;
	            }
	        }
	        return -1;
	    }
      
    @Override
    public void execute(EXPlayer owner, String cmd, int gid, Object param) {
    }

    @Override
    public void exit(EXPlayer owner) {
    }
  

}
