/*
 * Stand-in for local runs and tests: replaces the IVB smartinfo API (/api/JSON/...), the VAO trip-planner
 * proxy (/vaoV2_2/...) and the nextbike API (/api/*.xml, /maps/nextbike-official.json) on one local origin.
 * Every reply is computed from the small network in localserver/network.txt (class path) and the clock.
 */
package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.SecureRandom;
import java.time.Clock;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Everything is read once from network.txt in the constructor; after that only the bike-share
 * state (bikes at places, rentals, login keys) and the clock change. Four pool threads take
 * requests, but dispatch is synchronized, so they run one at a time against that state.
 */
public final class LocalServer {
    /**
     * Formats shown clock times; departures an hour or more away are shown this way rather than as
     * minutes.
     */
    private static final DateTimeFormatter HM = DateTimeFormatter.ofPattern("HH:mm");
    /**
     * Parses the trip planner's time parameter: date, a literal T, then hours and minutes, read as
     * local time.
     */
    private static final DateTimeFormatter QT = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm");
    /**
     * Walking pace in metres per minute, the longest transfer walk between two stops, and the
     * radius around a non-station trip end in which stops count as reachable; a 400 m footpath
     * takes walkMin(400) = ceil(5.56) = 6 minutes.
     */
    private static final double WALK_M_PER_MIN = 72, FOOTPATH_M = 400, ACCESS_M = 600;

    /**
     * ix is the stop's position in stops and the index into foot and the per-stop arrays of the
     * search; id is the uid of the timetable API; vao is the name the trip planner shows and
     * matches.
     */
    record Stop(int ix, long id, String name, String vao, double lat, double lon) {}
    /**
     * first and last are minutes after midnight of the first and last departure from the pattern's
     * first stop; headway is the gap in minutes between runs; rack becomes hasbikerack.
     */
    record Route(long id, String name, String op, String type, int first, int last, int headway, boolean rack) {}
    /**
     * no is the pattern's index in patterns and part of every trip ID; stops holds stop indexes in
     * riding order; off[k] is minutes from the first stop to stop k, so off[0] is 0; plabel[k] is
     * stop k's platform or null.
     */
    record Pattern(int no, Route r, String dir, String via, int[] stops, int[] off, String[] plabel) {}
    record Addr(String name, String zip, String town, double lat, double lng) {}
    record Poi(String name, double lat, double lng) {}
    /**
     * One hop of one run, from stop index from to stop index to; i is the hop's position in p,
     * from pattern stop i to i + 1; trip tells staying seated apart from changing.
     */
    record Conn(int from, int to, long dep, long arr, long trip, Pattern p, int i) {}
    /** A resolved trip-planner end: location as shown, stop index for stations (else -1), echo for queryParameter. */
    record Cand(String name, String type, double lat, double lng, int stop, String echoType, String echoName, String echoLat, String echoLng) {
        Map<String, Object> loc() { return m("name", name, "type", type, "lat", lat, "lng", lng); }
    }
    /** Transit leg when p != null (pattern stop indexes a..b), else a walk from -> to. Times in local epoch minutes. */
    record Leg(Pattern p, int a, int b, long dep, long arr, Cand from, Cand to, int dist) {}
    /**
     * Every journey built here has at least one leg, so start and end are always defined.
     */
    record Journey(List<Leg> legs) {
        long start() { return legs.get(0).dep; }
        long end() { return legs.get(legs.size() - 1).arr; }
    }
    record Reply(int code, String type, String body) {}
    /**
     * bikes lists the numbers of bikes parked here now: renting removes one, returning adds it to
     * the place named in the request.
     */
    static final class Place { long uid; String name; int number, racks; double lat, lng; final List<String> bikes = new ArrayList<>(); }
    /**
     * start and end are epoch seconds; end stays 0 while the bike is out, which is how a return
     * finds the open rental.
     */
    static final class Rental { String bike, code; long start, end; }
    /**
     * keys gathers every login key issued by login.xml; none is ever removed, so older keys stay
     * valid.
     */
    static final class User { String mobile, pin; final Set<String> keys = new HashSet<>(); final List<Rental> rentals = new ArrayList<>(); }

    private final List<Stop> stops = new ArrayList<>();
    private final Map<Long, Stop> stopById = new HashMap<>();
    private final Map<Long, Route> routes = new LinkedHashMap<>();
    private final List<Pattern> patterns = new ArrayList<>();
    private final List<Addr> addrs = new ArrayList<>();
    private final List<Poi> pois = new ArrayList<>();
    /**
     * Alert texts keyed by stop id and route name joined with '|'; shown in timetables and as trip
     * notes.
     */
    private final Map<String, List<String>> alerts = new HashMap<>();
    /**
     * Route id to minutes late; every run of that route gets the same delay, but only inside the
     * window delay() checks.
     */
    private final Map<Long, Integer> delays = new HashMap<>();
    private final List<Place> places = new ArrayList<>();
    /**
     * Bike number to lock code, filled from place lines and read when a bike is rented; entries
     * stay after the bike leaves.
     */
    private final Map<String, String> lockCodes = new HashMap<>();
    private final List<User> users = new ArrayList<>();
    /**
     * Per stop index, {neighbour index, walk minutes} for every other stop within FOOTPATH_M; used
     * for transfers in earliest.
     */
    private final List<List<int[]>> foot = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    /**
     * volatile so a clock set from a test thread is seen by the pool threads.
     */
    private volatile Clock clock = Clock.systemDefaultZone();
    private HttpServer http;
    private ExecutorService pool;

