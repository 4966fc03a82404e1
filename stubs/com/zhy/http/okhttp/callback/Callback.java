// Stand-in for okhttputils' com.zhy.http.okhttp.callback.Callback (the same type as its short name d.b).
package com.zhy.http.okhttp.callback;

/**
 * The real-named callback base; all behaviour is in {@link com.zhy.http.okhttp.d.b}.
 */
public abstract class Callback<T> extends com.zhy.http.okhttp.d.b<T> {
}
