package dratevan;

import org.jdesktop.application.Application;
import org.jdesktop.application.SingleFrameApplication;

import dratevan.control.Organizer;

/**
 * The main class of the application. Shows DratevanView, or the more compact DratevanSmallView
 * when the first argument is "small".
 */
public class DratevanApp extends SingleFrameApplication {

    /**
     * Starts empty rather than null, so startup can test the length even before initialize stores
     * the real arguments.
     */
    private String[] _args = new String[0];

    @Override
    protected void initialize(String[] args) {
        _args = args;
    }

    @Override
    protected void startup() {
        Organizer organizer = new Organizer();
        // Only the first argument counts, and it must be exactly "small" (case matters); anything
        // else opens the full view.
        if (_args.length > 0 && _args[0].equals("small")) {
            show(new DratevanSmallView(this, organizer));
        } else {
            show(new DratevanView(this, organizer));
        }
    }

    public static DratevanApp getApplication() {
        return Application.getInstance(DratevanApp.class);
    }

    /**
     * Prints an exception's stack trace to the error stream.
     */
    public static void dump(Exception e) {
        e.printStackTrace();
    }

    /**
     * Prints a line to the error stream when the system property dratevan.debug is "true".
     */
    public static void debug(String s) {
        // Comparing from the literal side gives false, not an exception, when the property is
        // unset.
        if ("true".equals(System.getProperty("dratevan.debug"))) {
            System.err.println(s);
        }
    }

    public static void main(String[] args) {
        launch(DratevanApp.class, args);
    }
}
