/*
 * Shows the sub-graphics of one Eurotax graphic as swipeable pages, one EurotaxSubPicture per
 * GraphicSub. State is filled from the bundle that getWrapperBundle builds. refresh either uses
 * graphicSubs already held in State or loads them through uiDataLoader and then runs again.
 * showData builds an EurotaxPagerAdapter on the fragment manager supplied by the hosting Fragment,
 * tells it which page should preselect a group, and attaches the pager and the circle indicator to
 * it. supportFragmentManager must be set before refresh reaches showData.
 */
package de.brilevia.modules.eurotax.ui

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import de.brilevia.app.AppContext
import de.brilevia.core.F
import de.brilevia.data.TMA_State
import de.brilevia.data.loader.ViewDataLoader
import de.brilevia.modules.eurotax.EuroTaxModule
import de.brilevia.modules.eurotax.ModuleParams
import de.brilevia.`object`.eurotax.GraphicSub
import de.brilevia.repository.IDataLoader
import de.brilevia.repository.LoaderCallback
import de.brilevia.teccat.core.R
import de.brilevia.ui.fragment.BaseFragment
import de.brilevia.ui.fragment.ControllerFragment
import de.brilevia.ui.fragment.eurotax.EurotaxSubPicture
import de.brilevia.ui.view.generic.Controller
import de.brilevia.util.Utils
import de.brilevia.view.pagerindicator.CirclePageIndicator

class EuroTaxSubScreen(appContext: AppContext, container: ViewGroup, bundle: Bundle) : Controller<EuroTaxSubScreen.State>(appContext, container, bundle, State::class.java) {

    lateinit var pagerAdapter: EurotaxPagerAdapter
    /**
     * Supplies the fragment manager for the pages. showData dereferences both the function and its
     * result with !!, so it has to be assigned before data is shown, as Fragment.createController
     * does.
     */
    var supportFragmentManager: (() -> FragmentManager?)? = null

    val pager: ViewPager

    init {
        // This runs before the pager lookup, which searches container for R.id.pager.
        ViewDataLoader.wrapContainer(R.layout.eurotax_sub_activity, container)
        pager = container.findViewById<ViewPager>(R.id.pager)
    }

    override fun refresh(){

        if (state.graphicSubs != null){
            showData()
        }
        else{
            // The callback stores the loaded list and calls refresh again, which then takes the
            // showData branch.
            uiDataLoader.load(null, LoaderCallback<List<GraphicSub>>{

                state.graphicSubs = it.Data as  ArrayList<GraphicSub>
                refresh()
            })
        }
    }

    fun showData(){

        state.graphicSubs?.let { graphList ->
            var position = -1
            // Finds the first page whose GraphicID equals subGraphicID. For example, IDs 10, 20
            // and 30 with subGraphicID 20 give position 1. With no match, or with no subGraphicID,
            // position stays -1.
            state.subGraphicID?.let { subGraphicIdVal ->
                for (index in 0..graphList.size - 1){
                    val sub = graphList[index]
                    if (sub.GraphicID == subGraphicIdVal){
                        position = index
                        break
                    }
                }
            }
            pagerAdapter = EurotaxPagerAdapter(
                supportFragmentManager!!.invoke()!!,
                state.params?.tmaState,
                state.MmtGrpID,
                state.params?.ktyp_id,
                state.params?.kherNr,
                graphList,
                bundle)
            // The selection has to be set before the adapter and currentItem are, because either
            // can create the fragment that reads it; -1 selects none.
            pagerAdapter.setSelectedGraphic(position, state.subGraphicLink)
            pager.adapter = pagerAdapter
            (container.findViewById<View>(R.id.indicator) as CirclePageIndicator).setViewPager(pager)
            // No page change is requested when nothing matched.
            if(position > -1){
                pager.currentItem = position
            }
        }
    }

    /**
     * Builds one EurotaxSubPicture per GraphicSub and caches it by position. With
     * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page is resumed.
     */
    class EurotaxPagerAdapter(fm: FragmentManager,
                              val tmaState: TMA_State?,
                              val mmtGrpId: Long?,
                              val ktypNr: Int?,
                              val kher_nr: Int?,
                              val graphicSubs: List<GraphicSub>,
                              val bundle: Bundle) : FragmentPagerAdapter(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        override fun getCount(): Int {
            return graphicSubs.size
        }

        /**
         * Page index that should preselect selectedGraphicLink. It is cleared once the fragment
         * for that index is created, so the selection is applied only once.
         */
        var selectedGraphIndex: Int? = null
        var selectedGraphicLink: String? = null
        /**
         * Fragments created by this adapter, keyed by page position. getItem returns a cached
         * entry instead of building the page again.
         */
        val fragments: MutableMap<Int, EurotaxSubPicture> = LinkedHashMap()

        fun setSelectedGraphic(graphIndex:Int, graphicLink:String?){
            selectedGraphIndex = graphIndex
            selectedGraphicLink = graphicLink
        }

        override fun getItem(position: Int): androidx.fragment.app.Fragment {
            var fragment = fragments[position]
            if (fragment != null)
                return fragment
            else
              return  createFragment(position)
        }

        private fun createFragment(position: Int): EurotaxSubPicture {
            val sub = graphicSubs[position]
            // Each page's arguments start as a copy of the screen bundle, so the page keys added
            // below leave the shared bundle unchanged.
            val data = Bundle(bundle)
            F.putInteger(data, "KHERNR", kher_nr)
            F.putInteger(data, "KTYPNR", ktypNr)
            data.putParcelable("GRAPHIC_SUB", sub)
            // A missing group ID is stored as -1L because putLong needs a non-null value.
            data.putLong("MMT_GRP_ID", mmtGrpId ?: -1L)
            data.putInt("the POSITION", position)

            TMA_State.toBundle(tmaState?.copy(), data)

            var fragment = EurotaxSubPicture.newInstance(data)

            // Only the page at the selected index gets a one-shot listener. When its data has
            // loaded, the listener selects the group for selectedGraphicLink and then replaces
            // itself with a no-op, so later loads do not select it again. selectedGraphIndex is
            // set to null first, so a fragment created again at that position does not reselect
            // the group.
            selectedGraphIndex?.let { selectedIndex ->
                if (position.equals(selectedGraphIndex)) {

                    selectedGraphIndex = null
                    fragment.setOnSensLoaded(object : Utils.Action0 {
                        override fun perform() {
                            fragment.selectGroup(selectedGraphicLink)
                            fragment.setOnSensLoaded(object : Utils.Action0 {
                                override fun perform() {
                                    // no-op, the group is selected only once
                                }
                            })
                        }
                    })
                }
            }

            fragments[position] = fragment
            return fragment
        }
    }


