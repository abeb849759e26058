/*
 * Holds one import folder's id and its items; the item list starts empty and is final, so callers
 * fill it through the reference getItems returns.
 */
package opus.domain.importaciones.newCarpetas;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Una carpeta de importación con sus items.
 */
public class Carpeta implements Serializable {

    private String carpetaId;
    private final ArrayList<CarpetaItem> items = new ArrayList<>();

    public String getCarpetaId() {
        return carpetaId;
    }

    public void setCarpetaId(String carpetaId) {
        this.carpetaId = carpetaId;
    }

    public ArrayList<CarpetaItem> getItems() {
        return items;
    }
}
