package extend.zp.player.state;

import com.taurus.core.entity.ITArray;
import com.taurus.core.entity.ITObject;

import extend.zp.EXPlayer;

public class EXPlayerDrawTipState extends EXPlayerTipState
{
	@Override
	public void enter(EXPlayer owner)
	{
		super.enter(owner);
		
		owner.getRoom().tipMap.put(owner.playerid, owner.tipMgr);

	}

	@Override
	public void exit(EXPlayer owner)
	{
		super.exit(owner);
		
		owner.getRoom().tipMap.remove(owner.playerid);
	}

	@Override
	public void reload(EXPlayer owner)
	{
		enter(owner);
	}

	@Override
	public void execute(EXPlayer owner, String cmd, int gid, Object param)
	{
		super.execute(owner, cmd, gid, param);
		
		if (cmd.equals("action"))
		{
			ITObject netParam = (ITObject) param;
			int id = netParam.getInt("id");
			ITArray biid = null;
			if(netParam.containsKey("biid"))biid = netParam.getTArray("biid");
			owner.tipMgr.doAction(id,biid);
		}
		else if ("timer_auto".equals(cmd))
		{
			int id = owner.tipMgr.getUid();
			owner.tipMgr.doAction(id,null);
		}
	}
}
