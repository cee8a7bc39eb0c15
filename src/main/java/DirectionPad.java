/*
 * Lets the player resize the board grid with the direction keys while the game is held paused.
 * onShow snapshots the pause flag and grid size, pauses the game and rebuilds the board. Each
 * arrow press changes state.rows or state.columns, staying between 3 and the board's maximum, and
 * applyMove then rebuilds and feeds board.pendingKey back into handleKey. Key 1000 restores the
 * snapshot and FIRE keeps the new size; both restore the pause flag. paintOverlay draws the board,
 * arrows for the moves still allowed and, on the first two displays, a centered hint panel.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class DirectionPad extends Widget
{
    GameState state;
    ArrowHints arrows;
    Board      board;
    Widget     hintPanel;
    
    int        hintShowsLeft;
    /**
     * Set by onShow on its first two displays; the next key only clears it, unless that key is
     * 1000.
     */
    boolean    hintShowing;
    /**
     * Snapshot taken in onShow; savedColumns and savedRows are restored only by key 1000,
     * savedPaused by both 1000 and FIRE.
     */
    boolean    savedPaused;
    int        savedColumns;
    int        savedRows;

    public DirectionPad()
    {
        state         = App.game;
        hintShowsLeft = 2;

        setCommands( 0, 1 );
        
        hintPanel = createWidget( 37 );
        arrows    = new ArrowHints( 10 );
    }

    final boolean handleKey( int action )
    {
        boolean handled;

        handled = false;

        if( hintShowing )
        {
            hintShowing = false;
            // Any key other than 1000 just dismisses the hint: it counts as handled and becomes 0,
            // which matches no case. Key 1000 is not swallowed and goes on to cancel.
            if( handled = (action != 1000) )
                action = 0;
        }

        switch( action )
        {
            case Canvas.UP:
                // Rows and columns never drop below 3; UP shrinks and DOWN grows rows, LEFT and
                // RIGHT do the same for columns.
                if( state.rows > 3 )
                {
                    state.rows --;
                    applyMove();
                    handled  = true;
                }
                break;

            case Canvas.LEFT:
                if( state.columns > 3 )
                {
                    state.columns --;
                    applyMove();
                    handled  = true;
                }
                break;

            case Canvas.RIGHT:
                if( state.columns < board.maxColumns )
                {
                    state.columns ++;
                    applyMove();
                    handled  = true;
                }
                break;

            case Canvas.DOWN:
                if( state.rows < board.maxRows )
                {
                    state.rows ++;
                    applyMove();
                    handled  = true;
                }
                break;

            // Falls through so the pause flag is restored too.
            case 1000:
                state.columns = savedColumns;
                state.rows = savedRows;

            case Canvas.FIRE:
                state.paused = savedPaused;
                break;
        }
        
        if( handled )
            invalidate( 2 );
        
        return( handled );
    }

    final void paintContent( Graphics g )
    {
        board.paintContent( g );
    }

    final void drawArrow( Graphics g, int x, int y, int direction )
    {
        arrows.x = x;
        arrows.y = y;
        arrows.direction  = direction;
        arrows.paint( g );
    }

    final void paintOverlay( Graphics g, int w, int h )
    {
        int boardRight;
        int boardBottom;
        int halfAW;
        int halfAH;

        int fromY;
        int centerX;

        board.columns = state.columns;
        board.rows = state.rows;

        board.paintOverlay( g, w, h );

        // Right and bottom board edges in the current translated coordinates, 2 pixels outward;
        // the arrows are then pulled back over the edge by halfAW or halfAH.
        boardRight = board.originX + (board.columns * board.cellWidth) - g.getTranslateX() +2;
        boardBottom = board.originY + (board.rows * board.cellHeight) - g.getTranslateY() +2;
        halfAW = (arrows.width - Fonts.palette.length) /2;
        halfAH = (arrows.height - Fonts.palette.length) /2;

        // The shrink arrow sits above the grow arrow, starting one height above the middle. When
        // one arrow is hidden at a limit, shifting by half a height centers the other. For
        // example, with h 200 and height 16, fromY is 84 and the arrows are at 84 and 100. At 3
        // columns fromY becomes 76, and only the grow arrow is drawn, at 92, spanning 92 to 108
        // around the center 100.
        fromY   = ((h / 2) - arrows.height);
        centerX = w / 2 - arrows.width;

        if( state.columns == 3 )
            fromY -= arrows.height /2;
        if( state.columns == board.maxColumns )
            fromY += arrows.height /2;

        if( state.columns > 3 )
            drawArrow( g, boardRight - halfAW, fromY, 1 );
        if( state.columns < board.maxColumns )
            drawArrow( g, boardRight - halfAW, fromY + arrows.height, 0 );

        // Same centering for the bottom pair, which is laid out side by side.
        if( state.rows == 3 )
            centerX -= arrows.width /2;
        if( state.rows == board.maxRows )
            centerX += arrows.width /2;

        if( state.rows > 3 )
            drawArrow( g, centerX, boardBottom - halfAH, 2 );
        if( state.rows < board.maxRows )
            drawArrow( g, centerX + arrows.width, boardBottom - halfAH, 3 );

        if( hintShowing )
        {
            int cx = (board.getWidth() - hintPanel.getWidth()) /2;
            int cy = (board.getHeight() - hintPanel.getHeight()) /2;

            // Translate in, paint, then translate back so later drawing keeps the caller's origin.
            g.translate( cx, cy );
            hintPanel.paint( g, -1 );
            g.translate( -cx, -cy );
        }
    }

    final void applyMove()
    {
        // handleKey then processes whatever key the rebuild left in board.pendingKey; an arrow
        // code there triggers another size change and another applyMove.
        board.rebuild();
        handleKey( board.pendingKey );
    }

    public final void onShow()
    {
        // The board is read fresh from the state on each display, so state.board must be set
        // before onShow runs.
        board = state.board;

        savedPaused  = state.paused;
        state.paused = true;
        savedColumns = state.columns;
        savedRows    = state.rows;

        hintPanel.onShow();
        applyMove();

        // Post-decrement from 2 shows the hint on the first two displays only. Set after
        // applyMove, whose handleKey would clear it at once.
        if( hintShowsLeft -- > 0 )
            hintShowing = true;

        setColor( 8, board.colors[8] );
        invalidate( 2 );
    }
}
