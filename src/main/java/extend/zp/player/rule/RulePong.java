/*
 * Decides whether to offer a pong tip for room.activeCard, the card currently in play. No tip is
 * offered for a dead-put player, when the cards counted in tempList come to two or fewer, while
 * entrusted, for a card already passed on, or for a card this player has discarded. Otherwise a
 * pair in the hand or a matching kan group gives a tip with a two-card opcard. Choosing it
 * switches to PRPongState.
 */
package extend.zp.player.rule;

import com.game.Global;
import com.taurus.core.entity.ITArray;
import com.taurus.core.entity.TArray;

import extend.zp.EXPlayer;
import extend.zp.EXRoom;
import extend.zp.RuleWeight;
import extend.zp.player.rulestate.PRPongState;
import extend.zp.tip.IRuleBase;
import extend.zp.tip.Tip;
import extend.zp.uitl.CardUtil;

import java.util.ArrayList;

/**
 * 推荐规则类：碰
 *
 */
public class RulePong implements IRuleBase {

    @Override
    public boolean condition(EXPlayer player) {
        if (player.isDeadPut) {
            return false;
        }
        // tempList counts hand cards plus 3 per kan and 4 per ti. Example: hand [3,4] with no
        // groups gives size 2, so no pong.
        ArrayList<Integer> tempList = new ArrayList<Integer>();
        tempList.addAll(player.cardInhand);
        for (int i = 0; i < player.kanGroup.size(); i++) {
            tempList.add(player.kanGroup.get(i)[0]);
            tempList.add(player.kanGroup.get(i)[0]);
            tempList.add(player.kanGroup.get(i)[0]);
        }
        for (int i = 0; i < player.tiGroup.size(); i++) {
            tempList.add(player.tiGroup.get(i)[0]);
            tempList.add(player.tiGroup.get(i)[0]);
            tempList.add(player.tiGroup.get(i)[0]);
            tempList.add(player.tiGroup.get(i)[0]);
        }
        if (tempList.size() <= 2) {
            return false;
        }
        EXRoom room = player.getRoom();
        // 获取碰牌界面的轮询到玩家的上一个玩家所出的牌
        int eventCard = room.activeCard;
        // A zero activeCard means no card is in play.
        if (eventCard == 0)
            return false;
        // 托管时不碰，记入抽碰集合
        if (player.isEntrust()) {
            player.chouPongSet.add(eventCard);
            return false;
        }
        // 检查是否之前已经放弃碰过这张牌
        if (player.chouPongSet.contains(eventCard))
            return false;

        // 自己打出过这张牌则不能碰
        if (CardUtil.cardNum(eventCard, player.outcardExList) != 0)
            return false;
        // 如果你手中有2张或2张以上的牌跟别人丢出来的牌一样，就有碰的提示
        if (CardUtil.cardNum(eventCard, player.cardInhand) >= 2) {
            // 重新生成OpCard数组
            ITArray opcard = TArray.newInstance();
            opcard.addInt(eventCard);
            opcard.addInt(eventCard);
            Tip tip = new Tip(eventCard, opcard, RuleWeight.PONG, this, RuleWeight.TYPE_PONG);
            // 添加到玩家tip管理器中
            player.tipMgr.addTip(tip);
            return true;
        }
        // 检查坎牌组
        for (int i = 0; i < player.kanGroup.size(); i++) {
            if (eventCard == player.kanGroup.get(i)[0]) {
                // 重新生成OpCard数组
                ITArray opcard = TArray.newInstance();
                opcard.addInt(eventCard);
                opcard.addInt(eventCard);
                Tip tip = new Tip(eventCard, opcard, RuleWeight.PONG, this, RuleWeight.TYPE_PONG);
                // 添加到玩家tip管理器中
                player.tipMgr.addTip(tip);
                return true;
            }
        }
        return false;
    }

    @Override
    public void action(EXPlayer player) {
        player.stateMachine.changeState(Global.getState(PRPongState.class));
    }

}
