/*
 * Shows one topic's paged list of posts under a header with the topic title, participant count,
 * photo count, participant avatars and a blurred cover image. onCreate reads the topic id from the
 * "tid" extra and calls queryData(true), which builds a WFXTypeInfo request on a worker thread and
 * posts the result back through myHandler. A first-page load clears the list and refills the
 * header and the share fields; a later page only appends rows. Header pull, the retry button, the
 * "broad_update_WFX" broadcast and a set WfxSendActivity.Needtofresh flag all go through
 * updateFirst. The footer asks for the next page until page reaches pagecount, and the scroll
 * listener shows the title bar's topic controls once the header has scrolled up under it.
 */
package com.brivotra.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Tools.errorViews.LoadFailedView;
import com.Tools.errorViews.LoadNODataView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.pridania.app.AppApplication;
import com.pridania.bbs.info.Bbs_DeleteInfo;
import com.iapps.convinient.util.DialogUtil;
import com.brivotra.adapter.MyWFXadapter;
import com.brivotra.app.BaseActivity;
import com.brivotra.dialog.Share_Dialog;
import com.brivotra.dialog.info.ShareCallBack_Son;
import com.brivotra.entity.TypeBean;
import com.brivotra.entity.WfxlistBean;
import com.brivotra.info.WFXTypeInfo;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.myviews.ErroView;
import com.brivotra.utils.ContentData;
import com.brivotra.utils.JsonErroMsg;
import com.brivotra.utils.ShareUtils;
import com.brivotra.utils.StringUtils;
import com.mocuz.daxinyang.R;
import com.melmevio.TeamUtils;
import com.melmevio.bbs_mode.activity.ImageChooseActy;
import com.melmevio.mineviews.PullToRefreshView_Auto;
import com.melmevio.mineviews.TopTitleView;
import com.melmevio.mineviews.WebCircleImageView;
import com.melmevio.person_mode.activity.LikePersonsActy;
import com.melmevio.person_mode.activity.LoginActivity;
import com.melmevio.utils.AnimationController;
import com.transformations.BlurTransformation;

import java.util.ArrayList;
import java.util.List;

