/*
 * Feeds a list view with a feed whose rows are news items, forum threads or ads, chosen by the
 * mode TeamUtils.getIndexMode returns. Callers pass lists through the set methods, which store
 * copies. setThreadData and setAllData also splice ad entries into the thread copy at each ad's
 * hangnums row, so setAvertBean has to run before them. For each row, getView calls setType to map
 * the position to a list, a bean and a type (0 news, 1 thread, 2 ad) kept in shared fields, then
 * setNewsUI, setThreadUI or setGGUI fills the row's cached ViewHolder. Clicks re-run setType and
 * open the matching screen or ad target.
 */
package com.melmevio.index_mode.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Tools.UtilTool.ADSUtil;
import com.pridania.app.AppApplication;
import com.pridania.bbs.bean.AvertBean;
import com.brivotra.utils.LogTools;
import com.brivotra.utils.SmileyParser;
import com.brivotra.utils.StringUtils;
import com.mocuz.daxinyang.R;
import com.melmevio.TeamUtils;
import com.melmevio.bbs_mode.activity.BbsPostDetailActy;
import com.melmevio.bbs_mode.activity.BbsSectionListActy;
import com.melmevio.index_mode.activity.NewsActivity;
import com.melmevio.index_mode.entity.Newslist_Bean;
import com.melmevio.index_mode.entity.Threadlist_Bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Every row inflates one layout holding the news, three-picture news, thread and ad sections, and
 * each bind shows one section and hides the others. A recycled row can still show any section, so
 * each UI helper sets the visibility of the sections itself.
 */
@SuppressLint({ "ViewHolder", "ParserError" })
public class IndexChildAdapter extends BaseAdapter {
	
	private Context context;
	// Holder of the row being bound right now. getView assigns it before calling setNewsUI,
	// setThreadUI or setGGUI, which write into it instead of taking it as an argument.
	private ViewHolder holder;
	
	private List<Newslist_Bean> newsList = new ArrayList<Newslist_Bean>();
	// News bean of the most recently typed row, written by setType and read by the bind and click
	// code right after it.
	private Newslist_Bean newsBean = new Newslist_Bean();
	
	private List<Threadlist_Bean> threadList = new ArrayList<Threadlist_Bean>();
	// Thread or ad bean of the most recently typed row, written by setType just like newsBean.
	private Threadlist_Bean threadBean = new Threadlist_Bean();
	
	// 5dp in pixels, used as the gap above and between thumbnails.
	private int baseWW = 0;
	// 30dp in pixels, taken off the screen width before it is split into three thumbnail columns.
	private int picWW = 0;
	
	public int windowWidth = 0;
	// Ads to splice into the thread list. setAvertBean fills it, and the ads only reach the rows
	// on the next setThreadData or setAllData.
	private List<AvertBean> averBeanList = new ArrayList<AvertBean>();
	
	// Kind of the current row as set by setType: 0 news (including the more-news row), 1 thread, 2
	// ad (a thread bean whose typeNum is "1").
	int type = 0;
	private SmileyParser parser;
	
	
	
