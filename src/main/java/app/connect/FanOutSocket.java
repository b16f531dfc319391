/*
 * Opens an OkHttp WebSocket to url as soon as it is built and acts as that socket's only listener.
 * It relays each event on the main thread to every registered WebSocketListener, passing itself as
 * the socket. Sending and closing go straight to the wrapped socket. state follows open, failure
 * and closing events so strategies can poll getState. cancel and release drop all listeners before
 * cancelling the connection.
 */
package app.connect;

import androidx.annotation.Nullable;

import okhttp3.WebSocketListener;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okio.ByteString;

import app.messaging.AppContextHolder;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

// 扇出 WebSocket:把回调转发给所有已注册的监听器
public class FanOutSocket extends WebSocketListener implements WebSocket {
    private final String url;
    private final List<WebSocketListener> listeners = new LinkedList<>();
    private final WebSocket socket;
    /**
     * Starts at STATE_CONNECTING. onClosed leaves it unchanged, so a socket that closed normally
     * reads as STATE_CLOSING.
     */
    private int state; // 记录连接状态,取值见 State

    public FanOutSocket(String url, WebSocketListener l) {
        this.url = url;
        this.state = State.STATE_CONNECTING;

        // This add is posted to the main handler before newWebSocket runs, and every event is
        // posted to the same handler afterwards. The first listener is therefore in place before
        // any event is relayed to it.
        addListener(l);

        // Sets a 60-second read timeout and a ping every 15 seconds. retryOnConnectionFailure lets
        // OkHttp retry a failed connection attempt.
        OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
        builder.readTimeout(60, TimeUnit.SECONDS);
        builder.pingInterval(15, TimeUnit.SECONDS);
        builder.retryOnConnectionFailure(true);

        OkHttpClient client = builder.build();
        Request request = new Request.Builder().url(url).build();
        socket = client.newWebSocket(request, this);
    }

    @Override
    public Request request() {
        // Returns null rather than the wrapped request, and queueSize always reports 0, so callers
        // can't read either value from this wrapper.
        return null;
    }

    @Override
    public boolean send(String text) {
        return socket.send(text);
    }

    @Override
    public boolean send(ByteString data) {
        return socket.send(data);
    }

    @Override
    public long queueSize() {
        return 0;
    }

    @Override
    public boolean close(int code, String reason) {
        return socket.close(code, reason);
    }

    @Override
    public void cancel() {
        try {
            // Listeners are cleared first, so events the cancellation triggers find no one to
            // relay to. Any exception is swallowed.
            clearListeners();

            if (socket != null) {
                socket.cancel();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Does exactly what cancel does.
     */
    public void release() {
        try {
            clearListeners();

            if (socket != null) {
                socket.cancel();
            }
        } catch (Exception ignored) {
        }
    }

    // listener
    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        // state is set at once on the OkHttp callback thread, while the listeners run later on the
        // main thread.
        this.state = State.STATE_OPEN;
        AppContextHolder.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                for (WebSocketListener listener : listeners) {
                    listener.onOpen(FanOutSocket.this, response);
                }
            }
        });
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable throwable, @Nullable Response response) {
        this.state = State.STATE_FAILED;
        AppContextHolder.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                for (WebSocketListener listener : listeners) {
                    listener.onFailure(FanOutSocket.this, throwable, response);
                }
            }
        });
    }

    @Override
    public void onClosing(WebSocket webSocket, int code, String reason) {
        this.state = State.STATE_CLOSING;
        AppContextHolder.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                for (WebSocketListener listener : listeners) {
                    listener.onClosing(FanOutSocket.this, code, reason);
                }
            }
        });
    }

    @Override
    public void onClosed(WebSocket webSocket, int code, String reason) {
        AppContextHolder.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                for (WebSocketListener listener : listeners) {
                    listener.onClosed(FanOutSocket.this, code, reason);
                }
            }
        });
    }

    @Override
    public void onMessage(WebSocket webSocket, ByteString bytes) {
        AppContextHolder.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                for (WebSocketListener listener : listeners) {
                    listener.onMessage(FanOutSocket.this, bytes);
                }
            }
        });
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        AppContextHolder.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                for (WebSocketListener listener : listeners) {
                    listener.onMessage(FanOutSocket.this, text);
                }
            }
        });
    }

    // 管理监听器
    public void addListener(WebSocketListener l) {
        AppContextHolder.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // Adding the same listener twice has no effect.
                if (listeners.contains(l)) {
                    return;
                }

                listeners.add(l);
            }
        });
    }

    public void clearListeners() {
        try {
            listeners.clear();
        } catch (Exception ignored) {
        }
    }

    /**
     * Codes that the strategies compare only for equality.
     */
    public interface State {
        int STATE_CONNECTING = 48;
        int STATE_OPEN = 64;
        int STATE_CLOSING = 80;
        int STATE_FAILED = 96;
    }

    public int getState() {
        return state;
    }

    public String getUrl() {
        return url;
    }
}
