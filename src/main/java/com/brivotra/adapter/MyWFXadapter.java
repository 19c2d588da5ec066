/*
 * Shows a feed of short posts in a ListView, one row per WfxlistBean, and handles each row's
 * actions. getView binds the author badge, the message with clickable #topic# spans and smileys, a
 * liker summary, up to five reply rows and an image grid, then wires each control's click handler.
 * Liking runs on a background thread and posts its result back through myHandler. Replying opens a
 * bottom sheet built by initPre with a four-page smiley pager, sends through Submit, and
 * reployhand appends the new reply to the cached list locally. The reply target fields (pid,
 * resto, rename, reposition) are set just before the sheet opens and read when the response
 * arrives.
 */
package com.brivotra.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.httpApi.HttpApi;
import com.httpApi.XYLog;
import com.pridania.app.AppApplication;
import com.pridania.bbs.adapter.SimleAdapter;
import com.pridania.bbs.bean.SmileyBean;
import com.iapps.usecenter.utils.CustomToast;
import com.iapps.usecenter.view.BottomDialog;
import com.brivotra.activity.ViewPagerActivity;
import com.brivotra.activity.WFXTypeActivity;
import com.brivotra.activity.WfxinfoActivity;
import com.brivotra.dialog.Share_Dialog;
import com.brivotra.entity.ReplayBean;
import com.brivotra.entity.ResView;
import com.brivotra.entity.TypeBean;
import com.brivotra.entity.WfxReplyInfo;
import com.brivotra.entity.WfxlistBean;
import com.brivotra.fragment.newWFX_PubuFragment;
import com.brivotra.info.WFXpraiseInfo;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.myhttp.NetHelp;
import com.brivotra.myviews.MyGridView;
import com.brivotra.myviews.NoScrollGridView;
import com.brivotra.near.chatting.DensityUtil;
import com.brivotra.utils.ContentData;
import com.brivotra.utils.SmileyParser;
import com.brivotra.utils.StringUtils;
import com.brivotra.utils.Toast_Dialog_My;
import com.brivotra.utils.ToolUtils;
import com.mocuz.daxinyang.R;
import com.melmevio.TeamUtils;
import com.melmevio.bbs_mode.entity.UserGroupBean;
import com.melmevio.person_mode.activity.LoginActivity;
import com.melmevio.person_mode.activity.OtherIno_Acty;

