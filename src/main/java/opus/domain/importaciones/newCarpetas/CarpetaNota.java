package opus.domain.importaciones.newCarpetas;

import java.io.Serializable;

/**
 * Una línea de las notas de un item de la carpeta.
 */
public class CarpetaNota implements Serializable {

    private String linea;

    public String getLinea() {
        return linea;
    }

    public void setLinea(String linea) {
        this.linea = linea;
    }
}
