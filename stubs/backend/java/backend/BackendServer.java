/*
 * Stand-in for the product's backend, written for tests and local runs; it is no part of the app.
 * A small HTTP server (JDK com.sun.net.httpserver + Gson) that answers the calls of
 * com.garmelia.api.HaleAPI, the few routes the app needs beyond it, and Pusher auth. State lives in
 * memory as one JsonObject seeded from stubs/backend/seed.json; every reply is computed from that
 * state and the request (handlers in Routes). Keys starting with '_' are server-side only.
 * Run: java -cp <gson.jar>:<classes> backend.BackendServer [port]   (or -Dbackend.port, default 8089)
 */
package backend;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.file.*;
import java.security.SecureRandom;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.*;
import java.util.function.Predicate;
import java.util.regex.*;
import java.util.zip.*;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public final class BackendServer {
	static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);
	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	static final String PUSHER_KEY = "stub-key", PUSHER_SECRET = "stub-secret";

	private final JsonObject state;
	private final Map<String, Blob> files = new ConcurrentHashMap<>();
	private final List<Route> routes = new ArrayList<>();
	private final SecureRandom random = new SecureRandom();
	private final HttpServer http;
	private final ExecutorService pool;

	record Blob(String type, byte[] data) {}
	record Part(String name, String filename, String type, byte[] data) {}
	record Route(String method, Pattern path, boolean auth, Handler handler) {}
	interface Handler { Object run(Req q) throws Exception; }

	/** An error reply: the HTTP status and the JSON body the app parses. */
	static final class Fail extends RuntimeException {
		final int code;
		final JsonElement body;
		Fail(int code, JsonElement body) { super(String.valueOf(code), null, false, false); this.code = code; this.body = body; }
	}

	/** One parsed request; userId is set once the route's auth check passed. */
	static final class Req {
		String method, path, auth;
		Matcher m;
		Map<String, String> query = new HashMap<>(), form = new HashMap<>();
		JsonElement body = JsonNull.INSTANCE;
		Part file;
		int userId;

		int id(int group) { return Integer.parseInt(m.group(group)); }
		String seg(int group) { return m.group(group); }
		JsonObject obj() { return body.isJsonObject() ? body.getAsJsonObject() : new JsonObject(); }
		Part file() {
			if (file == null) throw bad("Please attach a file", "missingFile");
			return file;
		}
	}

	private BackendServer(int port, JsonObject seed) throws IOException {
		state = seed;
		for (JsonElement e : arr("files")) {
			JsonObject f = o(e);
			files.put(s(f, "key"), new Blob(s(f, "contentType"), f.has("pdf") ? pdf(s(f, "pdf")) : png(s(f, "png"))));
		}
		new Routes(this).register();
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "backend-stub"); t.setDaemon(true); return t; });
		http.setExecutor(pool);
		http.createContext("/", this::handle);
		http.start();
	}

	/** Starts a server on 127.0.0.1 (port 0 = any free port) with a fresh state read from the seed file. */
	public static BackendServer start(int port) {
		try {
			return new BackendServer(port, readSeed());
		} catch (IOException e) {
			throw new UncheckedIOException("backend stand-in could not start", e);
		}
	}

	public int port() { return http.getAddress().getPort(); }

	public String baseUrl() { return "http://127.0.0.1:" + port(); }

	public void stop() { http.stop(0); pool.shutdownNow(); }

	/** The live state (see seed.json); tests may read it, and change it under synchronized (state()). */
	public JsonObject state() { return state; }

	public static void main(String[] args) {
		BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("backend.port", 8089));
		System.out.println("Backend stand-in listening on " + server.baseUrl());
	}

	/** -Dbackend.seed, else stubs/backend/seed.json in the working dir or a parent, else /backend/seed.json on the classpath. */
	private static JsonObject readSeed() throws IOException {
		String prop = System.getProperty("backend.seed");
		Path p = prop != null ? Paths.get(prop) : null;
		for (Path dir = Paths.get("").toAbsolutePath(); p == null && dir != null; dir = dir.getParent())
			if (Files.isRegularFile(dir.resolve("stubs/backend/seed.json"))) p = dir.resolve("stubs/backend/seed.json");
		InputStream in = p != null ? Files.newInputStream(p) : BackendServer.class.getResourceAsStream("/backend/seed.json");
		if (in == null) throw new FileNotFoundException("seed.json (set -Dbackend.seed=<path>)");
		try (Reader r = new InputStreamReader(in, UTF_8)) { return new JsonParser().parse(r).getAsJsonObject(); }
	}

	void putFile(String key, String type, byte[] data) { files.put(key, new Blob(type, data)); }

	Blob file(String key) { return files.get(key); }

	/** A 48x48 PNG of one colour (#rrggbb), written without AWT. */
	static byte[] png(String color) throws IOException {
		int rgb = Integer.parseInt(color.substring(1), 16), w = 48, row = 1 + 3 * w;
		byte[] raw = new byte[w * row];
		for (int k = 0; k < raw.length; k++) raw[k] = k % row == 0 ? 0 : (byte) (rgb >> (16 - 8 * ((k % row - 1) % 3)));
		ByteArrayOutputStream z = new ByteArrayOutputStream(), bytes = new ByteArrayOutputStream();
		try (var d = new DeflaterOutputStream(z)) { d.write(raw); }
		DataOutputStream out = new DataOutputStream(bytes);
		out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
		chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) w, 0, 0, 0, (byte) w, 8, 2, 0, 0, 0});
		chunk(out, "IDAT", z.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return bytes.toByteArray();
	}

	private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
		CRC32 crc = new CRC32();
		crc.update(type.getBytes(ISO_8859_1));
		crc.update(data);
		out.writeInt(data.length);
		out.writeBytes(type);
		out.write(data);
		out.writeInt((int) crc.getValue());
	}

	/** A one-page PDF showing one line of text. */
	static byte[] pdf(String text) {
		String stream = "BT /F1 14 Tf 72 720 Td (" + text.replaceAll("([()\\\\])", "\\\\$1") + ") Tj ET";
		String[] objs = {"<</Type/Catalog/Pages 2 0 R>>", "<</Type/Pages/Kids[3 0 R]/Count 1>>",
			"<</Type/Page/Parent 2 0 R/MediaBox[0 0 612 792]/Contents 4 0 R/Resources<</Font<</F1 5 0 R>>>>>>",
			"<</Length " + stream.length() + ">>\nstream\n" + stream + "\nendstream", "<</Type/Font/Subtype/Type1/BaseFont/Helvetica>>"};
		StringBuilder sb = new StringBuilder("%PDF-1.4\n"), xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
		for (int k = 0; k < objs.length; k++) {
			xref.append(String.format("%010d 00000 n \n", sb.length()));
			sb.append(k + 1).append(" 0 obj\n").append(objs[k]).append("\nendobj\n");
		}
		int at = sb.length();
		sb.append(xref).append("trailer\n<</Size 6/Root 1 0 R>>\nstartxref\n").append(at).append("\n%%EOF\n");
		return sb.toString().getBytes(ISO_8859_1);
	}

	// ---- HTTP plumbing

	void on(String method, String path, boolean auth, Handler h) {
		routes.add(new Route(method, Pattern.compile(path.replace("{n}", "(\\d+)").replace("{s}", "([^/]+)")), auth, h));
	}

	private void handle(HttpExchange ex) throws IOException {
		int code = 200;
		Object out;
		try {
			Req q = read(ex);
			synchronized (state) { out = dispatch(q); }
		} catch (Fail f) {
			code = f.code;
			out = f.body;
		} catch (Exception e) {
			code = 500;
			out = error(500, "Something went wrong on the server", e.toString());
		}
		Blob b = out instanceof Blob x ? x : new Blob("application/json; charset=UTF-8", GSON.toJson((JsonElement) out).getBytes(UTF_8));
		if (Boolean.getBoolean("backend.log")) System.err.println(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + code);
		ex.getResponseHeaders().set("Content-Type", b.type());
		ex.sendResponseHeaders(code, b.data().length == 0 ? -1 : b.data().length);
		try (OutputStream os = ex.getResponseBody()) { os.write(b.data()); }
	}

	/** The first route whose path and method match; else a stored file under /api/v1|v2/&lt;key&gt;; else 405 or 404. */
	private Object dispatch(Req q) throws Exception {
		boolean known = false;
		for (Route r : routes) {
			Matcher m = r.path().matcher(q.path);
			if (!m.matches()) continue;
			known = true;
			if (!r.method().equals(q.method)) continue;
			if (r.auth()) q.userId = authorize(q);
			q.m = m;
			return r.handler().run(q);
		}
		Matcher m = Pattern.compile("/api/v[12]/(.+)").matcher(q.path);
		if (q.path.startsWith("/api/") || q.path.startsWith("/v1/")) q.userId = authorize(q);
		if (q.method.equals("GET") && m.matches() && files.containsKey(m.group(1))) return files.get(m.group(1));
		throw known ? fail(405, "Method not allowed", "methodNotAllowed") : fail(404, "Not found: " + q.path, "notFound");
	}

	private int authorize(Req q) {
		JsonElement uid = q.auth != null && q.auth.startsWith("Bearer ") ? obj("sessions").get(q.auth.substring(7).trim()) : null;
		if (uid == null) throw fail(401, "Your session has ended. Please log in again.", "unauthorized");
		return uid.getAsInt();
	}

	private static Req read(HttpExchange ex) throws IOException {
		Req q = new Req();
		q.method = ex.getRequestMethod();
		q.path = ex.getRequestURI().getPath();
		q.auth = ex.getRequestHeaders().getFirst("Authorization");
		parseForm(ex.getRequestURI().getRawQuery(), q.query);
		byte[] body = ex.getRequestBody().readAllBytes();
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		Matcher boundary = Pattern.compile("(?i)multipart/.*boundary=\"?([^\";]+)").matcher(type);
		if (boundary.find()) {
			for (Part p : multipart(body, ("--" + boundary.group(1)).getBytes(ISO_8859_1))) if ("file".equals(p.name())) q.file = p;
		} else if (type.toLowerCase().startsWith("application/x-www-form-urlencoded")) {
			parseForm(new String(body, UTF_8), q.form);
			q.form.putAll(q.query);
		} else if (body.length > 0) {
			try {
				q.body = new JsonParser().parse(new String(body, UTF_8));
			} catch (RuntimeException e) {
				throw bad("The request body is not valid JSON", "badRequest");
			}
		}
		return q;
	}

	private static void parseForm(String s, Map<String, String> into) {
		if (s != null && !s.isEmpty()) for (String kv : s.split("&")) {
			String[] x = kv.split("=", 2);
			into.put(URLDecoder.decode(x[0], UTF_8), x.length > 1 ? URLDecoder.decode(x[1], UTF_8) : "");
		}
	}

	private static List<Part> multipart(byte[] body, byte[] delim) {
		List<Part> parts = new ArrayList<>();
		for (int pos = indexOf(body, delim, 0), next; pos >= 0; pos = next) {
			int start = pos + delim.length, head = indexOf(body, "\r\n\r\n".getBytes(ISO_8859_1), start);
			next = indexOf(body, delim, start);
			if (next < 0 || head < 0 || head > next) break;
			String h = new String(body, start, head - start, UTF_8);
			parts.add(new Part(header(h, "name=\"([^\"]*)\""), header(h, "filename=\"([^\"]*)\""),
					header(h, "(?i)content-type:\\s*([^\\r\\n;]+)"), Arrays.copyOfRange(body, head + 4, Math.max(head + 4, next - 2))));
		}
		return parts;
	}

	private static String header(String head, String regex) {
		Matcher m = Pattern.compile(regex).matcher(head);
		return m.find() ? m.group(1).trim() : null;
	}

	private static int indexOf(byte[] a, byte[] b, int from) {
		outer:
		for (int k = from; k <= a.length - b.length; k++) {
			for (int j = 0; j < b.length; j++) if (a[k + j] != b[j]) continue outer;
			return k;
		}
		return -1;
	}

	// ---- errors, state and JSON helpers

	/** The error body the app reads: status, message, detail (a string), display (shown to the user), errorcode. */
	static JsonObject error(int code, String display, String errorcode) {
		String status = switch (code) {
			case 400 -> "VALIDATION ERROR"; case 401 -> "AUTHENTICATION REQUIRED"; case 403 -> "REQUEST NOT AUTHORIZED";
			case 404 -> "RESOURCE NOT FOUND"; default -> "ERROR"; };
		return json("status", status, "message", display, "detail", errorcode, "display", display, "errorcode", errorcode);
	}

	static Fail fail(int code, String display, String errorcode) { return new Fail(code, error(code, display, errorcode)); }

	static Fail bad(String display, String errorcode) { return fail(400, display, errorcode); }

	static Fail notFound(String what) { return fail(404, what + " not found", "notFound"); }

	JsonArray arr(String name) {
		if (!state.has(name)) state.add(name, new JsonArray());
		return state.getAsJsonArray(name);
	}

	JsonObject obj(String name) {
		if (!state.has(name)) state.add(name, new JsonObject());
		return state.getAsJsonObject(name);
	}

	List<JsonObject> where(String coll, Predicate<JsonObject> p) {
		List<JsonObject> l = new ArrayList<>();
		for (JsonElement e : arr(coll)) if (p.test(o(e))) l.add(o(e));
		return l;
	}

	List<JsonObject> all(String coll, String key, long id) { return where(coll, x -> has(x, key) && x.get(key).getAsLong() == id); }

	JsonObject find(String coll, String key, long id) {
		List<JsonObject> l = all(coll, key, id);
		return l.isEmpty() ? null : l.get(0);
	}

	JsonObject need(String coll, String key, long id, String what) {
		JsonObject x = find(coll, key, id);
		if (x == null) throw notFound(what);
		return x;
	}

	/** Adds a new object to a collection, stamped as created by userId. */
	JsonObject add(String coll, JsonObject x, int userId) {
		set(x, "createdBy", userId, "createdAt", now());
		stamp(x, userId);
		arr(coll).add(x);
		return x;
	}

	void remove(String coll, JsonObject x) {
		JsonArray a = arr(coll);
		for (int k = a.size() - 1; k >= 0; k--) if (a.get(k) == x) a.remove(k);
	}

	int nextId() {
		int n = i(state, "nextId");
		state.addProperty("nextId", n + 1);
		return n;
	}

	String token(int bytes) {
		byte[] b = new byte[bytes];
		random.nextBytes(b);
		return hex(b);
	}

	int lu(String map, String name) { return obj("lookupKeys").getAsJsonObject(map).get(name).getAsInt(); }

	String luName(String map, int value) {
		for (var e : obj("lookupKeys").getAsJsonObject(map).entrySet()) if (e.getValue().getAsInt() == value) return e.getKey();
		return null;
	}

	static JsonObject o(JsonElement e) { return e.getAsJsonObject(); }

	static boolean has(JsonObject o, String k) { return o != null && o.has(k) && !o.get(k).isJsonNull(); }

	static int i(JsonObject o, String k) { return has(o, k) ? o.get(k).getAsInt() : 0; }

	static long l(JsonObject o, String k) { return has(o, k) ? o.get(k).getAsLong() : 0; }

	static String s(JsonObject o, String k) { return has(o, k) && o.get(k).isJsonPrimitive() ? o.get(k).getAsString() : null; }

	static boolean b(JsonObject o, String k) { return has(o, k) && o.get(k).getAsBoolean(); }

	static boolean empty(String s) { return s == null || s.trim().isEmpty(); }

	static String now() { return DATE.format(Instant.now()); }

	static String date(long epochMs) { return DATE.format(Instant.ofEpochMilli(epochMs)); }

	/** "yyyy-MM-dd" (as PatientSave.dob) to the Date format at 00:00 UTC. */
	static String day(String ymd) {
		try {
			return DATE.format(LocalDate.parse(ymd).atStartOfDay(ZoneOffset.UTC));
		} catch (RuntimeException e) {
			throw bad("Please enter a valid date", "invalidDate");
		}
	}

	/** Deep copy without server-only keys (those starting with '_'). */
	static JsonElement out(JsonElement e) {
		if (e != null && e.isJsonObject()) {
			JsonObject x = new JsonObject();
			for (var kv : o(e).entrySet()) if (!kv.getKey().startsWith("_")) x.add(kv.getKey(), out(kv.getValue()));
			return x;
		}
		if (e != null && e.isJsonArray()) {
			JsonArray a = new JsonArray();
			for (JsonElement x : e.getAsJsonArray()) a.add(out(x));
			return a;
		}
		return e == null ? JsonNull.INSTANCE : e;
	}

	static JsonObject outObj(JsonElement e) { return o(out(e)); }

	static JsonArray arrayOf(JsonElement... xs) {
		JsonArray a = new JsonArray();
		for (JsonElement x : xs) a.add(x);
		return a;
	}

	static String join(String... parts) {
		StringJoiner j = new StringJoiner(" ");
		for (String x : parts) if (!empty(x)) j.add(x.trim());
		return j.toString();
	}

	static void stamp(JsonObject x, int userId) { set(x, "updatedBy", userId, "updatedAt", now()); }

	/** Sets key/value pairs (String, Number, Boolean, JsonElement or null) on x. */
	static JsonObject set(JsonObject x, Object... kv) {
		for (int k = 0; k < kv.length; k += 2) {
			Object v = kv[k + 1];
			x.add((String) kv[k], v == null ? JsonNull.INSTANCE : v instanceof JsonElement je ? je : v instanceof Number n
					? new JsonPrimitive(n) : v instanceof Boolean bo ? new JsonPrimitive(bo) : new JsonPrimitive(v.toString()));
		}
		return x;
	}

	static JsonObject json(Object... kv) { return set(new JsonObject(), kv); }

	static String guessType(String filename, String given) {
		if (!empty(given) && !given.equals("application/octet-stream")) return given;
		String t = filename == null ? null : URLConnection.guessContentTypeFromName(filename);
		return t != null ? t : "application/octet-stream";
	}

	static String hex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte x : bytes) sb.append(String.format("%02x", x));
		return sb.toString();
	}

	static String hmacHex(String secret, String data) {
		try {
			Mac mac = Mac.getInstance("HmacSHA256");
			mac.init(new SecretKeySpec(secret.getBytes(UTF_8), "HmacSHA256"));
			return hex(mac.doFinal(data.getBytes(UTF_8)));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
