/*
 * Stand-in for Pusher's websocket service, written for tests and local runs; it is no part of the app.
 * It speaks the part of Pusher's protocol (version 5, plain ws:// on 127.0.0.1) that pusher-java-client
 * uses: the RFC 6455 handshake on /app/{key} and unfragmented or fragmented text frames, ping/pong and close
 * frames; pusher:connection_established with a socket_id; pusher:subscribe, whose auth for private- and
 * presence- channels must be "key:" + hex HMAC-SHA256 of "socket_id:channel_name[:channel_data]" with the
 * secret (the backend stand-in's /api/v3/pusher/auth signs with the same key and secret), answered with
 * pusher_internal:subscription_succeeded (presence data: ids, hash, count) or pusher:error 4009;
 * pusher:unsubscribe; pusher:ping -> pusher:pong. A wrong app key gets pusher:error 4001 and a close.
 * Apps reach it through the settings pusher_host ("ws://127.0.0.1:port", see url()) and pusher_key.
 * Run: java -cp <gson.jar>:<classes> backend.PusherServer [port]
 */
package backend;

import com.google.gson.*;
import java.io.*;
import java.net.*;
import java.security.MessageDigest;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class PusherServer {
	private static final JsonParser PARSER = new JsonParser();

	private final ServerSocket server;
	private final String key, secret;
	private final AtomicInteger ids = new AtomicInteger();
	/** channel -> socket_id -> presence member ({user_id, user_info}; an empty object on other channels) */
	private final Map<String, Map<String, JsonObject>> channels = new ConcurrentHashMap<>();
	private final Set<Socket> sockets = ConcurrentHashMap.newKeySet();

	private PusherServer(int port, String key, String secret) throws IOException {
		this.key = key;
		this.secret = secret;
		server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		daemon(this::accept);
	}

	/** Starts on 127.0.0.1 (port 0 = any free port) with the backend stand-in's key and secret. */
	public static PusherServer start(int port) {
		try {
			return new PusherServer(port, BackendServer.PUSHER_KEY, BackendServer.PUSHER_SECRET);
		} catch (IOException e) {
			throw new UncheckedIOException("Pusher stand-in could not start", e);
		}
	}

	public String url() { return "ws://127.0.0.1:" + server.getLocalPort(); }

	public String key() { return key; }

	/** The user_ids subscribed to a channel now (for presence channels). */
	public Set<String> members(String channel) {
		Set<String> out = new TreeSet<>();
		channels.getOrDefault(channel, Map.of()).values().forEach(m -> { if (m.has("user_id")) out.add(m.get("user_id").getAsString()); });
		return out;
	}

	public void stop() {
		try { server.close(); } catch (IOException ignored) { }
		for (Socket s : sockets) try { s.close(); } catch (IOException ignored) { }
	}

	public static void main(String[] args) throws InterruptedException {
		PusherServer p = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("Pusher stand-in listening on " + p.url() + " (key " + p.key + ")");
		Thread.currentThread().join();
	}

	private static void daemon(Runnable r) {
		Thread t = new Thread(r, "pusher-stub");
		t.setDaemon(true);
		t.start();
	}

	private void accept() {
		while (!server.isClosed()) {
			try {
				Socket s = server.accept();
				sockets.add(s);
				daemon(() -> serve(s));
			} catch (IOException e) {
				return;
			}
		}
	}

	private void serve(Socket s) {
		String socketId = ids.incrementAndGet() + "." + (100000 + new Random().nextInt(900000));
		try (s) {
			InputStream in = new BufferedInputStream(s.getInputStream());
			OutputStream out = s.getOutputStream();
			Map<String, String> headers = new HashMap<>();
			String request = line(in);
			for (String l; !(l = line(in)).isEmpty(); ) {
				int c = l.indexOf(':');
				if (c > 0) headers.put(l.substring(0, c).trim().toLowerCase(Locale.ROOT), l.substring(c + 1).trim());
			}
			String wsKey = headers.get("sec-websocket-key");
			if (!request.startsWith("GET /app/") || wsKey == null) {
				out.write("HTTP/1.1 400 Bad Request\r\nContent-Length: 0\r\n\r\n".getBytes(UTF_8));
				return;
			}
			String accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
					.digest((wsKey + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").getBytes(UTF_8)));
			out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\nSec-WebSocket-Accept: "
					+ accept + "\r\n\r\n").getBytes(UTF_8));
			String appKey = request.split(" ")[1].substring("/app/".length()).split("[?/]")[0];
			if (!appKey.equals(key)) {
				send(out, event("pusher:error", null, json("code", 4001, "message", "App key " + appKey + " not in this cluster")));
				frame(out, 8, new byte[]{0x0f, (byte) 0xa1}); // close 4001
				return;
			}
			send(out, event("pusher:connection_established", null, json("socket_id", socketId, "activity_timeout", 120)));
			ByteArrayOutputStream text = new ByteArrayOutputStream();
			while (true) {
				int b0 = in.read(), b1 = in.read();
				if (b0 < 0 || b1 < 0) return;
				long len = b1 & 0x7f;
				if (len == 126) len = (in.read() << 8) | in.read();
				else if (len == 127) len = new DataInputStream(in).readLong();
				byte[] mask = (b1 & 0x80) != 0 ? in.readNBytes(4) : null, data = in.readNBytes((int) len);
				for (int k = 0; mask != null && k < data.length; k++) data[k] ^= mask[k % 4];
				int op = b0 & 0x0f;
				if (op == 8) { frame(out, 8, data); return; }
				if (op == 9) frame(out, 10, data);
				if (op != 0 && op != 1) continue;
				text.write(data);
				if ((b0 & 0x80) == 0) continue;
				String message = text.toString(UTF_8);
				text.reset();
				synchronized (out) { onMessage(out, socketId, PARSER.parse(message).getAsJsonObject()); }
			}
		} catch (Exception e) {
			// the client went away
		} finally {
			sockets.remove(s);
			channels.values().forEach(m -> m.remove(socketId));
		}
	}

	private void onMessage(OutputStream out, String socketId, JsonObject msg) throws IOException {
		String name = msg.has("event") ? msg.get("event").getAsString() : "";
		JsonElement d = msg.get("data");
		JsonObject data = d == null || d.isJsonNull() ? new JsonObject()
				: d.isJsonPrimitive() ? PARSER.parse(d.getAsString()).getAsJsonObject() : d.getAsJsonObject();
		String channel = data.has("channel") ? data.get("channel").getAsString() : null;
		switch (name) {
			case "pusher:ping" -> send(out, event("pusher:pong", null, new JsonObject()));
			case "pusher:unsubscribe" -> { if (channel != null && channels.containsKey(channel)) channels.get(channel).remove(socketId); }
			case "pusher:subscribe" -> {
				boolean presence = channel.startsWith("presence-"), signed = presence || channel.startsWith("private-");
				String channelData = data.has("channel_data") ? data.get("channel_data").getAsString() : null;
				String auth = data.has("auth") ? data.get("auth").getAsString() : "";
				String expected = key + ":" + BackendServer.hmacHex(secret, socketId + ":" + channel + (presence ? ":" + channelData : ""));
				if (signed && !expected.equals(auth) || presence && channelData == null) {
					send(out, event("pusher:error", null, json("code", 4009, "message", "Invalid signature for " + channel)));
					return;
				}
				JsonObject member = presence ? PARSER.parse(channelData).getAsJsonObject() : new JsonObject();
				Map<String, JsonObject> subs = channels.computeIfAbsent(channel, c -> new ConcurrentHashMap<>());
				subs.put(socketId, member);
				JsonObject reply = new JsonObject();
				if (presence) {
					JsonArray idList = new JsonArray();
					JsonObject hash = new JsonObject();
					for (JsonObject m : subs.values()) {
						String id = m.get("user_id").getAsString();
						if (!hash.has(id)) idList.add(id);
						hash.add(id, m.has("user_info") ? m.get("user_info") : JsonNull.INSTANCE);
					}
					reply.add("presence", json("ids", idList, "hash", hash, "count", idList.size()));
				}
				send(out, event("pusher_internal:subscription_succeeded", channel, reply));
			}
			default -> { }
		}
	}

	/** A Pusher event; like the service, data goes out as a JSON-encoded string. */
	private static JsonObject event(String name, String channel, JsonObject data) {
		JsonObject e = json("event", name, "data", data.toString());
		if (channel != null) e.addProperty("channel", channel);
		return e;
	}

	private static JsonObject json(Object... kv) {
		JsonObject o = new JsonObject();
		for (int k = 0; k < kv.length; k += 2) {
			Object v = kv[k + 1];
			o.add((String) kv[k], v instanceof JsonElement j ? j : v instanceof Number n ? new JsonPrimitive(n) : new JsonPrimitive(String.valueOf(v)));
		}
		return o;
	}

	private static void send(OutputStream out, JsonObject message) throws IOException {
		frame(out, 1, message.toString().getBytes(UTF_8));
	}

	/** One unmasked final frame, as a server sends them. */
	private static void frame(OutputStream out, int opcode, byte[] data) throws IOException {
		synchronized (out) {
			ByteArrayOutputStream f = new ByteArrayOutputStream();
			f.write(0x80 | opcode);
			if (data.length < 126) f.write(data.length);
			else if (data.length < 65536) { f.write(126); f.write(data.length >> 8); f.write(data.length); }
			else { f.write(127); f.write(new byte[4]); for (int k = 24; k >= 0; k -= 8) f.write(data.length >> k); }
			f.write(data);
			out.write(f.toByteArray());
			out.flush();
		}
	}

	private static String line(InputStream in) throws IOException {
		StringBuilder sb = new StringBuilder();
		for (int c; (c = in.read()) != '\n'; ) {
			if (c < 0) throw new EOFException();
			if (c != '\r') sb.append((char) c);
		}
		return sb.toString();
	}
}
