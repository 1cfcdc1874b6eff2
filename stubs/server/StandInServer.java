/*
 * STAND-IN SERVER: a test helper, not part of the app. It replaces the servers the app calls and that cannot be
 * reached here: the maker's search callback (keyword/place suggestions, white pages, reverse geocode, listing
 * search, Around Me, business listing, sign-in, event log), the logger, the settings, ads and ad-log APIs, the city
 * directory, news/movies JSON, three RSS feeds, YQL and OpenWeatherMap weather, flight status and the images they
 * refer to. Every answer is computed from the request and the files in <dataDir>; unknown input gets an empty answer.
 * Each section below names the app code whose requests it answers; the answers have the fields that code reads.
 *
 * Run (JDK 17 single-file launcher, JDK only): java stubs/server/StandInServer.java <dataDir> [<keystore.p12> <storepass>]
 * System properties: standin.http.port (80), standin.https.port (443), standin.bind (127.0.0.1). Without a keystore
 * only HTTP is served. Dispatch: Host header (without port) + path; 127.0.0.1/localhost by path. GET /counts shows
 * what the logs counted (add ?reset=1 to clear). One line per request on stdout. Started by stubs/server/run.sh.
 */
import com.sun.net.httpserver.*;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.KeyStore;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.regex.*;
import java.util.stream.*;
import javax.imageio.ImageIO;
import javax.net.ssl.*;

/**
 * Serves canned answers for the app's remote calls: load reads the TSV tables, the settings
 * properties and every image name found in the data files once into static collections, then one
 * HTTP server (plus an HTTPS one when a PKCS12 keystore is given) runs handle on an eight-thread
 * pool for every path. handle decodes the query, passes host, path and body to route, logs one
 * line and writes the Reply; an unmatched host or path gets 404 and any thrown exception gets 500
 * with an empty body. Handlers build replies from ordered maps via obj and serialize them with
 * toJson, or emit RSS XML or PNG bytes. The only state changed after startup is the counts map and
 * the image cache, both touched only inside synchronized methods.
 */
public class StandInServer {
	record Place(String kind, String title, double lat, double lng, String street) {}
	record Listing(int id, String type, String name, String heading, String address, String city, String phone,
			double lat, double lng, String website, int businessid) {}
	record Reply(int status, String type, byte[] body) {}

	static final String IMG = "http://127.0.0.1/img/";
	static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
	static Path dataDir;
	static final List<Place> places = new ArrayList<>();
	static final List<Listing> listings = new ArrayList<>();
	static List<String[]> dirs, ads, news, rss, weather, flights, users;
	static final Set<String> flightKeys = new HashSet<>();
	static final Set<String> imageNames = new HashSet<>();
	static final Map<String, Integer> counts = new TreeMap<>();

	public static void main(String[] args) throws Exception {
		System.setProperty("java.awt.headless", "true");
		if (args.length < 1) {
			System.err.println("usage: java StandInServer.java <dataDir> [<keystore.p12> <storepass>]");
			System.exit(2);
		}
		dataDir = Paths.get(args[0]);
		load();
		String bind = System.getProperty("standin.bind", "127.0.0.1");
		int httpPort = Integer.getInteger("standin.http.port", 80), httpsPort = Integer.getInteger("standin.https.port", 443);
		HttpServer http = HttpServer.create(new InetSocketAddress(bind, httpPort), 50);
		HttpsServer https = null;
		if (args.length >= 3) {
			char[] pass = args[2].toCharArray();
			KeyStore ks = KeyStore.getInstance("PKCS12");
			try (InputStream in = Files.newInputStream(Paths.get(args[1]))) {
				ks.load(in, pass);
			}
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(ks, pass);
			SSLContext ssl = SSLContext.getInstance("TLS");
			ssl.init(kmf.getKeyManagers(), null, null);
			https = HttpsServer.create(new InetSocketAddress(bind, httpsPort), 50);
			https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		}
		for (HttpServer s : https == null ? List.of(http) : List.of(http, https)) {
			s.createContext("/", StandInServer::handle);
			s.setExecutor(Executors.newFixedThreadPool(8));
			s.start();
		}
		System.out.println("stand-in server ready: http " + bind + ":" + httpPort + (https == null ? "" : ", https " + bind + ":" + httpsPort));
	}

	// ------------------------------------------------------------------ data
	static List<String[]> tsv(String name) throws IOException {
		List<String[]> rows = new ArrayList<>();
		for (String line : Files.readAllLines(dataDir.resolve(name), StandardCharsets.UTF_8))
			if (!line.isBlank() && !line.startsWith("#"))
				rows.add(line.split("\t", -1));
		return rows;
	}

