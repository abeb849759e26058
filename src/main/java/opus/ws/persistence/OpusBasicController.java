package opus.ws.persistence;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import opus.domain.OpusParameters;

/**
 * Cliente del web service OPUS: cada servicio es un POST a http://servidor/opus/servicio
 * con el pedido serializado, y responde el resultado serializado. Un servidor caído o que
 * responde un error da una excepción.
 */
public class OpusBasicController {

    private final OpusParameters params;

    public OpusBasicController(OpusParameters params) {
        this.params = params;
    }

    /** La descripción de la clave, o null si el servidor no la conoce. */
    public String getDescripcionDeClave(String tipo, String clave, String tabla, String codigo) throws Exception {
        return (String) llamar("getDescripcionDeClave", new String[]{tipo, clave, tabla, codigo});
    }

    protected Object llamar(String servicio, Serializable pedido) throws Exception {
        URL url = new URL("http://" + params.getServidor() + "/opus/" + servicio);
        HttpURLConnection con = (HttpURLConnection) url.openConnection();
        con.setRequestMethod("POST");
        con.setDoOutput(true);
        try (ObjectOutputStream salida = new ObjectOutputStream(con.getOutputStream())) {
            salida.writeObject(pedido);
        }
        if (con.getResponseCode() != HttpURLConnection.HTTP_OK) {
            try (Scanner error = new Scanner(con.getErrorStream(), "UTF-8")) {
                throw new IOException("El web service OPUS respondi\u00f3 " + con.getResponseCode()
                    + " a " + url + ": " + error.useDelimiter("\\A").next());
            }
        }
        try (ObjectInputStream entrada = new ObjectInputStream(con.getInputStream())) {
            return entrada.readObject();
        }
    }
}
