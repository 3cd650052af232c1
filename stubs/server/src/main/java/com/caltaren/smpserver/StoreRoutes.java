/*
 * Server stand-in: the store and camera look-ups behind the pickers: brands with
 * their store counts, sites, the store list narrowed by brand, site, province and city (with the provinces
 * and cities present), the cameras of stores, and a store's phone numbers. Only the user's stores are listed.
 * Also the cameras' pan/tilt/zoom requests, which are checked and recorded (table ptzRequests).
 *
 * A store is online (上线) while its status is "1": the brand counts and the camera list have only those.
 * A camera's point type (点位分类, table pointTypes of seed-video.json: deviceId, pointType) is what the
 * camera list's dName filter matches, besides the camera's own name.
 */
package com.caltaren.smpserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class StoreRoutes {

    private StoreRoutes() {
    }

    static void register(StubServer s) {
        s.route("organizations/organizationList", StoreRoutes::brands);
        s.route("organizations/siteList", StoreRoutes::sites);
        s.route("stores/getStoreList", StoreRoutes::storeList);
        s.route("devices/devicesList", StoreRoutes::devices);
        s.route("stores/getStorePhone", StoreRoutes::phone);
        s.route("ptzControl/ptzStart", StoreRoutes::ptz);
    }

    /** A store is online (上线, shown with its cameras) while its status is "1". */
    static boolean online(Map<String, Object> store) {
        return Db.text(store.get("status")).equals("1");
    }

    /**
     * BBrandList {oList: [{organizationId, name, storeCount}]}: the brands of the user's stores, each with
     * the number of those stores that are online (0 when none is).
     */
    private static Object brands(Call c) throws StubServer.Fail {
        List<Map<String, Object>> mine = Data.stores(c.db, c.me());
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> b : c.db.table("brands")) {
            if (Flows.count(mine, s -> Db.same(s.get("brandId"), b.get("id"))) > 0) {
                long n = Flows.count(mine, s -> Db.same(s.get("brandId"), b.get("id")) && online(s));
                out.add(Util.rec("organizationId", Db.text(b.get("id")), "name", b.get("name"), "storeCount", n));
            }
        }
        return Util.rec("oList", out);
    }

    /** BSiteProvinceResult {sList: [{siteId, name, status, storeCount}]}: the sites of the user's stores of a brand; status is
     *  the app's own "chosen" mark in its area picker, so none comes chosen. */
    private static Object sites(Call c) throws StubServer.Fail {
        String brand = c.opt("brandId");
        List<Map<String, Object>> mine = Data.stores(c.db, c.me());
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> site : c.db.table("sites")) {
            long n = Flows.count(mine, s -> Db.same(s.get("siteId"), site.get("id"))
                    && (brand.isEmpty() || Db.same(s.get("brandId"), brand)));
            if (n > 0) {
                out.add(Util.rec("siteId", site.get("id"), "name", site.get("name"), "status", 0,
                        "storeCount", n));
            }
        }
        return Util.rec("sList", out);
    }

    /** The user's stores narrowed by the request's brandId, siteId, privinceId, cityId, storeIds, keyWord. */
    private static List<Map<String, Object>> narrowed(Call c, Map<String, Object> me, boolean byPlace) {
        String brand = c.opt("brandId");
        String site = c.opt("siteId");
        String province = c.opt("privinceId");
        String city = c.opt("cityId");
        String keyWord = c.opt("keyWord");
        Set<String> asked = c.opt("storeIds").isEmpty() ? null : Data.askedStores(c.db, me, c.opt("storeIds"));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> s : Data.stores(c.db, me)) {
            if ((!brand.isEmpty() && !Db.same(s.get("brandId"), brand))
                    || (!site.isEmpty() && !Db.same(s.get("siteId"), site))
                    || (byPlace && !province.isEmpty() && !Db.same(s.get("privinceId"), province))
                    || (byPlace && !city.isEmpty() && !Db.same(s.get("cityId"), city))
                    || (asked != null && !asked.contains(Db.text(s.get("id"))))
                    || (!keyWord.isEmpty() && !Db.text(s.get("sName")).contains(keyWord)
                    && !Db.text(s.get("sCode")).contains(keyWord))) {
                continue;
            }
            out.add(s);
        }
        return out;
    }

    private static Map<String, Object> city(Map<String, Object> r) {
        return Util.rec("pkId", r.get("pkId"), "level", r.get("level"), "parentId", Db.text(r.get("parentId")),
                "regName", r.get("regName"), "sort", Db.text(r.get("sort")));
    }

    /**
     * BStoreListResult: the stores (BBelongStore) narrowed by brand, site, province and city; the provinces
     * of the stores of that brand and site, and the cities of those in the chosen province; the brands with
     * their sites.
     */
    private static Object storeList(Call c) throws StubServer.Fail {
        Map<String, Object> me = c.me();
        List<Map<String, Object>> stores = narrowed(c, me, true);
        List<Map<String, Object>> placed = narrowed(c, me, false);
        Set<String> provinces = new java.util.HashSet<>();
        Set<String> cities = new java.util.HashSet<>();
        String province = c.opt("privinceId");
        for (Map<String, Object> s : placed) {
            provinces.add(Db.text(s.get("privinceId")));
            if (province.isEmpty() || Db.same(s.get("privinceId"), province)) {
                cities.add(Db.text(s.get("cityId")));
            }
        }
        List<Map<String, Object>> provinceList = new ArrayList<>();
        List<Map<String, Object>> cityList = new ArrayList<>();
        for (Map<String, Object> r : c.db.table("regions")) {
            if (Util.toInt(r.get("level")) == 1 && provinces.contains(Db.text(r.get("pkId")))) {
                provinceList.add(city(r));
            } else if (Util.toInt(r.get("level")) == 2 && cities.contains(Db.text(r.get("pkId")))) {
                cityList.add(city(r));
            }
        }
        List<Map<String, Object>> storeList = new ArrayList<>();
        for (Map<String, Object> s : stores) {
            storeList.add(Util.rec("id", Db.text(s.get("id")), "sName", s.get("sName"), "sCode", s.get("sCode"),
                    "brandId", Db.text(s.get("brandId")), "siteId", Db.text(s.get("siteId")),
                    "privinceId", Db.text(s.get("privinceId")), "cityId", Db.text(s.get("cityId")),
                    "address", s.get("address"), "fAddress", s.get("fAddress"), "sManager", s.get("sManager"),
                    "mobile", s.get("mobile"), "salesTel", s.get("salesTel"), "marketTel", s.get("marketTel"),
                    "haseeTel", s.get("haseeTel"), "status", s.get("status"), "fstatus", s.get("fstatus"),
                    "remark", s.get("remark")));
        }
        Map<String, Map<String, Object>> brands = new LinkedHashMap<>();
        for (Map<String, Object> s : Data.stores(c.db, me)) {
            Map<String, Object> b = c.db.first("brands", "id", s.get("brandId"));
            Map<String, Object> site = c.db.first("sites", "id", s.get("siteId"));
            Map<String, Object> entry = brands.computeIfAbsent(Db.text(s.get("brandId")), k -> Util.rec("brandId", k,
                    "brandName", b == null ? "" : b.get("name"), "siteList", new ArrayList<Map<String, Object>>()));
            @SuppressWarnings("unchecked")
            List<Map<String, Object>> siteList = (List<Map<String, Object>>) entry.get("siteList");
            if (site != null && siteList.stream().noneMatch(x -> x.get("name").equals(site.get("name")))) {
                siteList.add(Util.rec("name", site.get("name")));
            }
        }
        return Util.rec("brandList", new ArrayList<>(brands.values()), "privinceList", provinceList,
                "cityList", cityList, "storeList", storeList);
    }

    /**
     * BStore per online store with its cameras (BDevice), narrowed like the store list and by dName: the
     * camera's name or its point type contains it (the app sends the first two characters of a point type,
     * 销售 for 销售展厅); with dName, stores without such a camera are left out.
     */
    private static Object devices(Call c) throws StubServer.Fail {
        Map<String, Object> me = c.me();
        String dName = c.opt("dName");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> s : narrowed(c, me, true)) {
            if (!online(s)) {
                continue;
            }
            List<Map<String, Object>> dList = new ArrayList<>();
            for (Map<String, Object> d : c.db.where("devices", "storeId", s.get("id"))) {
                Map<String, Object> point = c.db.first("pointTypes", "deviceId", d.get("id"));
                if (!dName.isEmpty() && !Db.text(d.get("dName")).contains(dName)
                        && (point == null || !Db.text(point.get("pointType")).contains(dName))) {
                    continue;
                }
                dList.add(Util.rec("deviceId", d.get("id"), "dName", d.get("dName"), "storeId", Db.text(s.get("id")),
                        "channelNo", Db.text(d.get("channelNo")), "nvrSn", d.get("nvrSn"),
                        "nvrChannelId", Db.text(d.get("nvrChannelId")), "videoSn", d.get("videoSn"),
                        "defaultStream", Db.text(d.get("defaultStream")), "status", Db.text(d.get("status"))));
            }
            if (!dList.isEmpty() || dName.isEmpty()) {
                out.add(Util.rec("storeId", Db.text(s.get("id")), "sName", s.get("sName"), "storeCode", s.get("sCode"),
                        "salesTel", s.get("salesTel"), "marketTel", s.get("marketTel"), "haseeTel", s.get("haseeTel"),
                        "dList", dList));
            }
        }
        return out;
    }

    /** BPhoneResult {phoneInfo}: the sales, marketing and after-sales numbers of the camera's store. */
    private static Object phone(Call c) throws StubServer.Fail {
        Map<String, Object> me = c.me();
        Map<String, Object> d = c.db.first("devices", "id", c.need("deviceId"));
        if (d == null || !Data.storeIds(c.db, me).contains(Db.text(d.get("storeId")))) {
            throw new StubServer.Fail("设备不存在");
        }
        Map<String, Object> s = Data.store(c.db, d.get("storeId"));
        return Util.rec("phoneInfo", Util.rec("salesTel", s.get("salesTel"), "marketTel", s.get("marketTel"),
                "haseeTel", s.get("haseeTel")));
    }

    /** The PTZ commands a camera takes: 1 up, 2 down, 3 left, 4 right, 5 zoom in, 6 zoom out, 7 stop. */
    private static final String[] PTZ = {"", "上", "下", "左", "右", "放大", "缩小", "停止"};

    /**
     * A pan/tilt/zoom request for a camera named by its serial (its own videoSn and channelNo, or the NVR's
     * nvrSn and nvrChannelId) and a command type 1-7: refused for a camera of another store, an offline
     * camera or one without a PTZ head; else recorded in ptzRequests (as the request the device is sent).
     */
    private static Object ptz(Call c) throws StubServer.Fail {
        Map<String, Object> me = c.me();
        String sn = c.need("deviceSn");
        String channel = c.need("channelId");
        int type = Integer.parseInt(c.need("type"));
        if (type < 1 || type >= PTZ.length) {
            throw new StubServer.Fail("无效的云台指令: " + type);
        }
        Map<String, Object> device = null;
        for (Map<String, Object> d : c.db.table("devices")) {
            if ((Db.same(d.get("videoSn"), sn) && Db.same(d.get("channelNo"), channel))
                    || (Db.same(d.get("nvrSn"), sn) && Db.same(d.get("nvrChannelId"), channel))) {
                device = d;
                break;
            }
        }
        if (device == null || !Data.storeIds(c.db, me).contains(Db.text(device.get("storeId")))) {
            throw new StubServer.Fail("设备不存在");
        }
        if (!Db.text(device.get("status")).equals("1")) {
            throw new StubServer.Fail("设备不在线");
        }
        if (!Db.text(device.get("ptz")).equals("1")) {
            throw new StubServer.Fail("该摄像头不支持云台控制");
        }
        Map<String, Object> r = c.db.insert("ptzRequests", Util.rec("deviceId", device.get("id"), "deviceSn", sn,
                "channelId", channel, "type", String.valueOf(type), "command", PTZ[type], "userId", me.get("id"),
                "time", Util.fmt(Util.now())));
        return Util.rec("ptzId", r.get("id"), "deviceId", device.get("id"), "command", PTZ[type]);
    }
}
