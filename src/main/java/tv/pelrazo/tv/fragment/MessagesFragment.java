package tv.pelrazo.tv.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.leanback.app.VerticalGridSupportFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.VerticalGridPresenter;

import com.heinrichreimersoftware.materialintro.ConnectionHelper;

import java.util.HashMap;
import java.util.Map;

import tv.polbox.mobile.R;
import tv.pelrazo.PolboxApp;
import tv.pelrazo.entities.MessagesEntity;
import tv.pelrazo.network.KartinaTvRequest;
import tv.pelrazo.tv.cards.PromotionCardPresenter;

/**
 * Single-column list of messages. Clicks on cards go to PromotionClickListener.
 */
public final class MessagesFragment extends VerticalGridSupportFragment {
    /** The list request, the one this screen cancels when it stops. */
    private KartinaTvRequest request;

    public MessagesFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VerticalGridPresenter presenter = new VerticalGridPresenter();
        presenter.setNumberOfColumns(1);
        this.setGridPresenter(presenter);
        this.setOnItemViewClickedListener(new PromotionClickListener(this));
        this.setAdapter(new ArrayObjectAdapter(new PromotionCardPresenter()));
        this.setTitle(this.getString(R.string.messages));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Asks for page "1" with nums "100". No other page is requested from this fragment.
        Map<String, String> params = new HashMap<>();
        params.put("cmd", "list");
        params.put("page", "1");
        params.put("nums", "100");
        // Shown before queuing. MessagesErrorListener hides it on failure.
        this.getProgressBarManager().show();

        // Sent from onViewCreated, so every new view sends the request again, unlike
        // PromotionFragment, which sends from onCreate.
        request = new KartinaTvRequest(ConnectionHelper.getMessagesUrl(), MessagesEntity.class, params, new MessagesResponseHandler(this), new MessagesErrorListener(this));
        PolboxApp.getInstance().addRequest(request);
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The pending list request goes with the view that sent it; a stop alone lets it finish.
        // Only this one: the message screen replacing this one sends its own first.
        request.cancel();
    }
}
