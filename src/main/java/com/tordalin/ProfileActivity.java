/*
 * Shows the signed-in manager's profile and sales progress, and lets the user replace the profile
 * photo. onCreate reads the manager and company codes from preferences, loads the manager record
 * and weekly sale totals through SplashScreenActivity.dbHelper, and fills the labels and up to
 * four animated progress rings. Tapping the photo opens selectImage, which starts a camera or
 * gallery activity. Its result comes back through onActivityResult to one of two handlers. Both
 * encode the image as PNG bytes, pass them to insertImage and show the bitmap in salesimage.
 */
package com.tordalin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rennolor.DataBase.SalesMan;
import com.rennolor.DataBase.WeekelySaleTotal;
import com.rennolor.csv.CircleImageView;
import com.rennolor.csv.ProgressBarAnimation;
import com.westerngroupmanager.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Every view field is bound in onCreate, so none may be used before setContentView and the
 * findViewById calls have run.
 */
public class ProfileActivity extends Activity {
    TextView txtprofilename,  txtdesig,
            txtfmp;
    TextView txtcur_date, txtprev_mtddate,
            txtprev_monthtotaldate, txtcur_target,
            txtprevmtd_target, txtprevtotal_target,
            txtcur_sales, txtprevmtd_sales, txtprevtotal_sales,
            txtcur_achieved, txtprevmtd_achieved,
            txtprevtotal_achieved;

    /**
     * The four rings, percentage labels, week totals and lin rows are parallel: index n belongs to
     * week n, and lin n is hidden when that week's total is zero.
     */
    ProgressBar circle_progress_bar1,circle_progress_bar2,circle_progress_bar3,circle_progress_bar4;
    TextView percentage1,percentage2,percentage3,percentage4;
    TextView txtcurrentpro,target1,target2,target3,target4;
    LinearLayout lin1,lin2,lin3,lin4;
    ProgressBarAnimation anim;
    CircleImageView salesimage;
    ImageView img_back;

    String manager;
    SharedPreferences set;
    MyApp globalVariable;
    /**
     * Holds the rounded total of the last week with a non-zero total, since each later non-zero
     * week overwrites it. It stays "0.0" when every week is zero.
     */
    String Mtdsale="0.0";
    /**
     * Like Mtdsale, this ends up holding the last non-zero week's percentage. It is shown as the
     * current achievement.
     */
    String percentage;
    /**
     * These request codes tag the activities started in selectImage, and onActivityResult uses
     * them to choose a handler.
     */
    int REQUEST_CAMERA = 0, SELECT_FILE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        set = PreferenceManager.getDefaultSharedPreferences(this);
        globalVariable = (MyApp) getApplicationContext();
        // The manager and company codes come from the "com.westernsale" preferences, not from the
        // default preferences loaded above. Both fall back to "0" when unset.
        SharedPreferences settings = getSharedPreferences("com.westernsale", MODE_PRIVATE);
        String company = settings.getString("COMPANY", "0");
        manager = settings.getString("MANAGER", "0");
        // man and tot are used without null checks below, so the database must hold a record for
        // this manager and company.
        SalesMan man = SplashScreenActivity.dbHelper.selectManager(manager, company);
        WeekelySaleTotal tot = SplashScreenActivity.dbHelper.AddAllWeekelySales(manager, company);
        txtfmp = (TextView) findViewById(R.id.txtfmp);
        txtcur_date = (TextView) findViewById(R.id.current_date);
        txtprev_mtddate = (TextView) findViewById(R.id.previousmtd_date);
        txtprev_monthtotaldate = (TextView) findViewById(R.id.previous_date);
        txtcur_target = (TextView) findViewById(R.id.current_target);
        txtprevmtd_target = (TextView) findViewById(R.id.previousmtd_target);
        txtprevtotal_target = (TextView) findViewById(R.id.previous_totaltarget);
        txtcur_sales = (TextView) findViewById(R.id.current_sales);
        txtprevmtd_sales = (TextView) findViewById(R.id.previousmtd_sales);
        txtprevtotal_sales = (TextView) findViewById(R.id.previous_totalsales);
        txtcur_achieved = (TextView) findViewById(R.id.current_perct);
        txtprevmtd_achieved = (TextView) findViewById(R.id.previousmtd_perct);
        txtprevtotal_achieved = (TextView) findViewById(R.id.previous_totalperct);

