/*
 * Stand-in for the online translation service Translate1Fragment calls (GET /get?q=TEXT&langpair=fr|en
 * or en|fr). It translates word by word from the app's own common-words files (en-fr1.json to
 * en-fr7.json in the assets folder it is given), keeps unknown words as they are, and answers
 * {"responseData":{"translatedText":...},"matches":[{"translation":...}]}.
 * Start: java translationservice.TranslationServer PORT [ASSETS_DIR]; the README gives the command.
 */
package translationservice;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TranslationServer {

    private static final Pattern WORD = Pattern.compile("[\\p{L}'’-]+");

    private final Map<String, String> mFrenchToEnglish = new HashMap<>();
    private final Map<String, String> mEnglishToFrench = new HashMap<>();
    private final ServerSocket mServer;

    /**
     * Serves on localhost; port 0 takes a free port. (A plain socket server: the service takes the
     * "|" of langpair unescaped, which the JDK's HttpServer refuses.)
     */
    public TranslationServer(int port, File assets) throws IOException, JSONException {
        for (int i = 1; i < 8; i++) {
            JSONArray group = new JSONObject(new String(Files.readAllBytes(new File(assets, "en-fr" + i + ".json").toPath()),
                    StandardCharsets.UTF_8)).getJSONObject("result").getJSONObject("extractorData")
                    .getJSONArray("data").getJSONObject(0).getJSONArray("group");
            for (int j = 0; j < group.length(); j++) {
                String english = group.getJSONObject(j).getJSONArray("Bigletter value").getJSONObject(0).getString("text");
                String[] french = group.getJSONObject(j).getJSONArray("Description").getJSONObject(0).getString("text").split(", ");
                // Because putIfAbsent is used, the first file and entry that list a word win.
                // English maps to the first of its comma-separated French words.
                mEnglishToFrench.putIfAbsent(english.toLowerCase(Locale.ROOT), french[0]);
                for (String word : french) {
                    mFrenchToEnglish.putIfAbsent(word.toLowerCase(Locale.ROOT), english);
                }
            }
        }
        mServer = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(this::serve, "translation stand-in");
        thread.setDaemon(true);
        thread.start();
    }

    public int getPort() {
        return mServer.getLocalPort();
    }

    public void stop() throws IOException {
        mServer.close();
    }

    private void serve() {
        while (!mServer.isClosed()) {
            try (Socket socket = mServer.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
                String[] request = in.readLine().split(" ");
                for (String header = in.readLine(); header != null && !header.isEmpty(); header = in.readLine()) {
                    // the request has no body
                }
                // Every request gets 200 whatever its method or path, and a missing q gives an
                // empty translation.
                byte[] body = answer(request[1]).getBytes(StandardCharsets.UTF_8);
                OutputStream out = socket.getOutputStream();
                out.write(("HTTP/1.1 200 OK\r\nContent-Type: application/json; charset=utf-8\r\nContent-Length: " + body.length
                        + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
                out.write(body);
            } catch (IOException | JSONException | RuntimeException e) {
                // a broken request or a closed server ends that exchange only
            }
        }
    }

    private String answer(String path) throws IOException, JSONException {
        Map<String, String> params = new HashMap<>();
        int question = path.indexOf('?');
        for (String param : question < 0 ? new String[0] : path.substring(question + 1).split("&")) {
            int equals = param.indexOf('=');
            if (equals > 0) {
                params.put(param.substring(0, equals), URLDecoder.decode(param.substring(equals + 1), "UTF-8"));
            }
        }
        // Any langpair other than exactly "fr|en", including a missing one, is answered as English
        // to French.
        Map<String, String> dictionary = "fr|en".equals(params.get("langpair")) ? mFrenchToEnglish : mEnglishToFrench;
        Matcher matcher = WORD.matcher(params.getOrDefault("q", ""));
        StringBuffer translated = new StringBuffer();
        while (matcher.find()) {
            // Lookup uses the lower-cased word, and the stored translation replaces it as stored,
            // so a capitalised word's case is not kept.
            String word = dictionary.get(matcher.group().toLowerCase(Locale.ROOT));
            matcher.appendReplacement(translated, Matcher.quoteReplacement(word == null ? matcher.group() : word));
        }
        matcher.appendTail(translated);
        return new JSONObject()
                .put("responseData", new JSONObject().put("translatedText", translated.toString()))
                .put("matches", new JSONArray().put(new JSONObject().put("translation", translated.toString())))
                .toString();
    }

    public static void main(String[] args) throws Exception {
        TranslationServer server = new TranslationServer(Integer.parseInt(args[0]),
                new File(args.length > 1 ? args[1] : "src/main/assets"));
        System.out.println("translation stand-in on http://localhost:" + server.getPort());
        Thread.currentThread().join();
    }
}
