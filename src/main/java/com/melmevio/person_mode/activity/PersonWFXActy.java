/*
 * Lists the user's own shared posts page by page in a pull-to-refresh list. queryData uses the
 * lock and bRunning flag so only one load runs at a time. It fetches one page on a worker thread
 * through PersonWFXlistInfo and HttpConnect, then on mHandler's thread ends the refresh
 * indicators, clears the flag through pdClose and appends the page's rows. topicbeans is the same
 * list the adapter reads, so changing it and calling notifyDataSetChanged updates the view. A
 * header pull reloads from page 1, and a footer pull advances one page while more remain. Each row
 * shows the message with #topic# highlights and smileys, a picture count and the first thumbnail,
 * and a tap opens WfxinfoActivity.
 */
package com.melmevio.person_mode.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pridania.app.AppApplication;
import com.iapps.convinient.util.DialogUtil;
import com.brivotra.activity.WfxinfoActivity;
import com.brivotra.app.BaseActivity;
import com.brivotra.entity.WfxlistBean;
import com.brivotra.info.PersonWFXlistInfo;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.myviews.ErroView;
import com.brivotra.utils.JsonErroMsg;
import com.brivotra.utils.SmileyParser;
import com.brivotra.utils.StringUtils;
import com.mocuz.daxinyang.R;
import com.melmevio.mineviews.PullToRefreshView_Auto;
import com.melmevio.mineviews.TopTitleView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 我的微分享
 */
