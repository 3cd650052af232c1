package com.caltaren.smp.data.model.consultant.cartype;

import java.io.Serializable;

/**
 * One car type inside a BList group. The picker adds a BGroupList(null, null, null) as its last,
 * custom-input row, and returns a typed-in name as BGroupList(null, null, name).
 */
public class BGroupList implements Serializable {

    private String brand;       // 品牌, the header the picker draws over its types
    private String typeId;      // 车型ID
    private String typeName;    // 车型名

    public BGroupList(String brand, String typeId, String typeName) {
        this.brand = brand;
        this.typeId = typeId;
        this.typeName = typeName;
    }

    public String getBrand() {
        return brand;
    }

    public String getTypeId() {
        return typeId;
    }

    public String getTypeName() {
        return typeName;
    }
}
