// Stand-in for TakePhoto's pending call (InvokeParam) under its obfuscated name com.jph.takephoto.model.a.
package com.jph.takephoto.model;

import java.lang.reflect.Method;

public class a {

    private final Object proxy;
    private final Method method;
    private final Object[] args;

    public a(Object proxy, Method method, Object[] args) {
        this.proxy = proxy;
        this.method = method;
        this.args = args;
    }

    /** The method that was called. */
    public Method b() {
        return method;
    }
}
