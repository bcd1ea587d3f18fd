/*
 * Shows a staff card screen: a QR code image from the category settings, the active account's
 * centre name, and the current month and year, the last two in upper case. The secure window flag
 * is set in onStart and cleared in onStop, so it applies only while the fragment is started.
 * Arguments come from newInstance through CategoryFragment.createArguments and are loaded in
 * onCreate, before the view is built.
 */
package app.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.fragment.CategoryFragment;
import app.model.Category;

import com.mallcommapp.savills.brightonmarina.R;
import com.fenvaza.mallcomm.Helpers.SessionManager2;
import com.fenvaza.mallcomm.views.QRCodeView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class StaffCardFragment extends CategoryFragment {

    private String formatMonthYear() {
        // Formats the current date as the full month name followed by the four-digit year in the
        // device locale, so the month name is localized.
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("MMMM yyyy", Locale.getDefault());
        return sdf.format(cal.getTime());
    }

    @NonNull
    public static StaffCardFragment newInstance(@NonNull Category category, String filter) {
        StaffCardFragment fragment = new StaffCardFragment();
        Bundle bundle = CategoryFragment.createArguments(category, filter);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        Activity activity = getActivity();
        if (activity != null) {
            // FLAG_SECURE: keep the card out of screenshots
            activity.getWindow().setFlags(8192, 8192);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Activity activity = getActivity();
        if (activity != null) {
            // Clearing the flag here pairs with onStart, so the activity's window does not keep
            // the flag once this fragment stops.
            activity.getWindow().clearFlags(8192);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Arguments are present when the fragment is created through newInstance; without them,
        // loadArguments is skipped.
        if (args != null) {
            loadArguments(args);

        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_staff_card, container, false);
        QRCodeView qr = view.findViewById(R.id.qr_code_view);
        qr.setQRCodePNG(getCategory().getSettings().getQrCodePng());
        TextView centreName = view.findViewById(R.id.text_centrename);
        // toUpperCase without a locale argument uses the default locale, which changes some
        // letters in some languages, such as the dotted i in Turkish.
        centreName.setText(SessionManager2.getInstance().activeAccount.centreName.toUpperCase());

        TextView month = view.findViewById(R.id.text_month);
        month.setText(formatMonthYear().toUpperCase());

        return view;
    }

    @Override
    public boolean canRefreshLong() {
        return false;
    }

    @Override
    public boolean isListEmpty() {
        return false;
    }

}
