/*
 * A dialog that shows twelve monthly sale values for one customer, with month-name labels counted
 * back from the current month. The constructor only stores the DataItem, name and id. onCreate
 * binds the views, fills the values and labels, and uses getMonth to turn month numbers, including
 * zero and negative ones, into short names. Only the close icon dismisses the dialog.
 */
package com.tordalin.custom;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.westerngroupmanager.R;
import com.tordalin.model.customer_one_year_sale.DataItem;

import java.util.Calendar;

public class CustomCustomerOneYearSaleDialog extends Dialog implements View.OnClickListener {
    TextView month1,month2,month3,month4,month5,month6,month7,month8,month9,month10,month11,month12;
    TextView  month1Data,month2Data,month3Data,month4Data,month5Data,month6Data,month7Data,month8Data,month9Data,month10Data,month11Data,month12Data;
    ImageView ivClose;
    TextView tvCustomer;
    DataItem datas;
    String name,id;

    /**
     * The arguments are only stored here and read in onCreate, so datas must be non-null by the
     * time the dialog is shown.
     */
    public CustomCustomerOneYearSaleDialog(Context context,DataItem datas,String name,String id) {
        super(context);
        this.datas=datas;
        this.name=name;
        this.id=id;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to be called before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_customer_one_year_sale);
        // Back presses and outside taps are ignored, so ivClose is the only way to dismiss.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        month1=findViewById(R.id.month1);
        month2=findViewById(R.id.month2);
        month3=findViewById(R.id.month3);
        month4=findViewById(R.id.month4);
        month5=findViewById(R.id.month5);
        month6=findViewById(R.id.month6);
        month7=findViewById(R.id.month7);
        month8=findViewById(R.id.month8);
        month9=findViewById(R.id.month9);
        month10=findViewById(R.id.month10);
        month11=findViewById(R.id.month11);
        month12=findViewById(R.id.month12);

        month1Data=findViewById(R.id.month1Data);
        month2Data=findViewById(R.id.month2Data);
        month3Data=findViewById(R.id.month3Data);
        month4Data=findViewById(R.id.month4Data);
        month5Data=findViewById(R.id.month5Data);
        month6Data=findViewById(R.id.month6Data);
        month7Data=findViewById(R.id.month7Data);
        month8Data=findViewById(R.id.month8Data);
        month9Data=findViewById(R.id.month9Data);
        month10Data=findViewById(R.id.month10Data);
        month11Data=findViewById(R.id.month11Data);
        month12Data=findViewById(R.id.month12Data);

        ivClose=findViewById(R.id.ivClose);
        tvCustomer=findViewById(R.id.tvCustomer);
        ivClose.setOnClickListener(this);

        // The data is mapped in reverse: getMonth1 fills month12Data and getMonth12 fills
        // month1Data.
        month12Data.setText(datas.getMonth1());
        month11Data.setText(datas.getMonth2());
        month10Data.setText(datas.getMonth3());
        month9Data.setText(datas.getMonth4());
        month8Data.setText(datas.getMonth5());
        month7Data.setText(datas.getMonth6());
        month6Data.setText(datas.getMonth7());
        month5Data.setText(datas.getMonth8());
        month4Data.setText(datas.getMonth9());
        month3Data.setText(datas.getMonth10());
        month2Data.setText(datas.getMonth11());
        month1Data.setText(datas.getMonth12());
        tvCustomer.setText(name+" ("+id+")");

        int mMonth;
        final Calendar cldr = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so mMonth+1 is the current month number from 1 to 12, and
        // each later label steps back one month.
        mMonth = cldr.get(Calendar.MONTH);

        // Worked example: in January mMonth is 0, so month1 shows "Jan", month2 shows
        // getMonth("0") = "Dec", and month12 shows getMonth("-10"), which is index 1, "Feb".
        month1.setText(""+getMonth(""+(mMonth+1)));
        month2.setText(""+getMonth(""+(mMonth)));
        month3.setText(""+getMonth(""+(mMonth-1)));
        month4.setText(""+getMonth(""+(mMonth-2)));
        month5.setText(""+getMonth(""+(mMonth-3)));
        month6.setText(""+getMonth(""+(mMonth-4)));
        month7.setText(""+getMonth(""+(mMonth-5)));
        month8.setText(""+getMonth(""+(mMonth-6)));
        month9.setText(""+getMonth(""+(mMonth-7)));
        month10.setText(""+getMonth(""+(mMonth-8)));
        month11.setText(""+getMonth(""+(mMonth-9)));
        month12.setText(""+getMonth(""+(mMonth-10)));
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.ivClose){
            dismiss();
        }
    }

    // Values 1..12 map directly; values <= 0 wrap back into the previous year.
    public static String getMonth(String month) {
        String[] monthNames = {"Jan", "Feb", "Mar", "Apr", "May","Jun",
                "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
        // For values up to 0 the index is month+11. The callers pass -10 to 12, so indices stay
        // within 0 to 11. Values below -11 or above 12 go out of bounds, and non-numeric text
        // throws NumberFormatException.
        if(Integer.parseInt(month)>0 && Integer.parseInt(month)<=12)
        return monthNames[Integer.parseInt(month) - 1];
         else
        return monthNames[Integer.parseInt(month) +13- 2];
    }
    }
