/*
 * Takes a course from its argument bundle and lists its items in a ListView built in code. Tapping
 * an item clears a flag on the host activity's static instance. It then replaces the
 * R.id.tmc_course_frame container with a detail fragment for that course and position, on the back
 * stack, so Back brings the list back. onBackPressed returns false and so does not claim Back
 * itself.
 */
package com.galmetra.android.defaults.activity.tmc.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.tmc.adapter.TmcMultitaskCourseAdapter;
import com.galmetra.android.defaults.activity.tmc.domain.TimeMicroCourse;

/**
 * 多任务微课课件列表: the course's items (TmcMultitaskCourseAdapter); an item opens its detail
 * fragment on the back stack of TmcCourseMultitaskAndDetailsActivity.
 */
public class TmcMultitaskCourseFragment extends BackHandledFragment {
	private TimeMicroCourse timeMicroCourse;

	public static TmcMultitaskCourseFragment newInstance(TimeMicroCourse course) {
		TmcMultitaskCourseFragment fragment = new TmcMultitaskCourseFragment();
		Bundle bundle = new Bundle();
		// The key must match the one read in onCreate; the course goes into the arguments so it
		// survives fragment recreation.
		bundle.putParcelable("TimeMicroCourse", course);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read in onCreate so the course is ready before onCreateView builds the adapter.
		timeMicroCourse = getArguments().getParcelable("TimeMicroCourse");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ListView listView = new ListView(getActivity());
		listView.setAdapter(new TmcMultitaskCourseAdapter(timeMicroCourse, getActivity()));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// TmcCourseMultitaskAndDetailsActivity.instance must be set when an item is
				// tapped; the flag is cleared before the detail opens.
				TmcCourseMultitaskAndDetailsActivity.instance.isEndterDetails = false;
				FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
				// The host layout must contain tmc_course_frame; the detail fragment receives the
				// same course and the tapped position.
				transaction.replace(R.id.tmc_course_frame, TmcCourseDetailFragment.newInstance(timeMicroCourse, position));
				transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
				// With a null back-stack name, a Back press pops this transaction and shows the
				// list again.
				transaction.addToBackStack(null);
				transaction.commit();
			}
		});
		return listView;
	}

	@Override
	public boolean onBackPressed() {
		// Returning false claims no Back press here.
		return false;
	}
}
