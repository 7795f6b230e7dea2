/*
 * Shows one guide image, with an optional button that leaves the guide by starting MainActivity
 * and finishing the host activity.
 */
package com.dalvolix.dalvolix.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.dalvolix.dalvolix.R;
import com.dalvolix.dalvolix.ui.activity.MainActivity;

public class GuideFragment extends BaseFragment {

    private Button button;
    private View view;

    @Override
    public View getMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_guide, null);
        button = view.findViewById(R.id.btn_guide);
        mImageView = view.findViewById(R.id.iv_guide);
        return view;
    }

    /**
     * Applied in onResume, so setImage_id must be called before the fragment resumes; until then
     * it is 0.
     */
    private int image_id;

    public void setImage_id(int id) {
        image_id = id;
    }

    private ImageView mImageView;

    private boolean showBUtton = false;

    /**
     * Only a true value has an effect: onResume makes the button visible and never hides it again.
     */
    public void setShowBUtton(boolean showBUtton) {
        this.showBUtton = showBUtton;
    }

    @Override
    public void initView(View view) {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MainActivity.class);
                getActivity().startActivity(intent);
                getActivity().finish();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The image is set on every resume, not just once at view creation, so a changed image_id
        // shows the next time the fragment resumes.
        mImageView.setImageResource(image_id);
        if (showBUtton) {
            button.setVisibility(View.VISIBLE);
        }
    }
}
