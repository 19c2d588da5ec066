/*
 * Adapts a list of HottopicInfo topics into rows for an Android list, each row showing the topic
 * title wrapped in '#' marks, a cover image and one of two optional info lines. The issearch flag
 * picks the info line: outside search it shows a participant and photo count with the participant
 * number colored, and in search it shows only the extra line, and only for topics whose involcount
 * is "-1". When clable is true, tapping a row opens WFXTypeActivity with that topic's id. The
 * list, flags and context are set in the constructor and can be swapped through the setters; a
 * list set by setter takes effect when the host next asks for views.
 */
package com.brivotra.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridania.app.AppApplication;
import com.brivotra.activity.WFXTypeActivity;
import com.brivotra.info.HottopicInfo;
import com.mocuz.daxinyang.R;

import java.util.List;

/**
 * 玩发现 兴趣部落选择
 */
public class WFXnewtypeAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Backing list read directly by getCount, getItem and getView, so it must be non-null whenever
	 * the list asks for rows.
	 */
	List<HottopicInfo> topicbeans;
	private LayoutInflater mLayoutInflater;
	/**
	 * Only reachable through getColors and setColors; getView does not read it.
	 */
	private String[] colors;
	private  boolean clable,issearch;


	public WFXnewtypeAdapter(Context context, List<HottopicInfo> topicbeans,boolean clable,boolean issearch) {
		this.topicbeans=topicbeans;
		this.clable=clable;
		this.issearch=issearch;
		this.context = context;
		this.mLayoutInflater = LayoutInflater.from(context);
		
		
	}

	@Override
	public int getCount() {
		return topicbeans.size();
	}

	@Override
	public HottopicInfo getItem(int arg0) {
		return topicbeans.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	public List<HottopicInfo> getTopicbeans() {
		return topicbeans;
	}

	public void setTopicbeans(List<HottopicInfo> topicbeans) {
		this.topicbeans = topicbeans;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public LayoutInflater getmLayoutInflater() {
		return mLayoutInflater;
	}

	public void setmLayoutInflater(LayoutInflater mLayoutInflater) {
		this.mLayoutInflater = mLayoutInflater;
	}

	public String[] getColors() {
		return colors;
	}

	public void setColors(String[] colors) {
		this.colors = colors;
	}

	public boolean isClable() {
		return clable;
	}

	public void setClable(boolean clable) {
		this.clable = clable;
	}

	public boolean issearch() {
		return issearch;
	}

	public void setIssearch(boolean issearch) {
		this.issearch = issearch;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Rows are recycled: a new view is inflated only when convertView is null, and its child
		// views are cached in a ViewHolder tag so later calls skip the lookups.
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.main_typeadapter, null);
			holder = new ViewHolder();

			holder.mytitle = (TextView) convertView.findViewById(com.quanonix.one.R.id.title);
			holder.info = (TextView) convertView.findViewById(R.id.info);
			holder.addinfo = (TextView) convertView.findViewById(R.id.addinfo);
			holder.img = (ImageView) convertView.findViewById(R.id.img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.mytitle.setText("#" + topicbeans.get(position).getTitle() + "#");

		// Both info lines are hidden first because a recycled row may still show the line set for
		// its earlier topic.
		holder.info.setVisibility(View.GONE);
		holder.addinfo.setVisibility(View.GONE);



		//判断是否是搜索
		if(!issearch)
		{
			String countText;
			// The count must be non-null here, since its length fixes where the highlight ends.
			countText = "已有" + topicbeans.get(position).getInvolcount() + "人参与　" +topicbeans.get(position).getPiccount()+"张照片";
			SpannableString replyString = new SpannableString(countText);
			// The span starts at index 2, just after the two-character prefix, and covers exactly
			// the count's characters; for a count of "15" it colors indices 2 to 4.
			replyString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.wfx_blue)), 2,
					2+topicbeans.get(position).getInvolcount().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.info.setText(replyString);
			holder.info.setVisibility(View.VISIBLE);
		}
		else {
			// The null check comes before equals, so a topic with no count just keeps the extra
			// line hidden.
			if(topicbeans.get(position).getInvolcount()!=null&&topicbeans.get(position).getInvolcount().equals("-1"))
			{

				holder.addinfo.setVisibility(View.VISIBLE);
			}
		}


		String img = topicbeans.get(position).getListimg();
		// The wfx_typeicon drawable is passed to the loader as the image to show for this row.
		AppApplication.getGameImageLoader().DisplayImage(img, holder.img, R.drawable.wfx_typeicon);

if(clable)
{
	convertView.setOnClickListener(new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {

			Intent intent = new Intent(WFXnewtypeAdapter.this.context,WFXTypeActivity.class);
			// The position is captured by the final parameter, so the click opens the topic this
			// row was bound to.
			intent.putExtra("tid",topicbeans.get(position).getId());
			WFXnewtypeAdapter.this.context.startActivity(intent);

		}
	});
}

		return convertView;
	}

	class ViewHolder {
		TextView mytitle;
		TextView info;
		TextView addinfo;
		ImageView img;



	}

	

}
