/*
 * Shows a placeholder panel for error, network-failure or empty states, with an image, two text
 * lines and a retry button that callers wire up through the getters. showGif picks the static
 * image and button text by type and sets runFlag. image1, image2 and image3 each start a
 * background thread that swaps frames every 300 ms through the Handler while runFlag stays true.
 * pauGif and destroyGif clear runFlag, which ends each loop after its current sleep.
 */
package com.brivotra.myviews;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mocuz.daxinyang.R;

/**
 * 错误页面提醒
 */
public class ErroView extends LinearLayout {
	private ImageView imageView; 
	private TextView text1, text2, myBtn;
	/**
	 * Shared by all animation threads; it must be true before image1, image2 or image3 is called,
	 * or their loop exits at once.
	 */
	private boolean runFlag = false;
    /**
     * Last type passed to showGif, left public for callers.
     */
    public int typeNum;
	/**
	 * Posts frame changes back to the thread that built the view.
	 */
	private Handler handler = new Handler();
	/**
	 * Frame counters for image1, image2 and image3; showGif resets all three to 0.
	 */
	int num1 = 0;
	int num2 = 0;
	int num3 = 0;

	public ErroView(Context context) {
		super(context);
		initView(context);
	}

	public ErroView(Context context, AttributeSet att) {
		super(context, att);
		initView(context);
	}

	public ErroView(Context context, AttributeSet att, int defStyle) {
		super(context, att, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.errorview_layout, null);
		addView(view, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		
		text1 = (TextView) this.findViewById(R.id.text1);
		text2 = (TextView) this.findViewById(R.id.text2);
		myBtn = (TextView) this.findViewById(R.id.myBtn);
		imageView = (ImageView) findViewById(R.id.imageView);
	}

	/**
	 * @param type
	 * 需要提示的错误
	 * 1:出现错误
	 * 2:网络错误
	 * 3:加载失败
	 * 4:无内容
	 */
	public void showGif(int type) {
		runFlag = true;
		typeNum = type;
		num1 = 0;
		num2 = 0;
		num3= 0;
		// Types 2 and 3 share the network image and button text, and type 4 hides the button and
		// the second line; any other type changes nothing on screen but still sets runFlag.
		switch (type) {
			case 1:
				imageView.setImageResource(R.drawable.erro);
				myBtn.setVisibility(View.VISIBLE);
				text2.setVisibility(View.VISIBLE);
				myBtn.setText("刷新重试");
				break;
			case 2:
			case 3:
				imageView.setImageResource(R.drawable.no_net);
				myBtn.setVisibility(View.VISIBLE);
				text2.setVisibility(View.VISIBLE);
				myBtn.setText("重新加载");
				break;
			case 4:
				imageView.setImageResource(R.drawable.no_data);
				myBtn.setVisibility(View.GONE);
				text2.setVisibility(View.GONE);
				break;
		}
	}

	public void pauGif() {
		try {
			runFlag = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void destroyGif() {
		try {
			runFlag = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public TextView getText1() {
		return text1;
	}

	public TextView getText2() {
		return text2;
	}

	public TextView getMyBtn() {
		return myBtn;
	}

	/**
	 * Cycles three error frames, with the counter running 1, 2, 0, 1 and so on, wrapping after 2.
	 * The posted Runnable reads num1 when it runs, so it shows the latest value rather than the
	 * one at posting time.
	 */
	public void image1() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					while (runFlag) {
						num1++;
						if (num1 > 2) {
							num1 = 0;
						}
						Thread.sleep(300);
						handler.post(new Runnable() {
							@Override
							public void run() {
								switch (num1) {
									case 0:
										imageView.setImageResource(R.drawable.erro1);
										break;
									case 1:
										imageView.setImageResource(R.drawable.erro2);
										break;
									case 2:
										imageView.setImageResource(R.drawable.erro3);
										break;
								}
							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Same loop over four network frames, with the counter wrapping after 3.
	 */
	public void image2() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					while (runFlag) {
						num2++;
						if (num2 > 3) {
							num2 = 0;
						}
						Thread.sleep(300);
						handler.post(new Runnable() {
							@Override
							public void run() {
								switch (num2) {
									case 0:
										imageView.setImageResource(R.drawable.no_net1);
										break;
									case 1:
										imageView.setImageResource(R.drawable.no_net2);
										break;
									case 2:
										imageView.setImageResource(R.drawable.no_net3);
										break;
									case 3:
										imageView.setImageResource(R.drawable.no_net4);
										break;
								}
								
							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Same loop over two empty-state frames, alternating 1, 0, 1 and so on.
	 */
	public void image3() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					while (runFlag) {
						num3++;
						if (num3 > 1) {
							num3 = 0;
						}
						Thread.sleep(300);
						handler.post(new Runnable() {
							@Override
							public void run() {
								switch (num3) {
									case 0:
										imageView.setImageResource(R.drawable.no_data1);
										break;
									case 1:
										imageView.setImageResource(R.drawable.no_data2);
										break;
								}
							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	public ImageView getImageView() {
		return imageView;
	}

	public void setImageView(ImageView imageView) {
		this.imageView = imageView;
	}
}
