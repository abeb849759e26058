package opus.logic.tools;

import opus.domain.OpusParameters;

/**
 * Lo que el menú del ERP pasa al programa: los parámetros de OPUS y los dinámicos
 * ([0] el código del programa, los siguientes sus datos).
 */
public class ExecParams {

    private final OpusParameters params;
    private final String[] dynamicParams;

    public ExecParams(OpusParameters params, String[] dynamicParams) {
        this.params = params;
        this.dynamicParams = dynamicParams;
    }

    public OpusParameters getParams() {
        return params;
    }

    public String[] getDynamicParams() {
        return dynamicParams;
    }
}
