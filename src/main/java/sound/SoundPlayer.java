package sound;

/** TODO */
public class SoundPlayer {
    public SoundPlayer(java.io.File file) throws Exception { }
    public void play(float volume) { }
}
