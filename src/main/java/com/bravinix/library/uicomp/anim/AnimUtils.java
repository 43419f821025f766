/*
 * Picks a matching enter and exit animation pair at random from two parallel resource arrays and
 * returns them as a two-element array.
 */
package com.bravinix.library.uicomp.anim;

import com.bravinix.library.uicomp.R;

public class AnimUtils {
    static int[] mInAnimations = {
        R.anim.slide_down_in, R.anim.slide_left_in, R.anim.fade_in, R.anim.slide_right_in, R.anim.slide_up_in
    };
    static int[] mOutAnimations = {
        R.anim.slide_down_out, R.anim.slide_left_out, R.anim.fade_out, R.anim.slide_right_out, R.anim.slide_up_out
    };

    /**
     * 随机获取一组对应的Enter Animation和Exit Animation
     * @return
     */
    public static int[] getRandomInOutAnimation() {
        int[] anims = new int[2];
        int random = (int) (Math.random() * 10);
        // random is 0 to 9, so with five entries each index is hit by two values; for example 7 %
        // 5 = 2 picks the fade pair. Both arrays must stay the same length and in matching order.
        int index = random % mInAnimations.length;
        anims[0] = mInAnimations[index];
        anims[1] = mOutAnimations[index];
        return anims;
    }
}
