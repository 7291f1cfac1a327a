/*
 * Lists article references in a RecyclerView, grouped by their HerstBez field, and opens an
 * article direct search when a reference is tapped. getWrapperBundle sorts the references by
 * HerstBez and packs them into a State bundle with the search domain and the TMA state.
 * Fragment.start launches a fragment with that bundle, and the fragment's createController builds
 * the screen from it. refresh turns State.Data into adapter items and adds a header row for each
 * group only when more than one group exists.
 */
package de.brilevia.modules.articleDetail.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import de.brilevia.app.AppContext;
import de.brilevia.core.F;
import de.brilevia.data.TMA_State;
import de.brilevia.enums.ArticleDirectSearchDomain;
import de.brilevia.modules.articleDetail.repository.data.ArticleReference;
import de.brilevia.modules.articleDetail.ui.adapter.ArticleReferenceAdapter;
import de.brilevia.teccat.core.R;
import de.brilevia.ui.CatalogActivity;
import de.brilevia.ui.fragment.BaseFragment;
import de.brilevia.ui.fragment.ControllerFragment;
import de.brilevia.ui.view.articleList.ArticleDirectSearchController;
import de.brilevia.ui.view.articleList.ArticleListController;
import de.brilevia.ui.view.generic.Controller;
import de.brilevia.util.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class ArticleReferenceScreen extends Controller<ArticleReferenceScreen.State> {

    public static class State extends Controller.ControllerState {

        /**
         * The reference list is stored under the literal key "DATA"; fromBundle and toBundle must
         * use the same keys.
         */
        static final String SEARCH_DOMAIN_KEY   = "SEARCH_DOMAIN";

        List<ArticleReference> Data;
        ArticleDirectSearchDomain SearchDomain;
        TMA_State TmaState;
        @Override
        public void fromBundle(Bundle bundle) {
            Data            = bundle.getParcelableArrayList("DATA");
            SearchDomain    = (ArticleDirectSearchDomain) bundle.getSerializable(SEARCH_DOMAIN_KEY);


            TmaState = TMA_State.fromBundle(bundle);
        }

        @Override
        public void toBundle(Bundle bundle) {
            // The raw cast requires Data to be an ArrayList at runtime, otherwise a
            // ClassCastException is thrown; a null Data passes through.
            bundle.putParcelableArrayList("DATA", (ArrayList) Data);
            bundle.putSerializable(SEARCH_DOMAIN_KEY, SearchDomain);

            TMA_State.toBundle(TmaState, bundle);
        }
    }

    public static class Fragment extends ControllerFragment<ArticleReferenceScreen> {
        @Override
        protected ArticleReferenceScreen createController(AppContext appContext, ViewGroup container, Bundle bundle) {
            return new ArticleReferenceScreen(appContext, container, getBundle(bundle));
        }

        public static void start(Context context, String title, List<ArticleReference> items, ArticleDirectSearchDomain searchDomain, TMA_State tmaState){
            startNewFragment(context, Fragment.class, ArticleReferenceScreen.getWrapperBundle(items, searchDomain, tmaState), title);
        }
    }

    ArticleReferenceAdapter adapter;

    public ArticleReferenceScreen(AppContext appContext, ViewGroup container, Bundle bundle) {
        super(appContext, container, bundle, State.class);
        init();
    }

    void init(){
        LayoutInflater.from(getContext()).inflate(R.layout.article_reference, container, true);
        adapter = new ArticleReferenceAdapter(getContext());
        adapter.configure((RecyclerView) container.findViewById(R.id.recyclerView));
        initEventHandlers();
    }

    void initEventHandlers(){
        // The reference number is used both as the article number to search and as the fragment
        // title. The domain and TMA state come from the saved state.
        adapter.setOnArticleReferenceSelected(item -> openArticleSearch(item.RefNr, item.RefNr, this.state.SearchDomain, this.state.TmaState));
    }

    void openArticleSearch(String articleNr, String title, ArticleDirectSearchDomain searchDomain, TMA_State tma_state) {
        // tma_state must be non-null, because its catalogType and type fields are read here.
        Bundle bundle = ArticleDirectSearchController.createFragmentWrapperBundle(this.appContext, title, tma_state.catalogType, articleNr, tma_state.type, searchDomain, tma_state);
        // If the fragment cannot be started in place, the same bundle opens a CatalogActivity
        // hosting the article list.
        if (!BaseFragment.startNewFragment(getContext(), bundle))
            CatalogActivity.startWithFragment(getContext(), ArticleListController.ArticleList.class, bundle, title);
    }

    @Override
    public void refresh() {
        adapter.setItems(getItems(state.Data), true);
    }

    private List<ArticleReferenceAdapter.Item> getItems(List<ArticleReference> data) {
        // A null grouping result makes this method return null, and that null is handed to the
        // adapter.
        Map<String, List<ArticleReference>> groupedMap = Utils.groupList(data, (t, k) -> t.HerstBez);
        if(groupedMap == null)
            return null;

        List<ArticleReferenceAdapter.Item> items = new ArrayList<>();
        // References from makers A and B give header A, A's items, header B, B's items; with a
        // single maker only the items appear. Group order follows the map's key iteration.
        for(String key: groupedMap.keySet()){
            if(groupedMap.size() > 1)
                items.add(new ArticleReferenceAdapter.HeaderItem(key));

            List<ArticleReference> group = groupedMap.get(key);
            List<ArticleReferenceAdapter.ArticleReferenceItem> refs = F.translateNotNull(group, ArticleReferenceAdapter.ArticleReferenceItem::new);
            F.addAll(refs, items);
        }

        return items;
    }

    static Bundle getWrapperBundle(List<ArticleReference> items, ArticleDirectSearchDomain searchDomain, TMA_State tmaState) {
        // Sorts the caller's list in place with a null-safe comparison on HerstBez; a null list is
        // stored as is.
        if(items != null)
            Collections.sort(items, (a1, a2) -> Utils.nullSafeStringComparator(a1.HerstBez, a2.HerstBez));

        Bundle bundle = new Bundle();
        State state = new State();
        state.Data = items;
        state.SearchDomain = searchDomain;
        state.TmaState = tmaState;
        Controller.toBundle(state, bundle, ArticleReferenceScreen.class);
        return bundle;
    }

    @Override
    protected void onDestroy() {

    }
}
