package de.brilevia.tools;

import android.content.Context;

import de.brilevia.app.AppContextProvider;
import de.brilevia.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/** The app's event bus: handlers get every event of the class they registered for. */
public class Events {
	public interface EventHandler<T> {
		void onEvent(Object sender, T args);
	}

	private static class Entry {
		final Object owner;
		final Class<?> cls;
		final EventHandler<Object> handler;

		Entry(Object owner, Class<?> cls, EventHandler<Object> handler) {
			this.owner = owner;
			this.cls = cls;
			this.handler = handler;
		}
	}

	private final List<Entry> entries = new ArrayList<>();

	/** The events of that activity, or the app's when the context is none of the app's activities. */
	public static Events getEvents(Context context) {
		return context instanceof BaseActivity ? ((BaseActivity) context).getEvents() : AppContextProvider.getStaticAppContext().getAppEvents();
	}

	@SuppressWarnings("unchecked")
	public synchronized <T> void addEventHandler(Object owner, Class<T> cls, EventHandler<T> handler) {
		entries.add(new Entry(owner, cls, (EventHandler<Object>) handler));
	}

	public synchronized void removeEventHandlers(Object owner) {
		for (int i = entries.size() - 1; i >= 0; i--) if (entries.get(i).owner == owner) entries.remove(i);
	}

	public void onEvent(Object sender, Object args) {
		List<Entry> matching = new ArrayList<>();
		synchronized (this) {
			for (Entry e : entries) if (e.cls.isInstance(args)) matching.add(e);
		}
		for (Entry e : matching) e.handler.onEvent(sender, args);
	}
}
