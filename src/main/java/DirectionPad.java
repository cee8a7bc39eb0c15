import javax.microedition.lcdui.Graphics;

public final class DirectionPad extends Widget
{
    GameState state;
    ArrowHints arrows;
    Board      board;
    Widget     hintPanel;
    
    int        repeatBudget;
    boolean    pendingReset;
    boolean    savedFlag;
    int        savedRow;
    int        savedCol;

    public DirectionPad()
    {
        state        = App.game;
        repeatBudget = 2;

        setCommands( 0, 1 );
        
        hintPanel = createWidget( 37 );
        arrows    = new ArrowHints( 10 );
    }

    final boolean handleKey( int keyCode )
    {
        boolean handled;

        handled = false;

        // The first key after onShow only clears the hint and is otherwise swallowed, except 1000,
        // which still runs.
        if( pendingReset )
        {
            pendingReset = false;
            if( handled = (keyCode != 1000) )
                keyCode = 0;
        }

        switch( keyCode )
        {
            case 1:                          /* UP */
                // Rows and columns never go below 3 or above the board's maxima.
                if( state.rows > 3 )
                {
                    state.rows --;
                    applyMove();
                    handled  = true;
                }
                break;

            case 2:                          /* LEFT */
                if( state.columns > 3 )
                {
                    state.columns --;
                    applyMove();
                    handled  = true;
                }
                break;

            case 5:                          /* RIGHT */
                if( state.columns < board.maxColumns )
                {
                    state.columns ++;
                    applyMove();
                    handled  = true;
                }
                break;

            case 6:                          /* DOWN */
                if( state.rows < board.maxRows )
                {
                    state.rows ++;
                    applyMove();
                    handled  = true;
                }
                break;

            // savedRow holds the column count and savedCol the row count, as onShow stores them.
            // Falls through so the pause flag is restored too.
            case 1000:
                state.columns = savedRow;
                state.rows = savedCol;

            case 8:                          /* FIRE */
                state.paused = savedFlag;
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
        int boardX;
        int boardY;
        int halfAW;
        int halfAH;

        int fromY;
        int centerX;

        board.columns = state.columns;
        board.rows = state.rows;

        board.paintOverlay( g, w, h );

        boardX = board.originX + (board.columns * board.cellWidth) - g.getTranslateX() +2;
        boardY = board.originY + (board.rows * board.cellHeight) - g.getTranslateY() +2;
        halfAW = (arrows.width - Fonts.palette.length) /2;
        halfAH = (arrows.height - Fonts.palette.length) /2;

        fromY   = ((h / 2) - arrows.height);
        centerX = w / 2 - arrows.width;

        // At a limit only one arrow of the pair is drawn, so it moves half an arrow to sit
        // centred.
        if( state.columns == 3 )
            fromY -= arrows.height /2;
        if( state.columns == board.maxColumns )
            fromY += arrows.height /2;

        if( state.columns > 3 )
            drawArrow( g, boardX - halfAW, fromY, 1 );
        if( state.columns < board.maxColumns )
            drawArrow( g, boardX - halfAW, fromY + arrows.height, 0 );

        if( state.rows == 3 )
            centerX -= arrows.width /2;
        if( state.rows == board.maxRows )
            centerX += arrows.width /2;

        if( state.rows > 3 )
            drawArrow( g, centerX, boardY - halfAH, 2 );
        if( state.rows < board.maxRows )
            drawArrow( g, centerX + arrows.width, boardY - halfAH, 3 );

        if( pendingReset )
        {
            int cx = (board.getWidth() - hintPanel.getWidth()) /2;
            int cy = (board.getHeight() - hintPanel.getHeight()) /2;

            g.translate( cx, cy );
            hintPanel.paint( g, -1 );
            g.translate( -cx, -cy );
        }
    }

    final void applyMove()
    {
        board.rebuild();
        // Any key the board queued during rebuild is fed back through handleKey.
        handleKey( board.pendingKey );
    }

    public final void onShow()
    {
        // board must be set before applyMove and the paint methods use it.
        board = state.board;

        // Keeps the pause flag and size so key 1000 or FIRE can put them back.
        savedFlag  = state.paused;
        state.paused = true;
        savedRow   = state.columns;
        savedCol   = state.rows;

        hintPanel.onShow();
        applyMove();

        // Post-decrement from 2 shows the hint on the first two displays only. Set after
        // applyMove, whose handleKey would clear it at once.
        if( repeatBudget -- > 0 )
            pendingReset = true;

        setColor( 8, board.colors[8] );
        invalidate( 2 );
    }
}
