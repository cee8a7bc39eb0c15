/*
 * Extends Fonts with key-code tables and text fonts for implementing classes. captionFont,
 * labelFont and boldFont all refer to bodyFont, a plain medium system font.
 */
import javax.microedition.lcdui.Font;

public interface Theme extends Fonts
{
    int[]    softKeys   = { -1, -4, -12 };
    int[]    pads = { 2, 4 };
    int[]    order   = { 1, 0 };
    
    Font titleFont = Font.getFont
    (
        Font.FACE_SYSTEM,
        Font.STYLE_BOLD,
        Font.SIZE_MEDIUM
    );

    Font bodyFont = Font.getFont
    (
        Font.FACE_SYSTEM,
        Font.STYLE_PLAIN,
        Font.SIZE_MEDIUM
    );


    Font captionFont = bodyFont;
    Font infoFont    = Font.getFont( Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM );
    Font hintFont    = Font.getFont( Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL );


    Font labelFont = captionFont;

    /**
     * Same plain object as bodyFont, so text drawn with boldFont is not bold.
     */
    Font boldFont = bodyFont;

}
