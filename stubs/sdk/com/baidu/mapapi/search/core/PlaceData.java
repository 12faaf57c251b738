// Stand-in for the Baidu map and search SDK: the place data (baidu/places.tsv) behind locating, map POIs and searches.
package com.baidu.mapapi.search.core;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Loads baidu/places.tsv (uid, name, address, city, district, lat, lng; lines starting with # are
 * comments) once, and answers the nearest, keyword and address queries of the stand-in SDK.
 */
public class PlaceData {

    public static class Place {
        public final String uid;
        public final String name;
        public final String address;
        public final String city;
        public final String district;
        public final double lat;
        public final double lng;

        Place(String[] f) {
            uid = f[0];
            name = f[1];
            address = f[2];
            city = f[3];
            district = f[4];
            lat = Double.parseDouble(f[5]);
            lng = Double.parseDouble(f[6]);
        }

        /** City and address, e.g. 深圳市南山区科技园南区科技南一路. */
        public String fullAddress() {
            return city + address;
        }
    }

    private static List<Place> places;

    public static synchronized List<Place> all() {
        if (places == null) {
            places = load();
        }
        return places;
    }

    private static List<Place> load() {
        List<Place> list = new ArrayList<>();
        InputStream in = PlaceData.class.getClassLoader().getResourceAsStream("baidu/places.tsv");
        if (in == null) {
            throw new IllegalStateException("baidu/places.tsv is not on the classpath");
        }
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.trim().length() == 0 || line.startsWith("#")) {
                    continue;
                }
                String[] f = line.split("\t");
                if (f.length >= 7) {
                    list.add(new Place(f));
                }
            }
            reader.close();
        } catch (Exception e) {
            throw new IllegalStateException("cannot read baidu/places.tsv", e);
        }
        return Collections.unmodifiableList(list);
    }

    public static Place byUid(String uid) {
        for (Place p : all()) {
            if (p.uid.equals(uid)) {
                return p;
            }
        }
        return null;
    }

    /** The place closest to the point, or null when there is no data. */
    public static Place nearest(double lat, double lng) {
        Place best = null;
        double bestDistance = Double.MAX_VALUE;
        for (Place p : all()) {
            double d = distance(lat, lng, p.lat, p.lng);
            if (d < bestDistance) {
                bestDistance = d;
                best = p;
            }
        }
        return best;
    }

    /** Places within maxMeters of the point, closest first, at most max of them. */
    public static List<Place> nearby(final double lat, final double lng, double maxMeters, int max) {
        List<Place> list = new ArrayList<>();
        for (Place p : all()) {
            if (distance(lat, lng, p.lat, p.lng) <= maxMeters) {
                list.add(p);
            }
        }
        Collections.sort(list, new Comparator<Place>() {
            @Override
            public int compare(Place a, Place b) {
                return Double.compare(distance(lat, lng, a.lat, a.lng), distance(lat, lng, b.lat, b.lng));
            }
        });
        return list.size() > max ? new ArrayList<>(list.subList(0, max)) : list;
    }

    /** Places of the city whose name or address contains the keyword, in file order. */
    public static List<Place> search(String city, String keyword) {
        List<Place> list = new ArrayList<>();
        String kw = keyword == null ? "" : keyword.trim();
        if (kw.length() == 0) {
            return list;
        }
        for (Place p : all()) {
            if (sameCity(city, p.city) && (p.name.contains(kw) || p.address.contains(kw))) {
                list.add(p);
            }
        }
        return list;
    }

    /**
     * The place of the city that best matches the address: an equal address or name first, then the
     * longest address or name contained in it, then the shortest address or name containing it, else
     * the one sharing the longest run of characters (at least 4) with it.
     * Null when nothing matches.
     */
    public static Place geocode(String city, String address) {
        String q = address == null ? "" : address.trim();
        int province = q.indexOf('省');
        if (province > 0 && province <= 3) {
            q = q.substring(province + 1);
        }
        if (city != null && city.trim().length() > 0) {
            String full = shortCity(city) + "市";
            if (q.startsWith(full)) {
                q = q.substring(full.length());
            } else if (q.startsWith(shortCity(city))) {
                q = q.substring(shortCity(city).length());
            }
        }
        if (q.length() == 0) {
            return null;
        }
        Place best = null;
        int bestScore = 0;
        for (Place p : all()) {
            if (!sameCity(city, p.city)) {
                continue;
            }
            int score;
            if (q.equals(p.address) || q.equals(p.name)) {
                score = 3000;
            } else if (q.contains(p.address)) {
                score = 2000 + p.address.length();
            } else if (q.contains(p.name)) {
                score = 1500 + p.name.length();
            } else if (p.address.contains(q)) {
                score = 1000 - p.address.length();
            } else if (p.name.contains(q)) {
                score = 1000 - p.name.length();
            } else {
                String rest = q.startsWith(p.district) ? q.substring(p.district.length()) : q;
                String street = p.address.startsWith(p.district) ? p.address.substring(p.district.length()) : p.address;
                score = Math.max(commonRun(rest, street), commonRun(rest, p.name));
                if (score < 4) {
                    score = 0;
                }
            }
            if (score > bestScore) {
                bestScore = score;
                best = p;
            }
        }
        return best;
    }

    /** True when the two city names are the same, with or without the trailing 市. */
    public static boolean sameCity(String a, String b) {
        return a != null && b != null && shortCity(a).equals(shortCity(b));
    }

    private static String shortCity(String city) {
        String c = city.trim();
        return c.endsWith("市") ? c.substring(0, c.length() - 1) : c;
    }

    /** Length of the longest run of characters the two strings share. */
    private static int commonRun(String a, String b) {
        int best = 0;
        int[] prev = new int[b.length() + 1];
        for (int i = 1; i <= a.length(); i++) {
            int[] cur = new int[b.length() + 1];
            for (int j = 1; j <= b.length(); j++) {
                if (a.charAt(i - 1) == b.charAt(j - 1)) {
                    cur[j] = prev[j - 1] + 1;
                    best = Math.max(best, cur[j]);
                }
            }
            prev = cur;
        }
        return best;
    }

    /** Distance in metres (equirectangular approximation, fine at city scale). */
    public static double distance(double lat1, double lng1, double lat2, double lng2) {
        double x = Math.toRadians(lng2 - lng1) * Math.cos(Math.toRadians((lat1 + lat2) / 2));
        double y = Math.toRadians(lat2 - lat1);
        return Math.sqrt(x * x + y * y) * 6371000;
    }
}
