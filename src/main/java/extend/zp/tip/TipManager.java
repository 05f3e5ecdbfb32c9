/*
 * Holds the tips offered to one player and resolves the player's reply. Tip ids come from a
 * counter offset by uid, and uid itself is the id a client sends to pass; cleanTip raises uid by
 * 100 so each new set of tips gets a new pass id. choiceAction answers discard tips and doAction
 * draw tips: a pass records refused chow or pong cards in the owner's chou sets and asks the room
 * to recheck, while a choice prunes conflicting tips and submits an Action to the room. toMP sends
 * weight, pass id and tips to the client.
 */
package extend.zp.tip;

import com.game.Global;
import com.game.player.state.PlayerWaitState;
import com.taurus.core.entity.ITArray;
import com.taurus.core.entity.ITObject;
import com.taurus.core.entity.TArray;
import com.taurus.core.entity.TObject;

import extend.zp.EXPlayer;
import extend.zp.RuleWeight;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class TipManager {
    /**
     * Tip id counter; cleanTip resets it to 0.
     */
    private int id = 0;
    // 自己 action 的 uid
    private int uid = 100;
    public HashMap<Integer, Tip> tipMap = null;

    public Tip actionTip;
    // 该提示操作的总权重
    public int weight = 0;
    public EXPlayer owner = null;

    public TipManager(EXPlayer owner){
        tipMap = new HashMap<Integer, Tip>();
        this.owner = owner;
    }

    public void addTip(Tip tip) {
        int id = getId();
        // Weights are OR-ed, not summed: tips of weight 2 and 8 give 10, two tips of weight 2 give
        // 2.
        weight |= tip.weight;
        tip.id = id;
        tipMap.put(id, tip);
    }

    /**
     * Returns the first match in HashMap iteration order, so with several tips of one type the one
     * returned is not tied to insertion order; null when none match.
     */
    public Tip getTip(int type) {
        Tip result = null;
        for (Map.Entry<Integer, Tip> entry : tipMap.entrySet()) {
            Tip tip = entry.getValue();
            if (tip.type == type) {
                result = tip;
                break;
            }
        }

        return result;
    }

    public int getUid() {
        return uid;
    }

    public void choiceAction(int id, ITArray biid) {
        // 过
        if (id == uid) {
            // Ends up as the card of the last tip iterated; it is used only in the log line.
            int card = 0;
            Iterator<Map.Entry<Integer, Tip>> it = tipMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<Integer, Tip> entry = it.next();
                Tip tip = entry.getValue();
                card = tip.card;
                // Refusing a chow bars the tip card and also every card in notChiSet, with
                // notChiTypeMap merged into chouChiTypeMap.
                if (tip.type == RuleWeight.TYPE_CHOW) {
                    owner.chouChiSet.add(tip.card);
                    Global.logger.info(" =====>Adddd user: " + owner.playerid + " notChiSet = " + owner.notChiSet);
                    owner.chouChiSet.addAll(owner.notChiSet);
                    owner.chouChiTypeMap.putAll(owner.notChiTypeMap);
                    Global.logger.info(" =====> user: " + owner.playerid + " chouChiSet = " + owner.chouChiSet);
                }

                if (tip.type == RuleWeight.TYPE_PONG) {
                    owner.chouPongSet.add(tip.card);
                }

                // Passing on a win tip clears the owner's isDiHu flag.
                if (tip.type == RuleWeight.TYPE_WIN) {
                    owner.isDiHu = false;
                }
            }
            owner.notChiSet.clear();
            owner.notChiTypeMap.clear();
            owner.isMingTang = true;
            owner.stateMachine.changeState(Global.getState(PlayerWaitState.class));
            owner.getRoom().checkAction();
            Global.logger.info(owner + " pass discardtip, id: " + id + " passcard: " + card);
            return;
        }

        // Any id other than the pass id must be a live key; otherwise the notChi data is cleared
        // and an Error is thrown.
        if (tipMap.containsKey(id)) {
            Tip tip = tipMap.get(id);
            // The chosen tip is removed first, so the loops below only see the other tips.
            tipMap.remove(id);
    
            // Choosing TYPE_CHOW keeps the other TYPE_CHOW and TYPE_BI tips. If any TYPE_PONG tip is
            // among the others, the chosen card goes into chouPongSet.
            if (tip.type == RuleWeight.TYPE_CHOW){
                tip.biid = biid;
                Iterator<Map.Entry<Integer, Tip>> it = tipMap.entrySet().iterator();
                Map.Entry<Integer, Tip> entry;
                while(it.hasNext()) {
                    entry = it.next();
                    // 碰牌在抢吃后面所以保留
                    if (entry.getValue().type == RuleWeight.TYPE_PONG) {
                        // tip.card is added once per pong tip met; since it goes into a set,
                        // several pong tips still leave one entry.
                        owner.chouPongSet.add(tip.card);
                    }

                    // 保留抢吃与弃牌
                    if (entry.getValue().type != RuleWeight.TYPE_CHOW 
                            && entry.getValue().type != RuleWeight.TYPE_BI) {
                        // Removal goes through the iterator so the map can shrink during the loop
                        // without ConcurrentModificationException.
                        it.remove();
                    }
                }
            } else if (tip.type == RuleWeight.TYPE_PONG) {
                // Choosing TYPE_PONG keeps only the other TYPE_PONG tips.
                Iterator<Map.Entry<Integer, Tip>> it = tipMap.entrySet().iterator();
                while(it.hasNext()) {
                    Map.Entry<Integer, Tip> entry = it.next();
                    if (entry.getValue().type != RuleWeight.TYPE_PONG){
                        it.remove();
                    }
                }
            }

            owner.notChiSet.clear();
            owner.notChiTypeMap.clear();
            owner.stateMachine.changeState(Global.getState(PlayerWaitState.class));
            // The Action carries only the chosen tip; the kept alternatives stay in tipMap.
            owner.getRoom().addAction(new Action(tip, owner));
        }else {
            owner.notChiSet.clear();
            owner.notChiTypeMap.clear();
            throw new Error("tip map has no id" + id);
        }
    }

    /**
     * Same id rules as choiceAction, for a draw tip. Pass here restores lastState instead of moving
     * to PlayerWaitState. Choosing TYPE_PONG does not prune the other tips.
     */
    public void doAction(int id, ITArray biid) {
        // 过
        if (id == uid) {
            int card = 0;
            Iterator<Map.Entry<Integer, Tip>> it = tipMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<Integer, Tip> entry = it.next();
                Tip tip = entry.getValue();
                card = tip.card;
                if (tip.type == RuleWeight.TYPE_CHOW) {
                    owner.chouChiSet.add(tip.card);
                    owner.chouChiSet.addAll(owner.notChiSet);
                    owner.chouChiTypeMap.putAll(owner.notChiTypeMap);
                }
            }

            owner.notChiSet.clear();
            owner.notChiTypeMap.clear();
            owner.isMingTang = true;
            // The pass undoes the tip state by exiting it and assigning lastState directly rather
            // than through changeState.
            owner.stateMachine.curState.exit(owner);
            owner.stateMachine.curState = owner.stateMachine.lastState;
            owner.getRoom().checkAction();
            Global.logger.info(owner + " pass drawtip, id: " + id + " passcard: " + card);
            return;
        }

        if (tipMap.containsKey(id)) {
            Tip tip = tipMap.get(id);
            tipMap.remove(id);
    
            // Same pruning as a chosen chow in choiceAction, but no card is added to chouPongSet
            // here.
            if (tip.type == RuleWeight.TYPE_CHOW){
                tip.biid = biid;
                Iterator<Map.Entry<Integer, Tip>> it = tipMap.entrySet().iterator();
                Map.Entry<Integer, Tip> entry;
                while(it.hasNext()) {
                    entry = it.next();
                    // 保留抢吃与弃牌
                    if (entry.getValue().type != RuleWeight.TYPE_CHOW
                            && entry.getValue().type != RuleWeight.TYPE_BI) {
                        it.remove();
                    }
                }
            }

            owner.notChiSet.clear();
            owner.notChiTypeMap.clear();
            owner.stateMachine.changeState(Global.getState(PlayerWaitState.class));
            owner.getRoom().addAction(new Action(tip, owner));
        }else {
            owner.notChiSet.clear();
            owner.notChiTypeMap.clear();
            throw new Error("tip map has no id" + id);
        }
    }

    /**
     * Tips are listed in HashMap iteration order, not in id order.
     */
    public ITObject toMP() {
        ITObject mp = new TObject();
        mp.putInt("weight", weight);
        mp.putInt("uid", uid);
        ITArray tipList = new TArray();
        for (Map.Entry<Integer, Tip> entry : tipMap.entrySet()) {
            Tip tip = entry.getValue();
            tipList.addTObject(tip.toMP());
        }
        mp.putTArray("tip_list", tipList);

        return mp;
    }
    
    /**
     * Each id adds one and then uid to the previous id: with uid 100 the ids run 101, 202, 303;
     * after one cleanTip (uid 200) they run 201, 402.
     */
    private int getId() {
        id++;
        id = id + uid;
        return id;
    }

    /**
     * Returns the largest single tip weight, or 0 when there are no tips, unlike the weight field,
     * which ORs them all.
     */
    public int getWeightest() {
        int result = 0;
        for (Map.Entry<Integer, Tip> entry : tipMap.entrySet()) {
            Tip tip = entry.getValue();
            if (tip.weight > result) {
                result = tip.weight;
            }
        }

        return result;
    }

    /**
     * A new map replaces the old one rather than clearing it, so any reference to the old map
     * still sees the old tips.
     */
    public void cleanTip() {
        weight = 0;
        id = 0;
        uid += 100;
        tipMap = new HashMap<Integer, Tip>();
    }

    public void clean() {
        cleanTip();

    }
}
