/*
 * Runs one screen with three modes, chosen from intent extras: composing a new forum thread,
 * replying to a thread, or editing an existing post. getPost or getEdit fetches the form data on a
 * worker thread and applies it on the UI thread through mHandler; checkType then adds one input
 * row per typed field to layoutOption. Attached pictures live in two parallel lists: bmpList holds
 * thumbnails and drrList holds compressed file paths, or "edit_" plus an attachment id for
 * pictures already on the server. GridAdapter renders those lists, and initPost, postData or
 * replayData uploads them. The lock/bRunning flag makes a second image-processing or reply job
 * return early while one is still running.
 */
package com.melmevio.bbs_mode.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.httpApi.imageloader.Bimp;
import com.httpApi.imageloader.FileUtils;
import com.pridania.adapter.NewBbsAdapter;
import com.pridania.app.AppApplication;
import com.pridania.bbs.info.CheckInfo;
import com.pridania.bbs.info.FcItem;
import com.pridania.bbs.info.MyListItem;
import com.pridania.bbs.info.newPost_postInfo;
import com.pridania.tool.DataTools;
import com.iapps.convinient.util.DialogUtil;
import com.iapps.usecenter.utils.CustomToast;
import com.iapps.usecenter.utils.SkinSettingManager;
import com.brivotra.app.BaseActivity;
import com.brivotra.dialog.Smail_Dialog;
import com.brivotra.info.HuiTie_Abst;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.myhttp.NetHelp;
import com.brivotra.myviews.MyGridView;
import com.brivotra.myviews.NoScrollGridView;
import com.brivotra.near.chatting.DensityUtil;
import com.brivotra.newbbs.acty.Bbs_Detial_Web_Acty;
import com.brivotra.newbbs.acty.NewBbs_select;
import com.brivotra.utils.BitmapMyFacctory;
import com.brivotra.utils.ContentData;
import com.brivotra.utils.ImageUtil;
import com.brivotra.utils.JsonErroMsg;
import com.brivotra.utils.StringUtils;
import com.brivotra.utils.Toast_Dialog_My;
import com.brivotra.utils.ToolUtils;
import com.brivotra.utils.loadfile.UpLoadFile_Util;
import com.mocuz.daxinyang.R;
import com.melmevio.TeamUtils;
import com.melmevio.bbs_mode.adapter.PostTypeAdapter;
import com.melmevio.bbs_mode.entity.BbsImagBean;
import com.melmevio.bbs_mode.entity.EditPicsBean;
import com.melmevio.bbs_mode.entity.PostFrontBean;
import com.melmevio.bbs_mode.entity.PostFrontTypesBean;
import com.melmevio.bbs_mode.entity.PostThreadBean;
import com.melmevio.bbs_mode.fragment.BbsModeFragment;
import com.melmevio.bbs_mode.info.PostEdit_Abst;
import com.melmevio.bbs_mode.info.PostThread_Abst;
import com.melmevio.bbs_mode.util.HorizontalListView;
import com.melmevio.mineviews.TopTitleView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.simonvt.numberpicker.NumberPicker;

/**
 * Listens for layout changes on layoutRoot so it can infer from the root's bottom edge whether the
 * soft keyboard has opened or closed.
 */
