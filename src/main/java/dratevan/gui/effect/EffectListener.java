package dratevan.gui.effect;

/**
 * Receives notice when an effect starts and when it finishes.
 */
public interface EffectListener {

    /**
     * Callback method called when the effect has started.
     */
    public void effectStarted();

    /**
     * Callback method called when the effect has finished.
     */
    public void effectFinished();


}
