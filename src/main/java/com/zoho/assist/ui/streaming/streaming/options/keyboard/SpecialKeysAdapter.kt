/*
 * Shows a list of shortcut keys and turns taps, double taps and long presses on each row into
 * press-state changes in the shared ShortcutItem list. Each row's touch listener records the row
 * position and passes events to a GestureDetector, whose listener edits the item; long presses go
 * through a separate long-click listener. Every handler changes the item's state, reports the item
 * and its comboKey flag through itemSelectedCallback, then redraws all rows so each background
 * follows its state. resetSelection clears that state from outside but leaves locked keys alone.
 */
package com.zoho.assist.ui.streaming.streaming.options.keyboard

import android.content.Context
import android.util.Log
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zoho.assist.ui.streaming.R

/**
 * The gesture handlers edit this list in place, so the caller's list holds every state change.
 */
class SpecialKeysAdapter(val shortcutsList: ArrayList<ShortcutItem>) :
    RecyclerView.Adapter<SpecialKeysAdapter.SpecialKeysViewHolder>() {

    /**
     * Called after each gesture with the changed item and its comboKey flag; when it is null, the
     * state still changes and the rows still redraw.
     */
    var itemSelectedCallback: ((selected: ShortcutItem, comboKey: Boolean) -> Unit?)? = null
    /**
     * Each gesture handler overwrites this with the keyValue of the item it changed.
     */
    var selectedItem: String = ""
    /**
     * Row position stored on every touch and read by onDoubleTap; it stays -1 until the first
     * touch.
     */
    var selectedAdapterPosition = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SpecialKeysViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return SpecialKeysViewHolder(inflater, parent)
    }

    override fun onBindViewHolder(holder: SpecialKeysViewHolder, position: Int) {
        holder.text.text = shortcutsList[position].keyValue
        val selected = shortcutsList[position].selected
        val state = shortcutsList[position].state

        Log.e("HolderPosition--->", position.toString())
        // Maps the state to a background: DOWN and LOCK each get their own color, and UP is
        // transparent.
        holder.text.setBackgroundResource(
            when (state) {
                SpecialKeyState.DOWN -> R.color.special_key_selection
                SpecialKeyState.UP -> R.color.transparent
                SpecialKeyState.LOCK -> R.color.special_key_lock
            }
        )
    }

    override fun getItemCount(): Int {
        return shortcutsList.size
    }

    inner class SpecialKeysViewHolder(inflater: LayoutInflater, parent: ViewGroup) :
        RecyclerView.ViewHolder(
            inflater.inflate(
                R.layout.fragment_stream_keyboard_shortcut_list_item,
                parent,
                false
            )
        ) {
        internal val text: TextView = itemView.findViewById(R.id.text)

        init {
            itemView.setOnTouchListener(object : View.OnTouchListener {
                val keyListener = SpecialKeyGestureDetector(itemView.context)
                var gestureDetector =
                    GestureDetector(itemView.context, keyListener)

                override fun onTouch(v: View, event: MotionEvent): Boolean {
                    // This must run before the detector handles the event, because onDoubleTap
                    // indexes the list with it and onSingleTapConfirmed uses this holder's position.
                    selectedAdapterPosition = adapterPosition
                    keyListener.touchedPosition = adapterPosition
                    return gestureDetector.onTouchEvent(event)
                }
            })
            itemView.setOnLongClickListener(object : View.OnLongClickListener {
                override fun onLongClick(v: View?): Boolean {
                    Log.e("long press position--->", adapterPosition.toString())
                    selectedItem = shortcutsList[adapterPosition].keyValue
                    Log.e("long press item--->", selectedItem)
                    // A long press flips selected; a combo key in DOWN or UP becomes LOCK, and
                    // every other case returns to UP, so a second long press on a locked combo key
                    // unlocks it.
                    shortcutsList[adapterPosition].apply {
                        selected = selected.not()
                        if (((state == SpecialKeyState.DOWN || state == SpecialKeyState.UP)).and(comboKey)) {
                            state = SpecialKeyState.LOCK
                        } else {
                            state = SpecialKeyState.UP
                        }

                    }
                    itemSelectedCallback?.let {
                        it(shortcutsList[adapterPosition], shortcutsList[adapterPosition].comboKey)
                    }
                    // Rebinds every row, because onBindViewHolder is where the background is set
                    // from the state.
                    notifyDataSetChanged()
                    return true
                }
            })
        }
    }

    /**
     * Clears selected on every item, returns each unlocked key to UP, then redraws; for example, a
     * DOWN key becomes UP while a LOCK key stays LOCK.
     */
    fun resetSelection() {
        shortcutsList.forEachIndexed { index, shortcutItem ->
            // Locked keys keep their state; all others return to the default UP state
            if(shortcutItem.state != SpecialKeyState.LOCK) {
                shortcutsList[index].state = SpecialKeyState.UP
            }
            shortcutsList[index].selected = false
        }
        notifyDataSetChanged()
    }

    /**
     * Handles tap gestures for one row; each row's touch listener creates its own instance.
     */
    inner class SpecialKeyGestureDetector(var context: Context) :
        GestureDetector.SimpleOnGestureListener() {
        var touchedPosition = -1
        override fun onDoubleTap(e: MotionEvent): Boolean {
            Log.e("double tap position--->", selectedAdapterPosition.toString())
            selectedItem = shortcutsList[selectedAdapterPosition].keyValue
            Log.e("double tap item--->", selectedItem)
            shortcutsList[selectedAdapterPosition].apply {
                // Uses the same state rule as a long press but leaves selected untouched: a combo
                // key in UP goes to LOCK, while a non-combo key in DOWN drops to UP.
                if (((state == SpecialKeyState.DOWN || state == SpecialKeyState.UP)).and(comboKey)) {
                    state = SpecialKeyState.LOCK
                } else {
                    state = SpecialKeyState.UP
                }
            }
            itemSelectedCallback?.let {
                it(shortcutsList[selectedAdapterPosition], shortcutsList[selectedAdapterPosition].comboKey)
            }
            notifyDataSetChanged()
            return true
        }

        /**
         * GestureDetector calls this only after the double-tap timeout passes with no second tap,
         * so a double tap never also runs this toggle.
         */
        override fun onSingleTapConfirmed(e: MotionEvent?): Boolean {
            Log.e("clicked position--->", touchedPosition.toString())
            selectedItem = shortcutsList[touchedPosition].keyValue
            Log.e("clicked item--->", selectedItem)
            shortcutsList[touchedPosition].apply {
                // A plain toggle for any key: UP becomes DOWN, and DOWN or LOCK becomes UP, so a
                // single tap also releases a locked key.
                if ((state == SpecialKeyState.DOWN || state == SpecialKeyState.LOCK)) {
                    state = SpecialKeyState.UP
                } else {
                    state = SpecialKeyState.DOWN
                }
            }
            itemSelectedCallback?.let {
                it(shortcutsList[touchedPosition], shortcutsList[touchedPosition].comboKey)
            }
            notifyDataSetChanged()
            return super.onSingleTapConfirmed(e)
        }
    }
}
