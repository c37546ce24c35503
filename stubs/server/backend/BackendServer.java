package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the app's backend, which can't be had: a small HTTP server on 127.0.0.1 (ephemeral
 * port) over the in-memory {@link Store}. The app keeps its own host names; the JVM's standard
 * proxy properties send every plain-http request here, and requests are routed on the path of the
 * (absolute) request URI. Area classes (HomeApi, AccountApi, ...) register their routes from the
 * app's own URL constants. Paths ending in an image suffix answer with an uploaded file or a
 * placeholder PNG. A route whose URL ends in "/" also answers the paths one segment longer
 * ({@link Req#tail()}).
 */
public class BackendServer {

	/** One endpoint: reads the request and answers a JSONObject/JSONArray/String (as text; {@link #html} as a page) or byte[] (as PNG); null: 404. */
	public interface Handler {
		Object handle(Req req) throws Exception;
	}

	private final HttpServer http;
	private final Map<String, Handler> routes = new HashMap<String, Handler>();
	private final Store store;

	private BackendServer(Store store) throws IOException {
		this.store = store;
		http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
		http.createContext("/", new com.sun.net.httpserver.HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				dispatch(ex);
			}
		});
	}

	/** Starts the server over the shared Store and points the JVM's http proxy at it. */
	public static BackendServer start() {
		try {
			BackendServer s = new BackendServer(Store.get());
			HomeApi.register(s);
			AccountApi.register(s);
			BookApi.register(s);
			CartApi.register(s);
			OrderApi.register(s);
			WalletApi.register(s);
			CommunityApi.register(s);
			LinAccountApi.register(s);
			LinBookApi.register(s);
			LinOrderApi.register(s);
			LinWalletApi.register(s);
			s.http.start();
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(s.port()));
			System.setProperty("http.nonProxyHosts", "");
			return s;
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public Store store() {
		return store;
	}

	public void stop() {
		http.stop(0);
		if (String.valueOf(port()).equals(System.getProperty("http.proxyPort"))) {
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
		}
	}

	/** Registers a handler for the path of one of the app's URL constants. */
	public void route(String url, Handler handler) {
		String path = pathOf(url);
		if (routes.containsKey(path)) {
			throw new IllegalStateException("route registered twice: " + path);
		}
		routes.put(path, handler);
	}

	static String pathOf(String url) {
		try {
			return new URL(url).getPath();
		} catch (IOException e) {
			throw new IllegalArgumentException(url, e);
		}
	}

	private void dispatch(HttpExchange ex) throws IOException {
		byte[] body;
		String type = "application/json;charset=utf-8";
		int status = 200;
		try {
			Req req = Req.parse(ex);
			Handler h = routes.get(req.path);
			if (h == null) {
				h = routes.get(req.path.substring(0, req.path.lastIndexOf('/') + 1));
			}
			String lower = req.path.toLowerCase(Locale.ROOT);
			Object out;
			synchronized (store) {
				if (h != null) {
					out = h.handle(req);
				} else if (lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".png") || lower.endsWith(".gif")) {
					byte[] file = store.files.get(req.path);
					out = file != null ? file : Png.placeholder();
				} else {
					out = null;
				}
			}
			if (out == null) {
				status = 404;
				body = ("no route: " + req.path).getBytes(StandardCharsets.UTF_8);
				type = "text/plain";
			} else if (out instanceof byte[]) {
				body = (byte[]) out;
				type = body.length > 3 && body[1] == 'P' && body[2] == 'N' && body[3] == 'G' ? "image/png" : lower.endsWith(".gif") ? "image/gif" : "image/jpeg";
			} else {
				body = out.toString().getBytes(StandardCharsets.UTF_8);
				if (out.toString().startsWith(PAGE)) {
					type = "text/html;charset=utf-8";
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			status = 500;
			body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
			type = "text/plain";
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		OutputStream os = ex.getResponseBody();
		os.write(body);
		os.close();
	}

	private static final String PAGE = "<!DOCTYPE html>";

	/** A plain HTML page (the pages the app's WebViews load): the title as its heading, then the body. */
	public static String html(String title, String body) {
		return PAGE + "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3>"
				+ body + "</body></html>";
	}

	// ---- replies in the shape PublicJudgeEntity reads: code, message, status, obj ----

	public static JSONObject reply(String code, String message, Object obj) {
		JSONObject o = new JSONObject();
		try {
			o.put("code", code);
			o.put("message", message);
			o.put("status", "1".equals(code) ? "true" : "false");
			o.put("obj", obj == null ? "" : obj);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		return o;
	}

	public static JSONObject ok(Object obj) {
		return reply("1", "操作成功", obj);
	}

	public static JSONObject ok(String message, Object obj) {
		return reply("1", message, obj);
	}

	/** A refusal: code "0", the message, and an empty object as obj so entity parsing finds nothing. */
	public static JSONObject fail(String message) {
		return reply("0", message, new JSONObject());
	}

	/** The rows as a JSON array of objects, each with the given keys (all keys when none given). */
	public static JSONArray list(List<Store.Row> rows, String... keys) {
		JSONArray a = new JSONArray();
		for (Store.Row r : rows) {
			a.put(r.json(keys));
		}
		return a;
	}

	/** One page (m_page from 1, m_count) of the rows; all rows when the request gives no count. */
	public static <T> List<T> page(Req req, List<T> rows) {
		int count = req.num("m_count", 0);
		if (count <= 0) {
			return rows;
		}
		int pageNo = Math.max(1, req.num("m_page", 1));
		int from = Math.min(rows.size(), (pageNo - 1) * count);
		return new ArrayList<T>(rows.subList(from, Math.min(rows.size(), from + count)));
	}

	/** An uploaded file part. */
	public static class Upload {
		public final String filename;
		public final byte[] bytes;

		Upload(String filename, byte[] bytes) {
			this.filename = filename;
			this.bytes = bytes;
		}
	}

	/** A parsed request: path, form/query/multipart fields and uploaded files. */
	public static class Req {
		public String method;
		public String path;
		public final Map<String, String> params = new LinkedHashMap<String, String>();
		public final Map<String, Upload> files = new LinkedHashMap<String, Upload>();

		/** The field's value, "" when absent. */
		public String p(String key) {
			String v = params.get(key);
			return v == null ? "" : v;
		}

		/** The last segment of the path. */
		public String tail() {
			return path.substring(path.lastIndexOf('/') + 1);
		}

		public boolean has(String key) {
			return params.containsKey(key) && params.get(key).length() > 0;
		}

		public int num(String key, int def) {
			try {
				return Integer.parseInt(p(key).trim());
			} catch (NumberFormatException e) {
				return def;
			}
		}

		public double dec(String key, double def) {
			try {
				return Double.parseDouble(p(key).trim());
			} catch (NumberFormatException e) {
				return def;
			}
		}

		/** Values of indexed fields name[0], name[1], ... in index order. */
		public List<String> indexed(String name) {
			List<String> out = new ArrayList<String>();
			for (int i = 0; params.containsKey(name + "[" + i + "]"); i++) {
				out.add(params.get(name + "[" + i + "]"));
			}
			return out;
		}

		public static Req parse(HttpExchange ex) throws IOException {
			Req r = new Req();
			r.method = ex.getRequestMethod();
			r.path = ex.getRequestURI().getPath();
			if (r.path == null) {
				r.path = "";
			}
			String query = ex.getRequestURI().getRawQuery();
			if (query != null) {
				form(query, r.params);
			}
			byte[] body = readAll(ex.getRequestBody());
			String ctype = ex.getRequestHeaders().getFirst("Content-Type");
			if (ctype != null && ctype.toLowerCase(Locale.ROOT).startsWith("multipart/")) {
				multipart(body, ctype, r);
			} else if (body.length > 0) {
				form(new String(body, StandardCharsets.UTF_8), r.params);
			}
			return r;
		}

		static void form(String s, Map<String, String> out) throws IOException {
			for (String pair : s.split("&")) {
				if (pair.isEmpty()) {
					continue;
				}
				int eq = pair.indexOf('=');
				String k = eq < 0 ? pair : pair.substring(0, eq);
				String v = eq < 0 ? "" : pair.substring(eq + 1);
				out.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
			}
		}

		static void multipart(byte[] body, String ctype, Req r) {
			String boundary = null;
			for (String part : ctype.split(";")) {
				part = part.trim();
				if (part.toLowerCase(Locale.ROOT).startsWith("boundary=")) {
					boundary = part.substring(9).replace("\"", "");
				}
			}
			if (boundary == null) {
				return;
			}
			byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
			int pos = indexOf(body, delim, 0);
			while (pos >= 0) {
				int start = pos + delim.length;
				if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
					break;
				}
				start += 2; // CRLF after the boundary
				int next = indexOf(body, delim, start);
				if (next < 0) {
					break;
				}
				int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
				if (headEnd < 0 || headEnd > next) {
					break;
				}
				String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
				int dataEnd = next - 2; // CRLF before the next boundary
				byte[] data = new byte[Math.max(0, dataEnd - (headEnd + 4))];
				System.arraycopy(body, headEnd + 4, data, 0, data.length);
				String name = attr(head, "name");
				String filename = attr(head, "filename");
				if (name != null) {
					if (filename != null) {
						r.files.put(name, new Upload(filename, data));
					} else {
						r.params.put(name, new String(data, StandardCharsets.UTF_8));
					}
				}
				pos = next;
			}
		}

		private static String attr(String head, String key) {
			String lower = head.toLowerCase(Locale.ROOT);
			int i = lower.indexOf("; " + key + "=\"");
			int skip = key.length() + 4;
			if (i < 0) {
				i = lower.indexOf(";" + key + "=\"");
				skip = key.length() + 3;
			}
			if (i < 0) {
				return null;
			}
			int from = i + skip;
			int to = head.indexOf('"', from);
			return to < 0 ? null : head.substring(from, to);
		}

		private static int indexOf(byte[] a, byte[] b, int from) {
			outer:
			for (int i = from; i <= a.length - b.length; i++) {
				for (int j = 0; j < b.length; j++) {
					if (a[i + j] != b[j]) {
						continue outer;
					}
				}
				return i;
			}
			return -1;
		}

		private static byte[] readAll(InputStream in) throws IOException {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				bos.write(buf, 0, n);
			}
			return bos.toByteArray();
		}
	}
}
