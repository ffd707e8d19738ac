/*
 * Keeps a list of BubbleStatusListener objects and fans invite items and message counts out to all
 * of them, in the order they were added.
 */
package app.invite.bubble;

import com.quatelin.manager.model.inviteBubble.BubbleStatusListener;
import com.quatelin.manager.model.inviteBubble.BubblingItem;

import java.util.ArrayList;
import java.util.List;

public class InviteBubbleDispatcher {

    private List<BubbleStatusListener> listeners = new ArrayList<>();

    protected void notifyInviteReceived(BubblingItem inviteBean){
        // Null items are dropped before any listener is called.
        if(inviteBean == null){
            return;
        }

        for(BubbleStatusListener listener: listeners){
            listener.onItem(inviteBean);
        }
    }

    public void clearListeners(){
        listeners.clear();
    }

    public void addListener(BubbleStatusListener listener){
        // Duplicates are ignored, so a listener gets each event only once.
        if(!listeners.contains(listener)){
            listeners.add(listener);
        }
    }

    /**
     * Unlike notifyInviteReceived, this has no input check; the id goes to every listener's
     * onCount.
     */
    protected void notifyLcMessage(int lcMsgId){
        for(BubbleStatusListener listener: listeners){
            listener.onCount(lcMsgId);
        }
    }

    public void removeListener(BubbleStatusListener listener){
        if(listeners.contains(listener)){
            listeners.remove(listener);
        }
    }
}
