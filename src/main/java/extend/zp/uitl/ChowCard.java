/*
 * Finds the chow combinations a hand can make with one event card. The constructor splits the
 * event card into type and point and builds a count map of the hand; tryChow tests the three runs
 * that contain the event card and the same-type 2-7-10 set, appending one object per match whose
 * "opcard" holds the two hand cards used. main prints the matches for a sample hand.
 */
package extend.zp.uitl;

import com.game.Util;
import com.taurus.core.entity.ITArray;
import com.taurus.core.entity.ITObject;
import com.taurus.core.entity.TArray;
import com.taurus.core.entity.TObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ChowCard {
    // 事件牌, 吃谁的牌
    private int eventCard;
    // 牌类型
    private int eventCardType;
    // 另一类型中同点数的牌
    private int biCard;
    // 牌点数
    private int modCard;
    // 手牌 
    private Map<Integer, Integer> cardMap;

    public ChowCard(List<Integer> cardInhand, int eventCard) {
        this.eventCard = eventCard;

        this.eventCardType = eventCard / 100;
        // Type 1 maps to the same point in type 2 and any other type subtracts 100: 105 gives 205,
        // 205 gives 105.
        int bg_num = eventCardType == 1 ? 100 : -100;
        biCard = eventCard + bg_num;
        modCard = eventCard % 100;

        cardMap = Util.getCardNumMap(cardInhand);
    }

    /**
     * bi_list is created empty and then removed since its size is 0, and result stays true, so
     * every call appends {opcard: [opcard1, opcard2]} and returns true.
     */
    private boolean handle(ITArray p_list, int opcard1, int opcard2) {
        ITArray opcard = TArray.newInstance();
        opcard.addInt(opcard1);
        opcard.addInt(opcard2);

        boolean result = true;
        ITObject obj = TObject.newInstance();
        ITArray list = TArray.newInstance();
        obj.putTArray("opcard", opcard);
        obj.putTArray("bi_list", list);
        // 无bi
        if (list.size() == 0) {
            obj.remove("bi_list");
        }

        if (result) {
            p_list.addTObject(obj);
        }

        return result;
    }

    public boolean tryChow(ITArray list) {
        boolean result = false;
        // 使用吃
        if (CardUtil.checkCard(eventCard - 1, cardMap) 
            && CardUtil.checkCard(eventCard - 2, cardMap)) {
            result = handle(list, eventCard - 1, eventCard - 2) || result;
        }

        if (CardUtil.checkCard(eventCard + 1, cardMap) 
            && CardUtil.checkCard(eventCard - 1, cardMap)) {
            result = handle(list, eventCard + 1, eventCard - 1) || result;
        }

        if (CardUtil.checkCard(eventCard + 1, cardMap) 
            && CardUtil.checkCard(eventCard + 2, cardMap)) {
            result = handle(list, eventCard + 1, eventCard + 2) || result;
        }

        // 特殊情况的吃
        // The 2-7-10 set of the same type; only one branch can apply. Event 207 needs 202 and 210.
        // This match is added on top of any run matches.
        if (modCard == 2 
            && CardUtil.checkCard(eventCardType * 100 + 7, cardMap) 
            && CardUtil.checkCard(eventCardType * 100 + 10, cardMap)) {
            result = handle(list, eventCardType * 100 + 7, eventCardType * 100 + 10) || result;
        }else if(modCard == 7 
            && CardUtil.checkCard(eventCardType * 100 + 2, cardMap) 
            && CardUtil.checkCard(eventCardType * 100 + 10, cardMap)) {
            result = handle(list, eventCardType * 100 + 2, eventCardType * 100 + 10) || result;
        }else if(modCard == 10 
            && CardUtil.checkCard(eventCardType * 100 + 2, cardMap) 
            && CardUtil.checkCard(eventCardType * 100 + 7, cardMap)) {
            result = handle(list, eventCardType * 100 + 2, eventCardType * 100 + 7) || result;
        }

        // True when at least one combination was appended.
        return result;
    }

    /**
     * For event 101 with this hand, only the 102+103 run matches, so one entry is printed.
     */
    public static void main(String[] args) {
        ArrayList<Integer> cardInhand = new ArrayList();
        String cardStr = "101, 102, 102, 103, 104, 106, 106, 110, 110, 201, 201, 202, 203, 204, 205, 206, 209, 209, 209, 210";
        String[] cards = cardStr.split(", ");
        for (String c : cards) {
            Integer card = Integer.valueOf(c);
            cardInhand.add(card);
        }

        ChowCard chow = new ChowCard(cardInhand, 101);
        ITArray list = TArray.newInstance();
        chow.tryChow(list);
        System.out.println(list);
    }

}
