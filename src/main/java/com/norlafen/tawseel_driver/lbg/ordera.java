/*
 * Holds one delivery order with route, customer, price, status and scheduling fields, and orderb
 * renders orders as list rows. Each row shows a status label and color chosen from phase and
 * schedule, the time since created, the customer name and the price, and embeds a two-row locb
 * list for the source and destination.
 */
package com.norlafen.tawseel_driver.lbg;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.norlafen.tawseel_driver.R;
import com.norlafen.tawseel_driver.classes.ExpandableHeightListview;
import com.norlafen.tawseel_driver.classes.force;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;

public class ordera extends lbgFuncs{


    public int id;
    public String date,pic,serv,car,pay,duration,time,uname,fdate,city,km;
    public Date created;
    public double rating,weight,price;

    public int phase,ratecount,schedule;

    public String src,dest;
    public JSONArray locs;



    public ordera(int id,String src,String dest,String date, double price, int phase, String pic, Date created,
                 String serv, double weight, String car, String uname, double rating, int ratecount,
                 String city, String fdate, String time, String duration, String km, String pay, int schedule){

        this.id=id;
        this.date=date;
        this.pic=pic;
        this.phase=phase;
        this.price=price;
        this.created=created;
        this.serv=serv;
        this.weight=weight;
        this.car=car;
        this.uname=uname;
        this.rating=rating;
        this.city=city;
        this.ratecount=ratecount;
        this.fdate=fdate;
        this.time=time;
        this.duration=duration;
        this.km=km;
        this.pay=pay;
        this.schedule=schedule;


        this.src=src;
        this.dest=dest;
    }
    public static class orderb extends ArrayAdapter<ordera> {

        private  int resource;
        private LayoutInflater inflater;
        private Context context;
        public orderb(Context context, int resource, List<ordera> items) {
            super(context, resource, items);
            this.resource = resource;
            inflater = LayoutInflater.from(context);
            this.context=context;

        }
        ordera item;
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            convertView = inflater.inflate(resource, null);
            item = getItem(position);
            loopViews(context,convertView);

            // Phase 4 shows completed in green; every other phase shows canceled in red.
            if(item.phase==4){
                stxt(R.id.lblstat,str(context,R.string.completed),convertView);
                sBgcolor(R.id.btnColor,"#46a900",convertView);
            }else {
                stxt(R.id.lblstat,str(context,R.string.canceled),convertView);
                sBgcolor(R.id.btnColor,"#ba4539",convertView);
            }

            stxt(R.id.lblsince,force.getDateDiff(context,item.created),convertView);
            stxt(R.id.lbldest,item.uname,convertView);
            // The cast truncates toward zero, so a price of 12.9 shows as "12" followed by the
            // currency string.
            stxt(R.id.lblprice,(int)item.price+" "+str(context,R.string.sar),convertView);

            ExpandableHeightListview lv=convertView.findViewById(R.id.lstDest);

            List<loca> items = new ArrayList<>();
            // Both entries use type 0, so locb draws neither with the grey round background; the
            // ids are 0 because only the names are shown.
            items.add(new loca(0,item.src,0));
            items.add(new loca(0,item.dest,0));
            loca.locb adapter=new loca.locb(context,R.layout.lbgloc_for_orders,items);
            lv.setAdapter(adapter);

            // Keeps the nested list from taking focus, which would stop taps from reaching the
            // outer row.
            lv.setFocusable(false);

            // Because this runs after the phase check, it overwrites the label and color, so a
            // scheduled order shows as scheduled in orange even when phase is 4.
            if (item.schedule==1) {
                stxt(R.id.lblstat, str(context, R.string.sechdualed), convertView);
                sBgcolor(R.id.btnColor, "#F77B0C", convertView);
            }

            return convertView;

        }



    }

}
