/*
 * Loads a semicolon-separated item file into a table, sends the rows to the import controller for
 * validation, writes the returned status back into each row, and then sends only the rows marked
 * "OK" to be saved. Data moves from the file into the objes array, then into the
 * GenericJTableModel, then into CarpetaItem objects inside one Carpeta wrapped in a Carpetas, and
 * finally to the controller. The validation answer is copied back into objes and reloaded into the
 * model. The objes array and the validado flag are shared by loading, validating and saving, and
 * Save is refused until a validation has finished. The server calls run in SwingWorkers, and each
 * step that touches Swing components is pushed onto the event thread through enHiloDeEventos.
 */
package importaciones.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingWorker;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import opus.domain.OpusParameters;
import opus.domain.importaciones.newCarpetas.Carpeta;
import opus.domain.importaciones.newCarpetas.CarpetaItem;
import opus.domain.importaciones.newCarpetas.CarpetaNota;
import opus.domain.importaciones.newCarpetas.Carpetas;
import opus.lang.tools.GenericJTableModel;
import opus.ui.components.JImagePanel;
import opus.ui.components.JOpusAccount;
import opus.ui.dialogs.OpusErrorTraceDialog;
import opus.ui.listeners.MoveMouseListener;
import opus.ui.tools.menu.OpusPopMenuHelper;
import opus.ui.tools.table.renderers.TableDoubleRenderer;
import opus.ui.tools.table.renderers.TableStringRenderer;
import opus.ws.persistence.OpusBasicController;
import opus.ws.persistence.OpusImportacionesController;

/**
 * Undecorated frame that draws its own title bar with minimize and close buttons. The form shows
 * the folder and the chosen file above the item table.
 */
public class ItemsFromCSVImporter extends JFrame {

    /**
     * Used only once, at start-up, to look up the description shown next to the folder id.
     */
    private OpusBasicController basicControl;
// OPUS
    private OpusImportacionesController impoControl;
    /**
     * Connection parameters that both controllers are built from.
     */
    private OpusParameters params;
    /**
     * Folder id that every item is attached to; it is shown in txtFolderId and set as the carpeta
     * id on each request for validation or saving.
     */
    private String folder;
// Grid
    private GenericJTableModel model;
    /**
     * Model column order: 0 status, 1 message, 2 invoice, 3 product, 4 description, 5 quantity, 6
     * FOB price, 7 item key, 8 notes button, 9 notes list (unnamed).
     */
    private final String[] columnsName = {"Estado", "Mensaje", "Factura", "Art\u00edculo", "Descripci\u00f3n", "Cantidad",
        "Precio FOB", "Clave item", "Notas", ""};
    /**
     * Row buffer of ten columns per line. loadGrid fills it, showValidated overwrites it in place,
     * and both push it into the model with setDataVector.
     */
    private Object[][] objes;
    /**
     * Quantity and FOB are typed Double so the numeric renderers in adjustColumns receive Double
     * values.
     */
    private final Class[] columnsType = new Class[]{String.class, String.class, String.class, String.class, String.class,
        Double.class, Double.class, String.class, Object.class, Object.class};
    /**
     * Only column 8, the notes button, is editable, so only that column can hand clicks to the
     * ButtonEditor.
     */
    private final boolean[] canEdit = new boolean[]{false, false, false, false, false, false, false, false, true, false};
    /**
     * Quantity is shown with three decimals and the FOB price with four.
     */
    private TableDoubleRenderer cantRender, fobRender;
    private TableStringRenderer strRender;
    private ButtonRenderer btnRender;
    private ButtonEditor btnEditor;
    /**
     * Set false by every loadGrid and true only after validateItems has shown a server answer;
     * btnSaveActionPerformed checks it before it starts a save.
     */
    private boolean validado = false;
// Fichero
    private JFileChooser fc;

    /**
     * initComponents must run first because initComponents2 uses the panels, labels and table it
     * creates. Exceptions from building the controllers or from the description lookup reach the
     * caller.
     */
    public ItemsFromCSVImporter(OpusParameters params, String folder) throws Exception {
        this.params = params;
        this.folder = folder;
        initComponents();
        initComponents2();
    }

