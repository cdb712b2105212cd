/* Stand-in backend: a small working replacement of the app's server (the real one can't be
   had), written from the app's callers. Plain JDK HTTP server; every endpoint is one path
   under /app/ (the name of the app's R.array resource without "array_"), takes GET and POST
   alike and computes its reply from the State, which it changes. /img/ serves an uploaded
   picture as it was sent, a user's referral picture as the QR code of their sign-up link, any
   other name a plain placeholder picture.
   Run alone:  mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=market.server.MarketServer */
package market.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.IntBinaryOperator;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class MarketServer {
	public static final int DEFAULT_PORT = 8765;
	public static final Gson GSON = new Gson();
	/** The sign-up link that the app shares with a referral code (AboutActivity). */
	static final String SIGN_UP_LINK = "http://www.market.example/app/user/registerPage?recommendCode=";

	private final HttpServer http;
	private final State state;
	private final Map<String, Endpoint> endpoints = new HashMap<>();

	public MarketServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		state = new State("http://localhost:" + port);
		StartApi.register(this);
		AccountApi.register(this);
		ShopApi.register(this);
		OrderApi.register(this);
		AddressApi.register(this);
		WalletApi.register(this);
		FavorApi.register(this);
		MiscApi.register(this);
		http.createContext("/", this::serve);
		http.setExecutor(Executors.newFixedThreadPool(4));
	}

	public static MarketServer start(int port) throws IOException {
		MarketServer server = new MarketServer(port);
		server.http.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
		start(port);
		System.out.println("market stand-in server on http://localhost:" + port + "/app/");
	}

	public void stop() {
		http.stop(0);
	}

	public State state() {
		return state;
	}

	/** Registers the endpoint answering /app/<name>. */
	public void on(String name, Endpoint endpoint) {
		endpoints.put(name, endpoint);
	}

	private void serve(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		byte[] body;
		String type = "application/json; charset=UTF-8";
		int status = 200;
		try {
			if (path.startsWith("/img/")) {
				JsonObject upload = state.find("uploads", "url", state.base() + path);
				JsonObject referrer = state.find("users", "recommendCodePic", state.base() + path);
				body = upload != null ? Base64.getMimeDecoder().decode(upload.get("data").getAsString())
						: referrer != null ? qrPng(SIGN_UP_LINK + referrer.get("recommendCode").getAsString()) : placeholderPng(path);
				type = upload != null ? "image/jpeg" : "image/png";
			} else {
				Params p = new Params();
				p.parse(ex.getRequestURI().getRawQuery());
				p.parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
				Endpoint e = endpoints.get(path.substring(path.lastIndexOf('/') + 1));
				if (e == null) {
					status = 404;
					body = ("no endpoint " + path).getBytes(StandardCharsets.UTF_8);
				} else {
					String reply;
					synchronized (state) {
						reply = e.handle(p);
					}
					body = reply.getBytes(StandardCharsets.UTF_8);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			status = 500;
			body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	// ---- helpers the endpoints share ----

	public static String json(Object o) {
		return GSON.toJson(o);
	}

	/** {"success": ..., "status": ..., "msg": ...}: the generic reply most screens read. */
	public static String result(boolean ok, String msg) {
		return resultObject(ok, msg).toString();
	}

	/** The generic reply, to add fields to. */
	public static JsonObject resultObject(boolean ok, String msg) {
		JsonObject r = new JsonObject();
		r.addProperty("success", ok ? "true" : "false");
		r.addProperty("status", ok ? "true" : "false");
		r.addProperty("msg", msg);
		return r;
	}

	/** Keeps an uploaded picture (imgFile, base64 JPEG) under an address named by its kind; null if it is none. */
	static JsonObject upload(State st, Params p, String kind) {
		byte[] img;
		try {
			img = Base64.getMimeDecoder().decode(p.get("imgFile") == null ? "" : p.get("imgFile"));
		} catch (IllegalArgumentException e) {
			img = new byte[0];
		}
		if (img.length < 3 || (img[0] & 0xff) != 0xFF || (img[1] & 0xff) != 0xD8) {
			return null;
		}
		JsonObject row = new JsonObject();
		row.addProperty("data", p.get("imgFile"));
		row.addProperty("url", st.base() + "/img/" + kind + "-" + st.insert("uploads", row) + ".jpg");
		return row;
	}

	/** The rows from offset begin, at most size of them. */
	public static <T> List<T> page(List<T> rows, int begin, int size) {
		List<T> out = new ArrayList<>();
		for (int i = Math.max(begin, 0); i < rows.size() && out.size() < size; i++) {
			out.add(rows.get(i));
		}
		return out;
	}

	/** A 120x120 picture of one colour, chosen from the name, so pictures can be told apart. */
	static byte[] placeholderPng(String name) throws IOException {
		int c = name.hashCode();
		int rgb = (0x60 | (c >> 16 & 0x9f)) << 16 | (0x60 | (c >> 8 & 0x9f)) << 8 | (0x60 | (c & 0x9f));
		return png(120, 120, (x, y) -> rgb);
	}

	/** The QR code of the text, black on white. */
	static byte[] qrPng(String text) throws IOException, WriterException {
		BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
		return png(m.getWidth(), m.getHeight(), (x, y) -> m.get(x, y) ? 0 : 0xFFFFFF);
	}

	/** A PNG (8-bit RGB) of w x h pixels, each the colour 0xRRGGBB that rgb gives at (x, y). */
	private static byte[] png(int w, int h, IntBinaryOperator rgb) throws IOException {
		byte[] raw = new byte[h * (1 + w * 3)];
		for (int y = 0; y < h; y++) {
			int o = y * (1 + w * 3);
			for (int x = 0; x < w; x++) {
				int c = rgb.applyAsInt(x, y);
				raw[o + 1 + x * 3] = (byte) (c >> 16);
				raw[o + 2 + x * 3] = (byte) (c >> 8);
				raw[o + 3 + x * 3] = (byte) c;
			}
		}
		Deflater d = new Deflater();
		d.setInput(raw);
		d.finish();
		ByteArrayOutputStream z = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		while (!d.finished()) {
			z.write(buf, 0, d.deflate(buf));
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		png.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		byte[] ihdr = { (byte) (w >> 24), (byte) (w >> 16), (byte) (w >> 8), (byte) w,
				(byte) (h >> 24), (byte) (h >> 16), (byte) (h >> 8), (byte) h, 8, 2, 0, 0, 0 };
		chunk(png, "IHDR", ihdr);
		chunk(png, "IDAT", z.toByteArray());
		chunk(png, "IEND", new byte[0]);
		return png.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		out.write(new byte[] { (byte) (data.length >> 24), (byte) (data.length >> 16), (byte) (data.length >> 8), (byte) data.length });
		out.write(t);
		out.write(data);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		long v = crc.getValue();
		out.write(new byte[] { (byte) (v >> 24), (byte) (v >> 16), (byte) (v >> 8), (byte) v });
	}
}
