// Stand-in for the Qiniu live demo library's CameraPreviewFrameView: the GL preview view, which
// passes touches and the pinch zoom (0..1) to its GestureListener.
package com.spc.library_qiniu_live;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

public class CameraPreviewFrameView extends GLSurfaceView {
    public interface GestureListener {
        boolean onTouch(MotionEvent event);

        boolean onScale(float scaleFactor);
    }

    private GestureListener listener;
    private float zoom;
    private final ScaleGestureDetector scaleDetector;

    public CameraPreviewFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The zoom is a fraction 0..1 of the camera's range, moved by each pinch step.
                zoom = Math.max(0f, Math.min(1f, zoom + detector.getScaleFactor() - 1f));
                return listener != null && listener.onScale(zoom);
            }
        });
    }

    public void setListener(GestureListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress() && listener != null) {
            listener.onTouch(event);
        }
        return true;
    }
}
