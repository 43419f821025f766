// Stand-in for the IM vendor demo app's robot user (an IM account that answers with menus).
package com.easemob.chatuidemo.domain;

public class RobotUser {
    private final String nick;

    public RobotUser(String nick) {
        this.nick = nick;
    }

    public String getNick() {
        return nick;
    }
}
