package extend.zp.player.state;

import com.game.Global;
import com.game.Util;
import com.game.data.Player;
import com.game.player.state.PlayerPauseState;
import com.game.player.state.PlayerWaitState;
import com.game.state.StateBase;
import com.taurus.core.entity.ITObject;
import com.taurus.core.entity.TObject;
import com.taurus.core.util.Logger;
import com.taurus.permanent.TPServer;

import extend.zp.EXMainServer;
import extend.zp.EXPlayer;
import extend.zp.room.state.EXRoomStepState;

import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * <OverView> 出牌状态 </OverView>
 */
public class EXPlayerDiscardState extends StateBase<EXPlayer>
{
	Logger logger = Logger.getLogger(getClass());

	@Override
	public void enter(EXPlayer owner)
	{
		for (Map.Entry<Integer, Player> mk : owner.room.playerMapById.entrySet()) 
		{
			EXPlayer player = (EXPlayer) mk.getValue();
			player.notChiSet.clear();
		}
		
		owner.getRoom().tipMap.clear();
		
		logger.info("jefe EXPlayerDiscardState:"+owner.cardInhand);
		owner.isGuoliu = false;
		
		if (!owner.cardInhand.isEmpty())
		{
			boolean flag = true;
			for (int card : owner.cardInhand)
			{
				if(!owner.notPutSet.contains(card))
				{
					flag = false;
					break;
				}
			}
			
			if(flag && (owner.kanGroup.size() > 0 || owner.tiGroup.size() > 0))
				flag = false;
			
			if(flag)
			{
				owner.stateMachine.changeState(Global.getState(PlayerWaitState.class));
				owner.room.stateMachine.changeState(Global.getState(EXRoomStepState.class));
			}
			else
			{
				EXMainServer.gameCtr.discardTipEvent(owner);
				owner.startActionTimer();
			}
		}
		else // 老耶
		{
			owner.isLaoYe = true;
			owner.stateMachine.changeState(Global.getState(PlayerWaitState.class));
			owner.room.stateMachine.changeState(Global.getState(EXRoomStepState.class));
		}
	}
	@Override
	public void toNextState(EXPlayer owner)
	{
		logger.info("jefe EXPlayerDiscardState toNextState:"+owner.isGuoliu);
		owner.isGuoliu = false;
		timer(owner);
	}

	@Override
	public void exit(EXPlayer owner)
	{
		owner.stopActionTimer();
	}

	@Override
	public void execute(EXPlayer owner, String cmd, int gid, Object param)
	{
		switch (cmd)
		{
		case "discard":
			ITObject netParam = (ITObject) param;
			int discard = netParam.getInt("card");

			discard(owner, discard);
			break;
		case "entrust":
			owner.startActionTimer();
			break;
		case "timer_auto":
			int card = owner.autoDiscard();
			discard(owner,card);
			break;
		}
	}
	private void discard(EXPlayer owner,int discard) {
		if(!Util.checkCard(discard, owner.cardInhand))
		{
			boolean flag = false;
			for(int i=0;i<owner.kanGroup.size();i++)
			{
				if(discard == owner.kanGroup.get(i)[0])
				{
					flag = true; // 坎中的牌,允许打出
					break;
				}
			}
			for(int i=0;i<owner.tiGroup.size();i++)
			{
				if(discard == owner.tiGroup.get(i)[0])
				{
					flag = true; // 提中的牌,允许打出
					break;
				}
			}
			
			if(!flag)
			{
				ITObject param = new TObject();
				owner.sendEvent("3005", param);
				return;
			}
		}
		logger.info("discard,player:" + owner + ",card:" + discard);

		if(owner.notPutSet.contains(discard))
		{
			ITObject param = new TObject();
			owner.sendEvent("3005", param);
			return;
		}
		if(owner.seat == owner.room.bankerSeat)
		{
			if(owner.outcardExList.size() > 0)
				owner.isTingHu = false;
		}
		else
			owner.isTingHu = false;
		owner.outcardExList.add(discard);
		
		exit(owner);
		EXMainServer.gameCtr.outCard(owner,discard);
		owner.getRoom().isDiHu = false;
		if(owner.getRoom().tipMap.size() != 0)
		{
			owner.stateMachine.changeState(Global.getState(PlayerPauseState.class));
		}else if(owner.getRoom().activeCard != 0) {
			toNextState(owner);
		}
	}
	public static void timer(EXPlayer owner)
	{
		Global.logger.info("timer"+owner.getRoom().isAllPass);
		
		if(owner.getRoom().isAllPass)
		{
			ITObject resData = new TObject();
			resData.putInt("card", owner.getRoom().activeCard);
			resData.putInt("seat", owner.seat);
			owner.room.broadCastToClient(0, "818", resData);
			
			owner.outcardList.add(owner.getRoom().activeCard);
			owner.getRoom().throwCardsSet.add(owner.getRoom().activeCard);
			
			owner.getRoom().getPlayBack().addThrowCardCommand(owner.seat, owner.getRoom().activeCard);
			owner.getRoom().activeCard = 0;
			// 下一个玩家
			owner.stateMachine.changeState(Global.getState(PlayerWaitState.class));
			owner.room.stateMachine.changeState(Global.getState(EXRoomStepState.class));
		}
		else
		{			
			TPServer.me().getTimerPool().schedule(new Runnable()
			{
				@Override
				public void run()
				{
					if(owner.room == null)
					{
						Global.logger.error("EXPlayerDiscardState room is null");
						return;
					}
					
					if(owner.room.isDestroy)return;
					owner.room.enqueueRunnable(new Runnable() {
						
						@Override
						public void run() {
							ITObject resData = new TObject();
							resData.putInt("card", owner.getRoom().activeCard);
							resData.putInt("seat", owner.seat);
							owner.room.broadCastToClient(0, "818", resData);
							
							owner.outcardList.add(owner.getRoom().activeCard);
							owner.getRoom().throwCardsSet.add(owner.getRoom().activeCard);
							
							owner.getRoom().getPlayBack().addThrowCardCommand(owner.seat, owner.getRoom().activeCard);
							owner.getRoom().activeCard = 0;
							// 下一个玩家
							owner.stateMachine.changeState(Global.getState(PlayerWaitState.class));
							owner.room.stateMachine.changeState(Global.getState(EXRoomStepState.class));
						}
					});
				}
			},1,TimeUnit.SECONDS);
		}
	}
}
