/*
 * Shows a randomly generated constant with its category, icon, name, definition, value and
 * measure. It can also copy it as one plain-text line. GenerateConstantTask runs on the thread
 * pool once at view creation and again on each button press, and its result arrives through
 * EventBus as a ConstantGeneratedEvent. The handler stores it in mConstant, renders it with
 * displayResult and plays a click. A definition or measure of "-" means absent, and both the
 * display and the copied text leave it out.
 */
package com.calsatro.randall.fragments;

import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calsatro.randall.R;
import com.calsatro.randall.events.ConstantGeneratedEvent;
import com.calsatro.randall.model.Const;
import com.calsatro.randall.tasks.GenerateConstantTask;
import com.calsatro.randall.utils.TextAppUtils;

import de.greenrobot.event.EventBus;

public class ConstantsFragment extends PlaceholderFragment {
    private Const mConstant;
    /**
     * Resolved once from the theme attribute randomTextColorSelected, falling back to
     * R.color.green when the theme has none. It colors the measure text.
     */
    private int mColorSelected;

    public static PlaceholderFragment newInstance(int sectionNumber) {
        return PlaceholderFragment.newInstance(sectionNumber, new ConstantsFragment());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int[] attrs = {R.attr.randomTextColorSelected};
        TypedArray array = getContext().obtainStyledAttributes(attrs);
        mColorSelected = array.getColor(0, getResources().getColor(R.color.green));
        // The TypedArray must be recycled after reading and not used afterwards.
        array.recycle();

        // Registered before onCreateView starts the first task, so its event is received.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_constants, container, false);

        // обработчик нажатия на кнопку
        view.findViewById(R.id.btnGenerate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new GenerateConstantTask(getMain()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });

        //генерация случайный константы
        new GenerateConstantTask(getMain()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_copy) {
            String text;
            // mConstant is null until the first ConstantGeneratedEvent. Copying before that shows
            // only the "not done" message.
            if (mConstant != null) {
                text = getString(R.string.action_copy_done_constant);
                copyData(collectData());
            } else {
                text = getString(R.string.action_copy_not_done);
            }

            Toast.makeText(getActivity(), text, Toast.LENGTH_LONG).show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Requires a non-null mConstant. For example, name "N", definition "-", value "5" and measure
     * "-" give "N = 5". A real definition follows the name in brackets, as on screen: "N (x) = 5".
     */
    private String collectData() {
        String resultData = mConstant.getName();
        if (!mConstant.getDefinition().equals("-"))
            resultData += " (" + mConstant.getDefinition() + ")";
        resultData += " = " + mConstant.getValue();
        if (!mConstant.getMeasure().equals("-"))
            resultData += " " + mConstant.getMeasure();
        return resultData;
    }

    /**
     * mConstant is updated even when the view is gone, so a later copy uses the newest constant.
     */
    public void onEvent(ConstantGeneratedEvent event) {
        mConstant = event.getConstant();
        displayResult();
        playSound(getMain().getSoundManager().click);
    }

    private void displayResult() {
        View view = getView();
        // Without a view there is nothing to update. mConstant is already stored for copying.
        if (view == null)
            return;

        ImageView ivLeftIcon = (ImageView) view.findViewById(R.id.leftIcon);
        ImageView ivRightIcon = (ImageView) view.findViewById(R.id.rightIcon);
        TextView tvScienceName = (TextView) view.findViewById(R.id.tvScience);
        TextView tvConstantName = (TextView) view.findViewById(R.id.tvConstantName);
        TextView tvConstantValue = (TextView) view.findViewById(R.id.tvConstantValue);

        // The category supplies a string resource id and a theme attribute id. The attribute is
        // resolved against the current theme, and the drawable is used for both icons.
        int description = mConstant.getCategory().getDescription();
        tvScienceName.setText(getString(description));
        int iconAttr = mConstant.getCategory().getIconAttr();

        int[] attrs = {iconAttr};
        TypedArray array = getContext().obtainStyledAttributes(attrs);
        Drawable drawable = array.getDrawable(0);
        array.recycle();

        ivLeftIcon.setImageDrawable(drawable);
        ivRightIcon.setImageDrawable(drawable);

        String name = mConstant.getName();
        // For example, a definition "x" turns name "N" into "N (x)". A definition of "-" leaves
        // the name alone.
        if (!("-").equals(mConstant.getDefinition()))
            name += " (" + mConstant.getDefinition() + ")";
        tvConstantName.setText(name);

        // The value and the colored measure are built as HTML strings and joined, then converted
        // once by fromHtml.
        String text = TextAppUtils.sup(mConstant.getValue());
        if (!("-").equals(mConstant.getMeasure())) {
            text += " " + TextAppUtils.setColor(TextAppUtils.getColor(getContext(), mColorSelected, false),
                    TextAppUtils.sup(mConstant.getMeasure()));
        }

        tvConstantValue.setText(TextAppUtils.fromHtml(text));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