public class WFXTypeActivity extends BaseActivity implements View.OnClickListener,
        PullToRefreshView_Auto.OnHeaderRefreshListener, PullToRefreshView_Auto.OnFooterRefreshListener {
    private Bbs_DeleteInfo bbs_DeleteIngfo;
    private TypeBean bean;
    /**
     * Current page number, starting at 1; after each successful load it is overwritten with the
     * page the server reports, so the next footer load asks for page + 1.
     */
    private int page = 1;
    /**
     * Total page count from the last successful response; onFooterRefresh compares page against it
     * to decide whether more can be loaded.
     */
    private int pagecount;
    private PullToRefreshView_Auto pull;
    private ListView myListView;
    private WFXTypeInfo info;
    private List<WfxlistBean> beans;
    private MyWFXadapter fcAdapter;
    /**
     * Adapter index of the last visible row, set in onScroll; the header counts as index 0.
     */
    private int lastItem;
    private String typeid;
    /**
     * Overwritten in onCreate with the "name" extra, which becomes null if the extra is absent; it
     * is passed to every WFXTypeInfo request.
     */
    private String name = "1";
    private String title = "";
    private String tid;
    /**
     * 主题名
     */
    private TextView tytitle;
    /**
     * 参与人数
     */
    private TextView pernum;
    /**
     * 图片
     */
    private TextView pic_num;
    private ImageView img;
    private View headview;
    private LinearLayout type_ly;
    private ImageView topview;
    private ImageView btmview;
    /**
     * 头像
     */
    private LinearLayout head_ly;
    private RelativeLayout headAll_ly;
    private TextView pass_type;
    private int screenWidth;
    private ImageView blurImageView;
    private AnimationController animationController;

    /**
     * Binds the load-failed and no-data views declared in the layout; onCreate calls it right
     * after initAll.
     */
    private void initNoData() {
        noFile_View = (LoadFailedView) findViewById(R.id.noFile_View);
        noData_View = (LoadNODataView) findViewById(R.id.noData_View);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wfx_type);
        // The loading dialog shown here stays up until the first response arrives, when
        // queryData's main-thread callback dismisses it.
        DialogUtil.getInstance().getLoadDialog(this).show();
        typeid = getIntent().getStringExtra("tid");
        name = getIntent().getStringExtra("name");
        IntentFilter filter = new IntentFilter();
        filter.addAction("broad_update_WFX");
        // The receiver is registered on the application context, so onDestroy must unregister it
        // on that same context.
        AppApplication.getMyContext().registerReceiver(broadcastwfx, filter);
        initAll();
        initNoData();
        settitlebar();
        // true means first page: the header is refilled and the list replaced rather than appended
        // to.
        queryData(true);
    }

    public void initView() {
        myErroView = (ErroView) findViewById(R.id.myErroView);
        // The retry button reloads from page 1 with a dialog, which queryData's callback dismisses
        // when the response arrives.
        myErroView.getMyBtn().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DialogUtil.getInstance().getDialog(WFXTypeActivity.this).show();
                updateFirst();
            }
        });
        type_ly = (LinearLayout) findViewById(R.id.type_ly);
        pull = (PullToRefreshView_Auto) findViewById(R.id.pull);
        pull.setEnablePullTorefresh(false);
        pull.setHeaderView(true);
        pull.setOnHeaderRefreshListener(this);
        pull.setOnFooterRefreshListener(this);
        pull.setFooterViewVisable(true);
        pull.setEnablePullLoadMoreDataStatus(true);
        myListView = (ListView) findViewById(R.id.myListView);
        // The adapter holds this same list instance, so queryData and onActivityResult mutate
        // beans in place and then call notifyDataSetChanged.
        beans = new ArrayList<>();
        fcAdapter = new MyWFXadapter(beans, this);
        pull.setChildView(myListView);
        // The header is inflated separately and added to the list, so it scrolls with the rows and
        // shifts every row position by one.
        headview = LayoutInflater.from(this).inflate(R.layout.wfxtype_headview, null);

        tytitle = (TextView) headview.findViewById(R.id.tytitle);
        pernum = (TextView) headview.findViewById(R.id.pernum);
        pic_num = (TextView) headview.findViewById(R.id.pic_num);
        pass_type = (TextView) headview.findViewById(R.id.pass_type);
        headAll_ly = (RelativeLayout) headview.findViewById(R.id.headAll_ly);
        head_ly = (LinearLayout) headview.findViewById(R.id.head_ly);
        pass_type.setOnClickListener(this);
        headAll_ly.setOnClickListener(this);
        // Same rounded shape in the base color as the title bar's right_btn3; both buttons open
        // the composer through sendWfx.
        pass_type.setBackgroundDrawable(TeamUtils.createShape(1, 50, TeamUtils.getBaseColor(), TeamUtils.getBaseColor()));
        pass_type.setTextColor(Color.parseColor("#ffffff"));
        img = (ImageView) headview.findViewById(R.id.img);
        blurImageView = (ImageView) headview.findViewById(R.id.iv_blur);

        topview = (ImageView) findViewById(R.id.topview);
        btmview = (ImageView) findViewById(R.id.btmview);
        // The bottom image starts hidden; topview's visibility is driven by showSearchBarShow as
        // the list scrolls.
        btmview.setVisibility(View.GONE);

        // The header must be added before setAdapter, and from then on getAdapter() returns a
        // wrapped adapter whose count includes the header.
        myListView.addHeaderView(headview);
        myListView.setAdapter(fcAdapter);
        myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // position 0 is the header view
                    Intent intent = new Intent(WFXTypeActivity.this, WfxinfoActivity.class);
                    intent.putExtra("name", "详情");
                    // The header occupies position 0, so row n maps to beans index n - 1; clicking
                    // the header gives -1, beans.get throws and the catch below absorbs it.
                    intent.putExtra("position", position - 1);
                    intent.putExtra("data", beans.get(position - 1));
                    // Request code 1005 lets onActivityResult put the edited item back at the same
                    // index.
                    startActivityForResult(intent, 1005);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * 将dp转化为int
     */
    private int dip2px(float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * 添加头像
     * 
     * @param beans
     */
    private void addHeadlist(List<String> beans) {
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        // The avatar row is filled only when StringUtils.isList returns false for the list;
        // otherwise the row keeps its current children and visibility.
        if (!StringUtils.isList(beans)) {
            headAll_ly.setVisibility(View.VISIBLE);
            // Clearing first keeps a reload from stacking a second set of avatars after the first.
            head_ly.removeAllViews();
            // Each avatar is a 36 dp square with 12 dp of right padding inside that square, which
            // keeps them apart in the row.
            int viewWidth = dip2px(36);
            for (int i = 0; i < beans.size(); i++) {
                WebCircleImageView view = new WebCircleImageView(context);
                view.setDefaultImageResId(R.drawable.tophead_icon);
                view.setImageUrl(beans.get(i));
                view.setPadding(0, 0, dip2px(12), 0);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(viewWidth, viewWidth);
                view.setLayoutParams(layoutParams);
                head_ly.addView(view);
            }
        }
    }

    /**
     * 显示搜索栏
     */
    private void showSearchBarShow() {
        // Distance from the header's bottom edge to the bottom of the title bar. With a 100 px
        // bar, a 400 px header and a header top of -250, this is 400 - 250 - 100 = 50.
        int headBottomToParentTop = headview.getHeight() + headview.getTop() - myTopViewBar.getHeight();
        int height = myTopViewBar.getHeight();
        // With a 100 px bar the cutoff is 80: at 50 the controls are shown, while anything above
        // 80 hides the cover strip, the join button and the left title.
        if (headBottomToParentTop > height - 20) {
            topview.setVisibility(View.GONE);
            myTopViewBar.right_btn3.setVisibility(View.GONE);
            myTopViewBar.left_text.setVisibility(View.GONE);
        } else if (headBottomToParentTop <= height - 20) {
            float alpha = (height - headBottomToParentTop) * 1.f / height;
            Log.d("homeStore", "alpha: " + alpha);
            topview.setVisibility(View.VISIBLE);
            // The fade-in runs only on the GONE-to-visible change, so repeated scroll events don't
            // restart the animation.
            if (myTopViewBar.right_btn3.getVisibility() == View.GONE) {
                animationController.fadeIn(myTopViewBar.right_btn3, 1000, 0);
            }
            myTopViewBar.right_btn3.setVisibility(View.VISIBLE);
            myTopViewBar.left_text.setVisibility(View.VISIBLE);

        }
        // Once the header row has scrolled out of the list it is no longer shown and its measured
        // position is no longer current, so the controls are forced visible whatever the
        // calculation above found.
        if (!headview.isShown()) {
            topview.setVisibility(View.VISIBLE);
            if (myTopViewBar.right_btn3.getVisibility() == View.GONE) {
                animationController.fadeIn(myTopViewBar.right_btn3, 1000, 0);
            }
            myTopViewBar.right_btn3.setVisibility(View.VISIBLE);
            myTopViewBar.left_text.setVisibility(View.VISIBLE);
            
        }
    }

    /**
     * Reads myListView and later uses animationController from the scroll listener, so it must run
     * after those fields are assigned; onCreate calls it after initAll.
     */
    public void settitlebar() {
        myTopViewBar = (TopTitleView) findViewById(R.id.myTopViewBar);
        myTopViewBar.top_title.setText("");
        myTopViewBar.left_text_layout.setVisibility(View.VISIBLE);
        myTopViewBar.left_text.setVisibility(View.VISIBLE);
        myTopViewBar.back_layout.setVisibility(View.VISIBLE);
        myTopViewBar.back_txt.setVisibility(View.VISIBLE);
        myTopViewBar.right_btn.setVisibility(View.VISIBLE);
        // A fully transparent bar lets the blurred header image show through behind it.
        myTopViewBar.bg_top.setBackgroundColor(Color.parseColor("#00000000"));
        myTopViewBar.right_layout.setOnClickListener(this);
        myTopViewBar.bottom_line.setVisibility(View.GONE);
        myTopViewBar.back_txt.setBackgroundResource(R.drawable.top_back);
        myTopViewBar.right_btn.setBackgroundResource(R.drawable.top_share);
        myTopViewBar.right_btn.setText("分享");

        myTopViewBar.right_btn3.setText("参与话题");
        myTopViewBar.right_btn3.setBackgroundDrawable(TeamUtils.createShape(1, 50, TeamUtils.getBaseColor(), TeamUtils.getBaseColor()));
        myTopViewBar.right_btn3.setTextColor(Color.parseColor("#ffffff"));
        myTopViewBar.right_btn3.setOnClickListener(this);

        myListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_FLING) {
                    isFlingScroll = true;
                } else if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                    isFlingScroll = false;
                }
                // Once scrolling stops with the last adapter row on screen, a footer load starts.
                // With 8 posts plus the header the count is 9, so lastItem must equal 8; for
                // example first visible 5 with 4 visible rows gives 5 + 4 - 1 = 8.
                if (lastItem == myListView.getAdapter().getCount() - 1 && scrollState == SCROLL_STATE_IDLE) {
                    pull.footerRefreshing_yq();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                lastItem = firstVisibleItem + visibleItemCount - 1;
                // Runs on every scroll callback, so the title bar state follows the header
                // position continuously.
                showSearchBarShow();
            }

        });
    }

    private void updateTitle(WFXTypeInfo info) {

        //分享相关的
        shareTitile = (info.getTitle());
        shareNeiRong = info.getTitle();
        shareLink = info.getTopic_weiurl();
        shareIcon = info.getDetailimg();
        tytitle = (TextView) headview.findViewById(R.id.tytitle);
        pernum = (TextView) headview.findViewById(R.id.pernum);
        pic_num = (TextView) headview.findViewById(R.id.pic_num);
        img = (ImageView) headview.findViewById(R.id.img);
        title = info.getTitle();
        myTopViewBar.left_text.setText("#" + title + "#");
        if (TeamUtils.isWhile()) {
            myTopViewBar.left_text.setTextColor(getResources().getColor(R.color.white));
        }

        tytitle.setText("#" + info.getTitle() + "#");
        pernum.setText(info.getInvolcount() + "\n参与人数");
        pic_num.setText(info.getPiccount() + "\n照片");
        AppApplication.getGameImageLoader().DisplayImage(info.getDetailimg(), img, R.drawable.wfx_typeicon);
        try {
            // Blur radius 25 followed by center crop; the same blurred cover fills the header
            // background and the title bar strip. Any exception here is ignored, leaving the
            // images unloaded.
            Glide.with(context).load(info.getDetailimg()).bitmapTransform(new BlurTransformation(this, 25), new CenterCrop(this))
                 .into(blurImageView);
            Glide.with(context).load(info.getDetailimg()).bitmapTransform(new BlurTransformation(this, 25), new CenterCrop(this))
                 .into(topview);
        } catch (Exception e) {
        }
    }

    public void initEvent() {

    }

    public void initData() {
        // mShowAction slides in horizontally from one parent width to the left; mHiddenAction
        // slides up by its own height. Both take 500 ms.
        mShowAction = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        mShowAction.setDuration(500);
        mHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
        mHiddenAction.setDuration(500);
        // Must exist before the first scroll event, because showSearchBarShow calls fadeIn on it.
        animationController = new AnimationController();
    }

    public void queryData(final boolean flags) {
        // Only one request runs at a time; a call made while bRunning is set returns at once and
        // is dropped, not queued.
        synchronized (lock) {
            if (bRunning) {
                return;
            }
            bRunning = true;
        }
        try {
            myErroView.setVisibility(View.GONE);
            myErroView.pauGif();
            new Thread(new Runnable() {
                public void run() {
                    // A first-page load requests page, which updateFirst has reset to 1; a
                    // next-page load requests page + 1.
                    final WFXTypeInfo pageInfo = new WFXTypeInfo(flags ? page : page + 1, typeid, name);
                    // The request blocks this worker thread and stores its result in pageInfo,
                    // which the main thread reads next.
                    HttpConnect.postStringRequest(pageInfo);
                    // myHandler was created on the main thread with the activity, so this block
                    // runs on the UI thread and may touch views.
                    myHandler.post(new Runnable() {
                        public void run() {
                            pull.onHeaderRefreshComplete();
                            pull.onFooterRefreshComplete();
                            // The busy flag is cleared before the response is checked, so a failed
                            // or rejected response still allows a new query.
                            synchronized (lock) {
                                bRunning = false;
                            }
                            DialogUtil.getInstance().dismiss();
                            JsonErroMsg myJsonErro = new JsonErroMsg(WFXTypeActivity.this, myErroView);
                            // When the check fails, page, pagecount and the list stay as they
                            // were.
                            if (myJsonErro.checkJson_new(pageInfo)) {
                                info = pageInfo;
                                // page follows the server's answer rather than the number sent.
                                // With page 1 and pagecount 3, footer loads ask for 2, then 3;
                                // after that 3 < 3 is false and loading stops.
                                page = info.getPage();
                                pagecount = info.getPagecount();
                                if (flags) {
                                    // The list is cleared only when the new first page has
                                    // arrived, so the old rows stay visible while it loads.
                                    beans.clear();
                                    updateTitle(info);
                                    addHeadlist(info.getPart_avatars());

                                }
                                if (!StringUtils.isList(info.getBeans())) {
                                    beans.addAll(info.getBeans());
                                    fcAdapter.notifyDataSetChanged();
                                }
                                type_ly.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }
            }).start();
        } catch (Exception ex) {
            ex.printStackTrace();
            // Reached only if the worker thread cannot be started; clearing the flag keeps later
            // queries from being blocked.
            synchronized (lock) {
                bRunning = false;
            }
        }
    }


    public void onResume() {
        super.onResume();
        // The static flag is reset before reloading, so returning from the send screen reloads
        // only once.
        if (WfxSendActivity.Needtofresh) {
            WfxSendActivity.Needtofresh = false;
            updateFirst();
        }
    }

    /**
     * Takes the row index from the message bundle under "position" and hands it to
     * updateSingleRow.
     */
    private Handler updatehandler = new Handler() {
        public void handleMessage(Message msg) {
            updateSingleRow(myListView, msg.getData().getInt("position"));
        };
    };
    private Handler myHandler = new Handler();
    private boolean isFlingScroll;

    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);

    }

    /**
     * listview中指定的一row
     * 
     * @param listView
     * @param id
     */
    private void updateSingleRow(ListView listView, long id) {
    }

    /** 分享的标题 */
    public String shareTitile = "帖子标题";
    /** 分享的文字内容 */
    public String shareNeiRong = "帖子内容";
    /** 点击分享内容的跳转页面 */
    public String shareLink = "https://www.baidu.com/";
    private ShareUtils shareUtils;
    private Share_Dialog shareDialog;
    private String shareIcon;

    /** 分享 */
    private void shareMoreDialog() {
        // The dialog and its callbacks are built once and reused; later calls only refresh the
        // share content.
        if (shareDialog == null) {
            shareDialog = new Share_Dialog(context, R.style.dialog_2);
            shareDialog.setBbsData();
            shareDialog.shareUtils.setBackSon(new ShareCallBack_Son() {

                @Override
                public void fonetSize() {
                }

                @Override
                public void collect() {
                    // Collecting requires a session: without a login it opens the login screen.
                    if (!ContentData.isLogin()) {
                        LoginActivity.startMine((Activity) context, null);
                    }
                }
            });
        }
        // Without a cover URL the dialog keeps whatever image it was set to before.
        if (!StringUtils.isEmpty(shareIcon)) {
            shareDialog.shareUtils.setUMImage(shareIcon);
        }
        // The share text is copied on every call, so after a reload the dialog shows the current
        // topic.
        shareDialog.shareUtils.shareTitile = shareTitile;
        shareDialog.shareUtils.shareNeiRong = shareNeiRong;
        shareDialog.shareUtils.shareLink = shareLink;
        shareDialog.show();
    }

    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.right_layout:// 分享
            shareMoreDialog();
            break;
        case R.id.right_btn3:
            sendWfx();
            break;
        case R.id.pass_type:
            sendWfx();
            break;
        case R.id.headAll_ly:
            //点击整个头像前的布局进入点赞列表
            Intent intent = new Intent(context, LikePersonsActy.class);
            intent.putExtra("type", "from_topic");
            // Reads info, which is set only after the first successful load.
            intent.putExtra("tid", info.getTid());
            startActivity(intent);
            break;

        default:
            break;
        }
    }

    private void sendWfx() {
        Intent imagesIntent = new Intent(this, ImageChooseActy.class);
        // The picker is opened in topic mode with a limit of 9 photos.
        imagesIntent.putExtra("MAX_PhOTO_COUNTS", 9);
        imagesIntent.putExtra("iswfx", true);
        // The topic tag "#title#" is stored through TeamUtils before the picker opens; it is built
        // from the last loaded topic title.
        TeamUtils.setWfxtype("#" + shareTitile + "#");
        startActivity(imagesIntent);
    }

    public void onFooterRefresh(PullToRefreshView_Auto view) {
        Log.i("ccc", "foot");
        // Load more only while the server says pages remain; otherwise show the last-page message
        // and disable the footer until updateFirst turns it back on.
        if (page < pagecount) {
            Log.i("ccc", "page==" + (page + 1));
            queryData(false);
        } else {
            toastMy.toshow(getResources().getString(R.string.lastpage));
            pull.setFooterViewVisable(false);
            // Ends the footer's refreshing state that the scroll listener started.
            pull.onFooterRefreshComplete();
            pull.setEnablePullLoadMoreDataStatus(false);
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView_Auto view) {
        updateFirst();
    }

    /**
     * 更新第一页
     */
    private void updateFirst() {
        // Resetting page and turning the footer back on undoes the end-of-list state set in
        // onFooterRefresh before the first page is requested again.
        page = 1;
        pull.setFooterViewVisable(true);
        pull.setEnablePullLoadMoreDataStatus(true);
        queryData(true);
    }

    private TranslateAnimation mShowAction;
    private TranslateAnimation mHiddenAction;
    private BroadcastReceiver broadcastwfx = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any sender of the action reloads the first page, the same as a header pull.
            if (intent.getAction().equals("broad_update_WFX")) {
                updateFirst();
            }
        }
    };

    @Override
    public void initViewData() {


    }

    /**
     * on destroy
     */
    @Override
    protected void onDestroy() {

        super.onDestroy();
        // Pairs with the registration in onCreate on the same application context.
        AppApplication.getMyContext().unregisterReceiver(broadcastwfx);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1005 && resultCode == RESULT_OK) {
            // The detail screen returns the index it was opened with; if it is missing, 0 is used
            // and the first post is replaced.
            int position = data.getIntExtra("position", 0);
            WfxlistBean wfxlistBean = (WfxlistBean) data.getSerializableExtra("data");
            beans.set(position, wfxlistBean);
            fcAdapter.notifyDataSetChanged();
        }
    }

}
