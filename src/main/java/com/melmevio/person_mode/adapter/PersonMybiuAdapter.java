/*
 * Renders a user's own posts as list rows, each with avatar, author, time, message text and any
 * attached images. setThreadData swaps in a new list and refreshes, and getView reads rows from
 * that list by position. setTextView turns each #topic# span of a message into a tappable link,
 * then applies smiley spans. Taps open one of three screens: the image pager for attachments, the
 * post detail screen for the row, or the topic screen for a #topic# link.
 */
package com.melmevio.person_mode.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridania.app.AppApplication;
import com.brivotra.activity.ViewPagerActivity;
import com.brivotra.activity.WFXTypeActivity;
import com.brivotra.activity.WfxinfoActivity;
import com.brivotra.adapter.WFXPhotoAdapter;
import com.brivotra.entity.WfxlistBean;
import com.brivotra.myviews.NoScrollGridView;
import com.brivotra.near.chatting.DensityUtil;
import com.brivotra.utils.SmileyParser;
import com.brivotra.utils.StringUtils;
import com.mocuz.daxinyang.R;
import com.melmevio.TeamUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PersonMybiuAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater mLayoutInflater;
	/**
	 * Only setThreadData replaces this list, and it never sets it to null, so getCount and getItem
	 * can rely on it.
	 */
	private List<WfxlistBean> arrayWfx = new ArrayList<WfxlistBean>();
	/**
	 * Shared holder, reassigned on each getView call; it is valid only for the row being bound in
	 * that call.
	 */
	private ViewHolder vHolder = null;
	private SmileyParser parser;

	public PersonMybiuAdapter(Context context) {
		this.context = context;
		mLayoutInflater = LayoutInflater.from(context);
		parser = SmileyParser.getInstance();
	}

	public void setThreadData( List<WfxlistBean> threadList) {
		if (threadList != null) {
			// ArrayList.clone makes a shallow copy, so later changes to the caller's list don't
			// affect the rows, but the beans are shared; the cast requires the caller to pass an
			// ArrayList.
			this.arrayWfx = (List<WfxlistBean>)((ArrayList<WfxlistBean>) threadList).clone();
		} else {
			this.arrayWfx = new ArrayList<WfxlistBean>();
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return arrayWfx.size();
	}

	@Override
	public WfxlistBean getItem(int position) {
		return arrayWfx.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			vHolder = new ViewHolder();
			convertView = mLayoutInflater.inflate(
					R.layout.person_mybiu_adapter, parent, false);
			vHolder.userPhoto = (ImageView) convertView
					.findViewById(R.id.userPhoto);
			vHolder.userName = (TextView) convertView
					.findViewById(R.id.userName);
			vHolder.mPublishDate = (TextView) convertView
					.findViewById(R.id.publishDate);
			vHolder.mUserMsg = (TextView) convertView
					.findViewById(R.id.userMsg);
			vHolder.mGv = (NoScrollGridView) convertView.findViewById(R.id.myGridView);
			vHolder.photo=(ImageView) convertView.findViewById(R.id.photo);
			vHolder.level_bg = (RelativeLayout) convertView.findViewById(R.id.level_bg);
			convertView.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}

		// An empty avatar URL shows the default round head directly, without going through the
		// image loader.
		if (!StringUtils.isEmpty(arrayWfx.get(position).getAvatar())) {
			AppApplication
					.getGameImageLoader()
					.DisplayImage(
							arrayWfx.get(position).getAvatar(),
							vHolder.userPhoto,
							R.drawable.default_round_head);
		} else {
			vHolder.userPhoto.setImageResource(R.drawable.default_round_head);
		}
		
		// Always hidden here, so a recycled row never keeps a level badge.
		vHolder.level_bg.setVisibility(View.GONE);
		vHolder.userName.setText(arrayWfx.get(position).getAuthor());
		vHolder.mPublishDate.setText(arrayWfx.get(position).getShowtime());
		vHolder.mUserMsg.setText(setTextView(
				arrayWfx.get(position).getMessage(), vHolder.mUserMsg));

		// getSortlist must not return null, or this line throws; an empty list simply skips all
		// image handling.
		final int Attachsize = arrayWfx.get(position).getSortlist().size();
		// Both image views are hidden first because a recycled row may still show images from a
		// previous post; each branch below re-enables the one it needs.
		vHolder.mGv.setVisibility(View.GONE);
		vHolder.photo.setVisibility(View.GONE);
		if (Attachsize > 0) {
			// Each grid cell is sized for 90dp with a 2dp gap, and both values are converted to
			// pixels for the layout params.
			int width = DensityUtil.dip2px(context, 90);
			int dividerWidth = DensityUtil.dip2px(context, 2);

			if (Attachsize == 1) {
				vHolder.mGv.setVisibility(View.GONE);
				vHolder.photo.setVisibility(View.VISIBLE);
				AppApplication
				.getGameImageLoader()
				.DisplayImage(
						arrayWfx.get(position).getSortlist().get(0).getThumb(),
						vHolder.photo,
						R.drawable.img_default_gc_normal);
				
				vHolder.photo.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						TeamUtils.singleCheck(v);
						Intent intent = new Intent(context,
								ViewPagerActivity.class);
						// A single image always opens the pager at index 0, with the whole
						// attachment list as its data.
						intent.putExtra("select", 0);
						intent.putExtra("ibs",
								(Serializable) arrayWfx.get(position).getSortlist());
						context.startActivity(intent);
					}
				});
				
				
			} else if (Attachsize == 4) {
				vHolder.photo.setVisibility(View.GONE);
				vHolder.mGv.setVisibility(View.VISIBLE);
				// Four images use a 2x2 grid: width 2×90 + 2 = 182dp; the cast requires the grid's
				// parent to be a RelativeLayout.
				vHolder.mGv.setNumColumns(2);
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) vHolder.mGv
						.getLayoutParams();
				// 设置GridView的布局
				layoutParams.width = width * 2 + dividerWidth;
				layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
				vHolder.mGv.setLayoutParams(layoutParams);
			} else {
				vHolder.mGv.setVisibility(View.VISIBLE);
				vHolder.photo.setVisibility(View.GONE);
				// 每行显示3个
				vHolder.mGv.setNumColumns(3);
				ViewGroup.LayoutParams layoutParams = vHolder.mGv
						.getLayoutParams();
				// 设置GridView的布局
				layoutParams.width = width * 3 + dividerWidth * 2;
				layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
				vHolder.mGv.setLayoutParams(layoutParams);
			}

			// This also runs for a single image, so the hidden grid still gets an adapter and
			// listener; only the visibility set above decides what is shown.
			WFXPhotoAdapter fccaAdapter = new WFXPhotoAdapter(arrayWfx.get(
					position).getSortlist(), mLayoutInflater, context);
			vHolder.mGv.setAdapter(fccaAdapter);
			vHolder.mGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int selectIndex, long id) {
					TeamUtils.singleCheck(parent);
					Intent intent = new Intent(context,
							ViewPagerActivity.class);
					// selectIndex is the tapped cell's grid position, which matches its index in
					// the sort list passed as "ibs", so the pager opens on the tapped image.
					intent.putExtra("select", selectIndex);
					intent.putExtra("ibs",
							(Serializable) arrayWfx
									.get(position).getSortlist());
					context.startActivity(intent);
				}

			});
		}
		
		/**
		 * the item on click
		 */
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TeamUtils.singleCheck(v);
				// Tapping anywhere else on the row opens the detail screen for the post's tid;
				// position is captured as final, so the listener matches the row it was bound for.
				Intent intent = new Intent(context, WfxinfoActivity.class);
				intent.putExtra("name", "详情");
				intent.putExtra("tid", arrayWfx.get(position).getTid());
				context.startActivity(intent);
			}
		});
		
		return convertView;
	}
	
	class ViewHolder {
		ImageView userPhoto;
		TextView userName;
		TextView mPublishDate;
		TextView mUserMsg;
		NoScrollGridView mGv;
		ImageView photo;
		RelativeLayout level_bg;
	}
	
	/**
	 * 动态的中间显示的内容中#符号
	 */
	private CharSequence setTextView(String desc, TextView tv) {
		// Matches text between two # signs that holds no #, | or . characters, capturing the text
		// without the # signs.
		Pattern p = Pattern.compile("#([^\\#|.]+)#");
		SpannableString ss = new SpannableString(desc);
		Matcher m = p.matcher(desc);
		// The link movement method is installed only when at least one match exists, so plain
		// messages keep normal touch handling; reset makes the loop below start scanning from the
		// beginning again.
		if (m.find()) {
			tv.setMovementMethod(LinkMovementMethod.getInstance());
			m.reset();
		}

		while (m.find()) {
			final String s = "#" + m.group(1) + "#";
			final String key = m.group(1);
			// The span starts one char before the captured text to include the leading #. For
			// example, "hi #food# now" gives start(1)=4, so the span runs from 3 to 3+6=9 and
			// covers "#food#".
			int startIndex = m.start(1) - 1;
			int endIndex = startIndex + s.length();

			ClickableSpan clickableSpan = new ClickableSpan() {
				@Override
				public void onClick(View widget) {
					Intent intent = new Intent(context, WFXTypeActivity.class);
					intent.putExtra("name", key);
					context.startActivity(intent);

				}

				@Override
				public void updateDrawState(TextPaint ds) {
					ds.setColor(context
							.getResources().getColor(R.color.wfx_blue));
					ds.setUnderlineText(false); // 去掉下划线
				}
			};


			ss.setSpan(clickableSpan,
					startIndex,
					endIndex,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		// Smiley spans are added after the topic links, on the same SpannableString.
		return parser.addSmileySpans(ss);
	}
	
	


}
