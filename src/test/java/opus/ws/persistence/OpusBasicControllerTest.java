package opus.ws.persistence;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;

import org.junit.Test;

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
            assertTrue(e.getMessage(), e.getMessage().contains("respondi\u00f3 500")
                && e.getMessage().contains("Servicio desconocido: noExiste"));
        }
    }
}
