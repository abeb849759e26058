package opus.lang.tools;

import javax.swing.table.DefaultTableModel;

/**
 * Modelo de tabla que toma de dos arreglos qué columnas se editan y de qué clase es cada una.
 */
public class GenericJTableModel extends DefaultTableModel {

    private final boolean[] canEdit;
    private final Class[] columnsType;

    public GenericJTableModel(Object[][] datos, String[] columnsName, boolean[] canEdit, Class[] columnsType) {
        super(datos, columnsName);
        this.canEdit = canEdit;
        this.columnsType = columnsType;
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return canEdit[column];
    }

    @Override
    public Class getColumnClass(int column) {
        return columnsType[column];
    }
}
