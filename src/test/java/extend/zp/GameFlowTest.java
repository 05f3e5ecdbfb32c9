/*
 * Plays rounds through the registered states, sending client commands and waiting for the events
 * the server answers with. Waits name the receiving seat and the event number, such as "2 811 ",
 * plus fragments of the payload. Each test builds its own table; table() destroys the previous
 * room before building a new one, and close() destroys the last one. Hands A, B and C neither
 * split nor take cards from one another, so a round goes on only where a test adds cards to them.
 */
package extend.zp;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.game.Global;

import extend.zp.player.state.EXPlayerDiscardState;
import extend.zp.player.state.EXPlayerDrawState;
import extend.zp.player.state.EXPlayerPreDrawState;
import extend.zp.player.state.EXPlayerWaitState;
import extend.zp.room.state.EXRoomPiaoState;
import extend.zp.room.state.EXRoomStartGameState;
import extend.zp.uitl.CardUtil;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import java.util.Collections;

/**
 * Each part of a round, played through the states as a client plays them.
 */
class GameFlowTest {

	// no hand splits, and none takes another's 110, 209 or 201
	static final int[] A = { 101, 104, 107, 110, 203, 206, 209 };
	/**
	 * Seat 2's hand when dealt A, B, C.
	 */
	static final int[] B = { 102, 105, 108, 201, 204, 207, 210 };
	/**
	 * Seat 3's hand has six cards against seven in A and B.
	 */
	static final int[] C = { 103, 106, 109, 202, 205, 208 };

	/**
	 * The table of the running test, replaced each time table() is called.
	 */
	Table t;

	@AfterEach
	void close() {
		// Destroying the room stops it from running after the test ends.
		t.room.isDestroy = true;
	}

	void table(int maxPlayers, String... settings) {
		// Some tests build several tables one after another, and each old room is destroyed first.
		if (t != null) {
			t.room.isDestroy = true;
		}
		t = new Table(maxPlayers, settings);
	}

	void ready() {
		// Entering the start state begins a round: the players are reset, piao is asked for when
		// set, then the cards are dealt.
		t.run(() -> t.room.stateMachine.changeState(Global.getState(EXRoomStartGameState.class)));
	}

	/** Seat 1 puts card out and seats 2 and 3 hold these hands. */
	void discard(int card, int[] b, int[] c) {
		table(3);
		// The numbers after the hands are the wall in draw order. Seat 1 holds 101, the card and
		// 203.
		t.deal(new int[][] { { 101, card, 203 }, b, c }, 209, 201, 101);
		// Seat 1 goes straight to the discard state with no draw before it.
		t.change(1, EXPlayerDiscardState.class);
		t.send(1, "discard", "card=" + card);
	}

	void draw(int seat) {
		t.run(() -> {
			t.room.activeSeat = seat;
			// The active seat is set first, so the draw state starts for the seat that is now
			// active.
			t.p(seat).stateMachine.changeState(Global.getState(EXPlayerDrawState.class));
		});
	}

	@Test
	void startResetsPlayersAndGoesToPiao() {
		table(3, "piao=1");
		t.p(1).cardInhand.add(101);
		t.p(1).winCard = 101;
		ready();
		for (int seat = 1; seat <= 3; seat++) {
			// With piao=1, each seat is asked for piao (822), and nothing is dealt until every
			// seat has chosen.
			t.await(seat + " 822 ");
		}
		assertTrue(t.p(1).cardInhand.isEmpty());
		assertEquals(0, t.p(1).winCard);
		// nextSeat wraps around from the last seat back to seat 1.
		assertEquals(1, t.p(3).nextSeat);
		assertTrue(t.room.stateMachine.curState instanceof EXRoomPiaoState);
		assertNull(t.find("811"));
	}

