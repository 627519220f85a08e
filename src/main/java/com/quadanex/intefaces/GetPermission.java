/*
 * Single-method callback that passes an implementer one boolean, isPermission, through
 * ifPermissionNeeded.
 */
package com.quadanex.intefaces;

public interface GetPermission {
    void ifPermissionNeeded(boolean isPermission);
}
