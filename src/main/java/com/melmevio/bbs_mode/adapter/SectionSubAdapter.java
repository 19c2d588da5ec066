/*
 * Lists sub-forums by name in a ListView and, when one is tapped, opens its section list with its
 * fid. setThreadData copies the given list and refreshes the view.
 */
package com.melmevio.bbs_mode.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mocuz.daxinyang.R;
import com.melmevio.bbs_mode.activity.BbsSectionListActy;
import com.melmevio.bbs_mode.entity.SectionSubBean;

import java.util.ArrayList;

public class SectionSubAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<SectionSubBean> arraySub = new ArrayList<SectionSubBean>();

    public SectionSubAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps a shallow copy, so later additions or removals in the caller's list don't show until
     * this is called again; null gives an empty list.
     */
    public void setThreadData(ArrayList<SectionSubBean> subList) {
        if (subList != null) {
            arraySub = (ArrayList<SectionSubBean>) subList.clone();
        } else {
            arraySub = new ArrayList<SectionSubBean>();
        }

        this.notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return arraySub.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the sub-forum bean at the position.
        return arraySub.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHold viewHolder;
        if (convertView == null) {
            // Inflated without a parent, so the item root's layout_ attributes are not applied.
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.section_sub_item, null);
            viewHolder = new ViewHold();
            viewHolder.textSub = (TextView) convertView.findViewById(R.id.textSub);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHold) convertView.getTag();
        }

        viewHolder.textSub.setText(arraySub.get(position).getName());

        // Replaced on each bind; it reads arraySub when tapped, so it uses the list current at
        // that time.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context,
                        BbsSectionListActy.class);
                intent.putExtra("fid", arraySub.get(position).getFid());
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    class ViewHold {
        TextView textSub;
    }
}
