/*
 * Shows one level of a product-group tree and walks down it, one fragment per level. State carries
 * the catalogue, the vehicle type (null for the universal-parts and tools trees), the tree id, the
 * parent node and the TMA state. refresh loads the parent's children with MGetTreeNodes, or the
 * roots when there is no parent. onNodeSelected either starts the next level with a copy of the
 * state whose parent is the node, or opens an article list. onDestroy cancels the load kept in the
 * loader field.
 */
package de.brilevia.modules.productGroupSelector.ui;

import de.brilevia.modules.search.SearchModule;
import de.brilevia.modules.search.repository.data.ESearchContext;
import de.brilevia.modules.search.ui.SearchAction;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.brilevia.app.AppContext;
import de.brilevia.core.F;
import de.brilevia.data.TMA_State;
import de.brilevia.data.adapter.generic.TecCat_RecyclerViewAdapter;
import de.brilevia.enums.ECatalogType;
import de.brilevia.modules.articles.universalArticleList.UniversalArticleList;
import de.brilevia.modules.productGroupSelector.repository.data.TreeNode;
import de.brilevia.modules.productGroupSelector.repository.ws.MGetTreeNodes;
import de.brilevia.object.cars.CatType;
import de.brilevia.object.parts.TreeNode_V2;
import de.brilevia.repository.AsyncDataLoader;
import de.brilevia.teccat.core.R;
import de.brilevia.ui.CatalogActivity;
import de.brilevia.ui.fragment.ControllerFragment;
import de.brilevia.ui.view.articleList.ArticleListController;
import de.brilevia.ui.view.generic.Controller;
import de.brilevia.ws.WebServiceV4;

import java.util.ArrayList;
import java.util.List;

/**
 * One level of a product-group tree. A group with subgroups opens them as the next page; the
 * others open their article list.
 */
public class ProductGroupScreen extends Controller<ProductGroupScreen.State> {
	/**
	 * fromBundle reads exactly the keys toBundle writes; the TMA state uses its own bundle
	 * methods, and treeId goes through F so that null is kept.
	 */
	public static class State extends Controller.ControllerState {
		public ECatalogType catalogType;
		public CatType type;
		public Integer treeId;
		public TreeNode parent;
		public TMA_State tmaState;

		@Override
		public void fromBundle(Bundle bundle) {
			catalogType = (ECatalogType) bundle.getSerializable("catalogType");
			type = (CatType) bundle.getSerializable("type");
			treeId = F.getInteger(bundle, "treeId");
			parent = (TreeNode) bundle.getSerializable("parent");
			tmaState = TMA_State.fromBundle(bundle);
		}

		@Override
		public void toBundle(Bundle bundle) {
			bundle.putSerializable("catalogType", catalogType);
			bundle.putSerializable("type", type);
			F.putInteger(bundle, "treeId", treeId);
			bundle.putSerializable("parent", parent);
			TMA_State.toBundle(tmaState, bundle);
		}
	}

	public static class Fragment extends ControllerFragment<ProductGroupScreen> {
		@Override
		protected ProductGroupScreen createController(AppContext appContext, ViewGroup container, Bundle savedState) {
			return new ProductGroupScreen(appContext, container, getBundle(savedState));
		}

		/**
		 * Writes the state into a new bundle and opens the fragment in CatalogActivity; every
		 * deeper level is started this way.
		 */
		public static void start(Context context, State state, String title) {
			Bundle args = new Bundle();
			state.toBundle(args);
			CatalogActivity.startWithFragment(context, Fragment.class, args, title);
		}
	}

	final Adapter adapter;
	/**
	 * Shows either the load error or the no-data text above the list.
	 */
	final TextView message;
	/**
	 * Kept only so that onDestroy can cancel the load.
	 */
	AsyncDataLoader<Void, List<TreeNode_V2>> loader;