        circle_progress_bar1=(ProgressBar) findViewById(R.id.circle_progress_bar1);
        circle_progress_bar2=(ProgressBar) findViewById(R.id.circle_progress_bar2);
        circle_progress_bar3=(ProgressBar) findViewById(R.id.circle_progress_bar3);
        circle_progress_bar4=(ProgressBar) findViewById(R.id.circle_progress_bar4);
        percentage1=(TextView) findViewById(R.id.percentage1);
        percentage2=(TextView) findViewById(R.id.percentage2);
        percentage3=(TextView) findViewById(R.id.percentage3);
        percentage4=(TextView) findViewById(R.id.percentage4);
        txtcurrentpro=(TextView) findViewById(R.id.txtname2);
        target2=(TextView) findViewById(R.id.target2);
        target1=(TextView) findViewById(R.id.target1);
        target2=(TextView) findViewById(R.id.target2);
        target3=(TextView) findViewById(R.id.target3);
        target4=(TextView) findViewById(R.id.target4);
        lin1=(LinearLayout) findViewById(R.id.lin1);
        lin2=(LinearLayout) findViewById(R.id.lin2);
        lin3=(LinearLayout) findViewById(R.id.lin3);
        lin4=(LinearLayout) findViewById(R.id.lin4);
        salesimage=(CircleImageView) findViewById(R.id.roundedImageView1);
        img_back=(ImageView) findViewById(R.id.backbutton);

        txtprofilename=(TextView) findViewById(R.id.txtprofilename);

