/*
 * Maps each game event code to an ordered list of rule checks, and to the tip state a player
 * enters when any check fires. The constructor builds both maps once per manager. condition clears
 * the player's tips and runs every rule in the requested list, so each rule can add its own tips.
 * It then switches the player's state machine to the mapped tip state or, when nothing fired, can
 * advance it to the next state. Draw-style events map to the draw tip state and discard-style
 * events to the discard tip state.
 */
package extend.zp;

import com.game.Global;

import extend.zp.player.rule.RuleChi;
import extend.zp.player.rule.RuleDealKan;
import extend.zp.player.rule.RuleDealLiu;
import extend.zp.player.rule.RuleDealTi;
import extend.zp.player.rule.RuleDrawChi;
import extend.zp.player.rule.RuleDrawPong;
import extend.zp.player.rule.RuleKan;
import extend.zp.player.rule.RuleLiu;
import extend.zp.player.rule.RulePong;
import extend.zp.player.rule.RuleWei;
import extend.zp.player.rule.RuleWeiLiu;
import extend.zp.player.rule.RuleWin;
import extend.zp.player.state.EXPlayerDisCardTipState;
import extend.zp.player.state.EXPlayerDrawTipState;
import extend.zp.player.state.EXPlayerTipState;
import extend.zp.tip.IRuleBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PlayerRuleManager {

	/**
	 * Event codes used as keys of both maps; 8 and 10 are unused, and DEAL_RULE, KAN_RULE and
	 * DRAW_PAO_RULE have rules but no tip state.
	 */
	public static final int DEAL_RULE = 1;
	public static final int KAN_RULE = 2;
	public static final int TI_RULE = 3;
	public static final int DRAW_RULE = 4;
	public static final int OTHER_DRAW_RULE = 5;
	public static final int DRAW_PAO_RULE = 6;
	public static final int DISCARD_RULE = 7;
	public static final int HU_RULE = 9;
	public static final int OTHER_HU_RULE = 11;

	public static final int WAI_LIU_RULE = 12;
	public static final int DEAL_LIU_RULE = 13;
	public static final int HU_LIU_RULE = 14;

	/**
	 * Event code to the rules evaluated for it; condition expects every type it receives to be a
	 * key here, since a missing key yields null and the loop would then throw.
	 */
	public HashMap<Integer, List<IRuleBase>> ruleMap = null;

	/**
	 * Event code to the state entered when at least one rule for that event reports true.
	 */
	public HashMap<Integer, EXPlayerTipState> tipMap = null;

	public PlayerRuleManager() {
		ruleMap = new HashMap<Integer, List<IRuleBase>>();
		tipMap = new HashMap<Integer, EXPlayerTipState>();

		tipMap.put(DRAW_RULE, (EXPlayerTipState) Global.getState(EXPlayerDrawTipState.class));
		tipMap.put(HU_RULE, (EXPlayerTipState) Global.getState(EXPlayerDrawTipState.class));
		tipMap.put(WAI_LIU_RULE, (EXPlayerTipState) Global.getState(EXPlayerDrawTipState.class));
		tipMap.put(DEAL_LIU_RULE, (EXPlayerTipState) Global.getState(EXPlayerDrawTipState.class));
		tipMap.put(TI_RULE, (EXPlayerTipState) Global.getState(EXPlayerDrawTipState.class));
		tipMap.put(HU_LIU_RULE, (EXPlayerTipState) Global.getState(EXPlayerDrawTipState.class));

		tipMap.put(OTHER_DRAW_RULE, (EXPlayerTipState) Global.getState(EXPlayerDisCardTipState.class));
		tipMap.put(DISCARD_RULE, (EXPlayerTipState) Global.getState(EXPlayerDisCardTipState.class));
		tipMap.put(OTHER_HU_RULE, (EXPlayerTipState) Global.getState(EXPlayerDisCardTipState.class));

		// 发牌时的规则
		List<IRuleBase> dealList = new ArrayList<IRuleBase>();
		// Both deal rules always return false after moving groups out of the hand, so DEAL_RULE
		// never enters a tip state.
		dealList.add(new RuleDealTi());
		dealList.add(new RuleDealKan());
		ruleMap.put(DEAL_RULE, dealList);
		
		// 摸到坎时的字规则
		List<IRuleBase> dealKanList = new ArrayList<IRuleBase>();
		dealKanList.add(new RuleKan());
		ruleMap.put(KAN_RULE, dealKanList);

		// 偎牌的规则
		List<IRuleBase> weiList = new ArrayList<IRuleBase>();
		weiList.add(new RuleWei());
		ruleMap.put(TI_RULE, weiList);

		// 玩家摸牌时的规则
		List<IRuleBase> drawRuleList = new ArrayList<IRuleBase>();
		drawRuleList.add(new RuleWin());
		drawRuleList.add(new RuleDrawChi());
		drawRuleList.add(new RuleLiu());
		drawRuleList.add(new RuleWei());
		ruleMap.put(DRAW_RULE, drawRuleList);

		// 别人摸牌时触发的规则
		List<IRuleBase> otherDrawRuleList = new ArrayList<IRuleBase>();
		otherDrawRuleList.add(new RuleWin());
		otherDrawRuleList.add(new RuleDrawPong());
		otherDrawRuleList.add(new RuleDrawChi());
		ruleMap.put(OTHER_DRAW_RULE, otherDrawRuleList);

		// 对方开杠后的字规则
		List<IRuleBase> drawPaoList = new ArrayList<IRuleBase>();
		// Left empty, so condition on this type always yields false and at most advances to the
		// next state.
		ruleMap.put(DRAW_PAO_RULE, drawPaoList);

		// 别人弃牌时触发的规则
		List<IRuleBase> otherDiscardList = new ArrayList<IRuleBase>();
		otherDiscardList.add(new RulePong());
		otherDiscardList.add(new RuleChi());
		ruleMap.put(DISCARD_RULE, otherDiscardList);
		
		List<IRuleBase> huList = new ArrayList<IRuleBase>();
		huList.add(new RuleWin());
		ruleMap.put(HU_RULE, huList);

		List<IRuleBase> wailiuList = new ArrayList<IRuleBase>();
		wailiuList.add(new RuleWin());
		wailiuList.add(new RuleWeiLiu());
		ruleMap.put(WAI_LIU_RULE, wailiuList);

		List<IRuleBase> dealliuList = new ArrayList<IRuleBase>();
		dealliuList.add(new RuleDealLiu());
		ruleMap.put(DEAL_LIU_RULE, dealliuList);

		List<IRuleBase> huliuList = new ArrayList<IRuleBase>();
		huliuList.add(new RuleWin());
		huliuList.add(new RuleDealLiu());
		ruleMap.put(HU_LIU_RULE, huliuList);

		List<IRuleBase> otherHuList = new ArrayList<IRuleBase>();
		otherHuList.add(new RuleWin());
		ruleMap.put(OTHER_HU_RULE, otherHuList);
	}

	public boolean condition(int type, EXPlayer player) {
		return condition(type, player, true);
	}

	public boolean conditionEx(int type, EXPlayer player) {
		return condition(type, player, false);
	}

	/**
	 * With tonextState false, as conditionEx passes, the state stays unchanged when no rule fires
	 * and the caller decides what comes next.
	 */
	public boolean condition(int type, EXPlayer player, boolean tonextState) {
		List<IRuleBase> ruleList = ruleMap.get(type);
		boolean result = false;

		// Tips from an earlier check are dropped first, so only the tips added during this call
		// remain.
		player.tipMgr.clean();
		for (IRuleBase rule : ruleList) {
			// 每条规则都要检测，只要有一个条件达成结果即为真
			result = rule.condition(player) || result;
		}

		if (result) {
			// The target depends only on the event type, never on which rule fired.
			player.stateMachine.changeState(tipMap.get(type));
		} else {
			if (tonextState)
				player.stateMachine.toNextState();
		}

		return result;
	}

}
