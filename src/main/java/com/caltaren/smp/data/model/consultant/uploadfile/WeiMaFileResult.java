/*
 * Holds a single file's url and id as strings, the same two fields as BFilesList but returned
 * alone rather than in a list.
 */
package com.caltaren.smp.data.model.consultant.uploadfile;

import java.io.Serializable;

//返回数据结果集
public class WeiMaFileResult implements Serializable {
    private String url;       // 微信码url
    private String fileId;       // 微信码id

    /**
     * @return 微信码id
     */
    public String getFileId() {
        return fileId;
    }

    /**
     * @return 微信码url
     */
    public String getUrl() {
        return url;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