import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class MyWFXadapter extends BaseAdapter implements OnClickListener {
    private Context context;
    /**
     * Backing list for the rows; every getView and click handler indexes it by position, and
     * praise and reployhand change its beans in place before calling notifyDataSetChanged.
     */
    private List<WfxlistBean> fcbs;
    /**
     * Set while binding the liker section of a row and read later in the same getView pass to
     * decide whether the divider above the replies shows.
     */
    private boolean isViewshow;
    LayoutInflater inflater;
    private Fragment fragment;

    public List<WfxlistBean> getFcbs() {
        return fcbs;
    }

    public void setFcbs(List<WfxlistBean> fcbs) {
        this.fcbs = fcbs;
    }

    private String shareText = "";
    private String shareLink = "";
    private Activity activity;
    private WFXpraiseInfo info;
    /**
     * Created when the adapter is constructed, so it posts to that thread's looper; praise() uses
     * it to return from its worker thread before touching views and data.
     */
    private Handler myHandler = new Handler();
    /**
     * Reply count of the post being answered; the comment button resets it from the post's list,
     * and reployhand adds one per successful reply to stop local appends once it passes 5.
     */
    private int ressize = 0;
    /**
     * Acts as a flag: it is created only when the target post has fewer than 5 replies, and
     * reployhand appends the new reply locally only when it is non-null.
     */
    private ResView resView;
    private boolean isReceiver;
    private ViewHolder vHolder = null;
    private LayoutInflater mLayoutInflater;
    private SmileyParser parser;
    private WfxReplyInfo reployinfo;
    private BottomDialog popupWindow;
    private EditText commentTV;
    private View commentView;
    /**
     * Number of smiley pages, pager pages and indicator dots; smileypage must hold at least this
     * many lists.
     */
    private int pagesize = 4;
    private int page = 18;
    private ViewPager myPager;
    private ArrayList<TextView> dictorList;
    private LinearLayout myPager_Icon;
    private ArrayList<SmileyBean> smileypage1 = new ArrayList<SmileyBean>();
    private ArrayList<SmileyBean> smileypage2 = new ArrayList<SmileyBean>();
    private ArrayList<SmileyBean> smileypage3 = new ArrayList<SmileyBean>();
    private ArrayList<SmileyBean> smileypage4 = new ArrayList<SmileyBean>();
    /**
     * Indexes the four page lists by page number so initSmailData can build pager page i from
     * smileypage[i].
     */
    @SuppressWarnings("unchecked")
    private ArrayList<SmileyBean>[] smileypage = new ArrayList[]{smileypage1, smileypage2, smileypage3, smileypage4};
    private List<View> mViews;
    private SimleAdapter simleAdapter;
    /**
     * Every smiley parsed from smiley.xml by viewgif in the constructor, in file order;
     * initSmailData splits it into pages.
     */
    private ArrayList<SmileyBean> smileyArray = new ArrayList<SmileyBean>();
    /**
     * Post id of the reply target, set by initPre and read by Submit when the request is built.
     */
    private String pid;
    /**
     * Text of the reply last sent; reployhand uses it as the message of the locally added reply
     * bean.
     */
    private String resContent;
    private TextView praiseText;
    private boolean isreplayMain;
    private Share_Dialog shareDialog;
    private String shareIcon;
    private int praiseleng = 0;
    private Handler praiseHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            super.handleMessage(msg);
        }
    };

    /**
     * Activity-hosted constructor: results from the detail screen go to the activity. Smileys, the
     * parser and the inflater are set up only when the context is non-null, and getView relies on
     * both the parser and the inflater.
     */
    public MyWFXadapter(List<WfxlistBean> fcbs, Activity con) {
        this.context = con;
        this.fcbs = fcbs;
        this.activity = con;
        if (context != null) {
            viewgif();
            SmileyParser.init(context);
            parser = SmileyParser.getInstance();
            mLayoutInflater = LayoutInflater.from(context);
        }
    }

    /**
     * Fragment-hosted constructor: the fragment's activity is the context and activity stays null,
     * so the detail launchers route through fragment.startActivityForResult instead.
     */
    public MyWFXadapter(List<WfxlistBean> fcbs, Fragment fragment) {
        this.context = fragment.getActivity();
        this.fcbs = fcbs;
        this.fragment = fragment;
        if (context != null) {
            viewgif();
            SmileyParser.init(context);
            parser = SmileyParser.getInstance();
            mLayoutInflater = LayoutInflater.from(context);
        }
    }

    public int getCount() {
        return fcbs.size();
    }


    public WfxlistBean getItem(int position) {
        return fcbs.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    private boolean iskeyboardShow = false;
    private long lasttime;
    private int reposition;

    /**
     * Binds one feed row. Each section first hides or resets its views because a recycled
     * convertView still carries the last row's state. Click listeners capture the final position
     * and read fcbs at click time, so they always see the bean now at that index.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        // ViewHolder pattern: views are looked up once on inflate and stored in the tag, and
        // recycled rows fetch the holder back from it.
        if (convertView == null) {
            vHolder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.wfx_listview_adapter, parent, false);
            vHolder.userPhoto_head = (ImageView) convertView
                    .findViewById(R.id.userPhoto);
            vHolder.userName = (TextView) convertView.findViewById(R.id.userName);
            vHolder.type = (TextView) convertView.findViewById(R.id.type);
            vHolder.mPublishDate = (TextView) convertView
                    .findViewById(R.id.publishDate);
            vHolder.mUserMsg = (TextView) convertView.findViewById(R.id.userMsg);
            vHolder.mGv = (NoScrollGridView) convertView.findViewById(R.id.myGridView);
            vHolder.photo = (ImageView) convertView.findViewById(R.id.photo);
            //回复
            vHolder.resGridView = (NoScrollGridView) convertView.findViewById(R.id.resGridView);
            vHolder.share = (LinearLayout) convertView.findViewById(R.id.share);
            vHolder.praise_icon = (ImageView) convertView.findViewById(R.id.praise_icon);
            vHolder.praise = (LinearLayout) convertView.findViewById(R.id.praise);
            vHolder.comments = (LinearLayout) convertView.findViewById(R.id.comments);

            vHolder.praise_ly = (LinearLayout) convertView.findViewById(R.id.praise_ly);
            vHolder.main_lay = (LinearLayout) convertView.findViewById(R.id.main_lay);
            vHolder.ly = (LinearLayout) convertView.findViewById(R.id.ly);
            vHolder.ly1 = (LinearLayout) convertView.findViewById(R.id.ly1);
            vHolder.ly2 = (LinearLayout) convertView.findViewById(R.id.ly2);
            vHolder.ly3 = (LinearLayout) convertView.findViewById(R.id.ly3);
            vHolder.ly4 = (LinearLayout) convertView.findViewById(R.id.ly4);
            vHolder.ly5 = (LinearLayout) convertView.findViewById(R.id.ly5);

            vHolder.type_icon = (ImageView) convertView.findViewById(R.id.type_icon);
            vHolder.checkmore = (RelativeLayout) convertView.findViewById(R.id.checkmore);
            vHolder.praise_list = (TextView) convertView.findViewById(R.id.praise_list);
            vHolder.praise_name = (TextView) convertView.findViewById(R.id.praise_name);
            vHolder.praise_name1 = (TextView) convertView.findViewById(R.id.praise_name1);
            vHolder.praise_name2 = (TextView) convertView.findViewById(R.id.praise_name2);
            vHolder.praise_name3 = (TextView) convertView.findViewById(R.id.praise_name3);
            vHolder.praise_name4 = (TextView) convertView.findViewById(R.id.praise_name4);
            vHolder.praise_name5 = (TextView) convertView.findViewById(R.id.praise_name5);
            vHolder.huifu = (TextView) convertView.findViewById(R.id.huifu);
            vHolder.requtename = (TextView) convertView.findViewById(R.id.requtename);
            vHolder.praise_view = convertView.findViewById(R.id.praise_view);
            vHolder.level_bg=(RelativeLayout)convertView.findViewById(R.id.level_bg);
            vHolder.level_value=(TextView)convertView.findViewById(R.id.level_value);
            vHolder.level_icon=(TextView)convertView.findViewById(R.id.level_icon);
            vHolder.level_admin=(TextView)convertView.findViewById(R.id.level_admin);
            convertView.setTag(vHolder);
        } else {
            vHolder = (ViewHolder) convertView.getTag();
        }
        // Hide all badge parts up front, then show only the ones this user's group calls for;
        // without this a recycled row keeps the previous author's badge.
        vHolder.level_icon.setVisibility(View.GONE);
        vHolder.level_value.setVisibility(View.GONE);
        vHolder.level_admin.setVisibility(View.GONE);
        UserGroupBean threadBean=fcbs.get(position).getUsergroup_level();
        if (threadBean != null) {
            String gender=threadBean.getGender();
            String type=threadBean.getType();
            // Gender code picks the badge background: "0" secret, "1" male, "2" female; any other
            // value leaves the background as it was.
            if (gender.equals("0")) {
                vHolder.level_bg.setBackgroundResource(R.drawable.user_group_secret);
            }else if(gender.equals("1")){
                vHolder.level_bg.setBackgroundResource(R.drawable.user_group_male);
            }else if(gender.equals("2")){
                vHolder.level_bg.setBackgroundResource(R.drawable.user_group_female);
            }
            // Members show an icon plus numeric level; every other group type shows its group
            // title instead.
            if (type.equals("member")) {
                vHolder.level_icon.setVisibility(View.VISIBLE);
                vHolder.level_value.setVisibility(View.VISIBLE);
                vHolder.level_value.setText(threadBean.getLevel());
            }else {
                vHolder.level_admin.setVisibility(View.VISIBLE);
                vHolder.level_admin.setText(threadBean.getGrouptitle());
            }
        }
        vHolder.userName.setText(fcbs.get(position).getAuthor());
        // setTextView adds clickable #topic# spans and smiley images, and enables link movement on
        // the view when a topic is present.
        vHolder.mUserMsg.setText(setTextView(fcbs.get(position).getMessage(), vHolder.mUserMsg));
        vHolder.mUserMsg.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the detail screen for result with the row position and the whole bean, so
                // the host can update this row on return using NOTICODE.
                Intent intent = new Intent(context, WfxinfoActivity.class);
                intent.putExtra("name", "详情");
                intent.putExtra("position", position);
                intent.putExtra("data", fcbs.get(position));
                if (fragment != null) {
                    fragment.startActivityForResult(intent, newWFX_PubuFragment.NOTICODE);

                } else {
                    activity.startActivityForResult(intent, newWFX_PubuFragment.NOTICODE);
                }
            }
        });
        String newTime = fcbs.get(position).getShowtime();
        vHolder.mPublishDate.setText(newTime);
        vHolder.type.setText(fcbs.get(position).getTypehtml());

        vHolder.type.setVisibility(View.GONE);
        vHolder.type_icon.setVisibility(View.GONE);
        vHolder.type.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                TeamUtils.singleCheck(arg0);
                // Builds a TypeBean from the post's forum and type fields so WFXTypeActivity opens
                // filtered to this post's category.
                Intent intent = new Intent(context, WFXTypeActivity.class);
                TypeBean bean = new TypeBean();
                bean.setFid(fcbs.get(position).getFid());
                bean.setDisplayorder(fcbs.get(position).getDisplayorder());
                bean.setName(fcbs.get(position).getTypehtml());
                bean.setTypeid(fcbs.get(position).getTypeid());
                intent.putExtra("typeid", fcbs.get(position).getTypeid());
                intent.putExtra("bean", bean);
                intent.putExtra("title", fcbs.get(position).getTypehtml());
                context.startActivity(intent);
            }
        });
        // Liker section: names are joined with the ideographic comma and shown after the total
        // count; more than 20 likers are cut to 20 names plus a count suffix.
        if (!StringUtils.isList(fcbs.get(position).getPraiselist())) {
            vHolder.praise_ly.setVisibility(View.VISIBLE);
            vHolder.main_lay.setVisibility(View.VISIBLE);
            vHolder.praise_view.setVisibility(View.VISIBLE);
            isViewshow = true;
            String praises = "";
            int praiseSize = fcbs.get(position).getPraiselist().size();
            // Number of digits in the full liker count, e.g. 7 likers gives 1 and 12 likers gives
            // 2; it sizes the gray span that covers the count at the start of the line.
            int spSize = String.valueOf(praiseSize).length();
            // Only the first 20 names are joined; with 25 likers the loop stops at index 19 and
            // the suffix below adds "等25人点赞".
            if (praiseSize > 20) {
                praiseSize = 20;
            }
            for (int i = 0; i < praiseSize; i++) {
                if (praises != null && praises.trim().length() > 0) {
                    if (StringUtils.isEmpty(praises)) {
                        praises = fcbs.get(position).getPraiselist().get(i);
                    } else {
                        praises = praises + "、" + fcbs.get(position).getPraiselist().get(i);
                    }
                } else {
                    // First name starts the string; a single null entry as the only liker hides
                    // the whole liker section again.
                    praises = fcbs.get(position).getPraiselist().get(i);
                    if (praises == null && fcbs.get(position).getPraiselist().size() == 1) {
                        vHolder.praise_ly.setVisibility(View.GONE);
                        vHolder.main_lay.setVisibility(View.GONE);
                        vHolder.praise_view.setVisibility(View.GONE);
                        isViewshow = false;
                    }
                }
            }
            if (fcbs.get(position).getPraiselist().size() > 20) {
                praises = praises + "等" + String.valueOf(fcbs.get(position).getPraiselist().size()) + "人点赞";
            }
            // Final text is the full count, a space, then the names, e.g. "3 a、b、c" for three
            // likers.
            SpannableString replyString = new SpannableString(fcbs.get(position).getPraiselist().size() + " " + praises);
            replyString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.wfx_gay)), 0, spSize, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            replyString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.wfx_blue)), 2, praises.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            vHolder.praise_list.setText(replyString);
        } else {
            vHolder.praise_ly.setVisibility(View.GONE);
            vHolder.main_lay.setVisibility(View.GONE);
            vHolder.praise_view.setVisibility(View.GONE);
            isViewshow = false;
        }
        // Parallel arrays: praise_names[i] is the text of reply row praise_lys[i], so reply i of
        // the post fills both at index i.
        TextView[] praise_names = new TextView[]{vHolder.praise_name, vHolder.praise_name1, vHolder.praise_name2, vHolder.praise_name3, vHolder.praise_name4, vHolder.praise_name5};
        LinearLayout[] praise_lys = new LinearLayout[]{vHolder.ly, vHolder.ly1, vHolder.ly2, vHolder.ly3, vHolder.ly4, vHolder.ly5};
        // Row view id kept in a shared field and copied into reid when a reply target is chosen.
        id = convertView.getId();
        for (int i = 0; i < praise_lys.length; i++) {
            final int replyIndex = i;
            // Tapping a reply row answers that reply's author. The row's tag holds
            // "pid,author,authorid", written during the binding below.
            praise_lys[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a logged-in user holding an auth token, the login screen opens
                    // instead of the reply sheet.
                    if (AppApplication.userItem == null || TextUtils.isEmpty(AppApplication.userItem.getAuth())) {
                        LoginActivity.startMine((Activity) context, null);
                    } else {
                        String tag = "";
                        try {
                            // An untagged row has no reply bound to it, so the tap is ignored.
                            if (v.getTag() != null) {
                                tag = v.getTag().toString();
                            } else {
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                        // 不能回复自己
                        if (!AppApplication.getUserItem().getUid().equals(tag.split(",")[2])) {
                            if (!StringUtils.isList(fcbs.get(position).getReplylist())) {
                                ressize = fcbs.get(position).getReplylist().size();
                            }
                            // Only below 5 replies is resView created, which lets reployhand
                            // append the new reply locally.
                            if (ressize < 5) {// 只允许5条不同的回复内容
                                resView = new ResView();
                            }
                            reposition = position;
                            reid = id;
                            // Passes the reply's pid (field 0) as pid and its author (field 1) as
                            // resto, so the sent reply is addressed to that person.
                            initPre(fcbs.get(position).getTid(), tag.split(",")[1], tag.split(",")[0], fcbs.get(position).getReplylist().get(replyIndex).getAuthor(), fcbs.get(position).getMessage());
                        }
                    }
                }
            });
        }
        // All six reply rows start hidden; the loop below shows only as many as the post has, at
        // most 5.
        for (int i = 0; i < praise_lys.length; i++) {
            praise_lys[i].setVisibility(View.GONE);
        }
        vHolder.checkmore.setVisibility(View.GONE);
        if (!StringUtils.isList(fcbs.get(position).getReplylist())) {
            vHolder.main_lay.setVisibility(View.VISIBLE);
            int size = fcbs.get(position).getReplylist().size();
            int resize = fcbs.get(position).getReplylist().size();
            // At 5 or more replies only 5 are shown and the "check more" link appears; e.g. 8
            // replies show rows 0-4 plus the link.
            if (resize >= 5) {
                size = 5;
                vHolder.checkmore.setVisibility(View.VISIBLE);
            }
            if (size > 0 && isViewshow == true) {
                vHolder.praise_view.setVisibility(View.VISIBLE);
            }
            // Loops over every reply but binds only indexes 0-4, so the sixth row (ly5,
            // praise_name5) never shows here.
            for (int i = 0; i < fcbs.get(position).getReplylist().size(); i++) {
                if (i < 5) {
                    String name = fcbs.get(position).getReplylist().get(i).getAuthor();
                    String text = fcbs.get(position).getReplylist().get(i).getMessage();
                    String requt = fcbs.get(position).getReplylist().get(i).getRequtename();
                    if (!StringUtils.isEmpty(requt)) {
                        // Reply to someone: "name 回复target: text", with the author name and the
                        // target with its colon colored blue.
                        SpannableString replyString = new SpannableString(name + " 回复" + requt + ": " + text);
                        replyString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.wfx_blue)), 0, (name).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        replyString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.wfx_blue)), (name + " 回复").length(), (name + " 回复" + requt + ":").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        praise_names[i].setText(parser.addSmileySpans(replyString));
                    } else {
                        // Plain reply: "name: text", with the name and colon colored blue.
                        SpannableString replyString = new SpannableString(name + ": " + text);
                        replyString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.wfx_blue)), 0, (name + ":").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        praise_names[i].setText(parser.addSmileySpans(replyString));
                    }
                    // Tag read back by the reply-row click handler above; the order pid, author,
                    // authorid must match the split indexes used there.
                    praise_lys[i].setTag(fcbs.get(position).getReplylist().get(i).getPid() + "," + fcbs.get(position).getReplylist().get(i).getAuthor() + "," + fcbs.get(position).getReplylist().get(i).getAuthorid());
                    praise_lys[i].setVisibility(View.VISIBLE);
                }
            }

        } else {
            vHolder.checkmore.setVisibility(View.GONE);
            if (isViewshow) {
                vHolder.praise_view.setVisibility(View.GONE);
            }
            // No replies: hide the first five reply rows; index 5 was already hidden by the loop
            // above.
            for (int i = 0; i < 5; i++) {
                praise_lys[i].setVisibility(View.GONE);
            }
        }
        // Image layout depends on the attachment count: one image shows alone in a single
        // ImageView, four use a 2-column grid and any other count a 3-column grid.
        int Attachsize = fcbs.get(position).getSortlist().size();
        vHolder.mGv.setVisibility(View.GONE);
        vHolder.photo.setVisibility(View.GONE);

        if (Attachsize > 0) {
            int width = 0;
            // Each grid cell is 90dp wide with 2dp between cells; at a density where 1dp is 2px
            // that is 180px cells and 4px gaps.
            width = DensityUtil.dip2px(context, 90);
            int dividerWidth = DensityUtil.dip2px(context, 2);
            vHolder.photo.setVisibility(View.GONE);
            // A single image gets its own view and opens the full-screen viewer at index 0 with
            // the whole attachment list.
            if (Attachsize == 1) {
                vHolder.mGv.setVisibility(View.GONE);
                vHolder.photo.setVisibility(View.VISIBLE);
                AppApplication
                        .getGameImageLoader()
                        .DisplayImage(fcbs.get(position).getSortlist().get(0).getThumb(), vHolder.photo, R.drawable.img_default_gc_normal);
                vHolder.photo.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        TeamUtils.singleCheck(v);
                        Intent intent = new Intent(context,
                                ViewPagerActivity.class);
                        intent.putExtra("select", 0);
                        intent.putExtra("ibs",
                                (Serializable) fcbs.get(position).getSortlist());
                        context.startActivity(intent);
                    }
                });
            } else {
                // Four images sit in a 2x2 grid: width is two cells plus one gap, e.g. 2*180+4 =
                // 364px at 2px per dp.
                if (Attachsize == 4) {
                    vHolder.mGv.setVisibility(View.VISIBLE);
                    vHolder.photo.setVisibility(View.GONE);
                    vHolder.mGv.setNumColumns(2);
                    // The cast assumes the grid sits in a RelativeLayout; only width and height
                    // are changed.
                    LayoutParams layoutParams = (LayoutParams) vHolder.mGv.getLayoutParams();
                    layoutParams.width = 2 * width + dividerWidth;
                    layoutParams.height = LayoutParams.WRAP_CONTENT;
                    vHolder.mGv.setLayoutParams(layoutParams);
                } else {
                    // Other counts use 3 columns: width is three cells plus two gaps, e.g.
                    // 3*180+2*4 = 548px at 2px per dp.
                    vHolder.mGv.setVisibility(View.VISIBLE);
                    vHolder.photo.setVisibility(View.GONE);
                    vHolder.mGv.setNumColumns(3);
                    ViewGroup.LayoutParams layoutParams = vHolder.mGv.getLayoutParams();
                    layoutParams.width = 3 * width + 2 * dividerWidth;
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    vHolder.mGv.setLayoutParams(layoutParams);
                }
            }

            WFXPhotoAdapter fccaAdapter = new WFXPhotoAdapter(fcbs.get(position).getSortlist(), mLayoutInflater, context);
            vHolder.mGv.setAdapter(fccaAdapter);

            // Tapping a grid cell opens the viewer at that image's index with the full attachment
            // list.
            vHolder.mGv.setOnItemClickListener(new OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int selectIndex, long id) {
                    TeamUtils.singleCheck(parent);
                    Intent intent = new Intent(context, ViewPagerActivity.class);
                    intent.putExtra("select", selectIndex);
                    intent.putExtra("ibs", (Serializable) fcbs.get(position).getSortlist());
                    context.startActivity(intent);
                }
            });
        }
        // A touch on the grid outside any cell opens the post's detail screen, the same as tapping
        // the message text. Set on every row, even when the grid is hidden.
        vHolder.mGv.setOnTouchInvalidPositionListener(new NoScrollGridView.OnTouchInvalidPositionListener() {

            @Override
            public boolean onTouchInvalidPosition(int action) {
                Intent intent = new Intent(context, WfxinfoActivity.class);
                intent.putExtra("name", "详情");
                intent.putExtra("position", position);
                intent.putExtra("data", fcbs.get(position));
                if (fragment != null) {
                    fragment.startActivityForResult(intent, newWFX_PubuFragment.NOTICODE);
                } else {
                    activity.startActivityForResult(intent, newWFX_PubuFragment.NOTICODE);
                }

                return false;
            }
        });
        vHolder.share.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Copies this post's share text, link and first thumbnail into shared fields read
                // by shareMoreDialog.
                shareText = fcbs.get(position).getSharetext();
                shareLink = fcbs.get(position).getWeiurl();
                if (!StringUtils.isList(fcbs.get(position).getSortlist())) {
                    try {
                        shareIcon = fcbs.get(position).getSortlist().get(0).getThumb();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                shareMoreDialog();
            }
        });

        // An empty praid or "0" means the current user has not liked the post; any other value
        // shows the pressed icon.
        if (StringUtils.isEmpty(fcbs.get(position).getPraid()) || (fcbs.get(position).getPraid().equals("0"))) {
            vHolder.praise_icon.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.wfx_praise));
        } else {
            vHolder.praise_icon.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.wfx_praise_press));
        }

        vHolder.praise.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // No network: show a message and stop before the login check and the request.
                if (NetHelp.isNetworkConn() == false) {
                    new Toast_Dialog_My(context).toshow(context.getResources().getText(R.string.erro_no_net)
                            .toString());
                    return;
                }
                if (AppApplication.userItem == null || TextUtils.isEmpty(AppApplication.userItem.getAuth())) {
                    LoginActivity.startMine((Activity) context, null);
                } else {
                    // Only an unliked post sends a like; praise() marks it liked on success, so
                    // later taps show the "already liked" toast.
                    if (StringUtils.isEmpty(fcbs.get(position).getPraid()) || fcbs.get(position).getPraid().equals("0")) {
                        praise(fcbs.get(position).getTid(), fcbs.get(position).getAuthorid(), position, fcbs.get(position).getMessage());
                    } else {
                        CustomToast.showToast(context, "您已经点过赞了！");
                    }
                }
            }
        });
        vHolder.comments.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppApplication.userItem == null || TextUtils.isEmpty(AppApplication.userItem.getAuth())) {
                    LoginActivity.startMine((Activity) context, null);
                } else {
                    // ressize is reset and recounted here so the 5-reply limit reflects this post
                    // only.
                    ressize = 0;
                    if (!StringUtils.isList(fcbs.get(position).getReplylist())) {
                        ressize = fcbs.get(position).getReplylist().size();
                    }
                    if (ressize < 5) {// 只允许5条不同的回复内容
                        resView = new ResView();
                    }
                    reposition = position;
                    reid = id;
                    // Marks the reply as aimed at the post itself; initPre reads this to clear
                    // resto and rename, then resets the flag.
                    isreplayMain = true;
                    initPre(fcbs.get(position).getTid(), "楼主", fcbs.get(position).getAuthorid(), fcbs.get(position).getAuthor(), fcbs.get(position).getMessage());
                }
            }
        });

        ImageView image = vHolder.userPhoto_head;
        String url = fcbs.get(position).getAvatar();
        // An empty avatar URL skips loading, leaving whatever the recycled ImageView last showed.
        if (!StringUtils.isEmpty(url)) {
            AppApplication
                    .getGameImageLoader()
                    .DisplayImage(url, image, R.drawable.default_round_head);
        }
        vHolder.userPhoto_head.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                TeamUtils.singleCheck(v);
                // Tapping the avatar opens that author's profile, but only for a logged-in user.
                if (!ContentData.isLogin()) {
                    LoginActivity.startMine((Activity) context, null);
                } else {
                    Intent intent = new Intent(context, OtherIno_Acty.class);
                    intent.putExtra("uid", fcbs.get(position).getAuthorid());
                    context.startActivity(intent);
                }
            }
        });

        return convertView;
    }

    /**
     * Sends a like on a worker thread, then returns to myHandler's thread to update the bean and
     * the list. The request result is held in the shared info field and read in the posted
     * runnable.
     */
    private void praise(final String tid, final String uid, final int position, final String msg) {
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    info = new WFXpraiseInfo(tid, uid, msg);
                    HttpConnect.postStringRequest(info);
                    myHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // erroCode 0 is success: praid is set to a non-"0" marker so the row
                            // shows liked, and the user's name is added to the likers, creating
                            // the list if it has none.
                            if (info.erroCode == 0) {
                                fcbs.get(position).setPraid("123");
                                if (StringUtils.isList(fcbs.get(position).getPraiselist())) {
                                    List<String> list = new ArrayList<String>();
                                    list.add(AppApplication.getUserItem().getUsername());
                                    fcbs.get(position).setPraiselist(list);
                                } else {
                                    fcbs.get(position).getPraiselist().add(AppApplication.getUserItem().getUsername());
                                }
                                notifyDataSetChanged();
                                CustomToast.showToast(context, "点赞成功！");
                            } else {
                                // On failure the server's message is shown and the post stays
                                // unliked.
                                CustomToast.showToast(context, info.errMsg);
                            }
                        }
                    });
                }
            }).start();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Holds the view references of one inflated row; getView keeps it in the row's tag.
     */
    class ViewHolder {
        TextView userName;
        ImageView userPhoto_head;
        TextView mPublishDate;
        TextView mUserMsg;
        TextView type;
        NoScrollGridView mGv;
        ImageView photo;
        NoScrollGridView resGridView;
        LinearLayout share;
        ImageView praise_icon;
        LinearLayout praise;
        LinearLayout comments;
        LinearLayout main_lay;
        LinearLayout ly, ly1, ly2, ly3, ly4, ly5;
        ImageView type_icon;
        RelativeLayout checkmore;
        LinearLayout praise_ly;
        TextView praise_list;
        TextView praise_name, praise_name1, praise_name2, praise_name3, praise_name4, praise_name5;
        TextView huifu;
        TextView requtename;
        View praise_view;
        RelativeLayout level_bg;
        TextView level_value;
        TextView level_icon;
        TextView level_admin;
    }

    /**
     * Builds and shows the reply sheet for a post. It records the target (pid, resto, rename) in
     * fields read later by Submit and reployhand, puts the tid in the input's tag, builds the
     * smiley pager, then opens the sheet and the keyboard.
     */
    private void initPre(final String tid, final String resto, final String pid, final String name, final String msg) {

        // A fresh sheet view is inflated on every call, so myPager, myPager_Icon and commentTV
        // always point to the sheet now open.
        commentView = mLayoutInflater.inflate(R.layout.wfx_huifu, null);
        final LinearLayout im_face_layout = (LinearLayout) commentView.findViewById(R.id.im_face_layout);
        final ImageView biaoqing = (ImageView) commentView.findViewById(R.id.biaoqing);
        final TextView huifubtn = (TextView) commentView.findViewById(R.id.huifubtn);
        myPager = (ViewPager) commentView.findViewById(R.id.myPager);
        myPager_Icon = (LinearLayout) commentView.findViewById(R.id.myPager_Icon);

        // With a pid, the reply is addressed to resto/name; a main-post reply (isreplayMain)
        // clears both so the reply carries no quoted name. An empty pid clears them too.
        if (!StringUtils.isEmpty(pid)) {
            this.resto = resto;
            rename = name;
            if (isreplayMain) {
                isreplayMain = false;
                this.resto = null;
                rename = null;
            }
        } else {
            this.resto = null;
            rename = null;
        }
        this.pid = pid;
        commentTV = (EditText) commentView.findViewById(R.id.huifuEd);
        commentTV.setHint("回复" + name);
        commentTV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Tapping the text field closes the smiley panel so the keyboard takes its place.
                if (im_face_layout.getVisibility() == View.VISIBLE) {
                    im_face_layout.setVisibility(View.GONE);
                }
                iskeyboardShow = true;
                lasttime = System.currentTimeMillis();
            }
        });
        // The tid travels in the input's tag and is read back when the send button calls Submit.
        commentTV.setTag(tid);
        // Must run after commentTV is set, since each smiley page adapter writes into commentTV.
        initSmailData();
        huifubtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(commentTV.getWindowToken(), 0);
                // Empty input shows a toast and sends nothing; the keyboard is already hidden by
                // then.
                if (StringUtils.isEmpty(commentTV.getText().toString())) {
                    CustomToast.showToast(
                            AppApplication.getApp()
                                    .getApplicationContext(),
                            "亲！内容不能为空哦!");
                } else {
                    if (NetHelp.isNetworkConn() == false) {
                        new Toast_Dialog_My(context).toshow(context.getResources()
                                .getText(R.string.erro_no_net).toString());
                        return;
                    }
                    // Submit runs first and pdShow right after; reployhand cancels that progress
                    // dialog when the response arrives.
                    Submit(commentTV.getText().toString(), commentTV.getTag().toString(), msg);
                    pdShow();
                }
            }
        });
        // The smiley button toggles the face panel, hiding the keyboard whenever the panel is
        // opened.
        biaoqing.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                hidKeyBoard(commentTV);
                if (im_face_layout.getVisibility() == View.GONE) {
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(commentTV.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    im_face_layout.setVisibility(View.VISIBLE);
                } else {
                    im_face_layout.setVisibility(View.GONE);
                }
            }
        });
        popupWindow = new BottomDialog(commentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setCanceledOnTouchOutside(true);
        popupWindow.setBackgroundDrawable(null);
        popupWindow.setAnimationStyle(R.style.popup_in_out);
        // Closing the sheet by any route, including a touch outside, also hides the keyboard.
        popupWindow.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                hidKeyBoard(commentTV);
            }
        });
        popupWindow.show();
        popkeyBoard(commentTV);
    }

    /**
     * Pager adapter over a fixed list of prebuilt page views; pages are added and removed by their
     * index in that list.
     */
    public class RecentMsgPagerAdapter extends PagerAdapter {
        public List<View> Views;

        // 构造函数
        // 初始化viewpager的时候给的一个页面
        public RecentMsgPagerAdapter(List<View> mListViews) {
            this.Views = mListViews;
        }

        // 获得当前界面数
        @Override
        public int getCount() {
            if (Views != null) {
                return Views.size();
            }
            return 0;
        }

        // 初始化position位置的界面
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The page is inserted at child index 0 and the view itself is returned as the key,
            // which isViewFromObject compares by identity.
            container.addView(Views.get(position), 0);
            return Views.get(position);
        }

        // 判断是否由对象生成界面
        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return (arg0 == arg1);
        }

        // 销毁position位置的界面
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(Views.get(position));
        }
    }

    /**
     * Fills the reply sheet's smiley pager: it rebuilds the page dots, splits smileyArray into
     * pages of 18, and builds one grid per page wired to commentTV.
     */
    private void initSmailData() {
        dictorList = new ArrayList<TextView>();
        myPager.setOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {
                // Colors the selected page's dot with the base color and the rest gray; dictorList
                // must hold pagesize dots, which updataDot below provides.
                for (int i = 0; i < pagesize; i++) {
                    if (i == arg0) {
                        dictorList.get(i).setTextColor(TeamUtils.getBaseColor());
                    } else {
                        dictorList.get(i).setTextColor(context.getResources().getColor(R.color.gray));
                    }
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
                switch (arg0) {
                    case ViewPager.SCROLL_STATE_IDLE:// 初始状态

                        break;
                    case ViewPager.SCROLL_STATE_DRAGGING:// 拖拽
                        break;
                    case ViewPager.SCROLL_STATE_SETTLING:// 释放
                        break;
                }
            }
        });
        // Rebuilds the dots in the new sheet's myPager_Icon; the first dot starts highlighted to
        // match page 0.
        updataDot();
        // 设置切换界面待显示数目
        myPager.setOffscreenPageLimit(pagesize);
        // 设置当前是第几界面
        myPager.setCurrentItem(0, false);
        // The page lists are fields reused on each open, so they are emptied before refilling;
        // without this each new sheet would repeat every smiley.
        if (!StringUtils.isList(smileypage1)) {
            smileypage1.clear();
        }
        if (!StringUtils.isList(smileypage2)) {
            smileypage2.clear();
        }
        if (!StringUtils.isList(smileypage3)) {
            smileypage3.clear();
        }
        if (!StringUtils.isList(smileypage4)) {
            smileypage4.clear();
        }

        // Index 0-17 go to page 1, 18-35 to page 2, 36-53 to page 3 and all the rest to page 4;
        // e.g. 60 smileys give 18, 18, 18 and 6.
        for (int i = 0; i < smileyArray.size(); i++) {
            if (i >= 0 && i < 18) {
                smileypage1.add(smileyArray.get(i));
            } else if (i >= 18 && i < 36) {
                smileypage2.add(smileyArray.get(i));
            } else if (i >= 36 && i < 54) {
                smileypage3.add(smileyArray.get(i));
            } else {
                smileypage4.add(smileyArray.get(i));
            }
        }

        mViews = new ArrayList<View>();
        Log.e("mosr", smileypage.length + "");
        // One grid per page; each SimleAdapter gets commentTV so a tapped smiley goes into the
        // current input.
        for (int i = 0; i < pagesize; i++) {
            View view = LayoutInflater.from(context).inflate(R.layout.smial_item, null);
            MyGridView gv = (MyGridView) view.findViewById(R.id.smail_gird);
            simleAdapter = new SimleAdapter(smileypage[i], context);
            simleAdapter.setTextView(commentTV);
            gv.setAdapter(simleAdapter);
            mViews.add(view);
        }
        myPager.setAdapter(new RecentMsgPagerAdapter(mViews));
    }

    /**
     * Replaces the dots in myPager_Icon with pagesize gray "●" marks of 8dp and stores them in
     * dictorList for onPageSelected to recolor.
     */
    public void updataDot() {
        try {
            dictorList.clear();
            this.myPager_Icon.removeAllViews();
            for (int i = 0; i < pagesize; i++) {
                TextView dictor = new TextView(context);
                dictor.setText("●");
                dictor.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8);
                dictor.setTextColor(context.getResources().getColor(R.color.gray));
                this.myPager_Icon.addView(dictor);
                dictorList.add(dictor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Highlights page 0's dot; this runs outside the try, so dictorList must already hold at
        // least one dot.
        dictorList.get(0).setTextColor(TeamUtils.getBaseColor());
    }

    /**
     * Hides the keyboard using the view's own window token and clears the flag that tracks whether
     * it is showing.
     */
    private void hidKeyBoard(View view) {
        iskeyboardShow = false;
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
    }

    /**
     * Shows the keyboard, focuses the input and records the show time in lasttime.
     */
    private void popkeyBoard(View view) {
        ToolUtils.showInput(context);
        view.requestFocus();
        iskeyboardShow = true;
        lasttime = System.currentTimeMillis();
    }

    /**
     * Adapter-level click handler: only comment_close_im does anything, closing the keyboard and
     * the reply sheet.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.comment_close_im:
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                XYLog.i("MainActivity", "msg" + commentTV.getText() + "----");
                imm.hideSoftInputFromWindow(commentTV.getWindowToken(), 0);
                popupWindow.dismiss();
                break;

            default:
                break;
        }
    }

    /**
     * Name shown in the reply as the person being answered; reployhand puts it on the locally
     * added bean as the quoted name.
     */
    private String resto;
    /**
     * Target name sent in the reply request; null for main-post replies.
     */
    private String rename;
    /**
     * Receives reply results on its looper. what 0 is the response to Submit's request; what 1
     * carries an already-sent reply's text in the "prmsg" bundle entry.
     */
    Handler reployhand = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // The progress dialog from pdShow is closed whatever the result.
                    pd.cancel();
                    int errcode = reployinfo.errcode;
                    if (errcode == 0) {
                        popupWindow.dismiss();
                        CustomToast.showToast(AppApplication.getApp()
                                .getApplicationContext(), "回复成功");
                        // A local copy is added only when resView exists, meaning the post had
                        // under 5 replies when the sheet opened, and while the running count stays
                        // at 5 or below. E.g. 4 replies: ressize becomes 5, the bean is added, and
                        // the row shows 5 replies with "check more".
                        if (resView != null) {
                            ressize += 1;
                            // Past 5 the row already shows its cap of five, so the list is only
                            // redrawn.
                            if (ressize > 5) {
                                notifyDataSetChanged();
                                return;
                            }
                            ReplayBean addbean = new ReplayBean();
                            addbean.setAuthor(AppApplication.getUserItem().getUsername());
                            addbean.setMessage(resContent);
                            addbean.setAuthorid(AppApplication.getUserItem().getUid());
                            if (!StringUtils.isEmpty(resto)) {
                                addbean.setRequtename(resto);
                            }
                            // A post with no replies may hold a null list, so one is created
                            // before adding.
                            if (fcbs.get(reposition).getReplylist() == null) {
                                fcbs.get(reposition).setReplylist(new ArrayList<ReplayBean>());
                            }
                            fcbs.get(reposition).getReplylist().add(addbean);
                            notifyDataSetChanged();
                        }
                    } else {
                        // On a nonzero errcode the server message is shown and the sheet stays
                        // open for another try.
                        CustomToast.showToast(AppApplication.getApp()
                                .getApplicationContext(), ""
                                + reployinfo.errmsg);
                    }
                    break;

                // Same local append as case 0, but the text comes from the message bundle and no
                // quoted name is set.
                case 1:
                    CustomToast.showToast(AppApplication.getApp()
                            .getApplicationContext(), "回复成功");
                    if (resView != null) {
                        ressize += 1;
                        if (ressize > 5) {
                            notifyDataSetChanged();
                            return;
                        }
                        ReplayBean addbean = new ReplayBean();
                        addbean.setAuthor(AppApplication.getUserItem().getUsername());
                        resContent = msg.getData().getString("prmsg");
                        addbean.setMessage(resContent);
                        addbean.setAuthorid(AppApplication.getUserItem().getUid());
                        if (fcbs.get(reposition).getReplylist() == null) {
                            fcbs.get(reposition).setReplylist(new ArrayList<ReplayBean>());
                        }
                        fcbs.get(reposition).getReplylist().add(addbean);
                        notifyDataSetChanged();
                    }

                    break;

                default:
                    break;
            }
        }
    };
    private int id;
    private int reid;
	private ProgressDialog pd;

    /**
     * Blocking progress dialog shown while a reply is sent; it cannot be cancelled by the user and
     * is closed only by reployhand.
     */
    private void pdShow() {
        pd = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
        pd.setMessage("回复提交中...");
        pd.setCancelable(false);
        pd.show();
    }

    /**
     * Loads the smiley catalog from assets/smiley.xml with a SAX handler into smileyArray. Each
     * entry's resource id is found by its file name without the last four characters, e.g.
     * "smile.gif" looks up drawable "smile".
     */
    private void viewgif() {
        try {
            InputStream is = context.getAssets().open("smiley.xml");
            SAXParserFactory factory = SAXParserFactory.newInstance();
            SAXParser parser = factory.newSAXParser();
            com.pridania.bbs.bean.SmileyParser handler = new com.pridania.bbs.bean.SmileyParser();
            parser.parse(is, handler);
            for (int i = 0; i < handler.getBooks().size(); i++) {
                SmileyBean smi = new SmileyBean();

                smi.setName(handler.getBooks().get(i).getName());
                smi.setStr(handler.getBooks().get(i).getStr());
                String name = handler.getBooks().get(i).getName();
                XYLog.i("url", name.substring(0, name.length() - 4));
                // getIdentifier returns 0 when no drawable of that name exists, and that 0 is
                // stored as the id.
                int id = context.getResources().getIdentifier(name.substring(0, name.length() - 4), "drawable", context.getPackageName());
                smi.setId(id);
                smileyArray.add(smi);
            }
        } catch (Exception e) {
            // Any parse or I/O error ends the loop, keeping the entries added so far.
            e.printStackTrace();
        }
    }

    /**
     * Builds the reply request from the tid, the target pid and rename set by initPre, the typed
     * text and the post message, then sends it with reployhand as the result handler and what code
     * 0. The text is kept in resContent for the local copy added on success.
     */
    private void Submit(String text, String tid, final String msg) {

        reployinfo = new WfxReplyInfo(tid, pid, text, rename, msg);
        resContent = text;
        HttpApi.getInstance().doActionWithMsg(reployinfo, reployhand, 0);

    }

    /**
     * The share dialog is built once and reused; each call refreshes its title, fixed description
     * and link from the fields set by the share button.
     */
    private void shareMoreDialog() {
        if (shareDialog == null) {
            shareDialog = new Share_Dialog(context, R.style.dialog_2);
            shareDialog.setOtherData();
            shareDialog.shareUtils.setBackSon(null);
        }
        // The image is replaced only when an icon URL is set, so an empty shareIcon keeps the
        // image from a previous share.
        if (!StringUtils.isEmpty(this.shareIcon)) {
            shareDialog.shareUtils.setUMImage(shareIcon);
        }
        shareDialog.shareUtils.shareTitile = shareText;
        shareDialog.shareUtils.shareNeiRong = "点击查看详情";
        shareDialog.shareUtils.shareLink = shareLink;
        shareDialog.show();
    }

    /**
     * Turns #topic# markers in a message into blue, non-underlined clickable spans that open
     * WFXTypeActivity with the topic as "name", then adds smiley spans.
     */
    private CharSequence setTextView(String desc, final TextView tv) {
        // Matches a non-empty run between two hashes; inside the brackets '#', '|' and '.' are
        // literal, so topics containing any of them are not matched.
        Pattern p = Pattern.compile("#([^\\#|.]+)#");
        final SpannableString ss = new SpannableString(desc);
        Matcher m = p.matcher(desc);
        // A first probe decides whether links need a movement method; reset rewinds the matcher so
        // the loop below sees that first match again.
        if (m.find()) {
            tv.setMovementMethod(LinkMovementMethod.getInstance());
            m.reset();
        }
        while (m.find()) {
            final String s = "#" + m.group(1) + "#";
            final String key = m.group(1);
            // The span starts at the opening '#', one before group 1, and covers both hashes; e.g.
            // in "hi #food# ok" group 1 starts at 4, so the span runs from 3 to 3+6 = 9.
            int startIndex = m.start(1) - 1;
            int endIndex = startIndex + s.length();
            ss.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(context.getResources().getColor(R.color.wfx_blue));
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(context, WFXTypeActivity.class);
                    intent.putExtra("name", key);
                    context.startActivity(intent);
                }
            }, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return parser.addSmileySpans(ss);
    }
}
