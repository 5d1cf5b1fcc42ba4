/*
 * Plain holder for one conversation row: contact, avatar, last content, a long time value and an
 * unread count.
 */
package com.ixdaro.shepherdboy.module.user.message.bean;

public final class ConversationBean {

    public String avatar;
    public long time;
    public String name;
    public String contactId;
    public String content;
    public int unreadCount;

}
