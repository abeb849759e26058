/*
 * STAND-IN del servidor del web service OPUS, que no se puede tener aquí: un servidor HTTP
 * pequeño (com.sun.net.httpserver del JDK) que atiende los servicios que llaman
 * opus.ws.persistence.OpusBasicController y OpusImportacionesController, con los datos de
 * stubs/datos (claves.properties: descripciones por clave; productos.properties: el maestro
 * de productos) y grabando los items recibidos en un archivo.
 */
package opus.ws.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import opus.domain.importaciones.newCarpetas.Carpeta;
import opus.domain.importaciones.newCarpetas.CarpetaItem;
import opus.domain.importaciones.newCarpetas.CarpetaNota;
import opus.domain.importaciones.newCarpetas.Carpetas;

public class ServidorOpusStub {

    private final HttpServer servidor;
    private final Properties claves;
    private final Properties productos;
    private final Path grabados;

    /** Atiende en localhost:puerto (0: uno libre) con los datos de la carpeta dada. */
    public ServidorOpusStub(int puerto, Path datos, Path grabados) throws IOException {
        this.claves = leer(datos.resolve("claves.properties"));
        this.productos = leer(datos.resolve("productos.properties"));
        this.grabados = grabados;
        servidor = HttpServer.create(new InetSocketAddress("localhost", puerto), 0);
        servidor.createContext("/opus/", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                atender(ex);
            }
        });
        servidor.start();
    }

    public int getPuerto() {
        return servidor.getAddress().getPort();
    }

    public void detener() {
        servidor.stop(0);
    }

    private static Properties leer(Path archivo) throws IOException {
        Properties props = new Properties();
        try (Reader lector = Files.newBufferedReader(archivo, StandardCharsets.UTF_8)) {
            props.load(lector);
        }
        return props;
    }

    private void atender(HttpExchange ex) throws IOException {
        String servicio = ex.getRequestURI().getPath().substring("/opus/".length());
        int codigo = 200;
        byte[] respuesta;
        try (ObjectInputStream entrada = new ObjectInputStream(ex.getRequestBody())) {
            Object pedido = entrada.readObject();
            Object resultado;
            switch (servicio) {
                case "getDescripcionDeClave":
                    resultado = claves.getProperty(String.join(";", (String[]) pedido));
                    break;
                case "validarItems":
                    resultado = validar((Carpetas) pedido);
                    break;
                case "setImportacion":
                    resultado = grabar((Carpetas) pedido);
                    break;
                default:
                    throw new IllegalArgumentException("Servicio desconocido: " + servicio);
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ObjectOutputStream salida = new ObjectOutputStream(bytes)) {
                salida.writeObject(resultado);
            }
            respuesta = bytes.toByteArray();
        } catch (Exception e) {
            codigo = 500;
            respuesta = e.toString().getBytes(StandardCharsets.UTF_8);
        }
        ex.sendResponseHeaders(codigo, respuesta.length);
        try (OutputStream cuerpo = ex.getResponseBody()) {
            cuerpo.write(respuesta);
        }
    }

    /** Marca cada item con su estado según el maestro de productos y lo devuelve en el mismo orden. */
    private Carpetas validar(Carpetas carpetas) {
        for (Carpeta carpeta : carpetas.getCarpetas()) {
            for (CarpetaItem item : carpeta.getItems()) {
                String dsc = item.getProdId() == null ? null : productos.getProperty(item.getProdId());
                item.setProdDsc(dsc == null ? "" : dsc);
                if (dsc == null) {
                    marcar(item, "ART", "Art\u00edculo inexistente");
                } else if (!positivo(item.getCantidad())) {
                    marcar(item, "CAN", "La cantidad debe ser positiva");
                } else if (!positivo(item.getFobUnitario())) {
                    marcar(item, "FOB", "El precio FOB debe ser positivo");
                } else {
                    marcar(item, "OK", "");
                }
            }
        }
        return carpetas;
    }

    private static boolean positivo(Double valor) {
        return valor != null && valor > 0;
    }

    private static void marcar(CarpetaItem item, String estado, String mensaje) {
        item.setEstadoItem(estado);
        item.setEstadoItemDesc(mensaje);
    }

    /** Agrega los items al archivo de grabados, una línea cada uno. */
    private String grabar(Carpetas carpetas) throws IOException {
        List<String> lineas = new ArrayList<>();
        String carpetaId = null;
        for (Carpeta carpeta : carpetas.getCarpetas()) {
            carpetaId = carpeta.getCarpetaId();
            for (CarpetaItem item : carpeta.getItems()) {
                StringBuilder notas = new StringBuilder();
                if (item.getNotas() != null) {
                    for (CarpetaNota nota : item.getNotas()) {
                        notas.append(nota.getLinea());
                    }
                }
                lineas.add(carpetaId + ";" + item.getFactura() + ";" + item.getProdId() + ";" + item.getCantidad()
                    + ";" + item.getFobUnitario() + ";" + item.getItemKey() + ";" + notas);
            }
        }
        Files.write(grabados, lineas, StandardCharsets.UTF_8, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        return "Se grabaron " + lineas.size() + " items en la carpeta " + carpetaId;
    }

    /** Argumentos: puerto [archivo de grabados, por defecto target/items-grabados.csv]. */
    public static void main(String[] args) throws IOException {
        Path grabados = Paths.get(args.length > 1 ? args[1] : "target/items-grabados.csv");
        ServidorOpusStub stub = new ServidorOpusStub(Integer.parseInt(args[0]), Paths.get("stubs", "datos"), grabados);
        System.out.println("Stand-in del web service OPUS en http://localhost:" + stub.getPuerto()
            + "/opus/ - grabados en " + grabados.toAbsolutePath());
    }
}