	@Test
	void piaoDealsAfterTheLastChoice() {
		table(3, "piao=1");
		ready();
		// Sending 1015 with id=1 sets seat 1's piao to 1; id=2 below gives seat 3 a piao of 2.
		t.send(1, "1015", "id=1");
		// seat 2 goes offline, as the host delivers it: the server chooses piao 0 for it
		t.run(() -> t.p(2).offline = true);
		t.send(2, "offline");
		// Going offline chooses piao 0 for seat 2, and every client is told by 823.
		t.await("3 823 ", "\"seat\":2,\"piao\":0");
		// The deal waits for seat 3, the last seat without a choice.
		assertNull(t.find("811"));
		t.send(3, "1015", "id=2");
		t.await("1 811 ");
		assertEquals(2, t.p(3).piao);
		assertEquals(1, t.p(1).piao);
	}

	@Test
	void dealGivesNineteenAndTakesOutTiAndKan() {
		table(3);
		ready();
		t.run(() -> {
			for (int seat = 1; seat <= 3; seat++) {
				EXPlayer player = t.p(seat);
				// Nineteen cards are counted over the hand, the kans (three each) and the tis
				// (four each); only seats 2 and 3 are checked for three alike left in the hand.
				int cards = player.cardInhand.size() + 3 * player.kanGroup.size() + 4 * player.tiGroup.size();
				assertEquals(19, cards);
				if (seat != 1) {
					assertTrue(Collections.max(CardUtil.getCardNumMap(player.cardInhand).values()) < 3);
				}
			}
			assertTrue(t.p(1).drawCard != 0);
			// The wall holds 80 cards: 80 - 57 dealt - 1 for the banker leaves 22.
			assertEquals(22, t.room.card.getCount());
		});
		t.await("2 811 ", "\"banker_seat\":1,\"left_count\":22");

		table(2, "qupai=1");
		ready();
		assertEquals(10, t.room.throwCardsList.size());
		// Two players with qupai=1 set 10 cards aside, so 80 - 39 - 10 = 31 stay in the wall.
		assertEquals(80 - 39 - 10, (int) t.on(() -> t.room.card.getCount()));
	}

	@Test
	void bankersFirstCardGoesIntoTheHand() {
		table(3);
		t.deal(new int[][] { A, B, C }, 209, 201);
		t.run(() -> t.p(1).drawCard = 205);
		t.change(1, EXPlayerPreDrawState.class);
		// The banker's first card 205 goes to seat 2 as 815, to seat 1 as 819 and to seat 3 as
		// 821; then the banker is asked to put a card out (812).
		t.await("2 815 ", "\"card\":205");
		t.await("1 819 ", "\"card\":205");
		t.await("3 821 ", "\"card\":205,\"seat\":1");
		t.await("1 812 ");
		assertNull(t.find("1 815"));
		assertTrue(t.p(1).cardInhand.contains(205));
		assertEquals(0, t.p(1).drawCard);
	}

	@Test
	void discardNobodyTakesGoesToThePile() {
		table(3);
		t.deal(new int[][] { A, B, C }, 209, 201, 101);
		t.change(1, EXPlayerDiscardState.class);
		// 105 is not in hand A, so the server answers 3005 and the hand stays as it was.
		t.send(1, "discard", "card=105");
		t.await("1 3005 ");
		assertTrue(t.p(1).cardInhand.contains(110));

		// 110 is shown to all (813), goes to the pile (818) as nobody takes it, and seat 2 draws
		// 209.
		t.send(1, "discard", "card=110");
		t.await("2 813 ", "\"card\":110,\"seat\":1");
		t.await("3 818 ", "\"card\":110,\"seat\":1");
		t.await("2 819 ", "\"card\":209");
		assertFalse(t.p(1).cardInhand.contains(110));
		assertTrue(t.room.throwCardsSet.contains(110));
	}

	@Test
	void drawnCardNobodyTakesGoesToThePile() {
		table(3);
		t.deal(new int[][] { A, B, C }, 209, 201, 101);
		draw(2);
		// Drawing 209 from a wall of three leaves left_count 2.
		t.await("1 819 ", "\"card\":209,\"seat\":2,\"left_count\":2");
		t.await("1 818 ", "\"card\":209,\"seat\":2");
		t.await("3 816 ", "\"seat\":3");
		t.await("3 819 ", "\"card\":201,\"seat\":3");
		// A drawn card that nobody takes goes into the drawer's own outcardList.
		assertTrue(t.p(2).outcardList.contains(209));
	}

