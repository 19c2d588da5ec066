/*
 * Feeds a grid of smiley images built in code. Clicking a cell passes that smiley's text code
 * through SmileyParser's addSmileySpans and inserts the result at the cursor of the EditText given
 * by setTextView.
 */
package com.pridania.bbs.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;

import com.brivotra.utils.SmileyParser;
import com.pridania.bbs.bean.SmileyBean;

import java.util.ArrayList;

/**
 * 表情格子: 点一个表情, 把它的文字代码 (显示成图片) 插到输入框的光标处
 */
public class SimleAdapter extends BaseAdapter {
	private ArrayList<SmileyBean> smileys;
	private Context context;
	private EditText editText;

	public SimleAdapter(ArrayList<SmileyBean> smileys, Context context) {
		this.smileys = smileys;
		this.context = context;
	}

	/**
	 * Until this is called, clicks on smileys do nothing.
	 */
	public void setTextView(EditText editText) {
		this.editText = editText;
	}

	@Override
	public int getCount() {
		return smileys.size();
	}

	@Override
	public SmileyBean getItem(int position) {
		return smileys.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView img;
		if (convertView == null) {
			img = new ImageView(context);
			// 40dp cells padded by a fifth of their size: 80px with 16px of padding at density 2.
			int size = (int) (40 * context.getResources().getDisplayMetrics().density);
			int padding = size / 5;
			img.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
			img.setPadding(padding, padding, padding, padding);
			img.setScaleType(ImageView.ScaleType.FIT_CENTER);
		} else {
			img = (ImageView) convertView;
		}
		final SmileyBean bean = smileys.get(position);
		// An id of 0 means no drawable; clearing it keeps a recycled cell from showing the
		// previous image.
		if (bean.getId() != 0) {
			img.setImageResource(bean.getId());
		} else {
			img.setImageDrawable(null);
		}
		img.setContentDescription(bean.getStr());
		// Set again on every getView, so a recycled cell inserts its current smiley.
		img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (editText == null || bean.getStr() == null) {
					return;
				}
				// getSelectionStart is -1 when there is no cursor; clamping it to 0 inserts at the
				// start instead.
				int start = Math.max(editText.getSelectionStart(), 0);
				editText.getText().insert(start, SmileyParser.getInstance().addSmileySpans(bean.getStr()));
			}
		});
		return img;
	}
}
