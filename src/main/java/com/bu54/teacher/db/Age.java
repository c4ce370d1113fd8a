/*
 * Holds one age filter choice: the label shown to the user and its minimum and maximum ages kept
 * as strings, as built by DataCenter.
 */
package com.bu54.teacher.db;

public class Age {
    private String name;
    private String age_min;
    private String age_max;

    public Age(String name, String age_min, String age_max) {
        this.name = name;
        this.age_min = age_min;
        this.age_max = age_max;
    }

    public String getAge_max() {
        return age_max;
    }

    public String getAge_min() {
        return age_min;
    }

    public String getName() {
        return name;
    }

    public void setAge_max(String age_max) {
        this.age_max = age_max;
    }

    public void setAge_min(String age_min) {
        this.age_min = age_min;
    }

    public void setName(String name) {
        this.name = name;
    }

}
