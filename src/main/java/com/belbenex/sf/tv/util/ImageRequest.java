/*
 * Describes one image load: URL, decode width (540 unless given) and shaping type. The byte
 * parameter only picks a constructor: one for rounded corners at width 800, one for blur.
 */
package com.belbenex.sf.tv.util;

import com.belbenex.sf.tv.app.App;

public final class ImageRequest {
    public int type = 0;  //0不处理, 1圆形, 2四个圆角, 3模糊
    public float width = 540, size = 4 * App.density;
    public String url;

    public ImageRequest(float w, String u) {
        width = w;
        url = u;
    }

    public ImageRequest(String u) {
        url = u;
    }

    public ImageRequest(String u, byte i) {
        width = 800;
        url = u;
        type = 2;
        size = 7;
    }

    public ImageRequest(float w, String u, byte i) {
        width = w;
        url = u;
        type = 3;
    }
}
