/*
 * Feeds a ListView with one row per Alerts item; each row says that an executive's achievement is
 * below what was expected. The list given to the constructor is kept by reference and read
 * directly by getCount, getItem and getView. getView reuses rows through a ViewHolder stored in
 * each row's tag and fills the name, target, achievement and percent text. It also writes each
 * item's date into a static view on AlertsActivity.
 */
package com.rennolor.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.rennolor.DataBase.Alerts;
import com.rennolor.DataBase.DataBaseHelper;
import com.rennolor.lazyloading.ImageLoader;
import com.westerngroupmanager.R;
import com.tordalin.AlertsActivity;

import java.util.List;

public class AlertsAdapter extends ArrayAdapter<Alerts> {
    /*********** Declare Used Variables *********/
    private Activity activity;
    private ProgressDialog dialog;
    public Resources res;
    Alerts tempValues=null;
    Context context;
    private final List<Alerts> myorders;
    int Quantity=1;
    ListView list;
    static Boolean clicked=false;
    DataBaseHelper dataBaseHelper;
    String PId,PPrice,pName,PQty,Id,Pdesc,Pweight;
    private static LayoutInflater inflater=null;
    ImageLoader imageLoader;
    int index=0;private ViewHolder viewhold;

    public ViewHolder getViewhold() {
        return viewhold;
    }

    public void setViewhold(ViewHolder viewhold) {
        this.viewhold = viewhold;
    }
    public static class ViewHolder{

        public TextView exectname;
        public TextView exectarget;
        public TextView date;
        public TextView execachev;
        public TextView execid;
        public TextView execperexpec;
        public TextView execperachev;
        public TextView  percent;
    }

    public AlertsAdapter(Context context, List<Alerts> myorders,ListView list) {
        // super is called without the list, so ArrayAdapter's own storage stays empty. That is why
        // getCount and getItem are overridden to read myorders instead.
        super(context, R.layout.alertcustomitem);
        this.context = context;
        this.myorders = myorders;
          this.list=list;
            dataBaseHelper=new DataBaseHelper(context);
        // Casting context to Activity means constructing the adapter with any other kind of
        // Context throws ClassCastException.
        inflater = ( (Activity)context).getLayoutInflater();

        imageLoader=new ImageLoader(context);

    }


    @Override
	 public int getCount() {
	  // The row count comes straight from myorders. An empty list gives zero rows, so getView is
	  // not called.
	  return myorders.size();
	   
	 }
@Override
 public Alerts getItem(int position) {
  return myorders.get(position);
 }

@Override
public long getItemId(int position) {
 // The position doubles as the id, so a given item's id changes whenever the list order changes.
 return position;
}

@Override
public View getView(final int position, View rowView, ViewGroup parent) {
AlertsAdapter.ViewHolder viewhold = null;


 // A row is inflated only when no recycled view is offered. The holder caches the looked-up
 // TextViews in the tag so that reused rows skip findViewById.
 if (rowView == null)
 {
  // Get a new instance of the row layout view
  LayoutInflater inflater = ( (Activity)context).getLayoutInflater();
  rowView = inflater.inflate(R.layout.alertcustomitem, parent, false);
  viewhold=new AlertsAdapter.ViewHolder();
  viewhold.exectname=(TextView)rowView.findViewById(R.id.txtexecname);
  viewhold.exectarget=(TextView)rowView.findViewById(R.id.txtexptarget);
     viewhold.execachev=(TextView)rowView.findViewById(R.id.txtachev);
     viewhold.date=(TextView)rowView.findViewById(R.id.txtdate);
     viewhold.percent=(TextView)rowView.findViewById(R.id.txtpercent);


  rowView.setTag(viewhold);
 }
 else
 {
	 viewhold= (AlertsAdapter.ViewHolder) rowView.getTag();
 }

    // The ListView asks only for positions below getCount, so this check passes whenever getView
    // runs.
    if(myorders.size()>0){
        Alerts data=getItem(position);
        // Example: exec name "A" and id "7" produce "Mr.A(7) achievement is less than that of the
        // expected".
        viewhold.exectname.setText("Mr."+data.getExecName()+"("+data.getExecID()+")"+" achievement is less than that of the expected");
        // Example: target 5000 with expected percent 80 shows "AED 5000 (80% ) ".
        viewhold.exectarget.setText("AED "+data.getExecTarget()+" ("+data.getExecPerExpect()+"% ) ");
        viewhold.execachev.setText("AED "+data.getExecAcieved()+" ("+data.getExecPerAchev()+"% ) ");
        // alertdate is a single static TextView, so each bound row overwrites it, and it ends up
        // showing the date of whichever row was bound last. AlertsActivity must have assigned it
        // before the list draws, or this line throws NullPointerException.
        AlertsActivity.alertdate.setText(data.getDate()  );
        viewhold.percent.setText(data.getExecPerAchev()+"%");
    }

 return rowView;
}
private class OnItemClickListener implements View.OnClickListener{
	private final int mPosition;

	OnItemClickListener(int position) {
		mPosition = position;
	}

	@Override
	public void onClick(View arg0) {

	}
}

}
