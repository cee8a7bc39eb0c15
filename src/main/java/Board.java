/*
 * Lays out and draws the game grid. onShow calls rebuild, which copies the size from App.game and
 * centres a grid of 16-pixel cells. paint then draws the filled cells and the lines over them.
 */
import javax.microedition.lcdui.Graphics;

/**
 * The game screen: App.game's rows x columns of cells, centred on the screen.
 */
public final class Board extends Widget
{
    int columns;
    int rows;
    int maxColumns;
    int maxRows;
    int originX;
    int originY;
    int cellWidth;
    int cellHeight;
    int pendingKey;
    int mode;

    final void rebuild()
    {
        int room;

        columns    = App.game.columns;
        rows       = App.game.rows;
        cellWidth  = 16;
        cellHeight = 16;

        // The board is centred, so the room for DirectionPad's arrows to the right and below, and
        // for the command line, is kept on both sides.
        room       = 2 * (12 + Theme.labelFont.getHeight());
        // The largest board that still leaves the room: a 240 px wide screen and a 14 px label
        // font give room 52 and maxColumns (240 - 52) / 16 = 11.
        maxColumns = (getWidth() - room) / cellWidth;
        maxRows    = (getHeight() - room) / cellHeight;

        // 3 columns on a 240 px screen start at (240 - 48) / 2 = 96.
        originX    = (getWidth() - columns * cellWidth) /2;
        originY    = (getHeight() - rows * cellHeight) /2;
        pendingKey = 0;
    }

    final void paintContent( Graphics g )
    {
        g.setColor( colors[2] );
        g.fillRect( originX, originY, columns * cellWidth, rows * cellHeight );
    }

    final void paintOverlay( Graphics g, int w, int h )
    {
        g.setColor( colors[0] );

        for( int c = 0; c <= columns; c ++ )
            g.drawLine( originX + c * cellWidth, originY, originX + c * cellWidth, originY + rows * cellHeight );

        for( int r = 0; r <= rows; r ++ )
            g.drawLine( originX, originY + r * cellHeight, originX + columns * cellWidth, originY + r * cellHeight );
    }

    public final void onShow()
    {
        rebuild();
    }
}