	@Test
	void tipsPassWithUidOrGoByWeight() {
		// Seat 2's 104 and 106 can chow 105, and seat 3's pair of 105 can pong it.
		int[] chi = { 102, 104, 106, 201 };
		int[] pong = { 103, 105, 105, 202 };
		discard(105, chi, pong);
		t.await("2 814 ");
		t.await("3 814 ");
		// Sending the tip list's uid passes; once both pass, 105 is put in chouChiSet and
		// chouPongSet, and EXPlayer.chi refuses a card in chouChiSet.
		t.send(2, "action", "id=" + t.p(2).tipMgr.getUid());
		t.send(3, "action", "id=" + t.p(3).tipMgr.getUid());
		// all passed: the card goes to the pile at once
		assertNotNull(t.find("1 818 ", "\"card\":105"));
		assertTrue(t.p(2).chouChiSet.contains(105));
		assertTrue(t.p(3).chouPongSet.contains(105));

		discard(105, chi, pong);
		t.await("3 814 ");
		// Seat 2 is nearer after seat 1, yet the pong wins, because checkAction compares weight
		// before distance.
		t.send(2, "action", "id=" + t.p(2).tipMgr.getTip(RuleWeight.TYPE_CHOW).id);
		t.send(3, "action", "id=" + t.p(3).tipMgr.getTip(RuleWeight.TYPE_PONG).id);
		t.await("1 820 ", "\"seat\":3,\"type\":2");
		assertTrue(t.p(2).chowGroup.isEmpty());
		assertEquals(1, t.p(3).pongGroup.size());
	}

	@Test
	void reloadSendsTheTipsAgain() {
		discard(105, B, new int[] { 103, 105, 105, 202 });
		t.await("3 814 ");
		t.clearEvents();
		// Reload on the current tip state sends 814 again with the pong tip (type 2).
		t.run(() -> t.p(3).stateMachine.curState.reload(t.p(3)));
		assertNotNull(t.find("3 814 ", "\"type\":2"));
	}

	@Test
	void chiOnADiscard() {
		discard(105, new int[] { 102, 104, 106, 201 }, C);
		t.await("2 814 ");
		t.send(2, "action", "id=" + t.p(2).tipMgr.getTip(RuleWeight.TYPE_CHOW).id);
		// The chow is stored as 106, 105, 104 and sent with opcard 106, 104; the hand drops from 4
		// cards to 2, seat 2 becomes active and the active card is cleared.
		t.await("3 820 ", "\"seat\":2,\"type\":1,\"active_card\":105", "\"from_seat\":1,\"opcard\":[106,104]");
		t.await("2 812 ");
		assertArrayEquals(new int[] { 106, 105, 104 }, t.p(2).chowGroup.get(0));
		assertEquals(2, t.p(2).cardInhand.size());
		assertEquals(2, t.room.activeSeat);
		assertEquals(0, t.room.activeCard);
	}

	@Test
	void pongOnADiscard() {
		discard(105, new int[] { 102, 108, 201 }, new int[] { 103, 105, 105, 202 });
		t.await("3 814 ");
		t.send(3, "action", "id=" + t.p(3).tipMgr.getTip(RuleWeight.TYPE_PONG).id);
		// hu_xi 1 is seat 3's open total right after the pong.
		t.await("1 820 ", "\"seat\":3,\"type\":2", "\"from_seat\":1", "\"hu_xi\":1");
		t.await("3 812 ");
		assertFalse(t.p(3).cardInhand.contains(105));
		assertEquals(3, t.room.activeSeat);
	}

