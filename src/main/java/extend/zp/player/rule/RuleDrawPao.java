/*
 * Reacts to the card the active seat has just drawn when it matches one of this player's groups.
 * Pong groups are checked for every player, the drawer included. Kan and wei groups are checked
 * only for the other players. On a match it clears the drawer's drawCard, removes the group and
 * its OpCard, sets a three-card opcard and switches to PRDrawPaoState. condition returns false on
 * every path, so it only acts by side effect.
 */
package extend.zp.player.rule;

import com.game.Global;
import com.taurus.core.entity.ITArray;
import com.taurus.core.entity.TArray;

import extend.zp.EXPlayer;
import extend.zp.OpCard;
import extend.zp.RuleWeight;
import extend.zp.player.rulestate.PRDrawPaoState;
import extend.zp.tip.IRuleBase;
import extend.zp.uitl.CardUtil;

/**
 * 通用规则-当摸到的牌是自己的碰、坎、偎牌组的牌的时候，进入刨跑选择界面
 *
 */
public class RuleDrawPao implements IRuleBase {

    @Override
    public boolean condition(EXPlayer player) {
        // 轮到的玩家
        EXPlayer activePlayer = (EXPlayer) player.room.playerMapBySeat.get(player.room.activeSeat);
        // 获取摸到的牌
        int eventCard = activePlayer.drawCard;
        // A zero drawCard means nothing is pending. This also stops any later run of this rule
        // once another player has taken the card.
        if (eventCard == 0)
            return false;
        // 1、是否有碰--所有玩家包括摸牌者都要检查
        for (int i = 0; i < player.pongGroup.size(); i++) {
            // Groups are matched on their first card, since all three cards in a group are the
            // same.
            if (eventCard == player.pongGroup.get(i)[0]) {
                // 出掉drawCard
                activePlayer.drawCard = 0;
                // 从pongGroup中remove掉
                player.pongGroup.remove(i);
                // 从OpCard中remove掉
                CardUtil.removeOpcard(player.opCardList, new OpCard(RuleWeight.TYPE_PONG, eventCard, eventCard, eventCard, 0));
                // 重新生成opCard数组
                ITArray opcard = TArray.newInstance();
                opcard.addInt(eventCard);
                opcard.addInt(eventCard);
                opcard.addInt(eventCard);
                // 加入到玩家的opCard数组中
                player.initOpCard(opcard);
                // opcard is set through initOpCard before action switches state, and the method
                // returns after the first match.
                action(player);
                return false;
            }
        }
        // 如果是摸牌者就不需要检查坎、偎
        if (player.seat == activePlayer.seat)
            return false;

        // 2、检查坎
        for (int i = 0; i < player.kanGroup.size(); i++) {
            // Same steps as the pong case, but the OpCard is removed with TYPE_KAN.
            if (eventCard == player.kanGroup.get(i)[0]) {
                // 出掉drawCard
                activePlayer.drawCard = 0;
                // 从kanGroup中remove掉
                player.kanGroup.remove(i);
                // 从OpCard中remove掉
                CardUtil.removeOpcard(player.opCardList, new OpCard(RuleWeight.TYPE_KAN, eventCard, eventCard, eventCard, 0));
                // 重新生成opCard数组
                ITArray opcard = TArray.newInstance();
                opcard.addInt(eventCard);
                opcard.addInt(eventCard);
                opcard.addInt(eventCard);
                // 加入到玩家的opCard数组中
                player.initOpCard(opcard);
                action(player);
                return false;
            }
        }
        // 3、检查偎
        for (int i = 0; i < player.weiGroup.size(); i++) {
            // Wei entries are removed from opCardList with TYPE_WEI, and kan entries with TYPE_KAN.
            if (eventCard == player.weiGroup.get(i)[0]) {
                // 出掉drawCard
                activePlayer.drawCard = 0;
                // 从weiGroup中remove掉
                player.weiGroup.remove(i);
                // 从OpCard中remove掉
                CardUtil.removeOpcard(player.opCardList, new OpCard(RuleWeight.TYPE_WEI, eventCard, eventCard, eventCard, 0));
                // 重新生成opCard数组
                ITArray opcard = TArray.newInstance();
                opcard.addInt(eventCard);
                opcard.addInt(eventCard);
                opcard.addInt(eventCard);
                // 加入到玩家的opCard数组中
                player.initOpCard(opcard);
                action(player);
                return false;
            }
        }
        // No group matched, so the drawn card stays with the drawer.
        return false;
    }

    @Override
    public void action(EXPlayer player) {
        player.stateMachine.changeState(Global.getState(PRDrawPaoState.class));
    }

}
