/*
 * Runs a reply screen for one post, taking its text, tid, pid and user name from the launching
 * Intent. The send button posts a WFXHuiTie_Abst on a worker thread, then hands the reply details
 * back through setResult before finishing. Picture handling fills two index-aligned lists: drrList
 * holds compressed file paths and bmpList holds thumbnails, and both feed the GridAdapter. Worker
 * jobs share lock and bRunning, so only one of posting, uploading or picture processing runs at a
 * time. Layout changes of the root view detect the soft keyboard and toggle the emoji button.
 */
package com.brivotra.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLayoutChangeListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.httpApi.imageloader.FileUtils;
import com.pridania.app.AppApplication;
import com.iapps.usecenter.utils.CustomToast;
import com.iapps.usecenter.utils.SkinSettingManager;
import com.brivotra.app.BaseActivity;
import com.brivotra.dialog.Smail_Dialog;
import com.brivotra.entity.HeaderBean;
import com.brivotra.entity.WfxSelectBean;
import com.brivotra.fragment.newWFX_PubuFragment;
import com.brivotra.info.SendWfx_Abst;
import com.brivotra.info.WFXHuiTie_Abst;
import com.brivotra.info.Wfx_Type_Abst;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.myviews.ErroView;
import com.brivotra.near.chatting.DensityUtil;
import com.brivotra.utils.BitmapMyFacctory;
import com.brivotra.utils.ContentData;
import com.brivotra.utils.ImageUtil;
import com.brivotra.utils.JsonErroMsg;
import com.brivotra.utils.SmileyParser;
import com.brivotra.utils.StringUtils;
import com.brivotra.utils.ToolUtils;
import com.brivotra.utils.loadfile.UpLoadFile_Util;
import com.brivotra.utils.picselect.core.pick.ImgFolderActivity;
import com.mocuz.daxinyang.R;
import com.melmevio.TeamUtils;
import com.melmevio.bbs_mode.activity.ImageChooseActy;
import com.melmevio.mineviews.TopTitleView;
import com.melmevio.person_mode.activity.LoginActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WfxReplyActivity extends BaseActivity implements
		OnLayoutChangeListener {
	/**
	 * Set under lock before a worker thread starts and cleared on the UI thread when it ends; any
	 * entry point that finds it true returns without starting a second job.
	 */
	boolean bRunning = false;// 抽离出线程锁

	/**
	 * Threshold for the warning toast in editTextWatcher; the hard cut is done separately against
	 * charMaxNum.
	 */
	public int maxTextLength = 400;
	Object lock = new Object();

	private LinearLayout input_expression;
	private RelativeLayout type_pick;
	private ImageView icon_color;
	private TextView textCount;
	private int editStart;
	private int editEnd;
	private CharSequence temp;
	/**
	 * Hard limit applied in afterTextChanged and shown in the counter as "length/400".
	 */
	private final int charMaxNum = 400;

	/**
	 * Cap on pictures: it limits the grid cell count, the add cell and the count passed to the
	 * pickers.
	 */
	private int maxPicNum = 9;

	/**
	 * Thumbnails shown in the grid; index i matches the file path at drrList index i, and the
	 * delete button removes the same index from both.
	 */
	public List<Bitmap> bmpList = new ArrayList<Bitmap>();// 图片的象素数组

	private String fid = "";
	private EditText myEdit;
	private GridView myhorlist;
	private int item_width = 0;
	private RelativeLayout.LayoutParams lp = null;

	private GridAdapter myAdapter;
	private SendWfx_Abst myAbst;
	private WFXHuiTie_Abst reployinfo;

	private String wfxcontent;// 微风信动态
	private String tidString;// 微风信动态tid
	private String pid;
	private String puserName;
	private boolean isauth;

	private String typeid = "";
	private Wfx_Type_Abst myff;

	public ProgressDialog qdd;
	private SharedPreferences spf;

	private Smail_Dialog smd;

	private int hh = 0;
	private int itemMargins = 3, lineMargins = 10;

	/**
	 * Static, so it outlives this instance; onCreate clears it so each new reply screen starts
	 * without pictures.
	 */
	public static List<String> drrList = new ArrayList<String>();

	private FrameLayout layoutSectionList;

	private List<HeaderBean> serverDataList;
	private List<HeaderBean> dataList = new ArrayList<HeaderBean>();
	private List<RadioButton> viewList = new ArrayList<RadioButton>();

	private String paiZhaoFile = "";
	private Uri photoUri;
	// 打开图库的各种请求码
	// 图库
	private static final int MULTI_RESULT_LOAD_IMAGE = 4;

	// 拍照
	private static final int TAKE_PICTURE = 0;
	private static final int CUT_PHOTO_REQUEST_CODE = 2;

	private static final int PICK_TYPE = 1001;

	public static WfxSelectBean mySelctType = null;

	/**
	 * Static flag raised just before a reply is sent, for other screens to read.
	 */
	public static boolean Needtofresh = false;

	private float dp;

	/**
	 * 下面几个是与软键盘弹起判断相关的参数
	 */
	private View activityRootView;
	private int screenHeight = 0;// 屏幕高度
	/**
	 * A third of the screen height; a bottom change larger than this is treated as the keyboard
	 * opening or closing.
	 */
	private int keyHeight = 0;// 判定软键盘弹起的高度阈值
	private static final int IMAGE_CHOOSE = 0X20D;
	private static final int TYPE_SELECT = 0x20E;

	private long photoTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The skin theme must be set before setContentView so the inflated views pick it up.
		setTheme(new SkinSettingManager(this).getCurrentSkinRes());
		setContentView(R.layout.wfxsend_acty);
		spf = AppApplication.getInstance().shared;
		viewgif();

		dp = getResources().getDimension(R.dimen.dp);

		int pageMargin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 10, getResources()
						.getDisplayMetrics());

		int gap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				5, getResources().getDisplayMetrics());

		// Four square cells with three gaps and one page margin; for example a 1080 px window at
		// density 3 gives gap 15 and margin 30, so (1080 - 75) / 4 = 251 px per cell.
		item_width = (windowWidth - (gap * 3 + pageMargin)) / 4;

		lp = new RelativeLayout.LayoutParams(item_width, item_width);

		if (drrList == null) {
			drrList = new ArrayList<String>();
		} else {
			drrList.clear();
		}
		serverDataList = new ArrayList<HeaderBean>();

		// Copies the fragment's static entries into a fresh local list whenever StringUtils.isList
		// returns false for it, so changes to this list don't touch the fragment's list.
		if (!StringUtils.isList(newWFX_PubuFragment.serverDataList)) {
			serverDataList.addAll(newWFX_PubuFragment.serverDataList);
		}
		wfxcontent = getIntent().getStringExtra("wfxcontent");
		tidString = getIntent().getStringExtra("tid");
		pid = getIntent().getStringExtra("pid");
		puserName = getIntent().getStringExtra("username");

		isauth = getIntent().getBooleanExtra("isauth", false);

		initAll();

		screenHeight = this.getWindowManager().getDefaultDisplay().getHeight();
		// For example a 1920 px screen gives a 640 px threshold for onLayoutChange.
		keyHeight = screenHeight / 3;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// Recycles every thumbnail and clears both shared lists, but only when
			// StringUtils.isList returns false for bmpList.
			if (!StringUtils.isList(bmpList)) {
				for (int i = 0; i < bmpList.size(); i++) {
					bmpList.get(i).recycle();
				}
				bmpList.clear();
				drrList.clear();
				System.gc();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void initView() {
		layoutSectionList = (FrameLayout) findViewById(R.id.layoutSectionList);

		activityRootView = findViewById(R.id.activityRootView);

		myErroView = (ErroView) this.findViewById(R.id.myErroView);
		myTopViewBar = (TopTitleView) this.findViewById(R.id.myTopViewBar);

		// The title uses puserName before the line below clears it for authorised users, so this
		// order keeps the name in the title while huiTie later sends null.
		myTopViewBar.top_title.setText("回复" + puserName);

		if (isauth) {
			puserName = null;
		}
		myTopViewBar.right_layout.setVisibility(View.VISIBLE);
		myTopViewBar.right_txt.setVisibility(View.VISIBLE);
		myTopViewBar.right_txt.setText("发送");

		textCount = (TextView) this.findViewById(R.id.textCount);

		myTopViewBar.back_layout.setVisibility(View.VISIBLE);
		myTopViewBar.right_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Sending needs a logged-in user with a non-empty auth value; otherwise the login
				// screen opens and nothing is sent.
				if (AppApplication.userItem != null
						&& !TextUtils.isEmpty(AppApplication.userItem.getAuth())) {
					try {
						String msg = myEdit.getText().toString();
						if (StringUtils.isEmpty(msg)) {
							initPop("提示", "亲！发表内容不能为空哦!");
						} else {

							WfxReplyActivity.Needtofresh = true;
							huiTie();
						}
					} catch (Exception e) {
						e.printStackTrace();
						initPop("提示", "亲！发表内容不能为空哦!");
					}
				} else {
					LoginActivity.startMine((Activity) context, null);
				}
			}
		});

		myEdit = (EditText) findViewById(R.id.myEdit);
		myEdit.setHint("回复");

		myEdit.addTextChangedListener(editTextWatcher);
		myEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

				// Keeps the sequence for afterTextChanged, which uses its length to decide whether
				// the limit was passed.
				temp = s;
				textCount.setText(myEdit.getText().length() + "/" + charMaxNum);
			}

			@Override
			public void afterTextChanged(Editable s) {

				textCount.setText(myEdit.getText().length() + "/" + charMaxNum);
				textCount.setTextColor(context.getResources().getColor(
						R.color.font_1));
				editStart = myEdit.getSelectionStart();
				editEnd = myEdit.getSelectionEnd();

				// Past 400 characters it deletes the character before the cursor plus any
				// selection, re-sets the text and tints the counter with the warning colour.
				if (temp.length() > charMaxNum) {

					s.delete(editStart - 1, editEnd);
					int tempSelection = editStart;
					myEdit.setText(s);
					myEdit.setSelection(tempSelection);
					textCount.setTextColor(context.getResources().getColor(
							R.color.person_sign_warn));
				}
			}
		});

		myhorlist = (GridView) findViewById(R.id.myhorlist);

		myAdapter = new GridAdapter(context);
		myhorlist.setAdapter(myAdapter);

		myhorlist.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only the trailing add cell (position equal to bmpList.size()) opens the chooser,
				// and never when the grid is full; with 3 pictures chosen the chooser is allowed 9
				// - 3 = 6 more.
				if (bmpList.size() != maxPicNum) {
					if (position == bmpList.size()) {
						String sdcardState = Environment
								.getExternalStorageState();
						if (Environment.MEDIA_MOUNTED.equals(sdcardState)) {
							Intent imagesIntent = new Intent(context,
									ImageChooseActy.class);
							imagesIntent.putExtra("MAX_PhOTO_COUNTS", maxPicNum
									- drrList.size());
							startActivityForResult(imagesIntent, IMAGE_CHOOSE);
						} else {
							Toast.makeText(getApplicationContext(), "SD卡不可用",
									Toast.LENGTH_SHORT).show();
						}
					}
				}

			}
		});

		input_expression = (LinearLayout) findViewById(R.id.input_expression);
		type_pick = (RelativeLayout) findViewById(R.id.type_pick);
		icon_color = (ImageView) findViewById(R.id.icon_color);

		if (!TeamUtils.isWhile()) {
			icon_color.setBackgroundColor(TeamUtils.getBaseColor());
		}

		type_pick.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// getCurrentFocus can return null when nothing has focus; the catch keeps that
				// from stopping the type picker from opening.
				try {
					InputMethodManager imm = (InputMethodManager) context
							.getSystemService(INPUT_METHOD_SERVICE);

					imm.hideSoftInputFromWindow(((Activity) context)
							.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				} catch (Exception e) {
					e.printStackTrace();
				}
				startActivityForResult(WFXSearchActy.class, null, PICK_TYPE);
			}
		});
		input_expression.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				ToolUtils.closeInput(context, myEdit);
				// On the first click the emoji dialog is built with a title and a dismiss listener
				// that reopens the keyboard; later clicks reuse it and call show().
				if (smd == null) {
					smd = new Smail_Dialog(context, R.style.dialog_smail,
							myEdit, smileyArray);

					smd.showTitle(true);
					smd.setOnDismissListener(new OnDismissListener() {

						@Override
						public void onDismiss(DialogInterface dialog) {

							ToolUtils.showInput(context, myEdit);
						}
					});
				} else {

					smd.show();
				}
			}
		});

		// Half a second after setup it focuses the editor and forces the soft keyboard open.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {

				myEdit.requestFocus();
				getWindow()
						.setSoftInputMode(
								WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
			}
		}, 500);
	}

	@Override
	public void initViewData() {

	}

	@Override
	public void initData() {

		// The picture grid and the type picker start hidden; gridviewInit makes the grid visible
		// again once pictures exist.
		myhorlist.setVisibility(View.GONE);
		type_pick.setVisibility(View.GONE);

	}

	@Override
	public void initEvent() {

	}

	private void pdShow() {

		// Not cancelable, so the user can't dismiss it while the reply is in flight; pdClose also
		// clears bRunning.
		pd = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
		pd.setMessage("亲,回帖上传中,请稍后...");
		pd.setCancelable(false);
		pd.show();

	}

	private void pdClose() {
		synchronized (lock) {
			bRunning = false;
		}
		if (pd != null) {
			pd.cancel();
		}
	}

	/**
	 * Rebuilds the adapter after each change to the picture lists and fixes the grid at four 82 dp
	 * columns; at density 2 that is 4 × 164 = 656 px wide.
	 */
	public void gridviewInit() {

		myAdapter = new GridAdapter(this);
		myhorlist.setAdapter(myAdapter);
		myhorlist.setVisibility(View.VISIBLE);
		myhorlist.setNumColumns(4);
		int width = DensityUtil.dip2px(context, 82);

		android.view.ViewGroup.LayoutParams layoutParams = myhorlist
				.getLayoutParams();
		layoutParams.width = width * 4;
		layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;

		myhorlist.setLayoutParams(layoutParams);

	}

	public void photo() {
		try {
			Intent openCameraIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);

			SimpleDateFormat sDateFormat = new SimpleDateFormat(
					"yyyyMMddhhmmss");
			String address = sDateFormat.format(new Date());

			// The drrList size is appended so two pictures taken in the same second still get
			// different file names.
			paiZhaoFile = ContentData.BASE_CUT_PICS + "/" + address + "_"
					+ drrList.size() + ".jpg";
			File file = new File(paiZhaoFile);
			if (file != null) {
				photoUri = Uri.parse("file:///" + paiZhaoFile);
				openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
				photoTime = System.currentTimeMillis();
				startActivityForResult(openCameraIntent, TAKE_PICTURE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows one cell per thumbnail plus a trailing add cell, reading bmpList directly instead of
	 * keeping its own copy.
	 */
	public class GridAdapter extends BaseAdapter {
		private LayoutInflater listContainer;
		private int width;

		public class ViewHolder {
			public ImageView image;
			public Button bt;
		}

		public GridAdapter(Context context) {
			listContainer = LayoutInflater.from(context);// 创建视图容器并设置上下文
		}

		public int getCount() {
			// One extra cell for adding, capped at maxPicNum: 3 thumbnails give 4 cells, while 8
			// or 9 thumbnails give 9.
			return bmpList.size() + 1 >= maxPicNum ? maxPicNum : bmpList.size() + 1;
		}

		public Object getItem(int arg0) {

			return null;
		}

		public long getItemId(int arg0) {

			return 0;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = listContainer.inflate(R.layout.wfx_send_adapter,
						null);
				holder.image = (ImageView) convertView
						.findViewById(R.id.item_grida_image);
				holder.bt = (Button) convertView
						.findViewById(R.id.item_grida_bt);
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Every cell, reused or new, is reset to the add background with the delete button
			// hidden, and then only thumbnail cells change.
			holder.image
					.setBackgroundResource(R.drawable.bbs_mode_choose_image);

			holder.bt.setVisibility(View.GONE);
			if (bmpList.size() != 0) {
				if (position < bmpList.size()) {
					holder.image.setImageBitmap(bmpList.get(position));

					holder.bt.setVisibility(View.VISIBLE);
					holder.bt.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							hidKeyBoard(myEdit);
							// Recycles the bitmap, then removes the same position from both lists
							// to keep them aligned, and rebuilds the grid.
							bmpList.get(position).recycle();
							bmpList.remove(position);

							drrList.remove(position);
							gridviewInit();
						}
					});
				}
			}

			return convertView;
		}

	}

	/**
	 * Bottom sheet offering camera or gallery; it shows itself from the constructor, and tapping
	 * the background area dismisses it.
	 */
	public class PopupWindows extends PopupWindow {

		public PopupWindows(Context mContext, View parent) {

			View view = View.inflate(mContext, R.layout.xml_newthread_photo,
					null);
			view.startAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.fade_ins));
			LinearLayout ll_popup = (LinearLayout) view
					.findViewById(R.id.ll_popup);
			ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.push_bottom_in_2));

			setWidth(ViewGroup.LayoutParams.FILL_PARENT);
			setHeight(ViewGroup.LayoutParams.FILL_PARENT);
			setBackgroundDrawable(new BitmapDrawable());
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(view);
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			update();

			view.findViewById(R.id.bgclick).setOnClickListener(
					new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							dismiss();
						}

					});

			Button bt1 = (Button) view
					.findViewById(R.id.item_popupwindows_camera);
			Button bt2 = (Button) view
					.findViewById(R.id.item_popupwindows_Photo);
			Button bt3 = (Button) view
					.findViewById(R.id.item_popupwindows_cancel);
			bt1.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					if (bmpList.size() - 1 >= maxPicNum) {
						Toast.makeText(WfxReplyActivity.this,
								"已达上限" + maxPicNum + "图片", Toast.LENGTH_SHORT)
								.show();
					} else {
						photo();
						dismiss();
					}

				}
			});
			bt2.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					if (bmpList.size() - 1 >= maxPicNum) {
						Toast.makeText(WfxReplyActivity.this,
								"已达上限" + maxPicNum + "图片", Toast.LENGTH_SHORT)
								.show();
					} else {
						// The allowance passed is maxPicNum - bmpList.size() + 1, so with 3
						// thumbnails the gallery is started allowing 7.
						ImgFolderActivity.startPage(WfxReplyActivity.this,
								maxPicNum - bmpList.size() + 1,
								MULTI_RESULT_LOAD_IMAGE);
						dismiss();
					}
				}
			});
			bt3.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					dismiss();
				}
			});
		}

	}

	private void hidKeyBoard(View view) {
		try {
			InputMethodManager imm = (InputMethodManager) context
					.getSystemService(INPUT_METHOD_SERVICE);

			imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(final int requestCode, int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case PICK_TYPE:
			if (resultCode == RESULT_OK) {
				// Inserts the returned text at the cursor and re-renders the whole text through
				// SmileyParser so emoji codes become spans, then moves the cursor to the end.
				String typeText = data.getStringExtra("type");
				if (!StringUtils.isEmpty(typeText)) {
					Editable editable = myEdit.getText();
					int len = myEdit.getText().length()
							- myEdit.getSelectionStart();
					editable.insert(myEdit.getSelectionStart(), typeText);
					myEdit.setText(SmileyParser.getInstance().addSmileySpans(
							editable.toString()));
					CharSequence text = myEdit.getText();
					// 光标移到文字末尾
					myEdit.setSelection(text.length());
				}
			}
			break;

		case IMAGE_CHOOSE:
			if (data != null) {
				// PHOTO_SWITCH "1" means a single camera file in CAMERA_DATA; any other value
				// means a list of Files under IMAGE_SELECT.
				if (data.getStringExtra("PHOTO_SWITCH").equals("1")) {

					final String cameraFile = data
							.getStringExtra("CAMERA_DATA");
					if (drrList.size() < maxPicNum + 1) {
						if (resultCode == RESULT_OK) {

							// The processing dialog is built once and reused; it is shown before
							// the lock check, so a busy job returns while the dialog is already
							// up.
							if (pd == null) {
								pd = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
								pd.setMessage("亲,图片处理中,请稍后...");
								pd.setCancelable(true);
							}
							pd.show();
							synchronized (lock) {
								if (bRunning) {
									return;
								}
								bRunning = true;
							}
							new Thread(new Runnable() {

								@Override
								public void run() {

									// Runs off the UI thread because decoding, rotating and
									// writing the picture can be slow; the grid is rebuilt back on
									// the UI thread once the lists have grown.
									cutPic(cameraFile);

									runOnUiThread(new Runnable() {

										@Override
										public void run() {

											if (pd != null) {
												pd.cancel();
											}
											synchronized (lock) {
												bRunning = false;
											}
											gridviewInit();
										}
									});
								}
							}).start();

						}
					}
				} else {

					@SuppressWarnings("unchecked")
					final ArrayList<File> list = (ArrayList<File>) data
							.getSerializableExtra("IMAGE_SELECT");
					// The multi-select branch checks only that the list is non-empty, not the
					// result code.
					if (list == null || list.size() == 0) {
						return;
					}
					if (pd == null) {
						pd = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
						pd.setMessage("亲,图片处理中,请稍后...");
						pd.setCancelable(true);
					}
					pd.show();
					synchronized (lock) {
						if (bRunning) {
							return;
						}
						bRunning = true;
					}
					new Thread(new Runnable() {

						@Override
						public void run() {
							// Files that are null or missing are skipped, so fewer pictures than
							// were picked may be added.
							for (File ibean : list) {
								if (ibean != null && ibean.exists()) {
									cutPic(ibean.getAbsolutePath());
								}
							}

							runOnUiThread(new Runnable() {

								@Override
								public void run() {

									if (pd != null) {
										pd.cancel();
									}
									synchronized (lock) {
										bRunning = false;
									}
									gridviewInit();
								}
							});
						}
					}).start();
				}
			}
			break;

		}

	}

	/**
	 * Deletes each file named in drrList that exists, but leaves the list entries in place.
	 */
	private void deleteLastTmpFile() {
		if (drrList.size() > 0) {
			for (int i = 0; i < drrList.size(); i++) {
				File imageTmpFile = new File(drrList.get(i));
				if (imageTmpFile.exists()) {
					Log.i("ccc", "PassMassageActivity deleteLastTmpFile :"
							+ imageTmpFile.getPath());
					imageTmpFile.delete();
				}
			}
		}
	}

	/**
	 * Compresses a picture to TeamUtils.cutPicWidth × cutPicHeight, rotates it by the degree
	 * ImageUtil reads from it, and writes it under BASE_CUT_PICS. Only if the file then exists
	 * does it add the path and a smaller thumbnail, so both lists grow together.
	 */
	private void cutPic(String picPath) {
		try {
			SimpleDateFormat sDateFormat = new SimpleDateFormat(
					"yyyyMMddhhmmss");

			String address = sDateFormat.format(new Date());
			if (!FileUtils.isFileExist("")) {
				FileUtils.createSDDir("");
			}

			String fileName = ContentData.BASE_CUT_PICS + "/" + address + "_"
					+ drrList.size() + ".imgz";
			Bitmap pic = null;

			try {
				int degree = ImageUtil.readPhotoDegree(picPath);

				pic = ImageUtil.compressBitmap(picPath, TeamUtils.cutPicWidth,
						TeamUtils.cutPicHeight);
				pic = ImageUtil.rotateBitmap(degree, pic);
			} catch (Exception e1) {
				e1.printStackTrace();
			}

			File f = new File(fileName);
			ImageUtil.writeToSdcard(pic, f);
			if (f.exists()) {
				drrList.add(fileName);
				Bitmap bitmap = null;
				try {
					bitmap = BitmapMyFacctory.getBitmapFromFile(f,
							TeamUtils.cutSmallWidth, TeamUtils.cutSmallHeight);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Added even when decoding the thumbnail failed and bitmap is null, which keeps
				// bmpList aligned with drrList.
				bmpList.add(bitmap);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes the bitmap as JPEG at quality 100 and records the path in drrList only, without
	 * adding a thumbnail to bmpList.
	 */
	public void saveBtimpat(String fileName, Bitmap bmp) {
		File f = new File(fileName);
		FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(f);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		bmp.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
		try {
			fOut.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			fOut.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (f.exists()) {
			drrList.add(fileName);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Posts the reply on a worker thread and handles the response on the UI thread through
	 * mHandler. The catch only resets bRunning when starting the thread itself throws.
	 */
	private void huiTie() {
		synchronized (lock) {
			if (bRunning) {
				return;
			}
			bRunning = true;
		}
		try {
			pdShow();
			new Thread(new Runnable() {

				@Override
				public void run() {
					AppApplication.getUserItem().getAuth();

					// puserName is null here for authorised users because initView cleared it.
					reployinfo = new WFXHuiTie_Abst(tidString, pid, myEdit
							.getText().toString(), puserName, wfxcontent);

					HttpConnect.postStringRequest(reployinfo);
					mHandler.post(new Runnable() {

						@Override
						public void run() {
							try {

								pdClose();

								// An erroCode of 0 counts as success and closes the screen with
								// result code 0; any other value shows the server message, or a
								// default text when it is empty, and keeps the screen open.
								if (reployinfo.erroCode == 0) {
									CustomToast.showToast(AppApplication
											.getApp().getApplicationContext(),
											StringUtils.isEmpty(reployinfo
													.errMsg) ? "回复成功"
													: reployinfo.errMsg);
									finishMy(0);
								} else {
									CustomToast
											.showToast(
													AppApplication.getApp()
															.getApplicationContext(),
													StringUtils
															.isEmpty(reployinfo
																	.errMsg) ? "亲,回复出错,请重试"
															: reployinfo
																	.errMsg);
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

	/**
	 * Writes the reply text and the fields from the server response into the launching Intent and
	 * returns it as the result.
	 */
	private void finishMy(final int code) {
		Intent intent = WfxReplyActivity.this.getIntent();
		intent.putExtra("content", myEdit.getText().toString());
		intent.putExtra("to_uid", reployinfo.getPid());
		intent.putExtra("to_username", reployinfo.getRename());
		intent.putExtra("new_id", reployinfo.getNew_id());

		// The optional fields are wrapped so a failure reading them still leaves the result
		// carrying the text and reply ids.
		try {
			intent.putExtra("view_pid", reployinfo.getView_pid());
			intent.putExtra("page", reployinfo.getPage());
			intent.putExtra("devicelist", reployinfo.getDevicelist());
			intent.putExtra("pushstatus", reployinfo.getPushstatus());
		} catch (Exception e) {
			e.printStackTrace();
		}

		WfxReplyActivity.this.setResult(code, intent);
		finish();
	}

	/**
	 * Uploads the text with every file in drrList as a SendWfx_Abst, using the fid and typeid
	 * chosen through addItemView, and follows the same lock and progress pattern as huiTie.
	 */
	public void sendMy() {
		synchronized (lock) {
			if (bRunning) {
				return;
			}
			bRunning = true;
		}
		try {
			pdShow();

			new Thread(new Runnable() {

				@Override
				public void run() {
					List<File> filePath = new ArrayList<File>();
					for (int i = 0; i < drrList.size(); i++) {
						File file = new File(drrList.get(i));
						Log.i("ccc", "filesize" + file.length());
						filePath.add(file);
					}

					myAbst = new SendWfx_Abst(fid, typeid, myEdit.getText()
							.toString(), myEdit.getText().toString(), drrList);

					UpLoadFile_Util.sendDataByHttpClientPost(myAbst, filePath,
							null);

					mHandler.post(new Runnable() {

						@Override
						public void run() {
							pdClose();
							JsonErroMsg myJsonErro = new JsonErroMsg(
									WfxReplyActivity.this);
							// On success it returns content, to_uid and to_username taken from
							// reployinfo, not from myAbst.
							if (myJsonErro.checkJson_new(myAbst)) {
								toastMy.toshow(StringUtils.isEmpty(myAbst
										.errMsg) ? "提交成功" : myAbst
										.errMsg);
								Intent intent = WfxReplyActivity.this
										.getIntent();
								intent.putExtra("content", reployinfo
										.getMessage());
								intent.putExtra("to_uid", reployinfo.getPid());
								intent.putExtra("to_username",
										reployinfo.getRename());

								WfxReplyActivity.this.setResult(0, intent);
								WfxReplyActivity.this.finish();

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

	TextWatcher editTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

			int num = maxTextLength;
			int textNum = s.toString().length();
			// Fires on every change at or above the limit, so the toast repeats while the text
			// stays at 400.
			if (textNum >= num) {

				toastMy.toshow("已达上限" + num + "字");
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	private void showDibu() {

		String sdcardState = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(sdcardState)) {
			// 弹出拍照/相册选择窗口
			new PopupWindows(WfxReplyActivity.this, myhorlist);
		} else {
			Toast.makeText(getApplicationContext(), "SD卡不可用",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Adds one radio button per HeaderBean; a bean with selectFlag set starts checked and seeds
	 * fid and typeid.
	 */
	private void addItemView(LayoutInflater inflater, ViewGroup viewGroup,
			ViewGroup.LayoutParams params, final HeaderBean hb) {
		RadioButton tvItem = (RadioButton) inflater.inflate(
				R.layout.item_rido_view, null);

		if (hb.isSelectFlag()) {
			tvItem.setChecked(true);
			fid = hb.getFid();
			typeid = hb.getTypeid();
		}

		tvItem.setText(hb.getName());

		GradientDrawable smileNormal = TeamUtils.createShape(1, 90,
				context.getResources().getColor(R.color.five_item_title_1),
				Color.parseColor("#ffffff"));

		GradientDrawable smileChecked = TeamUtils.createShape(1, 90,
				TeamUtils.isWhile() ? Color.parseColor("#4FA5F1")
						: TeamUtils.getBaseColor(), Color.parseColor("#ffffff"));

		GradientDrawable smileUnChecked = TeamUtils
				.createShape(
						1,
						90,
						TeamUtils.isWhile() ? Color.parseColor("#4FA5F1")
								: TeamUtils.getBaseColor(), Color
								.parseColor("#ffffff"));
		tvItem.setBackgroundDrawable(TeamUtils.addStateDrawable(context,
				smileNormal, smileChecked, smileUnChecked));

		tvItem.setTextColor(TeamUtils.createColorStateList(
				context.getResources().getColor(R.color.five_item_title_1),
				TeamUtils.isWhile() ? Color.parseColor("#4FA5F1") : TeamUtils
						.getBaseColor()));

		tvItem.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				fid = hb.getFid();
				typeid = hb.getTypeid();

				// Unchecks every button whose label differs from this bean's name, so buttons
				// sharing the same name stay checked together.
				for (int i = 0; i < viewList.size(); i++) {
					if (!viewList.get(i).getText().toString()
							.equals(hb.getName())) {
						viewList.get(i).setChecked(false);
					}
				}
			}
		});

		viewList.add(tvItem);

		viewGroup.addView(tvItem, params);
	}

	@Override
	public void onClick(View view) {
		view.getId();
	}

	@Override
	public void onLayoutChange(View v, int left, int top, int right,
			int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

		// A zero bottom on either side, as on the first layout pass, gives no real height change,
		// so it is ignored.
		if (oldBottom == 0 || bottom == 0) {
			return;
		}
		// For example with a 640 px threshold, a bottom dropping from 1920 to 1100 (820 px) means
		// the keyboard opened and the emoji button appears; a rise of the same size hides it.
		if (oldBottom - bottom > keyHeight) {

			input_expression.setVisibility(View.VISIBLE);
		} else if (bottom - oldBottom > keyHeight) {

			input_expression.setVisibility(View.GONE);

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The listener is added on each resume, since the keyboard checks in onLayoutChange depend
		// on it.
		activityRootView.addOnLayoutChangeListener(this);
	}
}
