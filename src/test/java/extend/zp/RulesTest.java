/*
 * Tests the round's rules against a three-seat Table. Most tests call the rule and Paixing methods
 * directly on the test thread, using hands built with hand(). kanOrTiCardPutOut instead runs on
 * the room's queue through Table.run. Cards numbered 1xx are small and 2xx are big, as the test
 * comments use them.
 */
package extend.zp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.game.Global;

import extend.zp.player.rule.RuleChi;
import extend.zp.player.rule.RulePong;
import extend.zp.player.rule.RuleWeiLiu;
import extend.zp.player.rulestate.PRChiState;
import extend.zp.player.rulestate.PRDrawChiState;
import extend.zp.tip.Action;
import extend.zp.tip.IRuleBase;
import extend.zp.tip.Tip;
import extend.zp.uitl.Paixing;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The rules a round rests on.
 */
class RulesTest {

	/**
	 * JUnit Jupiter makes a new instance for each test method by default, so each test gets a
	 * fresh room with seats 1 to 3.
	 */
	Table t = new Table(3);

	@AfterEach
	void close() {
		t.room.isDestroy = true;
	}

	/**
	 * Clears the seat and calls initSeat first, so cards left from an earlier call on the same
	 * seat are dropped; initSeat sets nextSeat to seat % 3 + 1, so seat 3's next seat is 1.
	 */
	EXPlayer hand(int seat, Integer... cards) {
		EXPlayer player = t.p(seat);
		player.clear();
		player.initSeat();
		player.cardInhand.addAll(Arrays.asList(cards));
		return player;
	}

	@Test
	void checkWinSplitsTheWholeHandAndNeedsTenHuxi() {
		// 2-7-10 big 6 + 2-7-10 big 6, a pair
		assertTrue(Paixing.checkWin(hand(1, 202, 207, 210, 202, 207, 105, 105), 210, true));
		// a card left over
		EXPlayer player = hand(1, 202, 207, 210, 202, 207, 210, 101);
		player.opCardList.add(new OpCard(RuleWeight.TYPE_TI, 108, 108, 108, 12));
		assertFalse(Paixing.checkWin(player, 0, true));
		// two pairs
		assertFalse(Paixing.checkWin(hand(1, 202, 207, 210, 202, 207, 210, 101, 101, 103, 103), 0, true));
		// runs give no hu xi: 9 is under 10
		assertFalse(Paixing.checkWin(hand(1, 101, 102, 103, 104, 105, 106, 202, 207, 210, 102, 107), 110, true));
		// three alike: a kan on the own draw, a pong on another's card
		player = hand(1, 202, 207, 210, 108, 108);
		player.opCardList.add(new OpCard(RuleWeight.TYPE_PONG, 101, 101, 101, 1));
		// Traced with the table below: 2-7-10 big gives 6 and the open pong of 101 gives 1; as a
		// kan, 108 adds 3, reaching 10. As a pong it adds only 1, giving the 8 asserted next,
		// which is under ten.
		assertTrue(Paixing.checkWin(player, 108, true));
		assertFalse(Paixing.checkWin(player, 108, false));
		assertEquals(8, Paixing.getHuxi(player, 108, false));
	}

	@Test
	void huxiOfEachTypeSmallAndBig() {
		// Each row is a type, its hu xi for the small 102, and its hu xi for the big 202.
		int[][] expected = { { RuleWeight.TYPE_CHOW, 3, 6 }, { RuleWeight.TYPE_PONG, 1, 3 }, { RuleWeight.TYPE_KAN, 3, 6 },
				{ RuleWeight.TYPE_WEI, 3, 6 }, { RuleWeight.TYPE_CHOUWEI, 3, 6 }, { RuleWeight.TYPE_PAO, 6, 9 },
				{ RuleWeight.TYPE_TI, 9, 12 }, { RuleWeight.TYPE_WIN, 0, 0 } };
		for (int[] row : expected) {
			assertEquals(row[1], Paixing.calcHuxi(row[0], 102), "type " + row[0]);
			assertEquals(row[2], Paixing.calcHuxi(row[0], 202), "type " + row[0]);
		}
	}

	@Test
	void pongIsRefused() {
		// RulePong reads the card on offer from the room, so it is set before condition is called.
		t.room.activeCard = 105;
		RulePong rule = new RulePong();
		assertTrue(rule.condition(hand(2, 105, 105, 101)));
		EXPlayer declined = hand(2, 105, 105, 101);
		declined.chouPongSet.add(105);
		assertFalse(rule.condition(declined));
		EXPlayer putOut = hand(2, 105, 105, 101);
		putOut.outcardExList.add(105);
		assertFalse(rule.condition(putOut));
		// A pair that is the whole hand is refused as well.
		assertFalse(rule.condition(hand(2, 105, 105)));
	}

