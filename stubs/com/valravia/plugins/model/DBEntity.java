/* Stand-in for the DB plugin's entity base class: carries the row id that DbUtils assigns on save. */
package com.valravia.plugins.model;

public class DBEntity {
    private long id;

    public long getId() {
        return id;
    }
}
