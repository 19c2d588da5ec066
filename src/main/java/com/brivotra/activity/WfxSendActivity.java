/*
 * Runs a post-composing screen that combines up to 400 characters of text with up to nine images
 * and uploads them together. Images arrive through the launching intent or the image chooser
 * result, and each one is handled the same way: a background thread compresses and rotates it,
 * writes it to the cut-pics folder, and appends its path to the static drrList and its thumbnail
 * to bmpList. Those two lists stay index-aligned, and the grid adapter is rebuilt from them on the
 * UI thread. The publish button checks login, text and image count before sendMy uploads
 * everything on another thread. A bRunning flag guarded by lock lets only one image or upload job
 * run at a time.
 */
package com.brivotra.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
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
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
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
import com.iapps.usecenter.utils.SkinSettingManager;
import com.brivotra.app.BaseActivity;
import com.brivotra.dialog.Smail_Dialog;
import com.brivotra.entity.HeaderBean;
import com.brivotra.entity.WfxSelectBean;
import com.brivotra.fragment.newWFX_PubuFragment;
import com.brivotra.info.SendWfx_Abst;
import com.brivotra.info.Wfx_Type_Abst;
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

public class WfxSendActivity extends BaseActivity implements View.OnLayoutChangeListener {
	/**
	 * Request code for the type search screen; its returned "type" text is inserted into the
	 * editor in onActivityResult.
	 */
	private static final int PICK_TYPE=1001;
	/**
	 * Set to true as soon as a send starts, whatever its outcome; it is static, so it can be read
	 * without this instance.
	 */
	public static  boolean Needtofresh;
	public static WfxSelectBean mySelctType=null;
	private RelativeLayout type_pick;
	private static final int TAKE_PICTURE = 0;
	private static final int CUT_PHOTO_REQUEST_CODE = 2;
	private Uri photoUri;
	private long photoTime;
	private GridAdapter myAdapter;
	private LinearLayout input_expression;
	private SendWfx_Abst myAbst;
	/**
	 * Paths of processed image files, in the same order as bmpList; sendMy uploads exactly these
	 * files.
	 */
	public  static List<String> drrList = new ArrayList<String>();
	public  ProgressDialog qdd;
	private SharedPreferences spf;
	private ImageView icon_color;
	private Smail_Dialog smd;
	private TextView textCount;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 获取当前主题的资源ID
		int appTheme = new SkinSettingManager(WfxSendActivity.this).getCurrentSkinRes(); 
		// 设置主题需要在setContentView之前哦
	    setTheme(appTheme);  
		setContentView(R.layout.wfxsend_acty);
		spf = AppApplication.getInstance().shared;
		// Defaults to true, so the guide overlay shows until the user taps it once and the false
		// value is committed.
		isGuide = spf.getBoolean("guide_post", true);
		viewgif();
		dp = getResources().getDimension(R.dimen.dp);
		//按照三个margin 计算向左对齐
		 int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
				    getResources().getDisplayMetrics());
		 int gap=(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5,
				    getResources().getDisplayMetrics());
		// Four cells share the width after three gaps and one page margin; for example, at 1080 px
		// wide and density 3, (1080 - 15*3 - 30) / 4 = 251 px.
		item_width = (windowWidth - gap*3 - pageMargin) / 4;
		lp = new RelativeLayout.LayoutParams(item_width, item_width);

		// The static list can still hold paths from an earlier screen, so it is emptied before any
		// new image is added.
		if (drrList == null) {
			drrList = new ArrayList<String>();
		} else {
			drrList.clear();
		}
		// A fresh list is filled with the fragment's entries, so later changes to it here leave
		// the fragment's list untouched.
		serverDataList=new ArrayList<HeaderBean>();
		if(!StringUtils.isList(newWFX_PubuFragment.serverDataList)){
		serverDataList.addAll(newWFX_PubuFragment.serverDataList);
		}
		initAll();
		if (isGuide) {
			View view = TeamUtils.getView(context, R.drawable.guide_post);
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
			view.setLayoutParams(layoutParams);
			// The overlay sits on top of the whole section layout; tapping it removes it and
			// stores the flag so it never returns.
			layoutSectionList.removeView(view);
			layoutSectionList.addView(view);
			view.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					spf.edit().putBoolean("guide_post", false).commit();
					layoutSectionList.removeView(v);
				}
			});
		}
		
		//处理初始数据
				Intent data = getIntent();
				// The launching intent must carry PHOTO_SWITCH: "2" means a File list under
				// IMAGE_SELECT, and anything else means one path under CAMERA_DATA.
				if (data.getStringExtra("PHOTO_SWITCH").equals("2")) {
					final ArrayList<File> list = (ArrayList<File>) data
							.getSerializableExtra("IMAGE_SELECT");
					if (list == null || list.size() == 0)
						return;
					if (pd == null) {
						pd = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
						pd.setMessage("亲,图片处理中,请稍后...");
						pd.setCancelable(true);
					}
					pd.show();
					// Only one image job may run at a time; the flag is cleared on the UI thread
					// after the last file is processed.
					synchronized (lock) {
						if (bRunning) {
							return;
						}
						bRunning = true;
					}
					new Thread(new Runnable() {

						public void run() {
							// cutPic runs off the UI thread and fills drrList and bmpList; the
							// grid is rebuilt only once, after every file is done.
							for (File ibean : list) {

								if (ibean != null && ibean.exists()) {
									cutPic(ibean.getAbsolutePath());
								}
							}
							runOnUiThread(new Runnable() {

								public void run() {
									if (pd != null)
										pd.cancel();
									synchronized (lock) {
										bRunning = false;
									}
									gridviewInit();

								}
							});
						}
					}).start();

				} else {
					final String cameraFile = data.getStringExtra("CAMERA_DATA");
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

						public void run() {
							cutPic(cameraFile);
							runOnUiThread(new Runnable() {

								public void run() {
									if (pd != null)
										pd.cancel();
									synchronized (lock) {
										bRunning = false;
									}
									gridviewInit();

								}
							});
						}
					}).start();
				}
				screenHeight = getWindowManager().getDefaultDisplay().getHeight();
				// A layout shift larger than a third of the screen counts as the keyboard opening
				// or closing; with a 1920 px screen, keyHeight is 640.
				keyHeight = screenHeight / 3;
                }

	@Override
	
	protected void onDestroy() {
		super.onDestroy();
		try{
		// Recycles every thumbnail before clearing both lists, so the shared static path list does
		// not outlive this screen.
		if(!StringUtils.isList(bmpList)){
		for(int i=0;i<bmpList.size();i++){
			bmpList.get(i).recycle();
		}
		bmpList.clear();
		drrList.clear();
		System.gc();
		}
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}

	/**
	 * True while an image job or upload runs; it is read and written only inside synchronized
	 * (lock).
	 */
	boolean bRunning = false;
	private EditText myEdit;
	/**
	 * Length at which editTextWatcher shows its limit toast; the hard cut in the second watcher
	 * uses charMaxNum.
	 */
	public int maxTextLength = 400;
	Object lock = new Object();
	private GridView myhorlist;
	/**
	 * Upper bound on images, used by the grid size, the click guard and the chooser's
	 * remaining-slot count.
	 */
	private int maxPicNum = 9;
	/**
	 * Thumbnails in the same order as drrList; removing an image must remove the same index from
	 * both lists.
	 */
	public List<Bitmap> bmpList = new ArrayList<Bitmap>();
	/**
	 * Category ids set by addItemView and sent with the post in sendMy.
	 */
	private String fid = "";
	private int item_width = 0;
	private RelativeLayout.LayoutParams lp = null;
	private String typeid = "";
	private int hh = 0;
	private Wfx_Type_Abst myff;
	private int itemMargins = 3;
	private int lineMargins = 10;
	private List<HeaderBean> dataList = new ArrayList<HeaderBean>();
	private List<HeaderBean> serverDataList;
	private List<RadioButton> viewList = new ArrayList<RadioButton>();
	private boolean isGuide = true;
    private FrameLayout layoutSectionList;
    private View activityRootView;
    private int screenHeight=0;
	private int keyHeight=0;
    private final int charMaxNum = 400;
    private float dp;
	public void initView() {
		layoutSectionList = (FrameLayout) findViewById(R.id.layoutSectionList);
		activityRootView=findViewById(R.id.activityRootView);
		
		myErroView=(ErroView)findViewById(R.id.myErroView);
		myTopViewBar = (TopTitleView) findViewById(R.id.myTopViewBar);
		myTopViewBar.top_title.setText("发布"+AppApplication.getInstance().loading_Bbs_Abst.getSetting_Bean().getBiu_bottom_text());
		myTopViewBar.right_layout.setVisibility(View.VISIBLE);
		myTopViewBar.right_txt.setVisibility(View.VISIBLE);
		myTopViewBar.right_txt.setText("发布");
		textCount = (TextView) findViewById(R.id.textCount);
		myTopViewBar.back_layout.setVisibility(View.VISIBLE);
		myTopViewBar.right_layout.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				// Without a logged-in user holding an auth value, the login screen opens and
				// nothing is sent.
				if (AppApplication.userItem == null ||TextUtils.isEmpty(AppApplication.userItem.getAuth())) {
					LoginActivity.startMine((Activity) context, null);
					return;
				}

				try {

					String msg =	myEdit.getText().toString();
					// Text is checked before images, so a post with neither reports the empty-text
					// prompt.
					if(StringUtils.isEmpty(msg)){
						initPop("提示","亲！发表内容不能为空哦!");	
						return;
					} else if((drrList == null || drrList.size() <= 0)){
						initPop("提示","亲！最少上传一张图片哦!");	
						return;
					} 
					// Needtofresh is raised before sendMy, which may still return at once if
					// another job holds bRunning.
					Needtofresh=true;
					sendMy();

				} catch (Exception ex) {
					ex.printStackTrace();
					initPop("提示","亲！发表内容不能为空哦!");	
				}
			}
		});

		myEdit = (EditText) findViewById(R.id.myEdit);
		myEdit.setHint("分享你的心情...");
		myEdit.addTextChangedListener(editTextWatcher);
		// Second watcher that updates the "n/400" counter and trims input past charMaxNum. Typing
		// a 401st character with the cursor at 401 deletes range 400 to 401, restores the text and
		// cursor, and turns the counter to the warning color.
		myEdit.addTextChangedListener(new TextWatcher() {
			private int editStart;
			private int editEnd;
			private CharSequence temp;
			public void onTextChanged(CharSequence s, int start, int before, int count) { 
				
			} 
			public void beforeTextChanged(CharSequence s, int start, int count, int after) { 
				temp = s;
				textCount.setText(myEdit.getText().length()+"/400");
			} 
			public void afterTextChanged(Editable s) { 
			    textCount.setText(myEdit.getText().length()+"/400");
			    textCount.setTextColor(context.getResources().getColor(R.color.font_1));
				editStart = myEdit.getSelectionStart(); 
				editEnd = myEdit.getSelectionEnd(); 
  
				if (temp.length() > charMaxNum) { 
					s.delete(editStart-1, editEnd); 
					int tempSelection = editStart; 
					myEdit.setText(s); 
					myEdit.setSelection(tempSelection);
					textCount.setTextColor(context.getResources().getColor(R.color.person_sign_warn));
				} 
			} 
		});
		
		// Text handed over through TeamUtils is used once to prefill the editor and then cleared.
		if (!StringUtils.isEmpty(TeamUtils.getWfxtype())) {
			myEdit.setText(TeamUtils.getWfxtype());
			TeamUtils.setWfxtype("");

		}

		myhorlist = (GridView) findViewById(R.id.myhorlist);
		myhorlist.setVisibility(View.VISIBLE);
		myAdapter = new GridAdapter(context);
		myhorlist.setAdapter(myAdapter);
		myhorlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// With nine images, grid taps do nothing; below that, only the trailing add cell,
				// at position bmpList.size(), opens the chooser.
				if (bmpList.size() == maxPicNum) {
					return;
				}

				if (position == bmpList.size()) {

					if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
						Intent imagesIntent =new Intent(context,	ImageChooseActy.class);
						// Asks only for the slots still free; with 3 images, 9 - 3 = 6.
						imagesIntent.putExtra("MAX_PhOTO_COUNTS", maxPicNum-drrList.size());
						startActivityForResult(imagesIntent, IMAGE_CHOOSE);
					} else {
						Toast.makeText(getApplicationContext(), "SD卡不可用", Toast.LENGTH_SHORT)
								.show();
					}

				}

			}
		});

		input_expression = (LinearLayout) findViewById(R.id.input_expression);
		myEdit.requestFocus();
		type_pick=(RelativeLayout)findViewById(R.id.type_pick);
		icon_color=(ImageView)findViewById(R.id.icon_color);
		if(TeamUtils.isWhile()){
			icon_color.setBackgroundColor(Color.parseColor("#4FA5F1"));
		}else{
			icon_color.setBackgroundColor(TeamUtils.getBaseColor());
		}
		
		type_pick.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try{
				InputMethodManager imm = (InputMethodManager) context.getSystemService(INPUT_METHOD_SERVICE);
				// getCurrentFocus can be null; the resulting exception is caught, and the type
				// screen still opens.
				imm.hideSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				}catch(Exception e){
					e.printStackTrace();
				}
				startActivityForResult(WFXSearchActy.class, null, PICK_TYPE);
			}
		});
		
		input_expression.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ToolUtils.closeInput(context, myEdit);
				// The emoticon dialog is built once and reused on later taps; closing it brings
				// the keyboard back to the editor.
				if (smd == null) {
					smd = new Smail_Dialog(context, R.style.dialog_smail, myEdit, smileyArray);
					smd.showTitle(true);
					smd.setOnDismissListener(new DialogInterface.OnDismissListener() {
						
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
		

	}

	public void initViewData() {

	}

	private void pdShow() {
		// The upload dialog replaces pd and cannot be cancelled, unlike the image-processing
		// dialog.
		pd = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
		pd.setMessage("亲,努力上传中,请稍后... ...");
		pd.setCancelable(false);
		pd.show();
	}

	private void pdClose() {
		// Clears the job flag before hiding the dialog, so a new send can start after a failed
		// upload.
		synchronized (lock) {
			bRunning = false;
		}
		if (pd != null) {
			pd.cancel();
		}

		
	}

	/**
	 * Rebuilds the adapter so getCount is read again after the lists change. The grid is fixed at
	 * four 82 dp columns, for example 4 * 164 = 656 px at density 2.
	 */
	public void gridviewInit() {
		
		  myAdapter = new GridAdapter(this);
		  myhorlist.setAdapter(myAdapter);
		  myhorlist.setVisibility(View.VISIBLE);
		  myhorlist.setNumColumns(4);
		  int width=(DensityUtil.dip2px(context, 82f));
      
          ViewGroup.LayoutParams layoutParams = myhorlist.getLayoutParams();
          layoutParams.width = width*4;
          layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
          myhorlist.setLayoutParams(layoutParams);
	}

	@Override
	public void initData() {

	}

	@Override
	public void initEvent() {

	}

	private String paiZhaoFile = "";
	private static final int IMAGE_CHOOSE = 525;
	private static final int MULTI_RESULT_LOAD_IMAGE = 4;
	private static final int TYPE_SELECT = 526;

	/**
	 * Builds a timestamped target path that ends in the current image count, then passes it to the
	 * camera as a file URI in EXTRA_OUTPUT.
	 */
	public void photo() {
		try {
			Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMddhhmmss");
			String address = sDateFormat.format(new Date());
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

	private void hidKeyBoard(View view) {
		
		try{
		InputMethodManager imm = (InputMethodManager) context.getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {

		// Inserts the returned text at the cursor, then re-renders the whole text through
		// SmileyParser so emoticon codes show as spans. For example, "abc" with the cursor at 1
		// plus "#x#" gives "a#x#bc", with the cursor moved to the end at 6.
		case PICK_TYPE:
			if (resultCode == Activity.RESULT_OK) {
				String typetext=data.getStringExtra("type");
				if(!StringUtils.isEmpty(typetext)){
				Editable texts = myEdit.getText();
				int length = myEdit.getText().length()-myEdit.getSelectionStart();
				texts.insert(myEdit.getSelectionStart(), typetext);
				myEdit.setText(SmileyParser.getInstance().addSmileySpans(texts.toString()));
				texts = myEdit.getText();
				myEdit.setSelection(texts.length());
				}
			}
			break;

		// A null result returns here; PHOTO_SWITCH "1" carries one camera path, and any other
		// value carries a File list.
		case IMAGE_CHOOSE:  
			if(data==null){
			    return;
			 }
			String photoSwitch = data.getStringExtra("PHOTO_SWITCH");
			if(photoSwitch.equals("1")) {
				//相机
				final String cameraFile = data.getStringExtra("CAMERA_DATA");

				// The camera image is processed only for RESULT_OK, on a background thread as in
				// onCreate.
				if (drrList.size() < maxPicNum + 1 && resultCode == Activity.RESULT_OK) {
					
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

						public void run() {

							cutPic(cameraFile);
							runOnUiThread(new Runnable() {

								public void run() {
									if (pd != null)
										pd.cancel();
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
				//相册
				final ArrayList<File> list = (ArrayList<File>) data.getSerializableExtra("IMAGE_SELECT");
				// An empty or missing selection returns before any dialog is shown or the job flag
				// is taken.
				if(list==null||list.size()==0)
					return;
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

					public void run() {
						for (File ibean : list) {

							if (ibean != null && ibean.exists()) {
								cutPic(ibean.getAbsolutePath());
							}
						}
						runOnUiThread(new Runnable() {

							public void run() {
								if (pd != null)
									pd.cancel();
								synchronized (lock) {
									bRunning = false;
								}
								gridviewInit();

							}
						});
					}
				}).start();
			
			}
			break;
		}
		
	}

	/**
	 * 删除上次裁剪的文件
	 */
	private void deleteLastTmpFile() {
		// Deletes every file listed in drrList but leaves the paths in the list.
		if (drrList.size() > 0) {
			for (int i = 0; i < drrList.size(); i++) {
				File imageTmpFile = new File(drrList.get(i));
				if (imageTmpFile.exists()) {
					Log.i("ccc", "PassMassageActivity deleteLastTmpFile :" + imageTmpFile.getPath());
					imageTmpFile.delete();
				}
			}
		}
	}

	/**
	 * Downscales to TeamUtils.cutPicWidth and cutPicHeight, rotates by the angle from
	 * readPhotoDegree and writes the result to disk. The path is added only if the file then
	 * exists, and the thumbnail (null if decoding threw) is added alongside it, keeping both lists
	 * aligned.
	 */
	private void cutPic(String picPath) {
		try {
			SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMddhhmmss");
			String address = sDateFormat.format(new Date());
			if(!FileUtils.isFileExist("")){
				FileUtils.createSDDir("");
			}
			// The suffix is the count before this image; with three images already present, the
			// file ends in "_3.imgz".
			String fileName = ContentData.BASE_CUT_PICS + "/" + address + "_" + drrList.size() + ".imgz";
			Bitmap pic = null;

			try {
				int degree = ImageUtil.readPhotoDegree(picPath);  
				pic = ImageUtil.compressBitmap(picPath,TeamUtils.cutPicWidth,TeamUtils.cutPicHeight);
				pic = ImageUtil.rotateBitmap(degree, pic);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			File f = new File(fileName);
			ImageUtil.writeToSdcard(pic, f);
			
			if (f.exists()) {
				drrList.add(fileName);
				Bitmap bitmap=null;
				try{
					bitmap=BitmapMyFacctory.getBitmapFromFile(f, TeamUtils.cutSmallWidth, TeamUtils.cutSmallHeight);
				}catch(Exception e){
					e.printStackTrace();
				}
				bmpList.add(bitmap);
			} 

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes the bitmap as JPEG at quality 100 and records its path only when the file exists
	 * afterwards.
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
		if (f.exists())
			drrList.add(fileName);
	}

	protected void onPause() {
		super.onPause();
	}

	/**
	 * Takes the job flag, shows the upload dialog and uploads on a background thread. SendWfx_Abst
	 * receives fid, typeid, the editor text twice and drrList, and sendDataByHttpClientPost blocks
	 * until it finishes. The result is then handled on mHandler: pdClose frees the flag, and a
	 * passing checkJson_new shows errMsg, or a default message when it is empty, before closing
	 * the screen.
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
					
					// Turns each stored path into a File and logs its size before the upload.
					List<File> filePath=new ArrayList<File>();
				    for(int i=0;i<drrList.size();i++){
				    	File file=new File(drrList.get(i));
				    	Log.i("ccc", "filesize"+file.length());
				    	filePath.add(file);
				    }
				    
					myAbst = new SendWfx_Abst(fid, typeid,
							myEdit.getText().toString(), myEdit.getText().toString(), drrList);
					UpLoadFile_Util.sendDataByHttpClientPost(myAbst, filePath, null);
					mHandler.post(new Runnable() {

						@Override
						public void run() {
							
							pdClose();
							
							JsonErroMsg myJsonErro = new JsonErroMsg(WfxSendActivity.this);

							if (myJsonErro.checkJson_new(myAbst)) {
								toastMy.toshow(StringUtils.isEmpty(myAbst.errMsg)?"提交成功":myAbst.errMsg);
								myCloseActivity();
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

	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	/**
	 * Opens the camera/album popup only when external storage is mounted.
	 */
	private void showDibu() {
		String sdcardState = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(sdcardState)) {
			new PopupWindows(this, myhorlist);
		} else {
			Toast.makeText(getApplicationContext(), "SD卡不可用", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Adds one radio button per category. A bean marked selected starts checked and sets fid and
	 * typeid, and tapping sets them again. Other buttons are unchecked by name, so buttons sharing
	 * this name stay checked.
	 */
	private void addItemView(LayoutInflater inflater, ViewGroup viewGroup, ViewGroup.LayoutParams params, final HeaderBean hb) {
		RadioButton tvItem = (RadioButton) inflater.inflate(R.layout.item_rido_view, null);
		if (hb.isSelectFlag()) {
			tvItem.setChecked(true);
			fid = hb.getFid();
			typeid = hb.getTypeid();
		}
		tvItem.setText(hb.getName());
		// Unchecked items use five_item_title_1; checked items use a fixed blue in the white theme
		// and the base color otherwise.
		int checkedColor = TeamUtils.isWhile() ? Color.parseColor("#4FA5F1") : TeamUtils.getBaseColor();
		tvItem.setBackgroundDrawable(TeamUtils.addStateDrawable(context,
				TeamUtils.createShape(1, 90, context.getResources().getColor(R.color.five_item_title_1), Color.parseColor("#ffffff")),
				TeamUtils.createShape(1, 90, TeamUtils.isWhile() ? Color.parseColor("#4FA5F1") : TeamUtils.getBaseColor(), Color.parseColor("#ffffff")),
				TeamUtils.createShape(1, 90, TeamUtils.isWhile() ? Color.parseColor("#4FA5F1") : TeamUtils.getBaseColor(), Color.parseColor("#ffffff"))));
		tvItem.setTextColor(TeamUtils.createColorStateList(context.getResources().getColor(R.color.five_item_title_1), checkedColor));
		tvItem.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				fid = hb.getFid();
				typeid = hb.getTypeid();
				// 取消其他分类的选中状态
				for (int i = 0; i < viewList.size(); i++) {
					if (!viewList.get(i).getText().toString().equals(hb.getName())) {
						viewList.get(i).setChecked(false);
					}
				}
			}
		});
		viewList.add(tvItem);
		viewGroup.addView(tvItem, params);
	}

	public class GridAdapter extends BaseAdapter {
		private LayoutInflater listContainer; // 视图容器
		private int width;

		public GridAdapter(Context context) {

			listContainer = LayoutInflater.from(context);
		}

		public int getCount() {
			// Shows one cell per image plus an add cell, capped at maxPicNum. For example, 0
			// images give 1 cell, 5 give 6, 8 give 9, and 9 give 9 with no add cell.
			return bmpList.size() + 1 >= maxPicNum ? maxPicNum : bmpList.size() + 1;
		}

		public Object getItem(int arg0) {

			return null;
		}

		public long getItemId(int arg0) {

			return 0;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {

				holder = new ViewHolder();

				convertView = listContainer.inflate(R.layout.wfx_send_adapter, null);
				holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
				holder.bt = (Button) convertView.findViewById(R.id.item_grida_bt);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// With no images, the single cell shows the choose-image background and no delete
			// button.
			if (bmpList.size() == 0) {
				holder.image.setBackgroundResource(R.drawable.bbs_mode_choose_image);

				holder.bt.setVisibility(View.GONE);
				return convertView;
			}

			if (position < bmpList.size()) {
				holder.image.setImageBitmap(bmpList.get(position));
			
				holder.bt.setVisibility(View.VISIBLE);

				holder.bt.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
                        hidKeyBoard(myEdit);
						// Recycles the thumbnail and removes the same index from both lists before
						// rebuilding, so later positions shift down by one.
						bmpList.get(position).recycle();
						bmpList.remove(position);
						drrList.remove(position);
						gridviewInit();

					}
				});
			} else if (position == bmpList.size()) {
				// The cell just past the last image is the add cell that onItemClick treats as the
				// chooser trigger.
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

	private TextWatcher editTextWatcher = new TextWatcher() {
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Warns on every change once the length reaches 400 or more; the trimming is done by
			// the other watcher.
			int textNum=s.toString().length();
			 if(textNum>=maxTextLength){
				 toastMy.toshow("已达上限"+maxTextLength+"字");
			 }
		}

		public void afterTextChanged(Editable s) {
		}
	};

@SuppressWarnings("unused")
	public class PopupWindows extends PopupWindow {

		public PopupWindows(Context mContext, View parent) {

			View view = View.inflate(mContext, R.layout.xml_newthread_photo, null);
			view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_ins));
			LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
			ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in_2));

			setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
			// Setting a background drawable together with outside touch lets touches outside the
			// content dismiss the window.
			setBackgroundDrawable(new BitmapDrawable());
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(view);
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			update();

			view.findViewById(R.id.bgclick).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					dismiss();
				}
			});

			Button bt1 = (Button) view.findViewById(R.id.item_popupwindows_camera);
			Button bt2 = (Button) view.findViewById(R.id.item_popupwindows_Photo);
			Button bt3 = (Button) view.findViewById(R.id.item_popupwindows_cancel);
			bt1.setOnClickListener(new View.OnClickListener() {
				// 拍照
				@Override
				public void onClick(View v) {

					// Shows the limit toast instead of the camera when the thumbnail count minus
					// one reaches maxPicNum.
					if (bmpList.size() - 1 >= maxPicNum) {
						Toast.makeText(WfxSendActivity.this, "已达上限" + maxPicNum + "图片", Toast.LENGTH_SHORT).show();

					} else {
						photo();
						dismiss();
					}

				}
			});
			bt2.setOnClickListener(new View.OnClickListener() {
              //选择相册照片
				@Override
				public void onClick(View v) {
					if (bmpList.size() - 1 >= maxPicNum) {
						Toast.makeText(WfxSendActivity.this, "已达上限" + maxPicNum + "图片", Toast.LENGTH_SHORT).show();

					} else {
						// Passes maxPicNum - bmpList.size() + 1 as the selection count; with 4
						// images that is 6.
						ImgFolderActivity.startPage(WfxSendActivity.this,maxPicNum - bmpList.size() + 1,
								MULTI_RESULT_LOAD_IMAGE);
						dismiss();
					}

				}
			});
			bt3.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					dismiss();
				}
			});

		}
	}

	@Override
	public void onClick(View view) {
		view.getId();
	}

	@Override
    public void onLayoutChange(View v, int left, int top, int right,
            int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // occurs when soft keyboard is opened
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > keyHeight)) {
        	input_expression.setVisibility(View.VISIBLE);
        }
        // occurs when soft keyboard is hidden
        else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > keyHeight)) {
        	input_expression.setVisibility(View.GONE);
        }
    }
	@Override
    protected void onResume() {
        super.onResume();
      //添加layout大小发生改变监听器
        activityRootView.addOnLayoutChangeListener(this);
    }

}
