package com.caltaren.smp.data.model.consultant.orthogonalturn;

import com.caltaren.smp.data.model.consultant.receives.BPhoneList;

/**
 * One phone number of a car owner; the same entry as receives.BPhoneList.
 */
public class BHandPhoneList extends BPhoneList {
}
