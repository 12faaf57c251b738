/*
 * Shows one page of the first-run guide: the page key given to setType picks an image from the
 * external cache, or a bundled image when that file is absent. Only the third page shows the
 * button image, whose click clears the first-run flag, opens LoginActivity and finishes the host
 * activity. setType stores the key both in the field and in the arguments Bundle, and onCreate
 * reads it back from there.
 */
package com.briralin.onesevenjob.fragment.lead;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.briralin.onesevenjob.BaseFragment;
import com.briralin.onesevenjob.R;
import com.briralin.onesevenjob.activity.login.LoginActivity;
import com.briralin.onesevenjob.util.SharePreFerencesUtils;

import java.io.File;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_lead)
public class LeadFragment extends BaseFragment {
    @ViewInject(R.id.image)
    ImageView imageView;
    private String type;
    @ViewInject(R.id.imageView_background)
    ImageView imageView_background;
    /**
     * Page keys accepted by setType; each selects one cached file index and one fallback image in
     * onViewCreated.
     */
    public static final String TYPE_ONE = "1";
    public static final String TYPE_TWO = "2";
    public static final String TYPE_THREE = "3";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 系统重建页面时不会再调用 setType，从参数中取回
        type = getArguments().getString("type");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Use the cached guide image if present, otherwise the bundled one
        File imageFile;
        // Switching on a String throws NullPointerException when type is null; a key matching none
        // of the three cases leaves the background and the button's visibility as the layout set
        // them.
        switch (type) {
            case TYPE_ONE:
                // E.g. TYPE_ONE looks for OneSevenImg/0loadImg.jpg in the external cache
                // directory; TYPE_TWO and TYPE_THREE use indices 1 and 2.
                imageFile = new File(getActivity().getExternalCacheDir() + File.separator + "OneSevenImg" + File.separator + "0loadImg.jpg");
                if (imageFile.exists()) {
                    x.image().bind(imageView_background, imageFile.toString());
                } else imageView_background.setImageResource(R.mipmap.img_lead);
                imageView.setVisibility(View.GONE);
                break;
            case TYPE_TWO:
                imageFile = new File(getActivity().getExternalCacheDir() + File.separator + "OneSevenImg" + File.separator + "1loadImg.jpg");
                if (imageFile.exists()) {
                    x.image().bind(imageView_background, imageFile.toString());
                } else imageView_background.setImageResource(R.mipmap.img_lead2);
                imageView.setVisibility(View.GONE);
                break;
            case TYPE_THREE:
                imageFile = new File(getActivity().getExternalCacheDir() + File.separator + "OneSevenImg" + File.separator + "2loadImg.jpg");
                if (imageFile.exists()) {
                    x.image().bind(imageView_background, imageFile.toString());
                } else imageView_background.setImageResource(R.mipmap.img_lead3);
                // Only the last page shows the entry button.
                imageView.setVisibility(View.VISIBLE);
                break;
        }


        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first-run flag is cleared before login opens, and finishing the host
                // activity removes the guide from the back stack.
                SharePreFerencesUtils.putIsFirst(false);
                Intent intent = new Intent(getContext(), LoginActivity.class);
                startActivity(intent);
                getActivity().finish();
            }
        });
    }

    /**
     * Call before the fragment is added: the arguments Bundle survives recreation, while the field
     * alone would be lost.
     */
    public void setType(String type) {
        this.type = type;
        Bundle args = new Bundle();
        args.putString("type", type);
        setArguments(args);
    }
}
