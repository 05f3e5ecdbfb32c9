/*
 * Shared integer codes for tip weights, meld types, win kinds and scoring items, plus HAO values
 * stored on melds.
 */
package extend.zp;

public class RuleWeight {

	/**
	 * Tip weights, passed as Tip's third argument (PONG by RuleDrawPong, TI by RuleDealLiu); they
	 * overlap numerically with the TYPE_ codes below, for example PONG is 3 but TYPE_PONG is 2, so
	 * the two sets must not be mixed.
	 */
	public static final int CHOW1 = 1;
	public static final int CHOW2 = 2;

	public static final int PONG = 3;

	public static final int WIN1 = 4;
	public static final int WIN2 = 5;
	public static final int WIN3 = 6;

	public static final int TI = 7;
	public static final int WAI = 8;

	/**
	 * Meld types, used as the OpCard type, as the last argument of Tip, and as input to
	 * Paixing.calcHuxi.
	 */
	public static final int TYPE_CHOW = 1;
	public static final int TYPE_PONG = 2;
	public static final int TYPE_KAN = 3;
	public static final int TYPE_WEI = 4;
	public static final int TYPE_CHOUWEI = 5;
	public static final int TYPE_PAO = 6;
	public static final int TYPE_TI = 7;
	public static final int TYPE_WIN = 8;

	public static final int TYPE_BI = 9;
	public static final int TYPE_JIANG = 10;

	public static final int SMALL_CARD = 1;
	public static final int BIG_CARD = 2;

	// 胡牌类型
	public static final int HONG_HU = 1;
	public static final int WU_HU = 2;
	public static final int DIAN_HU = 3;
	public static final int DUIZI_HU = 4;
	public static final int TIAN_HU = 5;
	public static final int DI_HU = 6;
	public static final int HAI_HU = 7;
	public static final int TING_HU = 8;// 平胡
	// 下面的是自摸和加倍类型
	public static final int DA_HU = 9;
	public static final int XIAO_HU = 10;
	public static final int DA_TUAN_YUAN = 11;
	public static final int XING_XING_XI = 12;
	public static final int SI_QI_HONG = 13;
	public static final int SHUA_HOU = 14;
	public static final int HUANG_FAN = 15;
	public static final int ZI_MO = 16;

	public static final int JIA_XING_XING = 17;

	// 番的目
	public static final int HONG_WU = 18;
	public static final int YUAN = 19;
	public static final int BEI_KAO_BEI = 20;
	public static final int HONG_DUI = 21;
	public static final int WU_DUI = 22;
	public static final int JIAHONG_DUI = 23;
	public static final int DHDF = 24;
	public static final int NO_DUI = 25;
	public static final int YI_DUI = 26;
	public static final int JIU_DUI = 27;
	public static final int SHI_DUI = 28;
	public static final int QUAN_QIU_REN = 29;

	/**
	 * Passed as OpCard's seventh argument: kan groups from RuleDealKan use HAO_NONE and dealt
	 * four-card groups from RuleDealTi use HAO_QING.
	 */
	public static final int HAO_NONE = 0;
	public static final int HAO_SHAN = 1;
	public static final int HAO_QING = 2;
	public static final int HAO_NUI = 3;
	public static final int HAO_WAI = 4;

}
