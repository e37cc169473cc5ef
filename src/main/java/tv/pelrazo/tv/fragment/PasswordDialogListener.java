/*
 * Handles a click in the protect-code dialog for one channel. It stores the typed code and, if the
 * code is not empty, shows progress and queues a channel URL request that carries it. The
 * request's callbacks, ChannelUrlListener and PasswordErrorListener, read owner and channel back
 * from this object.
 */
package tv.pelrazo.tv.fragment;

import android.content.DialogInterface;
import android.widget.EditText;

import java.util.HashMap;

import tv.pelrazo.PolboxApp;
import tv.pelrazo.account.PrefsStore;
import tv.pelrazo.entities.Channel;
import tv.pelrazo.entities.login.ChannelUrl;
import tv.pelrazo.network.KartinaTvRequest;

final class PasswordDialogListener implements DialogInterface.OnClickListener {
    private EditText passInput;
    final ChannelsFragment owner;
    final Channel channel;

    PasswordDialogListener(EditText passInput, ChannelsFragment owner, Channel channel) {
        this.passInput = passInput;
        this.owner = owner;
        this.channel = channel;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        String password = this.passInput.getText().toString();
        // The code is saved under protectedPass before the empty check, so an empty entry also
        // overwrites the stored value.
        PrefsStore.saveString("protectedPass", password);
        if (!(password.length() == 0)) {
            this.owner.getProgressBarManager().show();
            HashMap hashMap = new HashMap();
            // For example, a channel with id 42 is sent as cid 42.
            hashMap.put("cid", String.valueOf(this.channel.getId()));
            hashMap.put("timezone", "auto");
            hashMap.put("protect_code", this.passInput.getText().toString());
            KartinaTvRequest kartinaTvRequest = new KartinaTvRequest(com.heinrichreimersoftware.materialintro.ConnectionHelper.getChannelUrl(), ChannelUrl.class, hashMap, new ChannelUrlListener(this), new PasswordErrorListener(this));
            PolboxApp.getInstance().addRequest(kartinaTvRequest);
        }
    }
}
