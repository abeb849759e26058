package opus.ws.persistence;

import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import opus.domain.OpusParameters;
import opus.domain.importaciones.newCarpetas.Carpeta;
import opus.domain.importaciones.newCarpetas.CarpetaItem;
import opus.domain.importaciones.newCarpetas.CarpetaNota;
import opus.domain.importaciones.newCarpetas.Carpetas;

/**
 * Cliente del web service OPUS: cada servicio es un POST a http://servidor/opus/servicio
 * con el pedido serializado, y responde el resultado serializado: un texto o las carpetas. Una
 * respuesta con otras clases, un servidor caído o que responde un error da una excepción.
 */
public class OpusBasicController {

    /** Las clases que puede traer una respuesta, además de los textos. */
    private static final List<String> CLASES_DE_RESPUESTA = Arrays.asList(Carpetas.class.getName(),
        Carpeta.class.getName(), CarpetaItem.class.getName(), CarpetaNota.class.getName(),
        ArrayList.class.getName(), Double.class.getName(), Number.class.getName());

    private final OpusParameters params;

    public OpusBasicController(OpusParameters params) {
        this.params = params;
    }

    /** La descripción de la clave, o null si el servidor no la conoce. */
    public String getDescripcionDeClave(String tipo, String clave, String tabla, String codigo) throws Exception {
        // The request is the four values in this order. A response that is neither a String nor
        // null fails this cast.
        return (String) llamar("getDescripcionDeClave", new String[]{tipo, clave, tabla, codigo});
    }

    /**
     * Returns the deserialized response. A non-200 status gives an IOException with the response
     * body, and a class outside CLASES_DE_RESPUESTA gives an InvalidClassException. In the tests,
     * the system property PROPIEDAD_SERVIDOR decides which server getServidor returns.
     */
    protected Object llamar(String servicio, Serializable pedido) throws Exception {
        URL url = new URL("http://" + params.getServidor() + "/opus/" + servicio);
        HttpURLConnection con = (HttpURLConnection) url.openConnection();
        con.setRequestMethod("POST");
        con.setDoOutput(true);
        // Closing the stream flushes the serialized request. This must happen before
        // getResponseCode, which sends the request.
        try (ObjectOutputStream salida = new ObjectOutputStream(con.getOutputStream())) {
            salida.writeObject(pedido);
        }
        if (con.getResponseCode() != HttpURLConnection.HTTP_OK) {
            try (Scanner error = new Scanner(con.getErrorStream(), "UTF-8")) {
                // The \A delimiter returns the whole error body as one token, so the message reads
                // "respondió 500 a <url>: <body>".
                throw new IOException("El web service OPUS respondi\u00f3 " + con.getResponseCode()
                    + " a " + url + ": " + error.useDelimiter("\\A").next());
            }
        }
        try (ObjectInputStream entrada = new ObjectInputStream(con.getInputStream()) {
            @Override
            protected Class<?> resolveClass(ObjectStreamClass clase) throws IOException, ClassNotFoundException {
                // Strings, null and primitive fields never pass through resolveClass, so they need
                // no entry. A Double also resolves its superclass Number, which is why Number is
                // listed.
                if (!CLASES_DE_RESPUESTA.contains(clase.getName())) {
                    throw new InvalidClassException(clase.getName(), "no se acepta en una respuesta del web service OPUS");
                }
                return super.resolveClass(clase);
            }
        }) {
            return entrada.readObject();
        }
    }
}
