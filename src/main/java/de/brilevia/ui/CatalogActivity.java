/*
 * Hosts a stack of catalog fragments in a swipeable pager, with a tab indicator or, when the
 * face-lift layout is on, a content header with titles instead. onCreate rebuilds the stack from
 * saved state or seeds it with the fragment named in the intent, then defers pager and adapter
 * wiring to an AsyncTask whose onPostExecute runs on the main thread after onCreate returns. Until
 * then pager, adapter and indicator are null, which is why many methods test them first. The
 * CatalogHolder is the shared state: adding a fragment trims the stack after the current page, and
 * back navigation pops pages off it. A small key-value map is also kept for fragments and survives
 * recreation.
 */
package de.brilevia.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import de.brilevia.core.F;
import de.brilevia.data.CatalogHolder;
import de.brilevia.data.adapter.CatalogAdapter;
import de.brilevia.listener.BackPressedListener;
import de.brilevia.teccat.core.R;
import de.brilevia.ui.fragment.BaseFragment;
import de.brilevia.ui.view.Popover;
import de.brilevia.util.FaceLiftHelper;
import de.brilevia.util.Utils;

import java.util.HashMap;
import java.util.Map;

public class CatalogActivity extends BaseActivity {
    /**
     * Intent extra whose string becomes the activity title while the first page is shown; see
     * setTitles.
     */
    static final String BACK_TITLE_KEY = "backTitle";
    /**
     * Read from the start bundle and written back in onSaveInstanceState so the flag survives
     * recreation.
     */
    public static final String ENABLE_BACK_TAB = "enableBackTab";
    private de.brilevia.view.pagerindicator.CustomViewPager pager;
    private TabLayout indicator;
    private CatalogAdapter adapter;
    TextView currentTitle;
    TextView additionalTitle;
    ImageView logo;
    View contentHeader;
    private CatalogHolder fragmentHolder;
    private boolean hasBackHomeEnabled;
    /**
     * Free-form values shared through setValue/getValue; saved and restored under VALUES_KEY, and
     * may stay null until the first setValue.
     */
    Map<String, Object> values;
    final String VALUES_KEY = "VALUES";

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content view is set, so this comes first.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        // Without a login the activity closes before any layout is inflated.
        if (!getAppContext().getConfig().isLoggedIn()) {
            finish();
            return;
        }

        // On a phone in portrait without the face-lift layout, the action bar title is hidden.
        if (!getAppContext().isFaceLiftEnabled(this) && !getAppContext().getConfig().isTablet()
                && Utils.getScreenOrientation(this) != Configuration.ORIENTATION_LANDSCAPE) {
            if (actionBar != null) actionBar.setDisplayShowTitleEnabled(false);
        }
        setContentView(R.layout.activity_catalog);
        logo = findViewById(R.id.logo);
        // With neither saved state nor intent extras there is nothing to show, so the activity
        // closes.
        Bundle b = F.defaultIfNull(savedInstanceState, getIntent().getExtras());
        if (b == null) {
            finish();
            return;
        }

        // Face-lift mode hides the tab indicator and divider and shows titles in the content
        // header; the classic mode does the reverse.
        if (getAppContext().isFaceLiftEnabled(this)) {
            FaceLiftHelper.setToolbar(this);
            F.setViewVisibility(findViewById(R.id.indicator), false);
            F.setViewVisibility(findViewById(R.id.divider), false);
            currentTitle = findViewById(R.id.currentTitle);
            additionalTitle = findViewById(R.id.additionalTitle);
            contentHeader = findViewById(R.id.contentHeader);
        } else {
            F.setViewVisibility(findViewById(R.id.currentTitle), false);
            F.setViewVisibility(findViewById(R.id.additionalTitle), false);
            F.setViewVisibility(findViewById(R.id.contentHeader), false);
        }

        ((ViewPager) findViewById(R.id.pager)).setOffscreenPageLimit(100);
        if (actionBar != null) actionBar.setDisplayHomeAsUpEnabled(true);

