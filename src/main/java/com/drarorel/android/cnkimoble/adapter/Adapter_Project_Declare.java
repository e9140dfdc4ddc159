package com.drarorel.android.cnkimoble.adapter;

import android.content.Context;
import com.drarorel.android.cnkimoble.bean.ProjectBean;
import java.util.ArrayList;

/**
 * Research projects open for declaration: title, unit and date.
 */
public class Adapter_Project_Declare extends Adapter_Project_Approval {

	public Adapter_Project_Declare(Context context, ArrayList<ProjectBean> list) {
		super(context, list);
	}
}
