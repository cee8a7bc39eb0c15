/*
 * Keeps and shows a top-ten table of names and scores, each entry a Hashtable with "name" and
 * "score" keys held in entries. submitScore places a new score and sets selected on it, and
 * renameSelected later edits that row. The table round-trips as binary data through save and load,
 * and is read from text with hex-coded names by parseSaved. toQueryString reports the top entry
 * using toHex. parseSaved keeps the previous entries in backup so restoreBackup can put them back,
 * and tick toggles a blink flag that paintRow uses to switch the text color.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class HighScores extends Widget
{
    Vector entries;
    Vector backup;
    int    rank;

    Widget emptyLabel;

    boolean loaded;
    long    lastBlinkTime;
    boolean blinkOn;
    
    String source;
    /**
     * Cursor state for nextToken and nextInt, reset by setSource; parseSaved switches separator
     * between fields of a line.
     */
    int    parsePos;
    char   separator;

    public HighScores()
    {
        super( (short) 1, 18, -1 );

        this.rank   = -1;
        this.separator = '\n';
        font = Theme.infoFont;
        entries = new Vector( 11 );

        emptyLabel = createWidget( 39 );
    }

    public final void onShow()
    {
        emptyLabel.onShow();
        super.onShow();
    }

    final void submitScore( String name, int score )
    {
        // Stops at the first entry with a lower score, so ties rank below existing ones; for
        // example, scores 500 and 300 plus a new 300 give selected 2.
        for( selected = 0; selected < entries.size() && score <= scoreAt( selected ); selected++ );
        
        // Only places 0 to 9 enter the table; the list is then cut back to ten, dropping the
        // lowest.
        if( selected < 10 )
        {
            insertEntry( selected, name, score );
            
            while( entries.size() > 10 )
                entries.removeElementAt( entries.size() -1 );
            
            itemCount = entries.size();
            
            // Scrolls just far enough for the new row to be the last visible; for example,
            // selected 7 with 5 visible rows moves scrollTop from 0 to 3.
            if ( selected >= scrollTop + visibleRows )
                scrollTop = selected - visibleRows + 1;
            setCommands( 19, 22 );
            MusicPlayer.play( 5 );
        }
        else
        {
            // -1 leaves no row selected; renameSelected needs a valid selected index.
            selected = -1;
            setCommands( 19, -1 );
        }
    }

    final void insertEntry( int index, String name, int score )
    {
        Hashtable entry;

        entry = new Hashtable(2);

        entry.put( "name", name );
        entry.put( "score", new Integer( score ) );

        entries.insertElementAt( entry, index );
    }

    public final void renameSelected( String name )
    {
        Hashtable e;

        e = (Hashtable) entries.elementAt( selected );

        e.put( "name", name );
        invalidate( 2 );
    }

    final void tick()
    {
        long now;

        now = App.game.time;
        
        // Flips blinkOn once more than 1000 game-time units have passed since the last flip, then
        // repaints.
        if( now > lastBlinkTime + 1000 )
        {
            lastBlinkTime = now;
            blinkOn = ! blinkOn;
            invalidate( 2 );
        }
        
        super.tick();
    }

    final void paintContent( Graphics g )
    {
        super.paintContent( g );

        if( itemCount == 0 )
        {
            int cx = (getWidth() - emptyLabel.getWidth()) /2;
            int cy = (getHeight() - emptyLabel.getHeight()) /2;

            g.translate( cx, cy );
            emptyLabel.paint( g, -1 );
            g.translate( -cx, -cy );
        }
    }

    final void paintRow( Graphics g, int itemIndex, int y )
    {
        // With blinkOn set, the row text switches to colors[0]; otherwise the current color stays.
        if( blinkOn )
            g.setColor( colors[0] );
        
        Font font = g.getFont();
        
        String position;
        String score;
        String name;
        
        int positionX;
        int nameX;
        int nameWidth;
        int scoreX;

        int scoreW;
        
        final int padding      = 4;
        
        // The position column is as wide as "20.", and the name gets whatever space is left
        // between that column and the right-aligned score.
        int positionWidth = font.stringWidth( 20 + "." );
        positionX = padding;
        position  = (1 + itemIndex) + ".";
        nameX     = padding + positionWidth;
        scoreX    = getWidth() - padding;
        score     = Integer.toString( scoreAt( itemIndex ) );
        name      = nameAt( itemIndex );
        
        scoreW = font.stringWidth( score );
        nameWidth = scoreX - (padding + positionWidth + scoreW);
        
        g.drawString( position, positionX, y, Graphics.TOP | Graphics.LEFT );
        g.drawString( score, scoreX, y, Graphics.TOP | Graphics.RIGHT );
        g.drawString( Widget.truncate( name, font, nameWidth ), nameX, y, Graphics.TOP | Graphics.LEFT );
    }

    final int scoreAt( int index )
    {
        Hashtable entry;

        entry = (Hashtable) entries.elementAt( index );
        return( ((Integer) entry.get( "score" )).intValue() );
    }

    final String nameAt( int index )
    {
        Hashtable entry;

        entry = (Hashtable) entries.elementAt( index );
        return( entry.get( "name" ).toString() );
    }

    final void save( DataOutputStream stream )
        throws IOException
    {
        int    s;
        String n;
        int    count;

        // Layout is rank, count, then a score and a UTF name per entry; load reads the same order.
        stream.writeInt( rank );
        
        count = 0;
        
        if( entries != null )
            count = entries.size();

        stream.writeInt( count );
        
        for( int i = 0; i < count; i ++ )
        {
            s = scoreAt( i );
            n = nameAt( i );

            stream.writeInt( s );
            stream.writeUTF( n );
        }

    }

    final void load( DataInputStream stream )
        throws IOException
    {
        int    score;
        String name;

        entries.removeAllElements();
        rank = stream.readInt();
        // itemCount comes straight from the stream and drives the loop; the list was emptied
        // first, so entries land at indices 0 upward.
        itemCount = stream.readInt();
        
        for( int i = 0; i < itemCount; i++ )
        {
            score = stream.readInt();
            name  = stream.readUTF();
            insertEntry( i, name, score );
        }
        setCommands( 19, -1 );
    }

    final String toQueryString()
    {
        String name;
        int    score;

        name  = null;
        // With no entries the score stays -1 and the name null; toHex returns null, which the
        // concatenation writes as the text null.
        score = -1;

        if( entries.size() > 0 )
        {
            name  = nameAt( 0 );
            score = scoreAt( 0 );
        }

        return( "&Name=" + toHex( name )
                + "&Score=" + score );
    }

    /* Lines: rank, selection, count, then "score name" per entry;
       names are '$'-terminated hex character codes. */
    final void parseSaved( String s )
    {
        setSource( s, '\n', 0 );

        rank = nextInt();
        selected = nextInt();

        // Copies the current rows so that restoreBackup can undo the parse.
        backup = new Vector( entries.size() );

        for( int i = 0; i < itemCount; i ++ )
            backup.addElement( entries.elementAt( i ) );

        entries.removeAllElements();
        itemCount = nextInt();

        String name;
        int    score;

        for( int i = 0; i < itemCount; i++ )
        {
            // The score ends at a space and the name runs to the newline, so each entry line reads
            // "score name".
            separator = ' ';

            score     = nextInt();
            separator = '\n';

            insertEntry( i, nextToken(), score );
        }

        for( int i = 0; i < entries.size(); i++ )
        {
            int codePoint;
            Hashtable e = (Hashtable) entries.elementAt( i );

            setSource( e.get("name").toString(), '$', 0 );

            name = "";

            // Each '$'-ended token is one hex character code; for example, "41$42$" becomes "AB".
            // A non-hex token stops decoding, keeping the characters read so far.
            for( String token = nextToken(); token != null; token = nextToken() )
            {
                try
                {
                    codePoint = Integer.parseInt( token, 16 );
                }
                catch( NumberFormatException ne )
                {
                    break;
                }

                name = name + (char) codePoint;
            }

            // name is still empty only when no code was appended, so an undecodable entry
            // keeps its raw text.
            if( name.length() > 0 )
                e.put( "name", name );
        }

        if( selected >= scrollTop + visibleRows )
            scrollTop = selected - visibleRows + 1;
        setCommands( 19, -1 );

    }

    final void restoreBackup()
    {

        // Only the first call after parseSaved restores anything; backup is then cleared, so later
        // calls do nothing.
        if( backup != null )
        {
            entries = backup;
            backup  = null;
            itemCount = entries.size();
        }

    }

    final void setSource( String s, char sep, int pos )
    {
        source    = s;
        separator = sep;
        parsePos  = pos;
    }

    final String nextToken()
    {
        String token;
        int    separatorPos;

        token = null;

        // Text after the last separator is never returned: with no separator left, the result is
        // null and parsePos does not move.
        if( (separatorPos = source.indexOf( separator, parsePos)) >= 0 )
        {
            token    = source.substring( parsePos, separatorPos );
            parsePos = separatorPos +1;
        }
        return( token );
    }

    final int nextInt()
    {
        String token;
        int    n;

        token = nextToken();
        // Missing or non-numeric tokens yield 0, since parseInt also throws NumberFormatException
        // for null.
        n     = 0;

        try
        {
            n = Integer.parseInt( token );
        }
        catch ( NumberFormatException ne )
        {
        }
        return( n );
    }

    final String toHex( String s )
    {

        if( s == null )
            return( null );

        String hex = "";

        for( int i = 0; i < s.length(); i++ )
        {
            int codePoint = s.charAt(i);

            // Lowercase, unpadded hex plus '$' per character, the form parseSaved decodes; for
            // example, "AB" gives "41$42$".
            hex = hex + Integer.toHexString( codePoint ) + '$';
        }
        return( hex );
    }

}
