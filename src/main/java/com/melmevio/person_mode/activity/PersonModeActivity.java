package com.melmevio.person_mode.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.pridania.app.AppApplication;
import com.iapps.convinient.util.DialogUtil;
import com.iapps.usecenter.acty.MyGrouponActy;
import com.iapps.usecenter.item.UserItem;
import com.brivotra.app.BaseActivity;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.myhttp.NetHelp;
import com.brivotra.near.acty.CCPListAdapter;
import com.brivotra.near.acty.ChatRoomActivity;
import com.brivotra.near.acty.NearPerson_IndexList_Acty;
import com.brivotra.near.chatting.Conversation;
import com.brivotra.near.chatting.GroupSqlManager;
import com.brivotra.near.chatting.IMessageSqlManager;
import com.brivotra.near.chatting.ToastUtil;
import com.brivotra.near.chatting.ui.ConversationAdapter;
import com.brivotra.utils.ContentData;
import com.brivotra.utils.JsonErroMsg;
import com.brivotra.utils.StringUtils;
import com.mocuz.daxinyang.R;
import com.melmevio.TeamUtils;
import com.melmevio.mineviews.ScrollListView;
import com.melmevio.mineviews.TopTitleView;
import com.melmevio.person_mode.entity.SystemMsgBean;
import com.melmevio.person_mode.info.MyWallet_Abst;
import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.ecsdk.im.ECGroupOption;
import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;

import java.util.ArrayList;

/**
 * Personal centre screen showing login state, total points, entry rows and the conversation list;
 * it also serves as the conversation adapter's callback.
 */
