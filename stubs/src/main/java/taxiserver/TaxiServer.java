// Stand-in for the taxi company's dispatch server, which assigns drivers and
// commands cars and can't be had here: keeps orders and cars in memory as they
// are put to it and answers the app's order, cancel and cars-around requests.
package taxiserver;

import com.google.gson.*;
import com.sun.net.httpserver.*;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.*;

public class TaxiServer {
    private final HttpServer mServer;
    private final Map<Integer, JsonObject> mOrders = new HashMap<>();
    private JsonArray mCars = new JsonArray();

    public TaxiServer(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mServer.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                respond(ex);
            }
        });
        mServer.start();
    }

    public int getPort() {
        return mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
    }

    public synchronized void putOrder(String json) {
        JsonObject o = JsonParser.parseString(json).getAsJsonObject();
        mOrders.put(o.get("id").getAsInt(), o);
    }

    public synchronized void putCars(String json) {
        mCars = JsonParser.parseString(json).getAsJsonArray();
    }

    private synchronized void respond(HttpExchange ex) throws IOException {
        String req = ex.getRequestMethod() + ex.getRequestURI().getPath();
        String body = new String(ex.getRequestBody().readAllBytes(), "UTF-8");
        int code = 200;
        String out = "{}";
        JsonObject o = req.matches("GET/order/\\d{1,9}|POST/order/\\d{1,9}/cancel")
                ? mOrders.get(Integer.valueOf(req.split("/")[2])) : null;
        if (req.equals("PUT/order")) {
            putOrder(body);
            out = body;
        } else if (req.equals("PUT/cars")) {
            putCars(body);
        } else if (req.equals("GET/cars")) {
            out = around(ex.getRequestURI().getQuery()).toString();
        } else if (o == null) {
            code = 404;
        } else if (req.startsWith("GET")) {
            out = o.toString();
        } else if ((o.get("status") + "").matches("\"(PASSENGER_IN_CAR|ORDER_COMPLETE|ORDER_CANCELED)\"")) {
            code = 409;
        } else {
            o.addProperty("status", "ORDER_CANCELED");
            out = o.toString();
        }
        byte[] b = out.getBytes("UTF-8");
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(code, b.length);
        ex.getResponseBody().write(b);
        ex.close();
    }

    private JsonArray around(String query) {
        double a = Math.toRadians(Double.parseDouble(query.replaceAll(".*lat=([^&]*).*", "$1")));
        double lng = Double.parseDouble(query.replaceAll(".*lng=([^&]*).*", "$1"));
        JsonArray r = new JsonArray();
        for (JsonElement e : mCars) {
            JsonObject p = e.getAsJsonObject().getAsJsonObject("position");
            double b = Math.toRadians(p.get("latitude").getAsDouble());
            double h = Math.pow(Math.sin((b - a) / 2), 2) + Math.cos(a) * Math.cos(b)
                    * Math.pow(Math.sin(Math.toRadians(p.get("longitude").getAsDouble() - lng) / 2), 2);
            if (2 * 6371000 * Math.asin(Math.sqrt(h)) <= 3000) {
                r.add(e);
            }
        }
        return r;
    }

    public static void main(String[] args) throws IOException {
        TaxiServer s = new TaxiServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Listening on 127.0.0.1:" + s.getPort());
    }
}
