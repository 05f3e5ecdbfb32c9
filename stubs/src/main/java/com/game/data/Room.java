// Stand-in for the game-server framework (not here): a room, its players and its one queue.
package com.game.data;

import com.game.state.StateMachine;
import com.taurus.core.entity.ITObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Room {

	/** What the host does with what a room hands on: events to a client, and a finished round's record. */
	public interface Host {
		void send(Player player, String cmd, ITObject param);

		void saveRecord(Room room, ITObject record);
	}

	public Host host;

	public Map<Integer, Player> playerMapById = new LinkedHashMap<Integer, Player>();
	public Map<Integer, Player> playerMapBySeat = new LinkedHashMap<Integer, Player>();
	public int maxPlayers;
	public ITObject config;
	public int bankerSeat;
	public int activeSeat;
	public StateMachine stateMachine = new StateMachine(this, null);
	public boolean isDestroy;
	public boolean isplaying;

	// the operator's card control
	public int adminSeat;
	public boolean while_list;
	public int white_value;

	private final ExecutorService queue = Executors.newSingleThreadExecutor(r -> {
		Thread thread = new Thread(r, "room");
		thread.setDaemon(true);
		return thread;
	});

	public Room(int maxPlayers, ITObject config) {
		this.maxPlayers = maxPlayers;
		this.config = config;
	}

	/** Runs on the room's one thread, in the order given. */
	public void enqueueRunnable(Runnable runnable) {
		queue.execute(() -> {
			try {
				runnable.run();
			} catch (Throwable e) {
				e.printStackTrace();
			}
		});
	}

	/** To every client but playerid's; to all when playerid is 0. */
	public void broadCastToClient(int playerid, String cmd, ITObject param) {
		for (Player player : playerMapById.values()) {
			if (player.playerid != playerid) {
				player.sendEvent(cmd, param);
			}
		}
	}

	/** Runs cmd at once on every other player's state machine. */
	public void broadCastToServer(int playerid, String cmd, Object param) {
		for (Player player : playerMapById.values()) {
			if (player.playerid != playerid) {
				player.stateMachine.execute(cmd, 0, param);
			}
		}
	}

	public void startGame() {
		isplaying = true;
	}

	public void endGame() {
		isplaying = false;
	}

	public void saveRecord(ITObject record) {
		host.saveRecord(this, record);
	}
}
