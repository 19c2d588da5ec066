/*
 * Dialog with a title, an edit field and two buttons that hands the entered text to a
 * CallBackDialog. The constructor calls show(), which runs onCreate to inflate the layout and bind
 * the views. For that reason the setters for title, labels, text and alignment work only after the
 * constructor has returned. Confirm rejects empty input, trims the text, dismisses and calls
 * yes_btn; cancel dismisses and calls no_btn with an empty string.
 */
package com.brivotra.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.brivotra.dialog.info.CallBackDialog;
import com.brivotra.utils.StringUtils;
import com.brivotra.utils.Toast_Dialog_My;
import com.mocuz.daxinyang.R;

public class UpdateBbs_Dialog extends Dialog{

	private TextView msg_title;
	// 确认，取消
	private TextView ye_btn, no_btn;
	// 输入  版块密码
	private EditText passwordEdit;
	// 回调
	private CallBackDialog callBackDialog;

	public void setCallBackDialog(CallBackDialog callBackDialog) {
		this.callBackDialog = callBackDialog;
	}

	/**
	 * The first argument labels the confirm button and the second labels the cancel button.
	 */
	public void setTwo_btn(String yes, String no) {
		ye_btn.setText(yes);
		no_btn.setText(no);
	}

	public void setMyTitile(String myTitile) {
		msg_title.setText(myTitile);
	}

	/**
	 * Maps 1 to left, 2 to center and 3 to right alignment; any other value leaves the gravity
	 * unchanged.
	 */
	public void setContentL(int nums) {
		switch (nums) {
		case 1:
			passwordEdit.setGravity(Gravity.LEFT);
			break;
		case 2:
			passwordEdit.setGravity(Gravity.CENTER);
			break;
		case 3:
			passwordEdit.setGravity(Gravity.RIGHT);
			break;
		}

	}

	/**
	 * An empty value clears the field. Otherwise the cursor goes after the last character, so
	 * "abc" puts it at offset 3.
	 */
	public void setMyContent(String myContent) {
		if(StringUtils.isEmpty(myContent)){
			passwordEdit.setText("");
		}else{
			passwordEdit.setText(myContent);
			passwordEdit.setSelection(myContent.length());
		}

	}

	private Context context;

	public UpdateBbs_Dialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = this.getLayoutInflater().inflate(R.layout.updatebbs_dialog, null);
		
		this.setContentView(view,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		ye_btn = (TextView) view.findViewById(R.id.ye_btn);
		no_btn = (TextView) view.findViewById(R.id.no_btn);
		msg_title = (TextView) view.findViewById(R.id.msg_title);
		passwordEdit = (EditText) view.findViewById(R.id.musicName);

		ye_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				String msg = passwordEdit.getText().toString();
				// Emptiness is tested before trimming, and when the test fails the dialog stays
				// open with a toast.
				if(StringUtils.isEmpty(msg)){
					new Toast_Dialog_My(UpdateBbs_Dialog.this.context).toshow("版块密码不能为空!");
				}else{
					msg = msg.trim();
					// The dialog is dismissed before the callback runs, and nothing is delivered
					// when no callback has been set.
					dismiss();
					if (callBackDialog != null) {
						callBackDialog.yes_btn(msg);
					}
				}
				
			}
		});

		no_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (callBackDialog != null) {
					callBackDialog.no_btn("");
				}
			}
		});

	}

}