	@Test
	void weiOnADrawnPair() {
		table(3);
		// With kawai off, seat 2 draws 105 onto its pair and makes a wei at once (type 4, hu xi
		// 3); 105 then may not be put out and nothing goes to the pile.
		t.deal(new int[][] { A, { 102, 105, 105, 108, 201 }, C }, 105, 201, 101);
		draw(2);
		t.await("1 820 ", "\"seat\":2,\"type\":4,\"active_card\":105", "\"hu_xi\":3");
		t.await("2 812 ", "\"not_put\":[105]");
		assertEquals(105, t.p(2).weiGroup.get(0)[0]);
		assertFalse(t.p(2).cardInhand.contains(105));
		assertNull(t.find("818"));

		// kawai 1: the wei comes in one tip list with the draw's chi, and its id is chosen
		table(3, "kawai=1");
		t.deal(new int[][] { A, { 102, 104, 105, 105, 106, 201 }, C }, 105, 201, 101);
		draw(2);
		String tips = t.await("2 814 ", "\"type\":4", "\"type\":1");
		// The regex takes the id written just before "type":4 in the 814 text.
		t.send(2, "action", "id=" + tips.replaceAll(".*\"id\":(\\d+),\"type\":4.*", "$1"));
		t.await("1 820 ", "\"seat\":2,\"type\":4,\"active_card\":105", "\"hu_xi\":3");
		t.await("2 812 ", "\"not_put\":[105]");

		// kawai 1: passing with the list's uid puts the card on the pile and the next seat draws
		table(3, "kawai=1");
		t.deal(new int[][] { A, { 102, 105, 105, 108, 201 }, C }, 105, 201, 101);
		draw(2);
		tips = t.await("2 814 ", "\"type\":4");
		// Passing with the uid sends the drawn card to the pile, and seat 3 draws next.
		t.send(2, "action", "id=" + tips.replaceAll(".*\"uid\":(\\d+).*", "$1"));
		t.await("1 818 ", "\"card\":105,\"seat\":2");
		t.await("3 819 ", "\"card\":201,\"seat\":3");
	}

	@Test
	void liuFromThreeInHand() {
		table(3, "kawai=1");
		// A drawn 105 onto three in hand is offered as the TYPE_TI tip and made into a liu (type
		// 7) with hu xi 9.
		t.deal(new int[][] { A, { 102, 105, 105, 105, 108, 201 }, C }, 105, 201, 101);
		draw(2);
		t.await("2 814 ", "\"type\":7");
		t.send(2, "action", "id=" + t.p(2).tipMgr.getTip(RuleWeight.TYPE_TI).id);
		t.await("1 820 ", "\"seat\":2,\"type\":7", "\"hu_xi\":9");
		t.await("3 819 ", "\"card\":201");
		assertEquals(1, t.p(2).liuGroup.size());
		assertFalse(t.p(2).cardInhand.contains(105));

		// kawai 0: the drawn card splits a kan into a wei and one in hand; beside a ti, the wei liu is chosen
		table(3);
		t.deal(new int[][] { A, { 102, 108, 201 }, C }, 105, 201, 101);
		t.run(() -> {
			t.p(2).kanGroup.add(new int[] { 105, 105, 105 });
			// The hidden kan of 105 (3) and the ti of 110 (9) give 12 open hu xi before the draw;
			// after the liu the total is 18.
			t.p(2).opCardList.add(new OpCard(RuleWeight.TYPE_KAN, 105, 105, 105, 3, true, 0, 0));
			t.p(2).tiGroup.add(new int[] { 110, 110, 110, 110 });
			t.p(2).opCardList.add(new OpCard(RuleWeight.TYPE_TI, 110, 110, 110, 9, true, 2, 110));
		});
		draw(2);
		t.await("2 814 ", "\"card\":110", "\"card\":105");
		// The tip is picked by its card, 105, from the tip map, since tips for 110 and 105 are
		// offered together.
		t.send(2, "action", "id=" + t.on(() -> t.p(2).tipMgr.tipMap.values().stream().filter(tip -> tip.card == 105).findFirst().get().id));
		t.await("1 820 ", "\"seat\":2,\"type\":7,\"active_card\":105", "\"hu_xi\":18");
		assertTrue(t.p(2).weiGroup.isEmpty());
		assertEquals(105, t.p(2).liuGroup.get(0)[0]);
		assertFalse(t.p(2).cardInhand.contains(105));
	}

