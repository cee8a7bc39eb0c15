/*
 * Plays whole rounds by key presses and checks the score table: ranking and trimming to ten,
 * naming, the record store, and the score server run as a separate process on port 8765. Rounds
 * score 9 on the 3 x 3 board, 12 after WIDER, and 15 after a second WIDER, because the width
 * carries over between rounds.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.io.IOException;
import java.net.Socket;
import java.util.Arrays;

import org.junit.Test;

public class HighScoresTest
{
    // The App on its game screen with a 3 x 3 board and an empty table.
    static App withEmptyTable() throws Exception
    {
        App app = DirectionPadTest.onGameScreen();

        app.highScores.entries.removeAllElements();
        app.highScores.itemCount = 0;
        return( app );
    }

    // DirectionPad opened, its hint cleared, one more column kept.
    static final int[] WIDER = { '5', '0', '6', '5' };

    // A round ended with 1000 after the keys given, and its row named.
    static void playRound( App app, String name, int... keys ) throws Exception
    {
        AppTest.press( keys );
        // -1 gives 1000, which ends the round; the name box appears only if the score entered the
        // table.
        AppTest.press( -1 );
        app.nameBox.setString( name );
        app.commandAction( null, app.nameBox );
    }

    // Command 22 sends the table; the rows that the server's answer shows.
    static String sendTable( App app ) throws Exception
    {
        // On the table, '5' is FIRE, the right command 22, which sends the table. The wait ends
        // once parsing has set the backup, or after 5 s.
        AppTest.press( '5' );
        for( int wait = 0; app.highScores.backup == null && wait < 100; wait ++ )
            Thread.sleep( 50 );
        return( rows( app.highScores ) );
    }

    static String rows( HighScores table )
    {
        String[] rows = new String[table.itemCount];

        for( int i = 0; i < rows.length; i ++ )
            rows[i] = table.scoreAt( i ) + " " + table.nameAt( i );
        return( Arrays.toString( rows ) );
    }

    @Test
    public void roundsAreNamedShownBestFirstAndKept() throws Exception
    {
        App app = withEmptyTable();

        playRound( app, "Ann", WIDER );
        AppTest.press( -1 );
        playRound( app, "Bo", WIDER );
        assertSame( app.highScores, app.current );
        assertEquals( 0, app.highScores.selected );
        AppTest.press( -1 );
        assertSame( app.gameScreen, app.current );

        HighScores shown = app.highScores;

        // A fresh table read from the store shows that writeScores kept both rows, best first.
        app.highScores = new HighScores();
        app.readScores();
        assertEquals( "[15 Bo, 12 Ann]", rows( app.highScores ) );
        app.highScores = shown;
    }

    @Test
    public void tableKeepsTenRowsWithTiesBelowTheOlder() throws Exception
    {
        AppTest.start();
        HighScores table = new HighScores();

        table.onShow();
        table.submitScore( "old", 5 );
        table.submitScore( "new", 5 );
        // A tie goes below the older row, so the new 5 is row 1.
        assertEquals( 1, table.selected );
        assertEquals( "new", table.nameAt( 1 ) );

        for( int i = 0; i < 8; i ++ )
            table.submitScore( "more", 5 );
        table.submitScore( "low", 4 );
        // A 4 below ten 5s stays out: nothing is selected and no send command is offered, only
        // Back.
        assertEquals( -1, table.selected );
        assertEquals( 19, table.leftCommand );
        assertEquals( -1, table.rightCommand );

        table.submitScore( "top", 6 );
        assertEquals( 0, table.selected );
        assertEquals( 22, table.rightCommand );
        assertEquals( 10, table.itemCount );
        // The 6 enters at the top and makes 11 rows; trimming back to 10 drops a 5.
        assertEquals( "5 more", table.scoreAt( 9 ) + " " + table.nameAt( 9 ) );
    }

    @Test
    public void serverTableShowsAndBackBringsTheLocalOne() throws Exception
    {
        App     app    = withEmptyTable();
        Process server = new ProcessBuilder( "java", "stubs/ScoreServer.java", "8765" ).inheritIO().start();

        try
        {
            for( int wait = 0; wait < 100; wait ++ )
            {
                try
                {
                    new Socket( "localhost", 8765 ).close();
                    break;
                }
                catch( IOException e )
                {
                    Thread.sleep( 100 );
                }
            }

            // A round that is not sent, so that the local table differs from the server's.
            playRound( app, "Al" );
            AppTest.press( -1 );
            playRound( app, "Cy", WIDER );
            // The server was never sent Al, so its answer lists Cy alone.
            assertEquals( "[12 Cy]", sendTable( app ) );
            // The first Back restores the local table; the second saves it and returns to the
            // game.
            AppTest.press( -1, -1 );

            playRound( app, "Di", WIDER );
            assertEquals( "[15 Di, 12 Cy]", sendTable( app ) );
            AppTest.press( -1 );
            assertEquals( "[15 Di, 12 Cy, 9 Al]", rows( app.highScores ) );
        }
        finally
        {
            server.destroy();
            server.waitFor();
        }
    }

    @Test
    public void answersAreParsedAndAnUnreachableServerLeavesTheLocalTable() throws Exception
    {
        App        app   = withEmptyTable();
        HighScores table = app.highScores;

        table.onShow();
        table.submitScore( "me", 7 );

        // The table takes the answer's rows, rank 3 and selection 0, and keeps the local rows as
        // the backup.
        table.parseSaved( "3\nx\n2\n7 41$62$\n5 Bob\n" );
        assertEquals( 3, table.rank );
        assertEquals( 0, table.selected );
        assertEquals( "[7 Ab, 5 Bob]", rows( table ) );

        table.restoreBackup();
        assertEquals( "[7 me]", rows( table ) );

        table.parseSaved( "" );
        assertEquals( 0, table.itemCount );
        table.restoreBackup();

        // With no server listening, the request fails and both the table and the backup stay as
        // they were.
        app.sendScores();
        Thread.sleep( 1000 );
        assertNull( table.backup );
        assertEquals( "[7 me]", rows( table ) );
    }
}
