package opus.domain;

/**
 * Parámetros de ejecución de OPUS: el servidor del web service (host:puerto),
 * el path del paquete y los códigos de la sesión que lanza el programa.
 */
public class OpusParameters {

    /** Propiedad del sistema que apunta el web service a otro servidor (p. ej. localhost:8080). */
    public static final String PROPIEDAD_SERVIDOR = "opus.server";

    private final String servidor;
    private final String path;
    private final String empresa;
    private final String usuario;
    private final String terminal;
    private final String perfil;
    private final String iniciales;
    private int lart;
    private boolean artNum;
    private String tipoServWS;

    public OpusParameters(String servidor, String path, String empresa, String usuario,
            String terminal, String perfil, String iniciales) {
        this.servidor = servidor;
        this.path = path;
        this.empresa = empresa;
        this.usuario = usuario;
        this.terminal = terminal;
        this.perfil = perfil;
        this.iniciales = iniciales;
    }

    /** El servidor del web service: el de la propiedad {@link #PROPIEDAD_SERVIDOR} si está, si no el recibido. */
    public String getServidor() {
        return System.getProperty(PROPIEDAD_SERVIDOR, servidor);
    }

    public void setLart(int lart) {
        this.lart = lart;
    }

    public void setArtNum(boolean artNum) {
        this.artNum = artNum;
    }

    public void setTipoServWS(String tipoServWS) {
        this.tipoServWS = tipoServWS;
    }
}
