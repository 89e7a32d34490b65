package com.seltemex.layout.bean;

/**
 * Content of the top banner; an id above 0 makes the banner open that message.
 */
public class TopContentInfo {
    private long id;
    private String topContent;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTopContent() {
        return topContent;
    }

    public void setTopContent(String topContent) {
        this.topContent = topContent;
    }
}
