/*
 * Holds one entry with an id, name, picture path and group id and name, and carb turns a list of
 * them into list rows. For each position the adapter inflates a new row, applies the package fonts
 * through loopViews, writes the name and group name, loads the picture relative to user.baseUrl
 * and paints fixed background colors.
 */
package com.norlafen.tawseel_driver.lbg;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.norlafen.tawseel_driver.R;

import java.util.List;

public class cara extends lbgFuncs{
    public int id;
    public String name,pic,gname;
    public int gid;
    public int selected;


    public cara(int id,String name,String pic,int gid,String gname){
        this.id=id;
        this.name=name;
        this.gid=gid;
        this.pic=pic;
        this.gname=gname;
    }
    public static class carb extends ArrayAdapter<cara> {

        private LayoutInflater inflater;
        private Context context;
        private  int resource;

        /**
         * Shared across calls; it holds only the entry for the row currently being built.
         */
        cara item;

        public carb(Context context, int resource, List<cara> items) {
            super(context, resource, items);
            this.resource=resource;
            inflater = LayoutInflater.from(context);
            this.context=context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // convertView is replaced rather than reused, so every row is built from scratch.
            convertView = inflater.inflate(resource, null);

            item = getItem(position);
            loopViews(context,convertView);

            stxt(R.id.lblname,item.name,convertView);
            stxt(R.id.lblgroup,item.gname,convertView);

            simg(context,R.id.img,item.pic,convertView);
            convertView.setBackgroundColor(Color.parseColor("#F5FBF6"));
            sBgcolor(R.id.view, "#6F7486", convertView);


            return convertView;

        }





    }
}
