/*
 * Checks DirectionPad through the shared App. Opening it pauses the game, and arrow keys change
 * the board size within limits. FIRE keeps the new size, 1000 puts the old one back, and a hint
 * swallows the first key on early showings. onGameScreen first resets the board to 3 x 3, since
 * earlier tests may have resized it.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class DirectionPadTest
{
    // The App on its game screen with a 3 x 3 board.
    static App onGameScreen() throws Exception
    {
        App app = AppTest.start();

        App.game.columns = 3;
        App.game.rows    = 3;
        app.show( app.gameScreen, 4 );
        return( app );
    }

    @Test
    public void fireResizesTheBoardAndKeepsTheNewSize() throws Exception
    {
        App app = onGameScreen();

        AppTest.press( '5' );
        assertSame( app.directionPad, app.current );
        assertTrue( App.game.paused );

        // '0' is no action: it only clears the hint where the hint shows.
        AppTest.press( '0', '6', '8', '8' );
        // '6' adds a column and each '8' adds a row, so 3 x 3 becomes 4 x 5.
        assertEquals( 4, app.gameScreen.columns );
        assertEquals( 5, app.gameScreen.rows );

        AppTest.press( '5' );
        assertSame( app.gameScreen, app.current );
        assertEquals( 4, app.gameScreen.columns );
        assertEquals( 5, app.gameScreen.rows );
        assertFalse( App.game.paused );
    }

    @Test
    public void sizeStaysWithinItsLimitsAndThousandPutsTheOldOneBack() throws Exception
    {
        App          app   = onGameScreen();
        Board        board = app.gameScreen;
        DirectionPad pad   = new DirectionPad();

        pad.onShow();
        // Clears the hint, so the arrow keys below take effect.
        pad.handleKey( 0 );
        // At 3 x 3 both keys are refused, and handleKey answers false.
        assertFalse( pad.handleKey( Canvas.LEFT ) );
        assertFalse( pad.handleKey( Canvas.UP ) );

        while( pad.handleKey( Canvas.RIGHT ) );
        while( pad.handleKey( Canvas.DOWN ) );
        assertEquals( board.maxColumns, App.game.columns );
        assertEquals( board.maxRows, App.game.rows );
        assertTrue( board.originX + board.columns * board.cellWidth + pad.arrows.width < ScreenSize.width );
        assertTrue( board.originY + board.rows * board.cellHeight + pad.arrows.height < ScreenSize.height );

        assertFalse( pad.handleKey( 1000 ) );
        assertEquals( 3, App.game.columns );
        assertEquals( 3, App.game.rows );
        assertFalse( App.game.paused );
    }

    @Test
    public void hintSwallowsTheFirstKeyOnTheFirstTwoShowings() throws Exception
    {
        onGameScreen();
        DirectionPad pad = new DirectionPad();

        for( int showing = 1; showing <= 3; showing ++ )
        {
            pad.onShow();
            // The hint shows on the first two showings only, and while it shows RIGHT is
            // swallowed, leaving 3 columns.
            assertEquals( showing <= 2, pad.hintShowing );

            pad.handleKey( Canvas.RIGHT );
            assertEquals( showing <= 2 ? 3 : 4, App.game.columns );
            pad.handleKey( 1000 );
        }
    }
}
