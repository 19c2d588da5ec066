/*
 * Builds a reusable top bar by inflating toptitle_layout into this LinearLayout, then looks up
 * each child view once and keeps it in a public field so callers can change those views directly.
 * Construction reads an optional topTitle attribute, applies one of two colour schemes chosen by
 * TeamUtils.isWhile(), and wires the back area to close the host Activity. The setter methods then
 * show and fill the right image button, the title and the left image, which can come from a
 * resource id or from a URL loaded through WebCircleImageView. All lookups happen in initView, so
 * the fields are only set once a constructor has run.
 */
package com.melmevio.mineviews;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivotra.utils.StringUtils;
import com.mocuz.daxinyang.R;
import com.melmevio.TeamUtils;

/**
 * Acts as its own click listener, so the back area is handled in onClick without a separate
 * listener object.
 */
public class TopTitleView extends LinearLayout implements View.OnClickListener{

    /**
     * Kept from construction because onClick casts it to Activity to finish the screen.
     */
    public Context context;

    public TextView top_title;
    public TextView top_title_menu;

    public TextView back_txt;
    public LinearLayout back_layout;
    public LinearLayout left_text_layout;
    public TextView right_btn;
    public TextView right_btn2;
    public TextView right_btn3;
    public WebCircleImageView left_btn;
    public ImageView message_many_message;

    public RelativeLayout left_btn_layout;
    public RelativeLayout right_btn_layout;
    public RelativeLayout right_btn2_layout;
    public RelativeLayout right_txt_layout;

    public LinearLayout right_layout;
    public TextView right_txt;
    public TextView neighbor_text;

    public ImageView left_gg;
    public TextView left_text;


    public EditText search_txt;
    public View search_del;
    public LinearLayout search_bbs;
    public TextView search_bbs_icon;
    public RelativeLayout search_bbs_btn;
    public TextView search_bbs_text;
    public EditText search_bbs_edit;

    public LinearLayout search_wfx;
    public TextView search_wfx_icon;
    public TextView search_wfx_text;
    public EditText search_wfx_edit;
    public FrameLayout bg_top;
    public LinearLayout search_index;
    public LinearLayout search_result;
    public RelativeLayout search_bbs_layout;
    public TextView search_bbs_sousuo;

    public View bottom_line;

