/*
 * Sends the player its tip list both on entering and on reload, and keeps the action timer running
 * only while the player stays in this state.
 */
package extend.zp.player.state;

import com.game.state.StateBase;

import extend.zp.EXMainServer;
import extend.zp.EXPlayer;

/**
 * A player answering its tip list.
 */
public class EXPlayerTipState extends StateBase<EXPlayer> {

	@Override
	public void enter(EXPlayer owner) {
		EXMainServer.gameCtr.tipEvent(owner);
		owner.startActionTimer();
	}

	@Override
	public void exit(EXPlayer owner) {
		owner.stopActionTimer();
	}

	@Override
	public void execute(EXPlayer owner, String cmd, int gid, Object param) {
		// An entrust command starts the action timer again while the tips stay open.
		if (cmd.equals("entrust")) {
			owner.startActionTimer();
		}
	}

	@Override
	public void reload(EXPlayer owner) {
		EXMainServer.gameCtr.tipEvent(owner);
	}
}
