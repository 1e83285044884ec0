/*
 * Shows a list of class mock exams in an AdapterView, one row per list element. Each row is
 * inflated from mock_item_mockexam and filled by a MockExamHelper kept in the row's tag, so a
 * recycled row reuses its helper. The exam list and download map are stored as given and passed
 * straight through to the helpers.
 */
package com.evdanix.mock.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.fragment.app.FragmentActivity;

import com.evdanix.mock.entity.ClassMockExamsBean;
import com.evdanix.mock.other.MockExamHelper;
import com.evdanix.textdown.TextDownBean;
import com.evdanix.tool_core.helper.AppContext;
import com.resources.R;

import java.util.List;
import java.util.Map;

public class MockExamAdapter extends BaseAdapter {
	private List<ClassMockExamsBean> exams;
	private LayoutInflater inflater;
	private FragmentActivity activity;
	/**
	 * Passed unchanged to every row's helper on each bind; package-private, unlike the other
	 * fields.
	 */
	Map<Long, TextDownBean> downloadMap;
	/**
	 * The -1 is always replaced in the constructor; the value reaches only helpers created for new
	 * rows, and a recycled row keeps the helper built with it.
	 */
	private int mode = -1;

	public MockExamAdapter(FragmentActivity activity, List<ClassMockExamsBean> mockExamsBeans, Map<Long, TextDownBean> downloadMap, int mode) {
		this.exams = mockExamsBeans;
		inflater = LayoutInflater.from(AppContext.getContext());
		this.activity = activity;
		this.downloadMap = downloadMap;
		this.mode=mode;
	}

	@Override
	public int getCount() {
		return exams.size();
	}

	@Override
	public Object getItem(int position) {
		return exams.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the position itself, so ids move when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MockExamHelper holder = null;
		// A new row gets a new helper stored in its tag; a recycled row takes its helper back from
		// the tag, so the tag of every row this adapter makes must hold a MockExamHelper.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.mock_item_mockexam, null);
			holder = new MockExamHelper(activity, convertView, mode);
			convertView.setTag(holder);
		} else {
			holder = (MockExamHelper) convertView.getTag();
		}



		ClassMockExamsBean mockExam = exams.get(position);
		// A null entry still counts in getCount but its row is hidden with GONE; setting VISIBLE
		// in the other branch is needed because a recycled row may have been hidden by an earlier
		// null entry.
		if (mockExam == null) {
			convertView.setVisibility(View.GONE);
		} else {
			convertView.setVisibility(View.VISIBLE);


			// Only the row at position 0 passes true; every row passes the same download map and
			// the fixed value 2.
			if(position==0){
				holder.setMockExamData(holder, mockExam,true,downloadMap,2);
			}else{
				holder.setMockExamData(holder, mockExam, false, downloadMap,2);
			}
		}
		return convertView;
	}
}
