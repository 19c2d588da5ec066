/*
 * Feeds a ListView with forum thread rows mixed with advert rows. Callers pass adverts through
 * setAvertBean and then threads through setThreadData, which copies the threads and splices each
 * advert in at its configured row, marking it with adtype "1". getView binds each row through the
 * shared holder field. Thread rows (adtype "0") go to setThreadUI and advert rows to setGGUI, and
 * both helpers write into whichever holder getView last assigned. Taps open the post detail
 * screen, the advert's target through ADSUtil, or the forum's section list from the forum label.
 */
package com.melmevio.bbs_mode.adapter;

import android.content.Context;
import android.content.Intent;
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

import com.Tools.UtilTool.ADSUtil;
import com.pridania.app.AppApplication;
import com.pridania.bbs.bean.AvertBean;
import com.brivotra.utils.SmileyParser;
import com.brivotra.utils.StringUtils;
import com.mocuz.daxinyang.R;
import com.melmevio.TeamUtils;
import com.melmevio.bbs_mode.activity.BbsPostDetailActy;
import com.melmevio.bbs_mode.activity.BbsSectionListActy;
import com.melmevio.bbs_mode.entity.SectionListBean;

import java.util.ArrayList;
import java.util.List;

public class SectionListAdapter extends BaseAdapter {
    /**
     * Rows shown, with threads and spliced adverts together; getCount and every position lookup in
     * the click handlers use this list.
     */
    private List<SectionListBean> threadList = new ArrayList<>();
    private List<AvertBean> averBeanList = new ArrayList<>();
    /**
     * Overwritten with the current row's bean at the start of each getView call, before anything
     * reads it.
     */
    private SectionListBean threadBean = new SectionListBean();
    private AvertBean avertBean = new AvertBean();
    private Context context;
    /**
     * Holder of the row being bound; getView sets it before setThreadUI or setGGUI run, since both
     * write through it rather than taking it as an argument.
     */
    private ViewHolder holder;
    /**
     * Sort key chosen by the caller; setThreadUI shows the post time for "dateline" and the
     * last-reply time for "lastpost".
     */
    private String order;
    /**
     * Pixel sizes set by the constructor: baseWW is 5dp, picWW is 30dp and windowWidth is the
     * screen width; all stay 0 if reading the display metrics throws.
     */
    private int baseWW = 0;
    private int picWW = 0;
    private int windowWidth = 0;

    private SmileyParser parser;

