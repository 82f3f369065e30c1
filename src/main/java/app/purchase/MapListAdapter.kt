/*
 * Shows a fixed list of MapItem rows, each with a number and a content text. The text size comes
 * from the shorter screen side and is recomputed whenever a view holder is created. Every bind
 * attaches click and long-click listeners built from this adapter and the row's item.
 */
package app.purchase

import android.content.Context
import android.graphics.Point
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import kotlin.math.min

import content.MapContent.MapItem

import jp.syvirix.gocheong.selfmademaps.R
import jp.syvirix.gocheong.selfmademaps.databinding.FragmentMapListBinding

class MapListAdapter(
        values: List<MapItem>,
        onClickCallBack: (String) -> Unit,
        onLongClickCallBack: (String) -> Unit
)
    : RecyclerView.Adapter<MapListAdapter.MapItemViewHolder>()
{

    /**
     * The list passed in is kept as is; getItemCount and onBindViewHolder read it directly.
     */
    private val items: List<MapItem>
    @JvmField var tag: String = "MyItemRecyclerViewAdapter"
    /**
     * Zero until the first onCreateViewHolder, which sets it before any row is bound.
     */
    private var itemTextSize:Float = 0f

    //
    // onClick() or onLongClick()
    //
    @JvmField val onItemClick: (String) -> Unit
    @JvmField val onItemLongClick: (String) -> Unit

    init{
        items = values
        onItemClick = onClickCallBack
        onItemLongClick = onLongClickCallBack
    }

    /**
     * Caches the number and content TextViews from the binding so binding a row needs no view
     * lookups.
     */
    inner class MapItemViewHolder(binding: FragmentMapListBinding)
        : RecyclerView.ViewHolder(binding.root) {
        val numberView: TextView
        val contentView: TextView

        init{
            numberView = binding.itemNumber
            contentView = binding.content
        }

        /**
         * Appends the content text to the default description.
         */
        override fun toString(): String {
            return super.toString() + " '" +contentView.text + "'"
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MapItemViewHolder {
        val outMetrics = Point()
        (parent.context?.getSystemService(Context.WINDOW_SERVICE) as WindowManager)
            .defaultDisplay.getRealSize(outMetrics)
        val minWidth = min(outMetrics.x, outMetrics.y)
        // Shorter side / 16 / density, the same rule as MapEditFragment; e.g. 1080 px at density 3
        // gives 22.5.
        itemTextSize = minWidth.toFloat() / 16F /
                (parent.resources.displayMetrics.density)

        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.fragment_map_list, parent, false)
        val binding = FragmentMapListBinding.bind(view)
        return MapItemViewHolder(binding)
    }

    override fun onBindViewHolder(holder: MapItemViewHolder, position: Int) {
        val item = items[position]
        holder.numberView.text = item.number
        holder.numberView.textSize = itemTextSize
        holder.contentView.text = item.content
        holder.contentView.textSize = itemTextSize
        //
        // set listeners on the item view for click/long click
        //
        holder.itemView.setOnClickListener(
            MapItemClickListener( this@MapListAdapter, item)
        )
        holder.itemView.setOnLongClickListener(
                MapItemLongClickListener(this@MapListAdapter, item)
        )
    }

    override fun getItemCount(): Int {
        return items.size
    }



}
