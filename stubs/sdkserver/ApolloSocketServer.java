/*
 * Stand-in for the Apollo socket: the vng SDK's in-app message server, which the SDK's discovery call
 * (SdkServer's websocket_servers) names and vng.com.sdk.internal.ApolloSocketManager reaches with the
 * centrifuge-java client. A WebSocket server on localhost speaking that client's protobuf protocol
 * (the protocol classes that the centrifuge-java jar ships): it answers connect and subscribe from
 * each command, keeps which connections joined which channel, and publishes to a channel only what
 * publish(channel, message) hands it, as the Apollo service sends messages: Base64 of their JSON.
 */
package sdkserver;

import com.google.protobuf.ByteString;
import io.github.centrifugal.centrifuge.internal.protocol.Protocol;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import org.java_websocket.WebSocket;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

public final class ApolloSocketServer extends WebSocketServer {
  private static volatile ApolloSocketServer running;

  private final CountDownLatch started = new CountDownLatch(1);
  // the selector thread and the tests' calls share these (WebSocketServer.stop holds this object's lock)
  private final Map<String, Set<WebSocket>> channels = new ConcurrentHashMap<>();  // channel -> its subscribers
  private final Map<String, Long> offsets = new ConcurrentHashMap<>();             // channel -> last publication

  private ApolloSocketServer() {
    // the subprotocol that the client asks for: its commands and replies in protobuf
    super(new InetSocketAddress("localhost", 0),
        List.of(new Draft_6455(List.of(), List.of(new org.java_websocket.protocols.Protocol("centrifuge-protobuf")))));
  }

  /** Starts a server on a free port of localhost; SdkServer's discovery names it while it runs. */
  public static ApolloSocketServer listen() throws InterruptedException {
    ApolloSocketServer s = new ApolloSocketServer();
    s.start();
    s.started.await();
    running = s;
    return s;
  }

  /** The running server, or null. */
  static ApolloSocketServer running() { return running; }

  @Override
  public void stop() throws InterruptedException {
    running = null;
    super.stop(1000);
  }

  /** The address that discovery hands out. */
  public String url() { return "ws://localhost:" + getPort() + "/connection/websocket"; }

  /** The channels that a connection has subscribed to. */
  public Set<String> subscribed() {
    Set<String> s = new HashSet<>();
    channels.forEach((channel, subscribers) -> { if (!subscribers.isEmpty()) s.add(channel); });
    return s;
  }

  /** Publishes the message (JSON) to the channel's subscribers; answers how many it reached. */
  public int publish(String channel, String message) {
    long offset = offsets.merge(channel, 1L, Long::sum);
    Protocol.Publication pub = Protocol.Publication.newBuilder().setOffset(offset)
        .setData(ByteString.copyFrom(Base64.getEncoder().encode(message.getBytes(StandardCharsets.UTF_8)))).build();
    Set<WebSocket> to = channels.getOrDefault(channel, Set.of());
    for (WebSocket c : to) send(c, Protocol.Reply.newBuilder().setPush(Protocol.Push.newBuilder().setChannel(channel).setPub(pub)));
    return to.size();
  }

  @Override
  public void onStart() { started.countDown(); }

  @Override
  public void onOpen(WebSocket conn, ClientHandshake handshake) {}

  @Override
  public void onClose(WebSocket conn, int code, String reason, boolean remote) {
    channels.values().forEach(subscribers -> subscribers.remove(conn));
  }

  @Override
  public void onMessage(WebSocket conn, String message) {
    conn.close(1003, "protobuf only");
  }

  /** Each frame holds commands, each led by its length. */
  @Override
  public void onMessage(WebSocket conn, ByteBuffer frame) {
    byte[] bytes = new byte[frame.remaining()];
    frame.get(bytes);
    try {
      ByteArrayInputStream in = new ByteArrayInputStream(bytes);
      for (Protocol.Command c = Protocol.Command.parseDelimitedFrom(in); c != null; c = Protocol.Command.parseDelimitedFrom(in)) {
        Protocol.Reply.Builder reply = answer(conn, c);
        if (reply != null) send(conn, reply.setId(c.getId()));
      }
    } catch (IOException e) {
      conn.close(3501, "bad request");
    }
  }

  private Protocol.Reply.Builder answer(WebSocket conn, Protocol.Command c) {
    Protocol.Reply.Builder r = Protocol.Reply.newBuilder();
    if (c.getId() == 0) return null;  // a pong
    if (c.hasConnect()) return r.setConnect(Protocol.ConnectResult.newBuilder().setClient(UUID.randomUUID().toString()));
    if (c.hasSubscribe()) {
      String channel = c.getSubscribe().getChannel();
      if (channel.isEmpty()) return r.setError(Protocol.Error.newBuilder().setCode(107).setMessage("bad request"));
      channels.computeIfAbsent(channel, k -> ConcurrentHashMap.newKeySet()).add(conn);
      return r.setSubscribe(Protocol.SubscribeResult.newBuilder().setOffset(offsets.getOrDefault(channel, 0L)));
    }
    if (c.hasUnsubscribe()) {
      channels.getOrDefault(c.getUnsubscribe().getChannel(), new HashSet<>()).remove(conn);
      return r.setUnsubscribe(Protocol.UnsubscribeResult.getDefaultInstance());
    }
    if (c.hasPing()) return r.setPing(Protocol.PingResult.getDefaultInstance());
    return r.setError(Protocol.Error.newBuilder().setCode(108).setMessage("not available"));
  }

  private static void send(WebSocket conn, Protocol.Reply.Builder reply) {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    try {
      reply.build().writeDelimitedTo(out);
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
    if (conn.isOpen()) conn.send(out.toByteArray());
  }

  @Override
  public void onError(WebSocket conn, Exception e) {
    if (conn == null) started.countDown();  // the server could not start
  }
}
