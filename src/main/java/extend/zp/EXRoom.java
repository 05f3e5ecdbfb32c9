package extend.zp;

import com.game.Global;
import com.game.data.Player;
import com.game.data.Room;
import com.game.player.state.PlayerWaitState;
import com.taurus.core.entity.ITObject;
import com.taurus.core.entity.TObject;

import extend.zp.tip.Action;
import extend.zp.tip.TipManager;
import extend.zp.uitl.Paixing;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A room's wall and round: who still answers tips, what they chose, and how the round ends.
 */
public class EXRoom extends Room {

	public RoomCard card;

	// playerid to the tips of the players still answering
	public Map<Integer, TipManager> tipMap = new HashMap<Integer, TipManager>();

	public List<Integer> throwCardsList = new ArrayList<Integer>();
	public Set<Integer> throwCardsSet = new HashSet<Integer>();

	public PlayBack playBackData;

	public int piaoCount;
	public boolean isAllPass;
	public boolean isTianHu;
	public boolean isDiHu;
	public boolean liuju;
	public int liujuNum;
	public int activeCard;
	public int lastDiscardSeat;
	public int step;
	public int drawCard;
	public int winSeat;
	public int winHuxi;

	private List<Action> actionList = new ArrayList<Action>();

	public EXRoom(int maxPlayers, ITObject config) {
		super(maxPlayers, config);
		card = new RoomCard(this);
	}

	public PlayBack getPlayBack() {
		return playBackData;
	}

	@Override
	public void startGame() {
		super.startGame();
		tipMap.clear();
		actionList.clear();
		throwCardsList.clear();
		throwCardsSet.clear();
		playBackData = null;
		piaoCount = 0;
		isAllPass = false;
		// play clears these two
		isTianHu = true;
		isDiHu = true;
		liuju = false;
		activeCard = 0;
		lastDiscardSeat = 0;
		step = 0;
		drawCard = 0;
		winSeat = 0;
		winHuxi = 0;
	}

	public void addAction(Action action) {
		actionList.add(action);
		checkAction();
	}

	/**
	 * Once nobody is left answering: when nobody chose, the active player goes on; else the
	 * chosen action of highest weight runs, a tie going to the seat nearest after the active seat.
	 */
	public void checkAction() {
		if (!tipMap.isEmpty()) {
			return;
		}
		if (actionList.isEmpty()) {
			isAllPass = true;
			playerMapBySeat.get(activeSeat).stateMachine.toNextState();
			return;
		}
		Action best = null;
		for (Action action : actionList) {
			if (best == null || action.tip.weight > best.tip.weight
					|| (action.tip.weight == best.tip.weight && distance(action.player) < distance(best.player))) {
				best = action;
			}
		}
		actionList.clear();
		best.run();
	}

	private int distance(Player player) {
		return (player.seat - activeSeat + maxPlayers) % maxPlayers;
	}

	/**
	 * The winner takes winner.actionTip.card; every other player pays it the hu xi and both
	 * players' piao, and the winner deals next.
	 */
	public void win(EXPlayer winner, EXPlayer fangPaoPlayer) {
		int winCard = winner.actionTip.card;
		boolean zimo = winner == fangPaoPlayer;
		winHuxi = Paixing.getHuxi(winner, winCard, zimo);
		if (winCard != 0) {
			winner.cardInhand.add(winCard);
		}
		winSeat = winner.seat;
		playBackData.addWinCardCommand(winner.seat, zimo);
		for (Player player : playerMapById.values()) {
			if (player != winner) {
				int pay = winHuxi + winner.piao + ((EXPlayer) player).piao;
				player.score.round_score -= pay;
				player.score.total_score -= pay;
				winner.score.round_score += pay;
				winner.score.total_score += pay;
			}
		}
		bankerSeat = winner.seat;
		endGame();
	}

	/**
	 * Ends a round won or drawn (liuju): the result to every client and into the record, the
	 * record to the host, and every player back to waiting.
	 */
	@Override
	public void endGame() {
		super.endGame();
		ITObject result = EXMainServer.gameCtr.getRoomResultData(this);
		broadCastToClient(0, "817", result);
		playBackData.addResultData(result);
		saveRecord(playBackData.getData(this));
		for (Player player : playerMapById.values()) {
			player.stateMachine.changeState(Global.getState(PlayerWaitState.class));
		}
	}

	/**
	 * Tells every client who asked for a shuffle before the deal.
	 */
	public void notifyXiPai() {
		for (Player player : playerMapBySeat.values()) {
			if (player.xi_pai) {
				player.xi_pai = false;
				ITObject param = TObject.newInstance();
				param.putInt("seat", player.seat);
				broadCastToClient(0, "824", param);
			}
		}
	}
}