        hasBackHomeEnabled = b.getBoolean(ENABLE_BACK_TAB);
        // A non-null holder means the fragment stack was restored; otherwise a new one is seeded
        // with the fragment whose class name is under "fragmentClassKey", taking the whole bundle
        // as its arguments.
        fragmentHolder = CatalogHolder.fromBundle(savedInstanceState, this);
        values = Utils.ParcelableMap.fromBundle(b, VALUES_KEY);

        if (fragmentHolder == null) {
            fragmentHolder = new CatalogHolder();
            String className = b.getString("fragmentClassKey");
            if (!TextUtils.isEmpty(className)) {
                fragmentHolder.addFragment(Fragment.instantiate(this, className, b));
            }
        }
        setViewPager();

        downloadLogo();
    }

    /**
     * Prefers the logo already cached in the config; otherwise loads the user's logo URL
     * asynchronously, and falls back to the bundled logo_app when there is no URL or the load
     * yields no bitmap. The result is stored in the config so later calls take the first branch.
     */
    private void downloadLogo() {
        Drawable customLogo = getAppContext().getConfig().getCustomLogo();
        if (customLogo != null) {
            logo.setImageDrawable(customLogo);
        } else {
            String url = getAppContext().getConfig().getUserConfig().getUserLogoUrl();
            if (!F.isNullOrEmpty(url)) {
                getAppContext().getBitmapDataLoader().load(url, bitmapResult -> {
                    // Only a successful load also sets the login logo; a failed load sets just the
                    // bundled fallback.
                    if (bitmapResult.Data != null) {
                        getAppContext().getConfig().setCustomLogo(bitmapResult.Data,getResources());
                        getAppContext().getConfig().setCustomLogoLogin(bitmapResult.Data, getResources());
                    } else {
                        getAppContext().getConfig().setCustomLogo(BitmapFactory.decodeResource(getResources(),
                                R.drawable.logo_app),getResources());
                    }
                    logo.setImageDrawable(getAppContext().getConfig().getCustomLogo());
                });
            } else {
                getAppContext().getConfig().setCustomLogo(BitmapFactory.decodeResource(getResources(),
                        R.drawable.logo_app), getResources());
                logo.setImageDrawable(getAppContext().getConfig().getCustomLogo());
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Regaining focus, for example after returning from another screen, refreshes the basket
        // badge.
        if (hasFocus) super.updateBasketBadge();
    }

    public void toggleHeaderVisibility(boolean show) {
        toggleHeaderVisibility(show, false, false);
    }

    /**
     * Does nothing outside face-lift mode. When showing, the toolbar behaviour is switched on at
     * once; when hiding, it is switched off only in the callback passed with the collapse.
     */
    public void toggleHeaderVisibility(boolean show, boolean toggleToolbarFaceLift,
                                       boolean toggleBottomNavBar) {
        if (faceLiftEnabled()) {
            F.setViewVisibility(contentHeader, show);
            
            if(show){
                FaceLiftHelper.setAppLayoutCollapsed(this, false);
                if (toggleToolbarFaceLift) FaceLiftHelper.setToolbarBehavior(this, true);
            }else {
                FaceLiftHelper.setAppLayoutCollapsed(this, true, v -> {
                    if (toggleToolbarFaceLift) FaceLiftHelper.setToolbarBehavior(this, false);
                });
            }
            
            if (toggleBottomNavBar) {
                FaceLiftHelper.toggleBottomNavigationViewVisibility(this, show);
            }
        }
    }

    public void toggleToolbarVisibility(boolean show) {
        // Collapsing the app bar layout stands in for hiding the toolbar, so show=false collapses
        // it.
        if (faceLiftEnabled()) FaceLiftHelper.setAppLayoutCollapsed(this, !show);
    }

    public void toggleContentHeaderVisibility(boolean show) {
        F.setViewVisibility(contentHeader, show);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // The back flag, the value map and the fragment stack are written before super so they are
        // in the bundle onCreate reads back.
        savedInstanceState.putBoolean(ENABLE_BACK_TAB, hasBackHomeEnabled);
        Utils.ParcelableMap.toBundle(values, savedInstanceState, VALUES_KEY);
        CatalogHolder.toBundle(savedInstanceState, fragmentHolder);
        super.onSaveInstanceState(savedInstanceState);
    }

    public ViewGroup getIndicator() {
        return findViewById(R.id.indicator);
    }

    private void setViewPager() {
        // Detaching the old adapter first lets the task attach a freshly built one.
        if (pager != null) pager.setAdapter(null);
        new setAdapterTask(this).execute();
    }

    /**
     * The header shows the current page's title when the adapter allows it, while the activity
     * title names the page one step back. Example: on position 2 the title is page 1's title; on
     * position 0 it is the BACK_TITLE_KEY extra. currentTitle is only set in face-lift mode, so
     * otherwise nothing changes.
     */
    private void setTitles(int position) {
        if (currentTitle != null) {
            F.setTextOrHide(currentTitle, (adapter.showPageTitle(position) ? adapter.getPageTitle(position) : null));
            setTitle(position > 0 ? F.toString(adapter.getPageTitle(position - 1)) : getIntent().getStringExtra(BACK_TITLE_KEY));
        }
    }

    private void setAdditionalTitle(int position) {
        F.setTextOrHide(additionalTitle, adapter.getAdditionalTitle(position));
    }

    /**
     * A page that shows the logo also collapses the toolbar, and one without it expands the
     * toolbar.
     */
    private void showLogo(int currentItem) {
        boolean showLogo = adapter.showLogo(currentItem);
        F.setViewVisibility(logo, showLogo);
        toggleToolbarVisibility(!showLogo);
    }

    public void refreshIndicatorTitles() {
        if (indicator != null) {
            indicator.setupWithViewPager(pager);
            setTitles(pager.getCurrentItem());
        }
    }

    /**
     * Named like a method but a class; its only work happens in onPostExecute on the main thread.
     */
    private class setAdapterTask extends AsyncTask<Void, Void, Void> {
        private Context context;

        private setAdapterTask(Context context) {
            this.context = context;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Without a holder there is nothing to page through.
            if (fragmentHolder == null) return;
            try {
                // A later run, with everything already wired, only swaps in a new adapter over the
                // same holder and restores the saved tab position. The first run also finds the
                // views and attaches the listener.
                if (adapter != null && pager != null && indicator != null) {
                    adapter = new CatalogAdapter(getSupportFragmentManager(), fragmentHolder);
                    int currentPosition = fragmentHolder.getTabPosition();
                    pager.setAdapter(adapter);
                    pager.setCurrentItem(currentPosition);
                } else {
                    adapter = new CatalogAdapter(getSupportFragmentManager(), fragmentHolder);
                    adapter.setContext(context);
                    pager = findViewById(R.id.pager);
                    // Swiping between pages is turned off in face-lift mode, leaving navigation to
                    // code.
                    pager.setPagingEnabled(!faceLiftEnabled());
                    pager.setOffscreenPageLimit(100);
                    pager.setAdapter(adapter);
                    indicator = findViewById(R.id.indicator);
                    indicator.setupWithViewPager(pager);
                    // Removing before adding keeps the listener from being registered twice if
                    // this branch runs again.
                    pager.removeOnPageChangeListener(onPageChangeListener);
                    pager.addOnPageChangeListener(onPageChangeListener);
                    pager.setCurrentItem(fragmentHolder.getTabPosition());
                }
                // setCurrentItem may not fire onPageSelected on this path, so titles, logo and
                // toolbar are synced to the current page here.
                setTitles(pager.getCurrentItem());
                setAdditionalTitle(pager.getCurrentItem());
                showLogo(pager.getCurrentItem());
                FaceLiftHelper.setToolbarBehavior(CatalogActivity.this, adapter.enableToolbarBehaviour(pager.getCurrentItem()));

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        // Stays -1 until the first selection, so no page is sent onPagerHide before one was shown.
        int prevPosition = -1;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            if (faceLiftEnabled()) FaceLiftHelper.setAppLayoutCollapsed(CatalogActivity.this, false);
            // The page being left is told it is hidden before the new page is told it is shown.
            if (prevPosition != -1) {
                Fragment f = fragmentHolder.getFragment(prevPosition);
                if (f instanceof BaseFragment) ((BaseFragment) f).onPagerHide();
            }

            // Storing the position in the holder lets a rebuilt adapter or a restored activity
            // reopen the same tab.
            if (fragmentHolder != null) fragmentHolder.setTabPosition(position);
            setTitles(position);
            setAdditionalTitle(position);
            showLogo(pager.getCurrentItem());
            FaceLiftHelper.setToolbarBehavior(CatalogActivity.this, adapter.enableToolbarBehaviour(pager.getCurrentItem()));
            Fragment f = fragmentHolder.getFragment(position);
            if (f instanceof BaseFragment) {
                ((BaseFragment) f).onPagerShow(position);
            }
            prevPosition = position;
            // Switching pages also closes the soft keyboard.
            Utils.hideSoftKeyboard(CatalogActivity.this);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    public synchronized void addFragment(Fragment fragment) {
        addFragment(fragment, false);
    }

    /**
     * Ignored when the activity is not visible (unless force is set) or when the fragment matches
     * the holder's next fragment. Otherwise the holder is trimmed from the current page, the
     * fragment is appended, and the pager jumps to the new last page.
     */
    public synchronized void addFragment(Fragment fragment, boolean force) {
        if ((force || isActivityVisible()) && !isFragmentDuplicate(fragment)) {
            try {
                Bundle bundle = fragment.getArguments();
                // The class name goes into the arguments under the same key onCreate reads, but
                // only if the fragment has arguments.
                if (bundle != null)
                    bundle.putString("fragmentClassKey", fragment.getClass().getName());
                fragmentHolder.removeFromPosToEnd(pager.getCurrentItem());
                fragmentHolder.addFragment(fragment);
                fragmentHolder.goToEnd();
                adapter.notifyDataSetChanged();
                pager.setCurrentItem(adapter.getCount() - 1);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Fragments are compared by view id with the holder's next fragment; an id of 0 never counts
     * as a duplicate.
     */
    private boolean isFragmentDuplicate(Fragment fragment) {
        return fragmentHolder != null && fragmentHolder.getNextFragment() != null && fragment != null &&
                fragmentHolder.getNextFragment().getId() == fragment.getId() && fragment.getId() != 0;
    }

    public synchronized void removeFragmentsFromCurrentPosition() {

        if (pager != null && pager.getAdapter() != null) {
            // Passing the index before the current page matches the index gotoPreviousPage uses.
            removeNextFragmentsFromIndex(pager.getCurrentItem() - 1, false);
        }
    }

    public synchronized void removeNextFragments() {
        removeNextFragments(null);
    }

    /**
     * A null fromPos means the current page; returns false while the pager has no adapter.
     */
    public synchronized boolean removeNextFragments(Integer fromPos) {
        if (pager != null && pager.getAdapter() != null) {
            return removeNextFragmentsFromIndex(fromPos == null ? pager.getCurrentItem() : fromPos, false);
        }
        return false;
    }

    /**
     * Returns false when the activity is hidden, the index is not below the page count, or an
     * exception occurs. notifyAdapter=true reattaches the adapter so the pager rebuilds every
     * page; otherwise only a data-change notice is sent. The pager then scrolls smoothly to the
     * last remaining page.
     */
    boolean removeNextFragmentsFromIndex(int index, boolean notifyAdapter) {
        if (!isActivityVisible()) return false;
        try {
            if (adapter != null && index < adapter.getCount()) {
                fragmentHolder.removeFromPosToEnd(index);
                if (notifyAdapter) pager.setAdapter(adapter);
                else adapter.notifyDataSetChanged();
                pager.setCurrentItem(adapter.getCount() - 1, true);
                // ViewPager does not report selecting the page it already shows, so a stack cut
                // back to page 0 is announced by hand.
                if (pager.getCurrentItem() == 0) onPageChangeListener.onPageSelected(0);
                return true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    public static <T extends Fragment> void startWithFragment(Context c, Class<T> fragment, Bundle args, String cTitle) {
        startWithFragment(c, fragment, args, cTitle, null);
    }

    /**
     * BaseFragment.startNewFragment gets the first chance; only when it returns false is a new
     * CatalogActivity launched.
     */
    public static <T extends Fragment> void startWithFragment(Context c, Class<T> fragment, Bundle args, String cTitle, String backTitle) {
        if (!BaseFragment.startNewFragment(c, fragment, args, cTitle))
            startWithFragment(c, CatalogActivity.class, fragment, args, cTitle, backTitle);
    }

    public static <TFragment extends Fragment, TActivity extends CatalogActivity> void startWithFragment(Context c, Class<TActivity> activity, Class<TFragment> fragmentClass, Bundle args, String cTitle) {
        startWithFragment(c, activity, fragmentClass, args, cTitle, null);
    }
    /**
     * The fragment's class name, the back title and all of args go into the extras, which onCreate
     * later uses as the first fragment's arguments. A non-null cTitle is written into args under
     * "title" before they are copied.
     */
    public static <TFragment extends Fragment, TActivity extends CatalogActivity> void startWithFragment(Context c, Class<TActivity> activity, Class<TFragment> fragmentClass, Bundle args, String cTitle, String backTitle) {
        Intent intent = new Intent(c, activity);
        intent.putExtra("fragmentClassKey", fragmentClass.getName());
        if (cTitle != null) args.putString("title", cTitle);
        intent.putExtra(BACK_TITLE_KEY, backTitle);

        intent.putExtras(args);

        c.startActivity(intent);
    }

    @Override
    public void supportInvalidateOptionsMenu() {
        // The refresh is posted to the pager's queue to run after pending view work; before the
        // pager exists the call is dropped.
        if (pager != null) {
            pager.post(new Runnable() {
                @Override
                public void run() {
                    CatalogActivity.super.supportInvalidateOptionsMenu();
                }
            });
        }
    }


    @Override
    public void onBackPressed() {
        // Back is offered in order to an open popover, the current fragment, the previous pager
        // page, then the onLastBackPressed hook; only if all decline does the activity handle it
        // normally.
        boolean handled = Popover.dismiss();
        if (!handled && pager != null && adapter != null) {
            Fragment currentFragment = adapter.getItem(pager.getCurrentItem());
            if (currentFragment instanceof BackPressedListener) {
                handled = ((BackPressedListener) currentFragment).onBackPressed();
            }

            if (!handled) {
                handled = gotoPreviousPage(true);
            }
        }
        if (!handled && !onLastBackPressed()) {
            super.onBackPressed();
        }
    }

    /**
     * Goto Previous Catalog-Step
     *
     * @return true if previous step exists
     */
    @SuppressWarnings("UnusedReturnValue")
    public boolean gotoPreviousPage(boolean removeFragments) {
        // With removeFragments the pages after the previous one are removed and the pager moves
        // there. Example: on page 3, index 2 is passed. Without it the pager only scrolls back and
        // later pages stay. On page 0 nothing happens and false is returned.
        if (pager.getCurrentItem() > 0) {
            if (removeFragments) removeNextFragmentsFromIndex(pager.getCurrentItem() - 1, true);
            else pager.setCurrentItem(pager.getCurrentItem() - 1, true);
            return true;
        }
        return false;
    }

    public void setValue(String key, Object value) {
        // The map is created on first write when none was restored.
        if (values == null) values = new HashMap<>();
        values.put(key, value);
    }

    public <T> T getValue(String key) {
        if (values == null) return null;
        // Unchecked cast: a caller expecting the wrong type gets a ClassCastException at its own
        // assignment, not here.
        return (T) values.get(key);
    }

    protected boolean onLastBackPressed() {
        // Subclasses override this and return true to consume a back press that nothing else
        // handled.
        return false;
    }

    /**
     * Lets callers holding only a Context refresh the titles; other contexts are ignored.
     */
    public static void refreshIndicatorTitles(Context c) {
        if (c instanceof CatalogActivity) {
            ((CatalogActivity) c).refreshIndicatorTitles();
        }
    }
}
