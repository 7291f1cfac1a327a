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

	public boolean enableToolbarBehaviour() {
		return true;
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
