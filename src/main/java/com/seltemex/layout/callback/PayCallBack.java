/*
 * Adds no methods; it gives the lanteza PayCallBack a name here, so pay passes it on unchanged.
 */
package com.seltemex.layout.callback;

public interface PayCallBack extends com.lanteza.game.callback.PayCallBack {
}
