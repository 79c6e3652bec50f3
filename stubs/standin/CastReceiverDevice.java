/*
 * Stand-in for a Google Cast receiver device (a Chromecast running the default media receiver),
 * which is not here. It stands where the Cast SDK's connection to the device stands: a run or
 * test wires it as a CastSession wires its client (client.zzs(device), then
 * device.zzi(client.getNamespace(), client) for the replies). It speaks the media namespace
 * (urn:x-cast:com.google.cast.media) as JSON: QUEUE_LOAD takes the queue the app hands over, pulls
 * the start item's address once (a Range request for its first bytes, as a receiver starts
 * playback) and plays; PLAY, PAUSE, STOP, SEEK, QUEUE_UPDATE (jump, repeat mode), GET_STATUS and
 * the rest answer with MEDIA_STATUS, as a receiver does; the queue requests (QUEUE_GET_ITEM_IDS,
 * QUEUE_GET_ITEMS, QUEUE_GET_ITEM_RANGE) are answered from the queue it holds. Replies come on the
 * main thread.
 */
package standin;

import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.cast.ApplicationMetadata;
import com.google.android.gms.cast.Cast;
import com.google.android.gms.cast.zzq;
import com.google.android.gms.cast.zzr;
import com.google.android.gms.common.api.internal.ApiKey;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CastReceiverDevice implements zzr {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, Cast.MessageReceivedCallback> callbacks = new HashMap<>();
    private final List<JSONObject> items = new ArrayList<>();
    private int currentItemId;
    private String playerState = "IDLE";
    private String repeatMode = "REPEAT_OFF";
    private double currentTime;
    private int lastFetchStatus = -1;

    /** The addresses of the queue the app handed over, in order. */
    public synchronized List<String> queueAddresses() {
        List<String> out = new ArrayList<>();
        for (JSONObject item : items) out.add(item.optJSONObject("media").optString("contentId"));
        return out;
    }

    /** The HTTP status the device got when it pulled the start item (-1 before any load). */
    public synchronized int lastFetchStatus() { return lastFetchStatus; }

    public synchronized String playerState() { return playerState; }

    @Override
    public Task zzh(String namespace, String message) {
        try {
            JSONObject request = new JSONObject(message);
            JSONObject reply = queueReply(request);
            if (reply == null) {
                handle(request);
                reply = status(request.optLong("requestId"));
            }
            Cast.MessageReceivedCallback callback = callbacks.get(namespace);
            if (callback != null) {
                String text = reply.toString();
                main.post(() -> callback.onMessageReceived(null, namespace, text));
            }
        } catch (JSONException e) {
            return Tasks.forException(e);
        }
        return Tasks.forResult(null);
    }

    private synchronized void handle(JSONObject request) throws JSONException {
        switch (request.optString("type")) {
            case "QUEUE_LOAD": {
                items.clear();
                JSONArray given = request.getJSONArray("items");
                for (int i = 0; i < given.length(); i++) {
                    JSONObject item = new JSONObject(given.getJSONObject(i).toString());
                    item.put("itemId", i + 1);
                    items.add(item);
                }
                int start = request.optInt("startIndex", 0);
                currentItemId = items.isEmpty() ? 0 : start + 1;
                currentTime = request.optDouble("currentTime", 0);
                repeatMode = request.optString("repeatMode", "REPEAT_OFF");
                lastFetchStatus = items.isEmpty() ? -1 : fetch(items.get(start).getJSONObject("media").getString("contentId"));
                playerState = lastFetchStatus == 200 || lastFetchStatus == 206 ? "PLAYING" : "IDLE";
                break;
            }
            case "PLAY": playerState = "PLAYING"; break;
            case "PAUSE": playerState = "PAUSED"; break;
            case "STOP": playerState = "IDLE"; break;
            case "SEEK": currentTime = request.optDouble("currentTime", currentTime); break;
            case "QUEUE_UPDATE": {
                int jump = request.optInt("jump", 0);
                if (jump != 0 && !items.isEmpty()) currentItemId = Math.max(1, Math.min(items.size(), currentItemId + jump));
                if (request.has("repeatMode")) repeatMode = request.getString("repeatMode");
                break;
            }
            default: break;
        }
    }

    /** The answer to a queue request, from the items held (ids 1..n); null for any other request. */
    private synchronized JSONObject queueReply(JSONObject request) throws JSONException {
        JSONObject reply = new JSONObject().put("requestId", request.optLong("requestId"));
        JSONArray ids = new JSONArray();
        switch (request.optString("type")) {
            case "QUEUE_GET_ITEM_IDS":
                for (int id = 1; id <= items.size(); id++) ids.put(id);
                return reply.put("type", "QUEUE_ITEM_IDS").put("itemIds", ids);
            case "QUEUE_GET_ITEMS": {
                JSONArray wanted = request.getJSONArray("itemIds");
                JSONArray found = new JSONArray();
                for (int i = 0; i < wanted.length(); i++) {
                    int id = wanted.getInt(i);
                    if (id >= 1 && id <= items.size()) found.put(items.get(id - 1));
                }
                return reply.put("type", "QUEUE_ITEMS").put("items", found);
            }
            case "QUEUE_GET_ITEM_RANGE": {
                // The ids after (nextCount) or before (prevCount) the given one, as a queue change inserting them.
                int id = request.getInt("itemId");
                int next = request.optInt("nextCount"), prev = request.optInt("prevCount");
                int from = next > 0 ? id + 1 : Math.max(1, id - prev), to = next > 0 ? Math.min(items.size(), id + next) : id - 1;
                for (int i = from; i <= to; i++) ids.put(i);
                return reply.put("type", "QUEUE_CHANGE").put("changeType", "INSERT").put("itemIds", ids)
                        .put("insertBefore", next > 0 ? (to < items.size() ? to + 1 : 0) : id);
            }
            default:
                return null;
        }
    }

    private static int fetch(String address) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
            connection.setRequestProperty("Range", "bytes=0-1023");
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            int code = connection.getResponseCode();
            if (code < 400) connection.getInputStream().close();
            connection.disconnect();
            return code;
        } catch (Exception e) {
            return -1;
        }
    }

    private synchronized JSONObject status(long requestId) throws JSONException {
        JSONObject status = new JSONObject()
                .put("mediaSessionId", 1)
                .put("playbackRate", 1)
                .put("playerState", playerState)
                .put("currentTime", currentTime)
                .put("supportedMediaCommands", 12303)
                .put("volume", new JSONObject().put("level", 1.0).put("muted", false))
                .put("repeatMode", repeatMode);
        if (currentItemId > 0) {
            JSONObject current = items.get(currentItemId - 1);
            status.put("currentItemId", currentItemId).put("media", current.getJSONObject("media"));
            JSONArray queue = new JSONArray();
            for (JSONObject item : items) queue.put(item);
            status.put("items", queue);
        }
        return new JSONObject().put("type", "MEDIA_STATUS").put("requestId", requestId)
                .put("status", new JSONArray().put(status));
    }

    @Override
    public Task zzi(String namespace, Cast.MessageReceivedCallback callback) {
        callbacks.put(namespace, callback);
        return Tasks.forResult(null);
    }

    @Override
    public Task zzg(String namespace) {
        callbacks.remove(namespace);
        return Tasks.forResult(null);
    }

    @Override public double zza() { return 1.0; }
    @Override public int zzb() { return 0; }
    @Override public int zzc() { return 0; }
    @Override public ApplicationMetadata zzd() { return null; }
    @Override public Task zze() { return Tasks.forResult(null); }
    @Override public Task zzf() { return Tasks.forResult(null); }
    @Override public String zzj() { return "Stand-in receiver"; }
    @Override public void zzk(zzq listener) { }
    @Override public boolean zzl() { return false; }
    @Override public boolean zzm() { return false; }
    @Override public ApiKey getApiKey() { return null; }
}
