/*
 * Holds one file as a url and a file id, both plain strings. BFilesResult keeps a list of these.
 */
package com.caltaren.smp.data.model.consultant.uploadfile;

import java.io.Serializable;

//预检/报告图片列表
public class BFilesList implements Serializable {
    /**
     * Stored as given; nothing here checks the URL format.
     */
    private String url;      // 文件名url
    private String fileId;      // 文件名id

    /**
     * @return 文件名id
     */
    public String getFileId() {
        return fileId;
    }

    /**
     * @return 文件名url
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
