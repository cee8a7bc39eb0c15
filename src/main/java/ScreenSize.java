/**
 * The canvas's size, -1 until MusicPlayer.initScreenSize measures it before the first paint.
 * Full-screen widgets take their size from it.
 */
public final class ScreenSize
{
    /**
     * Set by MusicPlayer.initScreenSize; until then full-screen widgets report -1.
     */
    static int width  = -1;
    static int height = -1;
}
