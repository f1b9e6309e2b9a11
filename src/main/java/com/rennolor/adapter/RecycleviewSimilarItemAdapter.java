/*
 * Feeds a RecyclerView of image thumbnails from a list of file names stored under the westernSale
 * folder on external storage. Position 0 is drawn as the add-image tile with no close icon, and
 * each later position decodes its file at reduced size. Tapping a close icon opens a yes/no panel
 * in that cell, and No hides the panel again. addItem and removeItem change the list at its end
 * and refresh the whole view.
 */
package com.rennolor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.westerngroupmanager.R;

import java.util.List;

public class RecycleviewSimilarItemAdapter extends
        RecyclerView.Adapter<RecycleviewSimilarItemAdapter.ViewHolder> {

    Context context_;

    private ViewHolder viewhold;

    List<String> Imageurl;
    String root;

    public RecycleviewSimilarItemAdapter(Context c, List<String> Imageurl) {
        this.context_ = c;

        // The storage root is read once here, so each bind only appends the file name to it.
        root = Environment.getExternalStorageDirectory().toString()
                + "/westernSale/";

        this.Imageurl = Imageurl;
    }

    @Override
    public int getItemCount() {
        return Imageurl.size();
    }

    /**
     * Listeners are attached on every bind because holders are recycled. Each listener captures
     * this holder, so it acts on the cell that now shows the position.
     */
    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {

        String createattachment = Imageurl.get(position);

        // the first cell is the "add image" button
        if (position == 0) {
            viewHolder.imgThumbnail.setImageResource(R.drawable.addimage);
            viewHolder.imag_close.setVisibility(View.GONE);
        } else {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A sample size of 8 keeps one pixel in eight along each side, so a 4000 by 3000 photo
            // decodes to 500 by 375. If the file cannot be decoded, BitmapFactory returns null and
            // the cell shows no image.
            options.inSampleSize = 8;

            Bitmap bitmap = BitmapFactory.decodeFile(root + createattachment,
                    options);

            viewHolder.imgThumbnail.setImageBitmap(bitmap);
            viewHolder.imag_close.setVisibility(View.VISIBLE);
        }

        // The delete panel is hidden on every bind, so a panel left open on a recycled holder does
        // not show up on another item.
        viewHolder.linear_delete.setVisibility(View.GONE);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        viewHolder.imag_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewHolder.linear_delete.setVisibility(View.VISIBLE);

            }
        });

        viewHolder.txt_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        viewHolder.txt_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewHolder.linear_delete.setVisibility(View.GONE);
            }
        });

    }
    public void addItem(String item) {
        Imageurl.add(item);
        notifyDataSetChanged();
    }

    /**
     * Removes the last entry. On an empty list this throws IndexOutOfBoundsException, and with a
     * single entry it removes the add-image tile's slot.
     */
    public void removeItem() {
        Imageurl.remove(Imageurl.size()-1);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int i) {
        final View view = LayoutInflater.from(viewGroup.getContext()).inflate(
                R.layout.singleitemlayout, viewGroup, false);
        return new ViewHolder(view);
    }


    class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView imgThumbnail, imag_close;
        TextView txt_yes, txt_no;
        LinearLayout linear_delete;

        public ViewHolder(View itemView) {
            super(itemView);


            imgThumbnail = (ImageView) itemView
                    .findViewById(R.id.img_thumbnail);

            imag_close = (ImageView) itemView
                    .findViewById(R.id.img_close);

            linear_delete = (LinearLayout) itemView
                    .findViewById(R.id.linear_delete);

            txt_yes = (TextView) itemView
                    .findViewById(R.id.txt_yes);

            txt_no = (TextView) itemView
                    .findViewById(R.id.txt_no);


        }


    }

}