    /**
     * Both constructors take an AttributeSet, so the bar is meant to be built from XML; each calls
     * initView once, after the super constructor.
     */
    public TopTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public TopTitleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        this.context = context;
        // Inflated with no parent and then added with MATCH_PARENT in both directions, so the
        // inflated layout fills this bar.
        View view = LayoutInflater.from(context).inflate(R.layout.toptitle_layout, null);
        addView(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The title string is read out before recycle, so it stays usable after the TypedArray is
        // released.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TopBarCommonView);
        String title_name = array.getString(R.styleable.TopBarCommonView_topTitle);
        array.recycle();

        // Every lookup below searches the child tree just added; an id missing from the layout
        // leaves that field null.
        bottom_line = findViewById(R.id.bottom_line);

        back_layout = (LinearLayout) findViewById(R.id.back_layout);
        left_text_layout = (LinearLayout) findViewById(R.id.left_text_layout);
        left_text = (TextView) findViewById(R.id.left_text);
        neighbor_text = (TextView) findViewById(R.id.neighbor_text);
        right_layout = (LinearLayout) findViewById(R.id.right_layout);
        right_btn = (TextView) findViewById(R.id.right_btn);
        right_btn2 = (TextView) findViewById(R.id.right_btn2);
        right_btn3 = (TextView) findViewById(R.id.right_btn3);
        left_btn = (WebCircleImageView) findViewById(R.id.left_btn);
        message_many_message = (ImageView) findViewById(R.id.message_many_message);

        left_btn_layout = (RelativeLayout) findViewById(R.id.left_btn_layout);
        right_btn_layout = (RelativeLayout) findViewById(R.id.right_btn_layout);
        right_btn2_layout = (RelativeLayout) findViewById(R.id.right_btn2_layout);
        right_txt_layout = (RelativeLayout) findViewById(R.id.right_txt_layout);

        left_gg = (ImageView) findViewById(R.id.left_gg);
        top_title = (TextView) findViewById(R.id.top_title);
        top_title_menu = (TextView) findViewById(R.id.top_title_menu);

        back_txt = (TextView) findViewById(R.id.back_txt);
        right_txt = (TextView) findViewById(R.id.right_txt);

        bg_top = (FrameLayout) findViewById(R.id.bg_top);

        search_result = (LinearLayout) findViewById(R.id.search_result);
        search_index = (LinearLayout) findViewById(R.id.search_index);
        search_del = findViewById(R.id.search_del);
        search_txt = (EditText) findViewById(R.id.search_txt);

        search_bbs = (LinearLayout) findViewById(R.id.search_bbs);
        search_bbs_icon = (TextView) findViewById(R.id.search_bbs_icon);
        search_bbs_text = (TextView) findViewById(R.id.search_bbs_text);
        search_bbs_edit = (EditText) findViewById(R.id.search_bbs_edit);
        search_wfx = (LinearLayout) findViewById(R.id.search_wfx);
        search_wfx_icon = (TextView) findViewById(R.id.search_wfx_icon);
        search_wfx_edit = (EditText) findViewById(R.id.search_wfx_edit);
        search_bbs_btn = (RelativeLayout) findViewById(R.id.search_bbs_btn);
        search_bbs_layout = (RelativeLayout) findViewById(R.id.search_bbs_layout);
        search_bbs_sousuo = (TextView) findViewById(R.id.search_bbs_sousuo);

        // Only back_layout gets this view as its listener; the left image area gets a caller's
        // listener through setLeft_btn_Img.
        back_layout.setOnClickListener(this);

        // 切换皮肤
        if (TeamUtils.isWhile()) {
            // When TeamUtils.isWhile() is true, the bar shows its bottom line, uses the bg_3
            // background, font_2 for the title, third right button and back text, and blue_color
            // for the remaining texts.
            bottom_line.setVisibility(View.VISIBLE);
            top_title.setTextColor(getResources().getColor(R.color.font_2));
            right_btn3.setTextColor(getResources().getColor(R.color.font_2));
            neighbor_text.setTextColor(getResources().getColor(R.color.blue_color));
            right_txt.setTextColor(getResources().getColor(R.color.blue_color));
            left_text.setTextColor(getResources().getColor(R.color.blue_color));
            search_bbs_text.setTextColor(getResources().getColor(R.color.blue_color));

            bg_top.setBackgroundColor(getResources().getColor(R.color.bg_3));
            back_txt.setBackgroundResource(R.drawable.top_back_blue);
            back_txt.setTextColor(getResources().getColor(R.color.font_2));
        } else {
            // Otherwise the bottom line is removed from layout, each text listed here turns white,
            // and the background takes TeamUtils.getBaseColor(), read once at construction.
            bottom_line.setVisibility(View.GONE);
            neighbor_text.setTextColor(getResources().getColor(R.color.white));
            top_title.setTextColor(getResources().getColor(R.color.white));
            right_btn3.setTextColor(getResources().getColor(R.color.white));
            right_txt.setTextColor(getResources().getColor(R.color.white));
            left_text.setTextColor(getResources().getColor(R.color.white));
            search_bbs_text.setTextColor(getResources().getColor(R.color.white));
            bg_top.setBackgroundColor(TeamUtils.getBaseColor());
            back_txt.setBackgroundResource(R.drawable.top_back);
            back_txt.setTextColor(getResources().getColor(R.color.white));
        }


        // The XML title is applied only when it is non-empty; otherwise top_title keeps whatever
        // text the layout gives it.
        if (!StringUtils.isEmpty(title_name)) {

            top_title.setText(title_name);
        }

    }

    /**
     * Shows right_btn and uses the resource as its background, not as text; no click listener is
     * attached here.
     */
    public  void setRight_btn_Img(int rId)
    {
        right_btn.setVisibility(View.VISIBLE);
        right_btn.setBackgroundResource(rId);
    }
    public void setTitle(String txt) {
        top_title.setText(txt);
    }

    /**
     * The listener goes on left_btn_layout, the surrounding layout, so taps anywhere in that area
     * reach it, not only taps on the image.
     */
    public void setLeft_btn_Img(int rId, OnClickListener listener)
    {
        left_btn.setVisibility(View.VISIBLE);
        left_btn.setImageResource(rId);


        left_btn_layout.setOnClickListener(listener);


    }

    /**
     * Shows left_btn and loads its image from a URL; with a null or empty URL the button becomes
     * visible but its image is left unchanged, and no click listener is set.
     */
    public void setLeft_btn_Img(String rId)
    {
        left_btn.setVisibility(View.VISIBLE);

        setWebImageViewAvatar(left_btn, rId);

    }

    /**
     * Sets the default image first and the URL second; both steps are skipped together when the
     * URL is null or empty, since TextUtils.isEmpty treats both as empty.
     */
    public void setWebImageViewAvatar(WebCircleImageView webImageView, String url) {
        if (!TextUtils.isEmpty(url)) {
            //设置webimageview默认显示样式，（默认logo）
            webImageView.setDefaultImageResId(R.drawable.tophead_icon);
            //设置url图片资源
            webImageView.setImageUrl(url);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back_layout id is handled; clicks from any other view fall through with no
        // effect.
        switch (v.getId()) {
            case R.id.back_layout:
                // If the context is not an Activity the cast throws ClassCastException, which is
                // caught and printed, so the click then does nothing.
                try {
                    ((Activity) context).finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * The declared return type is ImageView, so callers must cast to use WebCircleImageView
     * methods.
     */
    public ImageView getLeft_btn() {
        return left_btn;
    }

    /**
     * Only replaces the field; the view inside the layout stays in place, and later
     * setLeft_btn_Img calls act on the object passed here.
     */
    public void setLeft_btn(WebCircleImageView left_btn) {
        this.left_btn = left_btn;
    }
}
