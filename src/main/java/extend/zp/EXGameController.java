/*
 * Sends the card moves of a round to clients and keeps each player's hand and groups matching what
 * they are told. dealCard fills every hand from the room's wall before any message goes out.
 * outCard takes a card from the hand, a kan or a ti, records it as the room's active card,
 * broadcasts it and then raises other_discard on the server so the waiting players can answer it.
 * getCard, outCard and actionCard also write a playback command, so the room's playback must be
 * set before they run. getRoomResultData builds the result that EXRoom.endGame broadcasts and
 * records.
 */
package extend.zp;

import com.game.GameController;
import com.game.Util;
import com.game.data.Player;
import com.taurus.core.entity.ITArray;
import com.taurus.core.entity.ITObject;
import com.taurus.core.entity.TArray;
import com.taurus.core.entity.TObject;

import extend.zp.uitl.CardUtil;
import extend.zp.uitl.Paixing;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Moves cards for the states and tells the clients (events 811 to 824).
 */
public class EXGameController extends GameController {

	/**
	 * 19 cards to each player, and the banker's 20th as its drawCard; each player is sent its
	 * own hand.
	 */
	public void dealCard(EXRoom room) {
		// All hands are filled before the second loop sends anything, so every 811 carries the
		// wall count left after all dealing. For three players that is 80 - 3 * 19 - 1 = 22.
		for (Player p : room.playerMapBySeat.values()) {
			EXPlayer player = (EXPlayer) p;
			player.cardInhand = room.card.deal();
			Collections.sort(player.cardInhand);
			// Only the banker gets a drawCard here; the other players' drawCard is not touched.
			if (player.seat == room.bankerSeat) {
				player.drawCard = room.card.pop();
			}
		}
		for (Player p : room.playerMapBySeat.values()) {
			ITObject param = TObject.newInstance();
			param.putTArray("card_list", Util.toTArray(((EXPlayer) p).cardInhand));
			param.putInt("banker_seat", room.bankerSeat);
			param.putInt("left_count", room.card.getCount());
			// Each player is sent only its own card_list, by sendEvent rather than a broadcast.
			p.sendEvent("811", param);
		}
	}

	public void changeActiveSeat(EXRoom room, int seat) {
		// The seat is stored before the 816 broadcast, and EXRoomStepState reads room.activeSeat
		// again right after this call to find who draws.
		room.activeSeat = seat;
		ITObject param = TObject.newInstance();
		param.putInt("seat", seat);
		room.broadCastToClient(0, "816", param);
	}

	/**
	 * Shows the drawer its card; the others are told by the draw state.
	 */
	public void getCard(EXPlayer player, int leftCount) {
		ITObject param = TObject.newInstance();
		param.putInt("card", player.drawCard);
		param.putInt("seat", player.seat);
		param.putInt("left_count", leftCount);
		// Only the drawer gets 819; the left_count passed in also goes into the playback.
		player.sendEvent("819", param);
		player.getRoom().getPlayBack().addGetCardCommand(player.seat, player.drawCard, leftCount);
	}

	/**
	 * Puts card out from the hand, or from a kan (two go back to the hand) or a ti (three stay as
	 * a kan), then lets the other players answer it.
	 */
	public void outCard(EXPlayer player, int card) {
		// The hand is checked first, then the kans, and every other card is taken from the ti
		// groups, so the caller must pass a card held in one of these three places.
		if (Util.checkCard(card, player.cardInhand)) {
			CardUtil.removeCard(player.cardInhand, card, 1);
		} else if (hasGroup(player.kanGroup, card)) {
			CardUtil.removeGroup(player.kanGroup, card);
			// The group's OpCard is dropped too, so Paixing.getOpenHuxi stops counting it.
			CardUtil.removeOpcard(player.opCardList, new OpCard(RuleWeight.TYPE_KAN, card, card, card, 0));
			player.cardInhand.add(card);
			player.cardInhand.add(card);
		} else {
			// A ti of four gives one card out and keeps three as a kan.
			CardUtil.removeGroup(player.tiGroup, card);
			CardUtil.removeOpcard(player.opCardList, new OpCard(RuleWeight.TYPE_TI, card, card, card, 0));
			player.kanGroup.add(new int[] { card, card, card });
			// The new kan is hidden and gets kan hu xi from calcHuxi: 3 for a small card, 6 for a
			// big one.
			player.opCardList.add(new OpCard(RuleWeight.TYPE_KAN, card, card, card,
					Paixing.calcHuxi(RuleWeight.TYPE_KAN, card), true, RuleWeight.HAO_NONE, 0));
		}
		EXRoom room = player.getRoom();
		// These are set before other_discard is raised, so players answering it see this card and
		// this seat.
		room.activeCard = card;
		room.lastDiscardSeat = player.seat;

		ITObject param = TObject.newInstance();
		param.putInt("card", card);
		param.putInt("seat", player.seat);
		room.broadCastToClient(0, "813", param);
		room.getPlayBack().addOutCardCommand(player.seat, card);

		room.broadCastToServer(player.playerid, "other_discard", null);
	}

