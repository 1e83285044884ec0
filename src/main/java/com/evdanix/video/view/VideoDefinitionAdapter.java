/*
 * A list adapter that shows one row per video stream with its quality label. The row at the
 * selected index gets the main colour and a visible background. The index starts from the
 * constructor argument and can be moved with setSelectedIndex. Rows are recycled through a holder
 * stored in the view's tag.
 */
package com.evdanix.video.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdanix.video.R;
import com.evdanix.video.bean.VideoUrlBean;

import java.util.List;

public class VideoDefinitionAdapter extends BaseAdapter {

	private Context context;
	private List<VideoUrlBean> videos;
	private LayoutInflater inflater;
	/**
	 * Position of the highlighted row; there is no bounds check, so an index outside the list
	 * highlights no row.
	 */
	private int selectedIndex;//选中index


	public VideoDefinitionAdapter(Context context, List<VideoUrlBean> videos, int videoDefinitionsPosition) {
		inflater= (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		this.videos = videos;
		this.selectedIndex = videoDefinitionsPosition;
	}

	@Override
	public int getCount() {
		return videos.size();
	}

	@Override
	public Object getItem(int position) {
		return videos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder2 holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.video_item_def, parent, false);
			holder = new ViewHolder2();
			holder.label = (TextView) convertView.findViewById(R.id.tv_def);
			holder.background = (RelativeLayout) convertView.findViewById(R.id.rl_bg_def);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder2) convertView.getTag();
			holder.label = (TextView) convertView.findViewById(R.id.tv_def);
			holder.background = (RelativeLayout) convertView.findViewById(R.id.rl_bg_def);
		}
		/**
		 * 设置清晰度的文字
		 */
		holder.label.setText(getDefinitionLabel(videos.get(position)));

		// Both the colour and the background visibility are set on every path, so a recycled row
		// never keeps the highlight from its previous position.
		if (position == selectedIndex) {
			holder.label.setTextColor(context.getResources().getColor(R.color.video_main));
		} else {
			holder.label.setTextColor(context.getResources().getColor(R.color.white));
		}
		
		if(position != selectedIndex){
			holder.background.setVisibility(View.GONE);
		} else {
			holder.background.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	/**
	 * Only the field changes; rows repaint when the list next calls getView, for example after
	 * notifyDataSetChanged.
	 */
	public void setSelectedIndex(int index) {
		selectedIndex = index;
	}

	/**
	 * 根据视频清晰度定义返回视频清晰度在页面的显示标签
	 */
	private String getDefinitionLabel(VideoUrlBean mBean) {
		// Codes 1 to 4 map to rising quality labels. Any other code, such as 0 or 5, shows the
		// same label as code 2.
		switch (mBean.getVideoDefinition()) {
		case 2:
			return "高清";
		case 1:
			return "标清";
		case 3:
			return "超清";
		case 4:
			return "原画";
		default:
			break;
		}
		return "高清";
	}

	
	private class ViewHolder2 {
		TextView label;
		RelativeLayout background;
	}
}
