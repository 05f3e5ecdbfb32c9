package extend.zp.player.state;

import com.game.Global;
import com.game.player.state.PlayerWaitState;
import com.game.state.StateBase;
import com.taurus.core.entity.ITObject;

import extend.zp.EXMainServer;
import extend.zp.EXPlayer;

public class EXPlayerPiaoNiaoTipState extends StateBase<EXPlayer>
{
	@Override
	public void enter(EXPlayer owner)
	{
		if(!owner.isEntrust())
		{
			EXMainServer.gameCtr.piaoTipEvent(owner,0);
		}
		
		owner.startActionTimer();
	}
	@Override
	public void reload(EXPlayer owner)
	{
		EXMainServer.gameCtr.piaoTipEvent(owner,1);
		owner.startActionTimer();
	}

	@Override
	public void exit(EXPlayer owner)
	{
		owner.stopActionTimer();
	}
	private void action(EXPlayer owner, int id, int gid)
	{
		owner.piao = id;
		owner.stateMachine.changeState(Global.getState(PlayerWaitState.class));
		owner.getRoom().piaoCount--;

		EXMainServer.gameCtr.piaoEvent(owner);
		
		owner.getRoom().stateMachine.execute("1015", gid, null);
	}
	@Override
	public void execute(EXPlayer owner, String cmd, int gid, Object param)
	{
		super.execute(owner, cmd, gid, param);
		
		if (cmd.equals("1015"))
		{
			ITObject netParam = (ITObject) param;
			int id = netParam.getInt("id");

			action(owner, id, gid);
		}
		else if (cmd.equals("timer_auto") || cmd.equals("entrust"))
		{
			int id = 0;

			action(owner, id, gid);
		}
		else if (cmd.equals("offline"))
		{
			owner.startActionTimer();
		}
	}

}
