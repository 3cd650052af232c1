/*
 * Server stand-in: the counted traffic of the stores (the people counters, plate cameras and finished
 * workshop orders behind the flow reports and the home statistics). It is made at start by Seeder from the
 * "generate" settings of seed.json, for each store and day of the last "days" days up to now, and kept in
 * plain lists (far smaller than table records). The routes count from these lists.
 */
package com.caltaren.smpserver;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public class Flows {

    /** One person counted entering a store. */
    public static final class Visit {
        public final int store;
        public final LocalDateTime time;
        /** A returning customer (seen before). */
        public final boolean repeat;
        public final boolean male;
        public final int age;
        public final int stayMinutes;

        Visit(int store, LocalDateTime time, boolean repeat, boolean male, int age, int stayMinutes) {
            this.store = store;
            this.time = time;
            this.repeat = repeat;
            this.male = male;
            this.age = age;
            this.stayMinutes = stayMinutes;
        }
    }

    /** One car read by a store's plate camera. */
    public static final class Car {
        public final int store;
        public final LocalDateTime time;
        public final String plate;
        public final String brand;

        Car(int store, LocalDateTime time, String plate, String brand) {
            this.store = store;
            this.time = time;
            this.plate = plate;
            this.brand = brand;
        }
    }

    /** One finished workshop order (维修台次). */
    public static final class Repair {
        public final int store;
        public final LocalDateTime start;
        public final LocalDateTime finish;
        public final int waitMinutes;
        public final int station;
        public final String plate;

        Repair(int store, LocalDateTime start, LocalDateTime finish, int waitMinutes, int station, String plate) {
            this.store = store;
            this.start = start;
            this.finish = finish;
            this.waitMinutes = waitMinutes;
            this.station = station;
            this.plate = plate;
        }

        public long workMinutes() {
            return java.time.Duration.between(start, finish).toMinutes();
        }
    }

    public final List<Visit> visits = new ArrayList<>();
    public final List<Car> cars = new ArrayList<>();
    public final List<Repair> repairs = new ArrayList<>();

    public static <T> long count(List<T> list, Predicate<T> test) {
        long n = 0;
        for (T t : list) {
            if (test.test(t)) {
                n++;
            }
        }
        return n;
    }

    public static boolean in(LocalDateTime t, LocalDateTime from, LocalDateTime to) {
        return (from == null || !t.isBefore(from)) && (to == null || !t.isAfter(to));
    }
}
