// Stand-in for WeChat's jscode2session sign-in server (not WeChat's code): it exchanges a mini program
// login code for an openid, the same code always giving the same openid. Start: java stubs/WeChatStub.java [port]
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.UUID;

public class WeChatStub {

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        // Only js_code is read: appid, secret and grant_type are ignored, and a code can be
        // reused. WeChat's server checks the app credentials and accepts each code only once.
        server.createContext("/sns/jscode2session", exchange -> {
            String code = null;
            String query = exchange.getRequestURI().getRawQuery();
            if (query != null) {
                for (String pair : query.split("&")) {
                    if (pair.startsWith("js_code=")) {
                        code = URLDecoder.decode(pair.substring(8), "UTF-8");
                    }
                }
            }
            String body;
            if (code == null || code.isEmpty()) {
                body = "{\"errcode\":40029,\"errmsg\":\"invalid code\"}";
            } else {
                body = "{\"openid\":\"" + openid(code) + "\",\"session_key\":\"" + UUID.randomUUID() + "\"}";
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        System.out.println("WeChat jscode2session stand-in on port " + port);
    }

    private static String openid(String code) {
        try {
            StringBuilder sb = new StringBuilder("o");
            for (byte b : MessageDigest.getInstance("SHA-256").digest(code.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.substring(0, 28);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
