/*
 * Drives the import screen as a user would: it opens the screen for folder 01465781, loads CSV
 * files through its file chooser, clicks buttons and sends synthetic mouse events, then reads the
 * grid through its renderers and model. The tests check how rows and notes are shown, that notes
 * are split into 80-character lines, window dragging and the window buttons, per-row validation
 * marks, copying from the right-click menu, and that saving writes only the rows marked OK and
 * then exits. Listeners record any change made off the Swing event thread, and the tests expect
 * none.
 */
package importaciones.ui;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.junit.Test;

import importaciones.PruebaPantalla;
import opus.domain.importaciones.newCarpetas.CarpetaNota;
import opus.ui.dialogs.OpusErrorTraceDialog;

public class ItemsFromCSVImporterTest extends PruebaPantalla {

    private static final File EJEMPLO = new File("ejemplos/items.csv");
    /**
     * This is the note of the second row in the sample CSV; being longer than 80 characters, it is
     * split into two lines.
     */
    private static final String NOTA = "Embalaje reforzado: cada caja con dos amoladoras, manuales en castellano y etiqueta"
        + " de origen visible para aduana.";

    @Test
    public void elegirElCsvLlenaLaGrilla() throws Exception {
        ItemsFromCSVImporter pantalla = abrir("01465781");
        cargar(pantalla, EJEMPLO);
        JTable tabla = campo(pantalla, "tblItems");
        assertEquals(EJEMPLO.getAbsolutePath(), ((JTextField) campo(pantalla, "txtFile")).getText());
        // The CSV has four rows, and the grid shows nine columns, while model column 9 holds the
        // note lines that lineas reads.
        assertEquals(4, tabla.getRowCount());
        assertEquals(9, tabla.getColumnCount());
        // Before validation, row 1 shows !! in the first column, the quantity with three decimals
        // and a thousands separator (1234.5 becomes 1,234.500), and the price with four decimals
        // (32.25 becomes 32.2500).
        assertEquals(Arrays.asList("!!", "", "F-1001", "AMO-22", "", "1,234.500", "32.2500", "K2"), textos(tabla, 1));
        assertEquals(Arrays.asList(NOTA.substring(0, 80), NOTA.substring(80)), lineas(tabla, 1));
    }

    @Test
    public void lasNotasSeCortanEnLineasDe80() throws Exception {
        ItemsFromCSVImporter pantalla = abrir("01465781");
        // The lengths straddle the limit: 80 fits one line, 81 needs two (80 + 1), 160 needs two,
        // and 161 needs three (80 + 80 + 1).
        int[] largos = {80, 81, 160, 161};
        int[] cantLineas = {1, 2, 2, 3};
        String[] csv = new String[largos.length];
        for (int i = 0; i < largos.length; i++) {
            // Each row has five fields before the note.
            csv[i] = "F;TAL-10;1;1;K;" + letras(largos[i]);
        }
        cargar(pantalla, archivo(csv).toFile());
        JTable tabla = campo(pantalla, "tblItems");
        for (int i = 0; i < largos.length; i++) {
            List<String> lineas = lineas(tabla, i);
            assertEquals(cantLineas[i], lineas.size());
            // Joining the lines must give back the note unchanged, and every line but the last
            // must be exactly 80 characters long.
            assertEquals(letras(largos[i]), String.join("", lineas));
            for (String linea : lineas.subList(0, lineas.size() - 1)) {
                assertEquals(80, linea.length());
            }
        }
    }

    @Test
    public void elBotonDeNotasMarcaYMuestraLasNotas() throws Exception {
        ItemsFromCSVImporter pantalla = abrir("01465781");
        cargar(pantalla, EJEMPLO);
        JTable tabla = campo(pantalla, "tblItems");
        // Column 8 is rendered as a button: blank on green for a row without notes, and ! on red
        // for a row with notes.
        JButton sinNotas = (JButton) tabla.prepareRenderer(tabla.getCellRenderer(0, 8), 0, 8);
        assertEquals(Arrays.asList("", Color.GREEN), Arrays.asList(sinNotas.getText(), sinNotas.getBackground()));
        JButton conNotas = (JButton) tabla.prepareRenderer(tabla.getCellRenderer(1, 8), 1, 8);
        assertEquals(Arrays.asList("!", Color.RED), Arrays.asList(conNotas.getText(), conNotas.getBackground()));
        // Among model columns 0 to 9, only column 8 may be edited.
        for (int columna = 0; columna < 10; columna++) {
            assertEquals(columna == 8, tabla.getModel().isCellEditable(1, columna));
        }
        // Editing the cell yields its button editor; clicking it should open a message with each
        // note line preceded by a newline.
        SwingUtilities.invokeLater(() -> {
            tabla.setRowSelectionInterval(1, 1);
            tabla.editCellAt(1, 8);
            ((JButton) tabla.getEditorComponent()).doClick();
        });
        assertEquals("\n" + NOTA.substring(0, 80) + "\n" + NOTA.substring(80), mensaje());
    }

