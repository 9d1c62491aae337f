/*
 * Holds one image path string for a news item's featured photo, with no behaviour of its own.
 */
package com.renvovik.basketme.ui;

class DetalleNoticiaImageTag {
    
    /**
     * LlenarDatos sets this to the photo URL only when that URL contains .jpg or .png.
     */
    String aImagePath;
    
}
