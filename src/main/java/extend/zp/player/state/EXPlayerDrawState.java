package extend.zp.player.state;

import com.game.Global;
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
import extend.zp.EXRoom;
import extend.zp.PlayerRuleManager;
import extend.zp.RuleWeight;
import extend.zp.room.state.EXRoomStepState;
import extend.zp.uitl.CardUtil;
import extend.zp.uitl.Paixing;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class EXPlayerDrawState extends StateBase<EXPlayer>
{
	Logger logger = Logger.getLogger(getClass());
	
	@Override
	public void enter(EXPlayer owner)
	{
		owner.notChiSet.clear();
		EXRoom room = owner.getRoom();
		if(owner.getRoom().card.getCount() == 0)
		{
			owner.getRoom().liuju = true;
			owner.getRoom().liujuNum++;
			owner.getRoom().endGame();	
			return ;
		}
		room.isAllPass = false;
		owner.getRoom().tipMap.clear();
		// 摸牌
		if(owner.seat == room.adminSeat)
		{
			if(room.while_list)
			{
				// 不给白牌
				double rand = Math.random()%100*100;
				ArrayList<Integer> tempCardList = new ArrayList<>();
				int count = 0;
				while(true)
				{
					int drawCard = room.card.popsub();
					
					boolean flag = false;
					for (Map.Entry<Integer, Player> mk : room.playerMapBySeat.entrySet()) 
					{
						Player player = mk.getValue();
						if(player.is_white)
							continue;
						if(Paixing.checkWin((EXPlayer)player, drawCard, true))
						{
							flag = true;
							break;
						}
					}
					if(flag && rand > room.white_value && room.card.cardList.size() != 0 && count++ <= 5)
					{
						tempCardList.add(drawCard);
						Global.logger.info("no white:"+owner.playerid+" to hu:"+drawCard);
						continue;
					}
					
					owner.drawCard = drawCard;
					room.card.cardList.addAll(tempCardList);
					break;
				}
			}
			else
				owner.drawCard = room.card.popsub();
		}
		else
		{
			if(room.while_list)	// 白牌
			{
				// 给白牌
				double rand = Math.random()%100*100;
				if(rand > room.white_value)
				{
					ArrayList<Integer> tempCardList = new ArrayList<>();
					int count = 0;
					while(true)
					{

						int drawCard = room.card.pop();
						boolean flag = false;
						
					
						// 给白牌
						for (Map.Entry<Integer, Player> mk : room.playerMapBySeat.entrySet()) 
						{
							Player player = mk.getValue();
							if(player.playerid == owner.playerid)
								continue;
							
							if(player.is_white)
							{
								if(IsGoodCard2((EXPlayer)player, drawCard))
								{
									flag = true;
									break;
								}
							}
							else
							{
								if(IsGoodCard2((EXPlayer)player, drawCard))
									flag = false;
							}
						}
						if(owner.is_white)
						{
							if(IsGoodCard(owner, drawCard))
								flag = true;
						}
						else
						{
							if(IsGoodCard(owner, drawCard))
								flag = false;
						}
						
						if(flag || room.card.cardList.size() <= 0 || count++ > room.card.cardList.size())
						{
							// 		两个组跟后面的有重复不规范
							owner.drawCard = drawCard;
							room.card.cardList.addAll(tempCardList);
							break;
						}

						tempCardList.add(drawCard);
					}
					
				}
				else
				{
					owner.drawCard = room.card.pop();
				}
				
			}
			else if(owner.black_white_status == 2)
			{
				double rand = Math.random()%100*100;
				int drawCard;
				if(rand <= owner.black_white_rate)
				{
					ArrayList<Integer> tempCardList = new ArrayList<>();
					int count = 0;
					while(true)
					{
						drawCard = room.card.pop();
						boolean flag = false;
						if(IsGoodCard(owner, drawCard))
							flag = true;
						
						if(flag || room.card.cardList.size() <= 0 || count++ > room.card.cardList.size())
						{
							break;
						}
						else
						{	
							tempCardList.add(drawCard);
						}
					}
					// 		两个组跟后面的有重复不规范
					owner.drawCard = drawCard;
					room.card.cardList.addAll(tempCardList);
				}
				else
					owner.drawCard = room.card.pop();
			}
			else if(owner.black_white_status == 1)
			{
				double rand = Math.random()%100*100;
				int drawCard;
				if(rand <= owner.black_white_rate)
				{
					ArrayList<Integer> tempCardList = new ArrayList<>();
					int count = 0;
					while(true)
					{
						drawCard = room.card.pop();
						boolean flag = false;
						if(IsGoodCard(owner, drawCard))
							flag = true;
						
						if(!flag || room.card.cardList.size() <= 0 || count++ > room.card.cardList.size())
						{
							break;
						}
						else
						{	
							tempCardList.add(drawCard);
						}
					}
					// 		两个组跟后面的有重复不规范
					owner.drawCard = drawCard;
					room.card.cardList.addAll(tempCardList);
				}
				else
					owner.drawCard = room.card.pop();
			}
			else
			{
				// 检查房间内是否有抓牌玩家
				boolean black_flag = false;
				for (Map.Entry<Integer, Player> mk : room.playerMapBySeat.entrySet()) 
				{
					Player player = mk.getValue();
					if(player.playerid != owner.playerid)
					{
						if(player.black_white_status == 1)
							black_flag = true;
					}
				}
				// 给黑牌
				double rand = Math.random()%100*100;
				if(black_flag && rand <= owner.black_white_rate)
				{
					ArrayList<Integer> tempCardList = new ArrayList<>();
					int count = 0;
					while(true)
					{
						int drawCard = room.card.pop();
						boolean flag = false;

						for (Map.Entry<Integer, Player> mk : room.playerMapBySeat.entrySet()) 
						{
							Player player = mk.getValue();
							if(player.playerid != owner.playerid)
							{
								if(player.black_white_status == 1)
								{
									if(IsGoodCard2((EXPlayer)player, drawCard))
									{
										flag = true;
										break;
									}
								}
							}
						}
						
						if(flag && room.card.cardList.size() > 0 && count++ <= room.card.cardList.size())
						{
							tempCardList.add(drawCard);
							Global.logger.info("not good card:"+drawCard+" for white player");
							continue;
						}
						
						owner.drawCard = drawCard;
						room.card.cardList.addAll(tempCardList);
						break;
					}
				}
				else
				{
					owner.drawCard = room.card.pop();
				}
			}
		}
		
		room.step++;
		int tempStep = room.step;
		logger.info("drawCard,player:" + owner + ",card:" + owner.drawCard);
		room.drawCard = owner.drawCard;
		
		int leftCount     = room.card.getCount();
		
		EXMainServer.gameCtr.getCard(owner,leftCount);
		
		int card = owner.drawCard;
		ITObject otherParam = new TObject();
		otherParam.putInt("card", card);
		otherParam.putInt("seat", owner.room.activeSeat);
		otherParam.putInt("left_count",leftCount);
		owner.room.broadCastToClient(owner.playerid, "819", otherParam);
		
		// With kawai not 0 the wei is a tip, and it comes with the draw's other tips in DRAW_RULE.
		if(room.config.getInt("kawai") == 0)
			EXMainServer.playerRuleMgr.conditionEx(PlayerRuleManager.TI_RULE,owner);
		
		if(owner.drawCard != 0 && tempStep == room.step)// 自动过流局的时候
			toNextState(owner);
	}
	private boolean IsGoodCard(EXPlayer player,int drawCard) {
		if (Paixing.checkWin(player, drawCard, true)) 
			return true;
		
		
		// 碰牌中带卖张
		for(int i=0;i<player.kanGroup.size();i++)
		{
			if(drawCard == player.kanGroup.get(i)[0])
				return true;
		}
		
		for(int i=0;i<player.weiGroup.size();i++)
		{
			if(drawCard == player.weiGroup.get(i)[0])
				return true;
		}
		
		// 手牌中带一组
		if(CardUtil.cardNum(drawCard, player.cardInhand) >= 2)
			return true;
		return false;
	}
	private boolean IsGoodCard2(EXPlayer player,int drawCard) {
		if (Paixing.checkWin(player, drawCard, true)) 
			return true;
		
		// 手牌中带一组
		if(CardUtil.cardNum(drawCard, player.cardInhand) >= 2)
			return true;
		return false;
	}
	@Override
	public void toNextState(EXPlayer owner)
	{
		if(!owner.getRoom().isAllPass)
		{
			EXMainServer.playerRuleMgr.conditionEx(PlayerRuleManager.DRAW_RULE,owner);
			owner.room.broadCastToServer(owner.playerid, "other_draw", null);
			if(owner.getRoom().tipMap.size() != 0)
			{
				// 检查是否用户没有动作就不能算地胡
				for (Map.Entry<Integer, Player> mk : owner.getRoom().playerMapBySeat.entrySet()) 
				{
					EXPlayer player = (EXPlayer) mk.getValue();
					if(player.isDiHu)
					{
						if(owner.getRoom().tipMap.containsKey(player.playerid))
						{
							if(player.tipMgr.getTip(RuleWeight.TYPE_WIN) == null)
								player.isDiHu = false;
						}
						else
						{
							player.isDiHu = false;
						}
					}
				}
				if(!(owner.stateMachine.curState instanceof EXPlayerDrawTipState))
					owner.stateMachine.changeState(Global.getState(PlayerPauseState.class));
				
				return;
			}
		}
		
		int tempStep = owner.getRoom().step;
		for (Map.Entry<Integer, Player> mk : owner.getRoom().playerMapBySeat.entrySet()) 
		{
			EXPlayer player = (EXPlayer) mk.getValue();
			if(player != null)
				player.isDiHu = false;
		}
    	
		if(owner.drawCard != 0 && tempStep == owner.getRoom().step)// 自动过流局的时候
			timer(owner);
	}
	public static void timer(EXPlayer owner)
	{
		if(owner.getRoom().card.getCount() == 0)
		{
			owner.getRoom().liuju = true;
			owner.getRoom().liujuNum++;
			owner.getRoom().endGame();
			return ;
		}

		if(owner.getRoom().isAllPass)
		{
			ITObject param = new TObject();
			param.putInt("card", owner.drawCard);
			param.putInt("seat", owner.seat);
			owner.room.broadCastToClient(0, "818", param);
			
			owner.outcardList.add(owner.drawCard);
			owner.getRoom().throwCardsSet.add(owner.drawCard);
			
			owner.getRoom().getPlayBack().addThrowCardCommand(owner.seat, owner.drawCard);
			owner.drawCard = 0;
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
						Global.logger.error("EXPlayerDrawState room is null");
						return;
					}
					
					if(owner.room.isDestroy)return;
					owner.room.enqueueRunnable(new Runnable() {
						
						@Override
						public void run() {
							if(owner.drawCard != 0)
							{
								ITObject param = new TObject();
								param.putInt("card", owner.drawCard);
								param.putInt("seat", owner.seat);
								owner.room.broadCastToClient(0, "818", param);
								
								owner.outcardList.add(owner.drawCard);
								owner.getRoom().throwCardsSet.add(owner.drawCard);
								
								owner.getRoom().getPlayBack().addThrowCardCommand(owner.seat, owner.drawCard);
								owner.drawCard = 0;
								owner.stateMachine.changeState(Global.getState(PlayerWaitState.class));
								owner.room.stateMachine.changeState(Global.getState(EXRoomStepState.class));
							}
						}
					});
				}
			},1,TimeUnit.SECONDS);
		}
	}
}
