package com.drarorel.android.cnkimoble.adapter;

import android.content.Context;

import com.drarorel.android.cnkimobile.R;

import java.util.ArrayList;

/**
 * Mail addresses of a foreign paper's authors to write to, one per row.
 */
public class Adapter_SendEmail extends Adapter_StringList {

	public Adapter_SendEmail(Context context, ArrayList<String> list) {
		super(context, list, R.layout.adapter_sendemail);
	}
}
