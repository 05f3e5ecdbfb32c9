// Stand-in for the game-server framework (not here): a player seated in a room, and its client.
package com.game.data;

import com.game.Global;
import com.game.player.state.PlayerWaitState;
import com.game.state.StateMachine;
import com.taurus.core.entity.ITObject;
import com.taurus.permanent.TPServer;

import java.util.concurrent.TimeUnit;

public class Player {

	public int playerid;
	public String nick;
	public int sex;
	public String portrait;
	public int seat;
	public int nextSeat;
	public boolean ready;
	public Room room;
	public StateMachine stateMachine;
	public Score score = new Score();

	// the operator's card control
	public boolean is_white;
	public int black_white_status;
	public int black_white_rate;

	/** The player asked for a shuffle before the deal. */
	public boolean xi_pai;

	/** The client left the play to the server. */
	public boolean entrust;

	/** The client went offline and has not come back. */
	public boolean offline;

	private Object actionTimer;

	public Player(int playerid, Room room) {
		this.playerid = playerid;
		this.room = room;
		stateMachine = new StateMachine(this, Global.getState(PlayerWaitState.class));
	}

	public void clear() {
	}

	public void initSeat() {
		nextSeat = seat % room.maxPlayers + 1;
	}

	public void sendEvent(String cmd, ITObject param) {
		room.host.send(this, cmd, param);
	}

	public boolean isEntrust() {
		return entrust;
	}

	/**
	 * An entrusted or offline player gets timer_auto in its current state 1 s later; no timer
	 * otherwise.
	 */
	public void startActionTimer() {
		stopActionTimer();
		if (!isEntrust() && !offline) {
			return;
		}
		final Object timer = new Object();
		actionTimer = timer;
		TPServer.me().getTimerPool().schedule(() -> room.enqueueRunnable(() -> {
			if (actionTimer == timer) {
				actionTimer = null;
				stateMachine.execute("timer_auto", 0, null);
			}
		}), 1, TimeUnit.SECONDS);
	}

	public void stopActionTimer() {
		actionTimer = null;
	}
}
