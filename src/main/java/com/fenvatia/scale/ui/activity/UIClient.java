/*
 * Broadcasts app states to listeners: dispatchState maps each AppState to the matching
 * StateListener method and calls it on every non-null registered listener. getInstance hands out
 * the holder-created instance, and listeners live in one static copy-on-write list.
 */
package com.fenvatia.scale.ui.activity;

import java.util.concurrent.CopyOnWriteArrayList;

public class UIClient {
    public interface StateListener {
        void onBackground();

        void onRunning();

        void onHome();

        void onResume();
    }

    private static CopyOnWriteArrayList<StateListener> listeners;
    public static UIClient instance;
    public enum AppState {
        background,
        running,
        home,
        onresume,
    }

    public static UIClient getInstance() {
        if (instance == null) {
            instance = createInstance();
        }
        return instance;
    }

    private static UIClient createInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Assigns the static list, so each new UIClient replaces the list shared by all instances and
     * drops earlier listeners.
     */
    public UIClient() {
        listeners = new CopyOnWriteArrayList<StateListener>();
    }


    public void addListener(StateListener listener) {
        if (listeners != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(StateListener listener) {
        if (listeners != null && listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    public void clearListeners() {
        // Only a non-empty list is nulled. After that, addListener, removeListener and
        // dispatchState all do nothing, while an empty list stays usable.
        if (listeners != null && listeners.size() > 0) {
            listeners.clear();
            listeners = null;
        }
    }

    public void dispatchState(AppState state) {
        // the list is gone once clearListeners() has run
        if (listeners == null) {
            return;
        }
        // Iterates a snapshot, so a listener added or removed from inside a callback does not
        // change this pass.
        for (StateListener listener: listeners) {
            if (listener == null) {
                continue;
            }

            if (state ==AppState.background) {
                listener.onBackground();
            } else if(state ==AppState.home) {
                listener.onHome();
            } else if(state ==AppState.running) {
                listener.onRunning();
            } else if(state ==AppState.onresume) {
                listener.onResume();
            }
        }
    }

    private static class InstanceHolder {
        private static UIClient INSTANCE = new UIClient();
    }
}
