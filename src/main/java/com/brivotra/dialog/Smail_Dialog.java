/*
 * Bottom-anchored, screen-wide dialog that spreads a list of SmileyBean items over four swipeable
 * grids, with a row of dot indicators below them. The constructor stores the caller's EditText and
 * list, measures the screen width and calls show(), which runs onCreate. onCreate inflates the
 * layout. Then initData splits the list into pages, builds one grid view and one SimleAdapter per
 * page, and wires up the ViewPager. Every page adapter is given the same EditText, and tapping the
 * input_expression view dismisses the dialog.
 */
package com.brivotra.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridania.bbs.adapter.SimleAdapter;
import com.pridania.bbs.bean.SmileyBean;
import com.brivotra.myviews.MyGridView;
import com.mocuz.daxinyang.R;

import java.util.ArrayList;
import java.util.List;

public class Smail_Dialog extends Dialog{

	private EditText newBbs_ed;
	private LinearLayout input_expression;
	/**
	 * Screen width in pixels, set in the constructor before show(), so that onCreate can size the
	 * content view to the full width.
	 */
	private int windowWidth;
	private ArrayList<SmileyBean>	smileyArray= new ArrayList<SmileyBean>();
	private Context context;
	//表情
	private GridView smail_gird;
	private SimleAdapter simleAdapter;
	
	private ViewPager myPager;
	private LinearLayout myPager_Icon;
	
	private List<View> mViews ;
	
	/**
	 * Number of pages: it fixes the dot count, the pager's offscreen limit and how many grids are
	 * built, so it must stay equal to the length of smileypage.
	 */
	private int pagesize = 4;
	private int page = 21;
	private ArrayList<SmileyBean> smileypage1 = new ArrayList<SmileyBean>();
	private ArrayList<SmileyBean> smileypage2 = new ArrayList<SmileyBean>();
	private ArrayList<SmileyBean> smileypage3 = new ArrayList<SmileyBean>();
	private ArrayList<SmileyBean> smileypage4 = new ArrayList<SmileyBean>();

	/**
	 * Indexed by page number in initData, so entry i feeds the grid on page i.
	 */
	private ArrayList<SmileyBean>[] smileypage  = new ArrayList[]{smileypage1,smileypage2,smileypage3,smileypage4};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = this.getLayoutInflater().inflate(R.layout.smial_diloag_layout, null);
		this.setContentView(view,new ViewGroup.LayoutParams(windowWidth,ViewGroup.LayoutParams.WRAP_CONTENT));
		myPager = (ViewPager) this.findViewById(R.id.myPager);
		myPager_Icon = (LinearLayout) this.findViewById(R.id.myPager_Icon);
		
