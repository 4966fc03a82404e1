// Stand-in for TakePhoto's invocation handler (TakePhotoInvocationHandler) under its obfuscated name com.jph.takephoto.permission.b.
package com.jph.takephoto.permission;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/** Wraps a TakePhoto so that its pick call first asks the listener about permissions. */
public class b implements InvocationHandler {

    private final a listener;
    private Object target;

    private b(a listener) {
        this.listener = listener;
    }

    /** A handler asking the given listener. */
    public static b b(a listener) {
        return new b(listener);
    }

    /** Binds the TakePhoto; returns the wrapped one to use instead. */
    public Object a(com.jph.takephoto.app.a takePhoto) {
        target = takePhoto;
        return Proxy.newProxyInstance(takePhoto.getClass().getClassLoader(),
                new Class<?>[]{com.jph.takephoto.app.a.class}, this);
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        if ("m".equals(method.getName()) && listener != null) {
            PermissionManager.TPermissionType type = listener.g(new com.jph.takephoto.model.a(proxy, method, args));
            if (PermissionManager.TPermissionType.WAIT.equals(type)) {
                return null;
            }
        }
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }
}
