/*
 * Single-method callback receiving a current index and a total count.
 */
package com.solnotro.gpssystem.util;

public interface  UnzipCallBack {
	void run(int index, int total);
}
