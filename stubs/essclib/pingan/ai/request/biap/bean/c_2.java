// Stand-in for the ESSC SDK's JS-parameter bean essclib.pingan.ai.request.biap.bean.c_2 (vendor, obfuscated name kept).
package essclib.pingan.ai.request.biap.bean;

/**
 * Parameters the card page passes to the bridge: a screen brightness and a close-icon mode.
 * Filled by fastjson from the keys "brightness" and "mode".
 */
public class c_2 {

    public String brightness;
    public String mode;

    /** The brightness asked for. */
    public String a() {
        return brightness;
    }

    /** The close-icon mode asked for. */
    public String c() {
        return mode;
    }
}
