package sound;

import java.io.File;
import java.util.HashMap;

/**
 * En enkel "mail-box" for lyd-filene i systemet.
 */
public class SoundContainer {
    /**
     * Shared by the whole program; one player per key, and a later addFile with the same key
     * replaces the earlier sound.
     */
    private static HashMap<Object,SoundPlayer> _files;

    static  {
        _files = new HashMap<Object,SoundPlayer>();
    }

    /**
     * Lagrar ein lyd under ein nøkkel.
     * Lyden kan spelast av igjen med den same nøkkelen.
     * @param key nøkkelen lyden vert lagra under
     * @param file lydfila
     */
    public static void addFile(Object key, String file) {
        try {
            //Leita fila og lasta den inn.
            File soundFile = new File(file);
            SoundPlayer sound = new SoundPlayer(soundFile);
            //Legg til i hashmappet
            _files.put(key, sound);
        }
        catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * An unknown key is ignored and playback errors are only printed, so callers never see a
     * failure.
     */
    public static void playFile(Object key, float volume) {
        try {
            if (_files.containsKey(key)) _files.get(key).play(volume);
        }
        catch (Exception e) {
            e.printStackTrace();
        }

    }
}
