/*
 * Holds a user's id, name, email and phone. The constructor sets them, and there are no getters.
 */
package com.renlanix.item;

import java.io.Serializable;

public class UserItem implements Serializable {

    private String id, name, email, phone;

    public UserItem(String id, String name, String email, String phone) {
        this.id = id;
        this.name = name;
        this.email = email;
        this.phone = phone;
    }
}
