/*
 * Fills a read-only profile page from the in-memory user returned by AppApplication.getUserItem,
 * which must be non-null when initData runs. Text fields are copied as they are, and only the
 * avatar and the gender get special handling.
 */
package com.melmevio.person_mode.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridania.app.AppApplication;
import com.iapps.usecenter.item.UserItem;
import com.brivotra.app.BaseActivity;
import com.brivotra.utils.StringUtils;
import com.mocuz.daxinyang.R;
import com.melmevio.mineviews.TopTitleView;

/**
 * 我的资料: 登录用户的头像、名字、用户组、性别、生日、情感状态、签名、积分和手机
 */
public class PersonMyDataActy extends BaseActivity {
	private TopTitleView myTopBar;
	private ImageView imageHead;
	private TextView textName, textGroup, textGender, textBirth, textAffective, textSign, textCredits, textMobile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_my_data);
		initAll();
	}

	@Override
	public void initView() {
		myTopBar = (TopTitleView) findViewById(R.id.myTopBar);
		imageHead = (ImageView) findViewById(R.id.imageHead);
		textName = (TextView) findViewById(R.id.textName);
		textGroup = (TextView) findViewById(R.id.textGroup);
		textGender = (TextView) findViewById(R.id.textGender);
		textBirth = (TextView) findViewById(R.id.textBirth);
		textAffective = (TextView) findViewById(R.id.textAffective);
		textSign = (TextView) findViewById(R.id.textSign);
		textCredits = (TextView) findViewById(R.id.textCredits);
		textMobile = (TextView) findViewById(R.id.textMobile);
	}

	@Override
	public void initViewData() {
		myTopBar.back_layout.setVisibility(View.VISIBLE);
	}

	@Override
	public void initData() {
		UserItem user = AppApplication.getUserItem();
		// An empty avatar address skips the image loader and shows the default portrait directly.
		if (!StringUtils.isEmpty(user.getAvatar())) {
			AppApplication.getGameImageLoader().DisplayImage(user.getAvatar(), imageHead,
					R.drawable.person_defaultimage);
		} else {
			imageHead.setImageResource(R.drawable.person_defaultimage);
		}
		textName.setText(user.getUsername());
		textGroup.setText(user.getGrouptitle());
		// Gender codes map as follows: "1" is male, "2" is female, and anything else, including
		// null, shows as kept private.
		if ("1".equals(user.getGender())) {
			textGender.setText("男");
		} else if ("2".equals(user.getGender())) {
			textGender.setText("女");
		} else {
			textGender.setText("保密");
		}
		textBirth.setText(user.getBirth());
		textAffective.setText(user.getAffectivestatus());
		textSign.setText(user.getSightml());
		textCredits.setText(user.getCredits());
		textMobile.setText(user.getMobile());
	}

	@Override
	public void initEvent() {
	}

	@Override
	public void onClick(View v) {
	}
}