    @Test
    public void laVentanaSeArrastraMinimizaYCierra() throws Exception {
        ItemsFromCSVImporter pantalla = abrir("01465781");
        JPanel titulo = campo(pantalla, "pnlTitulo");
        Point antes = pantalla.getLocation();
        SwingUtilities.invokeAndWait(() -> {
            // Pressing at (10,10) and dragging to (60,40) must move the window by the difference:
            // 50 right and 30 down.
            raton(titulo, MouseEvent.MOUSE_PRESSED, 10, 10, false);
            raton(titulo, MouseEvent.MOUSE_DRAGGED, 60, 40, false);
        });
        assertEquals(new Point(antes.x + 50, antes.y + 30), pantalla.getLocation());
        clic(campo(pantalla, "btnMinimize"));
        // clic only queues the click, so the test polls for the iconified state and later for the
        // disposed window.
        esperar(() -> pantalla.getState() == Frame.ICONIFIED);
        clic(campo(pantalla, "btnClose"));
        esperar(() -> !pantalla.isDisplayable());
    }

    @Test
    public void validarMarcaCadaFilaYElResultado() throws Exception {
        ItemsFromCSVImporter pantalla = abrir("01465781");
        // The listeners are attached before validating, so any grid or button change made off the
        // event thread gets recorded.
        List<String> fueraDelHilo = vigilarHilo(pantalla);
        validar(pantalla, EJEMPLO, "Validaci\u00f3n: algunos items con error", Color.red);
        assertEquals(Arrays.asList(), fueraDelHilo);
        JTable tabla = campo(pantalla, "tblItems");
        // After validation, each row shows a status code and its message: OK with the description
        // filled in, ART for an unknown article, and CAN for a zero quantity.
        assertEquals(Arrays.asList("OK", "", "F-1001", "TAL-10", "Taladro percutor 750W", "12.000", "45.5000", "K1"),
            textos(tabla, 0));
        assertEquals(Arrays.asList("ART", "Art\u00edculo inexistente", "F-1002", "XYZ-99", "", "5.000", "10.0000", "K3"),
            textos(tabla, 2));
        assertEquals(Arrays.asList("CAN", "La cantidad debe ser positiva", "F-1002", "SIE-05", "Sierra circular 185 mm",
            "0.000", "88.0000", "K4"), textos(tabla, 3));

        // A single four-field row with a known article turns the whole result green.
        validar(pantalla, archivo("F-2;LIJ-30;2;19.9").toFile(), "Validaci\u00f3n: todos ok", Color.green);
    }

