package com.caltaren.smp.data.model.consultant.owner;

/**
 * One phone number of a car owner; the same entry as receives.BPhoneList.
 */
public class BPhoneList extends com.caltaren.smp.data.model.consultant.receives.BPhoneList {
}
