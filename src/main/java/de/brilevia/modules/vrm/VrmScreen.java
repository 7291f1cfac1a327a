/*
 * Shows a SearchView above a checkable list of vehicle search domains, lets the user pick one
 * domain and runs a lookup with the typed query. State.Param carries the query, the chosen domain
 * and the externalCall and anchor values between the listeners, the loaders and the results
 * screen. init, run from the constructor, loads the domains and picks the first selection; refresh
 * redraws the list, reloads quota data and, for an external call, starts the search at once.
 * startSearch hands Param to the module's data loader and then either opens the results screen or
 * reports an empty result, while quota reloads redraw the list through showData.
 */
package de.brilevia.modules.vrm;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.brilevia.app.AppContext;
import de.brilevia.app.module.ModuleControllerState;
import de.brilevia.core.F;
import de.brilevia.data.CheckableItem;
import de.brilevia.data.adapter.generic.TecCat_RecyclerViewAdapter;
import de.brilevia.data.loader.ViewDataLoader;
import de.brilevia.modules.vrm.repository.FreeSearchDomain;
import de.brilevia.modules.vrm.repository.RefreshQuotaDataLoader;
import de.brilevia.modules.vrm.repository.SearchDomain;
import de.brilevia.modules.vrm.repository.VrmResults;
import de.brilevia.repository.LoaderCallback;
import de.brilevia.teccat.core.R;
import de.brilevia.ui.fragment.ControllerFragment;
import de.brilevia.ui.view.Popover;
import de.brilevia.ui.view.generic.AndroidAware;
import de.brilevia.ui.view.generic.AndroidAwareController;

import java.util.List;

public class VrmScreen extends AndroidAwareController< VrmScreen.State >
{
  /**
   * Pairs a domain with the checked flag that the adapter draws as the row's checkbox.
   */
  static class Item extends CheckableItem
  {
    SearchDomain searchDomain;

    public Item( SearchDomain _searchDomain, boolean _isChecked )
    {
      setChecked( _isChecked );
      searchDomain = _searchDomain;
    }
  }

  static class Adapter extends TecCat_RecyclerViewAdapter< Item >
  {
    public Adapter( Context _context )
    {
      super( _context );
    }

    public void configure( RecyclerView _recyclerView )
    {
      _recyclerView.setLayoutManager( new LinearLayoutManager( context, RecyclerView.VERTICAL, false ) );
      _recyclerView.addItemDecoration( new DividerItemDecoration( context, DividerItemDecoration.VERTICAL ) );
      _recyclerView.setAdapter( this );
    }

    @Override
    protected View createView( ViewGroup _parent, int _viewType )
    {
      return inflater.inflate( R.layout.vrm_search_domain_item, _parent, false );
    }

    @Override
    protected void setupView( ViewHolder _viewHolder, int _position, Item _item )
    {
      String description = _item.searchDomain.description;
      // When quota data is present, its text replaces the domain's description on the second line
      // of the row.
      if( _item.searchDomain.quota != null )
      {
        description = _item.searchDomain.quota.getText( context );
      }

      ( ( TextView ) _viewHolder.getView( R.id.text ) ).setText( _item.searchDomain.text );
      F.setTextOrHide( ( TextView ) _viewHolder.getView( R.id.description ), description );
      ( ( CheckBox ) _viewHolder.getView( R.id.checkbox ) ).setChecked( _item.isChecked() );
    }

    /**
     * Returns the domain of the first checked item, or null when no item is checked, for example
     * when the stored domain is not in the list.
     */
    public SearchDomain getSelectedSearchDomain()
    {
      Item selection = F.findFirst( items, null, new F.Condition< Item >()
      {
        @Override
        public boolean evaluate( Item _item, Object _what )
        {
          return _item.isChecked();
        }
      } );
      if( selection != null )
      {
        return selection.searchDomain;
      }
      else
      {
        return null;
      }
    }

    @Override
    protected boolean onItemClick( View _view, int _position, final Item _item )
    {
      // A click on the item that is already checked returns true without calling
      // super.onItemClick.
      if( !_item.isChecked() )
      {
        _item.setChecked( true );

        // The clicked box is checked at once; only after 100 ms are all items unchecked and this
        // one checked again, so for that short time two boxes can show as checked.
        final CheckBox checkBox = ( ( CheckBox ) getViewHolder( _view ).getView( R.id.checkbox ) );
        checkBox.setChecked( _item.isChecked() );
        checkBox.postDelayed( new Runnable()
        {
          @Override
          public void run()
          {
            F.foreach( items, new F.Action< Item >()
            {
              @Override
              public void perform( Item _item )
              {
                _item.setChecked( false );
              }
            } );

            // This _item is the clicked item from onItemClick; the loop parameter of the same name
            // only applies inside the loop.
            _item.setChecked( true );
            notifyDataSetChanged();
          }
        }, 100 );

        return super.onItemClick( _view, _position, _item );
      }

      return true;
    }
  }

