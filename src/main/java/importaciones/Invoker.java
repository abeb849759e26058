/*
 * Sets the Nimbus look and feel, parses the first command-line argument into execution parameters
 * and dispatches on the first dynamic parameter. Code "0503" opens the CSV items importer window
 * with the full parameters and the second dynamic parameter. Any exception shows in an error trace
 * dialog.
 */
package importaciones;

import importaciones.ui.ItemsFromCSVImporter;

import opus.logic.tools.ExecParams;
import opus.logic.tools.ParamsBuilder;
import opus.ui.dialogs.OpusErrorTraceDialog;
import opus.ui.tools.UITools;

/**
 * Punt d'entrada que obre la pantalla d'importació indicada pels paràmetres.
 */
public class Invoker {

    public static void main(String[] args) {
        
        try {
            UITools.setNimbusUI();
            // With no arguments nothing opens.
            if (args.length >= 1) {
                ExecParams lospars = ParamsBuilder.getParameters(args[0]);
                String[] pars = lospars.getDynamicParams();
                switch (pars[0]) {
                    case "0503": {
                        ItemsFromCSVImporter impUI = 
                            new ItemsFromCSVImporter (lospars.getParams(), pars[1]);
                        impUI.setVisible(true);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            OpusErrorTraceDialog.showErrorDialog(e);
        }
    }
}
