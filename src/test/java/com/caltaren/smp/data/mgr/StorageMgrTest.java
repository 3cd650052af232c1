/*
 * Writes values with StorageMgr.set and reads them back through the three forms of get: as a
 * string, as a Gson TypeToken type, and as a class. The int 3 reads back as a string that parses
 * to 3. A list of stores and a user both survive the round trip, and the saved UserInfo can also
 * be read as BUserInfo. Setting null makes the plain get return null.
 */
package com.caltaren.smp.data.mgr;

import com.caltaren.smp.data.model.login.BUserInfo;
import com.caltaren.smp.data.model.login.UserInfo;
import com.caltaren.smp.data.model.store.UserStoreData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The round trips that the start and the screens read back. */
@RunWith(RobolectricTestRunner.class)
public class StorageMgrTest {

    @Test
    public void valuesComeBackAsTheReadersTakeThem() {
        StorageMgr.set("MESSAGENUMBER", 3);
        StorageMgr.set("Level", "DEALER_MANAGEMENT");
        assertEquals(3, Integer.parseInt(StorageMgr.get("MESSAGENUMBER")));
        assertEquals("DEALER_MANAGEMENT", StorageMgr.get("Level"));

        UserStoreData store = new Gson().fromJson("{\"id\":4,\"storeId\":4,\"sName\":\"广州店\"}", UserStoreData.class);
        StorageMgr.set("store", Collections.singletonList(store));
        List<UserStoreData> stores = StorageMgr.get("store", new TypeToken<List<UserStoreData>>() { }.getType());
        assertEquals("广州店", stores.get(0).getsName());

        StorageMgr.set("LoginUser", new Gson().fromJson("{\"username\":\"guwen\",\"mobile\":\"13800000005\"}", UserInfo.class));
        assertEquals("guwen", StorageMgr.get("LoginUser", UserInfo.class).getUsername());
        // The same stored value is read into a second class, and only mobile is checked there.
        assertEquals("13800000005", StorageMgr.get("LoginUser", BUserInfo.class).getMobile());

        StorageMgr.set("Level", null);
        assertNull(StorageMgr.get("Level"));
    }
}
