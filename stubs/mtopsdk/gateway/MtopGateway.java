// Stand-in for the mtop gateway and web servers (not served): answers from <data folder> files and keeps every request it got.
package mtopsdk.gateway;

import android.content.Context;

import anet.channel.request.Request;
import anetwork.channel.interceptor.RequestChain;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicLong;

import mtopsdk.mtop.domain.EnvModeEnum;

/**
 * The far end of every ANet request, so nothing leaves the process: mtop calls (requests with
 * "f-refer: mtop" or a /gw/ path) and plain web requests (PHA and other ANet users). Nothing is
 * answered from code.
 *
 * <p><b>Data folder.</b> Named by the setting {@code dataFolder} of the asset
 * {@code mtop_gateway.properties} that ships with the app (src/main/assets); a relative path is taken
 * under the app's files dir (Context.getFilesDir()). The system property {@code mtop.gateway.dir}
 * overrides it; a test points the gateway at its own folder with
 * {@code MtopGateway.setDataFolder(tempFolder)} (null goes back to the setting).
 *
 * <p><b>Answers.</b> API {@code mtop.a.b} is answered from {@code <data folder>/mtop.a.b.json}:
 * <ul>
 * <li>a JSON object with a {@code "ret"} array is sent as the whole envelope, e.g.
 * {@code {"ret":["FAIL_BIZ_USER_NO_PERMISSION::无权限"],"data":{}}} for an error answer;</li>
 * <li>anything else is the {@code data}: {@code {"api":..,"v":..,"ret":["SUCCESS::调用成功"],"data":<file>}}.</li>
 * </ul>
 * With no file the answer is {@code FAIL_SYS_API_NOT_FOUNDED::API不存在}. Answers are HTTP 200 with an
 * {@code eagleeye-traceid} header.
 *
 * <p><b>Requests.</b> {@code MtopGateway.requests()}, {@code requests(api)} and {@code lastRequest(api)}
 * return what arrived, as {@link Received} (api, v, method, url, headers after the app's ANet
 * interceptors, data as a JSONObject, needSession/needEcode flags); {@code clearRequests()} forgets
 * them. Each request is also appended as one JSON line to {@code <data folder>/requests.jsonl} (the
 * folder is made if missing), so a run can read what the app sent.
 *
 * <p><b>Web requests.</b> Any other URL is answered from {@code <data folder>/web/<host><path>} (query
 * ignored; an empty path or one ending in "/" means index.html) with 200 and a content type from the
 * file name, or 404 with an empty body. They are kept apart: {@code webRequests()} (api and v empty,
 * data empty).
 *
 * <p>Typical test: {@code MtopGateway.setDataFolder(dir); write dir/<api>.json; start the app code;
 * wait for the callback; assert on MtopGateway.lastRequest("<api>")}.
 */
public final class MtopGateway {

    public static final String SETTINGS_ASSET = "mtop_gateway.properties";
    public static final String DIR_PROPERTY = "mtop.gateway.dir";
    public static final String REQUEST_LOG = "requests.jsonl";

    private static final List<Received> RECEIVED = Collections.synchronizedList(new ArrayList<Received>());
    private static final List<Received> RECEIVED_WEB = Collections.synchronizedList(new ArrayList<Received>());
    private static final AtomicLong TRACE = new AtomicLong();

    private static volatile Context context;
    private static volatile File dataFolderOverride;
    private static volatile Properties settings;

    private MtopGateway() {
    }

    /** Called by the mtop client and ANet's network when made: the gateway becomes the end of every request. */
    public static void install(Context appContext) {
        if (appContext != null) {
            context = appContext;
        }
        RequestChain.setTransport(new RequestChain.Transport() {
            @Override
            public RequestChain.Answer send(Request request) throws IOException {
                return isMtop(request) ? answer(request) : answerWeb(request);
            }
        });
    }

    private static boolean isMtop(Request request) {
        Map<String, String> headers = request.getHeaders();
        if (headers != null && "mtop".equalsIgnoreCase(headers.get("f-refer"))) {
            return true;
        }
        java.net.URL url = request.getUrl();
        return url != null && url.getPath() != null && url.getPath().startsWith("/gw/");
    }

    public static void setDataFolder(File folder) {
        dataFolderOverride = folder;
    }

    /** The folder answers are read from, or null when no setting names one. */
    public static File getDataFolder() {
        if (dataFolderOverride != null) {
            return dataFolderOverride;
        }
        String property = System.getProperty(DIR_PROPERTY);
        if (property != null && !property.isEmpty()) {
            return new File(property);
        }
        String setting = settings().getProperty("dataFolder");
        if (setting == null || setting.isEmpty()) {
            return null;
        }
        File folder = new File(setting);
        if (!folder.isAbsolute()) {
            Context current = context;
            if (current == null) {
                return null;
            }
            folder = new File(current.getFilesDir(), setting);
        }
        return folder;
    }