	static void load() throws IOException {
		for (String[] r : tsv("places.tsv"))
			places.add(new Place(r[0], r[1], Double.parseDouble(r[2]), Double.parseDouble(r[3]), r[4]));
		for (String[] r : tsv("listings.tsv"))
			listings.add(new Listing(Integer.parseInt(r[0]), r[1], r[2], r[3], r[4], r[5], r[6], Double.parseDouble(r[7]),
					Double.parseDouble(r[8]), r[9], Integer.parseInt(r[10])));
		dirs = tsv("directories.tsv");
		ads = tsv("ads.tsv");
		news = tsv("news.tsv");
		rss = tsv("rss.tsv");
		weather = tsv("weather.tsv");
		flights = tsv("flights.tsv");
		users = tsv("users.tsv");
		Properties common = props(dataDir.resolve("settings/common.properties"));
		try (Stream<Path> files = Files.walk(dataDir)) {
			for (Path p : files.filter(Files::isRegularFile).collect(Collectors.toList())) {
				Matcher m = Pattern.compile("[A-Za-z0-9_-]+\\.(png|jpg|gif)").matcher(Files.readString(p));
				while (m.find())
					imageNames.add(m.group());
				if (p.getFileName().toString().startsWith("app-")) {
					Properties own = props(p);
					flightKeys.add(own.getProperty("flightstatappid", common.getProperty("flightstatappid", "")) + "\n"
							+ own.getProperty("flightstatauthcode", common.getProperty("flightstatauthcode", "")));
				}
			}
		}
		for (String[] w : weather) {
			imageNames.add(w[6] + ".gif");
			imageNames.add(w[8] + ".png");
		}
		System.out.println("data: " + places.size() + " places, " + listings.size() + " listings, " + dirs.size()
				+ " directories, " + ads.size() + " ads, " + imageNames.size() + " images");
	}

	static Properties props(Path p) throws IOException {
		Properties pr = new Properties();
		try (Reader r = Files.newBufferedReader(p, StandardCharsets.UTF_8)) {
			pr.load(r);
		}
		return pr;
	}

	// ------------------------------------------------------------------ HTTP
	static void handle(HttpExchange x) throws IOException {
		String host = Optional.ofNullable(x.getRequestHeaders().getFirst("Host")).orElse("").replaceAll(":\\d+$", "").toLowerCase();
		String path = x.getRequestURI().getPath(), raw = x.getRequestURI().getRawQuery();
		Reply r;
		try {
			String body = new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			r = route(x.getRequestMethod(), host, path, query(raw), body);
		} catch (Exception e) {
			e.printStackTrace();
			r = new Reply(500, "text/plain", new byte[0]);
		}
		System.out.println(x.getRequestMethod() + " " + host + " " + path + (raw == null ? "" : "?" + raw) + " -> " + r.status);
		x.getResponseHeaders().set("Content-Type", r.type);
		x.sendResponseHeaders(r.status, r.body.length == 0 ? -1 : r.body.length);
		if (r.body.length > 0)
			try (OutputStream out = x.getResponseBody()) {
				out.write(r.body);
			}
		x.close();
	}

	static Map<String, String> query(String raw) {
		Map<String, String> q = new LinkedHashMap<>();
		if (raw != null)
			for (String part : raw.split("&")) {
				int i = part.indexOf('=');
				q.put(dec(i < 0 ? part : part.substring(0, i)), i < 0 ? "" : dec(part.substring(i + 1)));
			}
		return q;
	}