    @Test
    public void elMenuDelBotonDerechoCopiaElMensajeDeLaFila() throws Exception {
        ItemsFromCSVImporter pantalla = abrir("01465781");
        validar(pantalla, EJEMPLO, "Validaci\u00f3n: algunos items con error", Color.red);
        JTable tabla = campo(pantalla, "tblItems");
        // The event carries the popup-trigger flag, so a right-button press inside the message
        // cell of row 2 (the ART row) is expected to open the menu.
        Rectangle celda = tabla.getCellRect(2, 1, true);
        SwingUtilities.invokeAndWait(() -> raton(tabla, MouseEvent.MOUSE_PRESSED, celda.x + 5, celda.y + 5, true));
        // The open popup menu is the first element of the current menu selection path.
        JPopupMenu menu = (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
        JMenuItem copiar = (JMenuItem) menu.getComponent(0);
        assertEquals("Copiar", copiar.getText());
        SwingUtilities.invokeAndWait(copiar::doClick);
        // The press also selects the pressed row, and Copiar puts that row's message on the system
        // clipboard.
        assertEquals(2, tabla.getSelectedRow());
        assertEquals("Art\u00edculo inexistente",
            Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
    }

    @Test
    public void grabarPideValidarYGrabaSoloLasFilasOk() throws Exception {
        ItemsFromCSVImporter pantalla = abrir("01465781");
        // Saving before any validation must be refused with a message.
        clic(campo(pantalla, "btnSave"));
        assertEquals("Debe validar antes de grabar", mensaje());

        validar(pantalla, EJEMPLO, "Validaci\u00f3n: algunos items con error", Color.red);
        List<String> fueraDelHilo = vigilarHilo(pantalla);
        // Saving ends in System.exit. The security manager turns that exit into a
        // SecurityException and keeps its status, so the JVM running the tests stays up.
        TrampaSalida trampa = new TrampaSalida();
        System.setSecurityManager(trampa);
        try {
            clic(campo(pantalla, "btnSave"));
            assertEquals("Se grabaron 2 items en la carpeta 01465781", mensaje());
            // The exit comes after the success message is closed, and its status must be 0.
            assertEquals(Integer.valueOf(0), esperar(() -> trampa.estado));
            ventana(OpusErrorTraceDialog.class).dispose();  // la salida atrapada llega como error
        } finally {
            // The manager is removed in finally so that a failed assertion does not leave exits
            // blocked for the other tests.
            System.setSecurityManager(null);
        }
        assertEquals(Arrays.asList(), fueraDelHilo);
        // Only the two OK rows are written, one line each: folder, invoice, article, quantity,
        // price, code and note, with plain numbers and an empty note for the first row.
        assertEquals(Arrays.asList("01465781;F-1001;TAL-10;12.0;45.5;K1;", "01465781;F-1001;AMO-22;1234.5;32.25;K2;" + NOTA),
            Files.readAllLines(grabados));
    }

    /** Atrapa el System.exit con que termina Grabar. */
    private static class TrampaSalida extends SecurityManager {

        /**
         * The exiting thread writes this field and the test thread polls it, hence volatile.
         */
        private volatile Integer estado;

        /**
         * Every other permission is allowed, including removing this manager afterwards.
         */
        @Override
        public void checkPermission(Permission permiso) {
        }

        @Override
        public void checkExit(int status) {
            // Throwing here stops the exit, so System.exit fails with this exception after the
            // status is stored.
            estado = status;
            throw new SecurityException("System.exit(" + status + ")");
        }
    }

    private static void validar(ItemsFromCSVImporter pantalla, File csv, String resultado, Color color) throws Exception {
        cargar(pantalla, csv);
        JLabel etiqueta = campo(pantalla, "lblEstadoItems");
        clic(campo(pantalla, "btnValidate"));
        // clic only queues the click, so the label is polled until it shows the expected text.
        esperar(() -> etiqueta.getText().equals(resultado));
        assertEquals(color, etiqueta.getForeground());
    }

    /** Anota los cambios de la grilla, los botones y el resultado hechos fuera del hilo de eventos de Swing. */
    private static List<String> vigilarHilo(ItemsFromCSVImporter pantalla) throws Exception {
        // A copy-on-write list is used because listeners on other threads may add entries while
        // the test reads the list.
        List<String> fueraDelHilo = new CopyOnWriteArrayList<>();
        ((JTable) campo(pantalla, "tblItems")).getModel().addTableModelListener(e -> {
            if (!SwingUtilities.isEventDispatchThread()) {
                fueraDelHilo.add("grilla");
            }
        });
        // Watching property changes covers text, enabled state and colour changes on both buttons
        // and on the result label.
        for (String nombre : Arrays.asList("btnValidate", "btnSave", "lblEstadoItems")) {
            ((JComponent) campo(pantalla, nombre)).addPropertyChangeListener(e -> {
                if (!SwingUtilities.isEventDispatchThread()) {
                    fueraDelHilo.add(nombre + "." + e.getPropertyName());
                }
            });
        }
        return fueraDelHilo;
    }

    private static void raton(JComponent destino, int tipo, int x, int y, boolean menu) {
        // The right button with the popup flag opens the menu, and the left button is used
        // otherwise; the modifier mask matches the button, so drag handling sees it held down.
        int boton = menu ? MouseEvent.BUTTON3 : MouseEvent.BUTTON1;
        int mascara = menu ? InputEvent.BUTTON3_DOWN_MASK : InputEvent.BUTTON1_DOWN_MASK;
        destino.dispatchEvent(new MouseEvent(destino, tipo, System.currentTimeMillis(), mascara, x, y, 1, menu, boton));
    }

    /** Lo que muestran las columnas visibles 0 a 7 de la fila. */
    private static List<String> textos(JTable tabla, int fila) {
        List<String> textos = new ArrayList<>();
        // The selection is cleared first, so every cell is prepared as unselected.
        tabla.clearSelection();
        for (int columna = 0; columna < 8; columna++) {
            textos.add(((JLabel) tabla.prepareRenderer(tabla.getCellRenderer(fila, columna), fila, columna)).getText());
        }
        return textos;
    }

    @SuppressWarnings("unchecked")
    private static List<String> lineas(JTable tabla, int fila) {
        List<String> lineas = new ArrayList<>();
        // Model column 9 holds the note as a list of CarpetaNota, one entry per line.
        for (CarpetaNota nota : (List<CarpetaNota>) tabla.getModel().getValueAt(fila, 9)) {
            lineas.add(nota.getLinea());
        }
        return lineas;
    }

    private static String letras(int largo) {
        StringBuilder letras = new StringBuilder();
        for (int i = 0; i < largo; i++) {
            // The letters cycle from a to z; for example, position 27 is b, since 27 % 26 is 1.
            letras.append((char) ('a' + i % 26));
        }
        return letras.toString();
    }
}
