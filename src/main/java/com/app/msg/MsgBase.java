/*
 * Sends incoming notifications, pushes, client ids and chat events out to registered listeners,
 * and leaves starting and stopping the actual message source to subclasses. Message listeners live
 * in a lazily created set, and each one receives every broadcast. Chat events go to at most one
 * chat listener.
 */
package com.app.msg;

import com.app.model.bean.PushEntryB;
import com.app.model.dao.bean.ChatUser;
import com.app.model.protocol.NotifiesP;
import com.app.model.protocol.PushP;
import com.app.model.protocol.bean.NotifiesItemB;
import com.app.model.protocol.bean.PushB;

import java.util.HashSet;
import java.util.Set;

public abstract class MsgBase {
	public MsgBase() {
		super();
	}

	/**
	 * Created on first registration and never reset to null, so hasListener() stays true even
	 * after every listener has been removed.
	 */
	private  Set<IMsgListener> listenerSet = null;
	private  IChatListener chatListener = null;


	public  void regListener(IMsgListener l) {
		if(listenerSet == null) {
			listenerSet = new HashSet<IMsgListener>();
		}

		if(!listenerSet.contains(l)) {
			listenerSet.add(l);
		}
	}

	public  void unRegListener(IMsgListener l) {
		if(listenerSet != null) {
			listenerSet.remove(l);
		}
	}

	/**
	 * Replaces any earlier chat listener, so only the latest registration receives chat and user
	 * events.
	 */
	public  void regListener(IChatListener l) {
		this.chatListener = l;
	}

	public  void unRegListener(IChatListener l) {
		this.chatListener = null;
	}


	public abstract void startMsgService();
	public abstract void stopMsgService();

	/**
	 * Listeners are called in HashSet order. Registering or unregistering from inside a callback
	 * changes the set during iteration and throws ConcurrentModificationException.
	 */
	public  void message(NotifiesP message) {
		if(listenerSet != null) {
			for (IMsgListener l : listenerSet) {
				l.message(message);
			}
		}
	}

	public  void message(NotifiesItemB message) {
		if(listenerSet != null) {
			for (IMsgListener l : listenerSet) {
				l.message(message);


			}
		}
	}

	public  void push(PushB push) {
		if(listenerSet != null) {
			for (IMsgListener l : listenerSet) {
				l.push(push);
			}
		}
	}

	public  void chat(PushEntryB push) {
		if(this.chatListener != null) {
			this.chatListener.chat(push);
		}
	}

	public void user(ChatUser user , boolean flag)
    {
        if(this.chatListener!=null)
        {
            this.chatListener.user(user);
        }
    }

	public  void push(PushP pushs) {
		if(listenerSet != null) {
			for (IMsgListener l : listenerSet) {
				l.push(pushs);
			}
		}
	}

	public  void cid(String cid) {
		if(listenerSet != null) {
			for (IMsgListener l : listenerSet) {
				l.cid(cid);
			}
		}
	}

	public  boolean hasListener() {
		return listenerSet != null;
	}
}
