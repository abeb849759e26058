package opus.ui.dialogs;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Diálogo modal que muestra un error: su mensaje y la traza completa.
 */
public class OpusErrorTraceDialog extends JDialog {

    private OpusErrorTraceDialog(Throwable e) {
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
        add(new JLabel(String.valueOf(e.getMessage())), BorderLayout.PAGE_START);
        add(new JScrollPane(txtTraza), BorderLayout.CENTER);
        add(pnlBotones, BorderLayout.PAGE_END);
        setPreferredSize(new Dimension(700, 400));
        pack();
        setLocationRelativeTo(null);
    }

    public static void showErrorDialog(Throwable e) {
        new OpusErrorTraceDialog(e).setVisible(true);
    }
}
