package com.melnetro.app.modelcard.hxactivity;

/** The states a voice call ends in, as the call service and its float window record them. */
public class CallActivity {
    public enum CallingState {
        CANCED, NORMAL, REFUESD, BEREFUESD, UNANSWERED, OFFLINE, NORESPONSE, BUSY
    }
}
