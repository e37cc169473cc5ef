/*
 * Shows the account's messages in a list and fills it from the server. onCreateView inflates the
 * layout, binds a MessagesAdapter to the single messages list the fragment keeps, then calls
 * loadMessages. The answer reaches MessagesResponseListener, which rewrites that same list and
 * notifies the adapter, while MessagesErrorListener hides the progress bar on failure.
 */
package tv.pelrazo.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.heinrichreimersoftware.materialintro.ConnectionHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import tv.polbox.mobile.R;
import tv.pelrazo.PolboxApp;
import tv.pelrazo.adapters.MessagesAdapter;
import tv.pelrazo.entities.MessagesEntity;
import tv.pelrazo.entities.PromotionMessage;
import tv.pelrazo.network.KartinaTvRequest;

/**
 * The account's messages, newest list from the server each time the view is made (also when Back
 * returns from one message). A row opens the message.
 */
public final class MessagesFragment extends Fragment {

    /**
     * Final and shared with the adapter and the response listener, so it is emptied and refilled
     * in place; assigning a new list would leave the adapter showing the old one.
     */
    final ArrayList<PromotionMessage> messages = new ArrayList<>();
    MessagesAdapter adapter;
    ProgressBar progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_messages, container, false);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.messages);
        progressBar = view.findViewById(R.id.progress);
        RecyclerView list = view.findViewById(R.id.messages_list);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new MessagesAdapter(this, messages);
        list.setAdapter(adapter);
        // Runs after the adapter is set, so the answer finds the adapter already in place to
        // notify.
        loadMessages();
        return view;
    }

    /**
     * Asks for the first page of up to 100 messages.
     */
    private void loadMessages() {
        progressBar.setVisibility(View.VISIBLE);
        Map<String, String> params = new HashMap<>();
        params.put("cmd", "list");
        params.put("page", "1");
        // Only page 1 is asked for, so an account with more than 100 messages shows just the first
        // 100 the server returns.
        params.put("nums", "100");
        KartinaTvRequest<MessagesEntity> request = new KartinaTvRequest<>(ConnectionHelper.getMessagesUrl(),
                MessagesEntity.class, params, new MessagesResponseListener(this), new MessagesErrorListener(this));
        PolboxApp.getInstance().addRequest(request);
    }
}
