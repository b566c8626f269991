package dratevan;

import org.jdesktop.application.Application;
import org.jdesktop.application.SingleFrameApplication;

import dratevan.control.Organizer;

/**
 * The main class of the application.
 */
public class DratevanApp extends SingleFrameApplication {

    @Override
    protected void startup() {
        Organizer organizer = new Organizer();
        show(new DratevanView(this, organizer)); // TODO small
    }

    public static DratevanApp getApplication() {
        return Application.getInstance(DratevanApp.class);
    }

    public static void dump(Exception e) {
        e.printStackTrace();
    }

    public static void debug(String s) {
        // TODO
    }

    public static void main(String[] args) {
        launch(DratevanApp.class, args);
    }
}
