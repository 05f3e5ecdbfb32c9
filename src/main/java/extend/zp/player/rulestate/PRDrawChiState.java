/*
 * After a chi on a drawn card, enter resets biCard and the tinghu and dihu flags, calls
 * handleDeadPut and goes straight to toNextState. That step may raise WAI_LIU_RULE only while
 * isGuoliu is false. It then pauses the owner while room.tipMap has entries, or moves to the
 * discard state when it is empty.
 */
package extend.zp.player.rulestate;

import com.game.Global;
import com.game.player.state.PlayerPauseState;
import com.game.state.StateBase;
import com.taurus.core.util.Logger;

import extend.zp.EXMainServer;
import extend.zp.EXPlayer;
import extend.zp.PlayerRuleManager;
import extend.zp.player.state.EXPlayerDiscardState;
import extend.zp.player.state.EXPlayerDrawTipState;

public class PRDrawChiState extends StateBase<EXPlayer>
{
	Logger logger=Logger.getLogger(this.getClass());	
	@Override
	public void enter(final EXPlayer owner) {
		owner.biCard = 0;
		owner.isTingHu = false;
		owner.isDiHu = false;
		owner.handleDeadPut();
		logger.info("jefe PRDrawChiState: enter");
		toNextState(owner);
	}
	@Override
	public void execute(EXPlayer owner, String message, int data, Object object) {
		
	}

	@Override
	public void toNextState(EXPlayer owner) {


		logger.info("jefe PRDrawChiState");
		//检查手牌中是否有偎牌的牌
		
		boolean flags=false;
		// flags turns true when any hand card equals the first card of any wei group; the loops
		// keep scanning after a hit.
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
		
		// Both conditionEx(WAI_LIU_RULE) calls check isGuoliu and then set it, so at most one of
		// them runs per entry.
		if(owner.tiGroup.size()>0&&!owner.isGuoliu)
		{
			EXMainServer.playerRuleMgr.conditionEx(PlayerRuleManager.WAI_LIU_RULE,owner);
			// The rule check may already have moved the owner into EXPlayerDrawTipState; only
			// otherwise is the owner paused.
			if(!(owner.stateMachine.curState instanceof EXPlayerDrawTipState))
			{
				owner.stateMachine.changeState(Global.getState(PlayerPauseState.class));
			}
			owner.isGuoliu=true;
		}
		
		if(flags&&!owner.isGuoliu)
		{
			EXMainServer.playerRuleMgr.conditionEx(PlayerRuleManager.WAI_LIU_RULE,owner);
			owner.isGuoliu=true;
		}
		
		// While tipMap has entries the owner stays paused or in the tip state and returns without
		// discarding; an empty map sends the owner to discard at once.
		if(owner.getRoom().tipMap.size()!=0)
		{
			if(!(owner.stateMachine.curState instanceof EXPlayerDrawTipState))
			{
				owner.stateMachine.changeState(Global.getState(PlayerPauseState.class));
			}
			
			return ;
		}else
		{
			
			owner.stateMachine.changeState(Global.getState(EXPlayerDiscardState.class));
		}
	
	}
	/**
	 * Returns 1 as soon as some value occurs exactly four times, else -1; {3,3,3,3,5} gives 1, but
	 * {3,3,3,3,3} gives -1 because each count is 5.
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
