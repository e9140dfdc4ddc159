package com.drarorel.android.cnkimoble.adapter;

import android.content.Context;

import org.json.JSONObject;

import java.util.List;

/**
 * Comments of one piece shown in full, each a JSONObject with "username", "time" and "content" as
 * the comment screen builds them from the comment reply.
 */
public class Adapter_CommentDetail_ListView extends Adapter_AddComment_ListView {

	public Adapter_CommentDetail_ListView(List<JSONObject> list, Context context) {
		super(list, context);
	}
}
