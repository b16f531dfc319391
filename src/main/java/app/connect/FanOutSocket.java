package app.connect;

import androidx.annotation.Nullable;

import ce.h_2;

import com.sdk.chartboost.Libraries.l.okhttp3.OkHttpClient;
import com.sdk.chartboost.Libraries.l.okhttp3.Request;
import com.sdk.chartboost.Libraries.l.okhttp3.Response;
import com.sdk.chartboost.Libraries.l.okhttp3.WebSocket;
import com.sdk.chartboost.Libraries.l.okio.ByteString;

import app.messaging.AppContextHolder;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

// 扇出 WebSocket:把回调转发给所有已注册的监听器
public class FanOutSocket extends h_2 implements WebSocket {
    private final String url;
    private final List<h_2> listeners = new LinkedList<>();
    private final WebSocket socket;
    private int state; // 记录连接状态,取值见 State

    public FanOutSocket(String url, h_2 l) {
        this.url = url;
        this.state = State.STATE_CONNECTING;

        addListener(l);

        OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
        builder.b(60, TimeUnit.SECONDS);
        builder.k(15, TimeUnit.SECONDS);
        builder.i(true);

        OkHttpClient client = builder.build();
        Request request = new Request.Builder().e(url).build();
        socket = client.newWebSocket(request, this);
    }

    @Override
    public Request request() {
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
            clearListeners();

            if (socket != null) {
                socket.cancel();
            }
        } catch (Exception ignored) {
        }
    }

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
    public void e(WebSocket webSocket, Response response) {
        this.state = State.STATE_OPEN;
        AppContextHolder.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                for (h_2 listener : listeners) {
                    listener.e(FanOutSocket.this, response);
                }
            }
        });
    }

    @Override
    public void i(WebSocket webSocket, Throwable throwable, @Nullable Response response) {
        this.state = State.STATE_FAILED;
        AppContextHolder.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                for (h_2 listener : listeners) {
                    listener.i(FanOutSocket.this, throwable, response);
                }
            }
        });
    }

    @Override
    public void d(WebSocket webSocket, int code, String reason) {
        this.state = State.STATE_CLOSING;
        AppContextHolder.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                for (h_2 listener : listeners) {
                    listener.d(FanOutSocket.this, code, reason);
                }
            }
        });
    }

    @Override
    public void c(WebSocket webSocket, int code, String reason) {
        AppContextHolder.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                for (h_2 listener : listeners) {
                    listener.c(FanOutSocket.this, code, reason);
                }
            }
        });
    }

    @Override
    public void f(WebSocket webSocket, ByteString bytes) {
        AppContextHolder.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                for (h_2 listener : listeners) {
                    listener.f(FanOutSocket.this, bytes);
                }
            }
        });
    }

    @Override
    public void g(WebSocket webSocket, String text) {
        AppContextHolder.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                for (h_2 listener : listeners) {
                    listener.g(FanOutSocket.this, text);
                }
            }
        });
    }

    // 管理监听器
    public void addListener(h_2 l) {
        AppContextHolder.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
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
