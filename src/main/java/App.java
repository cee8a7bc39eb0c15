/*
 * Runs the program: startApp builds the shared GameState, the three screens and the full-screen
 * canvas once, then a background loop advances game time and ticks the current widget about every
 * 50 ms. Keys reach Screen.keyPressed, which offers each key to the current widget first and
 * otherwise turns it into a show or command call. command switches screens, writes the table to
 * the record store or sends it over HTTP. The widgets read the static instance and game, so
 * startApp must have run before any widget is shown or painted.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

/**
 * The MIDlet: it creates the game state and the screens, shows the current widget on a
 * full-screen canvas, runs the loop that keeps game time, and keeps the score table in a record
 * store.
 */
public final class App extends MIDlet implements Runnable, CommandListener
{
    /**
     * Set once by the first startApp; Widget.invalidate repaints through it, and the tests take a
     * non-null value to mean the App has started.
     */
    static App       instance;
    static GameState game;

    Board        gameScreen;
    DirectionPad directionPad;
    HighScores   highScores;
    Widget       current;
    /**
     * Number of the shown screen: 4 the game, 5 DirectionPad, 6 the score table. keyPressed and
     * toGameAction both read it.
     */
    int          screen;
    boolean      paused;

    Screen       canvas;
    TextBox      nameBox;
    /**
     * Name typed for the last score, offered again as the default in the next name box.
     */
    String       lastName;

    final class Screen extends Canvas
    {
        protected final void paint( Graphics g )
        {
            current.paint( g, current.colors[8] );
        }

        protected final void keyPressed( int keyCode )
        {
            int action;

            action = MusicPlayer.toGameAction( this, keyCode, screen );

            // A key that the current widget does not use acts as a command: on the game screen FIRE
            // opens DirectionPad and 1000 ends the round; elsewhere 1000 is the left command and
            // FIRE the right one.
            if( current.handleKey( action ) )
                return;

            if( screen == 4 && action == Canvas.FIRE )
                show( directionPad, 5 );
            else if( screen == 4 && action == 1000 )
                endRound();
            else if( action == 1000 )
                command( current.leftCommand );
            else if( action == Canvas.FIRE )
                command( current.rightCommand );
        }
    }

    protected final void startApp()
    {
        // The platform calls startApp again after pauseApp; this guard keeps that call from
        // rebuilding the screens and starting a second loop thread.
        if( instance == null )
        {
            instance     = this;
            lastName     = "";
            game         = new GameState();
            game.rows    = 3;
            game.columns = 3;
            gameScreen   = new Board();
            game.board   = gameScreen;
            directionPad = new DirectionPad();
            highScores   = new HighScores();

            readScores();
            MusicPlayer.loadTracks();

            // The canvas must exist before show, which measures it and makes it current; the
            // thread starts last, so run never ticks a null current widget.
            canvas = new Screen();
            canvas.setFullScreenMode( true );
            show( gameScreen, 4 );
            new Thread( this ).start();
        }

        paused = false;
        MusicPlayer.play( 0 );
    }

    protected final void pauseApp()
    {
        paused = true;
        MusicPlayer.stopPlayer();
    }

    protected final void destroyApp( boolean unconditional )
    {
        MusicPlayer.stopPlayer();
    }

    public final void run()
    {
        long last;
        long now;

        last = System.currentTimeMillis();

        // Never ends. last moves on even while paused, so paused time is never added later: 50 ms
        // paused and then 50 ms running adds only the second 50.
        for( ;; )
        {
            try
            {
                Thread.sleep( 50 );
            }
            catch( InterruptedException e )
            {
            }

            now = System.currentTimeMillis();

            if( !game.paused )
                game.time += now - last;

            last = now;
            current.tick();
        }
    }

    final void show( Widget widget, int number )
    {
        // Measured before onShow, because layouts such as Board.rebuild size themselves from
        // ScreenSize, which holds -1 until it is measured.
        MusicPlayer.initScreenSize( canvas );

        current = widget;
        screen  = number;
        widget.onShow();

        Display.getDisplay( this ).setCurrent( canvas );
        canvas.repaint();
    }

    final void command( int id )
    {
        switch( id )
        {
            // DirectionPad has put the size in place; the game screen is laid out for it.
            case 0:
            case 1:
                show( gameScreen, 4 );
                break;

            // Back: from the server's table to the local one, from the local table to the game.
            case 19:
                // backup is set only once parseSaved has shown the server's answer. So the first
                // Back puts the local table back, and the next Back saves it and returns to the
                // game.
                if( highScores.backup != null )
                {
                    highScores.restoreBackup();
                    highScores.invalidate( 2 );
                }
                else
                {
                    writeScores();
                    show( gameScreen, 4 );
                }
                break;

            case 22:
                sendScores();
                break;
        }
    }

    final void endRound()
    {
        // The board has no game of its own in these files, so the round's score is a stand-in:
        // the rows x columns of the board played.
        show( highScores, 6 );
        // A board with 4 columns and 3 rows scores 12. As the tests show, selected is -1 when the
        // score stays out of the table, and then no name is asked.
        highScores.submitScore( lastName, game.rows * game.columns );

        if( highScores.selected >= 0 )
        {
            nameBox = new TextBox( "18", lastName, 16, TextField.ANY );
            nameBox.addCommand( new Command( "1", Command.OK, 1 ) );
            nameBox.setCommandListener( this );
            Display.getDisplay( this ).setCurrent( nameBox );
        }
    }

    public final void commandAction( Command c, Displayable d )
    {
        // Any command on the name box lands here; the typed name replaces the new row's name and
        // stays as the next default.
        lastName = nameBox.getString();
        highScores.renameSelected( lastName );
        Display.getDisplay( this ).setCurrent( canvas );
    }

    final void sendScores()
    {
        final String url = getAppProperty( "Score-URL" ) + highScores.toQueryString();

        // Connector.open and the read block, so they run on their own thread and the event thread
        // stays free.
        new Thread()
        {
            public void run()
            {
                final String answer;

                try
                {
                    HttpConnection connection = (HttpConnection) Connector.open( url );

                    answer = new String( Widget.readAll( connection.openInputStream() ) );
                    connection.close();
                }
                catch( Exception e )
                {
                    // Where the server can't be reached the local table stays.
                    return;
                }

                // callSerially applies the answer on the event thread, between paints, rather than
                // changing the table from the network thread.
                Display.getDisplay( App.this ).callSerially( new Runnable()
                {
                    public void run()
                    {
                        highScores.parseSaved( answer );
                        highScores.invalidate( 2 );
                    }
                } );
            }
        }.start();
    }

    final void readScores()
    {
        try
        {
            // One store named scores holding one record, which RMS numbers 1; true creates the
            // store if it is absent.
            RecordStore store = RecordStore.openRecordStore( "scores", true );

            if( store.getNumRecords() > 0 )
                highScores.load( new DataInputStream( new ByteArrayInputStream( store.getRecord( 1 ) ) ) );
            store.closeRecordStore();
        }
        catch( Exception e )
        {
        }
    }

    final void writeScores()
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();

        try
        {
            highScores.save( new DataOutputStream( bytes ) );

            RecordStore store = RecordStore.openRecordStore( "scores", true );

            // setRecord overwrites record 1 once it exists; on the first save addRecord creates
            // it.
            if( store.getNumRecords() > 0 )
                store.setRecord( 1, bytes.toByteArray(), 0, bytes.size() );
            else
                store.addRecord( bytes.toByteArray(), 0, bytes.size() );
            store.closeRecordStore();
        }
        catch( Exception e )
        {
        }
    }
}
