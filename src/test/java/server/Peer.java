package server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Another user of the backend stand-in, acting over its HTTP API as that user's own app would
 * (login or sign-up, then calls with the session in x-sid), so tests can make greets, messages,
 * gifts, follows and visits come from someone else, and read what the stand-in holds.
 */
public class Peer {

    private final String base;
    private final String sid;
    public final String uid;
    /** The login or register reply: the account as the stand-in hands it to its own user; null for {@link #of}. */
    public final JsonObject reply;

    private Peer(String base, String uid, String sid, JsonObject reply) {
        this.base = base;
        this.uid = uid;
        this.sid = sid;
        this.reply = reply;
    }

    /** Logs a seeded user in (password BackendServer.SEED_PASSWORD). */
    public static Peer login(BackendServer server, String uid) {
        return signIn(server, "/api/users/login", "login_name", uid, "password", BackendServer.SEED_PASSWORD);
    }

    /** Signs a new account up (/api/users/pre_register) with the given fields: sex, age, province... */
    public static Peer register(BackendServer server, String... keyValues) {
        return signIn(server, "/api/users/pre_register", keyValues);
    }

    /** A session someone already holds, e.g. the app under test's own. */
    public static Peer of(BackendServer server, String uid, String sid) {
        // Not signed in here: reply is null and no login call is made.
        return new Peer(server.url(), uid, sid, null);
    }

    private static Peer signIn(BackendServer server, String path, String... keyValues) {
        JsonObject r = call(server.url(), null, "POST", path, keyValues);
        // A non-zero error throws with the whole reply, so a failed seed login or sign-up stops
        // the test at once.
        if (r.get("error").getAsInt() != 0) {
            throw new IllegalStateException(r.toString());
        }
        return new Peer(server.url(), r.get("uid").getAsString(), r.get("sid").getAsString(), r);
    }

    /** POST of a form; returns the JSON reply. */
    public JsonObject post(String path, String... keyValues) {
        return call(base, sid, "POST", path, keyValues);
    }

    /** GET with a query; returns the JSON reply. */
    public JsonObject get(String path, String... keyValues) {
        return call(base, sid, "GET", path, keyValues);
    }

    /** Multipart POST with the bytes as part "file" (image or sound messages); returns the reply. */
    public JsonObject postFile(String path, byte[] file, String... keyValues) {
        // The time in the boundary makes it unlikely to occur inside the file bytes.
        String boundary = "peer" + System.nanoTime();
        try {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            // Pairs are read two at a time; an odd last key without a value is dropped.
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + keyValues[i]
                        + "\"\r\n\r\n" + keyValues[i + 1] + "\r\n").getBytes(StandardCharsets.UTF_8));
            }
            body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"file\"\r\n"
                    + "Content-Type: application/octet-stream\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            body.write(file);
            // The closing boundary ends in "--"; without it the multipart body is incomplete.
            body.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
            HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
            c.setRequestMethod("POST");
            c.setRequestProperty("x-sid", sid);
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toByteArray());
            }
            return read(c);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject read(HttpURLConnection c) throws IOException {
        // For an HTTP status of 400 or more getInputStream throws, which reaches the caller as an
        // IllegalStateException.
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            in.transferTo(b);
            return JsonParser.parseString(b.toString(StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    private static JsonObject call(String base, String sid, String method, String path, String... kv) {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            form.append(form.length() == 0 ? "" : "&").append(enc(kv[i])).append('=').append(enc(kv[i + 1]));
        }
        try {
            boolean get = "GET".equals(method);
            HttpURLConnection c = (HttpURLConnection) new URL(base + path
                    + (get && form.length() > 0 ? "?" + form : "")).openConnection();
            c.setRequestMethod(method);
            // Login and sign-up have no session yet, so x-sid is left off.
            if (sid != null) {
                c.setRequestProperty("x-sid", sid);
            }
            if (!get) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(form.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            return read(c);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String enc(String s) {
        // Form encoding in UTF-8: "a b" becomes "a+b", and Chinese values become percent-escaped
        // bytes.
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }
}
