package tv.pelrazo.tv.fragment;

import android.os.Bundle;

import androidx.leanback.app.VerticalGridSupportFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.VerticalGridPresenter;

import com.heinrichreimersoftware.materialintro.ConnectionHelper;

import java.util.HashMap;
import java.util.Map;

import tv.pelrazo.PolboxApp;
import tv.pelrazo.entities.PromotionMessage;
import tv.pelrazo.entities.PromotionMessageEntity;
import tv.pelrazo.network.KartinaTvRequest;
import tv.pelrazo.tv.cards.MessageCardPresenter;

/**
 * Single-column grid for one promotion message. It is passed under "data" and fetched in full by
 * its id.
 */
public final class PromotionFragment extends VerticalGridSupportFragment {
    /** The message request, the one this screen cancels when it stops. */
    private KartinaTvRequest<PromotionMessageEntity> request;

    public PromotionFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VerticalGridPresenter presenter = new VerticalGridPresenter();
        presenter.setNumberOfColumns(1);
        this.setGridPresenter(presenter);
        Bundle arguments = this.getArguments();

        // The fragment must be created with a PromotionMessage under "data". Missing arguments or
        // a missing message throw a NullPointerException.
        PromotionMessage message = (PromotionMessage) arguments.getParcelable("data");

        this.setTitle(message.getTitle());
        ArrayObjectAdapter adapter = new ArrayObjectAdapter(new MessageCardPresenter());
        this.setAdapter(adapter);
        Map<String, String> params = new HashMap<>();
        params.put("cmd", "get");
        params.put("id", String.valueOf(message.getId()));
        // Shown before the request is queued. PromotionErrorListener hides it again on failure.
        this.getProgressBarManager().show();

        request = new KartinaTvRequest<>(ConnectionHelper.getMessagesUrl(), PromotionMessageEntity.class, params, new PromotionResponseHandler(this, message), new PromotionErrorListener(this));
        PolboxApp.getInstance().addRequest(request);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The request is sent only from onCreate, so it is cancelled only when the fragment goes; a
        // stop lets it finish. Only this request: the list shown again on Back sends its own first.
        request.cancel();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }
}