    /**
     * Second stage of set-up: renderers, controllers, window dragging, icon, table model, folder
     * fields and the hidden loading indicator.
     */
    private void initComponents2() throws Exception {
        strRender = new TableStringRenderer();
        cantRender = new TableDoubleRenderer("#,##0.000");
        fobRender = new TableDoubleRenderer("#,##0.0000");
        btnRender = new ButtonRenderer();
        btnEditor = new ButtonEditor(new JCheckBox());
        basicControl = new OpusBasicController(params);
        impoControl = new OpusImportacionesController(params);
        // The same listener instance is registered for press and for motion events on the title
        // panel.
        MoveMouseListener mm = new MoveMouseListener(pnlTitulo);
        pnlTitulo.addMouseListener(mm);
        pnlTitulo.addMouseMotionListener(mm);
        Image icon = Toolkit.getDefaultToolkit().getImage(getClass().getResource("/images/cubito.png"));
        setIconImage(icon);
        // A null argument centers the frame on the screen.
        setLocationRelativeTo(null);
        // objes has not been filled yet at this point; only loadGrid fills it later from a chosen
        // file.
        model = new GenericJTableModel(objes, columnsName, canEdit, columnsType);
        objes = null;
        // Setting a model rebuilds the table's columns, so adjustColumns must run after this call
        // to restore widths and renderers.
        tblItems.setModel(model);
        adjustColumns();
        txtFolderId.setText(folder);
        // When the lookup returns null, the description field stays empty.
        String desc = basicControl.getDescripcionDeClave("MAE", folder, "MAE", "0001");
        if (desc != null) {
            txtFolderDsc.setText(desc);
        }
        new OpusPopMenuHelper(tblItems, 1, false, true);
        // The animated image gets the label as its image observer so each frame repaints lblLoad.
        // The indicator stays hidden until a worker runs.
        ImageIcon loadin = new ImageIcon(Toolkit.getDefaultToolkit().getImage(getClass().getResource("/images/loading2aaa.gif")));
        lblLoad.setIcon(loadin);
        loadin.setImageObserver(lblLoad);
        lblLoad.setSize(27, 27);
        lblLoad.setVisible(false);
        lblProcesando.setVisible(false);
    }

    /**
     * Sets width and renderer for view columns 0 to 8 by position, and hides model column 9 (the
     * notes list) from the view. Each setModel or setDataVector recreates all ten columns, so this
     * method must run after every one of those calls.
     */
    private void adjustColumns() {
        TableColumn col0 = tblItems.getColumnModel().getColumn(0);
        col0.setPreferredWidth(55);
        col0.setCellRenderer(strRender);
        TableColumn col1 = tblItems.getColumnModel().getColumn(1);
        col1.setPreferredWidth(150);
        col1.setCellRenderer(strRender);
        TableColumn col2 = tblItems.getColumnModel().getColumn(2);
        col2.setPreferredWidth(60);
        col2.setCellRenderer(strRender);
        TableColumn col3 = tblItems.getColumnModel().getColumn(3);
        col3.setPreferredWidth(70);
        col3.setCellRenderer(strRender);
        TableColumn col4 = tblItems.getColumnModel().getColumn(4);
        col4.setPreferredWidth(280);
        col4.setCellRenderer(strRender);
        TableColumn col5 = tblItems.getColumnModel().getColumn(5);
        col5.setPreferredWidth(90);
        col5.setCellRenderer(cantRender);
        TableColumn col6 = tblItems.getColumnModel().getColumn(6);
        col6.setPreferredWidth(90);
        col6.setCellRenderer(fobRender);
        TableColumn col7 = tblItems.getColumnModel().getColumn(7);
        col7.setPreferredWidth(70);
        col7.setCellRenderer(strRender);
        TableColumn col8 = tblItems.getColumnModel().getColumn(8);
        col8.setPreferredWidth(70);
        col8.setCellRenderer(btnRender);
        col8.setCellEditor(btnEditor);
        // The count check removes column 9 only while all ten columns are shown; a second call
        // without a rebuild finds nine columns and leaves column 8 in place.
        if (tblItems.getColumnCount() == 10) {
            TableColumn tcol9 = tblItems.getColumnModel().getColumn(9);
            tblItems.removeColumn(tcol9);
        }
    }

