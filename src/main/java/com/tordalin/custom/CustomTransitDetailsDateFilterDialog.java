/*
 * A dialog for choosing a from date and a to date, each shown in its own label as yyyy-MM-dd.
 * Tapping a label opens a DatePickerDialog seeded from the single shared myCalendar. That picker's
 * listener writes the chosen date back into myCalendar and calls updateLabel with 1 for from or 2
 * for to. The cancel button dismisses the dialog. btnSubmit and both labels are public fields, and
 * this class sets no listener on btnSubmit.
 */
package com.tordalin.custom;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import com.westerngroupmanager.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class CustomTransitDetailsDateFilterDialog extends Dialog implements View.OnClickListener {
    Context context;
    public Button btnSubmit,btnCancel;
    public TextView tvDateFrom,tvDateTo;

    public CustomTransitDetailsDateFilterDialog(Context context) {
        super(context);
        this.context=context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_transit_details_date_filter);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // A transparent window background leaves only the layout's own background visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        tvDateFrom=findViewById(R.id.tvDateFrom);
        tvDateTo=findViewById(R.id.tvDateTo);
        btnCancel=findViewById(R.id.btnCancel);
        btnSubmit=findViewById(R.id.btnSubmit);
        btnCancel.setOnClickListener(this);
        tvDateFrom.setOnClickListener(this);
        tvDateTo.setOnClickListener(this);

        // The listeners are created in onCreate, before any label can be tapped, so onClick never
        // passes a null listener to the picker.
        dateFrom = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel(1);
            }

        };

        dateTo = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel(2);
            }

        };
    }

    // 1 updates the "from" label, anything else the "to" label.
    private void updateLabel(final int i) {
        String myFormat = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        if(i==1)
            tvDateFrom.setText(sdf.format(myCalendar.getTime()));
        else
        tvDateTo.setText(sdf.format(myCalendar.getTime()));

    }

    DatePickerDialog.OnDateSetListener dateFrom;
    DatePickerDialog.OnDateSetListener dateTo;
    /**
     * Both pickers share this calendar, so after a from date is picked, the to picker opens on
     * that same date, and the reverse.
     */
    final Calendar myCalendar = Calendar.getInstance();
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnCancel:dismiss();break;
            // Each tap builds a new picker that opens on myCalendar's current date. Before any
            // pick that is today's date.
            case R.id.tvDateFrom: new DatePickerDialog(context, dateFrom, myCalendar
                    .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                    myCalendar.get(Calendar.DAY_OF_MONTH)).show();break;
            case R.id.tvDateTo: new DatePickerDialog(context, dateTo, myCalendar
                    .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                    myCalendar.get(Calendar.DAY_OF_MONTH)).show();break;
        }
    }
}
