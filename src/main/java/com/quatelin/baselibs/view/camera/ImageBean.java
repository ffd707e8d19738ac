/*
 * Holds one album image as a serializable record of its image and thumbnail paths, id, Uri, file
 * name and selection flag.
 */
package com.quatelin.baselibs.view.camera;

import android.net.Uri;

import java.io.Serializable;

public class ImageBean implements Serializable{
    private static final long serialVersionUID = 594001293054851923L;
    public String imagePath;
    public String thumbnailPath;
    public String imageId;
    public Uri imageUri;
    public String imageFileName;
    public boolean isSelect;
}
