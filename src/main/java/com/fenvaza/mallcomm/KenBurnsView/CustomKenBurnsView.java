/*
 * Wraps a Ken Burns pan-and-zoom image in a FrameLayout so it can be placed from a layout file.
 * Construction inflates the custom_kenburns_view layout into this frame and finds the inner view.
 * It then gives that view a random transition generator whose moves each last 8000 ms and ease in
 * and out.
 */
package com.fenvaza.mallcomm.KenBurnsView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;

import com.flaviofaria.kenburnsview.KenBurnsView;
import com.mallcommapp.savills.brightonmarina.R;

import com.flaviofaria.kenburnsview.RandomTransitionGenerator;

public class CustomKenBurnsView extends FrameLayout {

    private KenBurnsView kenBurnsView;

    /**
     * The layout inflater calls this two-argument constructor when the view appears in XML.
     */
    public CustomKenBurnsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.custom_kenburns_view, this, true);

        kenBurnsView = this.findViewById(R.id.kbv);

        AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
        RandomTransitionGenerator time = new RandomTransitionGenerator(8000, interpolator);
        kenBurnsView.setTransitionGenerator(time);
    }
}
