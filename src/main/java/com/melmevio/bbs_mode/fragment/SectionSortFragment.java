/*
 * Builds a filter panel with one titled grid per SortDataBean in dataList and collects the user's
 * choices. Groups whose getMultiple() is "0" get a single-choice grid whose click listener keeps
 * sortRadios up to date; all other groups get a multi-choice grid whose bean is added to
 * sortChecks as the view is built. OK broadcasts both lists under the action "BROAD_SECTION_SORT"
 * and then sends "BROAD_SORT_DIALOG"; Cancel sends only "BROAD_SORT_DIALOG". setDataList and
 * setCount must be called before onCreateView, because the view is built from them then.
 */
package com.melmevio.bbs_mode.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mocuz.daxinyang.R;
import com.melmevio.BaseNewFragment;
import com.melmevio.TeamUtils;
import com.melmevio.bbs_mode.activity.BbsSectionListActy;
import com.melmevio.bbs_mode.adapter.SortCheckboxAdapter;
import com.melmevio.bbs_mode.adapter.SortRadioAdapter;
import com.melmevio.bbs_mode.entity.SortChoicesBean;
import com.melmevio.bbs_mode.entity.SortChooseBean;
import com.melmevio.bbs_mode.entity.SortDataBean;
import com.melmevio.mineviews.ScrollGridView;

import java.util.ArrayList;

public class SectionSortFragment extends BaseNewFragment {

