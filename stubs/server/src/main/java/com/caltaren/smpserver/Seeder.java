/*
 * Server stand-in: what the seed file describes rather than lists. At start it makes the stores' counted
 * traffic (Flows) from the "generate" settings, with a fixed random seed so that every start gives the same
 * counts for the same day, and puts a placeholder on the file host for each picture and video the seed names
 * (module icons, event and plan pictures, album clips, live covers and recordings), so that the app can load them.
 */
package com.caltaren.smpserver;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

final class Seeder {

    private static final String[] PLATE_PREFIX = {"沪A", "沪B", "浙A", "浙B", "粤A", "粤B", "京N", "川A"};

    private Seeder() {
    }

    static void expand(StubServer server) {
        Db db = server.db;
        for (Map<String, Object> g : db.table("generate")) {
            generate(server.flows, db, g);
        }
        for (String table : new String[]{"modules", "files", "actionLogs", "lives", "users"}) {
            for (Map<String, Object> r : db.table(table)) {
                for (String field : new String[]{"ico", "key", "picUrl", "firstPic", "headPic", "filePath"}) {
                    Object v = r.get(field);
                    if (v != null) {
                        for (String k : Util.split(Db.text(v))) {
                            Files.placeholder(server, k);
                        }
                    }
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static void generate(Flows flows, Db db, Map<String, Object> g) {
        int days = Util.toInt(g.get("days"));
        Random rnd = new Random(Db.asLong(g.get("randomSeed")));
        Map<String, Object> customers = (Map<String, Object>) g.get("customersPerDay");
        Map<String, Object> carsPerDay = (Map<String, Object>) g.get("carsPerDay");
        Map<String, Object> repairsPerDay = (Map<String, Object>) g.get("repairsPerDay");
        List<String> brands = Util.texts(g.get("carBrands"));
        LocalDateTime now = Util.now();
        LocalDate today = now.toLocalDate();
        for (Map<String, Object> store : db.table("stores")) {
            int id = Util.toInt(store.get("id"));
            String key = String.valueOf(id);
            int perDayVisits = customers == null ? 0 : Util.toInt(customers.get(key));
            int perDayCars = carsPerDay == null ? 0 : Util.toInt(carsPerDay.get(key));
            int perDayRepairs = repairsPerDay == null ? 0 : Util.toInt(repairsPerDay.get(key));
            // The store's regular cars: a plate from this pool comes back now and then.
            List<String> pool = new ArrayList<>();
            for (int i = 0; i < Math.max(perDayCars * 25, 1); i++) {
                pool.add(PLATE_PREFIX[(id + i) % PLATE_PREFIX.length] + String.format("%05d", rnd.nextInt(100000)));
            }
            for (int back = days - 1; back >= 0; back--) {
                LocalDate day = today.minusDays(back);
                // Busier at weekends, and a slow growth over the year (so that a year-on-year change shows).
                double weekend = day.getDayOfWeek().getValue() >= 6 ? 1.35 : 1.0;
                double growth = 0.85 + 0.15 * (days - back) / (double) days;
                int n = (int) Math.round(perDayVisits * weekend * growth * (0.75 + rnd.nextDouble() * 0.5));
                for (int i = 0; i < n; i++) {
                    LocalDateTime t = day.atTime(openHour(rnd), rnd.nextInt(60), rnd.nextInt(60));
                    boolean repeat = rnd.nextDouble() < 0.3;
                    boolean male = rnd.nextDouble() < 0.62;
                    int age = 20 + (int) Math.abs(rnd.nextGaussian() * 12 + 14);
                    int stay = 3 + (int) Math.abs(rnd.nextGaussian() * 25);
                    if (!t.isAfter(now)) {
                        flows.visits.add(new Flows.Visit(id, t, repeat, male, Math.min(age, 75), stay));
                    }
                }
                int c = (int) Math.round(perDayCars * weekend * growth * (0.75 + rnd.nextDouble() * 0.5));
                for (int i = 0; i < c; i++) {
                    LocalDateTime t = day.atTime(openHour(rnd), rnd.nextInt(60), rnd.nextInt(60));
                    String plate;
                    if (rnd.nextDouble() < 0.35) {
                        plate = pool.get(rnd.nextInt(pool.size()));
                    } else {
                        plate = PLATE_PREFIX[rnd.nextInt(PLATE_PREFIX.length)] + String.format("%05d", rnd.nextInt(100000));
                    }
                    // Most cars at a dealer's store are of its own brand.
                    String brand = brands.isEmpty() ? "" : rnd.nextDouble() < 0.6 ? brands.get(0)
                            : brands.get(rnd.nextInt(brands.size()));
                    if (!t.isAfter(now)) {
                        flows.cars.add(new Flows.Car(id, t, plate, brand));
                    }
                }
                int r = (int) Math.round(perDayRepairs * growth * (0.7 + rnd.nextDouble() * 0.6));
                int stations = Math.max(1, Util.toInt(store.get("stationCount")));
                for (int i = 0; i < r; i++) {
                    LocalDateTime start = day.atTime(8 + rnd.nextInt(8), rnd.nextInt(60));
                    LocalDateTime finish = start.plusMinutes(30 + rnd.nextInt(150));
                    if (!finish.isAfter(now)) {
                        flows.repairs.add(new Flows.Repair(id, start, finish, 5 + rnd.nextInt(40), 1 + rnd.nextInt(stations),
                                pool.get(rnd.nextInt(pool.size()))));
                    }
                }
            }
        }
    }

    /** An hour of the opening day (9 to 20 o'clock), busiest late morning and mid afternoon. */
    private static int openHour(Random rnd) {
        int[] weights = {4, 8, 9, 6, 5, 8, 9, 8, 6, 5, 4, 2};
        int total = 0;
        for (int w : weights) {
            total += w;
        }
        int pick = rnd.nextInt(total);
        for (int h = 0; h < weights.length; h++) {
            pick -= weights[h];
            if (pick < 0) {
                return 9 + h;
            }
        }
        return 20;
    }
}
