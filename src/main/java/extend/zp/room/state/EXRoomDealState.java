/*
 * Room state that deals a new hand. On enter, if any player has xi_pai set, the room sends the
 * shuffle notice and a pooled timer advances the state machine after 4000 ms; otherwise the deal
 * runs at once. toNextState resets the deck, picks a banker only while bankerSeat is still 0,
 * deals, removes extra deck cards into throwCardsList in two-player rooms, starts a PlayBack
 * record, applies DEAL_RULE to non-bankers, and finally gives the active seat to the banker in
 * EXPlayerPreDrawState.
 */
package extend.zp.room.state;

import com.game.Global;
import com.game.data.Player;
import com.game.state.StateBase;
import com.taurus.permanent.TPServer;

import extend.zp.EXMainServer;
import extend.zp.EXPlayer;
import extend.zp.EXRoom;
import extend.zp.PlayBack;
import extend.zp.PlayerRuleManager;
import extend.zp.player.state.EXPlayerPreDrawState;

import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class EXRoomDealState extends StateBase<EXRoom> {
    
    @Override
    public void enter(EXRoom owner) {

        // One player with xi_pai is enough to switch the whole room to the shuffle path; the loop
        // stops at the first one found.
        boolean donghua = false;
        Set<Map.Entry<Integer, Player>> entrySet = owner.playerMapById.entrySet();
        Iterator<Map.Entry<Integer, Player>> it = entrySet.iterator();
        while(it.hasNext()) {  
            Map.Entry<Integer, Player> entry = it.next();
            EXPlayer player = (EXPlayer)entry.getValue();
            if (player.xi_pai) {
                donghua = true;
                break;
            }
        }

        if (donghua) {
            owner.notifyXiPai();
            // On this path toNextState is not called here; it runs later through the state machine
            // when the timer fires.
            timer(owner);
        }else {
            toNextState(owner);
        }
    }

    /**
     * The callback runs on a timer pool thread, so it only checks the room and hands the state
     * change to owner.enqueueRunnable rather than calling the state machine directly; a destroyed
     * room is left alone.
     */
    public static void timer(final EXRoom owner) {
        TPServer.me().getTimerPool().schedule(new Runnable() {
            @Override
            public void run() {
                if (owner == null) { 
                    Global.logger.error("room is null");
                    return;
                }
                if (owner.isDestroy) return;

                owner.enqueueRunnable(new Runnable() {
                    @Override
                    public void run() {
                        owner.stateMachine.toNextState();
                    }
                });
            }
        }, 4000, TimeUnit.MILLISECONDS);
    }

    @Override
    public void toNextState(EXRoom owner) {
        owner.card.init();

        // A bankerSeat of 0 is treated as no banker yet, so later hands keep the seat already set
        // and skip the draw.
        if (owner.bankerSeat == 0) {
            if (owner.config.getBoolean("first_rand_zhuang")) {
                owner.bankerSeat = getBankerSeat(owner);
            }else {
                owner.bankerSeat = 1;
            }
        }

        // Hands are dealt before the two-player removal, so the removed cards come from what is
        // left in the deck.
        EXMainServer.gameCtr.dealCard(owner);

        if (owner.maxPlayers == 2) {
            // 去牌
            Integer qupaiV = owner.config.getInt("qupai");
            if (qupaiV > 0) {
                // Each qupai step removes five more cards on top of a base of five: qupai 1 pops
                // 10 cards, qupai 2 pops 15.
                int num = qupaiV * 5 + 5;
                for (int index = 0; index < num; index ++) {
                    owner.throwCardsList.add(owner.card.pop());
                }
            }
        }

        owner.playBackData = new PlayBack(owner);

        Set<Map.Entry<Integer, Player>> entrySet = owner.playerMapById.entrySet();
        Iterator<Map.Entry<Integer, Player>> it = entrySet.iterator();
        while(it.hasNext()) {  
            Map.Entry<Integer, Player> entry = it.next();
            EXPlayer player = (EXPlayer)entry.getValue();
            // Every player except the banker goes through conditionEx with DEAL_RULE.
            if (player.seat != owner.bankerSeat){
                EXMainServer.playerRuleMgr.conditionEx(PlayerRuleManager.DEAL_RULE, player);
            }
        }

        // bankerSeat must be a seat present in playerMapBySeat here, since the result is used
        // without a check.
        EXPlayer player = (EXPlayer)owner.playerMapBySeat.get(owner.bankerSeat);
        EXMainServer.gameCtr.changeActiveSeat(owner, player.seat);
        player.stateMachine.changeState(Global.getState(EXPlayerPreDrawState.class));
    }

    /**
     * Gives a seat from 1 to maxPlayers for 2, 3 or 4 players, e.g. 3 players: nextInt(3) yields
     * 0..2, plus 1 gives 1..3. Any other player count returns 0, leaving bankerSeat at 0.
     */
    private int getBankerSeat(EXRoom owner) {
        int seat = 0;

        if (owner.maxPlayers == 2) {
            Random random = new Random();
            seat = random.nextInt(2) + 1;
        } else if (owner.maxPlayers == 3) {
            Random random = new Random();
            seat = random.nextInt(3) + 1;
        } else if (owner.maxPlayers == 4) {
            Random random = new Random();
            seat = random.nextInt(4) + 1;
        } 

        return seat;
    }
}
