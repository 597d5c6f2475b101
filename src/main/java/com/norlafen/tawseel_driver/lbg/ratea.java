/*
 * Holds one customer review with name, comment, date, picture and numeric rate, and rateb renders
 * a list of them. The rate is written both as label text and into the rating bar, and the date and
 * rate labels get the heavy font.
 */
package com.norlafen.tawseel_driver.lbg;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.norlafen.tawseel_driver.R;

import java.util.List;

public class ratea extends lbgFuncs{


    public int id;
    public String name,comment,date,pic;
    public double rate;
    public ratea(int id,String name,String comment,String date, String pic,double rate){
        this.id=id;
        this.name=name;
        this.comment=comment;
        this.date=date;
        this.pic=pic;
        this.rate=rate;
    }
    public static class rateb extends ArrayAdapter<ratea> {

        private  int resource;
        private LayoutInflater inflater;
        private Context context;
        public rateb(Context context, int resource, List<ratea> item) {
            super(context, resource, item);
            this.resource = resource;
            inflater = LayoutInflater.from(context);
            this.context=context;

        }
        ratea item;
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            convertView = inflater.inflate(resource, null);
            item = getItem(position);
            loopViews(context,convertView);
            stxt(R.id.lblname,item.name,convertView);
            stxt(R.id.lblcomment,item.comment,convertView);
            stxt(R.id.lbldate,item.date,convertView);
            stxt(R.id.lblrate,item.rate+"",convertView);
            // stxt parses this text as a float for the RatingBar, so a rate of 4.5 becomes "4.5"
            // and sets 4.5 stars.
            stxt(R.id.ratingBar,item.rate+"",convertView);

            simg(context,R.id.img,item.pic,convertView);

            // These calls must stay after loopViews, which would otherwise reset the two labels to
            // the normal face.
            sfont(context,convertView,R.id.lbldate);
            sfont(context,convertView,R.id.lblrate);


            return convertView;

        }



    }

}
