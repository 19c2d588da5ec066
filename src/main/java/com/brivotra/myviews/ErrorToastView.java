/*
 * Error panel built around a GifView: the constructor inflates error_view and stores its gif, its
 * two text lines and its clickable area. Callers choose the state with setErroType. startGif then
 * loads the matching GIF resource and starts it at 300 by 300, and stopGif shows the cover and
 * frees the gif decoder.
 */
package com.brivotra.myviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivotra.myviews.gifutils.GifView;
import com.mocuz.daxinyang.R;

/**
 * 错误页面提醒
 */
public class ErrorToastView extends RelativeLayout {
	private TextView erro_one;
	private TextView erro_two;
	private LinearLayout myclick;
	private GifView erro_gif;
    /**
     * 1 means error, 2 no content and 3 network; it defaults to 1, and any other value leaves
     * whatever GIF was loaded before.
     */
    private int erroType=1;
	public ErrorToastView(Context context) {
		super(context);
		initView(context);
	}

	public ErrorToastView(Context context, AttributeSet att) {
		super(context, att);
		initView(context);
	}

	public ErrorToastView(Context context, AttributeSet att, int defStyle) {
		super(context, att, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		 LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		 // Inflating with this view as root attaches the layout directly, so the findViewById
		 // calls below find its children.
		 mInflater.inflate(R.layout.error_view, this);
		setErro_gif((GifView) findViewById(R.id.erro_gif));    //获取组件
		setMyclick((LinearLayout) findViewById(R.id.myclick));
		setErro_one((TextView) findViewById(R.id.erro_one));
		setErro_two((TextView) findViewById(R.id.erro_two));
	}

	/**
	 * 按 erroType 显示需要提示的错误
	 * 1:出现错误
	 * 2:无内容
	 * 3:网络链接错误
	 */
	public void startGif() {
		try {
			switch (erroType) {
				case 1:
					erro_gif.setGifImage(R.drawable.gif_erro);
					break;
				case 2:
					erro_gif.setGifImage(R.drawable.gif_no_data);
					break;
				case 3:
					erro_gif.setGifImage(R.drawable.gif_no_net);
					break;
			}
			// An exception while loading or starting the GIF is caught and printed instead of
			// reaching the caller.
			erro_gif.showAnimation();
			erro_gif.setShowDimension(300, 300);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void stopGif() {
		try {
			if(erro_gif!=null){
				erro_gif.showCover();
				// The decoder is freed and nulled once, so later stopGif calls skip this step.
				if(erro_gif.gifDecoder!=null){
					erro_gif.gifDecoder.free();
					erro_gif.gifDecoder = null;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public TextView getErro_one() {
		return erro_one;
	}

	public void setErro_one(TextView erro_one) {
		this.erro_one = erro_one;
	}

	public TextView getErro_two() {
		return erro_two;
	}

	public void setErro_two(TextView erro_two) {
		this.erro_two = erro_two;
	}

	public LinearLayout getMyclick() {
		return myclick;
	}

	public void setMyclick(LinearLayout myclick) {
		this.myclick = myclick;
	}

	public GifView getErro_gif() {
		return erro_gif;
	}

	public void setErro_gif(GifView erro_gif) {
		this.erro_gif = erro_gif;
	}

	public int getErroType() {
		return erroType;
	}

	public void setErroType(int erroType) {
		this.erroType = erroType;
	}
}
