package opus.ui.tools.table.renderers;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * Dibuja el texto de una celda (vacío si no tiene valor).
 */
public class TableStringRenderer extends DefaultTableCellRenderer {
}