        txtdesig=(TextView) findViewById(R.id.txtdesig);
        txtdesig.setText("Sales Manager ("+manager+")");
        salesimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectImage();
            }
        });

        // A missing stored photo leaves the image view with whatever the layout gives it. Stored
        // bytes are decoded as-is, with no scaling.
        if (man.getImage() != null) {
            byte[] outImage = man.getImage();
            Bitmap theImage = BitmapFactory.decodeByteArray(outImage, 0, outImage.length);
            salesimage.setImageBitmap(theImage);
        }
        txtprofilename.setText(man.getName());
        txtcurrentpro.setText("Current progress (" + man.getCurrent_month() + "/" + man.getCurrent_month_year() + ")");


        // The week totals are numeric strings. A value that does not parse throws here, before any
        // ring is set up.
        float sale1 = Float.parseFloat(tot.getFirstweek());
        float sale2 = Float.parseFloat(tot.getSecondweek());
        float sale3 = Float.parseFloat(tot.getThirdweek());
        float sale4 = Float.parseFloat(tot.getFourthweek());
        // Each week follows the same pattern: its share of the current required total, times 100,
        // rounded. For example, 2500 against a required 10000 gives 25, so the ring animates from
        // 0 to 25 over one second and the label shows "25%". A required total of exactly "0" skips
        // the division and shows 0.
        if (sale1 != 0) {
            double targetws1 = 0;
            if (!man.getCurrent_totalRequired().equals("0"))
                targetws1 = Double.parseDouble(tot.getFirstweek()) * 100 / Double.parseDouble(man.getCurrent_totalRequired());
            String wsTarget1 = String.valueOf(Math.round(targetws1));
            // The shared anim field is replaced for each week. Each ring keeps its own animation
            // object because startAnimation is called before anim is reassigned.
            anim = new ProgressBarAnimation(circle_progress_bar1, 0, Integer.parseInt(wsTarget1));
            anim.setDuration(1000);

            circle_progress_bar1.startAnimation(anim);
            percentage1.setText(wsTarget1 + "%");
            target1.setText("" + Math.round(Double.parseDouble(tot.getFirstweek())));
            Mtdsale = "" + Math.round(Double.parseDouble(tot.getFirstweek()));
            percentage = "" + wsTarget1;


        } else {

            // A zero week hides its whole row rather than showing an empty ring.
            lin1.setVisibility(View.GONE);
        }
        if (sale2 != 0) {
            double targetws2 = 0;
            if (!man.getCurrent_totalRequired().equals("0"))
                targetws2 = Double.parseDouble(tot.getSecondweek()) * 100 / Double.parseDouble(man.getCurrent_totalRequired());
            String wsTarget2 = String.valueOf(Math.round(targetws2));
            anim = new ProgressBarAnimation(circle_progress_bar2, 0, Integer.parseInt(wsTarget2));
            anim.setDuration(1000);
            circle_progress_bar2.startAnimation(anim);
            percentage2.setText(wsTarget2 + "%");
            target2.setText("" + Math.round(Double.parseDouble(tot.getSecondweek())));
            Mtdsale = "" + Math.round(Double.parseDouble(tot.getSecondweek()));
            percentage = wsTarget2 + "%";

        } else {
            lin2.setVisibility(View.GONE);
        }
        if (sale3 != 0) {
            double targetws3 = 0;
            if (!man.getCurrent_totalRequired().equals("0"))
                targetws3 = Double.parseDouble(tot.getThirdweek()) * 100 / Double.parseDouble(man.getCurrent_totalRequired());
            String wsTarget3 = String.valueOf(Math.round(targetws3));
            anim = new ProgressBarAnimation(circle_progress_bar3, 0, Integer.parseInt(wsTarget3));
            anim.setDuration(1000);
            circle_progress_bar3.startAnimation(anim);
            percentage3.setText(wsTarget3 + "%");
            target3.setText("" + Math.round(Double.parseDouble(tot.getThirdweek())));
            Mtdsale = "" + Math.round(Double.parseDouble(tot.getThirdweek()));
            percentage = wsTarget3 + "%";
        } else {
            lin3.setVisibility(View.GONE);
        }

        if (sale4 != 0) {
            double targetws4 = 0;
            if (!man.getCurrent_totalRequired().equals("0"))
                targetws4 = Double.parseDouble(tot.getFourthweek()) * 100 / Double.parseDouble(man.getCurrent_totalRequired());
            String wsTarget4 = String.valueOf(Math.round(targetws4));
            anim = new ProgressBarAnimation(circle_progress_bar4, 0, Integer.parseInt(wsTarget4));
            anim.setDuration(1000);
            circle_progress_bar4.startAnimation(anim);
            percentage4.setText(wsTarget4 + "%");
            target4.setText("" + Math.round(Double.parseDouble(tot.getFourthweek())));
            Mtdsale = "" + Math.round(Double.parseDouble(tot.getFourthweek()));
            percentage = wsTarget4 + "%";
        } else {
            lin4.setVisibility(View.GONE);
        }

        // The back image just finishes this activity, returning to whatever started it.
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


            // The previous-month labels carry the previous month's own year.
            txtcur_date.setText(man.getCurrent_month() + "/" + man.getCurrent_month_year());
            txtprev_monthtotaldate.setText(man.getPreavious_month() + "/" + man.getPreavious_month_year());
            txtprev_mtddate.setText(man.getPreavious_month() + "/" + man.getPreavious_month_year());

            txtcur_target.setText(man.getCurrent_totalRequired());
            txtprevmtd_target.setText(man.getPreavious_totalRequired());
            txtprevtotal_target.setText(man.getPreavious_totalRequired());

        // Current sales show only the last non-zero week's figure, in step with the percentage
        // that is set below.
        txtcur_sales.setText(Mtdsale);
        txtprevmtd_sales.setText("" + Math.round(Double.parseDouble(tot.getPrevmtdachiev())));
        // The previous total is truncated by longValue, while the other figures use Math.round.
        // For example, 1234.7 shows here as 1234.
        long prevTotalSales = Double.valueOf(tot.getPrevtotalachiev()).longValue();
        txtprevtotal_sales.setText("" + prevTotalSales);

        txtcur_achieved.setText(percentage);


            // A previous required total of exactly "0" shows a plain "0", so there is no division.
            // Otherwise, 4500 achieved against 9000 required shows "50 %".
            if (!man.getPreavious_totalRequired().equals("0"))
                txtprevmtd_achieved.setText("" + (Math.round(Double.parseDouble(tot.getPrevmtdachiev()) * 100 / Double.parseDouble(man.getPreavious_totalRequired()))) + " %");
            else
                txtprevmtd_achieved.setText("0");

            if (!man.getPreavious_totalRequired().equals("0"))
                txtprevtotal_achieved.setText("" + Math.round(Double.parseDouble(tot.getPrevtotalachiev()) * 100 / Double.parseDouble(man.getPreavious_totalRequired())) + " %");
            else
                txtprevtotal_achieved.setText("0");


    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result reaches a handler, so a cancelled camera or picker leaves the
        // current photo and the database unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == SELECT_FILE)
                onSelectFromGalleryResult(data);
            else if (requestCode == REQUEST_CAMERA)
                onCaptureImageResult(data);
        }
    }

    /**
     * *****************************Image pickerFunction Start**************************************
     */

    private void selectImage() {

        // The click handler matches on these exact strings, so renaming an entry means changing
        // its comparison as well.
        final CharSequence[] items = {"Take Photo", "Choose from Library", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(ProfileActivity.this);
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals("Take Photo")) {
                    // No output file is passed to the camera, so it returns only a small thumbnail
                    // bitmap in the "data" extra, which onCaptureImageResult reads.
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(intent, REQUEST_CAMERA);
                } else if (items[item].equals("Choose from Library")) {
                    Intent intent = new Intent(
                            Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    // Limits the picker to images, and the chooser wrapper lets the user pick
                    // which gallery app to use. The result returns under SELECT_FILE.
                    intent.setType("image/*");
                    startActivityForResult(
                            Intent.createChooser(intent, "Select File"),
                            SELECT_FILE);
                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    private void onCaptureImageResult(Intent data) {
        // Reads the camera thumbnail as a Bitmap from the result's extras.
        Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
        // The thumbnail as JPEG, for the file created below.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        thumbnail.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

        // The file is named by the current time in milliseconds at the root of external storage,
        // so each capture writes a new file.
        File destination = new File(Environment.getExternalStorageDirectory(),
                System.currentTimeMillis() + ".jpg");

        FileOutputStream fo;
        // A failure to write the file is only printed. The steps below still store the image in
        // the database and show it.
        try {
            destination.createNewFile();
            fo = new FileOutputStream(destination);
            fo.write(bytes.toByteArray());
            fo.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }


        // The database gets a separate PNG encoding of the same thumbnail, not the JPEG bytes
        // written to the file.
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        thumbnail.compress(Bitmap.CompressFormat.PNG, 100, stream);
        byte[] imageatte = stream.toByteArray();

        SplashScreenActivity.dbHelper.insertImage(imageatte);
        salesimage.setImageBitmap(thumbnail);

    }

    /**
     * managedQuery is deprecated, so its warning is suppressed here.
     */
    @SuppressWarnings("deprecation")
    private void onSelectFromGalleryResult(Intent data) {
        int rotate = 0;

        Bitmap bm = null;
        Uri imageUri = data.getData();
        // Asks the media provider for the image's file path, which is needed both for the file
        // decode and for the EXIF read.
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = managedQuery(imageUri, projection, null, null, null);
        int column_index = cursor
                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        final String imagePath = cursor.getString(column_index);
        // A provider that gives no file path (a cloud or document provider) leaves the current
        // photo, as a failed pick does.
        if (imagePath == null)
            return;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode only fills options.outWidth and outHeight, which the scale loop uses
        // without loading pixels into memory.
        options.inJustDecodeBounds = true;
        // Returns null, sizes are in the options variable
        BitmapFactory.decodeFile(imagePath, options);


        try {
            ContentResolver cr = getContentResolver();
            // Both the EXIF read and this notify sit in one try block, so any failure leaves
            // rotate at 0 and the image is used unrotated.
            cr.notifyChange(imageUri, null);

            File imageFile = new File(imagePath);
            ExifInterface exif = new ExifInterface(imageFile.getAbsolutePath());
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);

            // Only the three plain rotations are handled. Mirrored or other orientation values
            // fall through and leave rotate at 0.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;

                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;

                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // calculate how much to scale down
        int scale = 1;
        // The scale grows tenfold while half the scaled width and height both stay at least 200.
        // For 4000x3000, scale 1 gives 2000 and 1500, so scale becomes 10. Then 200 and 150 stop
        // the loop, leaving scale at 10. For 300x300, 150 fails at once and scale stays 1.
        while (options.outWidth / scale / 2 >= 200
                && options.outHeight / scale / 2 >= 200) {
            scale *= 10;
        }

        // Decode with inSampleSize
        options.inSampleSize = scale;

        // The flag must be cleared, or the second decode would again return only sizes and no
        // bitmap.
        options.inJustDecodeBounds = false;

        bm = BitmapFactory.decodeFile(imagePath, options);

        Matrix matrix = new Matrix();
        matrix.postRotate(rotate);
        // Rotation is applied by copying the bitmap through the matrix, with filtering on. A
        // rotation of 0 gives an unrotated copy.
        bm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(),
                matrix, true);

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 100, stream);
        byte[] imageatte = stream.toByteArray();

        // Same storage step as the camera path: PNG bytes go to insertImage and the new bitmap
        // replaces the displayed photo.
        SplashScreenActivity.dbHelper.insertImage(imageatte);
        salesimage.setImageBitmap(bm);
    }

    /**
     * *****************************Image pickerFunction END**************************************
     */
}
