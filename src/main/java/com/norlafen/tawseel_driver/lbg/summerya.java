/*
 * Holds one summary tile with a title, count, drawable resource and type, and summeryb shows each
 * one as a row with its title and a local image.
 */
package com.norlafen.tawseel_driver.lbg;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.norlafen.tawseel_driver.R;

import java.util.List;

public class summerya extends lbgFuncs{


    public int type,count,pic;

    public String name;
    public summerya(String name,int count,int pic,int type){
        this.count=count;
        this.name=name;
        this.pic=pic;
        this.type=type;
    }
    public static class summeryb extends ArrayAdapter<summerya> {

        private  int resource;
        private LayoutInflater inflater;
        private Context context;
        public summeryb(Context context, int resource, List<summerya> item) {
            super(context, resource, item);
            this.resource = resource;
            inflater = LayoutInflater.from(context);
            this.context=context;

        }
        summerya item;
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            convertView = inflater.inflate(resource, null);
            item = getItem(position);
            // loopViews needs an l1 RelativeLayout in this row layout, as in every adapter here.
            loopViews(context,convertView);

            stxt(R.id.lbltitle,item.name,convertView);
            // pic is passed to setImageResource, so it must be a drawable resource id rather than
            // a path as in the other adapters.
            sLocalImg(R.id.img,item.pic,convertView);

            return convertView;

        }



    }

}
