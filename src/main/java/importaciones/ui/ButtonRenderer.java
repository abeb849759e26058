/*
 * Draws the notes column as a button: green and blank when column 9 of the model row is null or
 * empty, red with "!" otherwise, and in selection colours when the row is selected. One instance
 * is reconfigured and returned for every cell.
 */
package importaciones.ui;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import opus.domain.importaciones.newCarpetas.CarpetaNota;

/**
 * Dibuixador de botons per a les notes de la taula.
 */
public class ButtonRenderer extends JButton implements TableCellRenderer {
    
    public ButtonRenderer() {
    }

    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {
        // Converts the view row so that sorted or filtered tables read the right notes.
        int real = table.convertRowIndexToModel(row);
        ArrayList<CarpetaNota> alnotas = (ArrayList<CarpetaNota>)table.getModel().getValueAt(real, 9);
        if (alnotas == null || alnotas.size() == 0) {
            setText( "" );
            setBackground(Color.GREEN);
        } else {
            setText("!");
            setBackground(Color.red);
        }
        if (isSelected) {
            setForeground(table.getSelectionForeground());
            setBackground(table.getSelectionBackground());
        } 
        return this;
    }
}
