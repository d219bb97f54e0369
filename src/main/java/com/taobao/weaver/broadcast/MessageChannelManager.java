/*
 * Keeps a registry of MessageChannel objects grouped by channel name and delivers messages to the
 * live members of a group. One process-wide instance comes from getInstance. Channels join with
 * register and leave with unregister; postMessage and postMessageAll walk the same list to
 * deliver. Channels are held only weakly, so entries whose channel was collected stay in the list
 * until unregister prunes them. Every read and write of mReceivers is done under its own monitor,
 * and message delivery also runs inside that lock.
 */
package com.taobao.weaver.broadcast;

import android.content.Context;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MessageChannelManager {
  public static final String TAG = "MessageChannelManager";
  /**
   * Created lazily by getInstance; only the context passed on the very first call is kept, as its
   * application context.
   */
  public static MessageChannelManager mInstance;
  public static final Object mLock = new Object();
  public Context context;

  /**
   * Holds weak references, so being registered does not keep a channel alive. The map is also the
   * monitor that guards every access to it.
   */
  public final HashMap<String, ArrayList<WeakReference<MessageChannel>>> mReceivers = new HashMap<>();

  public MessageChannelManager(Context context) {
    this.context = context;
  }

  public static MessageChannelManager getInstance(Context context) {
    if (mInstance == null) {
      synchronized (mLock) {
        if (mInstance == null) {
          mInstance = new MessageChannelManager(context.getApplicationContext());
        }
      }
    }
    return mInstance;
  }

  /**
   * Duplicates are not checked: registering the same channel twice adds two references, so it
   * receives each message twice until unregister removes both.
   */
  public void register(MessageChannel channel) {
    synchronized (mReceivers) {
      if (channel == null) {
        return;
      }

      ArrayList<WeakReference<MessageChannel>> list = mReceivers.get(channel.getChannel());
      if (list == null) {
        list = new ArrayList<WeakReference<MessageChannel>>();
        mReceivers.put(channel.getChannel(), list);
      }
      WeakReference<MessageChannel> weakRef = new WeakReference<MessageChannel>(channel);
      list.add(weakRef);

    }
  }

  public void unregister(final MessageChannel channel) {
    synchronized (mReceivers) {
      if (channel == null) {
        return;
      }

      ArrayList<WeakReference<MessageChannel>> list = mReceivers.get(channel.getChannel());
      if (list == null) {
        return;
      }

      // Drops the given channel together with any receivers already collected
      Iterator<WeakReference<MessageChannel>> it = list.iterator();
      while (it != null && it.hasNext()) {
        WeakReference<MessageChannel> receiver = it.next();
        MessageChannel r = receiver.get();
        if (r == null || r == channel) {
          it.remove();
        }
      }
      // The loop above removes every reference to the channel, duplicates included. Once the list
      // is empty its key is dropped, so getAllChannel no longer reports that name.
      if (list.size() == 0) {
        mReceivers.remove(channel.getChannel());
      }
    }
  }

  /**
   * Looks up the sender's channel name and calls onMessage on every other live member; the sender
   * itself is skipped. Delivery happens while mReceivers is locked, so a receiver that registers
   * or unregisters on the same channel from onMessage changes the list under the iterator.
   */
  public void postMessage(MessageChannel channel, Object msg) {
    synchronized (mReceivers) {
      if (channel == null) {
        return;
      }
      String chan = channel.getChannel();

      ArrayList<WeakReference<MessageChannel>> list = mReceivers.get(chan);
      if (list == null) {
        return;
      }

      try {
        Iterator<WeakReference<MessageChannel>> it = list.iterator();
        while (it != null && it.hasNext()) {
          WeakReference<MessageChannel> receiver = it.next();
          MessageChannel r = receiver.get();
          if (r == null || r == channel) {
            continue;
          }
          r.onMessage(msg);
        }
      } catch (Exception e) {
        // One catch covers the whole loop, so an exception from any receiver ends delivery to the
        // receivers after it; it is only logged.
        Log.e(TAG, e.getMessage());
      }
    }
  }

  /**
   * Takes a channel name instead of a sender, needs no registered sender, and delivers to every
   * live member.
   */
  public void postMessageAll(String channel, Object msg) {
    synchronized (mReceivers) {
      ArrayList<WeakReference<MessageChannel>> list = mReceivers.get(channel);
      if (list == null) {
        return;
      }

      try {
        Iterator<WeakReference<MessageChannel>> it = list.iterator();
        while (it != null && it.hasNext()) {
          WeakReference<MessageChannel> receiver = it.next();
          MessageChannel r = receiver.get();
          if (r == null) {
            continue;
          }
          r.onMessage(msg);
        }
      } catch (Exception e) {
        Log.e(TAG, e.getMessage());
      }
    }
  }

  /**
   * Returns a copy of the keys taken under the lock. A name can still appear when all its channels
   * have been collected, because pruning happens only in unregister.
   */
  public List<String> getAllChannel() {
    synchronized (mReceivers) {
      List<String> chal = new ArrayList<>(mReceivers.size());
      for (Map.Entry<String, ArrayList<WeakReference<MessageChannel>>> entry : mReceivers.entrySet()) {
        chal.add(entry.getKey());
      }
      return chal;
    }
  }

}
