package com.bravinix.library.uicomp.widget.photoview.gestures;

/**
 * Receives decoded gestures. scaleFactor is a ratio, so 1.0 leaves the size unchanged and 2.0
 * doubles it.
 */
public interface OnGestureListener {
    /**
     * 双指触控后，移动则调用此方法
     * 
     * @param scaleFactor 缩放比例是多大
     * @param focusX 触摸中心的x坐标，屏幕
     * @param focusY 触摸中心的y坐标，屏幕
     */
    public void onScale(float scaleFactor, float focusX, float focusY);

    /**
     * 执行Scroll操作
     * 
     * @param dx 横轴方向上移动了多大
     * @param dy 纵轴方向上移动了多大
     */
    public void onDrag(float dx, float dy);

    /**
     * 执行Fling形式的滑动
     * 
     * @param startX
     * @param startY
     * @param velocityX
     * @param velocityY
     */
    public void onFling(float startX, float startY, float velocityX, float velocityY);
}
