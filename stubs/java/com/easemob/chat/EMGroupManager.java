// Stand-in for the EaseMob IM SDK 2.x group manager: groups and their members, kept in memory on
// this machine. createGroup and addUsersToGroup are the service side (the backend stand-in or a
// test makes an event's group); the app joins, lists and quits groups through the rest.
package com.easemob.chat;

import com.easemob.EMGroupChangeListener;
import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMGroupManager {
    private static final EMGroupManager INSTANCE = new EMGroupManager();
    private final Map<String, EMGroup> groups = new LinkedHashMap<>();
    private final List<EMGroupChangeListener> listeners = new CopyOnWriteArrayList<>();

    public static EMGroupManager getInstance() {
        return INSTANCE;
    }

    /** Makes (or returns) the group with this id; the owner and the given users are its members. */
    public synchronized EMGroup createGroup(String groupId, String groupName, String owner, String... members) {
        EMGroup g = groups.get(groupId);
        if (g == null) {
            groups.put(groupId, g = new EMGroup(groupId, groupName, owner));
            g.members.add(owner);
        }
        for (String m : members)
            if (!g.members.contains(m))
                g.members.add(m);
        return g;
    }

    public synchronized void addUsersToGroup(String groupId, String[] users) throws EaseMobException {
        EMGroup g = group(groupId);
        createGroup(groupId, g.getGroupName(), g.getOwner(), users);
    }

    /** The logged-in user joins the group. */
    public synchronized void joinGroup(String groupId) throws EaseMobException {
        addUsersToGroup(groupId, new String[] {me()});
    }

    /** Removes a member; the logged-in user's listeners hear of it when that member is them. */
    public void removeUserFromGroup(String groupId, String username) throws EaseMobException {
        EMGroup g;
        synchronized (this) {
            g = group(groupId);
            g.members.remove(username);
        }
        if (username.equals(EMChatManager.getInstance().getCurrentUser()))
            for (EMGroupChangeListener l : listeners)
                l.onUserRemoved(groupId, g.getGroupName());
    }

    /** The logged-in user leaves the group. */
    public synchronized void exitFromGroup(String groupId) throws EaseMobException {
        group(groupId).members.remove(me());
    }

    public synchronized EMGroup getGroup(String groupId) {
        return groups.get(groupId);
    }

    /** The groups the logged-in user is a member of. */
    public synchronized List<EMGroup> getAllGroups() {
        List<EMGroup> mine = new ArrayList<>();
        String me = EMChatManager.getInstance().getCurrentUser();
        for (EMGroup g : groups.values())
            if (g.members.contains(me))
                mine.add(g);
        return mine;
    }

    /** Groups are held in memory all along: nothing to load. */
    public void loadAllGroups() {
    }

    public void addGroupChangeListener(EMGroupChangeListener listener) {
        listeners.add(listener);
    }

    public void removeGroupChangeListener(EMGroupChangeListener listener) {
        listeners.remove(listener);
    }

    /** The members of a group whose member the sender is, else null. */
    synchronized List<String> membersFor(String groupId, String sender) {
        EMGroup g = groups.get(groupId);
        return g != null && g.members.contains(sender) ? new ArrayList<>(g.members) : null;
    }

    private EMGroup group(String groupId) throws EaseMobException {
        EMGroup g = groups.get(groupId);
        if (g == null)
            throw new EaseMobException("no group " + groupId);
        return g;
    }

    private static String me() throws EaseMobException {
        String me = EMChatManager.getInstance().getCurrentUser();
        if (me == null)
            throw new EaseMobException("not logged in");
        return me;
    }
}
