// Stand-in for the ESSC SDK's bean essclib.pingan.ai.request.biap.bean.ScanCodeReultBean (vendor, name kept as written).
package essclib.pingan.ai.request.biap.bean;

import java.io.Serializable;

/**
 * Result of the scan screen: a code ("001" success, "002" failure) and the scanned text.
 */
public class ScanCodeReultBean implements Serializable {

    private String code;
    private String result;

    public ScanCodeReultBean(String code, String result) {
        this.code = code;
        this.result = result;
    }

    public String getCode() {
        return code;
    }

    public String getResult() {
        return result;
    }
}
