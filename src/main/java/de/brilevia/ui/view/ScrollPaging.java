/*
 * Base for paging controllers: keeps a lock flag and an optional next-page callback. Subclasses
 * call onNextPageRequest when more data is needed and store its result as the lock, so no further
 * requests go out until the owner calls unLock after the page has loaded. check lets the owner ask
 * the subclass to re-test its position.
 */
package de.brilevia.ui.view;

import android.view.ViewGroup;

import de.brilevia.app.AppContext;
import de.brilevia.core.F;
import de.brilevia.ui.view.generic.StatelessController;

public abstract class ScrollPaging extends StatelessController{
    private boolean isLocked;

    public ScrollPaging(AppContext app, ViewGroup parent) {
        super(app, parent);
    }

    private F.Function<Void, Boolean> onNextPageRequest;

    public void setOnNextPageRequest(F.Function<Void, Boolean> onNextPageRequest) {
        this.onNextPageRequest = onNextPageRequest;
    }

    protected void setLocked(boolean locked){
        this.isLocked = locked;
    }

    protected boolean isLocked() {
        return isLocked;
    }

    public void unLock() {
        this.setLocked(false);
    }

    /**
     * Both a missing callback and a null result count as false, which leaves paging unlocked.
     */
    protected boolean onNextPageRequest(Void arg) {
        if (this.onNextPageRequest != null) {
            return F.defaultIfNull(this.onNextPageRequest.perform(arg), false);
        }

        return false;
    }

    public abstract void check();

    @Override
    public void refresh() {
        // do nothing
    }
}
