/*
 * Adds no methods; it gives the lanteza ActionCallBack a name here, the type TopWarnView calls
 * when its time is up.
 */
package com.seltemex.layout.callback.function;

public interface ActionCallBack extends com.lanteza.game.callback.function.ActionCallBack {
}
