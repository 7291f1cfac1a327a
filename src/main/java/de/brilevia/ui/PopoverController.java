package de.brilevia.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.fragment.app.FragmentManager;

import de.brilevia.app.AppContext;
import de.brilevia.app.AppContextProvider;
import de.brilevia.ui.view.Popover;
import de.brilevia.ui.view.generic.Controller;

/** A controller shown in a popover below a view; the popover closes on a tap outside or on Back. */
public abstract class PopoverController<T extends Controller<?>> {
	protected abstract T createController(AppContext appContext, ViewGroup container, Bundle args);

	public static void showInPopover(Context context, FragmentManager fm, int width, int height, ViewGroup anchor, View anchorView, Class<? extends PopoverController> cls, Bundle args) {
		FrameLayout container = new FrameLayout(context);
		Controller<?> controller;
		try {
			controller = cls.newInstance().createController(AppContextProvider.getStaticAppContext(), container, args);
		} catch (ReflectiveOperationException ex) {
			throw new IllegalArgumentException(ex);
		}
		PopupWindow window = new PopupWindow(container, width, height, true);
		window.setOnDismissListener(() -> Controller.destroy(controller));
		Popover.show(window, anchorView);
		controller.refresh();
	}
}
