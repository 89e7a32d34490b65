/*
 * Adds no methods; it gives the lanteza AuthCallBack a name in this package, so auth passes it on
 * unchanged.
 */
package com.seltemex.layout.callback;

public interface AuthCallBack extends com.lanteza.game.callback.AuthCallBack {
}
