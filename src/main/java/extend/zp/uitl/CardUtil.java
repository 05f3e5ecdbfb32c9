/*
 * Static helpers over cards held as ints, where card / 100 is the type and card % 100 the point,
 * e.g. 207 is type 2, point 7. Count maps map each card to its number of copies; other helpers
 * count, remove, copy and dedupe lists of cards, groups and OpCards.
 */
package extend.zp.uitl;

import extend.zp.OpCard;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CardUtil {
    

    /**
     * The Integer element is unboxed for ==, so values are compared, not references.
     */
    public static int cardNum(int eventCard, List<Integer> cardList) {
        int result = 0;
        for (Integer card : cardList) {
            if (card == eventCard) {
                result ++;
            }
        }
        return result;
    }

    /**
     * True only when the card is a key with at least one copy.
     */
    public static boolean checkCard(int eventCard, Map<Integer, Integer> cardMap) {
        if (cardMap.containsKey(eventCard) && cardMap.get(eventCard) >= 1){
            return true;
        }else {
            return false;
        }
    }

    /**
     * An existing entry is shifted by add and may reach zero or below; an absent card is inserted
     * only when add is positive, so a negative add on an absent card leaves the map unchanged.
     */
    public static void addCard(int eventCard, Map<Integer, Integer> cardMap, int add) {
        if (cardMap.containsKey(eventCard)) {
            int num = cardMap.get(eventCard);
            cardMap.put(eventCard, num + add);
        }else if (add > 0){
            cardMap.put(eventCard, add);
        }
    }

    /** 
     * 牌类型（花色）
     * @param card 牌
     * @return 牌类型
     */
    public static int cardType(int card) {
        return card / 100;
    }

    // 判读是否是红牌
    public static boolean isRedCard(int card) {
        // Points 2, 7 and 10 count as red in every type, e.g. 102, 207, 110.
        return card % 100 == 2 || card % 100 == 7 || card % 100 == 10;
    }
    
    public static Map<Integer, Integer> getCardNumMap(List<Integer> cardList) {
        Map<Integer, Integer> result = new HashMap<Integer, Integer>();
        Iterator<Integer> it = cardList.iterator();
        while(it.hasNext()){
            Integer card = it.next();
            if (!result.containsKey(card)) {
                result.put(card, 1);
            }else {
                int num = result.get(card);
                result.put(card, num + 1);
            }
        }

        return result;
    }

    /**
     * Removes up to count copies by index; i-- rechecks the slot the next element shifted into.
     * [5,3,5,5] with card 5 and count 2 becomes [3,5]; a count of 0 removes nothing.
     */
    public static void removeCard(List<Integer> cardList, int card, int count) {
        int cur_count = 0;
        for (int i = 0; i < cardList.size(); i++) {
            if (count == cur_count) {
                break;
            }
            
            if (cardList.get(i) == card){
                cardList.remove(i);
                cur_count ++;
                i--;
            }
        }
    }

    /**
     * Only the first group whose first card matches is removed; remove(Object) on an array uses
     * identity equality, so exactly that array goes.
     */
    public static void removeGroup(List<int[]> group, int card) {
        for (int i = 0; i < group.size(); i++) {
            int[] cards = group.get(i);
            if (cards[0] == card) {
                group.remove(cards);
                break;
            }
        }
    }

    /**
     * Removes the first OpCard equal to param in all three card fields; others with the same cards
     * remain.
     */
    public static void removeOpcard(List<OpCard> opcards, OpCard param) {
        for (int i = 0; i < opcards.size(); i++) {
            if (param.card1 == opcards.get(i).card1 &&
                param.card2 == opcards.get(i).card2 &&
                param.card3 == opcards.get(i).card3) {
                    opcards.remove(i);
                    break;
                }
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> List<T> deepCopy(List<T> src) throws IOException, ClassNotFoundException {
        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(byteOut);
        out.writeObject(src);
        ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());
        ObjectInputStream in = new ObjectInputStream(byteIn);
        List<T> dest = (List<T>) in.readObject();
        return dest;
    }

    /**
     * Duplicates are dropped and the list's order becomes HashSet iteration order.
     */
    public static void distinctList(List<Integer> cardList) {
        Set<Integer> set = new HashSet<Integer>(cardList);
        cardList.clear();
        cardList.addAll(set);
    }

    
}