    /** The gateway host of an environment, from the settings host.online / host.prepare / host.test. */
    public static String hostFor(EnvModeEnum envMode) {
        String key = envMode == EnvModeEnum.PREPARE ? "host.prepare"
                : envMode == EnvModeEnum.TEST || envMode == EnvModeEnum.TEST_SANDBOX ? "host.test" : "host.online";
        return settings().getProperty(key, settings().getProperty("host.online", "mtop-gateway"));
    }

    public static List<Received> requests() {
        synchronized (RECEIVED) {
            return new ArrayList<Received>(RECEIVED);
        }
    }

    public static List<Received> requests(String api) {
        List<Received> result = new ArrayList<Received>();
        for (Received received : requests()) {
            if (received.api.equals(api)) {
                result.add(received);
            }
        }
        return result;
    }

    public static Received lastRequest(String api) {
        List<Received> matching = requests(api);
        return matching.isEmpty() ? null : matching.get(matching.size() - 1);
    }

    public static List<Received> webRequests() {
        synchronized (RECEIVED_WEB) {
            return new ArrayList<Received>(RECEIVED_WEB);
        }
    }

    public static void clearRequests() {
        RECEIVED.clear();
        RECEIVED_WEB.clear();
    }

    private static Properties settings() {
        Properties loaded = settings;
        if (loaded != null) {
            return loaded;
        }
        loaded = new Properties();
        Context current = context;
        if (current != null) {
            try {
                InputStream in = current.getAssets().open(SETTINGS_ASSET);
                try {
                    loaded.load(new java.io.InputStreamReader(in, StandardCharsets.UTF_8));
                } finally {
                    in.close();
                }
            } catch (IOException e) {
                // no settings shipped: no data folder unless a test or property names one
            }
            settings = loaded;
        }
        return loaded;
    }

    static RequestChain.Answer answer(Request request) throws IOException {
        Received received = receive(request);
        RECEIVED.add(received);
        File folder = getDataFolder();
        log(folder, received);

        byte[] body;
        File file = folder == null || received.api.isEmpty() ? null : new File(folder, received.api + ".json");
        if (file != null && file.isFile()) {
            byte[] content = Files.readAllBytes(file.toPath());
            body = envelope(received, content);
        } else {
            JSONObject notFound = new JSONObject(true);
            notFound.put("api", received.api);
            notFound.put("v", received.v);
            notFound.put("ret", new JSONArray().fluentAdd("FAIL_SYS_API_NOT_FOUNDED::API不存在"));
            notFound.put("data", new JSONObject());
            body = notFound.toJSONString().getBytes(StandardCharsets.UTF_8);
        }
        Map<String, List<String>> headers = new LinkedHashMap<String, List<String>>();
        headers.put("content-type", Collections.singletonList("application/json;charset=UTF-8"));
        headers.put("eagleeye-traceid", Collections.singletonList("gw" + TRACE.incrementAndGet()));
        return new RequestChain.Answer(200, headers, body, "OK");
    }

    static RequestChain.Answer answerWeb(Request request) throws IOException {
        Received received = new Received("", "", request.getMethod(), request.getUrlString(),
                new LinkedHashMap<String, String>(request.getHeaders()), new JSONObject());
        RECEIVED_WEB.add(received);
        File folder = getDataFolder();
        log(folder, received);
        java.net.URL url = request.getUrl();
        File file = null;
        if (folder != null && url != null && url.getHost() != null) {
            String path = url.getPath() == null || url.getPath().isEmpty() ? "/" : url.getPath();
            if (path.endsWith("/")) {
                path = path + "index.html";
            }
            File web = new File(folder, "web");
            file = new File(new File(web, url.getHost()), path.substring(1));
            // a path with ".." may not leave the web folder
            if (!file.getCanonicalPath().startsWith(web.getCanonicalPath() + File.separator)) {
                file = null;
            }
        }
        Map<String, List<String>> headers = new LinkedHashMap<String, List<String>>();
        if (file == null || !file.isFile()) {
            return new RequestChain.Answer(404, headers, new byte[0], "Not Found");
        }
        String type = java.net.URLConnection.guessContentTypeFromName(file.getName());
        if (type == null) {
            type = file.getName().endsWith(".js") ? "application/javascript"
                    : file.getName().endsWith(".json") ? "application/json" : "application/octet-stream";
        }
        headers.put("content-type", Collections.singletonList(type));
        return new RequestChain.Answer(200, headers, Files.readAllBytes(file.toPath()), "OK");
    }

