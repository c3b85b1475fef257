// Stand-in for Twitter's API server (not Twitter): a small HTTP server on 127.0.0.1, at the port of
// twitter4j's configured restBaseURL, that twitter4j talks to unchanged. It hands out request
// tokens, approves one at its authorization page (standing for the user), gives an access token
// only for a request token with its right verifier, and keeps the statuses posted with an access
// token it gave. OAuth signatures are not checked.
package standin.twitter;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import twitter4j.JSONObject;
import twitter4j.conf.ConfigurationContext;

public class TwitterApiServer implements HttpHandler {

    private static final Pattern HEADER_PARAM = Pattern.compile("(\\w+)=\"([^\"]*)\"");

    private final HttpServer mServer;

    /** request token -> its callback URL, and request token -> its verifier once approved */
    private final Map<String, String> mCallbacks = new HashMap<String, String>(), mVerifiers = new HashMap<String, String>();

    private final Set<String> mAccessTokens = new HashSet<String>();

    private final List<String> mStatuses = Collections.synchronizedList(new ArrayList<String>());

    public static TwitterApiServer start() throws IOException {
        return new TwitterApiServer(new URL(ConfigurationContext.getInstance().getRestBaseURL()).getPort());
    }

    private TwitterApiServer(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mServer.createContext("/", this);
        mServer.start();
    }

    public void stop() {
        mServer.stop(0);
    }

    /** The texts of the statuses posted so far. */
    public List<String> statuses() {
        return mStatuses;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = params(exchange);
        String path = exchange.getRequestURI().getPath(), token = params.get("oauth_token");
        // Every request that matches no branch, even one to an unknown path, gets this 401 with
        // code 89. Twitter answers an unknown path with 404.
        String body = "{\"errors\":[{\"code\":89,\"message\":\"Invalid or expired token.\"}]}";
        int status = 401;
        if (path.endsWith("/oauth/request_token")) {
            String requestToken = newToken();
            mCallbacks.put(requestToken, params.get("oauth_callback"));
            status = 200;
            body = "oauth_token=" + requestToken + "&oauth_token_secret=" + newToken() + "&oauth_callback_confirmed=true";
        } else if (path.endsWith("/oauth/authorize") && mCallbacks.containsKey(token)) {
            String verifier = newToken(), callback = mCallbacks.get(token);
            mVerifiers.put(token, verifier);
            exchange.getResponseHeaders().set("Location", callback + (callback.contains("?") ? "&" : "?")
                    + "oauth_token=" + token + "&oauth_verifier=" + verifier);
            status = 302;
            body = "";
        } else if (path.endsWith("/oauth/access_token") && mVerifiers.containsKey(token)
                && mVerifiers.get(token).equals(params.get("oauth_verifier"))) {
            mCallbacks.remove(token);
            mVerifiers.remove(token);
            String accessToken = "1-" + newToken();
            mAccessTokens.add(accessToken);
            status = 200;
            // Every login yields the same fixed user, id 1 with screen name standin, whatever
            // account approved it.
            body = "oauth_token=" + accessToken + "&oauth_token_secret=" + newToken() + "&user_id=1&screen_name=standin";
        } else if (path.endsWith("/statuses/update.json") && mAccessTokens.contains(token)) {
            // Any status text is kept, even one repeating an earlier status or too long to post.
            // Twitter refuses both.
            mStatuses.add(params.get("status"));
            status = 200;
            body = "{\"id\":" + mStatuses.size() + ",\"text\":" + JSONObject.quote(params.get("status"))
                    + ",\"user\":{\"id\":1,\"screen_name\":\"standin\"}}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /** The OAuth header's parameters, then the query's and the form body's. */
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<String, String>();
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        Matcher matcher = HEADER_PARAM.matcher(header == null ? "" : header);
        while (matcher.find()) {
            params.put(matcher.group(1), URLDecoder.decode(matcher.group(2), "UTF-8"));
        }
        String query = exchange.getRequestURI().getRawQuery();
        String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : ((query == null ? "" : query) + "&" + form).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    private static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
