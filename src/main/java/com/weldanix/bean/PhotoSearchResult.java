/*
 * Gson target for a search reply whose "photos" key holds the found photos.
 */
package com.weldanix.bean;

import java.util.List;

public class PhotoSearchResult {
    private List<PhotoInfo> photos;

    public List<PhotoInfo> getPhotos() {
        return photos;
    }
}
