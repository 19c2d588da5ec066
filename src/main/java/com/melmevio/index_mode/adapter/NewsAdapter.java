/*
 * Shows news posts as rows in one of two layouts: a text row with subject, view count, date and an
 * optional thumbnail, or a row with the subject and three equal-width images. getView picks the
 * layout for each post from its picture list. It sizes the image slots from the screen width read
 * in the constructor. The holder and current bean are fields that each getView call overwrites, so
 * they only describe the row being bound. Tapping a row opens BbsPostDetailActy with the post's
 * tid.
 */
package com.melmevio.index_mode.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridania.app.AppApplication;
import com.brivotra.utils.StringUtils;
import com.mocuz.daxinyang.R;
import com.melmevio.TeamUtils;
import com.melmevio.bbs_mode.activity.BbsPostDetailActy;
import com.melmevio.index_mode.entity.Newslist_Bean;

import java.util.ArrayList;
import java.util.List;

/**
 *
 *	资讯列表
 *
 */

public class NewsAdapter extends BaseAdapter{

	private List<Newslist_Bean> newsList = new ArrayList<Newslist_Bean>();
	private Newslist_Bean newsBean = new Newslist_Bean();

	private Context context;
	private int baseWW = 0;
	private int picWW = 0;
	public int windowWidth = 0;

	private ViewHolder holder;

	/**
	 * Width and margins are measured once here, so a later change of screen width is not picked
	 * up. baseWW is 5 dp and picWW is 30 dp in pixels, truncated; at density 3 they are 15 and 90.
	 */
	public NewsAdapter(Context context) {
		this.context = context;

		// 得到屏幕显示参数
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// 得到当前屏幕的宽度
		windowWidth = dm.widthPixels;

		baseWW = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5
				, context.getResources().getDisplayMetrics());