public class PersonModeActivity extends BaseActivity implements
		CCPListAdapter.OnListAdapterCallBackListener {

	private RelativeLayout layoutHead, layoutSystemMsg, layoutNearPerson,
			layoutContacts, layoutGroupBuying, layoutDreamGame,
			layoutFrendDynamics, layoutMyBiu, layoutAccoutManage;
	private LinearLayout layoutMyWallet, layoutMyFoots;
	private RelativeLayout layoutBeforeLogin, layoutAfterLogin;
	private ImageView imageHead;
	private TextView textWallets, textFoots, textName, textLevel, textSign,
			textLoggin, cercleSystemMsg, cercleNearPerson, cercleContacts,
			cercleGroupBuying, cercleDreamGame, cercleFrendDynamics,
			cercleMyBiu, cercleAccoutManage;
	private ScrollView scrollview;
	private TopTitleView myTopBar;
	private TextView personwfxname;

	/**
	 * Recounts unread system messages whenever "broad_update_friend_state" arrives; it is
	 * registered in onStart and unregistered in onStop, so it only hears broadcasts while the
	 * screen is started.
	 */
	private BroadcastReceiver friendReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("broad_update_friend_state")) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						// The database read runs on a new thread and only the badge change is
						// posted through mHandler; if the read throws, the badge keeps its
						// previous visibility.
						try {
							final ArrayList<SystemMsgBean> dataList = db
									.sytemMsg_GetWeiDuMsg();
							mHandler.post(new Runnable() {
								@Override
								public void run() {
									// The badge is hidden when StringUtils.isList accepts the
									// unread list and shown otherwise.
									if (StringUtils.isList(dataList)) {
										cercleSystemMsg
												.setVisibility(View.GONE);
									} else {
										cercleSystemMsg
												.setVisibility(View.VISIBLE);
									}
								}
							});
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}).start();
			}

		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_mode_fragment);
		initAll();
		// Runs after initAll so the page opens scrolled to the top once all views are filled.
		scrollview.smoothScrollTo(0, 0);
	}

	@Override
	public void initView() {
		layoutHead = (RelativeLayout) findViewById(R.id.layoutHead);
		layoutMyWallet = (LinearLayout) findViewById(R.id.layoutMyWallet);
		textWallets = (TextView) findViewById(R.id.textWallets);
		layoutMyFoots = (LinearLayout) findViewById(R.id.layoutMyFoots);
		textFoots = (TextView) findViewById(R.id.textFoots);
		scrollview = (ScrollView) findViewById(R.id.scrollview);
		layoutSystemMsg = (RelativeLayout) findViewById(R.id.layoutSystemMsg);
		cercleSystemMsg = (TextView) findViewById(R.id.cercleSystemMsg);
		layoutNearPerson = (RelativeLayout) findViewById(R.id.layoutNearPerson);
		cercleNearPerson = (TextView) findViewById(R.id.cercleNearPerson);
		layoutContacts = (RelativeLayout) findViewById(R.id.layoutContacts);
		cercleContacts = (TextView) findViewById(R.id.cercleContacts);
		layoutGroupBuying = (RelativeLayout) findViewById(R.id.layoutGroupBuying);
		cercleGroupBuying = (TextView) findViewById(R.id.cercleGroupBuying);
		layoutDreamGame = (RelativeLayout) findViewById(R.id.layoutDreamGame);
		cercleDreamGame = (TextView) findViewById(R.id.cercleDreamGame);
		layoutFrendDynamics = (RelativeLayout) findViewById(R.id.layoutFrendDynamics);
		cercleFrendDynamics = (TextView) findViewById(R.id.cercleFrendDynamics);
		layoutMyBiu = (RelativeLayout) findViewById(R.id.layoutMyBiu);

		personwfxname = (TextView) findViewById(R.id.personwfxname);
		// Any failure while reading the setting leaves the label with its layout text.
		try {
			personwfxname.setText("我的"
					+ AppApplication.getInstance().loading_Bbs_Abst
							.getSetting_Bean().getBiu_bottom_text());
		} catch (Exception e) {
		}
		cercleMyBiu = (TextView) findViewById(R.id.cercleMyBiu);
		layoutAccoutManage = (RelativeLayout) findViewById(R.id.layoutAccoutManage);
		cercleAccoutManage = (TextView) findViewById(R.id.cercleAccoutManage);

		listChats = (ScrollListView) findViewById(R.id.listChats);
		myTopBar = (TopTitleView) findViewById(R.id.myTopBar);

		layoutBeforeLogin = (RelativeLayout) findViewById(R.id.layoutBeforeLogin);
		layoutAfterLogin = (RelativeLayout) findViewById(R.id.layoutAfterLogin);
		textName = (TextView) findViewById(R.id.textName);
		textLevel = (TextView) findViewById(R.id.textLevel);
		textSign = (TextView) findViewById(R.id.textSign);
		textLoggin = (TextView) findViewById(R.id.textLoggin);
		imageHead = (ImageView) findViewById(R.id.imageHead);

		listChats.setDrawingCacheEnabled(false);
		listChats.setScrollingCacheEnabled(false);
		listChats.setOnItemLongClickListener(mOnLongClickListener);
		listChats.setOnItemClickListener(mItemClickListener);

		mAdapter = new ConversationAdapter(this, this);
		listChats.setAdapter(mAdapter);
		// The group-buying row is shown only when the setting is exactly "1"; calling equals on
		// the literal also covers a null value.
		if ("1".equals(AppApplication.getInstance().loading_Bbs_Abst
				.getSetting_Bean().getTuangou())) {
			layoutGroupBuying.setVisibility(View.VISIBLE);
		} else {
			layoutGroupBuying.setVisibility(View.GONE);
		}
		// Long-click on a conversation returns true, which consumes the press, so this context
		// menu can only appear for header rows.
		registerForContextMenu(listChats);
	}

	@Override
	public void initViewData() {
		myTopBar.top_title.setText("个人中心");
		myTopBar.right_btn.setVisibility(View.VISIBLE);
		if (TeamUtils.isWhile()) {
			myTopBar.right_btn.setBackgroundDrawable(getResources()
					.getDrawable(R.drawable.person_mode_setting_blue));
		} else {
			myTopBar.right_btn.setBackgroundDrawable(getResources()
					.getDrawable(R.drawable.person_mode_setting));
		}
		myTopBar.right_btn.setText("设置");
		myTopBar.back_layout.setVisibility(View.VISIBLE);
		// Rounded login button background: 10 px corners filled with the theme base color.
		GradientDrawable gd = new GradientDrawable();
		int roundRadius = 10;
		gd.setCornerRadius(roundRadius);
		gd.setColor(TeamUtils.getBaseColor());
		textLoggin.setBackgroundDrawable(gd);
	}

	@Override
	public void onStart() {
		super.onStart();
		try {
			IntentFilter filter2 = new IntentFilter();
			filter2.addAction("broad_update_friend_state");
			registerReceiver(friendReceiver, filter2);
			// Points are fetched only when logged in and online; otherwise the text keeps the
			// value set by initData.
			if (ContentData.isLogin() && NetHelp.isNetworkConn()) {
				queryData();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onStop() {
		super.onStop();
		// Unregistering a receiver that was never registered throws IllegalArgumentException,
		// which is caught here, for example when registration failed in onStart.
		try {
			if (friendReceiver != null) {
				unregisterReceiver(friendReceiver);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshes the login views on every resume, so returning from login or profile screens
		// shows current data.
		initData();
		// oneFlag starts true and is set again when system messages are opened. The broadcast then
		// recounts the badge on the first resume and after returning from that screen. onStart has
		// already registered the receiver by then.
		if (oneFlag) {
			oneFlag = false;
			Intent updateIntent = new Intent();
			updateIntent.setAction("broad_update_friend_state");
			sendBroadcast(updateIntent);
		}
		try {

			// Observer registration is paired with onPause; notifyChange picks up changes made
			// while the adapter was not observing.
			IMessageSqlManager.registerMsgObserver(mAdapter);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		mAdapter.notifyChange();
	}

	@Override
	public void onPause() {
		super.onPause();
		try {
			IMessageSqlManager.unregisterMsgObserver(mAdapter);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void initData() {
		if (ContentData.isLogin()) {
			layoutBeforeLogin.setVisibility(View.GONE);
			layoutAfterLogin.setVisibility(View.VISIBLE);
			UserItem user = AppApplication.getUserItem();
			AppApplication.getGameImageLoader().DisplayImage(
					user.getAvatar(), imageHead,
					R.drawable.person_defaultimage);
			// The name is overwritten only when non-empty, so an empty username keeps the previous
			// text.
			if (!StringUtils.isEmpty(user.getUsername())) {
				textName.setText(user.getUsername());
			}
			textSign.setText(user.getSightml());
			if (!StringUtils.isEmpty(user.getGrouptitle())) {
				textLevel.setVisibility(View.VISIBLE);
				textLevel.setText(user.getGrouptitle());
			} else {
				textLevel.setVisibility(View.GONE);
			}
		} else {
			layoutAfterLogin.setVisibility(View.GONE);
			layoutBeforeLogin.setVisibility(View.VISIBLE);
			imageHead.setImageResource(R.drawable.person_defaultimage);
			// Logged-out state shows "总积分:0"; the logged-in total is written only by queryData.
			textWallets.setText("总积分:" + 0);
		}
	}

	@Override
	public void initEvent() {
		layoutHead.setOnClickListener(this);
		layoutMyWallet.setOnClickListener(this);
		layoutMyFoots.setOnClickListener(this);
		layoutSystemMsg.setOnClickListener(this);
		layoutNearPerson.setOnClickListener(this);
		layoutContacts.setOnClickListener(this);
		layoutGroupBuying.setOnClickListener(this);
		layoutDreamGame.setOnClickListener(this);
		layoutFrendDynamics.setOnClickListener(this);
		layoutAccoutManage.setOnClickListener(this);
		layoutMyBiu.setOnClickListener(this);
		myTopBar.right_btn_layout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layoutHead:
			// 我的资料
			TeamUtils.singleCheck(layoutHead);
			if (ContentData.isLogin()) {
				startActivity(new Intent(this, PersonMyDataActy.class));
			} else {
				LoginActivity.startMine(this, null);
			}
			break;
		case R.id.layoutMyWallet:
			// 我的钱包
			if (ContentData.isLogin()) {
				startActivity(new Intent(this, PersonMyWalletActy.class));
			} else {
				LoginActivity.startMine(this, null);
			}
			break;
		case R.id.layoutMyFoots:
			// 我的足迹
			if (ContentData.isLogin()) {
				startActivity(new Intent(this, MyFootActivity.class));
			} else {
				LoginActivity.startMine(this, null);
			}
			break;
		case R.id.layoutSystemMsg:
			// 系统消息
			if (ContentData.isLogin()) {
				oneFlag = true;
				startActivity(new Intent(this, SystemMsg_Acty.class));
			} else {
				LoginActivity.startMine(this, null);
			}
			break;
		case R.id.layoutNearPerson:// 附近人
			if (ContentData.isLogin()) {
				startActivity(new Intent(this,
						NearPerson_IndexList_Acty.class));
			} else {
				// login
				LoginActivity.startMine(this, null);
			}
			break;
		case R.id.layoutMyBiu:
			if (ContentData.isLogin()) {
				startActivity(new Intent(this, PersonWFXActy.class));
			} else {
				LoginActivity.startMine(this, null);
			}
			break;

		case R.id.layoutContacts:
			if (ContentData.isLogin()) {
				startActivity(new Intent(this, AddressbookActivity.class));
				;
			} else {
				LoginActivity.startMine(this, null);
			}
			break;
		case R.id.layoutGroupBuying:
			Intent intent = new Intent(this, MyGrouponActy.class);
			startActivity(intent);
			break;
		case R.id.layoutFrendDynamics:
			if (ContentData.isLogin()) {

				startActivity(new Intent(this, FriendStatues_Acty.class));
				;
			} else {
				LoginActivity.startMine(this, null);
			}
			break;
		case R.id.layoutAccoutManage:
			// This row opens login when StringUtils.isList accepts the stored user items, and
			// opens the account management screen otherwise.
			if (StringUtils.isList(AppApplication.getUserItems())) {
				LoginActivity.startMine(this, null);
			} else {
				startActivity(new Intent(this, PersonAccoutManageActy.class));
			}
			break;
		// 右上的设置按钮
		case R.id.right_btn_layout:
			if (ContentData.isLogin()) {
				startActivity(new Intent(this, PersonSettingIndexActy.class));
			} else {
				LoginActivity.startMine(this, null);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void OnListAdapterCallBack() {
		// Does nothing while mAttachListener is null.
		if (mAttachListener != null)
			mAttachListener.OnUpdateMsgUnreadCounts();
	}

	public interface OnUpdateMsgUnreadCountsListener {
		public abstract void OnUpdateMsgUnreadCounts();
	}

	private OnUpdateMsgUnreadCountsListener mAttachListener;
	// 是否是第一次查询数据
	private boolean oneFlag = true;

	private NiftyDialogBuilder dialogBuilder;

	/**
	 * 长按弹出删除确认dia
	 * 
	 * @param Msg
	 */
	private void initPop(String title, String Msg, final int itemPosition) {
		// Builds the delete confirmation dialog. itemPosition is the raw list position including
		// headers; handleContentMenuClick removes the header offset.
		View view = LayoutInflater.from(this).inflate(
				R.layout.five_dia_bg1, null);
		view.findViewById(R.id.sure).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						dialogBuilder.dismiss();
						// Menu index 0 is the delete branch of handleContentMenuClick.
						handleContentMenuClick(itemPosition, 0);
					}
				});

		view.findViewById(R.id.cancel).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						dialogBuilder.dismiss();
					}
				});
		TextView poptitle = (TextView) view.findViewById(R.id.poptitle);
		poptitle.setText(title);
		TeamUtils.setTextViewText(poptitle);
		view.findViewById(R.id.line1).setBackgroundColor(
				TeamUtils.getBaseColor());
		view.findViewById(R.id.line2).setBackgroundColor(
				TeamUtils.getBaseColor());
		TextView msg = (TextView) view.findViewById(R.id.msg);
		msg.setText(Msg);
		// The builder is fetched before showing. While a dialog is already showing, no second one
		// is stacked, but the field is replaced anyway.
		dialogBuilder = NiftyDialogBuilder.getInstance(this);
		if (!dialogBuilder.isShowing()) {
			dialogBuilder.setCustomView(view, this, R.drawable.fangchan_dia_bg)
					.isCancelableOnTouchOutside(false).show();
		}
	}

	void showProcessDialog() {
		// 显示加载过程进度条
		DialogUtil.getInstance().getLoadDialog(this).show();
	}

	private void dismissPostingDialog() {
		// 隐藏加载过长进度条
		DialogUtil.getInstance().getLoadDialog(this).dismiss();
	}

	private ScrollListView listChats;
	private ConversationAdapter mAdapter;

	/**
	 * 删除会话选项
	 *
	 * @param itemPosition
	 * @return
	 */
	private Boolean handleContentMenuClick(int itemPosition, int menuIndex) {
		if (mAdapter != null) {
			// Header offset example: with one header, list position 3 maps to adapter item 2;
			// positions inside the header range return false.
			int headerViewsCount = listChats.getHeaderViewsCount();
			// Check the conversation counts
			if (itemPosition < headerViewsCount) {
				return false;
			}
			int _position = itemPosition - headerViewsCount;
			if (mAdapter == null || mAdapter.getItem(_position) == null) {
				return false;
			}
			final Conversation conversation = mAdapter.getItem(_position);
			switch (menuIndex) {
			case 0:
				showProcessDialog();
				ECHandlerHelper handlerHelper = new ECHandlerHelper();
				// Deleting messages runs on the ECHandlerHelper thread. Dismissing the progress
				// dialog and refreshing the adapter must happen on the UI thread.
				handlerHelper.postRunnOnThead(new Runnable() {
					@Override
					public void run() {
						IMessageSqlManager.deleteChattingMessage(conversation
								.getSessionId());
						ToastUtil.showMessage(R.string.clear_msg_success);
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								dismissPostingDialog();
								mAdapter.notifyChange();
							}
						});
					}
				});
				break;
			case 1:
				showProcessDialog();
				boolean notify = GroupSqlManager.isGroupNotify(conversation
						.getSessionId());
				ECGroupOption option = new ECGroupOption();
				option.setGroupId(conversation.getSessionId());
				option.setRule(notify ? ECGroupOption.Rule.SILENCE
						: ECGroupOption.Rule.NORMAL);
				break;
			}
		}
		return null;
	}

	/**
	 * (群组)会话菜单选项
	 *
	 * @param conversation
	 * @return
	 */
	private String[] buildMenu(Conversation conversation) {

		// Only session ids starting with "g" (any case) are treated as groups; all others get just
		// the delete item.
		if (conversation == null || conversation.getSessionId() == null
				|| !conversation.getSessionId().toLowerCase().startsWith("g")) {
			return new String[] { getString(R.string.main_delete) };
		}

		ECGroup ecGroup = GroupSqlManager.getECGroup(conversation
				.getSessionId());
		// The second item is offered only for groups that are known locally and joined. Its label
		// depends on isNotice.
		if (ecGroup != null
				&& GroupSqlManager.getJoinState(ecGroup.getGroupId())) {
			// 是群
			return ecGroup.isNotice() ? new String[] {
					getString(R.string.main_delete),
					getString(R.string.menu_mute_notify) } : new String[] {
					getString(R.string.main_delete),
					getString(R.string.menu_notify) };
		}

		return new String[] { getString(R.string.main_delete) };
	}

	private final AdapterView.OnItemLongClickListener mOnLongClickListener = new AdapterView.OnItemLongClickListener() {
		@Override
		public boolean onItemLongClick(AdapterView<?> adapterView, View view,
				final int position, long id) {
			// Adjust for headerviews
			if (mAdapter != null) {
				int headerViewsCount = listChats.getHeaderViewsCount();
				// Header rows return false, which lets the framework fall through to the
				// registered context menu.
				if (position < headerViewsCount) {
					return false;
				}
				int _position = position - headerViewsCount;
				if (mAdapter == null || mAdapter.getItem(_position) == null) {
					return false;
				}

				Conversation conversation = mAdapter.getItem(_position);
				// Passes the unadjusted position because handleContentMenuClick subtracts the
				// header count itself.
				initPop(conversation.getUsername(), "确定要删除该联系记录吗？",
						position);
				buildMenu(conversation);

				// Returning true consumes the long press, so no item click or context menu
				// follows.
				return true;

			}
			return false;
		}
	};

	private final AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view,
				int position, long id) {

			// Adjust for headerviews
			if (mAdapter != null) {
				int headerViewsCount = listChats.getHeaderViewsCount();
				if (position >= headerViewsCount) {
					int _position = position - headerViewsCount;
					if (mAdapter == null || mAdapter.getItem(_position) == null) {
						return;
					}
					Conversation conversation = mAdapter.getItem(_position);
					Intent intent = new Intent(PersonModeActivity.this,
							ChatRoomActivity.class);
					// ChatRoomActivity reads the session id from "recipients" and the display name
					// from "contact_user".
					intent.putExtra("recipients", conversation.getSessionId());
					intent.putExtra("contact_user", conversation.getUsername());
					startActivity(intent);
				}
			}
		}
	};

	private MyWallet_Abst myAbst = new MyWallet_Abst();

	public void queryData() {
		// bRunning under lock keeps at most one points request in flight. Later calls return
		// immediately until the flag is cleared.
		synchronized (lock) {

			if (bRunning) {
				return;
			}
			bRunning = true;
		}
		try {
			new Thread(new Runnable() {
				@Override
				public void run() {
					// myAbst is reused across calls, so its type is reset to "total" before every
					// request.
					myAbst.setType("total");
					myAbstList.add(myAbst);
					HttpConnect.postStringRequest(myAbst);
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							try {
								DialogUtil.getInstance().dismiss();
								// The flag is cleared on the handler thread after the response.
								// The catch below clears it only when the thread could not be
								// started.
								synchronized (lock) {
									bRunning = false;
								}
								if (!StringUtils.isList(myAbstList)) {
									myAbstList.remove(myAbst);
								}
								JsonErroMsg myJsonErro = new JsonErroMsg(
										PersonModeActivity.this, myErroView);
								if (myJsonErro.checkJson_new(myAbst)) {
									// An empty type after the request is treated as a failure. The
									// error view then shows errMsg, or error_msg_5 when errMsg is
									// empty.
									if (StringUtils.isEmpty(myAbst.getType())) {
										myErroView.setVisibility(View.VISIBLE);
										myErroView.showGif(4);
										myErroView
												.getText1()
												.setText(
														StringUtils
																.isEmpty(myAbst.errMsg) ? getResources()
																.getString(
																		R.string.error_msg_5)
																: myAbst.errMsg);
									} else {
										textWallets
												.setText("总积分:"+myAbst
														.getTotal_credits());
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				}
			}).start();
		} catch (Exception ex) {
			ex.printStackTrace();
			synchronized (lock) {
				bRunning = false;
			}
		}
	}
}
