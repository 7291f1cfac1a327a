/*
 * Lists HArtInfo_V1 entries and shows each entry's InfoBez as a row. A row is underlined and
 * clickable only when its InfoText passes F.isValidUrl. The InfoText is stored as a tag on the
 * row, and one shared click lambda reads that tag to open the link in a browser through an
 * ACTION_VIEW intent.
 */
package de.brilevia.modules.articleDetail.ui.adapter

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Browser
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import de.brilevia.core.F
import de.brilevia.data.adapter.generic.TecCat_ListAdapter
import de.brilevia.`object`.common.hArtInfo.HArtInfo_V1
import de.brilevia.teccat.core.R
import de.brilevia.util.Utils

class HArticleInformationAdapter(context: Context, items:List<HArtInfo_V1>?) : TecCat_ListAdapter<HArtInfo_V1>(context, R.layout.article_h_information_item, items)  {


    /**
     * One lambda serves every row and reads the URL from the clicked view's tag, so a reused row
     * always opens its current URL.
     */
    val onClick = {view:View ->
        val url = view.getTag(R.id.url) as String?
        if(!url.isNullOrEmpty()) {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            // EXTRA_APPLICATION_ID lets the browser reuse the same window for links opened from
            // this app.
            intent.putExtra(Browser.EXTRA_APPLICATION_ID, view.context.packageName)
            try {
                view.context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                Log.w(javaClass.name, "Actvity was not found for intent, " + intent.toString())
            }
        }
        Unit
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {

        // Reuses convertView when there is one, so every property below is set again on each bind.
        val view = convertView ?: inflater.inflate(itemResId, parent, false)

        val item = getItem(position)

        val text = Utils.ViewHolder.get<TextView>(view,R.id.text)
        text.text = item.InfoBez
        // The text is underlined only when InfoText passes the URL check.
        F.setUnderline(text, F.isValidUrl(item.InfoText))

        //Clickable only if there is an url
        view.setOnClickListener(onClick)
        // This must come after setOnClickListener, which makes the view clickable. Setting it
        // afterwards turns clicking off again for rows without a valid URL.
        view.isClickable = F.isValidUrl(item.InfoText)

        // The tag is overwritten on every bind so that a reused row does not keep the previous
        // item's URL.
        view.setTag(R.id.url,item.InfoText)

        return view
    }


}
