/*
 * Fills a grid of picture tiles. The number of cells comes from the length of mThumbIds, but every
 * cell shows the one drawable that Slika returns. getView reuses or builds an ImageView and picks
 * a target size from the screen width in AjdePocetak.sirinaZaBouncing. Bitmapjes then decodes the
 * drawable and shrinks it to that size. getItem and getItemId carry no data and return null and 0
 * for every position.
 */
package com.aldeto.braingames;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public class ImageAdapter extends BaseAdapter {

    public Context mContext;

    public ImageAdapter(Context c) {
        mContext = c;

    }

    /**
     * Always 18, the number of entries in mThumbIds; only the array's length is used here, never
     * the drawables it lists.
     */
    public int getCount() {return mThumbIds.length;}

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = null;
        // A recycled view already carries these settings, so they are applied only to a newly
        // built ImageView.
        if (convertView == null) {
            imageView = new ImageView(mContext);
            imageView.setAdjustViewBounds(true);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setPadding(8, 8, 8, 8);
        } else {
            imageView = (ImageView) convertView;
        }


        int velstiker=150;
        // Target side in pixels by screen width: below 200 gives 60, below 300 gives 80, below 400
        // gives 100, below 520 gives 120, and anything wider keeps 150. A width of 350 yields 100.
        if (200 > AjdePocetak.sirinaZaBouncing)
            velstiker=60;
        else if (300 > AjdePocetak.sirinaZaBouncing)
            velstiker=80;
        else if (400 > AjdePocetak.sirinaZaBouncing)
            velstiker=100;
        else if (520 > AjdePocetak.sirinaZaBouncing)
            velstiker=120;

        int slika = Slika(position);
        // A drawable id of 0 means no picture, and Bitmapjes also returns null when it fails; in
        // both cases the cell is given a null bitmap.
        Bitmap bm = slika == 0 ? null : Bitmapjes(imageView, slika, velstiker);
        imageView.setImageBitmap( bm );

        return imageView;
    }

    /**
     * The drawable of the cell at position, 0 for none: here the card's back in every cell.
     */
    int Slika(int position) {
        return R.drawable.kvadratteget;
    }

    /**
     * Decodes the resource and scales it evenly so its larger side becomes dpde pixels. It puts
     * the result on srce and also returns it. If the decode returns nothing, getWidth throws, and
     * that or any other exception or an out-of-memory error returns null.
     */
    private Bitmap Bitmapjes(ImageView srce, int idde, int dpde){

        Bitmap bitmap = null;
        try {
            Bitmap bitmaps = BitmapFactory.decodeResource(
                    mContext.getResources(),
                    idde);

            int width = bitmaps.getWidth();
            int height = bitmaps.getHeight();
            float scaleWidth = ((float) dpde)/width ;
            float scaleHeight = ((float) dpde)/height ;

            float stvscale = scaleWidth;
            // The smaller ratio wins so the image fits inside dpde on both sides. A 300 by 200
            // picture with dpde 120 gives ratios 0.4 and 0.6, so 0.4 is used and the result is 120
            // by 80.
            if (scaleWidth>scaleHeight)
                stvscale = scaleHeight;
            else if (scaleHeight>scaleWidth)
                stvscale = scaleWidth;

            // CREATE A MATRIX FOR THE MANIPULATION
            Matrix matrix = new Matrix();

            // RESIZE THE BIT MAP
            matrix.postScale(stvscale, stvscale);

            // "RECREATE" THE NEW BITMAP
            bitmap = Bitmap.createBitmap(
                    bitmaps, 0, 0, width, height, matrix, true);

            BitmapDrawable drawable = new BitmapDrawable(mContext.getResources(), bitmap);
            srce.setImageDrawable(drawable);
        }
        catch(Exception e) {
            // The failure is swallowed, and the caller shows an empty cell instead.
            bitmap = null;
        } catch (OutOfMemoryError e) {
            bitmap = null;
        }

        return bitmap;
    }

    // references to our images
    private Integer[] mThumbIds = {


            R.drawable.krugcrven, R.drawable.krugorange,
            R.drawable.kvadratplavi, R.drawable.krugroze,
            R.drawable.krugteget, R.drawable.krugzeleni,
            R.drawable.krugzuti,

            R.drawable.trougaocrven, R.drawable.trougaoorange,
            R.drawable.trougaoplavi, R.drawable.trougaoroze,
            R.drawable.trougaoteget, R.drawable.trougaozeleni,
            R.drawable.trougaozuti,

            R.drawable.kvadratcrven, R.drawable.kvadratorange,
            R.drawable.kvadratplavi, R.drawable.kvadratroze

    };
}
