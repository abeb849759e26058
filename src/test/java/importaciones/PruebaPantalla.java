package importaciones;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.concurrent.Callable;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;

import importaciones.ui.ItemsFromCSVImporter;
import opus.domain.OpusParameters;
import opus.ws.stub.ServidorOpusStub;

/**
 * Base de las pruebas: el stand-in del web service en un puerto libre, la pantalla abierta
 * por Invoker y lo necesario para manejarla como el usuario.
 */
public abstract class PruebaPantalla {

    protected static ServidorOpusStub servidor;
    protected static Path grabados;

    @BeforeClass
    public static void levantarServidor() throws Exception {
        // This is one file for the whole test class. Saved items accumulate in it across every
        // test of the class.
        grabados = Files.createTempFile("grabados", ".csv");
        // Port 0 takes a free port. The property then sends every server call of the screen to
        // this server.
        servidor = new ServidorOpusStub(0, Paths.get("stubs", "datos"), grabados);
        System.setProperty(OpusParameters.PROPIEDAD_SERVIDOR, "localhost:" + servidor.getPuerto());
    }

    @AfterClass
    public static void detenerServidor() {
        servidor.detener();
    }

    @After
    public void cerrarVentanas() {
        // Any window left open would be found by ventana() in the next test.
        for (Window w : Window.getWindows()) {
            if (w.isShowing()) {
                w.dispose();
            }
        }
    }

    /** Abre la pantalla como el menú del ERP, con un archivo de lanzamiento para la carpeta. */
    protected static ItemsFromCSVImporter abrir(String carpeta) throws Exception {
        // Only the folder varies. The server named in parametros is overridden by the property.
        Path lanzamiento = archivo("parametros=localhost:8080;/home/paquete/;0000;USER01;124;99;Jb",
            "dinamicos=0503;" + carpeta);
        lanzar(lanzamiento.toString());
        return ventana(ItemsFromCSVImporter.class);
    }

    /** Corre Invoker como el menú del ERP, en su propio hilo: un error no detiene la prueba. */
    protected static void lanzar(String archivoLanzamiento) {
        // Invoker runs on its own thread, so a modal dialog or an exception cannot block or fail
        // the test thread. Its results are seen by polling.
        new Thread(() -> Invoker.main(new String[]{archivoLanzamiento})).start();
    }

    /** La ventana de esa clase que está a la vista. */
    protected static <T extends Window> T ventana(Class<T> tipo) throws Exception {
        // This polls up to 100 times, 100 ms apart, for about 10 seconds.
        return esperar(() -> {
            for (Window w : Window.getWindows()) {
                if (tipo.isInstance(w) && w.isShowing()) {
                    return tipo.cast(w);
                }
            }
            return null;
        });
    }

    protected static Path archivo(String... lineas) throws Exception {
        Path archivo = Files.createTempFile("prueba", ".txt");
        Files.write(archivo, Arrays.asList(lineas), StandardCharsets.UTF_8);
        return archivo;
    }

    /** Elige el CSV con el botón "..." y su selector de archivos. */
    protected static void cargar(ItemsFromCSVImporter pantalla, File csv) throws Exception {
        clic(campo(pantalla, "btnFileChooser"));
        // The click opens the file chooser inside a JDialog.
        JFileChooser selector = buscar(ventana(JDialog.class), JFileChooser.class);
        SwingUtilities.invokeAndWait(() -> {
            selector.setSelectedFile(csv);
            selector.approveSelection();
        });
        // The empty task returns only after the events queued by approveSelection, such as filling
        // the grid, have run.
        SwingUtilities.invokeAndWait(() -> { });
    }

    @SuppressWarnings("unchecked")
    protected static <T> T campo(Object objeto, String nombre) throws Exception {
        // getDeclaredField finds only fields declared on the exact class, not on its superclasses.
        Field f = objeto.getClass().getDeclaredField(nombre);
        f.setAccessible(true);
        return (T) f.get(objeto);
    }

    protected static void clic(JButton boton) {
        // invokeLater is used rather than invokeAndWait, because the click may open a modal dialog
        // that would block the test thread.
        SwingUtilities.invokeLater(boton::doClick);
    }

    /** El mensaje del JOptionPane a la vista, que se cierra. */
    protected static String mensaje() throws Exception {
        JDialog d = ventana(JDialog.class);
        String mensaje = String.valueOf(buscar(d, JOptionPane.class).getMessage());
        d.dispose();
        return mensaje;
    }

    /**
     * The search is depth-first and returns the first match in component order, or null when
     * nothing matches.
     */
    protected static <T> T buscar(Container raiz, Class<T> tipo) {
        for (Component c : raiz.getComponents()) {
            if (tipo.isInstance(c)) {
                return tipo.cast(c);
            }
            T hallado = c instanceof Container ? buscar((Container) c, tipo) : null;
            if (hallado != null) {
                return hallado;
            }
        }
        return null;
    }

    protected static <T> T esperar(Callable<T> condicion) throws Exception {
        for (int i = 0; i < 100; i++) {
            T valor = condicion.call();
            // Null and Boolean.FALSE mean "not yet". Any other value, TRUE included, is returned.
            // After 100 tries this throws AssertionError.
            if (valor != null && !Boolean.FALSE.equals(valor)) {
                return valor;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("No se vio lo esperado a tiempo");
    }
}
