/*
 * Serializable holder of one message id, read and written through its getter and setter.
 */
package com.seltemex.layout.bean;

import java.io.Serializable;

public class MessageInfoBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
