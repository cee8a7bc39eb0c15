/*
 * Keeps the static music state and a few canvas helpers: it records the screen size once, maps key
 * codes to game actions, and plays one of four MIDI tracks through one shared Player. play may
 * swap track 0 for track 2, then playTrack either reuses the Player for the same track or closes
 * it through stopPlayer and builds a new one from Widget.loadBytes. player and currentTrack are
 * shared, and stopPlayer resets both.
 */
import java.io.ByteArrayInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

final public class MusicPlayer {
    
    static boolean musicEnabled = true;
    static boolean soundEnabled = true;
    
    private static byte[][] tracks;
    
    /**
     * lưu lại bài nhạc đang chọn để không bị load đi load lại
     */
    private static int currentTrack = -1;
      
    public static Player player;
    

    final static void initScreenSize(Canvas canvas) {
        // Only a dimension still at -1 is filled, so the first canvas measured fixes the size.
        if (ScreenSize.width == -1) {
            ScreenSize.width = canvas.getWidth();
        }

        if (ScreenSize.height == -1) {
            ScreenSize.height = canvas.getHeight();
        }

    }
    
    /**
     * Soft key 1 gives FIRE, soft keys 0 and 2 give 1000, digits give directions, and '1'/'3' give
     * 1001/FIRE only on screen 4 with gameScreen mode 2; other keys use the canvas mapping, or 0
     * if it throws.
     */
    final static int toGameAction(final Canvas c, final int keyCode, final int curScreen) {
		if (keyCode == Theme.softKeys[1]) {
			return Canvas.FIRE;
		}

		if (keyCode == Theme.softKeys[0] || keyCode == Theme.softKeys[2]) {
			return 1000;
		}

		switch (keyCode) {
		case '1':
		case '3':
			if (curScreen == 4 && App.instance.gameScreen.mode == 2) {
				return keyCode == '1' ? 1001 : Canvas.FIRE;
			}
			break;

		case '2':
			return Canvas.UP;
			
		case '4':
			return Canvas.LEFT;
			
		case '5':
			return Canvas.FIRE;
			
		case '6':
			return Canvas.RIGHT;
			
		case '8':
			return Canvas.DOWN;
		}

		try {
			return c.getGameAction(keyCode);
		} catch (Exception ex) {
			return 0;
		}
	}

    public static final void loadTracks() {
        tracks = new byte[4][];

        // A track that fails to load stays null in the array.
        for(int i = 0; i < 4; ++i) {
            try {
                tracks[i] = Widget.loadBytes(i);
            } catch (Exception e) {
            }
        }

    }

    public static final void play(int track) {
        if (track == 0 && Widget.hasFlag(50)) {
            track = 2;
        }

        playTrack(track);

    }
    
    private static final String getMimeType(int track) {
        return "audio/midi";
    }
    
    private static final InputStream getTrackStream(int track) {
        byte[] b = Widget.loadBytes(track);

        return new ByteArrayInputStream(b);
    }

    public static final void playTrack(int track) {
        
        if(!musicEnabled || track >= 4) return;
        
        try{
            
            /**
             * nếu chưa tạo player hoặc bài nhạc đang tạo không phải là bài nhạc track
             */
            if(player == null || currentTrack != track) {
                
                // If createPlayer then fails, player stays null, so start() throws and the outer
                // catch leaves currentTrack at -1, forcing a rebuild next call.
                stopPlayer();
                
                try {
                    player = Manager.createPlayer(getTrackStream(track), getMimeType(track));
                } catch(Exception e) {
                }
            }
            

            // While paused the player is built but not started; currentTrack still records the
            // track, so the next call for it only starts the existing player.
            if(!App.instance.paused) {
                player.start();
            }
            currentTrack = track;
        }catch(Exception e){
            currentTrack = -1;
        }

    }
    
    public static final void stopPlayer() {
        
        try{
            // Each release step has its own catch, so a failing stop does not skip deallocate or
            // close.
            if(player != null) {
                try {
                    player.stop();
                } catch (Exception e) {
                }

                try {
                    player.deallocate();
                } catch (Exception e) {
                }

                try {
                    player.close();
                } catch (Exception e) {
                }
                
                player = null;
            }
        }catch(Exception e){}
        
        currentTrack = -1;

    }
    
}
