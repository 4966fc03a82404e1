// Stand-in for GeTui push SDK's com.igexin.sdk.message.GTCmdMessage (a command result; callers use it as a type only).
package com.igexin.sdk.message;

import java.io.Serializable;

/**
 * This stub carries no fields, unlike GeTui's, which has the command's action and client id.
 */
public class GTCmdMessage implements Serializable {
}
