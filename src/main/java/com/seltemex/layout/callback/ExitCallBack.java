/*
 * Adds no methods; it gives the lanteza ExitCallBack a name in this package, so exit passes it on
 * unchanged.
 */
package com.seltemex.layout.callback;

public interface ExitCallBack extends com.lanteza.game.callback.ExitCallBack {
}
