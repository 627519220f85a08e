/*
 * Single-method callback that hands an implementer one boolean, RefreshToken, through
 * isRefreshToken.
 */
package com.quadanex.intefaces;

public interface CallAgainOnRefreshToken {
    void isRefreshToken(boolean RefreshToken);
}