    /**
     * Reads the whole selected file, one table row per line, with fields split on ';'. For
     * example, "F001;A12;10;2.5;K1;long note" becomes status "!!", invoice F001, product A12,
     * quantity 10.0, FOB 2.5, key K1, a button and the note lines. A non-numeric quantity or price
     * throws NumberFormatException to the caller.
     */
    private void loadGrid() throws Exception {
        // Any reload invalidates an earlier validation, so Save is blocked again until the next
        // validation.
        validado = false;
        ArrayList<String> list = new ArrayList<>();
        // The table is cleared before reading, so an empty file leaves it empty.
        model.setRowCount(0);
        File f = fc.getSelectedFile();
        FileReader fr = new FileReader(f);
        BufferedReader br = new BufferedReader(fr);
        String lin;
        while ((lin = br.readLine()) != null) {
            list.add(lin);
        }
        if (list.size() > 0) {
            // One row per line, including lines that fail the field-count check; those rows stay
            // null in every column.
            objes = new Object[list.size()][10];
            for (int i = 0; i < list.size(); i++) {
                // String.split drops trailing empty fields, so "F1;A1;1;2;;" gives four fields and
                // no item key or note.
                String[] camps = list.get(i).split(";");
                if (camps.length >= 4) {
                    // "!!" marks a row as not yet validated; saveItems keeps only rows whose
                    // status equals "OK", so a row that still reads "!!" is never saved.
                    objes[i][0] = "!!";  // estado
                    objes[i][1] = "";    // mensaje
                    objes[i][2] = camps[0];  // factura
                    objes[i][3] = camps[1];  // ítem
                    objes[i][4] = "";      // descripción
                    objes[i][5] = Double.parseDouble(camps[2]);  // cantidad
                    objes[i][6] = Double.parseDouble(camps[3]);  // Precio FOB
                    // Item key and notes are optional fields; when a field is absent, its cell
                    // stays null.
                    if (camps.length > 4) {
                        objes[i][7] = camps[4];
                    }
                    if (camps.length > 5) {
                        // The note text is cut into lines of at most 80 characters; column 8 gets
                        // a button for the grid and column 9 keeps the lines.
                        ArrayList<CarpetaNota> lanota = armoNota(camps[5]);
                        objes[i][8] = new JButton();
                        objes[i][9] = lanota;
                    }
                }
            }
            // setDataVector rebuilds the columns, so adjustColumns follows.
            model.setDataVector(objes, columnsName);
            adjustColumns();
        }
        br.close();
        fr.close();
    }

    /**
     * Creates a new chooser each time and keeps it in fc, because WorkerValidate later calls
     * loadGrid, which reads the same selected file from disk again. Errors from reading or parsing
     * are shown in the error dialog.
     */
    private void loadFile() {
        try {
            fc = new JFileChooser();
            int resu = fc.showOpenDialog(this);
            if (resu == JFileChooser.APPROVE_OPTION) {
                txtFile.setText(fc.getSelectedFile().getAbsolutePath());
                loadGrid();
            }
        } catch (Exception e) {
            OpusErrorTraceDialog.showErrorDialog(e);
        }
    }

    /**
     * Splits a note into CarpetaNota lines of 80 characters each, with the remainder in the last
     * line. For 170 characters, cantlin is 2.125, cant is 2, resto is 0.125 and veces is 3, giving
     * lines [0,80), [80,160) and [160,170). For 160 characters, resto is 0 and there are exactly
     * two lines. A note of 80 characters or fewer, including an empty one, gives a single line.
     */
    private ArrayList<CarpetaNota> armoNota(String nota) {
        ArrayList<CarpetaNota> alnotas = new ArrayList<>();
        if (nota.length() <= 80) {
            CarpetaNota nn = new CarpetaNota();
            nn.setLinea(nota);
            alnotas.add(nn);
        } else {
            Double cantlin = nota.length() * 1.0 / 80.0;
            int cant = cantlin.intValue();
            double resto = cantlin - cant;
            int veces;
            veces = cant;
            if (resto != 0) {
                veces++;
            }
            for (int i = 0; i < veces; i++) {
                CarpetaNota nn = new CarpetaNota();
                // Every line except the last one takes exactly 80 characters.
                if (i != veces - 1) {
                    nn.setLinea(nota.substring(i * 80, (i + 1) * 80));
                } else {        // Última línea
                    // The last line takes whatever is left, between 1 and 80 characters.
                    nn.setLinea(nota.substring(i * 80));
                }
                alnotas.add(nn);
            }
        }
        return alnotas;
    }

