/*
 * Holds one notification entry with id, name, message, date, picture and type, and notb renders a
 * list of them. Each row is inflated fresh, given fonts through loopViews, filled with the name
 * and message, and given the picture loaded relative to user.baseUrl.
 */
package com.norlafen.tawseel_driver.lbg;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.norlafen.tawseel_driver.R;

import java.util.List;

public class nota extends lbgFuncs{


    public int id;
    public String name,msg,date,pic,type;
    public nota(int id,String name,String msg,String date, String pic,String type){
        this.id=id;
        this.name=name;
        this.msg=msg;
        this.date=date;
        this.pic=pic;
        this.type=type;
    }
    public static class notb extends ArrayAdapter<nota> {

        private  int resource;
        private LayoutInflater inflater;
        private Context context;
        public notb(Context context, int resource, List<nota> item) {
            super(context, resource, item);
            this.resource = resource;
            inflater = LayoutInflater.from(context);
            this.context=context;

        }
        nota item;
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // A new row is inflated on every call and convertView is not reused, so no state from
            // the row layout carries over between positions.
            convertView = inflater.inflate(resource, null);
            item = getItem(position);
            loopViews(context,convertView);
            stxt(R.id.lblname,item.name,convertView);
            stxt(R.id.lblmsg,item.msg,convertView);

            simg(context,R.id.img,item.pic,convertView);



            return convertView;

        }



    }

}