    public SectionListAdapter(Context context, String order) {
        SmileyParser.init(context);
        this.context = context;
        this.order = order;

        try {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            windowWidth = dm.widthPixels;

            // applyDimension converts dp to pixels with the screen density; at density 3.0, 5dp
            // gives baseWW = 15 and 30dp gives picWW = 90.
            baseWW = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 5, context.getResources().getDisplayMetrics());

            picWW = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 30, context.getResources().getDisplayMetrics());
        } catch (Exception e) {
            e.printStackTrace();
        }
        parser = SmileyParser.getInstance();
    }

    /**
     * Keeps a shallow copy, so later additions or removals in the caller's list don't affect it;
     * null gives an empty list. The argument must be an ArrayList or the cast throws
     * ClassCastException. Adverts only reach the rows when setThreadData runs, so this must be
     * called before it.
     */
    public void setAvertBean(List<AvertBean> referList) {
        if (referList != null) {
            averBeanList = (List<AvertBean>) ((ArrayList<AvertBean>) referList).clone();
        } else {
            averBeanList = new ArrayList<AvertBean>();
        }
    }

    public void setThreadData(List<SectionListBean> referList) {
        if (referList != null) {
            threadList = (List<SectionListBean>) ((ArrayList<SectionListBean>) referList).clone();
        } else {
            threadList = new ArrayList<SectionListBean>();
        }

        // Adverts are spliced in list order into the growing threadList, so an advert inserted
        // earlier shifts the rows after it. Example: with 10 threads, hangnums "3" puts the advert
        // at index 2, while hangnums "12" gives 11, which is above 10, so that advert is skipped.
        for (int i = 0; i < averBeanList.size(); i++) {
            SectionListBean bean = new SectionListBean();
            //hangnums开始于1，从0开始计算
            int hangnum = Integer.parseInt(averBeanList.get(i).getHangnums()) - 1;
            // The bound is the caller's thread count, not the current size, so an index equal to
            // that count appends the advert after the last thread.
            if (hangnum <= (referList == null ? 0 : referList.size())) {
                bean.setAvertBean(averBeanList.get(i));
                bean.setAdtype("1");
                threadList.add(hangnum, bean);
            }
        }

        // Makes the list view re-query getCount and rebind its visible rows.
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return threadList.size();
    }

    /**
     * Returns the position itself, not the row bean; the click handlers read threadList directly.
     */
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
        // Inflation and image sizing happen once per new row view; recycled views reuse the holder
        // kept in the tag and the sizes already set.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.section_list_item, parent, false);

            holder.section_mode = (LinearLayout) convertView.findViewById(R.id.section_mode);
            holder.gg_mode = (LinearLayout) convertView.findViewById(R.id.gg_mode);

            holder.user_img = (ImageView) convertView.findViewById(R.id.user_img);
            holder.name_txt = (TextView) convertView.findViewById(R.id.name_txt);
            holder.time_txt = (TextView) convertView.findViewById(R.id.time_txt);
            holder.subject_txt = (TextView) convertView.findViewById(R.id.subject_txt);
            holder.bankuai_txt = (TextView) convertView.findViewById(R.id.bankuai_txt);
            holder.likes_txt = (TextView) convertView.findViewById(R.id.likes_txt);
            holder.replies_txt = (TextView) convertView.findViewById(R.id.replies_txt);
            holder.img_1 = (ImageView) convertView.findViewById(R.id.img_1);
            holder.img_2 = (ImageView) convertView.findViewById(R.id.img_2);
            holder.img_3 = (ImageView) convertView.findViewById(R.id.img_3);
            holder.img_one = (ImageView) convertView.findViewById(R.id.img_one);
            holder.level_bg = (RelativeLayout) convertView.findViewById(R.id.level_bg);
            holder.level_icon = (TextView) convertView.findViewById(R.id.level_icon);
            holder.time_txt = (TextView) convertView.findViewById(R.id.time_txt);
            holder.level_value = (TextView) convertView.findViewById(R.id.level_value);
            holder.level_admin = (TextView) convertView.findViewById(R.id.level_admin);

            holder.gg_img = (ImageView) convertView.findViewById(R.id.gg_img);
            holder.gg_txt = (TextView) convertView.findViewById(R.id.gg_txt);

            // Three thumbnails share the screen width minus 30dp: at 1080px wide and density 3.0,
            // ww = (1080 - 90) / 3 = 330. Heights come from TeamUtils.getListImg_HH, and the
            // second and third images get a 5dp left gap.
            int ww = (windowWidth - picWW)/ 3;
            LinearLayout.LayoutParams flp1 = new LinearLayout.LayoutParams(
                    ww, TeamUtils.getListImg_HH(ww));
            flp1.setMargins(0, baseWW, 0, 0);
            holder.img_1.setLayoutParams(flp1);
            LinearLayout.LayoutParams flp2 = new LinearLayout.LayoutParams(
                    ww, TeamUtils.getListImg_HH(ww));
            flp2.setMargins(baseWW, baseWW, 0, 0);
            holder.img_2.setLayoutParams(flp2);
            LinearLayout.LayoutParams flp3 = new LinearLayout.LayoutParams(
                    ww, TeamUtils.getListImg_HH(ww));
            flp3.setMargins(baseWW, baseWW, 0, 0);
            holder.img_3.setLayoutParams(flp3);

            // The single-image slot derives its width from ww and its height from that width
            // through TeamUtils.
            int wwOne = TeamUtils.getListImgOne_WW(ww);
            LinearLayout.LayoutParams flp4 = new LinearLayout.LayoutParams(
                    wwOne, TeamUtils.getListImgOne_HH(wwOne));
            flp4.setMargins(0, baseWW, 0, 0);
            holder.img_one.setLayoutParams(flp4);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Adtype selects the row layout: "0" shows the thread section and "1" the advert section.
        // The other section is hidden because a recycled view may have shown it.
        if (threadBean.getAdtype().equals("0")) {
            holder.section_mode.setVisibility(View.VISIBLE);
            holder.gg_mode.setVisibility(View.GONE);
            setThreadUI(threadBean);
        } else if (threadBean.getAdtype().equals("1")) {
            holder.section_mode.setVisibility(View.GONE);
            holder.gg_mode.setVisibility(View.VISIBLE);
            setGGUI(threadBean.getAvertBean());
        }

        final View finalConvertView = convertView;
        // A new listener is set on every bind, replacing the one from the view's previous row. It
        // reads threadList at tap time, so after the list changes it acts on whatever row is now
        // at that position.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                TeamUtils.singleCheck(v);

                if (threadList.get(position).getAdtype().equals("0")) {
                    Intent intent = new Intent();
                    intent.setClass(context,
                            BbsPostDetailActy.class);
                    intent.putExtra("tid", threadList.get(position).getTid());
                    intent.putExtra("name", "帖子详情");
                    context.startActivity(intent);
                } else if (threadList.get(position).getAdtype().equals("1")) {
                    ADSUtil.adsJump(threadList.get(position).getAvertBean(),context);
                }
            }
        });

        // Tapping the forum label opens that forum's section list, passing the row's fid.
        holder.bankuai_txt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                TeamUtils.singleCheck(finalConvertView);

                Intent intent = new Intent();
                intent.setClass(context,
                        BbsSectionListActy.class);
                intent.putExtra("fid", threadList.get(position).getFid());
                context.startActivity(intent);
            }
        });

        return convertView;

    }

    class ViewHolder {
        LinearLayout section_mode;
        LinearLayout gg_mode;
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

        ImageView gg_img;
        TextView gg_txt;
    }

    private void setGGUI(AvertBean avertBean) {
        // Html.fromHtml calls this for each img tag. The src must be a decimal drawable resource
        // id; a non-numeric src throws NumberFormatException, which the catch below absorbs,
        // leaving the text unset.
        Html.ImageGetter imageGetter = new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                int rId = Integer.parseInt(source);
                Drawable drawable = context.getResources().getDrawable(rId);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                return drawable;
            }
        };
        String msg = avertBean.getTitle();
        try {
            // An empty title skips setText, so the row keeps any text left from its previous use.
            if (!StringUtils.isEmpty(msg)) {
                // The title is first parsed as HTML, and SmileyParser then adds its smiley spans
                // on top of the result.
                holder.gg_txt.setText(parser.addSmileySpans(Html.fromHtml(msg, imageGetter, null)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppApplication.getGameImageLoader()
                .DisplayImage_REQUIRED_SIZE(avertBean.getImage(),
                        holder.gg_img, R.drawable.juxing_img_defualt, 1024);
    }

    private void setThreadUI(SectionListBean threadBean) {
        AppApplication.getGameImageLoader()
                .DisplayImage(threadBean.getAvatar(),
                        holder.user_img, R.drawable.default_round_head);
        holder.name_txt.setText(threadBean.getAuthor());
        holder.subject_txt.setText(threadBean.getSubject());

        TeamUtils.setTextViewText(holder.bankuai_txt);
        holder.bankuai_txt.setText(threadBean.getForumname());
        holder.likes_txt.setText(threadBean.getViews());
        holder.replies_txt.setText(threadBean.getReplies());

        // All image slots are hidden first because the view may be recycled; the switch then shows
        // only the slots that match the picture count.
        holder.img_1.setVisibility(View.GONE);
        holder.img_2.setVisibility(View.GONE);
        holder.img_3.setVisibility(View.GONE);
        holder.img_one.setVisibility(View.GONE);

        // Orders other than these two leave the time text unchanged.
        if (order.equals("dateline")) {
            holder.time_txt.setText(threadBean.getTime());
        } else if (order.equals("lastpost")) {
            holder.time_txt.setText(threadBean.getLastpost());
        }


        // One picture uses the large single slot, and two or three fill the row slots; four or
        // more match no case, so no picture is shown.
        if (threadBean.getPics() != null
                && threadBean.getPics().size() > 0) {
            switch (threadBean.getPics().size()) {
                case 1:
                    holder.img_one.setVisibility(View.VISIBLE);

                    AppApplication.getGameImageLoader()
                            .DisplayImage(threadBean.getPics().get(0),
                                    holder.img_one, R.drawable.juxing_img_defualt);
                    break;
                case 2:
                    holder.img_1.setVisibility(View.VISIBLE);
                    holder.img_2.setVisibility(View.VISIBLE);
                    AppApplication.getGameImageLoader()
                            .DisplayImage(threadBean.getPics().get(0),
                                    holder.img_1, R.drawable.juxing_img_defualt);
                    AppApplication.getGameImageLoader()
                            .DisplayImage(threadBean.getPics().get(1),
                                    holder.img_2, R.drawable.juxing_img_defualt);
                    break;
                case 3:
                    holder.img_1.setVisibility(View.VISIBLE);
                    holder.img_2.setVisibility(View.VISIBLE);
                    holder.img_3.setVisibility(View.VISIBLE);
                    AppApplication.getGameImageLoader()
                            .DisplayImage(threadBean.getPics().get(0),
                                    holder.img_1, R.drawable.juxing_img_defualt);
                    AppApplication.getGameImageLoader()
                            .DisplayImage(threadBean.getPics().get(1),
                                    holder.img_2, R.drawable.juxing_img_defualt);
                    AppApplication.getGameImageLoader()
                            .DisplayImage(threadBean.getPics().get(2),
                                    holder.img_3, R.drawable.juxing_img_defualt);
                    break;
            }
        }

        // Without user group data the badge is hidden. Otherwise level_bg is shown with a
        // background for gender "0", "1" or "2", and its three labels are reset before one is
        // shown again.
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

            // "member" shows the level icon and level number; any other type shows the group title
            // instead.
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
}