	@Test
	void winOnADrawnCardScoresTheRound() {
		table(3);
		t.deal(new int[][] { A, { 102, 104, 105, 106, 107, 108, 108, 110, 202, 207, 210 }, C }, 108, 201);
		// EXRoom.win makes each loser pay hu xi + winner's piao + its own piao: seat 1 pays 12 + 1
		// + 0 = 13 and seat 3 pays 12 + 1 + 2 = 15, so the winner gains 28.
		t.p(2).piao = 1;
		t.p(3).piao = 2;
		draw(2);
		t.await("2 814 ", "\"type\":8");
		t.send(2, "action", "id=" + t.p(2).tipMgr.getTip(RuleWeight.TYPE_WIN).id);
		String result = t.await("3 817 ");
		assertTrue(result.contains("\"liuju\":false,\"win_seat\":2,\"win_card\":108"), result);
		assertTrue(result.contains("\"hu_xi\":12,\"piao\":1,\"round_score\":28"), result);
		assertEquals(-13, t.p(1).score.total_score);
		assertEquals(-15, t.p(3).score.total_score);
		assertTrue(t.on(() -> t.records.get(0)).contains("{\"cmd\":\"Win\",\"seat\":2,\"data\":{\"zimo\":true}}"));
		assertTrue(t.p(2).stateMachine.curState instanceof EXPlayerWaitState);

		// The winner deals next, so the new round shows banker_seat 2.
		ready();
		t.await("1 811 ", "\"banker_seat\":2");
	}

	@Test
	void emptyWallEndsInLiuju() {
		table(3);
		// With an empty wall, seat 2's draw ends the round in liuju: the banker stays, liujuNum
		// rises to 1, no scores move and one record is saved.
		t.deal(new int[][] { A, B, C });
		draw(2);
		String result = t.await("1 817 ");
		assertTrue(result.contains("\"liuju\":true,\"win_seat\":0"), result);
		assertEquals(1, t.room.bankerSeat);
		assertEquals(1, t.room.liujuNum);
		assertEquals(0, t.p(1).score.total_score);
		assertEquals(1, (int) t.on(() -> t.records.size()));
	}

	@Test
	void recordHoldsOpeningHandsStepsAndResult() {
		table(3);
		t.deal(new int[][] { A, B, C }, 209);
		t.run(() -> t.p(1).drawCard = 205);
		t.change(1, EXPlayerPreDrawState.class);
		t.await("1 812 ");
		t.send(1, "discard", "card=110");
		t.await("1 817 ");
		String record = t.on(() -> t.records.get(0));
		// The record holds seat 1's opening hand, AddCard for 205, the out and throw of 110, seat
		// 2 drawing the last card 209 with left_count 0, then the liuju result.
		String[] parts = { "\"seat\":1,\"hand_card\":[101,104,107,110,203,206,209]",
				"{\"cmd\":\"AddCard\",\"seat\":1,\"data\":{\"card\":205}}",
				"{\"cmd\":\"OutCard\",\"seat\":1,\"data\":{\"card\":110}}",
				"{\"cmd\":\"ThrowCard\",\"seat\":1,\"data\":{\"card\":110}}",
				"{\"cmd\":\"GetCard\",\"seat\":2,\"data\":{\"card\":209,\"left_count\":0}}",
				"{\"cmd\":\"result\",\"result\":{\"type\":0,\"data\":{\"liuju\":true",
				"],\"result\":{\"liuju\":true" };
		for (String part : parts) {
			assertTrue(record.contains(part), part + " in " + record);
		}
	}

	@Test
	void entrustedPlayerPutsOutByItself() {
		table(3);
		t.deal(new int[][] { A, B, C }, 209, 201, 101);
		// With 101 barred, autoDiscard skips it and puts out 104, the next card in the hand.
		t.run(() -> t.p(1).notPutSet.add(101));
		t.p(1).entrust = true;
		t.change(1, EXPlayerDiscardState.class);
		t.await("2 813 ", "\"card\":104,\"seat\":1");
	}

	@Test
	void shuffleIsShownAndTheDealFollows() {
		table(3);
		// The shuffle request is shown to all (824) and cleared before any deal; the 811 deal
		// follows.
		t.p(2).xi_pai = true;
		ready();
		t.await("1 824 ", "\"seat\":2");
		assertNull(t.find("811"));
		assertFalse(t.p(2).xi_pai);
		t.await("1 811 ");
	}
}
