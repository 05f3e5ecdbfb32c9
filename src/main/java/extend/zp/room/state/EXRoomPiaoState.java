/*
 * Room state for the piao round. On enter it sets piaoCount to maxPlayers and moves every player
 * into EXPlayerPiaoNiaoTipState; after each "1015" command it checks piaoCount and moves the room
 * to EXRoomDealState once the count reads zero.
 */
package extend.zp.room.state;

import com.game.Global;
import com.game.data.Player;
import com.game.state.StateBase;

import extend.zp.EXRoom;
import extend.zp.player.state.EXPlayerPiaoNiaoTipState;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class EXRoomPiaoState extends StateBase<EXRoom> {
    
    @Override
    public void enter(EXRoom owner) {
        owner.piaoCount = owner.maxPlayers;
        Set<Map.Entry<Integer, Player>> entrySet = owner.playerMapById.entrySet();
        Iterator<Map.Entry<Integer, Player>> it = entrySet.iterator();
        while(it.hasNext()) {                
            Map.Entry<Integer, Player> entry = it.next();
            Player player = entry.getValue();
            player.stateMachine.changeState(Global.getState(EXPlayerPiaoNiaoTipState.class));
        }
    }

    @Override
    public void execute(EXRoom owner, String cmd, int gid, Object param) {
        // Only "1015" is handled. This state never lowers piaoCount itself; it only tests for
        // zero, so the room stays here until the count has been brought to 0.
        if (cmd.equals("1015")) {
            if (owner.piaoCount == 0) {
                owner.stateMachine.changeState(Global.getState(EXRoomDealState.class));
            }
        }
    }
}
