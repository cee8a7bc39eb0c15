/*
 * A plain stand-in for the game's score server, which is not part of this project. Run it with
 * `java stubs/ScoreServer.java PORT`. It keeps the scores sent to it in memory, best first, a tie
 * below the older, at most ten, and answers each GET ...&Name=HEX&Score=N with rank, selection,
 * count, then "score name" a line, each line ended by '\n', the names left in the '$'-terminated
 * hex that they came in.
 */
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

public class ScoreServer
{
    static final List<String[]> scores = new ArrayList<>();

    public static void main( String[] args ) throws Exception
    {
        HttpServer server = HttpServer.create( new InetSocketAddress( "localhost", Integer.parseInt( args[0] ) ), 0 );

        server.createContext( "/", exchange ->
        {
            String name  = "";
            int    score = 0;
            int    place;

            for( String pair : exchange.getRequestURI().getRawQuery().split( "&" ) )
            {
                if( pair.startsWith( "Name=" ) )
                    name = pair.substring( 5 );
                if( pair.startsWith( "Score=" ) )
                    score = Integer.parseInt( pair.substring( 6 ) );
            }

            StringBuilder answer = new StringBuilder();

            synchronized( scores )
            {
                for( place = 0; place < scores.size() && score <= Integer.parseInt( scores.get( place )[0] ); place ++ );

                if( place < 10 )
                    scores.add( place, new String[] { Integer.toString( score ), name } );
                if( scores.size() > 10 )
                    scores.remove( 10 );

                answer.append( place + 1 ).append( '\n' ).append( place < 10 ? place : -1 ).append( '\n' );
                answer.append( scores.size() ).append( '\n' );

                for( String[] entry : scores )
                    answer.append( entry[0] ).append( ' ' ).append( entry[1] ).append( '\n' );
            }

            byte[] body = answer.toString().getBytes( "UTF-8" );

            exchange.sendResponseHeaders( 200, body.length );
            try( OutputStream out = exchange.getResponseBody() )
            {
                out.write( body );
            }
        } );
        server.start();
    }
}
