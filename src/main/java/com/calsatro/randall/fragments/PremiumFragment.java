/*
 * Shows the premium screen: a starred list of features, a buy button that posts BillingStartEvent,
 * and a header image tinted with a theme color. onCreateView reads the theme color into
 * mPatternColor and builds the list. onStart, which the fragment lifecycle runs after view
 * creation, hands that color to RepaintTask on the thread pool. The task returns a tinted copy of
 * the header bitmap and posts a RepaintPremiumEvent, which this fragment (registered with EventBus
 * in onCreate) applies to the header ImageView.
 */
package com.calsatro.randall.fragments;

import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calsatro.randall.MainActivity;
import com.calsatro.randall.R;
import com.calsatro.randall.events.BillingStartEvent;
import com.calsatro.randall.events.RepaintPremiumEvent;
import com.calsatro.randall.tasks.BaseTask;
import com.calsatro.randall.utils.BitmapHelper;
import com.calsatro.randall.utils.TextAppUtils;
import com.calsatro.randall.utils.ThemeHelper;
import com.calsatro.randall.widgets.TypefaceButton;
import com.calsatro.randall.widgets.TypefaceTextView;

import de.greenrobot.event.EventBus;

public class PremiumFragment extends Fragment {

    /**
     * Theme color read in setupFeatures. It colors the star markers and is the tint onStart passes
     * to RepaintTask.
     */
    private int mPatternColor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EventBus.getDefault().register(this);
        // Without this, onCreateOptionsMenu would not be called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_premium, container, false);

        setupFeatures(view);

        // The buy button uses the btnGenerate id, which is how onStart finds it to restyle it.
        TypefaceButton buyButton = (TypefaceButton) view.findViewById(R.id.btnGenerate);
        buyButton.setText(R.string.premium_buy_button);
        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new BillingStartEvent());
            }
        });

        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ((MainActivity) activity).onSectionAttached(getString(R.string.settings_premium));
    }

    @Override
    public void onStart() {
        super.onStart();

        if (getView() != null) {
            View btnGenerate = getView().findViewById(R.id.btnGenerate);
            if (btnGenerate != null) {
                btnGenerate.setBackgroundDrawable(ThemeHelper.generateButton(btnGenerate.getContext()));
            }
        }

        // The int is boxed into the Object varargs and unboxed again by the cast in
        // doInBackground.
        new RepaintTask((MainActivity) getActivity()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mPatternColor);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing first leaves only the global menu items while this screen is shown.
        menu.clear();
        inflater.inflate(R.menu.menu_global, menu);
    }

    public void onEvent(RepaintPremiumEvent event) {
        View view = getView();
        if (view != null) {
            ((ImageView) view.findViewById(R.id.premiumHeader)).setImageBitmap(event.getBmp());
        }
    }

    private void setupFeatures(View view) {
        // Generate colored string
        TypedArray ta = getContext().obtainStyledAttributes(new int[]{R.attr.randomTextColorSelected});
        // Falls back to white when the theme does not define the attribute.
        mPatternColor = ta.getColor(0, getResources().getColor(android.R.color.white));
        ta.recycle();

        String[] features = getResources().getStringArray(R.array.premium_features);
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < features.length; i++) {
            builder.append(TextAppUtils.setColor(mPatternColor, "\u2605 "));
            builder.append(features[i]);

            // Line breaks go only between items, so the text has no trailing empty line.
            if (i != features.length - 1) {
                builder.append(TextAppUtils.addNewLine());
            }
        }


        TypefaceTextView featuresLabel = (TypefaceTextView) view.findViewById(R.id.tvPremiumFeatures);
        featuresLabel.setText(TextAppUtils.fromHtml(builder.toString()));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    private static class RepaintTask extends BaseTask {
        RepaintTask(MainActivity activity) {
            super(activity);
        }

        @Override
        protected Object doInBackground(Object... params) {
            int color = (int) params[0];
            // If activityRef returns null, the task returns null and onPostExecute posts nothing.
            MainActivity activity = activityRef.get();
            if (activity != null) {
                Bitmap headerImage = ((BitmapDrawable) activity.getResources().getDrawable(R.drawable.premium_header)).getBitmap();
                // copy(…, true) gives a mutable ARGB_8888 bitmap, so painting does not change the
                // bitmap held by the resource drawable.
                headerImage = headerImage.copy(Bitmap.Config.ARGB_8888, true);
                BitmapHelper.paintInColor(headerImage, color);
                return headerImage;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            if (o != null) {
                EventBus.getDefault().post(new RepaintPremiumEvent((Bitmap) o));
            }
        }
    }
}
