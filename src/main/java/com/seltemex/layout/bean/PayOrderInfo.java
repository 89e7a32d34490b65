package com.seltemex.layout.bean;

/**
 * Order of the seltemex facade; the same order as the lanteza one.
 */
public class PayOrderInfo extends com.lanteza.game.bean.PayOrderInfo {
}