    /** A file with a "ret" array is the envelope itself; other JSON is the data; text that is not JSON goes as it is. */
    private static byte[] envelope(Received received, byte[] content) {
        Object parsed;
        try {
            parsed = JSON.parse(new String(content, StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            return content;
        }
        if (parsed instanceof JSONObject && ((JSONObject) parsed).get("ret") instanceof JSONArray) {
            JSONObject envelope = (JSONObject) parsed;
            if (!envelope.containsKey("api")) {
                envelope.put("api", received.api);
            }
            if (!envelope.containsKey("v")) {
                envelope.put("v", received.v);
            }
            return envelope.toJSONString().getBytes(StandardCharsets.UTF_8);
        }
        JSONObject envelope = new JSONObject(true);
        envelope.put("api", received.api);
        envelope.put("v", received.v);
        envelope.put("ret", new JSONArray().fluentAdd("SUCCESS::调用成功"));
        envelope.put("data", parsed);
        return envelope.toJSONString().getBytes(StandardCharsets.UTF_8);
    }

    private static Received receive(Request request) {
        String url = request.getUrlString();
        String path = url;
        String query = null;
        int question = url.indexOf('?');
        if (question >= 0) {
            path = url.substring(0, question);
            query = url.substring(question + 1);
        }
        String api = "";
        String v = "";
        int gw = path.indexOf("/gw/");
        if (gw >= 0) {
            String[] parts = path.substring(gw + 4).split("/");
            api = parts.length > 0 ? parts[0] : "";
            v = parts.length > 1 ? parts[1] : "";
        }
        Map<String, String> form = new LinkedHashMap<String, String>();
        parseForm(query, form);
        if (request.getBodyBytes() != null) {
            parseForm(new String(request.getBodyBytes(), StandardCharsets.UTF_8), form);
        }
        JSONObject data;
        try {
            data = form.get("data") == null ? new JSONObject() : JSON.parseObject(form.get("data"));
        } catch (RuntimeException e) {
            data = new JSONObject();
            data.put("_unparsed", form.get("data"));
        }
        Map<String, String> headers = new LinkedHashMap<String, String>(request.getHeaders());
        return new Received(api, v, request.getMethod(), url, headers, data == null ? new JSONObject() : data);
    }

    private static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int equals = pair.indexOf('=');
            if (equals <= 0) {
                continue;
            }
            try {
                into.put(URLDecoder.decode(pair.substring(0, equals), "utf-8"),
                        URLDecoder.decode(pair.substring(equals + 1), "utf-8"));
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static void log(File folder, Received received) {
        // the named folder is made on first use, so a run always finds what the app sent
        if (folder == null || !(folder.isDirectory() || folder.mkdirs())) {
            return;
        }
        try {
            OutputStream out = new FileOutputStream(new File(folder, REQUEST_LOG), true);
            try {
                out.write((received.toJSON().toJSONString() + "\n").getBytes(StandardCharsets.UTF_8));
            } finally {
                out.close();
            }
        } catch (IOException e) {
            // a read-only folder still answers; the request stays readable in memory
        }
    }

    /** One request as the gateway got it. */
    public static final class Received {
        public final String api;
        public final String v;
        public final String method;
        public final String url;
        /** Header names as sent (lower case from the client and the app's interceptors). */
        public final Map<String, String> headers;
        public final JSONObject data;
        public final boolean needSession;
        public final boolean needEcode;
        public final long time = System.currentTimeMillis();

        Received(String api, String v, String method, String url, Map<String, String> headers, JSONObject data) {
            this.api = api;
            this.v = v;
            this.method = method;
            this.url = url;
            this.headers = Collections.unmodifiableMap(headers);
            this.data = data;
            this.needSession = Boolean.parseBoolean(header("x-need-session"));
            this.needEcode = Boolean.parseBoolean(header("x-need-ecode"));
        }

        /** A header by name, any case; null when absent. */
        public String header(String name) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                if (entry.getKey().toLowerCase(Locale.US).equals(name.toLowerCase(Locale.US))) {
                    return entry.getValue();
                }
            }
            return null;
        }

        public JSONObject toJSON() {
            JSONObject json = new JSONObject(true);
            json.put("time", time);
            json.put("api", api);
            json.put("v", v);
            json.put("method", method);
            json.put("url", url);
            json.put("needSession", needSession);
            json.put("needEcode", needEcode);
            json.put("headers", new JSONObject(new LinkedHashMap<String, Object>(headers)));
            json.put("data", data);
            return json;
        }

        @Override
        public String toString() {
            return toJSON().toJSONString();
        }
    }
}
