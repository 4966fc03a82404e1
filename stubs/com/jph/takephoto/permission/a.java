// Stand-in for TakePhoto's permission listener (InvokeListener) under its obfuscated name com.jph.takephoto.permission.a.
package com.jph.takephoto.permission;

public interface a {

    /** Asked before a call that may need permissions; WAIT holds the call back. */
    PermissionManager.TPermissionType g(com.jph.takephoto.model.a invokeParam);
}
