/*
 * Shows a star-rating prompt in a custom dialog whose view is built once and reused. Picking 1 to
 * 3 stars opens RateUsActivity with that rating. Picking 4 or 5 sets "key_rate_us_clicked", shows
 * a toast and opens the app's store page. Any pick stores 3 in "key_rate_show_count", dismisses
 * the dialog and marks the prompt as shown. Each dialog creation increments
 * "key_rate_us_show_times", and every dismissal notifies the optional DismissListener.
 */
package minovex.daily.beatles.rate;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.minovex.library.base.Prefs;
import com.minovex.common.util.ViewFinder;
import com.util.log.Logger;

import minovex.daily.beatles.rate.view.StarView;
import money.expense.budget.wallet.manager.track.finance.tracker.R;

public class RateUsDialogFragment extends DialogFragment {


    private String firstArg;
    private String secondArg;


    /**
     * The current dialog; it is replaced on each onCreateDialog and cleared in onDismiss.
     */
    private MaterialDialog dialog;
    /**
     * Inflated once and kept across dialog creations, so its listeners and state carry over
     * between shows.
     */
    private View dialogView;
    private StarView starView;

    private DismissListener dismissListener;

    /**
     * Puts both strings in the argument bundle under "param1" and "param2" so they survive
     * fragment re-creation and are read back in onCreate.
     */
    public static RateUsDialogFragment newInstance(String param1, String param2) {
        RateUsDialogFragment fragment = new RateUsDialogFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            firstArg = getArguments().getString("param1");
            secondArg = getArguments().getString("param2");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }


    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        // The first call inflates the layout and wires the listeners; later calls reuse the view
        // and only detach it from its old parent, because a view can have only one parent.
        if (dialogView == null) {
            dialogView = LayoutInflater.from(getActivity()).
                    inflate(R.layout.fragment_rate_us, null);

            starView = ViewFinder.find(dialogView, R.id.starView);
            starView.setOnItemSelectedListener(new StarView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(int starNum) {
                    // Any selection writes 3 to the show-count preference before the branch.
                    Prefs.putInt("key_rate_show_count", 3);
                    Context c = dialogView.getContext();
                    // Values outside 1 to 5 match no case, so nothing is launched, but the dialog
                    // is still dismissed and marked shown.
                    switch (starNum) {
                        case 1:
                        case 2:
                        case 3: {
                            // The chosen rating travels in "rate_us_star", which RateUsActivity
                            // reads as its starting rating.
                            Intent intent = new Intent(c, RateUsActivity.class);
                            intent.putExtra("rate_us_star", starNum);
                            c.startActivity(intent);
                            break;
                        }
                        case 4:
                        case 5: {
                            Prefs.putBoolean("key_rate_us_clicked", true);
                            Toast.makeText(c, R.string.slide_up_and_leave_your_comments, Toast.LENGTH_SHORT).show();
                            String url = "market://details?id=" + c.getPackageName();
                            RateUtils.openStoreLink(c, url, true);
                        }
                    }

                    RateUsDialogFragment.this.dismiss();
                    RateUtils.markRateUsShown(true);

                }
            });
            starView.setPlaying(true);

            // The close view is optional in the layout; clicking it dismisses whichever dialog the
            // field holds at that moment.
            View close = ViewFinder.find(dialogView, R.id.close);
            if (close != null) {
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        } else if (dialogView.getParent() instanceof ViewGroup) {
            // Shown again after a dismissal: the view still sits in the old dialog's layout.
            ((ViewGroup) dialogView.getParent()).removeView(dialogView);
        }

        // Counts dialog creations starting from 0 when the preference is unset, so the first show
        // stores 1.
        Prefs.putInt("key_rate_us_show_times",
                Prefs.getInt("key_rate_us_show_times", 0) + 1);
        Logger.i("dlg", "onCreateDialog" + dialog);
        // Passing false keeps the custom view from being wrapped in a scroll container.
        dialog = new MaterialDialog.Builder(getActivity())
                .customView(dialogView, false)
                .build();

        return dialog;
    }

    /**
     * Runs the base dismissal handling, clears the stored dialog reference, then tells the
     * listener if one is set.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        Logger.i("dlg", "onDismiss");
        dialog.dismiss();
        this.dialog = null;
        if (dismissListener != null) {
            dismissListener.onDismissed();
        }
    }

    /**
     * Callback that onDismiss invokes once per dismissal.
     */
    public static interface DismissListener {
        void onDismissed();
    }


}
