// Stand-in for the SwipeRevealLayout library (com.chauthai.swipereveallayout), written from the
// app's calls only; not the published library.
package com.chauthai.swipereveallayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Keeps the open/closed state and the drag lock of {@link SwipeRevealLayout} rows by item id, so
 * that a recycled row shows the state of the item it is bound to.
 */
public class ViewBinderHelper {

    private final Map<String, Boolean> openStates = new HashMap<>();
    private final Set<String> lockedIds = new HashSet<>();
    private final Map<String, SwipeRevealLayout> layoutById = new HashMap<>();
    private final Map<SwipeRevealLayout, String> idByLayout = new HashMap<>();
    private boolean openOnlyOne;

    private final SwipeRevealLayout.StateListener listener = (layout, opened) -> {
        String id = idByLayout.get(layout);
        if (id == null) return;
        openStates.put(id, opened);
        if (opened && openOnlyOne) closeOthers(id);
    };

    public ViewBinderHelper() {
    }

    /** When true, opening one layout closes the one that was open. */
    public void setOpenOnlyOne(boolean openOnlyOne) {
        this.openOnlyOne = openOnlyOne;
    }

    /** Binds the layout to the id and gives it that id's open/closed state and lock. */
    public void bind(SwipeRevealLayout layout, String id) {
        String oldId = idByLayout.get(layout);
        if (oldId != null && !oldId.equals(id) && layoutById.get(oldId) == layout) {
            layoutById.remove(oldId);
        }
        SwipeRevealLayout oldLayout = layoutById.get(id);
        if (oldLayout != null && oldLayout != layout) {
            idByLayout.remove(oldLayout);
            oldLayout.stateListener = null;
        }
        layoutById.put(id, layout);
        idByLayout.put(layout, id);
        layout.stateListener = listener;

        layout.setLockDrag(lockedIds.contains(id));
        boolean open = Boolean.TRUE.equals(openStates.get(id));
        if (open != layout.isOpened() || !id.equals(oldId)) {
            if (open) layout.open(false);
            else layout.close(false);
        }
    }

    public void lockSwipe(String... ids) {
        setLocked(true, ids);
    }

    public void unlockSwipe(String... ids) {
        setLocked(false, ids);
    }

    private void setLocked(boolean lock, String... ids) {
        if (ids == null) return;
        for (String id : ids) {
            if (lock) lockedIds.add(id);
            else lockedIds.remove(id);
            SwipeRevealLayout layout = layoutById.get(id);
            if (layout != null) layout.setLockDrag(lock);
        }
    }

    private void closeOthers(String openId) {
        List<String> toClose = new ArrayList<>();
        for (Map.Entry<String, Boolean> entry : openStates.entrySet()) {
            if (!entry.getKey().equals(openId) && entry.getValue()) toClose.add(entry.getKey());
        }
        for (String id : toClose) {
            openStates.put(id, false);
            SwipeRevealLayout other = layoutById.get(id);
            if (other != null && other.isOpened()) other.close(true);
        }
    }
}
