/*
 * Cell editor that shows one button per row. The button is green and blank when column 9 of the
 * model row holds no notes, and red with "!" otherwise. Clicking the button stops editing, the
 * table then asks for the editor value, and that call lists the notes in a message dialog.
 * isPushed links the two steps: it is set when the editor is built and cleared once the value is
 * read or editing is stopped.
 */
package importaciones.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JTable;

import opus.domain.importaciones.newCarpetas.CarpetaNota;
import opus.ui.dialogs.OpusErrorTraceDialog;

/**
 * Editor de botons que mostra les notes de la fila.
 */
public class ButtonEditor extends DefaultCellEditor {
    
    protected JButton button;
    private String label;
    private boolean isPushed;
    private JTable tabla;

    public ButtonEditor(JCheckBox checkBox) {
        super(checkBox);
        button = new JButton();
        button.setOpaque(true);
        // Clicking ends editing so that getCellEditorValue runs straight away.
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                fireEditingStopped();
            }
        });
    }

    public Component getTableCellEditorComponent(JTable table, Object value,
            boolean isSelected, int row, int column) {
        tabla = table;
        // The view row is converted because sorting or filtering can reorder rows.
        int real = table.convertRowIndexToModel(row);
        ArrayList<CarpetaNota> alnotas = (ArrayList<CarpetaNota>)table.getModel().getValueAt(real, 9);
        if (alnotas == null || alnotas.size() == 0) {
            label = "";
            button.setBackground(Color.GREEN);
        } else {
            label = "!";
            button.setBackground(Color.red);
        }
        // Selection colours replace the green or red background.
        if (isSelected) {
            button.setForeground(table.getSelectionForeground());
            button.setBackground(table.getSelectionBackground());
        } 
        button.setText(label);
        isPushed = true;
        return button;
    }
    
    public Object getCellEditorValue() {
        if (isPushed) {
            int fila = tabla.getSelectedRow();
            int real = tabla.convertRowIndexToModel(fila);
            try {
                ArrayList<CarpetaNota> alnotas = 
                    (ArrayList<CarpetaNota>)tabla.getModel().getValueAt(real, 9);
                // Each note is added after a newline, so the text opens with an empty line; with
                // no notes the dialog is empty.
                String lanota = "";
                if (alnotas != null) {
                    if (alnotas.size() > 0) {
                        for (CarpetaNota cc: alnotas) {
                            lanota = lanota + "\n" + cc.getLinea();
                        }
                    }
                }
                JOptionPane.showMessageDialog(null, lanota);
            } catch (Exception ex) {
                OpusErrorTraceDialog.showErrorDialog(ex);
            }
        }
        isPushed = false;
        return label;
    }
    
    public boolean stopCellEditing() {
        // Clearing the flag first means a stop that the button click did not cause shows no
        // dialog.
        isPushed = false;
        return super.stopCellEditing();
    }
}
