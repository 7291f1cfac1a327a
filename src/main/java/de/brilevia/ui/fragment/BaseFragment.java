package de.brilevia.ui.fragment;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import de.brilevia.ui.CatalogActivity;

/** A page of CatalogActivity. */
public class BaseFragment extends Fragment {
	/** The page stopped being the current one. */
	public void onPagerHide() {
	}

	/** The page became the current one. */
	public void onPagerShow(int position) {
	}

	/** The page's own title; null takes the "title" it was started with. */
	public String getTitle() {
		return null;
	}

	public boolean enableToolbarBehaviour() {
		return true;
	}

	/** Shows the fragment named by the bundle's "fragmentClassKey", titled by its "title". */
	public static boolean startNewFragment(Context context, Bundle args) {
		try {
			return startNewFragment(context, Class.forName(args.getString("fragmentClassKey")).asSubclass(Fragment.class), args, null);
		} catch (ClassNotFoundException ex) {
			throw new IllegalArgumentException(ex);
		}
	}

	/** Shows that fragment as the next page, or starts a CatalogActivity with it. */
	public static <T extends Fragment> void startNewFragment(Context context, Bundle args, Class<T> cls) {
		CatalogActivity.startWithFragment(context, cls, args, args.getString("title"));
	}

	/**
	 * Shows the fragment as the next page when the context is a CatalogActivity.
	 *
	 * @return false when there is no such host, so the caller starts one
	 */
	public static <T extends Fragment> boolean startNewFragment(Context context, Class<T> cls, Bundle args, String title) {
		if (!(context instanceof CatalogActivity)) return false;
		Bundle bundle = args != null ? args : new Bundle();
		if (title != null) bundle.putString("title", title);
		((CatalogActivity) context).addFragment(Fragment.instantiate(context, cls.getName(), bundle));
		return true;
	}
}
