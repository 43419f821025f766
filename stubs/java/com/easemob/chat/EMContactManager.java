// Stand-in for the EaseMob IM SDK 2.x contact manager: each user's blacklist, kept in memory.
// EMChatManager does not deliver a message to a user who has blacklisted its sender.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EMContactManager {
    private static final EMContactManager INSTANCE = new EMContactManager();
    private final Map<String, Set<String>> blacklists = new HashMap<>();

    public static EMContactManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addUserToBlackList(String username, boolean b) throws EaseMobException {
        blacklist(owner()).add(username);
    }

    public synchronized void deleteUserFromBlackList(String username) throws EaseMobException {
        blacklist(owner()).remove(username);
    }

    /** The logged-in user's blacklist; empty when nobody is logged in. */
    public synchronized List<String> getBlackListUsernames() {
        String me = EMChatManager.getInstance().getCurrentUser();
        return me == null ? new ArrayList<String>() : new ArrayList<>(blacklist(me));
    }

    synchronized boolean blocks(String owner, String username) {
        return blacklist(owner).contains(username);
    }

    private Set<String> blacklist(String owner) {
        Set<String> s = blacklists.get(owner);
        if (s == null)
            blacklists.put(owner, s = new LinkedHashSet<>());
        return s;
    }

    private static String owner() throws EaseMobException {
        String me = EMChatManager.getInstance().getCurrentUser();
        if (me == null)
            throw new EaseMobException("not logged in");
        return me;
    }
}
