/*
 * Displays one slide of the image slider: an image loaded from a URL with Glide, a name, and a
 * Lottie animation for type "A" slides. newInstance packs the URL, name and type code into the
 * arguments Bundle under "params", "nmkar" and "jenistrans", and onCreateView reads them back.
 * SliderPagerAdapter reads the same keys from its template fragments, so all three places must
 * agree on them.
 */
package obbedex.data.sency.obbedex.Slider;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;

import obbedex.data.sency.obbedex.R;

public class FragmentSlider extends Fragment {

    private static final String ARG_PARAM1 = "params";

    private String imageUrls;
    private String nama;
    private String jenis;

    public FragmentSlider() {
        // Required empty public constructor
    }


    public static FragmentSlider newInstance(String imgUrls, String namads, String jenisTrans) {
        final FragmentSlider slider = new FragmentSlider();
        final Bundle args = new Bundle();
        args.putString(ARG_PARAM1, imgUrls);
        args.putString("nmkar", namads);
        args.putString("jenistrans", jenisTrans);
        slider.setArguments(args);
        return slider;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        imageUrls = getArguments().getString(ARG_PARAM1);
        nama = getArguments().getString("nmkar");
        jenis = getArguments().getString("jenistrans");
        View view = inflater.inflate(R.layout.fragment_slider_item, container, false);
        ImageView imageView = (ImageView) view.findViewById(R.id.img);

        TextView namaea = (TextView) view.findViewById(R.id.namakaryawan);
        LottieAnimationView animtion = view.findViewById(R.id.animation_view2);

        // Type "A" shows the animation and the name. A digits-only type hides both, and any other
        // type hides the animation but keeps the name, e.g. "X1" shows the name without animation.
        if(jenis.equals("A")){
            animtion.setVisibility(View.VISIBLE);

            namaea.setText(nama);
        } else {
            animtion.setVisibility(View.GONE);
            if(TextUtils.isDigitsOnly(jenis)){
                namaea.setText("");
            } else {
                namaea.setText(nama);
            }
        }

        // Load the slide image with Glide
        Glide.with(getActivity()).load(imageUrls).into(imageView);

        return view;

    }
}
