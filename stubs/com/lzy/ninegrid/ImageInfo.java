// Stand-in for NineGridView's ImageInfo (com.lzy.ninegrid, not served by any registry): the two
// addresses of one picture.
package com.lzy.ninegrid;

public class ImageInfo {
    String thumbnailUrl;
    private String bigImageUrl;

    /**
     * The full-size picture's address.
     */
    public String getBigImageUrl() {
        return bigImageUrl;
    }

    /**
     * Sets the full-size picture's address.
     */
    public void setBigImageUrl(String bigImageUrl) {
        this.bigImageUrl = bigImageUrl;
    }

    /**
     * Sets the address of the picture shown in the grid.
     */
    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }
}
