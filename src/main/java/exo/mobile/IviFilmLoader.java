/*
 * Runs off the main thread to fetch the playable files for an ivi film through a signed JSON-RPC
 * call. It picks one file by quality and stores that file's URL on the activity's source provider.
 * On success it posts IviFinishRunnable to the UI thread to start the player. Any exception
 * instead sets repeatEnabled and posts IviRetryRunnable, so the next attempt sends repeat as true.
 */
package exo.mobile;

import android.util.Log;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.alexd.jsonrpc.JSONRPCClient;
import org.json.JSONArray;
import org.json.JSONObject;

import tv.pelrazo.adapters2.ChannelUtils;
import tv.pelrazo.f.api.IviApiClient;
import tv.pelrazo.entities.ivi.IviFilm;
import tv.pelrazo.entities.login.Account;

final class IviFilmLoader implements Runnable {
    private PlayerVodIviActivity activity;

    IviFilmLoader(PlayerVodIviActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            IviApiClient iviApiClient = new IviApiClient();

            JSONObject params = new JSONObject();
            params.put("app_version", Account.getIviAppVersion());
            params.put("repeat", activity.repeatEnabled);
            params.put("session", Account.getIviSid());
            params.put("uid", PlayerVodIviActivity.iviUid);

            JSONObject request = JSONRPCClient.createJsonRequestObject("da.content.get", activity.sourceProvider.getContentMethod(), params);

            // The app version string must parse as an integer; a non-numeric value throws here and
            // takes the retry path.
            int appVersion = Integer.parseInt(Account.getIviAppVersion());

            // The same request object is signed and then sent, and the files array of the reply
            // holds the candidate streams.
            JSONArray filmJson = iviApiClient.callSigned(appVersion, request, ChannelUtils.getDeviceInfo(activity))
                    .callJSONObject(request).getJSONArray("files");

            Gson gson = new Gson();
            Type collectionType = new IviFilmListTypeToken(IviFilmLoader.this).getType();
            ArrayList<IviFilm> filmList = gson.fromJson(filmJson.toString(), collectionType);

            // Each index keeps the last file whose content format contains that marker. One format
            // can match several markers; a format containing both 720 and hi sets both indexes.
            int idx1080 = -1, idx720 = -1, idxIvi = -1, idxSQ = -1, idxLQ = -1, idx = 0;
            for (IviFilm film : filmList) {
                if (film.getContentFormat().contains("1080"))
                    idx1080 = filmList.indexOf(film);

                if (film.getContentFormat().contains("720"))
                    idx720 = filmList.indexOf(film);

                if (film.getContentFormat().contains("hi"))
                    idxIvi = filmList.indexOf(film);

                if (film.getContentFormat().contains("SHQ"))
                    idxSQ = filmList.indexOf(film);

                if (film.getContentFormat().contains("lo"))
                    idxLQ = filmList.indexOf(film);
            }

            // Prefer the best available quality, falling back to the first file
            if (idx1080 >= 0)
                idx = idx1080;
            else if (idx720 >= 0)
                idx = idx720;
            else if (idxIvi >= 0)
                idx = idxIvi;
            else if (idxSQ >= 0)
                idx = idxSQ;
            else if (idxLQ >= 0)
                idx = idxLQ;

            // If no marker matched, idx stays 0 and the first file is used; an empty list throws
            // here and leads to the retry path.
            activity.sourceProvider.setStreamUrl(filmList.get(idx).getUrl());
            activity.runOnUiThread(new IviFinishRunnable(activity));
        } catch (Exception e) {
            Log.w("IviActivity", e.toString());

            // Marks the next request as a repeat before the retry button is offered.
            activity.repeatEnabled = true;
            activity.runOnUiThread(new IviRetryRunnable(activity));
        }
    }
}
