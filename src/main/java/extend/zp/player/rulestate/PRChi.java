/*
 * Carries out a chosen chi: the player's two cards from the action tip join the taken card in a
 * chow group, and each bi chow listed in the tip is carried out the same way. prChi reads
 * owner.actionTip, puts the active seat in PlayerWaitState, then calls chow once for the main chi
 * and once per bi level. chow takes each needed card from the hand, or breaks a kan or ti that
 * holds it, and bars cards through notPutSet. It then decides whether the chow is a hao and of
 * which type, records the group in chowGroup and opCardList, and broadcasts it through
 * gameCtr.actionCard.
 */
package extend.zp.player.rulestate;

import com.game.Global;
import com.game.Util;
import com.game.player.state.PlayerWaitState;
import com.taurus.core.entity.ITArray;
import com.taurus.core.entity.ITObject;
import com.taurus.core.entity.TArray;

import extend.zp.EXMainServer;
import extend.zp.EXPlayer;
import extend.zp.OpCard;
import extend.zp.RuleWeight;
import extend.zp.tip.Tip;
import extend.zp.uitl.CardUtil;
import extend.zp.uitl.Paixing;

public class PRChi {

    public static void prChi (int card, EXPlayer owner, boolean drawChi) {
    	
        // The active seat is put in PlayerWaitState before any group changes.
        EXPlayer activePlayer = (EXPlayer) owner.room.playerMapBySeat.get(owner.room.activeSeat);
        activePlayer.stateMachine.changeState(Global.getState(PlayerWaitState.class));
        Tip actionTip = owner.actionTip;

        ITArray opcard = actionTip.opcard;
        // The first two opcard entries are the player's own cards; the taken card is passed
        // separately as card.
        int chowcard1 = opcard.getInt(0);
        int chowcard2 = opcard.getInt(1);

        //吃牌
        chow(owner, chowcard1, chowcard2, card, activePlayer,false, drawChi);


        // A bi runs only when both bi_list and biid are set. biid[0] picks the entry in bi_list,
        // and biid[1] picks the entry in that entry's nested bi_list.
        if (actionTip.bi_list != null && actionTip.biid != null) {
            //比吃
            ITObject obj = actionTip.bi_list.getTObject(actionTip.biid.getInt(0));
            ITArray biopcard = obj.getTArray("opcard");
            // Bi chows pass owner as the active player with bi true, so chow also takes the taken
            // card from owner's own cards and the broadcast names owner's seat.
            chow(owner, biopcard.getInt(0), biopcard.getInt(1), card, owner,true, drawChi);
            //比吃中的再比
            if (obj.containsKey("bi_list")) {
                ITArray bi_list = obj.getTArray("bi_list");
                ITObject obj1 = bi_list.getTObject(actionTip.biid.getInt(1));
                ITArray biopcard1 = obj1.getTArray("opcard");
                chow(owner, biopcard1.getInt(0), biopcard1.getInt(1), card, owner,true,drawChi);
            }
        }
    }
    
   
    private final static void chow(EXPlayer player, int chowcard1, int chowcard2, int card
    		, EXPlayer activePlayer,boolean bi, boolean drawChi) {
    	
        // The taken card sits in the middle slot, so chowGroup entries keep it at index 1, which
        // the hao count below relies on.
        int[] chiGroup =new int[3];
        chiGroup[0] = chowcard1;
        chiGroup[1] = card;
        chiGroup[2] = chowcard2;
        //豪牌
        int haoCard = 0;
        int haoType = RuleWeight.HAO_NONE;
        
        // notPutSet gets the taken card plus the cards that would extend the same run at either
        // end. For example, own cards 104 and 103 bar 102 and 105, while 102 and 101 bar only 103
        // because rank 1 has no lower neighbour.
        player.notPutSet.add(card);
        if(chowcard1 - chowcard2 == 1) {
        	if(chowcard2%100 == 1) {
        		player.notPutSet.add(chowcard2+2);
        	}else if(chowcard2%100 == 9) {
        		player.notPutSet.add(chowcard2-1);
        	}else {
        		player.notPutSet.add(chowcard2-1);
        		player.notPutSet.add(chowcard2+2);
        	}
        }else if(chowcard1 - chowcard2 == 2) {
        	player.notPutSet.add(chowcard2+1);
        }else if(chowcard2 - chowcard1 == 1) {
        	if(chowcard1%100 == 1) {
        		player.notPutSet.add(chowcard1+2);
        	}else if(chowcard1%100 == 9) {
        		player.notPutSet.add(chowcard1-1);
        	}else {
        		player.notPutSet.add(chowcard1-1);
        		player.notPutSet.add(chowcard1+2);
        	}
        }else if(chowcard2 - chowcard1 == 2) {
        	player.notPutSet.add(chowcard1+1);
        }

        // When Util.checkCard finds no chowcard1 in hand, it is taken from a kan or a ti. A kan of
        // three gives one copy to the chow and returns the other two to the hand, so no removeCard
        // is needed on this path.
        if (!Util.checkCard(chowcard1, player.cardInhand)) {
            //如果手牌中无吃牌，则暗杠变回手牌
            for (int i = 0; i< player.kanGroup.size(); i++) {
                if (chowcard1 == player.kanGroup.get(i)[0]) {
                    player.kanGroup.remove(i);
                  	CardUtil.removeOpcard(player.opCardList, new OpCard(RuleWeight.TYPE_KAN, chowcard1, chowcard1, chowcard1, 0));
                    player.cardInhand.add(chowcard1);
                    player.cardInhand.add(chowcard1);
                    break;
                }
            }

            //提变回暗杠手牌
            for (int i = 0; i< player.tiGroup.size(); i++) {
                if (chowcard1 == player.tiGroup.get(i)[0]) {
                    player.tiGroup.remove(i);
                    CardUtil.removeOpcard(player.opCardList, new OpCard(RuleWeight.TYPE_TI, chowcard1,chowcard1, chowcard1, 0));
                    // A ti of four gives one copy to the chow and stays as a kan of three,
                    // recorded as a hao of type HAO_NUI.
                    int[] kanGroup = new int[3];
                    kanGroup[0] = chowcard1;
                    kanGroup[1] = chowcard1;
                    kanGroup[2] = chowcard1;
                    player.kanGroup.add(kanGroup);
                    player.opCardList.add(new OpCard(RuleWeight.TYPE_KAN, chowcard1, chowcard1, chowcard1,
                            Paixing.calcHuxi(RuleWeight.TYPE_KAN, chowcard1),
                            true,
                            RuleWeight.HAO_NONE,
                            0));
                    haoCard = chowcard1;
                    haoType = RuleWeight.HAO_NUI;
                    break;
                }
            }

        } else {
            // Only one copy leaves the hand, even if more are held.
            CardUtil.removeCard(player.cardInhand, chowcard1, 1);
        }

        // chowcard2 is checked after chowcard1 has been taken, so it sees the hand and groups as
        // already changed.
        if (!Util.checkCard(chowcard2, player.cardInhand)) {
            //如果手牌中无吃牌，则暗杠变回手牌
            for (int i = 0; i< player.kanGroup.size(); i++) {
                if (chowcard2 == player.kanGroup.get(i)[0]) {
                    player.kanGroup.remove(i);
                    CardUtil.removeOpcard(player.opCardList, new OpCard(RuleWeight.TYPE_KAN, chowcard2, chowcard2, chowcard2, 0));
                    player.cardInhand.add(chowcard2);
                    player.cardInhand.add(chowcard2);
                    break;
                }
            }

            //提变回暗杠手牌
            for (int i = 0; i< player.tiGroup.size(); i++) {
                if (chowcard2 == player.tiGroup.get(i)[0]) {
                    player.tiGroup.remove(i);
                    CardUtil.removeOpcard(player.opCardList, new OpCard(RuleWeight.TYPE_TI, chowcard2,chowcard2,chowcard2,0));
                    int[] kanGroup = new int[3];
                    kanGroup[0] = chowcard2;
                    kanGroup[1] = chowcard2;
                    kanGroup[2] = chowcard2;
                    player.kanGroup.add(kanGroup);
                    player.opCardList.add(new OpCard(RuleWeight.TYPE_KAN, chowcard2,chowcard2,chowcard2,
                            Paixing.calcHuxi(RuleWeight.TYPE_KAN, chowcard2),
                            true,
                            RuleWeight.HAO_NONE,
                            0));
                    // A hao set here by chowcard2 replaces one set by chowcard1.
                    haoCard = chowcard2;
                    haoType = RuleWeight.HAO_NUI;
                    break;
                }
            }
        } else {
            CardUtil.removeCard(player.cardInhand, chowcard2, 1);
        }

        // In a bi the taken card must also come from the player, so it is taken from the hand, a
        // kan or a ti like the other two. Breaking a ti on this path records no hao.
        if (bi) {
        	
            if (!Util.checkCard(card, player.cardInhand)) {
                //如果手牌中无吃牌，则暗杠变回手牌
                for (int i = 0; i< player.kanGroup.size(); i++) {
                    if (card == player.kanGroup.get(i)[0]) {
                        player.kanGroup.remove(i);
                        CardUtil.removeOpcard(player.opCardList, new OpCard(RuleWeight.TYPE_KAN, card,card,card,0));
                        player.cardInhand.add(card);
                        player.cardInhand.add(card);
                        break;
                    }
                }

                //提变回暗杠手牌
                for (int i = 0; i< player.tiGroup.size(); i++) {
                    if (card == player.tiGroup.get(i)[0]) {
                        player.tiGroup.remove(i);
                        CardUtil.removeOpcard(player.opCardList, new OpCard(RuleWeight.TYPE_TI, card,card,card,0));
                        int[] kanGroup = new int[3];
                        kanGroup[0] = card;
                        kanGroup[1] = card;
                        kanGroup[2] = card;
                        player.kanGroup.add(kanGroup);
                        player.opCardList.add(new OpCard(RuleWeight.TYPE_KAN, card,card,card,
                                Paixing.calcHuxi(RuleWeight.TYPE_KAN, card),
                                true,
                                RuleWeight.HAO_NONE,
                                0));
                        break;
                    }
                }

            } else {
                CardUtil.removeCard(player.cardInhand, card, 1);
            }
        } else {

            // The hao checks run in the order kan, pong, wei, then chow runs. Each runs only if no
            // earlier step or ti break has set haoCard, since 0 here means no hao.
            if (haoCard == 0) {
                //豪别人的吃牌
                for (int i = 0; i< player.kanGroup.size(); i++) {
                    // Matching the player's own kan gives HAO_WAI and also bars the card from
                    // being discarded.
                    if (card == player.kanGroup.get(i)[0]) {
                        haoCard = card;
                        haoType = RuleWeight.HAO_WAI;
                        player.notPutSet.add(card);
                        break;
                    }
                }
            }

            if (haoCard == 0) {
                //豪别人的碰牌
                for (int i = 0; i< player.pongGroup.size(); i++) {
                    if (card == player.pongGroup.get(i)[0]) {
                        haoCard = card;
                        haoType = RuleWeight.HAO_WAI;
                        break;
                    }
                }
            }

            if (haoCard == 0) {
                //豪别人的偎牌或自己的偎牌
                for (int i = 0; i< player.weiGroup.size(); i++) {
                    if (card == player.weiGroup.get(i)[0]) {
                        // HAO_NUI when this player is the active one, HAO_WAI when another player is.
                        if (player.playerid == activePlayer.playerid) {
                            haoCard = card;
                            haoType = RuleWeight.HAO_NUI;
                            break;
                        } else if (player.playerid != activePlayer.playerid) {
                            haoCard = card;
                            haoType = RuleWeight.HAO_WAI;
                            break;
                        }
                    }
                }
            }

            if (haoCard == 0) {
                //豪顺子
                int handNum = CardUtil.cardNum(card, player.cardInhand);
                for (int i = 0; i< player.chowGroup.size(); i++) {
                    if (card == player.chowGroup.get(i)[0]) {
                        handNum ++;
                    }
                    if (card == player.chowGroup.get(i)[2]) {
                        handNum ++;
                    }
                }
                int chiNum = 1;
                for (int i = 0; i< player.chowGroup.size(); i++) {
                    if (card == player.chowGroup.get(i)[1] ) {
                        chiNum++;
                    }
                }
                // For example, no held copies and three earlier middle chows give chiNum 4 and
                // HAO_SHAN. Two held copies and one earlier middle chow give 2 and 2 and HAO_WAI.
                // Any other counts give no hao.
                if (handNum == 0 && chiNum == 4) {
                    //前偷起
                    haoCard = card;
                    haoType = RuleWeight.HAO_SHAN;
                } else if (handNum == 1 && chiNum == 3) {
                    //连三个顺，第二个吃的
                    haoCard = card;
                    haoType = RuleWeight.HAO_SHAN;
                } else if (handNum == 2 && chiNum == 2) {
                    //一对牌（将牌），顺子
                    haoCard = card;
                    haoType = RuleWeight.HAO_WAI;
                }
            }
        }

        // The group is added only after the hao count, so it never counts itself.
        player.chowGroup.add(chiGroup);

        int huXi = 0;

        // Huxi is scored only when the first two cards differ in rank and the three ranks sum to
        // 19, as with ranks 2, 7 and 10. Three consecutive ranks sum to three times the middle
        // rank, so an ordinary run never scores here.
        if(chiGroup[0] % 100 != chiGroup[1] % 100) {
            if(chiGroup[0] % 100 +chiGroup[1] % 100+ chiGroup[2] % 100 == 19) {
                //捉五魁
                huXi += Paixing.calcHuxi(RuleWeight.TYPE_CHOW, chiGroup[0]);
            }
        }

        // Without a hao the short OpCard form is used; otherwise the hao type and card are stored
        // with the group.
        if (haoCard == 0) {
            player.opCardList.add(new OpCard(RuleWeight.TYPE_CHOW, chiGroup[0], chiGroup[1], chiGroup[2], huXi));
        } else {
            player.opCardList.add(new OpCard(RuleWeight.TYPE_CHOW, chiGroup[0], chiGroup[1], chiGroup[2], huXi, false, haoType, haoCard));
        
        }

        // The broadcast opcard holds only the two outer cards of the group, and the taken card is
        // sent separately.
        ITArray opcard = TArray.newInstance();
        opcard.addInt(chiGroup[0]);
        opcard.addInt(chiGroup[2]);
        EXMainServer.gameCtr.actionCard(player, card, card, bi ? RuleWeight.TYPE_BI : RuleWeight.TYPE_CHOW, activePlayer.seat, opcard);
    }

  
}