		picWW = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30
				, context.getResources().getDisplayMetrics());
	}

	/**
	 * Shallow clone of the argument, which must be an ArrayList; null gives an empty list.
	 */
	public void setData(List<Newslist_Bean> newsList) {
		if (newsList != null)
			this.newsList = (List<Newslist_Bean>) ((ArrayList<Newslist_Bean>) newsList).clone();
		else
			this.newsList = new ArrayList<Newslist_Bean>();
		notifyDataSetChanged();
	}

	public int getCount() {
		return newsList.size();
	}

	/**
	 * Returns the position itself, not the Newslist_Bean.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		newsBean = newsList.get(position);

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.index_news_adapter_layout, parent, false);

			holder.news_user_img = (ImageView) convertView.findViewById(R.id.news_user_img);
			holder.news_name_txt = (TextView) convertView.findViewById(R.id.news_name_txt);
			holder.news_views_txt = (TextView) convertView.findViewById(R.id.news_views_txt);
			holder.news_time_txt = (TextView) convertView.findViewById(R.id.news_time_txt);
			holder.news_mode = (LinearLayout) convertView.findViewById(R.id.news_mode);
			holder.news_pics = (LinearLayout) convertView.findViewById(R.id.news_pics);
			holder.more_news = (LinearLayout) convertView.findViewById(R.id.more_news);

			holder.news_pics_title = (TextView) convertView.findViewById(R.id.news_pics_title);
			holder.news_pics_views = (TextView) convertView.findViewById(R.id.news_pics_views);
			holder.news_pics_time = (TextView) convertView.findViewById(R.id.news_pics_time);

			holder.news_pics_img_1 = (ImageView) convertView.findViewById(R.id.news_pics_img_1);
			holder.news_pics_img_2 = (ImageView) convertView.findViewById(R.id.news_pics_img_2);
			holder.news_pics_img_3 = (ImageView) convertView.findViewById(R.id.news_pics_img_3);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// On a 1080-pixel screen at density 3, each image is (1080 - 90) / 3 = 330 pixels wide.
		// The first image gets only a top margin and the other two also a left margin of baseWW,
		// so the images take 3 × 330 + 2 × 15 = 1020 pixels. The heights come from
		// TeamUtils.getListImg_HH for that width.
		int ww = (windowWidth-picWW)/3;
		LinearLayout.LayoutParams flp1 = new LinearLayout.LayoutParams(ww, TeamUtils.getListImg_HH(ww));
		flp1.setMargins(0, baseWW, 0, 0);
		LinearLayout.LayoutParams flp2 = new LinearLayout.LayoutParams(ww, TeamUtils.getListImg_HH(ww));
		flp2.setMargins(baseWW, baseWW, 0, 0);
		LinearLayout.LayoutParams flp3 = new LinearLayout.LayoutParams(ww, TeamUtils.getListImg_HH(ww));
		flp3.setMargins(baseWW, baseWW, 0, 0);
		holder.news_pics_img_1.setLayoutParams(flp1);
		holder.news_pics_img_2.setLayoutParams(flp2);
		holder.news_pics_img_3.setLayoutParams(flp3);

		// Visibility is set on every bind because a recycled row may still carry the other
		// layout's state.
		holder.more_news.setVisibility(View.GONE);
		holder.news_mode.setVisibility(View.VISIBLE);

		// The three-image branch runs only when the list holds at least three entries, which keeps
		// get(0) to get(2) in bounds. A post with zero, one or two pictures falls back to the text
		// row.
		if(StringUtils.isList(newsBean.getPics()) || newsBean.getPics().size() < 3){

			holder.news_mode.setVisibility(View.VISIBLE);
			holder.news_pics.setVisibility(View.GONE);

			holder.news_name_txt.setText(newsBean.getSubject());
			holder.news_views_txt.setText(newsBean.getViews() + "人气");
			holder.news_time_txt.setText(newsBean.getDate());
			// The thumbnail is made visible again when a picture exists, because a recycled row
			// may have hidden it.
			if(StringUtils.isEmpty(newsBean.getPic())){
				holder.news_user_img.setVisibility(View.GONE);
			}else{
				holder.news_user_img.setVisibility(View.VISIBLE);
				AppApplication.getGameImageLoader().DisplayImage(
						newsBean.getPic(), holder.news_user_img,
						R.drawable.img_default_gc_normal);
			}


		}else{
			holder.news_mode.setVisibility(View.GONE);
			holder.news_pics.setVisibility(View.VISIBLE);

			holder.news_pics_title.setText(newsBean.getSubject());
			holder.news_pics_views.setText(newsBean.getViews() + "人气");
			holder.news_pics_time.setText(newsBean.getDate());

			AppApplication.getGameImageLoader().DisplayImage(
					newsBean.getPics().get(0), holder.news_pics_img_1,
					R.drawable.juxing_img_defualt);
			AppApplication.getGameImageLoader().DisplayImage(
					newsBean.getPics().get(1), holder.news_pics_img_2,
					R.drawable.juxing_img_defualt);
			AppApplication.getGameImageLoader().DisplayImage(
					newsBean.getPics().get(2), holder.news_pics_img_3,
					R.drawable.juxing_img_defualt);
		}

		// The listener reads newsList at click time instead of newsBean, which by then holds
		// whichever row was bound last. If setData has replaced the list, the tid comes from the
		// new list at this position.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TeamUtils.singleCheck(v);

				Intent intent = new Intent(context, BbsPostDetailActy.class);
				intent.putExtra("tid", newsList.get(position).getTid());
				intent.putExtra("name", "帖子详情");
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	class ViewHolder {
		ImageView news_user_img;
		TextView	news_name_txt,
				news_views_txt,
				news_time_txt;

		LinearLayout news_mode,
				news_pics,
				more_news;

		TextView news_pics_title,
				news_pics_views,
				news_pics_time;

		ImageView news_pics_img_1,
				news_pics_img_2,
				news_pics_img_3;

	}

}
