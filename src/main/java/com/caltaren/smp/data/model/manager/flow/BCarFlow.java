package com.caltaren.smp.data.model.manager.flow;

import com.caltaren.smp.data.model.manager.passengerflow.BPassengerFlow;

/**
 * One point of the car flow. BCarInfoResult has the same shape as BPassengerInfoResult, so its
 * points are the same count/date pair.
 */
public class BCarFlow extends BPassengerFlow {
}