    /** Corre la tarea en el hilo de eventos de Swing, espera su fin y relanza su error. */
    private static void enHiloDeEventos(Callable<Void> tarea) throws Exception {
        // EventQueue.invokeAndWait throws an Error when it is called from the event thread itself,
        // so callers must be on a background thread such as a SwingWorker's doInBackground.
        FutureTask<Void> futura = new FutureTask<>(tarea);
        EventQueue.invokeAndWait(futura);
        try {
            futura.get();
        } catch (ExecutionException e) {
            // The task's own exception is rethrown as it is. A cause that is not an Exception,
            // such as an Error, stays wrapped in the ExecutionException.
            throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
        }
    }

    /**
     * Reloads the file and validates it off the event thread. Failures are returned as the result
     * instead of being thrown, so that done() on the event thread can show them.
     */
    public class WorkerValidate extends SwingWorker<Throwable, Object> {

        @Override
        protected Throwable doInBackground() {
            try {
                // Showing the indicator, disabling both buttons and reloading the grid all change
                // Swing state, so they run on the event thread and are finished before validation
                // reads the model.
                enHiloDeEventos(new Callable<Void>() {
                    public Void call() throws Exception {
                        lblLoad.setVisible(true);
                        lblProcesando.setVisible(true);
                        btnValidate.setEnabled(false);
                        btnSave.setEnabled(false);
                        loadGrid();
                        return null;
                    }
                });
                // Runs on the worker thread. validateItems shows its own errors in a dialog, so
                // its failures do not reach this catch.
                validateItems();
                return null;
            } catch (Throwable e) {
                return e;
            }
        }

        @Override
        protected void done() {
            try {
                lblLoad.setVisible(false);
                lblProcesando.setVisible(false);
                btnValidate.setEnabled(true);
                btnSave.setEnabled(true);
                // Returns the Throwable that doInBackground returned; it is null on success.
                Throwable e = get();
                if (e != null) {
                    throw e;
                }
            } catch (Throwable e) {
                OpusErrorTraceDialog.showErrorDialog(e);
            }
        }
    }

    /**
     * Same pattern as WorkerValidate but without reloading the file, so it saves the rows and
     * statuses from the last validation.
     */
    public class WorkerSave extends SwingWorker<Throwable, Object> {

        @Override
        protected Throwable doInBackground() {
            try {
                enHiloDeEventos(new Callable<Void>() {
                    public Void call() {
                        lblLoad.setVisible(true);
                        lblProcesando.setVisible(true);
                        btnValidate.setEnabled(false);
                        btnSave.setEnabled(false);
                        return null;
                    }
                });
                // Runs on the worker thread; on success saveItems ends the process itself.
                saveItems();
                return null;
            } catch (Throwable e) {
                return e;
            }
        }

        @Override
        protected void done() {
            try {
                lblLoad.setVisible(false);
                lblProcesando.setVisible(false);
                btnValidate.setEnabled(true);
                btnSave.setEnabled(true);
                Throwable e = get();
                if (e != null) {
                    throw e;
                }
            } catch (Throwable e) {
                OpusErrorTraceDialog.showErrorDialog(e);
            }
        }
    }

    /**
     * Puts every table row, in row order, into one Carpeta for the current folder and sends it for
     * validation from the calling worker thread. The answer is displayed on the event thread, and
     * only then is validado set. With an empty table nothing is sent and validado stays false; any
     * exception before that point also leaves it unchanged.
     */
    private void validateItems() {
        try {
            if (model.getRowCount() > 0) {
                Carpetas carpetas = new Carpetas();
                Carpeta carp = new Carpeta();
                carp.setCarpetaId(folder);
                for (int i = 0; i < model.getRowCount(); i++) {
                    carp.getItems().add(buildItemFromGrid(i));
                }
                carpetas.getCarpetas().add(carp);
                // The response is read back by position: item i of its first folder belongs to
                // table row i.
                Carpetas carpDev = impoControl.validarItems(carpetas);
                enHiloDeEventos(new Callable<Void>() {
                    public Void call() throws Exception {
                        showValidated(carpDev, carpetas);
                        return null;
                    }
                });
                validado = true;
            }
        } catch (Exception e) {
            OpusErrorTraceDialog.showErrorDialog(e);
        }
    }

