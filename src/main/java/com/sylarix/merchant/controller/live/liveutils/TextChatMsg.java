/*
 * Holds one chat message for the live chat list, set once in the constructor and read through
 * getters only. ChatMessageAdapter shows the name and time on one line and uses the alignment to
 * place the row.
 */
package com.sylarix.merchant.controller.live.liveutils;

/**
 * 直播间聊天列表的一条消息：发送人、时间（HH:mm）、内容、左右对齐
 */
public class TextChatMsg {

    /**
     * RIGHT places the row on the right; LEFT or null places it on the left.
     */
    public enum Aligment {
        LEFT, RIGHT
    }

    private String name;
    private String time;
    private String msg;
    private Aligment aligment;

    public TextChatMsg(String name, String time, String msg, Aligment aligment) {
        this.name = name;
        this.time = time;
        this.msg = msg;
        this.aligment = aligment;
    }

    public String getName() {
        return name;
    }

    public String getTime() {
        return time;
    }

    public String getMsg() {
        return msg;
    }

    public Aligment getAligment() {
        return aligment;
    }
}
