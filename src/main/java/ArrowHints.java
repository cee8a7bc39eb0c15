/*
 * Draws one filled triangle in palette colour 1, pointing in the set direction inside its width x
 * height box at x, y.
 */
import javax.microedition.lcdui.Graphics;

/**
 * One arrow beside the board, at x, y: direction 0 right, 1 left, 2 up, 3 down.
 */
public final class ArrowHints
{
    int x;
    int y;
    int direction;
    int width;
    int height;

    public ArrowHints( int size )
    {
        width  = size;
        height = size;
    }

    final void paint( Graphics g )
    {
        g.setColor( Fonts.palette[1] );

        switch( direction )
        {
            case 0:
                // Points right: the flat edge lies on x and the tip is mid-height on the far side;
                // with size 12 at 100, 50 the tip is at 112, 56.
                g.fillTriangle( x, y, x, y + height, x + width, y + height /2 );
                break;

            case 1:
                g.fillTriangle( x + width, y, x + width, y + height, x, y + height /2 );
                break;

            case 2:
                g.fillTriangle( x, y + height, x + width, y + height, x + width /2, y );
                break;

            default:
                g.fillTriangle( x, y, x + width, y, x + width /2, y + height );
                break;
        }
    }
}
