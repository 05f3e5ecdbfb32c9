/*
 * Records one round as replay data. The constructor snapshots the starting state: the number of
 * cards left and each player's id, profile, seat, hand and total score. Each add* method then
 * appends one entry to cmdList, so the replay plays back in the order the game calls them. getData
 * bundles info and cmdList with the room's result data, which is fetched when getData is called.
 */
package extend.zp;

import com.game.Util;
import com.game.data.BasePlayBack;
import com.game.data.Player;
import com.taurus.core.entity.ITArray;
import com.taurus.core.entity.ITObject;
import com.taurus.core.entity.TArray;
import com.taurus.core.entity.TObject;

import java.util.Map;

public class PlayBack extends BasePlayBack {

	public PlayBack(EXRoom room) {
		super(room);
		// left_card is read from room.card when the replay is built, so it reflects the deck at
		// that moment, not the deck at the end.
		info.putInt("left_card", room.card.getCount());
		ITArray infoList = new TArray();
		// playerData follows the iteration order of playerMapById, not seat order; each entry
		// stores its own seat for that reason.
		for (Map.Entry<Integer, Player> entry : room.playerMapById.entrySet()) {
			ITObject obj = TObject.newInstance();
			EXPlayer player = (EXPlayer) entry.getValue();
			obj.putInt("aid", player.playerid);
			obj.putUtfString("nick", player.nick);
			obj.putInt("sex", player.sex);
			obj.putUtfString("portrait", player.portrait);
			obj.putInt("seat", player.seat);
			// hand_card is the hand as Util.toTArray converts it during construction, before any
			// command has been recorded.
			ITArray cardInhand = Util.toTArray(player.cardInhand);
			obj.putTArray("hand_card", cardInhand);
			obj.putInt("score", player.score.total_score);
			infoList.addTObject(obj);
		}
		info.putTArray("playerData", infoList);
	}

	public void addGetCardCommand(int seat, int card, int left_count) {
		ITObject data = TObject.newInstance();
		data.putInt("card", card);
		data.putInt("left_count", left_count);
		addCommand("GetCard", seat, data);
	}

	public void addAddCardCommand(int seat, int card) {
		ITObject data = TObject.newInstance();
		data.putInt("card", card);
		addCommand("AddCard", seat, data);
	}

	public void addThrowCardCommand(int seat, int card) {
		ITObject data = TObject.newInstance();
		data.putInt("card", card);
		addCommand("ThrowCard", seat, data);
	}

	public void addOutCardCommand(int seat, int card) {
		ITObject data = TObject.newInstance();
		data.putInt("card", card);
		addCommand("OutCard", seat, data);
	}

	/**
	 * This entry is built by hand instead of through addCommand: it has no seat, and its payload
	 * sits under "result", wrapped with type 0, instead of under "data".
	 */
	public void addResultData(ITObject resultData) {
		ITObject mp = TObject.newInstance();
		mp.putInt("type", 0);
		mp.putTObject("data", resultData);
		ITObject cmdObj = TObject.newInstance();
		cmdObj.putUtfString("cmd", "result");
		cmdObj.putTObject("result", mp);
		cmdList.addTObject(cmdObj);
	}

	/**
	 * A null opcardArray leaves the "opcard" key out of the entry. A non-null one is copied int by
	 * int into a fresh TArray.
	 */
	public void addActionCommand(int seat, int type, int active_card, int card, int from_seat, int huxi, ITArray opcardArray) {
		ITObject cmdData = TObject.newInstance();
		cmdData.putInt("active_card", active_card);
		cmdData.putInt("card", card);
		cmdData.putInt("type", type);
		cmdData.putInt("from_seat", from_seat);
		cmdData.putInt("hu_xi", huxi);
		if (opcardArray != null) {
			ITArray opcard = TArray.newInstance();
			for (int i = 0; i < opcardArray.size(); i++) {
				opcard.addInt(opcardArray.getInt(i));
			}
			cmdData.putTArray("opcard", opcard);
		}
		addCommand("Action", seat, cmdData);
	}

	/**
	 * The Win entry carries zimo: true when the winner drew the card itself.
	 */
	public void addWinCardCommand(int seat, boolean zimo) {
		ITObject cmdData = TObject.newInstance();
		cmdData.putBoolean("zimo", zimo);
		addCommand("Win", seat, cmdData);
	}

	/**
	 * Every seat-based entry has the same shape: cmd name, acting seat, and a data object.
	 */
	public void addCommand(String cmd, int seat, ITObject data) {
		ITObject cmdObj = TObject.newInstance();
		cmdObj.putUtfString("cmd", cmd);
		cmdObj.putInt("seat", seat);
		cmdObj.putTObject("data", data);
		cmdList.addTObject(cmdObj);
	}

	/**
	 * The result part comes from gameCtr.getRoomResultData(owner) at call time, while info and
	 * cmdList hold whatever was recorded up to now.
	 */
	public ITObject getData(EXRoom owner) {
		ITObject data = TObject.newInstance();
		data.putTObject("info", info);
		data.putTArray("cmdList", cmdList);
		data.putTObject("result", EXMainServer.gameCtr.getRoomResultData(owner));
		return data;
	}
}
