/*
 * Backs a grid of local image paths with square cells, and keeps a separate list of the paths the
 * user has ticked. Each cell shows a placeholder first, then loads its picture through the shared
 * picker cache. A tap on the picture is passed on to the checkbox. The checkbox listener reads
 * only the image bounds and refuses pictures under 100 pixels on either side; otherwise it records
 * the path in the selection that getSelectPics returns.
 */
package com.melmevio.bbs_mode.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.brivotra.utils.picselect.core.util.bitmap.ImageFromNative;
import com.brivotra.utils.picselect.core.util.bitmap.PickImageCache;
import com.mocuz.daxinyang.R;

import java.util.ArrayList;
import java.util.List;

public class ImageAlbumAdapter extends BaseAdapter {
	/**
	 * Paths shown, in display order; the positions passed to getView index into this list.
	 */
	public ArrayList<String> arrayPics;
	private Context context;
	private int imageWidth;
	/**
	 * Paths the user has accepted, in the order they were ticked. getView checks membership here
	 * so that a recycled cell shows the right tick state.
	 */
	private ArrayList<String> selectPics;

	public ImageAlbumAdapter(Context context, ArrayList<String> newData) {
		this.context = context;
		arrayPics = new ArrayList<String>();
		selectPics = new ArrayList<String>();
		// Copies the given paths into a new list, so later changes to the caller's list do not
		// alter the grid until clear or addAll is called.
		this.arrayPics.addAll(newData);

		int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				6, context.getResources().getDisplayMetrics());
		// Cell side is a quarter of the screen width less 6dp. For example, a 1080 px wide screen
		// at density 3 gives 1080/4 − 18 = 252 px.
		imageWidth = context.getResources().getDisplayMetrics().widthPixels / 4
				- pageMargin;
	}

	@Override
	public int getCount() {
		return arrayPics.size();
	}

	@Override
	public Object getItem(int position) {
		return arrayPics.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Empties only the displayed paths; selectPics keeps its entries. Nothing is redrawn until the
	 * caller notifies the adapter.
	 */
	public void clear() {
		arrayPics.clear();
	}

	public void addAll(List<String> newData) {
		arrayPics.addAll(newData);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHold viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.image_album_item, null);
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(
					imageWidth, imageWidth);
			convertView.setLayoutParams(params);
			viewHolder = new ViewHold();
			viewHolder.imagePic = (ImageView) convertView
					.findViewById(R.id.imagePic);
			viewHolder.imageMask = (ImageView) convertView
					.findViewById(R.id.imageMask);
			viewHolder.checkbox = (CheckBox) convertView
					.findViewById(R.id.checkbox);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHold) convertView.getTag();
		}
		viewHolder.imagePic.setTag(arrayPics.get(position));
		// Resets the cell to the placeholder first, so a recycled cell does not keep showing its
		// former picture while the new one loads.
		viewHolder.imagePic.setImageResource(R.drawable.imgbg);
		if (selectPics.contains(arrayPics.get(position))) {
			viewHolder.checkbox.setChecked(true);
			viewHolder.imageMask.setVisibility(View.VISIBLE);
		} else {
			viewHolder.checkbox.setChecked(false);
			viewHolder.imageMask.setVisibility(View.GONE);
		}
		ImageFromNative nativeImage = new ImageFromNative();
		nativeImage.loadImage(arrayPics.get(position), viewHolder.imagePic,
				PickImageCache.getInstance());
		final ViewHold hold = viewHolder;
		viewHolder.imagePic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// performClick toggles the checkbox and then runs its listener below, so a tap on
				// the picture and a tap on the box take the same path.
				hold.checkbox.performClick();
			}
		});
		viewHolder.checkbox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The box has already toggled when this runs, so isChecked being true means the
				// user is trying to select.
				if (hold.checkbox.isChecked()) {
					try {
						BitmapFactory.Options newOpts = new BitmapFactory.Options();
						// A bounds-only decode fills outWidth and outHeight without allocating
						// pixels. If the file cannot be decoded they are -1, which the size test
						// below rejects.
						newOpts.inJustDecodeBounds = true;
						BitmapFactory.decodeFile(arrayPics.get(position),
								newOpts);
						int w = newOpts.outWidth;
						int h = newOpts.outHeight;
						if (w < 100 || h < 100) {
							hold.checkbox.setChecked(false);
							dialogOneButton(context, "信息提示:", "亲!图片尺寸不能低于100*100哦!");
						} else {
							hold.checkbox.setChecked(true);
							hold.imageMask.setVisibility(View.VISIBLE);
							// Appended at the end, so the list keeps the order in which pictures
							// were ticked.
							selectPics.add(arrayPics.get(position));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					hold.checkbox.setChecked(false);
					hold.imageMask.setVisibility(View.GONE);
					selectPics.remove(arrayPics.get(position));
				}
			}
		});
		return convertView;
	}

	/**
	 * Shows a message with a single button that only dismisses it; here it carries the
	 * minimum-size warning.
	 */
	public void dialogOneButton(Context context, String title, String msg) {
		new AlertDialog.Builder(context)
				.setTitle(title)
				.setMessage(msg)
				.setPositiveButton(R.string.dialog_ok_button,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).show();
	}

	/**
	 * Returns the live list rather than a copy, so callers that change it also change what getView
	 * shows as ticked.
	 */
	public ArrayList<String> getSelectPics() {
		return selectPics;
	}

	class ViewHold {
		public ImageView imagePic;
		public ImageView imageMask;
		public CheckBox checkbox;
	}

}
