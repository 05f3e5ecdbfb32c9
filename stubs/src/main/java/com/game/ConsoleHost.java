// Stand-in for the game server (not here): loads the extension, seats one room and plays it from
// typed client commands, printing every event a client receives and every finished round's record.
package com.game;

import com.game.data.Player;
import com.game.data.Room;
import com.taurus.core.entity.ITArray;
import com.taurus.core.entity.ITObject;
import com.taurus.core.entity.TArray;
import com.taurus.core.entity.TObject;

import extend.zp.EXMainServer;
import extend.zp.EXPlayer;
import extend.zp.EXRoom;
import extend.zp.room.state.EXRoomStartGameState;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class ConsoleHost implements Room.Host {

	public void send(Player player, String cmd, ITObject param) {
		System.out.println(player.seat + " <- " + cmd + " " + param);
	}

	public void saveRecord(Room room, ITObject record) {
		System.out.println("record " + record);
	}

	/** Arguments: key=value room settings; maxPlayers is the number of seats. */
	public static void main(String[] args) throws IOException {
		ITObject config = TObject.newInstance();
		config.putInt("kawai", 0);
		config.putInt("qupai", 0);
		config.putInt("piao", 0);
		config.putBoolean("first_rand_zhuang", false);
		int maxPlayers = 3;
		for (String arg : args) {
			String[] kv = arg.split("=", 2);
			if (kv[0].equals("maxPlayers")) {
				maxPlayers = Integer.parseInt(kv[1]);
			} else if (kv[0].equals("first_rand_zhuang")) {
				config.putBoolean(kv[0], Boolean.parseBoolean(kv[1]));
			} else {
				config.putInt(kv[0], Integer.parseInt(kv[1]));
			}
		}

		new EXMainServer().onStart();
		EXRoom room = new EXRoom(maxPlayers, config);
		room.host = new ConsoleHost();
		for (int seat = 1; seat <= maxPlayers; seat++) {
			EXPlayer player = new EXPlayer(1000 + seat, room);
			player.seat = seat;
			player.nick = "player" + seat;
			room.playerMapById.put(player.playerid, player);
			room.playerMapBySeat.put(seat, player);
		}

		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null && !line.trim().equals("quit")) {
			String[] words = line.trim().split("\\s+");
			if (!words[0].isEmpty()) {
				room.enqueueRunnable(() -> command(room, words));
			}
		}
		room.enqueueRunnable(() -> System.exit(0));
	}

	/**
	 * ready, or: seat entrust | reload | xipai | offline | cmd key=value ... (a comma list, and
	 * biid, is an array).
	 */
	private static void command(EXRoom room, String[] words) {
		if (words[0].equals("ready")) {
			room.stateMachine.changeState(Global.getState(EXRoomStartGameState.class));
			return;
		}
		Player player = room.playerMapBySeat.get(Integer.valueOf(words[0]));
		switch (words[1]) {
		case "entrust":
			player.entrust = true;
			player.stateMachine.execute("entrust", 0, null);
			break;
		case "reload":
			player.offline = false;
			player.stateMachine.curState.reload(player);
			break;
		case "xipai":
			player.xi_pai = true;
			break;
		case "offline":
			player.offline = true;
			// then its state gets offline as any other command
		default:
			ITObject param = TObject.newInstance();
			for (int i = 2; i < words.length; i++) {
				String[] kv = words[i].split("=", 2);
				if (kv[1].contains(",") || kv[0].equals("biid")) {
					ITArray array = TArray.newInstance();
					for (String value : kv[1].split(",")) {
						array.addInt(Integer.parseInt(value));
					}
					param.putTArray(kv[0], array);
				} else {
					param.putInt(kv[0], Integer.parseInt(kv[1]));
				}
			}
			player.stateMachine.execute(words[1], 0, param);
		}
	}
}
