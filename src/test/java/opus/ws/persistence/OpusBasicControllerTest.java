/*
 * Checks two ways that OpusBasicController.llamar fails. The first expects an IOException carrying
 * both the 500 status and the error text of the inherited servidor. The second starts its own
 * server that answers with a serialized HashMap, points the controller at it through the
 * PROPIEDAD_SERVIDOR system property, expects an InvalidClassException naming that class, and then
 * points the property back at servidor.
 */
package opus.ws.persistence;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectOutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import importaciones.PruebaPantalla;
import opus.domain.OpusParameters;

public class OpusBasicControllerTest extends PruebaPantalla {

    @Test
    public void unErrorDelServidorDaUnaExcepcionConSuRespuesta() throws Exception {
        OpusBasicController control = new OpusBasicController(
            new OpusParameters("localhost:8080", "/home/paquete/", "0000", "USER01", "124", "99", "Jb"));
        try {
            control.llamar("noExiste", "pedido");
            fail("Se esperaba el error del servidor");
        } catch (IOException e) {
            // The message must hold both the status and the server's own error text, so both are
            // checked.
            assertTrue(e.getMessage(), e.getMessage().contains("respondi\u00f3 500")
                && e.getMessage().contains("Servicio desconocido: noExiste"));
        }
    }

    @Test
    public void unaRespuestaConOtraClaseQueLasDeLasCarpetasSeRechaza() throws Exception {
        // Port 0 lets the system pick a free port, which is read back when the property is set.
        HttpServer otro = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        otro.createContext("/opus/", intercambio -> {
            ByteArrayOutputStream respuesta = new ByteArrayOutputStream();
            // Closing the stream flushes the serialized object into respuesta before its size is
            // sent as the response length.
            try (ObjectOutputStream salida = new ObjectOutputStream(respuesta)) {
                salida.writeObject(new HashMap<String, String>());
            }
            intercambio.sendResponseHeaders(200, respuesta.size());
            intercambio.getResponseBody().write(respuesta.toByteArray());
            intercambio.close();
        });
        otro.start();
        System.setProperty(OpusParameters.PROPIEDAD_SERVIDOR, "localhost:" + otro.getAddress().getPort());
        try {
            new OpusBasicController(new OpusParameters("localhost:8080", "/home/paquete/", "0000", "USER01", "124", "99", "Jb"))
                .llamar("getDescripcionDeClave", "pedido");
            fail("Se esperaba el rechazo de la clase");
        } catch (InvalidClassException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("java.util.HashMap"));
        } finally {
            // This runs in finally so that later tests still reach the inherited server even when
            // the call or the assertion fails.
            System.setProperty(OpusParameters.PROPIEDAD_SERVIDOR, "localhost:" + servidor.getPuerto());
            otro.stop(0);
        }
    }
}
