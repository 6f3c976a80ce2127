/*
 * Builds four result tiles, one per game area; each is a square drawable scaled to the screen with
 * a score and a label painted on it. The constructor keeps the four scores as strings. getView
 * maps positions 0 to 3 to the labels Math, Accuracy, Memory and Reaction and their matching
 * scores. It picks a radius from AjdePocetak.sirinaZaBouncing and passes both to drawTextToBitmap.
 * That method returns a new mutable bitmap with the text drawn on it, or null on any failure.
 * dpToPxl converts density-independent units to pixels using the display's horizontal dpi.
 */
package com.aldeto.braingames;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public class ImageAdapterRezultat extends BaseAdapter {

    public Context mContext;

    /**
     * Scores for positions 0 to 3, in that order. Each is shown with a trailing p, so a null score
     * reads as "nullp".
     */
    String prvi;
    String drugi;
    String treci;
    String cetvrti;
    public ImageAdapterRezultat(Context c, String mprvi, String mdrugi,
                                String mtreci, String mcetvrti) {
        mContext = c;
        prvi = mprvi;
        drugi = mdrugi;
        treci = mtreci;
        cetvrti = mcetvrti;
    }

    /**
     * Four, one per entry of mThumbIds, so getView only sees positions 0 to 3, and each of them
     * has both a label and a score.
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
        if (convertView == null) {
            // if it's not recycled, initialize some attributes
            imageView = new ImageView(mContext);
            imageView.setAdjustViewBounds(true);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setPadding(8, 8, 8, 8);
        } else {
            imageView = (ImageView) convertView;
        }


        // Radius in pixels: below 200 gives 80, below 300 gives 100, below 400 gives 120, and
        // otherwise 135. The tile's side is twice this value.
        int velstiker=135;
        if (200 > AjdePocetak.sirinaZaBouncing)
            velstiker=80;
        else if (300 > AjdePocetak.sirinaZaBouncing)
            velstiker=100;
        else if (400 > AjdePocetak.sirinaZaBouncing)
            velstiker=120;

        String niv="";
        String bods="";
        if (position==0){
            niv="Math";
            bods=prvi;}
        if (position==1){
            niv="Accuracy";
            bods=drugi;}
        if (position==2){
            niv="Memory";
            bods=treci;}
        if (position==3){
            niv="Reaction";
            bods=cetvrti;}

        // The drawable at the same position becomes the tile's background, so the order of
        // mThumbIds must match the label order above.
        imageView.setImageBitmap(
                drawTextToBitmap(imageView, mThumbIds[position],
                        bods+"p", niv, velstiker));

        return imageView;
    }

    private Bitmap drawTextToBitmap(View v, int resourceId,
                                    String bodovi, String niv, float radijuspo) {

        Bitmap bitmap = null;
        try {
            Resources resources = v.getResources();
            Bitmap bitmaps = BitmapFactory.decodeResource(
                    resources,
                    resourceId);

            int width = bitmaps.getWidth();
            int height = bitmaps.getHeight();
            // Scaling fits the larger side to twice the radius by taking the smaller of the two
            // ratios; a radius of 135 gives a 270-pixel target.
            int velicinade = (int)(2*radijuspo);
            float scaleWidth = ((float) velicinade)/width ;
            float scaleHeight = ((float) velicinade)/height ;
            float stvscale = scaleWidth;
            if (scaleWidth>scaleHeight)
                stvscale = scaleHeight;
            else if (scaleHeight>scaleWidth)
                stvscale = scaleWidth;
            Matrix matrix = new Matrix();

            // RESIZE THE BIT MAP
            matrix.postScale(stvscale, stvscale);

            // "RECREATE" THE NEW BITMAP
            Bitmap resizedBitmap = Bitmap.createBitmap(
                    bitmaps, 0, 0, width, height, matrix, true);

            Bitmap.Config bitmapConfig =
                    resizedBitmap.getConfig();
            // set default bitmap config if none
            if(bitmapConfig == null) {
                bitmapConfig = Bitmap.Config.ARGB_8888;
            }
            // resource bitmaps are imutable,
            // so we need to convert it to mutable one
            bitmap = resizedBitmap.copy(bitmapConfig, true);

            Canvas canvas = new Canvas(bitmap);

            // new antialiased Paint
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.rgb( 0, 255, 0));
            // Works out to a quarter of the radius, truncated. A radius of 135 gives 45 minus
            // 11.25, which is 33.75 and becomes 33.
            int velicinafonta = (int)((radijuspo/3)-radijuspo/12);
            paint.setTextSize(velicinafonta);
            // text size in pixels
            paint.setTextAlign(Paint.Align.CENTER);
            // text shadow

            paint.setShadowLayer(1f, 0f, 1f, Color.DKGRAY);

            // draw text to the Canvas center
            Rect bounds = new Rect();
            paint.getTextBounds(bodovi, 0, bodovi.length(), bounds);
            int x = (bitmap.getWidth() );
            // With CENTER alignment the score is centred on half the width. Its baseline sits half
            // a font size above the middle, so a 270-high tile with size 33 puts it at 135 - 16 =
            // 119.
            int y = bitmap.getHeight()/2 - velicinafonta/2;

            canvas.drawText(bodovi, x/2, y, paint);


            paint.setColor(Color.rgb( 255, 255, 255));
            paint.setTextSize(velicinafonta);
            // text size in pixels

            // draw the label just below the center
            paint.getTextBounds(niv, 0, niv.length(), bounds);
            // The white label's baseline lies a quarter radius below the middle, which is 135 + 33
            // = 168 for the same tile and leaves room under the score.
            int yy = (bitmap.getHeight()/2+(int)(radijuspo/4));

            canvas.drawText(niv, x/2, yy, paint);


        }
        catch(Exception e) {
            // Any exception or running out of memory leaves this tile with a null bitmap rather
            // than stopping the grid.
            bitmap = null;
        } catch (OutOfMemoryError e) {
            bitmap = null;
        }

        return bitmap;

    }

    public int dpToPxl(int dp) {
        DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
        // DENSITY_DEFAULT is 160, so 10 dp on a screen with an xdpi of 320 becomes 20 pixels.
        int px = Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
        return px;
    }


    // references to our images
    private Integer[] mThumbIds = {

            R.drawable.kvadratcrven,
            R.drawable.kvadratroze,
            R.drawable.kvadratteget,
            R.drawable.kvadratzeleni


    };
}
