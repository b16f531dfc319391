/*
 * Opens a socket to every ranked host at once. The first socket to open wins and is reported to
 * the manager. settle then scores the hosts by the order in which they opened, cancels the rest
 * and saves.
 */
package app.connect;

import androidx.annotation.Nullable;

import okhttp3.WebSocketListener;

import okhttp3.Response;
import okhttp3.WebSocket;

import codec.StringDecoder;

public class ParallelStrategy extends ConnectStrategy {
    /**
     * openCount and orderCounter both rise by one for each socket that opens. An order of 0 means
     * the candidate never opened.
     */
    private int openCount;
    private int orderCounter = 0;
    private boolean finished;

    ParallelStrategy(EndpointManager manager) {
        super(manager);
    }

    /**
     * 收敛结果:已选定且至多剩1个仍在连接,或已无连接中的候选时,结算计数并关闭其余连接
     */
    private void settle() {
        if (finished) {
            return;
        }

        int remaining = 0;
        for (Candidate it : candidates) {
            if (it.socket.getState() == FanOutSocket.State.STATE_CONNECTING) {
                remaining++;
            }
        }

        // Settles once a winner exists and at most one socket is still connecting, or once no
        // socket is connecting.
        if ((done && remaining <= 1) || remaining == 0) {
            finished = true;
            for (Candidate candidate : candidates) {
                // The score is 2n - order - openCount - 1 for n candidates. With n=3, the third
                // socket is the only one still connecting when the second opens: the first scores
                // 6-1-2-1=2 and the second 6-2-2-1=1. An order equal to n, or an unopened
                // candidate, keeps its new entry at 0.
                if (candidate.order != 0 && candidate.order != candidates.length) {
                    candidate.stats.setCount(candidates.length * 2 - candidate.order - openCount - 1);
                }

                if (candidate != current) {
                    candidate.socket.cancel();
                }
            }
            manager.save();
        }
    }

    @Override
    public void prepare() {
        super.prepare();
        for (Candidate candidate : candidates) {
            candidate.socket = new FanOutSocket(candidate.host, socketListener);
        }
    }

    WebSocketListener socketListener = new WebSocketListener() {
        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            for (int i = 0; i < candidates.length; i++) {
                Candidate candidate = candidates[i];
                if (candidate == null || candidate.socket == null) continue;
                if (candidate.socket == webSocket) {
                    openCount += 1;
                    candidate.order = ++orderCounter;
                    if (!done) {
                        done = true;
                        current = candidate;
                        // Clearing the winner's listeners stops this strategy from receiving that
                        // socket's later events.
                        try {
                            ((FanOutSocket) webSocket).clearListeners();
                        } catch (Exception e) {
                        }
                        manager.onStrategySucceeded(ParallelStrategy.this, (FanOutSocket) webSocket, response);
                    }
                }
            }
            settle();
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, @Nullable Response response) {
            settle();
            checkAllFailed();
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            settle();
            checkAllFailed();
        }
    };

    @Override
    String getName() {
        return StringDecoder.decode(new byte[]{}, "");
    }
}
