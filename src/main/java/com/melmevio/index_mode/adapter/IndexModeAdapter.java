/*
 * Binds a list of Mods entries to cells that show a title, an icon loaded through the
 * application's image loader, and an optional corner badge picked from the entry's flag. Cells are
 * inflated once and then reused through a ViewHold tag, so getView must reset every view it may
 * change. Clicking a cell runs TeamUtils.singleCheck on the view, then passes the entry and its
 * position to ADSUtil.jump.
 */
package com.melmevio.index_mode.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.Tools.UtilTool.ADSUtil;
import com.pridania.app.AppApplication;
import com.pridania.bbs.bean.Mods;
import com.brivotra.utils.StringUtils;
import com.mocuz.daxinyang.R;
import com.melmevio.TeamUtils;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 通用栏目适配器
 *
 */
public class IndexModeAdapter extends BaseAdapter {

    private String[] tposition = new String[]{"one", "two", "three", "four", "five", "six", "seven", "eight"};
    private List<Mods> list = null;
    private Context context;

    /**
     * Keeps the caller's list itself, not a copy, so later edits to that list show up once the
     * adapter is refreshed.
     */
    public IndexModeAdapter(Context context, List<Mods> list) {
        this.context = context;
        this.list = list;

    }

    /**
     * Stores a shallow clone, so adding or removing items in the caller's list afterwards does not
     * change what is shown. The argument must be an ArrayList or the cast throws
     * ClassCastException, and null gives an empty list with a count of zero.
     */
    public void setData(List<Mods> data) {
        if (data != null)
            this.list = (List<Mods>) ((ArrayList<Mods>) data).clone();
        else
            this.list = new ArrayList<Mods>();
        notifyDataSetChanged();
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHold viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.indexmode_adapter, null);
            viewHolder = new ViewHold();
            viewHolder.title = (TextView) convertView.findViewById(R.id.conv_modelitem_title);
            viewHolder.image = (ImageView) convertView.findViewById(R.id.conv_modelitem_image);
            viewHolder.icon_top = (ImageView) convertView.findViewById(R.id.icon_top);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHold) convertView.getTag();
        }
        final Mods bean = list.get(position);

        // A recycled cell may still show an earlier entry's badge, so it is hidden first;
        // INVISIBLE keeps its space in the layout. Only the exact, case-sensitive flags new, hot,
        // xin and re show a badge, and any other or empty flag leaves it hidden.
        viewHolder.icon_top.setVisibility(View.INVISIBLE);
        if(!StringUtils.isEmpty(bean.getFlag())){
            if(bean.getFlag().equals("new")){
                viewHolder.icon_top.setImageResource(R.drawable.icon_n_e);
                viewHolder.icon_top.setVisibility(View.VISIBLE);
            }else if(bean.getFlag().equals("hot")){
                viewHolder.icon_top.setImageResource(R.drawable.icon_h_e);
                viewHolder.icon_top.setVisibility(View.VISIBLE);
            }else if(bean.getFlag().equals("xin")){
                viewHolder.icon_top.setImageResource(R.drawable.icon_n);
                viewHolder.icon_top.setVisibility(View.VISIBLE);
            }else if(bean.getFlag().equals("re")){
                viewHolder.icon_top.setImageResource(R.drawable.icon_h);
                viewHolder.icon_top.setVisibility(View.VISIBLE);
            }
        }

        System.out.println(bean.getName());
        viewHolder.title.setText(bean.getName());
        AppApplication.getGameImageLoader().DisplayImage(
                bean.getIcon(), viewHolder.image,
                R.drawable.main_title_item_default);
        // The listener is set again on every bind, so a reused cell opens its current entry and
        // position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TeamUtils.singleCheck(v);
                ADSUtil.jump(context, bean, position);
            }
        });
        return convertView;
    }

    class ViewHold {
        private TextView title;
        private ImageView image, icon_top;
    }
}
