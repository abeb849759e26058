package opus.logic.tools;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Properties;

import opus.domain.OpusParameters;

/**
 * Lee el archivo de lanzamiento que el menú del ERP pasa como primer argumento:
 * <pre>
 * parametros=servidor;path;empresa;usuario;terminal;perfil;iniciales
 * dinamicos=programa;dato1;...
 * </pre>
 */
public class ParamsBuilder {

    public static ExecParams getParameters(String archivo) throws Exception {
        Properties props = new Properties();
        try (Reader lector = new InputStreamReader(new FileInputStream(archivo), "UTF-8")) {
            props.load(lector);
        }
        String[] p = props.getProperty("parametros").split(";", -1);
        OpusParameters params = new OpusParameters(p[0], p[1], p[2], p[3], p[4], p[5], p[6]);
        return new ExecParams(params, props.getProperty("dinamicos").split(";"));
    }
}
