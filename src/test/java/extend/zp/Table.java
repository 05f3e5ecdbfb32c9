package extend.zp;

import com.game.Global;
import com.game.data.Player;
import com.game.data.Room;
import com.taurus.core.entity.ITObject;
import com.taurus.core.entity.TObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * One room of the program, seated as the host seats it, whose clients' events are kept.
 */
class Table implements Room.Host {

	final EXRoom room;
	final List<String> events = new ArrayList<String>();
	final List<String> records = new ArrayList<String>();

	/** settings: key=value, over kawai 0, qupai 0, piao 0. */
	Table(int maxPlayers, String... settings) {
		ITObject config = TObject.newInstance();
		config.putInt("kawai", 0);
		config.putInt("qupai", 0);
		config.putInt("piao", 0);
		for (String setting : settings) {
			String[] kv = setting.split("=");
			config.putInt(kv[0], Integer.parseInt(kv[1]));
		}
		new EXMainServer().onStart();
		room = new EXRoom(maxPlayers, config);
		room.host = this;
		for (int seat = 1; seat <= maxPlayers; seat++) {
			EXPlayer player = new EXPlayer(1000 + seat, room);
			player.seat = seat;
			room.playerMapById.put(player.playerid, player);
			room.playerMapBySeat.put(seat, player);
		}
	}

	public synchronized void send(Player player, String cmd, ITObject param) {
		events.add(player.seat + " " + cmd + " " + param);
	}

	public synchronized void saveRecord(Room room, ITObject record) {
		records.add(record.toString());
	}

	EXPlayer p(int seat) {
		return (EXPlayer) room.playerMapBySeat.get(seat);
	}

	/** Runs on the room's queue, as everything in the room does, and returns what it gives. */
	<T> T on(Callable<T> call) {
		Object[] result = new Object[2];
		CountDownLatch done = new CountDownLatch(1);
		room.enqueueRunnable(() -> {
			try {
				result[0] = call.call();
			} catch (Throwable e) {
				result[1] = e;
			}
			done.countDown();
		});
		try {
			done.await(5, TimeUnit.SECONDS);
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
		if (result[1] != null) {
			throw new AssertionError(result[1]);
		}
		@SuppressWarnings("unchecked")
		T value = (T) result[0];
		return value;
	}

	void run(Runnable runnable) {
		on(() -> {
			runnable.run();
			return null;
		});
	}

	/** The client at seat sends cmd with key=value ints. */
	void send(int seat, String cmd, String... values) {
		ITObject param = TObject.newInstance();
		for (String value : values) {
			String[] kv = value.split("=");
			param.putInt(kv[0], Integer.parseInt(kv[1]));
		}
		run(() -> p(seat).stateMachine.execute(cmd, 0, param));
	}

	void change(int seat, Class<?> state) {
		run(() -> p(seat).stateMachine.changeState(Global.getState(state)));
	}

	/** A round as the deal leaves it: these hands from seat 1, seat 1 the banker, this wall. */
	void deal(int[][] hands, Integer... wall) {
		run(() -> {
			room.startGame();
			room.bankerSeat = 1;
			room.activeSeat = 1;
			for (int seat = 1; seat <= hands.length; seat++) {
				EXPlayer player = p(seat);
				player.clear();
				player.initSeat();
				for (int card : hands[seat - 1]) {
					player.cardInhand.add(card);
				}
			}
			room.card.cardList.addAll(Arrays.asList(wall));
			room.playBackData = new PlayBack(room);
		});
	}

	/** Waits up to 8 s for an event "seat cmd json" holding every part, and gives it. */
	String await(String... parts) {
		long end = System.currentTimeMillis() + 8000;
		while (System.currentTimeMillis() < end) {
			String event = find(parts);
			if (event != null) {
				return event;
			}
			sleep(50);
		}
		throw new AssertionError("no event " + Arrays.toString(parts) + " in " + events);
	}

	synchronized String find(String... parts) {
		for (String event : events) {
			boolean all = true;
			for (String part : parts) {
				all &= event.contains(part);
			}
			if (all) {
				return event;
			}
		}
		return null;
	}

	synchronized void clearEvents() {
		events.clear();
	}

	static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
	}
}
