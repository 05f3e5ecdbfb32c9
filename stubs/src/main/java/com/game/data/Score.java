// Stand-in for the game-server framework (not here): a player's score in the room.
package com.game.data;

public class Score {

	public int round_score;

	public int total_score;
}