	static String dec(String s) {
		try {
			return URLDecoder.decode(s, StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return s;
		}
	}

	static Reply route(String method, String host, String path, Map<String, String> q, String body) throws IOException {
		String last = path.substring(path.lastIndexOf('/') + 1);
		switch (host) {
		case "127.0.0.1", "localhost":
			if (path.equals("/search/callback")) return callback(q);
			if (path.equals("/logger")) return logger(body);
			if (path.equals("/owm/data/2.5/weather")) return owm(q);
			if (path.equals("/directory/lookup")) return directory(q.getOrDefault("a", ""));
			if (path.startsWith("/directory/covers/") || path.startsWith("/img/")) return image(last);
			if (path.equals("/flights")) return flights(q);
			if (path.equals("/counts")) return counts("1".equals(q.get("reset")));
			break;
		case "api.directory-hub.example":
			if (path.equals("/ywsettings/index.php")) return settings(q);
			break;
		case "apiv2.directory-hub.example":
			return image(last);
		case "api.directory-ads.example":
			if (path.equals("/api/ads/index.php") && "get".equals(q.get("action"))) return ads(q);
			break;
		case "api.directory.example":
			if (!path.equals("/api/ads/index.php")) return image(last);
			if ("log-views".equals(q.get("action"))) return adLog("adViews", q.getOrDefault("adid", "").split(";"));
			if ("log-click".equals(q.get("action"))) return adLog("adClicks", q.getOrDefault("adid", ""));
			break;
		case "apis.listings-hub.example", "apis.directory-publisher.example":
			Matcher m = Pattern.compile("/App/(News|Movies)/([^/]+)/?").matcher(path);
			if (m.matches()) return json(items(m.group(1), m.group(2)));
			break;
		case "feeds.feedblitz.com":
			if (path.equals("/guam/lifestyle/guam-foodie")) return rssFeed("Guam Foodie", rows(rss, 0, "guam"), true);
			break;
		case "www.vnews.com":
			if (path.equals("/SpecialPages/RSSHeadlines")) return rssFeed("Valley News headlines", rows(rss, 0, "vnews"), false);
			break;
		case "news.google.com":
			if (path.equals("/news") && "rss".equals(q.get("output"))) return googleNews(q.getOrDefault("geo", ""));
			break;
		case "query.yahooapis.com":
			if (path.equals("/v1/public/yql")) return yql(q.getOrDefault("q", ""));
			break;
		case "l.yimg.com":
			if (path.startsWith("/a/i/us/we/52/")) return image(last);
			break;
		case "openweathermap.org":
			if (path.startsWith("/img/w/")) return image(last);
			break;
		}
		return new Reply(404, "text/plain", new byte[0]);
	}

	static Reply json(Object o) {
		return new Reply(200, "application/json; charset=utf-8", toJson(o).getBytes(StandardCharsets.UTF_8));
	}

	static Reply text(String type, String s) {
		return new Reply(200, type + "; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
	}

	// ------------------------------------------------------------------ search callback: MainActivity.mKeywordSearchTask
	// (f=what) and mLocationSearchTask (f=W), IP_Methods (f=W, f=whitepages, f=geo), ListMapActivity (f=search),
	// MainContainerActivity (f=near, f=listing), DrawerListAdapter (f=login), LogEvent (f=log)
	static Reply callback(Map<String, String> q) {
		String f = q.getOrDefault("f", "");
		int max = Math.abs(intOr(q.get("s"), 20));
		max = max == 0 ? 20 : max;
		if (f.startsWith("W")) return json(suggestPlaces(f.substring(1), q.getOrDefault("z", ""), max));
		switch (f) {
		case "what": return json(suggestKeywords(q, max));
		case "whitepages":
			String pa = q.getOrDefault("pa", "");
			return json(obj("whitepages", listings.stream().anyMatch(l -> l.type.equals("P") && same(l.city, pa)) ? 1 : 0));
		case "geo": return text("text/plain", reverse(dbl(q.get("lat")), dbl(q.get("lng")), q.getOrDefault("z", "")));
		case "search": return json(search(q, max));
		case "near":
			Double lat = dbl(q.get("lat")), lng = dbl(q.get("lng")), r = dbl(q.getOrDefault("r", "10"));
			if (lat == null || lng == null || r == null) return json(List.of());
			return json(listings.stream().filter(l -> l.type.equals("B") && km(lat, lng, l.lat, l.lng) <= r)
					.sorted(Comparator.comparingDouble(l -> km(lat, lng, l.lat, l.lng))).limit(max)
					.map(l -> listingJson(l, lat, lng)).collect(Collectors.toList()));
		case "listing":
			int bid = intOr(q.get("businessid"), 0);
			return json(listings.stream().filter(l -> bid > 0 && l.businessid == bid).map(l -> listingJson(l, null, null))
					.collect(Collectors.toList()));
		case "login":
			for (String[] u : users)
				if (u[0].equalsIgnoreCase(q.getOrDefault("u", "").trim()) && u[1].equals(q.getOrDefault("p", "")))
					return json(obj("userid", Integer.parseInt(u[2]), "businessid", Integer.parseInt(u[3]), "name", u[4]));
			return json(obj("error", "Wrong user name or password"));
		case "log":
			String type = q.entrySet().stream().filter(e -> e.getKey().equalsIgnoreCase("eventtype")).map(Map.Entry::getValue)
					.findFirst().orElse("none");
			count("log.total", 1);
			count("log.byEventType." + type, 1);
			return json(obj("status", "ok"));
		}
		return new Reply(404, "text/plain", new byte[0]);
	}

	/** The listings that pa=<place>[/<section>] selects; type: B business, P person, G government. */
	record Selection(String type, List<Listing> list) {}

	static Selection select(Map<String, String> q) {
		String v = q.getOrDefault("pa", ""), place = v, section = "";
		if (v.indexOf('/') >= 0) {
			place = v.substring(0, v.indexOf('/'));
			section = norm(v.substring(v.indexOf('/') + 1));
		}
		String type = section.equals("residential") || section.equals("white pages") ? "P" : section.equals("government") ? "G" : "B";
		String heading = type.equals("B") ? section : "", where = place;
		return new Selection(type, listings.stream().filter(l -> l.type.equals(type) && same(l.city, where)
				&& (heading.isEmpty() || norm(l.heading).equals(heading))).collect(Collectors.toList()));
	}

	static List<String> suggestKeywords(Map<String, String> q, int max) {
		Selection s = select(q);
		if (s.type.equals("P") && s.list.isEmpty()) return List.of("No white pages in this area");
		String kw = q.getOrDefault("go", "").trim().toLowerCase();
		LinkedHashSet<String> out = new LinkedHashSet<>();
		for (int pass = 0; pass < 4; pass++) {
			boolean names = pass % 2 == 1, prefix = pass < 2;
			if (!names && s.type.equals("P") || names && kw.isEmpty() && !s.type.equals("P"))
				continue;
			TreeSet<String> found = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
			for (Listing l : s.list) {
				String v = names ? l.name : l.heading, lv = v.toLowerCase();
				if (prefix ? lv.startsWith(kw) : lv.contains(kw))
					found.add(v);
			}
			out.addAll(found);
		}
		return out.stream().limit(max).collect(Collectors.toList());
	}

	static List<Object> search(Map<String, String> q, int max) {
		String kw = q.getOrDefault("go", "").trim().toLowerCase();
		Double lat = dbl(q.get("lat")), lng = dbl(q.get("lng"));
		Comparator<Listing> order = lat != null && lng != null ? Comparator.comparingDouble(l -> km(lat, lng, l.lat, l.lng))
				: Comparator.comparing(l -> l.name);
		return select(q).list.stream().filter(l -> l.name.toLowerCase().contains(kw) || l.heading.toLowerCase().contains(kw))
				.sorted(order).limit(max).map(l -> listingJson(l, lat, lng)).collect(Collectors.toList());
	}

	static Map<String, Object> listingJson(Listing l, Double lat, Double lng) {
		Map<String, Object> m = obj("id", l.id, "name", l.name, "heading", l.heading, "address", l.address, "city", l.city,
				"phone", l.phone, "lat", l.lat, "lng", l.lng, "website", l.website, "businessid", l.businessid);
		if (lat != null && lng != null)
			m.put("distance", Math.round(km(lat, lng, l.lat, l.lng) * 100) / 100.0);
		return m;
	}

	static List<Object> suggestPlaces(String text, String z, int max) {
		String t = norm(text);
		boolean byCountry = !z.isEmpty() && !z.matches("-?\\d+");
		List<Place> hits = places.stream().filter(p -> norm(p.title).startsWith(t) && (!byCountry || same(p.title, z)))
				.sorted(Comparator.comparing(p -> !norm(p.title).equals(t))).limit(max).collect(Collectors.toList());
		return hits.stream().map(p -> obj("title", p.title, "lat", p.lat, "lng", p.lng)).collect(Collectors.toList());
	}

	static String reverse(Double lat, Double lng, String z) {
		if (lat == null || lng == null) return "";
		return places.stream().filter(p -> p.kind.equals("city") && (z.isBlank() || same(p.title, z)) && km(lat, lng, p.lat, p.lng) <= 50)
				.min(Comparator.comparingDouble(p -> km(lat, lng, p.lat, p.lng)))
				.map(p -> p.street.isEmpty() ? p.title : p.street + "~~" + p.title).orElse("");
	}

	/** True when the query names the title's country (name or country key) or the same city ("City" or "City, Country"). */
	static boolean same(String title, String query) {
		String q = norm(query), t = norm(title), c = norm(country(title)), key = norm(countryKey(country(title)));
		if (q.isEmpty()) return false;
		if (q.equals(t) || q.equals(c) || q.equals(key)) return true;
		if (!norm(cityPart(query)).equals(norm(cityPart(title))) || title.indexOf(',') < 0) return false;
		String rest = query.indexOf(',') < 0 ? "" : norm(query.substring(query.indexOf(',') + 1));
		return rest.isEmpty() || rest.equals(c) || rest.equals(key);
	}

	static String norm(String s) {
		return s == null ? "" : s.toLowerCase().replaceAll("[-_.]", " ").replaceAll("\\s+", " ").trim();
	}

	static String cityPart(String s) {
		return s.indexOf(',') < 0 ? s : s.substring(0, s.indexOf(','));
	}

	static String country(String title) {
		return title.substring(title.lastIndexOf(',') + 1).trim();
	}

	static String countryKey(String country) {
		String k = country.replaceAll("[^a-zA-Z0-9]", "");
		return k.equalsIgnoreCase("BritishVirginIslands") ? "BVI" : k.equalsIgnoreCase("CaymanIslands") ? "Cayman" : k;
	}

	static double km(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
		return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	// ------------------------------------------------------------------ logs: MyGlobalApp.logDailyViewEvents (POST /logger),
	// MainActivity.LogViewBanners (log-views), BannerEvent (log-click); /counts shows them to the tests
	static synchronized void count(String key, int n) {
		counts.merge(key, n, Integer::sum);
	}

	static Reply logger(String body) {
		String b = body.trim();
		if (!b.startsWith("[") || !b.endsWith("]")) return new Reply(400, "application/json", toJson(obj("status", "error", "count", 0)).getBytes());
		List<String> elements = new ArrayList<>();
		int depth = 0, start = -1;
		boolean inString = false;
		for (int i = 1; i < b.length() - 1; i++) {
			char ch = b.charAt(i);
			if (inString) {
				if (ch == '\\') i++;
				else if (ch == '"') inString = false;
				continue;
			}
			if (ch == '"') inString = true;
			if (ch == '{' && depth++ == 0) start = i;
			if (ch == '}' && --depth == 0) elements.add(b.substring(start, i + 1));
		}
		count("logger.posts", 1);
		count("logger.events", elements.size());
		for (String e : elements) {
			Matcher m = Pattern.compile("\"eventType\"\\s*:\\s*\"?(-?\\d+)").matcher(e);
			count("logger.byEventType." + (m.find() ? m.group(1) : "none"), 1);
		}
		return json(obj("status", "ok", "count", elements.size()));
	}

	static Reply adLog(String what, String... ids) {
		List<String> errors = new ArrayList<>();
		count(what + ".requests", 1);
		for (String id : ids)
			if (rows(ads, 0, id.trim()).isEmpty())
				errors.add("unknown adid '" + id + "'");
			else
				count(what + ".byAd." + id.trim(), 1);
		return json(obj("status", errors.isEmpty() ? "ok" : "error", "errors", errors));
	}

	static synchronized Reply counts(boolean reset) {
		Reply r = json(tree(counts, false));
		if (reset) counts.clear();
		return r;
	}

	// ------------------------------------------------------------------ settings: MainActivity.PrefetchSettingData;
	// ads: MainActivity.mGetHomePageBannersTask (adtypeid 7) and MyGlobalApp.retrievePopupAds (adtypeid 8)
	static Reply settings(Map<String, String> q) throws IOException {
		String app = q.getOrDefault("appid", "");
		Path own = dataDir.resolve("settings/app-" + app + ".properties"), common = dataDir.resolve("settings/common.properties");
		if (!app.matches("\\d+") || !Files.exists(own)) return json(obj());
		Properties base = props(common), mine = props(own);
		if (mine.stringPropertyNames().stream().anyMatch(k -> k.startsWith("shortcuts.")))
			base.keySet().removeIf(k -> k.toString().startsWith("shortcuts."));
		Map<String, Object> flat = new HashMap<>();
		base.forEach((k, v) -> flat.put(k.toString(), v));
		mine.forEach((k, v) -> flat.put(k.toString(), v));
		long l = Math.max(Files.getLastModifiedTime(own).toMillis(), Files.getLastModifiedTime(common).toMillis()) / 1000;
		return json(obj("l", l, "a", tree(flat, true)));
	}

	static Reply ads(Map<String, String> q) {
		String pub = q.getOrDefault("pubid", ""), app = q.getOrDefault("appid", ""), type = q.getOrDefault("adtypeid", "");
		int n = intOr(q.get("n"), Integer.MAX_VALUE);
		String today = LocalDate.now().toString();
		List<Object> out = new ArrayList<>();
		for (String[] a : ads) {
			if (out.size() >= n || !List.of(a[1].split(",")).contains(pub) || !List.of(a[2].split(",")).contains(app)
					|| !a[3].equals(type) || today.compareTo(a[4]) < 0 || today.compareTo(a[5]) > 0)
				continue;
			Listing l = listings.stream().filter(x -> x.id == Integer.parseInt(a[6])).findFirst().orElseThrow();
			String img = IMG + a[9];
			boolean banner = a[9].startsWith("banner");
			out.add(obj("id", Integer.parseInt(a[0]), "adid", Integer.parseInt(a[0]), "adtypeid", Integer.parseInt(a[3]),
					"adtype", img, "imagehref", img, "width", banner ? 320 : 64, "height", banner ? 50 : 64,
					"name", l.name, "heading", l.heading, "phone", l.phone, "headline", a[7], "copytext", a[8],
					"startdate", a[4], "enddate", a[5], "lastmodified", a[4] + " 00:00:00", "hasqr", 0, "sponsored", 1,
					"loginrequired", 0, "searchcities", l.city, "address", l.address, "city", cityPart(l.city),
					"state", country(l.city), "lat", l.lat, "lng", l.lng, "level", 1, "action", a[10], "url", a[11]));
		}
		return json(obj("ads", out));
	}

	// ------------------------------------------------------------------ directory: MainActivity.mGetCityDirectoryTask
	static Reply directory(String a) {
		List<String[]> hits = dirs.stream().filter(d -> Arrays.stream(d[8].split(";"))
				.anyMatch(t -> norm(cityPart(t)).equals(norm(cityPart(a))) && !a.isBlank())).collect(Collectors.toList());
		if (!hits.isEmpty())
			return json(obj("in_network", 1, "directory", dirJson(hits.get(0)),
					"additional", hits.subList(1, hits.size()).stream().map(StandInServer::dirJson).collect(Collectors.toList())));
		Optional<Place> where = places.stream().filter(p -> same(p.title, a))
				.min(Comparator.comparing(p -> !norm(p.title).equals(norm(a))));
		if (where.isEmpty()) return json(obj("in_network", 0));
		Place p = where.get();
		String[] near = dirs.stream().min(Comparator.comparingDouble(d -> km(p.lat, p.lng, Double.parseDouble(d[6]), Double.parseDouble(d[7])))).get();
		return json(obj("in_network", 0, "directory", dirJson(near)));
	}

	static Map<String, Object> dirJson(String[] d) {
		return obj("name", d[0], "section", d[1], "cover", d[2], "nearest_city", d[3], "telco", obj("name", d[4], "url", d[5]),
				"towns", List.of(d[8].split(";")), "eas", List.of(d[9].split(";")));
	}

	// ------------------------------------------------------------------ news and movies: MainActivity.mGetNewsTask and
	// mGetMovieListTask; RSS: mGetGuamFoodieNewsTask (feedblitz) and mGetGoogleNewsTask (vnews, Google News)
	static List<Object> items(String kind, String key) {
		return news.stream().filter(r -> r[0].equalsIgnoreCase(kind) && r[1].equalsIgnoreCase(key))
				.map(r -> obj("source", r[2], "url", r[3], "title", r[4], "link", r[5], "description", r[6])).collect(Collectors.toList());
	}

	static Reply googleNews(String geo) {
		List<String[]> items = rows(rss, 0, "google").stream()
				.filter(r -> same(r[1], geo) || r[1].indexOf(',') < 0 && norm(r[1]).equals(norm(country(geo)))).collect(Collectors.toList());
		return rssFeed("News for " + geo, items, false);
	}

	static Reply rssFeed(String title, List<String[]> items, boolean guam) {
		StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<rss version=\"2.0\"");
		b.append(guam ? " xmlns:feedburner=\"http://rssnamespace.org/feedburner/ext/1.0\"" : "").append("><channel>");
		b.append(tag("title", title)).append(tag("link", "http://127.0.0.1/")).append(tag("description", title));
		for (String[] r : items) {
			String img = IMG + r[4];
			LocalDateTime t = LocalDateTime.parse(r[6], STAMP);
			b.append("<item>").append(r[2].isEmpty() ? "" : tag("title", r[2])).append(tag("link", r[3]));
			if (guam)
				b.append(tag("feedburner:origLink", r[3])).append("<enclosure type=\"image/png\" length=\"0\" url=\"").append(esc(img))
						.append("\"/>").append(tag("description", esc(r[5]) + "<div style=\"clear:left\">More on Guam Foodie</div>"));
			else
				b.append(tag("description", "<table><tr><td><img src=\"" + img + "\"></td><td><div class=\"lh\"><a href=\"" + esc(r[3])
						+ "\">" + esc(r[2]) + "</a><br>" + esc(r[5]) + "</div></td></tr></table>"));
			String pattern = guam ? "EEE, dd MMM yyyy HH:mm:ss Z" : "EEE, dd MMM yyyy HH:mm:ss 'GMT'";
			b.append(tag("pubDate", t.atOffset(ZoneOffset.UTC).format(DateTimeFormatter.ofPattern(pattern, Locale.ENGLISH)))).append("</item>");
		}
		return text("application/rss+xml", b.append("</channel></rss>").toString());
	}

	static String tag(String name, String text) {
		return "<" + name + ">" + esc(text) + "</" + name + ">";
	}

	static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	// ------------------------------------------------------------------ weather: MainActivity.mWeatherForCityTask (YQL) and
	// mOpenWeatherForCityTask (the openweathermap_api_url setting); flights: FragmentFlightStatus.mGetFlightStatusTask
	static Reply yql(String q) {
		// Only the text="..." value is taken from the YQL statement and matched, by its city part,
		// against the weather rows. The real YQL service runs the whole statement; here every
		// other clause, such as a unit choice, is ignored, and the temperature is always reported
		// in F.
		Matcher m = Pattern.compile("text=\"([^\"]*)\"").matcher(q);
		String city = m.find() ? m.group(1) : "";
		Optional<String[]> w = weather.stream().filter(r -> !city.isBlank() && norm(r[0]).equals(norm(cityPart(city)))).findFirst();
		if (w.isEmpty()) return json(obj("query", obj("count", 0, "results", null)));
		String[] r = w.get();
		return json(obj("query", obj("count", 1, "created", Instant.now().toString(), "lang", "en-US", "results", obj("channel", obj(
				"location", obj("city", r[0], "region", r[1], "country", r[2]), "units", obj("temperature", "F"),
				"item", obj("lat", r[3], "long", r[4], "condition", obj("code", r[6], "temp", r[5], "text", r[7])))))));
	}

	static Reply owm(Map<String, String> q) {
		if (q.getOrDefault("appid", "").isBlank()) return json(obj("cod", 401, "message", "Invalid API key"));
		Double lat = dbl(q.get("lat")), lon = dbl(q.get("lon"));
		if (lat == null || lon == null) return json(obj("cod", "400", "message", "Nothing to geocode"));
		Optional<String[]> w = weather.stream().filter(r -> km(lat, lon, Double.parseDouble(r[3]), Double.parseDouble(r[4])) <= 50)
				.min(Comparator.comparingDouble(r -> km(lat, lon, Double.parseDouble(r[3]), Double.parseDouble(r[4]))));
		if (w.isEmpty()) return json(obj("cod", "404", "message", "city not found"));
		String[] r = w.get();
		// The row's Fahrenheit value is always sent as kelvin rounded to two places, e.g. 86 F
		// gives (86 - 32) / 1.8 + 273.15 = 303.15. Any units parameter, which the real
		// OpenWeatherMap API honours, is ignored.
		double kelvin = Math.round(((Double.parseDouble(r[5]) - 32) / 1.8 + 273.15) * 100) / 100.0;
		return json(obj("coord", obj("lon", Double.parseDouble(r[4]), "lat", Double.parseDouble(r[3])),
				"weather", List.of(obj("main", r[7], "description", r[7].toLowerCase(), "icon", r[8])),
				"main", obj("temp", kelvin), "name", r[0], "cod", 200));
	}

	static Reply flights(Map<String, String> q) {
		String airport = q.getOrDefault("airport", "").trim().toUpperCase();
		if (!flightKeys.contains(q.getOrDefault("appId", "") + "\n" + q.getOrDefault("appKey", "")))
			return json(obj("error", "Missing or wrong appId/appKey"));
		List<String[]> rows = rows(flights, 0, airport);
		if (rows.isEmpty()) return json(obj("error", "Unknown airport '" + airport + "'"));
		java.util.function.Function<String, List<Object>> pick = dir -> rows.stream().filter(r -> r[1].equals(dir))
				.map(r -> obj("flight", r[2], "airline", r[3], "city", r[4], "time", r[5], "status", r[6])).collect(Collectors.toList());
		return json(obj("airport", airport, "arrivals", pick.apply("A"), "departures", pick.apply("D")));
	}

	// ------------------------------------------------------------------ images: tiny PNGs made in memory, one colour per name
	static final Map<String, byte[]> imageCache = new HashMap<>();

	/**
	 * Every known name, including .gif and .jpg ones, gets a flat one-colour PNG sent as
	 * image/png: 320x50 for names starting with banner, otherwise 64x64. The real image hosts send
	 * the named file itself. A .jpg name is also served when only its .png form was seen in the
	 * data.
	 */
	static synchronized Reply image(String name) throws IOException {
		if (!imageNames.contains(name) && !imageNames.contains(name.replaceAll("\\.jpg$", ".png"))) return new Reply(404, "text/plain", new byte[0]);
		if (!imageCache.containsKey(name)) {
			boolean banner = name.startsWith("banner");
			BufferedImage img = new BufferedImage(banner ? 320 : 64, banner ? 50 : 64, BufferedImage.TYPE_INT_RGB);
			var g = img.createGraphics();
			g.setColor(new Color(Color.HSBtoRGB((name.hashCode() & 0xffff) / 65536f, 0.5f, 0.9f)));
			g.fillRect(0, 0, img.getWidth(), img.getHeight());
			g.dispose();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(img, "png", out);
			imageCache.put(name, out.toByteArray());
		}
		return new Reply(200, "image/png", imageCache.get(name));
	}

	// ------------------------------------------------------------------ small helpers
	static List<String[]> rows(List<String[]> table, int col, String value) {
		return table.stream().filter(r -> r[col].equalsIgnoreCase(value)).collect(Collectors.toList());
	}

	static Map<String, Object> obj(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2)
			m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	static int intOr(String s, int dflt) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return dflt;
		}
	}

