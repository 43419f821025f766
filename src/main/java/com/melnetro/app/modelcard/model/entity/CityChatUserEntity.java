/*
 * One city chat member with name, picture and userid, all read-only Strings that stay null unless
 * filled.
 */
package com.melnetro.app.modelcard.model.entity;

import java.io.Serializable;

public class CityChatUserEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private String name, pic, userid;
    public String getName() { return name; }
    public String getPic() { return pic; }
    public String getUserid() { return userid; }
}
