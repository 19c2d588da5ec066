/*
 * Collects a user's avatar, birthday and gender on one screen and sends them to the server.
 * onCreate reads the username and avatar link from the Intent, and every click goes through
 * onClick, which toggles three slide-up panels (avatar source, gender, birthday picker) and writes
 * the choices into the UserItem held in user. An avatar goes from camera or gallery to a crop
 * step, then through onActivityResult to queryAvatar, while the save button runs queryData. Both
 * requests run on a worker thread and finish on mHandler, sharing the inherited lock and bRunning
 * flag so only one of them runs at a time. On success the local account table is updated.
 */
package com.melmevio.person_mode.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.GradientDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Tools.UtilTool.Util;
import com.pridania.app.AppApplication;
import com.pridania.appview.Baseformat;
import com.pridania.db.DBUtil;
import com.pridania.tool.BaseTools;
import com.iapps.convinient.util.DialogUtil;
import com.iapps.usecenter.item.UserItem;
import com.iapps.usecenter.utils.FileCache;
import com.brivotra.app.BaseActivity;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.near.chatting.ToastUtil;
import com.brivotra.utils.ContentData;
import com.brivotra.utils.JsonErroMsg;
import com.brivotra.utils.StringUtils;
import com.mocuz.daxinyang.R;
import com.melmevio.TeamUtils;
import com.melmevio.mineviews.TopTitleView;
import com.melmevio.person_mode.info.ChangeAvatar_Abst;
import com.melmevio.person_mode.info.SaveData_Abst;
import com.melmevio.utils.GlideManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.simonvt.numberpicker.NumberPicker;

/**
 * 填写资料界面
 */
public class FillInformationActivity extends BaseActivity {
	private TopTitleView fill_title;
	private TextView txt_username, txt_age, txt_sex, txt_conserve;
	private ImageView img_effigy, img_camera;
	private RelativeLayout rel_age, rel_sex;
	private LinearLayout lin_effigy;
	/**
	 * birthday starts as "" so the first opening of the birthday panel falls back to today's date;
	 * after OK it holds yyyy-MM-dd text built in onClick.
	 */
	private String username, usereffigy, birthday = "";

	// 头像弹出框
	private LinearLayout layoutHeadDialog;
	private LinearLayout layoutHeadBlank;
	private RelativeLayout layoutHeadBg;
	private RelativeLayout layoutHeadCamera;
	private RelativeLayout layoutHeadAlbum;
	private RelativeLayout layoutHeadCancel;

	// 性别弹出框
	private LinearLayout layoutSexDialog;
	private LinearLayout layoutSexBlank;
	private RelativeLayout layoutSexBg;
	private RelativeLayout layoutSexWoman;
	private RelativeLayout layoutSexMan;
	private RelativeLayout layoutSexSecret;

	private RelativeLayout layoutSexCancel;

	// 年龄弹出框
	private LinearLayout layoutAgeDialog;
	private LinearLayout layoutAgeBlank;
	private RelativeLayout layoutAgeBg;

	private NumberPicker num1, num2, num3, num4;
	private TextView textAgeOk, textAgeCancel;

	/**
	 * Set by paizhao to the file the camera is told to write; onActivityResult falls back to it
	 * when the camera result has no data Uri. Being static, it is shared by every instance of this
	 * activity.
	 */
	public static Uri imageUri_pic = null;

	/**
	 * Picker state kept as strings: the pick fields hold the chosen year, month and day, and the
	 * max fields hold today's parts, refreshed each time ageDialog opens. Month and day are one
	 * digit when set by a listener and zero-padded when taken from formatted text.
	 */
	private String pickYear, pickMounth, pickDay, maxyear, maxmounth, maxday;
	/**
	 * Lowest year the year picker offers; a stored birthday with an earlier year is replaced by
	 * today when the panel opens.
	 */
	private int minyear = 1900;

	// animation
	private AlphaAnimation alphaAnim_show;
	private AlphaAnimation alphaAnim_dismiss;
	private TranslateAnimation transAnim_show;
	private TranslateAnimation transAnim_dismiss;
	/**
	 * Duration in milliseconds of all four panel animations.
	 */
	private int TIMES = 200;

	private SaveData_Abst dataAbst;
	private UserItem user;

