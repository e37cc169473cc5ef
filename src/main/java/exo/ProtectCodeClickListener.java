/*
 * Handles the OK button of the parental code dialog. It stores the entered code in preferences and
 * requests the protected channel's stream address with that code. The answer and any error go to
 * ProtectedUrlResponseListener and ProtectedUrlErrorListener, which get this listener and can read
 * its package-visible fields.
 */
package exo;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.heinrichreimersoftware.materialintro.ConnectionHelper;

import java.util.HashMap;

import tv.pelrazo.PolboxApp;
import tv.pelrazo.account.PrefsStore;
import tv.pelrazo.entities.Channel;
import tv.pelrazo.entities.login.ChannelUrl;
import tv.pelrazo.interfaces.ChannelHost;
import tv.pelrazo.listeners.PlayerHost;
import tv.pelrazo.network.KartinaTvRequest;

final class ProtectCodeClickListener implements DialogInterface.OnClickListener {

    final ChannelHost channelListener;
    final FragmentActivity activity;
    final PlayerHost programListener;
    final Channel channel;
    private EditText chPassword;

    ProtectCodeClickListener(EditText chPassword, Channel channel,
                             FragmentActivity activity,
                             PlayerHost programListener,
                             ChannelHost channelListener) {
        this.chPassword = chPassword;
        this.channel = channel;
        this.activity = activity;
        this.programListener = programListener;
        this.channelListener = channelListener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The dialog closes before the input is checked, so an empty code simply closes it.
        dialog.dismiss();
        String protectedPass = chPassword.getText().toString();
        if (TextUtils.isEmpty(protectedPass)) {
            return;
        }
        // The code is saved before the server answers, so a wrong code is stored as well.
        PrefsStore.saveString("protectedPass", protectedPass);
        HashMap<String, String> argsMap = new HashMap<>();
        // The request sends the code as protect_code together with the channel id as cid.
        argsMap.put("protect_code", protectedPass);
        argsMap.put("cid", String.valueOf(channel.getId()));
        KartinaTvRequest request =
                new KartinaTvRequest<>(ConnectionHelper.getChannelUrl(), ChannelUrl.class, argsMap, new ProtectedUrlResponseListener(this), new ProtectedUrlErrorListener(this));
        PolboxApp.getInstance().addTaggedRequest(request);
    }
}
