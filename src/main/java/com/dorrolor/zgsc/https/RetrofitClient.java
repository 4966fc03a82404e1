package com.dorrolor.zgsc.https;

/**
 * The Retrofit client of the backend under the name some services use; it is {@link ApiClient},
 * whose getInstance() and create() it inherits.
 */
public class RetrofitClient extends ApiClient {

    /**
     * Private, so no instance is made directly; use the inherited getInstance().
     */
    private RetrofitClient() {
    }
}
