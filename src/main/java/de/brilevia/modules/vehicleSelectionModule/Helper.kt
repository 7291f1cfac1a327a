/*
 * Resolves vehicle-selection state into display values: the effective catalog type from a
 * ModuleParam, an icon and a title for each LinkType, and the number of active filters shown in a
 * SideMenuLayout. The object is stateless. The three public setSelectedFiltersCount overloads each
 * pass null for the filters they lack and delegate to one private counter, so all counting rules
 * live in one place. The count is stored before the options menu is invalidated, so the rebuilt
 * menu reads the new value.
 */
package de.brilevia.modules.vehicleSelectionModule

import android.content.Context
import de.brilevia.enums.ECatalogType
import de.brilevia.modules.vehicleSelectionModule.ui.TypeMenuViewer.LinkType
import de.brilevia.teccat.core.R
import de.brilevia.ui.view.splitLayout.SideMenuLayout

object Helper {
    /**
     * Use this method to always get the current CatalogType of the vehicle selection;
     * LCV vehicles resolve to PKW or NFZ depending on the vehicle type
     */
    fun getCatalogType(param: ModuleParam): ECatalogType {
        // Only an Lcv catalog with a non-null kMod is split. Every other case, including Lcv with
        // a null kMod, returns the param's own catalog type unchanged.
        return if (param.kMod != null && param.catalogType === ECatalogType.Lcv) {
            // An FzgTyp of 1 selects Pkw. A null FzgTyp or any other value, for example 2, falls
            // through to Nkw.
            if (param.kMod.FzgTyp != null && param.kMod.FzgTyp == 1.toShort()) {
                ECatalogType.Pkw
            } else ECatalogType.Nkw
        } else {
            param.catalogType
        }
    }

    /**
     * Helper to get images for LinkType items
     */
    fun getImageResId(item: LinkType): Int {
        // This is a when expression with no else branch, so it must cover every LinkType; a new
        // constant will not compile until it is given an icon here.
        return when (item) {
            LinkType.Top10GenArts -> R.drawable.top10_icon_72
            LinkType.Eurotax -> R.drawable.eurotax_icon_72
            LinkType.DAT -> R.drawable.dat_icon_72
            LinkType.RepairTimes -> R.drawable.repair_times_icon_72
            LinkType.ServiceData -> R.drawable.service_data_icon_72
            LinkType.AutoData -> R.drawable.autodata_icon_72
            LinkType.HaynesInspection -> R.drawable.hpro_inspection_icon_72
            LinkType.HaynesTechnical -> R.drawable.hpro_technical_icon_72
            LinkType.FastCalculator -> R.drawable.fast_calculator_icon_72
            LinkType.Details -> R.drawable.info_icon_72
        }
    }

    /**
     * Helper to get titles for LinkType items
     */
    fun getText(context: Context, item: LinkType): String {
        // The two Haynes entries build a combined title with the helpers below instead of using a
        // single string resource.
        return when (item) {
            LinkType.Top10GenArts -> context.getString(R.string.textTopTenGenArts)
            LinkType.Eurotax -> context.getString(R.string.textEurotaxTitle)
            LinkType.DAT -> context.getString(R.string.textGpsTitle)
            LinkType.RepairTimes -> context.getString(R.string.textRepairTimes)
            LinkType.ServiceData -> context.getString(R.string.textServiceData)
            LinkType.AutoData -> context.getString(R.string.textAutodata)
            LinkType.HaynesInspection -> getHaynesInspectionTitle(context)
            LinkType.HaynesTechnical -> getHaynesTechnicalTitle(context)
            LinkType.FastCalculator -> context.getString(R.string.textFastCalculator)
            LinkType.Details -> context.getString(R.string.textDetails)
        }
    }

    internal fun getHaynesInspectionTitle(context: Context): String {
        // Joins two localised strings with a spaced hyphen: if the resources resolve to A and B,
        // the result is "A - B".
        return String.format(
            "%s - %s",
            context.getString(R.string.textHaynesPro),
            context.getString(R.string.textInspectionData)
        )
    }

    internal fun getHaynesTechnicalTitle(context: Context): String {
        return String.format(
            "%s - %s",
            context.getString(R.string.textHaynesPro),
            context.getString(R.string.textTechnicalData)
        )
    }

    /**
     * This variant covers favourites and chassis; year and fuels are passed as null and never
     * count, so the result is at most 2.
     */
    fun setSelectedFiltersCount(
        sideMenu: SideMenuLayout,
        favourites: Boolean?,
        selectedChassisId: Int?
    ) {
        setSelectedFiltersCount(sideMenu, favourites, selectedChassisId, null, null)
    }

    /**
     * This variant covers chassis and year; favourites and fuels are null here.
     */
    fun setSelectedFiltersCount(
        sideMenu: SideMenuLayout,
        selectedChassisId: Int?,
        selectedYearId: Int?
    ) {
        setSelectedFiltersCount(sideMenu, null, selectedChassisId, selectedYearId, null)
    }

    /**
     * This variant covers year and fuel; favourites and chassis are null, so the count is at most
     * 2.
     */
    fun setSelectedFiltersCount(
        sideMenu: SideMenuLayout,
        selectedYearId: Int?,
        selectedFuels: String?
    ) {
        setSelectedFiltersCount(sideMenu, null, null, selectedYearId, selectedFuels)
    }

    // a disabled favourites filter counts as an active filter
    private fun setSelectedFiltersCount(
        sideMenu: SideMenuLayout,
        favourites: Boolean?,
        selectedChassisId: Int?,
        selectedYearId: Int?,
        selectedFuels: String?
    ) {
        var count = 0
        // Only an explicit false adds one; true adds nothing, and so does the null passed by the
        // overloads that lack a favourites argument.
        count += if (favourites != null && !favourites) 1 else 0
        // Any non-null value counts, even 0. Example: favourites false, chassis 5, year null and
        // fuels null give 1 + 1 = 2.
        if (selectedChassisId != null) count++
        if (selectedYearId != null) count++
        if (selectedFuels != null) count++
        sideMenu.setSelectedFiltersCount(count)
        // The menu is rebuilt only after the new count has been stored on the side menu.
        sideMenu.invalidateOptionsMenu()
    }
}
