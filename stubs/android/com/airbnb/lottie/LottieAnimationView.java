// Stand-in for Lottie's LottieAnimationView: Lottie's AAR is served, but its class extends
// AndroidX's AppCompatImageView, which is not. A plain ImageView with the constructor that
// inflating a layout needs; it plays no animation.
package com.airbnb.lottie;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class LottieAnimationView extends ImageView {

    public LottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
