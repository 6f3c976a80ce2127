package com.aldeto.braingames;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

/**
 * KolkoIma's grid of 4 rows by 12 columns, cells sized as in ImageAdapter. A cell's index is
 * column + 12*row; PromeniSliku marks the cells to count with one drawable and leaves the others
 * empty.
 */
public class ImageAdapterBroji extends ImageAdapter {

    /**
     * The drawable of each cell; 0 shows nothing.
     */
    private int[] mSlike = new int[48];

    public ImageAdapterBroji(Context c) {
        super(c);
    }

    @Override
    public int getCount() {return mSlike.length;}

    @Override
    int Slika(int position) {
        return mSlike[position];
    }

    /**
     * Shows the drawable in exactly the listed cells and nothing in the others.
     */
    public void PromeniSliku(List<Integer> polja, int slika) {
        Arrays.fill(mSlike, 0);
        for (int polje : polja) {
            mSlike[polje] = slika;
        }
        notifyDataSetChanged();
    }
}
