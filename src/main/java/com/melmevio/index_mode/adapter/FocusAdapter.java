/*
 * Shows a list of followed forum threads. Each row has the author's avatar, name, time, a title
 * with smileys, the forum name, like and reply counts, up to three pictures and a user-group
 * badge. setThreadData swaps in a copy of the list and refreshes. getView inflates a new row or
 * reuses an old one, sizes its picture views from the screen width only when it is inflated, and
 * then setOneUI fills them through the shared holder field. Tapping a row opens the post detail
 * screen with that thread's tid, pid and page.
 */
package com.melmevio.index_mode.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridania.app.AppApplication;
import com.brivotra.utils.SmileyParser;
import com.brivotra.utils.StringUtils;
import com.mocuz.daxinyang.R;
import com.melmevio.TeamUtils;
import com.melmevio.bbs_mode.activity.BbsPostDetailActy;
import com.melmevio.index_mode.entity.Threadlist_Bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的关注
 */
@SuppressWarnings("deprecation")
public class FocusAdapter extends BaseAdapter{

	/**
	 * getView sets this field just before calling setOneUI. setOneUI writes into whichever holder
	 * was assigned last, so for each row the two must run in that order.
	 */
	private ViewHolder holder;

	private Context context;
	private List<Threadlist_Bean> threadList = new ArrayList<Threadlist_Bean>();
	/**
	 * Overwritten on every getView call; it only holds the row being bound.
	 */
	private Threadlist_Bean threadBean = new Threadlist_Bean();

	/**
	 * The pixel size of 5dp, used both as the gap between pictures and as the unit for the side
	 * padding.
	 */
	private int baseWW = 0;
	public int windowWidth = 0;

	public FocusAdapter(Context context) {
		this.context = context;
		try {
			// If this fails, parser stays null.
			SmileyParser.init(context);
			parser = SmileyParser.getInstance();
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			windowWidth = dm.widthPixels;
			baseWW = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 5, context.getResources()
							.getDisplayMetrics());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setThreadData(List<Threadlist_Bean> threadList){
		if(null != threadList){
			// The passed list must be an ArrayList for this cast. The clone copies the list but
			// not the beans, so the caller can later add or remove items without changing the
			// adapter.
			this.threadList = (List<Threadlist_Bean>) ((ArrayList)threadList).clone();
		}else{
			// A null list leaves an empty one, so getCount returns 0 and no rows are drawn.
			this.threadList = new ArrayList<Threadlist_Bean>();
		}

		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return threadList.size();
	}
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		threadBean = threadList.get(position);

		if(null == convertView){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.index_fouce_adapter_layout,
					parent,false);

			holder.user_img = (ImageView) convertView.findViewById(R.id.user_img);
			holder.name_txt = (TextView) convertView.findViewById(R.id.name_txt);
			holder.time_txt = (TextView) convertView.findViewById(R.id.time_txt);
			holder.subject_txt = (TextView) convertView.findViewById(R.id.subject_txt);
			holder.bankuai_txt = (TextView) convertView.findViewById(R.id.bankuai_txt);
			holder.likes_txt = (TextView) convertView.findViewById(R.id.likes_txt);
			holder.replies_txt = (TextView) convertView.findViewById(R.id.replies_txt);

			holder.img_1 = (ImageView)convertView.findViewById(R.id.img_1);
			holder.img_2 = (ImageView)convertView.findViewById(R.id.img_2);
			holder.img_3 = (ImageView)convertView.findViewById(R.id.img_3);
			holder.img_one = (ImageView)convertView.findViewById(R.id.img_one);
			holder.level_bg = (RelativeLayout)convertView.findViewById(R.id.level_bg);
			holder.level_icon = (TextView)convertView.findViewById(R.id.level_icon);
			holder.time_txt = (TextView)convertView.findViewById(R.id.time_txt);
			holder.level_value = (TextView)convertView.findViewById(R.id.level_value);
			holder.level_admin = (TextView)convertView.findViewById(R.id.level_admin);

			// Each of the three pictures gets a third of the width left after ten base units. For
			// example, on a screen 1080px wide with 5dp = 15px, that is (1080 - 150) / 3 = 310px.
			int ww = (windowWidth - baseWW *10)/3;
			LinearLayout.LayoutParams flp = new LinearLayout.LayoutParams(ww, TeamUtils.getListImg_HH(ww));
			// The first picture has no left margin, while the second and third get one base unit
			// each as a gap; all three get the same top margin.
			flp.setMargins(0, baseWW, 0, 0);
			holder.img_1.setLayoutParams(flp);

			LinearLayout.LayoutParams flp2 = new LinearLayout.LayoutParams(ww, TeamUtils.getListImg_HH(ww));
			flp2.setMargins(baseWW, baseWW, 0, 0);
			holder.img_2.setLayoutParams(flp2);

			LinearLayout.LayoutParams flp3 = new LinearLayout.LayoutParams(ww, TeamUtils.getListImg_HH(ww));
			flp3.setMargins(baseWW, baseWW, 0, 0);
			holder.img_3.setLayoutParams(flp3);

			// The single-picture view gets its own width and height, both derived from the
			// three-picture width.
			int wwOne = TeamUtils.getListImgOne_WW(ww);
			LinearLayout.LayoutParams flp3_1 = new LinearLayout.LayoutParams(wwOne, TeamUtils.getListImgOne_HH(wwOne));
			flp3_1.setMargins(0, baseWW, 0, 0);
			holder.img_one.setLayoutParams(flp3_1);

			// Sizes are set only when a row is inflated; reused rows keep the ones they already
			// have.
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}

