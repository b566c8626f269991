package dratevan;

import org.jdesktop.application.Application;
import org.jdesktop.application.ResourceMap;

/**
 * Gir statisk tilgang til ressursane til applikasjonsrammeverket.
 */
public class DratevanResource {
    /**
     * Looked up once when the class is first used, so the application instance must already exist
     * by then.
     */
    private static final ResourceMap _resourceMap = Application.getInstance(DratevanApp.class)
            .getContext().getResourceMap(DratevanApp.class);
    
    /**
     * Returnerer teksten frå framerammeverket.
     * @param key den eigne nøkkelen som er definert i framerammeverket.
     * @return teksten som er knytt til nøkkelen.
     */
    public static String getString(String key) {
        // Keys come from the resource map of DratevanApp, not of the class asking for them.
        return _resourceMap.getString(key);
    } 
}
