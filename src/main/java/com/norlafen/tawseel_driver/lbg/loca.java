/*
 * Holds one location name with an id and a type, and locb shows a list of them as non-selectable
 * rows; ordera uses it for an order's source and destination.
 */
package com.norlafen.tawseel_driver.lbg;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.norlafen.tawseel_driver.R;

import java.util.List;

public class loca extends lbgFuncs{


    int id,type;
    String name;

    public loca(int id,String name, int type){
        this.type=type;
        this.id=id;
        this.name=name;
    }
    public static class locb extends ArrayAdapter<loca> {

        private LayoutInflater inflater;
        private Context context;
        private  int resource;

        loca item;

        public locb(Context context, int resource, List<loca> items) {
            super(context, resource, items);
            this.resource=resource;
            inflater = LayoutInflater.from(context);
            this.context=context;
        }

        /**
         * Returning false here and for every position makes all rows unselectable, so taps on the
         * list neither select nor click rows.
         */
        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }


        @Override
        public boolean isEnabled(int position) {
            return false;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            convertView = inflater.inflate(resource, null);

            item = getItem(position);
            loopViews(context,convertView);
            stxt(R.id.lblname,item.name,convertView);

            // Type 1 swaps the img view's background for the grey round drawable; any other type
            // keeps the layout's background.
            if(item.type==1)
                convertView.findViewById(R.id.img).setBackgroundResource(R.drawable.grey_bold_round_btn);

            return convertView;

        }





    }

}
