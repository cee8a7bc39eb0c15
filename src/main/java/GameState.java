/**
 * Shared round settings: board size, pause flag, board and game time.
 */
public final class GameState
{
    int     rows;
    int     columns;
    boolean paused;
    Board   board;

    // Game time in ms: the App's loop adds the elapsed time while the game is not paused.
    long    time;
}
