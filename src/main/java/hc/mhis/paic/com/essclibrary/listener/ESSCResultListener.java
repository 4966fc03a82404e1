package hc.mhis.paic.com.essclibrary.listener;

/**
 * Receives the results the card pages send back to the host, as JSON text such as
 * {"actionType":"111"}.
 */
public interface ESSCResultListener {

    void onESSCResult(String result);
}
