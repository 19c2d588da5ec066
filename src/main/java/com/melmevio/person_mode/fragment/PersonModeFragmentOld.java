/*
 * A "personal centre" screen that switches its header between a logged-in profile and a login
 * prompt, and routes each menu row to its own activity. Most rows send logged-out users to the
 * login screen instead. Below the menu it lists chat conversations. A tap opens the chat room, and
 * a long press opens a delete confirmation. While the fragment is visible it watches a broadcast
 * and the message store. A broadcast re-checks unread system messages on a worker thread, and
 * store changes refresh the conversation list. When logged in with a network connection, each
 * start runs a guarded background request for total credits and writes the result into the wallet
 * text.
 */
package com.melmevio.person_mode.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.pridania.app.AppApplication;
import com.iapps.convinient.util.DialogUtil;
import com.iapps.usecenter.acty.MyGrouponActy;
import com.iapps.usecenter.item.UserItem;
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
import com.melmevio.BaseNewFragment;
import com.melmevio.TeamUtils;
import com.melmevio.mineviews.ScrollListView;
import com.melmevio.mineviews.TopTitleView;
import com.melmevio.person_mode.activity.AddressbookActivity;
import com.melmevio.person_mode.activity.FriendStatues_Acty;
import com.melmevio.person_mode.activity.LoginActivity;
import com.melmevio.person_mode.activity.MyFootActivity;
import com.melmevio.person_mode.activity.PersonMyDataActy;
import com.melmevio.person_mode.activity.PersonMyWalletActy;
import com.melmevio.person_mode.activity.PersonSettingIndexActy;
import com.melmevio.person_mode.activity.SystemMsg_Acty;
import com.melmevio.person_mode.entity.SystemMsgBean;
import com.melmevio.person_mode.info.MyWallet_Abst;
import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.ecsdk.im.ECGroupOption;
import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;

import java.util.ArrayList;

/****
 *个人界面Fragment
 */
