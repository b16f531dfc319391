/*
 * Opens sockets to the ranked hosts one after another on the main looper and stops further
 * launches as soon as one opens. The winner is scored, the others are cancelled and the history is
 * saved before the manager is told.
 */
package app.connect;

import android.os.Handler;
import android.os.Looper;

import okhttp3.WebSocketListener;

import okhttp3.Response;
import okhttp3.WebSocket;

import codec.StringDecoder;

public class StaggeredStrategy extends ConnectStrategy {
    private Handler handler = new Handler(Looper.getMainLooper());
    private int nextIndex = 0;

    StaggeredStrategy(EndpointManager manager) {
        super(manager);
    }

    @Override
    public void prepare() {
        super.prepare();
        launchNext.run();
    }

    // 依次启动候选连接,每个间隔逐步加长
    Runnable launchNext = new Runnable() {
        @Override
        public void run() {
            if (nextIndex > candidates.length - 1) {
                return;
            }

            Candidate candidate = candidates[nextIndex];
            candidate.slot = nextIndex;
            candidate.socket = new FanOutSocket(candidate.host, socketListener);

            if (nextIndex >= candidates.length - 1) {
                return;
            }

            nextIndex++;
            // The wait before each launch grows. Candidate 1 starts 2s after candidate 0,
            // candidate 2 starts 3s after that, and candidate 3 starts 4s later. Nothing more is
            // posted after the last candidate.
            handler.postDelayed(launchNext, (nextIndex + 1) * 1000L);
        }
    };

    WebSocketListener socketListener = new WebSocketListener() {
        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            if (!done) {
                done = true;
                handler.removeCallbacks(launchNext);
                for (int i = 0; i < candidates.length; i++) {
                    Candidate candidate = candidates[i];
                    // Hosts not yet launched have no socket and stay in the array. Launched losers
                    // are cancelled and their slots set to null.
                    if (candidate == null || candidate.socket == null) continue;
                    if (candidate.socket == webSocket) {
                        current = candidate;
                        // A winner at slot 0 keeps its new count of 0. A winner at slot s gets
                        // 3s-1, so slot 2 scores 5.
                        if (candidate.slot != 0) {
                            candidate.stats.setCount(candidate.slot * 3 - 1);
                        }
                    } else {
                        candidate.socket.cancel();
                        candidates[i] = null;
                    }
                }
                manager.save();
                try {
                    if (webSocket instanceof FanOutSocket) {
                        ((FanOutSocket) webSocket).clearListeners();
                    }
                } catch (Exception ignored) {
                }
                manager.onStrategySucceeded(StaggeredStrategy.this, (FanOutSocket) webSocket, response);
            }
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            // Failure and closing of a launched socket only trigger the all-failed check.
            checkAllFailed();
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            checkAllFailed();
        }
    };

    @Override
    String getName() {
        return StringDecoder.decode(new byte[]{}, "");
    }
}
