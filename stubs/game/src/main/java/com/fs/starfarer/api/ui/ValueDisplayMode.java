// Stand-in for the host game's API: how a selector shows its value.
package com.fs.starfarer.api.ui;

public enum ValueDisplayMode {
    VALUE
}
