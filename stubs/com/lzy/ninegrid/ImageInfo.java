// Stand-in for NineGridView's ImageInfo (com.lzy.ninegrid, not served by any registry): the two
// addresses of one picture. a, b and c are the names the app calls its members by.
package com.lzy.ninegrid;

public class ImageInfo {
    String thumbnailUrl;
    private String bigImageUrl;

    /**
     * The full-size picture's address.
     */
    public String a() {
        return bigImageUrl;
    }

    /**
     * Sets the full-size picture's address.
     */
    public void b(String bigImageUrl) {
        this.bigImageUrl = bigImageUrl;
    }

    /**
     * Sets the address of the picture shown in the grid.
     */
    public void c(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }
}
