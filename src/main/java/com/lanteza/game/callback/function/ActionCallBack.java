package com.lanteza.game.callback.function;

/**
 * Result of an SDK operation: 1 = success with its data, 2 = failure (null or a message).
 */
public interface ActionCallBack {
	void onActionResult(int code, Object data);
}
