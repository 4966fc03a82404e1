package hc.mhis.paic.com.essclibrary.listener;

/**
 * The open card page: ESSCSdk hands it the URLs to load instead of starting a new page.
 */
public interface FaceResultListener {

    void loadPage(String url);
}
