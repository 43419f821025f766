package com.bravinix.library.uicomp.fragment.dialog;

/**
 * Every callback carries requestCode, so one listener can tell which dialog fired it.
 */
public interface AlertDialogListener {
    /**
     * 选择确定按钮的回调
     */
    void onClickPositive(int requestCode, Object data);

    /**
     * 选择取消按钮的回调
     */
    void onClickNegative(int requestCode, Object data);

    /**
     * 点击Item的响应
     *
     * @param requestCode
     * @param position
     * @param data        传输的数据
     */
    void onClickListItem(int requestCode, int position, Object data);


}
