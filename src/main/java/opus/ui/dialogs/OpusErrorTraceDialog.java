/*
 * Turns a Throwable into text and lays it out in a dialog. printStackTrace writes into a
 * StringWriter whose contents fill a read-only text area, the message goes in a label above it,
 * and a Close button sits at the bottom right. The constructor is private, so showErrorDialog is
 * the only way to create the dialog.
 */
package opus.ui.dialogs;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * Diálogo modal que muestra un error: su mensaje y la traza completa. Se muestra en el hilo de
 * eventos de Swing aunque se pida desde otro hilo, que espera a que se cierre.
 */
public class OpusErrorTraceDialog extends JDialog {

    private OpusErrorTraceDialog(Throwable e) {
        // A null owner leaves the dialog without a parent frame, and the true flag makes it modal,
        // so setVisible blocks until the dialog is disposed.
        super((Frame) null, "OPUS - Error", true);
        StringWriter traza = new StringWriter();
        e.printStackTrace(new PrintWriter(traza));
        JTextArea txtTraza = new JTextArea(traza.toString());
        txtTraza.setEditable(false);
        JButton btnCerrar = new JButton("Cerrar");
        btnCerrar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                dispose();
            }
        });
        JPanel pnlBotones = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        pnlBotones.add(btnCerrar);
        // For a throwable without a message, String.valueOf makes the label show the text null.
        add(new JLabel(String.valueOf(e.getMessage())), BorderLayout.PAGE_START);
        add(new JScrollPane(txtTraza), BorderLayout.CENTER);
        add(pnlBotones, BorderLayout.PAGE_END);
        // pack applies the 700 by 400 preferred size, and a null relative component centres the
        // dialog on the screen.
        setPreferredSize(new Dimension(700, 400));
        pack();
        setLocationRelativeTo(null);
    }

    public static void showErrorDialog(final Throwable e) {
        Runnable mostrar = new Runnable() {
            public void run() {
                new OpusErrorTraceDialog(e).setVisible(true);
            }
        };
        // On the event thread the dialog is shown directly, because SwingUtilities.invokeAndWait
        // throws an Error when it is called from that thread.
        if (SwingUtilities.isEventDispatchThread()) {
            mostrar.run();
        } else {
            try {
                SwingUtilities.invokeAndWait(mostrar);
            } catch (InterruptedException | InvocationTargetException ex) {
                // An interruption while waiting, or an exception raised while showing the dialog,
                // is rethrown unchecked, so callers need no throws clause.
                throw new IllegalStateException(ex);
            }
        }
    }
}
