// Stands in for the app's backend (https://www.salonapp.example/): serves the hairstyle and config endpoints from stubs/backend/ and refuses every licence call.
package com.syroren.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Serves HTTP on a loopback port chosen by the system and routes each request by its path without
 * the leading slash, merging query parameters with those of a URL-encoded form body, where form
 * values win on equal keys. The hairstyle list and config paths return JSON files from the data
 * directory, and a hairstyle download zips that hairstyle's folder or gives 404 when the folder is
 * absent. Push registrations append their token to pushTokens, and multipart uploads are written
 * into uploadDir, both answering an empty JSON object. Paths in LICENCE or under download/ get
 * 403, and other unknown paths get 404.
 */
public final class BackendServer {
    /** The tokens api2/register-device-for-push received, in order. */
    public static final List<String> pushTokens = Collections.synchronizedList(new ArrayList<String>());
    /** Where api2/upload keeps the uploaded files. */
    public static File uploadDir;

    private static final List<String> LICENCE = Arrays.asList("api/registration", "api2/join", "api/deregistration1",
            "api/deregistration2", "shop/add-credit", "api/download");
    private static HttpServer server;

    /** Starts the server once on a free port of 127.0.0.1. @return its base URL, ending in "/" */
    public static synchronized String start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", BackendServer::handle);
            server.start();
        }
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Map<String, String> params = params(ex.getRequestURI().getRawQuery());
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            params.putAll(params(new String(body, StandardCharsets.UTF_8)));
        }
        int status = 200;
        byte[] out = "{}".getBytes(StandardCharsets.UTF_8);
        switch (path) {
            case "shop/my-hairstyles-new":
                out = Files.readAllBytes(new File(dataDir(), "my-hairstyles-new.json").toPath());
                break;
            case "api2/get-config":
                out = Files.readAllBytes(new File(dataDir(), "get-config.json").toPath());
                break;
            case "api2/download-one-hairstyle":
                out = zip(new File(dataDir(), "hairstyles/" + Integer.parseInt(params.get("hairid"))));
                status = out == null ? 404 : 200;
                break;
            case "api2/register-device-for-push":
                pushTokens.add(params.get("token"));
                break;
            case "shop/hairstyle-of-the-week":
                break;
            case "api2/upload":
                keepUpload(type, body);
                break;
            default:
                status = LICENCE.contains(path) || path.startsWith("download/") ? 403 : 404;
                out = (status == 403 ? "licence refused" : "not found").getBytes(StandardCharsets.UTF_8);
        }
        System.out.println("backend: " + ex.getRequestMethod() + " " + path + " -> " + status);
        if (out == null) {
            out = new byte[0];
        }
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }

    /** stubs/backend/ of the checkout: the working dir's, else the one beside the test config's assets. */
    private static File dataDir() throws IOException {
        File dir = new File("stubs/backend");
        if (!dir.isDirectory()) {
            Properties config = new Properties();
            config.load(BackendServer.class.getResourceAsStream("/com/android/tools/test_config.properties"));
            dir = new File(config.getProperty("android_merged_assets"), "../../../stubs/backend");
        }
        return dir;
    }

    private static Map<String, String> params(String query) throws IOException {
        Map<String, String> params = new HashMap<>();
        if (query != null && !query.isEmpty()) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    /** @return a zip of the files in dir, or null if there is no such hairstyle */
    private static byte[] zip(File dir) throws IOException {
        String[] names = dir.list();
        if (names == null) {
            return null;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        for (String name : names) {
            zip.putNextEntry(new ZipEntry(name));
            zip.write(Files.readAllBytes(new File(dir, name).toPath()));
            zip.closeEntry();
        }
        zip.close();
        return bytes.toByteArray();
    }

    /** Writes each file part of a multipart body into uploadDir. */
    private static void keepUpload(String type, byte[] body) throws IOException {
        if (uploadDir == null) {
            uploadDir = Files.createTempDirectory("salonapp-uploads").toFile();
        }
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("filename=\"([^\"]*)\"").matcher(head < 0 ? "" : part.substring(0, head));
            if (name.find()) {
                File file = new File(uploadDir, uploadDir.list().length + "_" + new File(name.group(1)).getName());
                Files.write(file.toPath(), part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }
}
