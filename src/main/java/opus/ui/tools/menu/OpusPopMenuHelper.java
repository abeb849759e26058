package opus.ui.tools.menu;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;

/**
 * Menú del botón derecho sobre una tabla, que trabaja sobre una columna del modelo.
 * Con {@code copiar}, la entrada "Copiar" lleva al portapapeles esa columna de la fila
 * pulsada. La entrada "Pegar" de {@code pegar} no la pide ninguna pantalla de este
 * módulo y no está escrita.
 */
public class OpusPopMenuHelper extends MouseAdapter {

    private final JTable tabla;
    private final int columna;
    private final JPopupMenu menu = new JPopupMenu();
    private int fila;

    public OpusPopMenuHelper(JTable tabla, int columna, boolean pegar, boolean copiar) {
        this.tabla = tabla;
        this.columna = columna;
        if (copiar) {
            JMenuItem itmCopiar = new JMenuItem("Copiar");
            itmCopiar.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    copiar();
                }
            });
            menu.add(itmCopiar);
        }
        tabla.addMouseListener(this);
    }

    @Override
    public void mousePressed(MouseEvent e) {
        mostrar(e);
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        mostrar(e);
    }

    private void mostrar(MouseEvent e) {
        int pulsada = tabla.rowAtPoint(e.getPoint());
        if (e.isPopupTrigger() && pulsada >= 0 && menu.getComponentCount() > 0) {
            fila = pulsada;
            tabla.setRowSelectionInterval(fila, fila);
            menu.show(tabla, e.getX(), e.getY());
        }
    }

    private void copiar() {
        Object valor = tabla.getModel().getValueAt(tabla.convertRowIndexToModel(fila), columna);
        StringSelection texto = new StringSelection(valor == null ? "" : valor.toString());
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(texto, texto);
    }
}