public class PersonModeFragmentOld extends BaseNewFragment implements
		CCPListAdapter.OnListAdapterCallBackListener {
	private View myView;
	private RelativeLayout layoutHead;
	private LinearLayout layoutMyWallet;
	private TextView textWallets;
	private LinearLayout layoutMyFoots;
	private TextView textFoots;
	private RelativeLayout layoutSystemMsg;
	private TextView cercleSystemMsg;
	private RelativeLayout layoutNearPerson;
	private TextView cercleNearPerson;
	private RelativeLayout layoutContacts;
	private TextView cercleContacts;
	private RelativeLayout layoutGroupBuying;
	private TextView cercleGroupBuying;
	private RelativeLayout layoutDreamGame;
	private TextView cercleDreamGame;
	private RelativeLayout layoutFrendDynamics;
	private TextView cercleFrendDynamics;

	private RelativeLayout layoutBeforeLogin;
	private RelativeLayout layoutAfterLogin;
	private TextView textName;
	private TextView textLevel;
	private TextView textSign;
	private TextView textLoggin;
	private ImageView imageHead;
	/**
	 * Shared between initPop and its button listeners. Each call replaces it, so the buttons
	 * always dismiss the most recent dialog.
	 */
	private NiftyDialogBuilder dialogBuilder;
	private ScrollListView listChats;
	private ConversationAdapter mAdapter;
	private TopTitleView myTopBar;
	/**
	 * Receives unread-count updates forwarded from the adapter callback. It stays null unless
	 * someone assigns it, and OnListAdapterCallBack checks for that.
	 */
	private OnUpdateMsgUnreadCountsListener mAttachListener;

	/**
	 * Registered in onStart and unregistered in onStop, so it only reacts while the fragment is
	 * started.
	 */
	private BroadcastReceiver friendReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("broad_update_friend_state")) {
				// The database read for unread system messages runs off the main thread. The badge
				// change is then posted back through mHandler, because views may only be touched
				// on the UI thread.
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							final ArrayList<SystemMsgBean> dataList = db
									.sytemMsg_GetWeiDuMsg();
							mHandler.post(new Runnable() {
								@Override
								public void run() {
									// The badge is hidden when StringUtils.isList accepts the
									// returned list, and shown otherwise.
									if (StringUtils.isList(dataList)) {
										cercleSystemMsg.setVisibility(View.GONE);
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
	private boolean oneFlag = true;

	/**
	 * Inflates without attaching to the container, which is the form a fragment must return.
	 * initAll runs before the view is returned, so the lookups in initView can use myView.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		myView = inflater.inflate(R.layout.person_mode_fragment, container,
				false);
		initAll();
		return myView;
	}

	/**
	 * Every later method touches these views, so this lookup must run before initViewData,
	 * initData and initEvent.
	 */
	@Override
	public void initView() {
		layoutHead = (RelativeLayout) myView.findViewById(R.id.layoutHead);
		layoutMyWallet = (LinearLayout) myView
				.findViewById(R.id.layoutMyWallet);
		textWallets = (TextView) myView.findViewById(R.id.textWallets);
		layoutMyFoots = (LinearLayout) myView.findViewById(R.id.layoutMyFoots);
		textFoots = (TextView) myView.findViewById(R.id.textFoots);
		layoutSystemMsg = (RelativeLayout) myView
				.findViewById(R.id.layoutSystemMsg);
		cercleSystemMsg = (TextView) myView.findViewById(R.id.cercleSystemMsg);
		layoutNearPerson = (RelativeLayout) myView
				.findViewById(R.id.layoutNearPerson);
		cercleNearPerson = (TextView) myView
				.findViewById(R.id.cercleNearPerson);
		layoutContacts = (RelativeLayout) myView
				.findViewById(R.id.layoutContacts);
		cercleContacts = (TextView) myView.findViewById(R.id.cercleContacts);
		layoutGroupBuying = (RelativeLayout) myView
				.findViewById(R.id.layoutGroupBuying);
		cercleGroupBuying = (TextView) myView
				.findViewById(R.id.cercleGroupBuying);
		layoutDreamGame = (RelativeLayout) myView
				.findViewById(R.id.layoutDreamGame);
		cercleDreamGame = (TextView) myView.findViewById(R.id.cercleDreamGame);
		layoutFrendDynamics = (RelativeLayout) myView
				.findViewById(R.id.layoutFrendDynamics);
		cercleFrendDynamics = (TextView) myView
				.findViewById(R.id.cercleFrendDynamics);
		listChats = (ScrollListView) myView.findViewById(R.id.listChats);
		myTopBar = (TopTitleView) myView.findViewById(R.id.myTopBar);

		layoutBeforeLogin = (RelativeLayout) myView
				.findViewById(R.id.layoutBeforeLogin);
		layoutAfterLogin = (RelativeLayout) myView
				.findViewById(R.id.layoutAfterLogin);
		textName = (TextView) myView.findViewById(R.id.textName);
		textLevel = (TextView) myView.findViewById(R.id.textLevel);
		textSign = (TextView) myView.findViewById(R.id.textSign);
		textLoggin = (TextView) myView.findViewById(R.id.textLoggin);
		imageHead = (ImageView) myView.findViewById(R.id.imageHead);

		// Drawing and scrolling caches are turned off for the chat list embedded in the scroll
		// layout.
		listChats.setDrawingCacheEnabled(false);
		listChats.setScrollingCacheEnabled(false);

		listChats.setOnItemLongClickListener(mOnLongClickListener);
		listChats.setOnItemClickListener(mItemClickListener);

		mAdapter = new ConversationAdapter(getActivity(), this);
		listChats.setAdapter(mAdapter);
		// The group-buying row is shown only when the app-wide setting's tuangou value is exactly
		// "1". Any other value, including null, hides it, and the equals call on the literal
		// avoids a null dereference.
		if ("1".equals(AppApplication.getInstance().loading_Bbs_Abst
				.getSetting_Bean().getTuangou())) {
			layoutGroupBuying.setVisibility(View.VISIBLE);
		} else {
			layoutGroupBuying.setVisibility(View.GONE);
		}
		// Registers the list for context menus. Long presses are still handled first by
		// mOnLongClickListener, which returns true to consume them.
		registerForContextMenu(listChats);
	}

	@Override
	public void initViewData() {
		myTopBar.top_title.setText("个人中心");
		myTopBar.right_btn.setVisibility(View.VISIBLE);
		// The settings button picks the blue icon when TeamUtils.isWhile() is true, and the
		// default icon otherwise.
		if(TeamUtils.isWhile()){
			myTopBar.right_btn
					.setBackgroundDrawable(getResources().getDrawable(R.drawable.person_mode_setting_blue));
		}else{
			myTopBar.right_btn
					.setBackgroundDrawable(getResources().getDrawable(R.drawable.person_mode_setting));
		}

		// Builds the login button background in code, so its colour follows
		// TeamUtils.getBaseColor() instead of a fixed resource. The corner radius of 10 is in
		// pixels.
		GradientDrawable gd = new GradientDrawable();
		int roundRadius = 10;
		gd.setCornerRadius(roundRadius);
		gd.setColor(TeamUtils.getBaseColor());
		textLoggin.setBackgroundDrawable(gd);
	}

	/**
	 * Registration happens here, before onResume, so the broadcast that onResume sends on first
	 * display already has a receiver.
	 */
	@Override
	public void onStart() {
		super.onStart();
		try {
			IntentFilter filter2 = new IntentFilter();
			filter2.addAction("broad_update_friend_state");
			getActivity().registerReceiver(friendReceiver, filter2);
			// The credits query needs both a logged-in user and a network connection. Otherwise
			// the wallet text keeps whatever initData last wrote.
			if (ContentData.isLogin() && NetHelp.isNetworkConn()) {
				queryData();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Android throws if an unregistered receiver is removed, for example when registration in
	 * onStart failed. The try block absorbs that case.
	 */
	@Override
	public void onStop() {
		super.onStop();
		try {
			if (friendReceiver != null) {
				getActivity().unregisterReceiver(friendReceiver);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs on every return to the screen, so profile data picked up elsewhere, such as after
	 * login, is redrawn each time.
	 */
	@Override
	public void onResume() {
		super.onResume();
		initData();
		// oneFlag is true only until the first resume. The unread-message check is therefore
		// triggered here once, and later checks come only from outside broadcasts.
		if (oneFlag) {
			oneFlag = false;
			Intent updateIntent = new Intent();
			updateIntent.setAction("broad_update_friend_state");
			getActivity().sendBroadcast(updateIntent);
		}

		try {
			// Observer registration is paired with unregistration in onPause. The adapter only
			// receives message-store changes while the fragment is in the foreground. notifyChange
			// then refreshes the list right away for anything missed while paused.
			IMessageSqlManager.registerMsgObserver(mAdapter);
		} catch (Exception e) {
			e.printStackTrace();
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

	/**
	 * Switches the header between the two layouts on the login state. Each profile field is
	 * overwritten only when its value is non-empty, so an empty field keeps the view's previous
	 * text. The level label is the exception: it is hidden when the group title is empty.
	 */
	@Override
	public void initData() {
		if (ContentData.isLogin()) {
			layoutBeforeLogin.setVisibility(View.GONE);
			layoutAfterLogin.setVisibility(View.VISIBLE);
			UserItem user = AppApplication.getUserItem();
			if (!StringUtils.isEmpty(user.getAvatar())) {
				AppApplication
						.getGameImageLoader()
						.DisplayImage(
								user.getAvatar(),
								imageHead,
								R.drawable.person_defaultimage
						);
			}
			if (!StringUtils.isEmpty(user.getUsername())) {
				textName.setText(user.getUsername());
			}
			if (!StringUtils.isEmpty(user.getSightml())) {
				textSign.setText(user.getSightml());
			}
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
			// A logged-out user sees zero credits. queryData is skipped in that state, so nothing
			// else resets the label.
			textWallets.setText("总积分:" + 0);
		}
	}

	/**
	 * One click handler serves every row and the settings button, and onClick tells them apart by
	 * view id.
	 */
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
		myTopBar.right_btn_layout.setOnClickListener(this);
	}

	/**
	 * Every handled row except group buying checks the login state first. A logged-out user gets
	 * LoginActivity.startMine instead of the target screen.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layoutHead:// 头像点击
			if (ContentData.isLogin()) {
				startActivity(new Intent(getActivity(), PersonMyDataActy.class));
			} else {
				LoginActivity.startMine(getActivity(), null);
			}
			break;
		case R.id.layoutMyWallet:// 我的钱包
			if (ContentData.isLogin()) {
				startActivity(new Intent(getActivity(),
						PersonMyWalletActy.class));
			} else {
				LoginActivity.startMine(getActivity(), null);
			}
			break;
		case R.id.layoutMyFoots:// 我的足迹
			if (ContentData.isLogin()) {
				startActivity(new Intent(getActivity(), MyFootActivity.class));
			} else {
				LoginActivity.startMine(getActivity(), null);
			}
			break;
		case R.id.layoutSystemMsg:// 系统信息
			if (ContentData.isLogin()) {
				startActivity(new Intent(getActivity(), SystemMsg_Acty.class));
			} else {
				LoginActivity.startMine(getActivity(), null);
			}
			break;
		case R.id.layoutNearPerson:// 附近的人
			if (ContentData.isLogin()) {
				startActivity(new Intent(getActivity(),
						NearPerson_IndexList_Acty.class));
			} else {
				LoginActivity.startMine(getActivity(), null);
			}
			break;
		case R.id.layoutContacts:// 通讯录
			if (ContentData.isLogin()) {
				startActivity(new Intent(getActivity(),
						AddressbookActivity.class));
			} else {
				LoginActivity.startMine(getActivity(), null);
			}
			break;
		// This case opens the group-buying activity with no login check.
		case R.id.layoutGroupBuying:// 我的团购
		{
			Intent intent = new Intent(getActivity(), MyGrouponActy.class);
			startActivity(intent);
		}
			break;
		case R.id.layoutFrendDynamics:// 好友动态
			if (ContentData.isLogin()) {
				startActivity(new Intent(getActivity(),
						FriendStatues_Acty.class));
			} else {
				LoginActivity.startMine(getActivity(), null);
			}
			break;
		case R.id.right_btn_layout:// 设置
			if (ContentData.isLogin()) {
				startActivity(new Intent(getActivity(),
						PersonSettingIndexActy.class));
			} else {
				LoginActivity.startMine(getActivity(), null);
			}
			break;
		}
	}

	public interface OnUpdateMsgUnreadCountsListener {
		public void OnUpdateMsgUnreadCounts();
	}

	/**
	 * Called back by the conversation adapter. It is forwarded only when a listener has been set.
	 */
	@Override
	public void OnListAdapterCallBack() {
		if (mAttachListener != null) {
			mAttachListener.OnUpdateMsgUnreadCounts();
		}
	}

	/**
	 * 弹窗
	 * 
	 * @param title
	 * @param Msg
	 * @param itemPosition
	 *            ：删除时需要用到的position
	 */
	private void initPop(String title, String Msg, final int itemPosition) {
		// The dialog view is inflated with a null parent because NiftyDialogBuilder attaches it
		// later through setCustomView.
		View contentView = LayoutInflater.from(getActivity()).inflate(
				R.layout.five_dia_bg1, null);
		contentView.findViewById(R.id.sure).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// Confirm passes menu index 0, which is the delete action in
						// handleContentMenuClick. itemPosition is still the raw list position, and
						// the header offset is removed there.
						dialogBuilder.dismiss();
						handleContentMenuClick(itemPosition, 0);
					}
				});
		contentView.findViewById(R.id.cancel).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						dialogBuilder.dismiss();
					}
				});
		TextView poptitle = (TextView) contentView.findViewById(R.id.poptitle);
		poptitle.setText(title);
		TeamUtils.setTextViewText(poptitle);
		contentView.findViewById(R.id.line1).setBackgroundColor(
				TeamUtils.getBaseColor());
		contentView.findViewById(R.id.line2).setBackgroundColor(
				TeamUtils.getBaseColor());
		TextView msg = (TextView) contentView.findViewById(R.id.msg);
		msg.setText(Msg);

		// The builder comes from getInstance, and show is called only when it is not already
		// showing. A second long press while the dialog is open therefore does not show it again.
		dialogBuilder = NiftyDialogBuilder.getInstance(getActivity());
		if (!dialogBuilder.isShowing()) {
			dialogBuilder
					.setCustomView(contentView, getActivity(),
							R.drawable.fangchan_dia_bg)
					.isCancelableOnTouchOutside(false).show();
		}
	}

	/**
	 * Positions from the list include header views, so headers are skipped and the offset is
	 * removed. For example, with one header a tap at position 3 reads adapter item 2.
	 */
	private final AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			if (mAdapter == null) {
				return;
			}
			int headerViewsCount = listChats.getHeaderViewsCount();
			if (position < headerViewsCount) {
				return;
			}
			int _position = position - headerViewsCount;
			if (mAdapter == null || mAdapter.getItem(_position) == null)
				return;
			Conversation conversation = mAdapter
					.getItem(_position);
			Intent intent = new Intent(getActivity(), ChatRoomActivity.class);
			// The chat room receives the session id under "recipients" and the display name under
			// "contact_user".
			intent.putExtra("recipients", conversation.getSessionId());
			intent.putExtra("contact_user", conversation.getUsername());
			startActivity(intent);

		}
	};

	/**
	 * Returning true consumes the long press. Returning false for headers or missing items lets
	 * the press fall through to the registered context menu.
	 */
	private final AdapterView.OnItemLongClickListener mOnLongClickListener = new AdapterView.OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			if (mAdapter == null) {
				return false;
			}
			int headerViewsCount = listChats.getHeaderViewsCount();
			if (position < headerViewsCount) {
				return false;
			}
			int _position = position - headerViewsCount;
			if (mAdapter == null || mAdapter.getItem(_position) == null)
				return false;
			Conversation conversation = mAdapter
					.getItem(_position);
			// 初始化弹窗
			initPop(conversation.getUsername(), "确定要删除该联系记录吗？", position);
			// buildMenu会返回菜单项数组
			buildMenu(conversation);
			return true;
		}
	};
	/**
	 * 处理会话的菜单操作：0 删除聊天记录，1 设置群消息提醒
	 * 
	 * @param itemPosition
	 * @param menuIndex
	 * @return
	 */
	private Boolean handleContentMenuClick(int itemPosition, int menuIndex) {
		// Repeats the same header and null checks as the listeners before resolving the
		// conversation. Index 0 deletes the chat history. Index 1 reads the group's notify flag
		// and builds an option with the opposite rule: SILENCE when notifications are on, NORMAL
		// when they are off.
		if (mAdapter == null) {
			return false;
		}
		int headerViewsCount = listChats.getHeaderViewsCount();
		if (itemPosition < headerViewsCount) {
			return false;
		}
		int _position = itemPosition - headerViewsCount;
		if (mAdapter == null || mAdapter.getItem(_position) == null)
			return false;
		final Conversation conversation = mAdapter
				.getItem(_position);
		switch (menuIndex) {
		case 0:
			// The loading dialog shown here is dismissed only by the UI-thread runnable below,
			// after deletion finishes.
			showProcessDialog();
			ECHandlerHelper handlerHelper = new ECHandlerHelper();
			// Deletion runs on the helper's thread rather than the UI thread.
			handlerHelper.postRunnOnThead(new Runnable() {

				@Override
				public void run() {
					// 清除聊天记录
					IMessageSqlManager.deleteChattingMessage(conversation
							.getSessionId());
					ToastUtil.showMessage(R.string.clear_msg_success);
					Activity activity = getActivity();
					// If the fragment has been detached during deletion, getActivity returns null.
					// The method then returns before dismissing the dialog or refreshing the
					// adapter.
					if (activity == null) {
						return;
					}
					activity.runOnUiThread(new Runnable() {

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
		default:
			break;
		}
		return null;
	}

	/**
	 * A session id that starts with "g" in any case is treated as a group. For example, "G12"
	 * becomes "g12" and takes the group branch. Non-groups, unknown groups and groups the user has
	 * not joined get only the delete item. A joined group also gets a mute item when its notice
	 * flag is on, or an enable item when it is off.
	 */
	private String[] buildMenu(Conversation conversation) {
		if (conversation == null || (conversation.getSessionId() == null)) {
			return new String[] { getString(R.string.main_delete) };
		}
		String[] items;
		if (!conversation.getSessionId().toLowerCase().startsWith("g")) {
			items = new String[] { getString(R.string.main_delete) };
		} else {
			ECGroup group = GroupSqlManager.getECGroup(conversation
					.getSessionId());
			if (group == null || !GroupSqlManager.getJoinState(group.getGroupId())) {
				items = new String[] { getString(R.string.main_delete) };
			} else {
				if (group.isNotice()) {
					items = new String[] { getString(R.string.main_delete),
							getString(R.string.menu_mute_notify) };
				} else {
					items = new String[] { getString(R.string.main_delete),
							getString(R.string.menu_notify) };
				}
			}

		}
		return items;
	}

	/**
	 * Both dialog helpers get the dialog from DialogUtil.getInstance() for the current activity,
	 * so show and dismiss address whatever dialog that singleton returns.
	 */
	void showProcessDialog() {
		DialogUtil.getInstance().getLoadDialog(getActivity()).show();
	}

	private void dismissPostingDialog() {
		DialogUtil.getInstance().getLoadDialog(getActivity()).dismiss();
	}

	// 查询
	private MyWallet_Abst myAbst = new MyWallet_Abst();

	// 积分总数查询
	public void queryData() {
		// bRunning is read and set under lock, so overlapping calls (for example from quick
		// restarts of the fragment) do not start a second request while one is in flight. It is
		// cleared on the main thread after the response, or below if the thread could not be
		// started.
		synchronized (lock) {
			if (bRunning) {
				return;
			} else {
				bRunning = true;
			}
		}
		try {
			new Thread(new Runnable() {

				@Override
				public void run() {
					// myAbst is one instance reused by every query, so its type is set to "total"
					// again on each run before the request.
					myAbst.setType("total");
					myAbstList.add(myAbst);
					// The blocking HTTP call runs on the worker thread. The response is then
					// handled on the UI thread through mHandler.
					HttpConnect.postStringRequest(myAbst);
					mHandler.post(new Runnable() {

						@Override
						public void run() {
							try {
								DialogUtil.getInstance().dismiss();
								synchronized (lock) {
									bRunning = false;
								}
								if (!StringUtils.isList(myAbstList)) {
									myAbstList.remove(myAbst);
								}
								JsonErroMsg myJsonErro = new JsonErroMsg(
										getActivity(), myErroView);
								// The response is used only when checkJson_new accepts it. An
								// empty type then shows the error view with the server's errMsg,
								// or the string error_msg_5 as a fallback. Otherwise the total
								// credits replace the wallet label.
								if (myJsonErro.checkJson_new(myAbst)) {
									if (StringUtils.isEmpty(myAbst.getType())) {
										myErroView.setVisibility(View.VISIBLE);
										myErroView.showGif(4);
										myErroView.getText1()
												.setText(
														StringUtils
																.isEmpty(myAbst.errMsg) ? getActivity()
																.getResources()
																.getString(
																		R.string.error_msg_5)
																: myAbst.errMsg);
									}else{
										//刷新积分
										textWallets.setText("总积分:"+myAbst.getTotal_credits());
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
