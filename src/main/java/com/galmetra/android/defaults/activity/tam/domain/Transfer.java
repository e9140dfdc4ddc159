/*
 * Wraps a single string value behind a plain getter and setter.
 */
package com.galmetra.android.defaults.activity.tam.domain;

public class Transfer {

	private String transfer;

	public String getTransfer() {
		return transfer;
	}

	public void setTransfer(String transfer) {
		this.transfer = transfer;
	}

}
