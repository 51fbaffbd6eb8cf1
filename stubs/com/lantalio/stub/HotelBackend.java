// Stand-in for the hotel backend (not rebuilt): a small HTTP server that answers each service
// from JSON files in a folder, logs every request body and keeps the last one per service.
//
// POST /NAME answers NAME_key=value.json for the first top-level key and value of the request
// body that has such a file, else NAME.json, else 404. GET /path answers the file at that path
// in the folder (images). Run alone: java ... com.lantalio.stub.HotelBackend FOLDER [PORT]
package com.lantalio.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class HotelBackend {
    private final File folder;
    private final HttpServer server;
    private final Map<String, String> received = new ConcurrentHashMap<>();

    public HotelBackend(File folder, int port) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The address to give the app's "hotel.server" setting. */
    public String getAddress() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The last body posted to this service, or null. */
    public String lastBody(String name) {
        return received.get(name);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring(1);
        File answer = new File(folder, name);
        if ("POST".equals(exchange.getRequestMethod())) {
            String body;
            try (InputStream in = exchange.getRequestBody()) {
                body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            System.out.println("[backend] " + name + " " + body);
            received.put(name, body);
            answer = new File(folder, name + ".json");
            Object request = body.isEmpty() ? null : JSON.parse(body, Feature.OrderedField);
            if (request instanceof JSONObject) {
                for (Map.Entry<String, Object> field : ((JSONObject) request).entrySet()) {
                    File chosen = new File(folder, name + "_" + field.getKey() + "=" + field.getValue() + ".json");
                    if (chosen.isFile()) {
                        answer = chosen;
                        break;
                    }
                }
            }
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        }
        if (!answer.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] bytes = Files.readAllBytes(answer.toPath());
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        HotelBackend backend = new HotelBackend(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 8480);
        System.out.println("[backend] serving " + args[0] + " at " + backend.getAddress());
    }
}
