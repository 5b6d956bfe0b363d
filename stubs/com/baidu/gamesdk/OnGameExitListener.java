/*
 * Stand-in for the channel game SDK's exit callback (sign-in, payment, ad and analytics service
 * that is not part of this project).
 */
package com.baidu.gamesdk;

public interface OnGameExitListener {
	void onGameExit();
}
