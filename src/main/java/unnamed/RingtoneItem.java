/*
 * A mutable pair of public fields, set once by the constructor and read directly by the list
 * screens.
 */
package unnamed;

/** One tone of the home list: its display name and its file name ("ringtone_7.mp3"). */
public class RingtoneItem {
    public String name;
    public String fileName;

    public RingtoneItem(String name, String fileName) {
        this.name = name;
        this.fileName = fileName;
    }
}
