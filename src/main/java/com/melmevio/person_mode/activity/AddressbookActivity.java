/*
 * Lists the contacts stored in the local contact table and opens a chat with whichever one is
 * tapped. Both the inner adapter and the click handler read the same contacts field. That field is
 * reloaded from ContactSqlManager on each onResume, and the adapter is told to redraw right after.
 * When StringUtils.isList reports true for the loaded list, the shared error view is shown with an
 * empty-contacts message in place of rows. A tap sends the contact's id and nickname on to
 * ChatRoomActivity.
 */
package com.melmevio.person_mode.activity;

import android.content.Context;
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

import com.pridania.app.AppApplication;
import com.brivotra.app.BaseActivity;
import com.brivotra.myviews.ErroView;
import com.brivotra.near.acty.ChatRoomActivity;
import com.brivotra.near.chatting.ContactSqlManager;
import com.brivotra.near.chatting.ECContacts;
import com.brivotra.utils.StringUtils;
import com.mocuz.daxinyang.R;
import com.melmevio.mineviews.TopTitleView;

import java.util.ArrayList;

/**
 * 通讯录: 本地联系人表里的人 (看过的个人主页), 点一个人和他聊天
 */
public class AddressbookActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private TopTitleView myTopBar;
	private ListView myListView;
	/**
	 * Replaced wholesale by initData; it starts empty so the adapter reports zero rows before the
	 * first load.
	 */
	private ArrayList<ECContacts> contacts = new ArrayList<ECContacts>();
	private ContactsAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addressbook_activity);
		initAll();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on resume picks up contacts written while another screen was in front.
		initData();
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
		adapter = new ContactsAdapter(this);
		myListView.setAdapter(adapter);
	}

	@Override
	public void initData() {
		// A new list object is assigned rather than the old one being filled, which works because
		// the adapter reads this field on every call instead of holding its own reference.
		contacts = ContactSqlManager.getContacts();
		adapter.notifyDataSetChanged();
		// The error view is shown only when StringUtils.isList returns true for the loaded list;
		// otherwise it is hidden so the list shows through.
		if (StringUtils.isList(contacts)) {
			myErroView.setVisibility(View.VISIBLE);
			myErroView.showGif(4);
			myErroView.getText1().setText("暂无联系人");
		} else {
			myErroView.setVisibility(View.GONE);
		}
	}

	@Override
	public void initEvent() {
		myListView.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The list index equals the row position because the adapter maps rows one to one onto
		// this same list.
		ECContacts contact = contacts.get(position);
		Intent intent = new Intent(this, ChatRoomActivity.class);
		// ChatRoomActivity receives the contact id under "recipients" and the display name under
		// "contact_user".
		intent.putExtra("recipients", contact.getContactid());
		intent.putExtra("contact_user", contact.getNickname());
		startActivity(intent);
	}

	/**
	 * Serves rows straight from the activity's contacts field, reusing inflated row views through
	 * a ViewHolder kept in the view tag.
	 */
	class ContactsAdapter extends BaseAdapter {
		private Context context;

		public ContactsAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return contacts.size();
		}

		@Override
		public ECContacts getItem(int position) {
			return contacts.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.addressbook_item, parent, false);
				holder.avatar_img = (ImageView) convertView.findViewById(R.id.avatar_img);
				holder.name_txt = (TextView) convertView.findViewById(R.id.name_txt);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			ECContacts contact = contacts.get(position);
			// The contact's remark value is passed to the image loader as the avatar source,
			// together with the round default head drawable.
			AppApplication.getGameImageLoader().DisplayImage(contact.getRemark(), holder.avatar_img,
					R.drawable.default_round_head);
			holder.name_txt.setText(contact.getNickname());
			return convertView;
		}

		class ViewHolder {
			ImageView avatar_img;
			TextView name_txt;
		}
	}
}
