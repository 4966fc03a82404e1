/*
 * Maps integer status codes from the face-capture flow to fixed Chinese prompt strings for
 * display. Several codes share one text, and any code not listed yields an empty string.
 */
package hc.mhis.paic.com.essclibrary.prompt;

public class FacePrompt {

    /**
     * Static and stateless. Codes 1004, 1005, 1006, 1007 and 1016 all return the same text. A code
     * such as 3000 or a negative value returns "", so an empty result means the code has no
     * mapping.
     */
    public static String getMessage(int code)
    {
        String message = "";
        switch (code){
            case 1001 :
                message =  "人脸检测中";
                break;
            case 1004 :
            case 1005 :
            case 1006 :
            case 1007 :
                message =  "请正对摄像头";
                break;
            case 1008 :
                message =  "请稍微低头";
                break;
            case 1009 :
                message =  "请稍微抬头";
                break;
            case 1023 :
                message =  "请不要遮挡嘴巴";
                break;
            case 1024 :
                message =  "请不要遮挡眼睛";
                break;
            case 1025 :
                message =  "请不要遮挡脸部";
                break;
            case 1010 :
                message =  "光线太暗,请调整";
                break;
            case 1011 :
                message =  "光线太亮,请调整";
                break;
            case 1012 :
                message =  "图像模糊,请调整";
                break;
            case 1013 :
                message =  "手机拿远一点";
                break;
            case 1014 :
                message =  "手机拿近一点";
                break;
            case 1016 :
                message =  "请正对摄像头";
                break;
            case 1017 :
                message =  "请保持单人脸";
                break;
            case 1026 :
                message =  "请不要摇头";
                break;
            case 2040 :
                message =  "向左缓慢转头";
                break;
            case 2030 :
                message =  "向右缓慢转头";
                break;
            case 2010 :
                message =  "请缓慢张嘴";
                break;
            case 2000 :
                message =  "请缓慢眨眼";
                break;
            case 2020 :
                message =  "请缓慢摇头";
                break;
            // The default repeats the initial value, so an unmapped code such as 1002 returns the
            // empty string.
            default:
                message = "";
        }
        return message;
    }
}
