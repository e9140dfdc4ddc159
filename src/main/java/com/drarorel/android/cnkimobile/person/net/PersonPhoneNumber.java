package com.drarorel.android.cnkimobile.person.net;

import java.util.Map;

/**
 * Phone requests of the person pages: type 0 and 2 ask for a verification code (sign-up, binding),
 * 1 registers with a phone number, 3 binds a phone, 4 fetches the bound number. The map carries
 * the request's values and the "handler" and "what" that the reply goes to; each runs on its own
 * MyThread.
 */
public class PersonPhoneNumber {

	public static void getData(Map<String, Object> map, int type) {
		new MyThread(map, type).start();
	}
}
