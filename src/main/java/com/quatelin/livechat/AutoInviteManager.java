/*
 * Decides whether an automatic invite from a woman should reach the man in the current chat, and
 * which text it carries. requestInvite throttles calls, records one pending invite per womanId and
 * asks the client for the lady's condition. onLadyCondition tests that condition against the
 * stored talk user and then asks for her custom template. onCustomTemplate takes the pending entry
 * out and passes a randomly chosen enabled text to livechatManager.handleAutoInvite. A failure or
 * mismatch at any step drops the pending entry, and nothing runs until setTalkUser supplies a
 * user.
 */
package com.quatelin.livechat;

import com.quatelin.livechat.jni.LiveChatClient;
import com.quatelin.livechat.jni.LiveChatClientListener;
import com.quatelin.livechat.jni.LiveChatLadyCondition;
import com.quatelin.livechat.jni.LiveChatTalkUserListItem;
import com.quatelin.livechat.jni.LiveChatTalkUserListItem.ChildrenType;
import com.quatelin.livechat.jni.LiveChatTalkUserListItem.MarryType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class AutoInviteManager {
    private LiveChatManager2 livechatManager;
    /**
     * Minimum gap between two accepted invite requests, in milliseconds.
     */
    private final long minIntervalMs;
    /**
     * Wall-clock time of the last accepted request; 0 means none yet, which skips the interval
     * check.
     */
    private long lastInviteTime;
    /**
     * At most one pending invite per womanId, guarded by synchronizing on the map itself.
     */
    private HashMap<String, LCAutoInviteItem> pendingInvites;
    private Random random;
    private boolean enabled;
    private LiveChatTalkUserListItem talkUser;

    public AutoInviteManager(LiveChatManager2 livechatManager) {
        enabled = false;
        this.livechatManager = livechatManager;
        minIntervalMs = 1000 * 1;
        lastInviteTime = 0;
        pendingInvites = new HashMap<String, LCAutoInviteItem>();
        random = new Random();
    }

    /**
     * Returns false for a null condition or before setTalkUser; otherwise every enabled
     * sub-condition must hold, and the age range is always checked, inclusive at both ends.
     */
    private boolean matchesCondition(LiveChatLadyCondition condition) {
        boolean result = false;
        if (condition != null && enabled) {
            result = true;
            // check marriage condition
            if (result && condition.marriageCondition) {
                result = matchesMarriage(condition);
            }
            // check child condition
            if (result && condition.childCondition) {
                // Any childrenType other than NoChildren or Yes fails this check whichever way
                // noChild is set.
                if (condition.noChild) {
                    result = talkUser.childrenType == ChildrenType.NoChildren;
                } else {
                    result = talkUser.childrenType == ChildrenType.Yes;
                }
            }
            // check country condition
            if (result && condition.countryCondition) {
                result = matchesCountry(condition);
            }

            // check age min
            if (result) {
                // Example: with startAge 30 and endAge 45, age 45 passes and age 46 fails.
                result = talkUser.age >= condition.startAge;
                if (result) {
                    // check age max
                    result = talkUser.age <= condition.endAge;
                }
            }
        }

        return result;
    }

    /**
     * True if any enabled country flag matches, by full name or two-letter code; equals is
     * case-sensitive, so "us" counts only under othercountries. With every flag false the result
     * is false.
     */
    private boolean matchesCountry(LiveChatLadyCondition condition) {
        boolean result = false;
        if (condition.unitedstates && (talkUser.country.equals("United States") ||
                talkUser.country.equals("US"))) {
            result = true;
        }
        if (condition.canada && (talkUser.country.equals("Canada") ||
                talkUser.country.equals("CA"))) {
            result = true;
        }
        if (condition.newzealand && (talkUser.country.equals("New Zealand") ||
                talkUser.country.equals("NZ"))) {
            result = true;
        }
        if (condition.australia && (talkUser.country.equals("Australia") ||
                talkUser.country.equals("AU"))) {
            result = true;
        }
        if (condition.unitedkingdom && (talkUser.country.equals("United Kingdom") ||
                talkUser.country.equals("GB"))) {
            result = true;
        }
        if (condition.germany && (talkUser.country.equals("Germany") ||
                talkUser.country.equals("DE"))) {
            result = true;
        }

        // Matches any country string outside the twelve forms above; for example "France" passes
        // only when othercountries is set.
        if (condition.othercountries && (
                !talkUser.country.equals("United States") &&
                        !talkUser.country.equals("US") &&
                        !talkUser.country.equals("Canada") &&
                        !talkUser.country.equals("CA") &&
                        !talkUser.country.equals("New Zealand") &&
                        !talkUser.country.equals("NZ") &&
                        !talkUser.country.equals("Australia") &&
                        !talkUser.country.equals("AU") &&
                        !talkUser.country.equals("United Kingdom") &&
                        !talkUser.country.equals("GB") &&
                        !talkUser.country.equals("Germany") &&
                        !talkUser.country.equals("DE")
        )) {
            result = true;
        }
        return result;
    }

    /**
     * True if any enabled status equals the user's marryType; with marriageCondition set but no
     * status enabled, every user is rejected.
     */
    private boolean matchesMarriage(LiveChatLadyCondition condition) {
        boolean result = false;
        if (condition.neverMarried && talkUser.marryType == MarryType.NeverMarried) {
            result = true;
        }
        if (condition.divorced && talkUser.marryType == MarryType.Disvorced) {
            result = true;
        }
        if (condition.widowed && talkUser.marryType == MarryType.Widowed) {
            result = true;
        }
        if (condition.separated && talkUser.marryType == MarryType.Separated) {
            result = true;
        }
        if (condition.married && talkUser.marryType == MarryType.Married) {
            result = true;
        }

        return result;
    }

    /**
     * Returns the removed invite, or null when the woman had none pending.
     */
    private LCAutoInviteItem removePendingInvite(String womanId) {
        LCAutoInviteItem inviteItem = null;
        synchronized (pendingInvites) {
            if (pendingInvites.containsKey(womanId)) {
                inviteItem = pendingInvites.remove(womanId);
            }
        }
        return inviteItem;
    }

    /**
     * Keeps the texts whose flag at the same index is true, so {"a","b","c"} with
     * {true,false,true} gives ["a","c"]; null arrays or unequal lengths give an empty list.
     */
    private List<String> selectContents(String[] autoInviteContents, boolean[] autoInviteContentEnableds) {
        List<String> contents = new ArrayList<String>();

        if (autoInviteContents != null && autoInviteContentEnableds != null &&
                autoInviteContents.length == autoInviteContentEnableds.length) {
            for (int i = 0; i < autoInviteContents.length; i++) {
                if (autoInviteContentEnableds[i]) {
                    contents.add(autoInviteContents[i]);
                }
            }
        }
        return contents;
    }

    /**
     * A null item means nothing was pending for that woman, so nothing is sent.
     */
    private void sendInvite(LCAutoInviteItem inviteItem, String inviteContent) {
        if (inviteItem != null) {
            livechatManager.handleAutoInvite(inviteItem, inviteContent);
        }
    }

    /**
     * On a match the pending entry stays until onCustomTemplate; if the template request returns
     * false, or on an error or mismatch, the entry is dropped here.
     */
    public void onLadyCondition(LiveChatClientListener.LiveChatErrType errType,
                                String errmsg,
                                String womanId,
                                LiveChatLadyCondition result) {
        if (errType == LiveChatClientListener.LiveChatErrType.Success) {
            if (matchesCondition(result)) {
                // condition matched, get lady's custom template
                if (!LiveChatClient.GetLadyCustomTemplate(womanId)) {
                    removePendingInvite(womanId);
                }
            } else {
                removePendingInvite(womanId);
            }
        } else {
            removePendingInvite(womanId);
        }
    }

    public void onCustomTemplate(LiveChatClientListener.LiveChatErrType errType,
                                 String errmsg,
                                 String womanId,
                                 String[] autoInviteContents,
                                 boolean[] autoInviteContentEnableds) {
        // Removed first and whatever errType says, so each request ends here even when no text is
        // sent.
        LCAutoInviteItem inviteItem = removePendingInvite(womanId);
        List<String> contents = selectContents(autoInviteContents, autoInviteContentEnableds);
        if (contents.size() > 0) {
            // Uniform index in [0, size).
            int index = random.nextInt(contents.size());
            sendInvite(inviteItem, contents.get(index));
        }
    }

    /**
     * Ignored while disabled, within minIntervalMs of the last accepted request, or while the
     * woman already has a pending invite. Example: last accepted at 10000 ms, a call at 10900 is
     * dropped and one at 11000 is accepted.
     */
    public void requestInvite(String womanId, String manId, String inviteId) {
        if (enabled) {
            if (lastInviteTime == 0 ||
                    (lastInviteTime + minIntervalMs) <= System.currentTimeMillis()) {
                boolean alreadyHasInvite = false;
                LCAutoInviteItem inviteItem = new LCAutoInviteItem(womanId, manId, inviteId);
                synchronized (pendingInvites) {
                    // Check and insert under one lock so two calls for the same woman cannot both
                    // register.
                    if (!pendingInvites.containsKey(womanId)) {
                        pendingInvites.put(womanId, inviteItem);
                    } else {
                        alreadyHasInvite = true;
                    }
                }
                if (!alreadyHasInvite) {
                    // Stamped only for a new entry, so a duplicate request does not restart the
                    // interval.
                    lastInviteTime = System.currentTimeMillis();
                    // A false return removes the entry at once so the woman is not left pending.
                    if (!LiveChatClient.GetLadyCondition(womanId)) {
                        removePendingInvite(womanId);
                    }
                }
            }
        }
    }

    /**
     * A null user is ignored, keeping the previous user and enabled state; no method shown here
     * sets enabled back to false.
     */
    public void setTalkUser(LiveChatTalkUserListItem talkUser) {
        if (talkUser != null) {
            this.talkUser = talkUser;
            enabled = true;
        }
    }
}
