/*
 * Shows route information in a container and keeps its delivery time text current. The layout is
 * inflated when the controller is built. refresh() either uses RouteInfo passed to the constructor
 * or fetches it through RouteInfoLoader. Either way it ends in showData(), which starts a loop on
 * a Handler that rewrites the delivery time once per second. The nested Popover class builds the
 * controller inside a popover, and onDestroy() stops both the pending load and the loop.
 */
package de.brilevia.modules.routeInformation;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import de.brilevia.app.AppContext;
import de.brilevia.core.F;
import de.brilevia.data.loader.ViewDataLoader;
import de.brilevia.modules.routeInformation.repository.RouteInfoLoader;
import de.brilevia.modules.routeInformation.repository.data.RouteInfo;
import de.brilevia.teccat.core.R;
import de.brilevia.ui.PopoverController;
import de.brilevia.ui.view.generic.StatelessController;
import de.brilevia.util.Utils;

public class RouteInformation extends StatelessController {
	/**
	 * Bound to the looper of the thread that runs the constructor, so every tick of the
	 * delivery-time loop runs on that thread.
	 */
	private final Handler handler;
	/**
	 * Owned by this controller so onDestroy() can cancel a load that is still running.
	 */
	private final RouteInfoLoader loader = new RouteInfoLoader();

    public static class Popover extends PopoverController<RouteInformation> {

        @Override
        protected RouteInformation createController(AppContext context, ViewGroup container, Bundle args) {
            return new RouteInformation(context, container);
        }

        /**
         * width and height are passed through Utils.convertDpToPixel and cast to int, so any
         * fractional pixel part is dropped before the popover is sized.
         */
        public static void show(Context context, FragmentManager fm, int width, int height, ViewGroup anchor, View deliveryInfoText) {
            showInPopover(context, fm, (int) Utils.convertDpToPixel(width, context), (int) Utils.convertDpToPixel(height, context), anchor, deliveryInfoText, Popover.class, new Bundle());
        }
    }

    /**
     * Null means refresh() must load the data; once a load completes it holds the result, and
     * later refreshes reuse it without loading again.
     */
    private RouteInfo data;
    /**
     * Optional listener that gets the loaded RouteInfo before it is stored and shown; it is not
     * called when data was passed to the constructor.
     */
    public F.Action<RouteInfo> onRouteInfoLoaded;

	public RouteInformation(AppContext appContext, ViewGroup containerView) {
		this(appContext, containerView, null);
	}

	/**
	 * init() runs inside the constructor, so the layout's views exist before refresh() or
	 * showData() look them up.
	 */
	public RouteInformation(AppContext appContext, ViewGroup containerView, RouteInfo data) {
		super(appContext, containerView);
        handler = new Handler(Looper.myLooper());
        this.data = data;
		init();
	}

	public void init() {
		ViewDataLoader.wrapContainer(R.layout.route_information, container);
	}

	@Override
	public void refresh() {
        if (data != null) {
            showData();
        }
        else {
            // The request argument is null; each refresh() made while data is still null starts
            // another load.
            loader.load(null, asyncResult -> {
                F.Actions.perform(onRouteInfoLoaded, asyncResult.Data);
                this.data = asyncResult.Data;
                showData();
            });
        }
	}

    private void showData() {
        F.setViewVisibility(container.findViewById(R.id.progressBar), false);

        // refresh the displayed delivery time every second
        handler.removeCallbacksAndMessages(null);
        // A delay of 0 posts the first update to run on the next pass of the looper instead of
        // waiting a full second.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                TextView deliveryTime = (TextView) container.findViewById(R.id.deliveryTime);
                deliveryTime.setText(Helper.formatTime(getContext(), data));
                // The runnable reposts itself, so the loop only ends when the handler's callbacks
                // are removed.
                handler.postDelayed(this, 1000);
            }
        }, 0);
    }

    @Override
	protected void onDestroy() {
		// Stops the load and the once-per-second loop so neither touches the destroyed views.
		loader.cancel();
		handler.removeCallbacksAndMessages(null);
	}
}
