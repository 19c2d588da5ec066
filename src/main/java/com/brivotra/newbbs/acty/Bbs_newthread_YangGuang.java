/*
 * Forwards to the usual post screen with the forum id and finishes at once, so this activity never
 * shows anything itself.
 */
package com.brivotra.newbbs.acty;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.melmevio.bbs_mode.activity.PostThreadActy;

/**
 * 另一个客户端 (com.mocuz.huainetcom) 的 55 号版块的发帖入口: 用通常的发帖界面在版块 fid 发帖
 */
public class Bbs_newthread_YangGuang extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = new Intent(this, PostThreadActy.class);
		// The id arrives as an int and is passed on as text; a missing extra becomes "0".
		intent.putExtra("fid", String.valueOf(getIntent().getIntExtra("fid", 0)));
		startActivity(intent);
		finish();
	}
}
