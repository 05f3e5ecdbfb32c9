/*
 * When the drawn card already appears exactly twice in the hand, forms a kan straight away with no
 * tip. It moves drawCard to winCard, takes the two copies out of the hand, adds a kanGroup entry
 * and an OpCard with its huxi from Paixing.calcHuxi. condition returns false on every path, and
 * action does nothing.
 */
package extend.zp.player.rule;

import extend.zp.EXPlayer;
import extend.zp.OpCard;
import extend.zp.RuleWeight;
import extend.zp.tip.IRuleBase;
import extend.zp.uitl.CardUtil;
import extend.zp.uitl.Paixing;

import java.util.Map;

/**
 * 通用规则-坎
 * 说明：摸到的牌在手牌中已有2张时，直接组成坎，不给提示
 *
 */
public class RuleKan implements IRuleBase {

    @Override
    public boolean condition(EXPlayer player) {
        // 统计手牌中每张牌的张数 map中为手牌和次数的映射关系
        Map<Integer, Integer> cardMap = CardUtil.getCardNumMap(player.cardInhand);
        for (Map.Entry<Integer, Integer> entry : cardMap.entrySet()) {
            int card = entry.getKey();
            int num = entry.getValue();
            // 摸到的牌在手中有2张，组成坎
            if (card == player.drawCard && num == 2) {
                player.winCard = player.drawCard;
                // Zeroing drawCard inside the loop means no later map entry can match, so at most
                // one kan forms per call.
                player.drawCard = 0;

                // 从手中移除另外2张同样的牌
                CardUtil.removeCard(player.cardInhand, card, num);

                int[] kanGroup = new int[3];
                kanGroup[0] = card;
                kanGroup[1] = card;
                kanGroup[2] = card;
                player.kanGroup.add(kanGroup);
                // TYPE_KAN matches the type RuleDiscardPao, RuleDrawPao and RuleWei use to remove
                // kan entries.
                player.opCardList.add(new OpCard(RuleWeight.TYPE_KAN, card, card, card, Paixing.calcHuxi(RuleWeight.TYPE_KAN, card), true, RuleWeight.HAO_NONE, 0));
            }
        }

        return false;
    }

    @Override
    public void action(EXPlayer player) {
    }
}
