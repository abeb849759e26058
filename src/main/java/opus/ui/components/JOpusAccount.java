package opus.ui.components;

import javax.swing.JTextField;

/**
 * Campo de una cuenta de OPUS (aquí, el id de la carpeta).
 */
public class JOpusAccount extends JTextField {
}
