/*
 * Stand-in for the channel game SDK's answer callback (sign-in, payment, ad and analytics service
 * that is not part of this project).
 */
package com.baidu.gamesdk;

public interface IResponse<T> {
	void onResponse(int resultCode, String resultDesc, T extraData);
}