    /**
     * Copies the server's answer into objes by row index. Status, message, invoice, product,
     * description and item key come from the returned item, while column 9 gets the notes of the
     * item that was sent. Quantity, FOB and the button keep the values loaded from the file. If
     * the response has no items, the table and the status label are left unchanged.
     */
    private void showValidated(Carpetas carpDev, Carpetas carpAnt) throws Exception {
        Carpeta car = carpDev.getCarpetas().get(0);
        Carpeta carpetaAnterior = carpAnt.getCarpetas().get(0);
        boolean conError = false;
        if (car.getItems().size() > 0) {
            for (int i = 0; i < car.getItems().size(); i++) {
                CarpetaItem it = car.getItems().get(i);
                CarpetaItem itemAnt = carpetaAnterior.getItems().get(i);
                // A single item whose status is not "OK" is enough to mark the whole validation
                // with an error.
                if (!it.getEstadoItem().equals("OK") && !conError) {
                    conError = true;
                }
                objes[i][0] = it.getEstadoItem();
                objes[i][1] = it.getEstadoItemDesc();
                objes[i][2] = it.getFactura();
                objes[i][3] = it.getProdId();
                objes[i][4] = it.getProdDsc();
                objes[i][7] = it.getItemKey();
                objes[i][9] = itemAnt.getNotas();
            }
            // setDataVector rebuilds the columns, so adjustColumns follows.
            model.setDataVector(objes, columnsName);
            adjustColumns();
            if (conError) {
                lblEstadoItems.setText("Validaci\u00f3n: algunos items con error");
                lblEstadoItems.setForeground(Color.red);
            } else {
                lblEstadoItems.setText("Validaci\u00f3n: todos ok");
                lblEstadoItems.setForeground(Color.green);
            }
        }
    }

    /**
     * Sends only rows whose status is "OK" in one Carpeta for the folder. If no row qualifies, the
     * folder is still sent with no items. The returned text is shown in a modal dialog on the
     * event thread; invokeAndWait blocks until that dialog closes, and then the whole process
     * exits. With an empty table nothing happens.
     */
    private void saveItems() {
        if (model.getRowCount() > 0) {
            try {
                Carpetas carpetas = new Carpetas();
                Carpeta carp = new Carpeta();
                carp.setCarpetaId(folder);
                for (int i = 0; i < model.getRowCount(); i++) {
                    if (model.getValueAt(i, 0).equals("OK")) {
                        carp.getItems().add(buildItemFromGridForSave(i));
                    }
                }
                carpetas.getCarpetas().add(carp);
                String resu = impoControl.setImportacion(carpetas);
                enHiloDeEventos(new Callable<Void>() {
                    public Void call() {
                        JOptionPane.showMessageDialog(ItemsFromCSVImporter.this, resu, "Exito", JOptionPane.INFORMATION_MESSAGE);
                        return null;
                    }
                });
                System.exit(0);
            } catch (Exception e) {
                OpusErrorTraceDialog.showErrorDialog(e);
            }
        }
    }

    /**
     * Reads by model index (3 product, 2 invoice, 5 quantity, 6 FOB, 7 key, 9 notes). Hiding
     * column 9 in the view does not change these indexes. The casts follow columnsType, and the
     * notes are taken as a raw list.
     */
    private CarpetaItem buildItemFromGrid(int i) {
        CarpetaItem it = new CarpetaItem();
        it.setProdId((String) model.getValueAt(i, 3));
        it.setFactura((String) model.getValueAt(i, 2));
        it.setCantidad((Double) model.getValueAt(i, 5));
        it.setFobUnitario((Double) model.getValueAt(i, 6));
        it.setItemKey((String) model.getValueAt(i, 7));
        it.setNotas((ArrayList) model.getValueAt(i, 9));
        return it;
    }

    /**
     * Builds the same fields as buildItemFromGrid, but only for the rows that saveItems keeps.
     */
    private CarpetaItem buildItemFromGridForSave(int i) {
        CarpetaItem it = new CarpetaItem();
        it.setProdId((String) model.getValueAt(i, 3));
        it.setFactura((String) model.getValueAt(i, 2));
        it.setCantidad((Double) model.getValueAt(i, 5));
        it.setFobUnitario((Double) model.getValueAt(i, 6));
        it.setItemKey((String) model.getValueAt(i, 7));
        it.setNotas((ArrayList) model.getValueAt(i, 9));
        return it;
    }

