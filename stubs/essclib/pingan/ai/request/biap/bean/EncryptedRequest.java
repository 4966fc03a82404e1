// Stand-in for the ESSC SDK's request bean essclib.pingan.ai.request.biap.bean.EncryptedRequest (vendor, not served).
package essclib.pingan.ai.request.biap.bean;

import java.io.Serializable;

/**
 * Body of an encrypted request: the AES cipher text of the real parameters.
 */
public class EncryptedRequest implements Serializable {

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
