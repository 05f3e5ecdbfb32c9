// Stand-in for the game-server framework (not here): the base of an extension's controller.
package com.game;

public class GameController {
}