    /**
     * Builds the layout: the black title bar at the top, the folder and file form with the item
     * table in the center, and the buttons with the processing indicator at the bottom.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        pnlBottom = new JPanel();
        jPanel4 = new JPanel();
        btnValidate = new JButton();
        btnSave = new JButton();
        jPanel8 = new JPanel();
        lblProcesando = new JLabel();
        lblLoad = new JLabel();
        jPanel7 = new JPanel();
        pnlTitulo = new JPanel();
        jImagePanel2 = new JImagePanel();
        jPanel3 = new JPanel();
        jLabel6 = new JLabel();
        jLabel7 = new JLabel();
        lblTitulo = new JLabel();
        jPanel2 = new JPanel();
        btnMinimize = new JButton();
        btnClose = new JButton();
        jImagePanel1 = new JImagePanel();
        jPanel1 = new JPanel();
        lblFolder = new JLabel();
        txtFolderDsc = new JTextField();
        txtFile = new JTextField();
        lblFile = new JLabel();
        btnFileChooser = new JButton();
        txtFolderId = new JOpusAccount();
        lblCSV = new JLabel();
        lblEstadoItems = new JLabel();
        jPanel5 = new JPanel();
        jScrollPane1 = new JScrollPane();
        tblItems = new JTable();

        // The frame has no system decorations, so the title bar built below supplies the minimize
        // and close buttons. Closing the window ends the application.
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        setUndecorated(true);
        setPreferredSize(new Dimension(1000, 700));

        pnlBottom.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        pnlBottom.setMaximumSize(new Dimension(800, 50));
        pnlBottom.setMinimumSize(new Dimension(800, 50));
        pnlBottom.setPreferredSize(new Dimension(800, 50));
        pnlBottom.setLayout(new BorderLayout());

        jPanel4.setPreferredSize(new Dimension(250, 48));
        jPanel4.setLayout(new FlowLayout(FlowLayout.RIGHT, 10, 12));

        btnValidate.setBackground(Color.black);
        btnValidate.setFont(new Font("Tahoma", Font.BOLD, 11));
        btnValidate.setForeground(Color.white);
        btnValidate.setText("Validar");
        btnValidate.setMaximumSize(new Dimension(100, 25));
        btnValidate.setMinimumSize(new Dimension(100, 25));
        btnValidate.setPreferredSize(new Dimension(100, 25));
        btnValidate.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnValidateActionPerformed(evt);
            }
        });
        jPanel4.add(btnValidate);

        btnSave.setBackground(Color.black);
        btnSave.setFont(new Font("Tahoma", Font.BOLD, 11));
        btnSave.setForeground(Color.white);
        btnSave.setText("Grabar");
        btnSave.setMaximumSize(new Dimension(100, 25));
        btnSave.setMinimumSize(new Dimension(100, 25));
        btnSave.setPreferredSize(new Dimension(100, 25));
        btnSave.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnSaveActionPerformed(evt);
            }
        });
        jPanel4.add(btnSave);

        pnlBottom.add(jPanel4, BorderLayout.LINE_END);

        jPanel8.setPreferredSize(new Dimension(230, 230));
        jPanel8.setLayout(new FlowLayout(FlowLayout.LEFT, 10, 12));

        lblProcesando.setText("Procesando");
        jPanel8.add(lblProcesando);
        jPanel8.add(lblLoad);

        pnlBottom.add(jPanel8, BorderLayout.LINE_START);

        jPanel7.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 12));
        pnlBottom.add(jPanel7, BorderLayout.CENTER);

        getContentPane().add(pnlBottom, BorderLayout.PAGE_END);

        pnlTitulo.setBackground(new Color(0, 0, 0));
        pnlTitulo.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        pnlTitulo.setMaximumSize(new Dimension(800, 30));
        pnlTitulo.setMinimumSize(new Dimension(800, 30));
        pnlTitulo.setPreferredSize(new Dimension(800, 30));
        pnlTitulo.setLayout(new BorderLayout());

        jImagePanel2.setImgName("cuboT.png");
        jImagePanel2.setPreferredSize(new Dimension(30, 28));

        GroupLayout jImagePanel2Layout = new GroupLayout(jImagePanel2);
        jImagePanel2.setLayout(jImagePanel2Layout);
        jImagePanel2Layout.setHorizontalGroup(
            jImagePanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 30, Short.MAX_VALUE)
        );
        jImagePanel2Layout.setVerticalGroup(
            jImagePanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 28, Short.MAX_VALUE)
        );

        pnlTitulo.add(jImagePanel2, BorderLayout.LINE_START);

        jPanel3.setMaximumSize(new Dimension(780, 30));
        jPanel3.setMinimumSize(new Dimension(780, 30));
        jPanel3.setOpaque(false);
        jPanel3.setPreferredSize(new Dimension(450, 30));
        FlowLayout flowLayout1 = new FlowLayout(FlowLayout.LEFT, 5, 1);
        flowLayout1.setAlignOnBaseline(true);
        jPanel3.setLayout(flowLayout1);

        jLabel6.setFont(new Font("Arial", Font.PLAIN, 24));
        jLabel6.setForeground(new Color(255, 255, 255));
        jLabel6.setText("OPUS");
        jPanel3.add(jLabel6);

        jLabel7.setFont(new Font("Arial", Font.BOLD, 22));
        jLabel7.setForeground(new Color(255, 0, 51));
        jLabel7.setText("Software");
        jPanel3.add(jLabel7);

        lblTitulo.setFont(new Font("Arial", Font.PLAIN, 24));
        lblTitulo.setForeground(new Color(255, 255, 255));
        lblTitulo.setText("                 Importador de items (CSV)");
        jPanel3.add(lblTitulo);

        pnlTitulo.add(jPanel3, BorderLayout.CENTER);

        jPanel2.setOpaque(false);
        jPanel2.setPreferredSize(new Dimension(105, 28));
        jPanel2.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 2));

        btnMinimize.setBackground(new Color(153, 153, 153));
        btnMinimize.setFont(new Font("Tahoma", Font.BOLD, 10));
        btnMinimize.setText("_");
        btnMinimize.setFocusable(false);
        btnMinimize.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnMinimizeActionPerformed(evt);
            }
        });
        jPanel2.add(btnMinimize);

        btnClose.setBackground(new Color(153, 153, 153));
        btnClose.setFont(new Font("Tahoma", Font.BOLD, 10));
        btnClose.setText("X");
        btnClose.setFocusable(false);
        btnClose.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCloseActionPerformed(evt);
            }
        });
        jPanel2.add(btnClose);

        pnlTitulo.add(jPanel2, BorderLayout.LINE_END);

        getContentPane().add(pnlTitulo, BorderLayout.PAGE_START);

        jImagePanel1.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        jImagePanel1.setPreferredSize(new Dimension(1000, 520));
        jImagePanel1.setLayout(new BorderLayout());

        jPanel1.setMinimumSize(new Dimension(200, 100));
        jPanel1.setPreferredSize(new Dimension(1000, 100));
        jPanel1.setLayout(new GridBagLayout());

        lblFolder.setText("Carpeta");
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jPanel1.add(lblFolder, gridBagConstraints);

        txtFolderDsc.setEditable(false);
        txtFolderDsc.setFocusable(false);
        txtFolderDsc.setPreferredSize(new Dimension(220, 25));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jPanel1.add(txtFolderDsc, gridBagConstraints);

        txtFile.setEditable(false);
        txtFile.setPreferredSize(new Dimension(322, 25));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jPanel1.add(txtFile, gridBagConstraints);

        lblFile.setText("Archivo");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jPanel1.add(lblFile, gridBagConstraints);

        btnFileChooser.setText("...");
        btnFileChooser.setFocusable(false);
        btnFileChooser.setMinimumSize(new Dimension(25, 25));
        btnFileChooser.setPreferredSize(new Dimension(25, 25));
        btnFileChooser.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnFileChooserActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jPanel1.add(btnFileChooser, gridBagConstraints);

        txtFolderId.setEditable(false);
        txtFolderId.setFocusable(false);
        txtFolderId.setMaximumSize(new Dimension(80, 25));
        txtFolderId.setMinimumSize(new Dimension(80, 25));
        txtFolderId.setPreferredSize(new Dimension(80, 25));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jPanel1.add(txtFolderId, gridBagConstraints);

        lblCSV.setText("Formato CSV: factura;art\u00edculo;cantidad;precioFOB;itemKey;notas ");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jPanel1.add(lblCSV, gridBagConstraints);

        lblEstadoItems.setText("Validaci\u00f3n");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jPanel1.add(lblEstadoItems, gridBagConstraints);

        jImagePanel1.add(jPanel1, BorderLayout.NORTH);

        // Placeholder model with no columns; initComponents2 replaces it with the ten-column
        // model.
        tblItems.setModel(new DefaultTableModel(
            new Object [][] {
                {},
                {},
                {},
                {}
            },
            new String [] {

            }
        ));
        jScrollPane1.setViewportView(tblItems);

        GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
        jPanel5.setLayout(jPanel5Layout);
        jPanel5Layout.setHorizontalGroup(
            jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel5Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 974, Short.MAX_VALUE)
                .addContainerGap())
        );
        jPanel5Layout.setVerticalGroup(
            jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel5Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 476, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(53, Short.MAX_VALUE))
        );

        jImagePanel1.add(jPanel5, BorderLayout.CENTER);

        getContentPane().add(jImagePanel1, BorderLayout.CENTER);

        // Sizes the frame to the preferred sizes set above, starting from 1000 by 700.
        pack();
    }

    /**
     * A SwingWorker can run only once, so each click creates a new one.
     */
    private void btnValidateActionPerformed(ActionEvent evt) {
        ItemsFromCSVImporter.WorkerValidate wv = new ItemsFromCSVImporter.WorkerValidate();
        wv.execute();
    }

