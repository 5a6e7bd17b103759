/*
 * Stand-in for TakePhoto's InvokeListener: asked before a TakePhoto call that may need a
 * permission; WAIT holds the call back until the permission answer.
 */
package org.devio.takephoto.permission;

import org.devio.takephoto.model.InvokeParam;

public interface InvokeListener {

    PermissionManager.TPermissionType invoke(InvokeParam invokeParam);
}