	@Test
	void onlyTheActivePlayerAndTheNextSeatChi() {
		// With seat 1 active, seat 2 is its next seat and seat 3 is not, so only seats 1 and 2 may
		// chi.
		t.room.activeSeat = 1;
		hand(1);
		RuleChi rule = new RuleChi();
		assertTrue(hand(2, 104, 106).chi(105, rule));
		assertEquals(RuleWeight.CHOW1, t.p(2).tipMgr.getWeightest());
		assertFalse(hand(3, 104, 106).chi(105, rule));
		assertTrue(hand(1, 104, 106).chi(105, rule));
		assertEquals(RuleWeight.CHOW2, t.p(1).tipMgr.getWeightest());
		EXPlayer declined = hand(2, 104, 106);
		declined.chouChiSet.add(105);
		assertFalse(declined.chi(105, rule));
		// a kan card goes into the chi
		EXPlayer kan = hand(2, 104);
		// The hand holds only 104, so the chi of 105 can only be made with a 106 from the kan.
		kan.kanGroup.add(new int[] { 106, 106, 106 });
		assertTrue(kan.chi(105, rule));
	}

	@Test
	void weiLiuOnlyForTheCardOfAWei() {
		EXPlayer player = hand(2, 103);
		player.weiGroup.add(new int[] { 105, 105, 105 });
		player.drawCard = 103;
		// Global.getState gives one shared instance per state class, the same one a state change
		// would set.
		player.stateMachine.curState = Global.getState(PRChiState.class);
		assertFalse(new RuleWeiLiu().condition(player));
	}

	@Test
	void duplicateFindsFourAlike() {
		Integer[] four = { 201, 105, 201, 201, 201 };
		Integer[] none = { 101, 102, 103, 104 };
		// Both state classes are expected to give 1 when four copies of 201 are present and -1
		// when no card repeats.
		assertEquals(1, new PRChiState().duplicate(four));
		assertEquals(-1, new PRChiState().duplicate(none));
		assertEquals(1, new PRDrawChiState().duplicate(four));
		assertEquals(-1, new PRDrawChiState().duplicate(none));
	}

	@Test
	void choiceOfAnUnknownTipIsAnError() {
		assertThrows(Error.class, () -> hand(2).tipMgr.choiceAction(12345, null));
	}

	@Test
	void equalWeightsGoToTheSeatNearestAfterTheActiveSeat() {
		List<Integer> ran = new ArrayList<Integer>();
		IRuleBase rule = new IRuleBase() {
			public boolean condition(EXPlayer player) {
				return false;
			}

			public void action(EXPlayer player) {
				ran.add(player.seat);
			}
		};
		t.room.activeSeat = 3;
		t.room.tipMap.put(0, null);
		t.room.addAction(new Action(new Tip(105, null, RuleWeight.PONG, rule, 0), t.p(2)));
		t.room.addAction(new Action(new Tip(105, null, RuleWeight.PONG, rule, 0), t.p(1)));
		t.room.addAction(new Action(new Tip(105, null, RuleWeight.CHOW1, rule, 0), t.p(3)));
		t.room.tipMap.clear();
		t.room.checkAction();
		// Seats 2 and 1 both pong at equal weight. Counting on from active seat 3, seat 1 comes
		// before seat 2, so only seat 1's action runs. Seat 3's chow does not run.
		assertEquals(Arrays.asList(1), ran);
	}

	@Test
	void kanOrTiCardPutOut() {
		t.deal(new int[][] { { 101 }, { 102 }, { 103 } });
		t.run(() -> {
			EXPlayer player = t.p(1);
			player.kanGroup.add(new int[] { 105, 105, 105 });
			// Each kan and ti is recorded both in its group list and in opCardList, as the player
			// holds them.
			player.opCardList.add(new OpCard(RuleWeight.TYPE_KAN, 105, 105, 105, 3, true, 0, 0));
			player.tiGroup.add(new int[] { 106, 106, 106, 106 });
			player.opCardList.add(new OpCard(RuleWeight.TYPE_TI, 106, 106, 106, 9, true, 2, 106));
			EXMainServer.gameCtr.outCard(player, 105);
			// Putting out a kan card returns the other two copies to the hand.
			assertEquals(Arrays.asList(101, 105, 105), player.cardInhand);
			EXMainServer.gameCtr.outCard(player, 106);
			assertEquals(106, player.kanGroup.get(0)[0]);
			assertTrue(player.tiGroup.isEmpty());
			assertEquals(1, player.opCardList.size());
			// Putting out a ti card leaves a kan of 106. The 105 kan's entry is gone, so only one
			// open group counts: a small kan gives 3.
			assertEquals(3, Paixing.getOpenHuxi(player));
			assertEquals(106, t.room.activeCard);
		});
	}

	@Test
	void deadPutAndTheCardAnEntrustedPlayerPutsOut() {
		EXPlayer player = hand(1, 101, 102);
		player.notPutSet.add(101);
		// autoDiscard skips cards in notPutSet.
		assertEquals(102, player.autoDiscard());
		player.notPutSet.add(102);
		// With every hand card blocked, the player is dead-put.
		player.handleDeadPut();
		assertTrue(player.isDeadPut);
		player.tiGroup.add(new int[] { 106, 106, 106, 106 });
		assertEquals(106, player.autoDiscard());
		player.kanGroup.add(new int[] { 105, 105, 105 });
		// Once a kan exists, autoDiscard takes its card instead of the ti's, and handleDeadPut
		// then clears isDeadPut.
		assertEquals(105, player.autoDiscard());
		player.handleDeadPut();
		assertFalse(player.isDeadPut);
	}
}
