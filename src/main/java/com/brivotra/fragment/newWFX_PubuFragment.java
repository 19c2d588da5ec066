/*
 * Runs a two-tab social feed screen: page 0 is a paged "latest" post list whose list header shows
 * rotating topic cards and hot posts, and page 1 is a paged topic list whose list header shows the
 * user's own topics. onCreateView inflates everything, registers broadcast receivers and starts
 * queryData. queryData and queryType each fetch one page on a new thread and post the result back
 * through myHandler, which then fills shared lists and adapters. Each is guarded by its own
 * running flag checked under lock. Pull-to-refresh callbacks reset or advance page and typePage.
 * The radio tabs, sliding underline and ViewPager are built only once a first non-empty feed page
 * arrives.
 */
package com.brivotra.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Tools.UtilTool.ADSUtil;
import com.pridania.app.AppApplication;
import com.pridania.bbs.bean.AvertBean;
import com.iapps.convinient.util.DialogUtil;
import com.brivotra.activity.WFXTypeActivity;
import com.brivotra.activity.WFX_MessageActivity;
import com.brivotra.activity.WFX_WaterfallActivity;
import com.brivotra.activity.WfxSendActivity;
import com.brivotra.activity.WfxinfoActivity;
import com.brivotra.activity.index.info.Index_Abst;
import com.brivotra.adapter.MyWFXadapter;
import com.brivotra.adapter.WFXnewtypeAdapter;
import com.brivotra.app.BaseFragment;
import com.brivotra.entity.HeaderBean;
import com.brivotra.entity.WfxlistBean;
import com.brivotra.info.HotpostInfo;
import com.brivotra.info.HottopicInfo;
import com.brivotra.info.WFXTypelistInfo;
import com.brivotra.info.WFXlistInfo;
import com.brivotra.info.Wfx_Pub_Abst;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.myviews.ErroView;
import com.brivotra.myviews.xmfpubu.XListView;
import com.brivotra.myviews.xmfpubu.XListView.IXListViewListener;
import com.brivotra.myviews.xmfpubu.entity.DuitangInfo;
import com.brivotra.near.chatting.ConversationSqlManager;
import com.brivotra.utils.ContentData;
import com.brivotra.utils.JsonErroMsg;
import com.brivotra.utils.SmileyParser;
import com.brivotra.utils.StringUtils;
import com.mocuz.daxinyang.R;
import com.melmevio.TeamUtils;
import com.melmevio.bbs_mode.activity.ImageChooseActy;
import com.melmevio.mineviews.PullToRefreshView_Auto;
import com.melmevio.mineviews.PullToRefreshView_Auto.OnFooterRefreshListener;
import com.melmevio.mineviews.PullToRefreshView_Auto.OnHeaderRefreshListener;
import com.melmevio.mineviews.WebCircleImageView;
import com.melmevio.person_mode.activity.LoginActivity;
import com.melmevio.person_mode.activity.PersonModeActivity;
import com.melmevio.person_mode.entity.SystemMsgBean;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * One object serves as click listener for the title camera button, as refresh listener for both
 * pull views (told apart by view id), and as pager and radio-group listener, so swiping and
 * tapping tabs stay in step.
 */
