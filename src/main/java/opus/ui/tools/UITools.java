package opus.ui.tools;

import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.plaf.nimbus.NimbusLookAndFeel;

/**
 * Herramientas comunes de las pantallas de OPUS.
 */
public class UITools {

    public static void setNimbusUI() throws UnsupportedLookAndFeelException {
        UIManager.setLookAndFeel(new NimbusLookAndFeel());
    }
}
