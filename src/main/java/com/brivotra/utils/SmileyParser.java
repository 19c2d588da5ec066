/*
 * Builds a code-to-drawable table once from the smiley.xml asset, plus one regex that matches any
 * known code. It then scans text with that regex and lays an image span over each code it finds.
 * The shared instance is created by init or, failing that, on the first getInstance. The table and
 * pattern are only written in the constructor, so addSmileySpans just reads them.
 */
package com.brivotra.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;

import com.pridania.app.AppApplication;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.SAXParserFactory;

/**
 * 把文字里的表情代码 (如 "[微笑]") 换成表情图片; 表情表来自 assets/smiley.xml
 */
public class SmileyParser {
	private static SmileyParser sInstance;
	private Context mContext;
	private Map<String, Integer> mSmileyToRes = new HashMap<String, Integer>();
	private Pattern mPattern;

	public static synchronized void init(Context context) {
		if (sInstance == null) {
			// Keeps the application context rather than the caller's, since the instance lives as
			// long as the class.
			sInstance = new SmileyParser(context.getApplicationContext());
		}
	}

	/** 没有 init 过时用应用的 Context */
	public static synchronized SmileyParser getInstance() {
		if (sInstance == null) {
			init(AppApplication.getMyContext());
		}
		return sInstance;
	}

	private SmileyParser(Context context) {
		mContext = context;
		StringBuilder regex = new StringBuilder();
		try {
			InputStream is = context.getAssets().open("smiley.xml");
			com.pridania.bbs.bean.SmileyParser handler = new com.pridania.bbs.bean.SmileyParser();
			SAXParserFactory.newInstance().newSAXParser().parse(is, handler);
			is.close();
			List<com.pridania.bbs.bean.SmileyBean> smileys = handler.getBooks();
			for (int i = 0; i < smileys.size(); i++) {
				String name = smileys.get(i).getName();
				String str = smileys.get(i).getStr();
				// The drawable name is the entry name minus its last four characters, so a name
				// like "smile.png" becomes "smile". Names of four characters or fewer are skipped,
				// so the substring is never empty.
				if (StringUtils.isEmpty(name) || StringUtils.isEmpty(str) || name.length() <= 4) {
					continue;
				}
				int id = context.getResources().getIdentifier(name.substring(0, name.length() - 4), "drawable", context.getPackageName());
				if (id == 0) {
					continue;
				}
				mSmileyToRes.put(str, id);
				if (regex.length() > 0) {
					regex.append('|');
				}
				// Quoting makes characters such as "[" match literally. Alternatives are tried in
				// file order, so when one code begins another, the earlier one wins.
				regex.append(Pattern.quote(str));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A failure partway keeps whatever codes were added before it. With none added, mPattern
		// stays null and addSmileySpans returns the text unchanged.
		mPattern = regex.length() > 0 ? Pattern.compile(regex.toString()) : null;
	}

	/** 原来的 span (链接、颜色) 保留, 表情代码处加图片 */
	public CharSequence addSmileySpans(CharSequence text) {
		if (text == null || mPattern == null) {
			return text;
		}
		SpannableStringBuilder builder = new SpannableStringBuilder(text);
		Matcher matcher = mPattern.matcher(text);
		// Icons are 20dp square, e.g. 40 px at density 2.0.
		int size = (int) (20 * mContext.getResources().getDisplayMetrics().density);
		while (matcher.find()) {
			Drawable drawable = mContext.getResources().getDrawable(mSmileyToRes.get(matcher.group()));
			drawable.setBounds(0, 0, size, size);
			builder.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), matcher.start(), matcher.end(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return builder;
	}
}
