/*
 * Holds one chat message and lays it out as a bubble through chatb. mtype decides the content: for
 * "txt" msg is shown as text and the image view is hidden, and for any other value msg is treated
 * as an image path under user.baseUrl. stype decides the side: "user" messages go left on the
 * incoming bubble, and all others go right on the outgoing bubble.
 */
package com.norlafen.tawseel_driver.lbg;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlafen.tawseel_driver.R;

import java.util.List;

public class chata extends lbgFuncs {
    int id;
    String msg;
    String stype,mtype;//mtype image,txt
    public chata(int id,String msg,String stype,String mtype){
        this.stype=stype;
        this.id=id;
        this.msg=msg;
        this.mtype=mtype;
    }

    public static class chatb extends ArrayAdapter<chata> {

        private  int resource;
        private LayoutInflater inflater;
        private Context context;
        public chatb( Context context, int resource, List<chata> item) {
            super(context, resource, item);
            this.resource = resource;
            inflater = LayoutInflater.from(context);
            this.context=context;

        }
        chata item;
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            convertView = inflater.inflate(resource, null);
            item = getItem(position);

            loopViews(context,convertView);
            // equals is called on mtype, so a null mtype throws here.
            if(item.mtype.equals("txt")) {
                stxt(R.id.lblMsg,item.msg,convertView);
                // The hidden view stays in the row with GONE visibility, because both views are
                // looked up again below to set their alignment.
                removeV(convertView,R.id.img);
            }else {
                removeV(convertView,R.id.lblMsg);

                simg(context,R.id.img,item.msg,convertView);
            }

            TextView tv=convertView.findViewById(R.id.lblMsg);
            // The casts need lblMsg and img to sit directly in a RelativeLayout in the row layout;
            // otherwise a ClassCastException is thrown.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tv.getLayoutParams();
            ImageView img=convertView.findViewById(R.id.img);
            RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) img.getLayoutParams();

            if (item.stype.equals("user")) {
                lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                // Only this branch sets a text color; the other branch keeps the color from the
                // layout.
                tv.setTextColor(Color.WHITE);
                tv.setBackgroundResource(R.drawable.incoming_bubble);
                lp2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            } else {
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                tv.setBackgroundResource(R.drawable.outgoing_bubble);
                lp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            }
            tv.setLayoutParams(lp);
            img.setLayoutParams(lp2);










            return convertView;

        }



    }

}
