/*
 * Shows a swipeable gallery of the images passed in the "ibs" extra, opening on the page given by
 * "select", and lets the user save a page's image to local storage. onCreate reads the extras and
 * calls getView, which builds one page per bean and posts LOADING_IMAGE so that mHander attaches
 * the adapter and jumps to the selected page. Tapping a page's content text makes onClick store
 * that page's URL in filePath and fileName and ask for confirmation. On confirm, connectNet runs
 * on a new thread: it downloads through getImageStream, writes through saveFile and reports the
 * outcome to connectHanlder. Tapping the image itself closes the activity.
 */
package com.brivotra.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.httpApi.imageloader.ImageLoader;
import com.pridania.view.imageshow.TouchImageView;
import com.brivotra.adapter.ViewPagerAdapter;
import com.brivotra.entity.WfxImgsBean;
import com.brivotra.myhttp.NetHelp;
import com.brivotra.utils.ContentData;
import com.brivotra.utils.StringUtils;
import com.mocuz.daxinyang.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class ViewPagerActivity extends Activity implements View.OnClickListener{

	private ViewPager viewPager;
	private ViewPagerAdapter mAdapter;
	private ArrayList<View> pageViews;  
	private static final int LOADING_IMAGE=0;
	private int selectIndex;
	private TouchImageView iv;
	private ArrayList<WfxImgsBean> ibs;
	private DisplayMetrics dm;
	private ImageLoader imageLoader;
	private String newFilePath;
	private String fileName;
	private String filePath;
	private Bitmap mBitmap;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wfx_viewpager);
		pageViews=new ArrayList<View>();
		viewPager=(ViewPager)findViewById(R.id.pager);
		// getView calls size() on this list, so the caller must supply the "ibs" extra;
		// selectIndex falls back to the first page when "select" is absent.
		ibs= (ArrayList<WfxImgsBean>)getIntent().getSerializableExtra("ibs");	
		selectIndex=getIntent().getIntExtra("select", 0);
		dm = new DisplayMetrics();  
		imageLoader=new ImageLoader();
		getWindowManager().getDefaultDisplay().getMetrics(dm);  
		getView(ibs);
	}

	private void getView(ArrayList<WfxImgsBean> list) {  
		pageViews.clear();
		int count=list.size();
		for(int i=0;i<count;i++){		
			View view=LayoutInflater.from(this).inflate(R.layout.wfx_viewpager_header, null);
			// iv is a field that is reassigned on each pass, so after the loop it points at the
			// last page's image view, which is the one onKeyDown and onDestroy clear.
			iv=(TouchImageView)view.findViewById(R.id.imge);
			iv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ViewPagerActivity.this.finish();
				}
			});
			TextView mcount=(TextView)view.findViewById(com.quanonix.one.R.id.count);
			// The counter is 1-based, so with three beans the pages read "1/3", "2/3" and "3/3".
			mcount.setText(String.format("%s/%s", i+1,count));
			TextView mcontent=(TextView)view.findViewById(R.id.content);
			mcontent.setOnClickListener(this);
			// thumb_image is preferred and thumb is the fallback. The same URL is stored as the
			// content view's tag, so onClick downloads exactly the image this page displays.
			if(!StringUtils.isEmpty(list.get(i).getThumb_image())){
				Log.i("ccc", "omg=="+list.get(i).getThumb_image());
				imageLoader.DisplayImage(list.get(i).getThumb_image(), iv, R.drawable.img_default_gc_normal);
				mcontent.setTag(list.get(i).getThumb_image());
			}else{
				imageLoader.DisplayImage(list.get(i).getThumb(), iv, R.drawable.img_default_gc_normal);
				mcontent.setTag(list.get(i).getThumb());
			}
			iv.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT));
			pageViews.add(view);
		}
		// The adapter is attached only when this message is handled, after pageViews holds every
		// page.
		mHander.sendEmptyMessage(LOADING_IMAGE);
	}  
	  @SuppressLint("HandlerLeak")
	private 	Handler mHander=new Handler(){
		
		public void handleMessage(Message msg) {
			
			switch(msg.what){
			case LOADING_IMAGE:
				mAdapter=new ViewPagerAdapter(pageViews);  
				viewPager.setAdapter(mAdapter);  
				viewPager.setCurrentItem(selectIndex);
				break;
			}
		};
	};
	/**
	 * Reads filePath and fileName, which onClick sets before this runnable is started. It sends
	 * code 2 when the download or decode leaves mBitmap null, or when saving throws, and code 1
	 * after a successful save.
	 */
	private Runnable connectNet=new Runnable() {
		
		@Override
		public void run() {
			try {
				InputStream in=getImageStream(filePath);
				mBitmap=BitmapFactory.decodeStream(in);
				if(in!=null){
					in.close();
				}
				// connectHanlder has no case for 0, so this message shows nothing.
				connectHanlder.sendEmptyMessage(0);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			if(mBitmap==null){
				connectHanlder.sendEmptyMessage(2);
				return;
			}
			try {
				saveFile(mBitmap,fileName);
				// Only the written file is needed after saving, so the decoded bitmap is recycled
				// and the field is cleared.
				if(mBitmap !=null && (mBitmap.isRecycled() == false)){
		        	 mBitmap.recycle();
		        	 mBitmap = null;
		            }
				   System.gc();				
				connectHanlder.sendEmptyMessage(1);
			} catch (IOException e) {
				connectHanlder.sendEmptyMessage(2);
				e.printStackTrace();
			}	
		
		
		}
	};
	@SuppressLint("HandlerLeak")
	private Handler connectHanlder=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Codes 1 and 2 show the success and failure toasts; any other code is ignored.
			switch (msg.what) {
			case 1:
				Toast.makeText(ViewPagerActivity.this, "成功保存到相册", Toast.LENGTH_LONG).show();
				break;
			case 2:
				Toast.makeText(ViewPagerActivity.this, "保存图片失败", Toast.LENGTH_LONG).show();
				break;
			}
		}
	};
	  // 从网络获取图片输入流，响应非200时返回null
		public InputStream getImageStream(String path) throws Exception {
			URL url = new URL(path);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			// 5 * 1000 gives a 5000 ms connect timeout. When a stream is returned, the caller is
			// responsible for closing it.
			conn.setConnectTimeout(5 * 1000);
			conn.setRequestMethod("GET");
			if (conn.getResponseCode() == 200) {
				return conn.getInputStream();

			}
			conn.disconnect();
			return null;
		}
	  public void saveFile(Bitmap bm, String fileName) throws IOException {
			if(bm!=null){
				File dirFile = new File(ContentData.BASE_PICS);
				if (!dirFile.exists()) {
					// mkdir creates only the last directory of BASE_PICS, so its parent must
					// already exist.
					dirFile.mkdir();
				}
				newFilePath=fileName.substring(fileName.lastIndexOf("/") + 1, fileName.length());
				// The file name is the text after the last "/" with any query removed. For
				// example, ".../a/pic.jpg?w=1" becomes "pic.jpg?w=1" and then "pic.jpg", saved as
				// BASE_PICS + "pic.jpg".
				File myCaptureFile = new File(ContentData.BASE_PICS +newFilePath.split("\\?")[0]);
				BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
				try {
					// The image is always re-encoded as JPEG at quality 80, whatever the source
					// format.
					bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
					bos.flush();
				} finally {
					bos.close();
				}
		      Uri fileUri = Uri.fromFile(myCaptureFile);
		      // Asks the media scanner to index the new file so that it shows up in the device
		      // gallery.
		      sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", fileUri));
			}
			}
		@Override
		public void onClick(View v) {
			// The tag is the image URL set in getView. It goes into filePath for the download and
			// into fileName for building the saved file's name.
			String path=(String)v.getTag();
			Log.i("ccc", "path=="+path);
				filePath = path;
				fileName = path;
				AlertDialog.Builder dialog = new AlertDialog.Builder(ViewPagerActivity.this);
				dialog.setTitle("提示");
				dialog.setMessage("是否下载图片");
				dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						
					}
				});
				dialog.setPositiveButton("确定", new  DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Without a network connection, no download thread is started and a
						// failure toast is shown.
						if(!NetHelp.isNetworkConn()){
							Toast.makeText(ViewPagerActivity.this, "保存图片失败，请检查网络！",
								Toast.LENGTH_LONG).show();
							return;
						}
						try {
							new Thread(connectNet).start();
						} catch (Exception e) {
							e.printStackTrace();
						}
						
						
					}
				});
				dialog.show();
			
		}
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// The back key clears the same references as onDestroy, then calls finish, and the
			// event is still passed to super.
			if(keyCode==KeyEvent.KEYCODE_BACK){
				if (viewPager != null) {
					viewPager.removeAllViews();
				}
				viewPager = null;
				if (iv != null) {
					iv.setImageBitmap(null);
					iv = null;
				}
				System.gc();
				finish();
			}
			return super.onKeyDown(keyCode, event);
		}

		@Override
		protected void onDestroy() {
			if (viewPager != null) {
				viewPager.removeAllViews();
			}
			viewPager = null;
			if (iv != null) {
				iv.setImageBitmap(null);
				iv = null;
			}
			System.gc();
			super.onDestroy();
		}
}
