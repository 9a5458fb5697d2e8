// Stand-in for the host game's API: an image an interaction dialog shows for an entity.
package com.fs.starfarer.api;

public class InteractionDialogImageVisual {
    private final String spriteCategory;
    private final String spriteKey;
    private final float subImageWidth;
    private final float subImageHeight;

    public InteractionDialogImageVisual(String spriteCategory, String spriteKey, float subImageWidth, float subImageHeight) {
        this.spriteCategory = spriteCategory;
        this.spriteKey = spriteKey;
        this.subImageWidth = subImageWidth;
        this.subImageHeight = subImageHeight;
    }

    public String getSpriteCategory() {
        return spriteCategory;
    }

    public String getSpriteKey() {
        return spriteKey;
    }

    public float getSubImageWidth() {
        return subImageWidth;
    }

    public float getSubImageHeight() {
        return subImageHeight;
    }
}