	// Converts the dp sizes once using the display metrics. If that throws, all three sizes stay
	// 0, so the thumbnail column width works out to 0. SmileyParser.init runs before getInstance
	// supplies the parser.
	public IndexChildAdapter(Context context){
		SmileyParser.init(context);
		try {
			DisplayMetrics dm = context.getResources().getDisplayMetrics();  
			windowWidth = dm.widthPixels;  
			baseWW = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, context.getResources().getDisplayMetrics());
			picWW = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, context.getResources().getDisplayMetrics());
		} catch (Exception e) {
			e.printStackTrace();
		}
		parser = SmileyParser.getInstance();
		this.context = context;
	}

	// Stores a shallow copy of the ads, or an empty list for null, without refreshing the list
	// view. The argument must be an ArrayList, because it is cast before clone.
	public void setAvertBean(List<AvertBean> averBeanList) {
		if(averBeanList != null){
			this.averBeanList = (List<AvertBean>) ((ArrayList<AvertBean>) averBeanList).clone();
		}else{
			this.averBeanList = new ArrayList<AvertBean>();
		}
	}
	
	// Replaces the news copy and refreshes, leaving the thread list and its spliced ads as they
	// are.
	public void setNewsData(List<Newslist_Bean> newsList) {
		if(newsList != null){
			this.newsList = (List<Newslist_Bean>) ((ArrayList<Newslist_Bean>) newsList).clone();
		}else{
			this.newsList = new ArrayList<Newslist_Bean>();
		}
		notifyDataSetChanged();
	}

	// Copies both lists (each must be an ArrayList; null becomes empty). The ad splicing below
	// therefore changes only the adapter's copy, not the caller's list.
	public void setAllData(List<Newslist_Bean> newsList,List<Threadlist_Bean> threadList) {
		if(newsList != null){
			this.newsList = (List<Newslist_Bean>) ((ArrayList<Newslist_Bean>) newsList).clone();
		}else{
			this.newsList = new ArrayList<Newslist_Bean>();
		}
		if(threadList != null){
			this.threadList = (List<Threadlist_Bean>) ((ArrayList<Threadlist_Bean>) threadList).clone();
		}else{
			this.threadList = new ArrayList<Threadlist_Bean>();
		}
		// The splice runs only when StringUtils.isList is false for both the thread copy and the
		// ads.
		if(StringUtils.isList(this.threadList) || StringUtils.isList(this.averBeanList)){
			// do nothing
		}else{
			// Ads are inserted in list order, so each later hangnums counts rows that already
			// include earlier ads. Example: with 10 threads and ads with hangnums "3" then "5",
			// the first ad lands at index 2 and the list grows to 11. The second then lands at
			// index 4 and becomes the fifth row.
			for(AvertBean bean:this.averBeanList){
				try {
					// A non-numeric hangnums throws here, and a value of 0 or less makes add throw
					// at a negative index. Either exception is only printed, so that ad is skipped
					// and the loop continues.
					int hangnums = Integer.parseInt(bean.getHangnums());
					// An ad whose row number lies past the end is skipped. A hangnums equal to the
					// size puts the ad just before the last thread, e.g. size 4 and hangnums "4"
					// inserts at index 3.
					if(this.threadList.size()>= hangnums){
						Threadlist_Bean beans = new Threadlist_Bean();
						beans.setAvertBean(bean);
						// setType checks typeNum "1" to turn this thread row into an ad row.
						beans.setTypeNum("1");
						this.threadList.add(hangnums - 1, beans);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		notifyDataSetChanged();
	}
	
	// Does the same copying and ad splicing as setAllData but leaves the news list untouched.
	public void setThreadData(List<Threadlist_Bean> threadList) {
		if(threadList != null){
			this.threadList = (List<Threadlist_Bean>) ((ArrayList<Threadlist_Bean>) threadList).clone();
		}else{
			this.threadList = new ArrayList<Threadlist_Bean>();
		}
		if(StringUtils.isList(this.threadList) || StringUtils.isList(this.averBeanList)){
			
		}else{
			for(AvertBean bean:this.averBeanList){
				try {
					int hangnums = Integer.parseInt(bean.getHangnums());
					if(this.threadList.size()>= hangnums){
						Threadlist_Bean beans = new Threadlist_Bean();
						beans.setAvertBean(bean);
						beans.setTypeNum("1");
						this.threadList.add(hangnums - 1, beans);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		notifyDataSetChanged();
	}	
	
	// In mode 2 the news part is capped at six rows. With 8 news and 20 threads the count is 6 +
	// 20 = 26, and row 5 becomes the more-news entry. An unknown mode gives 0 rows.
	@Override
	public int getCount() {
		int size = 0;
		switch(TeamUtils.getIndexMode()){
		case 0:  //  只显示新闻
			size = newsList.size();
			break;
		case 1: // 只显示帖子
			size = threadList.size()+newsList.size();
			break;
		case 2: // 显示新闻和帖子
			size = threadList.size()+Math.min(newsList.size(), 6);
			break;
		default:
			break;
		}
		return size;
	}

	// Returns the position itself rather than a bean, so callers needing the data must read the
	// lists.
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView,
			ViewGroup parent) {
		// type is reset first. If setType then throws (for example on a position outside the list
		// it reads), getView binds with the type and beans left over from before.
		type = 0;
		try {
			setType(position);
		} catch (Exception e) {}
		
		// Only a freshly inflated row looks up its views and sizes its thumbnails. Recycled rows
		// reuse the ViewHolder stored as their tag.
		if(convertView==null){
			holder = new ViewHolder();	
			convertView = LayoutInflater.from(context).inflate(R.layout.index_childer_adapter_layout, parent, false);
			holder.news_mode = (LinearLayout) convertView.findViewById(R.id.news_mode);
			holder.news_thread_mid = (LinearLayout) convertView.findViewById(R.id.news_thread_mid);
			holder.news_pics = (LinearLayout) convertView.findViewById(R.id.news_pics);
			holder.thread_mode = (LinearLayout) convertView.findViewById(R.id.thread_mode);
			holder.gg_mode = (LinearLayout) convertView.findViewById(R.id.gg_mode);
			
			holder.news_line1 = convertView.findViewById(R.id.news_line1);
			
			holder.news_user_img = (ImageView) convertView.findViewById(R.id.news_user_img);
			holder.news_name_txt = (TextView) convertView.findViewById(R.id.news_name_txt);
			holder.news_views_txt = (TextView) convertView.findViewById(R.id.news_views_txt);
			holder.news_time_txt = (TextView) convertView.findViewById(R.id.news_time_txt);
			holder.news_layout = (LinearLayout) convertView.findViewById(R.id.news_layout);
			holder.more_news = (LinearLayout) convertView.findViewById(R.id.more_news);
			holder.more_news_txt = (TextView) convertView.findViewById(R.id.more_news_txt);
			
			holder.user_img = (ImageView) convertView.findViewById(R.id.user_img);
			holder.name_txt = (TextView) convertView.findViewById(R.id.name_txt);
			holder.time_txt = (TextView) convertView.findViewById(R.id.time_txt);
			holder.subject_txt = (TextView) convertView.findViewById(R.id.subject_txt);
			holder.bankuai_layout = (LinearLayout) convertView.findViewById(R.id.bankuai_layout);
			holder.bankuai_txt = (TextView) convertView.findViewById(R.id.bankuai_txt);
			holder.likes_txt = (TextView) convertView.findViewById(R.id.likes_txt);
			holder.replies_txt = (TextView) convertView.findViewById(R.id.replies_txt);
			holder.img_1 = (ImageView) convertView.findViewById(R.id.img_1);
			holder.img_2 = (ImageView) convertView.findViewById(R.id.img_2);
			holder.img_3 = (ImageView) convertView.findViewById(R.id.img_3);
			holder.level_bg = (RelativeLayout) convertView.findViewById(R.id.level_bg);
			holder.level_icon = (TextView) convertView.findViewById(R.id.level_icon);
			holder.time_txt = (TextView) convertView.findViewById(R.id.time_txt);
			holder.level_value = (TextView) convertView.findViewById(R.id.level_value);
			holder.level_admin = (TextView) convertView.findViewById(R.id.level_admin);
			
			
			holder.news_pics_title = (TextView) convertView.findViewById(R.id.news_pics_title);
			holder.news_pics_views = (TextView) convertView.findViewById(R.id.news_pics_views);
			holder.news_pics_time = (TextView) convertView.findViewById(R.id.news_pics_time);
			holder.news_pics_img_1 = (ImageView) convertView.findViewById(R.id.news_pics_img_1);
			holder.news_pics_img_2 = (ImageView) convertView.findViewById(R.id.news_pics_img_2);
			holder.news_pics_img_3 = (ImageView) convertView.findViewById(R.id.news_pics_img_3);
			
			// Splits the screen into three equal thumbnail columns. On a 1080 px screen where 30dp
			// is 90 px, ww is (1080 - 90) / 3 = 330 px, with heights from TeamUtils. The first
			// column has no left margin; the other two are offset by baseWW.
			int ww = (windowWidth - picWW)/3;
			LayoutParams flp1 = new LinearLayout.LayoutParams(ww, TeamUtils.getListImg_HH(ww));  
			flp1.setMargins(0, baseWW, 0 , 0);
			holder.img_1.setLayoutParams(flp1); 
			LayoutParams flp2 = new LinearLayout.LayoutParams(ww, TeamUtils.getListImg_HH(ww));  
			flp2.setMargins(baseWW, baseWW, 0 , 0);
			holder.img_2.setLayoutParams(flp2); 
			LayoutParams flp3 = new LinearLayout.LayoutParams(ww, TeamUtils.getListImg_HH(ww));  
			flp3.setMargins(baseWW, baseWW, 0 , 0);
			holder.img_3.setLayoutParams(flp3); 
			holder.img_one = (ImageView) convertView.findViewById(R.id.img_one);

			// The single-picture image takes its width from the column width through TeamUtils,
			// and its height from that width.
			int WWOne = TeamUtils.getListImgOne_WW(ww);
			LayoutParams flp4 = new LinearLayout.LayoutParams(WWOne , TeamUtils.getListImgOne_HH(WWOne));  
			flp4.setMargins(0, baseWW, 0 , 0);
			holder.img_one.setLayoutParams(flp4); 
			
			
			holder.gg_txt = (TextView) convertView.findViewById(R.id.gg_txt);
			holder.gg_img = (ImageView) convertView.findViewById(R.id.gg_img);
			
			// The three-picture news images reuse the thread thumbnails' LayoutParams objects, so
			// both sets get identical sizes and margins.
			holder.news_pics_img_1.setLayoutParams(flp1);
			holder.news_pics_img_2.setLayoutParams(flp2);
			holder.news_pics_img_3.setLayoutParams(flp3);
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		switch(TeamUtils.getIndexMode()){
		case 0:  //  只显示新闻
			setNewsUI(newsBean);
			break;
		case 1: // 只显示帖子
			switch (type) {
			case 0:
				break;
			case 1:
				setThreadUI(threadBean);
				break;
			case 2:
				setGGUI(threadBean);
				break;
			default:
				break;
			}
			break;
		case 2: // 显示新闻和帖子
			switch(type){
			case 0:
				// In mode 2 with more than five news, rows 0-4 are news and row 5 becomes the
				// more-news entry (its news bean is not drawn). Threads begin at row 6.
				if(newsList.size()>5){
					if(position == 5){
						// Shows only the more-news bar inside the news section. news_thread_mid is
						// shown here, just as on the last news row when there are five or fewer
						// news.
						holder.news_mode.setVisibility(View.VISIBLE);
						holder.news_pics.setVisibility(View.GONE);
						holder.thread_mode.setVisibility(View.GONE);
						holder.gg_mode.setVisibility(View.GONE);
						holder.news_line1.setVisibility(View.GONE);
						holder.news_layout.setVisibility(View.GONE);
						holder.more_news.setVisibility(View.VISIBLE);
						TeamUtils.setTextViewText(holder.more_news_txt);
						holder.news_thread_mid.setVisibility(View.VISIBLE);
					}else{
						setNewsUI(newsBean);
						if(position == (newsList.size() -1)){
							holder.news_thread_mid.setVisibility(View.VISIBLE);
							holder.news_line1.setVisibility(View.GONE);
						}
					}
				}else{
					// With five or fewer news, e.g. 3, rows 0-2 are news and row 2 also shows
					// news_thread_mid and hides news_line1. Threads start at row 3.
					setNewsUI(newsBean);
					if(position == (newsList.size() -1)){
						holder.news_thread_mid.setVisibility(View.VISIBLE);
						holder.news_line1.setVisibility(View.GONE);
					}
				}
				
				break;
			case 1:
				setThreadUI(threadBean);
				break;
			case 2:
				setGGUI(threadBean);
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}

		// A new listener is set on every bind so it captures this row's position.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				TeamUtils.singleCheck(v);
				try {
					// setType runs again because newsBean, threadBean and type hold the last row
					// bound, which need not be this one.
					setType(position);
				} catch (Exception e) {}
				
				LogTools.printLog("test", "arg0 is:"+position+";type is:"+type);
					try {
						switch (type) {
						case 0:
						{
							// The more-news row opens the news screen. Any other news row opens
							// the post detail screen with newsList's tid at this same position.
							if(TeamUtils.getIndexMode() == 2 && newsList.size() > 5 && position == 5){
								Intent intent = new Intent(context, NewsActivity.class);
								context.startActivity(intent);
							}else{
								Intent intent = new Intent(context, BbsPostDetailActy.class);
								intent.putExtra("tid", newsList.get(position).getTid());
								intent.putExtra("name", "帖子详情");
								context.startActivity(intent);
							}
						}
							break;
						case 1:
						{
							Intent intent = new Intent(context, BbsPostDetailActy.class);
							intent.putExtra("tid", threadBean.getTid());
							intent.putExtra("name", "帖子详情");
							context.startActivity(intent);
						}
							break;
						case 2:
							// Ad rows hand their ad bean to ADSUtil, which decides where the click
							// goes.
							ADSUtil.adsJump(threadBean.getAvertBean(), context);
							break;
						default:
							break;
						}
					} catch (Exception e) {
						if(e!=null){
							LogTools.printLog("erro_xmf", e.toString());
						}
					}
				
			}
		});
		
		return convertView;
	}

	// Maps a list position to its source list under the current mode, recording the bean and type
	// in fields. A position outside the list it reads throws IndexOutOfBoundsException; callers
	// catch it, and any field set before the failing get keeps its new value.
	private void setType(int position){
		switch(TeamUtils.getIndexMode()){
		case 0:  //  只显示新闻
			newsBean = newsList.get(position);
			type = 0;
			break;
		case 1: // 只显示帖子
			type = 1;
			threadBean = threadList.get(position);
			if("1".equals(threadBean.getTypeNum())){
				type = 2;
			}
			break;
		case 2: // 显示新闻和帖子
			if(newsList.size()>5){
				// Row 5 is still read from newsList, which has at least six items here, even
				// though getView draws that row as more-news.
				if(position <= 5){
					type = 0;
					newsBean = newsList.get(position);
				}else{
					type = 1;
					// Offset 6 skips the five news rows and the more-news row, so row 6 maps to
					// threadList index 0.
					threadBean = threadList.get(position-6);
					if("1".equals(threadBean.getTypeNum())){
						type = 2;
					}
				}
			}else{
				if(position <= (newsList.size() -1)){
					type = 0;
					newsBean = newsList.get(position);
				}else{
					type = 1;
					// Threads follow straight after the news: with 3 news, row 3 maps to
					// threadList index 0.
					threadBean = threadList.get(position-newsList.size());
					if("1".equals(threadBean.getTypeNum())){
						type = 2;
					}
				}
			}
			break;
		}
	}
	
	// Shows the news section and resets the other sections a recycled row may have shown.
	private void setNewsUI(Newslist_Bean newsBean) {
		holder.news_thread_mid.setVisibility(View.GONE);
		holder.news_mode.setVisibility(View.VISIBLE);
		holder.thread_mode.setVisibility(View.GONE);
		holder.gg_mode.setVisibility(View.GONE);
		holder.news_line1.setVisibility(View.VISIBLE);
		holder.news_layout.setVisibility(View.VISIBLE);
		holder.more_news.setVisibility(View.GONE);
		// Three or more pictures switch to the three-picture layout, which uses only the first
		// three. Otherwise the single-thumbnail layout is used. The isList test comes first in the
		// ||, so size() is evaluated only when isList is false.
		if(StringUtils.isList(newsBean.getPics()) || newsBean.getPics().size() < 3){
			holder.news_mode.setVisibility(View.VISIBLE);
			holder.news_pics.setVisibility(View.GONE);
			// With no picture the thumbnail is hidden, so it cannot keep a recycled image.
			if(StringUtils.isEmpty(newsBean.getPic())){
				holder.news_user_img.setVisibility(View.GONE);
			}else{
				holder.news_user_img.setVisibility(View.VISIBLE);
				AppApplication.getGameImageLoader().DisplayImage(newsBean.getPic(), holder.news_user_img,R.drawable.juxing_img_defualt);
			}
			holder.news_name_txt.setText(newsBean.getSubject());
			holder.news_views_txt.setText(newsBean.getViews()+"人气");
			holder.news_time_txt.setText(newsBean.getDate());
			
		}else{
			holder.news_mode.setVisibility(View.GONE);
			holder.news_pics.setVisibility(View.VISIBLE);
			
			holder.news_pics_title.setText(newsBean.getSubject());
			holder.news_pics_views.setText(newsBean.getViews()+"人气");
			holder.news_pics_time.setText(newsBean.getDate());
			AppApplication.getGameImageLoader().DisplayImage(newsBean.getPics().get(0), holder.news_pics_img_1,R.drawable.juxing_img_defualt);
			AppApplication.getGameImageLoader().DisplayImage(newsBean.getPics().get(1), holder.news_pics_img_2,R.drawable.juxing_img_defualt);
			AppApplication.getGameImageLoader().DisplayImage(newsBean.getPics().get(2), holder.news_pics_img_3,R.drawable.juxing_img_defualt);
		}
		
		
	}

	// Hides all four thumbnails before showing any, so a recycled row never keeps images from an
	// earlier thread.
	private void setThreadUI(final Threadlist_Bean threadBean) {
		holder.news_thread_mid.setVisibility(View.GONE);
		holder.news_mode.setVisibility(View.GONE);
		holder.news_pics.setVisibility(View.GONE);
		holder.thread_mode.setVisibility(View.VISIBLE);
		holder.gg_mode.setVisibility(View.GONE);
		AppApplication.getGameImageLoader().DisplayImage(threadBean.getAvatar(), holder.user_img,R.drawable.default_round_head);
		holder.name_txt.setText(threadBean.getAuthor());
		holder.time_txt.setText(threadBean.getTime());
		holder.subject_txt.setText(threadBean.getSubject());
		TeamUtils.setTextViewText(holder.bankuai_txt);
		holder.bankuai_txt.setText(threadBean.getForumname());
		holder.likes_txt.setText(threadBean.getViews());
		holder.replies_txt.setText(threadBean.getReplies());
		holder.img_1.setVisibility(View.GONE);
		holder.img_2.setVisibility(View.GONE);
		holder.img_3.setVisibility(View.GONE);
		holder.img_one.setVisibility(View.GONE);
		
		// fid and name are copied into finals at bind time. The forum click then opens this
		// thread's forum even after the shared fields change.
		final String fid = threadBean.getFid();
		final String name = threadBean.getForumname();
		holder.bankuai_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				TeamUtils.singleCheck(v);
				Intent intent = new Intent();
				intent.setClass(context, BbsSectionListActy.class);
				intent.putExtra("fid", fid);
				intent.putExtra("name", name);
				context.startActivity(intent);
			}
		});
		
		// One picture uses the larger single image, and two or three use the column thumbnails.
		// Any other count falls into default and shows none.
		if (threadBean.getPics() != null && threadBean.getPics().size() > 0) {
			switch (threadBean.getPics().size()) {
			default:
				break;
			case 1:
				holder.img_one.setVisibility(View.VISIBLE);
				AppApplication.getGameImageLoader().DisplayImage(threadBean.getPics().get(0), holder.img_one,R.drawable.juxing_img_defualt);
				break;
			case 2:
				holder.img_1.setVisibility(View.VISIBLE);
				holder.img_2.setVisibility(View.VISIBLE);
				AppApplication.getGameImageLoader().DisplayImage(threadBean.getPics().get(0), holder.img_1,R.drawable.juxing_img_defualt);
				AppApplication.getGameImageLoader().DisplayImage(threadBean.getPics().get(1), holder.img_2,R.drawable.juxing_img_defualt);
				break;
			case 3:
				holder.img_1.setVisibility(View.VISIBLE);
				holder.img_2.setVisibility(View.VISIBLE);
				holder.img_3.setVisibility(View.VISIBLE);
				AppApplication.getGameImageLoader().DisplayImage(threadBean.getPics().get(0), holder.img_1,R.drawable.juxing_img_defualt);
				AppApplication.getGameImageLoader().DisplayImage(threadBean.getPics().get(1), holder.img_2,R.drawable.juxing_img_defualt);
				AppApplication.getGameImageLoader().DisplayImage(threadBean.getPics().get(2), holder.img_3,R.drawable.juxing_img_defualt);
				break;
			}
		} 

		// The badge starts with every label hidden. Gender "0", "1" or "2" picks the background,
		// and any other value leaves the background the view already had. A member shows its
		// level; any other type shows the group title. A null gender or type throws from equals.
		if (threadBean.getUserGroupBean() != null) {
			holder.level_bg.setVisibility(View.VISIBLE);
			holder.level_icon.setVisibility(View.GONE);
			holder.level_value.setVisibility(View.GONE);
			holder.level_admin.setVisibility(View.GONE);
			String gender = threadBean.getUserGroupBean().getGender();
			String type = threadBean.getUserGroupBean().getType();
			if (gender.equals("0")) {
				holder.level_bg.setBackgroundResource(R.drawable.user_group_secret);
			} else if (gender.equals("1")) {
				holder.level_bg.setBackgroundResource(R.drawable.user_group_male);
			} else if (gender.equals("2")) {
				holder.level_bg.setBackgroundResource(R.drawable.user_group_female);
			}
			if (type.equals("member")) {
				holder.level_icon.setVisibility(View.VISIBLE);
				holder.level_value.setVisibility(View.VISIBLE);
				holder.level_value.setText(threadBean.getUserGroupBean().getLevel());
			} else {
				holder.level_admin.setVisibility(View.VISIBLE);
				holder.level_admin.setText(threadBean.getUserGroupBean().getGrouptitle());
			}
		} else {
			holder.level_bg.setVisibility(View.GONE);
		}
		
	}

	
	// Draws an ad row. The title is parsed as HTML whose img sources must be drawable resource ids
	// in decimal, because a non-numeric source throws from parseInt. Smiley spans are then added,
	// and the image loads at a requested size of 1024.
	private void setGGUI(Threadlist_Bean threadBean) {
		
		holder.news_thread_mid.setVisibility(View.GONE);
		holder.news_mode.setVisibility(View.GONE);
		holder.thread_mode.setVisibility(View.GONE);
		holder.news_pics.setVisibility(View.GONE);
		holder.gg_mode.setVisibility(View.VISIBLE);
		
		
		Html.ImageGetter imageGetter = new Html.ImageGetter() {
			@Override
			public Drawable getDrawable(String source) {
				int rId = Integer.parseInt(source);
				Drawable drawable = context.getResources().getDrawable(
						rId);
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
						drawable.getIntrinsicHeight());
				return drawable;
			}
		};
		String title = threadBean.getAvertBean().getTitle();

		holder.gg_txt.setText(parser.addSmileySpans(Html.fromHtml(title,imageGetter,null)));
		AppApplication.getGameImageLoader().DisplayImage_REQUIRED_SIZE(threadBean.getAvertBean().getImage(), holder.gg_img,R.drawable.juxing_img_defualt,1024);
	}
	
	// Cached view references for one inflated row, stored as its tag. The fields are grouped as
	// section containers, simple news, thread, three-picture news and ad.
	class ViewHolder {
		LinearLayout news_mode;
		LinearLayout news_thread_mid;
		LinearLayout news_pics;
		LinearLayout thread_mode;
		LinearLayout gg_mode;
		LinearLayout more_news;
		TextView more_news_txt;

		
		View news_line1;
		
		ImageView news_user_img;
		TextView news_name_txt;
		TextView news_views_txt;
		TextView news_time_txt;
		LinearLayout news_layout;
		
		ImageView user_img;
		TextView name_txt;
		TextView time_txt;
		TextView subject_txt;
		TextView bankuai_txt;
		TextView likes_txt;
		TextView replies_txt;
		ImageView img_1;
		ImageView img_2;
		ImageView img_3;
		ImageView img_one;
		RelativeLayout level_bg;
		TextView level_icon;
		TextView level_value;
		TextView level_admin;
		LinearLayout bankuai_layout;
		
		TextView news_pics_title;
		TextView news_pics_views;
		TextView news_pics_time;
		ImageView news_pics_img_1;
		ImageView news_pics_img_2;
		ImageView news_pics_img_3;
		
		TextView gg_txt;
		ImageView gg_img;
	}

}
