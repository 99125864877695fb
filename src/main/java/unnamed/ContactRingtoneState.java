/*
 * Static fields outlive the picker round trip, but they hold one pending tone at a time, so a
 * later set overwrites it.
 */
package unnamed;

/**
 * The tone being set as a contact's ringtone, kept across the contact picker: the details screen
 * stores its file name and name, RingtoneSetTask the URI of its MediaStore row.
 */
public class ContactRingtoneState {
    public static String fileName;
    public static String name;
    public static String ringtoneUri;
}
