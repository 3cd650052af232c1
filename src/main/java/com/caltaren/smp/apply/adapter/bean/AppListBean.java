package com.caltaren.smp.apply.adapter.bean;

import com.caltaren.smp.data.mgr.ConstantMgr;
import com.caltaren.smp.data.mgr.StorageMgr;
import com.caltaren.smp.utils.IsEmpty;

import java.util.HashMap;
import java.util.Map;

/**
 * One module tile of the hub: its name, module code (number) and icon url. getCount is how often
 * the tile was opened, read from the click counter ApplyFragment keeps for that module, so the hub
 * can put the most used modules first.
 */
public class AppListBean {

    /**
     * Module code to the StorageMgr key of its click counter, as ApplyFragment.OnItemClick writes
     * them.
     */
    private static final Map<String, String> COUNT_KEYS = new HashMap<>();

    static {
        COUNT_KEYS.put("CUSTOME_REPORT", ConstantMgr.PASSFLOWCOUNT);
        COUNT_KEYS.put("CAR_REPORT", ConstantMgr.CARFLOWCOUNT);
        COUNT_KEYS.put("WORKSHOP_REPORT", ConstantMgr.WORKRESHOPPORTYCOUNT);
        COUNT_KEYS.put("EVENT_REPORT", ConstantMgr.EVENTFLOWCOUNT);
        COUNT_KEYS.put("STORE_VIDEO", ConstantMgr.STOREVIDEOCOUNT);
        COUNT_KEYS.put("TIMED_PATROL_STORE", ConstantMgr.INSPTIONCOUNT);
        COUNT_KEYS.put("ANTI-THEFT_MONITORING", ConstantMgr.GUARDCOUNT);
        COUNT_KEYS.put("IN-SERVICE_INSPECTION", ConstantMgr.DUTYCOUNT);
        COUNT_KEYS.put("APPROVAL_MANAGEMENT", ConstantMgr.SHENPICOUNT);
        COUNT_KEYS.put("EVENT_MANAGEMENT", ConstantMgr.EVENTMANAGER);
        COUNT_KEYS.put("LIVE_MEETING", ConstantMgr.LIVECOUNT);
        COUNT_KEYS.put("DEALER_MANAGEMENT", ConstantMgr.JXSPEOPLEMANAGER);
        COUNT_KEYS.put("HEADQUARTERS_STAFF_MANAGEMENT", ConstantMgr.ZBPEOPLEMANAGER);
        COUNT_KEYS.put("MESSAGE_CENTER", ConstantMgr.MESSAGECOUNT);
        COUNT_KEYS.put("PERSONAL_CENTER", ConstantMgr.PERSONALCOUNT);
    }

    private String name;
    private String number;
    private String uri;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    /**
     * Times this module was opened on this device; 0 before the first tap or for an unknown code.
     */
    public int getCount() {
        String key = COUNT_KEYS.get(number);
        String stored = key == null ? null : StorageMgr.get(key);
        return IsEmpty.string(stored) ? 0 : Integer.parseInt(stored);
    }
}
