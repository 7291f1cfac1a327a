/*
 * Shows TreeNode_V2 product groups as a horizontal RecyclerView appended to the container, one
 * text row per node name. A tap passes the node to the onItemSelected action. refresh pushes the
 * items to the adapter and then reports them through onDataShown. The items are fixed at
 * construction, and onSaveInstanceState writes them into a bundle under a key the caller chooses.
 */
package de.brilevia.ui.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.brilevia.app.AppContext;
import de.brilevia.core.F;
import de.brilevia.data.adapter.generic.TecCat_RecyclerViewAdapter;
import de.brilevia.object.parts.TreeNode_V2;
import de.brilevia.teccat.core.R;
import de.brilevia.ui.view.generic.StatelessController;

import java.util.ArrayList;
import java.util.List;

/** A strip of product groups to jump to, above an article list. */
public class SlimFastClickController extends StatelessController {
	/**
	 * Receives the shown list after each refresh; that list may be null when the controller was
	 * built with null.
	 */
	public F.Action<List<TreeNode_V2>> onDataShown;
	F.Action<TreeNode_V2> onItemSelected;
	List<TreeNode_V2> items;
	final Adapter adapter;

	public SlimFastClickController(AppContext appContext, ViewGroup container, List<TreeNode_V2> items) {
		super(appContext, container);
		this.items = items;
		RecyclerView list = new RecyclerView(getContext());
		list.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
		adapter = new Adapter(getContext());
		list.setAdapter(adapter);
		container.addView(list);
		// The action is read at tap time, so setOnItemSelected may be called after construction.
		adapter.setOnItemClickListener((view, position, node) -> F.Actions.perform(onItemSelected, node));
	}

	public void setOnItemSelected(F.Action<TreeNode_V2> action) {
		onItemSelected = action;
	}

	/** There are groups to jump to. */
	public boolean available() {
		return F.count(items) > 0;
	}

	public void onSaveInstanceState(Bundle outState, String key) {
		// The list is copied into an ArrayList because putSerializable needs a Serializable; a
		// null list is saved as an empty one.
		outState.putSerializable(key, new ArrayList<>(items != null ? items : new ArrayList<>()));
	}

	@Override
	public void refresh() {
		adapter.setItems(items, true);
		F.Actions.perform(onDataShown, items);
	}

	@Override
	protected void onDestroy() {
	}

	static class Adapter extends TecCat_RecyclerViewAdapter<TreeNode_V2> {
		Adapter(Context context) {
			super(context);
		}

		@Override
		protected View createView(ViewGroup parent, int viewType) {
			// Each group uses the article_h_information_item layout, and only its text view is
			// set.
			return inflater.inflate(R.layout.article_h_information_item, parent, false);
		}

		@Override
		protected void setupView(ViewHolder holder, int position, TreeNode_V2 node) {
			((TextView) holder.getView(R.id.text)).setText(node.Name);
		}
	}
}