public class PostThreadActy extends BaseActivity implements
		View.OnLayoutChangeListener{

	private LinearLayout layoutRoot, layoutClassfication, layoutTitle,
			layoutExpression, layoutFront, layoutOption;
	private FrameLayout layoutSectionList;
	private TopTitleView myTopBar;
	private ProgressDialog pd;
	private TextView dotClassfication, textClassfication, textPost;
	private EditText editTitle, editInfo;
	private GridAdapter gridAdapter;
	private PostTypeAdapter postTypeAdapter;
	private Smail_Dialog smd;
	/**
	 * fid is the target forum for a new post, and efid/etid/epid identify the post being edited.
	 * pickYear/pickMounth/pickDay hold the date picker's current choice as strings. etypeid is the
	 * edited post's category id as text and stays null until getEdit's response arrives.
	 */
	private String fid, pid, efid, etid, epid, pickYear, pickMounth,
			pickDay, etypeid,tidTitle;
	/**
	 * A non-empty tid with an empty efid puts the screen in reply mode, and replayData sends it
	 * with the reply.
	 */
	public String tid;
	/**
	 * Request codes that onActivityResult uses to tell picture-picker results apart from
	 * select-list results.
	 */
	private static final int IMAGE_CHOOSE = 0x20D;
	private static final int TYPE_SELECT = 0x20E;
	private NoScrollGridView gridPhoto;
	private LayoutInflater inflater;
	/**
	 * arrayThread holds the categories offered, arrayFront the front types shown in listType, and
	 * arrayOption the typed fields returned with a post being edited.
	 */
	private ArrayList<PostThreadBean> arrayThread = new ArrayList<PostThreadBean>();
	private ArrayList<PostFrontBean> arrayFront = new ArrayList<PostFrontBean>();
	private ArrayList<PostFrontTypesBean> arrayOption = new ArrayList<PostFrontTypesBean>();
	/**
	 * arrayPics lists the pictures of the edited post; arrayDelete collects the attachment ids the
	 * user removed, which initPost hands to postInfo.setArrPics.
	 */
	private ArrayList<EditPicsBean> arrayPics = new ArrayList<EditPicsBean>();
	private ArrayList<String> arrayDelete = new ArrayList<String>();
	/**
	 * bmpList and drrList must stay index-aligned: entry i of each describes the same picture. The
	 * grid's delete button removes the same position from both, and cutPic and getEdit always
	 * append to both together.
	 */
	public List<Bitmap> bmpList = new ArrayList<Bitmap>();
	public List<String> drrList = new ArrayList<String>();
	/**
	 * Filled by initPost with the files picked for image-type fields, and passed to the upload
	 * call separately from the grid pictures.
	 */
	private List<BbsImagBean> bbsImagBeansList = new ArrayList<BbsImagBean>();
	private HorizontalListView listType;
	private RelativeLayout layoutMore, layoutBottom;
	private PostEdit_Abst postEdit_abst;
	private PostThread_Abst postThread_abst;
	private HuiTie_Abst replayInfo;
	/**
	 * Hold the choice that ShowPop's picker currently points at until the user confirms it.
	 */
	private String tagid, selectVlue;
	/**
	 * Grid picture limit; initViewData lowers it to 4 when the selectFlag extra is set.
	 */
	private int maxPicNum = 9;
	private boolean selectFlag = false, selectGoto = false;
	/**
	 * typeid is the chosen category id, and initPost treats 0 or less as no choice. sortPostion is
	 * the index in arrayFront of the selected front type. singleId is the view id of the image row
	 * waiting for a picture; 0 means the next picked picture goes to the grid.
	 */
	private int typeid = 0, sortPostion = 0, singleId = 0;
	/**
	 * Sort id of the selected front type; it stays empty for the "normal" entry and is passed to
	 * newPost_postInfo.
	 */
	private String sortid = "";
	private List<String> names, ids;
	private SharedPreferences spf;
	/**
	 * isEditPost is set once getEdit succeeds; isEditReplay comes from the "isrep" extra; isPost
	 * and isRepley record which mode initData chose.
	 */
	private boolean isEditPost = false, isEditReplay = false, isPost = false,
			isRepley = false;
	/**
	 * Minimum change in the root's bottom edge, in pixels, that onLayoutChange counts as the
	 * keyboard opening or closing.
	 */
	private int keyHeight = 0;
	/**
	 * Whether the one-time guide overlay still has to be shown, as read from shared preferences.
	 */
	private boolean isGuide = true;
	/**
	 * Mirrors editInfo's focus, so that onLayoutChange shows the expression button only while the
	 * body field is being edited.
	 */
	private Boolean isEditInfoFocus = false;
	/**
	 * Lets only the first text-type field that checkType builds take focus.
	 */
	private boolean firstText=true;
	// base id for the option views added to layoutOption
	private int nid=2131055957;
	/**
	 * Skin type read in initViewData and handed to each checkbox grid's adapter.
	 */
	private int skin;
	/**
	 * 发帖
	 */
	private newPost_postInfo postInfo;
	/**
	 * Message 2 closes the screen with result 1. checkType also uses this handler to re-enable
	 * option rows 1000 ms after a tap.
	 */
	Handler postHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 2:
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
				setResult(1);
				finish();
				DialogUtil.getInstance().dismiss();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// isGuide is read before the form loads because getPost's callback uses it to decide
		// whether to lay the guide overlay over the form.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.post_thread_acty);
		spf = AppApplication.getInstance().shared;
		isGuide = spf.getBoolean("guide_bbs_post", true);
		initAll();
		viewgif();
		// Without a network connection this only shows a warning; the screen still builds and its
		// requests will simply fail.
		if (!NetHelp.isNetworkConn()) {
			new Toast_Dialog_My(context).toshow(context.getResources()
					.getText(R.string.erro_no_net).toString());
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Starts keyboard detection: every later layout pass of layoutRoot is reported to
		// onLayoutChange.
		layoutRoot.addOnLayoutChangeListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		arrayThread.clear();
	}

	@Override
	public void initView() {
		myTopBar = (TopTitleView) findViewById(R.id.myTopBar);
		layoutClassfication = (LinearLayout) findViewById(R.id.layoutClassfication);
		layoutTitle = (LinearLayout) findViewById(R.id.layoutTitle);
		layoutExpression = (LinearLayout) findViewById(R.id.layoutExpression);
		layoutFront = (LinearLayout) findViewById(R.id.layoutFront);
		dotClassfication = (TextView) findViewById(R.id.dotClassfication);
		textClassfication = (TextView) findViewById(R.id.textClassfication);
		editTitle = (EditText) findViewById(R.id.editTitle);
		layoutMore = (RelativeLayout) findViewById(R.id.layoutMore);
		layoutBottom = (RelativeLayout) findViewById(R.id.layoutBottom);
		listType = (HorizontalListView) findViewById(R.id.listType);
		editInfo = (EditText) findViewById(R.id.editInfo);
		gridPhoto = (NoScrollGridView) findViewById(R.id.gridPhoto);
		layoutOption = (LinearLayout) findViewById(R.id.layoutOption);
		textPost = (TextView) findViewById(R.id.textPost);
		layoutRoot = (LinearLayout) findViewById(R.id.layoutRoot);
		layoutSectionList = (FrameLayout) findViewById(R.id.layoutSectionList);
	}

	@Override
	public void initViewData() {
		inflater = LayoutInflater.from(context);
		skin = new SkinSettingManager(context).getSkinType();
		// Any shrink of the root's bottom edge beyond one third of the screen height counts as the
		// keyboard. For example, a 1920 px tall display gives a threshold of 640.
		keyHeight = getWindowManager().getDefaultDisplay().getHeight() / 3;
		// The adapter reads bmpList and maxPicNum directly, so it shows whatever the lists hold
		// when the grid is redrawn.
		gridAdapter = new GridAdapter(context);
		gridPhoto.setAdapter(gridAdapter);
		postTypeAdapter = new PostTypeAdapter(context, arrayFront);
		listType.setAdapter(postTypeAdapter);
		selectFlag = getIntent().getBooleanExtra("selectFlag", false);
		// With selectFlag the grid accepts at most 4 pictures instead of 9.
		if (selectFlag) {
			maxPicNum = 4;
		}
		// When set, postData opens the new thread's detail screen after a successful post.
		selectGoto = getIntent().getBooleanExtra("selectGoto", false);
	}

	@Override
	public void initData() {
		fid = getIntent().getStringExtra("fid");
		tid = getIntent().getStringExtra("tid");
		pid = getIntent().getStringExtra("pid");
		tidTitle = getIntent().getStringExtra("titile");
		efid = getIntent().getStringExtra("efid");
		epid = getIntent().getStringExtra("epid");
		etid = getIntent().getStringExtra("etid");
		isEditReplay = getIntent().getBooleanExtra("isrep", false);
		myTopBar.left_text_layout.setVisibility(View.VISIBLE);
		myTopBar.left_text.setText("取消");
		// Mode choice: an empty efid and empty tid mean a new post, an empty efid with a tid means
		// a reply, and any efid means editing.
		if (StringUtils.isEmpty(efid)) {
			if (StringUtils.isEmpty(tid)) {
				myTopBar.top_title.setText("发布新帖");
				// The categories and front types for forum fid arrive asynchronously; isPost is
				// only read later, in postData's callback.
				getPost();
				isPost = true;
			} else {
				isRepley = true;
				if(StringUtils.isEmpty(tidTitle)){
					myTopBar.top_title.setText("回复");
				}else{
					myTopBar.top_title.setText("回复 "+tidTitle);
				}
				editInfo.setHint("回复...");
				myTopBar.right_txt.setVisibility(View.VISIBLE);
				myTopBar.right_txt.setText("发送");
				// A reply sends only body text and pictures, so the category, title and front-type
				// sections and the bottom bar are hidden.
				layoutClassfication.setVisibility(View.GONE);
				layoutTitle.setVisibility(View.GONE);
				layoutFront.setVisibility(View.GONE);
				layoutBottom.setVisibility(View.GONE);
				// The keyboard request is posted 300 ms later through mHandler instead of being
				// made at once, and is skipped when no input service is available.
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						if (imm != null) {
							imm.showSoftInput(editInfo, 0);
						}
					}
				}, 300);
			}
		} else {
			myTopBar.top_title.setText("帖子编辑");
			getEdit();
		}
	}

	@Override
	public void initEvent() {
		myTopBar.left_text_layout.setOnClickListener(this);
		myTopBar.right_txt_layout.setOnClickListener(this);
		textPost.setOnClickListener(this);
		layoutExpression.setOnClickListener(this);
		gridPhoto.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only the trailing "add" cell reacts to a tap, since its position equals
				// bmpList.size(), and only while the grid is not full. The chooser is told how
				// many pictures remain; for example, with a limit of 9 and 3 pictures it may
				// return 6.
				if (bmpList.size() != maxPicNum && position == bmpList.size()) {
					// The chooser is opened only when external storage is mounted; otherwise a
					// short toast reports that the card is unavailable.
					if (Environment.getExternalStorageState().equals(
							Environment.MEDIA_MOUNTED)) {
						Intent imagesIntent = new Intent(context,
								ImageChooseActy.class);
						imagesIntent.putExtra("MAX_PhOTO_COUNTS", maxPicNum
								- bmpList.size());
						startActivityForResult(imagesIntent, IMAGE_CHOOSE);
					} else {
						Toast.makeText(getApplicationContext(),
								"SD卡不可用", Toast.LENGTH_SHORT)
								.show();
					}
				}
			}
		});
		listType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Marks the tapped front type in the adapter and redraws the list.
				postTypeAdapter.initData(position);
				postTypeAdapter.notifyDataSetChanged();
				// The rows for the previous type are cleared first, because initPost pairs field i
				// with layoutOption child i and leftover rows would break that pairing.
				layoutOption.removeAllViews();
				// The "normal" pseudo-type carries no fields, so selecting it leaves layoutOption
				// empty.
				if (!arrayFront.get(position).getSortid().equals("normal")) {
					for (int i = 0; i < arrayFront.get(position)
							.getArrayTypes().size(); i++) {
						checkType(arrayFront.get(position).getArrayTypes()
								.get(i), i);
					}
				}
				// initPost reads the selected type's fields back through sortPostion, and sortid
				// goes into the post itself.
				sortPostion = position;
				sortid = arrayFront.get(position).getSortid();
				editTitle.requestFocus();
			}
		});
		
		editTitle.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// This only warns once the title reaches 40 characters; it does not shorten the
				// text.
				if(s.length()>=40) {
					Toast.makeText(context, "标题输入上限为40个字", Toast.LENGTH_LONG).show();
				}
			}
		});
		// The expression button is tied to editInfo's focus, so smileys can only be inserted into
		// the body field.
		editInfo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus){
				if(hasFocus){
					isEditInfoFocus = true;
					layoutExpression.setVisibility(View.VISIBLE);
				}else{
					isEditInfoFocus = false;
					layoutExpression.setVisibility(View.GONE);
				}
			}
		});
	}

	@Override
	public void onLayoutChange(View v, int left, int top, int right,
			int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
		// oldBottom or bottom is 0 before the first layout, so those passes are ignored. Example
		// with a 640 px threshold: the bottom moving from 1800 to 900 (a drop of 900) means the
		// keyboard opened, and the bottom bar is hidden to make room.
		if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > keyHeight)) {// 软键盘弹起
			if (layoutBottom.getVisibility() == View.VISIBLE) {
				layoutBottom.setVisibility(View.GONE);
			}
			if(isEditInfoFocus&&layoutExpression.getVisibility() == View.GONE){
				layoutExpression.setVisibility(View.VISIBLE);
			}
		} else if (oldBottom != 0 && bottom != 0
				&& (bottom - oldBottom > keyHeight)) {// 软键盘隐藏
			// When the keyboard closes, the bottom bar comes back, except in reply mode where
			// initData hid it for good.
			if (layoutBottom.getVisibility() == View.GONE&&!isRepley) {
				layoutBottom.setVisibility(View.VISIBLE);
			}
			if(layoutExpression.getVisibility() == View.VISIBLE){
				layoutExpression.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Cancelling finishes without setting a result.
		case R.id.left_text_layout:
			finish();
			break;
		case R.id.layoutExpression:
			// The keyboard is closed before the smiley dialog appears, and the dialog's dismiss
			// listener reopens it for editInfo.
			ToolUtils.closeInput(context, editInfo);
			// On the first tap the dialog is only constructed and configured here; later taps call
			// show() on the same instance.
			if (smd == null) {
				smd = new Smail_Dialog(context, R.style.dialog_smail, editInfo,
						smileyArray);
				smd.showTitle(true);
				smd.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						ToolUtils.showInput(context, editInfo);
					}
				});
			} else {
				smd.show();
			}
			break;
		case R.id.textPost: // 发布
			// Validates the form and, if it passes, starts the upload.
			initPost();
			break;
		case R.id.right_txt_layout: // 回帖按钮
			// The top bar's right button sends a reply and is only made visible in reply mode.
			replayData();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case IMAGE_CHOOSE:
			if (data != null) {
				// A PHOTO_SWITCH of "1" marks a camera result carrying one path in CAMERA_DATA;
				// any other value means a list of files in IMAGE_SELECT.
				if (data.getStringExtra("PHOTO_SWITCH").equals("1")) {
					final String cameraFile = data.getStringExtra("CAMERA_DATA");
					// A non-zero singleId means an image row requested this picture. The row's
					// ImageView gets the source path as its tag, which getInfoValue later returns
					// as the field's value, and its remove button becomes visible. singleId is
					// reset so the next pick goes to the grid again.
					if(singleId!=0){
						View view = layoutOption.findViewById(singleId);
						ImageView takephoto = (ImageView) view.findViewById(R.id.takephoto);
						Button item_grida_bt = (Button) view.findViewById(R.id.item_grida_bt);
						if(singleCutPic(cameraFile)!=null){
							takephoto.setTag(cameraFile);
							takephoto.setImageBitmap(singleCutPic(cameraFile));
							item_grida_bt.setVisibility(View.VISIBLE);
						}
						singleId=0;
					}else if (bmpList.size() < (maxPicNum + 1)
							&& resultCode == RESULT_OK) {
						// A single progress dialog is created once and reused for every later
						// image job.
						if (pd == null) {
							pd = new ProgressDialog(context,
									ProgressDialog.THEME_HOLO_LIGHT);
							pd.setMessage("亲,图片处理中,请稍后...");
							pd.setCancelable(true);
						}
						pd.show();
						// If another job already holds the flag, this result is dropped and
						// nothing further happens here.
						synchronized (lock) {
							if (bRunning) {
								return;
							}
							bRunning = true;
						}
						// Compressing and thumbnailing happen off the UI thread; cutPic appends to
						// bmpList and drrList. The UI step then clears the flag and rebuilds the
						// grid so the new cell appears.
						new Thread(new Runnable() {
							@Override
							public void run() {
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
				} else {
					final ArrayList<File> list = (ArrayList<File>) data
							.getSerializableExtra("IMAGE_SELECT");
					// A cancelled or empty selection leaves everything unchanged.
					if (list == null || list.size() == 0) {
						return;
					}
					// An image row takes just the first selected file.
					if(singleId!=0){
						View view = layoutOption.findViewById(singleId);
						ImageView takephoto = (ImageView) view.findViewById(R.id.takephoto);
						takephoto.setTag(list.get(0).getAbsolutePath());
						takephoto.setImageBitmap(singleCutPic(list.get(0).getAbsolutePath()));
						Button item_grida_bt = (Button) view.findViewById(R.id.item_grida_bt);
						item_grida_bt.setVisibility(View.VISIBLE);
						singleId=0;
					}else{
						if (pd == null) {
							pd = new ProgressDialog(context,
									ProgressDialog.THEME_HOLO_LIGHT);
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
								for (File file : list) {
									// Missing files are skipped, so the grid can gain fewer
									// pictures than were selected.
									if (file == null || !file.exists()) {
										continue;
									}
									cutPic(file.getAbsolutePath());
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
			}
			break;
		case TYPE_SELECT:
			// NewBbs_select hands back the chosen label, its id and the vid of the row that opened
			// it. The row shows the label, and its tag keeps the id that getInfoValue reads for
			// select fields.
			if (resultCode == RESULT_OK) {
				String name = data.getStringExtra("name");
				String id = data.getStringExtra("id");
				int vid = data.getIntExtra("vid", 0);
				if (vid != 0) {
					View view = layoutOption.findViewById(vid);
					TextView single_tv=(TextView) view.findViewById(R.id.single_tv);
					single_tv.setText(name);
					single_tv.setTag(id);
				}
			}
			break;
		}
	}

	private void getPost() {
		// The loading dialog stays up until the callback posted to mHandler runs.
		DialogUtil.getInstance().getLoadDialog(context).show();
		try {
			new Thread(new Runnable() {
				@Override
				public void run() {
				postThread_abst = new PostThread_Abst(fid);
				HttpConnect.postStringRequest(postThread_abst);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						DialogUtil.getInstance().dismiss();
						JsonErroMsg myJsonErro=new JsonErroMsg(context, myErroView);
						// When checkJson_new rejects the response, only the dialog is dismissed
						// and the form stays empty.
						if (!myJsonErro.checkJson_new(postThread_abst)) {
							DialogUtil.getInstance().dismiss();
						}else if (0== postThread_abst.erroCode){
							arrayThread.addAll(postThread_abst.getArrayThread());
							// When isList holds for arrayThread the category row stays hidden.
							// Otherwise it is shown, and the dot next to it appears only when the
							// server marks a category as required.
							if (StringUtils.isList(arrayThread)) {
								layoutClassfication.setVisibility(View.GONE);
							} else {
								layoutClassfication.setVisibility(View.VISIBLE);
								if (postThread_abst.getThreadRequired()
										.equals("true")) {
									dotClassfication.setVisibility(View.VISIBLE);
								} else {
									dotClassfication.setVisibility(View.INVISIBLE);
								}
								// The picker lists each category's id and name; ShowPop is called
								// with istypeid true, so confirming also stores the id in typeid.
								layoutClassfication
										.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View arg0) {
												List<FcItem> arelist = new ArrayList<FcItem>();
												for (int i = 0; i < arrayThread
														.size(); i++) {
													FcItem fcItem = new FcItem();
													fcItem.setId(Integer
															.toString(arrayThread
																	.get(i)
																	.getId()));
													fcItem.setName(arrayThread
															.get(i).getName());
													arelist.add(fcItem);
												}
												ShowPop(arelist, "选择帖子类型",
														textClassfication, true);
											}
										});
							}
							arrayFront.addAll(postThread_abst.getArrayFront());
							if (StringUtils.isList(arrayFront)) {
								layoutFront.setVisibility(View.GONE);
							} else {
								layoutFront.setVisibility(View.VISIBLE);
								// When front types are optional, a "normal" entry with no fields
								// is inserted at index 0, so the default selection posts a plain
								// thread.
								if(postThread_abst.getFrontRequired().equals("false")){
									PostFrontBean postFrontBean=new PostFrontBean();
									postFrontBean.setName("普通帖");
									postFrontBean.setSortid("normal");
									arrayFront.add(0,postFrontBean);
								}
								postTypeAdapter.setThreadData(arrayFront);
								// The "more" hint is shown only when the summed widths of all type
								// items exceed the width the list was measured at.
								if (measureListViewWidth(listType) > listType
										.getMeasuredWidth()) {
									layoutMore.setVisibility(View.VISIBLE);
								} else {
									layoutMore.setVisibility(View.GONE);
								}
								// The first entry counts as selected: if it is a real type, its
								// sortid is taken and its field rows are built straight away,
								// matching sortPostion's initial value of 0.
								if (!arrayFront.get(0).getSortid().equals("normal")) {
									sortid = arrayFront.get(0).getSortid();
									for (int i = 0; i < arrayFront.get(0)
											.getArrayTypes().size(); i++) {
										checkType(arrayFront.get(0)
												.getArrayTypes().get(i), i);
									}
								}
								// The guide image covers the form, and tapping it stores false
								// under guide_bbs_post, so the overlay appears only until the user
								// first dismisses it.
								if (isGuide) {
									getWindow()
											.setSoftInputMode(
													4194304);
									View view = TeamUtils.getView(context,
											R.drawable.guide_bbs_post);
									FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
											FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
									view.setLayoutParams(layoutParams);
									layoutSectionList.removeView(view);
									layoutSectionList.addView(view);
									view.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											spf.edit()
													.putBoolean(
															"guide_bbs_post",
															false).commit();
											layoutSectionList.removeView(v);
										}
									});
								} else {
									// Without the guide, focus goes straight to the title field.
									editTitle.requestFocus();
								}
							}							
						}
					}
				});
				}}).start();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void postData() {
		// The progress dialog cannot be cancelled, so the user waits for the callback, where
		// pdClose removes it.
		pdShow("亲,帖子上传中,请稍后...");
		// 开启子线程
		try {
			new Thread(new Runnable() {
				@Override
				public void run() {
					if (postInfo == null) {
						pdClose();
					}
					// For the upload, drrList holds only local paths, and only those become files;
					// entries starting with "edit" already exist on the server. The full list is
					// put back after the call. Example: ["edit_12", "/x/a.imgz"] uploads a.imgz
					// only.
					List<String> drrTemp = new ArrayList<String>();
					drrTemp.addAll(drrList);
					drrList.clear();
					List<File> filePath = new ArrayList<File>();
					for (int i = 0; i < drrTemp.size(); i++) {
						if (!drrTemp.get(i).substring(0, 4).equals("edit")) {
							drrList.add(drrTemp.get(i));
							filePath.add(new File(drrTemp.get(i)));
						}
					}
					// Editing and posting use different upload calls, and both also get the
					// image-field files in bbsImagBeansList.
					if (isEditPost) {
						UpLoadFile_Util.editDataByHttpClientPost(postInfo,
								filePath, bbsImagBeansList);
					} else {
						UpLoadFile_Util.sendDataByHttpClientPost(postInfo,
								filePath, bbsImagBeansList);
					}
					drrList.clear();
					drrList.addAll(drrTemp);
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							pdClose();
							JsonErroMsg myJsonErro=new JsonErroMsg(context, myErroView);
							// The result is handled on the UI thread; when checkJson_new rejects
							// it, only the dialog is dismissed and the form stays open.
							if (!myJsonErro.checkJson_new(postInfo)) {
								DialogUtil.getInstance().dismiss();
							} else if (0== postInfo.erroCode) {
								// The server's message is shown when it has one; otherwise the
								// standard success text is used.
								if(StringUtils.isEmpty(postInfo.errMsg)){
									CustomToast.showToast(AppApplication.getApp().getApplicationContext(),R.string.success_bbs);
								}else {
									CustomToast.showToast(AppApplication.getApp().getApplicationContext(),postInfo.errMsg);
								}
								// 发帖为了跳转
								if (selectGoto) {
									// A tid that will not parse as an integer only skips the
									// detail screen; the activity still finishes below.
									try {
										Intent it = new Intent(context,
												Bbs_Detial_Web_Acty.class);
										it.putExtra("tid",
												Integer.parseInt(postInfo.getTid()));
										it.putExtra("name", postInfo.subject);
										startActivity(it);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
								// Only an edit returns RESULT_OK, so the screen that launched it
								// can tell that the post changed.
								if (isEditPost) {
									setResult(RESULT_OK);
								}
								finish();
								overridePendingTransition(
										R.anim.slide_in_right,
										R.anim.slide_out_left);
								// The section-choosing screen is closed as well, so going back
								// does not land on it.
								AppApplication.getInstance().closeOneActivity(
										"BbsChooseSectionActy");
								// Only a new post flags BbsModeFragment for refresh.
								if (isPost) {
									BbsModeFragment.isRefresh = true;
								}
							}
						}
					});
				}
			}).start();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void replayData() {
		// The flag is taken before anything else, so a second tap during an upload returns at
		// once; pdClose releases it in the callback.
		synchronized (lock) {
			if (bRunning) {
				return;
			}
			bRunning = true;
		}
		try {
			pdShow("亲,回帖上传中,请稍后...");
			new Thread(new Runnable() {
				@Override
				public void run() {
					String auth = AppApplication.getUserItem().getAuth();
					// The reply carries tid, pid, the body text, drrList and the user's auth
					// token. In reply mode every drrList entry is a local path, because edit_
					// entries come only from getEdit.
					replayInfo = new HuiTie_Abst(tid, pid, editInfo.getText()
							.toString(), drrList, auth);
					List<File> filePath = new ArrayList<File>();
					for (int i = 0; i < drrList.size(); i++) {
						filePath.add(new File(drrList.get(i)));
					}
					// 传送信息
					UpLoadFile_Util.sendDataByHttpClientPost(replayInfo,
							filePath, null);
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							try {
								pdClose();
								// Code 0 finishes with result 0 and code 888 finishes with result
								// 888, each after a toast. Any other code shows the error and
								// keeps the screen open so the user can retry.
								if (0== replayInfo.erroCode) {
									CustomToast
											.showToast(
													AppApplication.getApp()
															.getApplicationContext(),
													StringUtils.isEmpty(replayInfo.errMsg)?"回复成功":replayInfo.errMsg);
									finishMy(0);
								}else if (888== replayInfo.erroCode) {
									CustomToast
											.showToast(
													AppApplication.getApp()
															.getApplicationContext(),replayInfo.errMsg);
									finishMy(888);
								}
								else {
									CustomToast
											.showToast(
													AppApplication.getApp()
															.getApplicationContext(),
													StringUtils.isEmpty(
															replayInfo.errMsg) ? "亲,回复出错,请重试"
															: replayInfo.errMsg);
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
			// The flag is cleared here only when the thread could not be started; otherwise
			// pdClose clears it.
			synchronized (lock) {
				bRunning = false;
			}
		}
	}

	private void getEdit() {
		// The loading dialog is dismissed either after the existing pictures are downloaded or in
		// the failure branch below.
		DialogUtil.getInstance().getLoadDialog(context).show();
		try {
			new Thread(new Runnable() {
				@Override
				public void run() {
				// etypeid is still null at this point, since it is only filled from this request's
				// response.
				postEdit_abst = new PostEdit_Abst(efid, etid, epid, null, null,
						null, etypeid, null, null);
				HttpConnect.postStringRequest(postEdit_abst);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (0== postEdit_abst.erroCode) {
							isEditPost = true;
							editTitle.setText(postEdit_abst.getSubject());
							editInfo.setText(postEdit_abst.getMessage());
							etypeid = postEdit_abst.getTypeid();
							// A missing type id leaves typeid at 0.
							if (etypeid != null) {
								typeid = Integer.parseInt(etypeid);
							}
							arrayPics.addAll(postEdit_abst.getArrayPics());
							arrayThread.addAll(postEdit_abst.getArrayThread());
							arrayOption.addAll(postEdit_abst.getArrayOption());
							// Pictures are downloaded on a further thread. A failed download still
							// adds a null bitmap, so bmpList stays aligned with drrList, which
							// gets "edit_" plus the attachment id for each picture.
							new Thread(new Runnable() {
								@Override
								public void run() {
									for (int i = 0; i < arrayPics.size(); i++) {
										Bitmap bitmap = null;
										// Backslashes are removed from the path before it is used
										// as the download URL.
										String url = arrayPics.get(i).getPath()
												.replace("\\", "");
										try {
											bitmap = getBitmap(url);
										} catch (Exception e) {
											e.printStackTrace();
										}
										bmpList.add(bitmap);
										drrList.add("edit_"
												+ arrayPics.get(i).getAid());
									}
									mHandler.post(new Runnable() {
										@Override
										public void run() {
											gridviewInit();
											DialogUtil.getInstance().dismiss();
										}
									});
								}
							}).start();
							// Editing a reply hides both the title and the category rows.
							if (isEditReplay) {
								layoutTitle.setVisibility(View.GONE);
								layoutClassfication.setVisibility(View.GONE);
							} else {
								layoutTitle.setVisibility(View.VISIBLE);
								if (StringUtils.isList(arrayThread)) {
									layoutClassfication.setVisibility(View.GONE);
								} else {
									layoutClassfication
											.setVisibility(View.VISIBLE);
									if (postEdit_abst.getThreadRequired()
											.equals("true")) {
										dotClassfication
												.setVisibility(View.VISIBLE);
									} else {
										dotClassfication
												.setVisibility(View.INVISIBLE);
									}
									// Shows the name of the category whose id equals the post's
									// current typeid.
									for (int i = 0; i < arrayThread.size(); i++) {
										if (arrayThread.get(i).getId() == typeid) {
											textClassfication
													.setText(arrayThread.get(i)
															.getName());
										}
									}
									layoutClassfication
											.setOnClickListener(new View.OnClickListener() {
												@Override
												public void onClick(View arg0) {
													List<FcItem> arelist = new ArrayList<FcItem>();
													for (int i = 0; i < arrayThread
															.size(); i++) {
														FcItem fcItem = new FcItem();
														fcItem.setId(Integer
																.toString(arrayThread
																		.get(i)
																		.getId()));
														fcItem.setName(arrayThread
																.get(i)
																.getName());
														arelist.add(fcItem);
													}
													ShowPop(arelist, "选择帖子类型",
															textClassfication,
															true);
												}
											});
								}
							}
							// When the edit response has option fields, their rows are built with
							// the saved values. Only the front type whose sortid equals the post's
							// selected sortid is added to arrayFront, so the type bar shows just
							// that one.
							if (StringUtils.isList(arrayOption)) {
								layoutFront.setVisibility(View.GONE);
							} else {
								layoutFront.setVisibility(View.VISIBLE);
								for (int i = 0; i < arrayOption.size(); i++) {
									checkType(arrayOption.get(i), i);
								}
								for(int j=0;j<postEdit_abst.getArrayFront().size();j++){
									if(postEdit_abst.getSelectsortid().equals(postEdit_abst.getArrayFront().get(j).getSortid())){
										arrayFront.add(postEdit_abst.getArrayFront().get(j));
									}
								}
								if (!StringUtils.isList(arrayFront)) {
									postTypeAdapter.setThreadData(arrayFront);
								}
								DialogUtil.getInstance().dismiss();
								editTitle.requestFocus();
							}
						} else {
							// On failure the error is toasted and the screen closes immediately.
							DialogUtil.getInstance().dismiss();
							toastMy.toshow("编辑失败！" + postEdit_abst.errMsg);
							finish();
						}
					}
				});
				}}).start();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * The download has a 6 second connect timeout; any failure returns null instead of throwing.
	 */
	private Bitmap getBitmap(String url) {
		Bitmap bitmap = null;
		try {
			URL myFileURL;
			myFileURL = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) myFileURL
					.openConnection();
			conn.setConnectTimeout(6000);
			conn.setDoInput(true);
			conn.setUseCaches(false);
			InputStream is = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	private void finishMy(int result) {
		// The result reuses the launching intent and adds the typed content plus the reply's
		// view_pid, page, devicelist and pushstatus. Failures while reading those fields are
		// caught, so the result is still set and the screen still closes.
		Intent intent = getIntent();
		intent.putExtra("content", editInfo.getText().toString());
		try {
			intent.putExtra("view_pid", replayInfo.getView_pid());
			intent.putExtra("page", replayInfo.getPage());
			intent.putExtra("devicelist", replayInfo.getDevicelist());
			intent.putExtra("pushstatus", replayInfo.getPushstatus());
		} catch (Exception e) {
			e.printStackTrace();
		}
		setResult(result, intent);
		finish();
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	private void initPost() {
		// Checks run in order and stop at the first failure. A required category needs typeid
		// above 0, whichever of the new-post or edit responses supplied the requirement.
		if (postThread_abst != null
				&& !StringUtils.isEmpty(postThread_abst.getThreadRequired())
				&& postThread_abst.getThreadRequired().equals("true")
				&& typeid <= 0) {
			toastMy.toshow("亲!请选择分类!");
		} else if (postEdit_abst != null
				&& !StringUtils.isEmpty(postEdit_abst.getThreadRequired())
				&& postEdit_abst.getThreadRequired().equals("true")
				&& typeid <= 0) {
			toastMy.toshow("亲!请选择分类!");
		} else if (!(isEditReplay && StringUtils.isEmpty(pid))
				&& StringUtils.isEmpty(editTitle.getText().toString())) {
			toastMy.toshow("请输入标题");
		} else if (StringUtils.isEmpty(editInfo.getText().toString())) {
			toastMy.toshow("请输入内容");
		} else {
			// The target forum is efid when editing and fid otherwise; drrList and the edit ids go
			// into the request together.
			postInfo = new newPost_postInfo(isEditPost ? efid : fid, editTitle.getText()
					.toString(), editInfo.getText().toString(),
					AppApplication.getUserItem().getAuth(), typeid, sortid, drrList,
					isEditPost, etid, epid);
			// The ids of removed server pictures travel with the post.
			postInfo.setArrPics(arrayDelete);
			ArrayList<PostFrontTypesBean> arrayTypes = new ArrayList<PostFrontTypesBean>();

			// The fields to submit are the selected type's fields, unless it is "normal", followed
			// by arrayOption. Index i here must match layoutOption child i, which holds only
			// because checkType adds one row per field in the same order.
			if (!StringUtils.isList(arrayFront)) {
				if (!arrayFront.get(sortPostion).getSortid().equals("normal")) {
					if (!StringUtils.isList(arrayFront.get(sortPostion)
							.getArrayTypes())) {
						arrayTypes.addAll(arrayFront.get(sortPostion)
								.getArrayTypes());
					}
				}
			}
			if (!StringUtils.isList(arrayOption)) {
				arrayTypes.addAll(arrayOption);
			}
			if (!StringUtils.isList(arrayTypes)) {
				for (int i = 0; i < arrayTypes.size(); i++) {
					// Only fields whose required flag is "1" are checked. An image field needs a
					// picture path in its tag, a checkbox field needs at least one ticked choice,
					// and any other field needs a non-empty value.
					if (arrayTypes.get(i).getRequired().equals("1")) {
						if ("image".equals(arrayTypes.get(i).getType())) {
							if (StringUtils.isEmpty(getInfoValue(
									arrayTypes.get(i),
									layoutOption.getChildAt(i)))) {
								{
									toastMy.toshow(arrayTypes.get(i).getTitle()
											+ "没有选择！");
									return;
								}
							}
						} else if ("checkbox".equals(arrayTypes.get(i)
								.getType())) {
							MyGridView amenities_gv = (MyGridView) layoutOption
									.getChildAt(i).findViewById(
											R.id.amenities_gv);
							List<CheckInfo> amenitieslist = (List<CheckInfo>) amenities_gv
									.getTag();
							ArrayList<String> checklist = new ArrayList<String>();
							for (int j = 0; j < amenitieslist.size(); j++) {
								if (amenitieslist.get(j).isIscheck()) {
									checklist
											.add(amenitieslist.get(j).getId());
								}
							}
							if (StringUtils.isList(checklist)) {
								toastMy.toshow(arrayTypes.get(i).getTitle()
										+ "没有选择");
								return;
							}
						} else {
							if (StringUtils.isEmpty(getInfoValue(
									arrayTypes.get(i),
									layoutOption.getChildAt(i)))) {
								toastMy.toshow(arrayTypes.get(i).getTitle()
										+ "不能为空！");
								return;
							}
						}
					}
				}
				// Second pass, building the payload. New image fields, whose bean value is null,
				// become file uploads only when the picked file exists. Checkbox fields become
				// key/list items of ticked 1-based choice ids, and every other field becomes an
				// identifier/value pair.
				ArrayList<FcItem> fcItems = new ArrayList<FcItem>();
				ArrayList<MyListItem> Checks = new ArrayList<MyListItem>();
				bbsImagBeansList.clear();
				for (int i = 0; i < arrayTypes.size(); i++) {
					if ("image".equals(arrayTypes.get(i).getType())
							&& arrayTypes.get(i).getValue() == null) {
						String fileName = getInfoValue(arrayTypes.get(i),
								layoutOption.getChildAt(i));
						if (!StringUtils.isEmpty(fileName)
								&& new File(fileName).exists()) {
							bbsImagBeansList.add(new BbsImagBean(arrayTypes
									.get(i).getIdentifier(), fileName));
						}
					} else {
						FcItem fcItem = new FcItem();
						MyListItem item = new MyListItem();
						fcItem.setId(arrayTypes.get(i).getIdentifier());
						if (arrayTypes.get(i).getType().equals("checkbox")) {
							MyGridView amenities_gv = (MyGridView) layoutOption
									.getChildAt(i).findViewById(
											R.id.amenities_gv);
							List<CheckInfo> amenitieslist = (List<CheckInfo>) amenities_gv
									.getTag();
							ArrayList<String> checklist = new ArrayList<String>();
							item.setKey(arrayTypes.get(i).getIdentifier());
							for (int ii = 0; ii < amenitieslist.size(); ii++) {
								if (amenitieslist.get(ii).isIscheck()) {
									checklist
											.add(amenitieslist.get(ii).getId());
								}
							}
							item.setValue(checklist);
							Checks.add(item);
						} else {
							fcItem.setName(getInfoValue(arrayTypes.get(i),
									layoutOption.getChildAt(i)));
						}
						fcItems.add(fcItem);
					}
				}
				postInfo.setFcItems(fcItems);
				postInfo.setChecks(Checks);
			}
			// The upload starts even when there are no typed fields, in which case only title,
			// body, category and pictures are sent.
			postData();
		}
	}

	/**
	 * Reads a field's current value from its row by type. Text-like fields return the edit text;
	 * radio, calendar and select fields return single_tv's tag; image fields return takephoto's
	 * tag. Checkbox and unknown types return null.
	 */
	public String getInfoValue(PostFrontTypesBean postFrontTypesBean, View view) {
		String s = null;
		if (postFrontTypesBean.getType().equals("number")
				|| postFrontTypesBean.getType().equals("text")
				|| postFrontTypesBean.getType().equals("email")
				|| postFrontTypesBean.getType().equals("url")
				|| postFrontTypesBean.getType().equals("range")) {
			EditText tv = (EditText) view.findViewById(R.id.text_ed);
			if (tv.getText() != null) {
				s = tv.getText().toString();
			}
		} else if (postFrontTypesBean.getType().equals("radio")
				|| postFrontTypesBean.getType().equals("calendar")) {
			TextView single_tv = (TextView) view.findViewById(R.id.single_tv);
			if (single_tv.getTag() != null) {
				s = single_tv.getTag().toString();
			}
		} else if (postFrontTypesBean.getType().equals("checkbox")) {
			// checkbox values are read from the grid tag by the caller
		} else if (postFrontTypesBean.getType().equals("textarea")) {
			EditText tv = (EditText) view.findViewById(R.id.textarea_ed);
			if (tv.getText() != null) {
				s = tv.getText().toString();
			}
		} else if (postFrontTypesBean.getType().equals("select")) {
			TextView single_tv = (TextView) view.findViewById(R.id.single_tv);
			if (single_tv.getTag() != null) {
				s = single_tv.getTag().toString();
			}
		} else if (postFrontTypesBean.getType().equals("image")) {
			ImageView takephoto = (ImageView) view
					.findViewById(R.id.takephoto);
			if (takephoto.getTag() != null) {
				s = takephoto.getTag().toString();
			}
		}
		return s;
	}

	/**
	 * Each field type inflates its own row layout, with id nid + position, so onActivityResult can
	 * find the row again through singleId or vid. The row is appended to layoutOption, and each
	 * recognised type adds exactly one row.
	 */
	private void checkType(final PostFrontTypesBean postFrontTypesBean,
			final int position) {
		if (postFrontTypesBean.getType().equals("number")
				|| postFrontTypesBean.getType().equals("text")
				|| postFrontTypesBean.getType().equals("email")
				|| postFrontTypesBean.getType().equals("url")
				|| postFrontTypesBean.getType().equals("range")) {
			final View view = inflater.inflate(R.layout.newbbs_singletext,
					null);
			view.setId(nid+position);
			// Only the first text-type row takes focus, and the keyboard is hidden so the form
			// opens without it.
			if(firstText){
				firstText = false;;
				view.requestFocus();
				hidKeyBoard(view);
			}
			
			// A required flag of "0" hides the row's required marker.
			if (postFrontTypesBean.getRequired().equals("0")) {
				view.findViewById(R.id.text_nec).setVisibility(View.INVISIBLE);
			}
			TextView tilte = (TextView) view.findViewById(R.id.text_title);
			EditText tv = (EditText) view.findViewById(R.id.text_ed);
			// A fixed set of field titles forces numeric input, as does the "number" type.
			if (postFrontTypesBean.getTitle().equals("电话")
					|| postFrontTypesBean.getTitle().equals("物业费")
					|| postFrontTypesBean.getTitle().equals("价格")
					|| postFrontTypesBean.getTitle().equals("房屋年代")
					|| postFrontTypesBean.getTitle().equals("面积")) {
				tv.setInputType(InputType.TYPE_CLASS_NUMBER);
			}
			if (postFrontTypesBean.getType().equals("number")) {
				tv.setInputType(InputType.TYPE_CLASS_NUMBER);
			}
			tilte.setText(postFrontTypesBean.getTitle());
			tv.setHint(postFrontTypesBean.getDescription() == null ? ""
					: postFrontTypesBean.getDescription());
			// The rule's default value is filled in first, and a saved value, when present,
			// replaces it.
			if (postFrontTypesBean.getRules() != null
					&& postFrontTypesBean.getRules().getDefaultvalue() != null) {
				tv.setText(postFrontTypesBean.getRules().getDefaultvalue());
			}
			if (!StringUtils.isEmpty(postFrontTypesBean.getValue())) {
				tv.setText(postFrontTypesBean.getValue());
			}
			layoutOption.addView(view);
		} else if (postFrontTypesBean.getType().equals("radio")
				|| postFrontTypesBean.getType().equals("calendar")) {
			final View view = inflater.inflate(R.layout.newbbs_singlerow, null);
			view.setId(nid+position);
			if (postFrontTypesBean.getRequired().equals("0")) {
				view.findViewById(R.id.single_nec).setVisibility(View.INVISIBLE);
			}
			final LinearLayout single_ly = (LinearLayout) view
					.findViewById(R.id.single_ly);
			TextView tilte = (TextView) view.findViewById(R.id.single_title);
			tilte.setText(postFrontTypesBean.getTitle());
			final TextView single_tv = (TextView) view
					.findViewById(R.id.single_tv);
			if (!StringUtils.isEmpty(postFrontTypesBean.getValue())) {
				single_tv.setText(postFrontTypesBean.getValue());
			}
			single_tv.setHint(postFrontTypesBean.getUnit() == null ? ""
					: postFrontTypesBean.getUnit());
			// Radio choices are numbered from 1. When the saved value equals a choice's text,
			// single_tv's tag gets that number; for example, choices [A, B, C] with value B give
			// tag "2".
			if (postFrontTypesBean.getType().equals("radio")) {
				List<String> Choices = postFrontTypesBean.getRules()
						.getChoices();
				for (int i = 0; i < Choices.size(); i++) {
					FcItem fcItem = new FcItem();
					fcItem.setId(Integer.toString(i + 1));
					if (postFrontTypesBean.getValue() != null
							&& postFrontTypesBean.getValue().equals(
									Choices.get(i))) {
						single_tv.setTag(Integer.toString(i + 1));
					}
					fcItem.setName(Choices.get(i));
				}
				// Each tap rebuilds the choice list and opens ShowPop without touching typeid. The
				// row ignores further taps for 1000 ms so a double tap cannot open two pickers.
				single_ly.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						List<FcItem> arelist = new ArrayList<FcItem>();
						List<String> Choices = postFrontTypesBean.getRules()
								.getChoices();
						for (int i = 0; i < Choices.size(); i++) {
							FcItem fcItem = new FcItem();
							fcItem.setId(Integer.toString(i + 1));
							if (postFrontTypesBean.getValue() != null
									&& postFrontTypesBean.getValue().equals(
											Choices.get(i))) {
								single_tv.setTag(Integer.toString(i + 1));
							}
							fcItem.setName(Choices.get(i));
							arelist.add(fcItem);
						}
						single_ly.setClickable(false);
						postHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								single_ly.setClickable(true);
							}
						}, 1000);
						ShowPop(arelist, "选择数据", single_tv, false);
					}
				});
			} else {
				// A calendar field's tag starts as the saved value; pickDate later replaces it
				// with the confirmed date string.
				single_tv.setTag(postFrontTypesBean.getValue());
				single_ly.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						pickDate(single_tv);
						single_ly.setClickable(false);
						postHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								single_ly.setClickable(true);
							}
						}, 1000);
					}
				});
			}
			layoutOption.addView(view);
		} else if (postFrontTypesBean.getType().equals("checkbox")) {
			View view = null;
			view = inflater.inflate(R.layout.newbbs_checkgroup, null);
			view.setId(nid+position);
			if (postFrontTypesBean.getRequired().equals("0")) {
				view.findViewById(R.id.check_nec).setVisibility(View.INVISIBLE);
			}
			final MyGridView amenities_gv = (MyGridView) view
					.findViewById(R.id.amenities_gv);
			Log.i("ccc", "amenities_gv"+amenities_gv);
			if (postFrontTypesBean.getRequired().equals("0")) {
				view.findViewById(R.id.check_nec).setVisibility(View.INVISIBLE);
			}
			TextView tilte = (TextView) view.findViewById(R.id.checktitle);
			tilte.setText(postFrontTypesBean.getTitle());
			final CheckBox selcetall = (CheckBox) view
					.findViewById(R.id.selcetall);
			final CheckBox five_open_check_buy = (CheckBox) view
					.findViewById(R.id.five_open_check_buy);
			selcetall
					.setBackgroundDrawable(TeamUtils
							.addStateDrawable(
									context,
									TeamUtils.createShape(
											1,
											15,
											Color.parseColor("#DFDFDF"),
											Color.parseColor("#ffffff")),
									TeamUtils.createShape(
											1,
											15,
											TeamUtils.isWhile() ? Color
													.parseColor("#4FA5F1") : TeamUtils.getBaseColor(),
											Color.parseColor("#ffffff")),
									TeamUtils.createShape(
											1,
											15,
											TeamUtils.isWhile() ? Color
													.parseColor("#4FA5F1") : TeamUtils.getBaseColor(),
											Color.parseColor("#ffffff"))));
			selcetall.setTextColor(TeamUtils.createColorStateList(
					context.getResources().getColor(
							R.color.black),TeamUtils.isWhile()?Color.parseColor("#4FA5F1") : TeamUtils.getBaseColor()));
			// One CheckInfo is created per choice, with 1-based ids. A choice starts ticked when
			// the saved value contains its text anywhere; for example, value "A,B" ticks A and B.
			final List<CheckInfo> amenitieslist = new ArrayList<CheckInfo>();
			List<String> Choices = new ArrayList<String>();
			// A field whose rules or choices cannot be read gets an empty grid instead of failing.
			try {
				Choices.addAll(postFrontTypesBean.getRules().getChoices());
			} catch (Exception e) {
				e.printStackTrace();
			}
			for (int i = 0; i < Choices.size(); i++) {
				CheckInfo fcItem = new CheckInfo();
				fcItem.setId(Integer.toString(i + 1));
				fcItem.setName(Choices.get(i));
				Log.i("ccc", "Choices.get(i)"+Choices.get(i));
				if (!StringUtils.isEmpty(postFrontTypesBean.getValue())) {
					fcItem.setIscheck(postFrontTypesBean.getValue()
							.contains(Choices.get(i)));
				}
				amenitieslist.add(fcItem);
			}
			// The grid's tag holds the live check list, which initPost reads back when validating
			// and submitting.
			amenities_gv.setTag(amenitieslist);
			five_open_check_buy.setTag(false);
			// The adapter sends the tapped position here, and the matching item's check state is
			// toggled. Unticking an item while select-all is on sets select-all's tag to true
			// before unchecking it, so the listener below only resets the tag and leaves the other
			// items as they are.
			final Handler checkHandler = new Handler() {
				@Override
				public void handleMessage(android.os.Message msg) {
					int position = msg.getData().getInt("position");
					List<CheckInfo> amenitieslist = (List<CheckInfo>) amenities_gv
							.getTag();
					amenitieslist.get(position).setIscheck(
							!amenitieslist.get(position).isIscheck());
					amenities_gv.setTag(amenitieslist);
					if (!amenitieslist.get(position).isIscheck()
							&& five_open_check_buy.isChecked()) {
						five_open_check_buy.setTag(true);
						five_open_check_buy.setChecked(false);
						five_open_check_buy.setBackgroundColor(getResources()
								.getColor(R.color.white));
					}
				};
			};
			final NewBbsAdapter myadapter = new NewBbsAdapter(context,
					amenitieslist, skin,checkHandler);
			amenities_gv.setAdapter(myadapter);
			// A real change on the select-all box sets every item to the new state and redraws the
			// grid; the tag guard skips this when checkHandler caused the change.
			five_open_check_buy
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton arg0,
								boolean ischeck) {
							if (five_open_check_buy.getTag() != null
									&& (Boolean) five_open_check_buy.getTag()) {
								five_open_check_buy.setTag(false);
							} else {
								List<CheckInfo> amenitieslist = (List<CheckInfo>) amenities_gv
										.getTag();
								for (int i = 0; i < amenitieslist.size(); i++) {
									amenitieslist.get(i).setIscheck(ischeck);
								}
								amenities_gv.setTag(amenitieslist);
								myadapter.notifyDataSetChanged();
								if (ischeck) {
									five_open_check_buy.setBackgroundColor(TeamUtils.getBaseColor());
								} else {
									five_open_check_buy
											.setBackgroundColor(getResources()
													.getColor(R.color.white));
								}
							}
						}
					});
			amenities_gv.setHorizontalSpacing(DataTools.dip2px(context, 8));
			layoutOption.addView(view);
		} else if (postFrontTypesBean.getType().equals("textarea")) {
			View view = inflater.inflate(R.layout.newbbs_textarea, null);
			view.setId(nid+position);
			if (postFrontTypesBean.getRequired().equals("0")) {
				view.findViewById(R.id.textarea_nec).setVisibility(View.INVISIBLE);
			}
			TextView tilte = (TextView) view.findViewById(R.id.textarea_title);
			EditText tv = (EditText) view.findViewById(R.id.textarea_ed);
			tilte.setText(postFrontTypesBean.getTitle());
			if (!StringUtils.isEmpty(postFrontTypesBean.getValue())) {
				tv.setText(postFrontTypesBean.getValue());
			}
			layoutOption.addView(view);
		} else if (postFrontTypesBean.getType().equals("select")) {
			// Choices have the form "key=label", and the saved value is a dotted key path. Every
			// prefix of that path that matches a key adds its label to the shown text. Example:
			// value "1.2" with choices "1=A" and "1.2=B" shows "AB", while the tag keeps "1.2".
			final View view = inflater.inflate(R.layout.newbbs_singlerow, null);
			if (postFrontTypesBean.getRequired().equals("0")) {
				view.findViewById(R.id.single_nec).setVisibility(View.INVISIBLE);
			}
			view.setId(nid+position);
			LinearLayout single_ly = (LinearLayout) view
					.findViewById(R.id.single_ly);
			TextView tilte = (TextView) view.findViewById(R.id.single_title);
			tilte.setText(postFrontTypesBean.getTitle());
			final TextView single_tv = (TextView) view
					.findViewById(R.id.single_tv);
			if (!StringUtils.isEmpty(postFrontTypesBean.getValue())) {
				String title="";
				for (int i = 0; i < postFrontTypesBean.getRules().getChoices()
						.size(); i++) {
					String[]titles=postFrontTypesBean.getValue().trim().split("\\.");
					String equText="";
					for(int j=0;j<titles.length;j++){
						if(j==0){
							equText=titles[j];
						}else{
							equText+="."+titles[j];
						}
						if (postFrontTypesBean.getRules().getChoices().get(i).split("=")[0].equals(equText)) {
							title+=postFrontTypesBean.getRules().getChoices().get(i).split("=")[1];
						}
					}
				}
				single_tv.setText(title);
				single_tv.setTag(postFrontTypesBean.getValue());
			}
			// Opens NewBbs_select with the choices and this row's id; the TYPE_SELECT branch of
			// onActivityResult writes the answer back.
			single_ly.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(context, NewBbs_select.class);
					intent.putStringArrayListExtra("list",postFrontTypesBean.getRules().getChoices());
					intent.putExtra("vid", view.getId());
					startActivityForResult(intent, TYPE_SELECT);
				}
			});
			layoutOption.addView(view);
		} else if(postFrontTypesBean.getType().equals("image")){
			final View view = inflater.inflate(R.layout.newbbs_takephoto, null);
			view.setId(nid+position);
			final ImageView takephoto=(ImageView) view.findViewById(R.id.takephoto);
			TextView title = (TextView) view.findViewById(R.id.single_title);
			title.setText(postFrontTypesBean.getTitle());
			if (postFrontTypesBean.getRequired().equals("0")) {
				view.findViewById(R.id.single_nec).setVisibility(View.INVISIBLE);
			}
			takephoto.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Records which row asked for a picture, so that the IMAGE_CHOOSE result goes
					// here with a limit of 1.
					singleId = view.getId();
					hidKeyBoard(editInfo);
					Intent imagesIntent = new Intent(context,ImageChooseActy.class);
					imagesIntent.putExtra("MAX_PhOTO_COUNTS",1);
					startActivityForResult(imagesIntent, IMAGE_CHOOSE);
				}
			});
			final Button item_grida_bt = (Button) view.findViewById(R.id.item_grida_bt);
			item_grida_bt.setVisibility(View.GONE);
			// Removing the picture restores the placeholder and clears the tag, so getInfoValue
			// reports the field as empty again.
			item_grida_bt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					takephoto.setImageResource(R.drawable.add_photo);
					takephoto.setTag(null);
					item_grida_bt.setVisibility(View.GONE);
				}
			});
			// A saved value is an image location, which is loaded for display and kept as the tag;
			// initPost sends such fields as plain values, not uploads.
			if (!StringUtils.isEmpty(postFrontTypesBean.getValue())) {
				AppApplication.getGameImageLoader().DisplayImage(postFrontTypesBean.getValue(), takephoto, R.drawable.empty_photo);
				takephoto.setTag(postFrontTypesBean.getValue());
			}
			layoutOption.addView(view);
		}
	}

	private void ShowPop(List<FcItem> list, String title, final TextView tv,
			final boolean istypeid) {
		// The dialog sits at the bottom-left, windowWidth wide, and closes on an outside touch.
		final Dialog pickDialog = new Dialog(context, R.style.dialog_2);
		LayoutInflater mLayoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = mLayoutInflater.inflate(R.layout.fc_submit_single_pop, null);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				windowWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
		WindowManager.LayoutParams localLayoutParams = pickDialog.getWindow()
				.getAttributes();
		localLayoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
		pickDialog.onWindowAttributesChanged(localLayoutParams);
		pickDialog.addContentView(view, params);
		pickDialog.setCanceledOnTouchOutside(true);
		pickDialog.show();
		GradientDrawable cancelGd = new GradientDrawable(); 
		int strokeWidth = 1;
		int roundRadius = 10;
		cancelGd.setCornerRadius(roundRadius);
		cancelGd.setStroke(strokeWidth, context.getResources().getColor(R.color.font_1));
		view.findViewById(R.id.cancel).setBackgroundDrawable(cancelGd);
		GradientDrawable okGd = new GradientDrawable(); 
		okGd.setCornerRadius(roundRadius);
		okGd.setColor(TeamUtils.getBaseColor());
		view.findViewById(R.id.sure).setBackgroundDrawable(okGd);
		view.findViewById(R.id.sure).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Confirming writes the current label to the text view and the id to its
						// tag. For the category picker, the id is also parsed into typeid.
						tv.setText(selectVlue);
						tv.setTag(tagid);
						if (istypeid) {
							typeid = Integer.parseInt(tagid);
						}
						pickDialog.dismiss();
					}
				});
		view.findViewById(R.id.cancel).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						pickDialog.dismiss();
					}
				});
		TextView tt = (TextView) view.findViewById(R.id.poptitle);
		tt.setText(title);
		// names and ids are rebuilt on each call and read by the value listener. The first entry
		// is preselected, so confirming without scrolling picks index 0.
		String[] str = new String[list.size()];
		names = new ArrayList<String>();
		ids = new ArrayList<String>();
		for (int i = 0; i < list.size(); i++) {
			names.add(list.get(i).getName());
			ids.add(list.get(i).getId());
		}
		names.toArray(str);
		selectVlue = names.get(0);
		tagid = ids.get(0);
		NumberPicker numberPicker = (NumberPicker) view.findViewById(R.id.np);
		numberPicker.setDisplayedValues(str);
		numberPicker.setMinValue(0);
		numberPicker.setMaxValue(str.length - 1);
		numberPicker
				.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
					@Override
					public void onValueChange(NumberPicker arg0, int oldVlue,
							int newVlue) {
						selectVlue = names.get(newVlue);
						tagid = ids.get(newVlue);
					}
				});
	}

	/**
	 * Opens a year/month/day picker and writes the confirmed date to both the text and the tag of
	 * tv.
	 */
	private void pickDate(final TextView tv) {
		final Dialog pickDialog = new Dialog(context, R.style.dialog_2);
		LayoutInflater mLayoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = mLayoutInflater.inflate(R.layout.fc_submit_type, null);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				windowWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
		WindowManager.LayoutParams localLayoutParams = pickDialog.getWindow()
				.getAttributes();
		localLayoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
		pickDialog.onWindowAttributesChanged(localLayoutParams);
		pickDialog.addContentView(view, params);
		pickDialog.setCanceledOnTouchOutside(true);
		pickDialog.show();
		GradientDrawable cancelGd = new GradientDrawable(); 
		int strokeWidth = 1;
		int roundRadius = 10;
		cancelGd.setCornerRadius(roundRadius);
		cancelGd.setStroke(strokeWidth, context.getResources().getColor(R.color.font_1));
		view.findViewById(R.id.cancel).setBackgroundDrawable(cancelGd);
		GradientDrawable okGd = new GradientDrawable(); 
		okGd.setCornerRadius(roundRadius);
		okGd.setColor(TeamUtils.getBaseColor());
		view.findViewById(R.id.sure).setBackgroundDrawable(okGd);
		view.findViewById(R.id.sure).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Parts changed on a picker are written unpadded, since Integer.toString
						// gives "5" rather than "05", while untouched parts keep the form of the
						// text they came from.
						tv.setText(pickYear + "-" + pickMounth + "-" + pickDay);
						tv.setTag(pickYear + "-" + pickMounth + "-" + pickDay);
						pickDialog.dismiss();
					}
				});
		view.findViewById(R.id.cancel).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						pickDialog.dismiss();
					}
				});
		TextView tt = (TextView) view.findViewById(R.id.poptitle);
		tt.setText("选择日期");
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String date = sdf.format(new Date());
		String maxyear = date.split("-")[0];
		pickYear = maxyear;
		// Existing text is split on "-" into year, month and day; an empty field starts from
		// today's date.
		if (tv.getText() != null && tv.getText().toString().trim().length() != 0) {
			String ndate = tv.getText().toString();
			Log.i("ccc", "tv==="+tv.getText().toString());
			pickYear = ndate.split("-")[0];
			pickMounth = ndate.split("-")[1];
			pickDay = ndate.split("-")[2];
		} else {
			pickYear = date.split("-")[0];
			pickMounth = date.split("-")[1];
			pickDay = date.split("-")[2];
		}
		final NumberPicker numberPicker = (NumberPicker) view.findViewById(R.id.np1);
		final NumberPicker numberPicker1 = (NumberPicker) view.findViewById(R.id.np2);
		final NumberPicker numberPicker2 = (NumberPicker) view
				.findViewById(R.id.np3);
		view.findViewById(R.id.np4).setVisibility(View.GONE);
		// Years range from 100 before to 10 after the current year.
		numberPicker.setMinValue(Integer.parseInt(maxyear) - 100);
		numberPicker.setMaxValue(Integer.parseInt(maxyear) + 10);
		numberPicker.setValue(Integer.parseInt(pickYear));
		numberPicker
				.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
					@Override
					public void onValueChange(NumberPicker arg0, int oldVlue,
							int newVlue) {
						pickYear = Integer.toString(newVlue);
						// February is allowed 29 days when the year is divisible by 4 and 28
						// otherwise; this is only recomputed when the year changes while month 2
						// is selected.
						if (numberPicker1.getValue() == 2) {
							if (numberPicker.getValue() % 4 == 0) {
								numberPicker2.setMaxValue(29);
							} else {
								numberPicker2.setMaxValue(28);
							}
						}
					}
				});
		numberPicker1.setMinValue(1);
		numberPicker1.setMaxValue(12);
		numberPicker1.setValue(Integer.parseInt(pickMounth));
		numberPicker1
				.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
					@Override
					public void onValueChange(NumberPicker arg0, int oldVlue,
							int newVlue) {
						pickMounth = Integer.toString(newVlue);
						// Changing the month sets the day limit: 28 or 29 for February, 30 for
						// April, June, September and November, and 31 for the rest.
						if (newVlue == 2) {
							if (numberPicker.getValue() % 4 == 0) {
								numberPicker2.setMaxValue(29);
							} else {
								numberPicker2.setMaxValue(28);
							}
						} else if (newVlue == 4 || newVlue == 6 || newVlue == 9
								|| newVlue == 11) {
							numberPicker2.setMaxValue(30);
						} else {
							numberPicker2.setMaxValue(31);
						}
					}
				});
		numberPicker2.setMinValue(1);
		numberPicker2.setMaxValue(31);
		numberPicker2.setValue(Integer.parseInt(pickDay));
		numberPicker2
				.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
					@Override
					public void onValueChange(NumberPicker arg0, int oldVlue,
							int newVlue) {
						pickDay = Integer.toString(newVlue);
					}
				});
	}

	/**
	 * Runs on a worker thread. The name combines a "yyyyMMddhhmmss" timestamp with the current
	 * drrList size, so pictures processed within the same second still get distinct files. The
	 * picture is scaled to cutPicWidth by cutPicHeight and rotated by its stored orientation
	 * before being written.
	 */
	private void cutPic(String picPath) {
		try {
			SimpleDateFormat sDateFormat = new SimpleDateFormat(
					"yyyyMMddhhmmss");
			String address = sDateFormat.format(new java.util.Date());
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
			// The path and thumbnail are appended only when the file was written, and always
			// together. A failed thumbnail is stored as null so both lists stay the same length.
			if (f.exists()) {
				drrList.add(fileName);
				Bitmap bitmap = null;
				try {
					bitmap = BitmapMyFacctory.getBitmapFromFile(f, TeamUtils.cutSmallWidth,TeamUtils.cutSmallHeight);
				} catch (Exception e) {
					e.printStackTrace();
				}
				bmpList.add(bitmap);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Builds one picture for an image-type row and returns its bitmap, or null when the source
	 * cannot be decoded.
	 */
	private Bitmap singleCutPic(String picPath){
		Bitmap bitmap = null;
		try {
			SimpleDateFormat sDateFormat = new SimpleDateFormat(
					"yyyyMMddhhmmss");
			String address = sDateFormat.format(new java.util.Date());
			if (!FileUtils.isFileExist("")) {
				FileUtils.createSDDir("");
			}
			String fileName = ContentData.BASE_CUT_PICS + "/" + address + "_"
					+ drrList.size() + ".imgz";
			// The first decode reads only the size. Sampling applies only when both sides exceed
			// 480, using the larger ratio; for example, 2000x1500 gives ratios 5 and 4 and sample
			// size 5, while 800x400 gives 2 and 1 and stays at full size.
			BitmapFactory.Options op = new BitmapFactory.Options();
			op.inJustDecodeBounds = true;
			Bitmap pic = BitmapFactory.decodeFile(picPath, op);
			//得到原始大小
			int wRatio = (int) Math.ceil(op.outWidth / 480.0f);
			//得到原始大小 压缩大小
			int hRatio = (int) Math.ceil(op.outHeight / 480.0f);
			if (wRatio > 1 && hRatio > 1) {
				if (wRatio > hRatio) {
					op.inSampleSize = wRatio;
				} else {
					op.inSampleSize = hRatio;
				}
			}
			op.inJustDecodeBounds = false;
			pic = BitmapFactory.decodeFile(picPath, op);
			File f = new File(fileName);
			FileOutputStream fOut = null;
			try {
				fOut = new FileOutputStream(f);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			if(pic==null){
				return null;
			}
			pic.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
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
			// The written file is appended to drrList only long enough to load it through Bimp,
			// then removed again, so drrList and bmpList keep their pairing.
			if (f.exists()) {
				drrList.add(fileName);
			}
			bitmap = Bimp.getLoacalBitmap(drrList.get(drrList.size()-1));
			drrList.remove(drrList.size()-1);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	private void pdShow(String str) {
		// Each call creates a new non-cancelable dialog, which pdClose later cancels.
		pd = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
		pd.setMessage(str);
		pd.setCancelable(false);
		pd.show();
	}

	private void pdClose() {
		// Besides closing the dialog, this releases the lock/bRunning flag, which is how postData
		// and replayData free it when their callbacks run.
		synchronized (lock) {
			bRunning = false;
		}
		if (pd != null) {
			pd.cancel();
		}
	}

	public void gridviewInit() {
		// A new adapter is set so the grid redraws from the current bmpList. Each cell is 82 dp
		// wide and the grid spans four of them; at a density of 3 that is 246 px per cell and 984
		// px in total.
		gridAdapter = new GridAdapter(this);
		gridPhoto.setAdapter(gridAdapter);
		gridPhoto.setNumColumns(4);
		int width = DensityUtil.dip2px(context, 82);
		ViewGroup.LayoutParams layoutParams = gridPhoto.getLayoutParams();
		layoutParams.width = width * 4;
		layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		gridPhoto.setLayoutParams(layoutParams);
	}

	/**
	 * Failures here, for example a view without a window token, are only logged.
	 */
	private void hidKeyBoard(View view) {
		try {
			InputMethodManager imm = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows one cell per picture plus a trailing "add" cell, and removes pictures when their
	 * delete buttons are tapped.
	 */
	public class GridAdapter extends BaseAdapter {
		private LayoutInflater listContainer;
		private int width;

		public GridAdapter(Context context) {
			listContainer = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// The cell count is bmpList.size() + 1, capped at maxPicNum. With 3 pictures there are
			// 4 cells, and with 8 or 9 of 9 there are 9 cells. A full grid therefore has no add
			// cell, and the item click listener opens nothing.
			return ((bmpList.size() + 1) >= maxPicNum ? maxPicNum : (bmpList
					.size() + 1));
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = listContainer
						.inflate(R.layout.wfx_send_adapter, null);
				holder.image = (ImageView) convertView
						.findViewById(R.id.item_grida_image);
				holder.bt = (Button) convertView.findViewById(R.id.item_grida_bt);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// With no pictures the single cell shows the choose-image artwork and no delete
			// button.
			if (bmpList.size() == 0) {
				holder.image.setBackgroundResource(R.drawable.bbs_mode_choose_image);
				holder.bt.setVisibility(View.GONE);
			} else if (position < bmpList.size()) {
				holder.image.setImageBitmap(bmpList.get(position));
				holder.bt.setVisibility(View.VISIBLE);
				holder.bt.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Deleting recycles the thumbnail, when one exists, and removes the same
						// position from both lists. For a server picture, the id after "edit_"
						// goes into arrayDelete so the edit request can drop it. The grid is then
						// rebuilt.
						hidKeyBoard(editInfo);
						// images that failed to download are stored as null
						Bitmap removed = bmpList.get(position);
						if (removed != null) {
							removed.recycle();
						}
						bmpList.remove(position);
						if (drrList.get(position).substring(0, 4).equals("edit")) {
							arrayDelete.add(drrList.get(position).substring(5));
						}
						drrList.remove(position);
						gridviewInit();
					}
				});
			} else if (position == bmpList.size()) {
				holder.image.setBackgroundResource(R.drawable.bbs_mode_add_image);
				holder.bt.setVisibility(View.GONE);
			}
			return convertView;
		}

		public class ViewHolder {
			public ImageView image;
			public Button bt;
		}
	}

	/**
	 * Adds up the unconstrained width of every item plus 10 dp of spacing each, or returns -1 when
	 * there is no adapter. Example: three 60 px items at density 2 give 3 x (60 + 20) = 240 px.
	 */
	private int measureListViewWidth(HorizontalListView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return -1;
		}
		int space = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 10, getResources()
						.getDisplayMetrics());
		int totalWidth = 0;
		for (int i = 0; i < listAdapter.getCount(); i++) {
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(
					View.MeasureSpec.makeMeasureSpec(0,
							View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
							.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			totalWidth += (listItem.getMeasuredWidth() + space);
		}
		return totalWidth;
	}
}
