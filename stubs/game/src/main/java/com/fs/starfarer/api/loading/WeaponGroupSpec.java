// Stand-in for the host game's API: a weapon group of a variant.
package com.fs.starfarer.api.loading;

import java.util.ArrayList;
import java.util.List;

public class WeaponGroupSpec {
    private final List<String> slots = new ArrayList<String>();
    private boolean autofireOnByDefault = false;

    public List<String> getSlots() {
        return slots;
    }

    public void removeSlot(String slotId) {
        slots.remove(slotId);
    }

    public boolean isAutofireOnByDefault() {
        return autofireOnByDefault;
    }

    public void setAutofireOnByDefault(boolean autofireOnByDefault) {
        this.autofireOnByDefault = autofireOnByDefault;
    }
}