		setOneUI(threadBean);

		// A new listener is set on every bind. Because the final position is captured, a click
		// reads the item from the adapter's current list when it happens.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TeamUtils.singleCheck(v);
				Intent t_intent = new Intent(context,BbsPostDetailActy.class);
		        t_intent.putExtra("tid", threadList.get(position).getTid());
		        t_intent.putExtra("name", "帖子详情");
		        t_intent.putExtra("view_pid", threadList.get(position).getPid());
		        t_intent.putExtra("page", threadList.get(position).getPidpage());
		        context.startActivity(t_intent);
			}
		});

		return convertView;
	}

	private SmileyParser parser;

	/**
	 * 单个UI的赋值
	 * @param threadBean
	 */
    private void setOneUI(Threadlist_Bean threadBean) {
    	AppApplication
				.getGameImageLoader()
				.DisplayImage(threadBean.getAvatar(), holder.user_img,
						R.drawable.default_round_head);
		holder.name_txt.setText(threadBean.getAuthor());
		holder.time_txt.setText(threadBean.getTime());

		if(StringUtils.isEmpty(threadBean.getSubject())){
			holder.subject_txt.setVisibility(View.GONE);
		}else{
			holder.subject_txt.setVisibility(View.VISIBLE);
			// The subject is parsed as HTML, with img sources resolved by imageGetter, and then
			// smiley spans are added to the result.
			holder.subject_txt.setText(parser.addSmileySpans(Html.fromHtml(threadBean.getSubject(), imageGetter, null)));
		}
		TeamUtils.setTextViewText(holder.bankuai_txt);
		holder.bankuai_txt.setText(threadBean.getForumname());
		holder.likes_txt.setText(threadBean.getLikes());
		holder.replies_txt.setText(threadBean.getReplies());

		//隐藏所有图片
		holder.img_1.setVisibility(View.GONE);
		holder.img_2.setVisibility(View.GONE);
		holder.img_3.setVisibility(View.GONE);
		holder.img_one.setVisibility(View.GONE);

		if(null != threadBean.getPics() && threadBean.getPics().size() > 0){
			//图片个数
			switch (threadBean.getPics().size()) {
			case 1:
				holder.img_one.setVisibility(View.VISIBLE);
				AppApplication.getGameImageLoader().DisplayImage(threadBean.getPics().get(0), holder.img_one,R.drawable.img_default_gc_normal);
				break;
			case 2:
				holder.img_1.setVisibility(View.VISIBLE);
				holder.img_2.setVisibility(View.VISIBLE);
				AppApplication.getGameImageLoader().DisplayImage(threadBean.getPics().get(0), holder.img_1,R.drawable.img_default_gc_normal);
				AppApplication.getGameImageLoader().DisplayImage(threadBean.getPics().get(1), holder.img_2,R.drawable.img_default_gc_normal);
				break;
			case 3:
				holder.img_1.setVisibility(View.VISIBLE);
				holder.img_2.setVisibility(View.VISIBLE);
				holder.img_3.setVisibility(View.VISIBLE);
				AppApplication.getGameImageLoader().DisplayImage(threadBean.getPics().get(0), holder.img_1,R.drawable.img_default_gc_normal);
				AppApplication.getGameImageLoader().DisplayImage(threadBean.getPics().get(1), holder.img_2,R.drawable.img_default_gc_normal);
				AppApplication.getGameImageLoader().DisplayImage(threadBean.getPics().get(2), holder.img_3,R.drawable.img_default_gc_normal);
				break;
			}

		}

		if(null != threadBean.getUserGroupBean()){
			holder.level_bg.setVisibility(View.VISIBLE);
			holder.level_icon.setVisibility(View.GONE);
			holder.level_value.setVisibility(View.GONE);
			holder.level_admin.setVisibility(View.GONE);

			String gender = threadBean.getUserGroupBean().getGender();
			String type = threadBean.getUserGroupBean().getType();
			// Only "0", "1" and "2" set a background; any other value leaves whatever background a
			// reused row already had.
			if (gender.equals("0")) {
				holder.level_bg.setBackgroundResource(R.drawable.user_group_secret);
			} else if (gender.equals("1")) {
				holder.level_bg.setBackgroundResource(R.drawable.user_group_male);
			} else if (gender.equals("2")) {
				holder.level_bg.setBackgroundResource(R.drawable.user_group_female);
			}

			// Only "member" shows the level icon and number; any other type shows the group title
			// instead.
			if(type.equals("member")){
				holder.level_icon.setVisibility(View.VISIBLE);
				holder.level_value.setVisibility(View.VISIBLE);
				holder.level_value.setText(threadBean.getUserGroupBean().getLevel());
			}else{
				holder.level_admin.setVisibility(View.VISIBLE);
				holder.level_admin.setText(threadBean.getUserGroupBean().getGrouptitle());
			}
		}else{
			holder.level_bg.setVisibility(View.GONE);
		}
	}

    // Resolves <img> sources given as drawable resource ids
    final Html.ImageGetter imageGetter = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String source) {
            // A source that is not a number, or an id with no matching resource, makes this return
            // null for that image.
            int id;
            try {
                id = Integer.parseInt(source);
            } catch (NumberFormatException e) {
                return null;
            }
            Drawable d;
            try {
                d = context.getResources().getDrawable(id);
            } catch (Resources.NotFoundException e) {
                return null;
            }
            if (d == null) {
                return null;
            }
            // Bounds are set to the drawable's own size, because an image span draws within these
            // bounds.
            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            return d;
        }
    };

    /**
     * Caches one row's view lookups and is stored in the row's tag, so a reused row skips
     * findViewById.
     */
    class ViewHolder{
    	ImageView user_img;
    	TextView name_txt;
    	TextView time_txt;
    	TextView subject_txt;
    	TextView bankuai_txt;
    	TextView likes_txt;
    	TextView replies_txt;


		ImageView img_1, img_2, img_3,img_one;

		TextView level_icon, level_value,level_admin;
		RelativeLayout level_bg;
    }

}
