/*
 * First room state of a game: resets every player's hand data and seat, clears ready flags, calls
 * owner.startGame, and moves on at once, to the piao round when config "piao" is nonzero and
 * straight to dealing otherwise.
 */
package extend.zp.room.state;

import com.game.Global;
import com.game.data.Player;
import com.game.state.StateBase;

import extend.zp.EXRoom;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class EXRoomStartGameState extends StateBase<EXRoom> {
    
    @Override
    public void enter(EXRoom owner) {
        Set<Map.Entry<Integer, Player>> entrySet = owner.playerMapById.entrySet();
        Iterator<Map.Entry<Integer, Player>> it = entrySet.iterator();
        while(it.hasNext()) {                
            Map.Entry<Integer, Player> entry = it.next();
            Player player = entry.getValue();
            player.clear();
            player.initSeat();
            player.ready = false;
        }

        owner.startGame();
        toNextState(owner);
    }

    @Override
    public void toNextState(EXRoom owner) {
        // A missing "piao" key counts the same as 0, and getInt is only reached when the key
        // exists; e.g. piao = 1 goes to EXRoomPiaoState, piao = 0 to EXRoomDealState.
        if (!owner.config.containsKey("piao") || owner.config.getInt("piao") == 0) {
            owner.stateMachine.changeState(Global.getState(EXRoomDealState.class));
        }else {
            owner.stateMachine.changeState(Global.getState(EXRoomPiaoState.class));
        }
    }
}
