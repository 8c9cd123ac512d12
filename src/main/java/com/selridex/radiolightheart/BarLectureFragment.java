/*
 * Inflates the playback bar layout and exposes its volume slider, image buttons and two text views
 * as public fields, which other code reads to attach listeners and update content.
 */
package com.selridex.radiolightheart;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

public class BarLectureFragment extends Fragment {

    public SeekBar sbBlockDetailLectureVolume;
    public ImageView ivBlockDetailLectureBtLike, ivBlockDetailLectureBtPlayPause, ivBlockDetailLectureBtGooglePlus;
    public ImageView imageView_btRemoveAds;
    public TextView tvBlockDetailLectureNomRadio, tvBlockDetailLectureTitreMusique;

    /**
     * Android re-creates fragments through a public no-argument constructor, so this one must
     * remain.
     */
    public BarLectureFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.bar_lecture, container, false);

        // ref volume
        sbBlockDetailLectureVolume = (SeekBar) rootView.findViewById(R.id.seekBar_volume);
        // These fields are null until this method runs and are reassigned each time the view is
        // re-created. findViewById returns null for an id that is absent from bar_lecture, so the
        // failure only shows at first use.
        ivBlockDetailLectureBtLike = (ImageView) rootView.findViewById(R.id.imageView_btLike);
        ivBlockDetailLectureBtPlayPause = (ImageView) rootView.findViewById(R.id.imageView_btPlayPause);
        ivBlockDetailLectureBtGooglePlus = (ImageView) rootView.findViewById(R.id.imageView_btGooglePlus);
        imageView_btRemoveAds = (ImageView) rootView.findViewById(R.id.imageView_btRemoveAds);
        tvBlockDetailLectureNomRadio = (TextView) rootView.findViewById(R.id.textView_nomRadio);
        tvBlockDetailLectureTitreMusique = (TextView) rootView.findViewById(R.id.textView_titreMusique);

        return rootView;
    }

}
