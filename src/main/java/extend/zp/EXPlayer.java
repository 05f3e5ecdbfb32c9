package extend.zp;

import com.game.data.Player;
import com.taurus.core.entity.ITArray;
import com.taurus.core.entity.ITObject;
import com.taurus.core.entity.TArray;

import extend.zp.tip.IRuleBase;
import extend.zp.tip.Tip;
import extend.zp.tip.TipManager;
import extend.zp.uitl.ChowCard;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A player's cards and groups for one round, reset by clear.
 */
public class EXPlayer extends Player {

	public ArrayList<Integer> cardInhand;
	// 摸到的牌
	public int drawCard;
	public int winCard;

	public List<int[]> kanGroup;
	public List<int[]> weiGroup;
	public List<int[]> tiGroup;
	public List<int[]> pongGroup;
	public List<int[]> chowGroup;
	public List<int[]> paoGroup;
	public List<int[]> liuGroup;

	public List<OpCard> opCardList;
	// the cards of the group a rule is making
	public ITArray opCard;

	public TipManager tipMgr;
	public Tip actionTip;

	public List<Integer> outcardList;
	public List<Integer> outcardExList;
	// 不能打出的牌
	public Set<Integer> notPutSet;
	public Set<Integer> notChiSet;
	public Set<Integer> chouChiSet;
	public Set<Integer> chouPongSet;
	public Map<Integer, Integer> notChiTypeMap;
	public Map<Integer, Integer> chouChiTypeMap;

	public boolean isDeadPut;
	public boolean isLaoYe;
	public boolean isGuoliu;
	public boolean isTingHu;
	public boolean isDiHu;
	public boolean isMingTang;

	public int biCard;
	public int tiCount;
	public int kongCount;
	public int piao;

	public EXPlayer(int playerid, EXRoom room) {
		super(playerid, room);
		clear();
	}

	@Override
	public void clear() {
		cardInhand = new ArrayList<Integer>();
		drawCard = 0;
		winCard = 0;
		kanGroup = new ArrayList<int[]>();
		weiGroup = new ArrayList<int[]>();
		tiGroup = new ArrayList<int[]>();
		pongGroup = new ArrayList<int[]>();
		chowGroup = new ArrayList<int[]>();
		paoGroup = new ArrayList<int[]>();
		liuGroup = new ArrayList<int[]>();
		opCardList = new ArrayList<OpCard>();
		opCard = null;
		tipMgr = new TipManager(this);
		actionTip = null;
		outcardList = new ArrayList<Integer>();
		outcardExList = new ArrayList<Integer>();
		notPutSet = new HashSet<Integer>();
		notChiSet = new HashSet<Integer>();
		chouChiSet = new HashSet<Integer>();
		chouPongSet = new HashSet<Integer>();
		notChiTypeMap = new HashMap<Integer, Integer>();
		chouChiTypeMap = new HashMap<Integer, Integer>();
		isDeadPut = false;
		isLaoYe = false;
		isGuoliu = false;
		// play clears these two
		isTingHu = true;
		isDiHu = true;
		isMingTang = false;
		biCard = 0;
		tiCount = 0;
		kongCount = 0;
		piao = 0;
		score.round_score = 0;
	}

	public EXRoom getRoom() {
		return (EXRoom) room;
	}

	public void initOpCard(ITArray opcard) {
		this.opCard = opcard;
	}

	/**
	 * Adds a chow tip for each way card goes with this player's cards. Only the active player
	 * (its own draw) and the seat after it may chow, and never a card it declined before.
	 */
	public boolean chi(int card, IRuleBase rule) {
		EXRoom room = getRoom();
		EXPlayer activePlayer = (EXPlayer) room.playerMapBySeat.get(room.activeSeat);
		if (card == 0 || chouChiSet.contains(card) || (seat != room.activeSeat && seat != activePlayer.nextSeat)) {
			return false;
		}
		// PRChi takes the cards from the kan and ti groups when the hand lacks them
		ArrayList<Integer> cards = new ArrayList<Integer>(cardInhand);
		for (int[] group : kanGroup) {
			cards.add(group[0]);
		}
		for (int[] group : tiGroup) {
			cards.add(group[0]);
		}
		ITArray list = TArray.newInstance();
		if (!new ChowCard(cards, card).tryChow(list)) {
			return false;
		}
		int weight = seat == room.activeSeat ? RuleWeight.CHOW2 : RuleWeight.CHOW1;
		for (int i = 0; i < list.size(); i++) {
			ITObject obj = list.getTObject(i);
			Tip tip = new Tip(card, obj.getTArray("opcard"), weight, rule, RuleWeight.TYPE_CHOW);
			if (obj.containsKey("bi_list")) {
				tip.bi_list = obj.getTArray("bi_list");
			}
			tipMgr.addTip(tip);
		}
		return true;
	}

	/**
	 * Dead put: every card in hand may not be put out and there is no kan or ti to break.
	 */
	public void handleDeadPut() {
		isDeadPut = !cardInhand.isEmpty() && notPutSet.containsAll(cardInhand) && kanGroup.isEmpty()
				&& tiGroup.isEmpty();
	}

	/**
	 * The card an entrusted player puts out: the first it may put out from the hand, else a kan
	 * card, else a ti card; 0 when it has none.
	 */
	public int autoDiscard() {
		for (int card : cardInhand) {
			if (!notPutSet.contains(card)) {
				return card;
			}
		}
		if (!kanGroup.isEmpty()) {
			return kanGroup.get(0)[0];
		}
		return tiGroup.isEmpty() ? 0 : tiGroup.get(0)[0];
	}
}
