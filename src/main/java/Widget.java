/*
 * Holds the layout, colours and command labels that every screen shares. paint fills the
 * background and draws the title, then calls paintContent and paintOverlay, which subclasses
 * override, and draws the two command labels last, on the bottom line. onShow must run before a
 * label or list is painted, because it sets their size and visible rows; full-screen sizes come
 * from ScreenSize. The static helpers read resources and streams, trim text to a width and test
 * flag bits.
 */
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The base of every screen and label. Kind 0 fills the screen, kind 1 is a list whose rows
 * paintRow draws, kind 2 a label sized to its text. Texts are named by number, and the number is
 * drawn where the text would be.
 */
public class Widget
{
    // The program's flags, one bit each.
    static long flags;

    short  kind;
    int    title;
    int    text;
    int    leftCommand;
    int    rightCommand;

    Font   font;
    int[]  colors;

    int    width;
    int    height;
    int    selected;
    int    itemCount;
    int    scrollTop;
    int    visibleRows;

    public Widget()
    {
        this( (short) 0, -1, -1 );
    }

    public Widget( short kind, int title, int selected )
    {
        this.kind     = kind;
        this.title    = title;
        this.selected = selected;

        text = -1;
        font = Theme.bodyFont;
        setCommands( -1, -1 );

        // 0 text, 1 highlight, 2 cells, 8 background.
        colors    = new int[9];
        colors[0] = Fonts.palette[3];
        colors[1] = Fonts.palette[1];
        colors[2] = Fonts.palette[2];
        colors[8] = Fonts.palette[0];
    }

    /**
     * Makes a kind 2 label for text id in the hint font; its size is known only after its onShow
     * has run.
     */
    final Widget createWidget( int id )
    {
        Widget label;

        label      = new Widget( (short) 2, -1, -1 );
        label.text = id;
        label.font = Theme.hintFont;
        return( label );
    }

    public void onShow()
    {
        // A label is sized to its text, and a list fits its rows between the title line and the
        // command line.
        width  = font.stringWidth( Integer.toString( text ) ) + 4;
        height = font.getHeight() + 4;
        visibleRows = (getHeight() - Theme.titleFont.getHeight() - Theme.labelFont.getHeight())
                      / font.getHeight();
    }

    final void setCommands( int left, int right )
    {
        leftCommand  = left;
        rightCommand = right;
    }

    final void invalidate( int what )
    {
        App.instance.canvas.repaint();
    }

    final void setColor( int index, int color )
    {
        colors[index] = color;
    }

    final void paint( Graphics g, int background )
    {
        int line;

        // -1 paints no background and leaves what lies under the widget.
        if( background != -1 )
        {
            g.setColor( background );
            g.fillRect( 0, 0, getWidth(), getHeight() );
        }

        g.setColor( colors[0] );
        g.setFont( Theme.titleFont );

        if( title != -1 )
            g.drawString( Integer.toString( title ), getWidth() /2, 0, Graphics.TOP | Graphics.HCENTER );

        paintContent( g );
        paintOverlay( g, getWidth(), getHeight() );

        g.setColor( colors[0] );
        g.setFont( Theme.labelFont );
        line = getHeight() - Theme.labelFont.getHeight();

        if( leftCommand != -1 )
            g.drawString( Integer.toString( leftCommand ), 2, line, Graphics.TOP | Graphics.LEFT );
        if( rightCommand != -1 )
            g.drawString( Integer.toString( rightCommand ), getWidth() -2, line, Graphics.TOP | Graphics.RIGHT );
    }

    void paintContent( Graphics g )
    {
        int y;

        g.setFont( font );
        g.setColor( colors[0] );

        if( kind == 2 )
            g.drawString( Integer.toString( text ), 2, 2, Graphics.TOP | Graphics.LEFT );

        if( kind != 1 )
            return;

        // Rows start below the title line; only visibleRows rows from scrollTop are drawn, and the
        // selected row uses colour 1.
        y = Theme.titleFont.getHeight();

        for( int i = scrollTop; i < itemCount && i < scrollTop + visibleRows; i ++ )
        {
            g.setColor( i == selected ? colors[1] : colors[0] );
            paintRow( g, i, y );
            y += font.getHeight();
        }
    }

    void paintRow( Graphics g, int index, int y )
    {
    }

    void paintOverlay( Graphics g, int w, int h )
    {
    }

    void tick()
    {
    }

    boolean handleKey( int action )
    {
        // Only lists scroll, and only with UP and DOWN; any other key goes back to the caller.
        if( kind != 1 || (action != Canvas.UP && action != Canvas.DOWN) )
            return( false );

        if( action == Canvas.UP && scrollTop > 0 )
            scrollTop --;
        // Scrolling stops once the last row shows: 10 rows with 4 visible allow scrollTop 0 to 6.
        // A key at either end is still consumed and answers true.
        if( action == Canvas.DOWN && scrollTop + visibleRows < itemCount )
            scrollTop ++;

        invalidate( 2 );
        return( true );
    }

    final int getWidth()
    {
        // A label is as large as its text; every other widget fills the screen.
        return( kind == 2 ? width : ScreenSize.width );
    }

    final int getHeight()
    {
        return( kind == 2 ? height : ScreenSize.height );
    }

    static String truncate( String s, Font f, int width )
    {
        // Drops one character at a time from the end until the text fits; when even one character
        // is too wide, the result is empty.
        while( s.length() > 0 && f.stringWidth( s ) > width )
            s = s.substring( 0, s.length() -1 );

        return( s );
    }

    static byte[] loadBytes( int id )
    {
        return( readAll( Widget.class.getResourceAsStream( "/" + id ) ) );
    }

    static byte[] readAll( InputStream in )
    {
        ByteArrayOutputStream out;
        int                   b;

        out = new ByteArrayOutputStream();

        try
        {
            // On an IOException, the bytes read so far are returned.
            while( (b = in.read()) != -1 )
                out.write( b );
            in.close();
        }
        catch( IOException e )
        {
        }
        return( out.toByteArray() );
    }

    static boolean hasFlag( int flag )
    {
        // 1L keeps bits 32 to 63 usable: hasFlag(40) tests bit 40, which an int shift would wrap
        // to bit 8.
        return( (flags & (1L << flag)) != 0 );
    }
}
