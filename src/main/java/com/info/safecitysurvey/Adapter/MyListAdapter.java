package com.info.safecitysurvey.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.info.safecitysurvey.Dto.ImgDto;
import com.info.safecitysurvey.R;

import java.util.ArrayList;

/** Shows each photo's bitmap, or its drawable where it has none. */
public class MyListAdapter extends BaseAdapter {
    Context context;
    ArrayList<ImgDto> list;

    public MyListAdapter(Context context, ArrayList<ImgDto> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.helpimage, parent, false);
        ImageView img = view.findViewById(R.id.imgHelp);
        ImgDto dto = list.get(position);
        if (dto.getImageBitMap() != null) {
            img.setImageBitmap(dto.getImageBitMap());
        } else {
            img.setImageResource(dto.getImagedrawable());
        }
        return view;
    }
}
