/*
 * Mutable holder for one friend; phone and token can be set but have no getters, so nothing here
 * reads them back.
 */
package com.callevel.golf.sortlistview;

/** A friend in the sorted friends list. */
public class SortModel {
    private String name;
    private String userId;
    private String pic;
    private String phone;
    private String token;
    /**
     * Boxed so it may stay null when unset; SortAdapter shows null as offline.
     */
    private Boolean online;
    /**
     * SortAdapter reads its first character as the section, so it must be non-empty;
     * PinyinComparator puts "#" last.
     */
    private String sortLetters;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public Boolean getOnline() {
        return online;
    }

    public void setOnline(Boolean online) {
        this.online = online;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
