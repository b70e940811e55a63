/*
 * Shows a titled dialog that wraps a caller-chosen layout inside a scrolling holder and routes up
 * to three buttons to an ActionListener. newInstance stores the resource ids in the arguments and
 * the listener in a field. onCreateView inflates the frame and the content layout. onViewCreated
 * fills in the title, shows or hides each button and finally hands the content to onContentReady.
 * Each click passes the dialog and the content view, so the listener can read the inputs, call
 * validateInput and decide whether to dismiss.
 */
package me.quadavex.quickmemo.dialog;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import me.quadavex.quickmemo.R;
import me.quadavex.quickmemo.inner.ViewAnimator;
import me.quadavex.quickmemo.widget.MaxHeightScrollView;

public class ContentDialogFragment extends DialogFragment {
    /**
     * Checked at the start of each button click; while it is true, clicks reach no listener
     * method.
     */
    private boolean buttonsDisabled = false;
    private ActionListener listener;

    /**
     * The content holder with the caller's layout attached (see onCreateView); passed to every
     * listener callback so the caller can find its own views in it.
     */
    private View contentView;
    private View loadingView;

    /**
     * Pass -1 for any button text resource to hide that button. The listener lives only in a
     * field, so it is not restored with the arguments, and a recreated dialog closes.
     */
    public static ContentDialogFragment newInstance(int title, int positive, int negative, int neutral, int layoutRes, ActionListener listener) {
        ContentDialogFragment f = new ContentDialogFragment();
        f.listener = listener;
        Bundle args = new Bundle();
        args.putInt("title", title);
        args.putInt("positive", positive);
        args.putInt("negative", negative);
        args.putInt("neutral", neutral);
        args.putInt("layoutRes", layoutRes);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title feature has to be requested before the dialog's content is set, so it is done
        // here; the frame layout supplies its own title_txt instead.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(true);
        View v = inflater.inflate(R.layout.dialog_content, container);
        // Because a root is given, inflate attaches the layout to content_holder and returns
        // content_holder itself, so contentView is the holder, and findViewById on it still
        // reaches the caller's views.
        contentView = inflater.inflate(getArguments().getInt("layoutRes"), (MaxHeightScrollView) v.findViewById(R.id.content_holder));
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A dialog recreated without its listener closes. Posted, since a dialog dismissed while
        // its view is being created is gone before DialogFragment sets its content.
        if (listener == null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            });
            return;
        }
        Bundle args = getArguments();
        TextView title_txt = (TextView) view.findViewById(R.id.title_txt);
        title_txt.setText(args.getInt("title"));

        final int positiveRes = args.getInt("positive");
        int negativeRes = args.getInt("negative");
        int neutralRes = args.getInt("neutral");

        loadingView = view.findViewById(R.id.loading);

        TextView positive_btn = (TextView) view.findViewById(R.id.positive_btn);
        // -1 is the hide marker from newInstance; any other value must be a valid string resource,
        // since setText(int) resolves it. The same rule holds for the other two buttons.
        if (positiveRes != -1) {
            positive_btn.setVisibility(View.VISIBLE);
            positive_btn.setText(positiveRes);
            positive_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A click never dismisses the dialog by itself; the listener chooses whether
                    // to close it, for example only after validateInput passes.
                    if (buttonsDisabled) return;
                    listener.onPositiveClick(ContentDialogFragment.this, contentView);
                }
            });
        } else {
            positive_btn.setVisibility(View.GONE);
        }

        TextView negative_btn = (TextView) view.findViewById(R.id.negative_btn);
        if (negativeRes != -1) {
            negative_btn.setVisibility(View.VISIBLE);
            negative_btn.setText(negativeRes);
            negative_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (buttonsDisabled) return;
                    listener.onNegativeClick(ContentDialogFragment.this, contentView);
                }
            });
        } else {
            negative_btn.setVisibility(View.GONE);
        }

        TextView neutral_btn = (TextView) view.findViewById(R.id.neutral_btn);
        if (neutralRes != -1) {
            neutral_btn.setVisibility(View.VISIBLE);
            neutral_btn.setText(neutralRes);
            neutral_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (buttonsDisabled) return;
                    listener.onNeutralClick(ContentDialogFragment.this, contentView);
                }
            });
        } else {
            neutral_btn.setVisibility(View.GONE);
        }

        // Runs last, after the title and buttons are set, so the caller can prefill or wire the
        // content views; it is skipped when the dialog closes for lack of a listener.
        listener.onContentReady(contentView);
    }

    /**
     * Returns true for any non-empty text, including text that is only spaces. Otherwise it sets
     * the required error on the field, shakes the dialog's root view and returns false, leaving it
     * to the caller to keep the dialog open.
     */
    public boolean validateInput(EditText editText) {
        if (editText.length() > 0) return true;
        editText.setError(getString(R.string.required));
        // shake the whole dialog to point at the missing input
        ViewAnimator.create(getContext().getApplicationContext()).setTarget(getView()).animate(R.anim.shake);
        return false;
    }

    /**
     * Implemented by the caller; the dialog and view arguments let a click handler read inputs,
     * validate them and dismiss.
     */
    public interface ActionListener {
        void onPositiveClick(ContentDialogFragment dialog, View view);

        void onNegativeClick(ContentDialogFragment dialog, View view);

        void onNeutralClick(ContentDialogFragment dialog, View view);

        void onContentReady(View view);
    }
}
