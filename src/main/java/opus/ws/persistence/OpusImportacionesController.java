package opus.ws.persistence;

import opus.domain.OpusParameters;
import opus.domain.importaciones.newCarpetas.Carpetas;

/**
 * Servicios de importaciones del web service OPUS.
 */
public class OpusImportacionesController extends OpusBasicController {

    public OpusImportacionesController(OpusParameters params) {
        super(params);
    }

    /** Devuelve los items en el orden enviado, cada uno con su estado (OK o un código de error). */
    public Carpetas validarItems(Carpetas carpetas) throws Exception {
        return (Carpetas) llamar("validarItems", carpetas);
    }

    /** Graba los items y devuelve la respuesta del servidor. */
    public String setImportacion(Carpetas carpetas) throws Exception {
        return (String) llamar("setImportacion", carpetas);
    }
}
