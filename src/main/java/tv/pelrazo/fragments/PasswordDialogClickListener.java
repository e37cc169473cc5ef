package tv.pelrazo.fragments;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

import java.util.HashMap;
import java.util.Map;

import tv.pelrazo.PolboxApp;
import tv.pelrazo.account.PrefsStore;
import tv.pelrazo.entities.Channel;
import tv.pelrazo.entities.login.ChannelUrl;
import tv.pelrazo.network.KartinaTvRequest;

/**
 * Sends the entered protect code with the channel id (and the programme picked, if any) to get a
 * stream URL, and stores the code for later requests.
 */
final class PasswordDialogClickListener implements DialogInterface.OnClickListener {

    final BaseChannelFragment fragment;
    final Channel channel;
    private EditText passwordInput;

    PasswordDialogClickListener(BaseChannelFragment fragment, EditText passwordInput, Channel channel) {
        this.fragment = fragment;
        this.passwordInput = passwordInput;
        this.channel = channel;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The dialog closes before validation, so an empty entry just closes it without a request.
        dialog.dismiss();
        String password = passwordInput.getText().toString();
        if (TextUtils.isEmpty(password)) return;
        // Stored before any response, so a rejected code still replaces the saved one.
        PrefsStore.saveString("protectedPass", password);
        Map<String, String> params = new HashMap<>();
        params.put("protect_code", password);
        params.put("cid", String.valueOf(channel.getId()));
        // A programme picked in the EPG list plays as EpgFragment asks for it: its recording by
        // teleteka id, or the channel's archive from the programme's start.
        if (channel.isTeleteka()) params.put("id", channel.getTkId());
        if (!channel.isLive()) params.put("gmt", String.valueOf(channel.getEpgStart()));
        KartinaTvRequest<ChannelUrl> request =
                new KartinaTvRequest<>(channel.isTeleteka() ? com.heinrichreimersoftware.materialintro.ConnectionHelper.getTeletekaUrl() : com.heinrichreimersoftware.materialintro.ConnectionHelper.getChannelUrl(),
                        ChannelUrl.class, params, new ParentCodeResponseListener(this), new PasswordErrorListener(this));
        PolboxApp.getInstance().addRequest(request);
    }
}
