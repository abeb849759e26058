/*
 * Launches the import screen the way the ERP menu does, either from a launch file or through the
 * screen's own main, against the server that PruebaPantalla starts. The tests check the folder id
 * and description the screen shows, the Nimbus look and feel, and that failures reach the error
 * trace dialog. Screens and dialogs are found by polling the open windows.
 */
package importaciones;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;

import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.UIManager;

import org.junit.Test;

import importaciones.ui.ItemsFromCSVImporter;
import opus.domain.OpusParameters;
import opus.ui.dialogs.OpusErrorTraceDialog;

public class InvokerTest extends PruebaPantalla {

    @Test
    public void elLanzamientoDeEjemploAbreLaCarpetaConSuDescripcion() throws Exception {
        // Invoker runs on its own thread, so ventana polls until the screen is showing.
        lanzar("ejemplos/lanzamiento.properties");
        ItemsFromCSVImporter pantalla = ventana(ItemsFromCSVImporter.class);
        assertEquals("Nimbus", UIManager.getLookAndFeel().getName());
        assertEquals("01465781", ((JTextField) campo(pantalla, "txtFolderId")).getText());
        assertEquals("Herramientas el\u00e9ctricas - Shanghai", ((JTextField) campo(pantalla, "txtFolderDsc")).getText());
    }

    @Test
    public void unaCarpetaDesconocidaQuedaSinDescripcion() throws Exception {
        ItemsFromCSVImporter pantalla = abrir("99999999");
        assertEquals("99999999", ((JTextField) campo(pantalla, "txtFolderId")).getText());
        assertEquals("", ((JTextField) campo(pantalla, "txtFolderDsc")).getText());
    }

    @Test
    public void suMainAbreLaCarpetaContraElServidorDeLaPropiedad() throws Exception {
        // La propiedad manda antes de que main llame al servidor fijo que nombra.
        assertEquals(System.getProperty(OpusParameters.PROPIEDAD_SERVIDOR),
            new OpusParameters("192.168.1.33:8080", "", "", "", "", "", "").getServidor());
        ItemsFromCSVImporter.main(new String[0]);
        ItemsFromCSVImporter pantalla = ventana(ItemsFromCSVImporter.class);
        assertEquals("01465781", ((JTextField) campo(pantalla, "txtFolderId")).getText());
        assertEquals("Herramientas el\u00e9ctricas - Shanghai", ((JTextField) campo(pantalla, "txtFolderDsc")).getText());
    }

    @Test
    public void losErroresSeMuestranEnElDialogoDeTraza() throws Exception {
        String servidorBueno = System.getProperty(OpusParameters.PROPIEDAD_SERVIDOR);
        int puertoCerrado;
        // Opening and closing a socket on port 0 yields a free port number that nothing listens on
        // afterwards, so a connection to it is refused.
        try (ServerSocket s = new ServerSocket(0)) {
            puertoCerrado = s.getLocalPort();
        }
        System.setProperty(OpusParameters.PROPIEDAD_SERVIDOR, "localhost:" + puertoCerrado);
        try {
            lanzar("ejemplos/lanzamiento.properties");
            // The refused connection is expected to appear as a ConnectException in the trace
            // dialog.
            assertTrue(traza().contains("java.net.ConnectException"));
        } finally {
            // The property is restored in finally so that later launches, and the other tests,
            // reach the working server again.
            System.setProperty(OpusParameters.PROPIEDAD_SERVIDOR, servidorBueno);
        }

        // A quantity that is not a number makes loading the CSV fail, and the parse error must
        // reach the same dialog.
        cargar(abrir("01465781"), archivo("F-1;TAL-10;doce;45.5").toFile());
        assertTrue(traza().contains("NumberFormatException: For input string: \"doce\""));
    }

    private static String traza() throws Exception {
        // The trace dialog is disposed after its text is read, so the next wait cannot find the
        // old dialog.
        OpusErrorTraceDialog d = ventana(OpusErrorTraceDialog.class);
        String traza = buscar(d, JTextArea.class).getText();
        d.dispose();
        return traza;
    }
}
