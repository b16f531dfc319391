// Stands in for the WebSocket endpoints that app.connect.EndpointManager races: a small server on
// 127.0.0.1 that accepts the upgrade (OPEN), never answers it (SILENT) or turns it down (REFUSE).
package server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class WebSocketEndpointServer implements AutoCloseable {
    public enum Mode { OPEN, SILENT, REFUSE }

    private final ServerSocket serverSocket;
    private final Mode mode;
    private final List<Socket> clients = new CopyOnWriteArrayList<>();

    public WebSocketEndpointServer(Mode mode) throws IOException {
        this.mode = mode;
        serverSocket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread(this::acceptLoop, "ws-standin-" + serverSocket.getLocalPort());
        t.setDaemon(true);
        t.start();
    }

    public String url() {
        return "ws://127.0.0.1:" + serverSocket.getLocalPort() + "/";
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                Socket s = serverSocket.accept();
                clients.add(s);
                Thread t = new Thread(() -> serve(s));
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket s) {
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.ISO_8859_1));
            String key = null;
            // Only the key header is kept; the method, path and version go unchecked, which a
            // WebSocket server would verify before upgrading.
            for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
                if (line.toLowerCase().startsWith("sec-websocket-key:")) {
                    key = line.substring(line.indexOf(':') + 1).trim();
                }
            }
            OutputStream out = s.getOutputStream();
            if (mode == Mode.REFUSE) {
                out.write("HTTP/1.1 403 Forbidden\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
                s.close();
                return;
            }
            if (mode == Mode.OPEN) {
                byte[] sha1 = MessageDigest.getInstance("SHA-1")
                        .digest((key + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").getBytes(StandardCharsets.ISO_8859_1));
                out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                        + "Sec-WebSocket-Accept: " + Base64.getEncoder().encodeToString(sha1) + "\r\n\r\n")
                        .getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
            }
            // After the handshake it reads and drops bytes until the peer closes, sending no
            // frame, where a WebSocket server would answer pings and close frames.
            InputStream raw = s.getInputStream();
            while (raw.read() != -1) {
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void close() throws IOException {
        serverSocket.close();
        for (Socket s : clients) {
            s.close();
        }
    }
}
