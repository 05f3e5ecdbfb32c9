/*
 * Reacts to a card another player has just played (room.activeCard) that matches one of this
 * player's kan or wei groups. On a match it takes the card out of play, removes the group and its
 * OpCard, sets a three-card opcard and switches the player to PRDiscardPaoState. condition returns
 * false on every path, so it never adds a tip; the state change is a side effect of the check. Kan
 * groups are checked before wei groups, and only the first match is handled.
 */
package extend.zp.player.rule;

import com.game.Global;
import com.taurus.core.entity.ITArray;
import com.taurus.core.entity.TArray;

import extend.zp.EXPlayer;
import extend.zp.OpCard;
import extend.zp.RuleWeight;
import extend.zp.player.rulestate.PRDiscardPaoState;
import extend.zp.tip.IRuleBase;
import extend.zp.uitl.CardUtil;

/**
 * 通用规则-当有人出的牌是自己的坎、偎牌组的牌的时候，进入刨跑选择界面
 *
 */
public class RuleDiscardPao implements IRuleBase {

    @Override
    public boolean condition(EXPlayer player) {
        // 如果别人出牌
        int eventCard = player.getRoom().activeCard;
        // 1、检查坎
        for (int i = 0; i < player.kanGroup.size(); i++) {
            // A kan holds three identical cards, so comparing element 0 is enough.
            if (eventCard == player.kanGroup.get(i)[0]) {
                // 出掉activeCard
                player.getRoom().activeCard = 0;
                // 从kanGroup中remove掉
                player.kanGroup.remove(i);
                // 从OpCard中remove掉
                CardUtil.removeOpcard(player.opCardList, new OpCard(RuleWeight.TYPE_KAN, eventCard, eventCard, eventCard, 0));
                // 重新生成opCard数组
                ITArray opcard = TArray.newInstance();
                // initOpCard runs before action, so the three-card opcard is already set when the
                // state changes.
                opcard.addInt(eventCard);
                opcard.addInt(eventCard);
                opcard.addInt(eventCard);
                // 加入到玩家的opCard数组中
                player.initOpCard(opcard);
                action(player);
                // Returning right after remove(i) keeps the index shift from the removal from
                // mattering.
                return false;
            }
        }
        // 2、检查偎
        for (int i = 0; i < player.weiGroup.size(); i++) {
            // Reached only when no kan group matched. Wei groups are handled the same way, except
            // that the OpCard is removed with TYPE_WEI.
            if (eventCard == player.weiGroup.get(i)[0]) {
                // 出掉activeCard
                player.getRoom().activeCard = 0;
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
        // No matching group leaves the room and the player untouched.
        return false;
    }

    @Override
    public void action(EXPlayer player) {
        player.stateMachine.changeState(Global.getState(PRDiscardPaoState.class));
    }
}
