// Stand-in for the host game's API: a person's name.
package com.fs.starfarer.api.characters;

public class FullName {
    private final String first;
    private final String last;

    public FullName(String first, String last) {
        this.first = first;
        this.last = last;
    }

    public String getFullName() {
        return first + " " + last;
    }
}
