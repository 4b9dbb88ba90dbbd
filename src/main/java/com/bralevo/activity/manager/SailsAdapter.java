/*
 * Adapter for a grid of fixed manager menu entries, built from two parallel arrays: string ids in
 * sailsStr and icon ids in images. Position n shows icon images[n] with label sailsStr[n]. The
 * count comes from images, so both arrays must keep the same length and order. Cells are recycled
 * through a ViewHolder kept in the view tag, and each new cell is one quarter of the screen width
 * tall.
 */
package com.bralevo.activity.manager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralevo.lib.BaseAdapter;
import com.bralevo.lib.util.ScreenUtility;
import com.ntsshop.tts.R;

public class SailsAdapter extends BaseAdapter {

    private Context context;

    public SailsAdapter(Context cxt) {
        super(cxt);
        context = cxt;
    }

    /**
     * Labels are matched to icons by index; adding or removing an entry here needs the same change
     * in images, or getView reads past the end of the shorter array.
     */
    public static int[] sailsStr = {R.string.user_manager, R.string.sails_edit_info, R.string.sails_all_send, R.string.sails_query_list, R.string.sails_query_card, R.string.sails_card_psw, R.string.sails_card_pay, R.string.sails_add_porxy, R.string.sails_porxy_list, R.string.sails_card_call, R.string.sails_call_log, R.string.sails_edit_psw,R.string.sails_tk_order};

    private int[] images = {R.drawable.sails_user_manager, R.drawable.sails_info, R.drawable.sails_allsend, R.drawable.sails_querylist, R.drawable.sails_querylist,R.drawable.sails_cardpsw, R.drawable.sails_cardpay, R.drawable.sails_addproxy, R.drawable.sails_cardpsw, R.drawable.sails_cardcall, R.drawable.sails_calllog,
            R.drawable.sails_editpsw,R.drawable.sails_cardpsw};

    @Override
    public int getCount() {
        // Returns images.length in every case, including 0 for an empty array.
        if (images.length > 0) {
            return images.length;
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // The item is the drawable resource id, not the label.
        return images[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        SailsAdapter.ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.sails_grid_item, null);
            holder = new SailsAdapter.ViewHolder();
            holder.sailsImg = convertView.findViewById(R.id.img_sails_manager);
            holder.sailsTv = convertView.findViewById(R.id.tv_sails_manager);
            // A fixed height of screen width / 4 is set only when the cell is first inflated;
            // recycled cells keep it.
            convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ScreenUtility.getInstance().getScreenWidth() / 4));
            convertView.setTag(holder);
        } else {
            holder = (SailsAdapter.ViewHolder)convertView.getTag();
        }

        holder.sailsImg.setImageResource(images[position]);
        holder.sailsTv.setText(sailsStr[position]);

        return convertView;
    }

    private static class ViewHolder {
        private ImageView sailsImg;
        private TextView sailsTv;
    }
}
