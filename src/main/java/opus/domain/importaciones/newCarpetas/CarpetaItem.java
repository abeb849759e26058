/*
 * Serializable bean for one folder item: the fields read from the CSV, its note lines and the
 * status that validation sets; no setter checks its input, so any field may be null.
 */
package opus.domain.importaciones.newCarpetas;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Un item de la carpeta: lo que trae el CSV y el estado con que lo devuelve la validación.
 */
public class CarpetaItem implements Serializable {

    private String factura;
    private String prodId;
    private String prodDsc;
    /**
     * Quantity and unit FOB use boxed Double rather than double, so they stay null until set
     * instead of defaulting to zero.
     */
    private Double cantidad;
    private Double fobUnitario;
    private String itemKey;
    /**
     * Unlike the items list in Carpeta, this list is not created here and stays null until
     * setNotas is called.
     */
    private ArrayList<CarpetaNota> notas;
    /**
     * Set from the validarItems reply, which gives each item OK or an error code.
     */
    private String estadoItem;
    private String estadoItemDesc;

    public String getFactura() {
        return factura;
    }

    public void setFactura(String factura) {
        this.factura = factura;
    }

    public String getProdId() {
        return prodId;
    }

    public void setProdId(String prodId) {
        this.prodId = prodId;
    }

    public String getProdDsc() {
        return prodDsc;
    }

    public void setProdDsc(String prodDsc) {
        this.prodDsc = prodDsc;
    }

    public Double getCantidad() {
        return cantidad;
    }

    public void setCantidad(Double cantidad) {
        this.cantidad = cantidad;
    }

    public Double getFobUnitario() {
        return fobUnitario;
    }

    public void setFobUnitario(Double fobUnitario) {
        this.fobUnitario = fobUnitario;
    }

    public String getItemKey() {
        return itemKey;
    }

    public void setItemKey(String itemKey) {
        this.itemKey = itemKey;
    }

    public ArrayList<CarpetaNota> getNotas() {
        return notas;
    }

    public void setNotas(ArrayList<CarpetaNota> notas) {
        this.notas = notas;
    }

    public String getEstadoItem() {
        return estadoItem;
    }

    public void setEstadoItem(String estadoItem) {
        this.estadoItem = estadoItem;
    }

    public String getEstadoItemDesc() {
        return estadoItemDesc;
    }

    public void setEstadoItemDesc(String estadoItemDesc) {
        this.estadoItemDesc = estadoItemDesc;
    }
}