    /**
     * Saving is allowed only after a validation has finished since the last file load.
     */
    private void btnSaveActionPerformed(ActionEvent evt) {
        if (validado) {
            ItemsFromCSVImporter.WorkerSave ws = new ItemsFromCSVImporter.WorkerSave();
            ws.execute();
        } else {
            JOptionPane.showMessageDialog(this, "Debe validar antes de grabar", "Atenci\u00f3n!!!", JOptionPane.WARNING_MESSAGE);
        }
    }

    private void btnMinimizeActionPerformed(ActionEvent evt) {
        // Minimizes the frame through its state, because the frame has no system title bar.
        this.setState(Frame.ICONIFIED);
    }

    private void btnCloseActionPerformed(ActionEvent evt) {
        // Releases only this frame; it does not call System.exit.
        this.dispose();
    }

    private void btnFileChooserActionPerformed(ActionEvent evt) {
        loadFile();
    }

    /**
     * Tries to switch to the Nimbus look and feel, and logs any failure while keeping the default
     * one. It then builds fixed connection parameters and a fixed folder id and opens the importer
     * on the event thread.
     */
    public static void main(String args[]) {
        try {
            for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            Logger.getLogger(ItemsFromCSVImporter.class.getName()).log(Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            Logger.getLogger(ItemsFromCSVImporter.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            Logger.getLogger(ItemsFromCSVImporter.class.getName()).log(Level.SEVERE, null, ex);
        } catch (UnsupportedLookAndFeelException ex) {
            Logger.getLogger(ItemsFromCSVImporter.class.getName()).log(Level.SEVERE, null, ex);
        }

        EventQueue.invokeLater(new Runnable() {
            public void run() {
                try {
                    OpusParameters params = new OpusParameters("192.168.1.33:8080", "/home/paquete/", "0000", "USER01", "124", "99", "Jb");
                    params.setLart(4);
                    params.setArtNum(false);
                    params.setTipoServWS("W");
                    new ItemsFromCSVImporter(params, "01465781").setVisible(true);
                } catch (Exception ex) {
                    Logger.getLogger(ItemsFromCSVImporter.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        });
    }

    /**
     * Components created in initComponents and wired into the layout there.
     */
    private JButton btnFileChooser;
    private JButton btnSave;
    private JButton btnValidate;
    private JButton btnMinimize;
    private JButton btnClose;
    private JImagePanel jImagePanel1;
    private JImagePanel jImagePanel2;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JPanel jPanel7;
    private JPanel jPanel8;
    private JScrollPane jScrollPane1;
    private JLabel lblCSV;
    private JLabel lblEstadoItems;
    private JLabel lblFile;
    private JLabel lblFolder;
    private JLabel lblLoad;
    private JLabel lblProcesando;
    private JLabel lblTitulo;
    private JPanel pnlBottom;
    private JPanel pnlTitulo;
    private JTable tblItems;
    private JTextField txtFile;
    private JTextField txtFolderDsc;
    private JOpusAccount txtFolderId;

}
