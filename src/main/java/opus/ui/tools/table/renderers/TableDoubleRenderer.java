/*
 * Draws numbers right-aligned using a DecimalFormat pattern fixed at construction.
 */
package opus.ui.tools.table.renderers;

import java.text.DecimalFormat;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Dibuja un número con el patrón dado, alineado a la derecha.
 */
public class TableDoubleRenderer extends DefaultTableCellRenderer {

    private final DecimalFormat formato;

    public TableDoubleRenderer(String patron) {
        formato = new DecimalFormat(patron);
        setHorizontalAlignment(SwingConstants.RIGHT);
    }

    @Override
    protected void setValue(Object value) {
        // Null cells render empty; a value that is not a Number makes DecimalFormat.format throw
        // IllegalArgumentException.
        setText(value == null ? "" : formato.format(value));
    }
}
