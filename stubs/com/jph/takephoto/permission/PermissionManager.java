// Stand-in for TakePhoto's com.jph.takephoto.permission.PermissionManager: the permissions a TakePhoto call needs.
package com.jph.takephoto.permission;

import com.jph.takephoto.model.c_2;

import java.lang.reflect.Method;

public class PermissionManager {

    public enum TPermissionType {
        GRANTED, WAIT
    }

    /**
     * The stand-in's only call, picking from the gallery, goes through the system picker and
     * writes only to the app's own cache, so it needs no permission: always GRANTED.
     */
    public static TPermissionType a(c_2 contextWrap, Method method) {
        // Ignores both arguments and never reports a permission as denied, unlike TakePhoto, which
        // checks the camera and storage permissions the called method needs.
        return TPermissionType.GRANTED;
    }
}
