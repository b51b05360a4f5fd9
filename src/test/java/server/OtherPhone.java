package server;

import com.app.model.protocol.UserDetailP;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Another user's phone in tests: a session at the backend stand-in, used through its HTTP API as
 * that user's app would, so the stand-in produces what the app under test then receives.
 */
public class OtherPhone {

    private final BackendServer server;
    /** The account as the stand-in's login or register reply gave it (uid, sid, avatar...). */
    public final UserDetailP user;

    private OtherPhone(BackendServer server, String loginOrRegister, String form) throws IOException {
        this.server = server;
        this.user = new Gson().fromJson(post(loginOrRegister, null, form), UserDetailP.class);
    }

    /** A seeded user logged in. */
    public static OtherPhone login(BackendServer server, String uid) throws IOException {
        return new OtherPhone(server, "/api/users/login", "login_name=" + uid + "&password=" + BackendServer.SEED_PASSWORD);
    }

    /** A new account (no avatar) of the given sex (1 man, 0 woman). */
    public static OtherPhone register(BackendServer server, int sex) throws IOException {
        return new OtherPhone(server, "/api/users/register", "sex=" + sex + "&age=25");
    }

    /** Greets uid (/api/messages/ring). */
    public void greet(String uid) throws IOException {
        post("/api/messages/ring", user.getSid(), "uid=" + uid);
    }

    /** Follows uid (/api/followers). */
    public void follow(String uid) throws IOException {
        post("/api/followers", user.getSid(), "uid=" + uid);
    }

    private String post(String path, String sid, String form) throws IOException {
        HttpURLConnection http = (HttpURLConnection) new URL(server.url() + path).openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        if (sid != null) {
            http.setRequestProperty("x-sid", sid);
        }
        try (OutputStream out = http.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = http.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
