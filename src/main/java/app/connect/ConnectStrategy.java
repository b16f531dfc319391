/*
 * Base for the ways of picking a server. prepare asks the shared EndpointManager for each host's
 * stored total, opens a new history entry per host and orders the candidates by that total.
 * Subclasses then open sockets and report the result through the manager. done marks that a
 * candidate has won, and current holds that candidate.
 */
package app.connect;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

// 连接策略基类：准备阶段按历史计数排序候选地址
public abstract class ConnectStrategy {
    protected Candidate[] candidates;
    protected final EndpointManager manager;
    Candidate current;
    protected boolean done = false;

    abstract String getName();

    ConnectStrategy(EndpointManager manager) {
        this.manager = manager;
    }

    class Candidate {
        String host;
        FanOutSocket socket;
        public int count;
        public EndpointManager.CountEntry stats;//这个引用是为了直接更新的历史记录
        public int slot; // 错开启动时的启动索引
        public int order; // 并行连接中成功打开的先后序号
    }

    public void prepare() {
        String[] hosts = manager.hosts;
        List<Candidate> result = new ArrayList<>();
        for (String s : hosts) {
            Candidate candidate = new Candidate();
            candidate.host = s;
            candidate.count = manager.sumFor(s);
            candidate.stats = manager.addEntry(s);
            result.add(candidate);
        }

        //按历史计数降序排列,计数高的地址排在前面
        Collections.sort(result, new Comparator<Candidate>() {
            @Override
            public int compare(Candidate o1, Candidate o2) {
                // Sorts in descending order of count, so counts 7, 2 and 7 come out as 7, 7, 2.
                // Ties keep their list order because Collections.sort is stable.
                int diff = o1.count - o2.count;
                if (diff > 0) return -1;
                else if (diff < 0) return 1;
                else return 0;
            }
        });

        candidates = new Candidate[hosts.length];
        result.toArray(candidates);
    }

    /**
     * 检查是否全部失败了
     */
    protected void checkAllFailed() {
        // Null entries and candidates without a socket are not counted. The manager hears of
        // failure only when every slot holds a socket that has failed or is closing.
        int count = 0;
        for (int i = 0; i < candidates.length; i++) {
            Candidate candidate = candidates[i];
            if (candidate == null) continue;

            FanOutSocket socket = candidate.socket;

            if (socket == null) continue;

            if (socket.getState() == FanOutSocket.State.STATE_FAILED
                    || socket.getState() == FanOutSocket.State.STATE_CLOSING) {
                count++;
            }
        }

        if (count == candidates.length) {
            manager.onStrategyFailed(this);
        }
    }
}