  public static class State extends ModuleControllerState< Param >
  {
  }

  SearchView searchView;
  Adapter adapter;

  /**
   * Domains from VrmModule, loaded once in init; the list rows, the initial selection and the
   * quota reload all use this list.
   */
  List< SearchDomain > searchDomains;

  public VrmScreen( AppContext _appContext, ViewGroup _container, Bundle _state, AndroidAware _androidAware )
  {
    super( _appContext, _container, _state, VrmScreen.State.class, _androidAware );

    init();
  }

  @Override
  protected void onDestroy()
  {

  }

  void init()
  {
    ViewDataLoader.wrapContainer( R.layout.vrm_screen, container );

    searchView = ( SearchView ) container.findViewById( R.id.catalogSearchview );

    searchView.setIconifiedByDefault( false );
    // Together these keep the search field expanded instead of collapsed to an icon.
    searchView.setIconified( false );

    // The false argument only fills in the stored query without submitting it.
    searchView.setQuery( state.Param.query, false );

    adapter = new VrmScreen.Adapter( getContext() );
    adapter.configure( ( RecyclerView ) container.findViewById( R.id.recyclerView ) );

    VrmModule vrmModule = appContext.getModule( VrmModule.class );
    searchDomains = vrmModule.getSearchDomains( null );

    if( state.Param.externalCall )
    {
      // external call: use the free search domain
      state.Param.searchDomain = F.findFirst( searchDomains, null, new F.Condition< SearchDomain >()
      {
        @Override
        public boolean evaluate( SearchDomain _searchDomain, Object _what )
        {
          return _searchDomain instanceof FreeSearchDomain;
        }
      } );

      // disable automatic search if there is no search domain to select
      if( state.Param.searchDomain == null )
      {
        state.Param.externalCall = false;
      }
    }

    if( state.Param.searchDomain == null )
    {
      // take the first search domain regardless of its type
      state.Param.searchDomain = F.get( searchDomains, 0 );
    }

    // If there is still no domain, for example with an empty list, no hint is set.
    if( state.Param.searchDomain != null )
    {
      searchView.setQueryHint( state.Param.searchDomain.hint );
    }

    initEventListeners();
  }

  void initEventListeners()
  {
    // Submitting stores the query and searches, and returning true marks the submit as handled.
    searchView.setOnQueryTextListener( new SearchView.OnQueryTextListener()
    {
      @Override
      public boolean onQueryTextSubmit( String query )
      {
        state.Param.query = query;
        startSearch();
        return true;
      }

      @Override
      public boolean onQueryTextChange( String newText )
      {
        // Text changes are only recorded; returning false leaves the SearchView to handle the
        // change itself.
        state.Param.query = newText;
        return false;
      }
    } );

    // The SearchView's own magnifier icon, looked up by id; if it is not found, only a keyboard
    // submit starts a search.
    View searchButton = searchView.findViewById( R.id.search_mag_icon );
    if( searchButton != null )
    {
      searchButton.setOnClickListener( new View.OnClickListener()
      {
        @Override
        public void onClick( View _view )
        {
          state.Param.query = F.toString( searchView.getQuery() );
          startSearch();
          getAndroidAware().hideSoftKeyboard();
        }
      } );
    }

    adapter.setOnItemClickListener( new TecCat_RecyclerViewAdapter.OnItemClickListener< VrmScreen.Item >()
    {
      @Override
      public void onItemClick( View _view, int _position, VrmScreen.Item _item )
      {
        // Picking a row only changes the domain and hint; it does not start a search.
        state.Param.searchDomain = _item.searchDomain;
        searchView.setQueryHint( state.Param.searchDomain.hint );
      }
    } );
  }

