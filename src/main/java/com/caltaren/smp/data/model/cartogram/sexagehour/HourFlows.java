package com.caltaren.smp.data.model.cartogram.sexagehour;

/**
 * Visitors of one hour. The same one-count-per-hour point as the car-flow HourFlows, whose field it
 * reuses.
 */
public class HourFlows extends com.caltaren.smp.data.model.cartogram.carflow.HourFlows {
}
