/*
 * Builds liu tips for a player holding a wei or ti group and routes the chosen tip to a liu state.
 * condition reads the player's drawn card, hand, wei and ti groups and current state, and adds
 * tips to player.tipMgr. Its boolean result tells the caller whether the rule matched. action runs
 * later with player.actionTip set to one of those tips, and the card count of that tip alone
 * decides the next state.
 */
package extend.zp.player.rule;

import com.game.Global;
import com.taurus.core.entity.ITArray;
import com.taurus.core.entity.TArray;
import com.taurus.core.util.Logger;

import extend.zp.EXPlayer;
import extend.zp.RuleWeight;
import extend.zp.player.rulestate.PRChiState;
import extend.zp.player.rulestate.PRDealLiuState;
import extend.zp.player.rulestate.PRDrawChiState;
import extend.zp.player.rulestate.PRDrawPongState;
import extend.zp.player.rulestate.PRPongState;
import extend.zp.player.rulestate.PRWeiLiuState;
import extend.zp.player.rulestate.PRWeiState;
import extend.zp.tip.IRuleBase;
import extend.zp.tip.Tip;
import extend.zp.uitl.CardUtil;

/**
 * Offers tips for turning a wei or ti group into a liu. action picks the next state from the
 * chosen tip: a ti tip holds four cards, a wei tip three.
 */
public class RuleWeiLiu implements IRuleBase {
	Logger logger = Logger.getLogger(getClass());
	@Override
	public boolean condition(EXPlayer player) {
		// A player in dead-put status gets no liu tips.
		if (player.isDeadPut) {
			return false;
		}

		int eventCard = player.drawCard;
		

		logger.info("dbg weiliu wincard:"+player.winCard);
		logger.info("dbg weiliu rreventCard:"+eventCard);
		logger.info("dbg weiliu player.weiGroup:"+player.weiGroup.size());
		logger.info("dbg weiliu player.KAN:"+player.kanGroup.size());
		logger.info("dbg weiliu CardUtil.cardNum:"+CardUtil.cardNum(eventCard, player.cardInhand));
		logger.info("dbg weiliu player.cardInhand:"+player.cardInhand);
		logger.info("dbg weiliu player.it:"+player.tiGroup);

		
		// Outside PRWeiState, a drawn card that matches a wei group yields one three-card tip, and
		// the check ends at the first match.
		if(!(player.stateMachine.curState instanceof PRWeiState)){
		for(int i = 0 ;i <player.weiGroup.size();i++){
			logger.info("dbg weiliu player.weiGroup:"+player.weiGroup.get(0)[0]);
			if(eventCard == player.weiGroup.get(i)[0]){
				ITArray opcard = TArray.newInstance();
				opcard.addInt(eventCard);
				opcard.addInt(eventCard);
				opcard.addInt(eventCard);			
				Tip tip = new Tip(eventCard, opcard, RuleWeight.TI, this, RuleWeight.TYPE_TI);
				player.tipMgr.addTip(tip);
				return true;
			}
		}
		}
		
		
		// flag records whether any ti tip was added, and it becomes the result only when no wei
		// tip returns true first.
		boolean flag = false;
		// only right after this player's own chi / pong / wei
		if(player.stateMachine.curState instanceof PRChiState||
			player.stateMachine.curState instanceof PRPongState	 ||
			player.stateMachine.curState instanceof PRWeiState ||
			player.stateMachine.curState instanceof PRDrawPongState ||
			player.stateMachine.curState instanceof PRDrawChiState ){
			// Every ti group gets its own four-card tip, so two ti groups add two tips.
			if(player.tiGroup.size() > 0){
				for(int i = 0; i < player.tiGroup.size(); i ++){
					// eventCard is overwritten here, so when tiGroup is non-empty the wei match
					// below compares against the last ti group's card rather than the drawn card.
					eventCard = player.tiGroup.get(i)[0];
					logger.info("dbg weitiliuaaaeventCard:"+eventCard);
					ITArray opcard = TArray.newInstance();
					opcard.addInt(eventCard);
					opcard.addInt(eventCard);
					opcard.addInt(eventCard);
					opcard.addInt(eventCard);
					Tip tip = new Tip(eventCard, opcard, RuleWeight.TI, this, RuleWeight.TYPE_TI);
					player.tipMgr.addTip(tip);
					// Ti tips lead to PRDealLiuState instead of PRWeiLiuState.
					flag = true;
				}
			}
			
		for(int i = 0 ;i <player.weiGroup.size();i++){
				// The first wei group whose card equals eventCard, with exactly one copy of it in
				// hand, wins. Otherwise the hand scan below offers that wei card if any copy of it
				// is held.
				if(eventCard == player.weiGroup.get(i)[0] && CardUtil.cardNum(eventCard, player.cardInhand) == 1){
					ITArray opcard = TArray.newInstance();
					opcard.addInt(eventCard);
					opcard.addInt(eventCard);
					opcard.addInt(eventCard);			
					Tip tip = new Tip(eventCard, opcard, RuleWeight.TI, this, RuleWeight.TYPE_TI);
					player.tipMgr.addTip(tip);
					return true;
					}
				// Either return leaves at most one wei tip, added after any ti tips from above.
				for(int j =0; j < player.cardInhand.size() ;j++){
				if(player.cardInhand.get(j) == player.weiGroup.get(i)[0]){
					eventCard = player.cardInhand.get(j);
					logger.info("dbg weiliuaaaeventCard:"+eventCard);
				ITArray opcard = TArray.newInstance();
	            opcard.addInt(eventCard);
	            opcard.addInt(eventCard);
	            opcard.addInt(eventCard);
	            Tip tip = new Tip(eventCard, opcard, RuleWeight.TI, this, RuleWeight.TYPE_TI);
	            player.tipMgr.addTip(tip);
	            return true;
				}
			}
		}
		}
		
		
		logger.info("dbg weiliu end"+player.tiGroup);
		
		// false when neither a ti tip nor a wei tip was added.
		return flag;
	}
	@Override
	public void action(EXPlayer player) {
		logger.info("dbg weiliu action");
		// In condition, only ti tips hold four cards.
		if(player.actionTip.opcard.size() == 4){
			player.stateMachine.changeState(Global.getState(PRDealLiuState.class));
		}else{
			player.stateMachine.changeState(Global.getState(PRWeiLiuState.class));
		}
	}

	

}