    private LocalServer() throws IOException {
        // The file must sit on the class path beside this class; otherwise construction fails with
        // a NullPointerException carrying this message.
        var res = Objects.requireNonNull(LocalServer.class.getResourceAsStream("network.txt"), "localserver/network.txt not on class path");
        try (BufferedReader in = new BufferedReader(new InputStreamReader(res, UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                if (line.isBlank() || line.startsWith("#")) continue;
                // The -1 limit keeps trailing empty fields, so a place line with an empty bike
                // list still has f[7].
                String[] f = line.split("\\|", -1);
                // Stop and route lines must come before the pattern lines naming them, because a
                // pattern looks both up while it is parsed.
                switch (f[0]) {
                    case "stop" -> {
                        Stop s = new Stop(stops.size(), Long.parseLong(f[1]), f[2], f[3], d(f[4]), d(f[5]));
                        stops.add(s);
                        stopById.put(s.id(), s);
                    }
                    case "route" -> routes.put(Long.parseLong(f[1]), new Route(Long.parseLong(f[1]), f[2], f[3], f[4], hm(f[5]), hm(f[6]), Integer.parseInt(f[7]), f[8].equals("1")));
                    case "pattern" -> {
                        // Field 4 alternates stop tokens and gaps in minutes: "11 2 12:B 3 13" has
                        // 5 tokens, so n = 5 / 2 + 1 = 3 stops, off = {0, 2, 5} and plabel =
                        // {null, "B", null}.
                        String[] t = f[4].trim().split("\\s+");
                        int n = t.length / 2 + 1;
                        int[] st = new int[n], off = new int[n];
                        String[] pl = new String[n];
                        for (int i = 0; i < n; i++) {
                            String[] sp = t[2 * i].split(":");
                            st[i] = stopById.get(Long.parseLong(sp[0])).ix();
                            pl[i] = sp.length > 1 ? sp[1] : null;
                            if (i > 0) off[i] = off[i - 1] + Integer.parseInt(t[2 * i - 1]);
                        }
                        patterns.add(new Pattern(patterns.size(), routes.get(Long.parseLong(f[1])), f[2], f[3], st, off, pl));
                    }
                    case "alert" -> alerts.computeIfAbsent(f[1] + "|" + f[2], k -> new ArrayList<>()).add(f[3]);
                    case "delay" -> delays.put(Long.parseLong(f[1]), Integer.parseInt(f[2]));
                    case "address" -> addrs.add(new Addr(f[1], f[2], f[3], d(f[4]), d(f[5])));
                    case "poi" -> pois.add(new Poi(f[1], d(f[2]), d(f[3])));
                    case "place" -> {
                        Place p = new Place();
                        p.uid = Long.parseLong(f[1]);
                        p.name = f[2];
                        p.number = Integer.parseInt(f[3]);
                        p.lat = d(f[4]);
                        p.lng = d(f[5]);
                        p.racks = Integer.parseInt(f[6]);
                        // Bike tokens are number:code separated by spaces; an empty field splits
                        // into one empty token, which is skipped.
                        for (String b : f[7].trim().split("\\s+")) {
                            if (b.isEmpty()) continue;
                            String[] bc = b.split(":");
                            p.bikes.add(bc[0]);
                            lockCodes.put(bc[0], bc[1]);
                        }
                        places.add(p);
                    }
                    case "user" -> {
                        User u = new User();
                        u.mobile = f[1];
                        u.pin = f[2];
                        users.add(u);
                    }
                    // Any unknown kind rejects the whole file, so the server does not start.
                    default -> throw new IOException("bad line in network.txt: " + line);
                }
            }
        }
        // Compares every pair of stops; a stop is never its own neighbour and each walk costs at
        // least one minute.
        for (Stop a : stops) {
            List<int[]> l = new ArrayList<>();
            for (Stop b : stops) {
                double dd = dist(a.lat(), a.lon(), b.lat(), b.lon());
                if (a != b && dd <= FOOTPATH_M) l.add(new int[]{b.ix(), walkMin(dd)});
            }
            foot.add(l);
        }
    }

    // ---------------------------------------------------------------- lifecycle

    /** Starts on 127.0.0.1:port (0 = a free port). */
    public static LocalServer start(int port) throws IOException {
        // The network is parsed before binding, so a bad file fails here without opening a port.
        LocalServer s = new LocalServer();
        // Binds to loopback only; port 0 lets the system choose, which port() then reports;
        // backlog 0 means the system default.
        s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        // Threads overlap only in reading requests and writing replies, since dispatch is
        // synchronized.
        s.pool = Executors.newFixedThreadPool(4);
        s.http.setExecutor(s.pool);
        s.http.createContext("/", s::handle);
        s.http.start();
        return s;
    }

    public int port() { return http.getAddress().getPort(); }

    public String baseUrl() { return "http://127.0.0.1:" + port() + "/"; }

    /**
     * Stops at once without waiting for open exchanges, then interrupts the pool threads.
     */
    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Sets the system properties the app reads for its three base URLs. */
    public void pointAppHere() {
        // Each base ends in '/'; the bike-share base is the server root because its paths
        // (/api/..., /maps/...) sit there.
        System.setProperty("ivb.api", baseUrl() + "api/");
        System.setProperty("vao.api", baseUrl() + "vaoV2_2/");
        System.setProperty("nextbike.api", baseUrl());
    }

    /** Clock for "now" (its zone is the local time zone of all times); default: system clock and zone. */
    public void setClock(Clock clock) { this.clock = clock; }

    public static void main(String[] args) throws IOException {
        // Port from the port system property, default 8080.
        LocalServer s = start(Integer.getInteger("port", 8080));
        System.out.println("LocalServer running at " + s.baseUrl());
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply r;
        try {
            // Routing uses the raw path; query() decodes the raw query.
            r = dispatch(ex.getRequestURI().getRawPath(), query(ex.getRequestURI().getRawQuery()));
        } catch (IllegalArgumentException | NullPointerException | java.time.DateTimeException e) {
            r = new Reply(400, "text/plain", "bad request: " + e.getMessage());
        } catch (RuntimeException e) {
            r = new Reply(500, "text/plain", String.valueOf(e));
        }
        byte[] b = r.body().getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", r.type() + "; charset=utf-8");
        ex.getResponseHeaders().set("Cache-Control", "no-store");
        // -1 tells HttpExchange there is no body; 0 would mean a chunked body of unknown length.
        ex.sendResponseHeaders(r.code(), b.length == 0 ? -1 : b.length);
        if (b.length > 0) ex.getResponseBody().write(b);
        ex.close();
    }

    /**
     * The bike-share lists and users are changed here with no other locking, so holding the lock
     * for the whole request keeps them consistent.
     */
    private synchronized Reply dispatch(String path, Map<String, String> q) {
        switch (path) {
            case "/api/JSON/STOPS": {
                List<Object> l = new ArrayList<>();
                for (Stop s : stops) l.add(m("stop", m("uid", s.id(), "name", s.name(), "lat", s.lat(), "lon", s.lon())));
                return json(l);
            }
            case "/api/JSON/TIMETABLE": return json(timetable(q));
            case "/vaoV2_2/mapping/stops": {
                List<Object> l = new ArrayList<>();
                for (Stop s : stops) l.add(m("uid", String.valueOf(s.id()), "query", s.vao()));
                return json(m("error", null, "stops", l));
            }
            case "/vaoV2_2/address": {
                List<Object> l = new ArrayList<>();
                for (Addr a : addrs) l.add(m("name", a.name(), "town", a.town(), "zip", a.zip(), "lat", a.lat(), "lng", a.lng()));
                return json(m("addresses", l));
            }
            case "/vaoV2_2/connection": return json(connection(q));
            case "/vaoV2_2/location": {
                List<Object> l = new ArrayList<>();
                // Name search over all kinds; a missing or empty name gives an empty list.
                for (Cand c : resolve(q.getOrDefault("name", ""), null, null, "All")) l.add(c.loc());
                return json(m("error", null, "location", l));
            }
            case "/vaoV2_2/gis": return new Reply(200, "text/plain", "");
            case "/maps/nextbike-official.json": return json(countries(q));
            // All five bike-share calls go to nextbike(), which checks the apikey and, except for
            // login and PIN recovery, the login key.
            case "/api/login.xml", "/api/pinRecover.xml", "/api/list.xml", "/api/rent.xml", "/api/return.xml": return nextbike(path, q);
            default:
        }
        // A non-numeric id gives 400, an unknown one an empty list; the LinkedHashSet keeps
        // first-seen pattern order and lists a route once even when several of its patterns serve
        // the stop.
        if (path.startsWith("/api/JSON/ROUTES/")) {
            Stop s = stopById.get(Long.parseLong(path.substring("/api/JSON/ROUTES/".length())));
            Set<Route> rs = new LinkedHashSet<>();
            for (Pattern p : patterns) if (s != null && indexOf(p, s.ix()) >= 0) rs.add(p.r());
            List<Object> l = new ArrayList<>();
            for (Route r : rs) l.add(m("route", m("uid", r.id(), "name", r.name())));
            return json(l);
        }
        return new Reply(404, "text/plain", "not found: " + path);
    }

    // ---------------------------------------------------------------- IVB timetables

    /** Now in local epoch minutes. */
    private double now() { return LocalDateTime.now(clock).toEpochSecond(ZoneOffset.UTC) / 60.0; }

    /**
     * Minutes late of the run of p that leaves its first stop at start (local epoch minutes), or null for no real-time
     * data: runs of a route with a delay line have it from an hour before they start until they end.
     */
    private Integer delay(Pattern p, long start, double now) {
        Integer d = delays.get(p.r().id());
        // Delay 3 on a pattern whose last offset is 20, for a run starting at minute S, gives 3
        // from S - 60 to S + 23 and null outside.
        return d != null && start - 60 <= now && start + p.off()[p.off().length - 1] + d >= now ? d : null;
    }

    private List<Object> timetable(Map<String, String> q) {
        double now = now();
        List<Map.Entry<Double, Object>> out = new ArrayList<>();
        // By stopID, optionally narrowed to one routeID with matching dir and via (via defaults to
        // empty); otherwise every stop within dis metres (default 500) of lat/lon.
        if (q.containsKey("stopID")) {
            Stop s = stopById.get(Long.parseLong(q.get("stopID")));
            for (Pattern p : patterns) {
                // An unknown stopID leaves s null, so every pattern is skipped; a routeID without
                // dir matches nothing, since dir().equals(null) is false.
                if (s == null || q.containsKey("routeID") && !(p.r().id() == Long.parseLong(q.get("routeID"))
                        && p.dir().equals(q.get("dir")) && p.via().equals(q.getOrDefault("via", "")))) continue;
                addEntry(out, p, s.ix(), now);
            }
        } else {
            double lat = d(req(q, "lat")), lon = d(req(q, "lon")), dis = d(q.getOrDefault("dis", "500"));
            // A pattern serving several stops in the radius gives one entry per stop.
            for (Stop s : stops) if (dist(lat, lon, s.lat(), s.lon()) <= dis) for (Pattern p : patterns) addEntry(out, p, s.ix(), now);
        }
        // Sorted by minutes from now to each entry's first shown departure, soonest first.
        out.sort(Map.Entry.comparingByKey());
        List<Object> l = new ArrayList<>();
        for (var e : out) l.add(e.getValue());
        return l;
    }

    /**
     * One timetable entry for pattern p at stop: up to 5 runs departing (late ones at their delayed time) from now-1 to
     * now+120 min; none if p ends there.
     */
    private void addEntry(List<Map.Entry<Double, Object>> out, Pattern p, int stop, double now) {
        int i = indexOf(p, stop);
        // indexOf finds only the first visit; the last stop of a pattern gets no entry because
        // nothing departs there.
        if (i < 0 || i == p.stops().length - 1) return;
        List<Object> deps = new ArrayList<>();
        // The window's start moves back by the route's configured delay so a run scheduled before
        // now but running late is found; the end does not move. Delay 5, now 600.3: from =
        // ceil(599.3) - 5 = 595, to = 720.
        List<long[]> runs = runs(p, i, (long) Math.ceil(now - 1) - delays.getOrDefault(p.r().id(), 0), (long) Math.floor(now + 120));
        long run0 = 0;
        for (long[] run : runs) {
            if (deps.size() == 5) break;
            // run[0] - off[i] is when this run leaves the pattern's first stop, the start delay()
            // needs.
            Integer delay = delay(p, run[0] - p.off()[i], now);
            long at = run[0] + (delay == null ? 0 : delay);
            // Drops runs that left over a minute ago, including early-window runs for which no
            // delay applies.
            if (at < now - 1) continue;
            if (deps.isEmpty()) run0 = at;
            // Minutes to one decimal: at 605 with now 600.27 gives round(47.3) / 10.0 = 4.7.
            double min = Math.round((at - now) * 10) / 10.0;
            // Under an hour: whole minutes, truncated and never below 0 (4.7 gives "4 min"); from
            // 60 on: the local clock time.
            String time = min < 60 ? Math.max(0, (int) min) + " min" : HM.format(ldt(at));
            // now - (at - off[i]) is how long ago the possibly delayed run left its first stop;
            // before it leaves this is negative and position keeps it at that stop.
            long[] pos = position(p, now - (at - p.off()[i]));
            deps.add(m("tripID", run[1], "minutes", min, "time", time, "stat", delay == null ? "PLANNED" : "PREDICTED", "realtime", delay != null,
                    "plabel", p.plabel()[i] == null ? "" : p.plabel()[i], "latitude", pos[0], "longitude", pos[1],
                    "bearing", (int) pos[2], "hasbikerack", p.r().rack() ? 1 : 0));
        }
        if (deps.isEmpty()) return;
        List<Object> trip = new ArrayList<>();
        // The whole pattern is listed, but only the current stop carries departures and alerts;
        // other stops get null for both.
        for (int k = 0; k < p.stops().length; k++) {
            Stop s = stops.get(p.stops()[k]);
            trip.add(m("stopID", s.id(), "name", s.name(), "current", k == i, "departures", k == i ? deps : null,
                    "alerts", k == i ? alerts.getOrDefault(s.id() + "|" + p.r().name(), List.of()) : null));
        }
        out.add(Map.entry((run0 - now), m("route", m("routeID", p.r().id(), "name", p.r().name(), "direction", p.dir(), "via", p.via()), "trip", trip)));
    }

    /** Runs of p at pattern stop i departing in [from, to] (local epoch minutes), ascending: {minute, tripID}. */
    private List<long[]> runs(Pattern p, int i, long from, long to) {
        List<long[]> l = new ArrayList<>();
        Route r = p.r();
        // Starts a day early: off[i] is added to each day's start, so a run that left its first
        // stop late the previous day can still reach stop i inside the window.
        for (long day = Math.floorDiv(from, 1440) - 1; day <= Math.floorDiv(to, 1440); day++) {
            int k = 0;
            // k counts the day's runs from 0, giving trip IDs day * 1,000,000 + no * 10,000 + k:
            // day 20, pattern 3, k = 6 gives 20,030,006.
            for (int s = r.first(); s <= r.last(); s += r.headway(), k++) {
                long t = day * 1440 + s + p.off()[i];
                if (t >= from && t <= to) l.add(new long[]{t, day * 1_000_000L + p.no() * 10_000L + k});
            }
        }
        return l;
    }

    /**
     * Scheduled position of a run of p that left its first stop e minutes ago (at that stop while e <= 0): interpolated
     * between the stop it last left and the next one, {latitude, longitude} in ms of a degree and the bearing between them.
     */
    private long[] position(Pattern p, double e) {
        int[] off = p.off();
        // k advances while the run has reached the next stop but stops at the last hop, so k + 1
        // is always a stop; a pattern needs at least two stops.
        int k = 0;
        while (k < off.length - 2 && e >= off[k + 1]) k++;
        Stop a = stops.get(p.stops()[k]), b = stops.get(p.stops()[k + 1]);
        // Share of the hop done, clamped to 0..1; max(1, ...) avoids dividing by zero when two
        // stops share a minute. With off {0, 4, 10} and e = 6: k = 1 and f = 2 / 6 = 0.33.
        double f = Math.max(0, Math.min(1, (e - off[k]) / Math.max(1, off[k + 1] - off[k])));
        double p1 = Math.toRadians(a.lat()), p2 = Math.toRadians(b.lat()), dl = Math.toRadians(b.lon() - a.lon());
        double brg = Math.toDegrees(Math.atan2(Math.sin(dl) * Math.cos(p2), Math.cos(p1) * Math.sin(p2) - Math.sin(p1) * Math.cos(p2) * Math.cos(dl)));
        // Latitude and longitude are interpolated linearly; 3,600,000 = 3,600 s × 1,000 turns
        // degrees into milliseconds of a degree; +360 then % 360 moves the bearing out of
        // -180..180.
        return new long[]{Math.round((a.lat() + f * (b.lat() - a.lat())) * 3_600_000), Math.round((a.lon() + f * (b.lon() - a.lon())) * 3_600_000),
                Math.round((brg + 360) % 360)};
    }

    private static int indexOf(Pattern p, int stop) {
        for (int i = 0; i < p.stops().length; i++) if (p.stops()[i] == stop) return i;
        return -1;
    }

    // ---------------------------------------------------------------- VAO trip planner

    private Map<String, Object> connection(Map<String, String> q) {
        // Types default to All; each end is resolved on its own before any search.
        String ot = q.getOrDefault("originType", "All"), dt = q.getOrDefault("destinationType", "All");
        List<Cand> os = resolve(q.get("origin"), q.get("originLat"), q.get("originLng"), ot);
        List<Cand> ds = resolve(q.get("destination"), q.get("destinationLat"), q.get("destinationLng"), dt);
        // An end that resolves to nothing gives code 1 with LOCATION and a German message.
        if (os.isEmpty()) return vaoError(1, "Start \"" + q.getOrDefault("origin", "") + "\" wurde nicht gefunden.", "LOCATION");
        if (ds.isEmpty()) return vaoError(1, "Ziel \"" + q.getOrDefault("destination", "") + "\" wurde nicht gefunden.", "LOCATION");
        // Ambiguity at either end returns no connection but options for both ends; an end with one
        // candidate gets an empty option list.
        if (os.size() > 1 || ds.size() > 1) return m("error", null, "connection", null, "locationRefinement", m("origin", options(os), "destination", options(ds)));
        Cand o = os.get(0), d = ds.get(0);
        // Ends under 30 m apart count as the same place.
        if (dist(o.lat(), o.lng(), d.lat(), d.lng()) < 30) return vaoError(2, "Start und Ziel sind identisch.", "SAME_LOCATION");
        boolean arrival = "true".equals(q.get("isArrival"));
        // mode 2 finds journeys arriving by t, mode 0 journeys leaving from t; a scroll token
        // below replaces it with 0 or 1.
        int mode = arrival ? 2 : 0;
        // time is required; a bad format throws DateTimeParseException and gives 400.
        long t = em(LocalDateTime.parse(req(q, "time"), QT));
        // a token is "B" or "F", then the first start and the last start + 1 of all pages shown so far
        long lo = Long.MAX_VALUE, hi = Long.MIN_VALUE;
        if (q.get("mt") != null) {
            // Token "F:600:651" searches forward from hi = 651; a "B" token searches backward
            // (mode 1) for departures before lo. Java's Base64 decoder accepts the missing
            // padding.
            String[] tok = new String(Base64.getUrlDecoder().decode(q.get("mt")), UTF_8).split(":");
            mode = tok[0].equals("F") ? 0 : 1;
            lo = Long.parseLong(tok[1]);
            hi = Long.parseLong(tok[2]);
            t = mode == 0 ? hi : lo;
        }
        List<Journey> js = search(o, d, t, mode);
        if (js.isEmpty()) return vaoError(2, "Keine Verbindung gefunden.", "NO_CONNECTION");
        List<Object> cons = new ArrayList<>(), scroll = new ArrayList<>();
        for (Journey j : js) cons.add(connectionJson(j, o, d));
        // A walk-only answer gets no scroll context.
        boolean walkOnly = js.get(0).legs().size() == 1 && js.get(0).legs().get(0).p() == null;
        if (!walkOnly) {
            // lo keeps the earliest start shown on any page and hi one past the latest, so the
            // next forward page begins after all of them; a first page starting at 600 and 650
            // gives ":600:651".
            String window = ":" + Math.min(lo, js.get(0).start()) + ":" + Math.max(hi, js.get(js.size() - 1).start() + 1);
            scroll.add(m("type", "scrollBackward", "mt", token("B" + window)));
            scroll.add(m("type", "scrollForward", "mt", token("F" + window)));
        }
        Map<String, Object> qp = m("origin", o.echoName(), "originLat", o.echoLat(), "originLng", o.echoLng(), "originType", o.echoType(),
                "destination", d.echoName(), "destinationLat", d.echoLat(), "destinationLng", d.echoLng(), "destinationType", d.echoType(),
                "time", q.get("time"), "isArrival", String.valueOf(arrival), "resolveGis", q.getOrDefault("resolveGis", "true"));
        return m("error", null, "locationRefinement", null, "connection", m("queryParameter", qp, "scrollContext", scroll, "connections", cons));
    }

    private static Map<String, Object> vaoError(int code, String message, String vaoCode) {
        return m("error", m("code", code, "message", message, "vaoErrorCode", vaoCode), "connection", null, "locationRefinement", null);
    }

    private static List<Object> options(List<Cand> cs) {
        List<Object> l = new ArrayList<>();
        // Scores fall by one in candidate order (100, 99, ...) since l grows with each add; one or
        // no candidate gives an empty list.
        if (cs.size() > 1) for (Cand c : cs) l.add(m("name", c.name(), "type", c.type(), "score", 100 - l.size(), "lat", c.lat(), "lng", c.lng()));
        return l;
    }

    private static String token(String s) { return Base64.getUrlEncoder().withoutPadding().encodeToString(s.getBytes(UTF_8)); }

    /** Candidates for one end: coordinates if given, else by type (Station, Address, Poi, All); exact matches win over partial ones. */
    private List<Cand> resolve(String name, String lat, String lng, String type) {
        // Coordinates win over a name: with both lat and lng there is no lookup.
        if (lat != null && lng != null) {
            double la = d(lat), ln = d(lng);
            // Locale.ROOT keeps a decimal point in the made-up name whatever the default locale.
            String shown = name != null ? name : String.format(Locale.ROOT, "Koordinaten %.5f, %.5f", la, ln);
            // echoed by its coordinates only: the app then takes the place (name and position) from connections[0]
            return List.of(new Cand(shown, "coord", la, ln, -1, name != null ? type : "COORD", null, lat, lng));
        }
        // A missing or blank name resolves to nothing, which connection reports as not found.
        if (name == null || name.isBlank()) return List.of();
        String n = name.trim();
        // Any other type, All included, searches every kind; the comparison ignores case.
        boolean all = !type.equalsIgnoreCase("Station") && !type.equalsIgnoreCase("Address") && !type.equalsIgnoreCase("Poi");
        List<Cand> exact = new ArrayList<>(), part = new ArrayList<>();
        if (all || type.equalsIgnoreCase("Station")) for (Stop s : stops) {
            // A station matches exactly by its trip-planner or display name, ignoring case, else
            // by word prefixes.
            if (s.vao().equalsIgnoreCase(n) || s.name().equalsIgnoreCase(n)) exact.add(station(s.ix()));
            else if (words(n, s.name())) part.add(station(s.ix()));
        }
        // POIs and addresses are skipped once an exact station is found; partial stations and
        // partial POIs are collected together.
        if (exact.isEmpty() && (all || type.equalsIgnoreCase("Poi"))) for (Poi p : pois) {
            Cand c = new Cand(p.name(), "poi", p.lat(), p.lng(), -1, "Poi", p.name(), null, null);
            if (p.name().equalsIgnoreCase(n)) exact.add(c);
            else if (words(n, p.name())) part.add(c);
        }
        if (exact.isEmpty() && (all || type.equalsIgnoreCase("Address"))) {
            int comma = n.indexOf(',');
            String left = comma < 0 ? n : n.substring(0, comma).trim(), right = comma < 0 ? "" : n.substring(comma + 1).trim();
            // Splits "Street 5b, 1234 Town": the lazy street takes everything before an optional
            // house number of 1 to 5 digits plus one non-digit; after the comma come an optional
            // four-digit zip and the town. Here street "Street", nr " 5b", zip "1234", town
            // "Town".
            java.util.regex.Matcher sm = java.util.regex.Pattern.compile("(.*?)(?:\\s+(\\d{1,5}\\D?))?").matcher(left);
            // matches() must run before group(); it succeeds for any single-line text because
            // every part is optional.
            sm.matches();
            java.util.regex.Matcher zm = java.util.regex.Pattern.compile("(\\d{4})?\\s*(.*)").matcher(right);
            zm.matches();
            String street = sm.group(1), nr = sm.group(2) == null ? "" : " " + sm.group(2), zip = zm.group(1), town = zm.group(2);
            for (Addr a : addrs) {
                // A given zip or town must equal the address's own; no zip or an empty town does
                // not filter.
                if (zip != null && !zip.equals(a.zip()) || !town.isEmpty() && !town.equalsIgnoreCase(a.town())) continue;
                // The typed house number goes into the shown name; the position stays that of the
                // address line.
                String full = a.name() + nr + ", " + a.zip() + " " + a.town();
                Cand c = new Cand(full, "address", a.lat(), a.lng(), -1, "Address", full, null, null);
                if (a.name().equalsIgnoreCase(street)) exact.add(c);
                else if (words(street, a.name())) part.add(c);
            }
        }
        // Exact matches of any kind replace all partial ones.
        return exact.isEmpty() ? part : exact;
    }

    /** True if every word of the query is the start of a word of the name. */
    private static boolean words(String query, String name) {
        // Words split on spaces, commas and hyphens, in any order: "sta main" matches "Main
        // Station", "ain" does not.
        String[] nw = name.toLowerCase(Locale.ROOT).split("[\\s,\\-]+");
        for (String w : query.toLowerCase(Locale.ROOT).split("[\\s,\\-]+")) {
            // Empty words from leading separators are skipped, so a query of separators only
            // matches every name.
            if (w.isEmpty()) continue;
            boolean hit = false;
            for (String x : nw) hit |= x.startsWith(w);
            if (!hit) return false;
        }
        return true;
    }

    private Cand station(int ix) {
        Stop s = stops.get(ix);
        // Shown and echoed by its trip-planner name; stop holds the index, so near() uses the
        // station itself.
        return new Cand(s.vao(), "station", s.lat(), s.lon(), ix, "Station", s.vao(), null, null);
    }

    /**
     * Pareto-optimal journeys by repeated earliest-arrival (connection scan) searches.
     * mode 0: first 4 departing at or after t; 1: last 4 departing before t; 2: last 4 arriving by t.
     */
    private List<Journey> search(Cand o, Cand d, long t, int mode) {
        double direct = dist(o.lat(), o.lng(), d.lat(), d.lng());
        // Reachable stops at each end with their walking minutes; no stop at either end means no
        // journey.
        Map<Integer, Integer> acc = near(o), egr = near(d);
        if (acc.isEmpty() || egr.isEmpty()) return List.of();
        // Stops near both ends are removed from the access side, so no ride starts where the
        // destination is already within walking reach.
        acc.keySet().removeAll(egr.keySet());
        if (direct < FOOTPATH_M && (o.stop() < 0 || d.stop() < 0) || acc.isEmpty()) { // close (or same stops near both ends): walk only
            int w = walkMin(direct);
            // Walk only: mode 0 leaves at t, mode 2 arrives exactly at t, mode 1 leaves w + 1
            // minutes before t so it departs before t. 250 m gives walkMin = 4.
            long s = mode == 0 ? t : t - w - (mode == 1 ? 1 : 0);
            return List.of(new Journey(List.of(new Leg(null, 0, 0, s, s + w, o, d, (int) direct))));
        }
        // Forward searches look 12 hours ahead of t; backward and arrival searches 4 hours back.
        long from = mode == 0 ? t : t - 240, until = mode == 0 ? t + 720 : t;
        List<Conn> cs = new ArrayList<>();
        for (Pattern p : patterns) {
            // Runs leaving their first stop up to 3 hours before the window are included so trips
            // under way at its start are there; each run gives one Conn per hop.
            for (long[] run : runs(p, 0, from - 180, until)) {
                for (int i = 0; i + 1 < p.stops().length; i++) {
                    cs.add(new Conn(p.stops()[i], p.stops()[i + 1], run[0] + p.off()[i], run[0] + p.off()[i + 1], run[1], p, i));
                }
            }
        }
        // The scan and its binary search for the first usable connection rely on departure order.
        cs.sort(Comparator.comparingLong(Conn::dep));
        List<Journey> res = new ArrayList<>();
        // Each search starts a minute after the last journey's departure, giving the next later
        // one; earlier journeys arriving no earlier are dropped as dominated.
        for (long s = from; s <= until; ) {
            Journey j = earliest(cs, o, d, acc, egr, s);
            // Ends when nothing is found, when an arrival search overshoots t, or when four
            // forward journeys exist and this one leaves after the fourth arrives.
            if (j == null || mode == 2 && j.end() > t || mode == 0 && res.size() >= 4 && j.start() > res.get(3).end()) break;
            while (!res.isEmpty() && res.get(res.size() - 1).end() >= j.end()) res.remove(res.size() - 1);
            if (mode == 1 && j.start() >= t) break; // it only served to drop journeys it dominates
            res.add(j);
            s = j.start() + 1;
        }
        // Forward searches keep the first four, backward and arrival searches the last four.
        return mode == 0 ? res.subList(0, Math.min(4, res.size())) : res.subList(Math.max(0, res.size() - 4), res.size());
    }

    /** Stop index -> walking minutes: the station itself, or stops within 600 m (else the nearest within 2 km). */
    private Map<Integer, Integer> near(Cand c) {
        Map<Integer, Integer> r = new HashMap<>();
        // A station end uses only itself at 0 minutes, even with other stops close by.
        if (c.stop() >= 0) {
            r.put(c.stop(), 0);
            return r;
        }
        Stop best = null;
        for (Stop s : stops) {
            double dd = dist(c.lat(), c.lng(), s.lat(), s.lon());
            if (dd <= ACCESS_M) r.put(s.ix(), walkMin(dd));
            if (best == null || dd < dist(c.lat(), c.lng(), best.lat(), best.lon())) best = s;
        }
        // Fallback with nothing within 600 m: the nearest stop up to 2 km, so 900 m gives
        // ceil(12.5) = 13 minutes; farther ends stay unreachable.
        if (r.isEmpty() && best != null && dist(c.lat(), c.lng(), best.lat(), best.lon()) <= 2000) r.put(best.ix(), walkMin(dist(c.lat(), c.lng(), best.lat(), best.lon())));
        return r;
    }

    /** Connection scan from time t; footpaths after each vehicle arrival; null if the destination is not reached. */
    private Journey earliest(List<Conn> cs, Cand o, Cand d, Map<Integer, Integer> acc, Map<Integer, Integer> egr, long t) {
        // in records how each stop was best reached: {boarding index, connection index} for a
        // ride, {-1, previous stop, walk minutes} for a footpath, null for access and unreached
        // stops.
        long[] arr = new long[stops.size()];
        Arrays.fill(arr, Long.MAX_VALUE);
        int[][] in = new int[stops.size()][];
        // Access stops start at t plus their walk; their null in ends the backtracking below.
        acc.forEach((s, w) -> arr[s] = t + w);
        Map<Long, Integer> board = new HashMap<>();
        long best = Long.MAX_VALUE;
        // Binary search for the first connection leaving at or after t.
        int bestStop = -1, lo = 0, hi = cs.size();
        while (lo < hi) {
            int mid = (lo + hi) >>> 1;
            if (cs.get(mid).dep() < t) lo = mid + 1; else hi = mid;
        }
        for (int i = lo; i < cs.size(); i++) {
            Conn c = cs.get(i);
            // Nothing later can beat best: connections come in departure order and arrive no
            // earlier than they leave.
            if (c.dep() >= best) break;
            // Once a run is boarded, its later hops skip the boarding check, as the rider stays
            // seated; b keeps where the run was first boarded.
            Integer b = board.get(c.trip());
            if (b == null) {
                if (!boardable(in, arr, c)) continue;
                board.put(c.trip(), b = i);
            }
            // Only improvements are recorded, so in always holds the best known way to a stop.
            if (c.arr() >= arr[c.to()]) continue;
            arr[c.to()] = c.arr();
            in[c.to()] = new int[]{b, i};
            Integer e = egr.get(c.to());
            // The egress walk is added before comparing; bestStop is where the final walk or the
            // arrival is.
            if (e != null && c.arr() + e < best) { best = c.arr() + e; bestStop = c.to(); }
            // Footpaths are followed one step from a vehicle arrival only, never from another walk
            // or from an access stop.
            for (int[] f : foot.get(c.to())) {
                if (c.arr() + f[1] >= arr[f[0]]) continue;
                arr[f[0]] = c.arr() + f[1];
                in[f[0]] = new int[]{-1, c.to(), f[1]};
                Integer e2 = d.stop() >= 0 ? egr.get(f[0]) : null; // no transfer walk right before the final walk
                if (e2 != null && arr[f[0]] + e2 < best) { best = arr[f[0]] + e2; bestStop = f[0]; }
            }
        }
        if (bestStop < 0) return null;
        LinkedList<Leg> legs = new LinkedList<>();
        // Legs are built backwards: the egress walk for a non-station destination, then each ride
        // or walk put in front.
        if (d.stop() < 0) legs.add(walk(station(bestStop), d, arr[bestStop], egr.get(bestStop)));
        int s = bestStop;
        while (in[s] != null) {
            int[] p = in[s];
            if (p[0] < 0) {
                legs.addFirst(walk(station(p[1]), station(s), arr[s] - p[2], p[2]));
                s = p[1];
            } else {
                Conn z = cs.get(p[1]), a = cs.get(p[0]);
                int fewest = Integer.MAX_VALUE;
                for (int k = p[1]; k >= p[0]; k--) { // board this run where the way there has the fewest legs, else latest
                    Conn c = cs.get(k);
                    int h = c.trip() == z.trip() && boardable(in, arr, c) ? legsTo(cs, in, c.from(), z.trip()) : -1;
                    if (h >= 0 && h < fewest) { fewest = h; a = c; }
                }
                // z.i() + 1 is the pattern index of the stop where the run is left.
                legs.addFirst(new Leg(a.p(), a.i(), z.i() + 1, a.dep(), z.arr(), null, null, 0));
                s = a.from();
            }
        }
        // The access walk ends as the first ride leaves, so it starts acc minutes earlier.
        if (o.stop() < 0) legs.addFirst(walk(o, station(s), legs.getFirst().dep() - acc.get(s), acc.get(s)));
        return new Journey(new ArrayList<>(legs));
    }

    /** Reached in time for c; changing vehicles at a stop takes a minute. */
    private static boolean boardable(int[][] in, long[] arr, Conn c) {
        // A bus in at 600 misses a 600 departure but makes one at 601; arriving on foot or at an
        // access stop needs no extra minute.
        return arr[c.from()] + (in[c.from()] != null && in[c.from()][0] >= 0 ? 1 : 0) <= c.dep();
    }

    /** Number of legs of the way to stop, or -1 if it already rides the given run. */
    private static int legsTo(List<Conn> cs, int[][] in, int stop, long trip) {
        int n = 0;
        for (int[] p = in[stop]; p != null; p = in[stop], n++) {
            // Riding this run earlier on the way would mean boarding it twice.
            if (p[0] >= 0 && cs.get(p[1]).trip() == trip) return -1;
            stop = p[0] < 0 ? p[1] : cs.get(p[0]).from();
        }
        return n;
    }

    private static Leg walk(Cand a, Cand b, long dep, int min) {
        // Distance is recomputed from the two positions in whole metres; the minutes come from the
        // caller.
        return new Leg(null, 0, 0, dep, dep + min, a, b, (int) Math.round(dist(a.lat(), a.lng(), b.lat(), b.lng())));
    }

    private Map<String, Object> connectionJson(Journey j, Cand o, Cand d) {
        List<Object> secs = new ArrayList<>();
        Set<String> notes = new LinkedHashSet<>();
        double now = now();
        int transit = 0;
        List<Leg> legs = j.legs();
        for (int k = 0; k < legs.size(); k++) {
            Leg l = legs.get(k);
            if (l.p() == null) {
                // Walks at either end are foot, walks between rides are walk; durations go out in
                // seconds.
                String type = k == 0 || k == legs.size() - 1 ? "foot" : "walk";
                secs.add(m("name", "", "direction", "", "operator", "", "type", type, "duration", (int) (l.arr() - l.dep()) * 60,
                        "distance", l.dist(), "polyline", polyline(new double[][]{{l.from().lat(), l.from().lng()}, {l.to().lat(), l.to().lng()}}),
                        "departure", sectionStop(l.from(), l.dep(), false, true, null, null), "arrival", sectionStop(l.to(), l.arr(), true, false, null, null),
                        "passList", List.of()));
                continue;
            }
            transit++;
            Pattern p = l.p();
            // One delay for the whole leg, looked up by the run's start at its first stop, l.dep()
            // - off[a].
            Integer delay = delay(p, l.dep() - p.off()[l.a()], now);
            List<Object> pass = new ArrayList<>();
            double[][] pts = new double[l.b() - l.a() + 1][];
            for (int i = l.a(); i <= l.b(); i++) {
                Stop s = stops.get(p.stops()[i]);
                pts[i - l.a()] = new double[]{s.lat(), s.lon()};
                long time = l.dep() + p.off()[i] - p.off()[l.a()];
                // passList holds only the stops between boarding and alighting.
                if (i > l.a() && i < l.b()) pass.add(sectionStop(station(s.ix()), time, true, true, p.plabel()[i], delay));
                // Alerts of every stop on the leg, ends included; the LinkedHashSet drops repeats
                // and keeps first-seen order.
                notes.addAll(alerts.getOrDefault(s.id() + "|" + p.r().name(), List.of()));
            }
            secs.add(m("name", p.r().name(), "direction", p.dir(), "operator", p.r().op(), "type", p.r().type(), "duration", (int) (l.arr() - l.dep()) * 60,
                    "distance", null, "polyline", polyline(pts),
                    "departure", sectionStop(station(p.stops()[l.a()]), l.dep(), false, true, p.plabel()[l.a()], delay),
                    "arrival", sectionStop(station(p.stops()[l.b()]), l.arr(), true, false, p.plabel()[l.b()], delay), "passList", pass));
        }
        List<Object> realTimeNotes = new ArrayList<>();
        for (String note : notes) realTimeNotes.add(m("type", "WARNING", "messageTxt", note.replace(">>>INFO<<<", "").trim()));
        // transfers is rides minus one, never below 0; date is the local date of departure.
        return m("id", "C" + j.start() + "-" + j.end() + "-" + legs.size(), "realTimeNotes", realTimeNotes, "date", ldt(j.start()).toLocalDate().toString(),
                "transfers", Math.max(0, transit - 1), "duration", (int) (j.end() - j.start()) * 60, "departure", o.loc(), "arrival", d.loc(), "sections", secs);
    }

    /** A section's stop at scheduled time t; with a delay (minutes, null for none known), its prognosis. */
    private static Map<String, Object> sectionStop(Cand c, long t, boolean arrival, boolean departure, String platform, Integer delay) {
        // A delay of 3 turns a 10:05 time into a 10:08 prognosis; a null delay gives no prognosis.
        Map<String, Object> stop = times(t, arrival, departure), prognosis = delay == null ? null : times(t + delay, arrival, departure);
        if (prognosis != null) prognosis.put("status", "SCHEDULED");
        // The platform goes only on the side that applies.
        stop.putAll(m("location", c.loc(), "arrivalPlatform", arrival ? platform : null, "departurePlatform", departure ? platform : null, "prognosis", prognosis));
        return stop;
    }

    /** Arrival and departure date and time at t (local epoch minutes), each pair null unless asked for. */
    private static Map<String, Object> times(long t, boolean arrival, boolean departure) {
        String date = ldt(t).toLocalDate().toString(), time = HM.format(ldt(t));
        return m("arrivalDate", arrival ? date : null, "arrivalTime", arrival ? time : null, "departureDate", departure ? date : null, "departureTime", departure ? time : null);
    }

    /** Google encoded polyline (precision 1e5). */
    static String polyline(double[][] pts) {
        StringBuilder sb = new StringBuilder();
        long plat = 0, plng = 0;
        for (double[] p : pts) {
            // Points are rounded to 1e-5 degrees and sent as differences from the previous point,
            // the first from 0.
            long la = Math.round(p[0] * 1e5), ln = Math.round(p[1] * 1e5);
            encode(la - plat, sb);
            encode(ln - plng, sb);
            plat = la;
            plng = ln;
        }
        return sb.toString();
    }

    private static void encode(long v, StringBuilder sb) {
        // Doubles the value and inverts negatives, so the sign lands in the lowest bit: 1 gives 2,
        // -1 gives ~(-2) = 1.
        v = v < 0 ? ~(v << 1) : v << 1;
        // Five bits at a time, lowest first; 0x20 marks that more follow and +63 makes a printable
        // character. 20 doubles to 40: (0x20 | 8) + 63 = 103 'g', then 1 + 63 = 64 '@', giving
        // "g@".
        while (v >= 0x20) {
            sb.append((char) ((0x20 | (v & 0x1f)) + 63));
            v >>= 5;
        }
        sb.append((char) (v + 63));
    }

    // ---------------------------------------------------------------- nextbike

    private Reply nextbike(String path, Map<String, String> q) {
        // Any non-empty apikey is accepted.
        if (q.getOrDefault("apikey", "").isEmpty()) return xml(403, "<error code=\"3\" message=\"apikey missing\"/>");
        long nowS = clock.millis() / 1000;
        if (path.equals("/api/login.xml") || path.equals("/api/pinRecover.xml")) {
            User u = null;
            // Numbers compare after phone(); with several matches the last user wins.
            for (User x : users) if (phone(x.mobile).equals(phone(q.getOrDefault("mobile", "")))) u = x;
            if (path.equals("/api/pinRecover.xml")) {
                if (u == null) return xml(404, "<error code=\"2\" message=\"mobile number unknown\"/>");
                // The PIN goes to standard output; the reply itself is empty.
                System.out.println("LocalServer: PIN for " + u.mobile + " is " + u.pin);
                return xml(200, "<nextbike/>");
            }
            // Unknown number or wrong PIN still gives 200, only without a user element.
            if (u == null || !u.pin.equals(q.get("pin"))) return xml(200, "<nextbike/>");
            // Two random longs as hex without leading zeros, so up to 32 characters.
            String key = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
            u.keys.add(key);
            return xml(200, "<nextbike><user domain=\"at\" loginkey=\"" + key + "\" mobile=\"" + x(u.mobile) + "\" active=\"1\" lang=\"de\" currency=\"EUR\" credits=\"0\"/></nextbike>");
        }
        User u = null;
        // Every user's keys are searched; the last match wins.
        for (User x : users) if (x.keys.contains(q.getOrDefault("loginkey", ""))) u = x;
        if (u == null) return xml(401, "<error code=\"1\" message=\"login key unknown\"/>");
        String bike = q.getOrDefault("bike", "");
        switch (path) {
            case "/api/list.xml": {
                StringBuilder sb = new StringBuilder("<nextbike><account>");
                for (Rental r : u.rentals) sb.append(rentalXml(r));
                return xml(200, sb.append("</account></nextbike>").toString());
            }
            case "/api/rent.xml": {
                for (Place p : places) {
                    // Removes the bike from whichever place holds it; a bike parked nowhere
                    // (unknown or already out) gives an empty reply.
                    if (!p.bikes.remove(bike)) continue;
                    Rental r = new Rental();
                    r.bike = bike;
                    r.code = lockCodes.get(bike);
                    r.start = nowS;
                    u.rentals.add(r);
                    return xml(200, "<nextbike>" + rentalXml(r) + "</nextbike>");
                }
                return xml(200, "<nextbike/>");
            }
            // Return: needs the place uid in place and this user's open rental of that bike.
            default: {
                Place place = null;
                for (Place p : places) if (String.valueOf(p.uid).equals(q.get("place"))) place = p;
                for (Rental r : u.rentals) {
                    if (place == null || !r.bike.equals(bike) || r.end != 0) continue;
                    // At least start + 1, so a return in the same second still leaves end non-zero
                    // and closes the rental.
                    r.end = Math.max(nowS, r.start + 1);
                    // The bike joins the place named in the request, whatever its racks.
                    place.bikes.add(bike);
                    return xml(200, "<nextbike>" + rentalXml(r) + "</nextbike>");
                }
                return xml(200, "<nextbike/>");
            }
        }
    }

    private static String rentalXml(Rental r) {
        return "<rental bike=\"" + x(r.bike) + "\" code=\"" + x(r.code) + "\" start_time=\"" + r.start + "\" end_time=\"" + r.end + "\"/>";
    }

    /** Digits only, international form: "+43 660 1234567", "0043..." and "0660..." all give "43660...". */
    private static String phone(String s) {
        String p = s.replaceAll("\\D", "");
        // A number without a leading 0 is kept as already international.
        return p.startsWith("00") ? p.substring(2) : p.startsWith("0") ? "43" + p.substring(1) : p;
    }

    private Map<String, Object> countries(Map<String, String> q) {
        List<Object> ps = new ArrayList<>();
        // Bounds start inverted so the first place sets them; with no places they stay inverted
        // and the centre is 0, 0.
        double s = 90, w = 180, n = -90, e = -180;
        for (Place p : places) {
            int b = p.bikes.size();
            // free_racks is racks minus parked bikes, not below 0; bike_types counts all bikes
            // under one type key, or is empty.
            ps.add(m("uid", p.uid, "name", p.name, "number", p.number, "lat", p.lat, "lng", p.lng, "spot", true, "bike_racks", p.racks,
                    "free_racks", Math.max(0, p.racks - b), "maintenance", false, "terminal_type", "", "bike", false, "bikes", b,
                    "bike_numbers", new ArrayList<>(p.bikes), "bike_types", b > 0 ? m("15", b) : m()));
            s = Math.min(s, p.lat);
            n = Math.max(n, p.lat);
            w = Math.min(w, p.lng);
            e = Math.max(e, p.lng);
        }
        Map<String, Object> city = m("uid", 199, "lat", (s + n) / 2, "lng", (w + e) / 2, "zoom", 14, "maps_icon", "", "alias", "innsbruck",
                "name", "Innsbruck", "num_places", String.valueOf(places.size()), "refresh_rate", "10000",
                "bounds", m("south_west", m("lat", s, "lng", w), "north_east", m("lat", n, "lng", e)), "places", ps);
        // A missing city counts as 199; any other value gives the country with no cities.
        boolean ours = q.getOrDefault("city", "199").equals("199");
        return m("countries", List.of(m("domain", "at", "name", "Bike share Innsbruck", "hotline", "", "lat", (s + n) / 2, "lng", (w + e) / 2,
                "zoom", 12, "country", "AT", "country_name", "Austria", "show_bike_types", false, "show_bike_groups", false,
                "show_free_racks", true, "show_racks_amount", true, "terms", "", "policy", "", "website", "", "cities", ours ? List.of(city) : List.of())));
    }

    // ---------------------------------------------------------------- helpers

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> r = new LinkedHashMap<>();
        // Arguments alternate key and value, keys being strings; LinkedHashMap keeps the listed
        // order in the JSON and null values are written as null.
        for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], kv[i + 1]);
        return r;
    }

    private static Reply json(Object o) {
        StringBuilder sb = new StringBuilder();
        write(sb, o);
        return new Reply(200, "application/json", sb.toString());
    }

    private static void write(StringBuilder sb, Object o) {
        // Maps become objects, lists arrays, strings quoted; anything else is written with
        // toString.
        if (o instanceof Map<?, ?> map) {
            sb.append('{');
            String sep = "";
            for (var e : map.entrySet()) {
                sb.append(sep);
                write(sb, e.getKey());
                sb.append(':');
                write(sb, e.getValue());
                sep = ",";
            }
            sb.append('}');
        } else if (o instanceof List<?> list) {
            sb.append('[');
            for (int i = 0; i < list.size(); i++) {
                if (i > 0) sb.append(',');
                write(sb, list.get(i));
            }
            sb.append(']');
        } else if (o instanceof String str) {
            sb.append('"');
            for (char c : str.toCharArray()) {
                // Only quotes, backslashes and control characters are escaped; other characters go
                // out as they are in the UTF-8 body.
                if (c == '"' || c == '\\') sb.append('\\').append(c);
                else if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
                else sb.append(c);
            }
            sb.append('"');
        } else {
            sb.append(o); // null, Boolean, Number
        }
    }

    private static Reply xml(int code, String body) {
        return new Reply(code, "application/xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + body);
    }

    private static String x(String s) {
        // Null becomes empty; &, < and " are escaped for attribute values.
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) for (String kv : raw.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            // A key without '=' gets an empty value; a repeated key keeps its last value;
            // URLDecoder turns + into a space.
            q.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), UTF_8), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), UTF_8));
        }
        return q;
    }

    private static String req(Map<String, String> q, String name) {
        String v = q.get(name);
        // An IllegalArgumentException, so handle answers 400.
        if (v == null) throw new IllegalArgumentException("missing parameter " + name);
        return v;
    }

    private static double d(String s) { return Double.parseDouble(s.trim()); }

    /**
     * Fixed positions: "05:30" gives 330; hours past 23 pass, "25:10" giving 1510.
     */
    private static int hm(String s) { return Integer.parseInt(s.substring(0, 2)) * 60 + Integer.parseInt(s.substring(3, 5)); }

    /** Local date-time as minutes since 1970-01-01T00:00 (no zone), and back. */
    private static long em(LocalDateTime t) { return Math.floorDiv(t.toEpochSecond(ZoneOffset.UTC), 60); }

    /**
     * Like em, treats local time as UTC, so no daylight-saving shift occurs.
     */
    private static LocalDateTime ldt(long minutes) { return LocalDateTime.ofEpochSecond(minutes * 60, 0, ZoneOffset.UTC); }

    /**
     * Rounded up, at least one minute: 100 m gives ceil(1.39) = 2.
     */
    private static int walkMin(double metres) { return Math.max(1, (int) Math.ceil(metres / WALK_M_PER_MIN)); }

    static double dist(double lat1, double lon1, double lat2, double lon2) {
        // Haversine distance in metres on a sphere of radius 6,371 km.
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2), dp = p2 - p1, dl = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }
}
