/*
 * Shows one promotion message passed in the arguments under "data" and lets the user delete it.
 * onCreateView fills the title, date, type and body from the parcel, then asks the messages
 * endpoint (cmd=get) for the full text. MessageResponseListener writes that text into message and
 * body. The delete menu item opens a confirm dialog whose OK button sends cmd=del through
 * DeleteConfirmListener.
 */
package tv.pelrazo.fragments;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import tv.polbox.mobile.R;
import tv.pelrazo.PolboxApp;
import tv.pelrazo.entities.PromotionMessage;
import tv.pelrazo.entities.PromotionMessageEntity;
import tv.pelrazo.network.KartinaTvRequest;
import com.heinrichreimersoftware.materialintro.ConnectionHelper;

public final class MessageInfoFragment extends Fragment {
    /**
     * Shared with the listeners: its id builds the get and delete requests, and its body is
     * overwritten by the fetched text.
     */
    PromotionMessage message;
    /**
     * Kept as a field so MessageResponseListener can replace the text once the full message
     * arrives.
     */
    TextView body;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so the delete item from messages_menu appears.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.messages_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.delete_message) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.messages);
            builder.setMessage(R.string.delete_message);
            builder.setPositiveButton(android.R.string.ok, new DeleteConfirmListener(this));
            builder.setNegativeButton(android.R.string.cancel, new DeleteCancelListener(this));
            builder.create().show();
        }
        // Returning false lets normal menu processing continue after the dialog is shown.
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflatedView = inflater.inflate(R.layout.messages_info_layout, container, false);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.messages));
        final TextView title = inflatedView.findViewById(R.id.message_title);
        final TextView date = inflatedView.findViewById(R.id.message_date);
        final TextView type = inflatedView.findViewById(R.id.message_type);
        body = inflatedView.findViewById(R.id.message_content);
        if (getArguments() != null) {
            message = getArguments().getParcelable("data");
        }
        if (message != null) {
            title.setText(message.getTitle());
            // dtCreate is a string of seconds, and Long.parseLong throws on anything non-numeric.
            // The value is multiplied by 1000 for the formatter, so "1500000000" becomes
            // 1,500,000,000,000 ms.
            long seconds = Long.parseLong(message.getDtCreate());
            final SimpleDateFormat simpleDateFormat =
                    new SimpleDateFormat("EEE dd MMM, HH:mm", PolboxApp.getLocale());
            date.setText(simpleDateFormat.format(seconds * 1000));
            type.setText(getString(R.string.message_type, message.getType()));
            body.setText(message.getBody());
        }
        // load message text
        Map<String, String> params = new HashMap<>();
        // The parcel's body is shown first and is replaced when the get response arrives.
        params.put("cmd", "get");
        params.put("id", String.valueOf(message.getId()));
        KartinaTvRequest<PromotionMessageEntity> request = new KartinaTvRequest<>(ConnectionHelper.getMessagesUrl(),
                PromotionMessageEntity.class, params,
                new MessageResponseListener(this), new MessageErrorListener(this));
        PolboxApp.getInstance().addRequest(request);
        return inflatedView;
    }
}
