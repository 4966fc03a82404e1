/*
 * Decodes an OkHttp response into T with a new Gson, finding T by reflection on the direct
 * subclass's type argument, so a subclass must name a plain class, for example
 * GsonCallback<RootEntity>.
 */
package com.dorrolor.zgsc.https;

import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

public abstract class GsonCallback<T> extends Callback<T> {

    @Override
    public T parseNetworkResponse(Response response, int id) throws Exception {
        Gson gson = new Gson();
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        Class clazz = (Class) type;
        return (T) gson.fromJson(response.body().charStream(), clazz);
    }
}
