// Stand-in for the PHA SDK's splash fragment (not served): shows the app name and icons (through the app's image loader) over the page.
package com.taobao.pha.core.phacontainer;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.taobao.pha.core.IImageLoader;
import com.taobao.pha.core.PHASDK;
import com.taobao.pha.core.model.SplashViewIconModel;

import java.util.List;

public class SplashFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(inflater.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundColor(Color.WHITE);
        // Swallows touches so the page below is not used while the splash shows.
        layout.setClickable(true);
        Bundle args = getArguments();
        if (args == null) {
            return layout;
        }
        Object icons = args.getSerializable("pha_splash_view_icons");
        IImageLoader imageLoader = PHASDK.adapter() == null ? null : PHASDK.adapter().getImageLoader();
        if (icons instanceof List && imageLoader != null) {
            for (Object icon : (List<?>) icons) {
                if (icon instanceof SplashViewIconModel) {
                    ImageView imageView = new ImageView(inflater.getContext());
                    layout.addView(imageView);
                    imageLoader.setImageUrl(imageView, ((SplashViewIconModel) icon).src);
                }
            }
        }
        String name = args.getString("pha_splash_view_name");
        if (name != null) {
            TextView textView = new TextView(inflater.getContext());
            textView.setText(name);
            layout.addView(textView);
        }
        return layout;
    }
}
