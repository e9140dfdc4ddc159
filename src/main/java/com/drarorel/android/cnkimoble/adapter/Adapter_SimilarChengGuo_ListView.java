package com.drarorel.android.cnkimoble.adapter;

import android.content.Context;
import com.drarorel.android.cnkimoble.bean.ChengGuo_DetailBean;
import java.util.ArrayList;

/**
 * Achievements similar to the one shown: title, makers, source and date.
 */
public class Adapter_SimilarChengGuo_ListView extends Adapter_OtherAchievement {

	public Adapter_SimilarChengGuo_ListView(Context context, ArrayList<ChengGuo_DetailBean> list) {
		super(context, list);
	}
}
