/*
 * Offers a TI tip when the drawn card matches three copies in the hand or a wei group. It changes
 * no cards itself; choosing the tip leads to action, which switches to PRLiuState. condition
 * returns true only when it adds a tip.
 */
package extend.zp.player.rule;

import com.game.Global;
import com.taurus.core.entity.ITArray;
import com.taurus.core.entity.TArray;
import com.taurus.core.util.Logger;

import extend.zp.EXPlayer;
import extend.zp.RuleWeight;
import extend.zp.player.rulestate.PRLiuState;
import extend.zp.tip.IRuleBase;
import extend.zp.tip.Tip;
import extend.zp.uitl.CardUtil;

import java.util.Map;

/**
 * 通用规则-溜：如果摸到的牌跟手中三张或偎牌组一样，会有溜的提示
 *
 */
public class RuleLiu implements IRuleBase {

    Logger logger = Logger.getLogger(getClass());

    @Override
    public boolean condition(EXPlayer player) {
        // A dead-put player gets no liu tip.
        if (player.isDeadPut) {
            return false;
        }
        // 获取摸到的牌
        int eventCard = player.drawCard;
        logger.info("jefe RuleLiu " + eventCard);
        Map<Integer, Integer> cardMap = CardUtil.getCardNumMap(player.cardInhand);
        for (Map.Entry<Integer, Integer> entry : cardMap.entrySet()) {
            int card = entry.getKey();
            int num = entry.getValue();
            // 如果这张牌等于摸到的牌且在手牌中有3张，有溜的提示
            if (card == player.drawCard && num == 3) {
                // 重新生成OpCard数组
                ITArray opcard = TArray.newInstance();
                // Both the hand case and the wei case offer the same three-copy opcard with weight
                // TI and type TYPE_TI.
                opcard.addInt(eventCard);
                opcard.addInt(eventCard);
                opcard.addInt(eventCard);
                Tip tip = new Tip(eventCard, opcard, RuleWeight.TI, this, RuleWeight.TYPE_TI);
                player.tipMgr.addTip(tip);
                return true;
            }
        }
        // 检查是否有偎牌组
        for (int i = 0; i < player.weiGroup.size(); i++) {
            if (eventCard == player.weiGroup.get(i)[0]) {
                // 重新生成OpCard数组
                ITArray opcard = TArray.newInstance();
                opcard.addInt(eventCard);
                opcard.addInt(eventCard);
                opcard.addInt(eventCard);
                Tip tip = new Tip(eventCard, opcard, RuleWeight.TI, this, RuleWeight.TYPE_TI);
                player.tipMgr.addTip(tip);
                return true;
            }
        }
        logger.info("jefe RuleLiu end");
        // Neither a triple in the hand nor a matching wei group, so no tip.
        return false;
    }

    @Override
    public void action(EXPlayer player) {
        player.stateMachine.changeState(Global.getState(PRLiuState.class));
    }
}
