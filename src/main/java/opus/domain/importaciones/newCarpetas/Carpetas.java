package opus.domain.importaciones.newCarpetas;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Las carpetas de importación que viajan al web service OPUS y vuelven de él.
 */
public class Carpetas implements Serializable {

    private final ArrayList<Carpeta> carpetas = new ArrayList<>();

    public ArrayList<Carpeta> getCarpetas() {
        return carpetas;
    }
}
