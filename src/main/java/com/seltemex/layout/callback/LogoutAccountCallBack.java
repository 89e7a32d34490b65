/*
 * Adds no methods; it gives the lanteza LogoutAccountCallBack a name here, so it registers
 * unchanged.
 */
package com.seltemex.layout.callback;

public interface LogoutAccountCallBack extends com.lanteza.game.callback.LogoutAccountCallBack {
}
