package com.caltaren.smp.data.model.video;

/**
 * One invited viewer of a live room: lives/getViewerList's vList (the screens' 观看人员, counted as
 * 邀请). Same fields as BIList; a type of its own because the name list tells the two apart by class.
 */
public class BViewer extends BIList {
}