		input_expression = (LinearLayout) view.findViewById(R.id.input_expression);
		initData();
		initEvent();
		
	}
	
	/**
	 * Shows or hides input_expression, which is also the view whose tap dismisses the dialog; the
	 * view is bound in onCreate, which show() in the constructor has already run.
	 */
	public void showTitle(boolean falgs){
		if(falgs){
			input_expression.setVisibility(View.VISIBLE);
		}else{
			input_expression.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Serves the prebuilt page views, and each view is its own page key, which is why
	 * isViewFromObject compares by identity.
	 */
	public class RecentMsgPagerAdapter extends PagerAdapter

	{

		public List<View> mViews;

		public RecentMsgPagerAdapter(List<View> mListViews) {

			mViews = mListViews;

		}

		@Override
		public int getCount() {

			return mViews != null ? mViews.size() : 0;

		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			// Adds the page at child index 0 and returns that same view as the key the pager
			// passes back later.
			container.addView(mViews.get(position), 0);

			return mViews.get(position);

		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object)

		{

			container.removeView(mViews.get(position));

		}

		@Override
		public boolean isViewFromObject(View view, Object object) {

			return (view == object);
		}

		
	}
	
	private ArrayList<TextView> dictorList ;


	private void initData() {
		
		dictorList = new ArrayList<TextView>();
		myPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()

		{

			@Override
			public void onPageScrollStateChanged(int arg0) {
				
				switch (arg0) {
				case ViewPager.SCROLL_STATE_SETTLING:
					 
					break;

				default:
					break;
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

				
			}

			@Override
			public void onPageSelected(int arg0) {
				
				// Recolors every dot: the one whose index matches the selected page gets the
				// highlight color and the rest get the plain color. dictorList must already hold
				// pagesize entries, which updataDot ensures before the adapter is set.
				for(int i=0;i<pagesize;i++){
					if(i==arg0){
						dictorList.get(i).setTextColor(context.getResources().getColor(R.color.five_item_title_1));
					}else{
						dictorList.get(i).setTextColor(context.getResources().getColor(R.color.index_line));
					}
				}
				
			}

		});
		
		updataDot();
		
		// A limit of four with four pages keeps every page attached on either side of the current
		// one.
		myPager.setOffscreenPageLimit(pagesize);

		myPager.setCurrentItem(0, false);
		// Splits the list into chunks of 21 by index: 0–20, 21–41, 42–62, and everything from 63
		// on goes to the last page. For example, 70 items give 21, 21, 21 and 7, and an empty list
		// leaves all four pages empty.
		for (int i = 0; i < smileyArray.size(); i++) {
			if(i>=0&&i<21){
				smileypage1.add(smileyArray.get(i));
			}else if(i>=21&&i<42){
				smileypage2.add(smileyArray.get(i));
			}else if(i>=42&&i<63){
				smileypage3.add(smileyArray.get(i));
			}else{
				smileypage4.add(smileyArray.get(i));
			}
		}
		
		mViews = new ArrayList<View>(); 
		for (int i = 0; i < pagesize; i++) {
			View mView = LayoutInflater.from(context)
					.inflate(R.layout.smial_item, null);
			MyGridView gv = (MyGridView) mView.findViewById(R.id.smail_gird);

			// Each page gets its own adapter; the field keeps only the last one created.
			simleAdapter = new SimleAdapter(smileypage[i], context);
			simleAdapter.setTextView(newBbs_ed);
			gv.setAdapter(simleAdapter);
			mViews.add(mView);
		}
		myPager.setAdapter(new RecentMsgPagerAdapter(mViews));
	}
	/**
	 * Rebuilds the indicator row from scratch: it clears both the list and the container, adds
	 * pagesize 8dip dot TextViews in the plain color, then highlights the first. The final get(0)
	 * runs outside the try, so it needs at least one dot to have been added.
	 */
	public void updataDot(){
		try {
			dictorList.clear();
			myPager_Icon.removeAllViews();
			for(int i=0;i<pagesize;i++){
				TextView dictor = new TextView(context);
				dictor.setText("●");
				dictor.setTextSize(TypedValue.COMPLEX_UNIT_DIP,8);
				dictor.setTextColor(context.getResources().getColor(R.color.index_line));
				myPager_Icon.addView(dictor);
				dictorList.add(dictor);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		dictorList.get(0).setTextColor(context.getResources().getColor(R.color.five_item_title_1));
	}
	
	private void initEvent() {
		input_expression.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dismiss();
			}
		});
	}
	
	/**
	 * Fields must be assigned before show(), because show() runs onCreate, which reads
	 * windowWidth, smileyArray and newBbs_ed. BOTTOM|LEFT gravity with full-width content pins the
	 * panel to the bottom edge.
	 */
	public Smail_Dialog(Context context, int theme,EditText content, ArrayList<SmileyBean> smiley) {
		super(context, theme);
		this.context = context;
		this.newBbs_ed = content;
		this.smileyArray = smiley;
		
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		windowWidth = dm.widthPixels;
		
		WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
		localLayoutParams.gravity =  Gravity.BOTTOM | Gravity.LEFT;
		onWindowAttributesChanged(localLayoutParams);
		setCanceledOnTouchOutside(true);
		show();
	}
	
}
