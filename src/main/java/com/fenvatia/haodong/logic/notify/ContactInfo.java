/*
 * Plain holder for one phone row read by CallNotifyManager.loadContacts: the display name, the
 * number with '-' and '+' already removed, and the contact id. getContactName matches incoming
 * calls against the number.
 */
package com.fenvatia.haodong.logic.notify;

class ContactInfo {

    String name;

    String number;

    int id;

    public ContactInfo(String name, String number, int id) {
        this.name = name;
        this.number = number;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
