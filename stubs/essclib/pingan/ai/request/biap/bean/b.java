// Stand-in for the ESSC SDK's face-result bean essclib.pingan.ai.request.biap.bean.b (vendor, obfuscated name kept).
package essclib.pingan.ai.request.biap.bean;

import java.io.Serializable;

/**
 * Base of the face results handed back to the card page; FaceUploadBean is the one the face
 * screen reports.
 */
public class b implements Serializable {
}
