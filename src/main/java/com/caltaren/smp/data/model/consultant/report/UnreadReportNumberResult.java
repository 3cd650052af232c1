/*
 * Carries a single count of unread reports; as an int, it reads 0 when the value was never set.
 */
package com.caltaren.smp.data.model.consultant.report;

import java.io.Serializable;

public class UnreadReportNumberResult implements Serializable {
    //子列表使用
    private int reportNumber;     // 未阅读报告数

    /**
     * @return 未阅读报告数
     */
    public int getReportNumber() {
        return reportNumber;
    }

    public void setReportNumber(int reportNumber) {
        this.reportNumber = reportNumber;
    }
}