	/**
	 * Copied into BbsSectionListActy.sortPos when the view is created, so setCount only takes
	 * effect if called before that.
	 */
	private int count;
	private View myView;
	private LinearLayout layoutSort;
	private RelativeLayout layoutSortAll;
	private TextView textCancel, textOk;
	private LayoutInflater inflater; 
	private ArrayList<SortDataBean> dataList = new ArrayList<SortDataBean>();
	/**
	 * Holds one SortChooseBean per single-choice group; it is added on that group's first
	 * selection and removed when the group has nothing selected. It is sent under SORT_RADIOS.
	 */
	private ArrayList<SortChooseBean> sortRadios = new ArrayList<SortChooseBean>();
	/**
	 * Holds one SortChooseBean per multi-choice group, added while the views are built and before
	 * any tap. It is sent under SORT_CHECKS.
	 */
	private ArrayList<SortChooseBean> sortChecks = new ArrayList<SortChooseBean>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			 Bundle savedInstanceState) {
		myView = inflater.inflate(R.layout.fragment_section_sort, container,
				false);
		// initAddView reads sortPos. When it is 0, the size of every group is added to
		// BbsSectionListActy.sortNumber.
		BbsSectionListActy.sortPos = getCount();
		initAll();
		// Runs after initAll because it uses the inflater set in initData and the layoutSort set
		// in initView.
		initAddView();
		return myView;
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}

	// 查找布局
	@Override
	public void initView() {
		layoutSort = (LinearLayout) myView.findViewById(R.id.layoutSort);
		layoutSortAll = (RelativeLayout) myView.findViewById(R.id.layoutSortAll);
		textCancel = (TextView) myView.findViewById(R.id.textCancel);
		textOk = (TextView) myView.findViewById(R.id.textOk);
	}

	// 得到数据
	@Override
	public void initData() {
		inflater = LayoutInflater.from(getActivity());
	}

	// 布置数据
	@Override
	public void initViewData() {
		// Corner radius and stroke width are in pixels. Cancel gets a white shape with an outline;
		// OK gets a filled shape in TeamUtils.getBaseColor().
		GradientDrawable cancelGd = new GradientDrawable();
		cancelGd.setCornerRadius(10);
		cancelGd.setStroke(1, getActivity().getResources().getColor(R.color.sort_item_stroke));
		cancelGd.setColor(getActivity().getResources().getColor(R.color.bg_white));
		textCancel.setBackgroundDrawable(cancelGd);
		
		GradientDrawable okGd = new GradientDrawable();
		okGd.setCornerRadius(10);
		okGd.setColor(TeamUtils.getBaseColor());
		textOk.setBackgroundDrawable(okGd);
	}

	// 配置点击事件等等
	@Override
	public void initEvent() {
		textCancel.setOnClickListener(this);
		textOk.setOnClickListener(this);
	}
	@Override
	public void onClick(View v){
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		switch (v.getId()) {
		case R.id.textOk:
			// One Intent is used for both broadcasts and only its action changes, so the
			// dialog-closing broadcast also carries both lists.
			intent.setAction("BROAD_SECTION_SORT");
			// 保存单选数据
			bundle.putSerializable("SORT_RADIOS", sortRadios);
			bundle.putSerializable("SORT_CHECKS", sortChecks);
			intent.putExtras(bundle);
			getActivity().sendBroadcast(intent);
			// 关闭筛选条件对话框
			intent.setAction("BROAD_SORT_DIALOG");
			getActivity().sendBroadcast(intent);
			break;
		case R.id.textCancel:
			// Cancel only closes the dialog and leaves sortRadios and sortChecks as they are.
			intent.setAction("BROAD_SORT_DIALOG");
			getActivity().sendBroadcast(intent);
			break;
		default:
			break;
		}
	}
	
	// 向布局中加view
	@SuppressWarnings("deprecation")
	private void initAddView() {
		// A single try wraps the whole loop, so an exception in one group stops the later groups
		// from being added; groups already added stay.
		try {
			for (int i = 0; i < dataList.size(); i++) {
				View view = inflater.inflate(R.layout.section_sort_view, null);
				TextView textTitle = (TextView) view.findViewById(R.id.textTitle);
				ScrollGridView gridSort = (ScrollGridView) view.findViewById(R.id.gridSort);
				textTitle.setText(dataList.get(i).getName());
				// bean, radioChoose and arraykey are created once per group and captured by that
				// group's listener. Each tap therefore rewrites the same objects, which may
				// already be in sortRadios.
				final SortChooseBean bean = new SortChooseBean();
				final ArrayList<String> radioChoose = new ArrayList<String>();
				final ArrayList<SortChoicesBean> arrayChoices = dataList.get(i).getChoices();
				final String keyId = dataList.get(i).getKeyid();
				final ArrayList<String> arraykey = new ArrayList<String>();
				if (dataList.get(i).getMultiple().equals("0")) {
					final SortRadioAdapter sortRadioAdapter = new SortRadioAdapter(getActivity());
					gridSort.setAdapter(sortRadioAdapter);
					sortRadioAdapter.setThreadData(dataList.get(i).getChoices());
					gridSort.setSelector(new ColorDrawable(Color.TRANSPARENT));
					gridSort.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(
								AdapterView<?> parent,
								View view,
								int position,
								long id) {
							// The adapter's selection state is updated first, and the loop below
							// reads it back through getIsselected.
							sortRadioAdapter.initData(position);
							sortRadioAdapter.notifyDataSetChanged();
							try{
								// trueCount counts the selected positions after the tap. Each
								// selected position replaces radioChoose with that choice's field
								// id, so the last selected choice is the one kept.
								int trueCount = 0;
								for (int j = 0; j < arrayChoices.size(); j++) {
									if (sortRadioAdapter.getIsselected().get(j)) {
										radioChoose.clear();
										radioChoose.add(arrayChoices.get(j).getFieldid());
										bean.setKeyid(keyId);
										bean.setChoices(radioChoose);
										if (sortRadios.size() == 0) {
											sortRadios.add(bean);
											arraykey.add(keyId);
										} else {
											for (int k = 0; k < sortRadios.size(); k++) {
												if (sortRadios.get(k).getKeyid() == keyId) {
													sortRadios.remove(k);
													sortRadios.add(bean);
													arraykey.add(keyId);
												} else {
													// arraykey records this group's key once the bean
													// has been added, and this check reads it before
													// appending the bean again.
													if (!arraykey.contains(keyId)) {
														sortRadios.add(bean);
														arraykey.add(keyId);
													}
												}
											}
										}
										trueCount = trueCount + 1;
									}
								}
								// When no choice is left selected, entries with this group's key
								// are removed, but only if the group had added its key earlier.
								if (trueCount == 0) {
									if (sortRadios.size() != 0) {
										if (arraykey.contains(keyId)) {
											for (int x = 0; x < sortRadios.size(); x++) {
												if (sortRadios.get(x).getKeyid() == keyId) {
													sortRadios.remove(x);
												}
											}
										}
									}
								}
							}catch(Exception e){
								e.printStackTrace();
							}
						}
					});
					layoutSort.addView(view);
					// With sortPos 0, a group of 9 choices adds 1 + 9/4 = 3 to sortNumber, a group
					// of 5 adds 2, and a group of 4 adds 1.
					if (BbsSectionListActy.sortPos == 0) {
						BbsSectionListActy.sortNumber = BbsSectionListActy.sortNumber + 1;
						if (dataList.get(i).getChoices().size() > 4) {
							BbsSectionListActy.sortNumber = BbsSectionListActy.sortNumber + dataList.get(i).getChoices().size() / 4;
						}
					}
				} else { 
					final SortCheckboxAdapter sortCheckboxAdapter = new SortCheckboxAdapter(
							getActivity());
					gridSort.setAdapter(sortCheckboxAdapter);
					sortCheckboxAdapter.setThreadData(dataList.get(i).getChoices());
					final ArrayList<String> checkChoose = sortCheckboxAdapter.getCheckChoose();
					// The bean is registered before any box is checked, with the list from
					// getCheckChoose as its choices; OK sends whatever sortChecks holds at that
					// moment.
					bean.setKeyid(keyId);
					bean.setChoices(checkChoose);
					sortChecks.add(bean);
					layoutSort.addView(view);
					if (BbsSectionListActy.sortPos == 0) {
						BbsSectionListActy.sortNumber = BbsSectionListActy.sortNumber + 1;
						if (dataList.get(i).getChoices().size() > 4) {
							BbsSectionListActy.sortNumber = BbsSectionListActy.sortNumber + dataList.get(i).getChoices().size() / 4;
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * get set方法集
	 */
	public ArrayList<SortDataBean> getDataList() {
		return dataList;
	}
	/**
	 * Must be called before onCreateView, because initAddView builds one group view per element;
	 * an empty list adds no groups.
	 */
	public void setDataList(ArrayList<SortDataBean> dataList) {
		this.dataList = dataList;
	}
	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
	
}
