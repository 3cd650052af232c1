/*
 * Wraps one MessageBody with two alarm counts in a Serializable bean. Serializing it also writes
 * the nested MessageBody, which is itself Serializable.
 */
package com.caltaren.smp.data.model.cartogram.home;

import java.io.Serializable;

/**
 * 首页的最新告警消息
 */

public class AlarMessageData implements Serializable{


    /**
     * messageBody : 最新告警内容
     * todayNumber : 今日告警数量
     * yesterdayNumber : 昨日告警数量
     */

    private MessageBody messageBody;
    /**
     * todayNumber and yesterdayNumber are separate ints that default to 0, and no difference or
     * trend is computed here.
     */
    private int todayNumber;
    private int yesterdayNumber;

    public MessageBody getMessageBody() {
        return messageBody;
    }

    public int getTodayNumber() {
        return todayNumber;
    }

    public int getYesterdayNumber() {
        return yesterdayNumber;
    }

    public void setMessageBody(MessageBody messageBody) {
        this.messageBody = messageBody;
    }

    public void setTodayNumber(int todayNumber) {
        this.todayNumber = todayNumber;
    }

    public void setYesterdayNumber(int yesterdayNumber) {
        this.yesterdayNumber = yesterdayNumber;
    }
}
