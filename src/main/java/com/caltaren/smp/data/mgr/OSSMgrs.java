package com.caltaren.smp.data.mgr;

/**
 * The uploader the appeal and trainer-task screens use (folders "appeal/" and "forensics/").
 * Its callers use exactly OSSMgr's members (getInstance, setListener, upload(name, localPath,
 * folder), getUrl(objectKey)), and OSSMgr.upload already puts any folder given in front of the
 * object key, so this is OSSMgr under another name: it hands out the one OSSMgr, which
 * SmartKittyApp initialises.
 */
public final class OSSMgrs {

    private OSSMgrs() {
    }

    public static OSSMgr getInstance() {
        return OSSMgr.getInstance();
    }
}
