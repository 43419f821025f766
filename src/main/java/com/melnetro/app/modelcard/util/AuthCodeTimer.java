/*
 * Supplies a CountDownButton's texts for the verification code resend: while counting, the resend
 * label followed by the seconds left in parentheses; once finished, the label alone.
 */
package com.melnetro.app.modelcard.util;

import android.content.Context;
import android.text.SpannableString;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.widget.CountDownButton;

public class AuthCodeTimer implements CountDownButton.CountDownListener {
    
    private final Context mContext;
    
    public AuthCodeTimer(Context context) {
        mContext = context;
    }

    @Override
    public void OnCountDownFinished() {
        
    }

    @Override
    public CharSequence getCountDownUpdateText(long totalSecond, long pass) {
        // Seconds left is totalSecond minus pass, so 60 with 15 passed shows "(45)".
        String start = Long.toString(totalSecond - pass);
        String end = mContext.getString(R.string.re_msm_resend);
        String total = end + "(" + start + ")";
        SpannableString totalSpan = new SpannableString(total);
        return totalSpan;
    }
    
    @Override
    public CharSequence getCountDownFinishedText() {
        return mContext.getString(R.string.re_msm_resend);
    }

}