	private String filePath = "";
	private ChangeAvatar_Abst avatarAbst;
	/**
	 * Last decoded image, assigned by both the camera and the crop branch of onActivityResult.
	 */
	private Bitmap bitmap = null;
	/**
	 * Request codes that tell onActivityResult which step returned: camera capture, gallery pick
	 * or crop.
	 */
	private final int CODE_CAMERA = 18;
	private final int CODE_ALBUM = 19;
	private final int CODE_CROP = 20;
	/**
	 * Target file of the latest camera capture, named from the launch time in paizhao.
	 */
	private File picCamero = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fillinformation_activity);
		// Either extra may be absent; initViewData shows the default icon when usereffigy is null
		// or empty.
		username = getIntent().getStringExtra("username");
		usereffigy = getIntent().getStringExtra("usereffigy");
		initAll();
		// Creates the panel animations before any click can toggle a panel; all three panels share
		// these four objects.
		initAnimation();
	}

	@Override
	public void initView() {
		fill_title = (TopTitleView) findViewById(R.id.fill_title);
		lin_effigy = (LinearLayout) findViewById(R.id.lin_effigy);
		rel_age = (RelativeLayout) findViewById(R.id.rel_age);
		rel_sex = (RelativeLayout) findViewById(R.id.rel_sex);
		img_effigy = (ImageView) findViewById(R.id.img_effigy);
		img_camera = (ImageView) findViewById(R.id.img_camera);
		txt_username = (TextView) findViewById(R.id.txt_username);
		txt_age = (TextView) findViewById(R.id.txt_age);
		txt_sex = (TextView) findViewById(R.id.txt_sex);
		txt_conserve = (TextView) findViewById(R.id.txt_conserve);

		// 头像
		layoutHeadDialog = (LinearLayout) findViewById(R.id.layoutHeadDialog);
		layoutHeadBlank = (LinearLayout) findViewById(R.id.layoutHeadBlank);
		layoutHeadBg = (RelativeLayout) findViewById(R.id.layoutHeadBg);
		layoutHeadCamera = (RelativeLayout) findViewById(R.id.layoutHeadCamera);
		layoutHeadAlbum = (RelativeLayout) findViewById(R.id.layoutHeadAlbum);
		layoutHeadCancel = (RelativeLayout) findViewById(R.id.layoutHeadCancel);
		// 性别
		layoutSexDialog = (LinearLayout) findViewById(R.id.layoutSexDialog);
		layoutSexBlank = (LinearLayout) findViewById(R.id.layoutSexBlank);
		layoutSexBg = (RelativeLayout) findViewById(R.id.layoutSexBg);
		layoutSexWoman = (RelativeLayout) findViewById(R.id.layoutSexWoman);
		layoutSexMan = (RelativeLayout) findViewById(R.id.layoutSexMan);
		layoutSexSecret = (RelativeLayout) findViewById(R.id.layoutSexSecret);
		layoutSexCancel = (RelativeLayout) findViewById(R.id.layoutSexCancel);
		// 年龄
		layoutAgeBlank = (LinearLayout) findViewById(R.id.layoutAgeBlank);
		layoutAgeDialog = (LinearLayout) findViewById(R.id.layoutAgeDialog);
		layoutAgeBg = (RelativeLayout) findViewById(R.id.layoutAgeBg);

		textAgeOk = (TextView) findViewById(R.id.textAgeOk);
		textAgeCancel = (TextView) findViewById(R.id.textAgeCancel);
		num1 = (NumberPicker) findViewById(R.id.num1);
		num2 = (NumberPicker) findViewById(R.id.num2);
		num3 = (NumberPicker) findViewById(R.id.num3);
		num4 = (NumberPicker) findViewById(R.id.num4);
		num4.setVisibility(View.GONE); // 隐藏时分

	}

	@Override
	public void initViewData() {
		// The right-hand title text acts as a skip button: onClick finishes the activity on it
		// without saving anything.
		fill_title.top_title.setText("填写资料");
		fill_title.right_txt.setText("跳过");
		fill_title.right_txt.setVisibility(View.VISIBLE);

		// Rounded rectangle filled with the base color from TeamUtils, used as the save button
		// background.
		GradientDrawable mGradientDrawable = new GradientDrawable();
		mGradientDrawable.setCornerRadius(10);
		mGradientDrawable.setColor(TeamUtils.getBaseColor());
		txt_conserve.setBackgroundDrawable(mGradientDrawable);

		GradientDrawable nGradientDrawable = new GradientDrawable();
		nGradientDrawable.setColor(TeamUtils.getBaseColor());
		// Oval in the same color behind the camera icon.
		nGradientDrawable.setShape(GradientDrawable.OVAL);
		img_camera.setBackgroundDrawable(nGradientDrawable);

		txt_username.setText(username);
		// A non-empty avatar link is loaded through GlideManager as a round image, with the
		// default icon passed along; otherwise the bundled default icon is made circular locally.
		if (usereffigy != null && !TextUtils.isEmpty(usereffigy)) {
			GlideManager.with().loadRoundImage(this, usereffigy, img_effigy,
					R.drawable.icon_default);
		} else {
			RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory
					.create(getResources(), BitmapFactory.decodeResource(
							getResources(), R.drawable.icon_default));
			circularBitmapDrawable.setCircular(true);
			img_effigy.setImageDrawable(circularBitmapDrawable);
		}

		// The cancel button gets a 1 px outline in the font_1 color and the OK button a filled
		// base-color background, both with corner radius 10 px.
		GradientDrawable cancelGd = new GradientDrawable();
		int strokeWidth = 1; // 边框宽度
		int roundRadius = 10; // 圆角半径
		cancelGd.setCornerRadius(roundRadius);
		cancelGd.setStroke(strokeWidth,
				context.getResources().getColor(R.color.font_1));
		textAgeCancel.setBackgroundDrawable(cancelGd);

		GradientDrawable okGd = new GradientDrawable();
		okGd.setCornerRadius(roundRadius);
		okGd.setColor(TeamUtils.getBaseColor());
		textAgeOk.setBackgroundDrawable(okGd);
	}

	@Override
	public void initEvent() {
		// Every listener is this activity, so all clicks land in onClick and are told apart by
		// view id.
		fill_title.right_txt_layout.setOnClickListener(this);
		lin_effigy.setOnClickListener(this);
		rel_age.setOnClickListener(this);
		rel_sex.setOnClickListener(this);
		txt_conserve.setOnClickListener(this);

		// 头像
		layoutHeadBlank.setOnClickListener(this);
		layoutHeadCamera.setOnClickListener(this);
		layoutHeadAlbum.setOnClickListener(this);
		layoutHeadCancel.setOnClickListener(this);
		// 性别
		layoutSexBlank.setOnClickListener(this);
		layoutSexWoman.setOnClickListener(this);
		layoutSexMan.setOnClickListener(this);
		layoutSexSecret.setOnClickListener(this);
		layoutSexCancel.setOnClickListener(this);
		// 年龄
		layoutAgeBlank.setOnClickListener(this);
		textAgeOk.setOnClickListener(this);
		textAgeCancel.setOnClickListener(this);
	}

	@Override
	public void initData() {
		// user is the UserItem from AppApplication that the gender, birthday and avatar results
		// are written into before saving.
		user = AppApplication.getUserItem();
	}

	public void initAnimation() {
		// Show slides a panel up from one own-height below its place to its place, and dismiss is
		// the reverse. Fades run between 10% and full opacity rather than from zero.
		transAnim_show = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF,
				0.0f);
		transAnim_show.setDuration(TIMES);
		transAnim_dismiss = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				1.0f);
		transAnim_dismiss.setDuration(TIMES);
		alphaAnim_show = new AlphaAnimation(0.1f, 1.0f);
		alphaAnim_show.setDuration(TIMES);
		alphaAnim_dismiss = new AlphaAnimation(1.0f, 0.1f);
		alphaAnim_dismiss.setDuration(TIMES);
	}

	@Override
	public void onClick(View v) {
		// Opening and closing a panel share one case because the panel methods toggle on current
		// visibility: tapping the row opens a panel, and tapping its blank area or cancel closes
		// it.
		switch (v.getId()) {
		case R.id.right_txt_layout:
			finish();
			break;
		// 头像
		case R.id.lin_effigy:
		case R.id.layoutHeadBlank:
		case R.id.layoutHeadCancel:
			headDialog();
			break;
		// 年龄
		case R.id.rel_age:
		case R.id.layoutAgeBlank:
		case R.id.textAgeCancel:
			ageDialog();
			break;
		// 性别
		case R.id.rel_sex:
		case R.id.layoutSexBlank:
		case R.id.layoutSexCancel:
			sexDialog();
			break;
		case R.id.txt_conserve:
			// Maps the shown label to a code: 女 gives "2", 男 gives "1", and 保密 or any other text
			// gives "0".
			user.setGender("女".equals(txt_sex.getText().toString()) ? "2"
					: "男".equals(txt_sex.getText().toString()) ? "1" : "0");
			// The request object is built from user only after setGender, so the gender is set
			// before the request object is made.
			dataAbst = new SaveData_Abst(user);
			queryData();
			break;
		// 年龄
		case R.id.textAgeOk:
			// Pads to two digits: month 3 becomes 03 and day 7 becomes 07, so birthday has the
			// yyyy-MM-dd form that getAgeByBirthday parses and ageDialog splits on '-'.
			if (pickMounth.length() < 2) {
				pickMounth = "0" + pickMounth;
			}
			if (pickDay.length() < 2) {
				pickDay = "0" + pickDay;
			}
			birthday = pickYear + "-" + pickMounth + "-" + pickDay;
			txt_age.setText(getAgeByBirthday(birthday));
			user.setBirth(birthday);
			ageDialog();
			break;
		//照相
		case R.id.layoutHeadCamera:
			// paizhao checks the camera permission and starts capture; headDialog then closes the
			// avatar panel whether or not capture started.
			paizhao(CODE_CAMERA);

			headDialog();
			break;
		//图库
		case R.id.layoutHeadAlbum:
			// The picked image comes back to onActivityResult under CODE_ALBUM.
			Intent intent1 = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI); // 图库
			startActivityForResult(intent1, CODE_ALBUM); // 相册
			headDialog();
			break;
		case R.id.layoutSexWoman:
			txt_sex.setText("女");
			sexDialog();
			break;
		case R.id.layoutSexMan:
			txt_sex.setText("男");
			sexDialog();
			break;
		case R.id.layoutSexSecret:
			txt_sex.setText("保密");
			sexDialog();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Uri uri;
		switch (requestCode) {
		case CODE_CAMERA:
			// A cancel that arrives less than 200 ms after paizhao launched the camera is taken as
			// the camera being blocked, so a hint to enable the permission is shown. The code
			// still goes on to read the Uri.
			if (resultCode == RESULT_CANCELED) {
				long currentTimeMillis = System.currentTimeMillis();
				if (currentTimeMillis - photoTime < 200)
					Toast.makeText(this, "拍照权限已禁用，请打在设置中开权限", Toast.LENGTH_SHORT)
							.show();
			}
			// A capture with EXTRA_OUTPUT may return no data Uri; then the file Uri saved by
			// paizhao is used.
			uri = (null == data || null == data.getData()) ? imageUri_pic
					: data.getData();
			// Any exception while reading, decoding or rotating is caught and printed; the crop
			// step below runs only if bitmap is non-null.
			try {
				// The Uri's path is handed to ExifInterface as a file path to read the
				// orientation.
				int degree = readPictureDegree(uri.getPath());
				BitmapFactory.Options opts = new BitmapFactory.Options();// 解析一个图片，并转化为内存中的图片对象
				// inSampleSize 2 halves each side: a 4000x3000 photo decodes as 2000x1500, a
				// quarter of the pixels.
				opts.inSampleSize = 2;
				InputStream in = getContentResolver().openInputStream(uri);
				bitmap = BitmapFactory.decodeStream(in, null, opts);
				in.close();
				bitmap = rotaingImageView(degree, bitmap);
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (bitmap != null) {
				// Starts the crop on the same Uri with 1, 1 and the window width twice, passing
				// CODE_CROP, the code handled by the crop branch below.
				Util.cropImageUriReturnUri(1, 1,
						BaseTools.getWindowsWidth(this),
						BaseTools.getWindowsWidth(this), CODE_CROP, this, uri);// 到裁剪界面
			}
			break;
		case CODE_ALBUM:
			// A cancelled pick can come back with no Intent; then nothing happens.
			if (data == null) {
				return;
			}
			if (data.getData() != null) {
				uri = data.getData();
				Util.cropImageUriReturnUri(1, 1,
						BaseTools.getWindowsWidth(this),
						BaseTools.getWindowsWidth(this), CODE_CROP, this, uri);

			}

			break;
		case CODE_CROP:
			if (data == null) {
				return;
			}
			// The cropped image is read from Util.cropImageUri, not from data.
			if (Util.cropImageUri != null) {
				bitmap = Util.decodeUriAsBitmap(Util.cropImageUri, this);
			}

			if (bitmap != null) {
				// FileCache writes the cropped bitmap to storage and filePath keeps its path; the
				// bitmap is then shown as a circle in place of the old avatar.
				filePath = FileCache.getInstance().addBitmapToSdCard(bitmap);// 将截图保存在sdcard
				RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), bitmap);
				circularBitmapDrawable.setCircular(true);
				img_effigy.setImageDrawable(circularBitmapDrawable);

			}
			// The file at filePath is Base64-encoded into the avatar request, which queryAvatar
			// then sends.
			avatarAbst = new ChangeAvatar_Abst();
			avatarAbst
					.setFilePath(Baseformat.endcodeBase64File(filePath));
			queryAvatar();
			break;

		default:
			break;
		}
	}

	/**
	 * 更换头像弹窗
	 */
	private void headDialog() {
		// Toggles on layoutHeadBg's visibility: GONE opens with slide-up and fade-in, VISIBLE
		// closes with the reverse, and INVISIBLE matches neither branch, so nothing happens.
		if (layoutHeadBg.getVisibility() == View.GONE) {
			layoutHeadDialog.startAnimation(transAnim_show);
			layoutHeadBg.startAnimation(alphaAnim_show);
			layoutHeadBg.setVisibility(View.VISIBLE);
		} else if (layoutHeadBg.getVisibility() == View.VISIBLE) {
			layoutHeadDialog.startAnimation(transAnim_dismiss);
			layoutHeadBg.startAnimation(alphaAnim_dismiss);
			layoutHeadBg.setVisibility(View.GONE);
		}
	}

	/**
	 * 性别选择弹窗
	 */
	private void sexDialog() {
		// Same toggle as headDialog, for the gender panel.
		if (layoutSexBg.getVisibility() == View.GONE) {
			layoutSexDialog.startAnimation(transAnim_show);
			layoutSexBg.startAnimation(alphaAnim_show);
			layoutSexBg.setVisibility(View.VISIBLE);
		} else if (layoutSexBg.getVisibility() == View.VISIBLE) {
			layoutSexDialog.startAnimation(transAnim_dismiss);
			layoutSexBg.startAnimation(alphaAnim_dismiss);
			layoutSexBg.setVisibility(View.GONE);
		}
	}

	/**
	 * 年龄选择弹窗
	 */
	private void ageDialog() {
		// Opening rebuilds the picker ranges each time from today's date and the current birthday;
		// closing only animates.
		if (layoutAgeBg.getVisibility() == View.GONE) {
			layoutAgeDialog.startAnimation(transAnim_show);
			layoutAgeBg.startAnimation(alphaAnim_show);
			layoutAgeBg.setVisibility(View.VISIBLE);

			// 取当前日期
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			String date = sdf.format(new Date());
			maxyear = date.split("-")[0];// 取当前年
			maxmounth = date.split("-")[1];// 取当前月
			maxday = date.split("-")[2];// 取当前日

			// 获取当前选中时间
			if (birthday != null && !"".equals(birthday)) {
				pickYear = birthday.split("-")[0];// 取当前选中年
				pickMounth = birthday.split("-")[1];// 当前选中月
				pickDay = birthday.split("-")[2];// 当前选中日

				// A stored year below 1900 would fall outside the year picker, so the whole pick
				// resets to today.
				if (Integer.parseInt(pickYear) < minyear) {// 如果选中的年份小于最小年份时，则取当前日期
					pickYear = maxyear;
					pickMounth = maxmounth;
					pickDay = maxday;
				}
			} else {
				// 默认显示的当前时间
				pickYear = maxyear;// 取当前年
				pickMounth = maxmounth;// 取当前月
				pickDay = maxday;// 取当前日
			}

			// 年
			num1.setMinValue(minyear);
			// The year range is 1900 through the current year, and a picked year past it is shown
			// as the current year.
			num1.setMaxValue(Integer.parseInt(maxyear));
			if (Integer.parseInt(pickYear) > Integer.parseInt(maxyear)) {
				num1.setValue(Integer.parseInt(maxyear));
			} else {
				num1.setValue(Integer.parseInt(pickYear));
			}
			num1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
				@Override
				public void onValueChange(NumberPicker picker, int oldVlue,
						int newVlue) {
					pickYear = Integer.toString(newVlue);
					// When the current year is picked, months stop at the current month; any other
					// year allows 12.
					if (Integer.parseInt(maxyear) == newVlue) {// 如果当前选中的年份与最大年份相等
						num2.setMaxValue(Integer.parseInt(maxmounth));
					} else {
						num2.setMaxValue(12);
					}
					// pickMounth is read back from num2 because the month range set just above may
					// have moved its value.
					pickMounth = Integer.toString(num2.getValue());
					// 闰年月份限制
					if (num2.getValue() == 2) {
						if (num1.getValue() % 400 == 0// 能被400整除或者
								|| (num1.getValue() % 4 == 0 && num1.getValue() % 100 != 0)) {
							num3.setMaxValue(29);
						} else {
							num3.setMaxValue(28);
						}
					} else if (num2.getValue() == 4 || num2.getValue() == 6
							|| num2.getValue() == 9 || num2.getValue() == 11) {
						num3.setMaxValue(30);
					} else {
						num3.setMaxValue(31);
					}

					// If the picked year and month reach today's, days stop at today's day, so the
					// current month cannot go past today.
					if (Integer.parseInt(maxyear) <= Integer
							.parseInt(pickYear)
							&& Integer.parseInt(maxmounth) <= Integer
									.parseInt(pickMounth)) {
						num3.setMaxValue(Integer.parseInt(maxday));
					}
					// pickDay is read back from num3 after its range may have shrunk, for example
					// from 31 to 30 when moving to April.
					pickDay = Integer.toString(num3.getValue());
				}
			});
			// 月
			num2.setMinValue(1);
			// Initial month range: months stop at the current month, with the value clamped to it,
			// only when the picked year is the current one or later.
			if (Integer.parseInt(maxyear) <= Integer.parseInt(pickYear)) {
				num2.setMaxValue(Integer.parseInt(maxmounth));
				if (Integer.parseInt(pickMounth) > Integer
						.parseInt(maxmounth)) {
					num2.setValue(Integer.parseInt(maxmounth));
				} else {
					num2.setValue(Integer.parseInt(pickMounth));
				}
			} else {
				num2.setMaxValue(12);
				num2.setValue(Integer.parseInt(pickMounth));
			}
			// Applies the same day-range rules as the year listener, but uses the new month
			// directly and reads the year from num1.
			num2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
				@Override
				public void onValueChange(NumberPicker picker, int oldVlue,
						int newVlue) {
					pickMounth = Integer.toString(newVlue);
					if (newVlue == 2) {
						if (num1.getValue() % 400 == 0// 能被400整除或者
								|| (num1.getValue() % 4 == 0 && num1.getValue() % 100 != 0)) {
							num3.setMaxValue(29);
						} else {
							num3.setMaxValue(28);
						}
					} else if ((newVlue == 4 || newVlue == 6 || newVlue == 9 || newVlue == 11)) {
						num3.setMaxValue(30);
					} else {
						num3.setMaxValue(31);
					}
					if (Integer.parseInt(maxyear) <= Integer
							.parseInt(pickYear) && Integer.parseInt(maxmounth) <= newVlue) {
						num3.setMaxValue(Integer.parseInt(maxday));
					}
					pickDay = Integer.toString(num3.getValue());
				}
			});
			// 天
			num3.setMinValue(1);
			// Initial day range: capped at today's day only when both year and month reach
			// today's; otherwise the range opens at 31.
			if (Integer.parseInt(maxyear) <= Integer.parseInt(pickYear)) {
				if (Integer.parseInt(maxmounth) <= Integer
						.parseInt(pickMounth)) {
					num3.setMaxValue(Integer.parseInt(maxday));
					if (Integer.parseInt(pickDay) > Integer
							.parseInt(maxday)) {
						num3.setValue(Integer.parseInt(maxday));
					} else {
						num3.setValue(Integer.parseInt(pickDay));
					}
				} else {
					num3.setMaxValue(31);
					num3.setValue(Integer.parseInt(pickDay));
				}
			} else {
				num3.setMaxValue(31);
				num3.setValue(Integer.parseInt(pickDay));
			}
			num3.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
				@Override
				public void onValueChange(NumberPicker picker, int oldVlue,
						int newVlue) {
					// Day changes only update pickDay, because the day ranges depend on year and
					// month alone.
					pickDay = Integer.toString(newVlue);
				}
			});
		} else if (layoutAgeBg.getVisibility() == View.VISIBLE) {
			layoutAgeDialog.startAnimation(transAnim_dismiss);
			layoutAgeBg.startAnimation(alphaAnim_dismiss);
			layoutAgeBg.setVisibility(View.GONE);
		}
	}
	/**
	 * Time of the latest camera launch; onActivityResult compares it with the return time to spot
	 * an immediate cancel.
	 */
	private long photoTime ;
	private void paizhao( int num) {

		PackageManager pkManager = getPackageManager();
		// 判断相机权限
		int permission = pkManager.checkPermission(android.Manifest.permission.CAMERA, getPackageName());
		if (permission != PackageManager.PERMISSION_GRANTED) {
			ToastUtil.showMessage("无相机使用权限!");
		}
		else {
			try {
				// The file name is the launch time plus temp.jpg under ContentData.BASE_CUT_PICS,
				// so captures in different seconds get different files.
				SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMddhhmmss");
				String address = sDateFormat.format(new Date());
				picCamero = new File(ContentData.BASE_CUT_PICS+"/" + address + "temp.jpg");

				imageUri_pic = Uri.fromFile(picCamero);
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// EXTRA_OUTPUT tells the camera app to write the photo to that file Uri, which
				// onActivityResult reads back through imageUri_pic.
				intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri_pic);
				// Recorded just before launch so that a near-instant cancel can be detected.
				photoTime = System.currentTimeMillis();
				startActivityForResult(intent, num);
			} catch (Exception e) {
				e.printStackTrace();
				toastMy.toshow("你的手机不支持该功能！");
			}
		}

	}

	/**
	 * 读取图片属性：旋转的角度
	 * 
	 * @param path
	 *            图片绝对路径
	 * @return degree旋转的角度
	 */
	public int readPictureDegree(String path) {
		// Orientation values other than the three rotations, including a missing tag, give 0; an
		// IOException also gives 0.
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}

	/**
	 * 旋转图片
	 * 
	 * @param angle
	 * @param bitmap
	 * @return Bitmap
	 */
	public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
		// 旋转图片 动作
		Matrix matrix = new Matrix();
		// postRotate turns about the origin, and createBitmap with filtering resamples into a
		// bitmap sized to the rotated bounds, so 90 degrees swaps width and height.
		matrix.postRotate(angle);
		// 创建新的图片
		return Bitmap.createBitmap(bitmap, 0, 0,
				bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/**
	 * 根据用户生日计算年龄
	 */
	public String getAgeByBirthday(String birth) {

		// Returns the age in whole years as text, or 未知 when the text cannot be parsed or the date
		// lies in the future.
		String age = "";

		try {
			Calendar cal = Calendar.getInstance();
			Date birthday = new SimpleDateFormat("yyyy-MM-dd").parse(birth);
			// A future birthday throws, and the catch below turns that into 未知.
			if (cal.getTime().before(birthday)) { // 出生日期晚于当前时间，无法计算
				throw new IllegalArgumentException("请确认您的生日与当前日期正确！");
			}
			int yearNow = cal.get(Calendar.YEAR); // 当前年份
			// Calendar months count from 0, hence the +1 here and for the birth month.
			int monthNow = cal.get(Calendar.MONTH) + 1; // 当前月份
			int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH); // 当前日期
			cal.setTime(birthday);
			int yearBirth = cal.get(Calendar.YEAR);
			int monthBirth = cal.get(Calendar.MONTH) + 1;
			int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);
			// Starts from the year difference and subtracts one if this year's birthday has not
			// come yet. With a difference of 30, a birthday later this month or in a later month
			// gives "29", while today or an earlier date keeps "30".
			age = (yearNow - yearBirth) + "";
			if (monthNow <= monthBirth) {
				if (monthNow == monthBirth) {
					// monthNow==monthBirth
					if (dayOfMonthNow < dayOfMonthBirth) {
						age = (yearNow - yearBirth - 1) + "";
					}
				} else {
					// monthNow<monthBirth
					age = (yearNow - yearBirth - 1) + "";
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			age = "未知";
		}
		return age;
	}

	/**
	 * 修改头像
	 */
	public void queryAvatar() {
		// The loading dialog is shown before the busy check; the flag shared with queryData then
		// stops a second request while one is running.
		DialogUtil.getInstance().getLoadDialog(context).show();
		// 防止多次请求
		synchronized (lock) {
			if (bRunning) {
				return;
			}
			bRunning = true;
		}
		try {
			// The network call runs off the main thread; the result is handled back on mHandler,
			// where the flag is cleared and the dialog dismissed.
			new Thread(new Runnable() {
				@Override
				public void run() {
					// The request object sits in myAbstList while the call runs and is taken out
					// in the result handler.
					myAbstList.add(avatarAbst);
					HttpConnect.postStringRequest(avatarAbst);

					mHandler.post(new Runnable() {
						@Override
						public void run() {
							try {
								synchronized (lock) {
									bRunning = false;
								}
								DialogUtil.getInstance().dismiss();
								if (!StringUtils
										.isList(myAbstList)) {
									myAbstList.remove(avatarAbst);
								}
								JsonErroMsg myJsonErro = new JsonErroMsg(
										context, myErroView);
								// checkJson_new decides success; only then are the user, the
								// account row and the broadcast updated.
								if (myJsonErro
										.checkJson_new(avatarAbst)) {
									// The avatar stored is whatever avatarAbst.getFilePath() holds
									// after the request.
									user.setAvatar(avatarAbst.getFilePath());//把设置的头像返回
									AppApplication.setUserItem(user);
									AppApplication.getSQLHelper();
									// Both values are quoted with sqlEscapeString before being
									// joined into the UPDATE text.
									String sql = "update account set avatar="
											+ DatabaseUtils.sqlEscapeString(String.valueOf(user.getAvatar()))
											+ " where uid="
											+ DatabaseUtils.sqlEscapeString(String.valueOf(AppApplication.getUserItem().getUid()));
									DBUtil.getInstance(AppApplication.getMyContext()).updateData(sql);
									toastMy.toshow(avatarAbst.errMsg);
									// Sends the broad_update_login_state broadcast after the local
									// update.
									sendBroadcast(new Intent("broad_update_login_state"));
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
	 * 完善用户资料
	 */
	public void queryData() {
		DialogUtil.getInstance().getLoadDialog(context).show();
		// 防止多次请求
		synchronized (lock) {
			if (bRunning) {
				return;
			}
			bRunning = true;
		}
		try {
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Same pattern as queryAvatar, sending the profile request built in onClick.
					myAbstList.add(dataAbst);
					HttpConnect.postStringRequest(dataAbst);

					mHandler.post(new Runnable() {
						@Override
						public void run() {
							try {
								synchronized (lock) {
									bRunning = false;
								}
								if (!StringUtils
										.isList(myAbstList)) {
									myAbstList.remove(dataAbst);
								}
								DialogUtil.getInstance().dismiss();
								JsonErroMsg myJsonErro = new JsonErroMsg(
										context, myErroView);
								// On success the profile is marked complete with isperfect "1",
								// saved locally, and the activity closes; on failure the screen
								// stays open for another try.
								if (myJsonErro
										.checkJson_new(dataAbst)) {
									user.setIsperfect("1");
									AppApplication.setUserItem(user);
									saveUserInfoToSQLite(user);
									toastMy.toshow(dataAbst.errMsg);
									finish();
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
	 * 保存用户信息到数据库
	 * 
	 * @param user
	 */
	private void saveUserInfoToSQLite(UserItem user) {

		 // 登陆的用户数据插入数据库
		AppApplication.getSQLHelper();
		// Builds a full account row from user with status "1"; email is always written empty.
		ContentValues values = new ContentValues();
		values.put("uid", user.getUid());
		values.put("status", "1");
		values.put("name", user.getUsername());
		values.put("password", user.getPassword());
		values.put("avatar", user.getAvatar());
		values.put("auth", user.getAuth());
		values.put("ttauth", user.getTtauth());
		values.put("usergroup", user.getGrouptitle());
		values.put("phone", user.getMobile());
		values.put("email", "");
		values.put("houseauth", user.getHouseauth());
		values.put("sightml", user.getSightml());
		values.put("gender", user.getGender());
		values.put("affectivestatus", user.getAffectivestatus());
		values.put("birth", user.getBirth());
		values.put("isperfect", user.getIsperfect());
		values.put("credits", user.getCredits());
		values.put("grouptitle", user.getGrouptitle());
		values.put("mobile", user.getMobile());
		// 将该用户的登录状态置为0
		String upDataSql = "update account set status=0 where uid="
				+ DatabaseUtils.sqlEscapeString(String.valueOf(user.getUid()));
		DBUtil.getInstance(AppApplication.getMyContext()).updateData(upDataSql);
		String sql = "select * from account where uid="
				+ DatabaseUtils.sqlEscapeString(String.valueOf(AppApplication.getUserItem().getUid()));
		List<UserItem> list = DBUtil.getInstance(AppApplication.getMyContext())
				.selectAccountData(sql);
		if (list != null) {
			sql = "delete from account where uid="
					+ DatabaseUtils.sqlEscapeString(String.valueOf(AppApplication.getUserItem().getUid()));
			DBUtil.getInstance(AppApplication.getMyContext()).deleteData(sql); // 删除已存在用户
		}
		DBUtil.getInstance(AppApplication.getMyContext()).insertDataToTable(
				"account", values);
	}
}
