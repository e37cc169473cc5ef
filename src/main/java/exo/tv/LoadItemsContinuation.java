/*
 * Written as the Java form of a Kotlin suspend lambda. create makes a fresh copy bound to a
 * completion and scope, and invoke runs that copy's invokeSuspend once. The body makes its network
 * calls in one step with no suspension point. It sends a "da.content.get" JSON-RPC request for the
 * item, reads the "files" array through Gson, and picks a file with getMaxQualityPos. It then
 * stores that file's URL on the fragment with isUrl false, so the player is not started here. Any
 * exception ends in a toast posted to the main thread.
 */
package exo.tv;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;

import kotlin.Result;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import org.alexd.jsonrpc.JSONRPCClient;
import org.json.JSONArray;
import org.json.JSONObject;

import tv.pelrazo.PolboxApp;
import tv.pelrazo.adapters2.ChannelUtils;
import tv.pelrazo.f.api.IviApiClient;
import tv.pelrazo.entities.ivi.IviFilm;
import tv.pelrazo.entities.login.Account;
import tv.polbox.mobile.R;

/**
 * Arity 2 matches Function2: a scope value and a completion.
 */
final class LoadItemsContinuation extends SuspendLambda implements Function2<Object, Object, Object> {

    /**
     * Set by create from the launch value; invokeSuspend does not read it.
     */
    private CoroutineScope scope;
    private PlaybackIviFragment fragment;
    private int itemId;

    // Fetches the ivi files of the item and hands the best quality one to the player
    @Override
    public final Object invokeSuspend(Object result) {
        // A Result.Failure means the resumed step failed; it is rethrown unchecked as-is.
        if (result instanceof Result.Failure) {
            throw sneakyThrow(((Result.Failure) result).exception);
        }
        try {
            JSONObject vars = new JSONObject();
            vars.put("app_version", Account.getIviAppVersion());
            vars.put("repeat", false);
            vars.put("session", Account.getIviSid());
            vars.put("uid", PlaybackIviFragment.getUid());
            // Positional RPC params: the item id first, then the session and version map.
            Object[] jsonRpcParams = new Object[2];
            jsonRpcParams[0] = itemId;
            jsonRpcParams[1] = vars;
            JSONObject request = JSONRPCClient.createJsonRequestObject("da.content.get", jsonRpcParams);
            IviApiClient apiClient = new IviApiClient();
            // If the app version is not numeric, parseInt throws. The catch below reports it, and
            // nothing plays.
            int appVersion = Integer.parseInt(Account.getIviAppVersion());
            FragmentActivity activity = fragment.getActivity();
            // A detached fragment has no activity; the thrown exception is caught below and ends
            // in the toast.
            if (activity == null) {
                throw new NullPointerException();
            }
            JSONArray itemsJson = apiClient.callSigned(appVersion, request, ChannelUtils.getDeviceInfo(activity))
                    .callJSONObject(request).getJSONArray("files");
            Type type = new IviFilmListType().getType();
            ArrayList<IviFilm> films = new Gson().fromJson(itemsJson.toString(), type);
            // An empty or missing file list ends quietly, with no toast and nothing stored on the
            // controller.
            if ((films == null) || (films.isEmpty())) {
                return Unit.INSTANCE;
            }
            // Example: formats ["lo", "720", "hi"] give index 1, the 720 file.
            String url = films.get(PlaybackIviFragment.getMaxQualityPos(fragment, films)).getUrl();
            // Keeps whatever ad URL the controller already holds; after playItemInternal it is
            // null.
            String adUrl = fragment.getPlayerController().getAdUrl();
            fragment.playUrl(itemId, url, false, adUrl);
        }
        catch (Exception e) {
            // Failed requests leave the player untouched; the user is told on the main thread.
            new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> PolboxApp.showToast(R.string.fail_playlist));
        }
        return Unit.INSTANCE;
    }

    /**
     * Passes arity 2 and the completion to SuspendLambda.
     */
    LoadItemsContinuation(PlaybackIviFragment fragment, int itemId, Continuation completion) {
        super(2, completion);
        this.fragment = fragment;
        this.itemId = itemId;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        LoadItemsContinuation continuation = new LoadItemsContinuation(fragment, itemId, completion);
        continuation.scope = (CoroutineScope) value;
        return (Continuation<Unit>) (Continuation) continuation;
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        // Resumes with Unit, so the failure check at the top of invokeSuspend does not fire on a
        // fresh start.
        return ((LoadItemsContinuation) (Object) create(value, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