public class PersonWFXActy extends BaseActivity implements PullToRefreshView_Auto.OnHeaderRefreshListener, PullToRefreshView_Auto.OnFooterRefreshListener {
    private TopTitleView myTopBar;
    private PullToRefreshView_Auto myPullRefresh;
    private ListView myListView;
    private DataAdapter typeAdapter;
    /**
     * The same list object is handed to DataAdapter, so the adapter sees every clear and addAll
     * made here.
     */
    private List<com.brivotra.entity.WfxlistBean> topicbeans;
    private PersonWFXlistInfo typeinfo;
    /**
     * 1-based number of the page the next queryData requests.
     */
    private int page = 1;
    /**
     * Taken from getTotalcount of the last accepted response and compared with page as the last
     * page number.
     */
    private int typePageCount;
    private SmileyParser parser;
    private Context context;
    private String auth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_wfx);
        initAll();
    }

    @Override
    public void initView() {
        context = this;
        myTopBar = (TopTitleView) findViewById(R.id.myTopBar);
        myTopBar.back_layout.setVisibility(View.VISIBLE);
        // Builds the title from "我的" followed by the bottom-bar text in the app's loaded settings.
        myTopBar.setTitle("我的" + AppApplication.getInstance().loading_Bbs_Abst.getSetting_Bean().getBiu_bottom_text());

        myPullRefresh = (PullToRefreshView_Auto) findViewById(R.id.myPullRefresh);
        myErroView = (ErroView) findViewById(R.id.myErroView);
        myListView = (ListView) findViewById(R.id.myListView);

        myPullRefresh.setOnHeaderRefreshListener(this);
        myPullRefresh.setOnFooterRefreshListener(this);
        // Load-more starts enabled. It is turned off once the last page is reached and turned back
        // on by a header refresh.
        myPullRefresh.setFooterViewVisable(true);
        myPullRefresh.setEnablePullLoadMoreDataStatus(true);
        myPullRefresh.setChildView(myListView);
    }

    @Override
    public void initData() {
        queryData();
    }

    @Override
    public void initViewData() {
        parser = SmileyParser.getInstance();
        topicbeans = new ArrayList<>();
        typeAdapter = new DataAdapter(PersonWFXActy.this, topicbeans);
        myListView.setAdapter(typeAdapter);
    }

    @Override
    public void initEvent() {
        // Both top bar icons get this listener, but only search_bbs_btn has a case in onClick,
        // where it finishes the activity.
        myTopBar.search_bbs_icon.setOnClickListener(this);
        myTopBar.search_bbs_btn.setOnClickListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_bbs_btn:
                finish();
                break;
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView_Auto view) {
        // Example: with page 2 and typePageCount 3, page becomes 3 and loads. On the next pull 3 <
        // 3 fails, so the last-page toast shows and load-more is switched off.
        if (page < typePageCount) {
            page++;
            queryData();
        } else {

            toastMy.toshow("亲，已经是最后一页啦！");

            myPullRefresh.setFooterViewVisable(false);
            myPullRefresh.onFooterRefreshComplete();
            myPullRefresh.HidemyListFooterTextView();
            myPullRefresh.setEnablePullLoadMoreDataStatus(false);
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView_Auto view) {
        // If a load is already in flight, only the header spinner is stopped; the list and page
        // stay untouched.
        synchronized (lock) {
            if (bRunning) {
                myPullRefresh.onHeaderRefreshComplete();
                return;
            }
        }
        // Clears the rows before resetting page to 1, so the reload replaces the list instead of
        // appending to it.
        topicbeans.clear();
        typeAdapter.notifyDataSetChanged();
        myPullRefresh.setFooterViewVisable(true);
        myPullRefresh.setEnablePullLoadMoreDataStatus(true);
        page = 1;
        queryData();
    }

    /**
     * Releases the single-load flag under the lock so the next queryData can start, and closes the
     * shared progress dialog.
     */
    private void pdClose() {
        synchronized (lock) {
            bRunning = false;
        }
        DialogUtil.getInstance().dismiss();
    }

    public void queryData() {
        // Check-and-set under the lock: a call made while another load is running returns at once.
        synchronized (this.lock) {
            if (bRunning) {
                return;
            }
            bRunning = true;
        }

        try {
            myErroView.setVisibility(View.GONE);
            myErroView.pauGif();
            new Thread(new Runnable() {
                @Override
                public void run() {

                    // page is read when the worker runs. The typeinfo field holds the latest
                    // request and its parsed response and is registered in myAbstList.
                    typeinfo = new PersonWFXlistInfo(page);
                    myAbstList.add(typeinfo);

                    // Blocking network call, kept off the UI thread.
                    HttpConnect.postStringRequest(typeinfo);

                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {

                            // Removes typeinfo from myAbstList when StringUtils.isList returns
                            // false for that list.
                            if (!StringUtils.isList(myAbstList)) {
                                myAbstList.remove(typeinfo);
                            }
                            myPullRefresh.onHeaderRefreshComplete();
                            myPullRefresh.onFooterRefreshComplete();
                            myPullRefresh.HidemyListFooterTextView();
                            pdClose();
                            JsonErroMsg myJsonErro = new JsonErroMsg(PersonWFXActy.this, myErroView);
                            // Only when checkJson_new accepts the response are the page count and
                            // rows updated; otherwise the list keeps the rows it had.
                            if (myJsonErro.checkJson_new(typeinfo)) {
                                // 解析完成 开始填充数据
                                typePageCount = typeinfo.getTotalcount();
                                if (!StringUtils.isList(typeinfo.getBeans())) {
                                    topicbeans.addAll(typeinfo.getBeans());
                                    typeAdapter.notifyDataSetChanged();
                                }

                            }
                        }
                    });


                }
            }).start();
        } catch (Exception ex) {
            ex.printStackTrace();

            // Resets the flag if creating or starting the thread throws, so later loads are not
            // blocked.
            synchronized (lock) {
                bRunning = false;
            }
        }
    }

    /**
     * Matches text between two '#' that contains no '#', '|' or '.', and colours each match
     * including both '#' marks. Example: in "去 #旅行# 了", m.start(1) is 3, so startIndex is 2, s is
     * "#旅行#" and endIndex is 6, covering indices 2 to 5. The click handler is empty, and smiley
     * spans are added to the result.
     */
    private CharSequence setTextView(String desc, TextView tv) {
        Pattern p = Pattern.compile("#([^\\#|.]+)#");
        SpannableString ss = new SpannableString(desc);
        Matcher m = p.matcher(desc);
        // The link movement method is set only when at least one match exists; reset makes the
        // loop below rescan from the start.
        if (m.find()) {
            tv.setMovementMethod(LinkMovementMethod.getInstance());
            m.reset();
        }
        while (m.find()) {
            final String s = "#" + m.group(1) + "#";
            int startIndex = m.start(1) - 1;
            int endIndex = startIndex + s.length();
            ss.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                }
                @Override
                public void updateDrawState(TextPaint ds) {   //设置文本的颜色
                    ds.setColor(context.getResources().getColor(R.color.wfx_blue));
                    //去掉下划线
                    ds.setUnderlineText(false);
                }
            }, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return parser.addSmileySpans(ss);
    }

    // 数据适配器
    class DataAdapter extends BaseAdapter {
        private Context context;
        private String[] colors;
        private List<com.brivotra.entity.WfxlistBean> topicbeans;
        private LayoutInflater mLayoutInflater;

        public DataAdapter(Context context, List<com.brivotra.entity.WfxlistBean> topicbeans) {
            this.topicbeans = topicbeans;
            this.context = context;
            mLayoutInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return topicbeans.size();
        }

        @Override
        public com.brivotra.entity.WfxlistBean getItem(int arg0) {
            return topicbeans.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(final int i, View view, ViewGroup arg2) {
            ViewHolder holder;

            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.person_wfx_adapter, null);
                holder = new ViewHolder();

                holder.mytitle = (TextView) view.findViewById(R.id.title);
                holder.count = (TextView) view.findViewById(R.id.count);
                holder.time = (TextView) view.findViewById(R.id.time);
                holder.img = (ImageView) view.findViewById(R.id.img);
                holder.topview = view.findViewById(R.id.topview);

                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            // Reset to GONE first because a recycled view may still be VISIBLE from row 0; only
            // the first row shows the top view.
            holder.topview.setVisibility(View.GONE);
            if (i == 0) {
                holder.topview.setVisibility(View.VISIBLE);
            }
            // The second setText replaces the first. setTextView adds both the topic highlighting
            // and the smiley spans.
            holder.mytitle.setText(parser.addSmileySpans(topicbeans.get(i).getMessage()));
            holder.mytitle.setText(setTextView(topicbeans.get(i).getMessage(), holder.mytitle));
            holder.time.setText(topicbeans.get(i).getShowtime());
            // Picture count followed by 张, so three pictures show "3张".
            holder.count.setText(topicbeans.get(i).getSortlist().size() + "张");
            // With no pictures, null is passed as the image URL along with the default drawable;
            // otherwise the first picture's thumb is used.
            AppApplication.getGameImageLoader().DisplayImage(topicbeans.get(i).getSortlist().isEmpty() ? null : topicbeans.get(i).getSortlist().get(0).getThumb(), holder.img, R.drawable.img_default_gc_normal);
            // Re-set on every bind so the captured position i matches the row, and the post id is
            // sent as "tid".
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, WfxinfoActivity.class);
                    intent.putExtra("tid", topicbeans.get(i).getId());
                    context.startActivity(intent);
                }
            });

            return view;
        }

        /**
         * Cached in the row's tag so recycled views skip findViewById.
         */
        class ViewHolder {
            TextView mytitle; // 标题
            TextView count;
            TextView time;
            ImageView img;
            View topview;

        }

    }

}
