/*
 * Lets the user pick local photos by folder or take a new one with the camera, then passes the
 * choice back to the caller or on to WfxSendActivity. A worker thread scans local image folders,
 * and a Handler then binds the folder list and fills the photo grid on the UI thread. Selecting a
 * folder in the pop-up list replaces the grid contents. Broadcasts sent from outside this class
 * update the selected count and start the camera. The confirm button and a finished camera capture
 * both finish the activity. Gallery picks carry PHOTO_SWITCH "2" with IMAGE_SELECT, and camera
 * shots carry "1" with CAMERA_DATA.
 */
package com.melmevio.bbs_mode.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brivotra.activity.WfxSendActivity;
import com.brivotra.app.BaseActivity;
import com.brivotra.utils.ContentData;
import com.brivotra.utils.picselect.core.util.ImgUtil;
import com.mocuz.daxinyang.R;
import com.melmevio.TeamUtils;
import com.melmevio.bbs_mode.adapter.ImageFolderAdapter;
import com.melmevio.bbs_mode.adapter.ImagePhotoAdapter;
import com.melmevio.bbs_mode.util.BbsImageUtil;
import com.melmevio.bbs_mode.util.FileTraversal;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 图片选择
 */
public class ImageChooseActy extends BaseActivity {

	private ListView listFolder;
	private GridView gridImage;
	private TextView textOk;
	private LinearLayout layoutAllpic;
	private RelativeLayout layoutCancel;
	private RelativeLayout popWindow;

	private ImageFolderAdapter folderAdapter;
	private ImagePhotoAdapter photoAdapter;
	private BbsImageUtil imagUtil;

	private static final int GOTO_CAMERA = 0;
	/**
	 * arrayFile is replaced by the scan's result, one FileTraversal per folder. List positions in
	 * listFolder are used directly as indexes into it, and index 0 is loaded first.
	 */
	private List<FileTraversal> arrayFile = new ArrayList<FileTraversal>();
	/**
	 * Display rows for the folder adapter. A row is made only for a folder with at least one
	 * image, holding its count with the suffix "张", its first image path and its name.
	 */
	private List<HashMap<String, String>> arrayFolder;
	/**
	 * Backing list of the photo grid, shared with photoAdapter and refilled in place. The
	 * first-folder view begins with an extra "" entry ahead of the image paths.
	 */
	private ArrayList<String> arrayPics = new ArrayList<String>();

	/**
	 * Set on ACTION_MOVE and reset on ACTION_DOWN, so ACTION_UP can tell a tap from a scroll.
	 */
	private boolean listViewActionMoved;
	/**
	 * Index of the folder now shown in the grid. It starts at 0 to match the first folder loaded
	 * by the handler, so choosing the same folder again does not rebuild the grid.
	 */
	private int lastPosition = 0;
	private int maxCounts = 0;
	private int picCounts = 0;
	/**
	 * Time the camera was launched. A cancel that returns within 200 ms of it is treated as the
	 * camera being blocked.
	 */
	private long cameraTime;

