/*
 * Feeds a RecyclerView with app entries. Items are appended through addItems, and each row is
 * inflated from one layout and styled once when its holder is built. On every bind the row gets an
 * icon through the Glide wrapper, a localized name and description, a store-link click handler and
 * an optional new badge. Rows read from the shared list by position, so the list order is the
 * display order.
 */
package com.syvolor.unitconverter.page.adp

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView

import com.syvolor.common.attrs.Tools
import com.syvolor.common.lib.GlideImageLoader
import com.syvolor.common.page.BaseApp
import com.syvolor.common.util.PlayStoreLink
import com.syvolor.unitconverter.R
import com.syvolor.values.model.AppModel

class AppListAdapter(private val context: AppCompatActivity) : RecyclerView.Adapter<AppListAdapter.MyViewHolder>() {

    private val tools = Tools()
    private var inflater: LayoutInflater = tools.getInflater(context)
    private val list: ArrayList<AppModel> = ArrayList()
    private val glide = GlideImageLoader(context, 0)
    private val link = PlayStoreLink()
    /**
     * Read once when the adapter is built, so rows keep this language until a new adapter is
     * created.
     */
    private val locale = BaseApp.localeManager.getLanguage()

    fun addItems(list: List<AppModel>) {
        this.list.addAll(list)
        // The inserted range starts at the old size: with 3 rows and 2 new items the size becomes
        // 5, and positions 3 and 4 are notified. An empty list notifies a range of zero.
        notifyItemRangeInserted(this.list.size - list.size, list.size)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppListAdapter.MyViewHolder {
        return MyViewHolder(tools.inflateView(inflater, R.layout.l_item_4, parent))
    }

    override fun onBindViewHolder(holder: AppListAdapter.MyViewHolder, position: Int) {
        val model = list[position]
        // Clearing first keeps a recycled row from showing the previous app's icon until the new
        // one loads.
        holder.banner.setImageDrawable(null)
        glide.loadImages(holder.banner, model.appIcon)
        val text = model.getAppText(locale)
        holder.title.text = text.appName
        holder.content.text = text.appDesc
        // The listener is set again on each bind so it captures this position's model. A missing
        // package name is passed on as an empty string.
        holder.item.setOnClickListener {
            link.checkForUpdate(holder.item.context, model.appPackage ?: "")
        }
        // Resource 0 clears the image, so a recycled row drops a badge left from an earlier item.
        holder.tag.setImageResource(if (model.tag == true) R.drawable.v_new_1 else 0)
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    inner class MyViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        val item: View = item
        val banner: ImageView = item.findViewById(R.id.x_banner)
        val title: TextView = item.findViewById(R.id.x_txt_1)
        val content: TextView = item.findViewById(R.id.x_txt_2)
        val tag: ImageView = item.findViewById(R.id.x_tag)

        /**
         * Styling runs once per created holder, not on every bind.
         */
        init {
            tools.setBoldText(title)
            tools.setMaxNumberOfLines(title, 2)
            tools.setTextColor(title, R.color.c_black_4)
            tools.setMaxNumberOfLines(content, 2)
            tools.setTextColor(content, R.color.c_black_4)
        }
    }
}
