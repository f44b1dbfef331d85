/*
 * Serializable holder of an image URL and a description; the one-argument constructor leaves the
 * description empty.
 */
package com.pelvedex.wheresweed;

import java.io.Serializable;

public final class GalleryItem implements Serializable {
    public String imageUrl = "";
    public String description = "";

    public GalleryItem(final String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public GalleryItem(final String imageUrl, final String description) {
        this.imageUrl = imageUrl;
        this.description = description;
    }
}