  void startSearch()
  {
    // Without a selected domain nothing happens.
    if( state.Param.searchDomain != null )
    {
      VrmModuleDataLoader dataLoader = appContext.getModule( VrmModule.class ).getDataLoader( null );
      getUIDataLoader( dataLoader ).load( state.Param, new LoaderCallback< VrmResults >()
      {
        @Override
        public void perform( F.AsyncResult< VrmResults > _tResult )
        {
          // On phones quota is reloaded after every lookup; on tablets only after an empty result,
          // further below.
          if( !appContext.getConfig().isTablet() )
          {
            refreshQuotaInformation();
          }

          // The exception is handed to appContext.onException before the result is checked, and
          // the empty-result branch still runs afterwards.
          appContext.onException( _tResult.Exception, getContext() );

          if( _tResult.Data == null || _tResult.Data.isEmpty() )
          {
            // An empty result together with used-up quota shows the call limit and the call count
            // on two lines, e.g. 50 and 50; any other empty result only shows a toast.
            if( _tResult.Data != null && _tResult.Data.quotaInfo != null && !_tResult.Data.quotaInfo.HasAvailableCalls )
            {
              String text = String.format( "%s %s\r\n%s %s",
                  appContext.getString( R.string.textVRMReleased ), _tResult.Data.quotaInfo.CallLimit,
                  appContext.getString( R.string.textVRMEnquiriesUsed ), _tResult.Data.quotaInfo.CallCount
              );
              ViewDataLoader.showMessage( appContext, container, text );
            }
            else
            {
              // No data to display
              Toast.makeText( getContext(), R.string.textNoDataToDisplay, Toast.LENGTH_LONG ).show();
            }

            if( appContext.getConfig().isTablet() )
            {
              refreshQuotaInformation();
            }
          }
          else
          {
            // The results screen gets state.Param.copy() rather than the state object itself.
            VrmResultsScreen.Fragment.start(
                appContext, getContext(),
                ( Param ) state.Param.copy(),
                _tResult.Data
            );
          }
        }
      } );
    }
  }

  private void refreshQuotaInformation()
  {
    RefreshQuotaDataLoader refreshQuotaDataLoader = new RefreshQuotaDataLoader( state.Param );
    // read without the loading overlay, which would take a lookup's message away when it ends
    refreshQuotaDataLoader
        .load( searchDomains, new LoaderCallback< Param >()
        {
          @Override
          public void perform( F.AsyncResult< Param > _tResult )
          {
            // The list is redrawn whatever the outcome, so new quota text appears in the rows.
            showData();
          }
        } );
  }

  @Override
  public void refresh()
  {
    // The quota load runs in the background, so showData draws the list right away and again when
    // the quota data arrives.
    refreshQuotaInformation();
    showData();

    if( state.Param.externalCall )
    {
      // external call: start search immediately
      startSearch();
    }
  }

  private void showData()
  {
    // Writes the stored query back into the field without submitting it.
    searchView.setQuery( state.Param.query, false );
    adapter.setItems( getItems(), true );

    // Reading the selection back from the adapter means that a stored domain that is missing from
    // searchDomains, or none at all, leaves state.Param.searchDomain null, and startSearch then
    // does nothing.
    state.Param.searchDomain = adapter.getSelectedSearchDomain();
  }

  private List< Item > getItems()
  {
    return F.translateNotNull( searchDomains, new F.Translation< SearchDomain, Item >()
    {
      @Override
      public Item translate( SearchDomain _searchDomain )
      {
        // A row is checked when its domain equals the stored domain.
        return new Item( _searchDomain, _searchDomain.equals( state.Param.searchDomain ) );
      }
    } );
  }


  public static class Fragment extends ControllerFragment< VrmScreen >
  {
    @Override
    protected VrmScreen createController( AppContext _appContext, ViewGroup _container, final Bundle _state )
    {
      return new VrmScreen( _appContext, _container, getBundle( _state ), getAndroidAware() );
    }

    /**
     * The screen is shown only when Param has an anchor view; without one the call does nothing.
     */
    public static void start( Context _ctx, Param _param )
    {
      if( _param.anchor != null )
      {
        showInPopover( _ctx, getFragmentManager( _ctx ), _param.anchor, ModuleControllerState.getWrapperBundle( new State(), _param, VrmScreen.class ) );
      }
    }

    private static void showInPopover( Context _ctx, FragmentManager _fragmentManager, View _anchor, Bundle _state )
    {
      Fragment fragment = new Fragment();
      fragment.setArguments( _state );
      // The popover is 500 by 450 and attaches to the activity's content view, so _ctx must be an
      // Activity for the cast to succeed.
      Popover.getInstance( _ctx, _fragmentManager, 500, 450 )
          .show( fragment, _ctx, ( ViewGroup ) ( ( Activity ) _ctx ).findViewById( android.R.id.content ), _anchor, 1 );
    }
  }
}
