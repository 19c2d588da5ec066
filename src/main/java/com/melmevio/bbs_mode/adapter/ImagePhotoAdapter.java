/*
 * Backs a three-column photo picker grid that can start with a camera cell and caps how many
 * photos may be chosen. Data arrives through setThreadData, which copies the paths and builds a
 * parallel per-position list of checked flags. getView then draws either the camera cell or a
 * photo cell from those flags and from selectPics. The checkbox listener rejects photos under 100
 * pixels on a side, enforces maxCounts, updates both the flags and the selection, and broadcasts
 * the new count. The camera cell only broadcasts a take-photo request.
 */
package com.melmevio.bbs_mode.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.brivotra.utils.Toast_Dialog_My;
import com.brivotra.utils.picselect.core.util.bitmap.ImageFromNative;
import com.brivotra.utils.picselect.core.util.bitmap.PickImageCache;
import com.mocuz.daxinyang.R;
import com.melmevio.TeamUtils;

import java.util.ArrayList;

public class ImagePhotoAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<String> arrayPics = new ArrayList<String>();
	private int imageWidth;
	/**
	 * One flag for each entry of arrayPics at the same index. setThreadData rebuilds it with every
	 * flag false, so it has to run before getView reads the flags.
	 */
	private ArrayList<Boolean> arrayIscheck = new ArrayList<Boolean>();
	/**
	 * Paths accepted so far. setThreadData does not clear it, so a path still listed here is
	 * marked checked again when its cell is drawn.
	 */
	private ArrayList<String> selectPics = new ArrayList<String>();
	/**
	 * Filled round badge in the base color, placed behind the checkbox of a ticked cell; one
	 * instance is shared by every cell.
	 */
	private GradientDrawable gd;
	/**
	 * Shrinks the checkbox to 80% around its centre over 20 ms on each tap; one instance is shared
	 * by every cell.
	 */
	private ScaleAnimation animScale;
	private int cameraWidth;
	RelativeLayout.LayoutParams lp;
	private Toast_Dialog_My toastMy;
	/**
	 * When true, position 0 is drawn as the camera cell, and the path stored at index 0 is not
	 * shown as a photo.
	 */
	private Boolean isAll;
	/**
	 * Upper bound on the size of selectPics, enforced when a photo is ticked.
	 */
	private int maxCounts = 0;

	public ImagePhotoAdapter(Context context, ArrayList<String> arrayPics,
			int maxCounts) {
		this.context = context;
		this.arrayPics = arrayPics;
		this.maxCounts = maxCounts;
		toastMy = new Toast_Dialog_My(context);
		int pageMargin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 6, context.getResources()
						.getDisplayMetrics());
		// Cell side is a third of the screen width less 6dp. For example, (1080 − 18) / 3 = 354 px
		// on a 1080 px screen at density 3.
		imageWidth = (context.getResources().getDisplayMetrics().widthPixels - pageMargin) / 3;
		gd = new GradientDrawable();
		gd.setCornerRadius(90);
		gd.setColor(TeamUtils.getBaseColor());
		animScale = new ScaleAnimation(1.0f, 0.8f, 1.0f, 0.8f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		animScale.setDuration(20);
		cameraWidth = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 40, context.getResources()
						.getDisplayMetrics());
		// A 40dp square centred in its parent, reused for the camera icon in the first cell.
		lp = new RelativeLayout.LayoutParams(cameraWidth, cameraWidth);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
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

	public void setThreadData(ArrayList<String> arrayPics, Boolean isAll) {
		if (arrayPics != null) {
			// Cloned so later changes to the caller's list do not shift paths out of line with the
			// flag list.
			this.arrayPics = (ArrayList<String>) arrayPics.clone();
		} else {
			this.arrayPics = new ArrayList<String>();
		}
		this.isAll = isAll;
		this.arrayIscheck.clear();
		// Exactly one false flag per path; ticks that should survive are restored from selectPics
		// in getView.
		for (int i = 0; i < this.arrayPics.size(); i++) {
			arrayIscheck.add(false);
		}
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHold viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.image_photo_item, null);
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(
					imageWidth, imageWidth);
			convertView.setLayoutParams(params);
			viewHolder = new ViewHold();
			viewHolder.imagePic = (ImageView) convertView
					.findViewById(R.id.imagePic);
			viewHolder.imageMask = (ImageView) convertView
					.findViewById(R.id.imageMask);
			viewHolder.imageCamera = (ImageView) convertView
					.findViewById(R.id.imageCamera);
			viewHolder.checkbox = (CheckBox) convertView
					.findViewById(R.id.checkbox);
			viewHolder.checkBg = (LinearLayout) convertView
					.findViewById(R.id.checkBg);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHold) convertView.getTag();
		}
		// With isAll set, the first cell hides the picture, mask and checkbox and shows only the
		// camera icon.
		if (position == 0 && isAll) {
			viewHolder.checkBg.setVisibility(View.GONE);
			viewHolder.imageMask.setVisibility(View.GONE);
			viewHolder.imagePic.setVisibility(View.GONE);
			viewHolder.imageCamera.setVisibility(View.VISIBLE);
			viewHolder.imageCamera.setImageResource(R.drawable.bbs_mode_camera);
			viewHolder.imageCamera.setLayoutParams(lp);
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent();
					intent.setAction("BROAD_TAKE_PHOTO");
					// A tap on the camera cell does nothing but send the BROAD_TAKE_PHOTO
					// broadcast.
					context.sendBroadcast(intent);
				}
			});
		} else {
			viewHolder.imageCamera.setVisibility(View.GONE);
			viewHolder.checkBg.setVisibility(View.VISIBLE);
			viewHolder.imagePic.setVisibility(View.VISIBLE);
			viewHolder.imagePic.setTag(arrayPics.get(position));
			viewHolder.imagePic.setImageResource(R.drawable.imgbg);
			// Cleared first and then set again from the flag list below, so a recycled cell does
			// not carry the previous position's state.
			viewHolder.checkbox.setChecked(false);
			// Brings the flag back in line with selectPics, for example after setThreadData has
			// reset every flag; this step only ever sets flags to true.
			if (selectPics.contains(arrayPics.get(position))) {
				arrayIscheck.set(position, true);
			}
			ImageFromNative nativeImage = new ImageFromNative();
			nativeImage.loadImage(arrayPics.get(position), viewHolder.imagePic,
					PickImageCache.getInstance());
			final ViewHold hold = viewHolder;
			viewHolder.imagePic.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					hold.checkbox.performClick();
				}
			});
			if (arrayIscheck.get(position).booleanValue()) {
				viewHolder.checkbox.setChecked(true);
				viewHolder.imageMask.setVisibility(View.VISIBLE);
				viewHolder.checkbox
						.setBackgroundResource(R.drawable.bbs_mode_image_selected);
				viewHolder.checkBg.setBackgroundDrawable(gd);
			} else {
				viewHolder.checkbox.setChecked(false);
				viewHolder.imageMask.setVisibility(View.GONE);
				viewHolder.checkbox
						.setBackgroundResource(R.drawable.bbs_mode_image_unselect);
				viewHolder.checkBg.setBackgroundDrawable(null);
			}
			viewHolder.checkbox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Runs on every tap, whether or not the tick is accepted.
					hold.checkbox.startAnimation(animScale);
					if (hold.checkbox.isChecked()) {
						try {
							BitmapFactory.Options newOpts = new BitmapFactory.Options();
							newOpts.inJustDecodeBounds = true;
							BitmapFactory.decodeFile(arrayPics.get(position),
									newOpts);
							int w = newOpts.outWidth;
							int h = newOpts.outHeight;
							if (w < 100 || h < 100) {
								hold.checkbox.setChecked(false);
								arrayIscheck.set(position, false);
								dialogOneButton(context, "信息提示:", "亲!图片尺寸不能低于100*100哦!");
							} else {
								// There is room while size <= maxCounts − 1. With maxCounts 9 and
								// 9 already chosen, 9 <= 8 fails, so the tick is undone and a
								// toast is shown. With maxCounts 0 nothing can be chosen.
								if (selectPics.size() <= maxCounts - 1) {
									hold.checkbox.setChecked(true);
									arrayIscheck.set(position, true);
									hold.imageMask.setVisibility(View.VISIBLE);
									selectPics.add(arrayPics.get(position));
									hold.checkbox
											.setBackgroundResource(R.drawable.bbs_mode_image_selected);
									hold.checkBg.setBackgroundDrawable(gd);
								} else {
									hold.checkbox.setChecked(false);
									toastMy.toDialog("最多只能选 " + maxCounts + " 张图片");
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						hold.checkbox.setChecked(false);
						arrayIscheck.set(position, false);
						hold.imageMask.setVisibility(View.GONE);
						selectPics.remove(arrayPics.get(position));
						hold.checkbox
								.setBackgroundResource(R.drawable.bbs_mode_image_unselect);
						hold.checkBg.setBackgroundDrawable(null);
					}
					// Sent after every tap, accepted or refused, including when the size check
					// throws; it carries selectPics.size() under SELECTED_COUNTS.
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					intent.setAction("BROAD_IMAGE_CHOOSE");
					bundle.putInt("SELECTED_COUNTS", selectPics.size());
					intent.putExtras(bundle);
					context.sendBroadcast(intent);
				}
			});
		}
		return convertView;
	}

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
	 * Returns the live list rather than a copy.
	 */
	public ArrayList<String> getSelectPics() {
		return selectPics;
	}

	/**
	 * Returns the value last passed to setThreadData, or null if it has not been called.
	 */
	public Boolean getIsAll() {
		return isAll;
	}

	class ViewHold {
		public ImageView imagePic;
		public ImageView imageMask;
		public ImageView imageCamera;
		public CheckBox checkbox;
		public LinearLayout checkBg;
	}
}
