/*
 * A read-only city chat record with id, name, number, picture and a tag list. It has getters only,
 * so values stay null unless reflection fills them.
 */
package com.melnetro.app.modelcard.model.entity;

import java.io.Serializable;
import java.util.List;

public class CityChatEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private String id, name, number, pic;
    private List<String> tags;
    public String getId() { return id; }
    public String getName() { return name; }
    public String getNumber() { return number; }
    public String getPic() { return pic; }
    public List<String> getTags() { return tags; }
}
