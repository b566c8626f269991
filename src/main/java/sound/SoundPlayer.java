package sound;

import java.io.File;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.FloatControl;

/**
 * One sound, loaded into memory once and played on demand.
 * The audio line is opened only when the sound is first played, so loading works on a machine
 * without an audio device; there, the first play throws (SoundContainer prints the error) and
 * later plays stay silent.
 */
public class SoundPlayer {

    private final AudioFormat _format;
    private final byte[] _data;
    private Clip _clip;
    /**
     * Once true it stays true: after a failed open, every later play returns silently.
     */
    private boolean _noLine = false;

    /**
     * Reads the whole sound file.
     * @param file a sound file that javax.sound.sampled can read (e.g. PCM WAV)
     */
    public SoundPlayer(File file) throws Exception {
        AudioInputStream in = AudioSystem.getAudioInputStream(file);
        try {
            _format = in.getFormat();
            // Frame count times frame size, e.g. 44100 frames of 16-bit stereo (4 bytes) give
            // 176400 bytes.
            _data = new byte[(int) (in.getFrameLength() * _format.getFrameSize())];
            int read = 0;
            while (read < _data.length) {
                // read may return fewer bytes than asked; the loop goes on until the array is
                // full. If the stream ends early, the rest stays zero, which plays as silence.
                int n = in.read(_data, read, _data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
        } finally {
            in.close();
        }
    }

    /**
     * Plays the sound from the start, cutting off the previous play if it is still running.
     * @param volume 0.0 (silent) to 1.0 (full)
     */
    public synchronized void play(float volume) throws Exception {
        if (_noLine) {
            return;
        }
        if (_clip == null) {
            try {
                Clip clip = (Clip) AudioSystem.getLine(new DataLine.Info(Clip.class, _format));
                clip.open(_format, _data, 0, _data.length);
                _clip = clip;
            } catch (Exception ex) {
                // Set before rethrowing, so only the first play reports the error.
                _noLine = true;
                throw ex;
            }
        }
        // Stopping before rewinding cuts off a play still running.
        _clip.stop();
        setVolume(Math.max(0f, Math.min(1f, volume)));
        _clip.setFramePosition(0);
        _clip.start();
    }

    /**
     * Maps the volume linearly in amplitude onto the line's gain in decibels.
     */
    private void setVolume(float volume) {
        if (!_clip.isControlSupported(FloatControl.Type.MASTER_GAIN)) {
            return;
        }
        FloatControl gain = (FloatControl) _clip.getControl(FloatControl.Type.MASTER_GAIN);
        // Amplitude to decibels: 1.0 gives 0 dB, 0.5 about -6.02 dB. log10(0) would be negative
        // infinity, so zero maps to the control's minimum.
        float db = volume > 0f ? (float) (20.0 * Math.log10(volume)) : gain.getMinimum();
        // Clamped to the control's range, since FloatControl.setValue throws
        // IllegalArgumentException outside it.
        gain.setValue(Math.max(gain.getMinimum(), Math.min(gain.getMaximum(), db)));
    }
}