public class newWFX_PubuFragment extends BaseFragment implements OnClickListener,OnHeaderRefreshListener,OnFooterRefreshListener,IXListViewListener, OnPageChangeListener, OnCheckedChangeListener{
	private LinearLayout right_layout;
	private RelativeLayout mytitle,left_btn_layout;
	private WebCircleImageView left_btn;
	public List<HeaderBean> dataList;
	public static List<HeaderBean> serverDataList;
	/**
	 * Set true by updateFirst and by a footer pull, cleared once a feed response passes the JSON
	 * check.
	 */
	private boolean ispull=false;
	/**
	 * When true, the next successful response replaces its list instead of appending. queryData
	 * and queryType both read and clear it, so whichever response arrives first consumes it.
	 */
	private boolean isHeader;
	private boolean erroFlag=false;
	/**
	 * page is 1-based and compared against pagecount from the server before a footer pull loads
	 * more.
	 */
	private int page=1,typeid=-1;
	private ListView listView,typeListView;
	private PullToRefreshView_Auto pull,pulltype;
	private List<WfxlistBean> beans ;
	private WFXlistInfo info;
	private WFXTypelistInfo typeinfo;
	private Index_Abst myGGAbst;
	private Wfx_Pub_Abst myAbst;
	private MyWFXadapter fcAdapter;
	private View notiView,firstPassView,typeheadView;
	private LinearLayout wfx_noti_ly,first_view,pass_ly,hostpost_lay,more_ly,pass_lay,type_lay;
	private ImageView wfx_adv,pass_hot,pass_re,message_many_message;
	private AvertBean advbean;
	private TextView wfx_noti_count,pass_hot_text,pass_re_text,pass_more;
	private View  adv_view;
	/**
	 * NOTICODE is the request code for detail screens; onActivityResult matches results on it.
	 */
	public static int headPosition=1,NOTICODE=1005;
	private ViewPager mViewPager;
	private RadioGroup mRadioGroup;
	/**
	 * Radio button ids, filled by saveID with their own indices 0 and 1, so a checked id is also
	 * the pager index.
	 */
	private int[] iDs=null;
	private ImageView mImageView;
	private List<View> mViews;
	private List<Boolean> needRefresh;
	/**
	 * pagecount and typePageCount hold the server's page totals for the feed and topic lists, and
	 * bound the footer-pull paging.
	 */
	private int currentPage=0,pagecount,typePageCount,typePage=1;
	/**
	 * Guards queryType the way bRunning guards queryData, so a topic request and a feed request
	 * can run at once.
	 */
	private boolean typeRunning;
	private float mCurrentCheckedRadioLeft;//当前被选中的RadioButton距离左侧的距离  
  /**每个RadioButton左右的空间  */
	private int space;  
	/**
	 * Text width of the most recently built radio button; it sizes the underline and spaces the
	 * tab offsets.
	 */
	private int lineWidth;//线的宽度 
	/**
	 * Half the screen width after a 30dp margin, e.g. 1080px wide at density 3 gives (1080 - 90) /
	 * 2 = 495.
	 */
	private int imageWidth;
	/**
	 * Bound to the looper of the thread that constructs the fragment; worker threads post results
	 * through it so views are updated on that thread.
	 */
	private Handler myHandler = new Handler();
	/**
	 * Topic tag preset through TeamUtils.setWfxtype when a logged-in user has not posted in any
	 * topic yet.
	 */
	private String newPosttype="#新人报道#";
	/**
	 * Reloads the feed from page 1 when the "broad_update_WFX" broadcast arrives, but only after
	 * initView has created fcAdapter.
	 */
	private BroadcastReceiver broadcastwfx = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("broad_update_WFX")) {
				if (fcAdapter!=null) {
					  isHeader = true;
					   updateFirst();
				}
			}
		}
	};
	/**
	 * Order matters here: views must be found and wired before settitlebar and queryData touch
	 * them. The loading dialog shown here is dismissed by pdClose when the first feed response
	 * arrives.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		myView=inflater.inflate(R.layout.wfx_new_tab, container, false);//关联布局
		// Cleared so the first onResume does not start a second refresh on top of this initial
		// load.
		WfxSendActivity.Needtofresh=false;
		DialogUtil.getInstance().getLoadDialog(myActivity).show();
		dataList = new ArrayList<HeaderBean>();
		serverDataList = new ArrayList<HeaderBean>();
		IntentFilter filter2 = new IntentFilter();
		filter2.addAction("broad_update_WFX");
		// Registered on the application context, so onDestroy has to unregister it there as well.
		AppApplication.getMyContext().registerReceiver(broadcastwfx,filter2);
		 initView();
		 initAll();
		 settitlebar();
		 InitLayout();
		 typeid=-100;
		 DisplayMetrics dm = getResources().getDisplayMetrics();
	     // 30dp in pixels for this screen's density, subtracted once from the width before
	     // halving.
	     int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics());  
		 imageWidth=(dm.widthPixels-pageMargin)/2;
		 queryData();
		return myView;
	}
	/** 
	  * 　将View数组id保存到数组中
	  */
	private void saveID(){  
	   // Exactly two ids for the two hard-coded tabs; the loops in onCheckedChanged and
	   // getCurrentCheckedRadioLeft index this array and assume at most two entries.
	   iDs = new int[2];
	   for (int i = 0; i < 2; i++) {  
		   iDs[i]=i;
	   } 
	}
	@Override
	public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
		// Slides the underline from the previous tab's offset to (lineWidth + space) * i; e.g.
		// lineWidth 90 and space 90 puts tab 1 at 180px. fillAfter keeps it there once the
		// animation ends.
		AnimationSet animationSet = new AnimationSet(true);  
		if (erroFlag) {
			myErroView.setVisibility(View.GONE);
		}
        TranslateAnimation translateAnimation;
	    // dataList holds two entries after testData, matching the two ids, so each tab is checked
	    // against the changed id.
	    for (int i = 0; i < dataList.size(); i++) {
	    	System.out.println("checkedId:"+checkedId+"--iDs[i]:"+iDs[i]+"PagerCount:"+dataList.size());
	         if (checkedId == iDs[i]) {  
	              translateAnimation = new TranslateAnimation(mCurrentCheckedRadioLeft,(lineWidth+space)*i, 0, 0f);  
	              animationSet.addAnimation(translateAnimation);  
	              animationSet.setFillAfter(true);  
	              animationSet.setDuration(300);  
	              mImageView.startAnimation(animationSet);  
	              mViewPager.setCurrentItem(i);  
	              // Passing the id works as a page index because ids equal indices; selecting tab
	              // 1 may trigger the first topic load.
	              setCurrentItem(checkedId);
	          }  
	     }  
	     // Stored so the next tab change starts its animation from where this one ended.
	     mCurrentCheckedRadioLeft = getCurrentCheckedRadioLeft(mRadioGroup);
		
	}
	  /** 
     * dp2px 
     * @param context 
     * @param dipValue 
     * @return 
     */  
    private int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;  
        return (int) (dipValue * scale + 0.5f);  
    }  
    /**图片移动，当前位置的左侧间距  
     * @param radioGroup   * @return   */ 
     private float getCurrentCheckedRadioLeft(final RadioGroup radioGroup){
    	 int count=radioGroup.getChildCount();
         for (int i = 0; i <count; i++) {  
             RadioButton childRB = (RadioButton) radioGroup.getChildAt(i);  
             if (childRB.getId() == iDs[i] && childRB.isChecked()) {  
                 return dip2px(getActivity(), lineWidth*i);  
             }  
         }  
         return 0;  
     }  
	/**
	 * Builds the two pager pages (norView for the feed, typeView for topics) and their header
	 * views, wires both pull views to this fragment, and registers the login, friend and logout
	 * receivers on the activity.
	 */
	private void initView(){
		myErroView=(ErroView) myView.findViewById(R.id.myErroView);
		mViewPager = (ViewPager) myView.findViewById(R.id.recentMsg_viewPager);
		mRadioGroup = (RadioGroup) myView.findViewById(R.id.radioGroup); 
		mImageView = (ImageView) myView.findViewById(R.id.img1); 
		message_many_message = (ImageView) myView.findViewById(R.id.message_many_message);
		left_btn=(WebCircleImageView) myView.findViewById(R.id.myleft_btn);
		left_btn_layout=(RelativeLayout) myView.findViewById(R.id.left_btn_layout);
		   LayoutInflater inflater = LayoutInflater.from(getActivity());  
	      mViews = new ArrayList<View>();  
	      norView = inflater.inflate(R.layout.wfx_recentlistview, null);//普通广场
	      notiView = inflater.inflate(R.layout.wfx_notification_ly, null);
	      firstPassView = inflater.inflate(R.layout.wfx_newpass_lay, null);
	      pass_lay= (LinearLayout) firstPassView.findViewById(R.id.pass_lay);
	      hostpost_lay= (LinearLayout) firstPassView.findViewById(R.id.hostpost_lay);
	      more_ly= (LinearLayout) firstPassView.findViewById(R.id.more_ly);
	      typeheadView=  inflater.inflate(R.layout.wfx_typehead_lay, null);
	      pass_hot= (ImageView) firstPassView.findViewById(R.id.pass_hot);
	      pass_re= (ImageView) firstPassView.findViewById(R.id.pass_re);
	      pass_hot_text= (TextView) firstPassView.findViewById(R.id.pass_hot_text);
	      pass_re_text= (TextView) firstPassView.findViewById(R.id.pass_re_text);
	      pass_more= (TextView) firstPassView.findViewById(R.id.pass_more);
	      pass_ly= (LinearLayout) firstPassView.findViewById(R.id.pass_ly);
	      first_view= (LinearLayout) firstPassView.findViewById(R.id.first_view);
	      pass_lay= (LinearLayout) firstPassView.findViewById(R.id.pass_lay);
	      // Each tap advances the topic cards to the next group of three, wrapping to the first
	      // group.
	      pass_ly.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!StringUtils.isList(info.getTopicbeans())) {
					addLay(info.getTopicbeans(),true);
				}
			}
		});
	      more_ly.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(),WFX_WaterfallActivity.class));
			}
		});
	      pass_re_text.setTextColor(TeamUtils.getBaseColor());
	      pass_more.setTextColor(TeamUtils.getBaseColor());
	      pass_hot.setBackgroundColor(TeamUtils.getBaseColor());
	      pass_re.setBackgroundColor(TeamUtils.getBaseColor());
	      firstPassView.findViewById(R.id.pass_hots).setBackgroundColor(TeamUtils.getBaseColor());
	      wfx_noti_ly=(LinearLayout) notiView.findViewById(R.id.wfx_noti_ly);
	      // Rounded white background with a border in the base colour.
	      wfx_noti_ly.setBackgroundDrawable(TeamUtils.createShape(1,90, getResources().getColor(R.color.white), TeamUtils.getBaseColor()));
	      typeView = inflater.inflate(R.layout.wfx_type_listview, null);//话题
	      // find the pull to refresh view resource
	       pull = (PullToRefreshView_Auto) norView.findViewById(R.id.pull);
	       pulltype = (PullToRefreshView_Auto) typeView.findViewById(R.id.pulltype);
	      // add onHeaderRefresh and onFooterRefresh listener
	      pull.setHeaderView(true);
	      pull.setOnHeaderRefreshListener(this);
	      pull.setOnFooterRefreshListener(this);
	      pull.setFooterViewVisable(true);  
	      pull.setEnablePullLoadMoreDataStatus(true);
	      
	      //有下拉刷新和上拉加载更多
	      pulltype.setHeaderView(true);
	      pulltype.setOnHeaderRefreshListener(this);
	      pulltype.setOnFooterRefreshListener(this);
	      pulltype.setFooterViewVisable(true);  
	      pulltype.setEnablePullLoadMoreDataStatus(true);
	      
       listView=(ListView) norView.findViewById(R.id.myListView);
       pull.setChildView(listView);
       wfx_adv=(ImageView) notiView.findViewById(R.id.wfx_adv);
       adv_view=notiView.findViewById(R.id.adv_view);
       
       wfx_noti_count=(TextView) notiView.findViewById(R.id.wfx_noti_count);
       notiView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				  Intent intent = new Intent(getActivity(), WFX_MessageActivity.class);
					startActivity(intent);
				wfx_noti_ly.setVisibility(View.GONE);
			}
		});
       // Added before any adapter is set, since older ListView versions reject headers after
       // setAdapter. The header also shifts every row position by one, which the item click
       // handler undoes.
       listView.addHeaderView(firstPassView);
       beans =new ArrayList<WfxlistBean>();
       // This adapter is never attached to listView; queryData attaches a new one on first data.
       // Creating it here makes fcAdapter non-null, which the broadcastwfx and onActivityResult
       // paths depend on.
       fcAdapter = new MyWFXadapter(beans, getActivity());
       if (TeamUtils.isWhile()) {
    	   mImageView.setBackgroundColor(Color.parseColor("#4FA5F1"));
		}else {
			mImageView.setBackgroundColor(getResources().getColor(R.color.bg_3));
		}
       myErroView.getMyBtn().setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View arg0) {
			//添加转圈
			DialogUtil.getInstance().getLoadDialog(getActivity()).show();
			queryData();
		}
	});
      // Logged-out users get a login shortcut; logged-in users get their profile page, with the
      // avatar replacing the default icon when one is set.
      if (!ContentData.isLogin()) {
    	  setLeft_btn_Img(R.drawable.tophead_icon,new OnClickListener() {
			@Override
			public void onClick(View v) {
				LoginActivity.startMine(getActivity(),null);
			}
    	  });
	}else {
        setLeft_btn_Img(R.drawable.tophead_icon,new OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(),PersonModeActivity.class));
            }
        });
		if (!StringUtils.isEmpty(AppApplication.getUserItem(). getAvatar())) {
			setLeft_btn_Img(AppApplication.getUserItem(). getAvatar());
		}
	}
      // These three receivers are registered on the activity, and onDestroy unregisters them.
      IntentFilter filter = new IntentFilter();
 		filter.addAction("broad_update_login_state");
 		getActivity().registerReceiver(downReceiver, filter);
 		 
 		IntentFilter filter2 = new IntentFilter();
 		filter2.addAction("broad_update_friend_state");
 		getActivity().registerReceiver(friendReceiver, filter2);
 		
 		IntentFilter filter1 = new IntentFilter();
 		filter1.addAction("BROAD_EXIT_LOGGIN");
 		getActivity().registerReceiver(exitLogginReceiver, filter1);
 		
 		
	}
	/**
	 * Recomputes the unread badge on a new thread because updataTitle queries local storage; the
	 * view change itself is posted back.
	 */
	private BroadcastReceiver friendReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("broad_update_friend_state")) {
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						try {
							updataTitle();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}).start();
			}
		}
	};
	/**
	 * Hides the message badge only when the system-message list is empty and there are no unread
	 * sessions. Otherwise it shows the badge. Both counts are read on the calling thread and
	 * applied through mHandler.
	 */
	private void updataTitle(){
		//魔库系统消息
		final ArrayList<SystemMsgBean> unreadSystemMsgs = db.sytemMsg_GetWeiDuMsg();  
		//未读会话数
		final int unreadSessions = ConversationSqlManager.getInstance(). qureySessionUnreadCount();
		mHandler.post(new Runnable() {
			
			@Override
			public void run() {
				if (StringUtils.isList(unreadSystemMsgs)&&unreadSessions==0) {
					message_many_message.setVisibility(View.GONE);
				} else {
					message_many_message.setVisibility(View.VISIBLE);
				}
			}
		});
	   
	}
	/**
	 * The click listener goes on the surrounding layout, so the whole area around the icon is
	 * tappable.
	 */
	private void setLeft_btn_Img(int rId,OnClickListener cl){
		left_btn.setVisibility(View.VISIBLE);
		left_btn.setImageResource(rId);
		left_btn_layout.setOnClickListener(cl);
	}
	/**
	 * Changes only the picture and keeps whatever click listener the other overload set.
	 */
	private void setLeft_btn_Img(String rId){
		left_btn.setVisibility(View.VISIBLE);
		setWebImageViewAvatar(left_btn,rId);
	}
	/**
	 * An empty URL leaves the current image unchanged. Otherwise the default icon shows until the
	 * remote image loads.
	 */
	private void setWebImageViewAvatar(WebCircleImageView webImageView,String avatarUrl)
	{
		if (!TextUtils.isEmpty(avatarUrl)) {
			webImageView.setDefaultImageResId(R.drawable.tophead_icon);
			webImageView.setImageUrl(avatarUrl);
		}
	    
	}
	
	 /**
	  * 登录广播
	  */
		private BroadcastReceiver downReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				try {
					if (null != intent && null != intent.getAction()) {
						if (intent.getAction().equals("broad_update_login_state")) {
								if (ContentData.isLogin()) {
									setLeft_btn_Img(R.drawable.tophead_icon, new OnClickListener() {
										@Override
										public void onClick(View v) {
											startActivity(new Intent(getActivity(),PersonModeActivity.class));
										}
									});
									// An empty avatar URL is ignored by setWebImageViewAvatar,
									// leaving the default icon set just above.
									setLeft_btn_Img(AppApplication.getUserItem(). getAvatar());
								  typePage=1;
								  queryType();
								  page=1;
								  queryData();
									
								}else {
									setLeft_btn_Img(R.drawable.tophead_icon, new OnClickListener() {
										@Override
										public void onClick(View v) {
											LoginActivity.startMine(getActivity(),null);
										}
									});
								  typePage=1;
								  queryType();
								  page=1;
								  queryData();
								} 
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		/**
		  * 退出登录广播
		  */
		private BroadcastReceiver exitLogginReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (null != intent && null != intent.getAction() && intent.getAction().equals("BROAD_EXIT_LOGGIN")) {
					setLeft_btn_Img(R.drawable.tophead_icon, new OnClickListener() {
						@Override
						public void onClick(View v) {
							LoginActivity.startMine(getActivity(),null);
						}
					});
					TeamUtils.setWfxtype("");
					typePage=1;
					queryType();
					page=1;
					queryData();
				}
			}
		};
		

	
	/**
	 * The light theme gets a fixed title colour and blue camera icon; the other theme uses the
	 * base colour and the default camera icon.
	 */
	public void settitlebar(){
		right_layout=(LinearLayout) myView.findViewById(R.id.right_layout_btn);
		mytitle=(RelativeLayout) myView.findViewById(R.id.mytitle);
		right_layout.setOnClickListener(this);
		if (TeamUtils.isWhile()) {
			mytitle.setBackgroundColor(getResources().getColor(R.color.bg_3));
			myView.findViewById(R.id.rightimg).setBackgroundDrawable(getResources().getDrawable(R.drawable.wfx_camero_blue));
		}else {
			mytitle.setBackgroundColor(TeamUtils.getBaseColor());
			myView.findViewById(R.id.rightimg).setBackgroundDrawable(getResources().getDrawable(R.drawable.wfx_camero));
		}
	}
	public void initEvent() {
	}
	public void initData() { 
		first_view.setVisibility(View.GONE);
		updataTitle();
	}
	/**
	 * Clears bRunning under the same lock queryData uses to claim it, then dismisses the loading
	 * dialog. Every feed response passes through here so the next request can start.
	 */
	private void pdClose() 
	{
		synchronized(lock) {
			bRunning = false;
		}
		DialogUtil.getInstance().dismiss();
	}
	private View norView;
	private View typeView;
	//需要发帖子
	private void needFirstPass(){
	 first_view.setVisibility(View.VISIBLE); 
	 TeamUtils.setWfxtype(newPosttype);
	 firstPassView.findViewById(R.id.first_view).setVisibility(View.VISIBLE);
	 firstPassView.findViewById(R.id.back).setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View v) {
			 firstPassView.findViewById(R.id.first_view).setVisibility(View.GONE);
		}
	});
	 first_view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent imagesIntent = new Intent(getActivity(), ImageChooseActy.class);
				imagesIntent.putExtra("MAX_PhOTO_COUNTS", 9);
				imagesIntent.putExtra("iswfx", true);
				startActivity(imagesIntent);
			}
		});
	}
	/**
	 * Index of the three-card topic group currently shown in the feed header.
	 */
	private int typecurrentpage=0;
	/**
	 * Shows topics three at a time. With isnext the group advances and wraps once it would start
	 * past the last item: with 6 topics, group 2 gives 5 < 6, so it resets to 0; with 7, group 2
	 * still shows item 6 alone. Without isnext the current group is redrawn.
	 */
	private void addLay(final List<HottopicInfo> topicbeans,boolean isnext){
		if (isnext) {
			typecurrentpage++;
			if (topicbeans.size()-1<typecurrentpage*3) {
				typecurrentpage=0;
			}
	  }
		pass_lay.removeAllViews();
		// The i < size check lets the last group hold fewer than three cards.
		for (int i = typecurrentpage*3; i < (typecurrentpage+1)*3; i++) {
			if (i<topicbeans.size()) {
				 View view = LayoutInflater.from(myActivity).inflate(R.layout.main_typeadapter, null);
				 TextView mytitle = (TextView) view.findViewById(R.id.title);
				 TextView info = (TextView) view.findViewById(R.id.info);
				 ImageView img= (ImageView) view.findViewById(R.id.img);
				 mytitle.setText("#"+topicbeans.get(i).getTitle()+"#");
				 String countText="已有"+topicbeans.get(i).getInvolcount()+"人参与　"+topicbeans.get(i).getPiccount()+"张照片";
				 SpannableString replyString = new SpannableString(countText);
				 // Colours the participant count, which starts right after the two-character
				 // prefix and spans the length of the count string.
				 replyString.setSpan(new ForegroundColorSpan(myActivity.getResources().getColor(R.color.wfx_blue)), 2, 2+topicbeans.get(i).getInvolcount().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				 info.setText(replyString);
				 AppApplication.getGameImageLoader().DisplayImage(topicbeans.get(i).getListimg(), img,R.drawable.wfx_typeicon);
				 final String tid =topicbeans.get(i).getId();
				 view.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(myActivity,WFXTypeActivity.class);
			        	intent.putExtra("tid", tid);
						startActivity(intent);
					}
				});
			     pass_lay.addView(view);
			}
		}
	}
	
	/**
	 * Rebuilds the hot post row. Rank badges go to the first three entries and are hidden for the
	 * rest; views are inflated fresh each time, so a hidden badge never carries over.
	 */
	private void addPostsLay(final List<HotpostInfo> hot_post){
		hostpost_lay.removeAllViews();
		for (int i = 0; i < hot_post.size(); i++) {
				 View view = LayoutInflater.from(myActivity).inflate(R.layout.hostpostadapter, null);
				 TextView mytitle = (TextView) view.findViewById(R.id.title);
				 ImageView posticon= (ImageView) view.findViewById(R.id.posticon);
				 ImageView img= (ImageView) view.findViewById(R.id.img);
				 mytitle.setText(hot_post.get(i).getUsername());
				 AppApplication.getGameImageLoader().DisplayImage(hot_post.get(i).getImg(), img,R.drawable.img_default_gc_normal);
				 if (i==0) {
					posticon.setBackgroundResource(R.drawable.hostpost1);
				} else if (i==1) {
					posticon.setBackgroundResource(R.drawable.hostpost2);
				} else if (i==2) {
					posticon.setBackgroundResource(R.drawable.hostpost3);
				} else {
					posticon.setVisibility(View.GONE);
				}
				 final String tid =hot_post.get(i).getId();
				 view.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(myActivity,WfxinfoActivity.class);
						intent.putExtra("name", "详情");
						intent.putExtra("tid", tid);
						// Opened with NOTICODE so an edited post comes back through
						// onActivityResult.
						startActivityForResult(intent,NOTICODE);
					}
				});
			     hostpost_lay.addView(view);
		     }
	  }
	
	
	/**
	 * Fills the topic tab header. A logged-in user gets one card per topic; an empty list hides
	 * the mylay block. A logged-out user gets a single login prompt row instead.
	 */
	private void addtypeLay(final List<HottopicInfo> topicbeans){
		type_lay=(LinearLayout) typeheadView.findViewById(R.id.type_lay);
		typeheadView.findViewById(R.id.type_view).setBackgroundColor(TeamUtils.getBaseColor());
		typeheadView.findViewById(R.id.type_view1).setBackgroundColor(TeamUtils.getBaseColor());
		typeheadView.findViewById(R.id.mylay).setVisibility(View.VISIBLE);
		if (StringUtils.isList(topicbeans)) {
			typeheadView.findViewById(R.id.mylay).setVisibility(View.GONE);
		}
		// Cleared first so repeated calls replace the rows instead of stacking them.
		type_lay.removeAllViews();
		if (ContentData.isLogin()) {
			for (int i = 0; i < topicbeans.size(); i++) {
					 View view = LayoutInflater.from(myActivity).inflate(R.layout.main_typeadapter, null);
					 TextView mytitle = (TextView) view.findViewById(R.id.title);
					 TextView info = (TextView) view.findViewById(R.id.info);
					 ImageView img= (ImageView) view.findViewById(R.id.img);
					 mytitle.setText("#"+topicbeans.get(i).getTitle()+"#");
					 String countText="已有"+topicbeans.get(i).getInvolcount()+"人参与　"+topicbeans.get(i).getPiccount()+"张照片";
					 SpannableString replyString = new SpannableString(countText);
					 replyString.setSpan(new ForegroundColorSpan(myActivity.getResources().getColor(R.color.wfx_blue)), 2, 2+topicbeans.get(i).getInvolcount().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					 info.setText(replyString);
					 AppApplication.getGameImageLoader().DisplayImage(topicbeans.get(i).getListimg(), img,R.drawable.img_default_gc_normal);
					 type_lay.addView(view);
					 final String tid =topicbeans.get(i).getId();
					 view.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(myActivity,WFXTypeActivity.class);
				        	intent.putExtra("tid", tid);
							startActivity(intent);
						}
					});
			     }	
		}else {
			  View view = LayoutInflater.from(myActivity).inflate(R.layout.main_typeadapter, null);
			  TextView mytitle = (TextView) view.findViewById(R.id.title);
    		  TextView info = (TextView) view.findViewById(R.id.info);
    		  ImageView img= (ImageView) view.findViewById(R.id.img);
    		  info.setText("");
    		  mytitle.setText("您尚未登录");
    		  mytitle.setTextColor(Color.parseColor("#ACACAC"));
    		  img.setBackgroundResource(R.drawable.normal_type_icon);
    		  view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					LoginActivity.startMine(myActivity, null);
				}
			  });
    		  type_lay.addView(view);
		}
	}
	/**
	 * Shows only the first configured ad with a click-through, or hides the ad image when none is
	 * configured.
	 */
	public void queryAdv(){
		if (!StringUtils.isList(AppApplication.getInstance().loading_Mocuz_Abst.getLoading_mocuzInfo().getWfxToplist_GG())) {
			advbean=AppApplication.getInstance().loading_Mocuz_Abst.getLoading_mocuzInfo().getWfxToplist_GG().get(0);
			wfx_adv.setVisibility(View.VISIBLE);
			AppApplication.getGameImageLoader().DisplayImage_REQUIRED_SIZE(advbean.getImage(), wfx_adv, R.drawable.estate_default,1024);
			wfx_adv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					ADSUtil.adsJump(advbean, myActivity);
				}
			});
		}else {
			wfx_adv.setVisibility(View.GONE);
		}
	}
	/**
	 * Loads feed page `page` on a worker thread, then on the handler thread updates the header,
	 * the beans list and the adapter. A call made while one is running returns at once and is not
	 * queued.
	 */
	public void queryData(){
		// Check-and-set under the lock ensures only one caller starts a request; the flag is
		// released by pdClose or by the catch below.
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
				@Override
				public void run() {
					// A fresh request object per call. The field is later read by the posted
					// runnable, the topic rotation click and the camera button.
					info= new WFXlistInfo(page,"index");
					myAbstList.add(info);
					HttpConnect.postStringRequest(info);
					myHandler.post(new Runnable() {
						@Override
						public void run() {
							if(!StringUtils.isList(myAbstList))
							myAbstList.remove(info);
							// Both indicators are stopped whatever the outcome, because either a
							// header or a footer pull may have started this request.
							pull.onHeaderRefreshComplete();
							pull.onFooterRefreshComplete();
							// Runs before the JSON check, so the running flag is released even
							// when the response is rejected.
							pdClose();
							JsonErroMsg myJsonErro = new JsonErroMsg(myActivity,myErroView);
							if (myJsonErro.checkJson_new(info) ) {
							pagecount=info.getPagecount();
								// A logged-in user with no topic post yet gets the first-post
								// prompt; everyone else has it hidden.
								if (info.getHastopic()==0&&ContentData.isLogin()) {
									needFirstPass();
								}else {
									  first_view.setVisibility(View.GONE);
								}
								Log.i("ccc", "!StringUtils.isList(info.getTopicbeans())="+!StringUtils.isList(info.getTopicbeans()));
								if (!StringUtils.isList(info.getTopicbeans())) {
									addLay(info.getTopicbeans(),false);
								}
								if (!StringUtils.isList(info.getHot_post())) {
									addPostsLay(info.getHot_post());
								}
								// Page 1 or a header refresh replaces the list, e.g. a pull-down
								// after reaching page 3 starts over from one page. A footer pull
								// for page 2 appends.
								if (isHeader||page==1) {
									isHeader=false;
									beans.clear();
								}
								if (ispull) {
									ispull=false;
								}
								if (!StringUtils.isList(info.getBeans())) {
									beans.addAll(info.getBeans());
									// Only the first non-empty page attaches the adapter, the item
									// click and the tab pager. Later pages only notify, so the
									// tabs appear only once the feed has loaded something.
									if (isfirstInit) {
										fcAdapter = new MyWFXadapter(beans,newWFX_PubuFragment.this);
										listView.setAdapter(fcAdapter);
										listView.setOnItemClickListener(new OnItemClickListener() {
										    @Override
										    public void onItemClick(
												AdapterView<?> parent,
												View view,
												int position,
												long id) {
											// position 0 is the list header
											if (position>0&&position<=beans.size()) {

												Intent intent  = new Intent(myActivity, WfxinfoActivity.class);
												intent.putExtra("name", "详情");
								    			intent.putExtra("position", position-1);
												intent.putExtra("data", beans.get(position-1));
												startActivityForResult(intent,NOTICODE);
										    }
										    }
										});
										
										isfirstInit=false;
										initViewPager();
									}else {
										fcAdapter.notifyDataSetChanged();
									}
								}else {
									//没加载到数据
									if(StringUtils.isList(beans)){
										myErroView.setVisibility(View.VISIBLE);
										myErroView.showGif(4);
										myErroView.getText1().setText( StringUtils.isEmpty(info.errMsg) ?  myActivity.getResources().getString(R.string.error_msg_5):info.errMsg);
									}
								}
							}
						}
					});
				}
			 }).start();
		 } catch (Exception ex) {
			 ex.printStackTrace();
	        synchronized(lock) {
	    		bRunning = false;
	    	}
		}
	}
	//typepage
	private List<HottopicInfo> topicbeans;
	private WFXnewtypeAdapter typeAdapter;
	/**
	 * Loads topic page typePage the same way as queryData, guarded by typeRunning. It fills the
	 * topic header with the user's topics and appends the general topic list.
	 */
	public void queryType(){
		synchronized (lock) {
            if (typeRunning) {
                return;
            }	
		    typeRunning = true;
		}
		try {
			myErroView.setVisibility(View.GONE);
			myErroView.pauGif();
			new Thread(new Runnable() {
				@Override
				public void run() {
					typeinfo= new WFXTypelistInfo(typePage);
					myAbstList.add(typeinfo);
					HttpConnect.postStringRequest(typeinfo);
					myHandler.post(new Runnable() {
						@Override
						public void run() {
							if(!StringUtils.isList(myAbstList))
								myAbstList.remove(typeinfo);
							    pulltype.onHeaderRefreshComplete();
							    pulltype.onFooterRefreshComplete();
							    // Released before the results are applied, and without the lock.
							    typeRunning = false;
							    DialogUtil.getInstance().dismiss();
							    typePageCount=typeinfo.getPagecount();
								// topicbeans stays null until initViewPager runs; until then a
								// response only updates the header.
								if ((isHeader||typePage==1)&&topicbeans!=null) {
									isHeader=false;
									topicbeans.clear();
								}
								// An empty list is still passed so the header reflects the current
								// login state even when the server returns no user topics.
								if (!StringUtils.isList(typeinfo.getMybeans())) {
									addtypeLay(typeinfo.getMybeans());
								} else {
									addtypeLay(new ArrayList<HottopicInfo>());
								}
								if (!StringUtils.isList(typeinfo.getTopicbeans())&&topicbeans!=null) {
								    topicbeans.addAll(typeinfo.getTopicbeans());
								    typeAdapter.notifyDataSetChanged();
								}
						}
					});
				}
			 }).start();
		 } catch (Exception ex) {
			 ex.printStackTrace();
	        synchronized(lock) {
	    		typeRunning = false;
	    	}
		}
	}
	/**
	 * A flag raised elsewhere by the send screen triggers a reload from page 1 when this screen
	 * comes back.
	 */
	@Override 
	public void onResume() {
	    super.onResume();
	    // Page tracking start, paired with onPageEnd in onPause under the same name.
	    MobclickAgent.onPageStart("Biu");
	    if (WfxSendActivity.Needtofresh) {
	    	WfxSendActivity.Needtofresh=false;
	    	DialogUtil.getInstance().getLoadDialog(myActivity).show();
        	isHeader=true;
        	updateFirst();
	    }
	} 
	public void onPause() {
	    super.onPause();
	    MobclickAgent.onPageEnd("Biu");
	}
	private void InitLayout(){
	}
	@Override
	public void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);
		/*
		 * 这个方法在配置或窗口尺寸改变时被调用（当前布局的方向改变了LANDSCAPE 或PORTRAIT），
		 * 你没有实现每一个配置改变，这个函数将会被传递一个包含了当前设备配置参数的Configuration参数。
		 */
	}
	/**
	 * <li>构造数据
	 */
	private void testData(){
		dataList.clear();
		HeaderBean ibean = new HeaderBean();
		ibean.setName("最新");
		ibean.setTypeid("-99");
		dataList.add(ibean);
		
		HeaderBean ibean1 = new HeaderBean();
		ibean1.setName("话题");
		ibean1.setTypeid("-1000");
		dataList.add(ibean1);
	
	}
	
	/**
	 * The camera button opens the picker for up to nine images. Users with no topic post yet get
	 * the topic tag preset first.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right_layout_btn:
			if (info.getHastopic()==0&&ContentData.isLogin()) {
				  TeamUtils.setWfxtype(newPosttype);
			}
			Intent imagesIntent = new Intent(myActivity,
					ImageChooseActy.class);
			imagesIntent.putExtra("MAX_PhOTO_COUNTS", 9);
			imagesIntent.putExtra("iswfx", true);
			startActivity(imagesIntent);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Resets to page 1 only for header refreshes. It also re-enables the footer that
	 * onFooterRefresh turns off at the last page.
	 */
	private void updateFirst(){
		if(isHeader){
			page = 1;
		}
		ispull=true;
		try {
			pull.setFooterViewVisable(true);
			pull.setEnablePullLoadMoreDataStatus(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		queryData();
	}
	private boolean isfirst=true,isfirstInit=true;
	/**
	 * Only records page 1 when no feed request is running; it sends no request itself.
	 */
	@Override
	public void onRefresh() {
		synchronized (lock) {
			if (bRunning) {
				return;
			}
		}
		currentPage=1;
	}
	/**
	 * Does nothing while a feed request is running. Otherwise it turns off load-more on
	 * mAdapterView when myAbst reports no next page.
	 */
	@Override
	public void onLoadMore() {	
		synchronized (lock) {
			if (bRunning) {
				return;
			}
		}
		if (!myAbst.isNextPage)
		{
			mAdapterView.setPullLoadEnable(false);
			mAdapterView.stopLoadMore();
		} 
	}
	private XListView mAdapterView = null;
	private StaggeredAdapter mAdapter = null;
	private void initPuBu(){
	}
	/**
	 * Builds one tab with no radio circle. It also sets the space and lineWidth fields as a side
	 * effect, so after initViewPager lineWidth is the width of the last tab's text. Example: 30dp
	 * at density 3 gives 90px left padding on the second tab.
	 */
	private RadioButton getRaidoButton(String radioName,Boolean isSpace,int id){
		RadioButton radio = new RadioButton(myActivity);
		radio.setButtonDrawable(android.R.color.transparent);
		RelativeLayout.LayoutParams l = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		radio.setLayoutParams(l);
		radio.setGravity(Gravity.CENTER);
		radio.setText(radioName);
		radio.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		radio.setId(id);
		space=(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics());
		if (isSpace) {
			radio.setPadding(space,0,0,0);
		}
		// Measures the label text only, without padding, so the underline matches the words.
		lineWidth=(int) radio.getPaint().measureText(radioName);
		if (TeamUtils.isWhile()) {
			radio.setTextColor(TeamUtils.createColorStateList(Color.parseColor("#ADADAD"), getResources().getColor(R.color.blue_color)));
		}else {
			radio.setTextColor(TeamUtils.createColorStateList(Color.parseColor("#99FFFFFF"), getResources().getColor(R.color.bg_white)));
		}
		return radio;
	}
	/**
	 * Builds the tabs and pager once. saveID must run before getRaidoButton reads iDs, and
	 * testData before checking the first button. That check fires onCheckedChanged, which reads
	 * dataList and moves the pager to page 0.
	 */
	private void initViewPager(){
		saveID();
		testData();
		mRadioGroup.addView(getRaidoButton("最新", false, iDs[0]));
		mRadioGroup.addView(getRaidoButton("话题", true, iDs[1]));
		int lineHeight=(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
		int magin=(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
		// The underline is lineWidth wide, 2dp tall, and sits 5dp above the bottom of its parent.
		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(lineWidth, lineHeight);
		lp1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lp1.setMargins(0, 0, 0, magin);
		mImageView.setLayoutParams(lp1);
		mRadioGroup.setOnCheckedChangeListener(this);
		LayoutInflater.from(myActivity);
		needRefresh = new ArrayList<Boolean>();
		needRefresh.add(false);
		needRefresh.add(true);
		mViews.add(norView);
		needRefresh.add(true);
		typeListView=(ListView) typeView.findViewById(R.id.typeListView);
		pulltype.setChildView(typeListView);
		// Created here, so queryType only starts filling the topic list after this point.
		topicbeans = new ArrayList<HottopicInfo>();
		typeAdapter = new WFXnewtypeAdapter(myActivity, topicbeans, true, false);
		// Header attached before the adapter, as with the feed list.
		typeListView.addHeaderView(typeheadView);
		typeListView.setAdapter(typeAdapter);
		mViews.add(typeView);
		mViewPager.setAdapter(new RecentMsgPagerAdapter(mViews));
		mViewPager.setOnPageChangeListener(this);
		RadioButton rb = (RadioButton) mRadioGroup.getChildAt(0);
		rb.setChecked(true);
		mCurrentCheckedRadioLeft = getCurrentCheckedRadioLeft(mRadioGroup);
		// Draws the topic header at once with an empty list, i.e. the login prompt when logged
		// out.
		addtypeLay(new ArrayList<HottopicInfo>());
	}
    /**
     * Adapter over a linked list of DuitangInfo items, each row sized to its item's own width and
     * height. addItemTop inserts items one by one at the head, so adding [a, b] leaves b before a.
     */
    public class StaggeredAdapter extends BaseAdapter {

        public LinkedList<DuitangInfo> mInfos;
    	private SmileyParser parser;

        public StaggeredAdapter() {
        	mInfos = new LinkedList<DuitangInfo>();
        	SmileyParser.init(myActivity);
            parser = SmileyParser.getInstance();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            DuitangInfo duitangInfo = mInfos.get(position);

            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.infos_list, null);
                holder = new ViewHolder();
                holder.imageView = (ImageView) convertView.findViewById(R.id.news_pic);
                holder.contentView = (TextView) convertView.findViewById(R.id.news_title);
                holder.tv_see=(TextView) convertView.findViewById(R.id.tv_see);
                holder.tv_shou=(TextView) convertView.findViewById(R.id.tv_shou);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            
            // Reassigned on every bind so the captured position matches the row being shown, even
            // when the view is recycled.
            convertView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					 
						Intent intent  = new Intent(myActivity, WfxinfoActivity.class);
						intent.putExtra("name", "详情");
		    			intent.putExtra("praid", mInfos.get(position).getPraid());
		    			intent.putExtra("tid", mInfos.get(position).getAlbid());
		    			intent.putExtra("url", mInfos.get(position).getDetailurl());
		    			intent.putExtra("position", position);
		    			myActivity.startActivity(intent);
				}
			});

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    duitangInfo.getWidth(), duitangInfo.getHeight());
            holder.imageView.setLayoutParams(lp);
            holder.contentView.setText(parser.addSmileySpans((duitangInfo.getMsg())));
            holder.tv_see.setText(duitangInfo.getViews());
            holder.tv_shou.setText(duitangInfo.getPratimes());
            // Items without an image source show a solid colour instead of starting a load.
            if (StringUtils.isEmpty(duitangInfo.getIsrc())) {
            	holder.imageView.setImageResource(R.color.wfx_normal);
			}else {
            AppApplication.getGameImageLoader().DisplayImage(duitangInfo.getIsrc(), holder.imageView,R.drawable.img_default_gc_normal);
            }
            
            return convertView;
        }

        @Override
        public int getCount() {
            return mInfos.size();
        }

        @Override
        public Object getItem(int arg0) {

            return mInfos.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {

            // Every row reports id 0, so ids do not identify items.
            return 0;
        }

        public void addItemLast(List<DuitangInfo> datas) {
            mInfos.addAll(datas);
        }

        public void addItemTop(List<DuitangInfo> datas) {
            for (DuitangInfo info : datas) {
                mInfos.addFirst(info);
            }
        }

	   class ViewHolder {
        ImageView imageView;
        TextView contentView;
        TextView timeView,tv_see,tv_shou;
    }
    }
	
		
		@Override
		public void onPageScrollStateChanged(int paramInt) {
			
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}
		
		/**
		 * Clicking the radio button at the same index keeps the tabs in step with swipes; this
		 * relies on child order matching page order.
		 */
		@Override
		public void onPageSelected(int position) {
			mRadioGroup .getChildAt(position).performClick();
		}
		
		
		/**
		 * Handles positions offset by one: 0 jumps to page 1, dataList.size() + 1 jumps to the
		 * last page, and any other position clicks radio button position - 1.
		 */
		private void toCurrentItem(int position){
			for (int i = 0; i < dataList.size(); i++) {
			  if (position==0) {
				  mViewPager.setCurrentItem(1);
			  }else {
			  if (position==dataList.size()+1) {
				 mViewPager.setCurrentItem(dataList.size());
			  }else {
				  if (position==iDs[i]+1) {
					  mRadioGroup.getChildAt(position-1).performClick();
					  System.out.println("position1:"+position+"--iDs length:"+iDs.length);
					  for (int j = 0; j < iDs.length; j++) {
						System.out.println("iDs"+j+":"+iDs[j]);
					}
				}
			}
		}
	 }
	}
		/**
		 * 处理当前项处的操作
		 * @param position
		 */
		private void setCurrentItem(int position){
			// Fetches topics lazily the first time the topic tab (id 1) is chosen while its list
			// is still empty.
			if (position==1&&StringUtils.isList(topicbeans) ) {
				queryType();
			}
		}

	
	/**
	 * Pages are views built in advance. destroyItem only detaches them, and instantiateItem
	 * returns the view itself, which is why isViewFromObject can compare identity.
	 */
	public class RecentMsgPagerAdapter extends PagerAdapter {
		   public List<View> mViews;  
		     
		   public RecentMsgPagerAdapter(List<View>  mListViews) {  
		        mViews = mListViews;  
		   }  
		     
		   @Override  
		   public int getCount() {  
		        return mViews != null ? mViews.size() : 0;  
		   }  
		 
		   @Override  
		   public Object instantiateItem(ViewGroup container, int position) {  
		       container.addView(mViews.get(position), 0);//添加页卡
		       return  mViews.get(position);
		   }  
		  
		   @Override  
		   public void destroyItem(ViewGroup container, int position, Object object) {  
		         container.removeView(mViews.get(position));//删除页卡  
		   }  
		  
		   @Override  
		   public boolean isViewFromObject(View view, Object object) {  //这个方法用来判断显示的是否是同一张图片,这里我们将两个参数相比较返回即可
		        return view == object;  
		   }
	}
	/**
	 * For the feed list, loads the next page while page < pagecount. At the last page (e.g. page 3
	 * of 3) it shows a toast and disables the footer until a header refresh re-enables it. The
	 * topic list does the same with typePage and typePageCount.
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView_Auto view) {
		if (R.id.pull == view.getId()) {
		// Set before the running check, so it stays true even when this pull is ignored.
		ispull=true;
		synchronized (lock) {
			if (bRunning) {
				return;
			}
		}
		if (page<pagecount) {
			page++;
			queryData();
		}else {
			toastMy.toshow("亲，已经是最后一页啦！");
			pull.setFooterViewVisable(false);
			pull.onFooterRefreshComplete();
			pull.setEnablePullLoadMoreDataStatus(false);
		}
		}else {
			synchronized (lock) {
				if (typeRunning) {
					return;
				}
			}
			if (typePage<typePageCount) {
				typePage++;
				queryType();
			}else {
				toastMy.toshow("亲，已经是最后一页啦！");
				pulltype.setFooterViewVisable(false);
				pulltype.onFooterRefreshComplete();
				pulltype.setEnablePullLoadMoreDataStatus(false);
			}
		}
	}
	/**
	 * 下拉刷新数据
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView_Auto view) {
		// Set for both lists, but whichever response arrives first clears it.
		isHeader = true;
		if (R.id.pull== view.getId()) {
			updateFirst();
		}else {
			typePage=1;
			pulltype.setFooterViewVisable(true);
			pulltype.setEnablePullLoadMoreDataStatus(true);
			queryType();
		}
	}
    /**
     * Replaces the feed item at the returned position with the edited copy and redraws the list. A
     * missing position extra falls back to 0.
     */
    @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode==NOTICODE){
			if (myActivity.RESULT_OK == resultCode) {
				int pposition = data.getIntExtra("position", 0);  
				WfxlistBean wfxlistBean= (WfxlistBean) data.getSerializableExtra("data");
				beans.set(pposition, wfxlistBean);
				fcAdapter.notifyDataSetChanged();
			}
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Each receiver is removed from the context it was registered on. The try block absorbs
		// the exception Android throws for a receiver that is not registered.
		try {
			myActivity.unregisterReceiver(downReceiver);
			myActivity.unregisterReceiver( exitLogginReceiver);
			myActivity.unregisterReceiver(friendReceiver);
			AppApplication.getMyContext().unregisterReceiver(broadcastwfx);
		 } catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