    /**
     * The loader is built anew on each access, so it reads MmtGrpID, MainGraphicID and GraphicLink
     * from the state at the moment refresh calls load.
     */
    val uiDataLoader: IDataLoader<Void?, List<GraphicSub>>
        get() {
            return ViewDataLoader(
                appContext,
                container,
                EuroTaxModule(appContext).getGraphicsSubDataLoader(
                    state.MmtGrpID,
                    state.MainGraphicID,
                    state.GraphicLink
                )
            )
        }

    override fun onDestroy() {

    }

    class Fragment : ControllerFragment<EuroTaxSubScreen>() {
        override fun createController(
            appContext: AppContext,
            container: ViewGroup,
            savedInstanceState: Bundle?
        ): EuroTaxSubScreen {
            val bundle = getBundle(savedInstanceState)
            val screen = EuroTaxSubScreen(appContext, container, bundle)
            // childFragmentManager is used because the pages are nested inside this fragment. The
            // lambda reads it when showData runs, not when the controller is created.
            screen.supportFragmentManager = { childFragmentManager }
            return screen
        }
        companion object {
            @JvmStatic
            @JvmOverloads
            fun start(context:Context, params:ModuleParams, mmtGrpId:Long?, mainGraphicsId: Long?, graphicLink: String?, title:String = "", graphicSubs: ArrayList<GraphicSub>?= null, subGraphicId:Long?=null, subGraphicLink:String?=null){
                // Packs the arguments into a bundle whose keys State.fromBundle reads back in the
                // new fragment's controller.
                BaseFragment.startNewFragment(context, Fragment::class.java, getWrapperBundle(params, mmtGrpId, mainGraphicsId, graphicLink, graphicSubs, subGraphicId, subGraphicLink) , title);
            }
        }

    }

    /**
     * Screen arguments. fromBundle and toBundle use the same keys, so a field added to one has to
     * be added to the other.
     */
    class State : ControllerState() {
        var params: ModuleParams? = null
        var MmtGrpID: Long? = null
        var MainGraphicID: Long? = null
        var GraphicLink: String? = null
        var graphicSubs: ArrayList<GraphicSub>? = null
        var subGraphicID:Long? = null
        var subGraphicLink:String? = null

        override fun fromBundle(bundle: Bundle) {
            params = bundle.getParcelable("PARAMS")
            MmtGrpID = F.getLong(bundle, "MMT_GRP_ID")
            MainGraphicID = F.getLong(bundle, "MAIN_GRAPHIC_ID")
            GraphicLink = bundle.getString("GRAPHIC_LINK")
            // When the caller already passed graphicSubs, refresh skips loading and shows them
            // directly.
            graphicSubs = bundle.getParcelableArrayList<GraphicSub>("GRAPHIC_SUBS")
            subGraphicID = F.getLong(bundle, "SUB_GRAPHIC_ID")
            subGraphicLink = bundle.getString("SUB_GRAPHIC_LINK")
        }

        override fun toBundle(bundle: Bundle) {
            bundle.putParcelable("PARAMS", params)
            F.putLong(bundle, "MMT_GRP_ID", MmtGrpID)
            F.putLong(bundle, "MAIN_GRAPHIC_ID", MainGraphicID)
            bundle.putString("GRAPHIC_LINK", GraphicLink)
            bundle.putParcelableArrayList("GRAPHIC_SUBS", graphicSubs)
            F.putLong(bundle, "SUB_GRAPHIC_ID", subGraphicID)
            bundle.putString("SUB_GRAPHIC_LINK", subGraphicLink)
        }

    }

    companion object {
        /**
         * Fills a State from the start arguments and writes it through toBundle, so the keys match
         * those that State.fromBundle reads.
         */
        fun getWrapperBundle(params: ModuleParams, mmtGrpId:Long?, mainGraphicsId: Long?, graphicLink: String?, graphicSubs: ArrayList<GraphicSub>?, subGraphicId:Long?, subGraphicLink:String?):Bundle{
            val bundle = Bundle()
            val state = State()
            state.params = params
            state.MmtGrpID = mmtGrpId
            state.MainGraphicID = mainGraphicsId
            state.GraphicLink = graphicLink
            state.graphicSubs = graphicSubs
            state.subGraphicID = subGraphicId
            state.subGraphicLink = subGraphicLink
            toBundle(state, bundle, EuroTaxSubScreen::class.java)
            return bundle
        }
    }

}