	static Double dbl(String s) {
		try {
			return Double.valueOf(s.trim());
		} catch (Exception e) {
			return null;
		}
	}

	/** Dotted keys to nested objects; with typed, numeric values become numbers and all-numeric key sets become arrays. */
	@SuppressWarnings("unchecked")
	static Object tree(Map<String, ?> flat, boolean typed) {
		Map<String, Object> root = new TreeMap<>();
		flat.forEach((k, v) -> {
			String[] parts = k.split("\\.");
			Map<String, Object> m = root;
			for (int i = 0; i < parts.length - 1; i++)
				m = (Map<String, Object>) m.computeIfAbsent(parts[i], x -> new TreeMap<String, Object>());
			String s = String.valueOf(v);
			m.put(parts[parts.length - 1], !typed ? v : s.matches("-?\\d{1,15}") ? (Object) Long.valueOf(s)
					: s.matches("-?\\d+\\.\\d+") ? (Object) Double.valueOf(s) : s);
		});
		return typed ? arrays(root) : root;
	}

	static Object arrays(Object o) {
		if (!(o instanceof Map<?, ?> m)) return o;
		Map<String, Object> out = new TreeMap<>();
		m.forEach((k, v) -> out.put((String) k, arrays(v)));
		if (!out.isEmpty() && out.keySet().stream().allMatch(k -> k.matches("\\d+")))
			return out.entrySet().stream().sorted(Comparator.comparingInt(e -> Integer.parseInt(e.getKey())))
					.map(Map.Entry::getValue).collect(Collectors.toList());
		return out;
	}

	static String toJson(Object o) {
		if (o == null) return "null";
		if (o instanceof Number || o instanceof Boolean) return o.toString();
		if (o instanceof Map<?, ?> m)
			return m.entrySet().stream().map(e -> quote(e.getKey().toString()) + ":" + toJson(e.getValue())).collect(Collectors.joining(",", "{", "}"));
		if (o instanceof Collection<?> c) return c.stream().map(StandInServer::toJson).collect(Collectors.joining(",", "[", "]"));
		return quote(o.toString());
	}

	static String quote(String s) {
		StringBuilder b = new StringBuilder("\"");
		for (char ch : s.toCharArray())
			switch (ch) {
			case '"' -> b.append("\\\"");
			case '\\' -> b.append("\\\\");
			case '\n' -> b.append("\\n");
			case '\r' -> b.append("\\r");
			case '\t' -> b.append("\\t");
			default -> b.append(ch < 0x20 ? String.format("\\u%04x", (int) ch) : String.valueOf(ch));
			}
		return b.append('"').toString();
	}
}
