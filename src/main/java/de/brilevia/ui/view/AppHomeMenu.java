/*
 * Builds the home screen grid of entries the current user may open, and turns taps on them into
 * calls of three public callbacks. The constructor inflates the layout and wires the RecyclerView
 * and listeners; refresh later posts showData, which rebuilds the item list from the user's rights
 * and switches between the grid and an empty-state view. Catalog, phone-sales and VRM taps go to
 * separate callbacks chosen by the item's subtype, and the sign-in button starts the login module.
 */
package de.brilevia.ui.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import de.brilevia.app.AppContext;
import de.brilevia.core.F;
import de.brilevia.data.AppHomeMenuItem;
import de.brilevia.data.adapter.AppHomeMenuAdapter;
import de.brilevia.data.adapter.generic.TecCat_RecyclerViewAdapter;
import de.brilevia.enums.ECatalogType;
import de.brilevia.modules.login.LoginModule;
import de.brilevia.modules.login.repository.ws.data.CustomerUserModuleMainExternSystem_V2;
import de.brilevia.teccat.core.R;
import de.brilevia.ui.view.generic.Controller;

import java.util.ArrayList;
import java.util.List;

public class AppHomeMenu extends Controller<Controller.EmptyControllerState> {
    private AppHomeMenuAdapter adapter;
    private RecyclerView recyclerView;

    /**
     * Callbacks set by the owner; they stay unset until assigned and are handed to
     * F.Actions.perform as they are.
     */
    public F.Action<ECatalogType> onCatalogItemSelected;
    public F.Action<AppHomeMenuItem.PhoneSalesType> onPhoneSalesItemSelected;
    public F.Action<Void> onVrmItemSelected;


    public AppHomeMenu(AppContext app, ViewGroup parent) {
        super(app, parent);

        // Runs in the constructor, so the view tree, adapter and listeners exist as soon as the
        // object is built.
        init();
    }

    void init() {
        LayoutInflater inflater = LayoutInflater.from(getContext());

        // Inflated with attachToRoot false and then added explicitly, so the layout parameters
        // come from the container while the add stays under this code's control.
        View rootView = inflater.inflate(R.layout.app_home_menu, container, false);
        container.addView(rootView);

        recyclerView = container.findViewById(R.id.recyclerView);
        adapter = new AppHomeMenuAdapter(getContext());

        // grid layout and decoration come from the adapter
        {
            recyclerView.addItemDecoration(adapter.getItemDecoration());
            recyclerView.setLayoutManager(adapter.getGridLayoutManager(getContext()));
            recyclerView.setAdapter(adapter);
        }

        // Must come after the adapter is created and the layout is inflated, because it registers
        // listeners on both.
        initEventHandler();
    }

    private void initEventHandler() {
        adapter.setOnItemClickListener(new TecCat_RecyclerViewAdapter.OnItemClickListener<AppHomeMenuItem>() {
            @Override
            public void onItemClick(View view, int pos, AppHomeMenuItem item) {
                // The item's runtime subtype picks the callback; an item of any other type is
                // ignored.
                if (item instanceof  AppHomeMenuItem.CatalogItem)
                    F.Actions.perform(onCatalogItemSelected, ((AppHomeMenuItem.CatalogItem) item).CatalogType);
                else if (item instanceof AppHomeMenuItem.PhoneSalesItem)
                    F.Actions.perform(onPhoneSalesItemSelected, ((AppHomeMenuItem.PhoneSalesItem) item).Type);
                else if (item instanceof AppHomeMenuItem.VrmItem)
                    F.Actions.perform(onVrmItemSelected, null);
            }
        });

        container.findViewById(R.id.home_sign_in_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping sign-in starts the login module with its default arguments; this view
                // does not wait for the result.
                appContext.getModule(LoginModule.class).start(appContext, getContext(), LoginModule.getArgs());
            }
        });
    }

    public void refresh() {
        // showData is deferred onto the container's message queue rather than run inline, so it
        // happens after the current UI work finishes.
        container.post(new Runnable() {
            @Override
            public void run() {
                showData();
            }
        });
    }

    void showData(){
        adapter.setItems(getItems(), true);

        // The empty-state view is shown only when nothing is listed and login is allowed;
        // otherwise the grid is shown, even with no items.
        boolean empty = adapter.getItemCount() == 0 && appContext.getRights().allowLogin();
        F.setViewVisibility(container.findViewById(R.id.home_grid_empty), empty);
        F.setViewVisibility(recyclerView, !empty);
    }

    private List<AppHomeMenuItem> getItems(){
        List<AppHomeMenuItem> menuItems = new ArrayList<>();

        // The order of these checks fixes the order of the tiles: car, truck, van, motorcycle,
        // universal parts, then tools, each added only when that catalog is accessible.
        if (appContext.getRights().accessCatalog(ECatalogType.Pkw))
            menuItems.add(new AppHomeMenuItem.CatalogItem(ECatalogType.Pkw, getString(R.string.textPkw), R.drawable.catalog_car_light));
        if (appContext.getRights().accessCatalog(ECatalogType.Nkw))
            menuItems.add(new AppHomeMenuItem.CatalogItem(ECatalogType.Nkw, getString(R.string.textNkw), R.drawable.catalog_truck_light));
        if (appContext.getRights().accessCatalog(ECatalogType.Lcv))
            menuItems.add(new AppHomeMenuItem.CatalogItem(ECatalogType.Lcv, getString(R.string.textLcv), R.drawable.catalog_van_light));
        if (appContext.getRights().accessCatalog(ECatalogType.Motorcycle))
            menuItems.add(new AppHomeMenuItem.CatalogItem(ECatalogType.Motorcycle, getString(R.string.textMotorcycle), R.drawable.catalog_bike_light));
        if (appContext.getRights().accessCatalog(ECatalogType.Universal))
            menuItems.add(new AppHomeMenuItem.CatalogItem(ECatalogType.Universal, getString(R.string.textUniversalParts), R.drawable.catalog_univ_light));
        if (appContext.getRights().accessCatalog(ECatalogType.Tools))
            menuItems.add(new AppHomeMenuItem.CatalogItem(ECatalogType.Tools, getString(R.string.textWorkshopEquipment), R.drawable.catalog_tools_light));

        // One info tile is added only when there is at least one external-systems link.
        if (!F.isNullOrEmpty(appContext.getRights().getInfoExternSystemsLinks())) {
            String infoTitle = getString(R.string.textInfoTitle);
            // With a start link and no home page index, the tile takes its title from the first
            // link's description instead of the generic text; the cast requires that first element
            // to be a CustomerUserModuleMainExternSystem_V2.
            if (appContext.getRights().hasStartLink() && appContext.getRights().getHomePageLinkIndex() == null)
                infoTitle = ((CustomerUserModuleMainExternSystem_V2) appContext.getRights().getInfoExternSystemsLinks().get(0)).Description;
            menuItems.add(new AppHomeMenuItem.PhoneSalesItem(AppHomeMenuItem.PhoneSalesType.Info, infoTitle, R.drawable.ic_ext_links));
        }

        // The admin tile for phone sales comes last, after any info tile.
        if (appContext.getRights().accessPhoneSales())
            menuItems.add(new AppHomeMenuItem.PhoneSalesItem(AppHomeMenuItem.PhoneSalesType.Admin, getString(R.string.textSpecialAdmin), R.drawable.ic_phonesales));

        return menuItems;
    }

    @Override
    protected void onDestroy() {

    }
}
