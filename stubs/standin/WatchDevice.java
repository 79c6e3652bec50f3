/*
 * Stand-in for a paired Wear OS watch reached through the Wearable Data Layer (play-services-wearable's
 * MessageClient and ChannelClient, which need Google Play services and a real watch). It accepts
 * everything the phone sends: it keeps each message (path and bytes) and, for each channel the phone
 * opens, the bytes written to it once the phone closes its output stream. A run or test hands
 * {@link #messageClient} and {@link #channelClient} to the app in place of Wearable.getMessageClient /
 * getChannelClient.
 */
package standin;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.gms.wearable.ChannelClient;
import com.google.android.gms.wearable.MessageClient;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WatchDevice {
    public static final String NODE_ID = "watch-node";

    /** One message the phone sent. */
    public static final class Message {
        public final String nodeId;
        public final String path;
        public final byte[] data;

        Message(String nodeId, String path, byte[] data) {
            this.nodeId = nodeId;
            this.path = path;
            this.data = data;
        }
    }

    /** One channel the phone opened, with what was written to it. */
    public static final class Channel implements ChannelClient.Channel {
        private final String nodeId;
        private final String path;
        final ByteArrayOutputStream received = new ByteArrayOutputStream();
        volatile boolean finished;

        Channel(String nodeId, String path) {
            this.nodeId = nodeId;
            this.path = path;
        }

        @Override public String getNodeId() { return nodeId; }
        @Override public String getPath() { return path; }
        @Override public int describeContents() { return 0; }
        @Override public void writeToParcel(Parcel dest, int flags) { dest.writeString(nodeId); dest.writeString(path); }

        /** The bytes the phone wrote; complete once {@link #isFinished()}. */
        public synchronized byte[] bytes() { return received.toByteArray(); }

        public boolean isFinished() { return finished; }
    }

    private final List<Message> messages = Collections.synchronizedList(new ArrayList<>());
    private final List<Channel> channels = Collections.synchronizedList(new ArrayList<>());
    public final MessageClient messageClient;
    public final ChannelClient channelClient;

    public WatchDevice(Context context) {
        messageClient = new MessageClient(context, GoogleApi.Settings.DEFAULT_SETTINGS) {
            @Override public Task<Integer> sendMessage(String nodeId, String path, byte[] data) {
                messages.add(new Message(nodeId, path, data));
                // The real client's task gives the id of the sent request, while this stub gives
                // the count of messages it now holds, counting up from 1.
                return Tasks.forResult(messages.size());
            }
            @Override public Task<byte[]> sendRequest(String nodeId, String path, byte[] data) {
                messages.add(new Message(nodeId, path, data));
                // The real client answers with the bytes the node's RPC service returns, while
                // this stub always answers an empty array.
                return Tasks.forResult(new byte[0]);
            }
            // Unlike the real client, this stub neither keeps nor calls any listener, so no
            // message ever comes back to the phone.
            @Override public Task<Void> addListener(OnMessageReceivedListener listener) { return Tasks.forResult(null); }
            @Override public Task<Void> addListener(OnMessageReceivedListener listener, Uri uri, int filter) { return Tasks.forResult(null); }
            @Override public Task<Boolean> removeListener(OnMessageReceivedListener listener) { return Tasks.forResult(true); }
            @Override public Task<Void> addRpcService(RpcService service, String path) { return Tasks.forResult(null); }
            @Override public Task<Void> addRpcService(RpcService service, String path, String prefix) { return Tasks.forResult(null); }
            @Override public Task<Boolean> removeRpcService(RpcService service) { return Tasks.forResult(true); }
        };
        channelClient = new ChannelClient(context, GoogleApi.Settings.DEFAULT_SETTINGS) {
            @Override public Task<ChannelClient.Channel> openChannel(String nodeId, String path) {
                WatchDevice.Channel channel = new WatchDevice.Channel(nodeId, path);
                channels.add(channel);
                return Tasks.forResult(channel);
            }
            @Override public Task<Void> registerChannelCallback(ChannelCallback callback) { return Tasks.forResult(null); }
            @Override public Task<Void> registerChannelCallback(ChannelClient.Channel channel, ChannelCallback callback) { return Tasks.forResult(null); }
            @Override public Task<Boolean> unregisterChannelCallback(ChannelCallback callback) { return Tasks.forResult(true); }
            @Override public Task<Boolean> unregisterChannelCallback(ChannelClient.Channel channel, ChannelCallback callback) { return Tasks.forResult(true); }
            @Override public Task<Void> close(ChannelClient.Channel channel) { ((WatchDevice.Channel) channel).finished = true; return Tasks.forResult(null); }
            // The error code is ignored, unlike the real client, which passes it on to the other
            // node.
            @Override public Task<Void> close(ChannelClient.Channel channel, int errorCode) { return close(channel); }
            @Override public Task<InputStream> getInputStream(ChannelClient.Channel channel) {
                return Tasks.forException(new UnsupportedOperationException("the watch sends nothing back on a channel"));
            }
            @Override public Task<OutputStream> getOutputStream(ChannelClient.Channel c) {
                WatchDevice.Channel channel = (WatchDevice.Channel) c;
                return Tasks.forResult(new OutputStream() {
                    @Override public void write(int b) { synchronized (channel) { channel.received.write(b); } }
                    @Override public void write(byte[] b, int off, int len) { synchronized (channel) { channel.received.write(b, off, len); } }
                    @Override public void close() { channel.finished = true; }
                });
            }
            @Override public Task<Void> receiveFile(ChannelClient.Channel channel, Uri uri, boolean append) { return Tasks.forResult(null); }
            // No file bytes reach the channel's received buffer, where the real client would
            // stream the file to the node.
            @Override public Task<Void> sendFile(ChannelClient.Channel channel, Uri uri) { return Tasks.forResult(null); }
            @Override public Task<Void> sendFile(ChannelClient.Channel channel, Uri uri, long offset, long length) { return Tasks.forResult(null); }
        };
    }

    /** The messages sent on a path, oldest first. */
    public List<Message> messages(String path) {
        List<Message> out = new ArrayList<>();
        synchronized (messages) {
            for (Message m : messages) if (m.path.equals(path)) out.add(m);
        }
        return out;
    }

    /** The channels opened on a path, oldest first. */
    public List<Channel> channels(String path) {
        List<Channel> out = new ArrayList<>();
        synchronized (channels) {
            for (Channel c : channels) if (c.getPath().equals(path)) out.add(c);
        }
        return out;
    }
}
