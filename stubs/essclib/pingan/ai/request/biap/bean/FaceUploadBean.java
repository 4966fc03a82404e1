// Stand-in for the ESSC SDK's bean essclib.pingan.ai.request.biap.bean.FaceUploadBean (vendor, not served).
package essclib.pingan.ai.request.biap.bean;

/**
 * Answer of the face upload: the server's code, and the status the face screen derives from it.
 */
public class FaceUploadBean extends b {

    private String code;
    private String status;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