	/**
	 * Only the first card of each group is compared, since a kan or ti holds one card repeated.
	 */
	private boolean hasGroup(List<int[]> groups, int card) {
		for (int[] group : groups) {
			if (group[0] == card) {
				return true;
			}
		}
		return false;
	}

	/**
	 * A group made by player, with its open hu xi after it.
	 */
	public void actionCard(EXPlayer player, int activeCard, int card, int type, int fromSeat, ITArray opcard) {
		// This is the total open hu xi over all of the player's OpCards, not the new group's
		// alone.
		int huxi = Paixing.getOpenHuxi(player);
		ITObject param = TObject.newInstance();
		param.putInt("seat", player.seat);
		param.putInt("type", type);
		param.putInt("active_card", activeCard);
		param.putInt("card", card);
		param.putInt("from_seat", fromSeat);
		param.putTArray("opcard", opcard);
		param.putInt("hu_xi", huxi);
		player.room.broadCastToClient(0, "820", param);
		// The same values go into the playback, so a replay shows the same hu xi the clients saw.
		player.getRoom().getPlayBack().addActionCommand(player.seat, type, activeCard, card, fromSeat, huxi, opcard);
	}

	/**
	 * Asks player to put a card out.
	 */
	public void discardTipEvent(EXPlayer player) {
		ITObject param = TObject.newInstance();
		param.putTArray("card_list", Util.toTArray(player.cardInhand));
		// The not-put set is copied into a list so it can be sent as an array.
		param.putTArray("not_put", Util.toTArray(new ArrayList<Integer>(player.notPutSet)));
		player.sendEvent("812", param);
	}

	public void tipEvent(EXPlayer player) {
		player.sendEvent("814", player.tipMgr.toMP());
	}

	public void piaoTipEvent(EXPlayer player, int reload) {
		ITObject param = TObject.newInstance();
		param.putInt("reload", reload);
		player.sendEvent("822", param);
	}

	public void piaoEvent(EXPlayer player) {
		ITObject param = TObject.newInstance();
		param.putInt("seat", player.seat);
		param.putInt("piao", player.piao);
		player.room.broadCastToClient(0, "823", param);
	}

	/**
	 * The round's result: liuju, the winner's seat and card, and each player's cards, hu xi,
	 * piao and scores.
	 */
	public ITObject getRoomResultData(EXRoom room) {
		// A drawn round (liuju) has no winner, and win_seat and win_card are then sent as 0.
		EXPlayer winner = room.liuju ? null : (EXPlayer) room.playerMapBySeat.get(room.winSeat);
		ITObject data = TObject.newInstance();
		data.putBoolean("liuju", room.liuju);
		data.putInt("win_seat", winner == null ? 0 : winner.seat);
		// The win card is the card of the winner's chosen tip; EXRoom.win adds it to the hand only
		// when it is not 0.
		data.putInt("win_card", winner == null ? 0 : winner.actionTip.card);
		ITArray list = TArray.newInstance();
		for (Player p : room.playerMapBySeat.values()) {
			EXPlayer player = (EXPlayer) p;
			ITObject obj = TObject.newInstance();
			obj.putInt("seat", player.seat);
			obj.putInt("playerid", player.playerid);
			obj.putTArray("hand_card", Util.toTArray(player.cardInhand));
			ITArray opcard = TArray.newInstance();
			for (OpCard op : player.opCardList) {
				opcard.addTObject(op.toMP());
			}
			obj.putTArray("opcard", opcard);
			// Only the winner's hu xi includes the split hand (room.winHuxi); the other players
			// show their open groups only.
			obj.putInt("hu_xi", player == winner ? room.winHuxi : Paixing.getOpenHuxi(player));
			obj.putInt("piao", player.piao);
			// Scores are read as they stand, after EXRoom.win has moved the payments.
			obj.putInt("round_score", player.score.round_score);
			obj.putInt("total_score", player.score.total_score);
			list.addTObject(obj);
		}
		data.putTArray("player_list", list);
		return data;
	}
}
