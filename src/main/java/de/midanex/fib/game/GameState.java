/*
 * Lists the three phases a game can be in.
 */
package de.midanex.fib.game;

public enum GameState {
    LOBBY,
    RUNNING,
    ENDED
}
