package com.caltaren.smp.data.model.video;

/**
 * One viewer present in a live room. Same fields as an invited person (BIList); a type of its own
 * because the viewer list tells viewers and invitees apart by class.
 */
public class BViewer extends BIList {
}
