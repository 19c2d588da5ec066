/*
 * Lists Biu messages. initData starts queryData, which runs a WFXmessageGet request on a new
 * thread and posts the result back through mHandler. When the reply is accepted, the list is
 * replaced and the adapter refreshed, and an empty result shows the error view with a no-messages
 * note. Tapping a row that has a tid opens WfxinfoActivity. bRunning under lock keeps a single
 * request in flight, and the error view's button retries.
 */
package com.brivotra.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brivotra.app.BaseActivity;
import com.brivotra.entity.WFX_Message;
import com.brivotra.entity.WFXmessageGet;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.myviews.ErroView;
import com.brivotra.utils.JsonErroMsg;
import com.brivotra.utils.SmileyParser;
import com.brivotra.utils.StringUtils;
import com.melmevio.mineviews.TopTitleView;
import com.mocuz.daxinyang.R;
import com.pridania.app.AppApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Biu 消息: 别人对我的 Biu 的赞和回复, 点一条看那条帖子
 */
public class WFX_MessageActivity extends BaseActivity {
	private TopTitleView myTopBar;
	private ListView myListView;
	private WFXmessageGet myAbst;
	/**
	 * Changed only on the main thread, after a request finishes. The adapter and the row click
	 * handler read it by position.
	 */
	private List<WFX_Message> messages = new ArrayList<WFX_Message>();
	private MessageAdapter messageAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wfx_message_acty);
		initAll();
	}

	@Override
	public void initView() {
		myTopBar = (TopTitleView) findViewById(R.id.myTopBar);
		myListView = (ListView) findViewById(R.id.myListView);
		myErroView = (ErroView) findViewById(R.id.myErroView);
	}

	@Override
	public void initViewData() {
		myTopBar.back_layout.setVisibility(View.VISIBLE);
		myTopBar.setTitle("消息");
		messageAdapter = new MessageAdapter();
		myListView.setAdapter(messageAdapter);
	}

	@Override
	public void initData() {
		queryData();
	}

	@Override
	public void initEvent() {
		// Making this activity the button's listener routes retries into onClick.
		myErroView.getMyBtn().setOnClickListener(this);
		myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Rows without a tid do nothing when tapped.
				if (!StringUtils.isEmpty(messages.get(position).getTid())) {
					Intent intent = new Intent(context, WfxinfoActivity.class);
					intent.putExtra("name", "详情");
					intent.putExtra("tid", messages.get(position).getTid());
					startActivity(intent);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v == myErroView.getMyBtn()) {
			queryData();
		}
	}

	public void queryData() {
		// The check and the set happen together under lock, so a second call made while a request
		// is running returns at once. bRunning is cleared only in the posted callback.
		synchronized (lock) {
			if (bRunning) {
				return;
			}
			bRunning = true;
		}
		// Hides any earlier error while the new request runs.
		myErroView.setVisibility(View.GONE);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// myAbst is written on the worker thread and read in the posted Runnable. The
				// request is kept in myAbstList while it runs.
				myAbst = new WFXmessageGet(false);
				myAbstList.add(myAbst);
				// The request runs on this worker thread, and its reply is read from myAbst once
				// the callback is posted.
				HttpConnect.postStringRequest(myAbst);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						synchronized (lock) {
							bRunning = false;
						}
						myAbstList.remove(myAbst);
						JsonErroMsg myJsonErro = new JsonErroMsg(context, myErroView);
						// The list is touched only when checkJson_new accepts the reply. Otherwise
						// the old rows stay.
						if (myJsonErro.checkJson_new(myAbst)) {
							messages.clear();
							// isList is true for an empty list here, so rows are copied only when
							// the reply has some, and the empty note appears when messages ends up
							// with none.
							if (!StringUtils.isList(myAbst.getList())) {
								messages.addAll(myAbst.getList());
							}
							messageAdapter.notifyDataSetChanged();
							if (StringUtils.isList(messages)) {
								myErroView.setVisibility(View.VISIBLE);
								myErroView.showGif(4);
								myErroView.getText1().setText("暂无消息");
							}
						}
					}
				});
			}
		}).start();
	}

	/** 一行: 头像, 名字, 内容, 时间 */
	private class MessageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return messages.size();
		}

		@Override
		public WFX_Message getItem(int position) {
			return messages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled: the layout is inflated only when there is no view to reuse. Every
			// field is set again so that old values never linger.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.wfx_message_item, parent, false);
			}
			ImageView avatar = (ImageView) convertView.findViewById(R.id.avatar);
			TextView name = (TextView) convertView.findViewById(R.id.name);
			TextView message = (TextView) convertView.findViewById(R.id.message);
			TextView time = (TextView) convertView.findViewById(R.id.time);
			WFX_Message bean = messages.get(position);
			// default_round_head is the placeholder while the avatar loads.
			AppApplication.getGameImageLoader().DisplayImage(bean.getAvatar(), avatar, R.drawable.default_round_head);
			name.setText(bean.getAuthor());
			// Emoji codes in the message text become image spans.
			message.setText(SmileyParser.getInstance().addSmileySpans(bean.getMessage()));
			time.setText(bean.getShowtime());
			return convertView;
		}
	}
}
