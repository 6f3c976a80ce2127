package com.aldeto.braingames;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

/**
 * Listens to the first half of a flip (0 to 90 degrees, or 0 to -90 for the flip back). When it
 * ends, the other of the two views is shown and turned the rest of the way back to face-on, so the
 * card ends visible and flat. In HelloGridView both views are the same card.
 */
public final class DisplayNextView implements Animation.AnimationListener {

    private final boolean mIsFirstImage;
    private final ImageView mImage1;
    private final ImageView mImage2;

    public DisplayNextView(boolean isFirstImage, ImageView image1, ImageView image2) {
        mIsFirstImage = isFirstImage;
        mImage1 = image1;
        mImage2 = image2;
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
        // Posted, so the swap runs after the view has finished with the ended animation.
        mImage1.post(new Runnable() {
            public void run() {
                ImageView prethodna = mIsFirstImage ? mImage1 : mImage2;
                ImageView sledeca = mIsFirstImage ? mImage2 : mImage1;
                prethodna.setVisibility(View.GONE);
                sledeca.setVisibility(View.VISIBLE);

                // The first half ended edge-on at 90 (or -90), so this half goes on from the
                // other side to 0.
                Flip3dAnimation rotation = new Flip3dAnimation(mIsFirstImage ? -90 : 90, 0,
                        sledeca.getWidth() / 2.0f, sledeca.getHeight() / 2.0f);
                rotation.setDuration(150);
                rotation.setFillAfter(true);
                rotation.setInterpolator(new DecelerateInterpolator());
                sledeca.startAnimation(rotation);
            }
        });
    }

    public void onAnimationRepeat(Animation animation) {
    }
}
