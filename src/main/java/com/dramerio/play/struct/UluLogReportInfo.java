package com.dramerio.play.struct;

/**
 * Where the SDK writes its log report, and for which user.
 */
public class UluLogReportInfo {
    private final String owner;
    private final String logFilePath;

    public UluLogReportInfo(String owner, String logFilePath) {
        this.owner = owner;
        this.logFilePath = logFilePath;
    }

    public String getOwner() {
        return owner;
    }

    public String getLogFilePath() {
        return logFilePath;
    }
}
