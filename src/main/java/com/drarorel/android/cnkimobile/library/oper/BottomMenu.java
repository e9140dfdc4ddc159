package com.drarorel.android.cnkimobile.library.oper;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.fragment.LibraryFragment;

/**
 * The bottom edit menu of the old library views (bottom_menu: select all and delete for the
 * favourites, three buttons for the others); the caller shows it and wires its buttons.
 */
public class BottomMenu extends PopupWindow {
	private LibraryFragment.SWITCHVIEW mSwitchView;

	public BottomMenu(Context context, LibraryFragment.SWITCHVIEW switchView) {
		super(LayoutInflater.from(context).inflate(R.layout.bottom_menu, null),
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		mSwitchView = switchView;
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	public LibraryFragment.SWITCHVIEW getSwitchView() {
		return mSwitchView;
	}
}
