/*
 * Four packed RGB color values and the shared fonts, as constants for any class implementing this
 * interface. Interface fields initialize in declaration order.
 */
import javax.microedition.lcdui.Font;

public interface Fonts
{
    int[] palette = 
    {
        0x00fbffe5, 
        0xe39229, 
        0xc4cc83, 
        0x533600, 
    };
    
    
    Font largeFont = initLargeFont();
    Font smallFont = Font.getFont( Font.FACE_SYSTEM,
                                   Font.STYLE_PLAIN,
                                   Font.SIZE_MEDIUM );
    Font tinyFont = initTinyFont();

    static Font initLargeFont()
    {
        return( Font.getFont( Font.FACE_PROPORTIONAL,
                              Font.STYLE_BOLD,
                              Font.SIZE_LARGE ) );
    }

    /**
     * smallFont is declared above tinyFont, so it is already set when this runs during interface
     * initialization.
     */
    static Font initTinyFont()
    {
        // Returns the shared medium font.
        return( smallFont );
           
    }
    
    
    
}
