package com.syririx.network;

/**
 * Callback contract receiving an integer index and a message string.
 */
public interface NetWorkCallBack {
	void TriggerCallBack(int index, String message);
}
