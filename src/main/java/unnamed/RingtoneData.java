/*
 * Fills a static list of fifty tones once, when the class is first loaded, and screens index into
 * it directly. playingFileName is static state shared between screens.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The home list's tones. Item i is "Ringtone i+1", whose file name without its extension is the
 * raw resource ringtone_(i+1), in the order of Ringtone_DetailsActivity's ringtoneResIds.
 */
public class RingtoneData {
    /** The file name of the tone that the details screen last started, or null once stopped. */
    public static String playingFileName;

    public static final List<RingtoneItem> ringtones = new ArrayList<>();

    static {
        for (int i = 1; i <= 50; i++) {
            ringtones.add(new RingtoneItem("Ringtone " + i, "ringtone_" + i + ".mp3"));
        }
    }
}
