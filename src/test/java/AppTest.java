/*
 * Drives the real App through MicroEmulator's headless runner. Every test shares the one App that
 * start launches, so the screen, the board size and the tables carry over from test to test unless
 * a test resets them. These tests check the start-up layout, the player's state across pause and
 * resume, and how toGameAction maps key codes.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.media.Player;

import org.junit.Test;

public class AppTest
{
    // Starts the real App in MicroEmulator, headless and keeping nothing, once for this JVM.
    static App start() throws Exception
    {
        if( App.instance == null )
            org.microemu.app.Headless.main( new String[] { "--rms", "memory", "--appclassloader", "system",
                                                           "App", "--propertiesjad", "App.jad" } );
        return( App.instance );
    }

    // Key codes pressed on the App's canvas: -1 is the emulator's Up, which the App takes as 1000.
    static void press( int... keys ) throws Exception
    {
        for( int key : keys )
            start().canvas.keyPressed( key );
    }

    @Test
    public void startShowsTheBoardLaidOutForThreeByThree() throws Exception
    {
        App   app   = start();
        Board board = app.gameScreen;

        assertSame( board, app.current );
        assertEquals( 4, app.screen );
        assertEquals( 3, board.columns );
        assertEquals( 3, board.rows );
        assertTrue( board.originX > 0 && board.originX + 3 * board.cellWidth < ScreenSize.width );
        assertTrue( board.originY > 0 && board.originY + 3 * board.cellHeight < ScreenSize.height );
        // startApp has played track 0, so a player exists and runs.
        assertEquals( Player.STARTED, MusicPlayer.player.getState() );
    }

    @Test
    public void musicFollowsItsSwitchTheTrackAndThePause() throws Exception
    {
        App app = start();

        MusicPlayer.stopPlayer();
        assertNull( MusicPlayer.player );

        MusicPlayer.musicEnabled = false;
        MusicPlayer.play( 0 );
        assertNull( MusicPlayer.player );
        MusicPlayer.musicEnabled = true;

        // The test expects no player for track 4, even with music on.
        MusicPlayer.play( 4 );
        assertNull( MusicPlayer.player );

        // While paused, play leaves the new player unstarted; startApp then starts it.
        app.pauseApp();
        MusicPlayer.play( 1 );
        assertTrue( MusicPlayer.player.getState() != Player.STARTED );

        app.startApp();
        assertEquals( Player.STARTED, MusicPlayer.player.getState() );
    }

    @Test
    public void toGameActionMapsTheKeys() throws Exception
    {
        Canvas canvas = start().canvas;

        // On the game screen -4 gives FIRE, and both -1 and -12 give 1000.
        assertEquals( Canvas.FIRE, MusicPlayer.toGameAction( canvas, -4, 4 ) );
        assertEquals( 1000, MusicPlayer.toGameAction( canvas, -1, 4 ) );
        assertEquals( 1000, MusicPlayer.toGameAction( canvas, -12, 4 ) );
        assertEquals( Canvas.UP, MusicPlayer.toGameAction( canvas, '2', 4 ) );
        assertEquals( Canvas.LEFT, MusicPlayer.toGameAction( canvas, '4', 4 ) );
        assertEquals( Canvas.FIRE, MusicPlayer.toGameAction( canvas, '5', 4 ) );
        assertEquals( Canvas.RIGHT, MusicPlayer.toGameAction( canvas, '6', 4 ) );
        assertEquals( Canvas.DOWN, MusicPlayer.toGameAction( canvas, '8', 4 ) );

        // Outside screen 4 in mode 2, 1 and 3 are the canvas's own.
        assertEquals( canvas.getGameAction( '1' ), MusicPlayer.toGameAction( canvas, '1', 5 ) );
        assertEquals( canvas.getGameAction( '3' ), MusicPlayer.toGameAction( canvas, '3', 4 ) );

        // A key with no mapping, on a canvas whose getGameAction throws, gives 0 instead of the
        // exception.
        assertEquals( 0, MusicPlayer.toGameAction( new Canvas()
        {
            protected void paint( Graphics g )
            {
            }

            public int getGameAction( int keyCode )
            {
                throw new IllegalArgumentException();
            }
        }, 99, 4 ) );
    }
}
