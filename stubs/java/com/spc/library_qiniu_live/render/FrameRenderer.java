// Stand-in for the Qiniu live demo library's FrameRenderer (a GL effect on each preview frame):
// it adds no effect and hands the frame's texture back unchanged.
package com.spc.library_qiniu_live.render;

import android.content.Context;

public class FrameRenderer {
    public void init(Context context) {
    }

    public void onSizeChanged(int width, int height) {
    }

    public int draw(int texId, int texWidth, int texHeight) {
        return texId;
    }

    public void release() {
    }
}