	public ProductGroupScreen(AppContext appContext, ViewGroup container, Bundle bundle) {
		super(appContext, container, bundle, State.class);
		// Attached to the container, so the message and the list are looked up from the container.
		LayoutInflater.from(getContext()).inflate(R.layout.vehicle_selection, container, true);
		message = container.findViewById(R.id.message);
		RecyclerView recyclerView = container.findViewById(R.id.recyclerView);
		recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		adapter = new Adapter(getContext());
		recyclerView.setAdapter(adapter);
		adapter.setOnItemClickListener((view, position, node) -> onNodeSelected(node));
		// Only the universal-parts and tools trees get a search action: the Tools catalogue
		// searches in the Tools context, and any other catalogue in the UniversalArticle context.
		if (state.type == null)
			registerComponent(new SearchAction(appContext, container, a -> SearchModule.getArgs(null,
					state.catalogType == ECatalogType.Tools ? ESearchContext.Tools : ESearchContext.UniversalArticle)));
	}

	@Override
	public void refresh() {
		// Each refresh makes a new loader and stores it in the field, so onDestroy cancels the
		// most recent one.
		loader = new AsyncDataLoader<Void, List<TreeNode_V2>>() {
			@Override
			protected List<TreeNode_V2> run(Handler sender, Void argument) throws Exception {
				// Without a type KTypNr is null, and without a parent ParentId is null, which asks
				// for the roots.
				return WebServiceV4.getInstance().getResponseData(new MGetTreeNodes(state.catalogType,
						state.type != null ? state.type.getTypeNr() : null, state.treeId, state.parent != null ? state.parent.Id : null));
			}
		};
		loader.load(null, result -> {
			// On an error the message shows the exception's text and the list keeps its items.
			if (result.Exception != null) F.setTextOrHide(message, result.Exception.getMessage());
			else {
				adapter.setItems(result.Data, true);
				// The message gets the no-data text when the level is empty, and null otherwise.
				F.setTextOrHide(message, result.Data.isEmpty() ? getString(R.string.textNoDataToDisplay) : null);
			}
		});
	}

	/**
	 * A node with children opens the next level, titled with its name. A leaf in a tree without a
	 * type opens the universal article list for its id, and a leaf with a type opens the vehicle
	 * article list.
	 */
	void onNodeSelected(TreeNode_V2 node) {
		// The converted node is serializable, so it can become the next level's parent or the
		// article list's group.
		TreeNode treeNode = TreeNode.fromTreeNodeV2(node);
		if (node.HasChildren) {
			State next = new State();
			next.catalogType = state.catalogType;
			next.type = state.type;
			next.treeId = state.treeId;
			next.parent = treeNode;
			next.tmaState = state.tmaState;
			Fragment.start(getContext(), next, node.Name);
		} else if (state.type == null) {
			UniversalArticleList.Fragment.start(appContext, getContext(), state.catalogType, node.Id, state.treeId, state.tmaState, node.Name);
		} else {
			// The cast below needs this screen to live in a CatalogActivity, which Fragment.start
			// provides.
			androidx.fragment.app.Fragment list = ArticleListController.createFragmentWrapper(appContext, node.Name,
					state.catalogType, state.type, treeNode, state.treeId, state.tmaState);
			// The list's fast-click strip offers this level's product groups.
			list.getArguments().putSerializable(ArticleListController.SLIM_FAST_CLICK_CONTROLLER_BUNDLE_KEY, new ArrayList<>(adapter.getItems()));
			((CatalogActivity) getContext()).addFragment(list);
		}
	}

	@Override
	protected void onDestroy() {
		// No loader exists if refresh never ran.
		if (loader != null) loader.cancel();
	}

	/**
	 * Rows show only the node's name; the shared item layout's subtitle and image are hidden.
	 */
	static class Adapter extends TecCat_RecyclerViewAdapter<TreeNode_V2> {
		Adapter(Context context) {
			super(context);
		}

		@Override
		protected View createView(ViewGroup parent, int viewType) {
			return inflater.inflate(R.layout.vehicle_selection_item, parent, false);
		}

		@Override
		protected void setupView(ViewHolder holder, int position, TreeNode_V2 node) {
			((TextView) holder.getView(R.id.title)).setText(node.Name);
			F.setTextOrHide(holder.getView(R.id.subtitle), null);
			F.setViewVisibility(holder.getView(R.id.image), false);
		}
	}
}
