package com.caltaren.smp.data.model.register;

import com.caltaren.smp.data.model.store.UserStoreData;
import java.io.Serializable;
import java.util.List;

/**
 * Reply of stores/getStoreArray: the stores one can apply to.
 */
public class RegisterData implements Serializable {

    private List<UserStoreData> records;    // 门店

    public List<UserStoreData> getRecords() {
        return records;
    }
}
