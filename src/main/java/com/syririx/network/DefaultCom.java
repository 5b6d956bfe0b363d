/*
 * Declares a static commit entry point taking order, user, bill and parameter values.
 */
package com.syririx.network;

public class DefaultCom {

	private static HttpNetWork http = null;
	
	public static void Commit (String orderID, String UserId, String BillNo, String cpParam, int ret) {
	}	
}