	private Uri cameraUri;
	private String cameraFile = "";
	private boolean iswfx;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_choose_acty);
		initAll();
		getPicFolder();

		// refreshReceiver stays registered from creation to destruction, so the selected count is
		// kept up to date even while the activity is paused.
		IntentFilter filter = new IntentFilter();
		filter.addAction("BROAD_IMAGE_CHOOSE");
		registerReceiver(refreshReceiver, filter);
	}

	protected void onResume() {
		super.onResume();
		// cameraReceiver is registered only between onResume and onPause, so BROAD_TAKE_PHOTO
		// starts the camera only while this screen is in the foreground.
		IntentFilter filter2 = new IntentFilter();
		filter2.addAction("BROAD_TAKE_PHOTO");
		registerReceiver(cameraReceiver, filter2);
	};

	protected void onPause() {
		super.onPause();
		unregisterReceiver(cameraReceiver);
	};

	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(refreshReceiver);
	};

	private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null && intent.getAction() != null) {
				if (intent.getAction().equals("BROAD_IMAGE_CHOOSE")) {
					picCounts = intent.getIntExtra("SELECTED_COUNTS", 0);
					textOk.setText("确定( " + picCounts + "/" + maxCounts + " )");
				}
			}
		}
	};

	private BroadcastReceiver cameraReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null && intent.getAction() != null) {
				if (intent.getAction().equals("BROAD_TAKE_PHOTO")) {
					takePhoto();
				}
			}
		}
	};

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// 1.绑定数据
			folderAdapter = new ImageFolderAdapter(context, arrayFolder,
					listFolder);
			listFolder.setAdapter(folderAdapter);

			// 记录ListView的位置
			listFolder.postDelayed(new Runnable() {
				public void run() {
					if (arrayFolder.size() > 0) {
						listFolder.setSelection(0);
					}
				}
			}, 200);

			// 2.选择全部的图片
			arrayPics.add("");
			arrayPics.addAll(arrayFile.get(0).filecontent);
			// 3.显示GridView
			photoAdapter.setThreadData(arrayPics, true);
		}
	};

	@Override
	public void initView() {
		gridImage = (GridView) findViewById(R.id.gridImage);
		layoutCancel = (RelativeLayout) findViewById(R.id.layoutCancel);
		popWindow = (RelativeLayout) findViewById(R.id.popWindow);
		listFolder = (ListView) findViewById(R.id.listFolder);
		textOk = (TextView) findViewById(R.id.textOk);
		layoutAllpic = (LinearLayout) findViewById(R.id.layoutAllpic);
	}

	@Override
	public void initViewData() {

	}

	@Override
	public void initData() {
		// maxCounts defaults to 0 and is both the cap passed to the photo adapter and the
		// denominator of the "确定( n/max )" label.
		maxCounts = getIntent().getIntExtra("MAX_PhOTO_COUNTS", 0);
		iswfx = getIntent().getBooleanExtra("iswfx", false);

		clikButton(textOk);
		textOk.setText("确定( " + picCounts + "/" + maxCounts + " )");

		photoAdapter = new ImagePhotoAdapter(context, arrayPics, maxCounts);
		gridImage.setAdapter(photoAdapter);

	}

	@Override
	public void initEvent() {
		popWindow.setOnClickListener(this);
		textOk.setOnClickListener(this);
		layoutCancel.setOnClickListener(this);
		layoutAllpic.setOnClickListener(this);

		listFolder.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View view, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					listViewActionMoved = false;
					break;
				case MotionEvent.ACTION_MOVE:
					listViewActionMoved = true;
					break;
				case MotionEvent.ACTION_UP:
					// The listener returns false, so the ListView still handles scrolling and item
					// clicks. A tap that did not move closes the pop-up.
					if (event.getAction() == MotionEvent.ACTION_UP
							&& listViewActionMoved != true)
						popClose();
					break;
				default:
					break;
				}
				return false;
			}
		});

		listFolder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Position 0 is rebuilt with the leading "" entry and flag true, as the handler
				// does. Other folders get only their paths and flag false.
				if (lastPosition != position) {
					arrayPics.clear();
					FileTraversal fileTraversal = arrayFile.get(position);

					if (position == 0) {
						arrayPics.add("");
						arrayPics.addAll(fileTraversal.filecontent);
						photoAdapter.setThreadData(arrayPics, true);
					} else {
						arrayPics.addAll(fileTraversal.filecontent);
						photoAdapter.setThreadData(arrayPics, false);
					}
				}
				lastPosition = position;
				popClose();
			}
		});
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.popWindow:
			popClose();
			break;
		case R.id.textOk:
			// Both branches send the adapter's current selection converted by
			// ImgUtil.transfer2FileList. The iswfx branch starts WfxSendActivity; the other
			// returns RESULT_OK to the caller.
			if (iswfx) {
				Intent i = new Intent(ImageChooseActy.this,
						WfxSendActivity.class);
				i.putExtra("PHOTO_SWITCH", "2");
				i.putExtra("IMAGE_SELECT",
						ImgUtil.transfer2FileList(photoAdapter.getSelectPics()));
				startActivity(i);
				finish();
			} else {
				Intent i = new Intent(ImageChooseActy.this,
						PostThreadActy.class);
				i.putExtra("PHOTO_SWITCH", "2");
				i.putExtra("IMAGE_SELECT",
						ImgUtil.transfer2FileList(photoAdapter.getSelectPics()));
				setResult(RESULT_OK, i);
				finish();
			}
			break;
		case R.id.layoutCancel:
			finish();
			break;
		case R.id.layoutAllpic:
			if (popWindow.getVisibility() == View.VISIBLE)
				popClose();
			else
				popShow();
			break;
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// The cancel test runs before the file check. A blocked camera still shows the toast and
		// then stops at the missing file below.
		case GOTO_CAMERA: // 机身没有相机，关闭相机权限
			if (resultCode == RESULT_CANCELED
					&& System.currentTimeMillis() - cameraTime < 200) {
				Toast.makeText(context, "拍照权限已禁用，请打在设置中开权限", Toast.LENGTH_SHORT)
						.show();
			}
			// 没有拍到照片时不返回
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(cameraFile);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				break;
			} finally {
				if (fis != null) {
					try {
						fis.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			if (iswfx) {
				Intent i = new Intent(ImageChooseActy.this,
						WfxSendActivity.class);
				i.putExtra("PHOTO_SWITCH", "1");
				i.putExtra("CAMERA_DATA", cameraFile);
				startActivity(i);
				finish();
			} else {
				Intent i = new Intent(ImageChooseActy.this,
						PostThreadActy.class);
				i.putExtra("PHOTO_SWITCH", "1");
				i.putExtra("CAMERA_DATA", cameraFile);
				setResult(RESULT_OK, i);
				finish();
			}
			break;
		}
	}

	// 相机拍照
	private void takePhoto() {
		try {
			Intent cameraIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			// The capture file is named from the current time, for example yyyyMMddhhmmss.jpg
			// under ContentData.BASE_CUT_PICS. onActivityResult later reads it back through
			// cameraFile.
			SimpleDateFormat df = new SimpleDateFormat("yyyyMMddhhmmss");// 设置日期格式
			String time = df.format(new Date());
			cameraFile = ContentData.BASE_CUT_PICS + "/" + time + ".jpg";
			File file = new File(cameraFile);
			if (file != null) {
				// The camera writes its full image to this file URI through EXTRA_OUTPUT, so the
				// result Intent's data is not used.
				cameraUri = Uri.parse("file:///" + cameraFile);
				cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
				cameraTime = System.currentTimeMillis();
				startActivityForResult(cameraIntent, GOTO_CAMERA);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Gives the confirm label a rounded background with a 10 px corner radius, filled with the
	 * app's base color.
	 */
	private void clikButton(TextView text) {
		GradientDrawable gd = new GradientDrawable();
		int roundRadius = 10;
		gd.setCornerRadius(roundRadius);
		gd.setColor(TeamUtils.getBaseColor());
		text.setBackgroundDrawable(gd);
	}

	/**
	 * Scanning runs off the UI thread. The fields it sets are read by the handler once the message
	 * arrives on the main thread.
	 */
	private void getPicFolder() {
		new Thread() {
			public void run() {
				imagUtil = new BbsImageUtil(context);
				arrayFile = imagUtil.LocalImgFileList();
				arrayFolder = new ArrayList<HashMap<String, String>>();
				if (null != arrayFile && arrayFile.size() > 0) {
					for (int i = 0; i < arrayFile.size(); i++) {
						// 大于0 才能有路径在
						if (arrayFile.get(i).filecontent.size() > 0) {
							HashMap<String, String> hashMapFolder = new HashMap<String, String>();
							hashMapFolder.put("filecount", arrayFile.get(i).filecontent.size() + "张");
							hashMapFolder.put("imgpath", arrayFile.get(i).filecontent.get(0) == null ? null : arrayFile.get(i).filecontent.get(0));
							hashMapFolder.put("filename", arrayFile.get(i).filename);
							arrayFolder.add(hashMapFolder);
						}
					}
				}
				// handleMessage does not look at the message's what value, so any empty message
				// triggers the binding.
				handler.sendEmptyMessage(handler.obtainMessage().what);
			}
		}.start();
	}

	public void popClose() {
		// Closing is skipped while the pop-up's animation has started, so a repeated tap does not
		// restart the slide-down. The view is hidden right after the animation starts.
		if (popWindow.getAnimation() == null
				|| !popWindow.getAnimation().hasStarted()) {
			Animation animation = AnimationUtils.loadAnimation(
					this, R.anim.bottom_down);
			popWindow.startAnimation(animation);
			popWindow.setVisibility(View.GONE);
		}
	}

	public void popShow() {
		Animation animation = AnimationUtils.loadAnimation(this,
				R.anim.bottom_up);
		popWindow.startAnimation(animation);
		popWindow.setVisibility(View.VISIBLE);
	}

}
